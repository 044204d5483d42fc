// Stand-in for the Google Mobile Ads SDK, which is not served here: only what the ad widgets call.
package com.google.android.gms.ads;

/** An ad's life cycle events; each does nothing unless overridden. */
public abstract class AdListener {

	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}
}
