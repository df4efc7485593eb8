/*
 * Shows a vertical list of news items and opens a detail screen for the tapped item. When the view
 * is created it checks connectivity. Online, it fetches the news over HTTP, parses the JSON with
 * Gson, fills each item's author from the doctors table, appends the items to the adapter and
 * replaces the local news cache. Offline, it shows whatever NewsDao has cached. The adapter's data
 * list is the one store that the click handler, the offline path and the network callback all read
 * or extend, and attach and resume both report the section number to the hosting HomeActivity.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.MchAsynchronousRestClient;
import com.dravaren.mch.NewsDetailActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.RecyclerItemClickListener;
import com.dravaren.mch.adapters.NewsFeedListAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.DoctorsDao;
import com.dravaren.mch.db.dao.NewsDao;
import com.dravaren.mch.db.models.DoctorsModel;
import com.dravaren.mch.db.models.NewsModel;
import com.dravaren.mch.entities.NewsResponseHolder;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class NewsFeedFragment extends Fragment {

    private static final String TAG = NewsFeedFragment.class.getSimpleName();

    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle key for the navigation section number; newInstance writes it and onAttach and
     * onResume pass it back to the host activity.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private static final String ARG_PARAM2 = "param2";

    private String mParam1;

    private String mParam2;
    /**
     * Set in onAttach and onResume and cleared in onDetach; stays null when the host is not a
     * HomeActivity.
     */
    private HomeActivity homeActivity;
    private RecyclerView rv;
    /**
     * Built anew on each onCreateView; its data list is what clicks index into and what loaded
     * news is added to.
     */
    private NewsFeedListAdapter newsFeedListAdapter;
    private ProgressBar progressBar;

    public NewsFeedFragment() {
        // Required empty public constructor
    }

    /**
     * Only the section number goes into the arguments; Bundle.getInt reads 0 if the key were ever
     * missing.
     */
    public static NewsFeedFragment newInstance(int sectionNumber) {
        NewsFeedFragment fragment = new NewsFeedFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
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
        View v = inflater.inflate(R.layout.fragment_news_feed, container, false);
        progressBar = (ProgressBar)v.findViewById(R.id.fragment_news_feed_progress_bar);
        rv = (RecyclerView)v.findViewById(R.id.fragment_news_feed_recyclerview);
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));

        rv.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // The item is handed over as the "news" extra, so it must be Serializable. The
                // position indexes the adapter's current list.
                intent.putExtra(IntentContants.INTENT_NEWS, newsFeedListAdapter.getData().get(position));
                getActivity().startActivity(intent);
            }
        }));

        // Starts empty so nothing shows until the network or the cache fills it; both paths add to
        // this same list through getData.
        List<NewsModel> news = new ArrayList<>();

        newsFeedListAdapter = new NewsFeedListAdapter(news, getActivity());
        rv.setAdapter(newsFeedListAdapter);

        // Load fresh news when online, otherwise fall back to the cached copy
        if(isNetworkAvailable()) {
            loadHospitalDbDataFromServer();
        }else{
            // Offline path: cached rows are shown at once, and the progress bar is hidden here
            // because no request will finish to hide it.
            newsFeedListAdapter.getData().addAll(NewsDao.getInstance(getActivity()).getAllNews());
            newsFeedListAdapter.notifyDataSetChanged();
            progressBar.setVisibility(View.GONE);
        }


        return v;
    }

    public void onButtonPressed(Uri uri) {
        if (homeActivity != null) {
        }
    }

    /**
     * The cast throws for a host that is not a HomeActivity, and the argument read throws if no
     * arguments are set; both are swallowed, so neither stops the attach.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            homeActivity = (HomeActivity) activity;
            homeActivity.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        } catch (Exception e) {
        }
    }

    /**
     * Repeats the onAttach report each time the fragment resumes, such as after coming back from
     * the detail screen, with the same exceptions swallowed.
     */
    @Override
    public void onResume(){
        super.onResume();
        try {
            homeActivity = (HomeActivity) getActivity();
            homeActivity.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        }catch (Exception e){

        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the activity reference so the detached fragment holds none; onButtonPressed checks
        // it for null.
        homeActivity = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows the progress bar, sends one GET with no query parameters, and handles the reply
     * asynchronously; on this path only onSuccess and onFailure hide the bar again.
     */
    private void loadHospitalDbDataFromServer() {
        progressBar.setVisibility(View.VISIBLE);
        RequestParams params = new RequestParams();

        // Make RESTful webservice call
        MchAsynchronousRestClient.get("http://prod.newsapi.example/api/v1/news",
                params, new AsyncHttpResponseHandler() {
                    // When the response returned by REST has a success
                    // response code
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        // Steps run in order: decode, parse, fill authors, show, cache. A throw at
                        // any step skips the rest, so a batch whose author lookup fails is neither
                        // shown nor cached.
                        try {
                            // new String(byte[]) decodes with the platform default charset.
                            String response = new String(responseBody);
                            Log.d(TAG, "Response - " + response);

                            Gson gson = new Gson();
                            NewsResponseHolder responseHolder = gson.fromJson(response, NewsResponseHolder.class);

                            // Each item's author comes from DoctorsDao by doctor id before the
                            // item is shown or cached; an item whose doctor is not in the table
                            // keeps no author. A null data list throws here, and the catch below
                            // reports the failure.
                            for (NewsModel newsModel : responseHolder.getData()) {
                                DoctorsModel doctorsModel = DoctorsDao.getInstance(getActivity()).getDoctor(newsModel.getDoctorId());

                                if (doctorsModel != null) {
                                    newsModel.setAuthor(doctorsModel.getName());
                                }

                            }

                            // Items are appended to whatever the adapter already holds rather than
                            // replacing it; since each onCreateView builds a fresh empty adapter,
                            // one load fills it once.
                            newsFeedListAdapter.getData().addAll(responseHolder.getData());
                            newsFeedListAdapter.notifyDataSetChanged();


                            // The cache is cleared and rewritten only when at least one item
                            // arrived, so an empty reply leaves the previous cache in place for
                            // offline use. deleteAll runs first so old and new rows are not mixed.
                            if(responseHolder.getData() != null && responseHolder.getData().size() > 0) {
                                NewsDao.getInstance(getActivity()).deleteAll();
                                NewsDao.getInstance(getActivity()).insertNews(responseHolder.getData());
                            }
                            Log.i(TAG, "Got response");
                            progressBar.setVisibility(View.GONE);
                        }catch (Exception e){
                            Log.e(TAG, "Exception occured after got response. ", e);
                            // Reported to the user as a failed request is.
                            onFailure(statusCode, headers, responseBody, e);
                        }
                    }

                    // When the request fails
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          byte[] responseBody, Throwable error) {
                        // Also reached from the catch in onSuccess, in which case statusCode is
                        // the success code and error is the parsing or caching exception. The
                        // inner catch keeps an exception while reporting from propagating out of
                        // the callback.
                        try {
                            // Hide progress bar
                            progressBar.setVisibility(View.GONE);

                            Toast.makeText(getActivity(), "News loading failed.", Toast.LENGTH_LONG).show();
                            Log.e(TAG, "No ", error);
                        }catch(Exception e){
                            Log.e(TAG, "Exception occured while processing api failure ", e);
                        }
                    }
                });
    }

    /**
     * True only when an active network exists and reports itself connected. It reads the system
     * service through getActivity, so the fragment must be attached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
