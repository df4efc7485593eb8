/*
 * Lists the "other" entries stored in the local database and opens OtherDetailActivity for the
 * entry the user taps, reusing the refreshment layout and RefreshmentAdapter. newInstance puts a
 * section number in the arguments, and onAttach reads it back and passes it to the HomeActivity
 * host. Every onCreateView wires the click listener and starts a LoadOtherDataTask. That task
 * reads OthersModel rows through OthersDao off the UI thread, converts them in parseOtherData, and
 * installs a new RefreshmentAdapter on the list on the UI thread. Rows appear only once that
 * adapter is set, so the click listener can read tapped items from it.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.OtherDetailActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.adapters.RefreshmentAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.OthersDao;
import com.dravaren.mch.db.models.OthersModel;
import com.dravaren.mch.entities.MiscellaneousData;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * The hosting activity must be a {@link HomeActivity}.
 * Use the {@link OtherDetailsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OtherDetailsFragment extends Fragment {
    /**
     * Log tag for the load failure reported in doInBackground.
     */
    private static final String TAG = OtherDetailsFragment.class.getSimpleName();
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * The fragment argument representing the section number for the
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Replaced by each finished load task, and read by the click listener to turn a tapped
     * position into its item.
     */
    private RefreshmentAdapter refreshmentAdapter;
    /**
     * Cache for getSampleData; it stays null until that method first runs.
     */
    private List<MiscellaneousData> refreshmentList;
    private ListView refreshmentListView;

    private String mParam1;
    private String mParam2;

    /**
     * Set in onAttach and cleared in onDetach, so the fragment keeps no reference to an activity
     * it has left.
     */
    private HomeActivity homeActivity;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static OtherDetailsFragment newInstance(int sectionNumber) {
        OtherDetailsFragment fragment = new OtherDetailsFragment();
        Bundle args = new Bundle();
        // onAttach reads this key back, so this fragment must be created through newInstance: with
        // no arguments at all, the getArguments call there returns null and the getInt fails.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public OtherDetailsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the bare constructor has no arguments, so both lookups are skipped
        // and the two fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_refreshment, container, false);

        refreshmentListView = (ListView) v.findViewById(R.id.fragment_refreshment_listview);
        refreshmentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), OtherDetailActivity.class);
                // The position indexes the adapter built in onPostExecute, and the cast expects it
                // to return the MiscellaneousData objects it was given.
                MiscellaneousData miscellaneousData = (MiscellaneousData) refreshmentAdapter.getItem(position);
                // Title, description and image link are sent as three separate extras under the
                // IntentContants keys, not as one object.
                intent.putExtra(IntentContants.INTENT_OTHER_DETAIL_TITLE, miscellaneousData.getTitle());
                intent.putExtra(IntentContants.INTENT_OTHER_DETAIL_DESCRIPTION, miscellaneousData.getDescription());
                intent.putExtra(IntentContants.INTENT_OTHER_DETAIL_IMAGE, miscellaneousData.getImageLink());

                startActivity(intent);
            }
        });

        // A new database read starts each time the view is created, for example when the view is
        // rebuilt after the fragment comes back from the back stack.
        LoadOtherDataTask loadOtherDataTask = new LoadOtherDataTask();
        loadOtherDataTask.execute("");

        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (homeActivity != null) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast comes first so that a wrong host fails here; the rethrown exception adds
            // the host's toString to its message.
            homeActivity = (HomeActivity) activity;
            // Only a missing arguments bundle ends in a NullPointerException here, and it is not
            // caught, since the catch handles only ClassCastException.
            homeActivity.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        homeActivity = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class LoadOtherDataTask extends AsyncTask<String, Integer, List<MiscellaneousData>> {

        @Override
        protected List<MiscellaneousData> doInBackground(String... params) {
            // Any exception from the DAO or from parsing is logged, and the task returns null.
            // onPostExecute passes that null to the adapter unchanged.
            List<MiscellaneousData> miscellaneousDatas = null;
            try {
                // If getOthers returns null, the for-each loop in parseOtherData throws, and that
                // exception also lands in the catch below.
                miscellaneousDatas = parseOtherData(OthersDao.getInstance(getActivity()).getOthers());
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while loading data ", e);
            }
            return miscellaneousDatas;
        }

        @Override
        protected void onPostExecute(List<MiscellaneousData> miscellaneousDatas) {
            super.onPostExecute(miscellaneousDatas);

            // Runs on the UI thread, so it may touch the list view; each run replaces the previous
            // adapter instead of updating it.
            refreshmentAdapter = new RefreshmentAdapter(getActivity(), miscellaneousDatas);
            refreshmentListView.setAdapter(refreshmentAdapter);
        }
    }

    /**
     * Copies each row field by field and keeps input order: name becomes title, description stays
     * description, and imageUrl becomes image link. Two rows give a two-element list, and an empty
     * input gives an empty list.
     */
    private List<MiscellaneousData> parseOtherData(List<OthersModel> othersModels) {
        List<MiscellaneousData> miscellaneousDatas = new ArrayList<>();

        for (OthersModel othersModel : othersModels) {
            MiscellaneousData miscellaneousData = new MiscellaneousData();
            miscellaneousData.setTitle(othersModel.getName());
            miscellaneousData.setDescription(othersModel.getDescription());
            miscellaneousData.setImageLink(othersModel.getImageUrl());

            miscellaneousDatas.add(miscellaneousData);
        }

        return miscellaneousDatas;
    }

    private List<MiscellaneousData> getSampleData() {
        // The ten entries are built on the first call only; later calls return the same list
        // object, so any change a caller makes carries over.
        if (refreshmentList != null) {
            return refreshmentList;
        } else {
            refreshmentList = new ArrayList<>();
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Al-Baike Restaurant", "Al-Baike Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            refreshmentList.add(new MiscellaneousData("Aradhana Restaurant", "Aradhana Restaurant"));
            return refreshmentList;
        }
    }
}
