/*
 * Follows an app-open ad's full-screen lifecycle on the given AppOpenManager. Showing sets the
 * static isShowingAd flag; dismissal clears the ad reference and the flag, then loads the next ad.
 */
package app.services;

import com.bd.livevideochat.qualerio.util.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenDismissCallback extends FullScreenContentCallback {
   public final AppOpenManager appManager;

   public AppOpenDismissCallback(AppOpenManager appManager) {
      this.appManager = appManager;
   }

   @Override
   public void onAdDismissedFullScreenContent() {
      this.appManager.appOpenAd = null;
      AppOpenManager.isShowingAd = false;
      this.appManager.loadAd();
   }

   @Override
   public void onAdFailedToShowFullScreenContent(AdError error) {
   }

   @Override
   public void onAdShowedFullScreenContent() {
      AppOpenManager.isShowingAd = true;
   }
}
