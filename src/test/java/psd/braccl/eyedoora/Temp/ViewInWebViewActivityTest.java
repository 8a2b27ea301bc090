package psd.braccl.eyedoora.Temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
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

import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DeviceModel.DeviceAddModel;
import psd.braccl.eyedoora.PackageSettings;
import psd.braccl.eyedoora.PaymentSettings;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DeviceAction.DeviceAddRequest;
import psd.braccl.eyedoora.TestHost;
import psd.braccl.eyedoora.Utility.UserData;

@RunWith(RobolectricTestRunner.class)
public class ViewInWebViewActivityTest {

    /** A camera added to the signed-in account with the app's own add request. */
    static void addCamera(Activity context, String uid) throws Exception {
        TestHost.server().addHardware(uid, "1");
        final JSONObject[] answer = new JSONObject[1];
        DeviceAddModel camera = new DeviceAddModel();
        camera.setUser_id(new UserData(context).getUser_id());
        camera.setConfig_type("2");
        camera.setDevice_UID(uid);
        camera.setDevice_name("Front door");
        camera.setDevice_password("admin1");
        new DeviceAddRequest(context, new serverResponse() {
            public void onLoading(boolean isLoading) {
            }

            public void onSuccessOfServer(JSONObject jsonObject, boolean success, String message) {
                answer[0] = jsonObject;
            }
        }).SendDeviceAddData(camera);
        TestHost.waitFor(() -> answer[0] != null);
    }

    /** Plays the web view's browser: follows the page's Renew link to where the payment ends. */
    static String payOn(String page) throws Exception {
        String html;
        try (InputStream in = new URL(page).openStream()) {
            html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher renew = Pattern.compile("href=\"([^\"]*/pay\\?[^\"]*)\"").matcher(html);
        assertTrue(renew.find());
        HttpURLConnection pay = (HttpURLConnection) new URL(renew.group(1)).openConnection();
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

        String uid = "EYEDPAY" + System.nanoTime();
        addCamera(settings, uid);
        String uuid = new UserData(settings).getUser_UUID();
        ViewInWebViewActivity pay = Robolectric.buildActivity(ViewInWebViewActivity.class,
                new android.content.Intent().putExtra("userUUID", uuid)).setup().get();
        WebView web = pay.findViewById(R.id.webView);
        WebViewClient browser = shadowOf(web).getWebViewClient();
        String page = shadowOf(web).getLastLoadedUrl();
        String back = page.substring(0, page.length() - "/3".length());

        // billing stays unpaid: the gateway reports a failed payment and the page stays
        browser.onPageFinished(web, payOn(page));
        browser.onPageFinished(web, back);
        assertEquals("Payment failed. Try again.", ShadowToast.getTextOfLatestToast());
        assertTrue(!pay.isFinishing());

        // only the test's own call sets the package paid
        TestHost.server().setPaid(uid, true);
        browser.onPageFinished(web, payOn(page));
        browser.onPageFinished(web, back);
        assertEquals("Payment successful.", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertTrue(pay.isFinishing());
        TestHost.server().setPaid(uid, false);
    }
}
