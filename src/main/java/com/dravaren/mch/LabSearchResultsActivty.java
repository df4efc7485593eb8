/*
 * Shows the labs that match search parameters passed in the launching Intent. onCreate reads an
 * optional lab category, test, location and free-text query, shows the category name and query as
 * header text, then starts FilterTask. FilterTask picks one of three LabsDao filters based on
 * which parameters are present and runs it off the main thread. Back on the main thread it either
 * fills the ListView with a LabSearchResultListAdapter or shows the no-labs message. Tapping a row
 * opens LabDetailActivity with the chosen lab plus the original test and query.
 */
package com.dravaren.mch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaren.mch.adapters.LabSearchResultListAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.LabsDao;
import com.dravaren.mch.db.models.LabCategoryModel;
import com.dravaren.mch.db.models.LabLocationModel;
import com.dravaren.mch.db.models.LabModel;
import com.dravaren.mch.db.models.LabTestModel;

import java.util.List;

public class LabSearchResultsActivty extends AppCompatActivity {


    private static final String TAG = LabSearchResultsActivty.class.getSimpleName();

    private Toolbar toolbar;
    /**
     * Search parameters taken from the Intent. Any of them may be null, and FilterTask chooses its
     * query from which ones are present.
     */
    private LabCategoryModel labCategoryModel;
    private LabTestModel labTestModel;
    private LabLocationModel labLocationModel;
    private String searchQuery;
    private ListView listView;
    /**
     * Stays null until FilterTask finds at least one lab. The click listener reads the tapped lab
     * through it.
     */
    private LabSearchResultListAdapter labSearchResultListAdapter;

    private TextView labNameTV;
    private TextView testNameTV;
    private TextView noLabsFoundTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_search_results_activty);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle("Search Results");
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        labCategoryModel = (LabCategoryModel)getIntent().getSerializableExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_lAB_NAME);
        labTestModel = (LabTestModel) getIntent().getSerializableExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_TEST);
        labLocationModel = (LabLocationModel) getIntent().getSerializableExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_LOCATION);
        searchQuery = getIntent().getStringExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_QUERY);

        listView = (ListView)findViewById(R.id.activity_lab_search_result_list);
        labNameTV = (TextView)findViewById(R.id.activity_lab_search_result_query_lab_name);
        testNameTV = (TextView)findViewById(R.id.activity_lab_search_result_query_test_name);
        noLabsFoundTV = (TextView)findViewById(R.id.activity_lab_search_result_message);
        // Header labels are only filled for parameters that were supplied. Otherwise they keep
        // whatever text the layout gives them.
        if(labCategoryModel!=null){
            labNameTV.setText("Lab name : "+labCategoryModel.getName());
        }
        if(searchQuery!=null){
            testNameTV.setText("Test name : "+searchQuery);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(LabSearchResultsActivty.this,LabDetailActivity.class);
                // The clicked position selects the lab from the adapter's data, and that lab is
                // forwarded to the detail screen.
                i.putExtra(IntentContants.INTENT_LAB,labSearchResultListAdapter.getData().get(position));
                i.putExtra(IntentContants.INTENT_LAB_CATEGORY_NAME,"");
                i.putExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_TEST,labTestModel);
                i.putExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_QUERY,searchQuery);
                startActivity(i);
            }
        });
        // Runs the search off the main thread. doInBackground never reads the string argument
        // passed here.
        new FilterTask().execute("");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lab_search_results_activty, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The toolbar's up arrow behaves the same as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //hide the settings item
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        if (settingsItem != null) {
            settingsItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Queries the labs in the background, reading the activity's search fields directly, and
     * updates the list on the main thread.
     */
    private class FilterTask extends AsyncTask<String,Integer,List<LabModel>>{
        @Override
        protected List<LabModel> doInBackground(String... params) {
            List<LabModel> labModels = null;
            try{
                // Branch choice works as follows. With no category and no test, only the query is
                // used. With both a category and a query, the query is narrowed to the category
                // id. Every other combination goes to the three-model filter, with absent models
                // passed as null; for example, a category with a null query lands there.
                if(labCategoryModel==null && labTestModel==null){
                    labModels = LabsDao.getInstance(LabSearchResultsActivty.this.getApplicationContext()).filterLabs(searchQuery);
                }else if(labCategoryModel!=null && searchQuery!=null){
                    labModels = LabsDao.getInstance(LabSearchResultsActivty.this.getApplicationContext()).filterLabs(searchQuery,labCategoryModel.getId());
                }
                else {
                    labModels = LabsDao.getInstance(LabSearchResultsActivty.this.getApplicationContext()).filterLabs(labCategoryModel,labLocationModel,labTestModel);
                }
            }catch (Exception e){
                Log.e(TAG,"",e);
            }
            return labModels;
        }

        @Override
        protected void onPostExecute(List<LabModel> labModels) {
            super.onPostExecute(labModels);
            // Null and empty results are handled the same way: the list gets no adapter and the
            // message is made visible.
            if(labModels!=null && labModels.size()>0) {
                noLabsFoundTV.setVisibility(View.GONE);
                labSearchResultListAdapter = new LabSearchResultListAdapter(LabSearchResultsActivty.this.getApplicationContext(), labModels);
                listView.setAdapter(labSearchResultListAdapter);
            }
            else{
                noLabsFoundTV.setVisibility(View.VISIBLE);
            }
        }
    }
}
