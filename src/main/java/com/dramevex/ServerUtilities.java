package com.dramevex;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Sends a new GCM registration id to the portal. Called off the main thread.
 */
public final class ServerUtilities {

	private static final String TAG = "ServerUtilities";

	/**
	 * Posts the ids as ServiceTest does: app_register_guest.php when nobody is logged in,
	 * app_register.php with the login's mobile number when a parent is. On "success" the id is
	 * marked registered on the server, so it is not sent again.
	 */
	public static void register(Context context, String regId, String imei) {
		try {
			SessionManager session = new SessionManager(context);
			SharedPreferences version = context.getSharedPreferences("version",
					Context.MODE_PRIVATE);
			String new_version = version.getString("newVersion", "1.0");
			String cur_version = version.getString("curVersion", "1.0");

			ArrayList<NameValuePair> keyValuePair = new ArrayList<NameValuePair>();
			keyValuePair.add(new KeyValuePair("imei_no", imei));
			keyValuePair.add(new KeyValuePair("regId", regId));
			String url;
			if (session.checkLogin()) {
				url = URL.app_register_guest;
			} else {
				SharedPreferences login = context.getSharedPreferences("login",
						Context.MODE_PRIVATE);
				keyValuePair.add(new KeyValuePair("mobile", login.getString("user", "")));
				url = URL.app_register;
			}
			keyValuePair.add(new KeyValuePair("new_version", new_version));
			keyValuePair.add(new KeyValuePair("cur_version", cur_version));

			String response = new HttpRequest().postData(url, keyValuePair);
			Log.d(TAG, "response " + response);
			String message = new JSONObject(response).getString("message");
			if (message.equals("success")) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
