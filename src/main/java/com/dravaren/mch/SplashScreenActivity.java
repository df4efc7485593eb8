/*
 * Fills the app's local database while the splash screen shows, then opens HomeActivity. On first
 * launch it parses bundled JSON assets for hospitals, labs and sponsorships, and passes each to an
 * AsyncTask that empties and refills the matching DAO tables. The assets' updates list also seeds
 * a per-dataset timestamp in SharedPreferences. When a network is up and a day has passed since
 * the last check, it fetches the server's updates list and downloads only the datasets whose
 * timestamp is newer than the stored one, through the same insertion tasks. The network callbacks,
 * the tasks' onPostExecute and gotoHome share the boolean flags, and navigation happens once,
 * after a 3 second delay.
 */
package com.dravaren.mch;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dravaren.mch.db.dao.ContactDao;
import com.dravaren.mch.db.dao.DaysDao;
import com.dravaren.mch.db.dao.DepartmentsDao;
import com.dravaren.mch.db.dao.DoctorsDao;
import com.dravaren.mch.db.dao.FreeMedicineDao;
import com.dravaren.mch.db.dao.HospitalsDao;
import com.dravaren.mch.db.dao.LabCategoriesDao;
import com.dravaren.mch.db.dao.LabLocationsDao;
import com.dravaren.mch.db.dao.LabTestsDao;
import com.dravaren.mch.db.dao.LabsDao;
import com.dravaren.mch.db.dao.MedicinesDao;
import com.dravaren.mch.db.dao.OpTimeTablesDao;
import com.dravaren.mch.db.dao.OthersDao;
import com.dravaren.mch.db.dao.PharmaciesDao;
import com.dravaren.mch.db.dao.RefreshmentsDao;
import com.dravaren.mch.db.dao.UnitDoctorsDao;
import com.dravaren.mch.db.dao.UnitsDao;
import com.dravaren.mch.entities.HospitalResponseHolder;
import com.dravaren.mch.entities.LabsResponseHolder;
import com.dravaren.mch.entities.SponsorshipResponseHolder;
import com.dravaren.mch.entities.Updates;
import com.dravaren.mch.entities.UpdatesResponseHolder;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.Header;

public class SplashScreenActivity extends AppCompatActivity {
    private static final String TAG = SplashScreenActivity.class.getSimpleName();
    //Progress view
    private ProgressBar progressBar;
    //Text view to show progress text
    private TextView loadingTextView;
    //Retry button
    private Button retryButton;
    /**
     * Asset file names read through loadJSONFromAsset by loadDataFromAssets; Gson parses each into
     * its own response holder type.
     */
    private static final String JSON_HOSIPITALS = "hospitals.json";
    private static final String JSON_LABS = "labs.json";
    private static final String JSON_UPDATES = "updates.json";
    private static final String JSON_SPONSORSHIPS = "sponsorships.json";
    /**
     * SharedPreferences file holding the per-dataset update times, lastUpdatedTime, and the
     * downloaded and data_loaded_from_asset flags.
     */
    private static final String PREF_NAME = "com.dravaren.mch.mch";
    /**
     * Set once checkAndUpdate starts. The hospital and lab tasks only navigate home when this is
     * true, and gotoHome only looks at the running flags when it is true.
     */
    private boolean initiatedServerUpdate = false;
    /**
     * Each running flag stays true while that dataset's server download or insertion may still
     * complete; gotoHome refuses to navigate while a server update is started and any of the three
     * is true.
     */
    private boolean isHospitalUpdateRunning = false;
    private boolean isLabUpdateRunning = false;
    private boolean isSponsorshipUpdateRunning = false;
    /**
     * Set by the first gotoHome call that passes its gate, so repeated calls (such as the two
     * offline calls in onCreate) never schedule a second HomeActivity.
     */
    private boolean wentToHome = false;
    /**
     * Minimum gap between server checks; timeForSync turns it into 1 * 24 * 60 * 60 * 1000 =
     * 86,400,000 ms.
     */
    private final static int DAYS_UNTIL_PROMPT_FOR_SYNC = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        retryButton = (Button) findViewById(R.id.activity_splash_retry_button);
        progressBar = (ProgressBar) findViewById(R.id.activity_splash_loading);
        loadingTextView = (TextView) findViewById(R.id.activity_splash_loading_text);

