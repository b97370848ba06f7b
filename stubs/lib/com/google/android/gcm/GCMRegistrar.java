// Stand-in for the old GCM client library's GCMRegistrar, written for this project from its
// callers. Push messaging is a server-side service; this keeps the registration state on the device
// and makes up a registration id so the app can run.
package com.google.android.gcm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import java.util.UUID;

/**
 * Keeps the registration id and the "registered on server" flag in the app's preferences and hands
 * a new registration id to the app's GCMIntentService.
 */
public final class GCMRegistrar {

    static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    static final String EXTRA_REGISTRATION_ID = "registration_id";
    private static final String PREFERENCES = "gcm_registrar";
    private static final String KEY_REG_ID = "regId";
    private static final String KEY_ON_SERVER = "onServer";

    private GCMRegistrar() {
    }

    /** Every device can use this stand-in. */
    public static void checkDevice(Context context) {
    }

    /** Throws IllegalStateException when the manifest does not declare the app's GCMIntentService. */
    public static void checkManifest(Context context) {
        try {
            context.getPackageManager().getServiceInfo(new ComponentName(context.getPackageName(),
                    serviceClassName(context)), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException("No service " + serviceClassName(context) + " in the manifest");
        }
    }

    /** The stored registration id, or "" when the app has none. */
    public static String getRegistrationId(Context context) {
        return preferences(context).getString(KEY_REG_ID, "");
    }

    /** Makes up a registration id and sends it to the app's GCMIntentService as a registration. */
    public static void register(Context context, String... senderIds) {
        Intent intent = new Intent(ACTION_REGISTRATION);
        intent.setClassName(context.getPackageName(), serviceClassName(context));
        intent.putExtra(EXTRA_REGISTRATION_ID, UUID.randomUUID().toString());
        context.startService(intent);
    }

    public static boolean isRegisteredOnServer(Context context) {
        return preferences(context).getBoolean(KEY_ON_SERVER, false);
    }

    public static void setRegisteredOnServer(Context context, boolean flag) {
        preferences(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
    }

    /** Stores a new id (or "" to forget it); a changed id is not yet registered on the server. */
    static void setRegistrationId(Context context, String regId) {
        SharedPreferences prefs = preferences(context);
        if (!regId.equals(prefs.getString(KEY_REG_ID, ""))) {
            prefs.edit().putString(KEY_REG_ID, regId).putBoolean(KEY_ON_SERVER, false).commit();
        }
    }

    private static String serviceClassName(Context context) {
        return context.getPackageName() + ".GCMIntentService";
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
