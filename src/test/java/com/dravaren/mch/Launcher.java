package com.dravaren.mch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.net.Socket;
import java.nio.file.Paths;

/**
 * The app's start (README: mvn -B test -Dtest=Launcher): launches SplashScreenActivity as the phone
 * would, follows it to HomeActivity, prints what the home screen shows and saves it as
 * target/home.png. It starts the data server stand-in first when nothing answers on port 80.
 * Its name keeps it out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        try (Socket socket = new Socket("127.0.0.1", 80)) {
            System.out.println("Data server already up on port 80");
        } catch (java.io.IOException down) {
            AppTestSupport.startServer(Paths.get("stubs/data"));
            System.out.println("Started the data server stand-in (stubs/DataServer.java) on port 80");
        }
        AppTestSupport.setOnline(true);

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        HomeActivity home = AppTestSupport.launch(AppTestSupport.nextStarted(splash));
        View progress = home.findViewById(R.id.fragment_news_feed_progress_bar);
        android.support.v7.widget.RecyclerView news = (android.support.v7.widget.RecyclerView) home.findViewById(R.id.fragment_news_feed_recyclerview);
        // Picasso sets each row's image, or its placeholder, a little after the list shows.
        AppTestSupport.waitUntil(() -> progress.getVisibility() == View.GONE && news.getChildCount() > 0
                && news.getChildAt(news.getChildCount() - 1).<ImageView>findViewById(R.id.list_item_news_image).getDrawable() != null);

        System.out.println("Home screen: " + home.getSupportActionBar().getTitle());
        ListView drawer = (ListView) home.findViewById(R.id.activity_home_drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("  drawer: " + drawer.getAdapter().getView(i, null, drawer)
                    .<TextView>findViewById(R.id.list_item_drawer_name).getText());
        }
        for (int i = 0; i < news.getChildCount(); i++) {
            View row = news.getChildAt(i);
            System.out.println("  news: " + row.<TextView>findViewById(R.id.list_item_news_title).getText()
                    + " (" + row.<TextView>findViewById(R.id.list_item_news_author).getText() + ")");
        }

        View screen = home.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }
}
