/*
 * Application subclass that, on start, installs emoji support, initializes the Audience Network
 * and Google Mobile Ads SDKs, creates an AppOpenManager, publishes itself through the static
 * instance field and sets AppConfig.connector. It then registers a MyReceiver whose intent filter,
 * permission and enabled state are built from the annotations on MyReceiver. Other code reaches
 * shared state through instance, such as chatBinding, which MyReceiver reads when a broadcast
 * arrives. isAllowedText reads its word list through AppConfig.connector, so it only works after
 * onCreate has set it.
 */
package com.bd.livevideochat.qualerio.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bd.livevideochat.qualerio.activities.SearchActivity;
import com.bd.livevideochat.qualerio.naughtbroadcastreceiver.utils.MyReceiver;
import com.bd.livevideochat.qualerio.util.AppOpenManager;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import androidx.multidex.MultiDex;

import d.c.a.a.f.BaseApplication;
import d.c.a.a.i.ChatBinding;
import d.c.a.a.j.b.ReceiverRegistration;
import chat.app.core.base.util.AppConfig;
import app.services.UserRequests;
import d.d.a.ReceiverEnabled;
import d.d.a.DataAuthority;
import d.d.a.DataPath;
import d.d.a.DataScheme;
import d.d.a.DataType;
import d.d.a.IntentAction;
import d.d.a.Permission;
import core.widget.popup.dialog.builder.DialogBuilder;
import core.widget.popup.dialog.DialogCallback;
import core.widget.popup.dialog.DialogStyle;

import java.util.ArrayList;
import java.util.Set;

import net.idik.lib.cipher.so.CipherClient;

public class MainApplication extends BaseApplication {
    /**
     * Assigned in onCreate and null before that; MyReceiver reaches chatBinding through it.
     */
    public static MainApplication instance;
    public static UserRequests userRequests;
    /**
     * Both flags are reset to false in onCreate right after the AppOpenManager is created.
     */
    public static boolean isAppOpenAdEnabled=false;
    public static boolean isAdShowing=false;
    /**
     * Shows a pop-style dialog with a fixed theme color that can be dismissed by touching outside
     * it; the confirm callback is empty, so confirming runs no extra code here.
     */
    public void showPopup(Activity activity, String title, String msg, String confirmText) {
        DialogBuilder builder = new DialogBuilder(activity);
        builder.title = title;
        builder.message = msg;
        builder.colorTheme = Color.parseColor("#FF5722");
        builder.confirmButtonText = confirmText;
        builder.dialogStyle = DialogStyle.POP;
        builder.cancelableOnTouchOutside = true;
        builder.dialogCallback = new DialogCallback() {
            @Override
            public void onConfirm() {


            }
        };
        builder.show();
    }

