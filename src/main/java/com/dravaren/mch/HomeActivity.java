/*
 * Builds a screen with a toolbar, a navigation drawer and one fragment container, and swaps the
 * container's fragment when a drawer row is tapped. onCreate reads the section names from a string
 * array and pairs each name with an icon from SECTION_ICONS by index to fill the drawer list. A
 * tap goes to selectItem, which turns the row into a 1-based section number, commits the matching
 * fragment and sets the title through onSectionAttached. The section number is saved in the
 * instance state and read back on re-creation, so the title matches the fragment that is restored.
 */
package com.dravaren.mch;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaren.mch.entities.MenuInfo;
import com.dravaren.mch.fragments.DepartmentsFragment;
import com.dravaren.mch.fragments.LabsFragment;
import com.dravaren.mch.fragments.MapFragment;
import com.dravaren.mch.fragments.NewsFeedFragment;
import com.dravaren.mch.fragments.OpTimesEyeHospitalFragment;
import com.dravaren.mch.fragments.OpTimesMchFragment;
import com.dravaren.mch.fragments.OpTimesSatFragment;
import com.dravaren.mch.fragments.OtherDetailsFragment;
import com.dravaren.mch.fragments.PharmaciesFragment;
import com.dravaren.mch.fragments.RefreshmentFragment;

/**
 * The home screen: a drawer of sections, each shown as a fragment under the toolbar.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Indexed by drawer position, in the same order as the home_sections array. It needs at least
     * as many entries as that array has names, or the loop in onCreate throws
     * ArrayIndexOutOfBoundsException. Its three OP-times rows share one icon.
     */
    private static final int[] SECTION_ICONS = {R.drawable.ic_news, R.drawable.ic_departments,
            R.drawable.ic_op_times, R.drawable.ic_op_times, R.drawable.ic_op_times, R.drawable.ic_labs,
            R.drawable.ic_pharmacies, R.drawable.ic_map, R.drawable.ic_refreshments, R.drawable.ic_others};

    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private String[] sectionNames;
    /**
     * Holds the 1-based section whose title is shown, where 1 is the first drawer row.
     * onSectionAttached updates it, and onSaveInstanceState stores it under "section".
     */
    private int sectionNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.activity_home_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.drawer_open, R.string.drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toolbar's drawer icon match whether the drawer is open or closed right now.
        drawerToggle.syncState();

        sectionNames = getResources().getStringArray(R.array.home_sections);
        MenuInfo[] menuInfos = new MenuInfo[sectionNames.length];
        // Position i gets icon i and name i, so the drawer rows follow the array's order.
        for (int i = 0; i < sectionNames.length; i++) {
            menuInfos[i] = new MenuInfo(SECTION_ICONS[i], sectionNames[i]);
        }
        drawerList = (ListView) findViewById(R.id.activity_home_drawer_list);
        drawerList.setAdapter(new MenuInfoAdapter(this, menuInfos));
        drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectItem(position);
            }
        });

        // On a first launch, row 0 is shown. On re-creation the fragment manager restores the
        // fragment on its own, so only the title is set here; calling selectItem would commit a
        // second, needless replacement.
        if (savedInstanceState == null) {
            selectItem(0);
        } else {
            // A turn re-attaches the shown fragment before the toolbar is set; its section is kept here.
            onSectionAttached(savedInstanceState.getInt("section"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the getInt call in onCreate. Without it, a restored screen would fall
        // back to section 0 and index sectionNames at -1.
        outState.putInt("section", sectionNumber);
    }

    /**
     * Maps a 0-based drawer position to a 1-based section. For example, position 2 gives section 3
     * and OpTimesMchFragment. The local sectionNumber hides the field; the field changes only in
     * onSectionAttached.
     */
    private void selectItem(int position) {
        int sectionNumber = position + 1;
        Fragment fragment;
        switch (sectionNumber) {
            case 1:
                fragment = NewsFeedFragment.newInstance(sectionNumber);
                break;
            case 2:
                fragment = DepartmentsFragment.newInstance(sectionNumber);
                break;
            case 3:
                fragment = OpTimesMchFragment.newInstance(null, null);
                break;
            case 4:
                fragment = OpTimesSatFragment.newInstance(null, null);
                break;
            case 5:
                fragment = OpTimesEyeHospitalFragment.newInstance(null, null);
                break;
            case 6:
                fragment = LabsFragment.newInstance(sectionNumber);
                break;
            case 7:
                fragment = PharmaciesFragment.newInstance(sectionNumber);
                break;
            case 8:
                fragment = MapFragment.newInstance(sectionNumber);
                break;
            case 9:
                fragment = RefreshmentFragment.newInstance(sectionNumber);
                break;
            // Catches section 10, the last icon's row, and any higher position.
            default:
                fragment = OtherDetailsFragment.newInstance(sectionNumber);
                break;
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_home_container, fragment).commit();
        // The OP-times fragments don't report their section, so the title is set here for every one.
        onSectionAttached(sectionNumber);
        // Highlights the tapped row and closes the drawer once the new section is on its way.
        drawerList.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerList);
    }

    /**
     * Takes a 1-based number: 3 picks sectionNames[2]. sectionNames is null until onCreate reads
     * the array, so an earlier call only records the number, and the title is set once onCreate
     * runs.
     */
    public void onSectionAttached(int number) {
        sectionNumber = number;
        if (sectionNames != null) {
            getSupportActionBar().setTitle(sectionNames[number - 1]);
        }
    }

    /**
     * Drawer rows built from list_item_drawer, each holding a name and an icon.
     */
    private static class MenuInfoAdapter extends ArrayAdapter<MenuInfo> {

        MenuInfoAdapter(Context context, MenuInfo[] menuInfos) {
            super(context, R.layout.list_item_drawer, R.id.list_item_drawer_name, menuInfos);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The base class inflates or reuses the row and fills the name view from the item's
            // toString. The next line replaces that text with getMenuName.
            View view = super.getView(position, convertView, parent);
            ((TextView) view.findViewById(R.id.list_item_drawer_name)).setText(getItem(position).getMenuName());
            ((ImageView) view.findViewById(R.id.list_item_drawer_icon)).setImageResource(getItem(position).getIconResourceId());
            return view;
        }
    }
}
