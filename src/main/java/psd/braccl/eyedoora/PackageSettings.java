/*
 * Shows the package selection screen under a toolbar whose built-in title is hidden, with the
 * heading set in a text view instead. Tapping the package row opens PaymentSettings, and the back
 * icon closes this screen.
 */
package psd.braccl.eyedoora;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PackageSettings extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText;
    public LinearLayout packageLayout;

    /**
     * Must run after setContentView, since these views come from the sim_progress_package layout;
     * both click targets are handled in onClick.
     */
    public void initView(){
        titleText = (TextView) findViewById(R.id.title_text);
        packageLayout = (LinearLayout) findViewById(R.id.lin_all);
        packageLayout.setOnClickListener(this);
        backButton = (ImageView) findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        titleText.setText("SeemoPackage Selection");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_progress_package);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        // The toolbar has to be set as the action bar before getSupportActionBar can return it;
        // the null check guards the title call.
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
            case R.id.lin_all:
                Intent intent = new Intent(PackageSettings.this, PaymentSettings.class);
                startActivity(intent);
                break;
        }
    }
}
