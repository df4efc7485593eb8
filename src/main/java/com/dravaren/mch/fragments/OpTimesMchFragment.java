/*
 * Shows a hospital's outpatient departments in a RecyclerView and lets the user narrow them with a
 * search box in the action bar. getSampleDepartments builds seven departments once and keeps them
 * in the departments field; onCreateView gives the adapter a separate list holding the same
 * departments. Each change or submit of the query runs doFilter, which rewrites the adapter's list
 * with the name matches taken from the full list. Closing the search view puts the full list back.
 * doFilter needs onCreateView to have run first, since it reads both the full list and the
 * adapter.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.adapters.OpTimeListAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.entities.Department;
import com.dravaren.mch.entities.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OpTimesMchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OpTimesMchFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = OpTimesMchFragment.class.getName();

    private String mParam1;
    private String mParam2;
    private HomeActivity homeActivity;

    /**
     * Scratch list reused by every doFilter call; its contents are copied into the adapter, so the
     * adapter never holds this list itself.
     */
    private List<Department> filterDepartments = new ArrayList<>();
    /**
     * Full department list, null until getSampleDepartments first runs; filtering and the close
     * handler both copy from it.
     */
    private List<Department> departments;
    private OpTimeListAdapter opTimeListAdapter;

    public OpTimesMchFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OpTimesMchFragment.
     */
    public static OpTimesMchFragment newInstance(String param1, String param2) {
        OpTimesMchFragment fragment = new OpTimesMchFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getInt returns 0 when the key is absent, and newInstance writes only param1 and param2.
        Log.d(TAG, "Hospital Id " + getArguments().getInt(IntentContants.HOSPITAL_ID));
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_optimes_mch, container, false);
        RecyclerView listView = (RecyclerView)v.findViewById(R.id.fragment_department_mch_list);
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));

        // The adapter gets its own list because doFilter and onClose clear the adapter's list;
        // were it the departments field itself, that clear would empty the source that filtering
        // and restoring copy from.
        List<Department> departments = new ArrayList<>();
        departments.addAll(getSampleDepartments());
        opTimeListAdapter = new OpTimeListAdapter(getActivity(), departments);
        listView.setAdapter(opTimeListAdapter);

        return v;
    }

    /**
     * Matching is a case-insensitive substring test on the department name. For example, "ry"
     * keeps Surgery and Psychiatry (2 of 7), "ent" keeps ENT alone, and an empty string keeps all
     * seven because every string contains "". Matches keep the order of the full list.
     */
    private void doFilter(String newText) {
        filterDepartments.clear();
        for(Department department : departments){
            if(department.getName().toLowerCase().contains(newText.toLowerCase())){
                filterDepartments.add(department);
            }
        }

        opTimeListAdapter.getData().clear();
        opTimeListAdapter.getData().addAll(filterDepartments);
        opTimeListAdapter.notifyDataSetChanged();
    }

    // Builds the sample department list once and reuses it afterwards
    private List<Department> getSampleDepartments() {
        // Later calls return the same list and the same Department objects, so a recreated view
        // shows the instances built on the first call.
        if (departments != null) return departments;

        departments = new ArrayList<>();
        Map<String, Unit> units = new HashMap<>();
        units.put("monday", new Unit(1, "M1"));
        units.put("tuesday", new Unit(2, "M2"));
        units.put("saturday", new Unit(3, "M6"));
        departments.add(new Department(1, "Medical", units));
        // Only Medical's monday unit gets an op time here; every other unit is left as its
        // constructor made it.
        departments.get(0).getUnits().get("monday").setOpTime("Monday 9am - 5pm");

        Map<String, Unit> units1 = new HashMap<>();
        units1.put("monday", new Unit(1, "s1"));
        units1.put("wednesday", new Unit(2, "s3"));
        units1.put("thursday", new Unit(3, "s4"));
        departments.add(new Department(2, "Surgery", units1));

        Map<String, Unit> units2 = new HashMap<>();
        units2.put("monday", new Unit(1, "o1"));
        units2.put("friday", new Unit(2, "o5"));
        units2.put("thursday", new Unit(3, "o4"));
        departments.add(new Department(3, "Ortho", units2));

        Map<String, Unit> units3 = new HashMap<>();
        units3.put("tuesday", new Unit(1, "e2"));
        units3.put("wednesday", new Unit(2, "e3"));
        units3.put("thursday", new Unit(3, "e4"));
        departments.add(new Department(4, "ENT", units3));

        Map<String, Unit> units4 = new HashMap<>();
        units4.put("monday", new Unit(1, "d1"));
        units4.put("wednesday", new Unit(2, "d3"));
        units4.put("thursday", new Unit(3, "d4"));
        departments.add(new Department(5, "Dermatology", units4));

        Map<String, Unit> units5 = new HashMap<>();
        units5.put("tuesday", new Unit(1, "p2"));
        units5.put("wednesday", new Unit(2, "p3"));
        units5.put("friday", new Unit(3, "p5"));
        departments.add(new Department(6, "Psychiatry", units5));

        Map<String, Unit> units6 = new HashMap<>();
        units6.put("saturday", new Unit(6, "a6"));
        units6.put("wednesday", new Unit(3, "a3"));
        units6.put("thursday", new Unit(4, "a4"));
        departments.add(new Department(7, "ART Clinic", units6));

        return departments;
    }

    public void onButtonPressed(Uri uri) {
        if (homeActivity != null) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            homeActivity = (HomeActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        homeActivity = null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Without this call the fragment's onCreateOptionsMenu is not invoked, so the search item
        // would never be added.
        setHasOptionsMenu(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_departments, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        // The SearchView is built with the action bar's themed context so it is styled like the
        // action bar; this cast needs the host to be a HomeActivity.
        Context ctx = ((HomeActivity)getActivity()).getSupportActionBar().getThemedContext();
        final SearchView sv = new SearchView(ctx);
        // With COLLAPSE_ACTION_VIEW the item shows as an icon and expands into the search field
        // when tapped.
        MenuItemCompat.setShowAsAction(item, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(item, sv);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("search query submit - " + query);
                doFilter(query);
                // Returning false lets the SearchView carry out its default submit action after
                // the list is filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filtering runs on every keystroke, so the list follows the typed text without a
                // submit.
                System.out.println("tap - " + newText);
                doFilter(newText);
                return false;
            }
        });

        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                opTimeListAdapter.getData().clear();
                opTimeListAdapter.getData().addAll(OpTimesMchFragment.this.departments);
                opTimeListAdapter.notifyDataSetChanged();
                // Returning true tells the SearchView that the listener handled the close, which
                // overrides its default of clearing the text and dismissing itself.
                return true;
            }
        });
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
