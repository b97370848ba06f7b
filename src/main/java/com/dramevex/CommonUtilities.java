package com.dramevex;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	/**
	 * Tells the screens that listen for "com.dramevex.DISPLAY_MESSAGE" (Main_Fragment,
	 * Activity_Students) about a push event; they read the text from the "message" extra.
	 */
	public static void displayMessage(Context context, String message) {
		Intent intent = new Intent("com.dramevex.DISPLAY_MESSAGE");
		intent.putExtra("message", message);
		context.sendBroadcast(intent);
	}
}
