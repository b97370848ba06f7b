package com.dramevex;

import android.content.Context;
import android.os.PowerManager;

/**
 * Keeps the device awake (and wakes it) while a pushed message is handled by the
 * DISPLAY_MESSAGE receivers.
 */
public abstract class WakeLocker {

	private static PowerManager.WakeLock wakeLock;

	@SuppressWarnings("deprecation")
	public static void acquire(Context context) {
		release();
		PowerManager pm = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
				| PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.ON_AFTER_RELEASE, "dramevex:WakeLock");
		wakeLock.acquire();
	}

	/** Releases the lock taken by acquire; does nothing when none is held. */
	public static void release() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
		wakeLock = null;
	}
}
