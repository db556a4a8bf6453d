/*
 * Callback for a login-session request. On success it starts the call service for the returned
 * user. On error, HTTP 422 retries with a sign-in of the stored user, a missing-session message
 * triggers registration, and any other error dismisses the loading dialog and shows a retry popup.
 */
package app.qualerio.handlers;

import android.os.Bundle;

import app.ui.dialog.DialogHelper;

import com.bd.livevideochat.qualerio.activities.LoginActivity;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.quickblox.users.model.QBUser;

import com.quickblox.users.QBUsers;

import sdk.messaging.core.EntityCallback;
import sdk.messaging.core.errors.ResponseException;

public class LoginSessionCallback implements EntityCallback {
    public final LoginActivity loginActivity;
    public final QBUser user;

    public LoginSessionCallback(LoginActivity activity, QBUser qbUser) {
        this.loginActivity = activity;
        this.user = qbUser;
    }

    @Override
    public void onSuccess(Object object, Bundle bundle) {
        QBUser qbUser = (QBUser) object;
        this.loginActivity.startCallService(qbUser);
    }

    @Override
    public void onError(ResponseException responseError) {
        // The sign-in retry uses a direct-call success callback, so a successful retry also goes
        // straight to starting the call service.
        if (responseError.getHttpStatusCode() == 422) {
            QBUsers.signIn(this.user).performAsync(new LoginSuccessCallback(this.loginActivity, true));
            return;
        }
        // The message must match this text exactly, case included, or the error falls through to
        // the generic popup.
        if (responseError.getMessage().equals("base Required session does not exist")) {
            this.loginActivity.registerUser();
            return;
        }
        DialogHelper.Session loadingHelper = this.loginActivity.loadingHelper;
        // The loading dialog may not exist yet, so it is dismissed only when present.
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        MainApplication.instance.showPopup(this.loginActivity, "Something went wrong!", "Please try again to get connected", "Try Again");
    }
}
