/*
 * Builds the detail screen for a unit passed in the Intent as a UnitModel. onCreate turns the
 * unit's doctor entries into display strings and asks OpTimeTablesDao synchronously for the unit's
 * OP time. It then decides which of the OP time, male ward and female ward views to show, and adds
 * one TextView per doctor through createDoctorsView. Finally it renders the unit's notes as styled
 * HTML in a WebView. Sections without data are hidden with View.GONE rather than removed. Leaving
 * by the back key or the up arrow plays a slide-out transition.
 */
package com.dravaren.mch;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.dao.OpTimeTablesDao;
import com.dravaren.mch.db.models.OpTimeTableModel;
import com.dravaren.mch.db.models.UnitDoctorModel;
import com.dravaren.mch.db.models.UnitModel;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class UnitActivity extends AppCompatActivity {

    private static final String Tag = UnitActivity.class.getSimpleName();
    /**
     * Opening markup with inline styling, placed before the notes; onCreate appends the closing
     * body tag.
     */
    private static final String CSS = "<head>\n<style>\nbody {background-color: #f3f3f3;color: #58595E;}</style>\n</head><body>";
    private static final String HTML_DATA = "<p>Other Details</p>";
    private UnitModel unitModel;
    private Toolbar toolbar;
    private WebView webView;
    /**
     * Display strings built from the unit's doctors, in the order getUnitDoctorModels returns
     * them.
     */
    private List<String> doctors = new ArrayList<>();
    private OpTimeTableModel opTimeTableModel;
    private LinearLayout activity_unit_time_and_ward_ui;
    private View webviewHolderView;
    private TextView maleWard;
    private TextView femaleWard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit);

        activity_unit_time_and_ward_ui = (LinearLayout)findViewById(R.id.activity_unit_time_and_ward_ui);
        webviewHolderView = findViewById(R.id.activity_unit_webview_holder);
        maleWard = (TextView)findViewById(R.id.activity_unit_maleward);
        femaleWard = (TextView)findViewById(R.id.activity_unit_femaleward);
        unitModel = (UnitModel) getIntent().getSerializableExtra(IntentContants.INTENT_UNIT);
        // A failure while reading doctors is logged, and the list keeps whatever entries were
        // added before it.
        try{
            Log.d(Tag,"Total doctors "+unitModel.getUnitDoctorModels().size());
            for(UnitDoctorModel unitDoctorModel:unitModel.getUnitDoctorModels()){
                Log.d(Tag,"Unit doctor id - "+unitDoctorModel.getId());
                // Entries without a linked doctor are skipped.
                if(unitDoctorModel.getDoctorsModel()!=null){
                    // The level picks the suffix: 0 marks the HOD, 1 gets no suffix, and any other
                    // value, such as 2, is labelled Unit Chief.
                    if(unitDoctorModel.getLevel()==0)
                        doctors.add("Dr."+unitDoctorModel.getDoctorsModel().getName()+" - HOD");
                    else if(unitDoctorModel.getLevel()==1)
                        doctors.add("Dr."+unitDoctorModel.getDoctorsModel().getName());
                    else
                        doctors.add("Dr."+unitDoctorModel.getDoctorsModel().getName()+" - Unit Chief");
                    Log.d(Tag,"Doctor - "+unitDoctorModel.getDoctorsModel().getName());
                }
            }
        }catch (Exception e){
            Log.w(Tag," Exception occured while parsing doctors ",e);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(unitModel.getName());
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String optime = OpTimeTablesDao.getInstance(this).getOpTime(unitModel.getId());
        // A null or empty OP time hides the time row. Otherwise the time is shown after an "OP
        // TIME - " prefix.
        if(optime!=null && optime.length()>0)
            ((TextView)findViewById(R.id.activity_unit_optime)).setText("OP TIME - "+optime);
        else{
            findViewById(R.id.activity_unit_time_layout).setVisibility(View.GONE);
        }

        Log.d(Tag,"optime "+optime+",unitModel.getMaleWard() "+unitModel.getMaleWard()+",unitModel.getFemaleWard()"+unitModel.getFemaleWard());
        // The whole time-and-ward block stays visible if either ward or the OP time has non-blank
        // text; otherwise the block is hidden.
        if((unitModel.getMaleWard()!=null && !unitModel.getMaleWard().trim().isEmpty()) ||
                (unitModel.getFemaleWard()!=null && !unitModel.getFemaleWard().trim().isEmpty()) || (optime!=null && optime.trim().length()>0)){

            // Inside the block, each ward with non-empty text is shown, and when only one ward has
            // text the other ward's view is hidden. For example, male "3" with female null shows
            // "Male 3" and hides the female view.
            if(unitModel.getMaleWard()!=null && unitModel.getMaleWard().length()>0 &&
                    unitModel.getFemaleWard()!=null && unitModel.getFemaleWard().length()>0){
                maleWard.setText("Male "+unitModel.getMaleWard());
                femaleWard.setText("Female "+unitModel.getFemaleWard());


            }else if(unitModel.getMaleWard()!=null && unitModel.getMaleWard().length()>0){
                maleWard.setText("Male "+unitModel.getMaleWard());
                femaleWard.setVisibility(View.GONE);
            }else if(unitModel.getFemaleWard()!=null && unitModel.getFemaleWard().length()>0){
                femaleWard.setText("Female "+unitModel.getFemaleWard());
                maleWard.setVisibility(View.GONE);
            }

        }else{
            activity_unit_time_and_ward_ui.setVisibility(View.GONE);
        }

        // Whitespace-only wards pass the length checks above but fail the trimmed check here. So
        // both ward views are hidden whenever neither ward has visible text; for example, male " "
        // with female null hides both.
        if((unitModel.getMaleWard()==null || unitModel.getMaleWard().trim().isEmpty()) &&
                (unitModel.getFemaleWard()==null || unitModel.getFemaleWard().trim().isEmpty())){
            femaleWard.setVisibility(View.GONE);
            maleWard.setVisibility(View.GONE);
        }
        createDoctorsView(doctors);

        webView = (WebView)findViewById(R.id.activity_unit_webview);
        webView.setWebViewClient(new WebViewClient());
        // Notes are shown only when non-empty. Otherwise the WebView's holder view is hidden.
        if(unitModel.getNotes()!=null && !unitModel.getNotes().isEmpty()){
            String htmlData = CSS.concat(unitModel.getNotes()).concat("</body>");
            // Base64, so a '#' or '%' in the page is not read as part of a URL.
            webView.loadData(Base64.encodeToString(htmlData.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                    "text/html; charset=UTF-8", "base64");
        }else{
            webviewHolderView.setVisibility(View.GONE);
        }

    }

    /**
     * Adds one full-width TextView per string to the doctors layout, each with the sub-text colour
     * and fixed padding. An empty list adds nothing, and a second call would append another set.
     */
    private void createDoctorsView(List<String> doctors){
        LinearLayout layout = (LinearLayout)findViewById(R.id.activity_unit_doctors_layout);
        // A single LayoutParams instance is shared by every TextView added below.
        LinearLayout.LayoutParams  params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        for(String doctor:doctors){
            TextView doctorTextView = new TextView(this);
            doctorTextView.setLayoutParams(params);
            doctorTextView.setText(doctor);
            doctorTextView.setTextColor(getResources().getColor(R.color.app_sub_color_text));
            doctorTextView.setPadding(10,15,10,15);
            layout.addView(doctorTextView);
        }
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_unit, menu);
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
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set after super.onBackPressed so the finishing activity slides out with these
        // animations. The up arrow also reaches this method through onOptionsItemSelected.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
