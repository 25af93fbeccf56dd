/*
 * Plays a bundled raw audio track with play/pause, previous/next, a seek bar and elapsed and total
 * time, over a background image that the user can step through with left and right arrows and that
 * gets a random tint every second while playing. onCreate sets up banner and interstitial ads, a
 * call-state listener and the click handlers, then calls play(). play() creates the MediaPlayer
 * and starts a one-second Handler loop in which updateSeekProgress re-posts runnable r to refresh
 * the bar, the time text and the tint. The shared mediaPlayer field is null while stopped:
 * completion, back and destroy release it and set it to null, and the play button then builds a
 * new one. The settings button either shows a loaded interstitial, whose close opens
 * SettingActivity, or opens SettingActivity directly with the ringtone title, its raw id and the
 * current image id.
 */
package com.velbezo.bestkrishnabhajan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

/**
 * The touch listener drives seeking from the seek bar and the buffering listener feeds its
 * secondary progress; the activity's own onCompletion is not the one used, because play()
 * registers an anonymous completion listener.
 */
public class PlayAudioActivity extends Activity implements View.OnTouchListener,MediaPlayer.OnCompletionListener,MediaPlayer.OnBufferingUpdateListener
{

	MediaPlayer mediaPlayer;
	Button playButton ,prevButton,nextButton;
	Drawable wallpaperDrawable;
	TextView titleText;
	ImageView imageView;
	private SeekBar songProgressBar;
	/**
	 * Duration of the current track in milliseconds, set in play() and used to convert between
	 * percent and position in both directions.
	 */
	private int lengthOfAudio;
	Utilities util;
	TextView txt_current,txt_duration;
	String titleArray[];

	private InterstitialAd interstitial;
	protected boolean _active = true;
	protected int _splashTime = 1*1000;
	 // Handler for updating the seek bar and time text
	private final Handler handler = new Handler();
	/**
	 * pos is shared by the image arrows and the track buttons, so the same value indexes godArray,
	 * trackArray and titleArray.
	 */
	int oldPosition = 0,pos=0;
	/**
	 * Set only when a ringing or off-hook call pauses playback, so the idle state resumes a track
	 * the call paused but not one the user paused.
	 */
	Boolean isCall=false;
	/**
	 * Static so PlayAudioAdListener can show or hide the banner and add its fallback view without
	 * holding a reference to the activity.
	 */
	static AdView mAdView;
	public static RelativeLayout adview_rel;
	
