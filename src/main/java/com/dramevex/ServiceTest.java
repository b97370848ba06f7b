/*
 * Runs as a sticky started service that, from 2 seconds after creation and then every 30 seconds,
 * rereads registration details, version strings and a list of pending notification ids from
 * SharedPreferences. When ConnectionDetector reports a connection, it posts each pending id to the
 * notification-read endpoint and posts one registration request, guest or full form depending on
 * checkLogin(). The static offline_id list is shared between the Timer thread and the AsyncTask
 * callbacks on the main thread, so both lock on the list when touching it. Each successful read
 * task rewrites the "offline_id" store without its id. On destroy the service broadcasts a notice,
 * and on task removal it schedules its own restart one second later.
 */
package com.dramevex;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.IBinder;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceTest extends Service {

    /**
     * Mirrors the "offline_id" store, whose keys are "offline_id0" to "offline_id" + (n-1) with
     * the count n under "offline_id_size". Being static, it is shared by every instance.
     */
    public static ArrayList<String> offline_id = new ArrayList<String>();
    /**
     * Cleared together with offline_id each time the ids are reloaded.
     */
    public static ArrayList<String> sip = new ArrayList<String>();
    private Timer mTimer;
    ConnectionDetector cd;
    SessionManager session;
    /**
     * Written on the Timer thread and read later by the AsyncTasks' doInBackground, so a task
     * sends whatever values the latest tick left here.
     */
    String imei = "",regid="",mobile_no="",message="",message1="",message2="",new_version="",cur_version="";
    String flag1 = "",flag2="",flag3="";
    /** Called when the service is being created. */
    @Override
    public void onCreate()
    {
        super.onCreate();

        cd = new ConnectionDetector(getApplicationContext());
        session = new SessionManager(getApplicationContext());

        mTimer = new Timer();
        // Delay 2000 ms, then a period of 30 * 1000 = 30000 ms. run() executes on the Timer's own
        // background thread, not the main thread.
        mTimer.schedule(timerTask, 2000, 30 * 1000);

        SharedPreferences sp = this.getSharedPreferences("gcm_st", MODE_PRIVATE);
        // The flags are stored as the strings "true" and "false"; an absent key reads as "false".
        flag1  = sp.getString("flag1","false");
        flag2  = sp.getString("flag2","false");
        flag3  = sp.getString("flag3","false");

        SharedPreferences gcmdetails = this.getSharedPreferences("gcmdetails", MODE_PRIVATE);
        imei = gcmdetails.getString("imei","");
        regid = gcmdetails.getString("regId","");
        mobile_no = gcmdetails.getString("mobile_no","");

        //gcm reg
        SharedPreferences login = this.getSharedPreferences("login", MODE_PRIVATE);
        // The "user" value from the "login" store replaces the mobile_no just read from
        // "gcmdetails", and becomes "" when absent.
        mobile_no = login.getString("user","");

        try
        {
            SharedPreferences prefs1 = this.getSharedPreferences("offline_id", MODE_PRIVATE);
            // A missing count gives 0 and an empty list; a missing entry below the count is added
            // as "".
            int size1 = prefs1.getInt("offline_id_size", 0);
            offline_id.clear();
            sip.clear();
            for(int i=0;i<size1;i++)
                offline_id.add(prefs1.getString("offline_id"+i,""));
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }

    }
    /**
     * Created with the instance, before onCreate schedules it; it rereads every store on each tick
     * so changes written elsewhere are picked up.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run()
        {

            SharedPreferences gcmdetails = getSharedPreferences("gcmdetails", MODE_PRIVATE);
            imei = gcmdetails.getString("imei","");
            regid = gcmdetails.getString("regId","");
            mobile_no = gcmdetails.getString("mobile_no","");

            SharedPreferences sp = getSharedPreferences("gcm_st", MODE_PRIVATE);
            flag1  = sp.getString("flag1","false");
            flag2  = sp.getString("flag2","false");
            flag3  = sp.getString("flag3","false");

            //gcm reg
            SharedPreferences login = getSharedPreferences("login", MODE_PRIVATE);
            mobile_no = login.getString("user","");

            try
            {
                SharedPreferences prefs1 = getSharedPreferences("offline_id", MODE_PRIVATE);
                int size1 = prefs1.getInt("offline_id_size", 0);
                // The lock keeps this clear-and-refill from interleaving with onPostExecute
                // removing an id from the same list.
                synchronized(offline_id)
                {
                    offline_id.clear();
                    sip.clear();
                    for(int i=0;i<size1;i++)
                        offline_id.add(prefs1.getString("offline_id"+i,""));
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }

            // Every network step below is skipped when ConnectionDetector reports no connection;
            // the stores are still reread.
            if(cd.isConnectingToInternet())
            {
                if(flag1.equals("false"))
                {
                    regid.length();
                }
                if(flag2.equals("false"))
                {
                    regid.length();
                }
                if(flag3.equals("false"))
                {
                    regid.length();
                }
                // Starts one request per stored id and passes its index. Each task drops its id
                // from the store once the portal has answered for it.
                synchronized(offline_id)
                {
                    for(int i=0;i<offline_id.size();i++)
                    {
                        Log.d("in loop","msg"+i);
                        // For example, with stored ids ["a","b"], two tasks start; if only "a"
                        // succeeds, the store ends as offline_id0 = "b" with size 1, and "b" is
                        // retried on the next tick.
                        new notification_read(i,offline_id.get(i)).execute();
                    }
                }
            }

            SharedPreferences version = getSharedPreferences("version", MODE_PRIVATE);
            // Both version strings default to "1.0" when absent.
            new_version = version.getString("newVersion","1.0");
            cur_version= version.getString("curVersion","1.0");

            // When checkLogin() is true, the guest form is posted without a mobile number;
            // otherwise the full form with mobile_no is posted.
            if(session.checkLogin())
            {
                if(cd.isConnectingToInternet())
                {
                    new gcm_reg_guest().execute();
                }
            }
            else
            {
                if(cd.isConnectingToInternet())
                {
                    new gcm_reg().execute();
                }
            }
        }
    };

    /** A client is binding to the service with bindService() */
    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    /** Called when The service is no longer used and is being destroyed */
    @Override
    public void onDestroy() {

        try
        {
            mTimer.cancel();
            // Cancelling stops further ticks. Any exception here is caught so the broadcast below
            // still goes out.
            timerTask.cancel();
        }
        catch(Exception e)
        {    e.printStackTrace();  }
        // Announces the shutdown with action "com.android.techtrainner" and extra "yourvalue" =
        // "torestore".
        Intent broadcastIntent = new Intent("com.android.techtrainner");
        broadcastIntent.putExtra("yourvalue", "torestore");
        sendBroadcast(broadcastIntent);

    }
    @Override
    public void onTaskRemoved(Intent rootIntent)
    {
        Log.e("FLAGX : ", "" + 1);
        // An explicit intent for this same service class, limited to this package, wrapped in a
        // one-shot PendingIntent with request code 1.
        Intent restartServiceIntent = new Intent(getApplicationContext(),this.getClass());
        restartServiceIntent.setPackage(getPackageName());
        PendingIntent restartServicePendingIntent = PendingIntent.getService(getApplicationContext(), 1, restartServiceIntent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmService = (AlarmManager)getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        // ELAPSED_REALTIME does not wake a sleeping device, so the restart fires 1000 ms from now
        // or at the next wake-up, whichever is later.
        alarmService.set(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + 1000, restartServicePendingIntent);
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Posts imei_no, regId, mobile, new_version and cur_version to URL.app_register and keeps the
     * JSON "message" field. Any network or parse failure leaves message as "".
     */
    public class gcm_reg extends AsyncTask<Void,Object,Void>
    {
        String message = "";
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                ArrayList<NameValuePair> keyValuePair = new ArrayList<NameValuePair>();
                keyValuePair.add(new KeyValuePair("imei_no", imei));
                keyValuePair.add(new KeyValuePair("regId", regid));
                keyValuePair.add(new KeyValuePair("mobile", mobile_no));
                keyValuePair.add(new KeyValuePair("new_version", new_version));
                keyValuePair.add(new KeyValuePair("cur_version", cur_version));
                Log.d("mobile_no", "msg" + mobile_no);

                HttpRequest api = new HttpRequest();
                try
                {
                    String response = api.postData(URL.app_register, keyValuePair);
                    Log.d("response", "msg" + response);
                    message = new JSONObject(response).getString("message");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            try
            {
                if(message.equals("success"))
                {
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Like gcm_reg but without the mobile field, posted to URL.app_register_guest.
     */
    public class gcm_reg_guest extends AsyncTask<Void,Object,Void>
    {
        String message = "";
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                ArrayList<NameValuePair> keyValuePair = new ArrayList<NameValuePair>();
                keyValuePair.add(new KeyValuePair("imei_no", imei));
                keyValuePair.add(new KeyValuePair("regId", regid));
                keyValuePair.add(new KeyValuePair("new_version", new_version));
                keyValuePair.add(new KeyValuePair("cur_version", cur_version));

                HttpRequest api = new HttpRequest();
                try
                {
                    String response = api.postData(URL.app_register_guest, keyValuePair);
                    Log.d("response", "msg" + response);
                    message = new JSONObject(response).getString("message");
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            try
            {
                if(message.equals("success"))
                {

                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a single id to URL.app_notification_read. It marks the id as sent only when the
     * response parses as an object holding a "resp" array whose elements all have a "message"
     * string; msg keeps the last element's message.
     */
    public class notification_read extends AsyncTask<Void,Object,Void>
    {
        String msg="",id="",ip="";
        int i;
        boolean sent;
        /**
         * The index is kept, but removal later matches by id. This still drops the right entry if
         * the list was reloaded and reordered between the tick and the callback.
         */
        notification_read(int _i,String _id)
        {
            id = _id;
            i = _i;
        }
        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                ArrayList<NameValuePair> keyValuePair = new ArrayList<NameValuePair>();
                keyValuePair.add(new KeyValuePair("id", id));
                HttpRequest api = new HttpRequest();
                try
                {
                    String response = api.postData(URL.app_notification_read, keyValuePair);
                    Log.d("response", "msg" + response);
                    JSONArray Jarray = new JSONObject(response).getJSONArray("resp");
                    for(int i = 0; i < Jarray.length();i++ )
                    {
                        msg = Jarray.getJSONObject(i).getString("message");

                    }
                    // Reached only when every step above succeeded; any exception leaves sent
                    // false, so the id stays stored for the next tick.
                    sent = true;
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);
            try
            {
                {
                    try
                    {
                        // once the portal has answered for this id, drop it from the stored
                        // offline ids; ids not sent and ids stored meanwhile stay for the next tick
                        if(sent)
                        {
                            SharedPreferences sp_offline = getSharedPreferences("offline_id", MODE_PRIVATE);
                            SharedPreferences.Editor sp_offline_data = sp_offline.edit();
                            // Clearing also removes "offline_id_size"; commit() clears first and
                            // then writes the ids kept and their count.
                            sp_offline_data.clear();
                            // Reads come from the saved store, which the editor's pending clear
                            // does not affect until commit. Every copy of the id is dropped:
                            // stored ["x","y","x"] with id "x" becomes offline_id0 = "y" and size
                            // 1.
                            int size1 = sp_offline.getInt("offline_id_size", 0), kept = 0;
                            for(int j=0;j<size1;j++)
                                if(!id.equals(sp_offline.getString("offline_id"+j,"")))
                                    sp_offline_data.putString("offline_id"+(kept++), sp_offline.getString("offline_id"+j,""));
                            sp_offline_data.putInt("offline_id_size", kept);
                            // commit() writes synchronously on the main thread before the
                            // in-memory list is updated.
                            sp_offline_data.commit();
                            synchronized(offline_id)
                            {
                                // List.remove drops only the first equal entry in memory; the next
                                // tick reloads the list from the store in any case.
                                offline_id.remove(id);
                            }
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            catch(Exception e)
            {
                e.printStackTrace();
            }
        }
    }
    /** The service is starting, due to a call to startService() */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
      // START_STICKY asks the system to recreate the service after it is killed, possibly with a
      // null intent. The intent is not read here, since all the work is set up in onCreate.
      return START_STICKY;
    }
}
