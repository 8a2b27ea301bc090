/*
 * Activity that only calls the base onCreate, without setting any layout or behaviour.
 */
package psd.braccl.eyedoora.TimeLineUIFlow;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class UF_Splash extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