	int godArray[]={
		R.drawable.k1,
		R.drawable.k2,
		R.drawable.k3,
		R.drawable.k4,
		R.drawable.k5,
	};
	int trackArray[]={
			R.raw.krishna_bhajan,
	};
	int ringtoneArray[]={
			R.raw.krishna_ringtone,
	};
	/**
	 * Tint palette for the background image; updateSeekProgress picks one entry at random on each
	 * tick.
	 */
	int mColors[] = new int[] { Color.BLUE, Color.GREEN, Color.RED, Color.LTGRAY, Color.MAGENTA, Color.CYAN, Color.YELLOW, Color.WHITE};
	Boolean flag=false;
	PhoneStateChangeListener callListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.play);
		
		loadInterstitial();
		
		adview_rel = (RelativeLayout) findViewById(R.id.adview_rel);
        mAdView = (AdView) findViewById(R.id.adview);
        AdListener adListener = new AboutAdListener(this);
        mAdView.setAdListener(adListener);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
		// The second setAdListener replaces the first on the same view, so PlayAudioAdListener
		// receives the banner's events.
		mAdView = (AdView) findViewById(R.id.adview);
	        AdListener adListener1 = new PlayAudioAdListener(this);
	        mAdView.setAdListener(adListener1);
	        AdRequest adRequest1 = new AdRequest.Builder().build();
	        mAdView.loadAd(adRequest1);
		
		titleArray = getResources().getStringArray(R.array.god_array);
		
		 //Creating an instance of PhoneStateChangeListener. 
		callListener = new PhoneStateChangeListener();
		// Call-state events pause and resume the player; the same listener is unregistered with
		// LISTEN_NONE in onDestroy.
		TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		//Assigning callListener to the Telephone Manager
		manager.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
		
		final RelativeLayout rel_left = (RelativeLayout) findViewById(R.id.rel_left);
		final RelativeLayout rel_right = (RelativeLayout) findViewById(R.id.rel_right);
		
		rel_left.setVisibility(View.GONE);
		rel_left.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				rel_right.setVisibility(View.VISIBLE);
				// Stepping left re-reads the drawable into wallpaperDrawable so the tint loop
				// colours the new image; for example pos 1 to 0 shows k1 and hides the left arrow.
				pos--;
				if(pos>=0)
				{
					wallpaperDrawable = getResources().getDrawable(godArray[pos]);
					imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
				}	
				if(pos==0)
					rel_left.setVisibility(View.GONE);
			}
		});

		rel_right.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				rel_left.setVisibility(View.VISIBLE);
				// Stepping right from pos 3 to 4 shows k5 and hides the right arrow, since 4
				// equals godArray.length - 1.
				pos++;
				if(pos>=0)
				{
					wallpaperDrawable = getResources().getDrawable(godArray[pos]);
					imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
				}
				if(pos==(godArray.length-1))
					rel_right.setVisibility(View.GONE);
			}
		});
		
		ImageView imageView_onclick = (ImageView) findViewById(R.id.imageView_setting);
		imageView_onclick.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// When an ad is ready it is shown and a fresh one is requested; SettingActivity
				// then opens from the shown ad's onAdClosed rather than from here.
				if (interstitial.isLoaded()) 
				{
					 interstitial.show();
					 loadInterstitial();
		        }
				else
				{
					Intent intent = new Intent(PlayAudioActivity.this,SettingActivity.class);
					// SettingActivity receives the first title, the raw id of the ringtone and the
					// drawable id of the image now on screen.
					intent.putExtra("ringtone", titleArray[0]);
					intent.putExtra("filename", ringtoneArray[0]);
					intent.putExtra("wallpaperId", godArray[pos]);
					startActivity(intent);		
				}
			}
		});
		
		
		util = new Utilities();
		txt_current =(TextView) findViewById(R.id.textView_current);
		txt_duration =(TextView) findViewById(R.id.TextView_length);
		titleText = (TextView) findViewById(R.id.textView1);
		playButton = (Button) findViewById(R.id.button1);
		prevButton = (Button) findViewById(R.id.button3);
		nextButton = (Button) findViewById(R.id.button4);
		songProgressBar = (SeekBar) findViewById(R.id.seekbar_bar);
		songProgressBar.setOnTouchListener(this);
		
		Intent intent = getIntent();
		 // The "Position" extra, default 0, indexes godArray, so it must be between 0 and 4.
		 pos = intent.getIntExtra("Position", 0);
		if(pos==(godArray.length-1))
			rel_right.setVisibility(View.GONE);
		
		// Previous needs a track at pos-1, so it is off at 0 and past the track list.
		if(pos==0 || pos>trackArray.length)
			prevButton.setEnabled(false);
		// trackArray has one entry, so length-1 is 0 and next is disabled at any pos.
		if(pos>=trackArray.length-1)
		nextButton.setEnabled(false);
		
		// Kept in a field because the tint loop applies its colour filter to this same drawable
		// object.
		wallpaperDrawable = getResources().getDrawable(godArray[pos]);
		imageView = (ImageView) findViewById(R.id.imageView);
		imageView.setDrawingCacheEnabled(true);
		imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));

		titleText.setText(titleArray[0]);
		
		// The first track and titleArray[0] are used whatever pos the intent gave.
		play(trackArray[0]);
		// play() has already started playback, so the button shows the pause icon.
		playButton.setBackgroundResource(R.drawable.pause);
		
		playButton.setOnClickListener(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) 
					{

						// A null player means the track finished or was released; a new one is
						// created, and a StartApp full-page ad is shown if ready, then another is
						// requested.
						if(mediaPlayer == null)
						{
							play( trackArray[0]);
							playButton.setBackgroundResource(R.drawable.pause);
							
							if(Config.startAppAdInner==null)
							{
								Config.startAppAdInner =	new StartAppAd(PlayAudioActivity.this);
							}
							/** Show an interstitial ad	 **/
							if(Config.startAppAdInner.isReady())
								Config.startAppAdInner.showAd();
							Config.startAppAdInner.loadAd(StartAppAd.AdMode.FULLPAGE);
						}
						
						else if(mediaPlayer.isPlaying())
						{
							playButton.setBackgroundResource(R.drawable.play);
							mediaPlayer.pause();
						}
						else 
					     {
							playButton.setBackgroundResource(R.drawable.pause);
							mediaPlayer.start();
						} 
					}
				}
				);
		
		prevButton.setOnClickListener(
				new View.OnClickListener()
				{
					@Override
					public void onClick(View arg0) {
						
						// The old player is stopped and released before play() overwrites the
						// field, since the old reference is lost once the field holds the new
						// player.
						pos--;
						if (pos >= 0 && mediaPlayer != null)
					     {
							if(mediaPlayer.isPlaying())
								mediaPlayer.stop();
							mediaPlayer.release();
							play(trackArray[pos]);
							
							playButton.setBackgroundResource(R.drawable.pause);

							nextButton.setEnabled(true);
							titleText.setText(titleArray[pos]);
							wallpaperDrawable = getResources().getDrawable(godArray[pos]);
							imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
							
				     }
						if(pos==0)
							prevButton.setEnabled(false);
					  }	
				}
				);

		nextButton.setOnClickListener(
				new View.OnClickListener() 
				{
					@Override
					public void onClick(View arg0) {
						
						// Mirrors the previous button: release the current player, start the track
						// at the new pos, then sync title and image to the same index.
						pos++;
						if (pos < trackArray.length && mediaPlayer != null)
					     {
					     
							if(mediaPlayer.isPlaying())
								mediaPlayer.stop();
							mediaPlayer.release();
							play( trackArray[pos]);
						
							playButton.setBackgroundResource(R.drawable.pause);
							prevButton.setEnabled(true);
							titleText.setText(titleArray[pos]);
							wallpaperDrawable = getResources().getDrawable(godArray[pos]);
							imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
						}
						if(pos==trackArray.length-1)
							nextButton.setEnabled(false);
					  }	
				}
				);
		
		
	}	
	
	 @Override
	    public void onBackPressed() 
	    {
			if (mediaPlayer != null) 
			{
				  if (mediaPlayer.isPlaying()) 
				  {
					  mediaPlayer.stop();
				  }
				  // Releasing resources held by Media Player.
				  mediaPlayer.release();
				  mediaPlayer = null;
				  // updateSeekProgress re-posts r even when the player is null, so the loop keeps
				  // running until its callbacks are removed here.
				  handler.removeCallbacks(r);
			} 
			super.onBackPressed();
			Config.isBack = true;
	
	    }
	
	@Override
	protected void onDestroy()
	{
		// Destroyed without back (for example on rotation): release the player, end the loop and
		// stop listening for calls.
		if (mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
		handler.removeCallbacks(r);
		((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).listen(callListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mp) 
	{
	}
	
	
	/**
	 * MediaPlayer.create returns a prepared player, so start() and getDuration() can follow at
	 * once; the update loop and completion listener are attached to this new instance.
	 */
	public void play(int id)
	{
		flag=false;
		mediaPlayer = MediaPlayer.create(this, id);
		mediaPlayer.setOnBufferingUpdateListener(this);
		mediaPlayer.start();
		lengthOfAudio=mediaPlayer.getDuration();

		txt_duration.setText(util.milliSecondsToTimer(lengthOfAudio));
		updateSeekProgress();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
		{
			@Override
			public void onCompletion(MediaPlayer mp) 
			{
				// On completion the update loop is stopped first, the player is released and set
				// to null so the play button rebuilds it, and the view returns to the first title
				// and image.
				pos=0;
				if (pos < trackArray.length)
			     {
					handler.removeCallbacks(r);
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = null;
					songProgressBar.setProgress(0);
					txt_current.setText("0:0");
						playButton.setBackgroundResource(R.drawable.play);
						prevButton.setEnabled(false);
						findViewById(R.id.rel_left).setVisibility(View.GONE);
						findViewById(R.id.rel_right).setVisibility(View.VISIBLE);
						titleText.setText(titleArray[pos]);
						
						wallpaperDrawable = getResources().getDrawable(godArray[pos]);
						imageView.setBackgroundDrawable(getResources().getDrawable(godArray[pos]));
				}
				if(pos==trackArray.length)
				{
					pos--;
					
				nextButton.setEnabled(false);
				playButton.setBackgroundResource(R.drawable.play);
			 }
			}
		});
		
		// The bar works in percent (0 to 100), matching the percentages computed in
		// updateSeekProgress and onTouch.
		songProgressBar.setProgress(0);
		songProgressBar.setMax(100);
	}
	
	public boolean onTouch(View v, MotionEvent event) 
	{
		if (mediaPlayer != null) 
		{
			if (mediaPlayer.isPlaying()) 
			{
				SeekBar sb = (SeekBar) v;
				// Integer division happens first: for 245678 ms each percent is 2456 ms, so
				// progress 50 seeks to 122800 ms; seeking happens only while playing, and
				// returning false lets the SeekBar still move its thumb.
				int playPositionInMillisecconds = (lengthOfAudio / 100) * sb.getProgress();
				mediaPlayer.seekTo(playPositionInMillisecconds);
			}
		}
		return false;
	}
	
	 private final Runnable r = new Runnable() 
	 {
     // This method is used for update progress bar after some duration
     public void run() 
     {
         updateSeekProgress();
     }
 };
 
 /**
  * Function to update seekbar
  * */
 private void updateSeekProgress() {
     if (mediaPlayer != null) 
     {
         if (mediaPlayer.isPlaying()) 
         {
             // calculating percentage
             int percentage = (int) ((((float) mediaPlayer
                     .getCurrentPosition()) / lengthOfAudio) * 100);
             songProgressBar.setProgress(percentage);
             oldPosition = mediaPlayer.getCurrentPosition();
             txt_current.setText(util.milliSecondsToTimer(oldPosition));
             

             // Math.random() is in [0, 1), so multiplying by 8 and flooring yields an index from 0
             // to 7.
             int rnd = (int) Math.floor(Math.random() * mColors.length);
	 			// MULTIPLY blends the colour into the image; each call replaces the drawable's
	 			// previous filter rather than stacking.
	 			wallpaperDrawable.setColorFilter(mColors[rnd],
	 					PorterDuff.Mode.MULTIPLY);
	 			imageView.setBackgroundDrawable(wallpaperDrawable);
	 			imageView.invalidate();
         }
      }
     // Running this again after 1000 milliseconds
     handler.postDelayed(r, 1000);
 }
	 
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) 
	{
		// The percent reported by the player is shown as the bar's secondary progress.
		songProgressBar.setSecondaryProgress(percent);
	}
	
	public void loadInterstitial() 
	{
		interstitial = null;
	    // A new ad object is made on each call; a failed load starts a fresh load through this
	    // same method.
	    interstitial = new InterstitialAd(this);
	    interstitial.setAdUnitId(getString(R.string.AD_UNIT_ID));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    interstitial.loadAd(adRequest);
	    interstitial.setAdListener(new AdListener()
	    {
	        @Override
	        public void onAdFailedToLoad(int errorCode) {
	        	loadInterstitial();
	            }
	        @Override
	        public void onAdClosed() 
	        {
	        	// Closing the ad continues to SettingActivity with the same extras as the direct
	        	// path, so the settings tap still reaches its screen.
	        	Intent intent = new Intent(PlayAudioActivity.this,SettingActivity.class);
				intent.putExtra("ringtone", titleArray[0]);
				intent.putExtra("filename", ringtoneArray[0]);
				intent.putExtra("wallpaperId", godArray[pos]);
				startActivity(intent);		
	        }
		});
	}
	
	public void showInterstitial() 
	{
	    // Show the ad if it's ready.
		 if (interstitial != null && interstitial.isLoaded()) 
		 {
		      interstitial.show();
		      // The field is cleared after showing, so a second call does nothing until
		      // loadInterstitial runs again.
		      interstitial = null;
		    }
	}
	
	
	
	private class PhoneStateChangeListener extends PhoneStateListener
    {
		@Override
		public void onCallStateChanged(int state, String incomingNumber) 
		{	
			//if the phone is ringing
			//pause the MediaPlayer
			if (state == TelephonyManager.CALL_STATE_RINGING) 
			{
				// Ringing and off-hook both pause only an active player and mark isCall; idle
				// restarts it only when isCall is set.
				if(mediaPlayer != null && mediaPlayer.isPlaying())
				{
					isCall = true;
					mediaPlayer.pause();
				}
			}else if(state == TelephonyManager.CALL_STATE_IDLE)
			{
				//Phone idle. Start playing.
				if(mediaPlayer != null)
				{
					if(!mediaPlayer.isPlaying() && isCall)
					{
						mediaPlayer.start();
						isCall = false;
					}
				}
				
			}else if(state == TelephonyManager.CALL_STATE_OFFHOOK)
			{
				if(mediaPlayer != null && mediaPlayer.isPlaying())
				{
					isCall = true;
					mediaPlayer.pause();
				}
			}
		}
    }
}
