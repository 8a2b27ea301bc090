/*
 * Shows a modal error dialog with a single OK button, built through the DialogCreator overload
 * that takes a title, message, one button label and a listener. Each call posts a Runnable through
 * runOnUiThread, so it can be made from a background thread. Each run replaces the shared static
 * alertDialog with a fresh DialogCreator. The title comes from R.string.title_error unless the
 * caller passes one.
 */
package com.belnevel.camera.utilities;

import android.app.Activity;
import android.content.DialogInterface;

import psd.braccl.eyedoora.R;

public class ErrorDialog {

	/**
	 * Holds the most recently created DialogCreator. Each call makes a new one whose own
	 * alertDialog starts empty, so a later call does not dismiss an earlier dialog.
	 */
	public static DialogCreator alertDialog;

	public static void showErrorDialog(Activity activity, final String message) {

		// The default handler only dismisses on the OK press; any other button value falls through
		// the switch and does nothing.
		DialogInterface.OnClickListener actionHandler = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case DialogInterface.BUTTON_POSITIVE:
					dialog.dismiss();
					break;
				}
			}
		};

		final DialogInterface.OnClickListener finalActionListener = actionHandler;
		final Activity finalActivity = activity;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alertDialog = new DialogCreator();
				alertDialog.showDialog(finalActivity, finalActivity.getString(R.string.title_error),
						message, finalActivity.getString(R.string.btn_ok), finalActionListener);
			}
		});

	}

	/**
	 * The caller's listener is passed through unchanged and receives the OK press, so a null
	 * listener reaches the builder as it is.
	 */
	public static void showErrorDialog(Activity activity, final String message,
			DialogInterface.OnClickListener actionListeners) {

		final DialogInterface.OnClickListener finalActionListener = actionListeners;
		final Activity finalActivity = activity;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alertDialog = new DialogCreator();
				alertDialog.showDialog(finalActivity, finalActivity.getString(R.string.title_error),
						message, finalActivity.getString(R.string.btn_ok), finalActionListener);
			}
		});

	}

	public static void showErrorDialog(Activity activity, final String title,
			final String message, DialogInterface.OnClickListener actionHandler) {

		DialogInterface.OnClickListener actionListeners = actionHandler;

		// A null handler is replaced with one that only dismisses on OK, which makes null a valid
		// argument for this overload.
		if (actionListeners == null) {
			actionListeners = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case DialogInterface.BUTTON_POSITIVE:
						dialog.dismiss();
						break;
					}
				}
			};
		}

		final DialogInterface.OnClickListener clickListener = actionListeners;
		final Activity finalActivity = activity;

		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				alertDialog = new DialogCreator();
				alertDialog.showDialog(finalActivity, title, message,
						finalActivity.getString(R.string.btn_ok), clickListener);
			}
		});
	}
}
