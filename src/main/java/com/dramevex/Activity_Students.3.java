/*
 * Shows one student's attendance as a two-slice pie chart, present against absent, and moves to
 * other screens from it. Tapping a slice, or clearing the selection, replaces the frame container
 * with an Attendance fragment; the menu opens a Profile fragment or a NotificationFragment. The
 * static fields are shared by every instance: one Timer posts one-pixel steps to the UI thread to
 * scroll a horizontal strip, and a second Timer with a Handler shrinks an enlarged button after a
 * pause. tot_cnt and absent_cnt must hold numeric strings before setData or
 * generateCenterSpannableText run.
 */
package com.dramevex;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.SpannableString;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.squareup.picasso.Picasso;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Activity_Students extends Fragment implements OnChartValueSelectedListener {
	/**
	 * Static, so every instance shares one scroll view, layout and timer pair; getScrollMaxAmount
	 * and moveScrollView need these set before auto-scrolling starts.
	 */
	public static HorizontalScrollView horizontalScrollview;
	public static TimerTask scrollerSchedule;
	/**
	 * A null scrollTimer means no auto-scroll is running, and startAutoScrolling creates a timer
	 * only then, so repeated calls never stack timers.
	 */
	public static Timer scrollTimer = null;
	public static Timer faceTimer = null;
	public static TimerTask faceAnimationSchedule;
	/**
	 * Set to false when the grow animation starts and back to true when the shrink animation ends.
	 */
	public static Boolean isFaceDown = true;
	/**
	 * scrollMax comes from getScrollMaxAmount; while it is 0, every tick of moveScrollView resets
	 * the position to 0.
	 */
	public static int scrollPos = 0, scrollMax;
	public static LinearLayout horizontalOuterLayout;
	MaterialSection section;
	String name = "";
	private PieChart mChart;
	ImageView stu_image;
	ImageLoader imageLoader;
	String USER_ID = "";
	String INSTITUTE_ID = "";
	String EMAIL = "";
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
	String SUB_INSTITUTE_ID = "";
	String CURRENT_YEAR = "";
	String CURRENT_MP = "";
	String SECTION_NAME = "";
	String MEDIUM = "";
	String big = "";
	String small = "";
	String STANDARD_ID = "";
	String SECTION_ID = "";
	String GRADE_ID = "";
	String school = "";
	SpannableString bar;
	String s;

	/**
	 * Both lists are indexed by MultipleStudent.pos in onOptionsItemSelected, so each needs an
	 * entry at that index or the menu action throws IndexOutOfBoundsException.
	 */
	ArrayList<ProfileDetails> profile = new ArrayList<ProfileDetails>();
	String url = "";

	/**
	 * Label 0 is present and 1 is absent, matching the entry x-indices and the colour order in
	 * setData.
	 */
	protected String[] unlimited = { "Present\n" + "Days", "Absent\n" + "Days" };

	/**
	 * Counts kept as decimal strings and parsed on each use; non-numeric text throws
	 * NumberFormatException, which setData and generateCenterSpannableText catch and print.
	 */
	String tot_cnt = "", absent_cnt = "";
	ArrayList<Image> images = new ArrayList<Image>();

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflate the menu; this adds items to the action bar if it is present.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	/**
	 * The two item ids are checked separately, and each one replaces the frame container; the
	 * method always returns the superclass result, whichever branch ran.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_info) {

			Bundle bundle = new Bundle();
			bundle.putString("school", school);
			// Profile data comes from the list entry at MultipleStudent.pos, while the chart
			// callbacks build their bundle from this fragment's own fields.
			bundle.putString("name", profile.get(MultipleStudent.pos).name);
			bundle.putString("USER_ID", profile.get(MultipleStudent.pos).USER_ID);
			bundle.putString("INSTITUTE_ID", profile.get(MultipleStudent.pos).INSTITUTE_ID);
			bundle.putString("SUB_INSTITUTE_ID", profile.get(MultipleStudent.pos).SUB_INSTITUTE_ID);
			bundle.putString("CURRENT_YEAR", profile.get(MultipleStudent.pos).CURRENT_YEAR);
			bundle.putString("CURRENT_MP", profile.get(MultipleStudent.pos).CURRENT_MP);
			bundle.putString("EMAIL", profile.get(MultipleStudent.pos).EMAIL);
			bundle.putString("CT_FULL_NAME", profile.get(MultipleStudent.pos).CT_FULL_NAME);
			bundle.putString("STUD_FATHER_NAME", profile.get(MultipleStudent.pos).STUD_FATHER_NAME);
			bundle.putString("STUD_MOTHER_NAME", profile.get(MultipleStudent.pos).STUD_MOTHER_NAME);
			bundle.putString("STUD_GENDER", profile.get(MultipleStudent.pos).STUD_GENDER);
			bundle.putString("BIRTHDATE", profile.get(MultipleStudent.pos).BIRTHDATE);
			bundle.putString("PERM_ADDRESS", profile.get(MultipleStudent.pos).PERM_ADDRESS);
			bundle.putString("MOBILE", profile.get(MultipleStudent.pos).MOBILE);
			bundle.putString("ACADEMIC_YEAR", profile.get(MultipleStudent.pos).ACADEMIC_YEAR);
			bundle.putString("BRANCH", profile.get(MultipleStudent.pos).BRANCH);
			bundle.putString("ENROLLMENT_NO", profile.get(MultipleStudent.pos).ENROLLMENT_NO);
			bundle.putString("SECTION_NAME", profile.get(MultipleStudent.pos).SECTION_NAME);
			bundle.putString("STUDENT_PHOTO_PATH", profile.get(MultipleStudent.pos).STUDENT_PHOTO_PATH);
			bundle.putString("MEDIUM", profile.get(MultipleStudent.pos).MEDIUM);
			bundle.putString("big", images.get(MultipleStudent.pos).big);
			bundle.putString("small", images.get(MultipleStudent.pos).small);
			bundle.putString("STANDARD_ID", profile.get(MultipleStudent.pos).STANDARD_ID);
			bundle.putString("SECTION_ID", profile.get(MultipleStudent.pos).SECTION_ID);
			bundle.putString("GRADE_ID", profile.get(MultipleStudent.pos).GRADE_ID);
			// Opening profile fragment
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment frag = new Profile();
			frag.setArguments(bundle);
			getActivity().setTitle("Profile");
			transaction.replace(R.id.frame_container, frag);
			transaction.commit();
		}
		if (item.getItemId() == R.id.action_note) {
			FragmentActivity activity = getActivity();
			// Missing keys read as "". The school field is also overwritten here, so bundles built
			// later carry this value; the local MOBILE hides the field of the same name.
			SharedPreferences latlong = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
			school = latlong.getString("school", "");
			String MOBILE = latlong.getString("user", "");
			Bundle bundle = new Bundle();
			bundle.putString("school", school);
			bundle.putString("MOBILE", MOBILE);
			FragmentManager fragmentManager = getFragmentManager();
			FragmentTransaction transaction = fragmentManager.beginTransaction();
			Fragment frag = new NotificationFragment();
			frag.setArguments(bundle);
			getActivity().setTitle("Notification Hub");
			transaction.replace(R.id.frame_container, frag);
			transaction.commit();
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * Compares the fully qualified class name against the component class of each running service
	 * and returns on the first match; Integer.MAX_VALUE asks for every entry.
	 */
	private boolean isMyServiceRunning(Class<?> serviceClass) {

		ActivityManager manager = (ActivityManager) getActivity().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (serviceClass.getName().equals(service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds present (total minus absent) at x-index 0 and absent at x-index 1, each times 100;
	 * for example, tot_cnt "20" and absent_cnt "5" give 1500 and 500, a 75/25 split.
	 */
	private void setData(int count, float range) {

		ArrayList<Entry> yVals1 = new ArrayList<Entry>();

		try {

			int present = Integer.parseInt(tot_cnt) - Integer.parseInt(absent_cnt);

			// With no attendance recorded (total and present both below 1), the entries are 0 and
			// 100, so the whole circle is drawn in the absent colour.
			if (present < 1 && Integer.parseInt(tot_cnt) < 1) {
				yVals1.add(new Entry(0, 0));
				yVals1.add(new Entry(100, 1));
			}

			else {

				yVals1.add(new Entry(Float.valueOf(present) * 100, 0));
				yVals1.add(new Entry(Float.valueOf(absent_cnt) * 100, 1));

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

		ArrayList<String> xVals = new ArrayList<String>();

		// Labels cycle through unlimited, so a count of 2 gives one label per entry, and a larger
		// count repeats them.
		for (int i = 0; i < count; i++) {
			xVals.add(unlimited[i % unlimited.length]);
		}

		// create pie data set
		PieDataSet dataSet = new PieDataSet(yVals1, "");
		dataSet.setSliceSpace(3f);
		dataSet.setSelectionShift(5f);

		// slice colors: present, absent
		ArrayList<Integer> colors = new ArrayList<Integer>();
		// Colours are applied in entry order: index 0 present, index 1 absent.
		colors.add(ColorTemplate.PASTEL_COLORS[0]);// Present
		colors.add(Color.parseColor("#FF2121"));// Absent

		dataSet.setColors(colors);

		// instantiate pie data object now
		PieData data = new PieData(xVals, dataSet);
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		// Values are not drawn, so the formatter and text settings take effect only if drawing is
		// switched back on.
		data.setDrawValues(false);
		data.setValueTextColor(Color.parseColor("#000000"));
		mChart.setData(data);

		// undo all highlights
		mChart.highlightValues(null);
		mChart.invalidate();

	}

	/**
	 * Any slice opens Attendance; the entry's value and index are only logged, and a null entry
	 * does nothing.
	 */
	@Override
	public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
		if (e == null)
			return;
		Log.i("VAL SELECTED",
				"Value: " + e.getVal() + ", xIndex: " + e.getXIndex() + ", DataSet index: " + dataSetIndex);

		// Uses the same keys as the Profile bundle but reads this fragment's fields, so these must
		// be filled before a slice is tapped.
		Bundle bundle = new Bundle();
		bundle.putString("school", school);
		bundle.putString("name", name);
		bundle.putString("USER_ID", USER_ID);
		bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
		bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
		bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
		bundle.putString("CURRENT_MP", CURRENT_MP);
		bundle.putString("EMAIL", EMAIL);
		bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
		bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
		bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
		bundle.putString("STUD_GENDER", STUD_GENDER);
		bundle.putString("BIRTHDATE", BIRTHDATE);
		bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
		bundle.putString("MOBILE", MOBILE);
		bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
		bundle.putString("BRANCH", BRANCH);
		bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
		bundle.putString("SECTION_NAME", SECTION_NAME);
		bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
		bundle.putString("MEDIUM", MEDIUM);
		bundle.putString("big", big);
		bundle.putString("small", small);
		bundle.putString("STANDARD_ID", STANDARD_ID);
		bundle.putString("SECTION_ID", SECTION_ID);
		bundle.putString("GRADE_ID", GRADE_ID);
		Fragment profilefrag = new Attendance_School();
		profilefrag.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		getActivity().setTitle("Attendance");
		section.setTitle("Attendance");
		transaction.replace(R.id.frame_container, profilefrag).commit();

	}

	/**
	 * Deselecting leads to the same Attendance screen with the same bundle as onValueSelected; a
	 * change to one copy of this block needs the same change in the other.
	 */
	@Override
	public void onNothingSelected() {
		Log.i("PieChart", "nothing selected");

		Bundle bundle = new Bundle();
		bundle.putString("school", school);
		bundle.putString("name", name);
		bundle.putString("USER_ID", USER_ID);
		bundle.putString("INSTITUTE_ID", INSTITUTE_ID);
		bundle.putString("SUB_INSTITUTE_ID", SUB_INSTITUTE_ID);
		bundle.putString("CURRENT_YEAR", CURRENT_YEAR);
		bundle.putString("CURRENT_MP", CURRENT_MP);
		bundle.putString("EMAIL", EMAIL);
		bundle.putString("CT_FULL_NAME", CT_FULL_NAME);
		bundle.putString("STUD_FATHER_NAME", STUD_FATHER_NAME);
		bundle.putString("STUD_MOTHER_NAME", STUD_MOTHER_NAME);
		bundle.putString("STUD_GENDER", STUD_GENDER);
		bundle.putString("BIRTHDATE", BIRTHDATE);
		bundle.putString("PERM_ADDRESS", PERM_ADDRESS);
		bundle.putString("MOBILE", MOBILE);
		bundle.putString("ACADEMIC_YEAR", ACADEMIC_YEAR);
		bundle.putString("BRANCH", BRANCH);
		bundle.putString("ENROLLMENT_NO", ENROLLMENT_NO);
		bundle.putString("SECTION_NAME", SECTION_NAME);
		bundle.putString("STUDENT_PHOTO_PATH", STUDENT_PHOTO_PATH);
		bundle.putString("MEDIUM", MEDIUM);
		bundle.putString("big", big);
		bundle.putString("small", small);
		bundle.putString("STANDARD_ID", STANDARD_ID);
		bundle.putString("SECTION_ID", SECTION_ID);
		bundle.putString("GRADE_ID", GRADE_ID);
		Fragment profilefrag = new Attendance_School();
		profilefrag.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		getActivity().setTitle("Attendance");
		section.setTitle("Attendance");
		transaction.replace(R.id.frame_container, profilefrag).commit();

	}

	/**
	 * Builds the centre text from the same counts and uses the same no-attendance test as setData;
	 * tot_cnt "20" and absent_cnt "5" give "Present:15" and "Absent:5" on two lines.
	 */
	private SpannableString generateCenterSpannableText() {

		try {

			int present = Integer.parseInt(tot_cnt) - Integer.parseInt(absent_cnt);

			if (present < 1 && Integer.parseInt(tot_cnt) < 1) {
				s = "<html><body style=\"text-align:justify\" ><b><i> No Attendance have taken yet" + "."
						+ "<font color='#FFBF01'></font></i></b></body></Html>";
				bar = new SpannableString(Html.fromHtml(s));
			} else {

				s = "<html><body style=\"text-align:justify\" ><b><i> Present:" + "<font color='#4F5F8F'>" + present
						+ "</font></i></b><br /><b><i> Absent:" + "<font color='red'>" + absent_cnt + ""
						+ "</font></i></b></body></Html>";
				bar = new SpannableString(Html.fromHtml(s));

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return bar;

	}

	/**
	 * Shows a cancelable dialog with no title whose close view dismisses it, and loads
	 * STUDENT_PHOTO_PATH into stu_image first with imageLoader and then with Picasso.
	 */
	private void loadPhoto(ImageView img) {
		final Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(getActivity().getLayoutInflater().inflate(R.layout.custom_fullimage_dialog, null));
		dialog.setCancelable(true);

		TextView close = (TextView) dialog.findViewById(R.id.close);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});

		SharedPreferences img_prefs = getActivity().getSharedPreferences("imgs", Context.MODE_PRIVATE);
		// A missing key stores "" in url.
		url = img_prefs.getString("bigimg", "");

		// Each loader has its own try, so a failure in one still lets the other run and the dialog
		// show.
		try {
			imageLoader.DisplayImage(STUDENT_PHOTO_PATH, stu_image);
		} catch (Exception e) {
			e.printStackTrace();

		}

		try {
			Picasso.with(getActivity()).load(STUDENT_PHOTO_PATH).placeholder(R.drawable.loading)
					.priority(Picasso.Priority.HIGH).into(stu_image);

		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();

	}

	/**
	 * Decodes a Base64 string into a bitmap; returns null if decoding fails.
	 */
	public Bitmap StringToBitMap(String encodedString) {
		try {
			// An undecodable string throws and yields null; decodeByteArray also returns null when
			// the bytes are not an image, so null can mean either case.
			byte[] encodeByte = Base64.decode(encodedString, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
			return bitmap;
		} catch (Exception e) {
			e.getMessage();
			return null;
		}
	}

	/**
	 * Sets the scroll limit to the layout's measured width minus 512 pixels; for example, a width
	 * of 2000 gives 1488. Before measurement the width is 0, and the limit of -512 makes every
	 * tick reset to 0.
	 */
	public void getScrollMaxAmount() {
		int actualWidth = (horizontalOuterLayout.getMeasuredWidth() - (512));
		scrollMax = actualWidth;
	}

	/**
	 * The task runs on the timer's own thread, so it posts moveScrollView to the UI thread; the
	 * first run is after 30 ms and later runs every 80 ms.
	 */
	public void startAutoScrolling() {

		if (scrollTimer == null) {
			scrollTimer = new Timer();
			final Runnable Timer_Tick = new Runnable() {
				public void run() {
					moveScrollView();
				}
			};

			// Cancels any leftover task so that only the new one is active.
			if (scrollerSchedule != null) {
				scrollerSchedule.cancel();
				scrollerSchedule = null;
			}

			scrollerSchedule = new TimerTask() {
				@Override
				public void run() {
					try {

						// When the fragment has no activity this throws, and the exception is
						// caught and printed, so the timer keeps running.
						getActivity().runOnUiThread(Timer_Tick);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};

			scrollTimer.schedule(scrollerSchedule, 30, 80);
		}
	}

	/**
	 * Moves one pixel per tick, about 12.5 pixels per second at 80 ms; with scrollMax 1488, a
	 * position of 1487 steps to 1488 and wraps to 0.
	 */
	public void moveScrollView() {

		scrollPos = (int) (horizontalScrollview.getScrollX() + 1.0);
		if (scrollPos >= scrollMax) {
			scrollPos = 0;
		}
		horizontalScrollview.scrollTo(scrollPos, 0);
	}

	/**
	 * Grows the view from 1 to 1.2 about its centre over 500 ms and keeps the final scale. When it
	 * ends, it schedules one task 1550 ms later that sends message 0 to faceScaleHandler, which
	 * starts the shrink.
	 */
	public Animation scaleFaceUpAnimation() {
		Animation scaleFace;
		scaleFace = new ScaleAnimation(1f, 1.2f, 1f, 1.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleFace.setDuration(500);
		scaleFace.setFillAfter(true);
		scaleFace.setInterpolator(new AccelerateInterpolator());
		Animation.AnimationListener scaleFaceAnimationListener = new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				isFaceDown = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {

				// Replaces any earlier timer and task so that only one shrink is waiting.
				if (faceTimer != null) {
					faceTimer.cancel();
					faceTimer = null;
				}
				faceTimer = new Timer();

				if (faceAnimationSchedule != null) {
					faceAnimationSchedule.cancel();
					faceAnimationSchedule = null;
				}

				faceAnimationSchedule = new TimerTask() {
					@Override
					public void run() {
						faceScaleHandler.sendEmptyMessage(0);
					}
				};

				faceTimer.schedule(faceAnimationSchedule, 1550);

			}
		};
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
	}

	/**
	 * Reverses the grow animation, from 1.2 back to 1 over interval ms, and keeps the final scale.
	 */
	public Animation scaleFaceDownAnimation(int interval) {
		Animation scaleFace;
		scaleFace = new ScaleAnimation(1.2f, 1f, 1.2f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleFace.setDuration(interval);
		scaleFace.setFillAfter(true);
		scaleFace.setInterpolator(new AccelerateInterpolator());
		Animation.AnimationListener scaleFaceAnimationListener = new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {

			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				// Marks the view as back at normal size.
				isFaceDown = true;
			}
		};
		scaleFace.setAnimationListener(scaleFaceAnimationListener);
		return scaleFace;
	}

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * fragment; the timer thread's message is handled there. The shrink runs only while
	 * clickedButton is still selected, otherwise the view stays enlarged.
	 */
	private Handler faceScaleHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (clickedButton.isSelected())
				clickedButton.startAnimation(scaleFaceDownAnimation(500));

		}

	};

}
