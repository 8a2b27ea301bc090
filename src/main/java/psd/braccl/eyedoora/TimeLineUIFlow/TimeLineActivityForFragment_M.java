/*
 * Shows a timeline screen with four tab-like buttons, each swapping a different fragment into one
 * container frame and restyling all four buttons so only the chosen one looks selected. onCreate
 * binds the buttons, registers this activity as their click listener and shows the "all" fragment
 * first. Screen state lives partly in GlobalData: the back key clears five shared item lists
 * before returning RESULT_OK, and every onPause resets the shared start and end time and date
 * filters to a full day with no dates.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import app.helpers.AppHelpers;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;


import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.R;

public class TimeLineActivityForFragment_M extends AppCompatActivity implements View.OnClickListener {


    /**
     * Assigned in initview, which must run before onClick or onCreate touches them.
     */
    public Button
            allButton,
            snapshotButton,
            recordingButton,
            messageButton;

    private void initview() {
        //button
        allButton = (Button) findViewById(R.id.all_button);
        snapshotButton = (Button) findViewById(R.id.snapshot_button);
        recordingButton = (Button) findViewById(R.id.recording_button);
        messageButton = (Button) findViewById(R.id.message_button);

    }

    /**
     * Delegates to replaceFragment; used only for the first fragment shown in onCreate.
     */
    private void setDefaultFragment(Fragment fragment) {
        replaceFragment(fragment);

    }

    /**
     * Each case sets the filled background and white text on the clicked button, the border
     * background and the other text color on the other three, then replaces the fragment. A new
     * case must restyle all four buttons, or the previous selection stays highlighted.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.all_button:

                //set background
                allButton.setBackgroundResource(R.drawable.rounded_shape_blue);
                snapshotButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                recordingButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                messageButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);

                //text color
                allButton.setTextColor(Color.parseColor("#ffffff"));
                snapshotButton.setTextColor(Color.parseColor("#8d93aa"));
                recordingButton.setTextColor(Color.parseColor("#8d93aa"));
                messageButton.setTextColor(Color.parseColor("#8d93aa"));

                // A fresh fragment instance is created on every click, even when the same tab is
                // clicked again.
                TabAllType_M tab1 = new TabAllType_M();
                replaceFragment(tab1);

                break;
            case R.id.snapshot_button:

                //set background
                allButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                snapshotButton.setBackgroundResource(R.drawable.rounded_shape_blue);
                recordingButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                messageButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);

                //text color
                allButton.setTextColor(Color.parseColor("#8d93aa"));
                snapshotButton.setTextColor(Color.parseColor("#ffffff"));
                recordingButton.setTextColor(Color.parseColor("#8d93aa"));
                messageButton.setTextColor(Color.parseColor("#8d93aa"));

                TabSnapshot tab2 = new TabSnapshot();
                replaceFragment(tab2);

                break;

            case R.id.recording_button:
                //set background
                allButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                snapshotButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                recordingButton.setBackgroundResource(R.drawable.rounded_shape_blue);
                messageButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);

                //text color
                allButton.setTextColor(Color.parseColor("#8d93aa"));
                snapshotButton.setTextColor(Color.parseColor("#8d93aa"));
                recordingButton.setTextColor(Color.parseColor("#ffffff"));
                messageButton.setTextColor(Color.parseColor("#8d93aa"));

                TabRecording tab3 = new TabRecording();
                replaceFragment(tab3);

                break;

            case R.id.message_button:

                //set background
                allButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                snapshotButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                recordingButton.setBackgroundResource(R.drawable.rounded_shape_blue_border);
                messageButton.setBackgroundResource(R.drawable.rounded_shape_blue);

                //text color
                allButton.setTextColor(Color.parseColor("#8d93aa"));
                snapshotButton.setTextColor(Color.parseColor("#8d93aa"));
                recordingButton.setTextColor(Color.parseColor("#8d93aa"));
                messageButton.setTextColor(Color.parseColor("#ffffff"));

                TabMessage_M tab4 = new TabMessage_M();
                replaceFragment(tab4);

                break;


        }
    }

    /**
     * The listeners are set after initview because the button fields are null until then.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line_for_fragment__m);
        initview();

        //click event
        allButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
        recordingButton.setOnClickListener(this);
        messageButton.setOnClickListener(this);

        //set default fragment
        TabAllType_M tab1 = new TabAllType_M();
        setDefaultFragment(tab1);


        // The light status bar flag needs API 23; older versions keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = getWindow().getDecorView();
            Window window = getWindow();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }


    }


    /**
     * replace removes whatever fragment the container currently holds before adding the new one,
     * so only one tab fragment is shown at a time.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.dynamic_fragment_frame_layout, fragment);
        ft.commit();

    }


    /**
     * Handles the back key itself and consumes it; any other key falls through to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            AppHelpers.startBuilder("fdghsgdj ").append(GlobalData.mItemList.size()).toString();

            // Clears the shared lists so the next visit does not show items left from this one.
            GlobalData.mItemList.clear();
            GlobalData.mItemList_motion.clear();
            GlobalData.mItemList_doorbell.clear();
            GlobalData.mItemList_video.clear();
            GlobalData.mItemList_message.clear();

            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    //while the user leaves app/=> reset
    @Override
    public void onPause() {
        // Runs on every pause, including when another activity opens over this one, and resets the
        // filter to 12:00 AM (00:00) through 11:59 PM (23:59) with empty dates and null start and
        // end times.
        super.onPause();

        GlobalData.STARTTIMETX = "12:00 AM";
        GlobalData.startHour = "00";
        GlobalData.startMinute = "00";
        GlobalData.ENDTIMETX = "11:59 PM";
        GlobalData.endHour = "23";
        GlobalData.endMinute = "59";
        GlobalData.startTimeC = null;
        GlobalData.endTimeC = null;
        GlobalData.StartDate = "";
        GlobalData.EndDate = "";
    }
}
