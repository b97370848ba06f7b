/*
 * Holds the server endpoints the app calls. Each one is built once, at class load, by joining the
 * base address ip with a school path and a script name. ip comes from the portal.url system
 * property when it is set, otherwise from a built-in default, so the property must be in place
 * before the class is first touched; later changes are not seen. Two path prefixes are used:
 * middle for the Mobile_Apps module scripts, and middle1 for scripts directly under the cms
 * folder.
 */
package com.dramevex;

public class URL {
	/**
	 * The default ends in a slash and root_name has none at its start, so the two join cleanly. A
	 * property value without a trailing slash would run the host and root_name together.
	 */
	public static final String ip = System.getProperty("portal.url", "https://apps.school-portal.example/");
	public static final String root_name = "demoschool/";
	/**
	 * middle and middle1 already include root_name, so endpoints built from them add only ip in
	 * front.
	 */
	public static final String middle = root_name + "Products/cms/modules/Mobile_Apps/";
	public static final String middle1 = root_name + "Products/cms/";

	public static final String trust = "DEMOSCHOOL";

	// Individual details

	public static final String college_name = trust;
	public static final String college_id = "1";

	/**
	 * The college_* pages spell out the Mobile_Apps path inline, giving the same string as ip +
	 * middle plus the script name.
	 */
	public static final String college_about = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/apps_school_aboutus.php";
	public static final String college_facility = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/app_school_facilities.php";
	public static final String college_rules = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/apps_rulesregulation.php";
	public static final String college_time = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/app_school_timing.php";
	public static final String college_activity = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/apps_acedemic_activities.php";
	public static final String college_achieve = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/apps_achivements.php";
	public static final String college_ad_info = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/apps_admission_information.php";
	/**
	 * Unlike the pages around it, the admission request script sits under middle1, not the
	 * Mobile_Apps module.
	 */
	public static final String college_Ad_request = ip + middle1
			+ "app_admission_request.php";
	public static final String college_contact = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/apps_contactus.php";

	public static final String college_photo = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/apps_photogallery.php";
	public static final String college_video = ip
			+ root_name
			+ "Products/cms/modules/Mobile_Apps/app_video_gallery.php";
	public static final String college_website = "";
	public static final String college_email = "";
	public static final String college_lat = "10.000000";
	public static final String college_lon = "20.000000";
	/**
	 * The login, registration, demo-user and per-student endpoints below all sit under middle1,
	 * except app_result and app_circular_events, which use middle.
	 */
	public static final String app_login = ip + middle1
			+ "app_login_student_profile_service.php";

	public static final String app_otp_login = ip + middle1
			+ "app_login_student_profile.php";
	public static final String app_check_otp = ip + middle1
			+ "app_check_otp.php";
	public static final String app_check_demo_user = ip + middle1
			+ "app_demo_check_status.php";
	public static final String app_add_demo_user = ip + middle1
			+ "app_demo_user.php";

	public static final String app_register = ip + middle1
			+ "app_register.php";
	public static final String app_register_guest = ip + middle1
			+ "app_register_guest.php";

	public static final String app_student_dashboard = ip + middle1
			+ "app_student_dashboard.php";
	public static final String app_parent_communication = ip + middle1
			+ "app_parent_communication.php";

	public static final String app_child_remarks = ip + middle1
			+ "app_child_remarks.php";

	public static final String app_fees = ip + middle1
			+ "app_student_fees.php";
	public static final String app_chk_mobile = ip + middle1
			+ "app_chk_mobile.php";
	public static final String app_attendance = ip + middle1
			+ "app_student_attendance.php";

	public static final String app_homework = ip + middle1
			+ "app_homework.php";
	/**
	 * For example, with the default base, app_timetable ends in
	 * demoschool/Products/cms/app_timetable.php.
	 */
	public static final String app_timetable = ip + middle1
			+ "app_timetable.php";
	public static final String app_exam = ip + middle1
			+ "app_examschedule.php";
	public static final String app_result = ip + middle
			+ "app_student_marks_report_gseb.php";
	public static final String app_leave_image = ip + middle1
			+ "app_leave_image.php";
	public static final String app_leave = ip + middle1
			+ "app_leave.php";
	public static final String app_calendar = ip + middle1
			+ "app_school_calender.php";

	public static final String app_holiday = ip + middle1
			+ "app_holiday_list.php";
	public static final String app_teacher = ip + middle1
			+ "app_subject_teacher.php";

	public static final String app_notification_hub = ip + middle1
			+ "app_notification_hub.php";
	public static final String app_notification_read = ip + middle1
			+ "app_notification_read.php";
	public static final String app_circular_events = ip + middle
			+ "apps_circular.php";

	public static final String app_syllabus = ip + middle1
			+ "app_monthly_plan.php";
	public static final String app_assignment = ip + middle1
			+ "app_assignment.php";

	public static final String facebook_page_url = "https://touch.facebook.com/schoolpage/?ref=br_rs";
	public static final String facebook_page_id = "";

	/**
	 * The principal's desk and every trust_* page use middle. vison_mission posts to trust_vison.
	 */
	public static final String app_principal = ip + middle
			+ "apps_principaldesk.php";

	public static final String trust_about = ip + middle
			+ "apps_trust_aboutus.php";
	public static final String trust_vison = ip + middle
			+ "apps_trust_vision.php";
	public static final String trust_alerts = ip + middle
			+ "apps_trust_alerts.php";

	public static final String trust_facility = ip + middle
			+ "apps_trust_facilites.php";
	public static final String trust_photo = ip + middle
			+ "apps_trust_photogallery.php";
	public static final String trust_social = ip + middle
			+ "apps_trust_socialresponsiblites.php";
	public static final String trust_contact = ip + middle
			+ "apps_trust_contactus.php";
}
