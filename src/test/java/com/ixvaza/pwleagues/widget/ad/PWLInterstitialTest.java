/*
 * Checks the events that PWLInterstitial reports through its callback for each network, and the
 * path where a local ads server picks the network. interstitial() sets the static network, builds
 * the widget and installs a recorder. The recorder is installed before any idle, so posted load
 * results reach the shared events list in order. The network, server URL and default Locale are
 * captured when the instance is created and restored after each test. SmartAdServer and AdMob
 * listener fields are reached by reflection so that hides, failures and closes can be fired
 * directly.
 */
package com.ixvaza.pwleagues.widget.ad;

import static com.ixvaza.pwleagues.widget.ad.PWLBannerTest.idle;
import static com.ixvaza.pwleagues.widget.ad.PWLBannerTest.logged;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.android.gms.ads.AdListener;
import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.ui.SASAdView;

import adsserver.AdsServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PWLInterstitialTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> events = new ArrayList<String>();
	/**
	 * Captured before any test changes them, so the after-method can restore the real defaults.
	 */
	private final Locale locale = Locale.getDefault();
	private final String serverUrl = PWLConfiguration.ADS_SERVER_URL;

	@After
	public void resetNetwork() {
		PWLConfiguration.AD_NETWORK = "ADMOB";
		PWLConfiguration.ADS_SERVER_URL = serverUrl;
		Locale.setDefault(locale);
	}

	PWLInterstitial.InterstitialAdCallback recorder() {
		return new PWLInterstitial.InterstitialAdCallback() {
			public void onAdDismissScreen() {
				events.add("dismiss");
			}

			public void onAdReceived() {
				events.add("received");
			}

			public void onAdError() {
				events.add("error");
			}
		};
	}

	PWLInterstitial interstitial(String network) {
		PWLConfiguration.AD_NETWORK = network;
		PWLInterstitial interstitial = new PWLInterstitial(activity);
		interstitial.setInterstitialAdCallback(recorder());
		return interstitial;
	}

	/**
	 * Reads a private field of the interstitial, then a private field of that object.
	 */
	static <T> T field(PWLInterstitial interstitial, String ad, String name) {
		return ReflectionHelpers.getField(ReflectionHelpers.getField(interstitial, ad), name);
	}

	@Test
	public void madvertiseLoadsAtOnceAndReportsAHiddenAd() {
		for (String network : new String[] {"MADVERTISE_DE", "MADVERTISE_IT"}) {
			events.clear();
			PWLInterstitial interstitial = interstitial(network);
			idle();
			// No loadAd is called, so a MADVERTISE interstitial must load on construction.
			assertEquals(List.of("received"), events);
			List<SASAdView.OnStateChangeListener> listeners =
					field(interstitial, "mInterstitialView", "stateChangeListeners");
			// Only type 2, a hidden ad, adds "dismiss"; type 1 must add nothing.
			listeners.get(0).onStateChanged(new SASAdView.StateChangeEvent(1));
			listeners.get(0).onStateChanged(new SASAdView.StateChangeEvent(2));
			assertEquals(List.of("received", "dismiss"), events);
		}
		// These ids differ from the banner's placement in PWLBannerTest.
		assertTrue(logged("loadAd site 76718 page 568182 format 33495"));
	}

	@Test
	public void madvertiseFailureReportsAnError() {
		PWLInterstitial interstitial = interstitial("MADVERTISE_DE");
		SASAdView.AdResponseHandler handler = ReflectionHelpers.getField(interstitial, "interstitialResponseHandler");
		handler.adLoadingFailed(new Exception("no ad"));
		assertEquals(List.of("error"), events);
	}

	@Test
	public void otherNetworksTakeAdMobWhichLoadsOnlyWhenAskedThenShows() {
		// A null network takes the AdMob path too, and it must not throw.
		for (String network : new String[] {"ADGAGE", "ADMOB", null}) {
			events.clear();
			PWLInterstitial interstitial = interstitial(network);
			idle();
			// AdMob reports nothing until loadAd is called.
			assertEquals(List.of(), events);
			interstitial.loadAd();
			idle();
			assertEquals(List.of("received"), events);
			interstitial.show();
			idle();
		}
		assertTrue(logged("onAdOpened"));
	}

	@Test
	public void adMobFailureCloseAndLeavingAreReported() {
		AdListener listener = field(interstitial("ADMOB"), "interstitialAd", "adListener");
		// Code 3 maps to "No fill" and code 42 to an empty reason; each failure, known or not,
		// adds "error".
		listener.onAdFailedToLoad(3);
		listener.onAdFailedToLoad(42);
		listener.onAdOpened();
		listener.onAdClosed();
		listener.onAdOpened();
		listener.onAdLeftApplication();
		listener.onAdClosed();
		// These seven listener calls must yield exactly two errors followed by two dismisses.
		assertEquals(List.of("error", "error", "dismiss", "dismiss"), events);
		assertTrue(logged("onAdFailedToLoad Interstitial: No fill"));
		assertTrue(logged("onAdFailedToLoad Interstitial: "));
	}

	@Test
	public void onlyTheLatestCallbackIsToldAndNoneAfterKillAd() {
		// Replacing the callback means only the newer one hears this interstitial's load.
		PWLInterstitial replaced = interstitial("MADVERTISE_DE");
		List<String> latest = new ArrayList<String>();
		replaced.setInterstitialAdCallback(new PWLInterstitial.InterstitialAdCallback() {
			public void onAdDismissScreen() {
			}

			public void onAdReceived() {
				latest.add("received");
			}

			public void onAdError() {
			}
		});
		// A null callback must not throw when the posted load arrives.
		interstitial("MADVERTISE_DE").setInterstitialAdCallback(null);
		PWLInterstitial killed = interstitial("ADMOB");
		AdListener listener = field(killed, "interstitialAd", "adListener");
		// Calling killAd before idle must keep the pending load from reaching events, and a later
		// close on the old listener must stay silent.
		killed.loadAd();
		killed.killAd();
		idle();
		listener.onAdClosed();
		assertEquals(List.of("received"), latest);
		assertEquals(List.of(), events);
	}

	private void askServer(AdsServer server, String country) throws Exception {
		PWLConfiguration.ADS_SERVER_URL = server.url();
		Locale.setDefault(new Locale("", country));
		// The widget starts as ADMOB, so whatever it loads afterwards reflects the server's
		// answer.
		interstitial("ADMOB").new AsyncWebAds().execute().get();
		idle();
	}

	@Test
	public void theServersNetworkIsSetUpAndLoaded() throws Exception {
		// Port 0 takes any free port; only DE and ES have entries in the server's table.
		AdsServer server = new AdsServer(0, "DE=MADVERTISE_DE", "ES=ADGAGE");
		try {
			askServer(server, "DE");
			assertTrue(logged("loadAd site 76718 page 568182 format 33495"));
			assertEquals(List.of("received"), events);
			askServer(server, "ES");
			assertTrue(logged("loadAd site 69565 page 531147 format 24080"));
			// FR has no entry, so the server answers {}. The widget logs the line below and still
			// reports a third "received".
			askServer(server, "FR");
			assertTrue(logged("RED RECIBIDA = "));
			assertEquals(List.of("received", "received", "received"), events);
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop();
		}
	}

	@Test
	public void anUnreachableServerIsOnlyLogged() throws Exception {
		AdsServer server = new AdsServer(0);
		// Stopping the server first makes the URL unreachable, which must produce only the error
		// log and no callback.
		server.stop();
		askServer(server, "DE");
		assertTrue(logged("ERROR AL PARSEAR PUBLICIDAD!!!!"));
		assertEquals(List.of(), events);
	}
}
