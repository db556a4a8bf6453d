/*
 * Runs the login screen, where the user enters a nickname and picks a gender before joining random
 * video chat. onCreate starts QuickBlox setup on a worker thread, picks one banner ad network from
 * a stored integer, and wires the form; the go button checks the name and the network, and shows
 * RatingDialog until a "ratedialog" flag is set. registerUser builds a QBUser from the stored
 * device id and install-kept random secrets and hands it to appState.signUpNewUser.
 * startCallService keeps the user in qbUser and starts CallService with a pending result.
 * onActivityResult reads qbUser, so startCallService must run before that reply arrives.
 */
package com.bd.livevideochat.qualerio.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.bd.livevideochat.qualerio.services.CallService;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hsalf.smilerating.SmileRating;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.quickblox.users.model.QBUser;

import app.qualerio.handlers.BaseActivity;
import app.qualerio.handlers.LoginSuccessCallback;
import app.qualerio.handlers.LoginSessionCallback;
import app.videochat.random.core.common.session.SessionManager;
import app.ui.dialog.DialogHelper;
import app.services.PrefsStore;
import app.call.AdNetwork;
import app.call.CipherUtils;
import com.quickblox.auth.session.QBSettings;
import com.quickblox.core.helper.StringifyArrayList;

import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

/**
 * Activity that gathers the nickname and gender, shows one banner ad, and drives sign-up,
 * call-service start and chat sign-in.
 */
public class LoginActivity extends BaseActivity {

    /**
     * Progress dialog shown before registerUser, and dismissed on a failed login result or in
     * onDestroy.
     */
    public DialogHelper.Session loadingHelper;

    public ExtendedEditText userNameField;
    public TextFieldBoxes textFieldBoxes;
    public String androidId;
    public ConstraintLayout maleLayout, femaleLayout;
    public ImageView maleImage, femaleImage;
    /**
     * Both refer to the package-named prefs file; editor writes the "ratedialog" flag from
     * RatingDialog.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor;
    /**
     * Set only in startCallService and read in onActivityResult to fill SessionManager and sign in
     * to chat.
     */
    public QBUser qbUser;
    /**
     * 1 while the male tile is chosen and 0 for the female tile, as the two tile handlers set it.
     */
    public int selectedGender = 1;

    public AdView admobBanner;
    public com.facebook.ads.AdView fanBanner;
    public IronSourceBannerLayout ironSourceBanner;
    public LinearLayout adContainer;

    /**
     * Starts as AM and is replaced in onCreate when the stored flag is 0 or 2.
     */
    public AdNetwork adType = AdNetwork.AM;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // Runs initQuickBlox off the UI thread so that the prefs reads and the decrypting do not
        // hold up the screen.
        Thread thread = new Thread(new Runnable() {

            @Override
            public void run() {

                initQuickBlox();
            }
        });

        thread.start();


