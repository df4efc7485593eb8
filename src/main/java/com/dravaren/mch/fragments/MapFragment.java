/*
 * Shows floor-plan images from the app's assets in a zoomable view, and lets the user search a
 * fixed list of named locations to jump to one. onCreateView builds the location list and the
 * floor-label table, shows a starting image, and connects an auto-complete box whose adapter draws
 * on that list. Picking a suggestion sets the floor label and calls loadMap. loadMap swaps in that
 * location's image only when it differs from the one recorded in loadedMapLocation, then places a
 * pin and, if the view is ready, zooms to it. The host must be a HomeActivity, because onAttach
 * casts to it and reports the section number that newInstance stored.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.adapters.MapLocationSearchAdapter;
import com.dravaren.mch.customeviews.PinView;
import com.dravaren.mch.entities.MapPointer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * @desc- This fragment is used for showing the image of map
 * Use the {@link MapFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class MapFragment extends Fragment {

    /**
     * Log tag, used by the item-click handler when loading a map throws.
     */
    private static final String TAG = MapFragment.class.getSimpleName();
    /**
     * Bundle key shared by two methods: newInstance stores the section number under it, and
     * onAttach reads it back for the host activity.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    /**
     * Asset file names of the floor images. Each one is passed to ImageSource.asset, used as a key
     * in floorDetailsMap and used as the image location of MapPointer entries, so a single string
     * must match across all three uses.
     */
    private static final String MAP_LOCATION_MCH_THIRD = "mch_third.png";
    private static final String MAP_LOCATION_MCH_SECOND_1 = "mch_secnd_1.jpg";
    private static final String MAP_LOCATION_MCH_GROUND_1 = "mch_grnd_1.jpg";
    private static final String MAP_LOCATION_MCH_FIRST = "mch_1st.png";
    private static final String MAP_LOCATION_SATH = "sath.jpg";
    private static final String MAP_LOCATION_SAT_A11 = "sat_a11.jpg";
    private static final String MAP_LOCATION_SAT_A212 = "sat_a212.jpg";
    private static final String MAP_LOCATION_SAT_A31 = "sat_a31.jpg";
    private static final String MAP_LOCATION_SAT_B012 = "sat_b012.jpg";
    private static final String MAP_LOCATION_SAT_B112 = "sat_b112.jpg";
    private static final String MAP_LOCATION_SAT_B212 = "sat_b212.jpg";
    /**
     * loadMap compares image names ignoring case, but floorDetailsMap lookups are exact. Pointer
     * entries therefore have to use this constant as written for the floor label to be found.
     */
    private static final String MAP_LOCATION_SAT_GOLDEN_BLOCK = "SAT_GOLDEN_BLOCK.png";

    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    // TODO: Rename and change types of parameters
    private String mParam1;
    private String mParam2;
    /**
     * Every searchable location, rebuilt by initMapPointers on each onCreateView and handed to the
     * search adapter.
     */
    private ArrayList<MapPointer> mapPointers;
    /**
     * Adapter behind the search box. The click handler asks it, not mapPointers, for the item at a
     * position, because click positions refer to the items the adapter currently shows.
     */
    private MapLocationSearchAdapter mapLocationSearchAdapter;
    private AutoCompleteTextView searchAutoCompleteTextView;
    /**
     * Asset name of the image on screen. Only initImage sets it, and loadMap compares against it
     * to avoid reloading the same image.
     */
    private String loadedMapLocation;
    /**
     * Found under the same view id that initImage looks up. loadMap uses it to set the pin, the
     * pan limit and the zoom animation.
     */
    private PinView pinView;
    private TextView floorDetailsTv;
    /**
     * Maps each asset file name to the floor label shown in floorDetailsTv. It is created once
     * with the fragment and refilled by initFloorDetails on every onCreateView; repeated puts just
     * overwrite the same keys with the same values.
     */
    private Map<String, String> floorDetailsMap = new HashMap<>();

    /**
     * Host activity, set in onAttach and cleared in onDetach, so it is null whenever the fragment
     * is detached.
     */
    private HomeActivity homeActivity;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param sectionNumber Parameter 1.
     * @return A new instance of fragment MapFragment.
     */
    // TODO: Rename and change types and number of parameters
    public static MapFragment newInstance(int sectionNumber) {
        // Stores the section number in the arguments bundle rather than a field. The framework
        // keeps arguments when it re-creates the fragment, so onAttach can still read the number.
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, so any startup data
     * has to travel in the arguments bundle set by newInstance.
     */
    public MapFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getString returns null for a key that was never put, so either field stays null
        // when its argument is absent.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Both tables are filled before the adapter and the click handler below read them.
        initMapPointers();
        initFloorDetails();
        pinView = (PinView) view.findViewById(R.id.fragment_map_imageView);
        searchAutoCompleteTextView = (AutoCompleteTextView) view.findViewById(R.id.fragment_map_search_box);
        floorDetailsTv = (TextView) view.findViewById(R.id.fragment_map_floor_detail_text);
        // Shows the starting image and records its name in loadedMapLocation, which loadMap
        // compares against on the first selection.
        initImage(view, MAP_LOCATION_MCH_FIRST);
        // simple_list_item_1 is the platform's one-line row layout, used for each suggestion; the
        // adapter receives the list built above.
        mapLocationSearchAdapter = new MapLocationSearchAdapter(getActivity(), android.R.layout.simple_list_item_1, mapPointers);
        searchAutoCompleteTextView.setAdapter(mapLocationSearchAdapter);

        // Suggestions appear only after the user has typed at least two characters.
        searchAutoCompleteTextView.setThreshold(2);

        searchAutoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any exception while handling a selection is logged and swallowed, so a failed
                // selection does not crash the fragment.
                try {
                    // Closes the soft keyboard before the label and map change.
                    hideKeyboard();
                    // Looks up the floor label by the selected item's asset name. Every image name
                    // used in initMapPointers has an entry. A missing key would return null, which
                    // TextView displays as empty text.
                    floorDetailsTv.setText(floorDetailsMap.get(mapLocationSearchAdapter.getItem(position).getImageLocation()));
                    loadMap(mapLocationSearchAdapter.getItem(position));
                } catch (Exception e) {
                    Log.e(TAG, "Exception occured while loading map ", e);
                }
            }
        });
        return view;
    }

    /**
     * method to load the image
     *
     * @param view:      layout view
     * @param imagePath: location of image
     */
    private void initImage(View view, String imagePath) {
        // Finds the image view under the given root; loadMap passes getView() here. setImage
        // starts loading the asset named imagePath from the app's assets folder.
        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) view.findViewById(R.id.fragment_map_imageView);
        imageView.setImage(ImageSource.asset(imagePath));

        // Recorded so that loadMap can tell which image is on screen without asking the view.
        loadedMapLocation = imagePath;
    }

    /**
     * Method which loads the map pointers
     */
    private void initMapPointers() {
        // A fresh list on each call, so running onCreateView again does not append a second copy.
        // Each entry holds a display name, an x and y, and the asset name of the image it belongs
        // to. loadMap passes x and y as source-image coordinates to setPin and
        // animateScaleAndCenter, so they must be measured in pixels of that image. For example,
        // "Ward 14 - Mch" sits at (555, 663) on mch_secnd_1.jpg.
        mapPointers = new ArrayList<>();
        mapPointers.add(new MapPointer("Ward 24 - Mch ", 291, 90, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("Ward 25 - Mch", 380, 90, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("ID Ward - Mch", 282, 128, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("Burns ICU - Mch", 366, 128, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("HSQ Males - Mch", 72, 267, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("Ward 9 (Skin) - Mch", 79, 367, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("Ramp - Mch", 140, 491, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("C Block - Sath", 96, 96, MAP_LOCATION_SATH));
        mapPointers.add(new MapPointer("A Block - Sath", 290, 290, MAP_LOCATION_SATH));
        mapPointers.add(new MapPointer("B Block - Sath", 490, 75, MAP_LOCATION_SATH));
        mapPointers.add(new MapPointer("Golden Jubilee Block - Sath", 700, 225, MAP_LOCATION_SATH));
        mapPointers.add(new MapPointer("Ward 14 - Mch", 555, 663, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 15 - Mch", 177, 645, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 17 - Mch", 1079, 660, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 5 - Mch", 1983, 675, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 18 - Mch", 1233, 60, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 19 - Mch", 1332, 60, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 22 - Mch", 2676, 150, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 6 - Mch", 2214, 370, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 20 - Mch", 1155, 320, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 8 - Mch", 870, 282, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 6 - Mch", 2214, 370, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 23 - Mch", 351, 321, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ortho ICU - Mch", 537, 321, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Pead Ortho - Mch", 537, 321, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("OTA & Dept of Anaesthiology - Mch", 1533, 339, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Neuro-Surg ICU - Mch", 804, 672, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("SICU,CICU - MCH", 346, 456, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 16 & 17 - MCH", 557, 94, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Paywards - MCH", 910, 115, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Dhanwanthiri Lab - MCH", 514, 147, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("HDS - MCH", 533, 169, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("ACR Counter - MCH", 892, 173, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 12 - MCH", 58, 264, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("RT HOD - MCH", 205, 305, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 4 - MCH", 398, 248, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Medical Records - MCH", 534, 254, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("OT-B & Changing Rooms - MCH", 705, 280, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 2 - MCH", 998, 264, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("MICU - MCH", 994, 314, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Cardilology Dept - MCH", 1183, 243, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("ECG - MCH", 1141, 324, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 11 - MCH", 58, 386, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Dept RT - MCH", 137, 392, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Dept Psychiatry - MCH", 211, 380, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 10 - MCH", 270, 400, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Medicine PG Seminar Room - MCH", 340, 400, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Karunya Dialysis Centre - MCH", 423, 373, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Hematology - MCH", 416, 416, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 3 - MCH", 535, 389, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Unit Chief Rooms - MCH", 588, 369, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Medicine LH - MCH", 709, 422, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("HOD - MCH", 756, 421, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Med Office - MCH", 808, 424, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Ward 1 - MCH", 878, 392, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Cardiac ICU - MCH", 956, 382, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Stairs to Second Floor - MCH", 1038, 375, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Medical Paywards - MCH", 1125, 418, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("Entry Lobby - MCH", 641, 486, MAP_LOCATION_MCH_FIRST));
        mapPointers.add(new MapPointer("EOT - MCH", 116, 249, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Oncology RT/OP - MCH", 404, 179, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Entry to RD Lecture Hall - MCH", 572, 203, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Surgical Transit Wards (Male & female) - MCH", 264, 347, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Radio Diagnosois Dept & HOD Office - MCH", 556, 403, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Medicine Obsevation (males) - MCH", 708, 357, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Medicine Observation (Females)- MCH", 944, 957, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Injection Room - MCH", 780, 525, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Pharmacy - MCH", 914, 525, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Casualty ICU - MCH", 790, 713, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("HS Room - MCH", 910, 667, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Medicine Casualty - MCH", 892, 789, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("ECG, GRBS - MCH", 984, 803, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Blood Collection - MCH", 1068, 758, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Digital X-RAY - MCH", 1186, 333, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("X-Ray - MCH", 1234, 539, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Nurses Station - MCH", 1228, 677, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Police Aid Post - MCH", 1366, 735, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Casualty Ticket & IP book Coounter - MCH", 1364, 793, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("OMFS, ENT Surgery Casualty - MCH", 1400, 327, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Ortho Casualty - MCH", 1636, 436, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("IRCU - MCH", 1966, 203, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("RSBY - MCH", 1940, 329, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Xerox Shop - MCH", 210, 480, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Ultra Sound Scan - MCH", 2200, 357, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Nursing Spdt Office - MCH", 2300, 367, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Fever Ward - MCH", 2500, 250, MAP_LOCATION_MCH_GROUND_1));
        mapPointers.add(new MapPointer("Ward 18 & W 19 - MCH", 1270, 70, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 23, Ortho ICU - MCH", 437, 293, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 8, Ortho Lecture Hall - MCH", 860, 320, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Plastic Surgery Dept - MCH", 750, 410, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("HSQ Female - MCH", 1140, 250, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Prison Cell - MCH", 1350, 260, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 20- MCH", 1163, 329, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ortho Office - MCH", 1175, 377, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("OT A & Dept Of Anaesthiology - MCH", 1541, 333, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 15 - MCH", 185, 660, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 14 - MCH", 550, 670, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Neuro Surgical ICU - MCH", 800, 675, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 7 - MCH", 1111, 666, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Unit Chiefs - MCH", 1327, 609, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("AAC - MCH", 1630, 600, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Dicharge Station - MCH", 1575, 790, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Surg Lib - MCH", 1775, 615, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Susrutha Hall - MCH", 1665, 813, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 5 - MCH", 1995, 681, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("CVTS ICU- MCH", 2145, 739, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 6 - MCH", 2223, 351, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Surg PG Lib, Exam Hall- MCH", 2280, 260, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("HOD, Surg Office, Surgeons Chamber - MCH", 2265, 471, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 22 - MCH", 2663, 151, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Chicken Pox, Measles Room - MCH", 2546, 219, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Isolation ICU", 2568, 295, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("PEID Cell - MCH", 2754, 276, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Surgery HS Room - MCH", 2569, 427, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Endoscopy Room - MCH", 2755, 388, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Students Room & Govt Surgical Payward - MCH", 2540, 680, MAP_LOCATION_MCH_SECOND_1));
        mapPointers.add(new MapPointer("Ward 24 & 25 - MCH", 329, 100, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("HSQ Males - MCH", 77, 277, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("Ward 9 (Skin) - MCH", 146, 360, MAP_LOCATION_MCH_THIRD));
        mapPointers.add(new MapPointer("Semi ICU - SAT", 390, 360, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Ward 4 - SAT", 157, 637, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Isolation Ward - SAT", 600, 600, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Ward 3 - SAT", 1085, 615, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Tele Exchange - SAT", 1745, 141, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Recreation Hall - SAT", 1543, 560, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Casualty ticket Counter - SAT", 1927, 145, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Peadiatric Observation Rooms - SAT", 1835, 520, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Sisters Room - SAT", 2125, 147, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Bystanders Room - SAT", 2211, 147, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Gynaec Casualty - SAT", 2323, 150, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Peadiatric Casualty - SAT", 2150, 490, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Gynaec OP - SAT", 2260, 490, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("NST ROOM - SAT", 2345, 500, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("SLR - SAT", 2585, 471, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("MITU - SAT", 2467, 613, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Measles Room, Psychiatry Room - SAT", 2669, 155, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Ward 1 & Ward 2 - SAT", 2769, 635, MAP_LOCATION_SAT_A11));
        mapPointers.add(new MapPointer("Vesicular Mole Room - SAT", 217, 271, MAP_LOCATION_SAT_A31));
        mapPointers.add(new MapPointer("Ectopic Room - SAT", 537, 269, MAP_LOCATION_SAT_A31));
        mapPointers.add(new MapPointer("O & G Office - SAT", 1313, 275, MAP_LOCATION_SAT_A31));
        mapPointers.add(new MapPointer("Ward 11 & W 12 - SAT", 227, 691, MAP_LOCATION_SAT_A31));
        mapPointers.add(new MapPointer("W 9 & W 10 - SAT", 2041, 517, MAP_LOCATION_SAT_A31));
        mapPointers.add(new MapPointer("Exam Hall - SAT", 2550, 390, MAP_LOCATION_SAT_A31));
        mapPointers.add(new MapPointer("Ward 8 - SAT", 159, 595, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("Ward 6 & Ward 7 - SAT", 913, 617, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("Ward 5 - SAT", 1657, 609, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("PPS/Endoscopy - SAT", 2211, 135, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("Stage 2 LR - SAT", 2155, 605, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("USG - SAT", 2373, 389, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("EOT - SAT", 2325, 785, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("NST - SAT", 2493, 391, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("Stage 1 LR - SAT", 2657, 583, MAP_LOCATION_SAT_A212));
        mapPointers.add(new MapPointer("PAED OP , Endocrine OP - SAT", 465, 331, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Fever OP - SAT", 677, 397, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Pharmacy - SAT", 903, 385, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Blood Collection - SAT", 1089, 429, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("PAED RMO - SAT", 1395, 353, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("PAED Surgery EOT - SAT", 1619, 377, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("RSBY/CHIS/Thalolam - SAT", 1861, 357, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("MTP Theatre - SAT", 2091, 351, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("ECG - SAT", 1411, 851, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Gynaec OP - SAT", 1623, 871, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Block Lift - SAT", 1857, 851, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("OBS OP, Jyothis - SAT", 2095, 875, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("SNEHA LAB - SAT", 2437, 860, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("OP LAB - SAT", 2601, 857, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Counselling - SAT", 2751, 869, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("PAED Casualty - SAT", 3169, 859, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Fever Clinic - SAT", 3351, 857, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("X Ray - SAT", 3553, 861, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("C Block Lift - SAT", 3743, 865, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Ultra Sound - SAT", 3899, 869, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("ICMR/HRRC/OPD - SAT", 2603, 400, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("GYNAEC Casualty - SAT", 2900, 260, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("NEB Room - SAT", 2900, 391, MAP_LOCATION_SAT_B012));
        mapPointers.add(new MapPointer("Ward 17 P.Surg POST OP Ward - SAT", 231, 275, MAP_LOCATION_SAT_B112));
        mapPointers.add(new MapPointer("Ward 18 P.Neuro/P.Nephro Ward - SAT", 315, 581, MAP_LOCATION_SAT_B112));
        mapPointers.add(new MapPointer("P.Surg Premedication Room - SAT", 933, 750, MAP_LOCATION_SAT_B112));
        mapPointers.add(new MapPointer("PAED Surg & ONG Theatre Complex - SAT", 1573, 435, MAP_LOCATION_SAT_B112));
        mapPointers.add(new MapPointer("POST OP Ward Observation Room - SAT", 2171, 691, MAP_LOCATION_SAT_B112));
        mapPointers.add(new MapPointer("OBN - SAT", 140, 200, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("OMANA MATHEW HALL - SAT", 473, 247, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("PAED Office- SAT", 803, 237, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("PAED HOD", 961, 671, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("PAED Staff Room - SAT", 1295, 687, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("P.CARDIO Dept", 1619, 719, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("Micro Lab - SAT", 1773, 775, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("P.Neuro - SAT", 2389, 677, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("ASpiration - SAT", 2777, 685, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("Biochem LAB - SAT", 1749, 261, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("Anaesth Dept. - SAT", 1965, 257, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("Hemato LAB - SAT", 2157, 250, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("IP Smear - SAT", 2375, 253, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("Cytology Lab - SAT", 2617, 267, MAP_LOCATION_SAT_B212));
        mapPointers.add(new MapPointer("Fertility Clinic (2nd Floor) - SAT", 370, 103, MAP_LOCATION_SAT_GOLDEN_BLOCK));
        mapPointers.add(new MapPointer("IBN (1st Floor) - SAT", 480, 242, MAP_LOCATION_SAT_GOLDEN_BLOCK));
        mapPointers.add(new MapPointer("Sathees Lab (Ground Floor) - SAT", 313, 330, MAP_LOCATION_SAT_GOLDEN_BLOCK));
        mapPointers.add(new MapPointer("Pediatric Surgery OP - SAT", 334, 427, MAP_LOCATION_SAT_GOLDEN_BLOCK));
        mapPointers.add(new MapPointer("Pediatric Cardilology (2nd Floor) - SAT", 830, 107, MAP_LOCATION_SAT_GOLDEN_BLOCK));
        mapPointers.add(new MapPointer("PICU (1st Floor) - SAT", 805, 257, MAP_LOCATION_SAT_GOLDEN_BLOCK));
        mapPointers.add(new MapPointer("SUT Supt Office (Ground Floor) - SAT", 810, 410, MAP_LOCATION_SAT_GOLDEN_BLOCK));
        mapPointers.add(new MapPointer("A Block - SAT", 313, 303, MAP_LOCATION_SATH));
        mapPointers.add(new MapPointer("B Block - SAT", 460, 75, MAP_LOCATION_SATH));
        mapPointers.add(new MapPointer("C Block - SAT", 96, 84, MAP_LOCATION_SATH));
        mapPointers.add(new MapPointer("Golden Jubilee Block - SAT", 699, 240, MAP_LOCATION_SATH));
    }

    /**
     * Initialize the floor full name mapping
     */
    private void initFloorDetails() {
        // Keys are the same constants used in initMapPointers, so every pointer's image has a
        // label. The label strings are shown unchanged in floorDetailsTv.
        floorDetailsMap.put(MAP_LOCATION_MCH_FIRST, "MCH first floor");
        floorDetailsMap.put(MAP_LOCATION_MCH_GROUND_1, "MCH ground Floor");
        floorDetailsMap.put(MAP_LOCATION_MCH_SECOND_1, "MCH Second Floor");
        floorDetailsMap.put(MAP_LOCATION_MCH_THIRD, "MCH third Floor");
        floorDetailsMap.put(MAP_LOCATION_SAT_A11, "SAT GROUND FLOOR FRONT SIDE");
        floorDetailsMap.put(MAP_LOCATION_SAT_A212, "SAT 1ST FLOOR FRONT SIDE");
        floorDetailsMap.put(MAP_LOCATION_SAT_A31, "SAT 2ND FLOOR FRONT SIDE");
        floorDetailsMap.put(MAP_LOCATION_SAT_B012, "SAT GROUND FLOOR BACK SIDE");
        floorDetailsMap.put(MAP_LOCATION_SAT_B112, "SAT 1ST FLOOR BACK SIDE");
        floorDetailsMap.put(MAP_LOCATION_SAT_B212, "SAT 2ND FLOOR BACK SIDE");
        floorDetailsMap.put(MAP_LOCATION_SAT_GOLDEN_BLOCK, "SAT Golden Block");
        floorDetailsMap.put(MAP_LOCATION_SATH, "SATH");
    }


    /**
     * This method sets the image with specific position as well
     *
     * @param mapPointer object which have all details
     */
    private void loadMap(MapPointer mapPointer) {

        // Reloads only when the image changes. Selecting another location on the image already
        // shown keeps that image and just moves the pin. The comparison ignores case.
        // loadedMapLocation is non-null here because onCreateView set it before any click could
        // arrive.
        if (!loadedMapLocation.equalsIgnoreCase(mapPointer.getImageLocation())) {
            // getView() returns the root created in onCreateView, where initImage finds the image
            // view again and records the new name.
            initImage(getView(), mapPointer.getImageLocation());
        }

        // The "outside" pan limit lets the image be panned until its edge reaches the screen edge,
        // so pins near a border can still be brought toward the centre.
        pinView.setPanLimit(SubsamplingScaleImageView.PAN_LIMIT_OUTSIDE);
        // x and y are coordinates in the image's own pixels, not screen positions.
        PointF point = new PointF(mapPointer.getPointX(), mapPointer.getPointY());
        pinView.setPin(point);
        // Scale and centre can be animated only once the view knows the image's size. Right after
        // a new setImage that may not yet be true; in that case only the pin is set and no zoom
        // runs.
        if (pinView.isReady()) {
            Random r = new Random();
            float min = pinView.getMinScale();
            // Picks a zoom in the range from minScale up to, but not including, twice minScale,
            // because nextFloat returns a value in [0, 1). With a min of 0.5 and a draw of 0.4,
            // the scale is 0.5 + 0.2 = 0.7. Each selection can therefore zoom by a different
            // amount.
            float scale = min + (r.nextFloat() * min);
            // Brings the chosen point to the centre while zooming, over 750 milliseconds.
            pinView.animateScaleAndCenter(scale, point)
                    .withDuration(750)
                    .start();
        }
    }

    // TODO: Rename method, update argument and hook method into UI event
    public void onButtonPressed(Uri uri) {
        if (homeActivity != null) {

        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast throws for any host that is not a HomeActivity. That exception is rethrown
            // with the activity's toString in the message.
            homeActivity = (HomeActivity) activity;
            // Reads the section number stored by newInstance. getArguments() must be non-null
            // here, so the fragment has to be created through newInstance.
            homeActivity.onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference means the fragment holds no activity after detach, and the null
        // check in onButtonPressed then sees null.
        homeActivity = null;
    }

    /**
     * method which is used to hide keyboard
     */
    private void hideKeyboard() {

        // Uses whichever view in the activity currently has focus. If nothing has focus there is
        // no window token to pass, and the keyboard is left as it is.
        View view = getActivity().getCurrentFocus();

        if (view != null) {

            InputMethodManager inputManager = (InputMethodManager) getActivity()
                    .getSystemService(
                            Context.INPUT_METHOD_SERVICE);

            // HIDE_NOT_ALWAYS asks the input method to hide unless the keyboard was explicitly
            // forced open.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        // TODO: Update argument type and name
        void onFragmentInteraction(Uri uri);
    }

}
