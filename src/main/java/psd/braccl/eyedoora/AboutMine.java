package psd.braccl.eyedoora;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.belnevel.camera.core.AppConstants;

public class AboutMine extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton, facebookButton, webButton;
    public TextView titleText, versionText,copyrightText;

    /**
     * Every view used later is looked up here, so it has to run before anything touches
     * versionText or the buttons.
     */
    public void initView() {
        titleText = findViewById(R.id.title_text);
        backButton = findViewById(R.id.im_back);
        copyrightText = findViewById(R.id.aboutCopy);
        copyrightText.setText(AppConstants.copyright);
        backButton.setOnClickListener(this);
        titleText.setText("ABOUT");
        versionText = findViewById(R.id.tvVersionName);
        facebookButton = findViewById(R.id.imAboutFaceBook);
        webButton = findViewById(R.id.imAboutWeb);
        webButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        // Any id not listed falls through with no action.
        switch (v.getId()) {
            case R.id.imAboutFaceBook:
                String url = "https://www.facebook.com/examplevendor/";
                Uri uri = Uri.parse(url);
                // ACTION_VIEW with a web URI lets the system choose an activity that can show the
                // link.
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            case R.id.im_back:
                finish();
                break;
            case R.id.imAboutWeb:
                String url1 = "http://examplevendor.example/";
                Uri uri1 = Uri.parse(url1);
                intent = new Intent(Intent.ACTION_VIEW, uri1);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_about_new);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);

        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        initView();
        // This must follow initView, because that is where versionText is assigned.
        versionText.setText(getVersionName());

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR and setStatusBarColor are used only from API 23 up. The
        // flag draws dark status bar icons over the primary colour.
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            Window window = getWindow();
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
    }

    private String getVersionName() {
        // This fallback is returned if the package lookup throws, because the exception is
        // ignored.
        String versionName = "1.0.0";
        try {
            PackageInfo manager = getPackageManager().getPackageInfo(
                    this.getPackageName(), 0);
            versionName = manager.versionName;
        } catch (Exception ex) {

        }

        return versionName;
    }


}
