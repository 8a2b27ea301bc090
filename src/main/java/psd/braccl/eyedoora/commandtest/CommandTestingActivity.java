/*
 * Empty activity screen that runs only the base AppCompatActivity setup and adds no views or
 * behaviour of its own.
 */
package psd.braccl.eyedoora.commandtest;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CommandTestingActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
