// Stand-in for the SmartAdServer SDK, which is not served here: only what the ad widgets call.
package com.smartadserver.android.library;

import android.content.Context;

import com.smartadserver.android.library.ui.SASAdView;

/** A banner placed in a layout. */
public class SASBannerView extends SASAdView {

	public SASBannerView(Context context) {
		super(context);
	}
}
