// Stand-in for the Google Mobile Ads SDK, which is not served here: only what the ad widgets call.
// It fills every request, reporting the load later on the main Looper, never from inside loadAd.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

/** A banner ad view. */
public class AdView extends View {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	/** The stand-in draws no ad, so it keeps no size. */
	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.d("AdView", "loadAd " + adUnitId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdLoaded();
				}
			}
		});
	}

	/** Drops any answer still pending. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
