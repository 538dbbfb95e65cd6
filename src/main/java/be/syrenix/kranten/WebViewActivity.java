/*
 * Loads one newspaper site full-screen, taking its title and URL from the intent extras that
 * MainActivity sets when a newspaper button is clicked.
 */
package be.syrenix.kranten;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;

/** Shows the newspaper that MainActivity passes. */
public class WebViewActivity extends AppCompatActivity {

    @Bind(R.id.webView)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must follow setContentView, because ButterKnife looks up R.id.webView in the
        // inflated layout.
        ButterKnife.bind(this);

        // Both extra keys must match the ones the starting intent uses; an absent extra gives null
        // here.
        setTitle(getIntent().getStringExtra("NEWSPAPERNAME"));
        // Links stay in this WebView.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("NEWSPAPERURL"));
    }
}
