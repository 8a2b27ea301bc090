/*
 * A terms screen that shows the terms text from a string resource, with a custom font. Both
 * Confirm and the back arrow close the screen. Only Confirm marks the terms accepted, through the
 * shared GlobalData.isChecked flag, which the opening screen reads once this one finishes.
 */
package psd.braccl.eyedoora.Temp;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import psd.braccl.eyedoora.GlobalData.GlobalData;
import psd.braccl.eyedoora.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The terms as a screen of their own, opened from the link in the registration form. Confirm
 * accepts them the same way TermsAndConditionFragment does.
 */
public class TermsAndConditionActivity extends AppCompatActivity implements View.OnClickListener {

    public Button btnConfirm;
    public TextView textViewHtml;
    public ImageView backButton;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its font to the views this screen
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_condition_page);

        textViewHtml = (TextView) findViewById(R.id.terms_page_text);
        btnConfirm = (Button) findViewById(R.id.terms_page_confirm);
        backButton = (ImageView) findViewById(R.id.terms_page_back);
        btnConfirm.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // The resource holds HTML markup, which Html.fromHtml turns into styled text before it is
        // shown.
        textViewHtml.setText(Html.fromHtml(getResources().getString(R.string.nice_html)));
    }

    @Override
    public void onClick(View view) {
        // Back leaves isChecked as it was, so it never takes back an earlier acceptance; both
        // paths then close the screen.
        if (view == btnConfirm) {
            GlobalData.isChecked = true;
        }
        finish();
    }
}
