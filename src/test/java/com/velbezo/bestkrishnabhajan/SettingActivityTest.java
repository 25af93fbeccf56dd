/*
 * Opens SettingActivity with the exact intent the player sends after two right-arrow taps, so the
 * extras exchanged between the two screens are covered. It then checks the wallpaper button and
 * both branches of the ringtone button. The write-settings grant is set through the shadow
 * AppOpsManager, which decides what Settings.System.canWrite reports.
 */
package com.velbezo.bestkrishnabhajan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.WallpaperManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	SettingActivity settings;

	/** Opens settings from the player's settings icon, after the wallpaper arrow moved to k3. */
	@Before
	public void openFromThePlayer() {
		PlayAudioActivity player = PlayAudioActivityTest.start(0).get();
		// Two right taps move the wallpaper from k1 to k3, so the intent carries R.drawable.k3.
		player.findViewById(R.id.rel_right).performClick();
		player.findViewById(R.id.rel_right).performClick();
		player.findViewById(R.id.imageView_setting).performClick();
		Intent intent = shadowOf(player).getNextStartedActivity();
		settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
	}

	void allowWritingSettings(int mode) {
		// The mode is set for this process's uid and this package. MODE_ALLOWED lets the ringtone
		// be written, and MODE_ERRORED refuses it.
		shadowOf(settings.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OP_WRITE_SETTINGS,
				Process.myUid(), settings.getPackageName(), mode);
	}

	Uri ringtone() {
		return RingtoneManager.getActualDefaultRingtoneUri(settings, RingtoneManager.TYPE_RINGTONE);
	}

	@Test
	public void setsTheWallpaperShown() {
		settings.findViewById(R.id.button_wallpaper).performClick();
		// hasResourceWallpaper confirms the wallpaper came from the k3 resource id passed in the
		// extras.
		assertTrue(WallpaperManager.getInstance(settings).hasResourceWallpaper(R.drawable.k3));
	}

	@Test
	public void setsTheRingtoneOnceWritingSettingsIsGranted() {
		allowWritingSettings(AppOpsManager.MODE_ALLOWED);
		settings.findViewById(R.id.button_ringtone).performClick();
		assertEquals(Uri.parse("android.resource://com.velbezo.bestkrishnabhajan/" + R.raw.krishna_ringtone), ringtone());
	}

	@Test
	public void withoutTheGrantOpensTheGrantScreenAndLeavesTheRingtone() {
		allowWritingSettings(AppOpsManager.MODE_ERRORED);
		// The ringtone is read before the tap so the refused branch can be shown to leave it
		// unchanged.
		Uri before = ringtone();
		settings.findViewById(R.id.button_ringtone).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
		// The grant screen is addressed to this package as "package:" plus the package name.
		assertEquals("package:com.velbezo.bestkrishnabhajan", intent.getDataString());
		assertEquals(before, ringtone());
	}
}
