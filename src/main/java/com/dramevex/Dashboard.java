package com.dramevex;

/**
 * One cached entry of the student dashboard (app_student_dashboard.php): absent and total
 * attendance counts, a circular date and a holiday title.
 */
public class Dashboard {

	public String Absent_Cnt;
	public String Total_Cnt;
	public String CIRCULAR_DATE;
	public String holiday_title;

	public Dashboard(String Absent_Cnt, String Total_Cnt, String CIRCULAR_DATE,
			String holiday_title) {
		this.Absent_Cnt = Absent_Cnt;
		this.Total_Cnt = Total_Cnt;
		this.CIRCULAR_DATE = CIRCULAR_DATE;
		this.holiday_title = holiday_title;
	}
}
