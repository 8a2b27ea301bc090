/*
 * Fetches a camera's archived online videos from the server, groups them by date into an
 * expandable list, and marks each entry that is already saved locally. onActivityCreated reads the
 * camera UID, device core id and camera name from the host activity and calls getOnlineVideoFiles,
 * whose success handler passes the response to setDataOnList. setDataOnList first rescans the
 * local "seemo" folder through getLocalFiles, so that checkTimeStampToOfflineStorage can match
 * timestamps against a fresh offlineItems list. The last successful response and its UID are kept
 * in static fields, so the list can be rebuilt when the fragment becomes visible again after a
 * local file is deleted.
 */
package psd.braccl.eyedoora.Temp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belnevel.camera.model.CameraList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.SharedDatabase.MySharedPref;
import psd.braccl.eyedoora.SplashScreen;
import psd.braccl.eyedoora.StockPlayer.StockVideoActivity;
import psd.braccl.eyedoora.URL.BaseURL;
import psd.braccl.eyedoora.Utility.DateUtility;
import psd.braccl.eyedoora.Utility.UserData;

public class AllVideoFragment extends Fragment {
    public View rootView = null;
    public LinearLayout expListLayout;
    public ExpandableListView expListView;
    public LinearLayout progressLayout;
    public LinearLayout errorLayout;
    /**
     * setDataOnList replaces this with a new list for each date group, so after a rebuild it holds
     * only the last group's items.
     */
    public ArrayList<DownloadItemModel> downloadItems = new ArrayList<>();
    /**
     * dateHeaders and dateItemsMap are kept in step: each header string is also the key of its
     * item list, and the adapter receives both.
     */
    public ArrayList<String> dateHeaders = new ArrayList<>();
    public HashMap<String, List<DownloadItemModel>> dateItemsMap = new HashMap<>();
    public Context context;
    public TextView messageView;
    public OnlineVideoDownlodListAdapter adapter;
    /**
     * Local files found for the current camera. getLocalFiles rebuilds this list, and it is read
     * only through timestamp matching.
     */
    public ArrayList<DownloadItemModel> offlineItems = new ArrayList<>();
    public MySharedPref sharedPref;
    public JSONObject registrationJson;
    /**
     * Holds the converted taken date of the item currently being built in setDataOnList.
     */
    public String takenDate = "";
    public String uid, deviceCoreId, cameraName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        try{
            // If inflation throws InflateException, the exception is swallowed and rootView stays
            // null.
            rootView = inflater.inflate(
                    R.layout.layout_all_video_view, container, false);
        }catch (InflateException e){
        }
        context = getActivity();
        // View lookups happen here, before onActivityCreated starts the request, so the network
        // callbacks can toggle the progress, list and error layouts.
        intiView(rootView);

