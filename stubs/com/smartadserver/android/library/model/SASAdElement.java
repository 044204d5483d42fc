// Stand-in for the SmartAdServer SDK, which is not served here: only what the ad widgets call.
package com.smartadserver.android.library.model;

/** The ad that a load brought. */
public class SASAdElement {
}
