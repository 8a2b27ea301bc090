/*
 * Shows the terms-and-conditions text, built from an HTML string resource, with a Confirm button.
 * Confirm sets GlobalData.isChecked and pops the back stack, and RegistrationFragment.onResume
 * then reads that flag to tick its checkbox. The views are found through the activity, so findView
 * runs from onActivityCreated, after the view is attached.
 */
package psd.braccl.eyedoora.Fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.Listener.fragmentTitlesetter;
import psd.braccl.eyedoora.R;

public class TermsAndConditionFragment extends Fragment implements View.OnClickListener {

        public Button btnConfirm;

        public TextView textViewHtml;

        public TermsAndConditionFragment(){}

        @SuppressLint("ValidFragment")
        public TermsAndConditionFragment(fragmentTitlesetter listener){
            // The title is set at construction; the listener itself is not stored.
            listener.setTitleFromFragment("Terms and Condition");

        }

        public void findView(){

            // Searches the activity's whole view tree rather than this fragment's root, so it
            // relies on the inflated layout already being attached.
            btnConfirm = (Button) getActivity().findViewById(R.id.btn_confirm);
            btnConfirm.setOnClickListener(this);
            textViewHtml = (TextView) getActivity().findViewById(R.id.textViewhtml);
            String HTML = getActivity().getResources().getString(R.string.nice_html);

            textViewHtml.setText(Html.fromHtml(HTML));

        }

        @Override
        public void onActivityCreated(@Nullable Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            findView();
        }

        @Override
        public void onClick(View view) {
            if (view==btnConfirm){
                // Setting the flag before popping lets the registration screen see it when it
                // resumes.
                GlobalData.isChecked=true;
                FragmentManager fm = getActivity().getSupportFragmentManager();
                fm.popBackStack();
            }
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            LinearLayout view = (LinearLayout) inflater.inflate(R.layout.activity_terms_and_condition,null);
            return view;
        }
    /**
     * Adds the fragment into R.id.framelayout on top of the current content, without a back stack
     * entry. commit applies the change asynchronously.
     */
    public void switchContent(Fragment fragment)
    {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.framelayout,fragment );
        fragmentTransaction.commit();
    }
    }
