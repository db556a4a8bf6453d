/*
 * Handles the phone-state broadcast that MainApplication registers it for: when
 * CallNotifier.activeCall is set and the application holds a chat binding, it clicks that
 * binding's end-call button, so the in-app call ends through the button's own handler.
 */
package com.bd.livevideochat.qualerio.naughtbroadcastreceiver.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.call.CallNotifier;

import com.bd.livevideochat.qualerio.application.MainApplication;

import d.c.a.a.i.ChatBinding;
import d.d.a.IntentAction;

@IntentAction(android.telephony.TelephonyManager.ACTION_PHONE_STATE_CHANGED)
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (CallNotifier.activeCall != null) {
            ChatBinding binding = MainApplication.instance.chatBinding;
            if (binding != null)
                binding.endCallButton.performClick();
        }
    }
}
