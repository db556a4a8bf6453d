package app.qualerio.handlers;

import android.os.Bundle;

import app.ui.dialog.DialogHelper;

import com.bd.livevideochat.qualerio.activities.LoginActivity;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.quickblox.users.model.QBUser;

import d.j.a.b.w;
import d.j.c.c_2;
import d.j.c.k.a_2;

public class LoginSessionCallback implements c_2 {
    public final LoginActivity loginActivity;
    public final QBUser user;

    public LoginSessionCallback(LoginActivity activity, QBUser qbUser) {
        this.loginActivity = activity;
        this.user = qbUser;
    }

    @Override
    public void b(Object object, Bundle bundle) {
        QBUser qbUser = (QBUser) object;
        this.loginActivity.startCallService(qbUser);
    }

    @Override
    public void a(a_2 responseError) {
        if (responseError.d == 422) {
            LoginActivity activity = this.loginActivity;
            QBUser qBUser = this.user;
            LoginSuccessCallback callback = new LoginSuccessCallback(activity, true);
            new w(qBUser).performAsync(callback);
            return;
        }
        if (responseError.getMessage().equals("base Required session does not exist")) {
            this.loginActivity.registerUser();
            return;
        }
        DialogHelper.Session loadingHelper = this.loginActivity.loadingHelper;
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        MainApplication.instance.showPopup(this.loginActivity, "Something went wrong!", "Please try again to get connected", "Try Again");
    }
}
