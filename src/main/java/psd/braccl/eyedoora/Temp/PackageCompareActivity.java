/*
 * Shows a static package comparison screen whose toolbar has its built-in title hidden and shows a
 * custom text view set to "Package Compare". The back image finishes the activity.
 */
package psd.braccl.eyedoora.Temp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import psd.braccl.eyedoora.R;

public class PackageCompareActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_compare_package);
        // The views must be found before the listener and toolbar setup use them, so this order is
        // required.
        initComponents();
        initListener();
        initToolBar();
    }


    private void initComponents() {
        backButton = findViewById(R.id.im_back);
        titleText = findViewById(R.id.title_text);
    }

    private void initListener() {
        backButton.setOnClickListener(this);
    }


    private void initToolBar() {
        Toolbar mToolBar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(mToolBar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        titleText.setText("Package Compare");
    }

    @Override
    public void onClick(View view) {
        // Only the back image is registered, but the id check keeps other views from closing the
        // screen.
        if (view.getId() == R.id.im_back) {
            finish();
        }
    }
}
