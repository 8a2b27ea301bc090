/*
 * Shows the app's FAQ page inside a WebView under a toolbar titled "HELP". onCreate sets the
 * layout and status bar, then initView binds the toolbar views and calls loadWebUrl, which
 * attaches the WebView client and starts the load. myWebClient keeps every followed link inside
 * the same WebView and hides the progress bar when a page finishes. onKeyDown makes the back key
 * walk the WebView history before leaving the screen.
 */
package psd.braccl.eyedoora;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class HelpTitle extends AppCompatActivity implements View.OnClickListener {
    public TextView titleText;
    public ImageView backIcon;
    public WebView webView;
    public ProgressBar progressBar;

    public void initView() {
        titleText = findViewById(R.id.title_text);
        backIcon = findViewById(R.id.im_back);
        backIcon.setOnClickListener(this);
        titleText.setText("HELP");
        loadWebUrl();
    }

    /**
     * The client and JavaScript are set before loadUrl, so the first page already loads under
     * them.
     */
    public void loadWebUrl() {
        webView = (WebView) findViewById(R.id.webview01);
        progressBar = findViewById(R.id.progressBar1);
        webView.setWebViewClient(new myWebClient());
        webView.getSettings().setJavaScriptEnabled(true); // enable javascript
        webView.loadUrl("https://www.sample-app.example/faq.php");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_help);
        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);

        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }

        initView();
    }

    /**
     * webView is assigned in onCreate through initView, so it exists by the time keys arrive. Back
     * returns true after stepping back one page; only when there is no history does the default
     * handling finish the activity.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inner, not static, so it can reach the activity's progressBar.
     */
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Used from API 24 (N), which passes a WebResourceRequest; the String overload below
         * serves older versions. Loading the URL into view and returning true keeps navigation in
         * this WebView instead of handing it to another app.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            view.loadUrl(request.getUrl().toString());
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
