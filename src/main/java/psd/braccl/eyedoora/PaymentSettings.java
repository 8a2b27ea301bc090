/*
 * Shows the payment method screen under a toolbar whose built-in title is hidden, with the heading
 * set in a text view. The back icon is its only handled click and closes the screen.
 */
package psd.braccl.eyedoora;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PaymentSettings extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public TextView titleText;

    /**
     * Needs the sim_payment_selection layout already set, so onCreate calls it last.
     */
    public void initView(){
        titleText = (TextView) findViewById(R.id.title_text);
        backButton = (ImageView) findViewById(R.id.im_back);
        backButton.setOnClickListener(this);
        titleText.setText("Set payment method");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sim_payment_selection);
        Toolbar myToolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(myToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        initView();
    }

    @Override
    public void onClick(View v) {
        // Any other view id falls through the switch and is ignored.
        switch (v.getId()){
            case R.id.im_back:
                finish();
                break;
        }
    }
}
