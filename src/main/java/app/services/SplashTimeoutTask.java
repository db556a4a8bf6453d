/*
 * Polls on the AppOpenManager's handler while the splash is up, choosing between showing an
 * app-open ad and going straight to MainDirActivity. Each run does one of three things: it shows a
 * ready ad with callbacks that move on after it, it reposts itself 100 ms later, or, once more
 * than 3500 ms have passed since appManager.startTime, it stops polling and opens the main screen.
 * startTime has to be set before the first run.
 */
package app.services;

import android.content.Intent;

import com.bd.livevideochat.qualerio.activities.MainDirActivity;
import com.bd.livevideochat.qualerio.activities.SplashActivity;
import com.bd.livevideochat.qualerio.util.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class SplashTimeoutTask implements Runnable {
   public final AppOpenManager appManager;
   public SplashTimeoutTask(AppOpenManager appManager) {
      this.appManager = appManager;
   }

   @Override
   public void run() {
      // wait up to 3.5 seconds for the ad, checking every 100 ms
      if (System.currentTimeMillis() - this.appManager.startTime <= 3500L) {
         if (!AppOpenManager.isShowingAd && this.appManager.isAdAvailable()) {
            // Drops any queued copy of this task, so polling stops while the ad is up.
            this.appManager.handler.removeCallbacks(this);
            FullScreenContentCallback callback = new FullScreenContentCallback() {
               @Override
               public void onAdDismissedFullScreenContent() {
                  SplashTimeoutTask.this.appManager.appOpenAd = null;
                  AppOpenManager.isShowingAd = false;
                  if (SplashActivity.currentActivity != null) {
                     Intent intent = new Intent(SplashActivity.currentActivity, MainDirActivity.class);
                     SplashActivity.currentActivity.startActivity(intent);
                     SplashActivity.currentActivity.finish();
                  }

                  SplashTimeoutTask.this.appManager.loadAd();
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
            };
            // The callback is set before show, so that dismissal or a failed show still moves the
            // splash on.
            this.appManager.appOpenAd.setFullScreenContentCallback(callback);
            this.appManager.appOpenAd.show(this.appManager.currentActivity);
         } else {
            this.appManager.handler.postDelayed(this, 100L);
         }
      } else {
         this.appManager.handler.removeCallbacks(this);
         if (SplashActivity.currentActivity != null) {
            Intent intent = new Intent(SplashActivity.currentActivity, MainDirActivity.class);
            SplashActivity.currentActivity.startActivity(intent);
            SplashActivity.currentActivity.finish();
         }
      }
   }
}
