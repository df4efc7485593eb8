package com.dravaren.mch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravaren.mch.db.DBHelper;
import com.dravaren.mch.db.dao.*;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the tests share: fresh singletons, network on or off, waiting, and starting the app. */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** DBHelper and the DAOs keep the first test's context; each test starts them anew. */
    public static void resetSingletons() throws Exception {
        setStatic(DBHelper.class, "mInstance");
        for (Class<?> dao : new Class<?>[]{ContactDao.class, DaysDao.class, DepartmentsDao.class,
                DoctorsDao.class, FreeMedicineDao.class, HospitalsDao.class, LabCategoriesDao.class,
                LabLocationsDao.class, LabTestsDao.class, LabsDao.class, MedicinesDao.class, NewsDao.class,
                OpTimeTablesDao.class, OthersDao.class, PharmaciesDao.class, RefreshmentsDao.class,
                UnitDoctorsDao.class, UnitsDao.class, WardsDao.class}) {
            setStatic(dao, "instance");
        }
    }

    private static void setStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Starts stubs/DataServer.java (in the default package, so reached by name) on dataDir. */
    public static HttpServer startServer(Path dataDir) throws Exception {
        return (HttpServer) Class.forName("DataServer").getMethod("start", Path.class).invoke(null, dataDir);
    }

    /** Runs the main looper, as the phone would, until done holds; fails after 30 s. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Waits until the activity starts another one, and returns that Intent. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity that the Intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Launches the app offline: the splash imports the bundled data and opens home. */
    public static HomeActivity startOffline() throws Exception {
        setOnline(false);
        ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
        Intent home = nextStarted(splash.get());
        waitForImport();
        return launch(home);
    }

    /**
     * The splash opens home after a fixed delay, which a slow machine can reach before the import
     * ends; the import's last step marks the data downloaded.
     */
    public static void waitForImport() throws InterruptedException {
        waitUntil(() -> RuntimeEnvironment.getApplication()
                .getSharedPreferences("com.dravaren.mch.mch", Context.MODE_PRIVATE).getBoolean("downloaded", false));
    }

    /** The visible, non-empty texts under view, in order, joined by separator. */
    public static String texts(View view, String separator) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        List<String> texts = new ArrayList<>();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String text = texts(((ViewGroup) view).getChildAt(i), separator);
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        return String.join(separator, texts);
    }
}
