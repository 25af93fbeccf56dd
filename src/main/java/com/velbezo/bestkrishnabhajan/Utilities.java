package com.velbezo.bestkrishnabhajan;

public class Utilities {

	/**
	 * Turns milliseconds into the player's time text: m:ss, with the hours in front (h:mm:ss)
	 * from one hour up.
	 */
	public String milliSecondsToTimer(long milliseconds) {
		long seconds = milliseconds / 1000;
		long minutes = (seconds % 3600) / 60;
		if (seconds >= 3600)
			return String.format("%d:%02d:%02d", seconds / 3600, minutes, seconds % 60);
		return String.format("%d:%02d", minutes, seconds % 60);
	}
}
