/*
 * Lists refreshment entries from the local database and opens OtherDetailActivity with the details
 * of a tapped entry. newInstance stores a section number, and onAttach reports it to the
 * HomeActivity host when there is one. Each onCreateView sets the click listener and runs a
 * LoadRefreshmentTask. That task reads RefreshmentModel rows through RefreshmentsDao in the
 * background, maps them in parseRefreshmentData, and on the UI thread sets a fresh
 * RefreshmentAdapter, which the listener then reads items from.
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
import com.dravaren.mch.db.dao.RefreshmentsDao;
import com.dravaren.mch.db.models.RefreshmentModel;
import com.dravaren.mch.entities.MiscellaneousData;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link RefreshmentFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class RefreshmentFragment extends Fragment {
    private static final String TAG = RefreshmentFragment.class.getSimpleName();

    /**
     * The fragment argument representing the section number for the
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Assigned only in onPostExecute, and used by the click listener to look up the tapped item.
     */
    private RefreshmentAdapter refreshmentAdapter;
    private List<MiscellaneousData> refreshmentList;
    private ListView refreshmentListView;

    private String mParam1;
    private String mParam2;

    /**
     * Holds the host only while it is attached and is a HomeActivity; onDetach sets it back to
     * null.
     */
    private HomeActivity homeActivity;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static RefreshmentFragment newInstance(int sectionNumber) {
        RefreshmentFragment fragment = new RefreshmentFragment();
        Bundle args = new Bundle();
        // Read back in onAttach; the broad catch there also covers a fragment that was created
        // without arguments.
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public RefreshmentFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the fragment has no arguments, which leaves both fields null.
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
                // The position comes from the list, which shows the adapter's items, so it indexes
                // the same data the adapter was built with.
                MiscellaneousData miscellaneousData = (MiscellaneousData) refreshmentAdapter.getItem(position);
                intent.putExtra(IntentContants.INTENT_OTHER_DETAIL_TITLE, miscellaneousData.getTitle());
                intent.putExtra(IntentContants.INTENT_OTHER_DETAIL_DESCRIPTION, miscellaneousData.getDescription());
                intent.putExtra(IntentContants.INTENT_OTHER_DETAIL_IMAGE, miscellaneousData.getImageLink());

                startActivity(intent);
            }
        });
        // Every view creation triggers a new read, so a rebuilt view is filled again from the
        // database.
        LoadRefreshmentTask loadRefreshmentTask = new LoadRefreshmentTask();
        loadRefreshmentTask.execute("");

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
            homeActivity = (HomeActivity) activity;
            // If the cast succeeds but arguments are missing, the resulting NullPointerException
            // is swallowed as well, and homeActivity stays set without a section being reported.
            homeActivity.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        } catch (Exception e) {
            // attaching to a non-HomeActivity host is tolerated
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

    private class LoadRefreshmentTask extends AsyncTask<String, Integer, List<MiscellaneousData>> {

        @Override
        protected List<MiscellaneousData> doInBackground(String... params) {
            // Stays null when the DAO or parsing throws (the error is logged), and that null goes
            // straight to the adapter.
            List<MiscellaneousData> miscellaneousDatas = null;
            try {
                // A null list from getRefreshments would make the loop in parseRefreshmentData
                // throw, which the catch below logs.
                miscellaneousDatas = parseRefreshmentData(RefreshmentsDao.getInstance(getActivity()).getRefreshments());
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while loading data ", e);
            }
            return miscellaneousDatas;
        }

        @Override
        protected void onPostExecute(List<MiscellaneousData> miscellaneousDatas) {
            super.onPostExecute(miscellaneousDatas);

            // Always builds a new adapter, on the UI thread, replacing whatever the list showed
            // before.
            refreshmentAdapter = new RefreshmentAdapter(getActivity(), miscellaneousDatas);
            refreshmentListView.setAdapter(refreshmentAdapter);
        }
    }

    /**
     * Maps each row in order: name to title, description to description, and imageUrl to image
     * link. For example, three rows yield three entries, and zero rows yield an empty list.
     */
    private List<MiscellaneousData> parseRefreshmentData(List<RefreshmentModel> refreshmentModels) {
        List<MiscellaneousData> miscellaneousDatas = new ArrayList<>();

        for (RefreshmentModel refreshmentModel : refreshmentModels) {
            MiscellaneousData miscellaneousData = new MiscellaneousData();
            miscellaneousData.setTitle(refreshmentModel.getName());
            miscellaneousData.setDescription(refreshmentModel.getDescription());
            miscellaneousData.setImageLink(refreshmentModel.getImageUrl());

            miscellaneousDatas.add(miscellaneousData);
        }

        return miscellaneousDatas;
    }
}
