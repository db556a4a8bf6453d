/*
 * A started service takes a user and a reply PendingIntent from its intent and runs an
 * asynchronous chat login. On success it attaches the notifier to the RTC client, then sets up the
 * ping alarm, then replies. On failure it only replies with the error text. The ping set-up lives
 * in PingScheduler's static fields, and startPing fills them before it arms the alarm.
 */
package com.bd.livevideochat.qualerio.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import com.quickblox.users.model.QBUser;

import app.call.CallNotifier;
import app.services.PingScheduler;
import sdk.messaging.chat.ChatService;
import sdk.messaging.core.EntityCallback;
import sdk.messaging.core.errors.ResponseException;
import sdk.messaging.video.rtc.RtcClient;

/**
 * Logs the QuickBlox user into chat, so that calls can arrive: registers CallNotifier for incoming sessions, keeps the
 * chat alive with PingScheduler, and answers the caller's PendingIntent with result 1002 (login_result,
 * login_error_message).
 */
public class CallService extends Service {

    public static final String EXTRA_USER = "qb_user";
    public static final String EXTRA_PENDING_INTENT = "pending_intent";
    public static final String ACTION_PING = "com.bd.livevideochat.qualerio.PING";

    /**
     * The user goes in as a Serializable extra, which matches how onStartCommand reads it back.
     */
    public static void start(Context context, QBUser user, PendingIntent pendingIntent) {
        Intent intent = new Intent(context, CallService.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putExtra(EXTRA_PENDING_INTENT, pendingIntent);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped; START_NOT_STICKY means the system does not restart the service
        // after killing it.
        if (intent != null) {
            login((QBUser) intent.getSerializableExtra(EXTRA_USER), intent.getParcelableExtra(EXTRA_PENDING_INTENT));
        }
        return START_NOT_STICKY;
    }

    public void login(final QBUser user, final PendingIntent pendingIntent) {
        ChatService.getInstance().login(user, new EntityCallback<Void>() {
            @Override
            public void onSuccess(Void result, Bundle bundle) {
                // This runs before the reply is sent, so the caller hears of the login only once
                // incoming sessions can already arrive.
                RtcClient.getInstance(getApplicationContext())
                        .addSessionCallbacksListener(CallNotifier.getInstance(getApplicationContext()));
                startPing(user);
                sendResult(pendingIntent, true, null);
            }

            @Override
            public void onError(ResponseException error) {
                sendResult(pendingIntent, false, error.getMessage());
            }
        });
    }

    public void startPing(final QBUser user) {
        // A non-null alarmManager shows the ping is already set up in this process. Later logins
        // therefore register no second receiver or alarm, and the retry listener keeps the first
        // login's user.
        if (PingScheduler.alarmManager != null) {
            return;
        }
        PingScheduler.appContext = getApplicationContext();
        // When a ping fails, the listener logs in again with this user and no callback, so the
        // outcome of that retry goes unreported.
        PingScheduler.pingFailedListener = () -> ChatService.getInstance().login(user, null);
        IntentFilter filter = new IntentFilter(ACTION_PING);
        // From API 33 a runtime receiver must state whether it is exported. It is registered as
        // not exported, and the ping intent names this package so the broadcast still reaches it.
        if (Build.VERSION.SDK_INT >= 33) {
            PingScheduler.appContext.registerReceiver(PingScheduler.pingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            PingScheduler.appContext.registerReceiver(PingScheduler.pingReceiver, filter);
        }
        Intent ping = new Intent(ACTION_PING).setPackage(getPackageName());
        // FLAG_IMMUTABLE is required for PendingIntents from API 31; the same request code 0 and
        // the same intent give back the same PendingIntent.
        PingScheduler.pendingIntent = PendingIntent.getBroadcast(this, 0, ping, PendingIntent.FLAG_IMMUTABLE);
        PingScheduler.alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake a sleeping device, and the inexact repeat lets the system
        // batch pings; the first one falls one interval from now.
        PingScheduler.alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + PingScheduler.pingInterval, PingScheduler.pingInterval,
                PingScheduler.pendingIntent);
    }

    public void sendResult(PendingIntent pendingIntent, boolean loggedIn, String errorMessage) {
        // Starting without a PendingIntent is allowed; the login then runs with no one told of its
        // outcome.
        if (pendingIntent == null) {
            return;
        }
        Intent result = new Intent();
        result.putExtra("login_result", loggedIn);
        result.putExtra("login_error_message", errorMessage);
        try {
            // The caller's PendingIntent receives result code 1002, with this intent's extras
            // filled in.
            pendingIntent.send(this, 1002, result);
        } catch (PendingIntent.CanceledException e) {
            // A cancelled PendingIntent only loses the reply; the login itself stands.
            Log.e("CallService", "login result not delivered", e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null, because the service is only ever started and never bound.
        return null;
    }
}
