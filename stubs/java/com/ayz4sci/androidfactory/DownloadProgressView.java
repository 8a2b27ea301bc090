// Stand-in for DownloadProgressView (com.ayz4sci.androidfactory, not served): a progress bar that
// watches one DownloadManager download and tells the listener how it ended.
package com.ayz4sci.androidfactory;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class DownloadProgressView extends ProgressBar {
    private static final long POLL_MS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Runnable poll;

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
    }

    public void show(final long downloadId, final DownloadStatusListener listener) {
        if (poll != null) {
            main.removeCallbacks(poll);
        }
        setProgress(0);
        final DownloadManager manager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        poll = new Runnable() {
            @Override
            public void run() {
                Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(downloadId));
                try {
                    if (cursor == null || !cursor.moveToFirst()) {
                        // the download was removed
                        listener.downloadCancelled();
                        return;
                    }
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        setProgress(100);
                        listener.downloadSuccessful();
                        return;
                    }
                    if (status == DownloadManager.STATUS_FAILED) {
                        listener.downloadFailed(cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON)));
                        return;
                    }
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    long done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    if (total > 0) {
                        setProgress((int) (done * 100 / total));
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                main.postDelayed(this, POLL_MS);
            }
        };
        main.post(poll);
    }

    public interface DownloadStatusListener {
        void downloadSuccessful();

        void downloadFailed(int errorCode);

        void downloadCancelled();
    }
}