        // On first launch the flag is false, so the bundled JSON is queued for insertion. The flag
        // only turns true later, in the sponsorship task's onPostExecute, so the checks below
        // still read false during this call.
        if (!hasDataLoadedFromAsset()) {
            loadDataFromAssets();
        }

        //If network is available and the data hasn't updated from internet for some time then
        //Check for updates
        if (isNetworkAvailable() && timeForSync()) {
            Log.d(TAG, "Its time for sync");
            // lastUpdatedTime is 0 before any check, so on first launch with a network this branch
            // is taken and the server flow decides when to go home.
            checkAndUpdate();
        } else if (hasDataLoadedFromAsset()) {
            Log.d(TAG, "this is not time for update and data has loaded from asset");
            // Offline or too early to sync, with the database already filled: go straight home. On
            // first launch neither branch navigates; the sponsorship task does it once its
            // insertion succeeds.
            gotoHome();
        }

        // When offline with data present this repeats the call above; wentToHome turns the second
        // call into a no-op.
        if (hasDataLoadedFromAsset() && !isNetworkAvailable()) {
            gotoHome();
        }

        //Retry data load from asset if it fails
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry only reloads the assets; it does not repeat the server check.
                loadDataFromAssets();
            }
        });
    }

    //Check the update status from server
    private void checkAndUpdate() {
        // All three running flags are raised before the request, so that no completing task can
        // pass gotoHome's gate until the updates list has been processed.
        initiatedServerUpdate = true;
        isHospitalUpdateRunning = true;
        isLabUpdateRunning = true;
        isSponsorshipUpdateRunning = true;
        // The sync time is saved before the request is sent, so even a failed check postpones the
        // next one by DAYS_UNTIL_PROMPT_FOR_SYNC.
        saveLastUpdatedTime();
        showLoading(true);
        final RequestParams params = new RequestParams();
        MchAsynchronousRestClient.get("http://data.sample-host.example/api/v1/updates", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    Log.d(TAG, "Response - " + responseString);
                    final Gson gson = new Gson();
                    UpdatesResponseHolder responseHolder = gson.fromJson(responseString, UpdatesResponseHolder.class);
                    Log.i(TAG, "Got response");
                    boolean hashospitalUpdate = false, hasLabUpdate = false, hasSponsorUpdate = false;
                    for (Updates updates : responseHolder.getData()) {
                        // A dataset is refreshed only when the server's updatedAt, parsed to
                        // milliseconds, is later than the stored value. Example: a name never
                        // stored reads as 0, so any timestamp that parses to a positive value
                        // triggers a download. An unparseable timestamp parses to 0, and 0 < 0 is
                        // false, so that dataset is skipped.
                        if (getUpdatePreference(updates.getName()) < getTimeInMilli(updates.getUpdatedAt())) {
                            //We have update available
                            if (updates.getName().contains("hospital")) {
                                hashospitalUpdate = true;
                                loadHospitalDbDataFromServer();
                            } else if (updates.getName().contains("labs")) {
                                hasLabUpdate = true;
                                loadLabsDataFromServer();
                            } else if (updates.getName().contains("sponsorship")) {
                                hasSponsorUpdate = true;
                                loadSponsorshipData();
                            }
                        }
                    }
                    // Only the datasets that changed are downloading; the others are not running.
                    isHospitalUpdateRunning = hashospitalUpdate;
                    isLabUpdateRunning = hasLabUpdate;
                    isSponsorshipUpdateRunning = hasSponsorUpdate;
                    // With nothing newer on the server all three flags are now false, so gotoHome
                    // passes its gate.
                    if (!hashospitalUpdate && !hasLabUpdate && !hasSponsorUpdate) {
                        gotoHome();
                    }
                } catch (Exception e) {
                    // A failure while parsing leaves the running flags as they were set at the
                    // start of checkAndUpdate, and shows the retry button.
                    Log.e(TAG, "Exception occured while processing updates ", e);
                    showLoading(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isNetworkAvailable()) {
                    loadingTextView.setText("Please check your internet connection ");
                }
                Log.e(TAG, "No ", error);
                // Unlike the per-dataset failure callbacks, this one clears no running flag before
                // asking gotoHome to navigate.
                showLoading(false);
                gotoHome();
            }
        });
    }

    /**
     * Switches between the loading state (spinner, Initialising text, hidden retry) and the
     * failure state (no spinner, failure text, visible retry).
     */
    private void showLoading(boolean showLoading) {
        if (showLoading) {
            progressBar.setVisibility(View.VISIBLE);
            loadingTextView.setText("Initialising...");
            retryButton.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.INVISIBLE);
            loadingTextView.setText("Initialising failed. Please try again.");
            retryButton.setVisibility(View.VISIBLE);
        }
    }

    //If server has an update then use this to get new Hospital data from server
    private void loadHospitalDbDataFromServer() {
        // The HTTP callback only parses the response. The table rewrite is left to
        // HospitalDataInsertionAsyncTask, whose onPostExecute clears isHospitalUpdateRunning and
        // may navigate home.
        showLoading(true);
        RequestParams params = new RequestParams();
        MchAsynchronousRestClient.get("http://data.sample-host.example/api/v1/hospitals", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    Log.d(TAG, "Response - " + responseString);
                    final Gson gson = new Gson();
                    HospitalResponseHolder responseHolder = gson.fromJson(responseString, HospitalResponseHolder.class);
                    Log.i(TAG, "Got response");
                    new HospitalDataInsertionAsyncTask().execute(responseHolder);
                } catch (Exception e) {
                    // On a parse error isHospitalUpdateRunning stays true, so the other datasets
                    // completing cannot move on to home during this server update.
                    Log.e(TAG, "Exception occured while processing Hospital api response ", e);
                    showLoading(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isNetworkAvailable()) {
                    loadingTextView.setText("Please check your internet connection ");
                }
                Log.e(TAG, "No ", error);
                showLoading(false);
                // Clearing this dataset's flag first lets gotoHome proceed if the lab and
                // sponsorship downloads are finished or were never needed.
                isHospitalUpdateRunning = false;
                gotoHome();
            }
        });
    }

    private void loadSponsorshipData() {
        // Same shape as the hospital download, but it leaves the loading view unchanged. The
        // sponsorship task it starts also sets the downloaded and asset-loaded flags on success.
        RequestParams params = new RequestParams();
        MchAsynchronousRestClient.get("http://data.sample-host.example/api/v1/sponsorships", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    Log.d(TAG, "Response - " + responseString);
                    final Gson gson = new Gson();
                    SponsorshipResponseHolder responseHolder = gson.fromJson(responseString, SponsorshipResponseHolder.class);
                    Log.i(TAG, "Got response");
                    new sponsorDataInsertionAsyncTask().execute(responseHolder);
                } catch (Exception e) {
                    Log.e(TAG, "Exception occured while processing Sponsorship api response ", e);
                    showLoading(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isNetworkAvailable()) {
                    loadingTextView.setText("Please check your internet connection ");
                }
                Log.e(TAG, "No ", error);
                showLoading(false);
                isSponsorshipUpdateRunning = false;
                gotoHome();
            }
        });
    }

    //If server has an update then call this function to insert the new labs data
    private void loadLabsDataFromServer() {
        // Same flow as the hospital download, clearing isLabUpdateRunning on failure; the parsed
        // holder goes to LabsDataInsertionAsyncTask.
        RequestParams params = new RequestParams();
        MchAsynchronousRestClient.get("http://data.sample-host.example/api/v1/labs", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String responseString = new String(responseBody);
                    Log.d(TAG, "Response - " + responseString);
                    final Gson gson = new Gson();
                    LabsResponseHolder responseHolder = gson.fromJson(responseString, LabsResponseHolder.class);
                    Log.i(TAG, "Got response");
                    new LabsDataInsertionAsyncTask().execute(responseHolder);
                } catch (Exception e) {
                    Log.e(TAG, "Exception occured while processing Lab api response ", e);
                    showLoading(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (!isNetworkAvailable()) {
                    loadingTextView.setText("Please check your internet connection ");
                }
                Log.e(TAG, "No ", error);
                showLoading(false);
                isLabUpdateRunning = false;
                gotoHome();
            }
        });
    }

    /**
     * Rewrites the hospital-related tables from one HospitalResponseHolder on a background thread.
     * It reports the string OK on success and null on failure, which onPostExecute turns into the
     * UI and flag changes.
     */
    private class HospitalDataInsertionAsyncTask extends AsyncTask<HospitalResponseHolder, Integer, String> {

        /**
         * Only set by the one-argument constructor; when null, onPostExecute stores no update
         * time.
         */
        private Updates updates;

        public HospitalDataInsertionAsyncTask() {
            super();
        }

        public HospitalDataInsertionAsyncTask(final Updates updates) {
            super();
            this.updates = updates;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(HospitalResponseHolder... params) {
            String status = null;
            // Only the first argument is used. A null holder, as when an asset file could not be
            // read, throws inside the try and yields a null status.
            HospitalResponseHolder hospitalResponseHolder = params[0];
            try {
                // Each table is emptied and then refilled, in a fixed order. An exception stops
                // the sequence: tables handled earlier keep the new rows, the failing table may
                // already have had deleteAll run on it, and later tables are not touched.
                HospitalsDao.getInstance(getApplicationContext()).deleteAll();
                HospitalsDao.getInstance(getApplicationContext()).insertHospitals(hospitalResponseHolder.getData().getHospitals());
                Log.i(TAG, "Inserted hospitals");
                DepartmentsDao.getInstance(getApplicationContext()).deleteAll();
                DepartmentsDao.getInstance(getApplicationContext()).insertDepartments(hospitalResponseHolder.getData().getDepartments());
                Log.i(TAG, "Inserted Departments");
                DoctorsDao.getInstance(getApplicationContext()).deleteAll();
                DoctorsDao.getInstance(getApplicationContext()).insertDoctors(hospitalResponseHolder.getData().getDoctors());
                Log.i(TAG, "Inserted Doctors");
                UnitsDao.getInstance(getApplicationContext()).deleteAll();
                UnitsDao.getInstance(getApplicationContext()).insertUnits(hospitalResponseHolder.getData().getUnits());
                Log.i(TAG, "Inserted Units");
                UnitDoctorsDao.getInstance(getApplicationContext()).deleteAll();
                UnitDoctorsDao.getInstance(getApplicationContext()).insertUnitDoctors(hospitalResponseHolder.getData().getUnitDoctors());
                Log.i(TAG, "Inserted Unit doctors");
                OpTimeTablesDao.getInstance(getApplicationContext()).deleteAll();
                OpTimeTablesDao.getInstance(getApplicationContext()).insertOpTimeTable(hospitalResponseHolder.getData().getOpTime());
                DaysDao.getInstance(getApplicationContext()).deleteAll();
                DaysDao.getInstance(getApplicationContext()).insertDays(hospitalResponseHolder.getData().getDay());
                Log.i(TAG, "Inserted Op times");
                status = "OK";
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting hospital data ", e);
            }
            return status;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // A null status means an insert failed. The failure view is shown and
            // isHospitalUpdateRunning stays true, which keeps gotoHome blocked during a server
            // update.
            if (s == null) {
                showLoading(false);
            } else {
                //Update the status in config
                if (updates != null) {
                    putUpdatePreference(updates.getName(), getTimeInMilli(updates.getUpdatedAt()));
                }
                isHospitalUpdateRunning = false;
                // Only the server flow navigates from here. On the asset-only path
                // initiatedServerUpdate is false, and the sponsorship task moves on instead.
                if (initiatedServerUpdate && !isLabUpdateRunning && !isSponsorshipUpdateRunning) {
                    Log.i(TAG, "Going to home after hospital insertion ");
                    gotoHome();
                }
            }
        }
    }

    /**
     * Rewrites the lab, lab category, lab location, free medicine, contact and lab test tables
     * from one LabsResponseHolder. Its OK-or-null status and partial-failure behaviour match the
     * hospital task.
     */
    private class LabsDataInsertionAsyncTask extends AsyncTask<LabsResponseHolder, Integer, String> {
        private Updates updates;

        public LabsDataInsertionAsyncTask() {
            super();
        }

        public LabsDataInsertionAsyncTask(final Updates updates) {
            super();
            this.updates = updates;
        }

        @Override
        protected String doInBackground(LabsResponseHolder... params) {
            String status = null;
            LabsResponseHolder responseHolder = params[0];
            try {
                LabsDao.getInstance(getApplicationContext()).deleteAll();
                LabsDao.getInstance(getApplicationContext()).insertLabs(responseHolder.getData().getLabs());
                LabCategoriesDao.getInstance(getApplicationContext()).deleteAll();
                LabCategoriesDao.getInstance(getApplicationContext()).insertLabCategories(responseHolder.getData().getLabCategories());
                LabLocationsDao.getInstance(getApplicationContext()).deleteAll();
                LabLocationsDao.getInstance(getApplicationContext()).insertLabLocations(responseHolder.getData().getLabLocations());
                FreeMedicineDao.getInstance(getApplicationContext()).deleteAll();
                FreeMedicineDao.getInstance(getApplicationContext()).insertMedicines(responseHolder.getData().getMedicinesFree());
                ContactDao.getInstance(getApplicationContext()).deleteAll();
                ContactDao.getInstance(getApplicationContext()).insertContacts(responseHolder.getData().getContacts());
                LabTestsDao.getInstance(getApplicationContext()).deleteAll();
                LabTestsDao.getInstance(getApplicationContext()).insertLabTests(responseHolder.getData().getLabTests());
                status = "OK";
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting lab data ", e);
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Same handling as the hospital task, with the lab flag cleared and the hospital and
            // sponsorship flags checked.
            if (s == null) {
                showLoading(false);
            } else {
                if (updates != null) {
                    putUpdatePreference(updates.getName(), getTimeInMilli(updates.getUpdatedAt()));
                }
                Log.i(TAG, "changing isLabUpdateRunning to false ");
                isLabUpdateRunning = false;
                if (initiatedServerUpdate && !isHospitalUpdateRunning && !isSponsorshipUpdateRunning) {
                    Log.i(TAG, "isHospitalUpdateRunning " + isHospitalUpdateRunning + " isSponsorshipUpdateRunning " + isSponsorshipUpdateRunning);
                    Log.i(TAG, "Going to home after lab insertion ");
                    gotoHome();
                }

            }
        }
    }


    /**
     * Rewrites the refreshment, pharmacy, medicine and other sponsorship tables. Unlike the other
     * two tasks, its success also marks the data as downloaded and as loaded, and it navigates
     * home when no server update was started.
     */
    private class sponsorDataInsertionAsyncTask extends AsyncTask<SponsorshipResponseHolder, Integer, String> {
        private Updates updates;

        public sponsorDataInsertionAsyncTask() {
            super();
        }

        public sponsorDataInsertionAsyncTask(final Updates updates) {
            super();
            this.updates = updates;
        }

        @Override
        protected String doInBackground(SponsorshipResponseHolder... params) {
            String status = null;
            SponsorshipResponseHolder responseHolder = params[0];
            try {
                RefreshmentsDao.getInstance(getApplicationContext()).deleteAll();
                RefreshmentsDao.getInstance(getApplicationContext()).insertRefreshments(responseHolder.getData().getRefreshments());
                PharmaciesDao.getInstance(getApplicationContext()).deleteAll();
                PharmaciesDao.getInstance(getApplicationContext()).insertPharmacies(responseHolder.getData().getPharmacies());
                MedicinesDao.getInstance(getApplicationContext()).deleteAll();
                MedicinesDao.getInstance(getApplicationContext()).insertMedicines(responseHolder.getData().getMedicines());
                OthersDao.getInstance(getApplicationContext()).deleteAll();
                OthersDao.getInstance(getApplicationContext()).insertOthers(responseHolder.getData().getOthers());
                status = "OK";
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while inserting sponsorship data ", e);
            }
            return status;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null) {
                showLoading(false);
            } else {
                if (updates != null) {
                    putUpdatePreference(updates.getName(), getTimeInMilli(updates.getUpdatedAt()));
                }
                // Both flags are written on every successful sponsorship insertion, whether the
                // data came from the assets or the server.
                updatePreferenceForDownloaded();
                // AsyncTasks run one at a time in order, so the hospital and lab inserts have ended.
                markDataHasLoadedFromAsset();
                Log.i(TAG, "changing isSponsorshipUpdateRunning to false ");
                isSponsorshipUpdateRunning = false;
                if (initiatedServerUpdate && !isHospitalUpdateRunning && !isLabUpdateRunning) {
                    Log.i(TAG, "isHospitalUpdateRunning " + isHospitalUpdateRunning + "isLabUpdateRunning " + isLabUpdateRunning);
                    Log.i(TAG, "Going to home after sponsor data insertion ");
                    gotoHome();
                } else if (!initiatedServerUpdate) {
                    Log.i(TAG, "Going to home after sponsor data insertion ");
                    gotoHome();
                }
            }
        }
    }
    /**
     * Refuses to navigate once it already has, or while a server update is started and any dataset
     * is still running. Otherwise wentToHome is set at once and the switch is posted 3000 ms later
     * on a Handler for the calling thread, so calls during the delay also do nothing.
     */
    private void gotoHome(){
        if((initiatedServerUpdate && (isLabUpdateRunning || isSponsorshipUpdateRunning || isHospitalUpdateRunning))||wentToHome)
        {
            //Do nothing
        }
        else {
            wentToHome = true;
            Handler handler = new Handler();
            handler.postDelayed(  new Runnable() {
                @Override public void run() {
                    Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                    startActivity(intent);
                    // finish removes the splash screen from the back stack, so Back from
                    // HomeActivity does not return to it.
                    finish();
                }
            }, 3000 );
        }

    }
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The settings item from menu_splash_screen is hidden on this screen.
        MenuItem miTip = menu.findItem(R.id.action_settings);
        miTip.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_splash_screen, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The hidden settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the stored update time in milliseconds for a dataset name, or 0 when none was
     * stored, so any later server time counts as newer.
     */
    private long getUpdatePreference(String preferenceKey) {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        long defaultValue = 0;
        long time = prefs.getLong(preferenceKey, defaultValue);
        return time;
    }

    private void putUpdatePreference(String preferenceKey, long updatedAt) {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(preferenceKey, updatedAt);
        // commit writes synchronously, so the value is stored before the next comparison reads it.
        editor.commit();
    }

    /**
     * Records the current wall-clock time as lastUpdatedTime, the base that timeForSync measures
     * from.
     */
    private void saveLastUpdatedTime() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("lastUpdatedTime", System.currentTimeMillis());
        editor.commit();
    }

    private Long getLastUpdatedTime() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getLong("lastUpdatedTime", 0);
    }

    private boolean timeForSync() {
        boolean timeForSync = false;
        Long lastUpdatedLong = getLastUpdatedTime();
        if (lastUpdatedLong != 0) {
            // With DAYS_UNTIL_PROMPT_FOR_SYNC = 1 this is 86,400,000 ms. The product is computed
            // in int, which holds values up to 24 days; 25 or more would overflow before widening
            // to long.
            long updateInterval = DAYS_UNTIL_PROMPT_FOR_SYNC * 24 * 60 * 60 * 1000;
            long diff = System.currentTimeMillis() - (getLastUpdatedTime() + updateInterval);
            // diff stays negative until a full interval has passed. Example: last check at T and
            // now T + 3,600,000 gives diff = 3,600,000 - 86,400,000 < 0, so no sync; now T +
            // 90,000,000 gives 3,600,000, so sync. A clock set earlier than T also gives no sync.
            if (diff < 0 || System.currentTimeMillis() < getLastUpdatedTime()) {
                timeForSync = false;
                Log.d(TAG, "Its not time for update");
            } else {
                timeForSync = true;
                Log.d(TAG, "Time for update");
            }
        } else {
            //Default value for long is 0
            timeForSync = true;
        }

        return timeForSync;
    }

    /**
     * Reads the downloaded flag, which only a successful sponsorship insertion sets.
     */
    private boolean isUpdatedData() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean("downloaded", false);
    }

    /**
     * True once a sponsorship insertion has succeeded, from assets or server; the hospital and lab
     * tasks never set it.
     */
    private boolean hasDataLoadedFromAsset() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE);
        return prefs.getBoolean("data_loaded_from_asset", false);
    }

    private void markDataHasLoadedFromAsset() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("data_loaded_from_asset", true);
        editor.commit();
    }

    private void updatePreferenceForDownloaded() {
        SharedPreferences prefs = getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("downloaded", true);
        editor.commit();
    }

    /**
     * Reports whether there is an active, connected network through ConnectivityManager; it says
     * nothing about whether the server is reachable.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Sizes the buffer from available(), reads it with one read call and decodes it as UTF-8. An
     * IOException is printed and null is returned.
     */
    public String loadJSONFromAsset(String filename) {
        String json = null;
        try {
            InputStream is = getAssets().open(filename);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void loadDataFromAssets() {
        // The three insertion tasks are queued in the order hospital, labs, sponsorship, while
        // doUpdateTimes runs right away on this thread. So the stored update times are written
        // before the inserts finish.
        showLoading(true);
        try {
            final Gson gson = new Gson();
            HospitalResponseHolder responseHolder = gson.fromJson(loadJSONFromAsset(JSON_HOSIPITALS), HospitalResponseHolder.class);
            Log.i(TAG, "Got response");
            new HospitalDataInsertionAsyncTask().execute(responseHolder);

            LabsResponseHolder labResponseHolder = gson.fromJson(loadJSONFromAsset(JSON_LABS), LabsResponseHolder.class);
            new LabsDataInsertionAsyncTask().execute(labResponseHolder);

            SponsorshipResponseHolder spResponseHolder = gson.fromJson(loadJSONFromAsset(JSON_SPONSORSHIPS), SponsorshipResponseHolder.class);
            new sponsorDataInsertionAsyncTask().execute(spResponseHolder);

            UpdatesResponseHolder updatesResponseHolder = gson.fromJson(loadJSONFromAsset(JSON_UPDATES), UpdatesResponseHolder.class);
            // Seeds each dataset's stored time from the bundled updates list, so a later server
            // check downloads only the datasets newer than the assets.
            doUpdateTimes(updatesResponseHolder.getData());
        } catch (Exception e) {
            // A parse failure shows a toast and the retry view, but tasks already queued before
            // the failure still run.
            Toast.makeText(this, "Exception occured while parsing local json " + e.getCause(), Toast.LENGTH_LONG).show();
            showLoading(false);
        }

    }

    /**
     * Stores each entry's parsed updatedAt under its name. The catch only rethrows, so the first
     * failure reaches the handler in loadDataFromAssets.
     */
    private void doUpdateTimes(List<Updates> updatesList) {
        try {
            for (Updates updates : updatesList) {
                putUpdatePreference(updates.getName(), getTimeInMilli(updates.getUpdatedAt()));
            }
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Parses the yyyy-MM-dd HH:mm:ss pattern in the device's default time zone. Any failure,
     * including a null string, gives 0, which never counts as newer than a stored value of 0 or
     * more.
     */
    private long getTimeInMilli(String updatedAt) {
        long time;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date mDate = sdf.parse(updatedAt);
            time = mDate.getTime();
        } catch (Exception e) {
            time = 0;
            e.printStackTrace();
        }
        return time;
    }

}
