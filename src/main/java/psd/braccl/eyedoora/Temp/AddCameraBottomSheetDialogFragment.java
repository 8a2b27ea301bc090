/*
 * Shows a bottom sheet with three choices for adding a camera. Clicking a choice dismisses the
 * sheet and passes its index to the hosting ActivityMyCameraLandingPage through
 * returnFromBottomSheetDialog. The host must be that activity, because onClick casts getActivity()
 * to it. setupDialog inflates the sheet layout and attaches this fragment as the listener for all
 * three rows.
 */
package psd.braccl.eyedoora.Temp;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.UiVideoCamera.ActivityMyCameraLandingPage;

public class AddCameraBottomSheetDialogFragment extends BottomSheetDialogFragment implements View.OnClickListener {



    /**
     * Maps layoutIndoor to 0, layoutOutdoor to 1 and layoutWithoutConfig to 2. The sheet is
     * dismissed before the host is told which choice was made.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.layoutIndoor:
                dismiss();
                ((ActivityMyCameraLandingPage) getActivity()).returnFromBottomSheetDialog(0);
                break;
            case R.id.layoutOutdoor:
                dismiss();
                ((ActivityMyCameraLandingPage) getActivity()).returnFromBottomSheetDialog(1);
                break;
            case R.id.layoutWithoutConfig:
                dismiss();
                ((ActivityMyCameraLandingPage) getActivity()).returnFromBottomSheetDialog(2);
                break;
        }
    }


    public BottomSheetBehavior.BottomSheetCallback mBottomSheetBehaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                dismiss();
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    /**
     * The three rows are looked up on the dialog after its content is set, so
     * layout_dashboard_bottom_sheet must contain all three ids; otherwise setOnClickListener is
     * called on null.
     */
    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = View.inflate(getContext(), R.layout.layout_dashboard_bottom_sheet, null);
        dialog.setContentView(contentView);


        RelativeLayout add_wifi_btn = (RelativeLayout) dialog.findViewById(R.id.layoutIndoor);
        RelativeLayout add_lan_btn = (RelativeLayout) dialog.findViewById(R.id.layoutOutdoor);
        RelativeLayout add_core_btn = (RelativeLayout) dialog.findViewById(R.id.layoutWithoutConfig);

        add_wifi_btn.setOnClickListener(this);
        add_lan_btn.setOnClickListener(this);
        add_core_btn.setOnClickListener(this);


    }
}
