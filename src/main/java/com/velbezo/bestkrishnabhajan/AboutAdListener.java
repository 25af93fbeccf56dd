package com.velbezo.bestkrishnabhajan;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

/** The banner's first listener; PlayAudioActivity replaces it with PlayAudioAdListener. */
public class AboutAdListener extends AdListener {

	public AboutAdListener(Context context) {
	}
}
