package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpAndAboutTest {

    @Test
    public void helpShowsTheFaqPage() throws Exception {
        TestHost.phone();
        HelpTitle help = Robolectric.buildActivity(HelpTitle.class).setup().get();
        WebView page = help.findViewById(R.id.webview01);
        // The shadow records the URL handed to the WebView's load call; nothing is fetched.
        assertEquals("https://www.sample-app.example/faq.php", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void aboutShowsVersionAndCopyrightAndOpensTheVendorPages() throws Exception {
        TestHost.phone();
        AboutMine about = Robolectric.buildActivity(AboutMine.class).setup().get();
        // the copyright line comes from remote config, fetched when the app started
        assertEquals("EyeDoora", ((TextView) about.findViewById(R.id.aboutCopy)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.tvVersionName)).getText().length() > 0);

        about.findViewById(R.id.imAboutWeb).performClick();
        // getNextStartedActivity removes the intent it returns, so the Facebook check below sees
        // only the intent its own click started.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://examplevendor.example/", web.getDataString());
        about.findViewById(R.id.imAboutFaceBook).performClick();
        assertEquals("https://www.facebook.com/examplevendor/", shadowOf(about).getNextStartedActivity().getDataString());
    }
}
