// Stand-in for the SmartAdServer SDK, which is not served here: only what the ad widgets call.
// It fills every request, reporting the load later on the main Looper, never from inside loadAd.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.smartadserver.android.library.model.SASAdElement;

import java.util.ArrayList;
import java.util.List;

/** An ad view of the SmartAdServer network. */
public class SASAdView extends View {

	/** Told how a load ended. */
	public interface AdResponseHandler {
		void adLoadingCompleted(SASAdElement adElement);

		void adLoadingFailed(Exception e);
	}

	/** Told when the ad's state changes, e.g. type 2 when it is hidden. */
	public interface OnStateChangeListener {
		void onStateChanged(StateChangeEvent stateChangeEvent);
	}

	public static class StateChangeEvent {
		private final int type;

		public StateChangeEvent(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<OnStateChangeListener> stateChangeListeners = new ArrayList<OnStateChangeListener>();

	public SASAdView(Context context) {
		super(context);
	}

	/** Runs the action on the main Looper, attached to a window or not. */
	public void executeOnUIThread(Runnable action) {
		handler.post(action);
	}

	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
			final AdResponseHandler responseHandler) {
		Log.d("SASAdView", "loadAd site " + siteId + " page " + pageId + " format " + formatId);
		handler.post(new Runnable() {
			@Override
			public void run() {
				responseHandler.adLoadingCompleted(new SASAdElement());
			}
		});
	}

	public void addStateChangeListener(OnStateChangeListener listener) {
		stateChangeListeners.add(listener);
	}

	/** Drops any answer still pending. */
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
	}
}
