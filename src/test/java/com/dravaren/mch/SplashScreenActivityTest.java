/*
 * Tests the first-start import that SplashScreenActivity runs with the app offline. It checks that
 * the import fills the hospital, lab and pharmacy tables and starts HomeActivity, that a malformed
 * bundled file shows an error toast and the retry button, and that an import stopped before its
 * inserts is done again by the next start. BrokenAssetSplash overrides loadJSONFromAsset so that
 * one broken file goes through the activity's real flow.
 */
package com.dravaren.mch;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dravaren.mch.db.dao.HospitalsDao;
import com.dravaren.mch.db.dao.LabsDao;
import com.dravaren.mch.db.dao.PharmaciesDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        // With the app offline, the counts below come from the bundled assets.
        AppTestSupport.setOnline(false);
    }

    @Test
    public void firstStartImportsTheBundledDataAndOpensHome() throws Exception {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = AppTestSupport.nextStarted(splash);
        // The intent to open home can be started before the import finishes, so the tables are
        // read only after waiting for the import.
        AppTestSupport.waitForImport();

        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, HospitalsDao.getInstance(splash).getHospitals().size());
        assertFalse(LabsDao.getInstance(splash).getAllLabs().isEmpty());
        assertFalse(PharmaciesDao.getInstance(splash).getAllPharmacies().isEmpty());
    }

    /** A splash whose bundled hospitals file is broken. */
    public static class BrokenAssetSplash extends SplashScreenActivity {
        @Override
        public String loadJSONFromAsset(String filename) {
            // The array is left unclosed, so only hospitals.json fails to parse and every other
            // asset loads through the parent method.
            return filename.equals("hospitals.json") ? "{\"data\": [" : super.loadJSONFromAsset(filename);
        }
    }

    @Test
    public void aMalformedAssetShowsTheToastAndTheRetryButton() throws Exception {
        BrokenAssetSplash splash = Robolectric.buildActivity(BrokenAssetSplash.class).setup().get();

        // Only the start of the toast is fixed, so the rest of its text may vary.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Exception occured while parsing local json"));
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_retry_button).getVisibility());
        assertEquals("Initialising failed. Please try again.",
                ((TextView) splash.findViewById(R.id.activity_splash_loading_text)).getText().toString());
    }

    @Test
    public void anImportCutShortIsDoneAgainOnTheNextStart() throws Exception {
        // The first start is stopped before its inserts run, as when the app is killed.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        // With the paused executor, the import's AsyncTask is queued but never run, so none of its
        // inserts happen.
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Restoring the default executor lets the second start run its import, while the first
        // task stays queued in the paused executor.
        ShadowPausedAsyncTask.overrideExecutor(null);
        // Resetting the singletons makes the second start behave like a fresh process after a
        // kill.
        AppTestSupport.resetSingletons();

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AppTestSupport.nextStarted(splash);
        // Three hospitals after the second start shows the cut-short import was not recorded as
        // done.
        assertEquals(3, HospitalsDao.getInstance(splash).getHospitals().size());
    }
}
