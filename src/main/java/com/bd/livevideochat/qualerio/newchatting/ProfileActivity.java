/*
 * Profile setup screen that restores a saved name, gender and country from preferences, lets the
 * user edit them, and on submit hands off to SubmitClickListener, which saves them and finishes,
 * possibly after an interstitial. Two stored flags choose the ad network separately for the banner
 * and for the interstitial. onCreate starts loading both, falling back to AdMob when a Facebook
 * load errors or when a(...) is called on the IronSource path. The public fields are shared state
 * that the submit, picker and ad runnables read and write, and onPause and onDestroy clean up the
 * handler, pending runnable and dialog.
 */
package com.bd.livevideochat.qualerio.newchatting;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import common.prefs.PrefsUtils;

import com.bd.livevideochat.qualerio.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.IronSourceBannerLayout;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.BannerListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import net.idik.lib.cipher.so.CipherClient;

import app.ui.dialog.DelayDialog;
import app.call.AdNetwork;
import shared.countrypicker.CountryFlag;
import shared.util.StringUtil;

import studio.carbonylgroup.textfieldboxes.ExtendedEditText;
import studio.carbonylgroup.textfieldboxes.TextFieldBoxes;

public class ProfileActivity extends AppCompatActivity implements InterstitialListener {

    public ExtendedEditText nameField;
    public TextFieldBoxes textFieldBoxes;
    public ConstraintLayout maleLayout, femaleLayout;
    public ImageView maleImage, femaleImage;
    /**
     * Country code, empty until restored from "ctr" or picked in the dialog; SubmitClickListener
     * refuses to save while it is empty.
     */
    public String country = "";
    public ImageView doneButton;
    public InterstitialAd facebookInterstitial;

    /**
     * Set in onCreate from the stored flags: 0 is FAN, 1 or a missing value is AM, 2 is IS_MEDN,
     * and any other value is AM.
     */
    public AdNetwork interstitialNetwork, bannerNetwork;
    public InterstitialAdLoadCallback interstitialLoadCallback;
    public FullScreenContentCallback fullScreenCallback;
    /**
     * Set by interstitialLoadCallback when an AdMob load succeeds, and reset to null when the ad
     * shows, fails to show or is dismissed. A loaded ad is therefore used at most once, and the
     * submit paths check it for null.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitial;
    public LinearLayout bannerContainer;
    public com.facebook.ads.AdView facebookBanner;
    public AdView admobBanner;
    public IronSourceBannerLayout ironSourceBanner;

    /**
     * 1 means male and 0 means female, saved as the string "1" or "0". It starts at 1, which the
     * restore and click handlers compare against.
     */
    public int gender = 1;
    public Handler handler;
    /**
     * Set by SubmitClickListener before a 1500 ms delayed ad show, and kept here so onPause and
     * onDestroy can cancel the pending show and close the dialog.
     */
    public DelayDialog.InterstitialAdLoader progressDialog;
    public Runnable pendingRunnable;

    @Override
    public void a(IronSourceError ironSourceError) {
        // On the IronSource interstitial path this activity is the listener, and this callback
        // loads an AdMob interstitial for the submit fallback to show. The unit id comes from
        // preferences under a CipherClient key, falling back to R.string.intid.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(ProfileActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), interstitialLoadCallback);
    }

    @Override
    public void d() {

    }

    @Override
    public void h() {

    }

    @Override
    public void m() {

    }

    @Override
    public void i() {

    }

    @Override
    public void c(IronSourceError ironSourceError) {

    }

    @Override
    public void e() {

    }

