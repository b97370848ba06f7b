package com.dramevex;

import android.content.Context;
import android.util.AttributeSet;

import com.calendar.MFCalendarView;

/**
 * TrustCalendar's month calendar (R.id.mFCalendarView_calendar): marks the trust's events,
 * holidays and vacations with setEvents, setEvents1 and setEvents2.
 */
public class MFCalendarView1 extends MFCalendarView {

	public MFCalendarView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
