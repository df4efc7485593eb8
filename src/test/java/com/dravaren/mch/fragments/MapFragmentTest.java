/*
 * Drives the map screen through HomeActivity with native graphics, so drawing produces real
 * pixels. The test opens the map from the drawer and draws until the PinView is ready. It then
 * searches for a place, picks a suggestion on another floor, and checks the new floor image's
 * size, the floor label and the pin's pixels on the drawn screen. drawUntil draws the window again
 * on each check, because the view's readiness is tested after a draw.
 */
package com.dravaren.mch.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dravaren.mch.AppTestSupport;
import com.dravaren.mch.HomeActivity;
import com.dravaren.mch.R;
import com.dravaren.mch.customeviews.PinView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowViewRootImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @Test
    public void pickingAPlaceOnAnotherFloorShowsThatFloorItsNameAndThePin() throws Exception {
        HomeActivity home = AppTestSupport.startOffline();
        ListView drawer = (ListView) home.findViewById(R.id.activity_home_drawer_list);
        // The click passes an item view built by the adapter for row 7, so the drawer's listener
        // receives a real row.
        drawer.performItemClick(drawer.getAdapter().getView(7, null, drawer), 7, 7);
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.fragment_map_imageView) != null);
        PinView map = (PinView) home.findViewById(R.id.fragment_map_imageView);
        drawUntil(home, map::isReady);
        // The starting floor image is 1250 wide in source units, which tells the later 2800 apart
        // as a change of floor.
        assertEquals(1250, map.getSWidth());

        AutoCompleteTextView search = (AutoCompleteTextView) home.findViewById(R.id.fragment_map_search_box);
        // The phone gives the shown activity's window the focus; Robolectric's setup() does not.
        ((ShadowViewRootImpl) Shadow.extract(home.getWindow().getDecorView().getViewRootImpl())).callWindowFocusChanged(true);
        search.requestFocus();
        search.setText("Ward 1");
        // Once the focus is set up, setting the text is enough, and the wait ends when the
        // suggestion popup shows.
        AppTestSupport.waitUntil(search::isPopupShowing);
        ListAdapter suggestions = search.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < suggestions.getCount(); i++) {
            names.add(suggestions.getItem(i).toString());
        }
        // Suggestions keep the adapter's order, not alphabetical order, and include every name
        // containing "Ward 1", such as Ward 10 and Ward 19.
        assertEquals(Arrays.asList("Ward 14 - Mch", "Ward 15 - Mch", "Ward 17 - Mch", "Ward 18 - Mch",
                "Ward 19 - Mch", "Ward 16 & 17 - MCH", "Ward 12 - MCH", "Ward 11 - MCH", "Ward 10 - MCH",
                "Ward 1 - MCH", "Ward 18 & W 19 - MCH", "Ward 15 - MCH", "Ward 14 - MCH",
                "Ward 1 & Ward 2 - SAT", "Ward 11 & W 12 - SAT", "Ward 17 P.Surg POST OP Ward - SAT",
                "Ward 18 P.Neuro/P.Nephro Ward - SAT"), names);

        ListView dropDown = ShadowListPopupWindow.getLatestListPopupWindow().getListView();
        int ward14 = names.indexOf("Ward 14 - Mch");
        dropDown.performItemClick(suggestions.getView(ward14, null, dropDown), ward14, ward14);
        // The new floor's image loads after the pick, so the screen is drawn until the view is
        // ready again, and that last drawing is kept for the pixel checks.
        Bitmap screen = drawUntil(home, map::isReady);

        assertEquals(2800, map.getSWidth());
        assertEquals(850, map.getSHeight());
        assertEquals("MCH Second Floor",
                ((TextView) home.findViewById(R.id.fragment_map_floor_detail_text)).getText().toString());
        // The place's source point is mapped to view coordinates and then offset by the map's
        // position in the window, since the bitmap covers the whole decor view.
        PointF tip = map.sourceToViewCoord(555, 663);
        int[] at = new int[2];
        map.getLocationInWindow(at);
        int x = at[0] + Math.round(tip.x);
        int y = at[1] + Math.round(tip.y);
        // The pin's tip is on the place: its red is just above the point and not below it.
        int red = Color.rgb(0xd3, 0x2f, 0x2f);
        // Checking four pixels on either side of the tip shows which side the pin's body is on.
        assertEquals(red, screen.getPixel(x, y - 4));
        assertNotEquals(red, screen.getPixel(x, y + 4));
    }

    /** Draws the screen, as the phone would, until done holds; returns the last drawing. */
    private static Bitmap drawUntil(Activity activity, BooleanSupplier done) throws Exception {
        View decor = activity.getWindow().getDecorView();
        // A one-element array lets the lambda replace the bitmap on each try while the method
        // still returns the last one.
        Bitmap[] screen = new Bitmap[1];
        AppTestSupport.waitUntil(() -> {
            // Each try makes a new bitmap sized to the decor at that moment, so it follows any
            // change in layout between tries.
            screen[0] = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(screen[0]));
            return done.getAsBoolean();
        });
        return screen[0];
    }
}