    public MyReceiver receiver;
    @Override
    public void onCreate() {
        super.onCreate();
        // Installed first so the emoji provider is in place before any emoji view is created.
        com.vanniktech.emoji.EmojiManager.install(new com.vanniktech.emoji.google.GoogleEmojiProvider());
        initializeAudienceNetwork();
        initializeAdMob();
        new AppOpenManager(this);
        MainApplication.isAppOpenAdEnabled=false;
        MainApplication.isAdShowing=false;
        instance=this;
        // Must be set before isAllowedText runs, since that method reads shared preferences
        // through this connector.
        AppConfig.connector = new AppConfig.Connector(this);

        receiver = new MyReceiver();
        ReceiverRegistration registration;
        // Build the registration (filter, permission, enabled state) from the receiver's class annotations
        if (receiver.getClass().getAnnotations().length > 0) {
            registration = new ReceiverRegistration(receiver);
            // Each annotation is optional and only adds to the registration when present.
            // MyReceiver carries only @IntentAction, so in practice the filter gets the
            // phone-state-changed action and the other fields keep whatever ReceiverRegistration
            // set in its constructor.
            IntentAction intentAction = MyReceiver.class.getAnnotation(IntentAction.class);
            if (intentAction != null) {
                String[] actions = intentAction.value();
                for (int i = 0; i < actions.length; i++) {
                    registration.intentFilter.addAction(actions[i]);
                }
            }
            Permission permission = MyReceiver.class.getAnnotation(Permission.class);
            if (permission != null) {
                registration.permission = permission.value();
            }
            ReceiverEnabled receiverEnabled = MyReceiver.class.getAnnotation(ReceiverEnabled.class);
            if (receiverEnabled != null) {
                registration.enabled = receiverEnabled.value();
            }
            DataAuthority dataAuthority = MyReceiver.class.getAnnotation(DataAuthority.class);
            if (dataAuthority != null) {
                registration.intentFilter.addDataAuthority(dataAuthority.host(), dataAuthority.port());
            }
            DataType dataType = MyReceiver.class.getAnnotation(DataType.class);
            if (dataType != null) {
                try {
                    // A malformed MIME type is rethrown unchecked, which aborts onCreate and so
                    // application start.
                    registration.intentFilter.addDataType(dataType.value());
                } catch (IntentFilter.MalformedMimeTypeException e) {
                    throw new RuntimeException(e);
                }
            }
            DataPath dataPath = MyReceiver.class.getAnnotation(DataPath.class);
            if (dataPath != null) {
                registration.intentFilter.addDataPath(dataPath.path(), dataPath.type());
            }
            DataScheme dataScheme = MyReceiver.class.getAnnotation(DataScheme.class);
            if (dataScheme != null) {
                registration.intentFilter.addDataScheme(dataScheme.value());
            }
        } else {
            registration = new ReceiverRegistration(receiver);
        }
        // Enables or disables the receiver's component from registration.enabled; DONT_KILL_APP
        // keeps the process running while the state changes.
        getPackageManager().setComponentEnabledSetting(
                new ComponentName(this, registration.receiver.getClass()),
                registration.enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                PackageManager.DONT_KILL_APP
        );
        // Registers with the built filter, permission and handler; a null handler makes onReceive
        // run on the main thread.
        registerReceiver(registration.receiver, registration.intentFilter, registration.permission, registration.handler);
        registeredReceiver = registration.receiver;

    }
    public BroadcastReceiver registeredReceiver;
    public SearchActivity searchActivity;
    /**
     * getActiveNetworkInfo returns null when there is no default network, so that case reports
     * false, as does a network that exists but is not connected.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network=cm.getActiveNetworkInfo();
        return (network != null && network.isConnected());

    }
    public ChatBinding chatBinding = null;
    private void initializeAdMob() {
        // The completion listener is empty, so the initialization status is not used.
        MobileAds.initialize(this,  new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }
    private void initializeAudienceNetwork() {
        AudienceNetworkAds.initialize(this);
    }
    // True when the text contains none of the stored blocked words (case-insensitive)
    public static boolean isAllowedText(String charSequence) {
        // Starts true and is ANDed with each check, so one matching word keeps the result false.
        // Example: stored set {"spam"} and text "No SPAM here" lowercase to "no spam here", which
        // contains "spam", so the method returns false. A missing set returns true without looking
        // at the text.
        boolean allowed = true;

        // Reads a string set from the preferences file named after the package, under the key
        // returned by CipherClient.keyit(); null is returned when nothing is stored.
        Set<String> hashSet = AppConfig.connector.getSharedPreferences(AppConfig.connector.getPackageName(), Context.MODE_PRIVATE).getStringSet(CipherClient.keyit(), null);
        if (hashSet != null) {
            // Copied into a list only for an indexed loop; the set's iteration order does not
            // change the result.
            ArrayList arrayList = new ArrayList(hashSet);
            for (int i = 0; i < arrayList.size(); i++) {
                allowed = (allowed && !charSequence.toLowerCase().contains(((String) arrayList.get(i)).toLowerCase()));
            }
        }
        return allowed;
    }

    @Override
    public void attachBaseContext(Context base) {
        // MultiDex.install runs right after the base context is attached so classes in secondary
        // dex files can be loaded on runtimes without native multidex support.
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

}
