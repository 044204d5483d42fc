/*
 * Wraps one full-screen ad and reports its loading, failure and dismissal through
 * InterstitialAdCallback. The constructor picks the network from PWLConfiguration.AD_NETWORK: the
 * two MADVERTISE values lead to setupMadvertise, and anything else, including null, leads to
 * setupAdMob. The SAS setups start loading at once, while the AdMob setup only creates and wires
 * the ad, so loadAd and then show must be called for it. AsyncWebAds can later ask a server which
 * network to use and run the matching setup again on the stored activity. Every listener looks up
 * interstitialAdCallback when an event arrives, so the callback may be set after construction.
 */
package com.ixvaza.pwleagues.widget.ad;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASInterstitialView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class PWLInterstitial {

	private static final String TAG = PWLInterstitial.class.getCanonicalName();
	
	private InterstitialAd interstitialAd;
	private SASInterstitialView  mInterstitialView;
	private SASAdView.AdResponseHandler interstitialResponseHandler;
	private Boolean admobInUse = false;
	/**
	 * Kept so that AsyncWebAds can run a setup later on the same Activity the constructor
	 * received.
	 */
	private Activity activityReceived;
	
	public interface InterstitialAdCallback {
	    void onAdDismissScreen();
	    void onAdReceived();
	    void onAdError();
	}
	
	/**
	 * Null until setInterstitialAdCallback is called and again after killAd; every listener checks
	 * it first, so events in those periods are dropped.
	 */
	private InterstitialAdCallback interstitialAdCallback;
	
	public PWLInterstitial(Activity activity){
		
		activityReceived = activity;
		
		Log.d("INTERSTITIAL CLASE", "PUBLICIDAD = "+ PWLConfiguration.AD_NETWORK);
		// "ADGAGE" is not matched here and ends in the AdMob branch; setupAdgage is reached only
		// through AsyncWebAds.
		if (PWLConfiguration.AD_NETWORK != null){						
			if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_IT")){
        		setupMadvertise(activity, 1);
        	}else if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_DE")){
        		setupMadvertise(activity, 0);
        	}else{
        		setupAdMob(activity);
        	}
		}else{
			setupAdMob(activity);
		}
		
	}
	
	/**
	 * Sets admobInUse, creates the ad and attaches the listener, but sends no request; loading
	 * starts only with loadAd or loadAdmob.
	 */
	private void setupAdMob(Activity activity){
		Log.d("ADMOB", "SETUP");
		admobInUse = true;
		interstitialAd = new InterstitialAd(activity);
		interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        
        interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
        	
        	// Set once the ad shown last has been reported as dismissed.
        	private boolean dismissed;
        	
        	@Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
                if (interstitialAdCallback != null && !dismissed){
                	interstitialAdCallback.onAdDismissScreen();
                }
                dismissed = true;
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                
                Log.d(TAG, "onAdFailedToLoad Interstitial: " + getErrorReason(errorCode));
                
                if (interstitialAdCallback != null){
                	interstitialAdCallback.onAdError();
                }
            }
        	
            // Leaving the app counts as a dismissal, so the caller resumes the same way as after a
            // close; the close that follows the return is then not reported again.
            @Override
            public void onAdLeftApplication() {
            	Log.d(TAG, "onAdLeftApplication");
                if (interstitialAdCallback != null && !dismissed){
                	interstitialAdCallback.onAdDismissScreen();
                }
                dismissed = true;
            }
            
            @Override
            public void onAdOpened() {
            	Log.d(TAG, "onAdOpened");
            	// Cleared on every open, so the close or leave that follows reports exactly one
            	// dismissal; it also starts false, so a close before any open is still reported.
            	dismissed = false;
            }
            
            @Override
            public void onAdLoaded() {
            	Log.d(TAG, "onAdLoaded Interstitial");
                if (interstitialAdCallback != null){
                	interstitialAdCallback.onAdReceived();                	
                }
            }
        });              
	}
	
	/**
	 * Loading starts inside this call, so the callback only hears of the result if it is set
	 * before the SDK responds; iPais is 0 for "MADVERTISE_DE" and 1 for "MADVERTISE_IT".
	 */
	private void setupMadvertise(Activity activity, int iPais){
		mInterstitialView = new SASInterstitialView(activity);
        
        interstitialResponseHandler = new SASAdView.AdResponseHandler() {

            @Override
            public void adLoadingCompleted(SASAdElement adElement) {

                Log.d(TAG, "SMART INTERSTITIAL adLoadingCompleted 8");

                // Success is posted to the UI thread, so onAdReceived runs there and callers may
                // touch views in it.
                mInterstitialView.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                    	if (interstitialAdCallback != null){
                        	interstitialAdCallback.onAdReceived();
                        }
                    }
                });
            }

            @Override
            public void adLoadingFailed(Exception e) {

                Log.d(TAG, "SMART aINTERSTITIAL dLoadingFailed");
                // Failure is not posted and calls onAdError on whatever thread the SDK uses for
                // this handler.
                if (interstitialAdCallback != null){
                	interstitialAdCallback.onAdError();
                }
            }
        };
        
        // This listener only reports dismissals; a failed load never fires it, so
        // onAdDismissScreen and onAdError do not both follow one request.
        mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {

	        @Override
	        public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {

	            // Event type 2: the ad has been hidden, so the interstitial was closed
	            if (stateChangeEvent.getType() == 2 && interstitialAdCallback != null) {
	                interstitialAdCallback.onAdDismissScreen();
	            }
	        }

	    });
        
        Log.d("INTERSTITIAL", "MADVERTISE");
        if (iPais == 0){
        	//ALEMANIA
        	mInterstitialView.loadAd(76718, "568182", 33495, true, "", interstitialResponseHandler);
        }else{
        	//ITALIA
        	mInterstitialView.loadAd(76718, "568182", 33495, true, "", interstitialResponseHandler);
        }
	}
	

	/**
	 * Same handlers and state listener as setupMadvertise, with its own load identifiers; loading
	 * also begins here at once.
	 */
	private void setupAdgage(Activity activity){
		mInterstitialView = new SASInterstitialView(activity);
        
        interstitialResponseHandler = new SASAdView.AdResponseHandler() {

            @Override
            public void adLoadingCompleted(SASAdElement adElement) {

                Log.d(TAG, "SMART INTERSTITIAL adLoadingCompleted 8");

                mInterstitialView.executeOnUIThread(new Runnable() {

                    @Override
                    public void run() {
                    	if (interstitialAdCallback != null){
                        	interstitialAdCallback.onAdReceived();
                        }
                    }
                });
            }

            @Override
            public void adLoadingFailed(Exception e) {

                Log.d(TAG, "SMART aINTERSTITIAL dLoadingFailed");
                if (interstitialAdCallback != null){
                	interstitialAdCallback.onAdError();
                }
            }
        };
        
        mInterstitialView.addStateChangeListener(new SASAdView.OnStateChangeListener() {

	        @Override
	        public void onStateChanged(SASAdView.StateChangeEvent stateChangeEvent) {

	            // Event type 2: the ad has been hidden, so the interstitial was closed
	            if (stateChangeEvent.getType() == 2 && interstitialAdCallback != null) {
	                interstitialAdCallback.onAdDismissScreen();
	            }
	        }

	    });
        
        Log.d("INTERSTITIAL", "ADGAGE");
        mInterstitialView.loadAd (69565, "531147", 24080, true, "", interstitialResponseHandler);
	}
	

    /** 
     * @return always 'true'
     */
    public boolean isReady() {
		
		return true;
	}

    /** 
     * Shows the AdMob full screen ad.
     */
	public void show() {
		Log.d("ADMOB INTER","SHOW");
		
		// interstitialAd exists only after setupAdMob, so this must follow an AdMob setup whose
		// load has completed.
		interstitialAd.show();
		
	}

	public void stopLoading() {
		
	}

    /** 
     * Loads the AdMob ad. 
     */
    public void loadAd(){
		// Always takes the AdMob route, so it needs setupAdMob to have run first.
		loadAdmob();
    }
	
    private void loadAdmob(){
    	Log.d("INTERSTITIAL!!!!", "LOAD ADMOB");
    	AdRequest interstitialRequest = new AdRequest.Builder().build();
    	
        interstitialAd.loadAd(interstitialRequest);
    }
    
    
	/**
	 * Replaces any earlier callback; passing null silences all later events.
	 */
	public void setInterstitialAdCallback(InterstitialAdCallback callbackRef) {
		interstitialAdCallback = callbackRef;
	}		
	
	/**
	 * Drops the AdMob reference, destroys any SAS view, and clears the callback so that SDK events
	 * arriving afterwards are ignored.
	 */
	public void killAd() {
		if (interstitialAd != null){
			
			interstitialAd = null;
		}
		
		if (mInterstitialView != null){
			mInterstitialView.onDestroy();
		}
		mInterstitialView = null;
		
		interstitialAdCallback = null;
	}
	
	/**
	 * Same mapping as in PWLBanner: the four known AdRequest codes become labels and anything else
	 * becomes an empty string.
	 */
	private String getErrorReason(int errorCode) {
        String errorReason = "";
        switch(errorCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                errorReason = "Internal error";
                break;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                errorReason = "Invalid request";
                break;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                errorReason = "Network Error";
                break;
            case AdRequest.ERROR_CODE_NO_FILL:
                errorReason = "No fill";
                break;
        }
        return errorReason;
    }
	
	/**
	 * Asks the ads server for a network name in the background, then on the UI thread runs the
	 * matching setup, which overwrites the fields filled by the constructor.
	 */
	public class AsyncWebAds extends AsyncTask<String, String, String> {
		         
		        @Override
		        protected String doInBackground(String... aurl) {                        
		            HttpResponse response;
		            String jsonResp;
		            HttpClient httpclient =  new DefaultHttpClient();	    				        				
		            Locale current = Locale.getDefault();
		            // The default locale's country code is added as a query parameter, e.g. locale
		            // it_IT gives "?pais=IT&app=CALCIOLIVE" after ADS_SERVER_URL.
		            HttpGet getrequest = new HttpGet(PWLConfiguration.ADS_SERVER_URL+"?pais="+current.getCountry()+"&app=CALCIOLIVE");
		            Log.d("IXVAZA",PWLConfiguration.ADS_SERVER_URL+"?pais="+current.getCountry()+"&app=CALCIOLIVE");
		               try{	    		            
			    				response = httpclient.execute(getrequest);			    				
			    				jsonResp = EntityUtils.toString(response.getEntity());
			    				Log.d("ADS IXVAZA","RESPUESTA RECIBIDA = "+jsonResp);			    				
			    		}catch (Exception e) {
			    			Log.e("IXVAZA", "ERROR AL CARGAR PUBLICIDAD!!!!");
			    			// Any network or read failure yields an empty string, which
			    			// onPostExecute cannot parse, so no setup runs.
			    			jsonResp = "";
			    		}
		               // Runs after both success and failure, so the client's connections are
		               // released either way.
		               httpclient.getConnectionManager().shutdown();
		               
		            return jsonResp;
		        }
		 
		        @Override
		        protected void onPostExecute(String response) {
		            			        
			           try{
			        	   JSONObject jObject = new JSONObject(response);
			        	   // optString returns an empty string when the key is missing, which
			        	   // falls through to the AdMob branch.
			        	   String publishNetwork = jObject.optString("publishNetwork");
			        	   
			        	   Log.d("ADS IXVAZA","RED RECIBIDA = "+publishNetwork);			        	   
			        	   
			        	   if (publishNetwork.equals("MADVERTISE_DE")){			        	   
			            		setupMadvertise(activityReceived, 0);
			            	}else if (publishNetwork.equals("MADVERTISE_IT")){
			            		setupMadvertise(activityReceived, 1);
			            	}else if (publishNetwork.equals("ADGAGE")){
			            		setupAdgage(activityReceived);
			            	}else{			            		
			        	   
			            		setupAdMob(activityReceived);
			            		// Only this branch loads here, because setupAdMob sends no request
			            		// itself, while the SAS setups start loading inside their own
			            		// calls.
			            		loadAdmob();
			            	}
			           }catch(Exception e){
			        	   Log.e("IXVAZA", "ERROR AL PARSEAR PUBLICIDAD!!!!");
			           }
		                		        				     
		    }
		 
		}

	
}
