// Stand-in for the MFCalendarView widget's listener, written for this project from its callers.
package com.calendar;

/** Told when the user picks a day or moves the calendar to another month. */
public interface onMFCalendarViewListener {

    /** month is 1..12; monthStr is the month's name. */
    void onDisplayedMonthChanged(int month, int year, String monthStr);

    /** date is the picked day as "yyyy-MM-dd". */
    void onDateChanged(String date);
}
