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
      AppOpenManager manager = this.appManager;
      manager.appOpenAd = null;
      AppOpenManager.isShowingAd = false;
      manager.loadAd();
   }

   @Override
   public void onAdFailedToShowFullScreenContent(AdError error) {
   }

   @Override
   public void onAdShowedFullScreenContent() {
      AppOpenManager.isShowingAd = true;
   }
}
