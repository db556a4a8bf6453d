/*
 * Base screen that removes the window title, hides the action bar and then shows the splash layout
 * for every subclass.
 */
package app.ui.base;

import android.os.Bundle;
import android.view.Window;

import com.bd.livevideochat.qualerio.R;

public abstract class BaseActivity extends AppCompatBaseActivity{
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must run before super.onCreate and setContentView, since window features cannot be
        // requested once content exists.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }
        setContentView(R.layout.activity_splash);
    }
}
