/*
 * Plain Activity that only sets the activity_video_play layout on creation and exposes a public
 * TEST_URL string constant.
 */
package psd.braccl.eyedoora;

import android.app.Activity;
import android.os.Bundle;

public class VideoPlayer extends Activity {

    public static final String TEST_URL = "http://clips.vorwaerts-gmbh.de/big_buck_bunny.mp4";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
    }
}
