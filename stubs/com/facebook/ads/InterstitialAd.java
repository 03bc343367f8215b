// Stand-in for the Facebook Audience Network SDK (not the real one): it loads and reports no ads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

	private final Context context;
	private final String placementId;
	private InterstitialAdListener adListener;

	public InterstitialAd(Context context, String placementId) {
		this.context = context;
		this.placementId = placementId;
	}

	public void setAdListener(InterstitialAdListener adListener) {
		this.adListener = adListener;
	}

	/** No ad is ever loaded, so the listener is never called. */
	@Override
	public void loadAd() {
	}

	/**
	 * Always false here. The SDK's method returns true once an ad has loaded.
	 */
	public boolean isAdLoaded() {
		return false;
	}

	/** Nothing to show: no ad is ever loaded. */
	public boolean show() {
		return false;
	}
}
