/*
 * Inflates test_bar_code, then builds a Button in code and adds it to the LinearLayout lin_camera
 * with MATCH_PARENT width and height. The button gets no text and no click listener.
 */
package psd.braccl.eyedoora;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

public class TestBarCode extends AppCompatActivity  {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_bar_code);


        LinearLayout l = (LinearLayout)findViewById(R.id.lin_camera); //get linearlayout by id
        Button b = new Button(this); //create a view

        b.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        l.addView(b); //add button


    }
}