    @Override
    public void onDestroy() {
        // Destroys only the ads that were created, then removes any still-queued delayed show and
        // closes its dialog, so the runnable cannot fire on a destroyed activity.
        if (admobBanner != null) {
            admobBanner.destroy();
        }
        if (facebookInterstitial != null) facebookInterstitial.destroy();
        if (facebookBanner != null) facebookBanner.destroy();
        super.onDestroy();
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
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

    @Override
    public void onPause() {
        if (admobBanner != null) {
            admobBanner.pause();
        }

        super.onPause();
        IronSource.onPause(this);
        if (ironSourceBanner != null) {
            IronSource.b(ironSourceBanner);
        }
        // Leaving during the 1500 ms delay cancels the pending show. On that path the profile is
        // saved only from the ad's dismiss callback, so nothing is saved until the next submit.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_activity);

        // The flag defaults to 1 when absent; for example, a stored 2 selects IS_MEDN and a stored
        // 7 reaches the default, AM.
        int interstitialflag = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.interstitialflag(), 1);
        switch (interstitialflag) {
            case 0:
                interstitialNetwork = AdNetwork.FAN;
                break;
            case 1:
                interstitialNetwork = AdNetwork.AM;
                break;
            case 2:
                interstitialNetwork = AdNetwork.IS_MEDN;
                break;
            default:
                interstitialNetwork = AdNetwork.AM;
                break;
        }

        // The banner network is chosen independently, so a Facebook banner can appear alongside an
        // AdMob interstitial.
        int bannerflag = getSharedPreferences(getPackageName(), MODE_PRIVATE).getInt(CipherClient.bannerflag(), 1);
        switch (bannerflag) {
            case 0:
                bannerNetwork = AdNetwork.FAN;
                break;
            case 1:
                bannerNetwork = AdNetwork.AM;
                break;
            case 2:
                bannerNetwork = AdNetwork.IS_MEDN;
                break;
            default:
                bannerNetwork = AdNetwork.AM;
                break;
        }

        nameField = findViewById(R.id.user_name);
        textFieldBoxes = findViewById(R.id.text_field_boxes);
        maleLayout = findViewById(R.id.maletch);
        femaleLayout = findViewById(R.id.femaletch);
        maleImage = findViewById(R.id.maleimg);
        femaleImage = findViewById(R.id.femaleimg);
        doneButton = findViewById(R.id.done);
        // Values from earlier submits: gender defaults to "1", and name and country default to
        // empty.
        String name = PrefsUtils.getString(this, "nm", "");
        String genderstring = PrefsUtils.getString(this, "gndr", "1");
        country = PrefsUtils.getString(ProfileActivity.this, "ctr", "");

        bannerContainer = findViewById(R.id.fabbancontainer);
        // View.post runs the banner setup on the UI thread once the container is attached, which
        // gives loadAdmobBanner a chance at a measured container width.
        bannerContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (bannerNetwork) {
                    case FAN:
                        facebookBanner = new com.facebook.ads.AdView(ProfileActivity.this, ProfileActivity.this.getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_faudience_ban(), getResources().getString(R.string.fban)), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        com.facebook.ads.AdListener listener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // A Facebook banner error falls back to an AdMob banner in the
                                // same container.
                                loadAdmobBanner(ProfileActivity.this);
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The banner is added only after it loads, so a failed Facebook
                                // banner never takes up the container.
                                bannerContainer.removeAllViews();
                                bannerContainer.setVisibility(View.VISIBLE);
                                bannerContainer.addView(facebookBanner);
                            }

                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                            }

                        };
                        com.facebook.ads.AdView.AdViewLoadConfig loadConfig = facebookBanner.buildLoadAdConfig().withAdListener(listener).build();
                        facebookBanner.loadAd(loadConfig);
                        break;
                    case AM:
                        loadAdmobBanner(ProfileActivity.this);
                        break;
                    case IS_MEDN:
                        IronSource.init(ProfileActivity.this, getResources().getString(R.string.ironsource_key), IronSource.AD_UNIT.BANNER);
                        ironSourceBanner = IronSource.createBanner(ProfileActivity.this, ISBannerSize.d);
                        // The IronSource banner is inserted at index 0 and stretched to the
                        // container width.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        bannerContainer.addView(ironSourceBanner, 0, layoutParams);
                        ironSourceBanner.setBannerListener(new BannerListener() {

                            @Override
                            public void q() {

                            }

                            @Override
                            public void p() {

                            }

                            @Override
                            public void onBannerAdLoadFailed(IronSourceError ironSourceError) {
                                // Uses runOnUiThread because view changes must happen on the UI
                                // thread; a failed banner leaves the container empty.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bannerContainer.removeAllViews();
                                    }
                                });
                            }
                        });
                        IronSource.e(ironSourceBanner);
                        break;
                }
            }
        });

        // Attached to each loaded AdMob interstitial in interstitialLoadCallback; every outcome
        // clears admobInterstitial.
        fullScreenCallback = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // Called when fullscreen content is dismissed.
                Log.d("TAG", "The ad was dismissed.");
                admobInterstitial = null;
            }

            @Override
            public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                // Called when fullscreen content failed to show.
                admobInterstitial = null;
                Log.d("TAG", "The ad failed to show.");
            }

            @Override
            public void onAdShowedFullScreenContent() {
                // Called when fullscreen content is shown.
                admobInterstitial = null;
                Log.d("TAG", "The ad was shown.");
            }
        };

        // Shared by every AdMob interstitial load in this class: the AM case, the Facebook onError
        // fallback and a(...). A success stores the ad where SubmitClickListener looks for it.
        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                admobInterstitial = ad;
                admobInterstitial.setFullScreenContentCallback(fullScreenCallback);
                Log.i("TAG", "onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // Handle the error
                Log.i("TAG", loadAdError.getMessage());
                admobInterstitial = null;
            }
        };
        switch (interstitialNetwork) {
            case FAN:
                facebookInterstitial = new InterstitialAd(this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_faudience_int(), getResources().getString(R.string.fint)));
                InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // If the Facebook interstitial fails to load, an AdMob one is loaded
                        // instead. SubmitClickListener's FAN branch then finds isAdLoaded() false
                        // and shows the AdMob ad if it is ready.
                        com.google.android.gms.ads.interstitial.InterstitialAd.load(ProfileActivity.this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), interstitialLoadCallback);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }
                };
                // Loaded now so that isAdLoaded() can be true by submit time. This listener
                // ignores dismissal, so ShowFacebookInterstitialRunnable supplies its own.
                facebookInterstitial.loadAd(facebookInterstitial.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
                break;
            case AM:
                com.google.android.gms.ads.interstitial.InterstitialAd.load(this, getSharedPreferences(getPackageName(), MODE_PRIVATE).getString(CipherClient.key_admob_int(), getResources().getString(R.string.intid)), StringUtil.createAdRequest(), interstitialLoadCallback);
                break;
            case IS_MEDN:
                IronSource.f();
                // This activity stays the IronSource interstitial listener until
                // ShowIronSourceInterstitialRunnable replaces it with
                // IronSourceInterstitialDismissListener.
                IronSource.setInterstitialListener(this);
                break;
        }

        try {
            if (!TextUtils.isEmpty(name)) {
                nameField.setText(name);
            }

            // Any stored value other than "1" (case-insensitive) means female. Because gender
            // starts at 1, a stored "1" changes nothing and the images stay as the layout draws
            // them; "0" updates the field and both images.
            if (!TextUtils.isEmpty(genderstring)) {
                if (genderstring.equalsIgnoreCase("1")) {
                    if (gender != 1) {
                        gender = 1;
                        maleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                        femaleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                    }
                } else {
                    if (gender != 0) {
                        gender = 0;
                        femaleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                        maleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // SubmitClickListener validates and saves by reading this activity's public fields.
        doneButton.setOnClickListener(new SubmitClickListener(this));
        maleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the gender that is already selected does nothing; otherwise the field
                // changes and both check images swap.
                if (gender != 1) {
                    gender = 1;
                    maleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                    femaleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                }
            }
        });
        femaleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gender != 0) {
                    gender = 0;
                    femaleImage.setImageResource(R.drawable.ic_select_blue_24dp);
                    maleImage.setImageResource(R.drawable.ic_unselect_blue_24dp);
                }
            }
        });
        LinearLayout countryLayout = findViewById(R.id.country);
        ImageView flagImage = findViewById(R.id.flag);
        TextView countryName = findViewById(R.id.counrty);
        try {

            // Restores the flag and name for a saved code by scanning every CountryFlag with a
            // case-insensitive match. There is no break, so a later duplicate code would win. A
            // code with no match leaves both views as the layout sets them.
            if (!TextUtils.isEmpty(country)) {
                for (final CountryFlag countryFlag : CountryFlag.getAll()) {
                    if (country.equalsIgnoreCase(countryFlag.code)) {
                        flagImage.setVisibility(View.VISIBLE);
                        flagImage.setImageResource(countryFlag.flagResId);
                        countryName.setText(countryFlag.name);

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The picker sets country and updates flagImage and countryName directly.
        countryLayout.setOnClickListener(new CountryPickerClickListener(this, flagImage, countryName));
        textFieldBoxes.getEndIconImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the name blocks submit until a new name is typed.
                nameField.setText("");
            }
        });

        nameField.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down hides the keyboard and is consumed by returning true; key-up
                // and all other keys go on to default handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_ENTER) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(nameField.getWindowToken(), 0);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Builds an anchored adaptive AdMob banner sized to the container width in dp, replacing
     * whatever the container holds. It is static and takes the activity so the Facebook banner's
     * error fallback can call it.
     */
    public static void loadAdmobBanner(ProfileActivity activity) {
        activity.admobBanner = new AdView(activity);
        activity.admobBanner.setAdUnitId(activity.getSharedPreferences(activity.getPackageName(), Context.MODE_PRIVATE).getString(CipherClient.key_admob_ban(), activity.getResources().getString(R.string.banid)));
        activity.bannerContainer.removeAllViews();
        activity.bannerContainer.addView(activity.admobBanner);
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        float adWidthPixels = activity.bannerContainer.getWidth();
        int adWidth;
        // A width of 0 means the container is not laid out yet, so the full screen width is used
        // instead; for example, 1080 px at density 2.625 gives (int)(1080 / 2.625) = 411 dp.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }
        adWidth = (int) (adWidthPixels / density);

        activity.admobBanner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth));

        // Uses a plain AdRequest rather than StringUtil.createAdRequest, unlike the interstitial
        // loads.
        AdRequest adRequest = new AdRequest.Builder().build();
        activity.admobBanner.loadAd(adRequest);
    }
}
