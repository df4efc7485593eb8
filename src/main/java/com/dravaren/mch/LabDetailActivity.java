/*
 * Shows one lab: its name as the toolbar title, plus its category, location, working hours, tips
 * and a list of tests. The lab arrives as an intent extra, and on the UI thread the DAOs then add
 * its location and category. Optional search extras decide which tests are listed. A chosen test
 * shows only that test if this lab has it, and a query shows matching tests. Otherwise the list
 * starts empty and LoadLabTestsAsynctask fills it with all of the lab's tests. The adapter field
 * is shared with that task, which replaces the adapter's data when it finishes.
 */
package com.dravaren.mch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaren.mch.adapters.LabDetailsAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.LabCategoriesDao;
import com.dravaren.mch.db.dao.LabLocationsDao;
import com.dravaren.mch.db.dao.LabTestsDao;
import com.dravaren.mch.db.models.LabModel;
import com.dravaren.mch.db.models.LabTestModel;
import com.dravaren.mch.entities.Lab;

import java.util.ArrayList;
import java.util.List;

public class LabDetailActivity extends AppCompatActivity {

    private static final String TAG = LabDetailActivity.class.getSimpleName();
    private Lab lab;
    private Toolbar toolbar;
    private TextView labCategoryNameTv, labLocationTv, labWorkingHoursTv, tipTv;

    /**
     * Created in every branch of onCreate before any task starts, so LoadLabTestsAsynctask can
     * rely on it being set.
     */
    private LabDetailsAdapter labDetailsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lab_detail);
        // The lab extra is required. It and the location and category lookups below are all read
        // directly on the UI thread.
        LabModel lab = (LabModel) getIntent().getSerializableExtra(IntentContants.INTENT_LAB);
        lab.setLabLocationModel(LabLocationsDao.getInstance(this).getLabLocation(lab.getLocationId()));
        // The category lookup result is dereferenced at once, so the lab's category id must
        // resolve to a record.
        String labCategoryName = LabCategoriesDao.getInstance(this).getLabCategory(lab.getCategoryId()).getName();
        Log.d(TAG, "Category name : " + labCategoryName);


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(lab.getName());
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        labCategoryNameTv = (TextView) findViewById(R.id.activity_lab_name);
        labLocationTv = (TextView) findViewById(R.id.activity_lab_detail_location);
        labWorkingHoursTv = (TextView) findViewById(R.id.activity_lab_detail_working_hours);
        tipTv = (TextView) findViewById(R.id.activity_lab_detail_tips_tv);

        labCategoryNameTv.setText(labCategoryName);
        // Without a location, the location view keeps its layout text.
        if (lab.getLabLocationModel() != null) {
            labLocationTv.setText(lab.getLabLocationModel().getName());
        }
        labWorkingHoursTv.setText(lab.getWorkingHours());

        ListView listView = (ListView) findViewById(R.id.activity_lab_detail_list);
        //set the tip value
        if (lab.getTips() != null && lab.getTips().length() > 0) {
            tipTv.setVisibility(View.VISIBLE);
            tipTv.setText(lab.getTips());
        } else {
            // Null or empty tips hide the view.
            tipTv.setVisibility(View.GONE);
        }

        // The chosen-test extra takes priority over the query when both are present.
        LabTestModel labTestModel = (LabTestModel) getIntent().getSerializableExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_TEST);
        String query = getIntent().getStringExtra(IntentContants.INTENT_LAB_SEARCH_PARAM_QUERY);
        if (labTestModel != null) {
            // Looks the test up again by this lab's id and the test's name, so the row shows this
            // lab's data. A null result means the lab has no such test, and the code falls back to
            // listing all tests.
            labTestModel = LabTestsDao.getInstance(this).getTest(lab.getId(), labTestModel.getName());

            if (labTestModel != null) {
                Log.d(TAG, "i - labTestModel " + labTestModel);
                List<LabTestModel> labTestModels = new ArrayList<>();
                labTestModels.add(labTestModel);
                labDetailsAdapter = new LabDetailsAdapter(this, labTestModels);
                listView.setAdapter(labDetailsAdapter);
            } else {
                Log.d(TAG, "e - labTestModel " + labTestModel);
                List<LabTestModel> labTestModels = new ArrayList<>();
                labDetailsAdapter = new LabDetailsAdapter(this, labTestModels);
                listView.setAdapter(labDetailsAdapter);
                // An empty adapter is set first so the ListView has one immediately; the task
                // fills it later.
                new LoadLabTestsAsynctask().execute(lab.getId());
            }
        } else if (query != null && !query.isEmpty()) {
            // A non-empty query is matched synchronously, and only the matching tests are listed.
            List<LabTestModel> labTestModels = LabTestsDao.getInstance(this).getTests(lab.getId(), query);
            labDetailsAdapter = new LabDetailsAdapter(this, labTestModels);
            listView.setAdapter(labDetailsAdapter);
        } else {
            Log.d(TAG, "e - labTestModel " + labTestModel);
            List<LabTestModel> labTestModels = new ArrayList<>();
            labDetailsAdapter = new LabDetailsAdapter(this, labTestModels);
            listView.setAdapter(labDetailsAdapter);
            new LoadLabTestsAsynctask().execute(lab.getId());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_lab_detail, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_settings);
        if (menuItem != null)
            menuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        } else if (id == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }

    class LoadLabTestsAsynctask extends AsyncTask<Integer, Integer, List<LabTestModel>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<LabTestModel> doInBackground(Integer... labIds) {
            List<LabTestModel> labTests = null;
            try {
                // An exception leaves labTests null. Only the first id is read.
                labTests = LabTestsDao.getInstance(LabDetailActivity.this).getLabTests(labIds[0]);
            } catch (Exception e) {

            }
            return labTests;
        }

        @Override
        protected void onPostExecute(List<LabTestModel> labTestModels) {
            super.onPostExecute(labTestModels);
            // Clears and refills the list returned by getData instead of creating a new adapter,
            // then notifies the ListView to redraw.
            labDetailsAdapter.getData().clear();
            labDetailsAdapter.getData().addAll(labTestModels);
            labDetailsAdapter.notifyDataSetChanged();
        }
    }
}
