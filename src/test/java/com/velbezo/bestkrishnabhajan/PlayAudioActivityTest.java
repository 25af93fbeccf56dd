/*
 * Drives PlayAudioActivity under Robolectric. Each test builds the player through start, which
 * first gives both raw tracks a known 10-second length in ShadowMediaPlayer. The test then
 * advances the paused main looper with idleFor, so the per-second progress updates, seeks, ad
 * loads and call-state callbacks actually run. The state of the views is checked through the
 * resource ids their backgrounds came from and the text of the labels. The helpers read the shared
 * activity field, which setUp fills at position 0 and several tests replace with a new instance.
 */
package com.velbezo.bestkrishnabhajan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PlayAudioActivityTest {

	PlayAudioActivity activity;

	/** Tells the host the bundled tracks are 10 s long, then starts the player at a wallpaper position. */
	static ActivityController<PlayAudioActivity> start(int position) {
		// Media info must be registered before setup because the player starts at once. The key
		// must match the android.resource URI with the package and the decimal id.
		// MediaInfo(10000, 0) gives a 10 000 ms duration with no preparation delay.
		for (int id : new int[] {R.raw.krishna_bhajan, R.raw.krishna_ringtone})
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.velbezo.bestkrishnabhajan/" + id),
					new ShadowMediaPlayer.MediaInfo(10000, 0));
		// The "Position" extra picks the starting wallpaper index. setup() drives the activity
		// through create, start and resume and idles the looper, so posted work such as ad loads
		// has already run.
		return Robolectric.buildActivity(PlayAudioActivity.class, new Intent().putExtra("Position", position)).setup();
	}

	static void idleFor(int seconds) {
		// With a duration of 0 this runs only the tasks already due, which is how the helpers
		// deliver posted callbacks without moving playback time forward.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static int resId(View view) {
		// Backgrounds are compared by the drawable resource they were created from, e.g.
		// R.drawable.pause against R.drawable.play.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	SeekBar seekBar() {
		return (SeekBar) activity.findViewById(R.id.seekbar_bar);
	}

	/** Touches the seek bar with its thumb at the given percentage, then lets the seek run. */
	void touchSeekBarAt(int progress) {
		// The progress is set before the touch, so the touch lands on the target percentage. On a
		// 10 000 ms track, 40 becomes 4000 ms.
		seekBar().setProgress(progress);
		seekBar().dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
		idleFor(0);
	}

	void click(int id) {
		activity.findViewById(id).performClick();
	}

	@Before
	public void setUp() {
		activity = start(0).get();
	}

	@Test
	public void opensPlayingTheTrackOverTheFirstWallpaper() {
		// Only one track is bundled, so both track buttons start disabled.
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.k1, resId(activity.imageView));
		assertEquals("Krishna Bhajan", text(R.id.textView1));
		assertEquals("0:10", text(R.id.TextView_length));
		assertEquals(R.drawable.pause, resId(activity.playButton));
		assertFalse(activity.prevButton.isEnabled());
		assertFalse(activity.nextButton.isEnabled());

		// Opened at a wallpaper past the one track, neither track button can pick a track.
		activity = start(2).get();
		assertFalse(activity.prevButton.isEnabled());
		assertFalse(activity.nextButton.isEnabled());
	}

	@Test
	public void playButtonPausesAndResumes() {
		click(R.id.button1);
		assertFalse(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.play, resId(activity.playButton));
		click(R.id.button1);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, resId(activity.playButton));
	}

	@Test
	public void everySecondShowsProgressTimeAndTint() {
		idleFor(3);
		// Three idle seconds on a 10-second track give 3000 / 10000 = 30 percent on the bar and
		// "0:03" on the label.
		assertEquals(30, seekBar().getProgress());
		assertEquals("0:03", text(R.id.textView_current));
		assertNotNull(activity.wallpaperDrawable.getColorFilter());
		// This reads MediaPlayer's private listener field to confirm the activity registered
		// itself as the buffering listener.
		assertSame(activity, ReflectionHelpers.getField(activity.mediaPlayer, "mOnBufferingUpdateListener"));
	}

	@Test
	public void touchingTheSeekBarMovesPlaybackOnlyWhilePlaying() {
		touchSeekBarAt(40);
		assertEquals(4000, activity.mediaPlayer.getCurrentPosition());

		click(R.id.button1);
		int paused = activity.mediaPlayer.getCurrentPosition();
		// Once paused, touching the bar must leave the playback position where the pause left it.
		touchSeekBarAt(80);
		assertEquals(paused, activity.mediaPlayer.getCurrentPosition());
	}

	@Test
	public void trackEndResetsThePlayerAndPlayStartsItAgainWithAnAd() {
		activity = start(1).get();
		click(R.id.rel_right);
		// Eleven seconds passes the 10-second end. The completion resets to position 0 with
		// wallpaper k1 even though the arrow had moved the wallpaper on, and drops the player to
		// null.
		idleFor(11);
		assertNull(activity.mediaPlayer);
		assertEquals(0, seekBar().getProgress());
		assertEquals("0:0", text(R.id.textView_current));
		assertEquals(R.drawable.play, resId(activity.playButton));
		assertEquals("Krishna Bhajan", text(R.id.textView1));
		assertEquals(R.drawable.k1, resId(activity.imageView));
		// At position 0 neither the previous track nor the previous wallpaper can be chosen.
		assertFalse(activity.prevButton.isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.rel_left).getVisibility());

		// After the reset, play builds a new player, and the StartApp full-page ad is loaded and
		// ready again.
		click(R.id.button1);
		assertTrue(activity.mediaPlayer.isPlaying());
		assertEquals(R.drawable.pause, resId(activity.playButton));
		assertTrue(Config.startAppAdInner.isReady());
	}

	@Test
	public void arrowsStepThroughTheWallpapersAndHideAtTheEnds() {
		View left = activity.findViewById(R.id.rel_left), right = activity.findViewById(R.id.rel_right);
		assertEquals(View.GONE, left.getVisibility());
		// There are five wallpapers, k1 to k5 at positions 0 to 4. Four right taps reach the last
		// one, where the right arrow hides, and one left tap brings it back.
		for (int i = 0; i < 4; i++)
			right.performClick();
		assertEquals(R.drawable.k5, resId(activity.imageView));
		assertEquals(View.GONE, right.getVisibility());
		left.performClick();
		assertEquals(R.drawable.k4, resId(activity.imageView));
		assertEquals(View.VISIBLE, right.getVisibility());
		for (int i = 0; i < 3; i++)
			left.performClick();
		assertEquals(R.drawable.k1, resId(activity.imageView));
		assertEquals(View.GONE, left.getVisibility());

		activity = start(4).get();
		assertEquals(View.GONE, activity.findViewById(R.id.rel_right).getVisibility());
	}

	@Test
	public void callsPauseAndIdleResumesOnlyWhatACallPaused() {
		TelephonyManager telephony = activity.getSystemService(TelephonyManager.class);
		// Ringing and off-hook each pause playback, and idle resumes it. idleFor(0) lets each
		// state change reach the activity's listener.
		for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK}) {
			shadowOf(telephony).setCallState(state, "");
			idleFor(0);
			assertFalse(activity.mediaPlayer.isPlaying());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
			idleFor(0);
			assertTrue(activity.mediaPlayer.isPlaying());
		}
		click(R.id.button1);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "");
		// Here the user paused first, so a call that ends must not restart playback.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, "");
		idleFor(0);
		assertFalse(activity.mediaPlayer.isPlaying());
	}

	@Test
	public void backReleasesThePlayerAndStopsTheProgressLoop() {
		activity.onBackPressed();
		assertNull(activity.mediaPlayer);
		assertTrue(Config.isBack);
		assertTrue(activity.isFinishing());
		// A next-task time of zero means nothing is left on the main looper, so the per-second
		// progress loop was not posted again.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());

		// Destroyed another way, as on rotation, it releases the player and stops the loop too.
		ActivityController<PlayAudioActivity> controller = start(0);
		MediaPlayer player = controller.get().mediaPlayer;
		controller.destroy();
		// The END state shows release() was called on the player that destroy found.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		// Two idle seconds give the loop time to reschedule itself. None must be queued.
		idleFor(2);
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void settingsIconShowsTheLoadedAdThenOpensSettingsAndWithoutOneOpensAtOnce() {
		// One right tap moves the wallpaper to k2, and the interstitial loaded during setup is
		// shown before settings opens. The extras carry the title, the ringtone's raw id and the
		// wallpaper shown.
		click(R.id.rel_right);
		click(R.id.imageView_setting);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Krishna Bhajan", intent.getStringExtra("ringtone"));
		assertEquals(R.raw.krishna_ringtone, intent.getIntExtra("filename", 0));
		assertEquals(R.drawable.k2, intent.getIntExtra("wallpaperId", 0));

		// The next interstitial is still loading, so settings opens straight away.
		click(R.id.imageView_setting);
		assertEquals(R.drawable.k2, shadowOf(activity).getNextStartedActivity().getIntExtra("wallpaperId", 0));
	}

	@Test
	public void bannerShowsWhenLoadedAndAFailedLoadShowsTheStartAppBanner() {
		// The banner becomes visible after its load. A failed load hides it and adds the StartApp
		// banner as a second child of adview_rel.
		assertEquals(View.VISIBLE, PlayAudioActivity.mAdView.getVisibility());
		new PlayAudioAdListener(activity).onAdFailedToLoad(3);
		assertEquals(View.GONE, PlayAudioActivity.mAdView.getVisibility());
		assertEquals(2, PlayAudioActivity.adview_rel.getChildCount());
	}
}