        return rootView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try{
            // The host must be a SeemoHistoryActivity. A failing cast or lookup is caught below,
            // and then no request is made.
            uid = ((SeemoHistoryActivity)getActivity()).returnUID();
            deviceCoreId = ((SeemoHistoryActivity)getActivity()).returnDeviceCoreId();
            cameraName = ((SeemoHistoryActivity)getActivity()).returnCameraName();
            getOnlineVideoFiles(uid, deviceCoreId);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    private void intiView(View v) {
        expListLayout = v.findViewById(R.id.layoutExpList);
        progressLayout = v.findViewById(R.id.layoutProgress);
        expListView = v.findViewById(R.id.lvExp);
        errorLayout = v.findViewById(R.id.layoutError);
        messageView = v.findViewById(R.id.tx_message);
    }

    /**
     * Turns a "dd-MM-yyyy" string into "MMM dd, yyyy" form, so a numeric day-month-year value
     * comes out with an abbreviated month name first. Parse errors are only printed.
     */
    private String convertToExactDateFormat(String date) {
        // Create SimpleDateFormat objects for input and output date formats
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("MMM dd, yyyy");

        // Parse input date string
        Date parsedDate = null;
        try {
             parsedDate = inputDateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Format the parsed date to the desired output format
        String exactDate = outputDateFormat.format(parsedDate);

        return  exactDate;
    }

    public void getOnlineVideoFiles(String uid, String deviceCoreId) {
        UserData userData=new UserData(context);

        try {

            // auth_key stays "0" when the stored registration JSON cannot be read. Otherwise it is
            // the API key and user id joined by a slash, then passed through SplashScreen.encode.
            String auth_key="0";
            sharedPref = new MySharedPref(context);

            try {
                registrationJson = new JSONObject(sharedPref.getRegistrationData());
                int user_id=registrationJson.getJSONObject("data").getInt("user_id");
                auth_key=sharedPref.getApiKey()+"/"+user_id;
                auth_key=SplashScreen.encode(auth_key);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Sends the camera UID from the field, the device core id and the logged-in user id as
            // form parameters.
            RequestParams params = new RequestParams();
            params.put("UID",this.uid);
            params.put("device_core_id",deviceCoreId);
            params.put("user_id",userData.getUser_id());

            // Turns off the library's NoHttpResponseException workaround and uses ports 80 and 443
            // for HTTP and HTTPS. The timeout is 60000 ms.
            AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
            client.setTimeout(60000);
            client.addHeader("authorization",auth_key);
            client.post( context,BaseURL.BASEURL+ BaseURL.ARCHIVE,  params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                    try {
                        String s = new String(response);
                        JSONObject responseJson = new JSONObject(s);

                        // Only a "success" status fills the list. Any other status shows the
                        // server's "message" in the error layout.
                        if (responseJson.getString("status").contentEquals("success")) {
                            setDataOnList(responseJson);
                            // Cached after setDataOnList so that setUserVisibleHint can replay
                            // this response. storeUid records which camera the response belongs
                            // to.
                            storeJson = responseJson;
                            storeUid = AllVideoFragment.this.uid;
                        } else {
                            progressLayout.setVisibility(View.GONE);
                            progressLayout.setVisibility(View.GONE);
                            expListLayout.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                            messageView.setText(responseJson.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressLayout.setVisibility(View.GONE);
                        expListLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }

                // A failed request hides the progress layout and shows the error layout.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                    progressLayout.setVisibility(View.GONE);
                    expListLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            });



        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Static, so the last successful response outlives this fragment instance and is shared by
     * every instance.
     */
    public static JSONObject storeJson;

    /**
     * The camera UID that storeJson was received for.
     */
    private static String storeUid;

    /**
     * Rebuilds the date groups from the "data" object, whose keys are dates and whose values are
     * arrays of file entries. Header i comes from key i, so dateHeaders.get(i) is the key of that
     * group's list. An exception stops the loop and keeps the groups built so far. The list is
     * shown when at least one group exists; otherwise the error layout is shown.
     */
    public void setDataOnList(JSONObject responseJson){
        dateHeaders.clear();
        dateItemsMap.clear();
        downloadItems.clear();
        try {
            // Must run before the items are built, because each item's downloaded flag is looked
            // up in offlineItems.
            getLocalFiles();
            JSONObject dataObj = responseJson.getJSONObject("data");
            JSONArray array = dataObj.names();
            dateItemsMap = new HashMap<>();
            dateHeaders = new ArrayList<>();

            System.out.print("Res " + array.length());
            for (int i = 0; i < array.length(); i++) {
                System.out.print("Res " + array.getString(i));
                dateHeaders.add(convertToExactDateFormat(array.getString(i)));
                // A fresh list per date group keeps groups from sharing items.
                downloadItems = new ArrayList<>();

                JSONArray jsonArray = dataObj.getJSONArray(array.getString(i));

                System.out.print("Res " + jsonArray.length());

                for (int j = 0; j < jsonArray.length(); j++) {
                    JSONObject json = jsonArray.getJSONObject(j);

                    // The entry's own taken_date goes through the same conversion as the headers,
                    // so both use the same text format.
                    takenDate=  convertToExactDateFormat(json.getString("taken_date"));



                    DownloadItemModel item = new DownloadItemModel();
                    item.setFile_url(json.getString("file_url"));
                    item.setFile_thumb(json.getString("file_thumb"));
                    item.setFile_type(json.getString("file_type"));
                    item.setTimestamp(json.getString("timestamp"));
                    item.setTaken_date(takenDate);
                    item.setTaken_time(json.getString("taken_time"));
                    item.setFile_size(json.getString("file_size"));
                    item.setCamera_name(cameraName);
                    item.setDevice_uid(uid);
                    // Marks the item as downloaded when a local file for this camera has the same
                    // timestamp string.
                    item.setDownloaded( checkTimeStampToOfflineStorage( item.getTimestamp()));






                    downloadItems.add(item);

                }
                dateItemsMap.put(dateHeaders.get(i), downloadItems);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.print("Res " + dateHeaders.size()+"  "+dateItemsMap.size());
        if (dateHeaders.size() > 0 && dateItemsMap.size() > 0) {
            // onVideoClick receives group and child positions from the adapter and opens
            // StockVideoActivity with request code 99, which onActivityResult checks for.
            adapter = new OnlineVideoDownlodListAdapter(context, dateHeaders, dateItemsMap, new onPlayVideoClick() {
                @Override
                public void onVideoClick(boolean videoType, int g_position,int c_position) {
                    Intent intent=new Intent(context, StockVideoActivity .class);
                    // "position" and "c_position" both carry the child position, and "type" is
                    // false whatever videoType is.
                    intent.putExtra("type",false);
                    intent.putExtra("position",c_position);
                    intent.putExtra("g_position",g_position);
                    intent.putExtra("c_position",c_position);
                    startActivityForResult(intent,99);


                }


            });
            expListView.setAdapter(adapter);

            progressLayout.setVisibility(View.GONE);
            expListLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);


        } else {
            progressLayout.setVisibility(View.GONE);
            expListLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the code 99 result from StockVideoActivity. The returned group and child
        // positions tell the adapter which entry to refresh.
        if(resultCode==Activity.RESULT_OK&&requestCode==99){
            if(adapter!=null)
                adapter.refresh(data.getExtras().getInt("g_position"),data.getExtras().getInt("c_position"));

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can be called before the fragment is attached. The list is only
        // rebuilt once it is attached, a local deletion has been flagged and storeJson came from
        // this camera.
        if (isAdded()) {
            if (isVisibleToUser) {
                if(Values.isLocalFileDeleted && uid != null && uid.equals(storeUid))
                    setDataOnList(storeJson);

            }
        }
    }

    /**
     * A linear scan that compares exact timestamp strings. It returns false while offlineItems is
     * empty, so calling it before getLocalFiles marks nothing as downloaded.
     */
    public boolean checkTimeStampToOfflineStorage(String timeStamp) {
        for (int i = 0; i < offlineItems.size(); i++) {
            if (timeStamp.equals(offlineItems.get(i).getTimestamp())) return true;
        }
        return false;
    }

    /**
     * Callback the adapter invokes with group and child positions when a video is tapped.
     */
    public interface onPlayVideoClick {
        void onVideoClick(boolean videoType, int g_position,int c_position);
    }

    /**
     * Recursively collects every ".avi" file under parentDir. A null listing, as for a non-folder
     * or an unreadable folder, yields an empty list at that level.
     */
    private List<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<File>();
        File[] files = parentDir.listFiles();
        if (files == null) {
            return inFiles;
        }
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

    /**
     * Refills offlineItems from the "seemo" folder on external storage. Only files whose embedded
     * device UID equals the selected camera's UID, or uid when no camera is selected, are kept.
     */
    public void getLocalFiles() {
        String UID = CameraList.getInstance().getSelectCamera() != null ? CameraList.getInstance().getSelectCamera().getUID() : uid;
        offlineItems.clear();
         File dir = new File(Environment.getExternalStorageDirectory() + "/" + "seemo");
        // mkdir returns true only when it creates the folder, which is then empty. So the scan
        // runs only when the folder already existed or could not be created.
        if (!dir.mkdir()) {
            List<File> files = getListFiles(dir);
            for (int i = 0; i < files.size(); i++) {
                files.get(i).getPath();
                final String filePath = files.get(i).getPath();

                // Skip the split parts of a recording
                if (filePath.endsWith("-1.avi") || filePath.endsWith("-2.avi")
                        || filePath.endsWith("-3.avi") || filePath.endsWith("-4.avi")) {
                    continue;
                }
                // info[0] is used as the camera name and info[1] as the device UID. info[2] is a
                // numeric timestamp that Long.parseLong must accept; it gives both the time and
                // the date in the current zone.
                String info[] = DateUtility.getThreeData(files.get(i).getPath());
                DownloadItemModel downloadItem = new DownloadItemModel();
                downloadItem.setCamera_name(info[0]);
                downloadItem.setDevice_uid(info[1]);
                downloadItem.setTaken_time(DateUtility.getTimeCurrentTimeZone(Long.parseLong(info[2])));
                downloadItem.setTaken_date(DateUtility.getDateCurrentTimeZone(Long.parseLong(info[2])));
                downloadItem.setTimestamp(info[2]);
                new StringBuilder("Go Date ").append(DateUtility.getDateCurrentTimeZone(Long.parseLong(info[2])))
                        .append("  ").append(info[2]).toString();

                // Bytes are divided by 1048576 and formatted to at most two decimals, so 1572864
                // bytes gives 1.5 and "1.5 MB".
                double size = (double) files.get(i).length() / (1024 * 1024);
                DecimalFormat df = new DecimalFormat("##.##");
                downloadItem.setFile_size(df.format(size) + " MB");
                downloadItem.setFile_url(files.get(i).getPath());
                downloadItem.setFile_thumb(files.get(i).getPath());
                files.get(i).getPath();
                downloadItem.setFile_type("Video");
                if (downloadItem.getDevice_uid().equals(UID))
                    offlineItems.add(downloadItem);


            }


        }


    }

}
