/*
 * Shows a static help detail screen whose only behaviour is a toolbar titled "Detail" and a back
 * icon that finishes the activity. onCreate sets the sim_help_details layout and toolbar, turning
 * off the action bar's own title so the custom title_text shows, then calls initView to bind the
 * views.
 */
package psd.braccl.eyedoora;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class HelpDetail extends AppCompatActivity implements View.OnClickListener {
    public TextView titleText;
    public ImageView backIcon;

    /**
     * Must run after setContentView, since it looks up views inside sim_help_details.
     */
    public void initView() {
        titleText = findViewById(R.id.title_text);
        backIcon = findViewById(R.id.im_back);
        backIcon.setOnClickListener(this);
        titleText.setText("Detail");

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_back) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_help_details);
        Toolbar myToolbar = findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        initView();
    }
}
