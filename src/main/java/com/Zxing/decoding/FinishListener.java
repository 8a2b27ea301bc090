/*
 * Finishes the given activity when a dialog button is clicked or the dialog is cancelled, or when
 * the object is run as a Runnable, so one instance can serve all three hooks.
 */
package com.Zxing.decoding;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 简单的监听终止和关闭活动。
 */
public final class FinishListener
        implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener, Runnable {


    public final Activity activityToFinish;

    public FinishListener(Activity activityToFinish) {
        this.activityToFinish = activityToFinish;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        run();
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        run();
    }

    @Override
    public void run() {
        activityToFinish.finish();
    }

}