        SharedPreferences prfs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);

        // Example: a stored 0 gives FAN, 1 gives AM and 2 gives IS_MEDN; a missing key reads as 1,
        // and any other number leaves AM.
        int adTypeKey = prfs.getInt(CipherClient.bannerflag(), 1);

        if (adTypeKey == 0)
            adType = AdNetwork.FAN;
        else if (adTypeKey == 1)
            adType = AdNetwork.AM;
        else if (adTypeKey == 2)
            adType = AdNetwork.IS_MEDN;


        androidId = android.provider.Settings.Secure.getString(this.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        if (androidId != null) {
            // Writes the id only when it differs from the stored one, after pointing the shared
            // PrefsStore.prefs at the "VideoChatApp" file.
            if (!(PrefsStore.readString("ANDROID_ID", "", this).equals(androidId))) {
                PrefsStore.prefs = getSharedPreferences("VideoChatApp",
                        Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = PrefsStore.prefs.edit();
                editor.putString("ANDROID_ID", androidId);
                editor.commit();
            }
        }

        loadingHelper = new DialogHelper.Session(this);
        // Keeps the user from closing the loader while sign-up is running.
        loadingHelper.cancelable = false;

        userNameField = findViewById(R.id.user_name);
        userNameField.requestFocus();

        textFieldBoxes = findViewById(R.id.text_field_boxes);

        maleLayout = findViewById(R.id.maletch);
        femaleLayout = findViewById(R.id.femaletch);

        maleImage = findViewById(R.id.maleimg);
        femaleImage = findViewById(R.id.femaleimg);
        adContainer = findViewById(R.id.fabbancontainer);


        // Posted so that it runs after the container is laid out, letting getAdSize read a real
        // container width.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (adType) {
                    case AM:
                        loadAdMobBanner();
                        break;
                    case FAN:
                        // The FAN unit id comes from prefs, with R.string.fban used when no id has
                        // been stored.
                        fanBanner = new com.facebook.ads.AdView(LoginActivity.this,
                                getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_faudience_ban(), getResources().getString(R.string.fban)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);

                        // A failed FAN load falls back to the AdMob banner; a successful load
                        // replaces whatever the container holds.
                        AdListener adListener = new AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // Ad error callback
                                loadAdMobBanner();
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // Ad loaded callback
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(fanBanner);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                // Ad clicked callback
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                // Ad impression logged callback
                            }
                        };

                        // Request an ad
                        fanBanner.loadAd(
                                fanBanner.buildLoadAdConfig()
                                        .withAdListener(adListener)
                                        .build());
                        break;
                    case IS_MEDN:
                        // Adds the banner at index 0 across the full width; a failed load clears
                        // the container again.
                        IronSource.init(LoginActivity.this, getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(LoginActivity.this, ISBannerSize.d);
                        final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        adContainer.addView(ironSourceBanner, 0, layoutParams);

                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void p() {
                            }

                            @Override
                            public void q() {
                            }

                            @Override
                            public void onBannerAdLoadFailed(final IronSourceError ironSourceError) {
                                // The clearing is posted to the UI thread, because the listener's
                                // thread is not known and views may only be changed there.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adContainer.removeAllViews();
                                    }
                                });
                            }
                        });

                        IronSource.e(ironSourceBanner);

                        break;
                }
            }
        });


        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Order of checks: an empty name shows a popup, then no network shows a popup, then an
        // unset rating flag shows the dialog and stops. Only after that do the loader, keyboard
        // hiding and sign-up run. A name of only spaces passes the empty check.
        findViewById(R.id.ivLetsGO).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (userNameField.getText().toString().equals("")) {
                    MainApplication.instance.showPopup(LoginActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");
                    return;
                }

                if (MainApplication.instance.isNetworkConnected()) {
                    if (!prefs.getBoolean("ratedialog", false)) {

                        Dialog dialog = new RatingDialog(LoginActivity.this);

                        // Widens the dialog to full width by copying its window attributes and
                        // applying them after show().
                        WindowManager.LayoutParams lp2 = new WindowManager.LayoutParams();
                        lp2.copyFrom(dialog.getWindow().getAttributes());
                        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
                        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;

                        dialog.show();
                        dialog.getWindow().setAttributes(lp2);
                        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        dialog.getWindow().setDimAmount(0.7f);
                        // Touches outside do not close it, but the back key still can, and then
                        // the flag stays unset, so the dialog returns on the next press.
                        dialog.setCanceledOnTouchOutside(false);

                        return;
                    }

                    loadingHelper.show();
                    hideKeyboard();
                    registerUser();
                } else {
                    MainApplication.instance.showPopup(LoginActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                }
            }
        });

        // The end icon of the text box clears the nickname.
        textFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userNameField.setText("");
            }
        });

        // Icons are swapped only when the choice actually changes; tapping the chosen tile again
        // does nothing.
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGender != 1) {
                    selectedGender = 1;
                    maleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                    femaleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                }
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedGender != 0) {
                    selectedGender = 0;
                    femaleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                    maleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                }
            }
        });


        userNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes Enter on key-down, so it hides the keyboard instead of reaching the
                // field.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Each value is read from prefs, falling back to a CipherClient default, and passed through
     * CipherUtils.decrypt. Any exception is printed and swallowed, so a failure leaves QuickBlox
     * without these settings and without telling the user.
     */
    public void initQuickBlox() {
        try {
            QBSettings.getInstance().init(this.getApplicationContext(),
                    CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_appid(), CipherClient.qu_app_id())),
                    CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_auth_key(), CipherClient.qu_authorization_key())),
                    CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_auth_secret(), CipherClient.qu_authorization_secret()))
            );
            QBSettings.getInstance().setAccountKey(CipherUtils.decrypt(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_acck(), CipherClient.qu_account_key())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reached for the AM choice and as the FAN error fallback; the unit id comes from prefs, with
     * R.string.banid used when none is stored.
     */
    public void loadAdMobBanner() {
        admobBanner = new AdView(this);
        admobBanner.setAdUnitId(getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_ban(), getResources().getString(R.string.banid)));
        adContainer.removeAllViews();
        adContainer.addView(admobBanner);
        // The size is taken after the view is added, from the container's current width.
        AdSize adSize = getAdSize();
        admobBanner.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        admobBanner.loadAd(adRequest);
    }

    /**
     * Converts the pixel width to dp for the adaptive size. Example: a container 1080 px wide at
     * density 2.75 gives (int)(392.7) = 392 dp.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        // Get Adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    public void hideKeyboard() {
        EditText editText = userNameField;
        // Uses the application's input manager with the nickname field's window token; a null
        // manager is skipped.
        InputMethodManager imm = (InputMethodManager) MainApplication.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void registerUser() {
        QBUser newUser = null;
        // Reads the stored device id, using the id from onCreate as the default.
        String phoneId = PrefsStore.readString("ANDROID_ID", androidId, this);
        // When no id is found, newUser stays null and is still passed to signUpNewUser.
        if (!TextUtils.isEmpty(phoneId)) {

            StringifyArrayList<String> tags = new StringifyArrayList<>();
            // The first tag later becomes "current_room_name" in onActivityResult.
            tags.add("LiveChatRoom");
            newUser = new QBUser();
            // For a device id "abc", the full name becomes "UNabc".
            newUser.setFullName("UN" + phoneId);
            // Login and password are random values kept on this install, so neither follows from the
            // device id that the name shows, and a new install signs up anew.
            newUser.setLogin("UN" + installSecret("QB_LOGIN"));
            newUser.setPassword(installSecret("QB_PASSWORD"));
            newUser.setTags(tags);
        }
        appState.signUpNewUser(newUser, new LoginSessionCallback(this, newUser));
    }

    /** A random value made once on this install and kept in the app's private prefs under key. */
    public String installSecret(String key) {
        // The first call for a key creates a UUID and commits it, so that call and every later
        // call for the same key return that one value.
        String value = PrefsStore.readString(key, null, this);
        if (value == null) {
            value = UUID.randomUUID().toString();
            PrefsStore.prefs.edit().putString(key, value).commit();
        }
        return value;
    }

    /**
     * Puts the install-kept password back on the given user before storing it, so the fields saved
     * in onActivityResult include it.
     */
    public void startCallService(QBUser qbUser) {
        qbUser.setPassword(installSecret("QB_PASSWORD"));
        this.qbUser = qbUser;
        // The pending result with code 1002 routes CallService's reply back to onActivityResult.
        CallService.start(this, qbUser, createPendingResult(1002, new Intent(this, CallService.class), 0));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1002) {
            String errorMessage;
            // The reply carries a boolean "login_result" and a "login_error_message" string.
            boolean success = data.getBooleanExtra("login_result", false);
            errorMessage = data.getStringExtra("login_error_message");
            if (success) {
                // Copies the user's room tag, id, login, password, full name and tags into
                // SessionManager before starting chat sign-in.
                SessionManager store = SessionManager.getInstance();
                store.put("current_room_name", qbUser.getTags().get(0));
                store.put("qb_user_id", qbUser.getId());
                store.put("qb_user_login", qbUser.getLogin());
                store.put("qb_user_password", qbUser.getPassword());
                store.put("qb_user_full_name", qbUser.getFullName());
                store.put("qb_user_tags", qbUser.getTags().getItemsAsString());
                appState.signInChatUser(qbUser, new LoginSuccessCallback(this, false));
            } else {
                // Failure closes the loader and shows a retry popup; the user can press the go
                // button again.
                if (loadingHelper != null) {
                    loadingHelper.dismiss();
                }
                MainApplication.instance.showPopup(LoginActivity.this, "Something went wrong!", "Please try again to get connected", "Try Again");
            }
        }
    }

    @Override
    public void onDestroy() {
        // Banners are destroyed before super.onDestroy(); the loader is dismissed afterward.
        if (admobBanner != null)
            admobBanner.destroy();
        if (fanBanner != null)
            fanBanner.destroy();

        super.onDestroy();
        if (loadingHelper != null) {
            loadingHelper.dismiss();
        }
    }


    @Override
    public void onPause() {
        // The AdMob banner is paused before super.onPause(), and IronSource is told about the
        // pause after it.
        if (admobBanner != null)
            admobBanner.pause();
        super.onPause();
        IronSource.onPause(this);

        if (ironSourceBanner != null) {
            IronSource.b(ironSourceBanner);
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause: IronSource and the AdMob banner resume after super.onResume().
        super.onResume();
        IronSource.onResume(this);
        if (admobBanner != null)
            admobBanner.resume();
    }

    /**
     * Inner class so that it can reach the activity's name field, loader, editor and sign-up
     * methods.
     */
    public class RatingDialog extends Dialog implements View.OnClickListener {

        public Button yesButton, noButton;
        public TextView titleText;
        public SmileRating smileRating;
        public Activity activity;

        public RatingDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            // Must come before setContentView, since a window feature cannot be requested once
            // content is set.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rating_dialog);
            yesButton = findViewById(R.id.yesbutton);
            noButton = findViewById(R.id.nobutton);
            titleText = findViewById(R.id.ratefirst);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);
        }

        @Override
        public void onClick(View v) {
            // Only the yes and no buttons reach the flag write below; any other view id returns
            // early.
            switch (v.getId()) {
                case R.id.yesbutton:
                    int rate = smileRating.getSelectedSmile();
                    // With no smile chosen (-1), the title shakes and the phone vibrates, and the
                    // method returns without setting the flag, so the dialog stays open.
                    if (rate == -1) {
                        Animation animation = AnimationUtils.loadAnimation(LoginActivity.this, R.anim.shakeanim);
                        titleText.startAnimation(animation);

                        // Get instance of Vibrator from current Context
                        Vibrator v2 = (Vibrator) LoginActivity.this.getSystemService(VIBRATOR_SERVICE);

                        // Timings in ms alternate wait and vibrate: no wait, 50 on, 50 off, 50 on,
                        // 50 off, 100 on, 300 ms in all.
                        long[] mVibratePattern = new long[]{0, 50, 50, 50, 50, 100};

                        // Start without a repeat index, i.e. -1
                        v2.vibrate(mVibratePattern, -1);
                        return;
                    }
                    // Ratings 3 and 4 open the store page, with the web page as the fallback, and
                    // do not sign up; because the flag is then set, the next go press goes
                    // straight to sign-up.
                    if (rate == 3 || rate == 4) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException anfe) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }
                    } else if (userNameField.getText().toString().equals("")) {
                        MainApplication.instance.showPopup(LoginActivity.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");
                    } else if (MainApplication.instance.isNetworkConnected()) {
                        loadingHelper.show();
                        hideKeyboard();
                        registerUser();
                    } else {
                        MainApplication.instance.showPopup(LoginActivity.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                    }
                    break;
                // "No" still records the flag, so the dialog is not offered again.
                case R.id.nobutton:
                    break;
                default:
                    return;
            }

            // commit() writes the flag at once, before the dialog closes.
            editor.putBoolean("ratedialog", true);
            editor.commit();
            dismiss();
        }
    }
}
