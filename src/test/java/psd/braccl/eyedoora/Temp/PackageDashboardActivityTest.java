package psd.braccl.eyedoora.Temp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.TestHost;

@RunWith(RobolectricTestRunner.class)
public class PackageDashboardActivityTest {

    /** ShowToast's toasts carry their text in a view of their own. */
    static String toastText(Toast toast) {
        return ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText().toString();
    }

    @Test
    public void packagesOfMyCamerasAndAnUnpaidCheckout() throws Exception {
        TestHost.phone();
        TestHost.signIn();
        final PackageDashboardActivity dashboard = Robolectric.buildActivity(PackageDashboardActivity.class).setup().get();
        String uid = TestHost.addCamera("Front door", "admin1");
        dashboard.getPackageListFromServer();
        TestHost.waitFor(() -> dashboard.packageInfoList.size() == 1);

        PackageInfo camera = dashboard.packageInfoList.get(0);
        assertEquals(uid, camera.getCameraId());

        dashboard.findViewById(R.id.layoutComparePackage).performClick();
        assertEquals(PackageCompareActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.layoutCart).performClick();
        assertEquals(ViewInWebViewActivity.class.getName(),
                shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // the first commit fills no package choice list, so the cart is handed in as the dashboard builds
        // it: a renewal (action 2) of the camera's package for one month
        Values.cartInfoList.clear();
        Values.cartInfoList.add(new CartInfo(uid, camera.getPackageId(), camera.getCameraName(),
                camera.getPackageName(), camera.getPackageCost(), "30 days", 1, dashboard.validityText, false,
                100, 15, camera.getPackageId(), 2));
        // checkout of the cart; billing stays unpaid, so the server refuses the order and the
        // screen, once it has the answer, stays open and says nothing
        CartCheckoutActivity checkout = Robolectric.buildActivity(CartCheckoutActivity.class).setup().get();
        int sent = TestHost.server().hits("/api/checkout");
        checkout.findViewById(R.id.tvCheckout).performClick();
        Dialog submitting = ShadowDialog.getLatestDialog();
        TestHost.waitFor(() -> !submitting.isShowing());
        assertEquals(sent + 1, TestHost.server().hits("/api/checkout"));
        // the answer to the order the screen sent: its payment failed
        JsonObject answer = TestHost.call("POST", "checkout", "user_id=" + TestHost.userId() + "&data="
                + URLEncoder.encode(checkout.checkoutJson, "UTF-8"));
        assertTrue(answer.toString(), answer.get("message").getAsString().startsWith("Payment failed"));
        assertFalse(checkout.isFinishing());
        assertNull(ShadowToast.getLatestToast());

        // only the test's own call sets the package paid: the order then goes through
        TestHost.server().setPaid(uid, true);
        checkout.findViewById(R.id.tvCheckout).performClick();
        TestHost.waitFor(checkout::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(checkout).getResultCode());
        TestHost.server().setPaid(uid, false);
    }

    @Test
    public void anEmptyCartIsNotCheckedOut() throws Exception {
        TestHost.phone();
        TestHost.signIn();
        Values.cartInfoList.clear();
        CartCheckoutActivity checkout = Robolectric.buildActivity(CartCheckoutActivity.class,
                new Intent()).setup().get();
        checkout.findViewById(R.id.tvCheckout).performClick();
        assertEquals("Empty cart.", toastText(ShadowToast.getLatestToast()));
    }
}
