/*
 * Runs the ad widgets in a Robolectric activity and prints what they report. The network and
 * optional server come from system properties and go into the static PWLConfiguration fields
 * before any widget is built. The banner becomes the content view, and the interstitial gets a
 * callback that prints each event. The interstitial then either asks the ads server through
 * AsyncWebAds or loads AdMob directly. Idling the main Looper delivers the posted results, and the
 * banner's first child is printed last.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import adsserver.AdsServer;

import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.ixvaza.pwleagues.widget.ad.PWLBanner;
import com.ixvaza.pwleagues.widget.ad.PWLInterstitial;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's part, under Robolectric: an Activity showing a PWLBanner and holding a PWLInterstitial.
 * Run: mvn -q test -Dtest=AdsExample -Dnetwork=MADVERTISE_DE
 * or, asking the ads server: mvn -q test -Dtest=AdsExample -Dserver=http://127.0.0.1:8080 -Dcountry=DE
 */
@RunWith(RobolectricTestRunner.class)
public class AdsExample {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		String network = System.getProperty("network", "ADMOB");
		PWLConfiguration.AD_NETWORK = network;
		String server = System.getProperty("server");
		// Only AdMob interstitials need an explicit loadAd and show. This is true whenever no
		// server is given and the name lacks the MADVERTISE_ prefix, so "ADGAGE" also counts as
		// AdMob here.
		final boolean adMob = server == null && !network.startsWith("MADVERTISE_");

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PWLBanner banner = new PWLBanner(activity);
		activity.setContentView(banner);

		final PWLInterstitial interstitial = new PWLInterstitial(activity);
		interstitial.setInterstitialAdCallback(new PWLInterstitial.InterstitialAdCallback() {
			public void onAdReceived() {
				System.out.println("callback: onAdReceived");
				// Showing from inside onAdReceived is allowed because the event arrives from a
				// posted task, not from inside loadAd.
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
		if (server != null) {
			// The -Dserver value holds only scheme, host and port, so the path is appended; the
			// URL must be set before AsyncWebAds runs.
			PWLConfiguration.ADS_SERVER_URL = server + AdsServer.PATH;
			// The country the server looks up comes from the default Locale, as the tests show by
			// switching DE and ES.
			Locale.setDefault(new Locale("", System.getProperty("country", "DE")));
			// get() blocks until the background request ends; anything it posts still waits for
			// the idle below.
			interstitial.new AsyncWebAds().execute().get();
		} else if (adMob) {
			interstitial.loadAd();
		}
		// Every ad result is posted to the main Looper, so without this idle no callback would
		// print.
		shadowOf(Looper.getMainLooper()).idle();

		View child = banner.getChildCount() == 0 ? null : banner.getChildAt(0);
		System.out.println("banner child: " + (child == null ? "none" : child.getClass().getSimpleName()
				+ (child.getVisibility() == View.VISIBLE ? " VISIBLE" : " GONE")));
	}
}
