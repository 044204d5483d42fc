// Stand-in for the Google Mobile Ads SDK, which is not served here: only what the ad widgets call.
// It fills every request, reporting the load later on the main Looper, never from inside loadAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad, loaded and then shown. */
public class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.d("InterstitialAd", "loadAd " + adUnitId);
		post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdLoaded();
			}
		});
	}

	/** Opens the ad, reported on the main Looper as onAdOpened. */
	public void show() {
		Log.d("InterstitialAd", "show " + adUnitId);
		post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdOpened();
			}
		});
	}

	private void post(final Runnable event) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					event.run();
				}
			}
		});
	}
}
