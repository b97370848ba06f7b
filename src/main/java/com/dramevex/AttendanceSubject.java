/*
 * Holds a date, title and subject as three package-visible strings, set once.
 */
package com.dramevex;

public class AttendanceSubject {

	String date;
	String title;
	String subject;

	AttendanceSubject(String _date, String _title, String _subject) {

		date = _date;
		title = _title;
		subject = _subject;

	}
}
