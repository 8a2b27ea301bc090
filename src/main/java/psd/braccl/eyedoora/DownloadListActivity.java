/*
 * Shows a camera's recordings either from the server or from .avi files under external storage,
 * and a toggle switches between the two. onCreate builds the view, and initView starts the server
 * request. responseListener caches the reply in serverData and, unless the local view is active,
 * hands it to setDataOnList. setDataOnList calls getLocalFiles first, so each server item can be
 * flagged as downloaded by matching its timestamp against offlineList. Whichever list reaches the
 * adapter last also refills the shared GlobalData.PlayingList, and item taps open
 * StockVideoActivity with the tapped position and a "type" flag.
 */
package psd.braccl.eyedoora;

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
import com.google.gson.Gson;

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
import psd.braccl.eyedoora.Requests.DownloadList.DownloadListRequest;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity;
import psd.braccl.eyedoora.Utility.DateUtility;

public class DownloadListActivity extends AppCompatActivity implements View.OnClickListener {
    public TextView titleText;
    public ImageView backButton;
    public ToggleButton stateToggle;
    public RecyclerView recyclerView;
    /**
     * Read from the "uid" intent extra in getDataOnline. It is stamped on every server item and is
     * the device filter in getLocalFiles when no camera is selected.
     */
    public String uid = null;
    public String cameraName = null;

    public DownloadOnline onlineAdapter;
    public DotsTextView loadingDots;

    /**
     * Rebuilt by every getLocalFiles call. Besides being displayed, it is the lookup table for the
     * downloaded flag on server items.
     */
    public ArrayList<DownloadItemModel> offlineList = new ArrayList<>();
    public ArrayList<DownloadItemModel> onlineList = new ArrayList<>();
    /**
     * True while local files are shown. A server reply arriving then is cached in serverData but
     * not displayed.
     */
    public boolean isShowingLocal = false;

    /**
     * The last successful server reply, so switching back to online redraws from it instead of
     * sending another request.
     */
    public JSONObject serverData=null;

    /**
     * The position given to StockVideoActivity matches the order of GlobalData.PlayingList,
     * because both that list and the adapter are filled from the same list in the same order.
     * "type" is false for server items and true for local files.
     */
    public OnListItemClickListener itemClickListener = new OnListItemClickListener() {
        @Override
        public void onCameraListItemClickListener(int pos, int action, String typeString) {
            Intent intent = null;
            // Any other typeString leaves intent null, so a tap does nothing.
            switch (typeString) {
                case "online":
                    String data = pos + "";


                    intent = new Intent(DownloadListActivity.this, StockVideoActivity.class);
                    intent.putExtra("type", false);
                    intent.putExtra("position", pos);

                    break;
                case "offline":
                    data = pos + "";
                    intent = new Intent(DownloadListActivity.this, StockVideoActivity.class);
                    intent.putExtra("position", pos);
                    intent.putExtra("type", true);
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }

        }
    };
    public int COLUMNS = 2;
    public serverResponse responseListener = new serverResponse() {
        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onSuccessOfServer(JSONObject jsonObject, boolean status, String message) {
            // On failure serverData stays null, so a later toggle back to online sends a fresh
            // request.
            if (status) {
                serverData=jsonObject;
                if (!isShowingLocal) {
                    setDataOnList(jsonObject);
                }
            } else {
                Toast.makeText(DownloadListActivity.this, GlobalData.serverERRORMessage, Toast.LENGTH_SHORT).show();
            }
            // The loading indicator is stopped on both the success and failure paths.
            loadingDots.hideAndStop();
            loadingDots.hide();
            loadingDots.setVisibility(View.GONE);
        }
    };

