package psd.braccl.eyedoora;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.tutk.IOTC.Camera;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.TimeLineUIFlow.TimeLineNew;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

/**
 * The cameras' part for the timeline and media tests: the events they upload, and the screens and
 * downloads of the signed-in user's phone.
 */
public final class EventsHost {
    /**
     * TestHost's phone, signed in; no camera yet. Its storage folders are new for each test, so the file provider's remembered roots go.
     */
    public static void signedIn() throws Exception {
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        TestHost.phone();
        TestHost.signIn();
        Camera.clearDevices();
    }

    /** An upload of the camera (type snapshot, doorbell, recording or message) stamped with the given epoch seconds. */
    public static void upload(String uid, String type, long seconds, String message) throws Exception {
        String form = "device_UID=" + uid + "&type=" + type + "&timestamp=" + seconds
                + "&message=" + URLEncoder.encode(message, "UTF-8");
        if (type.equals("message")) {
            TestHost.call("POST", "upload", form);
        } else {
            // a small PNG as the picture (a doorbell press sends one too), or a few bytes as the clip
            byte[] file = type.equals("recording") ? new byte[2048] : PNG;
            multipart(form, type.equals("recording") ? "clip.mp4" : "shot.png", file);
        }
    }

    /** Epoch seconds of today (0) or an earlier day (-n) at the given hour and minute. */
    public static long at(int day, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, day);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** A one-pixel PNG. */
    static final byte[] PNG = android.util.Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    static void multipart(String form, String fileName, byte[] file) throws Exception {
        String boundary = "----events" + System.nanoTime();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + kv[0] + "\"\r\n\r\n"
                    + java.net.URLDecoder.decode(kv[1], "UTF-8") + "\r\n").getBytes("UTF-8"));
        }
        body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
                + "\"\r\nContent-Type: " + (fileName.endsWith(".png") ? "image/png" : "video/mp4") + "\r\n\r\n").getBytes("UTF-8"));
        body.write(file);
        body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
        TestHost.call("POST", "upload", "multipart/form-data; boundary=" + boundary, body.toByteArray());
    }

    /** The camera list as the launcher opens it for a signed-in user, once its rows are shown. */
    public static ActivityMyCameraLandingPage landing(int rows) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityMyCameraLandingPage.class)
                .putExtra("isRegistration", false).putExtra("isFrmLoginOrPin", false)
                .putExtra("PositionCamera", "").putExtra("FromPage", "Splash");
        final ActivityMyCameraLandingPage landing =
                Robolectric.buildActivity(ActivityMyCameraLandingPage.class, intent).setup().get();
        TestHost.waitFor(() -> {
            RecyclerView list = landing.findViewById(R.id.recycler_view);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        return landing;
    }

    /** The row of the camera list showing the named camera. */
    public static View row(ActivityMyCameraLandingPage landing, String name) {
        RecyclerView list = landing.findViewById(R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.bt_camera_name);
            if (title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The camera chosen on the camera list (its "events" tapped), as the screens opened from it find it. */
    public static void choose(String name) throws Exception {
        row(landing(1), name).findViewById(R.id.llevents).performClick();
    }

    /** Turns the main looper, its clock running, until the condition holds (for polls that wait). */
    public static void waitPolling(Callable<Boolean> condition) throws Exception {
        TestHost.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.call();
        });
    }

    /** The camera's "events" tapped on the camera list: the timeline it opens, once it has answered. */
    public static TimeLineNew timeline(String uid, String name) throws Exception {
        ActivityMyCameraLandingPage landing = landing(1);
        row(landing, name).findViewById(R.id.llevents).performClick();
        Intent started = shadowOf(landing).getNextStartedActivity();
        assertEquals(TimeLineNew.class.getName(), started.getComponent().getClassName());
        assertEquals(uid, GlobalData.CurrentTimeLineUID);
        assertEquals("1", GlobalData.CurrentType);
        final TimeLineNew timeline = Robolectric.buildActivity(TimeLineNew.class, started).setup().get();
        TestHost.waitFor(() -> timeline.progressBar.getVisibility() == View.GONE);
        return timeline;
    }

    /** The list scrolled to that position and its row tapped; the screen it starts. */
    public static Intent tap(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestHost.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The phone's download manager finishes the queued downloads: each file is fetched into its
     * destination and the completion is broadcast.
     */
    public static void finishDownloads() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id < manager.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            if (request.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            File file = new File(request.getDestination().getPath());
            file.getParentFile().mkdirs();
            try (InputStream in = new URL(request.getUri().toString()).openStream();
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            request.setTotalSize(file.length());
            request.setBytesSoFar(file.length());
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        TestHost.idle();
    }

    /** The text of the first TextView under root, or null. */
    public static String text(View root) {
        if (root instanceof TextView) {
            return ((TextView) root).getText().toString();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            String text = text(((ViewGroup) root).getChildAt(i));
            if (text != null) {
                return text;
            }
        }
        return null;
    }

    /** The views under root of the given class name, in layout order. */
    public static List<View> find(View root, String className) {
        List<View> found = new ArrayList<>();
        if (root.getClass().getSimpleName().equals(className)) {
            found.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), className));
            }
        }
        return found;
    }
}
