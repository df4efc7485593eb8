/*
 * Shows a fixed list of two departments, each holding a map from weekday name to Unit, in a
 * vertical RecyclerView through OpTimeListAdapter. The departments are built in code on every view
 * creation, without network or database access, and the list is never changed afterwards. The host
 * activity is held as a HomeActivity from attach to detach.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.adapters.OpTimeListAdapter;
import com.dravaren.mch.entities.Department;
import com.dravaren.mch.entities.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OpTimesSatFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OpTimesSatFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private HomeActivity homeActivity;

    public OpTimesSatFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OpTimesSatFragment.
     */
    public static OpTimesSatFragment newInstance(String param1, String param2) {
        OpTimesSatFragment fragment = new OpTimesSatFragment();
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
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_optimes_sat, container, false);
        // The RecyclerView id belongs to this layout; the LinearLayoutManager gives a single
        // vertical list.
        RecyclerView listView = (RecyclerView)v.findViewById(R.id.fragment_department_sat_list);
        listView.setLayoutManager(new LinearLayoutManager(listView.getContext()));
        // Each view creation hands the adapter a new list, so a recreated view starts from the
        // same two departments.
        OpTimeListAdapter opTimeListAdapter = new OpTimeListAdapter(getActivity(), getSampleDepartments());
        listView.setAdapter(opTimeListAdapter);
        return v;
    }

    /**
     * Builds a new list per call: Medical with monday, tuesday and saturday units, and Surgicals
     * with monday, wednesday and thursday units. HashMap iteration need not match the order of the
     * put calls.
     */
    private List<Department> getSampleDepartments() {
        List<Department> departments = new ArrayList<>();
        Map<String, Unit> units = new HashMap<>();
        units.put("monday", new Unit(1, "M1"));
        units.put("tuesday", new Unit(2, "M2"));
        units.put("saturday", new Unit(3, "M6"));
        departments.add(new Department(1, "Medical", units));

        Map<String, Unit> units1 = new HashMap<>();
        units1.put("monday", new Unit(1, "s1"));
        units1.put("wednesday", new Unit(2, "s3"));
        units1.put("thursday", new Unit(3, "s4"));
        departments.add(new Department(2, "Surgicals", units1));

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
            // The cast throws for any host that is not a HomeActivity; the exception is swallowed
            // and homeActivity stays null.
            homeActivity = (HomeActivity) activity;
        } catch (Exception e) {
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the reference so the fragment keeps no hold on the activity once detached.
        homeActivity = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