    /**
     * Walks the tree depth-first and collects files whose names end in ".avi" (case-sensitive). It
     * returns null only when parentDir itself cannot be listed; unlistable subdirectories are
     * skipped.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files == null) {
            return null;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                List<File> sub = getListFiles(file);
                if (sub != null) {
                    inFiles.addAll(sub);
                }
            } else {
                if (file.getName().endsWith(".avi")) {
                    inFiles.add(file);
                }
            }
        }
        return inFiles;
    }

    /**
     * A linear scan of offlineList, so it only gives correct results after getLocalFiles has
     * filled that list. A null time throws NullPointerException.
     */
    public boolean checkTimeStampToOfflineStorage(String time) {
        for (int i = 0; i < offlineList.size(); i++) {

            if (time.equals(offlineList.get(i).getTimestamp())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads camera_name here as well, because setDataOnList writes it onto every server item.
     */
    public void getDataOnline() {
        if (getIntent() != null) {
            loadingDots.showAndPlay();
            uid = getIntent().getStringExtra("uid");
            cameraName = getIntent().getStringExtra("camera_name");
            DownloadListRequest loginRequest = new DownloadListRequest(this, responseListener);
            loginRequest.GetDownloadedDataForDevice(uid);
        } else {
            Toast.makeText(this, "Ohh man! come in wrong way", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Filters by the camera currently selected in CameraList, or by the "uid" intent extra when
     * no camera is selected.
     */
    public void getLocalFiles() {
        CameraList cameraList = CameraList.getInstance();
        String uid = cameraList.getSelectCamera() != null ? cameraList.getSelectCamera().getUID() : this.uid;
        offlineList.clear();

        // mkdir returns true only when it just created the folder, and a new folder holds nothing.
        // In that case the scan is skipped and offlineList stays empty.
        File dirs = new File(Environment.getExternalStorageDirectory() + "/seemo");

        if (!dirs.mkdir()) {
            List<File> inFiles = getListFiles(dirs);
            if (inFiles == null) {
                Toast.makeText(getApplicationContext(), "No downloaded video", Toast.LENGTH_SHORT).show();
                return;
            }
            for (int i = 0; i < inFiles.size(); i++) {
                String filepath = inFiles.get(i).getPath();
                // Skip the numbered part files of a recording
                if (!filepath.endsWith("-1.avi") && !filepath.endsWith("-2.avi") && !filepath.endsWith("-3.avi") && !filepath.endsWith("-4.avi") ) {

                    // The three parts are used as camera name, device uid and a timestamp. The
                    // timestamp is parsed as a long, and a non-numeric value throws
                    // NumberFormatException, which is not caught here.
                    String[] arr2 = DateUtility.getThreeData(inFiles.get(i).getPath());
                    DownloadItemModel model = new DownloadItemModel();
                    model.setCamera_name(arr2[0]);
                    model.setDevice_uid(arr2[1]);

                    model.setTaken_time(DateUtility.getTimeCurrentTimeZone(Long.parseLong(arr2[2])));
                    model.setTaken_date(DateUtility.getDateCurrentTimeZone(Long.parseLong(arr2[2])));
                    model.setTimestamp(arr2[2]);


                    long sizeDataObj = inFiles.get(i).length();
                    double fileSize = (double) sizeDataObj;

                    // Bytes to megabytes. For example, 1,572,864 / 1024 / 1024 = 1.5, which
                    // formats as "1.5 MB", and 5,242,880 bytes gives 5.0, which formats as "5 MB".
                    double fileSize_MB = fileSize / 1024.00 / 1024.00;

                    model.setFile_size(new DecimalFormat("##.##").format(fileSize_MB) + " MB");
                    model.setFile_url(inFiles.get(i).getPath());
                    // The thumbnail points at the video file itself.
                    model.setFile_thumb(inFiles.get(i).getPath());

                    model.setFile_type("Video");

                    // Only files for the chosen device are kept. A null uid matches nothing.
                    if (model.getDevice_uid().equals(uid)) {
                        offlineList.add(model);
                    }

                }
            }

        }


        // With no matches, the toggle and flag are forced back to the online state and a toast is
        // shown. This also happens when getLocalFiles is called from setDataOnList.
        if (offlineList.size() > 0) {
            DownloadOffline offlineAdapter = new DownloadOffline(this, itemClickListener);
            recyclerView.setAdapter(offlineAdapter);
            offlineAdapter.addAll(offlineList);
            // Rebuilds the playlist from offlineList so that tapped positions line up with the
            // rows shown.
            setVideoPlayerDataOffline();

        } else {
            stateToggle.setChecked(false);
            isShowingLocal = false;
            Toast.makeText(getApplicationContext(), "No downloaded video", Toast.LENGTH_SHORT).show();
        }
    }

    public void initView() {
        titleText = findViewById(R.id.title_text);
        stateToggle = findViewById(R.id.chkState);
        stateToggle.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerview_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemOffsetDecoration(this, R.integer.offset_grid));
        backButton = findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        titleText.setText("Download item");
        // Runs last, because it animates loadingDots, which onCreate looks up before calling
        // initView.
        getDataOnline();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_back:
                finish();
                break;
            case R.id.chkState:

                // The checked state is set explicitly on both branches, so the button always
                // agrees with isShowingLocal whatever its own click toggling did.
                if (isShowingLocal) {
                    stateToggle.setChecked(false);
                    isShowingLocal = false;
                    if (serverData!=null) {
                        setDataOnList(serverData);
                    }else{
                        // There is no cached reply, so the list is requested again. The reply is
                        // shown because isShowingLocal is now false.
                        DownloadListRequest loginRequest = new DownloadListRequest(this, responseListener);
                        loginRequest.GetDownloadedDataForDevice(uid);
                    }
                } else {
                    stateToggle.setChecked(true);
                    isShowingLocal = true;
                    getLocalFiles();
                }

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_content_home_iconic);
        Toolbar toolbar = findViewById(R.id.my_awesome_toolbar);
        loadingDots = findViewById(R.id.dots);
        // The toolbar is installed only when the theme provides no action bar.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        initView();
    }

    public void setDataOnList(JSONObject response) {
        try {
            // Fills offlineList for the downloaded check below. It also sets the offline adapter
            // and playlist, and these are replaced further down only if the server returned items.
            getLocalFiles();
            onlineList.clear();
            // A missing "data" array or item key throws JSONException, which is caught below.
            // Items parsed before the error stay in onlineList and are still shown.
            JSONArray jsonArray1 = response.getJSONArray("data");
            DownloadItemModel itemModel;

            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jObj = jsonArray1.getJSONObject(i);
                itemModel = new DownloadItemModel();
                itemModel.setFile_url(jObj.getString("file_url"));
                itemModel.setFile_thumb(jObj.getString("file_thumb"));
                itemModel.setFile_type(jObj.getString("file_type"));
                itemModel.setTimestamp(jObj.getString("timestamp"));
                itemModel.setTaken_date(jObj.getString("taken_date"));
                itemModel.setTaken_time(jObj.getString("taken_time"));
                itemModel.setFile_size(jObj.getString("file_size"));
                // The name and uid come from the intent extras, not from the response.
                itemModel.setCamera_name(cameraName);
                itemModel.setDevice_uid(uid);
                itemModel.setDownloaded(checkTimeStampToOfflineStorage(itemModel.getTimestamp()));
                onlineList.add(itemModel);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        // With no server items the adapter and playlist are left as getLocalFiles set them.
        if (onlineList.size() > 0) {
            onlineAdapter = new DownloadOnline(DownloadListActivity.this, itemClickListener);
            recyclerView.setAdapter(onlineAdapter);
            onlineAdapter.addAll(onlineList);
            setVideoPlayerDataOnline();
        }
    }

    /**
     * Clears the shared playlist and refills it one entry per offline item, in list order.
     */
    public void setVideoPlayerDataOffline() {
        GlobalData.PlayingList.clear();
        StockPlayerVideoModel model;
        for (int j = 0; j < offlineList.size(); j++) {
            model = new StockPlayerVideoModel();
            model.setDevice_name(offlineList.get(j).getCamera_name());
            model.setTaken_date(offlineList.get(j).getTaken_date());
            model.setTaken_time(offlineList.get(j).getTaken_time());
            model.setVideo_path(offlineList.get(j).getFile_url());
            GlobalData.PlayingList.add(model);
        }

    }

    public void setVideoPlayerDataOnline() {
        GlobalData.PlayingList.clear();
        StockPlayerVideoModel model;

        for (int j = 0; j < onlineList.size(); j++) {
            model = new StockPlayerVideoModel();
            model.setDevice_name(onlineList.get(j).getCamera_name());
            model.setTaken_date(onlineList.get(j).getTaken_date());
            model.setTaken_time(onlineList.get(j).getTaken_time());
            model.setVideo_path(onlineList.get(j).getFile_url());
            // Unlike the offline playlist, each online entry also carries the whole item
            // serialized by Gson.
            model.setAll_data(new Gson().toJson(onlineList.get(j)));
            GlobalData.PlayingList.add(model);
        }

    }

}
