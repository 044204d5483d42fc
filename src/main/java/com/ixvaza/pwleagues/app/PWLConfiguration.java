package com.ixvaza.pwleagues.app;

/**
 * The app's settings that the ad widgets read. The app sets them before it builds a widget.
 */
public class PWLConfiguration {

	/**
	 * The ad network: "MADVERTISE_DE", "MADVERTISE_IT", "ADGAGE", or any other value for AdMob.
	 */
	public static String AD_NETWORK = "ADMOB";

	/** The ads server's address, which PWLInterstitial.AsyncWebAds asks for the network to use. */
	public static String ADS_SERVER_URL = "http://www.ads-server.example/pw/frontend/new/ads.php";
}
