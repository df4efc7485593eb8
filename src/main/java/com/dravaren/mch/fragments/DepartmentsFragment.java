/*
 * Shows one list of the departments of all hospitals by name, loaded off the main thread.
 * onCreateView wires the list and starts LoadDepartmentsTask, which reads each hospital and then
 * its departments through the DAOs. onPostExecute stores the models in departments and builds the
 * name adapter from the same list, so a tapped row's position indexes straight into departments.
 * The tapped DepartmentModel goes to DepartmentDetailsActivity as an intent extra.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dravaren.mch.DepartmentDetailsActivity;
import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.DepartmentsDao;
import com.dravaren.mch.db.dao.HospitalsDao;
import com.dravaren.mch.db.models.DepartmentModel;
import com.dravaren.mch.db.models.HospitalModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists every hospital's departments by name. Tapping one opens DepartmentDetailsActivity.
 */
public class DepartmentsFragment extends Fragment {

    /**
     * newInstance stores the section number under this key, and onAttach reports it to
     * HomeActivity.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Starts as an empty list, so it is never null. The loaded list later replaces it whole, in
     * the same order as the adapter's rows.
     */
    private List<DepartmentModel> departments = new ArrayList<>();
    private ListView departmentListView;

    /**
     * Always build the fragment here, because onAttach reads the section number from these
     * arguments and would fail on a fragment that has none.
     */
    public static DepartmentsFragment newInstance(int sectionNumber) {
        DepartmentsFragment fragment = new DepartmentsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reuses the refreshment list layout; the tests find every section's list by its
        // fragment_refreshment_listview id.
        View v = inflater.inflate(R.layout.fragment_refreshment, container, false);

        departmentListView = (ListView) v.findViewById(R.id.fragment_refreshment_listview);
        departmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), DepartmentDetailsActivity.class);
                // position is valid because rows exist only after onPostExecute has set
                // departments and the adapter together from one list.
                intent.putExtra(IntentContants.INTENT_DEPARTMENT, departments.get(position));
                startActivity(intent);
                // Slides the new screen in from the right while the list slides out to the left.
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        // doInBackground never reads the string argument.
        new LoadDepartmentsTask().execute("");

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast on the next step needs the host to be a HomeActivity, and it must run after
        // super.onAttach.
        super.onAttach(activity);
        ((HomeActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    private class LoadDepartmentsTask extends AsyncTask<String, Integer, List<DepartmentModel>> {

        @Override
        protected List<DepartmentModel> doInBackground(String... params) {
            List<DepartmentModel> departmentModels = new ArrayList<>();
            // Departments are appended one hospital at a time. The result keeps the hospitals'
            // order, then each hospital's own department order; with no hospitals it is empty.
            for (HospitalModel hospitalModel : HospitalsDao.getInstance(getActivity()).getHospitals()) {
                departmentModels.addAll(DepartmentsDao.getInstance(getActivity()).getDepartments(hospitalModel.getId()));
            }
            return departmentModels;
        }

        @Override
        protected void onPostExecute(List<DepartmentModel> departmentModels) {
            super.onPostExecute(departmentModels);
            // This runs on the main thread, so replacing the list and then the adapter cannot
            // interleave with a tap.
            departments = departmentModels;
            List<String> names = new ArrayList<>();
            for (DepartmentModel departmentModel : departmentModels) {
                names.add(departmentModel.getName());
            }
            departmentListView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        }
    }
}
