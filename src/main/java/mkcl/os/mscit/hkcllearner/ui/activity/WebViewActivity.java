/*
 * Sets up a toolbar whose up arrow acts as back, takes the screen title from the title extra, and
 * loads the web_url extra in a WebView with JavaScript enabled.
 */
package mkcl.os.mscit.hkcllearner.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import mkcl.os.mscit.hkcllearner.R;

/**
 * Shows the page of extra "web_url"; extra "title": 1 my report, 3 feedback.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Any value other than 3 gives the my_report title. A missing extra defaults to 1, and 2
        // also shows my_report.
        setTitle(getIntent().getIntExtra("title", 1) == 3 ? R.string.feedback : R.string.my_report);

        WebView webView = (WebView) findViewById(R.id.web_view);
        // A plain WebViewClient keeps link clicks inside this WebView rather than handing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("web_url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like back and returns to whatever started this activity.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
