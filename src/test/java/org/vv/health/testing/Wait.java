/*
 * Polls a condition up to 100 times, running queued main-looper messages before each check and
 * sleeping 50 ms between checks, so it fails after about five seconds.
 */
package org.vv.health.testing;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Lets the app's worker threads and the main looper run until a condition holds. */
public class Wait {
	public static void until(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			// Idling first lets messages that worker threads posted, such as a handler's result,
			// run on the test thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}
}
