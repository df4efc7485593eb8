/*
 * Shows the pharmacies in a list loaded off the main thread by LoadPharmaciesTask. onPostExecute
 * builds a PharamacyAdapter from the result. The click handler reads the tapped pharmacy from that
 * adapter's data and opens PharmacyMedicineDeailsActivity with the pharmacy's name and id. As in
 * DepartmentsFragment, the host must be a HomeActivity and the fragment must come from
 * newInstance.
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
import android.widget.ListView;

import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.PharmacyMedicineDeailsActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.adapters.PharamacyAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.PharmaciesDao;
import com.dravaren.mch.db.models.PharmacyModel;

import java.util.List;

/**
 * Lists the pharmacies. Tapping one opens its medicines in PharmacyMedicineDeailsActivity.
 */
public class PharmaciesFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Null until LoadPharmaciesTask finishes. The click handler still works because the list has
     * no adapter, and so no rows, before then.
     */
    private PharamacyAdapter pharamacyAdapter;
    private ListView pharmacyListView;

    public static PharmaciesFragment newInstance(int sectionNumber) {
        PharmaciesFragment fragment = new PharmaciesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_refreshment, container, false);

        pharmacyListView = (ListView) v.findViewById(R.id.fragment_refreshment_listview);
        pharmacyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reading from the adapter's own data keeps the tapped row and its model in step.
                PharmacyModel pharmacyModel = pharamacyAdapter.getData().get(position);
                Intent intent = new Intent(getActivity(), PharmacyMedicineDeailsActivity.class);
                // Only the name and id go to the next screen, because PharmacyModel implements
                // neither Serializable nor Parcelable.
                intent.putExtra(IntentContants.INTENT_PHARMACY_NAME, pharmacyModel.getName());
                intent.putExtra(IntentContants.INTENT_PHARMACY_ID, pharmacyModel.getId());
                startActivity(intent);
            }
        });
        // doInBackground never reads the string argument.
        new LoadPharmaciesTask().execute("");

        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((HomeActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    private class LoadPharmaciesTask extends AsyncTask<String, Integer, List<PharmacyModel>> {

        @Override
        protected List<PharmacyModel> doInBackground(String... params) {
            // Runs off the main thread. Whatever list the DAO returns goes unchanged to the
            // adapter.
            return PharmaciesDao.getInstance(getActivity()).getAllPharmacies();
        }

        @Override
        protected void onPostExecute(List<PharmacyModel> pharmacyModels) {
            super.onPostExecute(pharmacyModels);
            // This runs on the main thread, so the adapter is set before any row can be tapped.
            pharamacyAdapter = new PharamacyAdapter(getActivity(), pharmacyModels);
            pharmacyListView.setAdapter(pharamacyAdapter);
        }
    }
}
