/*
 * Checks milliSecondsToTimer below one second, with seconds padding, just under an hour, and from
 * one hour up.
 */
package com.velbezo.bestkrishnabhajan;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilitiesTest {

	@Test
	public void turnsMillisecondsIntoTimeTextWithHoursFromOneHourUp() {
		Utilities util = new Utilities();
		assertEquals("0:00", util.milliSecondsToTimer(999));
		assertEquals("1:05", util.milliSecondsToTimer(65000));
		// 3 599 999 ms truncates to 3599 s, just under 3600, so no hours show.
		assertEquals("59:59", util.milliSecondsToTimer(3599999));
		assertEquals("1:02:03", util.milliSecondsToTimer(3723000));
	}
}
