/*
 * Shows the recordings of one camera in a list that switches between a server-side list and videos
 * stored on the device. onCreate sets up the toolbar, initView wires the views and starts the
 * server request, and serverListener receives the reply, caches it in serverData and hands it to
 * setDataOnList. The toggle flips showingOffline and shows either getLocalFiles' scan of external
 * storage or the cached server list. Each time a list is shown, GlobalData.PlayingList is rebuilt
 * from the same items. An item click opens StockVideoActivity with the clicked position and a flag
 * telling which list it came from.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belnevel.camera.model.CameraList;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import pl.tajchert.sample.DotsTextView;

import psd.braccl.eyedoora.Adapter.DownloadOffline;
import psd.braccl.eyedoora.Adapter.DownloadOnline;
import psd.braccl.eyedoora.Adapter.ItemDivider.ItemOffsetDecoration;
import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Listener.serverResponse;
import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.Model.StockPlayerVideoModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Requests.DownloadList.DownloadListRequest;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity;
import psd.braccl.eyedoora.Utility.DateUtility;

public class DownloadListActivity extends AppCompatActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public ToggleButton stateToggle;
    public ImageView backImage;
    public TextView titleText;
    public DotsTextView loadingView;
    public DownloadOnline onlineAdapter;
    /**
     * Read from the "uid" and "camera_name" extras in getDataOnline, and null until then or if an
     * extra is absent. Both are set on every item built from the server response.
     */
    public String deviceUid = null;
    public String cameraName = null;
    /**
     * offlineItems holds the current camera's local files from the last getLocalFiles call.
     * checkTimeStampToOfflineStorage searches it to mark server items that are already on the
     * device.
     */
    public ArrayList<DownloadItemModel> offlineItems = new ArrayList<>();
    public ArrayList<DownloadItemModel> onlineItems = new ArrayList<>();
    /**
     * Mirrors the toggle and is true while the local list is on screen. getLocalFiles resets it to
     * false when it finds no files.
     */
    public boolean showingOffline = false;
    /**
     * The last successful server response. It lets a switch back to the online list redraw without
     * sending another request.
     */
    public JSONObject serverData = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_content_home_iconic);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        loadingView = (DotsTextView) findViewById(R.id.dots);

        // The toolbar is installed only when the theme provides no action bar. Once a bar exists,
        // its built-in title is hidden.
        if (getSupportActionBar() == null) setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) getSupportActionBar().setDisplayShowTitleEnabled(false);
        initView();
    }

    public void initView() {
        titleText = (TextView) findViewById(R.id.title_text);
        stateToggle = (ToggleButton) findViewById(R.id.chkState);
        stateToggle.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.integer.offset_grid));
        backImage = (ImageView) findViewById(R.id.im_back);
        backImage.setOnClickListener(this);
        titleText.setText("Download item");
        // Loading starts only after the views exist, so getDataOnline and the listener can use
        // loadingView and recyclerView.
        getDataOnline();
    }

    public void getDataOnline() {
        if (getIntent() != null) {
            loadingView.showAndPlay();
            deviceUid = getIntent().getStringExtra("uid");
            cameraName = getIntent().getStringExtra("camera_name");
            // The reply arrives through serverListener, which hides the dots started above.
            new DownloadListRequest(this, serverListener).SendDeviceEditData(deviceUid);
        } else {
            Toast.makeText(this, "Ohh man! come in wrong way", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.chkState:
                // A ToggleButton flips its own checked state before this listener runs. Setting it
                // explicitly here keeps it in step with showingOffline.
                if (showingOffline) {
                    stateToggle.setChecked(false);
                    showingOffline = false;
                    // Without a cached response, for example after a failed request, the server is
                    // asked again.
                    if (serverData != null) {
                        setDataOnList(serverData);
                    } else {
                        new DownloadListRequest(this, serverListener).SendDeviceEditData(deviceUid);
                    }
                } else {
                    stateToggle.setChecked(true);
                    showingOffline = true;
                    getLocalFiles();
                }
                break;
        }
    }

    public serverResponse serverListener = new serverResponse() {
        @Override
        public void onLoading(boolean value) {
        }

        @Override
        public void onSuccessOfServer(JSONObject response, boolean success, String message) {
            // A success caches the response and shows it unless the offline list is showing, and a
            // failure shows the generic server error. The loading dots are hidden in both cases.
            if (success) {
                serverData = response;
                if (!showingOffline) {
                    setDataOnList(response);
                }
            } else {
                Toast.makeText(DownloadListActivity.this, GlobalData.serverERRORMessage, Toast.LENGTH_SHORT).show();
            }
            loadingView.hideAndStop();
            loadingView.hide();
            loadingView.setVisibility(View.GONE);
        }
    };

    public void setDataOnList(JSONObject response) {
        // Cleared first so that a redraw from the cached response does not append to the previous
        // items.
        onlineItems.clear();
        try {
            // Refreshes offlineItems before the loop, so the downloaded flags below are computed
            // against the current local files.
            getLocalFiles();
            JSONArray items = response.getJSONArray("data");
            for (int i = 0; i < items.length(); i++) {
                // getJSONArray and getString throw on a missing key. The catch below then ends the
                // loop, and the items parsed before it are kept.
                JSONObject obj = items.getJSONObject(i);
                DownloadItemModel item = new DownloadItemModel();
                item.setFile_url(obj.getString("file_url"));
                item.setFile_thumb(obj.getString("file_thumb"));
                item.setFile_type(obj.getString("file_type"));
                item.setTimestamp(obj.getString("timestamp"));
                item.setTaken_date(obj.getString("taken_date"));
                item.setTaken_time(obj.getString("taken_time"));
                item.setFile_size(obj.getString("file_size"));
                item.setCamera_name(cameraName);
                item.setDevice_uid(deviceUid);
                // An item counts as downloaded when any local file of this camera has exactly the
                // same timestamp string.
                item.setDownloaded(checkTimeStampToOfflineStorage(item.getTimestamp()));
                onlineItems.add(item);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // A new adapter replaces whatever getLocalFiles put on the RecyclerView. PlayingList is
        // then rebuilt in the same order as onlineItems.
        if (onlineItems.size() > 0) {
            onlineAdapter = new DownloadOnline(this, itemClickListener);
            recyclerView.setAdapter(onlineAdapter);
            onlineAdapter.addAll(onlineItems);
            setVideoPlayerDataOnline();
        }
    }

    /**
     * Does a linear search with exact string equality, and returns false when offlineItems is
     * empty.
     */
    public boolean checkTimeStampToOfflineStorage(String tStamp) {
        for (int i = 0; i < offlineItems.size(); i++) {
            if (tStamp.equals(offlineItems.get(i).getTimestamp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps only files whose device uid equals the uid of the camera selected in CameraList, or
     * deviceUid when no camera is selected. When nothing is found, the toggle falls back to online
     * and a toast is shown. This also happens when it is called while the online list is loading.
     */
    public void getLocalFiles() {
        String currentUid = CameraList.getInstance().getSelectCamera() != null ? CameraList.getInstance().getSelectCamera().getUID() : deviceUid;
        offlineItems.clear();
        File folder = new File(Environment.getExternalStorageDirectory() + "/seemo");
        // mkdir returns false when the folder already exists or cannot be created, so the scan
        // runs only then. A folder created just now has nothing to list.
        if (!folder.mkdir()) {
            List<File> getListFiles = getListFiles(folder);
            for (int i = 0; i < getListFiles.size(); i++) {
                String aviPath = getListFiles.get(i).getPath();
                // Paths ending in -1.avi through -4.avi are skipped and never listed.
                if (aviPath.endsWith("-1.avi") || aviPath.endsWith("-2.avi") || aviPath.endsWith("-3.avi") || aviPath.endsWith("-4.avi")) {
                    continue;
                } else {
                    // The three parts are used as camera name, device uid and a numeric timestamp.
                    // Long.parseLong throws NumberFormatException if the third part is not a whole
                    // number, and this method does not catch it.
                    String[] splitUps = DateUtility.getThreeData(getListFiles.get(i).getPath());
                    DownloadItemModel dataControlLocal = new DownloadItemModel();
                    dataControlLocal.setCamera_name(splitUps[0]);
                    dataControlLocal.setDevice_uid(splitUps[1]);
                    dataControlLocal.setTaken_time(DateUtility.getTimeCurrentTimeZone(Long.parseLong(splitUps[2])));
                    dataControlLocal.setTaken_date(DateUtility.getDateCurrentTimeZone(Long.parseLong(splitUps[2])));
                    dataControlLocal.setTimestamp(splitUps[2]);
                    new StringBuilder("GO Date ").append(DateUtility.getDateCurrentTimeZone(Long.parseLong(splitUps[2])))
                            .toString();
                    // Dividing the byte count by 1024 twice gives megabytes. For example,
                    // 1,572,864 bytes becomes 1.5 and is shown as "1.5 MB"; the pattern keeps at
                    // most two decimals.
                    double sizeBuild = Double.valueOf(getListFiles.get(i).length());
                    sizeBuild = sizeBuild / 1024;
                    sizeBuild = sizeBuild / 1024;
                    dataControlLocal.setFile_size(new DecimalFormat("##.##").format(sizeBuild) + " MB");
                    dataControlLocal.setFile_url(getListFiles.get(i).getPath());
                    dataControlLocal.setFile_thumb(getListFiles.get(i).getPath());
                    dataControlLocal.setFile_type("Video");
                    // Files belonging to other cameras are parsed but dropped here.
                    if (dataControlLocal.getDevice_uid().equals(currentUid)) {
                        offlineItems.add(dataControlLocal);
                    }
                }
            }
        }
        // When files match, the offline adapter replaces the current one and PlayingList switches
        // to the local file paths.
        if (offlineItems.size() > 0) {
            DownloadOffline adapterOffline = new DownloadOffline(this, itemClickListener);
            recyclerView.setAdapter(adapterOffline);
            adapterOffline.addAll(offlineItems);
            setVideoPlayerDataOffline();
        } else {
            stateToggle.setChecked(false);
            showingOffline = false;
            Toast.makeText(getApplicationContext(), "No downloaded video", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Walks the folder tree depth first and collects every file whose name ends in .avi. listFiles
     * returns null for a path that is not a readable directory, which gives an empty list.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] files = parentDir.listFiles();
        if (files == null) return inFiles;
        for (File file : files) {
            if (file.isDirectory()) {
                inFiles.addAll(getListFiles(file));
            } else {
                if (file.getName().endsWith(".avi")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    public int COLUMNS = 2;
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onCameraListItemClickListener(int position, int DeviceList, String dataList) {
            Intent myIntent;
            switch (dataList) {
                case "online":
                    myIntent = new Intent(DownloadListActivity.this,
                            StockVideoActivity.class);
                    myIntent.putExtra("type", false);
                    myIntent.putExtra("position", position);
                    startActivity(myIntent);
                    break;
                case "offline":
                    myIntent = new Intent(DownloadListActivity.this,
                            StockVideoActivity.class);
                    myIntent.putExtra("position", position);
                    myIntent.putExtra("type", true);
                    startActivity(myIntent);
                    break;

            }
        }
    };


    public void setVideoPlayerDataOffline() {
        // Cleared first because GlobalData.PlayingList is shared and still holds whichever list
        // was shown last. Only name, date, time and path are copied.
        GlobalData.PlayingList.clear();
        for (int i = 0; i < offlineItems.size(); i++) {
            StockPlayerVideoModel player = new StockPlayerVideoModel();
            player.setDevice_name(offlineItems.get(i).getCamera_name());
            player.setTaken_date(offlineItems.get(i).getTaken_date());
            player.setTaken_time(offlineItems.get(i).getTaken_time());
            player.setVideo_path(offlineItems.get(i).getFile_url());
            GlobalData.PlayingList.add(player);
        }
    }

    public void setVideoPlayerDataOnline() {
        // Works like setVideoPlayerDataOffline but reads onlineItems, so the video paths are the
        // server's file_url values.
        GlobalData.PlayingList.clear();
        for (int i = 0; i < onlineItems.size(); i++) {
            StockPlayerVideoModel player = new StockPlayerVideoModel();
            player.setDevice_name(onlineItems.get(i).getCamera_name());
            player.setTaken_date(onlineItems.get(i).getTaken_date());
            player.setTaken_time(onlineItems.get(i).getTaken_time());
            player.setVideo_path(onlineItems.get(i).getFile_url());
            GlobalData.PlayingList.add(player);
        }
    }


}
