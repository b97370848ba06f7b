/*
 * Form screen for sending an admission request. onCreateView binds the inputs, fills the standard
 * spinner, keeps the two term radio buttons mutually exclusive, reads the current year and the
 * device ID, and wires the submit button. Submit checks the fields in a fixed order and reports
 * only the first problem; when all pass it hides the keyboard, shows a non-cancellable progress
 * dialog and starts admission_info. That task posts the form off the main thread and reads a
 * message field from the JSON reply. onPostExecute dismisses the dialog and either clears the form
 * on 'success' or shows an error toast.
 */
package com.dramevex;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class AdmissionRequest extends Fragment {

	TextView student_name_1;
	SessionManager session;
	ProgressDialog pd;
	/**
	 * term and std are updated by the radio and spinner listeners; std starts empty until the
	 * spinner reports a selection.
	 */
	String school = "",term = "",std = "";
	EditText ad_student_name, ad_sms_no, ad_email, ad_standard, ad_remarks;
	Button ad_submit;
	Bundle bund;
	LinearLayout header_layout1,option_layout;
	ConnectionDetector cd;
	Bundle b;
	RadioButton term1, term2;
	Spinner standard_spinner;
	ArrayAdapter<String> adapter;
	ArrayList<String> standard = new ArrayList<String>();
	public static String ip="";
	String imei_no = "";
	String contact;
	/**
	 * Current calendar year as a string, sent as syear.
	 */
	String year = "";
	

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
	 container,@Nullable Bundle savedInstanceState) {
		View rootview = inflater.inflate(R.layout.admission_request, container,
				false);

		session = new SessionManager(getActivity());
		cd = new ConnectionDetector(getActivity());
		pd = new ProgressDialog(getActivity());

		ad_student_name = (EditText) rootview
				.findViewById(R.id.ad_student_name);
		ad_student_name.setPadding(10, 10, 10, 10);
		ad_sms_no = (EditText) rootview.findViewById(R.id.ad_sms_no);
		ad_sms_no.setPadding(10, 10, 10, 10);
		ad_email = (EditText) rootview.findViewById(R.id.ad_email);
		ad_email.setPadding(10, 10, 10, 10);
		ad_standard = (EditText) rootview.findViewById(R.id.ad_standard);
		ad_standard.setPadding(10, 10, 10, 10);
		ad_remarks = (EditText) rootview.findViewById(R.id.ad_remarks);
		ad_remarks.setPadding(10, 10, 10, 10);
		standard_spinner = (Spinner) rootview
				.findViewById(R.id.standard_spinner);
		term1 = (RadioButton) rootview.findViewById(R.id.term1);
		term2 = (RadioButton) rootview.findViewById(R.id.term2);
		ad_submit = (Button) rootview.findViewById(R.id.ad_submit);

		student_name_1 = (TextView) rootview.findViewById(R.id.student_name);
		student_name_1.setText("Admission Request");
		student_name_1.setTextColor(Color.parseColor("#ffffff"));

		header_layout1 = (LinearLayout) rootview
				.findViewById(R.id.header_layout);
		
		option_layout = (LinearLayout) rootview.findViewById(R.id.option_layout);
		// The option area from the shared header layout is hidden on this screen.
		option_layout.setVisibility(View.GONE);

		header_layout1.setBackgroundColor(getActivity().getResources()
				.getColor(R.color.text));

		// Seeds term from whichever radio is checked at inflation, so it has a value even if the
		// user never taps one.
		if (term1.isChecked()) {
			term = term1.getText().toString();
		} else {
			term = term2.getText().toString();
		}

		// Each listener unchecks the other button and copies its own label into term; uncheck
		// events are ignored, so term keeps the last chosen label.
		term1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					term2.setChecked(false);
					term = term1.getText().toString();
				}
			}
		});

		term2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					term1.setChecked(false);
					term = term2.getText().toString();
				}
			}
		});
		
		// The list field outlives the view, and onCreateView runs again whenever the view is
		// rebuilt; clearing first keeps the entries from doubling.
		standard.clear();
		// Index 0 is a placeholder that submit rejects.
		standard.add("-Select-");
		standard.add("Nursery");
		standard.add("Junior KG");
		standard.add("Senior KG");
		standard.add("Standard 1");
		standard.add("Standard 2");
		standard.add("Standard 3");
		standard.add("Standard 4");
		standard.add("Standard 5");
		standard.add("Standard 6");
		standard.add("Standard 7");
		standard.add("Standard 8");
		standard.add("Standard 9");
		standard.add("Standard 10");
		standard.add("Standard 11");
		standard.add("Standard 12");
		adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.standard_spinner, standard);
		standard_spinner.setAdapter(adapter);
		standard_spinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						std = (String) standard_spinner.getSelectedItem();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		
		Calendar c = Calendar.getInstance(); 
		year = String.valueOf(c.get(Calendar.YEAR));
		
		TelephonyManager telephonyManager = ((TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE));
		// Device ID from TelephonyManager, sent with the request as imei_no; reading it requires
		// the phone-state permission.
		imei_no = telephonyManager.getDeviceId();
		
		ad_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks stop at the first failure, in this order: empty name, empty mobile, empty
				// email, placeholder standard, email format, then connectivity.
				if(ad_student_name.getText().toString().equals(""))
	            {
	                Toast.makeText(getActivity(),"Enter Student Name", Toast.LENGTH_SHORT).show();
	            }
				else if(ad_sms_no.getText().toString().equals(""))
	            {
	                Toast.makeText(getActivity(),"Enter Your Mobile Number", Toast.LENGTH_SHORT).show();
	            }
				else if(ad_email.getText().toString().equals(""))
	            {
	                Toast.makeText(getActivity(),"Enter Your Email", Toast.LENGTH_SHORT).show();
	            }
				else if(std.equals("-Select-"))
	            {
	                Toast.makeText(getActivity(),"Select Standard", Toast.LENGTH_SHORT).show();
	            }
				else if(!isValidEmail(ad_email.getText().toString()))
	            {
	            	// A format error is shown on the field itself rather than as a toast.
	            	ad_email.setError("Invalid Email");
	            }
				else if(!cd.isConnectingToInternet())
	            {
	                  Toast.makeText(getActivity(), "Internet Connection Error",Toast.LENGTH_LONG).show();
	            }
				else			
				{
					InputMethodManager inputManager = (InputMethodManager) getActivity()
					        .getSystemService(Context.INPUT_METHOD_SERVICE);
	
					// The keyboard is hidden only when a view has focus, since the window token
					// comes from that view.
					View vi = getActivity().getCurrentFocus();
	
					if (vi != null) {
					    inputManager.hideSoftInputFromWindow(vi.getWindowToken(), 0);
					}
					
					pd.setMessage("Loading...");
					// Non-cancellable, so the dialog stays up until onPostExecute dismisses it and
					// blocks a second submit meanwhile.
					pd.setCancelable(false);
					pd.show();
		
					new admission_info().execute();
				}
			}
		});

		return rootview;
	}
	
	private boolean isValidEmail(String email) 
	{
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
	}
	
	
	public class admission_info extends AsyncTask<Void, Object, Void> {
		
		/**
		 * Stays empty unless a reply parses, so any network or JSON failure leads to the error
		 * toast.
		 */
		String message = "";
		
		@Override
		protected Void doInBackground(Void... params) {
			try {
				ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
				// school_id is fixed at 1; the text fields are read here on the background thread,
				// at send time.
				keyValuePairs.add(new KeyValuePair("syear", year));
				keyValuePairs.add(new KeyValuePair("school_id", "1"));
				keyValuePairs.add(new KeyValuePair("student_name", ad_student_name.getText().toString()));
				keyValuePairs.add(new KeyValuePair("sms_no", ad_sms_no.getText().toString()));
				keyValuePairs.add(new KeyValuePair("email", ad_email.getText().toString()));
				keyValuePairs.add(new KeyValuePair("admission_standard", std));
				keyValuePairs.add(new KeyValuePair("remarks", ad_remarks.getText().toString()));
				keyValuePairs.add(new KeyValuePair("imei_no", imei_no));

				HttpRequest request = new HttpRequest();

				try {
					String response = request
							.postData(URL.college_Ad_request,keyValuePairs);
					
					Log.d("message", "msg" + response );
					// The reply must be a JSON object with a message entry; getString throws when
					// it is missing, leaving message empty.
					JSONObject object = new JSONObject(response);
					message = object.getString("message");
					Log.d("message", "msg" + message + " " + response);

				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				pd.dismiss();		
				// Only the exact text 'success' counts as sent; any other reply shows the failure
				// toast.
				if (message.equals("success")) {
					
					Toast.makeText(getActivity(),"Your Admission Request Sent Successfully.", Toast.LENGTH_SHORT).show();

					// Only the text fields are cleared; the spinner selection and the chosen term
					// stay as they were.
					ad_student_name.setText("");
					ad_sms_no.setText("");
					ad_email.setText("");
					ad_standard.setText("");
					ad_remarks.setText("");

				} else {
					Toast.makeText(getActivity(),"Due to some techincal problem data could not be send.",Toast.LENGTH_SHORT).show();
					
				}
			}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}
