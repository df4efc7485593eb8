/*
 * Shows one NewsModel taken from the intent. Its title goes on the toolbar, its author into a text
 * view and its description as HTML into a WebView, and Picasso loads its image with a fallback
 * drawable. The toolbar's up arrow acts like the back button.
 */
package com.dravaren.mch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravaren.mch.constants.IntentContants;
import com.dravaren.mch.db.models.NewsModel;
import com.squareup.picasso.Picasso;

/**
 * Shows one news item from the "news" extra: title, author, image and the HTML description.
 */
public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        // The intent must carry this extra. Otherwise news is null and the next use, getTitle,
        // throws.
        NewsModel news = (NewsModel) getIntent().getSerializableExtra(IntentContants.INTENT_NEWS);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(news.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ((TextView) findViewById(R.id.activity_news_detail_author)).setText(news.getAuthor());
        WebView webView = (WebView) findViewById(R.id.activity_news_detail_description);
        // With a WebViewClient set, links that are tapped load inside this WebView and are not
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
        // The charset is given in the MIME type so that non-ASCII text in the HTML is decoded as
        // UTF-8.
        webView.loadData(news.getDescription(), "text/html; charset=UTF-8", null);
        ImageView imageView = (ImageView) findViewById(R.id.activity_news_detail_image);
        // fit() waits until the ImageView has been measured and then scales to its size. If the
        // load fails, the drawer background drawable is shown.
        Picasso.with(this).load(news.getImageUrl()).error(R.drawable.list_item_drawer_bg).fit().centerCrop().into(imageView);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow that onCreate enables.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
