/*
 * Places one banner ad inside this frame, choosing the ad network once, at construction, from the
 * static PWLConfiguration.AD_NETWORK string. "MADVERTISE_DE" and "MADVERTISE_IT" lead to
 * setupMadvertise, "ADGAGE" leads to setupAdgage, and any other non-null value leads to
 * setupAdMob. A null value adds no child at all. Each setup method creates its ad view, adds it as
 * a child and starts loading. On the SAS paths the response handler then shows or hides the
 * banner. killAd is the only place in this class that destroys the created view.
 */
package com.ixvaza.pwleagues.widget.ad;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.ixvaza.pwleagues.app.PWLConfiguration;
import com.smartadserver.android.library.SASBannerView;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

public class PWLBanner extends FrameLayout {

	private static final String TAG = PWLBanner.class.getCanonicalName();
	
	/**
	 * Set only on the AdMob path; it stays null on the SAS paths and after killAd.
	 */
	private AdView adView;
	/**
	 * Shared by setupMadvertise and setupAdgage; setup runs at most one branch, so after
	 * construction at most one of adView and mBannerView is non-null.
	 */
	private SASBannerView  mBannerView;
	private SASAdView.AdResponseHandler bannerResponseHandler;
	/**
	 * Kept by setup and passed on to the network-specific setup methods.
	 */
	private Context contextView;
		
	public PWLBanner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setup(context);
	}

	public PWLBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	public PWLBanner(Context context) {
		super(context);
		setup(context);
	}

	
	private void setupAdMob(Context context){
        
        // The view is built from getContext() cast to Activity, so this banner must be created
        // with an Activity context or the cast throws ClassCastException.
        adView = new AdView((Activity)getContext());
        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
        adView.setAdSize(AdSize.BANNER);
        
        FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
        
        // Wrap-content in both directions, centred horizontally inside the frame.
        lparams.gravity = Gravity.CENTER_HORIZONTAL;        
        addView(adView, lparams);     
        
        AdRequest request = new AdRequest.Builder().build();
        
        adView.loadAd(request);
        
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
        	@Override
            public void onAdClosed() {
                Log.d(TAG, "onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                
                // The numeric code goes through getErrorReason, so codes outside its four cases
                // log an empty reason.
                Log.d(TAG, "onAdFailedToLoad: " + getErrorReason(errorCode));
            }
        	
            @Override
            public void onAdLeftApplication() {
            	Log.d(TAG, "onAdLeftApplication");
            }
            
            @Override
            public void onAdOpened() {
            	Log.d(TAG, "onAdOpened");
            }
            
            @Override
            public void onAdLoaded() {
            	Log.d(TAG, "onAdLoaded");
            }
        });              
	}
	
	
	/**
	 * iPais is 0 when setup saw "MADVERTISE_DE" and 1 when it saw "MADVERTISE_IT".
	 */
	private void setupMadvertise(Context context, int iPais){
		
		mBannerView = new SASBannerView((Activity)getContext());
		
		// Converts 50 dp to pixels with the screen density, e.g. density 2.0 gives 100 and 1.5
		// gives 75; the int cast drops any fraction.
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		
		mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixels));
		
		
	    addView(mBannerView);
	    
	    bannerResponseHandler = new SASAdView.AdResponseHandler() {

	        @Override
	        public void adLoadingCompleted(SASAdElement adElement) {

	            Log.d(TAG, "SMART adLoadingCompleted");

	            // The SDK calls this handler itself, so the visibility change is posted to the UI
	            // thread, where Android requires view changes to run.
	            mBannerView.executeOnUIThread(new Runnable() {

	                @Override
	                public void run() {

	                    // Make the banner visible when ad is loaded
	                    mBannerView.setVisibility(View.VISIBLE);
	                }
	            });
	        }

	        @Override
	        public void adLoadingFailed(Exception e) {

	            Log.d(TAG, "SMART adLoadingFailed");
	            // On failure the view is set to GONE, so the empty banner takes no space in the
	            // layout.
	            mBannerView.executeOnUIThread(new Runnable() {

	                @Override
	                public void run() {

	                    // Hide the banner when the ad failed to load
	                    mBannerView.setVisibility(View.GONE);
	                }
	            });
	        }
	    };
	    
	    if (iPais == 0){
	    	mBannerView.loadAd (76718, "568181", 33494, true, "", bannerResponseHandler);
	    }else{
	    	mBannerView.loadAd (76718, "568181", 33494, true, "", bannerResponseHandler);
	    }
		
	}
	
	/**
	 * Follows the same steps as setupMadvertise, with its own load identifiers and no country
	 * argument.
	 */
	private void setupAdgage(Context context){
		mBannerView = new SASBannerView((Activity)getContext());
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
		
		mBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, pixels));
		
		
	    addView(mBannerView);
	    
	    bannerResponseHandler = new SASAdView.AdResponseHandler() {

	        @Override
	        public void adLoadingCompleted(SASAdElement adElement) {

	            Log.d(TAG, "SMART adLoadingCompleted");

	            mBannerView.executeOnUIThread(new Runnable() {

	                @Override
	                public void run() {

	                    // Make the banner visible when ad is loaded
	                    mBannerView.setVisibility(View.VISIBLE);
	                }
	            });
	        }

	        @Override
	        public void adLoadingFailed(Exception e) {

	            Log.d(TAG, "SMART adLoadingFailed");
	            mBannerView.executeOnUIThread(new Runnable() {

	                @Override
	                public void run() {

	                    // Hide the banner when the ad failed to load
	                    mBannerView.setVisibility(View.GONE);
	                }
	            });
	        }
	    };
	    
	    Log.d("PUBLICIDAD", "ADGAGE");
        mBannerView.loadAd (69565, "531146", 24079, true, "", bannerResponseHandler);
	    
	}
	
	/**
	 * Runs from every constructor, so the network is fixed when the view is created; changing
	 * AD_NETWORK later has no effect on an existing banner.
	 */
	private void setup(Context context){
		this.contextView = context;
        if (PWLConfiguration.AD_NETWORK != null){
        	
        	if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_DE")){
        		setupMadvertise(this.contextView, 0);
        	}else if (PWLConfiguration.AD_NETWORK.equals("MADVERTISE_IT")){
        		setupMadvertise(this.contextView, 1);
        	}else if (PWLConfiguration.AD_NETWORK.equals("ADGAGE")){
        		setupAdgage(this.contextView);
        	}else{
        		setupAdMob(this.contextView);
        	}
        }
	}
	
    public void loadAd(){
    	
    }

	/**
	 * Each reference is checked before it is destroyed and set to null afterwards, so calling this
	 * twice, or on a banner that never got a child, does nothing more.
	 */
	public void killAd() {
		if (adView != null){
			adView.destroy();
		}
		adView = null;
		
		if (mBannerView != null){
			mBannerView.onDestroy();
		}
		mBannerView = null;
	}
	
	/**
	 * Maps the four AdRequest error codes to short labels for logging; any other code returns the
	 * empty string.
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

    
}
