/*
 * Full-screen callbacks for the app-open ad shown over the splash screen. Showing raises the
 * shared isShowingAd flag. Dismissal or a failed show clears the ad, leaves the splash for
 * MainDirActivity and preloads the next ad.
 */
package app.services;

import android.content.Intent;

import com.bd.livevideochat.qualerio.activities.MainDirActivity;
import com.bd.livevideochat.qualerio.activities.SplashActivity;
import com.bd.livevideochat.qualerio.util.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SplashAdCallback extends FullScreenContentCallback {
   public final AppOpenManager appManager;
   public SplashAdCallback(AppOpenManager appManager) {
      this.appManager = appManager;
   }

   @Override
   public void onAdDismissedFullScreenContent() {
      this.appManager.appOpenAd = null;
      AppOpenManager.isShowingAd = false;
      // leave the splash screen once the ad is closed
      if (SplashActivity.currentActivity != null) {
         Intent intent = new Intent(SplashActivity.currentActivity, MainDirActivity.class);
         SplashActivity.currentActivity.startActivity(intent);
         SplashActivity.currentActivity.finish();
      }

      this.appManager.loadAd();
   }

   @Override
   public void onAdFailedToShowFullScreenContent(AdError error) {
      // the splash moves on as after the ad
      onAdDismissedFullScreenContent();
   }

   @Override
   public void onAdShowedFullScreenContent() {
      AppOpenManager.isShowingAd = true;
   }
}
