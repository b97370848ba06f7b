/*
 * Shows a student profile screen in a fragment and refreshes the stored login data in the
 * background. onCreateView fills the views from the fragment arguments and from the photo path
 * saved in the "profile" preferences, and starts the login task when a connection is available.
 * That task posts the saved credentials and parses each returned record into profile1. On success
 * it writes those records to the "profile" preferences and starts one back_img task per record.
 * Each back_img adds an Image to the shared images list, rewrites the whole list into the "imgs"
 * preferences and hides the progress indicator.
 */
package com.dramevex;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Most state lives in package-private fields declared below the methods; the inner AsyncTask
 * classes read and write those fields directly, some of them from the background thread.
 */
public class Profile  extends Fragment{

	TextView sname;
	String url="";
	String school="";
	TextView sstd;
	ImageView circleView1;
	TextView steacher;
	
	TextView smobile;
	TextView admission;
	TextView profileaddress1;
	TextView smed;
	TextView ssec;
	TextView sparents;

	
	
	
	ProgressDialog pd;
	ConnectionDetector cd;

	/**
	 * Holds the bitmap delivered by the most recent back_img task; onPostExecute encodes it into
	 * one of the two strings of the stored Image.
	 */
	Bitmap b;
	
	private DisplayImageOptions options;
	ImageLoader imageLoader;

	SessionManager session;

	LinearLayout header_layout;
	LinearLayout option_layout;

	TextView student_name;
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {

		View rootview=inflater.inflate(R.layout.profile, container,false);

		imageLoader = new ImageLoader(getActivity());
		pd = new ProgressDialog(getActivity());
		cd = new ConnectionDetector(getActivity());
		session = new SessionManager(getActivity());
		
		
		progress_img=(ProgressBar)rootview.findViewById(R.id.progress_img);
		// Hidden only in back_img.onPostExecute, so it stays shown when there is no connection or
		// the login reply is not "Y".
		progress_img.setVisibility(View.VISIBLE);
		

		// getArguments() may return null; then the first getString throws, the catch swallows it,
		// and every field keeps its empty-string default. A key missing from a non-null bundle
		// instead sets that field to null.
		bund=getArguments();
		
		try{
			school=bund.getString("school");
			name=bund.getString("name");
			USER_ID=bund.getString("USER_ID");
			
			// USER_ID1 keeps the argument value, while the login task may later overwrite USER_ID
			// with values from the server reply.
			USER_ID1=bund.getString("USER_ID");
			INSTITUTE_ID = bund.getString("INSTITUTE_ID");
			SUB_INSTITUTE_ID = bund.getString("SUB_INSTITUTE_ID");
			CURRENT_YEAR = bund.getString("CURRENT_YEAR");
			CURRENT_MP = bund.getString("CURRENT_MP");
			EMAIL = bund.getString("EMAIL");
			CT_FULL_NAME = bund.getString("CT_FULL_NAME");
			STUD_FATHER_NAME = bund.getString("STUD_FATHER_NAME");
			STUD_MOTHER_NAME = bund.getString("STUD_MOTHER_NAME");
			STUD_GENDER = bund.getString("STUD_GENDER");
			BIRTHDATE = bund.getString("BIRTHDATE");
			PERM_ADDRESS = bund.getString("PERM_ADDRESS");
			MOBILE = bund.getString("MOBILE");
			ACADEMIC_YEAR = bund.getString("ACADEMIC_YEAR");
			BRANCH = bund.getString("BRANCH");
			ENROLLMENT_NO = bund.getString("ENROLLMENT_NO");
			SECTION_NAME = bund.getString("SECTION_NAME");
			MEDIUM = bund.getString("MEDIUM");
			big = bund.getString("big");
			small = bund.getString("small");
			STANDARD_ID = bund.getString("STANDARD_ID");
			SECTION_ID = bund.getString("SECTION_ID");
			GRADE_ID = bund.getString("GRADE_ID");
		}catch(Exception e){
			e.printStackTrace();
		}
		SharedPreferences gcmdetails = getActivity().getSharedPreferences("gcmdetails", getActivity().MODE_PRIVATE);
		// An absent entry gives "", which the login task then sends as imei_no.
		imei=gcmdetails.getString("imei", "");


		SharedPreferences login = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);
		// The login task's onPostExecute writes these same keys after a "Y" reply, so they hold
		// the credentials of the last successful login.
		user = login.getString("user", "");
		password=login.getString("pass", "");
		school1=login.getString("school", "");


