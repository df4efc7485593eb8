/*
 * Shows lab categories in an expandable list, each holding its labs with their locations, and
 * offers a filter panel whose search opens a results screen. LoadLabsAsyncTask reads categories,
 * labs and locations off the UI thread and refills the list adapter in place; when it finishes it
 * starts LoadLabLocationsAndTestTask, which builds the autocomplete adapters, taking name
 * suggestions from the categories just loaded. Picking a dropdown item stores it in a suggested*
 * field; the search button or keyboard search action prunes picks whose field text no longer
 * matches, then doFilter sends the remaining picks and the test text as intent extras. Tapping a
 * lab opens its detail screen.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.LabDetailActivity;
import com.dravaren.mch.LabSearchResultsActivty;
import com.dravaren.mch.R;
import com.dravaren.mch.adapters.CustomSpinnerAdapter;
import com.dravaren.mch.adapters.LabLocationSpinnerAdapter;
import com.dravaren.mch.adapters.LabTestSpinnerAdapter;
import com.dravaren.mch.adapters.LabsListAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.LabCategoriesDao;
import com.dravaren.mch.db.dao.LabLocationsDao;
import com.dravaren.mch.db.dao.LabTestsDao;
import com.dravaren.mch.db.dao.LabsDao;
import com.dravaren.mch.db.models.LabCategoryModel;
import com.dravaren.mch.db.models.LabLocationModel;
import com.dravaren.mch.db.models.LabModel;
import com.dravaren.mch.db.models.LabTestModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass listing labs grouped by category,
 * with a filter panel for searching labs.
 * Use the {@link LabsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LabsFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Key of the int argument that newInstance stores and onAttach hands to the host activity's
     * onSectionAttached.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    private static final String TAG = LabsFragment.class.getName();

    /**
     * Its backing list from getData() is cleared and refilled in place, followed by
     * notifyDataSetChanged, rather than the adapter being replaced.
     */
    private LabsListAdapter adapter;
    /**
     * Categories from the last load, set in LoadLabsAsyncTask.onPostExecute; null before that or
     * when the categories query failed, and the source of the lab name suggestions.
     */
    private ArrayList<LabCategoryModel> labs;

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach.
     */
    private HomeActivity homeActivity;


    /***
     * Filter UI components
     */
    private View filterView;
    private ImageButton filterCloseButton;
    /**
     * Created in LoadLabLocationsAndTestTask.onPostExecute, so they stay null until both load
     * tasks have run; the item click listeners read picks from them by position.
     */
    private ArrayAdapter nameAdapter;
    private ArrayAdapter testAdapter;
    private ArrayAdapter locationAdapter;

    private List<LabCategoryModel> filterLabCategories=new ArrayList<>();

    /***
     * Autocomplete text views
     */
    private AutoCompleteTextView labNameAutoView;
    private AutoCompleteTextView labTestAutoView;
    private AutoCompleteTextView labLocationAutoView;


    /***
     * Suggestions
     */
    private LabCategoryModel suggestedLabCategoryModel;
    private LabLocationModel suggestedLabLocationModel;
    private LabTestModel suggestedLabTestModel;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sectionNumber The navigation section number.
     * @return A new instance of fragment LabsFragment.
     */
    public static LabsFragment newInstance(int sectionNumber) {
        LabsFragment fragment = new LabsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this the lab menu, which holds the action that opens the filter panel, is never
        // added.
        setHasOptionsMenu(true);
    }

    public LabsFragment() {
        // Required empty public constructor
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
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_labs, container, false);

        // The panel is only shown or hidden: the filter menu action makes it visible and the close
        // button hides it again.
        filterView=v.findViewById(R.id.fragment_lab_filter_view);
        filterCloseButton=(ImageButton)v.findViewById(R.id.fragment_lab_filter_close_button);
        // Clears the three fields and all three picks, so a reopened panel starts with no leftover
        // constraint.
        filterCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                labNameAutoView.setText("");
                labTestAutoView.setText("");
                labLocationAutoView.setText("");

                hideKeyboard();
                filterView.setVisibility(View.GONE);
                suggestedLabCategoryModel=null;
                suggestedLabLocationModel=null;
                suggestedLabTestModel=null;
            }
        });
        labNameAutoView = (AutoCompleteTextView) v.findViewById(R.id.fragment_lab_name);
        labTestAutoView = (AutoCompleteTextView) v.findViewById(R.id.fragment_lab_test_name);
        labLocationAutoView = (AutoCompleteTextView) v.findViewById(R.id.fragment_lab_location);
        v.findViewById(R.id.fragment_labs_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of zero or one character counts as empty, so a pick made earlier is
                // dropped; this matches doFilter sending the test text as a query only when it is
                // longer than one character.
                if(labNameAutoView.getText()==null || labNameAutoView.getText().length()<=1){
                    suggestedLabCategoryModel=null;
                }
                if(labTestAutoView.getText()==null || labTestAutoView.getText().length()<=1){
                    suggestedLabTestModel=null;
                }

                // A picked test whose text was edited afterwards no longer applies. Example: pick
                // "Lipid Profile", edit the field to "Lipid"; the pick is dropped but "Lipid"
                // still goes out as the free-text query.
                if(suggestedLabTestModel!=null
                        && labTestAutoView.getText()!=null
                        && !suggestedLabTestModel.getName().equalsIgnoreCase(labTestAutoView.getText().toString())){
                    suggestedLabTestModel=null;
                }
                hideKeyboard();
                doFilter();
            }
        });

        // Repeats the search button's steps for the keyboard's search action; returning true
        // consumes that action, and any other action returns false so the default handling runs.
        labTestAutoView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if(labNameAutoView.getText()==null || labNameAutoView.getText().length()<=1){
                        suggestedLabCategoryModel=null;
                    }
                    if(labTestAutoView.getText()==null || labTestAutoView.getText().length()<=1){
                        suggestedLabTestModel=null;
                    }

                    if(suggestedLabTestModel!=null
                            && labTestAutoView.getText()!=null
                            && !suggestedLabTestModel.getName().equalsIgnoreCase(labTestAutoView.getText().toString())){
                        suggestedLabTestModel=null;
                    }
                    hideKeyboard();
                    doFilter();
                    handled = true;
                }
                return handled;
            }
        });

        labNameAutoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Log.d(TAG, "Item selected position " + position);
                    // Any exception here, such as a failed cast, is logged and leaves the previous
                    // pick unchanged.
                    suggestedLabCategoryModel = (LabCategoryModel) nameAdapter.getItem(position);
                } catch (Exception ex) {
                    Log.e(TAG, " ", ex);
                }
            }
        });

        labTestAutoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Log.d(TAG, "Item selected position " + position);
                    suggestedLabTestModel = (LabTestModel) testAdapter.getItem(position);
                } catch (Exception ex) {
                    Log.e(TAG, " ", ex);
                }
            }
        });

        labLocationAutoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Log.d(TAG, "Item selected position " + position);
                    suggestedLabLocationModel = (LabLocationModel) locationAdapter.getItem(position);
                } catch (Exception ex) {
                    Log.e(TAG, " ", ex);
                }
            }
        });

        ExpandableListView ev = (ExpandableListView) v.findViewById(R.id.fragment_labs_list);
        // The list starts empty and is filled once LoadLabsAsyncTask finishes.
        List<LabCategoryModel> labs = new ArrayList<>();
        adapter = new LabsListAdapter(getActivity(), labs);

        ev.setAdapter(adapter);

        new LoadLabsAsyncTask().execute("");

        ev.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        ev.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        try {
                            // The group position indexes the category and the child position its
                            // lab; an out-of-range index or missing lab list is caught and logged,
                            // and the click is still reported as handled.
                            LabModel lab = adapter.getData().get(groupPosition).getLabModels().get(childPosition);
                            Intent i = new Intent(getActivity(), LabDetailActivity.class);
                            i.putExtra(IntentContants.INTENT_LAB, lab);
                            // The detail screen gets the category name separately, since the lab
                            // is sent on its own.
                            i.putExtra(IntentContants.INTENT_LAB_CATEGORY_NAME,adapter.getData().get(groupPosition).getName());
                            startActivity(i);
                            Log.i(TAG, "Clicked on child position" + childPosition);
                        } catch (Exception ex) {
                            Log.e(TAG, "Exception occured while clicking on lab ", ex);
                        }
                return true;

            }
        });

        return v;
    }

    private void doFilter(){
        // A picked lab name or location is dropped, as the test is, if its text was edited or
        // cleared afterwards.
        if(suggestedLabCategoryModel!=null
                && labNameAutoView.getText()!=null
                && !suggestedLabCategoryModel.getName().equalsIgnoreCase(labNameAutoView.getText().toString())){
            suggestedLabCategoryModel=null;
        }
        if(suggestedLabLocationModel!=null
                && labLocationAutoView.getText()!=null
                && !suggestedLabLocationModel.getName().equalsIgnoreCase(labLocationAutoView.getText().toString())){
            suggestedLabLocationModel=null;
        }
        // Extras for picks that were dropped are put as null; the query extra is added only for
        // test text of two or more characters. Example: "C" sends no query, "CBC" sends "CBC".
        Intent intent=new Intent(getActivity(),LabSearchResultsActivty.class);
        intent.putExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_lAB_NAME,suggestedLabCategoryModel);
        intent.putExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_LOCATION,suggestedLabLocationModel);
        intent.putExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_TEST,suggestedLabTestModel);
        if(labTestAutoView.getText()!=null && labTestAutoView.getText().length()>1){
            intent.putExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_QUERY,labTestAutoView.getText().toString());
        }
        startActivity(intent);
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
            // getArguments() is dereferenced, so the fragment must be built with arguments as
            // newInstance does; a host that is not a HomeActivity makes the cast fail and the
            // exception is rethrown with a message.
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

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.lab_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);

    }

    private void showGlobalContextActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowTitleEnabled(true);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        actionBar.setTitle(R.string.app_name);
    }

    private ActionBar getActionBar() {
        // The cast requires the host to be an ActionBarActivity.
        return ((ActionBarActivity) getActivity()).getSupportActionBar();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the filter action shows the panel, yet true is returned for every item, so no
        // selection falls through to other handlers.
        if(item.getItemId()==R.id.action_lab_filter){

            filterView.setVisibility(View.VISIBLE);

        }
        return true;
    }

    private void hideKeyboard() {
        // Only hide the keyboard when a view has focus
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Interaction callback interface for activities hosting this fragment.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Uri uri);
    }

    /**
     * Reads all labs, all locations and all tests into the map under "labs", "locations" and
     * "tests", in that order; a failure stops the remaining reads, so later keys are absent and
     * get returns null for them.
     */
    private class LoadLabLocationsAndTestTask extends AsyncTask<String, Integer, Map<String, Object>> {

        @Override
        protected Map<String, Object> doInBackground(String... params) {
            Map<String, Object> stringObjectMap = new HashMap<String, Object>();
            try {
                stringObjectMap.put("labs", LabsDao.getInstance(getActivity()).getAllLabs());
                stringObjectMap.put("locations", LabLocationsDao.getInstance(getActivity()).getAllLabLocations());
                stringObjectMap.put("tests", LabTestsDao.getInstance(getActivity()).getAllLabTests());
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while loading lab locatio and lab tests data from db ", e);
            }

            return stringObjectMap;
        }

        @Override
        protected void onPostExecute(Map<String, Object> stringObjectMap) {
            super.onPostExecute(stringObjectMap);
            try {
                // Name and location suggestions appear after one typed character, test suggestions
                // after two, matching the one-character cutoff in the search handlers.
                labNameAutoView.setThreshold(1);
                labTestAutoView.setThreshold(2);
                labLocationAutoView.setThreshold(1);

                // Name suggestions are the categories held in labs, set by LoadLabsAsyncTask just
                // before this task starts, not the "labs" entry of the map.
                nameAdapter = new CustomSpinnerAdapter(getActivity(), android.R.layout.simple_list_item_1, labs);
                locationAdapter = new LabLocationSpinnerAdapter(getActivity(), android.R.layout.simple_list_item_1,
                        (ArrayList<LabLocationModel>) stringObjectMap.get("locations"));
                testAdapter = new LabTestSpinnerAdapter(getActivity(), android.R.layout.simple_list_item_1,
                        (ArrayList<LabTestModel>) stringObjectMap.get("tests"));
                labNameAutoView.setAdapter(nameAdapter);
                labTestAutoView.setAdapter(testAdapter);
                labLocationAutoView.setAdapter(locationAdapter);

            } catch (Exception e) {
                Log.e(TAG, "Exception occured while setting suggestion views ", e);
            }
        }
    }

    /**
     * Queries the categories, then the labs of each category, then the location of each lab, one
     * query per lab, and attaches the results to the models.
     */
    private class LoadLabsAsyncTask extends AsyncTask<String, Integer, ArrayList<LabCategoryModel>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<LabCategoryModel> doInBackground(String... params) {
            // Stays null if the categories query throws; if a later query throws, the list is
            // returned with only the categories and labs filled so far.
            ArrayList<LabCategoryModel> labCategoryModels = null;
            try {
                labCategoryModels = LabCategoriesDao.getInstance(getActivity()).getAllLabCategories();
                Log.d(TAG, "labCategoryModels size " + labCategoryModels.size());
                for (LabCategoryModel labCategoryModel : labCategoryModels) {
                    labCategoryModel.setLabModels(LabsDao.getInstance(getActivity()).getAllLabs(labCategoryModel
                            .getId()));
                    Log.d(TAG, "LabModels size " + labCategoryModel.getLabModels().size());
                    for (LabModel labModel : labCategoryModel.getLabModels()) {
                        labModel.setLabLocationModel(LabLocationsDao.getInstance(getActivity()).getLabLocation(labModel
                                .getLocationId()));
                    }
                }
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while loading labs ", e);
            }

            return labCategoryModels;
        }

        @Override
        protected void onPostExecute(ArrayList<LabCategoryModel> s) {
            super.onPostExecute(s);
            // The field is set before the name adapter is built in the next task, which is why
            // that task is started here.
            labs = s;
            adapter.getData().clear();
            // s is null when loading from the db failed
            if (s != null) {
                adapter.getData().addAll(s);
            }
            adapter.notifyDataSetChanged();
            // Started only after the labs are shown, so the name suggestions see the loaded
            // categories.
            new LoadLabLocationsAndTestTask().execute("");

        }
    }


    private class FilterAsyncTask extends AsyncTask<String, Integer, List<LabCategoryModel>>{

        @Override
        protected List<LabCategoryModel> doInBackground(String... params) {
            filterLabCategories.clear();

            try{
                if(suggestedLabCategoryModel!=null){
                    Log.d(TAG,"Filter Name : "+suggestedLabCategoryModel.getName());
                }
                if(suggestedLabLocationModel!=null){
                    Log.d(TAG,"Filter LabLocation Name : "+suggestedLabLocationModel.getName());
                }
                if(suggestedLabTestModel!=null){
                    Log.d(TAG,"Filter Lab  Test Name : "+suggestedLabTestModel.getName());
                }
                for(LabCategoryModel labCategory:labs){
                    if(suggestedLabCategoryModel!=null && suggestedLabCategoryModel.getId()==labCategory.getId()){
                        if(suggestedLabTestModel==null && suggestedLabLocationModel==null) {
                            filterLabCategories.add(labCategory);
                            continue;
                        }else if(suggestedLabTestModel!=null && suggestedLabLocationModel==null){
                            for(LabModel model:labCategory.getLabModels()){

                            }
                        }
                    }

                }
            }catch (Exception e){
                Log.e(TAG,"Exception occured while filtering ",e);
            }

            return filterLabCategories;
        }

        @Override
        protected void onPostExecute(List<LabCategoryModel> labCategoryModels) {
            super.onPostExecute(labCategoryModels);
            adapter.getData().clear();
            adapter.getData().addAll(labCategoryModels);
            adapter.notifyDataSetChanged();
        }
    }
}
