package com.ixvaza.pwleagues.widget.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASBannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PWLBannerTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@After
	public void resetNetwork() {
		PWLConfiguration.AD_NETWORK = "ADMOB";
	}

	@Test
	public void madvertiseBannerIsShownOnceLoaded() {
		PWLConfiguration.AD_NETWORK = "MADVERTISE_DE";
		PWLBanner banner = new PWLBanner(activity);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, banner.getChildCount());
		assertTrue(banner.getChildAt(0) instanceof SASBannerView);
		assertEquals(View.VISIBLE, banner.getChildAt(0).getVisibility());
	}
}
