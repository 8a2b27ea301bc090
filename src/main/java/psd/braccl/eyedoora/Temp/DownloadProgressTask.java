/*
 * Polls the system DownloadManager on a background thread for one download, found by URL in the
 * adapter's downloadIdsByUrl map, and sends the percent done to one row's progress bar and to the
 * adapter's shared progress fields. The adapter's static isDownloadOnGoing flag works in both
 * directions: the task sets it on start, stops after seeing it cleared, and clears it on success.
 * UI changes are posted through the adapter's context cast to SeemoHistoryActivity, so that
 * context must be that activity.
 */
package psd.braccl.eyedoora.Temp;

import android.app.DownloadManager;
import android.database.Cursor;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import psd.braccl.eyedoora.Model.DownloadItemModel;

// Polls the DownloadManager for the download's progress until it completes, fails or is cancelled.
public class DownloadProgressTask implements Runnable {
    /**
     * Shared adapter whose maps, flags and list data this task reads and writes without locking.
     */
    final OnlineVideoDownlodListAdapter adapter;
    final String url;
    final int groupPosition;
    final int childPosition;
    /**
     * Bar of the row that started tracking; it receives each new percent and is the key written
     * into progressByView.
     */
    final ProgressBar seekBar;

    DownloadProgressTask(OnlineVideoDownlodListAdapter adapter, String url, int groupPosition, int childPosition,
                         ProgressBar seekBar) {
        this.adapter = adapter;
        this.url = url;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.seekBar = seekBar;
    }

    @Override
    public void run() {
        // Claims the shared flag. The adapter clears it on cancel or when a downloading row is
        // rebound, and that is how an older task is told to stop.
        adapter.isDownloadOnGoing = true;
        boolean downloading = true;
        while (downloading) {
            // The flag is checked before the query, so after it is cleared one more pass still
            // runs and updates the bar before the loop exits.
            if (!adapter.isDownloadOnGoing) {
                downloading = false;
            }
            Cursor cursor = null;
            try {
                DownloadManager.Query q = new DownloadManager.Query();
                // A missing id entry throws here; the catch below logs it and ends the loop.
                q.setFilterById(Long.parseLong(adapter.downloadIdsByUrl.get(url)));
                cursor = adapter.downloadManager.query(q);
                cursor.moveToFirst();
                long bytes_downloaded = cursor.getLong(cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long bytes_total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                // Success ends polling, but the child model is only marked downloaded when no
                // cancel or rebind has cleared the flag in the meantime.
                if (cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                    downloading = false;
                    if (adapter.isDownloadOnGoing) {
                        ((SeemoHistoryActivity) adapter._context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (adapter._listDataChild != null) {
                                    DownloadItemModel model = adapter._listDataChild.get(adapter._listDataHeader.get(groupPosition)).get(childPosition);
                                    model.setDownloaded(true);
                                    model.setDownloading(false);
                                    List<DownloadItemModel> modelList = new ArrayList<DownloadItemModel>();
                                    modelList = adapter._listDataChild.get(adapter._listDataHeader.get(groupPosition));
                                    modelList.set(childPosition, model);
                                    adapter._listDataChild.put(adapter._listDataHeader.get(groupPosition), modelList);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }
                    adapter.isDownloadOnGoing = false;
                } else if (cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                    downloading = false;
                }
                // Example: 2,500,000 of 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25. A
                // total of zero throws ArithmeticException here, before anything is published.
                final int dl_progress = (int) ((bytes_downloaded * 100L) / bytes_total);
                adapter.progressByView.put(seekBar, dl_progress + "");
                adapter.progress = dl_progress;
                ((SeemoHistoryActivity) adapter._context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        seekBar.setProgress(dl_progress);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                // A zero total counts as not yet known, and polling goes on. Any other failure,
                // such as an empty cursor or a missing id, stops the loop.
                if (!(e instanceof ArithmeticException)) {
                    downloading = false;
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }
}
