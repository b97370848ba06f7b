/*
 * Shows a student's fees as two lists, pending (unpaid) and paid, and keeps a per-user
 * SharedPreferences copy so the lists can be shown offline. onCreateView first fills the lists
 * from that copy. When online, it then starts paid_list, which posts the FeesTab identifiers to
 * URL.app_fees and splits the returned "submenu" array by STATUS. Its onPostExecute replaces the
 * shared lists, rebinds both adapters, writes the copy back and switches between the retry view
 * and the lists. The static feespaid list and the fees and flag fields are shared state between
 * onCreateView and the tasks. The header also offers logout and a full-size photo dialog.
 */
package com.dramevex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment hosting the pending and paid fee lists; the server refresh runs in the inner
 * AsyncTasks, which write back into this fragment's fields.
 */
public class FeesPaid extends Fragment{
	LinearLayout option_layout,fee_layout,retry,header_layout,fee_lay;
	TextView student_name,fee_comming;
	ImageView log_out,stu_image;
	PaidAdapter paidadapter;
	ProgressDialog pd;
	ConnectionDetector cd;
	ListView pendlnglist,paid;
	PendingAdapter adapter;
	/**
	 * Entry counts read from the cached paid (sizep1) and unpaid (sizeu1) preferences; each is 0
	 * when nothing has been cached yet.
	 */
	int sizep1,sizeu1;
	SessionManager session;
	Bundle bund;
	ImageLoader imageLoader;
	String url="";
	public static String ip="";
	/**
	 * Static, so it is shared by every instance of this fragment; PaidAdapter is built over this
	 * same list object, so clearing and refilling it changes what is displayed once the adapter is
	 * rebound.
	 */
	public static ArrayList<Fee> feespaid=new ArrayList<Fee>();
	String message="";
	/**
	 * Unpaid entries shown through PendingAdapter; filled from the cache offline or from the
	 * server response.
	 */
	ArrayList<Fee> fees=new ArrayList<Fee>();
	/**
	 * Last FLAG value seen in the server response; "false" shows the fee_comming notice instead of
	 * fee_layout, and it is also stored in the cache under "flag".
	 */
	String flag="";
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview=inflater.inflate(R.layout.fees_paid,container,false);
		cd=new ConnectionDetector(getActivity());
		
		imageLoader = new ImageLoader(getActivity());
		bund=this.getArguments();
		retry=(LinearLayout) rootview.findViewById(R.id.retry_fees1);
		fee_lay=(LinearLayout) rootview.findViewById(R.id.fee_lay1);
		
