/*
 * Handles Google Cloud Messaging callbacks for the app. On registration it stores the registration
 * id in the private gcmdetails preferences under regId. On each push it reads the price, SCHOOL,
 * USER_ID and TYPE extras, broadcasts the message text through CommonUtilities.displayMessage and
 * posts a notification that opens AccountStudent. The static generateNotification reads school and
 * USER_ID from static fields that onMessage fills, so they must be set before it runs; a
 * deleted-messages notice reuses whatever values the last push left.
 */
package com.dramevex;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;

public class GCMIntentService extends GCMBaseIntentService {
	@SuppressWarnings("hiding")
	private static final String TAG = "GCMIntentService";
	public static String acg = "";
	String message = "";
	public GCMIntentService() {
		
		// The base service is given the sender id used for registration.
		super("YOUR_GCM_SENDER_ID");
	}

	/**
	 * Method called on device registered
	 **/
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		CommonUtilities.displayMessage(context, "Your device registred with LPS");
		
		// commit writes synchronously, which these callbacks allow because they run on the intent
		// service's worker thread. A later registration overwrites the stored id.
		Editor editor = getSharedPreferences("gcmdetails", Context.MODE_PRIVATE).edit();
		editor.putString("regId", registrationId);
		editor.commit();
	}

	/**
	 * Method called on device un registred
	 * */
	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		CommonUtilities.displayMessage(context, getString(R.string.gcm_unregistered));
	}

	/**
	 * Method called on Receiving a new message
	 * */
	@Override
 	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "Received message");
		
		// Cleared first so that, if reading the extras fails, the notification shows empty text
		// rather than the previous push's text.
		message = "";message1="";
		
		// Each extra is read in its own try so that one failure does not skip the rest. When
		// getExtras returns null every read throws and the static fields keep the previous push's
		// values, while an absent key stores null.
		try{message = intent.getExtras().getString("price"); }catch (Exception e) {e.printStackTrace();}
		try{school = intent.getExtras().getString("SCHOOL");}catch (Exception e) {e.printStackTrace();}
		try{USER_ID = intent.getExtras().getString("USER_ID");}catch (Exception e) {e.printStackTrace();}
		try{type = intent.getExtras().getString("TYPE");}catch (Exception e) {e.printStackTrace();}
		
		CommonUtilities.displayMessage(context, message);
		// notifies user
		
	
		
		try{generateNotification(context, message);}catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * Method called on receiving a deleted message
	 * */
	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// Formats the gcm_deleted string with the count of messages the server discarded.
		String message = getString(R.string.gcm_deleted, total);
		CommonUtilities.displayMessage(context, message);
		// notifies user
		generateNotification(context, message);
	}

	/**
	 * Method called on Error
	 * */
	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		CommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error,
				errorId));
		// Returns the base class's answer, which tells the GCM library whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Static so the static generateNotification can reach them; they last as long as the process
	 * and carry over from one push to the next.
	 */
	static Intent notificationIntent = null;
	public static int count = 0;
	static Intent notificationIntent1 = null;
	static PendingIntent pIntent;
	static String school= "";
	static String type="";
	static String USER_ID = "";
	static String desc = "";
	static String id = "";
	static String message1 = "";
	 public static boolean flag = false; 
	/**
	 * Create a notification to inform the user that server has sent a message.
	 */
	@SuppressWarnings({ "deprecation"})
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.ic_launcher;
		// The post time shown on the notification.
		long when = System.currentTimeMillis();
	try
	{
		Log.d("USER_ID", "msg" + USER_ID);
		Log.d("school", "msg" + school);
	
			
		try
		{
		notificationIntent = new Intent(context, AccountStudent.class);
		}
		
		catch (Exception e) {
			e.printStackTrace();
			notificationIntent = new Intent(context, AccountStudent.class);
		}
		try
		{
		notificationIntent.putExtra("USER_ID", USER_ID);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		try
		{
		notificationIntent.putExtra("school", school);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        
		try
		{
		// Stored as the text true, not a boolean, so the receiving activity must read it with
		// getString.
		notificationIntent.putExtra("flag", "true");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	
	}
		catch (Exception e) {
			e.printStackTrace();
		}
		// A fresh request code per push, as for the id below, so an earlier notification's tap keeps
		// its own extras.
		PendingIntent resultPendingIntent =  PendingIntent.getActivity(context, ServiceUtility.randInt(0, 9999999),notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// BigTextStyle lets the expanded notification show the whole message, while setContentText
		// gives the collapsed line. The default notification sound plays on each post.
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(icon).setWhen(when)
		.setContentTitle("VVPGS")
		.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
		.setContentIntent(resultPendingIntent)
		.setSound(
				RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		.setContentText(message).build();


		  
		
		// Posting with an id that matches a still-showing notification replaces it, so two equal
		// draws make the second push hide the first.
		Integer randomNum = ServiceUtility.randInt(0, 9999999);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(randomNum, notification);
		
	}

	 
}
