/*
 * Fragment whose only behaviour is inflating layout_all_video_view. An InflateException is caught
 * and ignored, and onCreateView then returns whatever rootView held before.
 */
package psd.braccl.eyedoora.Temp;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import psd.braccl.eyedoora.R;

public class DummyFragment extends Fragment {
    public View rootView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.layout_all_video_view, container, false);
        } catch (InflateException e) {
        }

        return rootView;
    }
}
