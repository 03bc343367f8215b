package libapp.util;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

// shows the interstitial as soon as it has loaded
class AdMobListener extends AdListener {

    private final InterstitialAd interstitialAd;

    AdMobListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    /**
     * Shows the ad the moment it loads, so no later call is needed to show it.
     */
    @Override
    public void onAdLoaded() {
        interstitialAd.show();
    }
}
