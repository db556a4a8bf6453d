package com.bd.livevideochat.qualerio.services.gcm;

import android.os.Bundle;
import android.util.Log;

import com.bd.livevideochat.qualerio.services.CallService;

import com.google.android.gms.gcm.GcmListenerService;
import app.videochat.random.core.common.session.SessionManager;
import com.quickblox.users.model.QBUser;

public class GcmPushListenerService extends GcmListenerService
{
    /**
     * Called when message is received.
     *
     * @param from
     *            SenderID of the sender.
     * @param bundle
     *            Data bundle containing message data as key/value pairs.
     */
    @Override
    public void onMessageReceived(String from, Bundle bundle)
    {
        // The message text is only logged; Bundle.getString returns null when the key is absent,
        // and that logs as "null".
        String message = bundle.getString("message");

        Log.v("GcmPushListenerService", "From: " + from);
        Log.v("GcmPushListenerService", "Message: " + message);

        // Start the call service only when a saved QuickBlox user exists.
        SessionManager sessionManager = SessionManager.getInstance();
        if (sessionManager.hasQbUser())
        {
            // The call is started for the saved user, not for anything in the push, so
            // any incoming push starts a call.
            final QBUser savedUser = sessionManager.getQbUser();
            CallService.start(this, savedUser, null);
        }
    }
}
