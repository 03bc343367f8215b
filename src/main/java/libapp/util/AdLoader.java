/*
 * Holds the ad state of one placement: its JSON config, a fallback config, a label, a reload flag
 * and at most one pending interstitial for each of two ad SDKs. loadAds chooses the SDK by
 * comparing the configured network name, ignoring case, with two names from StringDecoder, then
 * starts a preload. showAds shows whichever preload has finished, or otherwise hands the network
 * and unit id to AdConfig, and can then start the next preload. The listener is static, so every
 * instance reports to the one set last.
 */
package libapp.util;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONObject;

// the interstitial of one placement: network and unit id come from the placement's config, else from the default config
class AdLoader {

    /**
     * Static, so each constructor call and each setListener call replaces the listener for every
     * AdLoader; showAds reports to whichever was set last.
     */
    private static AdsListener listener;

    private JSONObject config;
    private JSONObject defaultConfig;
    private String adLabel;
    private boolean reloadEnabled;
    private InterstitialAd admobAd;
    private com.facebook.ads.InterstitialAd facebookAd;

    /**
     * The activity is not kept, so loading needs one passed later to loadAds or applyConfig.
     */
    AdLoader(JSONObject config, Activity activity, AdsListener listener) {
        this.config = config;
        AdLoader.listener = listener;
    }

    static void setListener(AdsListener adsListener) {
        listener = adsListener;
    }

    /**
     * Sets only the fallback config that getValue falls back to; the placement's own config comes
     * from the constructor or applyConfig.
     */
    void setConfig(JSONObject defaultConfig) {
        this.defaultConfig = defaultConfig;
    }

    /**
     * Without load, any interstitial already loaded stays in place; with load, the new preload
     * overwrites the field of the SDK the new config names.
     */
    void applyConfig(JSONObject config, Activity activity, boolean load) {
        this.config = config;
        if (load) {
            loadAds(activity);
        }
    }

    void setAdLabel(String label) {
        adLabel = label;
    }

    String getAdLabel() {
        return adLabel;
    }

    String getNetwork() {
        return getValue(StringDecoder.getString(StringDecoder.slot34));
    }

    String getAdUnitId() {
        return getValue(StringDecoder.getString(StringDecoder.slot35));
    }

    /**
     * A key that is missing or empty in the placement config falls back to the default config: for
     * key k, config {k:""} with default {k:"X"} gives "X". With neither config set, the result is
     * the empty string.
     */
    private String getValue(String key) {
        String value = config != null ? JsonUtils.getString(config, key, "") : "";
        if (TextUtils.isEmpty(value) && defaultConfig != null) {
            value = JsonUtils.getString(defaultConfig, key, "");
        }
        return value;
    }

    void setReloadEnabled(boolean enabled) {
        reloadEnabled = enabled;
    }

    // preloads the interstitial, to be shown by showAds
    void loadAds(Activity activity) {
        // An empty or unrecognised network name loads nothing and leaves both ad fields as they
        // were.
        String network = getNetwork();
        if (network.equalsIgnoreCase(StringDecoder.getString(StringDecoder.slot38))) {
            // A new AdMob interstitial replaces any earlier one, and its unit id has to be set
            // before loadAd is called.
            admobAd = new InterstitialAd(activity);
            admobAd.setAdUnitId(getAdUnitId());
            admobAd.loadAd(new AdRequest.Builder().build());
        } else if (network.equalsIgnoreCase(StringDecoder.getString(StringDecoder.slot40))) {
            facebookAd = new com.facebook.ads.InterstitialAd(activity, getAdUnitId());
            facebookAd.loadAd();
        }
    }

    // shows the preloaded interstitial, or loads one that shows itself once loaded; then preloads the next one if reloading is on
    void showAds(Activity activity) {
        if (admobAd != null && admobAd.isLoaded()) {
            admobAd.show();
            if (listener != null) listener.onLoaded(adLabel);
        } else if (facebookAd != null && facebookAd.isAdLoaded()) {
            facebookAd.show();
            if (listener != null) listener.onLoaded(adLabel);
        } else {
            // Nothing preloaded was ready, so the listener is not told here; the load-and-show is
            // left to AdConfig.
            AdConfig.loadInterstitial(getNetwork(), getAdUnitId(), activity);
        }
        // Both references are dropped even if a preload was still loading, so no preload is shown
        // twice and an unfinished one is abandoned.
        admobAd = null;
        facebookAd = null;
        // With reloading on, the next interstitial starts loading at once, ready for the next
        // showAds call.
        if (reloadEnabled) {
            loadAds(activity);
        }
    }
}
