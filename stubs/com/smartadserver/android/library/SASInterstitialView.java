// Stand-in for the SmartAdServer SDK, which is not served here: only what the ad widgets call.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/** A full-screen ad. */
public class SASInterstitialView extends SASAdView {

	public SASInterstitialView(Context context) {
		super(context);
	}
}
