/*
 * Checks which ad view PWLBanner adds for each AD_NETWORK value, how that view is laid out, and
 * how load results change its visibility. The network is a shared static, so each test sets it
 * before building a banner and resetNetwork restores "ADMOB" afterwards. The ad views answer on
 * the main Looper, which is why tests call idle before asserting. Reflection reaches the banner's
 * private listener and handler fields so that failures can be fired directly.
 */
package com.ixvaza.pwleagues.widget.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.ui.SASAdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PWLBannerTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void resetNetwork() {
		// Without this reset, a network set by one test would leak into the next banner built.
		PWLConfiguration.AD_NETWORK = "ADMOB";
	}

	static void idle() {
		// Runs every task posted to the main Looper, including the load results the ad views post.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The check is an exact match against any message logged under any tag so far.
	 */
	static boolean logged(String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private View onlyChild(String network) {
		PWLConfiguration.AD_NETWORK = network;
		PWLBanner banner = new PWLBanner(activity);
		// This is asserted before any idle, so the single child must be added in the constructor.
		assertEquals(1, banner.getChildCount());
		return banner.getChildAt(0);
	}

	@Test
	public void madvertiseBannerIsShownOnceLoaded() {
		// 50 dp is converted with the activity's display metrics, and the SmartAdServer banner's
		// height must equal the result.
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				activity.getResources().getDisplayMetrics());
		for (String network : new String[] {"MADVERTISE_DE", "MADVERTISE_IT"}) {
			View child = onlyChild(network);
			idle();
			assertTrue(child instanceof SASBannerView);
			assertEquals(pixels, child.getLayoutParams().height);
			assertEquals(View.VISIBLE, child.getVisibility());
		}
		// The check is that at least one log entry carries these exact ids, which SASAdView.loadAd
		// writes.
		assertTrue(logged("loadAd site 76718 page 568181 format 33494"));
	}

	@Test
	public void adgageBannerLoadsItsOwnPlacement() {
		assertTrue(onlyChild("ADGAGE") instanceof SASBannerView);
		assertTrue(logged("loadAd site 69565 page 531146 format 24079"));
	}

	@Test
	public void smartAdFailureHidesTheBannerAndALoadShowsIt() {
		PWLConfiguration.AD_NETWORK = "MADVERTISE_DE";
		PWLBanner banner = new PWLBanner(activity);
		idle();
		// The field name must match the banner's private field, or reflection fails.
		SASAdView.AdResponseHandler handler = ReflectionHelpers.getField(banner, "bannerResponseHandler");
		handler.adLoadingFailed(new Exception("no ad"));
		idle();
		assertEquals(View.GONE, banner.getChildAt(0).getVisibility());
		// A null ad element still counts as completion, and completion alone must make the view
		// visible again.
		handler.adLoadingCompleted(null);
		idle();
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
	}

	@Test
	public void anyOtherNetworkGivesACentredAdMobBannerFromALayout() {
		// Lower-case text falls through to AdMob, so the network match is case-sensitive.
		PWLConfiguration.AD_NETWORK = "madvertise_de";
		// This is the AttributeSet constructor, the one layout inflation uses.
		PWLBanner banner = new PWLBanner(activity, Robolectric.buildAttributeSet().build());
		idle();
		assertTrue(banner.getChildAt(0) instanceof AdView);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getChildAt(0).getLayoutParams();
		assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.width);
		assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.height);
		assertEquals(Gravity.CENTER_HORIZONTAL, params.gravity);
		assertTrue(logged("onAdLoaded"));
	}

	@Test
	public void adMobFailureLogsTheReasonOfAKnownCodeOnly() {
		AdListener listener = ReflectionHelpers.getField(onlyChild("ADMOB"), "adListener");
		// Code 2 is AdRequest.ERROR_CODE_NETWORK_ERROR. Code 42 has no constant and must log an
		// empty reason.
		listener.onAdFailedToLoad(2);
		assertTrue(logged("onAdFailedToLoad: Network Error"));
		listener.onAdFailedToLoad(42);
		assertTrue(logged("onAdFailedToLoad: "));
	}

	@Test
	public void nullNetworkAddsNoBanner() {
		PWLConfiguration.AD_NETWORK = null;
		// A null network adds no child and must not throw.
		assertEquals(0, new PWLBanner(activity).getChildCount());
	}

	@Test
	public void killAdDestroysTheAdOnce() {
		PWLConfiguration.AD_NETWORK = "ADMOB";
		PWLBanner banner = new PWLBanner(activity);
		// Calling killAd before idle drops the AdView load posted at construction, so onAdLoaded
		// is never logged. The second call checks that killing an already cleared ad does not
		// throw.
		banner.killAd();
		idle();
		assertNull(ReflectionHelpers.getField(banner, "adView"));
		assertTrue(!logged("onAdLoaded"));
		banner.killAd();

		PWLConfiguration.AD_NETWORK = "MADVERTISE_DE";
		PWLBanner smartBanner = new PWLBanner(activity);
		smartBanner.killAd();
		assertNull(ReflectionHelpers.getField(smartBanner, "mBannerView"));
		smartBanner.killAd();
	}
}
