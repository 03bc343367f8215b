// Stand-in for the Google Mobile Ads SDK (not the real one): it loads and reports no ads.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

	private final Context context;
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/** No ad is ever loaded, so the listener is never called. */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Always false; the SDK gives true after a load.
	 */
	public boolean isLoaded() {
		return false;
	}

	/** Nothing to show: no ad is ever loaded. */
	public void show() {
	}
}
