/*
 * Lists the medicines of one pharmacy and lets the user narrow them by name. onCreate starts
 * LoadPharamcyMedicinesTask with the pharmacy id from the Intent. When the task finishes, it
 * copies the results into the medicines field, which serves as the unfiltered master list, and
 * installs the adapter. The SearchView built in onCreateOptionsMenu calls doFilter on every
 * keystroke and on submit; doFilter rebuilds filteredMedicines from the master list and replaces
 * the adapter's data. Closing the search copies the master list back. Until the task finishes the
 * adapter is null, so both filtering and closing do nothing.
 */
package com.dravaren.mch;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.dravaren.mch.adapters.PharmacyMedicineListAdapter;
import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.MedicinesDao;
import com.dravaren.mch.db.models.MedicineModel;

import java.util.ArrayList;
import java.util.List;

public class PharmacyMedicineDeailsActivity extends AppCompatActivity {

    private static final String TAG = PharmacyMedicineDeailsActivity.class.getSimpleName();

    private Toolbar toolbar;
    private ListView listView;
    private PharmacyMedicineListAdapter pharmacyMedicineListAdapter;
    /**
     * Unfiltered master list. It is filled only in onPostExecute on the main thread, and filtering
     * never changes it.
     */
    private List<MedicineModel> medicines;
    /**
     * Reused scratch list holding the latest filter result. It is cleared at the start of each
     * doFilter call.
     */
    private List<MedicineModel> filteredMedicines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pharmacy_medicine_deails);

        toolbar = (Toolbar)findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(IntentContants.INTENT_PHARMACY_NAME));
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView)findViewById(R.id.activity_pharmacy_medicine_listview);
        try{
            medicines = new ArrayList<>();
            // When the Intent carries no pharmacy id, 1 is used.
            new LoadPharamcyMedicinesTask().execute(getIntent().getIntExtra(IntentContants.INTENT_PHARMACY_ID,1));
        }catch (Exception e){
            Log.e(TAG,"",e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_pharmacy_medicine_deails, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The SearchView is created in code with the action bar's themed context and attached to
        // the search item as a collapsible action view.
        SearchView sv = new SearchView(getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, sv);
        sv.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                System.out.println("search query submit - " + query);
                doFilter(query);
                // Returning false lets the SearchView continue its default handling after the list
                // has been filtered.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                System.out.println("tap - " + newText);
                doFilter(newText);
                return false;
            }
        });
        sv.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                // Closing the search restores the full list, once it has loaded.
                if (pharmacyMedicineListAdapter == null) {
                    return true;
                }
                pharmacyMedicineListAdapter.getData().clear();
                pharmacyMedicineListAdapter.getData().addAll(medicines);
                pharmacyMedicineListAdapter.notifyDataSetChanged();
                // Returning true tells the SearchView the close was handled, which overrides its
                // default of clearing and dismissing the field.
                return true;
            }
        });
        return true;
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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Matches medicine names by case-insensitive substring against the full master list; for
     * example, keyword "PARA" keeps "Paracetamol". An empty keyword matches every name, so
     * clearing the text shows the whole list again.
     */
    private void doFilter(String keyword){
        // Text typed before the medicines have loaded has no list to filter yet.
        if (pharmacyMedicineListAdapter == null) {
            return;
        }
        filteredMedicines.clear();
        for (MedicineModel medicineModel : medicines){
            if(medicineModel.getName().toLowerCase().contains(keyword.toLowerCase())){
                filteredMedicines.add(medicineModel);
            }
        }
        // The adapter's own data list is replaced in place and then notified, so the same adapter
        // stays attached to the ListView.
        pharmacyMedicineListAdapter.getData().clear();
        pharmacyMedicineListAdapter.getData().addAll(filteredMedicines);
        pharmacyMedicineListAdapter.notifyDataSetChanged();
    }

    private class LoadPharamcyMedicinesTask extends AsyncTask<Integer,Integer,List<MedicineModel>> {
        @Override
        protected List<MedicineModel> doInBackground(Integer... params) {
            // This local list shadows the field. The field is only touched later, on the main
            // thread, in onPostExecute.
            List<MedicineModel> medicines = null;
            try{
                medicines = MedicinesDao.getInstance(PharmacyMedicineDeailsActivity.this).getMedicines(params[0]);
            }catch (Exception e){
                // A failed lookup is logged and yields null.
                Log.e(TAG,"",e);
            }
            return medicines;
        }

        @Override
        protected void onPostExecute(List<MedicineModel> medicineModels) {
            super.onPostExecute(medicineModels);
            // A null result leaves the master list empty, so later filters find nothing.
            if(medicineModels!=null){
                medicines.addAll(medicineModels);
            }
            pharmacyMedicineListAdapter = new PharmacyMedicineListAdapter(PharmacyMedicineDeailsActivity.this,medicineModels);
            listView.setAdapter(pharmacyMedicineListAdapter);

        }
    }
}