		pd.setMessage("Loading...");
		pd.setCancelable(false);
		// The task runs asynchronously; the rest of this method goes on with the argument values,
		// and the text views filled below are not refreshed from its results.
		if(cd.isConnectingToInternet()){
			new login().execute();
		}


		try{
			SharedPreferences profile = getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
			// Reads the records the login task saved, one key set per index i, such as
			// "USER_ID"+i. When several records match, the last match's photo path wins. A missing
			// "USER_ID"+i returns null, so equals throws and the catch ends the scan early.
			int size=profile.getInt("Statu_size", 0);
			Log.d("size1","msg"+size);
			profile1.clear();
			for(int i=0;i<size;i++){
				if(profile.getString("USER_ID"+i, null).equals(USER_ID)){

					STUDENT_PHOTO_PATH=profile.getString("STUDENT_PHOTO_PATH"+i,"");

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}

		
		ssec=(TextView)rootview.findViewById(R.id.ssec);
		smed=(TextView)rootview.findViewById(R.id.smed);
		
		
		option_layout=(LinearLayout)rootview.findViewById(R.id.option_layout);
		header_layout=(LinearLayout)rootview.findViewById(R.id.header_layout);
        header_layout.setBackgroundColor(getActivity().getResources().getColor(R.color.text));
        
        
        log_out = (ImageView) rootview.findViewById(R.id.log_out);

        stu_image = (ImageView) rootview.findViewById(R.id.stu_image);
        

		
		student_name=(TextView)rootview.findViewById(R.id.student_name);
		student_name.setTextColor(Color.parseColor("#ffffff"));

		try {

			// Any exception from building the Picasso request is caught, so the rest of the screen
			// still loads.
			Picasso.with(getActivity())
					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH)
					.into(stu_image);

		} catch (Exception e) {
			e.printStackTrace();

		}


		
		// option_layout is shown only when checkLogin() returns false; both branches set the same
		// title text.
		if(!session.checkLogin()){
			
			SharedPreferences profile = getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
			
			

			
			
			student_name.setText("Student Profile");
			SharedPreferences image_url = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
			url=image_url.getString("img", "");

			option_layout.setVisibility(View.VISIBLE);
		}
		else
		{
			student_name.setText("Student Profile");
			option_layout.setVisibility(View.GONE);
			
		}
		
		
		log_out.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clears the session first, then opens MainActivity.
				session.logoutUser();
				Toast.makeText(getActivity(), "Logout Successfully.", Toast.LENGTH_SHORT).show();
				startActivity(new Intent(getActivity(),MainActivity.class));
			}
		});

		//For download image

		BaseActivity.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
		// Options use stub and empty-URI drawables and cache both in memory and on disc.
		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default50)
				.showImageForEmptyUri(R.drawable.image_for_empty_url)
				.cacheInMemory()
				.cacheOnDisc()
				.build();


		




		circleView1 = (ImageView) rootview.findViewById(R.id.circleView_1);
		
		sname=(TextView)rootview.findViewById(R.id.sname);
		sstd=(TextView)rootview.findViewById(R.id.sstd);
		steacher=(TextView)rootview.findViewById(R.id.steacher);

		profileaddress1=(TextView)rootview.findViewById(R.id.profileaddress1);
		sparents=(TextView)rootview.findViewById(R.id.sparents);
		smobile=(TextView)rootview.findViewById(R.id.smobile);
		admission=(TextView)rootview.findViewById(R.id.admission);
	
		

		
		SharedPreferences profile = getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);

		
		// Splits on runs of whitespace; parts feeds the parents line below. name must be non-null
		// here, because this call is outside any try.
		String parts[] = name.split("\\s+");


		// The color is inserted as the decimal int returned by getColor.
		String greetingHtml = "Hi,I'm <font color="+getResources().getColor(R.color.text)+">"+name+"</font>";
		sname.setText(Html.fromHtml(greetingHtml));


		
		
		
		// BRANCH and SECTION_NAME are joined with a dash after dropping the "STANDARD-" prefix, so
		// "STANDARD-5" and "A" show as "5-A". BRANCH must be non-null, since this line is not
		// inside a try.
		String standardHtml = "I'm"+ " studying in: "+"<br>"+"<font color="+getResources().getColor(R.color.black)+"><b>"+BRANCH.replace("STANDARD-", "")+"-"+SECTION_NAME+"</b></font>";
		sstd.setText(Html.fromHtml(standardHtml));
		
		String divisionHtml = "<font color="+getResources().getColor(R.color.text)+"><b>Division:"+" "+SECTION_NAME+"</b></font>";
		ssec.setText(Html.fromHtml(divisionHtml));
		
		
		if(MEDIUM.equals("ENG") || MEDIUM.equals("CBSE") || MEDIUM.equals("DB") || MEDIUM.equals("GSEB"))
		{
			String englishMediumHtml = "<font color="+getResources().getColor(R.color.text)+"><b><i>"+"ENGLISH"+" "+"Medium</b></i></font>";
		}
		if(MEDIUM.equals("GUJ"))
		{
			String gujaratiMediumHtml = "<font color"+getResources().getColor(R.color.text)+"><b><i>"+"GUJARATI"+" "+"Medium</b></i></font>";
		}
		
		
		// smed shows the raw MEDIUM code followed by "Medium", for example "GUJ Medium". MEDIUM
		// must be non-null, because the equals calls above are outside any try.
		String mediumHtml = "<font color"+getResources().getColor(R.color.text)+"><b><i>"+MEDIUM+" "+"Medium"+" "+"</b></i></font>";
		smed.setText(Html.fromHtml(mediumHtml));

	
		
		String teacherHtml = "My class teacher is:"+"<br>"+"<font color"+getResources().getColor(R.color.text)+"><b>"+CT_FULL_NAME+"</b></font>";
		steacher.setText(Html.fromHtml(teacherHtml));

		
		// Concatenating with "" turns a null address into the text "null" instead of throwing.
		profileaddress1.setText(""+PERM_ADDRESS);
		
		try {

			// Uses the second and third words of name. For "X Y Z" this shows "Y Z" and then the
			// mother's name on the next line. A name with fewer than three words throws
			// ArrayIndexOutOfBoundsException, which is caught, and sparents keeps its layout text.
			sparents.setText((parts[1] + " " + parts[2]) + "\n" + STUD_MOTHER_NAME);
		}catch (Exception e){
			e.printStackTrace();
		}
		
		smobile.setText(""+MOBILE);
		
		admission.setText(""+ENROLLMENT_NO);


		Log.d("path","msg"+STUDENT_PHOTO_PATH);

		try {

			// The same photo path already loaded into stu_image is loaded into the circular view.
			Picasso.with(getActivity())
					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH)
					.into(circleView1);

		} catch (Exception e) {
			e.printStackTrace();

		}
		
		circleView1.setVisibility(View.VISIBLE);

		// Tapping the header photo opens the full-size dialog.
		stu_image.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				loadPhoto(stu_image);
				
			}
		});
		
		

		return rootview;

	}



	ImageView stu_image,log_out;

	/**
	 * Builds a cancelable, title-less dialog from custom_fullimage_dialog and wires its close text
	 * to dismiss it. It then loads STUDENT_PHOTO_PATH into the fullimage view and shows the
	 * dialog.
	 */
	private void loadPhoto(ImageView imageView) 
	{

		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View view = getActivity().getLayoutInflater().inflate(
				R.layout.custom_fullimage_dialog, null);
		dialog.setContentView(view);

		dialog.setCancelable(true);

		final TextView close = (TextView) dialog.findViewById(R.id.close);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				dialog.dismiss();

			}
		});
		
		SharedPreferences image_url1 = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
		url=image_url1.getString("bigimg", "");

		try {


			Picasso.with(getActivity())
					.load(STUDENT_PHOTO_PATH)
					.placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH)
					.into((ImageView) dialog.findViewById(R.id.fullimage));

		} catch (Exception e) {
			e.printStackTrace();

		}

		dialog.show();
	}

	

    /**
     * Reverses BitMapToString. It returns null when the text is not valid Base64, since the
     * exception is caught, and also when decodeByteArray cannot decode the bytes as an image.
     */
    public Bitmap StringToBitMap(String encodedString) {
        try {
            byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        } catch (Exception e) {
            e.getMessage();
            return null;
        }
    }

    /**
     * PNG is lossless, so the quality value of 100 does not change the output. Base64.DEFAULT
     * inserts line breaks into the text. The method returns "" when bitmap is null or compression
     * throws.
     */
    public String BitMapToString(Bitmap bitmap) {
        String temp = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] b = baos.toByteArray();
            temp = Base64.encodeToString(b, Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }
    /**
     * Produces a bitmap for one profile record and, once done, adds it to the shared images list
     * and persists that list.
     */
    public class back_img extends AsyncTask<Void, Object, Bitmap>
    {


        URL url;
        Bitmap myBitmap;
        Bitmap scaled,scaled1;
        String ur,USER_ID,schol;

        /**
         * Keeps the photo URL, user id and school of one profile record for use in both task
         * phases.
         */
        back_img(String _url, String user_id, String _school)
        {
            ur=_url;
            USER_ID=user_id;
            schol=_school;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {

            try {
                // A malformed URL string is only logged; the rest of the task does not depend on
                // url.
                url = new URL(ur);

            } catch (Exception e) {
                e.printStackTrace();
            }

            try {

                // Both stored images use the bundled default picture
                Bitmap icon = BitmapFactory.decodeResource(getResources(),R.drawable.default50);
                scaled = icon;
                scaled1 = icon;


            }catch (Exception e){
                e.printStackTrace();
            }

            // The returned bitmap is the same object held in scaled1, so onPostExecute encodes
            // identical strings for both images. If decoding threw, both are null and both strings
            // become "".
            return scaled;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            Log.d("result","msg"+result);
            b = result;


            // images is shared by every back_img task of one login run; login.doInBackground
            // clears it once the reply has arrived, and each task appends exactly one entry.
            images.add(new Image(BitMapToString(scaled1), BitMapToString(b), USER_ID, schol));

            try{

                SharedPreferences sp = getActivity().getSharedPreferences("imgs", getActivity().MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();

                // Every entry is rewritten, not just the new one, so after the last task finishes
                // the preferences hold all images. With three tasks, the Image_size values written
                // are 1, 2 and 3 in turn.
                int imgsize = images.size();


                editor.putInt("Image_size", imgsize);

                for (int i = 0; i < imgsize; i++) {

                    editor.remove("bigimg" + i);
                    editor.putString("bigimg" + i, images.get(i).big);

                    editor.remove("img" + i);
                    editor.putString("img" + i, images.get(i).small);

                    editor.remove("user" + i);
                    editor.putString("user" + i, images.get(i).USER_ID);

                    editor.remove("SCHOOL" + i);
                    editor.putString("SCHOOL" + i, images.get(i).school);

                }
                // commit writes synchronously on the UI thread, so later reads in this process see
                // the new values.
                editor.commit();
                for (int i = 0; i < images.size(); i++) {
                    if (USER_ID1.equals(images.get(i).USER_ID)) {

                    }
                }
                // Every finished task hides the progress views, so the first task to finish
                // already hides them.
                pd.dismiss();
                progress_img.setVisibility(View.GONE);
                circleView1.setVisibility(View.VISIBLE);




            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }


	/**
	 * Filled by login.doInBackground from the reply and read by its onPostExecute to persist
	 * records and start the image tasks.
	 */
	ArrayList<ProfileDetails> profile1 = new ArrayList<ProfileDetails>();
	ArrayList<Image> images = new ArrayList<Image>();

	ArrayList<Image> images1 = new ArrayList<Image>();
	ArrayList<Image> images2 = new ArrayList<Image>();
	ArrayList<Image> images3 = new ArrayList<Image>();
	ArrayList<Image> images4 = new ArrayList<Image>();

	
	String user="",password="";
	String school1="",imei="";
	/**
	 * message holds IS_SUCCESS of the last array element parsed. It starts as "", so when the
	 * request fails, neither the "Y" branch nor the "N" branch runs.
	 */
	String message="",CODE="";
	String USER_ID="",USER_ID1="";
	String SUB_INSTITUTE_ID="",CURRENT_YEAR="",CURRENT_MP="";
	
	String name="",INSTITUTE_ID="",EMAIL="";
	String big="",small="";

	String CT_FULL_NAME = "";
	String STUD_FATHER_NAME = "";
	String STUD_MOTHER_NAME = "";
	String STUD_GENDER = "";
	String BIRTHDATE = "";
	String PERM_ADDRESS = "";
	String MOBILE = "";
	String ACADEMIC_YEAR = "";
	String BRANCH = "";
	String ENROLLMENT_NO = "";
	String STUDENT_PHOTO_PATH = "";
	String SECTION_NAME = "";
	String MEDIUM = "";
	String STANDARD_ID="",SECTION_ID="",GRADE_ID="";

	String name1="",USER_ID2="",INSTITUTE_ID1="",EMAIL1="",CT_FULL_NAME1="";
	String STUD_FATHER_NAME1="",STUD_MOTHER_NAME1="",STUD_GENDER1="",BIRTHDATE1="",PERM_ADDRESS1="",MOBILE1="";
	String ACADEMIC_YEAR1="",BRANCH1="",ENROLLMENT_NO1="",STUDENT_PHOTO_PATH1="",SUB_INSTITUTE_ID1="";
	String CURRENT_YEAR1="",CURRENT_MP1="",SECTION_NAME1="",MEDIUM1="",big1="",small1="";
	String STANDARD_ID1="",SECTION_ID1="",GRADE_ID1="";
	Bundle bund;
	
	
	
	
	ProgressBar progress_img;
	
	
	/**
	 * Re-sends the stored credentials, parses every returned student record, and on success
	 * persists the records and starts one image task for each.
	 */
	public class login extends AsyncTask<Void, Object, Void>
	{
		String msg="";


		@Override
		protected Void doInBackground(Void... params) {

			try{

				ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
				// Form fields sent in the POST body; user, password and imei come from the
				// preferences read in onCreateView.
				nvp.add(new KeyValuePair("user_name",user));
				nvp.add(new KeyValuePair("password",password));
				nvp.add(new KeyValuePair("sellogin","3"));
				nvp.add(new KeyValuePair("imei_no",imei));


				HttpRequest htp = new HttpRequest();
				String msg1;

				try {

					// If postData throws, the catch skips everything below, so profile1 and images
					// keep their previous contents; they are cleared only after a reply arrives.
					msg1 = htp.postData(com.dramevex.URL.app_login, nvp);
					Log.d("response","msg"+msg1);

					profile1.clear();

					images.clear();

					JSONObject jobj = new JSONObject(msg1);
					// The reply must be a JSON object holding a "submenu" array, otherwise the
					// outer catch ends parsing.
					JSONArray jarr = jobj.getJSONArray("submenu");

					for(int i=0;i<jarr.length();i++)
					{
						// Overwritten for each element, so the last element's IS_SUCCESS decides
						// the outcome in onPostExecute.
						message=jarr.getJSONObject(i).getString("IS_SUCCESS");

						
						// If any key is missing, getString throws JSONException and this element
						// is left out of profile1. Fields assigned before the missing key keep
						// their new values.
						try{
							name=jarr.getJSONObject(i).getString("FULL_NAME");
							USER_ID=jarr.getJSONObject(i).getString("USER_ID");
							INSTITUTE_ID=jarr.getJSONObject(i).getString("INSTITUTE_ID");
							EMAIL=jarr.getJSONObject(i).getString("EMAIL");
							CT_FULL_NAME=jarr.getJSONObject(i).getString("CT_FULL_NAME");
							STUD_FATHER_NAME=jarr.getJSONObject(i).getString("STUD_FATHER_NAME");
							STUD_MOTHER_NAME=jarr.getJSONObject(i).getString("STUD_MOTHER_NAME");
							STUD_GENDER=jarr.getJSONObject(i).getString("STUD_GENDER");
							BIRTHDATE=jarr.getJSONObject(i).getString("BIRTHDATE");
							PERM_ADDRESS=jarr.getJSONObject(i).getString("PERM_ADDRESS");
							MOBILE=jarr.getJSONObject(i).getString("MOBILE");
							ACADEMIC_YEAR=jarr.getJSONObject(i).getString("ACADEMIC_YEAR");
							BRANCH=jarr.getJSONObject(i).getString("BRANCH");
							ENROLLMENT_NO=jarr.getJSONObject(i).getString("ENROLLMENT_NO");
							SUB_INSTITUTE_ID=jarr.getJSONObject(i).getString("SUB_INSTITUTE_ID");
							CURRENT_YEAR=jarr.getJSONObject(i).getString("CURRENT_YEAR");
							CURRENT_MP=jarr.getJSONObject(i).getString("CURRENT_MP");
							SECTION_NAME=jarr.getJSONObject(i).getString("SECTION_NAME");
							STUDENT_PHOTO_PATH=jarr.getJSONObject(i).getString("STUDENT_PHOTO_PATH");
							MEDIUM=jarr.getJSONObject(i).getString("MEDIUM");
							CODE=jarr.getJSONObject(i).getString("APP_VERIFICATION_CODE");
							STANDARD_ID=jarr.getJSONObject(i).getString("STANDARD_ID");
							SECTION_ID=jarr.getJSONObject(i).getString("SECTION_ID");
							GRADE_ID=jarr.getJSONObject(i).getString("GRADE_ID");
									
							// school is the value from the fragment arguments, not from the reply.
							profile1.add(new ProfileDetails(name,USER_ID,INSTITUTE_ID,SUB_INSTITUTE_ID,
									CURRENT_YEAR,CURRENT_MP,EMAIL,CT_FULL_NAME,
									STUD_FATHER_NAME,STUD_MOTHER_NAME,STUD_GENDER,
									BIRTHDATE,PERM_ADDRESS,MOBILE,ACADEMIC_YEAR,
									BRANCH,ENROLLMENT_NO,SECTION_NAME,STUDENT_PHOTO_PATH,
									MEDIUM,CODE,STANDARD_ID,SECTION_ID,GRADE_ID,school));
							
							
						}catch (Exception e) {
							e.printStackTrace();
						}

					}

				}
				catch (Exception e)
				{
					e.printStackTrace();
				}



			}catch (Exception e){
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try{


				// Persists data only for a "Y" reply; any other value leaves the stored login and
				// profile data unchanged.
				if(message.equals("Y"))
				{
					session.createLoginSession(user);

					SharedPreferences login = getActivity().getSharedPreferences("login", getActivity().MODE_PRIVATE);

					SharedPreferences.Editor log = login.edit();
					log.putString("user", user);
					log.putString("pass", password);
					// cid is stored as the same value as user.
					log.putString("cid", user);
					log.putString("school", school);
					log.commit();



					SharedPreferences profile = getActivity().getSharedPreferences("profile", getActivity().MODE_PRIVATE);
					SharedPreferences.Editor editor = profile.edit();


					int statu_size=profile1.size();

					// Keys from an earlier, larger save above the new Statu_size are not removed;
					// the reader in onCreateView stops at Statu_size, so it never sees them.
					editor.putInt("Statu_size", statu_size);

					for(int i=0;i<statu_size;i++)
					{
						editor.remove("name"+i);
						editor.putString("name"+i, profile1.get(i).name);
						
						editor.remove("USER_ID"+i);
						editor.putString("USER_ID"+i, profile1.get(i).USER_ID);
						
						editor.remove("INSTITUTE_ID"+i);
						editor.putString("INSTITUTE_ID"+i, profile1.get(i).INSTITUTE_ID);
						
						editor.remove("EMAIL"+i);
						editor.putString("EMAIL"+i, profile1.get(i).EMAIL);
						
						editor.remove("CT_FULL_NAME"+i);
						editor.putString("CT_FULL_NAME"+i, profile1.get(i).CT_FULL_NAME);


						editor.remove("STUD_FATHER_NAME"+i);
						editor.putString("STUD_FATHER_NAME"+i, profile1.get(i).STUD_FATHER_NAME);

						editor.remove("STUD_MOTHER_NAME"+i);
						editor.putString("STUD_MOTHER_NAME"+i, profile1.get(i).STUD_MOTHER_NAME);

						editor.remove("STUD_GENDER"+i);
						editor.putString("STUD_GENDER"+i, profile1.get(i).STUD_GENDER);

						editor.remove("BIRTHDATE"+i);
						editor.putString("BIRTHDATE"+i, profile1.get(i).BIRTHDATE);

						editor.remove("PERM_ADDRESS"+i);
						editor.putString("PERM_ADDRESS"+i, profile1.get(i).PERM_ADDRESS);

						editor.remove("MOBILE"+i);
						editor.putString("MOBILE"+i, profile1.get(i).MOBILE);

						editor.remove("ACADEMIC_YEAR"+i);
						editor.putString("ACADEMIC_YEAR"+i, profile1.get(i).ACADEMIC_YEAR);

						editor.remove("BRANCH"+i);
						editor.putString("BRANCH"+i, profile1.get(i).BRANCH);

						editor.remove("ENROLLMENT_NO"+i);
						editor.putString("ENROLLMENT_NO"+i, profile1.get(i).ENROLLMENT_NO);
						
						editor.remove("SUB_INSTITUTE_ID"+i);
						editor.putString("SUB_INSTITUTE_ID"+i, profile1.get(i).SUB_INSTITUTE_ID);
						
						editor.remove("CURRENT_YEAR"+i);
						editor.putString("CURRENT_YEAR"+i, profile1.get(i).CURRENT_YEAR);
						
						editor.remove("CURRENT_MP"+i);
						editor.putString("CURRENT_MP"+i, profile1.get(i).CURRENT_MP);
						
						editor.remove("SECTION_NAME"+i);
						editor.putString("SECTION_NAME"+i, profile1.get(i).SECTION_NAME);
						
						editor.remove("STUDENT_PHOTO_PATH"+i);
						editor.putString("STUDENT_PHOTO_PATH"+i, profile1.get(i).STUDENT_PHOTO_PATH);
				
						editor.remove("MEDIUM"+i);
						editor.putString("MEDIUM"+i, profile1.get(i).MEDIUM);
						
						editor.remove("STANDARD_ID"+i);
						editor.putString("STANDARD_ID"+i, profile1.get(i).STANDARD_ID);
						
						editor.remove("SECTION_ID"+i);
						editor.putString("SECTION_ID"+i, profile1.get(i).SECTION_ID);
						
						editor.remove("GRADE_ID"+i);
						editor.putString("GRADE_ID"+i, profile1.get(i).GRADE_ID);
						
						editor.remove("SCHOOL"+i);
						editor.putString("SCHOOL"+i, profile1.get(i).school);
						
						
					}
					
					
					editor.commit();



					try{
						for(int i=0;i<profile1.size();i++) {

							// Starts one task per parsed record; each task appends to images and
							// rewrites the "imgs" preferences when it finishes.
							new back_img(profile1.get(i).STUDENT_PHOTO_PATH, profile1.get(i).USER_ID, school).execute();

						}
					}catch (Exception e)
					{
						e.printStackTrace();
					}

		}
				else if(message.equals("N"))
				{
				}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
		
	}


}