		session=new SessionManager(getActivity());
		option_layout=(LinearLayout) rootview.findViewById(R.id.option_layout);
		header_layout=(LinearLayout) rootview.findViewById(R.id.header_layout);
		header_layout.setBackgroundColor(getResources().getColor(R.color.text));
		log_out=(ImageView) rootview.findViewById(R.id.log_out);
		stu_image=(ImageView) rootview.findViewById(R.id.stu_image);
		fee_layout=(LinearLayout) rootview.findViewById(R.id.fee_layout);
		fee_comming=(TextView) rootview.findViewById(R.id.fee_comming);
		student_name=(TextView) rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));
		// option_layout (with logout) is shown only when checkLogin returns false; the title is
		// "Fees" in both branches.
		if(!session.checkLogin()){
		SharedPreferences pre=getActivity().getSharedPreferences("profile",getActivity().MODE_PRIVATE);
		student_name.setText("Fees");
		SharedPreferences url_sh=getActivity().getSharedPreferences("imgs",getActivity().MODE_PRIVATE);
		url=url_sh.getString("img", "");
		option_layout.setVisibility(View.VISIBLE);
		}else{
			student_name.setText("Fees");
			option_layout.setVisibility(View.GONE);
				
		}
		pd=new ProgressDialog(getActivity(),ProgressDialog.THEME_HOLO_DARK);
		// Each loader is wrapped in its own try, so a failure in ImageLoader still lets Picasso
		// load the same path, with the loading drawable as a placeholder.
		try {
		imageLoader.DisplayImage(FeesTab.STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
		e.printStackTrace();
		}
		try {
		Picasso.with(getActivity()).load(FeesTab.STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into(stu_image);
		} catch (Exception e) {
		e.printStackTrace();
		}
		pendlnglist=(ListView) rootview.findViewById(R.id.pendlnglist);
		paid=(ListView) rootview.findViewById(R.id.paidlist1);
		SharedPreferences pre=getActivity().getSharedPreferences("profile",getActivity().MODE_PRIVATE);
		// Retry shows the progress dialog and reruns the fetch; paid_list.onPostExecute dismisses
		// the dialog whether the request succeeds or fails.
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
            	pd.setMessage("Loading...");
    		    pd.setCancelable(true);
    		    pd.show();
				new paid_list().execute();
			}
		});
		
		// cached fee lists are kept per user
		SharedPreferences pre1=getActivity().getSharedPreferences("feespaid"+FeesTab.USER_ID,getActivity().MODE_PRIVATE);
    	// The cache is a count plus indexed keys; for example, feespaid_size 2 means
    	// date0/term0/amount0/receipt0 and date1/term1/amount1/receipt1 hold the entries.
    	sizep1=pre1.getInt("feespaid_size",0);
		// Offline branch: only cached data is shown, and no request is started.
		if(!cd.isConnectingToInternet()){
		    Toast.makeText(getActivity(),"Internet Connection Error",Toast.LENGTH_LONG).show();
		    try {
		    	// The default "true" keeps the notice hidden when no flag was ever cached.
		    	String fg=pre1.getString("flag","true");
			    	Log.d("size1","msg"+sizep1);
				  	feespaid.clear();
					// Reads indices 0 to sizep1-1 only, so keys left at higher indices by an
					// earlier, longer list are never read.
					for(int j=0;j<sizep1;j++){
						feespaid.add(new Fee(pre1.getString("date"+j,""),pre1.getString("term"+j,""),pre1.getString("amount"+j,""),pre1.getString("term"+j,""),pre1.getString("receipt"+j,"")));
					}
					paidadapter=new PaidAdapter(getActivity(),feespaid);
					paid.setAdapter(paidadapter);
					
					if(fg.equals("false")){
						fee_comming.setVisibility(View.VISIBLE);
						fee_layout.setVisibility(View.GONE);
						
					}else{
						fee_comming.setVisibility(View.GONE);
						fee_layout.setVisibility(View.VISIBLE);
						
					}
					
		    } catch (Exception e) {
				e.printStackTrace();
			}
		    
			try {
			SharedPreferences prefs1 = getActivity().getSharedPreferences("feesunpaid"+FeesTab.USER_ID,getActivity().MODE_PRIVATE);
		    sizeu1=prefs1.getInt("feesunpaid_size",0);
		    Log.d("size1","msg"+sizeu1);
		    	fees.clear();
		    	for(int i=0;i<sizeu1;i++){
		    		fees.add(new Fee(prefs1.getString("date"+i, ""),prefs1.getString("term"+i,""),prefs1.getString("amount"+i,""),prefs1.getString("status"+i, ""),""));
				}
				adapter=new PendingAdapter(getActivity(),fees);
				pendlnglist.setAdapter(adapter);
				
				// If either cache has entries, the lists are shown and retry is hidden; if both
				// counts are 0, only retry is shown. For example, sizep1=0 and sizeu1=3 shows the
				// lists. The inner branches reach retry only if fee_comming is neither GONE nor
				// VISIBLE.
				if(sizeu1>0||sizep1>0){
					if(fee_comming.getVisibility()==View.GONE){
						retry.setVisibility(View.GONE);
						fee_lay.setVisibility(View.VISIBLE);
					}else if(sizeu1>0||sizep1>0){
						if(fee_comming.getVisibility()==View.VISIBLE){
							retry.setVisibility(View.GONE);
							fee_lay.setVisibility(View.VISIBLE);
						}else{
							
							retry.setVisibility(View.VISIBLE);
							fee_lay.setVisibility(View.GONE);
						}	
						}
				}else{
					retry.setVisibility(View.VISIBLE);
					fee_lay.setVisibility(View.GONE);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		else{
			// Online with a paid cache: the cached paid list is shown at once and refreshed in the
			// background without a progress dialog. Only the paid list is restored here, so the
			// pending list stays empty until paid_list finishes.
			if(sizep1>=1){
				try {
					String fg=pre1.getString("flag","true");
			    	Log.d("size1","msg"+sizep1);
				  	feespaid.clear();
					for(int j=0;j<sizep1;j++){
						feespaid.add(new Fee(pre1.getString("date"+j,""),pre1.getString("term"+j,""),pre1.getString("amount"+j,""),pre1.getString("term"+j,""),pre1.getString("receipt"+j,"")));
					}
					paidadapter=new PaidAdapter(getActivity(),feespaid);
					paid.setAdapter(paidadapter);
					
					if(fg.equals("false")){
						fee_comming.setVisibility(View.VISIBLE);
						fee_layout.setVisibility(View.GONE);
						
					}else{
						fee_comming.setVisibility(View.GONE);
						fee_layout.setVisibility(View.VISIBLE);
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			
				new paid_list().execute();
				
			}else{
			// Online with nothing cached: a cancellable progress dialog covers the first fetch.
			pd.setMessage("Loading...");
		    pd.setCancelable(true);
		    pd.show();
			new paid_list().execute();
			
			}
		}


        log_out.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				// Clears the session, then opens MainActivity.
				session.logoutUser();
				Toast.makeText(getActivity(),"Logout Successfully.",Toast.LENGTH_SHORT).show();
				Intent i=new Intent(getActivity(),MainActivity.class);
				startActivity(i);
			}
		});
        
        stu_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View paramView) {
				loadPhoto(stu_image);
				
			}
		});
		
		return rootview;
	}
	
	/**
	 * Decodes a Base64 string into a Bitmap; returns null when decoding throws or when
	 * BitmapFactory cannot decode the bytes.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		Bitmap bitmap=null;
		try {
		byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
		bitmap= BitmapFactory.decodeByteArray(encodeByte, 0,
		encodeByte.length);
		} catch (Exception e) {
		e.getMessage();
		}
		return bitmap;
		}

	/**
	 * Registered in onResume and unregistered in onPause, so it only receives connectivity
	 * broadcasts while the fragment is resumed.
	 */
	BroadcastReceiver networkReceiver = new BroadcastReceiver() {			
		@Override
		public void onReceive(Context context, Intent intent) {
			try {					
					if(intent.getExtras()!=null) {
					   NetworkInfo ni=(NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
	
					   if(ni!=null && ni.getState()==NetworkInfo.State.CONNECTED){
						// network connected; nothing to do
				
					   }
					 
					}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		try{
			Log.d("on pause","msg");
			// Wrapped in try because unregistering a receiver that is not registered throws
			// IllegalArgumentException.
			getActivity().unregisterReceiver(networkReceiver);
		}catch(Exception e){e.printStackTrace();}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			IntentFilter filter = new  IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			getActivity().registerReceiver(networkReceiver, filter);
		}catch(Exception e){e.printStackTrace();}
		
	}
	
	/**
	 * Fetches all fee entries, splits them into pending and paid lists, updates the UI and
	 * rewrites both caches.
	 */
	public class paid_list extends AsyncTask<Void, Object, Void> {
        String msg="";
        /**
         * Set true when the request or the parsing fails; onPostExecute then keeps the current
         * lists and skips the cache write.
         */
        boolean host;
        ArrayList<Fee> fees_new=new ArrayList<Fee>();
        ArrayList<Fee> feespaid_new=new ArrayList<Fee>();
        @Override
        protected Void doInBackground(Void... params) {
        	try {
        		// The request parameters come from static FeesTab fields, which must already be
        		// set before this task runs.
        		ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();                    				
        		keyValuePairs.add(new KeyValuePair("institute_id",FeesTab.INSTITUTE_ID));
        		keyValuePairs.add(new KeyValuePair("sub_institute_id",FeesTab.SUB_INSTITUTE_ID));
        		keyValuePairs.add(new KeyValuePair("current_year",FeesTab.CURRENT_YEAR));
        		keyValuePairs.add(new KeyValuePair("current_mp",FeesTab.CURRENT_MP));
        		keyValuePairs.add(new KeyValuePair("user_id",FeesTab.USER_ID));
        		keyValuePairs.add(new KeyValuePair("grade_id",FeesTab.GRADE_ID));
        		keyValuePairs.add(new KeyValuePair("std",FeesTab.STANDARD_ID));
        		keyValuePairs.add(new KeyValuePair("sec",FeesTab.SECTION_ID));
        		
        		Log.d("INSTITUTE_ID","msg"+FeesTab.INSTITUTE_ID);
        		Log.d("SUB_INSTITUTE_ID","msg"+FeesTab.SUB_INSTITUTE_ID);
        		Log.d("CURRENT_YEAR","msg"+FeesTab.CURRENT_YEAR);
        		Log.d("CURRENT_MP","msg"+FeesTab.CURRENT_MP);
        		Log.d("USER_ID","msg"+FeesTab.USER_ID);
        		
        		HttpRequest request = new HttpRequest();
            	try {
   				    String response = request.postData(URL.app_fees, keyValuePairs);
   				    Log.d("response","msg"+response);
   				    // Entries with STATUS "UNPAID" go to the pending list with an empty receipt;
   				    // any other status goes to the paid list with RECIEPT_ID. For example,
   				    // [UNPAID, PAID, PAID] gives one pending and two paid entries.
   				    feespaid_new.clear();
   				    fees_new.clear();
   					    JSONObject jObj = new JSONObject(response);
   					    
   					    JSONArray Jarray = jObj.getJSONArray("submenu"); 
   					    for (int i = 0; i <Jarray.length(); i++) {
   					    	if(Jarray.getJSONObject(i).getString("STATUS").equals("UNPAID")){
   					    		fees_new.add(new Fee(Jarray.getJSONObject(i).getString("DATE"),Jarray.getJSONObject(i).getString("TERM"), Jarray.getJSONObject(i).getString("AMOUNT"),Jarray.getJSONObject(i).getString("STATUS"),""));
   								
   					    	}else{
   					    		feespaid_new.add(new Fee(Jarray.getJSONObject(i).getString("DATE"),Jarray.getJSONObject(i).getString("TERM"),Jarray.getJSONObject(i).getString("AMOUNT"),Jarray.getJSONObject(i).getString("STATUS"),Jarray.getJSONObject(i).getString("RECIEPT_ID")));
   					    	}
   			           try{
   			        	// Overwritten on each entry, so the last entry that has FLAG decides;
   			        	// entries without FLAG leave the previous value. This writes the fragment
   			        	// field from the background thread.
   			        	flag=Jarray.getJSONObject(i).getString("FLAG");
   			           }catch(Exception e){e.printStackTrace();}
						
   					   	}

   					
            	    } catch (HttpHostConnectException e) {
   				    e.printStackTrace();
   				    Log.d("server bandh","msg");
   				    host=true;
   			        } catch (ConnectTimeoutException c) {
   				    c.printStackTrace();
   				    host=true;
   				    } catch (UnknownHostException c) {
   				    c.printStackTrace();
   				    host=true;
   				    } catch (SocketException c) {
   				    c.printStackTrace();
   				    host=true;
   				    } catch (SocketTimeoutException c) {
   				    c.printStackTrace();
   				    host=true;
   				    }catch (Exception e) {
   					e.printStackTrace();
   					host=true;
   				    }
        	   }catch (Exception e) {
        		   e.printStackTrace();
        	   }
        	return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	super.onPostExecute(result);
        	
        	try{
        	// Dismissing is done even if the dialog was never shown, as in the refresh started
        	// over cached data.
        	pd.dismiss();
        	// The shared lists are replaced only on success, so after a failure the adapters are
        	// rebuilt over the previous or cached entries.
        	if(!host){
        		feespaid.clear();
        		feespaid.addAll(feespaid_new);
        		fees.clear();
        		fees.addAll(fees_new);
        	}
        	paidadapter=new PaidAdapter(getActivity(),feespaid);
        	paid.setAdapter(paidadapter);
        	adapter=new PendingAdapter(getActivity(),fees);
        	pendlnglist.setAdapter(adapter);
        	// On failure, retry replaces the lists even if cached data was already on screen.
        	if(host){
        		retry.setVisibility(View.VISIBLE);
        		fee_lay.setVisibility(View.GONE);
        	}else{
        		retry.setVisibility(View.GONE);
        		fee_lay.setVisibility(View.VISIBLE);
        	}
        	if(!host){
	            // Writes the count, the flag and the indexed fields for each paid entry under
	            // "feespaid"+USER_ID, matching the keys onCreateView reads.
	            SharedPreferences sp=getActivity().getSharedPreferences("feespaid"+FeesTab.USER_ID,getActivity().MODE_PRIVATE);
		    	SharedPreferences.Editor mEdit1=sp.edit();
		    	mEdit1.putInt("feespaid_size",feespaid.size());
		    	try{
		    	mEdit1.putString("flag",flag);
		    	}catch(Exception e){e.printStackTrace();}
		    	for(int i=0;i<feespaid.size();i++){
	    		
			    	mEdit1.remove("date"+i);
					mEdit1.putString("date"+i,feespaid.get(i).date);
					mEdit1.remove("amount"+i);
					mEdit1.putString("amount"+i,feespaid.get(i).amount);
					mEdit1.remove("term"+i);
					mEdit1.putString("term"+i,feespaid.get(i).term);
					mEdit1.remove("receipt"+i);
					mEdit1.putString("receipt"+i,feespaid.get(i).receipt);
		    	}
				
			    // commit writes synchronously on the UI thread, so the cache is stored before the
			    // unpaid cache is written.
			    mEdit1.commit();
			    // The unpaid cache uses the same scheme, with status in place of receipt.
			    SharedPreferences prefs1 = getActivity().getSharedPreferences("feesunpaid"+FeesTab.USER_ID,getActivity().MODE_PRIVATE);
		    	SharedPreferences.Editor mEdit=prefs1.edit();
		    	mEdit.putInt("feesunpaid_size",fees.size());
		    	for(int i=0;i<fees.size();i++){
	    		
			    	mEdit.remove("date"+i);
					mEdit.putString("date"+i,fees.get(i).date);
					mEdit.remove("term"+i);
					mEdit.putString("term"+i,fees.get(i).term);
					mEdit.remove("amount"+i);
					mEdit.putString("amount"+i,fees.get(i).amount);
					mEdit.remove("status"+i);
					mEdit.putString("status"+i,fees.get(i).status);
		    	}
		        mEdit.commit();	
        	}
        	try{
        	
    		// Only the exact strings "false" and "true" change visibility; any other value, such
    		// as an empty flag when no entry had FLAG, leaves the current state.
    		if(flag.equals("false")){
    			fee_comming.setVisibility(View.VISIBLE);
    			fee_layout.setVisibility(View.GONE);
    			
    		}else if(flag.equals("true")){
    			fee_comming.setVisibility(View.GONE);
    			fee_layout.setVisibility(View.VISIBLE);
    			
    		}
        	}catch(Exception e){e.printStackTrace();}
    		
        }catch(Exception e){e.printStackTrace();}
     }
    }

	
	/**
	 * Sends the same request and split as paid_list, but rebinds only the pending adapter and then
	 * starts paid_list, which fetches again, redraws both lists and writes the caches. This task
	 * neither dismisses the progress dialog nor writes the cache itself.
	 */
	public class pending_list extends AsyncTask<Void, Object, Void> {
        String msg="";
        boolean host;
        ArrayList<Fee> fees_new=new ArrayList<Fee>();
        ArrayList<Fee> feespaid_new=new ArrayList<Fee>();
        @Override
        protected Void doInBackground(Void... params) {
        	try {
        		ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();                    				
        		keyValuePairs.add(new KeyValuePair("institute_id",FeesTab.INSTITUTE_ID));
        		keyValuePairs.add(new KeyValuePair("sub_institute_id",FeesTab.SUB_INSTITUTE_ID));
        		keyValuePairs.add(new KeyValuePair("current_year",FeesTab.CURRENT_YEAR));
        		keyValuePairs.add(new KeyValuePair("current_mp",FeesTab.CURRENT_MP));
        		keyValuePairs.add(new KeyValuePair("user_id",FeesTab.USER_ID));
        		keyValuePairs.add(new KeyValuePair("grade_id",FeesTab.GRADE_ID));
        		keyValuePairs.add(new KeyValuePair("std",FeesTab.STANDARD_ID));
        		keyValuePairs.add(new KeyValuePair("sec",FeesTab.SECTION_ID));
        		Log.d("INSTITUTE_ID","msg"+FeesTab.INSTITUTE_ID);
        		Log.d("SUB_INSTITUTE_ID","msg"+FeesTab.SUB_INSTITUTE_ID);
        		Log.d("CURRENT_YEAR","msg"+FeesTab.CURRENT_YEAR);
        		Log.d("CURRENT_MP","msg"+FeesTab.CURRENT_MP);
        		Log.d("USER_ID","msg"+FeesTab.USER_ID);
        		
        		HttpRequest request = new HttpRequest();
            	try {
   				    String response = request.postData(URL.app_fees, keyValuePairs);
   				    Log.d("response","msg"+response);
   				    fees_new.clear();
   				    feespaid_new.clear();
   					    JSONObject jObj = new JSONObject(response);
   					    
   					    
   					    JSONArray Jarray = jObj.getJSONArray("submenu"); 
   					    for (int i = 0; i <Jarray.length(); i++) {
   					    	if(Jarray.getJSONObject(i).getString("STATUS").equals("UNPAID")){
   					    		fees_new.add(new Fee(Jarray.getJSONObject(i).getString("DATE"),Jarray.getJSONObject(i).getString("TERM"), Jarray.getJSONObject(i).getString("AMOUNT"),Jarray.getJSONObject(i).getString("STATUS"),""));
   								
   					    	}else{
   					    		// Here TERM fills the status position of paid entries, the same
   					    		// layout onCreateView uses when it rebuilds paid entries from the
   					    		// cache.
   					    		feespaid_new.add(new Fee(Jarray.getJSONObject(i).getString("DATE"),Jarray.getJSONObject(i).getString("TERM"),Jarray.getJSONObject(i).getString("AMOUNT"),Jarray.getJSONObject(i).getString("TERM"),Jarray.getJSONObject(i).getString("RECIEPT_ID")));
   					    	}
   			           try{
   			        	flag=Jarray.getJSONObject(i).getString("FLAG");
   			           }catch(Exception e){e.printStackTrace();}
   					   }

   					
            	    } catch (HttpHostConnectException e) {
   				    e.printStackTrace();
   				    Log.d("server bandh","msg");
   				    host=true;
   			        } catch (ConnectTimeoutException c) {
   				    c.printStackTrace();
   				    host=true;
   				    } catch (UnknownHostException c) {
   				    c.printStackTrace();
   				    host=true;
   				    } catch (SocketException c) {
   				    c.printStackTrace();
   				    host=true;
   				    } catch (SocketTimeoutException c) {
   				    c.printStackTrace();
   				    host=true;
   				    }catch (Exception e) {
   					e.printStackTrace();
   					host=true;
   				    }
        	   }catch (Exception e) {
        		   e.printStackTrace();
        	   }
        	return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        	super.onPostExecute(result);
        	if(!host){
        		fees.clear();
        		fees.addAll(fees_new);
        		feespaid.clear();
        		feespaid.addAll(feespaid_new);
        	}
        	adapter=new PendingAdapter(getActivity(),fees);
        	pendlnglist.setAdapter(adapter);
        	
        		if(host){
            		retry.setVisibility(View.VISIBLE);
            		fee_lay.setVisibility(View.GONE);
            	}else{
            		retry.setVisibility(View.GONE);
            		fee_lay.setVisibility(View.VISIBLE);
            	}
        	new paid_list().execute();
     }
    }

	/**
	 * Opens a cancellable, untitled dialog that shows the student photo full size, with a close
	 * button that dismisses it.
	 */
	private void loadPhoto(ImageView imageView) {
	final Dialog d = new Dialog(getActivity());
	d.requestWindowFeature(Window.FEATURE_NO_TITLE);
	d.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog,null));
	d.setCancelable(true);
	TextView close=(TextView)d.findViewById(R.id.close);
	close.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			d.dismiss();
		}
	});
	SharedPreferences url_sh=getActivity().getSharedPreferences("imgs",getActivity().MODE_PRIVATE);
	// url takes the "bigimg" preference, while the dialog image loads from
	// FeesTab.STUDENT_PHOTO_PATH.
	url=url_sh.getString("bigimg", "");
	try {
	// As in onCreateView, both loaders target the same view in separate try blocks, so one failing
	// does not stop the other.
	imageLoader.DisplayImage(FeesTab.STUDENT_PHOTO_PATH, (ImageView) d.findViewById(R.id.fullimage));
	} catch (Exception e) {
	e.printStackTrace();
	}
	try {
	Picasso.with(getActivity()).load(FeesTab.STUDENT_PHOTO_PATH).placeholder(R.drawable.loading).priority(Picasso.Priority.HIGH).into((ImageView) d.findViewById(R.id.fullimage));
	} catch (Exception e) {
	e.printStackTrace();
	}
	
	d.show();
	
   }


}
