/*
 * Lists the videos stored on the device for the camera selected in CameraList, grouped into one
 * expandable section per day with the newest day first. getLocalFiles runs when the activity is
 * created and whenever the fragment becomes visible, but only while a camera is selected. It
 * resets all shared fields, scans the /seemo folder and groups matching files by formatted date in
 * keys and dataAllControl. sortList then orders the groups into sorted and sortedCont, which feed
 * LocalVideoDownlodListAdapter. The progress, list and error layouts are switched by whether any
 * group was found.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.belnevel.camera.model.CameraList;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import psd.braccl.eyedoora.Model.DownloadItemModel;
import psd.braccl.eyedoora.R;
import psd.braccl.eyedoora.Utility.DateUtility;

public class DownloadVideoFragment extends Fragment {
    public View rootView;
    public LinearLayout expListLayout, progressLayout, errorLayout;
    public ExpandableListView expandableList;
    public Context context;

    public ArrayList<String> keys = new ArrayList<String>();
    public HashMap<String, List<DownloadItemModel>> dataAllControl = new HashMap<String, List<DownloadItemModel>>();
    public ArrayList<DownloadItemModel> innerModel = new ArrayList<DownloadItemModel>();

    public LocalVideoDownlodListAdapter adapter;
    /**
     * keyDate serves only as a set of dates that already have a group. Its keys are the indexes of
     * the files that opened each group.
     */
    public HashMap<String, String> keyDate = new HashMap<String, String>();
    public String currentDate;
    /**
     * helper, passValue and allDates are working state for sortList. They hold the latest date
     * found so far in a round, that date's index in keys, and the dates already placed.
     */
    public String helper = "Jan 01, 1900";
    public int passValue = 0;
    public HashMap<String, String> allDates = new HashMap<String, String>();

    public ArrayList<String> sorted = new ArrayList<String>();
    public HashMap<String, List<DownloadItemModel>> sortedCont = new HashMap<String, List<DownloadItemModel>>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.layout_download_video_view, container, false);
        } catch (InflateException e) {
        }
        // Kept so that getLocalFiles can build the adapter later.
        context = getActivity();
        intiView(rootView);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded guards against calls made before the fragment is attached. The camera check
        // matters because getLocalFiles reads the selected camera without testing it for null.
        if (isAdded() && isVisibleToUser && CameraList.getInstance().getSelectCamera() != null) {
            getLocalFiles();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (CameraList.getInstance().getSelectCamera() != null) {
            getLocalFiles();
        }
    }

    private void intiView(View v) {
        expListLayout = (LinearLayout) v.findViewById(R.id.layoutExpList);
        progressLayout = (LinearLayout) v.findViewById(R.id.layoutProgress);
        expandableList = (ExpandableListView) v.findViewById(R.id.lvExp);
        errorLayout = (LinearLayout) v.findViewById(R.id.layoutError);
    }

    //Get data from local storage
    public void getLocalFiles() {
        // Every collection and all sort state are reset, so each call rebuilds the groups from
        // scratch instead of adding to the last result.
        keys.clear();
        dataAllControl.clear();
        keyDate.clear();
        innerModel.clear();
        sortedCont.clear();
        allDates.clear();
        sorted.clear();
        helper = "Jan 01, 1900";
        passValue = 0;
        String currentUid = CameraList.getInstance().getSelectCamera().getUID();
        File folder = new File(Environment.getExternalStorageDirectory() + "/seemo");
        // Files are read only when the folder already exists, since mkdir returns true when it
        // creates the folder.
        if (!folder.mkdir()) {
            List<File> getListFiles = getListFiles(folder);
            for (int i = 0; i < getListFiles.size(); i++) {
                String aviPath = getListFiles.get(i).getPath();
                if (aviPath.endsWith("-1.avi") || aviPath.endsWith("-2.avi") || aviPath.endsWith("-3.avi") || aviPath.endsWith("-4.avi")) {
                    continue;
                } else {
                    String[] splitUps = DateUtility.getThreeData(getListFiles.get(i).getPath());
                    DownloadItemModel dataControl = new DownloadItemModel();
                    dataControl.setCamera_name(splitUps[0]);
                    dataControl.setDevice_uid(splitUps[1]);
                    dataControl.setTaken_time(DateUtility.getTimeCurrentTimeZone(Long.parseLong(splitUps[2])));
                    dataControl.setTaken_date(DateUtility.getDateCurrentTimeZone(Long.parseLong(splitUps[2])));
                    // currentDate is the group key, and it is the same formatted string that
                    // compareDate later parses.
                    currentDate = DateUtility.getDateCurrentTimeZone(Long.parseLong(splitUps[2]));
                    dataControl.setTimestamp(splitUps[2]);
                    new StringBuilder("Go Date ").append(DateUtility.getDateCurrentTimeZone(Long.parseLong(splitUps[2])))
                            .toString();
                    double sizeBuild = Double.valueOf(getListFiles.get(i).length());
                    sizeBuild = sizeBuild / 1024;
                    sizeBuild = sizeBuild / 1024;
                    dataControl.setFile_size(new DecimalFormat("##.##").format(sizeBuild) + " MB");
                    dataControl.setFile_url(getListFiles.get(i).getPath());
                    dataControl.setFile_thumb(getListFiles.get(i).getPath());
                    String pathLocal = getListFiles.get(i).getPath();
                    dataControl.setFile_type("Video");
                    if (dataControl.getDevice_uid().contentEquals(currentUid)) {
                        // The first file of a date opens a new group: it goes into innerModel,
                        // which is stored under that date and then replaced by a fresh list so the
                        // next group gets its own. Later files of the same date are appended to
                        // the stored list.
                        if (!keyDate.containsValue(DateUtility.getDateCurrentTimeZone(Long.parseLong(splitUps[2])))) {
                            keyDate.put(i + "", DateUtility.getDateCurrentTimeZone(Long.parseLong(splitUps[2])));
                            innerModel.add(dataControl);
                            if (innerModel.size() > 0) {
                                keys.add(currentDate);
                                dataAllControl.put(currentDate, innerModel);
                            }
                            new StringBuilder("LSV Size 1 ").append(innerModel.size()).toString();
                            innerModel = new ArrayList<DownloadItemModel>();
                        } else {
                            dataAllControl.get(currentDate).add(dataControl);
                        }
                    }
                }
            }

        }
        // Until this point the groups are in scan order.
        sortList(keys, dataAllControl);
        // An adapter is built only when the sorted result is non-empty; otherwise the error layout
        // is shown in place of the list.
        if (sorted.size() > 0 && sortedCont.size() > 0) {
            adapter = new LocalVideoDownlodListAdapter(context, sorted, sortedCont);
            expandableList.setAdapter(adapter);
            progressLayout.setVisibility(View.GONE);
            expListLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.GONE);
            expListLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.VISIBLE);
        }


    }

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

    private void sortList(List<String> namesSub, HashMap<String, List<DownloadItemModel>> dataAll) {
        if (namesSub != null && dataAll != null) {
            // Any exception ends the sort, leaving only the groups placed so far.
            try {
                // This is a selection sort by date, newest first. Each round scans all keys, picks
                // the latest date not yet in allDates and records it, then resets helper so the
                // next round starts from the sentinel. With three keys where index 1 is newest and
                // index 2 oldest, the rounds pick 1, then 0, then 2.
                for (int i = 0; i < dataAll.size(); i++) {
                    // find the latest date not yet taken
                    for (int j = 0; j < namesSub.size(); j++) {
                        compareDate(namesSub.get(j).trim(), j, namesSub);
                    }
                    sortedCont.put(namesSub.get(passValue), dataAll.get(namesSub.get(passValue)));
                    allDates.put(i + "", namesSub.get(passValue));
                    sorted.add(namesSub.get(passValue));
                    helper = "Jan 01, 1900";

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void compareDate(String toCompare, int i, List<String> names) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd, yyyy");
            Date newD2 = parseDate(sdf, toCompare);
            Date newDateChk = parseDate(sdf, helper);
            // The candidate must be strictly later than helper and not yet placed, so an equal
            // date does not replace it. A key that fails to parse is never picked, because the
            // exception is caught below.
            if (newDateChk.compareTo(newD2) < 0) {
                if (!allDates.containsValue(toCompare)) {
                    helper = toCompare;
                    passValue = i;
                }
            }

        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Tries the device locale first, then English, so English month abbreviations still parse
     * where the default locale names months differently. The method throws if both attempts fail.
     */
    private static Date parseDate(SimpleDateFormat sdf, String s) throws ParseException {
        try {
            return sdf.parse(s);
        } catch (ParseException e) {
            return new SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).parse(s);
        }
    }

    /**
     * Orders instances by dateTime, ascending. Comparing against a null dateTime throws
     * NullPointerException.
     */
    public static class MyObject implements Comparable<MyObject> {

        public Date dateTime;

        @Override
        public int compareTo(MyObject another) {

            return this.getDateTime().compareTo(another.getDateTime());
        }

        public Date getDateTime() {
            return dateTime;
        }

        public void setDateTime(Date dateTime) {
            this.dateTime = dateTime;
        }

    }
}
