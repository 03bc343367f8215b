// Stand-in for the Google Mobile Ads SDK (not the real one): it loads and reports no ads.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}
}
