/*
 * Shows the PIN-entry screen with a 60-second countdown before a new PIN may be requested. When
 * the view is created, onViewCreated first finds the buttons and status text, then starts the
 * timer. Each tick updates the text, and the finish callback shows the resend button. Tapping
 * resend hides the button again, restarts the countdown, and shows a toast. onDestroyView cancels
 * the timer so no callback touches the views after they are gone.
 */
package psd.braccl.eyedoora.Fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.R;

public class PinNumberCheckFragment extends Fragment implements View.OnClickListener {


    public Button resendButton;

    public Button confirmPinButton;

    public TextView recentTextView;

    private CountDownTimer countDownTimer;

    public PinNumberCheckFragment(){

    }

    /**
     * Only sets the host's title; the setter is not kept.
     */
    public PinNumberCheckFragment(fragmentTitlesetter titlesetter){
        titlesetter.setTitleFromFragment("Pin Number check");
    }

    public void initView(){

        // Views are looked up through the activity, not the fragment's own view, so this must run
        // once that layout is in the activity's hierarchy.
        recentTextView = (TextView) getActivity().findViewById(R.id.text_view_recent);

        resendButton = (Button) getActivity().findViewById(R.id.btn_resend);
        resendButton.setOnClickListener(this);
        // Hidden until the countdown finishes.
        resendButton.setVisibility(View.GONE);

        confirmPinButton = (Button) getActivity().findViewById(R.id.btn_confirm_pin);
        confirmPinButton.setOnClickListener(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pin_verification, null);

        LinearLayout linearLayout = (LinearLayout) view;

        return linearLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        showCountDownTimer();
    }

    @Override
    public void onDestroyView() {
        // Stops the timer before the views go away, so no tick or finish callback writes to
        // destroyed views.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroyView();
    }

    public void showCountDownTimer() {



        // Any running timer is cancelled first, so a resend never leaves two countdowns writing to
        // the same text.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59,500 ms left shows as 59 seconds.
                recentTextView.setText("Can resend pin in "+millisUntilFinished / 1000+" seconds");
            }

            @Override
            public void onFinish() {
                resendButton.setVisibility(View.VISIBLE);
                recentTextView.setText("Press below if you already not get pin");
            }
        }.start();


    }

    @Override
    public void onClick(View v) {
        // Only the resend button is handled; taps on the confirm button do nothing here.
        if(v.getId() == R.id.btn_resend){
            resendButton.setVisibility(View.GONE);
            showCountDownTimer();
            Toast.makeText(getActivity(), "Pin number resent", Toast.LENGTH_SHORT).show();
        }
    }


}
