/*
 * Collects a username and a gender choice before a chat session starts, and fills a banner slot
 * from one of three ad networks picked by a stored flag. onCreate wires every listener and posts
 * the banner setup so that it runs after layout. The continue button needs a non-empty name and a
 * network connection. Until a stored "ratedialog" flag is set, it shows a rating dialog; after
 * that it saves the name through CallManager and opens ConnectNowtoCall. clickInProgress and the
 * button's enabled state block repeated launches and are reset in onPause, while the inner
 * RatingDialog sets the flag through the activity's shared editor.
 */
package com.bd.livevideochat.qualerio.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bd.livevideochat.qualerio.R;
import com.bd.livevideochat.qualerio.application.MainApplication;
import com.facebook.ads.Ad;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.hsalf.smilerating.SmileRating;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;

import app.call.AdNetwork;
import com.bd.livevideochat.qualerio.signaling.CallManager;

import net.idik.lib.cipher.so.CipherClient;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class LoginScreenCall extends AppCompatActivity {

    public TextFieldBoxes inputFieldBoxes;
    public ConstraintLayout maleLayout, femaleLayout;
    public ImageView maleImage, femaleImage;
    /**
     * Starts at 1, so the male choice counts as selected until the female layout is tapped; both
     * click handlers compare against this value and only swap icons when the choice actually
     * changes.
     */
    public int gender = 1;  // 1  -> male , 0 -> female
    public ExtendedEditText userNameField;
    public SharedPreferences prefs = null;
    /**
     * Shared with RatingDialog, which writes the "ratedialog" flag through this editor; it is
     * created in onCreate, so the dialog must not be used before then.
     */
    public SharedPreferences.Editor prefsEditor;
    public AdView admobBanner;
    public com.facebook.ads.AdView facebookBanner;
    public Button letsGoButton;
    public LinearLayout adContainer;
    /**
     * Set once in onCreate and read later by the runnable posted to adContainer, so it is never
     * null by the time that runnable switches on it.
     */
    public AdNetwork adNetwork;
    public IronSourceBannerLayout ironSourceBanner;
    /**
     * True from the moment a launch starts until onPause, so extra taps in between do nothing.
     */
    public boolean clickInProgress = false;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        final SharedPreferences sharedPreferences = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        // Stored values 0, 1 and 2 choose the network; a missing key reads as 1 and any other
        // value, say 5, falls to the default, so both give AM.
        switch (sharedPreferences.getInt(CipherClient.bannerflag(), 1)) {
            case 0:
                adNetwork = AdNetwork.FAN;
                break;
            case 1:
                adNetwork = AdNetwork.AM;
                break;
            case 2:
                adNetwork = AdNetwork.IS_MEDN;
                break;
            default:
                adNetwork = AdNetwork.AM;
        }

        userNameField = findViewById(R.id.user_name);
        userNameField.requestFocus();

        inputFieldBoxes = findViewById(R.id.text_field_boxes);
        maleLayout = findViewById(R.id.maletch);
        femaleLayout = findViewById(R.id.femaletch);
        maleImage = findViewById(R.id.maleimg);
        femaleImage = findViewById(R.id.femaleimg);
        adContainer=findViewById(R.id.fabbancontainer);
        letsGoButton = findViewById(R.id.ivLetsGO);
        // Explicitly enabled because the launch path disables it, and only onPause turns it back
        // on.
        letsGoButton.setEnabled(true);
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // The field box's end icon acts as a clear button by emptying the name field.
        inputFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userNameField.setText("");
            }
        });

        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gender != 1) {
                    gender = 1;
                    maleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                    femaleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                }
            }
        });

        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (gender != 0) {
                    gender = 0;
                    femaleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                    maleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                }
            }
        });

        userNameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled; Enter is consumed, returning true, after hiding the
                // keyboard, while every other key returns false so the field handles it normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_ENTER:
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(userNameField.getWindowToken(), 0);
                            return true;
                        default:
                            break;
                    }
                }
                return false;
            }
        });

        letsGoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact empty string is rejected; a name made of spaces passes this
                // check.
                if(userNameField.getText().toString().equals("")) {
                    MainApplication.instance.showPopup(LoginScreenCall.this, "Username Requires", "Please enter username or nickname to meet the strangers.", "OK");
                }
                else {
                    if (MainApplication.instance.isNetworkConnected()) {
                        // While the flag is unset, a tap shows the rating dialog and does not
                        // continue; the user has to tap again after the dialog has stored the
                        // flag.
                        if(!prefs.getBoolean("ratedialog", false)){
                            final RatingDialog rateDialog = new RatingDialog(LoginScreenCall.this);
                            WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
                            // The window's current attributes are copied, widened to full width,
                            // and applied only after show(), which creates the dialog and runs its
                            // onCreate first.
                            dialogParams.copyFrom(rateDialog.getWindow().getAttributes());
                            dialogParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            rateDialog.show();
                            rateDialog.getWindow().setAttributes(dialogParams);
                            rateDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                            rateDialog.getWindow().setDimAmount(0.7f);
                            rateDialog.setCanceledOnTouchOutside(false);
                        }
                        else {
                            // Guards against a double tap starting ConnectNowtoCall twice; the
                            // flag and the disabled button are both undone in onPause once the new
                            // screen covers this one.
                            if(!clickInProgress) {
                                clickInProgress = true;
                                letsGoButton.setEnabled(false);
                                CallManager.getInstance().saveUserName(userNameField.getText().toString(), LoginScreenCall.this);
                                Intent intent = new Intent(LoginScreenCall.this, ConnectNowtoCall.class);
                                // The name goes both to CallManager and as the "self_username"
                                // extra, so the next screen can read it either way.
                                intent.putExtra("self_username", userNameField.getText().toString());
                                startActivity(intent);
                            }
                        }
                   }
                    else {
                        MainApplication.instance.showPopup(LoginScreenCall.this, "Internet Requires!", "Internet requires to get connected..", "OK");
                    }
                }
            }
        });

        // Deferred with post so the container has been laid out and has a width, which
        // loadAdmobBanner reads for its adaptive size.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                //showing ad according to the requirement
                switch (adNetwork) {
                    case FAN:
                        // The placement ID comes from the stored preference, falling back to the
                        // string resource when no value is stored.
                        facebookBanner = new com.facebook.ads.AdView(LoginScreenCall.this, getSharedPreferences(getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_faudience_ban(),getResources().getString(R.string.fban)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                                // A load error falls back to an AdMob banner, which clears the
                                // container before adding its own view.
                                loadAdmobBanner(LoginScreenCall.this);
                            }
                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The banner is only added after it loads, so a failed load never
                                // leaves an empty banner view in the slot.
                                adContainer.removeAllViews();
                                adContainer.setVisibility(View.VISIBLE);
                                adContainer.addView(facebookBanner);
                            }
                            @Override
                            public void onAdClicked(Ad ad) {}
                            @Override
                            public void onLoggingImpression(Ad ad) {}
                        };
                        facebookBanner.loadAd(facebookBanner.buildLoadAdConfig().withAdListener(adListener).build());
                        break;
                    case AM:
                        loadAdmobBanner(LoginScreenCall.this);
                        break;
                    case IS_MEDN:
                        // Initialised with the key and banner unit each time this activity is
                        // created, before the banner is created and attached.
                        IronSource.init(LoginScreenCall.this,getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(LoginScreenCall.this, ISBannerSize.d);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Index 0 puts the banner first in the container, ahead of any views
                        // already there.
                        adContainer.addView(ironSourceBanner, 0, lp);
                        ironSourceBanner.setBannerListener(new BannerListener() {
                            @Override
                            public void p() {}
                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // Removal goes through runOnUiThread so the view change runs on
                                // the main thread whichever thread delivers the callback.
                                LoginScreenCall.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        adContainer.removeAllViews();
                                    }
                                });
                            }
                            @Override
                            public void q() {}
                        });
                        IronSource.e(ironSourceBanner);
                        break;
                }
            }
        });
    }

    /*
    loads admobBanner
     */
    public static void loadAdmobBanner(LoginScreenCall context) {
        // Each call replaces the admobBanner field, so onPause, onResume and onDestroy act on the
        // latest banner.
        context.admobBanner = new AdView(context);
        SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        context.admobBanner.setAdUnitId(sharedPreferences.getString(CipherClient.key_admob_ban(), context.getResources().getString(R.string.banid)));
        context.adContainer.removeAllViews();
        context.adContainer.addView(context.admobBanner);
        Display display = context.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        // Width is converted from pixels to dp for the adaptive size; for example 1080 px at
        // density 2.75 gives 392.7, truncated to 392 dp.
        float adWidthPixels = context.adContainer.getWidth();
        // A container that has not been measured reports 0, so the full screen width is used
        // instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }
        int adWidth = (int) (adWidthPixels / density);
        // The anchored adaptive size picks a banner height suited to that dp width in the current
        // orientation.
        AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth);
        context.admobBanner.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();
        context.admobBanner.loadAd(adRequest);
    }

    @Override
    public void onDestroy() {
        // Each banner is destroyed only if its network's path actually created it.
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookBanner != null) {
            facebookBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Reset here so that, on returning from the next screen, the continue button works again.
        clickInProgress = false;
        letsGoButton.setEnabled(true);
        if (admobBanner != null) {
            admobBanner.pause();
        }
        super.onPause();
        // Lifecycle events are forwarded to IronSource, matching the onResume call below.
        IronSource.onPause(this);
        if (ironSourceBanner != null) {
            IronSource.b(ironSourceBanner);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (admobBanner != null) {
            admobBanner.resume();
        }
    }

    /**
     * Rating Dialog
     */

    public class RatingDialog extends Dialog implements View.OnClickListener {

        /**
         * Kept so the store intents in onClick start from the hosting activity.
         */
        public Activity activity;
        public Button yesButton, noButton;
        public SmileRating smileRating;
        public TextView ratingPrompt;

        public RatingDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Must come before setContentView, because Android rejects window feature requests
            // once content has been added.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.rating_dialog);
            yesButton = findViewById(R.id.yesbutton);
            noButton = findViewById(R.id.nobutton);
            ratingPrompt = findViewById(R.id.ratefirst);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            smileRating = findViewById(R.id.smile_rating);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.yesbutton:
                    int rating = smileRating.getSelectedSmile();
                    // -1 means no smile is selected: the prompt shakes, the phone vibrates, and
                    // the method returns without saving the flag, so the dialog stays open.
                    if (rating == -1) {
                        Animation shakeanim = AnimationUtils.loadAnimation(LoginScreenCall.this, R.anim.shakeanim);
                        ratingPrompt.startAnimation(shakeanim);
                        Vibrator vibrate = (Vibrator) LoginScreenCall.this.getSystemService(Context.VIBRATOR_SERVICE);
                        // Pattern in milliseconds: wait 0, buzz 50, pause 50, buzz 50, pause 50,
                        // buzz 100; the -1 repeat index plays it once.
                        long pattern[] = {0, 50, 50, 50, 50, 100};
                        vibrate.vibrate(pattern, -1);
                        return;
                    } else if ((rating == SmileRating.GREAT) || (rating == SmileRating.GOOD)) {
                        try {
                            // The market: scheme is tried first, and if no app handles it the
                            // ActivityNotFoundException leads to the web store page instead.
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                        } catch (ActivityNotFoundException e) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                        }

                    }
                    // falls through: any chosen rating is saved like "no"
                case R.id.nobutton:
                    // commit writes synchronously, so from now on the continue button skips the
                    // dialog and goes straight to the launch.
                    prefsEditor.putBoolean("ratedialog", true);
                    prefsEditor.commit();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }


}
