/*
 * Hosts a WebView that loads the package-renewal page for the user ID passed in the launching
 * intent, and infers the payment outcome from the pages it loads. onCreate wires the views,
 * toolbar and WebView client, registers a broadcast receiver, then loads the page only if a
 * network connection exists. The WebViewClient carries state across page loads through
 * paymentStatus: a finished page with a tran_type query parameter stores that value, and a later
 * finish on the bare renewal URL turns it into a toast, closing with RESULT_OK on success. A
 * matching network-change broadcast shows a blocking dialog whose button closes the activity.
 */
package psd.braccl.eyedoora.Temp;

import app.helpers.AppHelpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;


import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.NetworkUtility;
import psd.braccl.eyedoora.Utility.StringFromXML;
import psd.braccl.eyedoora.device_menu.CommonDialog;

public class ViewInWebViewActivity extends AppCompatActivity implements View.OnClickListener {

    public WebView webView;
    public TextView titleText;
    public ProgressBar progressBar;
    public ImageView backButton;
    public String policyType = "0";
    public String fileName = "";
    public String userUUID = "";
    /**
     * Holds the last tran_type value read from a loaded URL, and is cleared each time the bare
     * renewal URL finishes loading, so one outcome is reported once.
     */
    public String paymentStatus = "";

    /**
     * Created with the activity so that registerReceiver and onDestroy register and unregister the
     * same instance.
     */
    public InternalNetworkChangeReceiver networkReceiver = new InternalNetworkChangeReceiver();

    /**
     * Caches the views the other methods use, so it must run before initToolBar,
     * initWebViewSettings and any use of progressBar.
     */
    private void initComponents() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleText = (TextView) findViewById(R.id.title_text);
        webView = (WebView) findViewById(R.id.webView);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        backButton = (ImageView) findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        // The light status bar flag needs API 23, so older devices keep the default status bar
        // look.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private void initStatusBar() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ResourcesCompat.getColor(getResources(), R.color.colorAccent, null));
        }
    }

    /**
     * Reads titleText, which is only assigned in initComponents, so calling this first would throw
     * a NullPointerException.
     */
    private void initToolBar() {
        Toolbar tool_bar = findViewById(R.id.tool_bar);
        setSupportActionBar(tool_bar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleText.setText("Packages");
    }

    /**
     * Must run before loadUrl so the client below sees the first page's callbacks.
     */
    private void initWebViewSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                AppHelpers.logConcat("Start Url ", url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Any finished page hides the spinner, including error pages and redirects.
                progressBar.setVisibility(View.GONE);

                // Exact match only: the first load ends in "/3", so it never triggers this branch,
                // whereas a later load of BASEURL + PACKAGE_RENEW + "/abc" with userUUID "abc"
                // does.
                if (url.contentEquals(BaseURL.BASEURL + BaseURL.PACKAGE_RENEW + "/" + userUUID)) {
                    // The comparisons are case-sensitive: only "success" and "Failed" are
                    // recognised, and any other or empty value is reported as a cancellation.
                    if (paymentStatus.contentEquals("success")) {

                        Toast.makeText(ViewInWebViewActivity.this, "Payment successful.", Toast.LENGTH_LONG).show();
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // Cleared before finishing so a stale status cannot be reported again.
                        paymentStatus = "";
                        setResult(RESULT_OK);
                        finish();
                    } else if (paymentStatus.contentEquals("Failed")) {
                        paymentStatus = "";
                        Toast.makeText(ViewInWebViewActivity.this, "Payment failed. Try again.", Toast.LENGTH_LONG).show();
                    } else {
                        paymentStatus = "";
                        Toast.makeText(ViewInWebViewActivity.this, "Payment cancelled.", Toast.LENGTH_LONG).show();
                    }
                }


                // Runs after the check above, so a tran_type read here only affects the next
                // finished load of the bare renewal URL. For example, "...?tran_type=Failed"
                // stores "Failed", and the next bare URL then shows the failure toast.
                Uri videoUri = Uri.parse(url);
                if (videoUri.getQueryParameter("tran_type") != null) {
                    String tran_type = videoUri.getQueryParameter("tran_type");
                    paymentStatus = tran_type;
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {

                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                super.onReceivedHttpError(view, request, errorResponse);
            }
        });
    }

    /**
     * Appends "/3" after the user ID, so this initial URL differs from the bare URL that
     * onPageFinished treats as the payment return point.
     */
    private void loadUrl(String userUUID) {
        webView.loadUrl(BaseURL.BASEURL + BaseURL.PACKAGE_RENEW + "/" + userUUID + "/3");
    }


    /**
     * Reacts to any intent delivered for the action registered in registerReceiver; it does not
     * inspect the intent, and once the non-cancelable dialog is acknowledged the activity is
     * closed.
     */
    public class InternalNetworkChangeReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            new MaterialDialog.Builder(ViewInWebViewActivity.this)
                    .title("Alert")
                    .content("Your internet connection appears to be offline.")
                    .positiveText("Acknowledge")
                    .canceledOnTouchOutside(false)
                    .cancelable(false)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            finish();
                        }
                    })
                    .show();
        }
    }

    /**
     * Listens only for the app-defined action string; a failed registration is logged and the page
     * still loads.
     */
    private void registerReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("psd.braccl.eyedoora.NetworkChangeReceiver");
            registerReceiver(networkReceiver, filter);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The back image is the only view that registers this listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.im_back) {
            finish();
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_webview);

        // If the intent has no extras, getExtras() returns null, the exception is caught, and
        // userUUID keeps its empty default, which still goes into the URL.
        try {
            userUUID = getIntent().getExtras().getString("userUUID");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The order matters: the views, then the toolbar that uses titleText, then the WebView
        // client, then the receiver, all before any page is requested.
        initComponents();
        initToolBar();
        initWebViewSettings();
        registerReceiver();

        // Without a network connection nothing is loaded, so the spinner is hidden here because
        // onPageFinished will never run.
        if (NetworkUtility.haveNetworkConnection(ViewInWebViewActivity.this)) {
            loadUrl(userUUID);
        } else {
            progressBar.setVisibility(View.GONE);
            new CommonDialog(ViewInWebViewActivity.this).ShowMyOwnDialogCommon("Alert",
                    StringFromXML.getStringFromXMLResource(this, R.string.internet_connection_check),
                    StringFromXML.getStringFromXMLResource(this, R.string.button_text_ok),
                    R.drawable.alert_new, "1", "0");
        }
    }

    /**
     * Unregisters the receiver added in onCreate; if registration had failed, the resulting
     * exception is caught so super.onDestroy still runs.
     */
    @Override
    public void onDestroy() {
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }
}
