/*
 * Activity whose only behaviour is inflating the video_view_activity layout when it is created.
 */
package psd.braccl.eyedoora;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class VideoViewActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_view_activity);
    }
}
