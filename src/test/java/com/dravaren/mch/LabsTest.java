/*
 * Drives the labs screen through HomeActivity as a user would. Setup opens the labs entry from the
 * drawer and waits for the lab-test suggestion box to get its adapter. Each test then clicks list
 * rows, or fills the filter panel's suggestion boxes and presses Search, and follows each started
 * intent into LabSearchResultsActivty or LabDetailActivity through AppTestSupport.nextStarted and
 * launch. A row is compared as one string made by joining every text under it with "|", so an
 * expected value lists that row's texts in view order. The search helpers read views from the home
 * field, so they rely on openLabs having run.
 */
package com.dravaren.mch;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The labs list, a lab's details and the lab search, driven as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LabsTest {

    /**
     * Set by openLabs; search and type look up the filter panel's views through it.
     */
    private HomeActivity home;

    @Before
    public void openLabs() throws Exception {
        // Called before starting home, so that the start works from reset singletons rather than
        // those left by an earlier test.
        AppTestSupport.resetSingletons();
        home = AppTestSupport.startOffline();
        // Position 5 of the drawer is the entry whose fragment holds the lab views waited for
        // below.
        shadowOf((ListView) home.findViewById(R.id.activity_home_drawer_list)).performItemClick(5);
        // The wait covers the adapter as well as the view, because type reads
        // box.getAdapter().getCount(), which needs an adapter to be set.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.fragment_lab_test_name) != null
                && ((AutoCompleteTextView) home.findViewById(R.id.fragment_lab_test_name)).getAdapter() != null);
    }

    @Test
    public void aCategoryExpandsToItsLabsAndALabOpensWithAllItsTests() throws Exception {
        ExpandableListView list = (ExpandableListView) home.findViewById(R.id.fragment_labs_list);
        shadowOf(list).performItemClick(0);
        // Six visible rows means the expansion has been laid out: three category headers plus the
        // first category's three labs, as the expected list shows.
        AppTestSupport.waitUntil(() -> list.getChildCount() == 6);
        // A lab row joins its name and location with "|", while a category row holds only its
        // name.
        assertEquals(Arrays.asList("Biochemistry", "Central Biochemistry Lab|MCH Casualty Wing",
                "SAT Clinical Lab|SAT Ground Floor", "Eye Hospital Lab|Eye Hospital Annexe",
                "Microbiology", "Radiology"), rows(list));

        // Flat position 1 is the first lab under the expanded category. The click starts
        // LabDetailActivity, whose intent is taken from home and launched.
        shadowOf(list).performItemClick(1);
        LabDetailActivity detail = AppTestSupport.launch(AppTestSupport.nextStarted(home));
        // The header is checked as one string of name, location, working hours and tips, joined in
        // the order of the ids.
        assertEquals("Biochemistry|MCH Casualty Wing|24 Hours|Come fasting for blood sugar and lipid profile.",
                texts(detail, R.id.activity_lab_name, R.id.activity_lab_detail_location,
                        R.id.activity_lab_detail_working_hours, R.id.activity_lab_detail_tips_tv));
        // Prices carry one decimal place, so a whole price shows as Rs. 30.0 and a fractional one
        // as Rs. 42.5.
        assertEquals(Arrays.asList("BLOOD SUGAR|2 Hours|Rs. 30.0", "LIPID PROFILE|1 Day|Rs. 150.0",
                "LIVER FUNCTION TEST|1 Day|Rs. 200.0", "SERUM CREATININE|4 Hours|Rs. 42.5"),
                shownRows(detail, R.id.activity_lab_detail_list));
    }

    @Test
    public void aTypedTestNameListsItsLabsAndAResultShowsOnlyTheMatchingTests() throws Exception {
        // With no category and no pick, the typed "li" alone selects the labs, which gives the two
        // labs holding a matching test.
        LabSearchResultsActivty results = search(null, "li", false);
        assertEquals(Arrays.asList("Central Biochemistry Lab", "SAT Clinical Lab"),
                shownRows(results, R.id.activity_lab_search_result_list));

        // The first result is Central Biochemistry Lab. Of its four tests only the two containing
        // "li" are listed, so the typed text also filters the detail screen.
        shadowOf((ListView) results.findViewById(R.id.activity_lab_search_result_list)).performItemClick(0);
        LabDetailActivity detail = AppTestSupport.launch(AppTestSupport.nextStarted(results));
        assertEquals(Arrays.asList("LIPID PROFILE|1 Day|Rs. 150.0", "LIVER FUNCTION TEST|1 Day|Rs. 200.0"),
                shownRows(detail, R.id.activity_lab_detail_list));
    }

    // LabSearchResultsActivty's other branches, chosen by what was picked in the panel.

    @Test
    public void aPickedCategoryWithTypedTextSearchesWithinThatCategory() throws Exception {
        // "Bio" leaves one category suggestion, which is picked. "blood" is typed without picking,
        // and the labs listed are those in the picked category that have a matching test.
        LabSearchResultsActivty results = search("Bio", "blood", false);
        assertEquals(Arrays.asList("Central Biochemistry Lab", "SAT Clinical Lab", "Eye Hospital Lab"),
                shownRows(results, R.id.activity_lab_search_result_list));
    }

    @Test
    public void aPickedCategoryWhoseNameIsThenEditedIsNotSearchedWithin() throws Exception {
        // After the pick, the category box is overwritten with "Microbiology". Microbiology Lab
        // then joins the results, so an edited name drops the picked category from the search.
        LabSearchResultsActivty results = search("Bio", "blood", false, "Microbiology");
        assertEquals(Arrays.asList("Central Biochemistry Lab", "SAT Clinical Lab", "Microbiology Lab", "Eye Hospital Lab"),
                shownRows(results, R.id.activity_lab_search_result_list));
    }

    @Test
    public void aPickedTestListsItsLabsCheapestFirstAndAResultShowsThatTest() throws Exception {
        // Picking the "sug" suggestion orders the labs by price. The detail below shows BLOOD
        // SUGAR at Rs. 25.0 for SAT Clinical Lab, below the Rs. 30.0 at Central Biochemistry Lab,
        // so SAT comes first.
        LabSearchResultsActivty results = search(null, "sug", true);
        assertEquals(Arrays.asList("SAT Clinical Lab", "Central Biochemistry Lab"),
                shownRows(results, R.id.activity_lab_search_result_list));

        shadowOf((ListView) results.findViewById(R.id.activity_lab_search_result_list)).performItemClick(0);
        LabDetailActivity detail = AppTestSupport.launch(AppTestSupport.nextStarted(results));
        assertEquals(Arrays.asList("BLOOD SUGAR|2 Hours|Rs. 25.0"),
                shownRows(detail, R.id.activity_lab_detail_list));
    }

    @Test
    public void aSearchThatMatchesNothingShowsTheNoLabsMessage() throws Exception {
        // "MRI" matches no lab test here, so the list stays empty. The wait is on the message
        // view, because shownRows would wait for rows that never come.
        LabSearchResultsActivty results = search(null, "MRI", false);
        View message = results.findViewById(R.id.activity_lab_search_result_message);
        AppTestSupport.waitUntil(() -> message.getVisibility() == View.VISIBLE);
    }

    /**
     * Shorthand for a search that leaves the category box as picked.
     */
    private LabSearchResultsActivty search(String category, String test, boolean pickTest) throws Exception {
        return search(category, test, pickTest, null);
    }

    /**
     * Opens the filter panel, picks a category (by its typed start), then types over its name if
     * asked, types (or picks) a test and presses Search.
     */
    private LabSearchResultsActivty search(String category, String test, boolean pickTest, String editedName) throws Exception {
        Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
        // The filter item may not be in the toolbar menu yet when setup ends, so the test waits
        // for it before performing it.
        AppTestSupport.waitUntil(() -> toolbar.getMenu().findItem(R.id.action_lab_filter) != null);
        toolbar.getMenu().performIdentifierAction(R.id.action_lab_filter, 0);
        if (category != null) {
            // Picking requires exactly one suggestion, so the given category start must match just
            // one category name.
            type(R.id.fragment_lab_name, category, true);
        }
        if (editedName != null) {
            // The overwrite is typed without a pick, so the box text no longer matches the picked
            // item.
            type(R.id.fragment_lab_name, editedName, false);
        }
        type(R.id.fragment_lab_test_name, test, pickTest);
        // Pressing the filter view starts the results activity from home, and that activity is
        // launched and returned.
        home.findViewById(R.id.fragment_labs_filter).performClick();
        return AppTestSupport.launch(AppTestSupport.nextStarted(home));
    }

    /** Types into a suggestion box and, if asked, picks the only suggestion left. */
    private void type(int id, String text, boolean pick) throws Exception {
        AutoCompleteTextView box = (AutoCompleteTextView) home.findViewById(id);
        // Focus is given before the text is set, as when a user types into the box.
        box.requestFocus();
        box.setText(text);
        if (pick) {
            // The wait holds only when filtering leaves exactly one suggestion. A start that
            // matches several or none keeps the condition false.
            AppTestSupport.waitUntil(() -> box.getAdapter().getCount() == 1);
            box.showDropDown();
            // The drop-down list comes from the most recent popup Robolectric recorded, which is
            // the one showDropDown has just shown.
            ListView suggestions = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
            // The single suggestion row has to be a laid-out child before it can be clicked.
            AppTestSupport.waitUntil(() -> suggestions.getChildCount() == 1);
            shadowOf(suggestions).performItemClick(0);
        }
    }

    /** The rows a list shows once it shows any. */
    private static List<String> shownRows(Activity activity, int id) throws Exception {
        ListView list = (ListView) activity.findViewById(id);
        // Rows appear only after the list's data arrives, so reading at once could return an empty
        // list.
        AppTestSupport.waitUntil(() -> list.getChildCount() > 0);
        return rows(list);
    }

    /**
     * Only rows currently laid out as children are read, so an item outside the visible area is
     * left out.
     */
    private static List<String> rows(ViewGroup list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(texts(list.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Joins each view's texts with "|" in the order the ids are given, for example
     * name|location|hours|tips.
     */
    private static String texts(Activity activity, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(texts(activity.findViewById(id)));
        }
        return String.join("|", texts);
    }

    /** Every text under a view, in order, joined by "|". */
    private static String texts(View view) {
        // Both the row and the activity helpers use "|" as the separator here.
        return AppTestSupport.texts(view, "|");
    }
}
