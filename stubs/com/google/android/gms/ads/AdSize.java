// Stand-in for the Google Mobile Ads SDK, which is not served here: only what the ad widgets call.
package com.google.android.gms.ads;

/** A banner's size: BANNER is the standard 320 x 50 dp banner. */
public class AdSize {

	public static final AdSize BANNER = new AdSize();
}
