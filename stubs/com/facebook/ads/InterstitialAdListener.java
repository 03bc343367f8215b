// Stand-in for the Facebook Audience Network SDK (not the real one): it loads and reports no ads.
package com.facebook.ads;

public interface InterstitialAdListener {

	void onAdLoaded(Ad ad);
}
