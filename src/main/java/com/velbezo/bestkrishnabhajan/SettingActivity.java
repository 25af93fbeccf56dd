/*
 * Reads a wallpaper drawable id, a raw sound id and a title from the launching intent, previews
 * the wallpaper and title, and offers two buttons. One applies the drawable as the system
 * wallpaper through WallpaperManager. The other makes the raw resource the default ringtone
 * through RingtoneManager. The fields are filled in onCreate before either listener can run, so
 * both clicks act on the values of the intent that opened the screen.
 */
package com.velbezo.bestkrishnabhajan;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

/**
 * Sets the wallpaper and the ringtone that PlayAudioActivity passes in its extras "wallpaperId",
 * "filename" (a raw resource id) and "ringtone" (the title).
 */
public class SettingActivity extends Activity {

	int wallpaperId, filename;
	String ringtone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.setting);

		Intent intent = getIntent();
		// A missing id extra reads as 0 and a missing title as null, and both are passed on to the
		// views and buttons unchanged.
		wallpaperId = intent.getIntExtra("wallpaperId", 0);
		filename = intent.getIntExtra("filename", 0);
		ringtone = intent.getStringExtra("ringtone");

		((ImageView) findViewById(R.id.imageView_wallpaper)).setImageResource(wallpaperId);
		((TextView) findViewById(R.id.textView_ringtone)).setText(ringtone);

		Button wallpaperButton = (Button) findViewById(R.id.button_wallpaper);
		wallpaperButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// setResource can throw IOException, so a failure ends in the second toast
					// instead of leaving the screen.
					WallpaperManager.getInstance(SettingActivity.this).setResource(wallpaperId);
					Toast.makeText(SettingActivity.this, "Wallpaper set", Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					Toast.makeText(SettingActivity.this, "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
				}
			}
		});

		Button ringtoneButton = (Button) findViewById(R.id.button_ringtone);
		ringtoneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Changing the default ringtone needs the user's write-settings grant first.
				if (!Settings.System.canWrite(SettingActivity.this)) {
					// This opens the system grant screen for this package and returns with the
					// ringtone untouched, so the user must tap again after granting.
					startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
							Uri.parse("package:" + getPackageName())));
					return;
				}
				Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + filename);
				RingtoneManager.setActualDefaultRingtoneUri(SettingActivity.this,
						RingtoneManager.TYPE_RINGTONE, uri);
				Toast.makeText(SettingActivity.this, ringtone + " set as ringtone", Toast.LENGTH_SHORT).show();
			}
		});
	}
}
