/*
 * Checks the renewal payment screen by playing its web view's browser. The test fetches the loaded
 * page itself, follows its pay link to the gateway's redirect, and hands the resulting URLs to the
 * screen's WebViewClient, first with billing unpaid and then with it paid.
 */
package psd.braccl.eyedoora.Temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import psd.braccl.eyedoora.PackageSettings;
import psd.braccl.eyedoora.PaymentSettings;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.Utility.UserData;

@RunWith(RobolectricTestRunner.class)
public class ViewInWebViewActivityTest {

    /** Plays the web view's browser: follows the page's Renew link to where the payment ends. */
    static String payOn(String page) throws Exception {
        String html;
        try (InputStream in = new URL(page).openStream()) {
            // The \A delimiter makes next() return the whole stream as one string.
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The first href containing '/pay?' is taken as the Renew link, and its URL is requested
        // directly.
        Matcher renew = Pattern.compile("href=\"([^\"]*/pay\\?[^\"]*)\"").matcher(html);
        assertTrue(renew.find());
        HttpURLConnection pay = (HttpURLConnection) new URL(renew.group(1)).openConnection();
        // Redirects are not followed, so the Location header, the URL where the payment ends, can
        // be returned to the caller.
        pay.setInstanceFollowRedirects(false);
        return pay.getHeaderField("Location");
    }

    @Test
    public void anUnpaidRenewalShowsAsFailedAndAPaidOneCloses() throws Exception {
        TestHost.phone();
        TestHost.signIn();
        PackageSettings settings = Robolectric.buildActivity(PackageSettings.class).setup().get();
        settings.findViewById(R.id.lin_all).performClick();
        assertEquals(PaymentSettings.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        String uid = TestHost.addCamera("Front door", "admin1");
        String uuid = new UserData(settings).getUser_UUID();
        ViewInWebViewActivity pay = Robolectric.buildActivity(ViewInWebViewActivity.class,
                new android.content.Intent().putExtra("userUUID", uuid)).setup().get();
        WebView web = pay.findViewById(R.id.webView);
        WebViewClient browser = shadowOf(web).getWebViewClient();
        String page = shadowOf(web).getLastLoadedUrl();
        // The loaded URL is taken to end in '/3'; dropping those two characters gives the address
        // reported as the second finished page, e.g. '…/x/3' becomes '…/x'.
        String back = page.substring(0, page.length() - "/3".length());

        // billing stays unpaid: the gateway reports a failed payment and the page stays
        browser.onPageFinished(web, payOn(page));
        // The screen is fed two finished pages, the payment's end and then the page without '/3';
        // with billing unpaid, it toasts a failure and stays open.
        browser.onPageFinished(web, back);
        assertEquals("Payment failed. Try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());

        // only the test's own call sets the package paid
        TestHost.server().setPaid(uid, true);
        browser.onPageFinished(web, payOn(page));
        browser.onPageFinished(web, back);
        assertEquals("Payment successful.", ShadowToast.getTextOfLatestToast());
        // With billing paid, the same two pages make the screen set RESULT_OK and finish.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        TestHost.server().setPaid(uid, false);
    }
}
