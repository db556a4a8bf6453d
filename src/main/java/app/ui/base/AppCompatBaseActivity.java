package app.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/** Base of the app's AppCompat screens; keeps the support action bar in {@link #actionBar}. */
public class AppCompatBaseActivity extends AppCompatActivity {
    public ActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the screen has no support action bar. It is read after super.onCreate so the
        // bar has been set up.
        actionBar = getSupportActionBar();
    }
}
