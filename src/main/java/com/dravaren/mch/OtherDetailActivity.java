/*
 * Shows a detail screen whose title, HTML description and image address all come from Intent
 * extras. The description is rendered in a WebView, and Picasso fetches the image into the header
 * ImageView. The options menu hides its settings item, and the toolbar's up arrow acts as the back
 * key.
 */
package com.dravaren.mch;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.dravaren.mch.constants.IntentContants;
import com.squareup.picasso.Picasso;

public class OtherDetailActivity extends AppCompatActivity {

    private ImageView imageView;
    private WebView webView;
    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_detail);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitle(getIntent().getStringExtra(IntentContants.INTENT_OTHER_DETAIL_TITLE));
        setSupportActionBar(toolbar);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        imageView = (ImageView)findViewById(R.id.activity_other_detail_imageview);
        webView = (WebView)findViewById(R.id.activity_other_detail_description);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setBackgroundColor(getResources().getColor(R.color.webview_bg_color));
        // The description extra is treated as UTF-8 HTML markup. Because the encoding argument is
        // null rather than "base64", the markup is not base64-decoded.
        webView.loadData(getIntent().getStringExtra(IntentContants.INTENT_OTHER_DETAIL_DESCRIPTION),"text/html; charset=UTF-8", null);

        // If the image fails to load, the drawer background drawable is shown instead. fit() plus
        // centerCrop() scales the image to fill the ImageView's measured size and crops whatever
        // overflows.
        Picasso.with(this).load(getIntent().getStringExtra(IntentContants.INTENT_OTHER_DETAIL_IMAGE)).error(R.drawable.list_item_drawer_bg).fit().centerCrop().into(imageView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_other_detail, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        // The toolbar's up arrow behaves the same as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //hide the settings item
        MenuItem settingsItem = menu.findItem(R.id.action_settings);
        if (settingsItem != null) {
            settingsItem.setVisible(false);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
