/*
 * Keeps at most one static wake lock, which turns the screen on when acquired.
 */
package mkcl.os.mscit.hkcllearner.pushnotification;

import android.content.Context;
import android.os.PowerManager;

public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		// Releasing first drops any lock still held, so a repeated acquire leaves only the new one
		// held.
		release();
		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "Learner:WakeLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Cleared even when the lock was not held, so release can be called any number of times.
		wakeLock = null;
	}
}
