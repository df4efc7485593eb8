/*
 * Checks the news feed on HomeActivity twice. The first time a local HTTP server serves a data
 * folder and the app is set online. The second time the server is stopped and the app is set
 * offline, so the same items must come from what the online load cached. openNews builds a new
 * HomeActivity each time and waits for its list to fill. The server field is stopped after each
 * test, and a test that stops the server itself clears the field so that it is not stopped twice.
 */
package com.dravaren.mch;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;

/** The news feed, from the news server online and from the cache offline. */
@RunWith(RobolectricTestRunner.class)
public class NewsFeedTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.resetSingletons();
        // The first start imports the doctors that the news names.
        AppTestSupport.startOffline();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private RecyclerView openNews() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) home.findViewById(R.id.fragment_news_feed_recyclerview);
        // Both conditions are needed, because the progress bar can be gone before the adapter's
        // rows are laid out.
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.fragment_news_feed_progress_bar).getVisibility() == View.GONE
                && list.getChildCount() > 0);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineTheServersNewsShowsAndIsCachedOfflineTheCacheShowsAndATapOpensAnItem() throws Exception {
        server = AppTestSupport.startServer(Paths.get("stubs/data"));
        AppTestSupport.setOnline(true);

        RecyclerView list = openNews();

        // The served data holds three items, and only the first row's title and author are
        // checked.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Free diabetes screening camp", text(list.getChildAt(0), R.id.list_item_news_title));
        assertEquals("Anil Kumar", text(list.getChildAt(0), R.id.list_item_news_author));

        // With no server left and the app offline, the second openNews can only fill its list from
        // the cache.
        server.stop(0);
        server = null;
        AppTestSupport.setOnline(false);
        list = openNews();

        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Anil Kumar", text(list.getChildAt(0), R.id.list_item_news_author));

        View row = list.getChildAt(1);
        // The tap goes to the centre of the second row as a down and an up 50 ms apart, so the
        // list's own touch handling opens the item.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));

        // The detail activity is started from the activity hosting the list, so its intent is read
        // from there.
        NewsDetailActivity detail = AppTestSupport.launch(AppTestSupport.nextStarted((Activity) list.getContext()));
        assertEquals("New minor operation theatre", detail.getSupportActionBar().getTitle().toString());
        assertEquals("Deepa Thomas", ((TextView) detail.findViewById(R.id.activity_news_detail_author)).getText().toString());
    }

    @Test
    public void anItemByADoctorNotInTheTableShowsAndAReplyWithoutNewsIsReported() throws Exception {
        Path data = folder.getRoot().toPath();
        // A single item whose doctorId, 99, matches none of the imported doctors. Its title must
        // still show.
        Files.write(data.resolve("news.json"), ("{\"data\":[{\"id\":9,\"title\":\"Blood donation drive\","
                + "\"description\":\"<p>Donate at the blood bank.</p>\",\"doctorId\":99}]}").getBytes("UTF-8"));
        server = AppTestSupport.startServer(data);
        AppTestSupport.setOnline(true);

        RecyclerView list = openNews();
        assertEquals("Blood donation drive", text(list.getChildAt(0), R.id.list_item_news_title));

        // The reply becomes an object with no data array. A fresh home must report the failure by
        // toast once its progress bar is gone.
        Files.write(data.resolve("news.json"), "{}".getBytes("UTF-8"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        AppTestSupport.waitUntil(() -> home.findViewById(R.id.fragment_news_feed_progress_bar).getVisibility() == View.GONE);
        assertEquals("News loading failed.", ShadowToast.getTextOfLatestToast());
    }
}
