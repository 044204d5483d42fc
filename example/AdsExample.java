import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.ixvaza.pwleagues.widget.ad.PWLBanner;
import com.ixvaza.pwleagues.widget.ad.PWLInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's part, under Robolectric: an Activity showing a PWLBanner and holding a PWLInterstitial.
 * Run: mvn -q test -Dtest=AdsExample -Dnetwork=MADVERTISE_DE
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String network = System.getProperty("network", "ADMOB");
		PWLConfiguration.AD_NETWORK = network;
		final boolean adMob = !network.startsWith("MADVERTISE_");

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PWLBanner banner = new PWLBanner(activity);
		activity.setContentView(banner);

		final PWLInterstitial interstitial = new PWLInterstitial(activity);
		interstitial.setInterstitialAdCallback(new PWLInterstitial.InterstitialAdCallback() {
			public void onAdReceived() {
				System.out.println("callback: onAdReceived");
				if (adMob) {
					interstitial.show();
				}
			}

			public void onAdError() {
				System.out.println("callback: onAdError");
			}

			public void onAdDismissScreen() {
				System.out.println("callback: onAdDismissScreen");
			}
		});
		if (adMob) {
			interstitial.loadAd();
		}
		shadowOf(Looper.getMainLooper()).idle();

		View child = banner.getChildCount() == 0 ? null : banner.getChildAt(0);
		System.out.println("banner child: " + (child == null ? "none" : child.getClass().getSimpleName()
				+ (child.getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE")));
	}
}
