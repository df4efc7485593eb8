/*
 * Drives the app as a user would, offline with the bundled data. setUp clears the singletons and
 * runs the splash import before each test. The helpers pick drawer rows, wait for the lists that
 * load in the background, tap rows and launch the screens that the taps start. Texts are compared
 * as the views draw them: visible, non-empty texts, one per line.
 */
package com.dravaren.mch;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dravaren.mch.fragments.LabsFragment;
import com.dravaren.mch.fragments.OpTimesSatFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen's sections and the screens they open, used as a user uses them. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        // This must come before startOffline, so that the DAOs built during this test's import use
        // this test's context.
        AppTestSupport.resetSingletons();
        home = AppTestSupport.startOffline();
    }

    @Test
    public void pickingASectionSwapsTheFragmentAndTheTitle() throws Exception {
        // Drawer position 3 is OP Times SAT and position 5 is Labs; the toolbar title changes with
        // each pick.
        assertTrue(pick(3) instanceof OpTimesSatFragment);
        assertEquals("OP Times SAT", title(home));
        Fragment labs = pick(5);
        assertTrue(labs instanceof LabsFragment);
        assertEquals("Labs", title(home));
        // Labs loads in the background; waiting for its last step keeps that work inside this test.
        AutoCompleteTextView labName = (AutoCompleteTextView) labs.getView().findViewById(R.id.fragment_lab_name);
        AppTestSupport.waitUntil(() -> labName.getAdapter() != null);
    }

    @Test
    public void turningThePhoneKeepsTheSectionAndItsTitle() throws Exception {
        // A separate controller is needed so the activity can be recreated. The data imported in
        // setUp is already in place, and pick works on the field, so the field is reassigned
        // first.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Waiting for the list before recreating makes sure Departments really loaded before the
        // rotation.
        list(pick(1));
        home = controller.recreate().get();
        assertEquals("Departments", title(home));
        Fragment shown = home.getSupportFragmentManager().findFragmentById(R.id.activity_home_container);
        // After recreation the fragment is looked up again and its list reloads; list waits for
        // that reload.
        assertTrue(texts(list(shown)).contains("General Medicine"));
    }

    @Test
    public void aDepartmentShowsNotesAndUnitsAndAUnitItsDoctorsTimeAndWards() throws Exception {
        DepartmentDetailsActivity dept = tap(list(pick(1)), "General Medicine");
        assertEquals("Consultants see new patients first; review patients after 11 AM.",
                texts(dept.findViewById(R.id.activity_department_doctors_tips_tv)));
        ViewGroup units = (ViewGroup) dept.findViewById(R.id.activity_department_unit_table_view);
        // Unit rows are added after a background load, so the test waits for them before reading.
        AppTestSupport.waitUntil(() -> units.getChildCount() > 0);
        assertEquals("Unit 1\nUnit 2\nUnit 3", texts(units));

        UnitActivity unit = openUnit(dept, 0);
        // Rows are read in order: the HOD first, then a doctor with no title.
        assertEquals("Dr.Anil Kumar - HOD\nDr.Sreeja Nair", texts(unit.findViewById(R.id.activity_unit_doctors_layout)));
        assertEquals("OP TIME - Monday 8 AM - 1 PM,Thursday 8 AM - 1 PM\nMale Ward 5\nFemale Ward 6",
                texts(unit.findViewById(R.id.activity_unit_time_and_ward_ui)));
    }

    @Test
    public void opTimesMchSearchFiltersDepartmentsAndAUnitOpens() throws Exception {
        pick(2);
        // The upper-case query still matches "Surgery", so the test expects the filter to ignore
        // case.
        search(home).setQuery("SURG", false);
        RecyclerView departments = (RecyclerView) home.findViewById(R.id.fragment_department_mch_list);
        AppTestSupport.waitUntil(() -> departments.getChildCount() == 1);
        // The row was drawn for another department first; Surgery has no Tuesday unit.
        View row = departments.getChildAt(0);
        // One name line, then one line per day cell, where "-" marks a day with no unit: Surgery
        // has s1 on Monday, none on Tuesday, and so on.
        assertEquals("Surgery\ns1\n-\ns3\ns4\n-\n-", texts(row));
        row.findViewById(R.id.list_item_department_unit_tuesday).performClick();
        // Tapping an empty day must start nothing; getNextStartedActivity also removes what it
        // returns, so the queue stays clear for the Monday tap.
        assertNull(shadowOf(home).getNextStartedActivity());

        row.findViewById(R.id.list_item_department_unit_monday).performClick();
        UnitActivity unit = AppTestSupport.launch(AppTestSupport.nextStarted(home));
        assertEquals("s1", title(unit));
    }

    @Test
    public void aPharmacyListsItsMedicinesAndItsSearchFiltersThem() throws Exception {
        PharmacyMedicineDeailsActivity pharmacy = tap(list(pick(6)), "Lifeline Pharmacy");
        ListView medicines = (ListView) pharmacy.findViewById(R.id.activity_pharmacy_medicine_listview);
        AppTestSupport.waitUntil(() -> medicines.getAdapter() != null);
        String all = "Paracetamol 12.0\nAmoxicillin 45.0\nPantoprazole 38.5";
        assertEquals(all, rows(medicines));

        // The lower-case "pan" matches "Pantoprazole", so the filter ignores case; collapsing the
        // search restores the full list.
        search(pharmacy).setQuery("pan", false);
        assertEquals("Pantoprazole 38.5", rows(medicines));
        searchItem(pharmacy).collapseActionView();
        assertEquals(all, rows(medicines));
    }

    @Test
    public void searchingBeforeThePharmacysMedicinesHaveLoadedKeepsTheScreen() throws Exception {
        ListView pharmacies = list(pick(6));
        // Paused executor holds every AsyncTask started after this point. It is set after the
        // pharmacy list has loaded, so only the medicines load is held back.
        PausedExecutorService loads = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(loads);
        PharmacyMedicineDeailsActivity pharmacy = tap(pharmacies, "Lifeline Pharmacy");
        // The query arrives while the medicines adapter does not exist yet; the screen has to
        // survive this.
        search(pharmacy).setQuery("pan", false);

        // Runs the held loads, so the medicines adapter can be set.
        loads.runAll();
        ListView medicines = (ListView) pharmacy.findViewById(R.id.activity_pharmacy_medicine_listview);
        AppTestSupport.waitUntil(() -> medicines.getAdapter() != null);
        search(pharmacy).setQuery("para", false);
        assertEquals("Paracetamol 12.0", rows(medicines));
    }

    @Test
    public void refreshmentsAndOthersOpenTheItemsDetail() throws Exception {
        // Positions 8 and 9 are Refreshments and Others; each detail screen shows the item's name
        // as its title.
        assertEquals("Tea Stall", title(tap(list(pick(8)), "Tea Stall")));
        assertEquals("Ambulance Service", title(tap(list(pick(9)), "Ambulance Service")));
    }

    // UnitActivity's branches: a level 2 doctor is the unit chief; a unit without a male ward hides it.

    @Test
    public void aLevelTwoDoctorIsTheUnitChief() throws Exception {
        // The second unit of General Medicine, at index 1, holds the level 2 doctor.
        UnitActivity unit = openUnit(tap(list(pick(1)), "General Medicine"), 1);
        assertEquals("Dr.Mohammed Rafi - Unit Chief", texts(unit.findViewById(R.id.activity_unit_doctors_layout)));
    }

    @Test
    public void aUnitWithoutAMaleWardHidesIt() throws Exception {
        UnitActivity unit = openUnit(tap(list(pick(1)), "Obstetrics and Gynaecology"), 0);
        assertEquals(View.GONE, unit.findViewById(R.id.activity_unit_maleward).getVisibility());
        assertEquals("Female Ward 8", texts(unit.findViewById(R.id.activity_unit_femaleward)));
    }

    /** Picks the drawer row at position and returns the fragment it shows. */
    private Fragment pick(int position) {
        shadowOf((ListView) home.findViewById(R.id.activity_home_drawer_list)).performItemClick(position);
        // Idling the main looper lets the fragment transaction commit, so the container holds the
        // new fragment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_container);
    }

    private static ListView list(Fragment fragment) throws InterruptedException {
        // Every list section uses the same layout id. The adapter is set only when the load
        // finishes, so this waits for it.
        ListView list = (ListView) fragment.getView().findViewById(R.id.fragment_refreshment_listview);
        AppTestSupport.waitUntil(() -> list.getAdapter() != null);
        return list;
    }

    /** Taps the home list's row that shows text, and starts the screen it opens. */
    private <T extends Activity> T tap(ListView list, String text) throws Exception {
        int position = 0;
        // Each row is drawn with no recycled view and matched by prefix. The first row starting
        // with text wins, for example "Lifeline Pharmacy" even if more text follows in the row.
        while (!texts(list.getAdapter().getView(position, null, list)).startsWith(text)) {
            position++;
        }
        shadowOf(list).performItemClick(position);
        // The activity is launched from home's queue, because the home list's fragments start
        // their screens through home.
        return AppTestSupport.launch(AppTestSupport.nextStarted(home));
    }

    private static UnitActivity openUnit(DepartmentDetailsActivity dept, int index) throws Exception {
        ViewGroup units = (ViewGroup) dept.findViewById(R.id.activity_department_unit_table_view);
        // Waits until the row at index exists, since unit rows arrive after a background load.
        AppTestSupport.waitUntil(() -> units.getChildCount() > index);
        units.getChildAt(index).performClick();
        return AppTestSupport.launch(AppTestSupport.nextStarted(dept));
    }

    private static MenuItem searchItem(Activity activity) {
        // Idling first lets the toolbar menu inflate, so the search item can be found.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
    }

    /** Opens the toolbar's search, as a tap on its icon does. */
    private static SearchView search(Activity activity) {
        MenuItem item = searchItem(activity);
        // Expanding the action view is what shows the SearchView and fires the activity's expand
        // handling.
        item.expandActionView();
        return (SearchView) item.getActionView();
    }

    private static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    /** Each row as the list draws it, its texts joined by spaces; rows on lines of their own. */
    private static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Newlines inside a row become spaces, so a row with texts Paracetamol and 12.0 reads
            // "Paracetamol 12.0", and the rows are then joined by newlines.
            rows.append(i > 0 ? "\n" : "").append(texts(adapter.getView(i, null, list)).replace('\n', ' '));
        }
        return rows.toString();
    }

    /** The visible, non-empty texts under view, one a line. */
    private static String texts(View view) {
        return AppTestSupport.texts(view, "\n");
    }
}
