package com.brivevex.stub;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Part of the host stand-in: on a device SystemClock.sleep really waits, while Robolectric's clock
 * only moves on, so a worker loop that sleeps between messages (the home news ticker) would flood
 * the main thread. This shadow waits for real and leaves the rest of Robolectric's clock as it is.
 */
@Implements(SystemClock.class)
public class RealSleepSystemClock extends ShadowPausedSystemClock {

	@Implementation
	protected static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
