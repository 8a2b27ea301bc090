package com.belnevel.camera.utilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.util.Linkify;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Dialog utility class
 * Use this class to creat dialog
 * 
 */
public class DialogCreator {

	/**
	 * The last builder and dialog shown by this instance. Each showDialog call replaces both, so
	 * one instance shows at most one dialog at a time.
	 */
	public AlertDialog.Builder builder;
	public AlertDialog alertDialog;

	/**
	 * Method to display default dialog
	 * 
	 * @param context
	 * @param title
	 *            : Dialog title
	 * @param message
	 *            : Dialog msg
	 * @param positiveTitle
	 *            : Title of positive button
	 *            if you pass null as button title then button will not be
	 *            visible in dialog
	 * @param negativeTitle
	 *            : Title of negative button
	 *            if you pass null as button title then button will not be
	 *            visible in dialog
	 * @param actionHandler
	 *            : the action handler
	 */
	public void showDialog(Context context, String title, String message,
			View view, String positiveTitle, String negativeTitle,
			DialogInterface.OnClickListener actionHandler) {

		builder = new AlertDialog.Builder(context);
		
		builder.setTitle(title);
		builder.setView(view);
		
		// A null message is skipped, which leaves the custom view as the only content.
		if(message != null)
			builder.setMessage(message);

		builder.setPositiveButton(positiveTitle, actionHandler);

		builder.setNegativeButton(negativeTitle, actionHandler);

		// dismiss previous alert dialog
		if (alertDialog != null) {
			// Errors from dismissing the earlier dialog are ignored so that the new one is still
			// shown.
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}

		try {
			alertDialog = builder.create();

			// With both flags off, back and outside taps do nothing, and only a button closes the
			// dialog.
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to display default dialog
	 * 
	 * @param context
	 * @param dialogTitle
	 * @param msg
	 * @param positiveStr
	 * @param listener
	 */
	
	public void showDialog(Context context, String dialogTitle, String msg,
			String positiveStr, DialogInterface.OnClickListener listener) {
		builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveStr, listener);

		// dismiss previous alert dialog
		if (alertDialog != null) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}

		try {
			alertDialog = builder.create();
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			alertDialog.show();

			int alertTitleId = context.getResources().getIdentifier(
					"alertTitle", "id", "android");

			TextView alertTitle = (TextView) alertDialog
					.findViewById(alertTitleId);
			TextView alertMessage = (TextView) alertDialog
					.findViewById(android.R.id.message);

			Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to display custom dialog box
	 * 
	 * @param context
	 * @param dialogTitle
	 * @param msg
	 * @param positiveStr
	 * @param negativeStr
	 * @param listener
	 */
	public void showDialog(Context context, String dialogTitle, String msg,
			String positiveStr, String negativeStr,
			DialogInterface.OnClickListener listener) {

		builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
		builder.setMessage(msg);
		builder.setPositiveButton(positiveStr, listener);
		builder.setNegativeButton(negativeStr, listener);

		// dismiss previous alert dialog
		if (alertDialog != null) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {
			}
		}

		try {
			alertDialog = builder.create();
			alertDialog.setCancelable(false);
			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.show();

			// The title view has no public id, so it is looked up by name in the android package.
			// These lookups only work after show(), once the dialog's views exist.
			int alertTitleId = context.getResources().getIdentifier(
					"alertTitle", "id", "android");

			TextView alertTitle = (TextView) alertDialog
					.findViewById(alertTitleId);
			TextView alertMessage = (TextView) alertDialog
					.findViewById(android.R.id.message);
			// The link mask takes effect on the next setText, so the message is set again after it
			// to make web addresses clickable.
			alertMessage.setAutoLinkMask(Linkify.WEB_URLS);
			alertMessage.setText(msg);

			Button positiveBtn = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
			Button negativeBtn = alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE);

			// A failure here, such as a missing font asset or a null view, is caught while the
			// dialog is already showing. The dialog stays visible with some or all fonts left at
			// the default.
			Typeface font = Typeface.createFromAsset(context.getAssets(),
					"fonts/Nexa-Regular.ttf");

			alertTitle.setTypeface(font);
			alertMessage.setTypeface(font);
			positiveBtn.setTypeface(font);
			negativeBtn.setTypeface(font);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Method to display custom dialog box
	 * 
	 * @param context
	 * @param dialogTitle
	 * @param positiveStr
	 * @param listener
	 */

	public void showDialog(Context context, String dialogTitle, String positiveStr, String[] items, int position, DialogInterface.OnClickListener listener) {

		builder = new AlertDialog.Builder(context);
		builder.setTitle(dialogTitle);
		builder.setPositiveButton(positiveStr, listener);
		// The same listener gets item taps and the button. For a tap, which is the item index (0
		// and up); for the button it is BUTTON_POSITIVE (-1). position is the item checked at
		// start, and -1 checks none.
		builder.setSingleChoiceItems(items, position, listener);

		// dismiss previous alert dialog
		if (alertDialog != null) {
			try {
				alertDialog.dismiss();
			} catch (Exception e) {

			}
		}

		try {
			alertDialog = builder.create();

			alertDialog.setCanceledOnTouchOutside(false);
			alertDialog.setCancelable(false);
			alertDialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
