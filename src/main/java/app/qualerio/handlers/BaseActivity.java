/*
 * Abstract activity base that, on creation, hands each subclass the request state shared on the
 * application object and the session manager singleton.
 */
package app.qualerio.handlers;

import android.os.Bundle;

import app.videochat.random.core.common.session.SessionManager;
import app.ui.base.AppCompatBaseActivity;
import app.services.UserRequests;

import com.bd.livevideochat.qualerio.application.MainApplication;

public abstract class BaseActivity extends AppCompatBaseActivity {

    public UserRequests appState;
    public SessionManager sessionManager;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        // Locking on the application instance makes the null check and the creation one step, so
        // activities created at the same time share a single UserRequests object.
        synchronized (MainApplication.instance){
            if(MainApplication.userRequests == null){
                MainApplication.userRequests = new UserRequests();
            }
            appState = MainApplication.userRequests;
        }
        sessionManager = SessionManager.getInstance();
    }

}
