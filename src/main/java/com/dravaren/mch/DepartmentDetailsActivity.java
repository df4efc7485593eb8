/*
 * Shows one department: its name as the toolbar title, its doctors' notes as plain text, its HTML
 * notes in a WebView, and a table of unit buttons that each open UnitActivity. The department
 * comes in as a serializable intent extra, and onCreate reads it before anything else.
 * LoadUnitsTask calls loadUnits off the main thread to fetch the department's units, each with its
 * doctor links and doctor records. It then hands the list to createUnitView on the UI thread. A
 * second path, LoadDataAsyncTask, fills the shared opTimeModelMap field with entries keyed by day
 * and passes it to prepareUnitView, which sets up the fixed weekday buttons.
 */
package com.dravaren.mch;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.DaysDao;
import com.dravaren.mch.db.dao.DoctorsDao;
import com.dravaren.mch.db.dao.OpTimeTablesDao;
import com.dravaren.mch.db.dao.UnitDoctorsDao;
import com.dravaren.mch.db.dao.UnitsDao;
import com.dravaren.mch.db.models.DaysModel;
import com.dravaren.mch.db.models.DepartmentModel;
import com.dravaren.mch.db.models.DoctorsModel;
import com.dravaren.mch.db.models.OpTimeTableModel;
import com.dravaren.mch.db.models.UnitDoctorModel;
import com.dravaren.mch.db.models.UnitModel;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepartmentDetailsActivity extends AppCompatActivity {

    private final static String TAG = DepartmentDetailsActivity.class.getSimpleName();
    private Toolbar toolbar;
    private TextView doctorsNotesTV, doctorsNotesLabel;
    private DepartmentModel department;
    private View webviewHolderView;
    private WebView webView;
    private LinearLayout unitView;
    /**
     * Keys are the first three letters of a day name in lower case, e.g. "mon". The map is written
     * by loadOpTimesAndUnits on a background thread and read by prepareUnitView after
     * LoadDataAsyncTask's background step ends.
     */
    private Map<String, OpTimeTableModel> opTimeModelMap;
    /**
     * Opening head and body markup with the page colours. onCreate appends the department notes
     * and a closing body tag, so the notes are used as an HTML body fragment.
     */
    private static final String CSS = "<head>\n" +
            "<style>\n" +
            "body {background-color: #f3f3f3;color: #58595E;}" +
            "</style>\n" +
            "</head><body>";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_department_details);

        doctorsNotesTV = (TextView) findViewById(R.id.activity_department_doctors_tips_tv);
        doctorsNotesLabel = (TextView) findViewById(R.id.activity_department_doctors_notes);
        webviewHolderView = findViewById(R.id.activity_department_webview_holder_view);

        // The extra is required, because every later step in onCreate dereferences the department
        // directly.
        department = (DepartmentModel) this.getIntent().getSerializableExtra(IntentContants.INTENT_DEPARTMENT);


        //set toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(department.getName());
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        unitView = (LinearLayout) findViewById(R.id.activity_department_unit_table_view);
        // An empty string hides both the label and the notes text. Any other value is shown as
        // plain text.
        if (department.getDoctorsNotes().length() == 0) {
            doctorsNotesLabel.setVisibility(View.GONE);
            doctorsNotesTV.setVisibility(View.GONE);
        } else {
            doctorsNotesTV.setVisibility(View.VISIBLE);
            doctorsNotesTV.setText(department.getDoctorsNotes());

        }

        // Units load in the background, and the result reaches createUnitView on the UI thread
        // later. This is why unitView has to be assigned above before this line runs.
        new LoadUnitsTask().execute(department.getId());


        webView = (WebView) findViewById(R.id.activity_department_webview);
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));

        // Null or empty HTML notes hide the whole WebView holder instead of loading an empty page.
        if (department.getNotes() == null || department.getNotes().isEmpty()) {
            webviewHolderView.setVisibility(View.GONE);

        } else {

            final String mimeType = "text/html; charset=UTF-8";

            // Base64, so a '#' or '%' in the page is not read as part of a URL.
            final String encoding = "base64";

            final StringBuilder html = new StringBuilder();
            // Example: notes "<p>Ward 3</p>" become the CSS head followed by "<body><p>Ward
            // 3</p></body>".
            html.append(CSS).append(department.getNotes()).append("</body>");

            // The HTML is turned into UTF-8 bytes and encoded with NO_WRAP, which keeps it as a
            // single unbroken Base64 string. The charset in the MIME type tells the WebView how to
            // read the decoded bytes.
            webView.loadData(Base64.encodeToString(html.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                    mimeType, encoding);
        }
    }

    /**
     * Fills six fixed buttons, Monday to Saturday, from the map. A day with no entry keeps its
     * layout text and gets no click listener. Each listener looks up its key again at click time
     * and passes that entry to UnitActivity.
     */
    private void prepareUnitView(final Map<String, OpTimeTableModel> opTimeModelMap) {
        Button unitNameMonday = (Button) findViewById(R.id.list_item_department_unit_monday);
        Button unitNameTuesday = (Button) findViewById(R.id.list_item_department_unit_tuesday);
        Button unitNameWednesday = (Button) findViewById(R.id.list_item_department_unit_wdnesday);
        Button unitNameThursday = (Button) findViewById(R.id.list_item_department_unit_thursday);
        Button unitNameFriday = (Button) findViewById(R.id.list_item_department_unit_friday);
        Button unitNameSaturday = (Button) findViewById(R.id.list_item_department_unit_saturday);


        if (opTimeModelMap.get("mon") != null) {
            unitNameMonday.setText(opTimeModelMap.get("mon").getUnitModel().getName());
            unitNameMonday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DepartmentDetailsActivity.this, UnitActivity.class);
                    i.putExtra(IntentContants.INTENT_UNIT, opTimeModelMap.get("mon"));
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
        }

        if (opTimeModelMap.get("tue") != null) {
            unitNameTuesday.setText(opTimeModelMap.get("tue").getUnitModel().getName());
            unitNameTuesday.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DepartmentDetailsActivity.this, UnitActivity.class);
                    i.putExtra(IntentContants.INTENT_UNIT, opTimeModelMap.get("tue"));
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });

        }

        if (opTimeModelMap.get("wed") != null) {
            unitNameWednesday.setText(opTimeModelMap.get("wed").getUnitModel().getName());
            unitNameWednesday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DepartmentDetailsActivity.this, UnitActivity.class);
                    i.putExtra(IntentContants.INTENT_UNIT, opTimeModelMap.get("wed"));
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });

        }

        if (opTimeModelMap.get("thu") != null) {
            unitNameThursday.setText(opTimeModelMap.get("thu").getUnitModel().getName());
            unitNameThursday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DepartmentDetailsActivity.this, UnitActivity.class);
                    i.putExtra(IntentContants.INTENT_UNIT, opTimeModelMap.get("thu"));
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
        }

        if (opTimeModelMap.get("fri") != null) {

            unitNameFriday.setText(opTimeModelMap.get("fri").getUnitModel().getName());
            unitNameFriday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DepartmentDetailsActivity.this, UnitActivity.class);
                    i.putExtra(IntentContants.INTENT_UNIT, opTimeModelMap.get("fri"));
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
        }

        if (opTimeModelMap.get("sat") != null) {
            unitNameSaturday.setText(opTimeModelMap.get("sat").getUnitModel().getName());
            unitNameSaturday.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(DepartmentDetailsActivity.this, UnitActivity.class);
                    i.putExtra(IntentContants.INTENT_UNIT, opTimeModelMap.get("sat"));
                    startActivity(i);
                    overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                }
            });
        }

    }

    /**
     * Hides the settings item from the inflated menu. The null check covers a menu that lacks it.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_settings);
        if (menuItem != null)
            menuItem.setVisible(false);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_department_details, menu);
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
            // Settings is consumed without any action, and onPrepareOptionsMenu keeps it hidden
            // anyway.
            return true;
        } else if (id == android.R.id.home) {
            // Up is routed through onBackPressed so the reverse slide animation plays. The method
            // then still falls through to the superclass.
            onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass finishes the activity. The left-to-right pair mirrors the
        // forward transition used when opening UnitActivity.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    /**
     * If loading throws, the error is logged and the task yields null, which createUnitView
     * handles like an empty list by hiding the unit table.
     */
    private class LoadUnitsTask extends AsyncTask<Integer, Integer, List<UnitModel>> {

        /**
         * Only the first id is read; onCreate passes exactly one.
         */
        @Override
        protected List<UnitModel> doInBackground(Integer... departmentId) {
            List<UnitModel> units = null;
            try {
                units = loadUnits(departmentId[0]);
            } catch (Exception e) {
                Log.e(TAG, "Exception occured while loading units ", e);
            }
            return units;
        }

        @Override
        protected void onPostExecute(List<UnitModel> unitModels) {
            super.onPostExecute(unitModels);
            createUnitView(unitModels);
        }
    }

    /**
     * Runs on the background thread. It makes one query for the units, then one per unit for its
     * doctor links, then one per link for the doctor. Example: 2 units with 3 doctors each makes 1
     * + 2 + 6 = 9 DAO calls. A thrown exception is caught and logged by LoadUnitsTask.
     */
    private List<UnitModel> loadUnits(final int departmentId) {
        List<UnitModel> unitModels = UnitsDao.getInstance(this).getUnitsByDepartmentId(departmentId);

        for (UnitModel unitModel : unitModels) {
            List<UnitDoctorModel> unitDoctorModels = UnitDoctorsDao.getInstance(this).getUnitDoctors(unitModel.getId());

            unitModel.setUnitDoctorModels(unitDoctorModels);
            for (UnitDoctorModel unitDoctorModel : unitDoctorModels) {

                DoctorsModel doctorsModels = DoctorsDao.getInstance(this).getDoctor(unitDoctorModel.getDoctorId());
                unitDoctorModel.setDoctorsModel(doctorsModels);
            }

        }
        return unitModels;
    }

    /**
     * The opTimeModelMap field is the only hand-off between the two steps. prepareUnitView runs on
     * the UI thread only after doInBackground has replaced the map.
     */
    private class LoadDataAsyncTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            loadOpTimesAndUnits(department.getId());
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            prepareUnitView(opTimeModelMap);
            super.onPostExecute(s);
        }
    }

    /**
     * Starts from a fresh map. For each op-time row whose unit lookup succeeds, it attaches the
     * unit's doctor links and doctors and stores the row under its day key. Rows with no matching
     * unit are skipped, and two rows on the same day leave only the later one.
     */
    private void loadOpTimesAndUnits(final int departmentId) {
        opTimeModelMap = new HashMap<>();
        List<OpTimeTableModel> opTimeTableModels = OpTimeTablesDao.getInstance(this).getOptimeTables(departmentId);

        if (opTimeTableModels != null) {
            for (OpTimeTableModel opTimeTableModel : opTimeTableModels) {
                Log.d(TAG, "opTimeTableModel.getUnitId() " + opTimeTableModel.getUnitId());
                UnitModel unitModel = UnitsDao.getInstance(this).getUnits(opTimeTableModel.getUnitId());
                if (unitModel != null) {
                    Log.d(TAG, "opTimeTableModel.getDayId() - " + opTimeTableModel.getDayId());
                    DaysModel daysModels = DaysDao.getInstance(this).getDays(opTimeTableModel.getDayId());

                    List<UnitDoctorModel> unitDoctorModels = UnitDoctorsDao.getInstance(this).getUnitDoctors(opTimeTableModel.getUnitId());

                    unitModel.setUnitDoctorModels(unitDoctorModels);

                    opTimeTableModel.setUnitModel(unitModel);

                    // Day names need at least three characters; e.g. "Monday" gives "mon", which
                    // is one of the keys prepareUnitView reads.
                    Log.d(TAG, "daysModels.getDay() -" + daysModels.getDay().substring(0, 3).toLowerCase());
                    opTimeModelMap.put(daysModels.getDay().substring(0, 3).toLowerCase(), opTimeTableModel);

                    for (UnitDoctorModel unitDoctorModel : unitDoctorModels) {

                        DoctorsModel doctorsModels = DoctorsDao.getInstance(this).getDoctor(unitDoctorModel.getDoctorId());
                        unitDoctorModel.setDoctorsModel(doctorsModels);
                    }
                }
            }

        }

    }

    /**
     * Runs on the UI thread. A null list, which comes from a failed load, or an empty one hides
     * the table. Otherwise each unit gets its own row appended to unitView, and its listener
     * captures that unit so the right one is opened.
     */
    private void createUnitView(List<UnitModel> unitModels) {

        if (unitModels == null || unitModels.size() == 0) {
            unitView.setVisibility(View.GONE);
        } else {
            for (final UnitModel unitModel : unitModels) {
                // Inflated without a parent, so the XML layout attributes on the row's root are
                // ignored and addView gives it default layout parameters.
                View view = getLayoutInflater().inflate(R.layout.item_unit, null);

                Button button = (Button) view.findViewById(R.id.item_unit_button);
                button.setText(unitModel.getName());
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(DepartmentDetailsActivity.this, UnitActivity.class);
                        i.putExtra(IntentContants.INTENT_UNIT, unitModel);
                        startActivity(i);
                        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);

                    }
                });
                unitView.addView(view);
            }
        }
    }
}
