/*
 * Checks the three fields in order, each empty one stopping with its own toast, then the network,
 * then hides the keyboard, shows the progress dialog and starts apply_leave. The task takes the
 * field texts when it is constructed, posts them with the child's identity from LeaveTab's static
 * fields, and keeps the "message" field of the JSON answer. onPostExecute dismisses the dialog and
 * clears the form only when that message is "success"; an unreachable server or an answer without
 * that field leaves message empty and shows the generic error toast.
 */
package com.dramevex;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Leave apply tab. It gets no arguments: the child's identity is read from LeaveTab's static
 * fields, as LeaveStatus does. The form is posted to URL.app_leave.
 */
public class LeaveApplication extends Fragment {
	ConnectionDetector cd;
	ProgressDialog pd;
	EditText from_date, to_date, reason;
	Button leave_submit;

	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.leave_application, container, false);
		cd = new ConnectionDetector(getActivity());
		pd = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_DARK);

		from_date = (EditText) rootview.findViewById(R.id.leave_from_date);
		to_date = (EditText) rootview.findViewById(R.id.leave_to_date);
		reason = (EditText) rootview.findViewById(R.id.leave_reason);
		leave_submit = (Button) rootview.findViewById(R.id.leave_submit);

		leave_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only an empty field is refused; dates are sent as typed, with no format check
				// here.
				if (from_date.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Enter From Date", Toast.LENGTH_SHORT).show();
				} else if (to_date.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Enter To Date", Toast.LENGTH_SHORT).show();
				} else if (reason.getText().toString().equals("")) {
					Toast.makeText(getActivity(), "Enter Reason", Toast.LENGTH_SHORT).show();
				} else if (!cd.isConnectingToInternet()) {
					Toast.makeText(getActivity(), "Internet Connection Error", Toast.LENGTH_LONG).show();
				} else {
					InputMethodManager inputManager = (InputMethodManager) getActivity()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Nothing may have focus, in which case there is no keyboard to hide.
					View focused = getActivity().getCurrentFocus();
					if (focused != null) {
						inputManager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
					}
					pd.setMessage("Loading...");
					// Back can dismiss the dialog, but the task keeps running and its result still
					// shows a toast.
					pd.setCancelable(true);
					pd.show();
					new apply_leave().execute();
				}
			}
		});
		return rootview;
	}

	public class apply_leave extends AsyncTask<Void, Object, Void> {
		/**
		 * Starts empty so any failure falls to the error branch in onPostExecute.
		 */
		String message = "";
		// Read on the UI thread, before the request runs.
		String from = from_date.getText().toString(), to = to_date.getText().toString(),
				text = reason.getText().toString();

		protected Void doInBackground(Void... arg0) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				// LeaveTab's fields may be null; HttpRequest sends a null value as an empty field.
				keyValuePairs.add(new KeyValuePair("user_id", LeaveTab.USER_ID));
				keyValuePairs.add(new KeyValuePair("current_year", LeaveTab.CURRENT_YEAR));
				keyValuePairs.add(new KeyValuePair("current_mp", LeaveTab.CURRENT_MP));
				// The sub-institute id is sent under the key "action".
				keyValuePairs.add(new KeyValuePair("action", LeaveTab.SUB_INSTITUTE_ID));
				keyValuePairs.add(new KeyValuePair("sms_mobile", LeaveTab.MOBILE));
				keyValuePairs.add(new KeyValuePair("from_date", from));
				keyValuePairs.add(new KeyValuePair("to_date", to));
				keyValuePairs.add(new KeyValuePair("reason", text));

				HttpRequest request = new HttpRequest();
				String response = request.postData(URL.app_leave, keyValuePairs);
				Log.d("leave", "msg" + response);
				// getString throws when the key is missing; the catch below leaves message empty.
				message = new JSONObject(response).getString("message");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			pd.dismiss();
			// Any exception from the UI work here is printed rather than thrown.
			try {
				// Only the exact text "success" counts; every other answer gives the error toast.
				if (message.equals("success")) {
					from_date.setText("");
					to_date.setText("");
					reason.setText("");
					Toast.makeText(getActivity(), "Your Leave Application Sent Successfully.",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getActivity(), "Some Error Occured", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
