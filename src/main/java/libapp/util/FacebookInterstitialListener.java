/*
 * Keeps the Facebook interstitial it was created for and calls show on it from the SDK's load
 * callback, so the ad needs no separate show call.
 */
package libapp.util;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

// shows the interstitial as soon as it has loaded
class FacebookInterstitialListener implements InterstitialAdListener {

    private final InterstitialAd interstitialAd;

    FacebookInterstitialListener(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Runs when the SDK reports the load has finished.
        interstitialAd.show();
    }
}
