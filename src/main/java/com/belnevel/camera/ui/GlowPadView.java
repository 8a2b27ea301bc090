package com.belnevel.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The answer/refuse handle of the incoming-call screen. Only its listener contract is used:
 * handle 0 answers and handle 2 refuses (see TelegramController).
 */
public class GlowPadView extends View {

	public GlowPadView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnTriggerListener {
		void onGrabbed(View v, int handle);

		void onReleased(View v, int handle);

		void onTrigger(View v, int target);

		void onGrabbedStateChange(View v, int handle);

		void onFinishFinalAnimation();
	}
}
