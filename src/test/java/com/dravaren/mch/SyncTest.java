/*
 * Exercises the sync that SplashScreenActivity runs when online, against a local HTTP server that
 * serves the JSON files in a folder. importedTwoDaysAgo prepares what a later start finds: the
 * bundled import done offline, and a saved lastUpdatedTime two days back. Each test then launches
 * the splash online and checks which activity it starts and what the unit, lab-test, medicine and
 * hospital tables hold. Varying the served folder decides whether newer data exists, is partly
 * missing or cannot be reached at all.
 */
package com.dravaren.mch;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dravaren.mch.db.dao.HospitalsDao;
import com.dravaren.mch.db.dao.LabTestsDao;
import com.dravaren.mch.db.dao.MedicinesDao;
import com.dravaren.mch.db.dao.UnitsDao;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.attribute.FileTime;

import static org.junit.Assert.assertEquals;

/** The daily sync from the data server (its stand-in, stubs/DataServer.java). */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private SplashScreenActivity launchOnline() {
        // The online flag is set before the activity is built, so it is already in place when
        // setup() starts the splash.
        AppTestSupport.setOnline(true);
        return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
    }

    /** The bundled data is in, and the last sync was two days ago. */
    private void importedTwoDaysAgo() throws Exception {
        AppTestSupport.startOffline();
        // A second reset follows the offline import, so the online launch after it starts from
        // reset singletons.
        AppTestSupport.resetSingletons();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        app.getSharedPreferences("com.dravaren.mch.mch", Context.MODE_PRIVATE).edit()
                .putLong("lastUpdatedTime", System.currentTimeMillis() - 2 * 24 * 3600 * 1000L).commit();
    }

    @Test
    public void firstStartReplacesTheBundledDataWithTheServersNewerData() throws Exception {
        server = AppTestSupport.startServer(Paths.get("stubs/data"));
        SplashScreenActivity splash = launchOnline();

        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(splash).getComponent().getClassName());
        // The bundled data's import can open home first; the server's data then follows into the tables.
        AppTestSupport.waitUntil(() -> "Ward 7".equals(UnitsDao.getInstance(splash).getUnits(1).getMaleWard())
                && LabTestsDao.getInstance(splash).getTest(1, "VITAMIN D") != null
                && MedicinesDao.getInstance(splash).getMedicines(1).stream().anyMatch(m -> m.getName().equals("Cetirizine")));
    }

    @Test
    public void aLaterSyncWithNothingNewerOpensHome() throws Exception {
        importedTwoDaysAgo();
        Path data = folder.newFolder("data").toPath();
        // Only these three files are served, each with an old modification time, so the server has
        // nothing newer to offer.
        for (String name : new String[]{"hospitals.json", "labs.json", "sponsorships.json"}) {
            Path copy = Files.copy(Paths.get("stubs/data", name), data.resolve(name));
            // Older than the bundled updates.json's times.
            Files.setLastModifiedTime(copy, FileTime.fromMillis(1748736000000L));
        }
        server = AppTestSupport.startServer(data);
        SplashScreenActivity splash = launchOnline();

        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(splash).getComponent().getClassName());
        // "Ward 5" is the bundled value, while the server's folder gives "Ward 7" in the first
        // test, so the unchanged ward shows that nothing was replaced.
        assertEquals("Ward 5", UnitsDao.getInstance(splash).getUnits(1).getMaleWard());
    }

    @Test
    public void aFailedSyncOffersRetryWhichReimportsTheBundledData() throws Exception {
        importedTwoDaysAgo();
        // No server is started, so the online sync reaches nothing and fails.
        SplashScreenActivity splash = launchOnline();
        View retry = splash.findViewById(R.id.activity_splash_retry_button);
        AppTestSupport.waitUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Initialising failed. Please try again.",
                ((TextView) splash.findViewById(R.id.activity_splash_loading_text)).getText().toString());
        // Emptying the hospitals before the retry means that the count of three checked afterwards
        // can only come from a fresh import of the bundled data.
        HospitalsDao.getInstance(splash).deleteAll();

        retry.performClick();

        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(splash).getComponent().getClassName());
        assertEquals(3, HospitalsDao.getInstance(splash).getHospitals().size());
    }

    @Test
    public void aFailedLabsDownloadStillOpensHomeWithTheOtherNewData() throws Exception {
        importedTwoDaysAgo();
        Path data = folder.newFolder("data").toPath();
        // Hospitals and sponsorships are served as in the full folder, and labs.json is set up
        // below so that it cannot be sent.
        Files.copy(Paths.get("stubs/data/hospitals.json"), data.resolve("hospitals.json"));
        Files.copy(Paths.get("stubs/data/sponsorships.json"), data.resolve("sponsorships.json"));
        // Listed as updated, but the server can't send it.
        Files.createDirectory(data.resolve("labs.json"));
        server = AppTestSupport.startServer(data);
        SplashScreenActivity splash = launchOnline();

        assertEquals(HomeActivity.class.getName(), AppTestSupport.nextStarted(splash).getComponent().getClassName());
        // "Ward 7" comes from the server's data, so the other downloads were applied even though
        // labs.json failed.
        assertEquals("Ward 7", UnitsDao.getInstance(splash).getUnits(1).getMaleWard());
    }
}
