/*
 * Callback run after a user signs in. In direct-call mode it starts the call service at once.
 * Otherwise it checks the network: with no connection it dismisses the loading dialog and shows an
 * internet popup, and with a connection it opens the search activity with the typed username and
 * finishes login. Errors dismiss any loading dialog and show a retry popup.
 */
package app.qualerio.handlers;

import android.content.Intent;
import android.os.Bundle;

import app.call.NoOpCallback;
import app.ui.dialog.DialogHelper;

import com.bd.livevideochat.qualerio.activities.LoginActivity;
import com.bd.livevideochat.qualerio.activities.SearchActivity;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.quickblox.users.model.QBUser;

import sdk.messaging.core.errors.ResponseException;

public class LoginSuccessCallback extends NoOpCallback {
    public final LoginActivity loginActivity;
    public final boolean directCall;

    public LoginSuccessCallback(LoginActivity activity, boolean directCall) {
        this.loginActivity = activity;
        this.directCall = directCall;
    }

    @Override
    public void onSuccess(Object object, Bundle bundle) {
        QBUser user = (QBUser) object;
        if (directCall) {
            this.loginActivity.startCallService(user);
            return;
        }
        if (!MainApplication.instance.isNetworkConnected()) {
            // loadingHelper is used without a null check here, so this path expects the loading
            // dialog to exist before sign-in.
            this.loginActivity.loadingHelper.dismiss();
            MainApplication.instance.showPopup(this.loginActivity,
                    "Internet Requires!",
                    "Internet requires to get connected..",
                    "OK");
        } else {
            LoginActivity activity = this.loginActivity;
            Intent intent = new Intent(activity, SearchActivity.class);
            // REORDER_TO_FRONT brings an existing search activity forward instead of stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The search screen gets isRunForCall as false and the username typed on the login
            // screen under qusername.
            intent.putExtra("isRunForCall", false);
            intent.putExtra("qusername", activity.userNameField.getText().toString());
            activity.startActivity(intent);
            // Finishing removes the login screen from the back stack after the switch.
            activity.finish();
        }
    }

    @Override
    public void onError(ResponseException responseError) {
        DialogHelper.Session loadingHelper = this.loginActivity.loadingHelper;
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
        MainApplication.instance.showPopup(this.loginActivity, "Something went wrong!", "Please try again to get connected", "Try Again");
    }
}
