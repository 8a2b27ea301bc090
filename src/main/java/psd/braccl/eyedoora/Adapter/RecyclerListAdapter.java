package psd.braccl.eyedoora.Adapter;

import android.content.Context;

import java.util.ArrayList;

import psd.braccl.eyedoora.Listener.OnListItemClickListener;
import psd.braccl.eyedoora.Listener.OnStartDragListener;
import psd.braccl.eyedoora.Model.MyDeviceModel;

/**
 * The camera list in list form. It shows the same rows and actions as RecyclerGridAdapter, which
 * YesCameraViewFragment also lays out as a list.
 */
public class RecyclerListAdapter extends RecyclerGridAdapter {

    public RecyclerListAdapter(Context activity, OnStartDragListener dragListener, ArrayList<MyDeviceModel> devices, OnListItemClickListener listener) {
        super(activity, dragListener, devices, listener);
    }
}
