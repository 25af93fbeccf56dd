package com.velbezo.bestkrishnabhajan;

import com.startapp.android.publish.adsCommon.StartAppAd;

/** State shared across the app's screens. */
public class Config {

	/** The StartApp full-page ad, kept loaded between plays. */
	public static StartAppAd startAppAdInner;
	/** Set when the player is left with the back key. */
	public static boolean isBack = false;
}
