package com.velbezo.bestkrishnabhajan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdListener;

/**
 * Banner listener for PlayAudioActivity. It reaches the banner and its container through static
 * fields, so those fields must be set before the ad loads.
 */
public class PlayAudioAdListener extends AdListener 
{
	private Context mContext;
    
    public PlayAudioAdListener(Context context){
        mContext = context;
    } // constructor


	@Override
    public void onAdLoaded() 
	{
		PlayAudioActivity.mAdView.setVisibility(View.VISIBLE);
	}

    @Override
    public void onAdClosed() {
    } // onAdClosed

    @Override
    public void onAdLeftApplication() {
    } // onAdLeftApplication

    @Override
    public void onAdFailedToLoad(int errorCode){

        // Every error code takes the default branch; the first failed load adds the inflated view
        // to adview_rel, and later ones find it there.
        switch(errorCode){
        /* on any load failure, hide the AdMob banner and inflate startapp_banner.xml layout instead. */
            default:
                PlayAudioActivity.mAdView.setVisibility(View.GONE);
                if (PlayAudioActivity.adview_rel.findViewById(R.id.startapp_banner) != null)
                    break;
                LayoutInflater inflater = LayoutInflater.from(mContext);
                View myView = inflater.inflate(R.layout.startapp_banner, null, false);

                // add view
                PlayAudioActivity.adview_rel.addView(myView);

                break;

        } // switch

    } // onAdFailed


    @Override
    public void onAdOpened() {
    	
    	 	PlayAudioActivity.mAdView.setVisibility(View.VISIBLE);

    } // onAdOpened
	
}
