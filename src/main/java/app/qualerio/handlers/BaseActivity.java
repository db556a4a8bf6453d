package app.qualerio.handlers;

import android.os.Bundle;

import app.videochat.random.core.common.session.SessionManager;
import app.ui.base.BaseActivity2;
import app.services.PlaceholderStub;

import com.bd.livevideochat.qualerio.application.MainApplication;

public abstract class BaseActivity extends BaseActivity2 {

    public PlaceholderStub appState;
    public SessionManager sessionManager;

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        synchronized (MainApplication.instance){
            if(MainApplication.adManager == null){
                MainApplication.adManager = new PlaceholderStub();
            }
            appState = MainApplication.adManager;
        }
        sessionManager = SessionManager.getInstance();
    }

}
