// Stand-in for the StartApp SDK (not served here): a full-page ad that is ready after loadAd,
// shows nothing, and is used up by showAd.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	public enum AdMode { FULLPAGE }

	private boolean ready;

	public StartAppAd(Context context) {}

	public void loadAd(AdMode mode) {
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		ready = false;
	}
}
