/*
 * A stand-in for the school's PHP portal, written for this project's tests: it answers the php
 * pages the app calls with data from seed.json and serves the files those answers point to.
 */
package schoolportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The portal on a free loopback port. Its php pages sit where URL.java puts them below the base
 * url(): the site folder "demoschool/Products/cms/" and its "modules/Mobile_Apps/" folder; files
 * are served from the site folder's "assets/". What the app sends is kept in the public lists.
 */
public class Portal {
	static final String SITE = "demoschool/Products/cms/";
	static final String APPS = SITE + "modules/Mobile_Apps/";

	/** Device registrations (app_register, app_register_guest, the latter with no mobile). */
	public final List<Map<String, String>> registrations = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Ids of the notifications the app marked read. */
	public final List<String> reads = Collections.synchronizedList(new ArrayList<String>());
	public final List<Map<String, String>> leaves = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> messages = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> admissionRequests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	public final List<Map<String, String>> demoUsers = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	private final HttpServer server;
	private final JSONObject seed;
	/** Every notification of every child, seeded and new: ID, Status, NOTIFICATION_TYPE, ... */
	private final List<JSONObject> notes = new ArrayList<JSONObject>();
	private final Map<String, String> otpCodes = new HashMap<String, String>();
	private final Random random = new Random();
	private boolean otpMode;
	private String version;
	private boolean broken;

	private Portal() throws IOException {
		try {
			seed = new JSONObject(new String(read("seed.json"), "UTF-8"));
			version = seed.getJSONObject("app").getString("version");
			JSONArray students = seed.getJSONArray("students");
			for (int i = 0; i < students.length(); i++) {
				JSONObject s = students.getJSONObject(i);
				JSONArray n = s.getJSONArray("notifications");
				for (int j = 0; j < n.length(); j++) {
					JSONObject o = n.getJSONObject(j);
					addNote(id(s), o.getString("type"), o.getString("date"), o.getString("description"), o.getString("status"));
				}
			}
		} catch (JSONException e) {
			throw new IOException("bad seed.json", e);
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				serve(exchange);
			}
		});
	}

	/** Starts a portal with the seed data on a free loopback port. */
	public static Portal start() throws IOException {
		Portal portal = new Portal();
		portal.server.start();
		return portal;
	}

	/** The base address, the value for the system property portal.url (ends with "/"). */
	public String url() {
		InetSocketAddress a = server.getAddress();
		return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** OTP mode on: app_check_otp answers "Y", the OTP login answer carries a code and the password login takes any password. */
	public synchronized void setOtpMode(boolean on) {
		otpMode = on;
	}

	/** The app version the login answers give as VER (the seed's is "1.0"). */
	public synchronized void setAppVersion(String ver) {
		version = ver;
	}

	/** Broken on: every php page answers a server error page (HTTP 500, not JSON), as a failing portal does. */
	public synchronized void setBroken(boolean on) {
		broken = on;
	}

	/** The last verification code given to this mobile in OTP mode, or null. */
	public synchronized String otpCode(String mobile) {
		return otpCodes.get(mobile);
	}

	private synchronized boolean isBroken() {
		return broken;
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath().substring(1);
			byte[] body;
			String type = "text/html; charset=UTF-8";
			if (path.startsWith(SITE + "assets/") && !path.contains("..")) {
				String file = path.substring((SITE + "assets/").length());
				body = read("files/" + file);
				type = file.endsWith(".png") ? "image/png" : file.endsWith(".pdf") ? "application/pdf" : type;
			} else {
				if (isBroken()) {
					send(ex, 500, type, "<html><body>Internal Server Error</body></html>".getBytes("UTF-8"));
					return;
				}
				Map<String, String> p = params(ex);
				String php = path.startsWith(APPS) ? path.substring(APPS.length())
						: path.startsWith(SITE) ? path.substring(SITE.length()) : "";
				JSONObject answer = php.endsWith(".php") && php.indexOf('/') < 0 ? answer(path.startsWith(APPS), php.substring(0, php.length() - 4), p) : null;
				body = answer == null ? null : answer.toString().getBytes("UTF-8");
			}
			if (body == null) {
				send(ex, 404, "text/plain", "Not found".getBytes("UTF-8"));
			} else {
				send(ex, 200, type, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
		}
	}

	/** The answer of one php page, or null for a page not in its folder. */
	private synchronized JSONObject answer(boolean mobileApps, String php, Map<String, String> p) throws JSONException {
		JSONObject school = seed.getJSONObject("school"), trust = seed.getJSONObject("trust");
		if (mobileApps) {
			if (php.equals("apps_circular")) {
				return circulars(p.get("STANDARD_ID"));
			} else if (php.equals("apps_photogallery")) {
				return gallery(school, "photo_gallery", "IMAGE_PATH", SITE + "assets/gallery/");
			} else if (php.equals("apps_trust_photogallery")) {
				return gallery(trust, "photo_gallery", "IMAGE_PATH", SITE + "assets/trust_gallery/");
			} else if (php.equals("app_video_gallery")) {
				return gallery(school, "video_gallery", "VIDEO_PATH", url() + SITE + "assets/video/");
			}
			JSONObject pages = php.startsWith("apps_trust_") ? trust.getJSONObject("pages") : school.getJSONObject("pages");
			if (!pages.has(php)) {
				return null;
			}
			JSONArray rows = new JSONArray();
			// The principal writes for a medium; a request without one gets no text.
			if (php.equals("apps_principaldesk") && empty(p.get("medium"))) {
				return new JSONObject().put("CIRCULAR_DATE1", rows);
			}
			JSONArray texts = pages.getJSONArray(php);
			for (int i = 0; i < texts.length(); i++) {
				rows.put(new JSONObject().put("CIRCULAR_DATE", texts.getString(i)));
			}
			return new JSONObject().put("CIRCULAR_DATE1", rows);
		}

		JSONObject s = student(p.get("user_id"));
		if (php.equals("app_check_otp")) {
			return new JSONObject().put("otp", otpMode ? "Y" : "N");
		} else if (php.equals("app_login_student_profile_service")) {
			return login(p.get("user_name"), p.get("password"), false);
		} else if (php.equals("app_login_student_profile")) {
			return login(p.get("user_name"), p.get("password"), true);
		} else if (php.equals("app_chk_mobile")) {
			return new JSONObject().put("result", new JSONArray().put(
					new JSONObject().put("message", parent(p.get("mobile")) != null ? "Y" : "N")));
		} else if (php.equals("app_student_dashboard")) {
			return dashboard(s, p.get("current_year"));
		} else if (php.equals("app_register") || php.equals("app_register_guest")) {
			if (php.equals("app_register") && parent(p.get("mobile")) == null) {
				return message("Invalid register mobile number.");
			}
			registrations.add(p);
			return message("success");
		} else if (php.equals("app_notification_hub")) {
			return new JSONObject().put("notification_hub", hub(parent(p.get("sms_mobile"))));
		} else if (php.equals("app_notification_read")) {
			JSONObject note = note(p.get("id"));
			if (note != null) {
				note.put("Status", "1");
				reads.add(p.get("id"));
			}
			return new JSONObject().put("resp", new JSONArray().put(message(note != null ? "success" : "fail")));
		} else if (php.equals("app_demo_user")) {
			if (empty(p.get("name")) || empty(p.get("mobile"))) {
				return message("fail");
			}
			demoUsers.add(p);
			return message("success");
		} else if (php.equals("app_admission_request")) {
			if (empty(p.get("student_name")) || empty(p.get("sms_no"))) {
				return message("fail");
			}
			admissionRequests.add(p);
			return message("success");
		} else if (php.equals("app_school_calender")) {
			return new JSONObject().put("calender", calendar(p.get("current_year"), false));
		} else if (php.equals("app_holiday_list")) {
			return new JSONObject().put("holidaylist", calendar(p.get("current_year"), true));
		} else if (php.equals("app_examschedule")) {
			JSONArray exams = new JSONArray();
			JSONArray all = school.getJSONArray("exam_schedules");
			for (int i = 0; i < all.length(); i++) {
				JSONObject e = all.getJSONObject(i);
				if (e.getString("standard_id").equals(p.get("standard_id")) && e.getString("grade_id").equals(p.get("section"))) {
					exams = e.getJSONArray("exams");
				}
			}
			return new JSONObject().put("exam_schedule", exams);
		} else if (php.equals("app_parent_communication") || php.equals("app_leave")) {
			if (s == null) {
				return message("fail");
			}
			if (php.equals("app_leave")) {
				leaves.add(p);
				addNote(id(s), "Student Leave", today(), "Leave from " + p.get("from_date") + " to "
						+ p.get("to_date") + ": " + p.get("reason"), "0");
			} else {
				messages.add(p);
				addNote(id(s), "Parent Communication", today(), p.get("title") + " - " + p.get("description"), "0");
			}
			return message("success");
		}

		// The rest are one child's records; an unknown child has none.
		JSONArray rows = new JSONArray();
		String key = php.equals("app_student_attendance") ? "student_attendance"
				: php.equals("app_student_fees") ? "submenu"
				: php.equals("app_timetable") ? "timetable_detail"
				: php.equals("app_subject_teacher") ? "teacher_detail"
				: php.equals("app_homework") ? "homework"
				: php.equals("app_assignment") ? "assignment"
				: php.equals("app_monthly_plan") ? "monthly_plan"
				: php.equals("app_child_remarks") ? "notification_hub" : null;
		if (key == null) {
			return null;
		}
		if (s != null) {
			if (key.equals("student_attendance")) {
				for (String title : new String[] {"PRESENT", "ABSENT"}) {
					JSONArray dates = s.getJSONObject("attendance").getJSONArray(title);
					for (int i = 0; i < dates.length(); i++) {
						rows.put(new JSONObject().put("attendance_title", title).put("Attendance_Date", dates.getString(i)));
					}
				}
			} else if (key.equals("submenu")) {
				rows = copy(s.getJSONArray("fees"), "FLAG", s.getString("fees_published"));
			} else if (key.equals("timetable_detail")) {
				JSONObject days = s.getJSONObject("timetable");
				String day = p.get("days");
				rows = copy(day != null && days.has(day) ? days.getJSONArray(day) : new JSONArray(), "STD", profile(s, "BRANCH"));
			} else if (key.equals("teacher_detail")) {
				rows = s.getJSONArray("teachers");
			} else if (key.equals("homework")) {
				rows = copy(s.getJSONArray("homework"), "stu_id", id(s));
			} else if (key.equals("assignment")) {
				rows = copy(s.getJSONArray("assignments"), "stu_id", id(s));
			} else if (key.equals("monthly_plan")) {
				rows = copy(s.getJSONArray("monthly_plan"), "STD", profile(s, "BRANCH"));
				for (int i = 0; i < rows.length(); i++) {
					rows.getJSONObject(i).put("FILE_NAME", SITE + "assets/plan/" + rows.getJSONObject(i).getString("FILE_NAME"));
				}
			} else {
				JSONArray remarks = s.getJSONArray("remarks");
				for (int i = 0; i < remarks.length(); i++) {
					JSONObject r = remarks.getJSONObject(i);
					rows.put(new JSONObject().put("NOTIFICATION_TYPE", r.getString("type"))
							.put("notification_date", r.getString("date"))
							.put("NOTIFICATION_DESCRIPTION", r.getString("description")).put("STUDENT_ID", id(s)));
				}
			}
		}
		return new JSONObject().put(key, rows);
	}

	private JSONObject login(String mobile, String password, boolean otp) throws JSONException {
		JSONObject parent = parent(mobile);
		JSONArray rows = new JSONArray();
		if (parent == null) {
			rows.put(new JSONObject().put("IS_SUCCESS", "Invalid register mobile number."));
		} else if (!otp && !otpMode && !parent.getString("password").equals(password)) {
			// OTP parents have no password: in OTP mode the password login answers any registered mobile.
			rows.put(new JSONObject().put("IS_SUCCESS", "Invalid register mobile number or Password."));
		} else {
			String code = "";
			if (otp) {
				code = String.valueOf(1000 + random.nextInt(9000));
				otpCodes.put(mobile, code);
			}
			JSONArray children = parent.getJSONArray("children");
			for (int i = 0; i < children.length(); i++) {
				JSONObject s = student(children.getString(i));
				JSONObject row = new JSONObject(s.getJSONObject("profile").toString());
				row.put("IS_SUCCESS", "Y").put("VER", version)
						.put("VER_MESSAGE", seed.getJSONObject("app").getString("version_message"))
						.put("MOBILE", mobile).put("APP_VERIFICATION_CODE", code)
						.put("STUDENT_PHOTO_PATH", url() + SITE + "assets/student/" + s.getString("photo"));
				rows.put(row);
			}
		}
		return new JSONObject().put("submenu", rows);
	}

	private JSONObject dashboard(JSONObject s, String year) throws JSONException {
		JSONArray absent = new JSONArray(), holidays = new JSONArray(), total = new JSONArray(), circulars = new JSONArray();
		if (s != null) {
			JSONObject a = s.getJSONObject("attendance");
			int absentDays = a.getJSONArray("ABSENT").length();
			absent.put(new JSONObject().put("Absent_Cnt", String.valueOf(absentDays)));
			total.put(new JSONObject().put("Total_Cnt", String.valueOf(absentDays + a.getJSONArray("PRESENT").length())));
			JSONArray h = calendar(year, true);
			for (int i = 0; i < h.length(); i++) {
				holidays.put(new JSONObject().put("holiday_title", h.getJSONObject(i).getString("title")));
			}
			JSONArray c = circulars(profile(s, "STANDARD_ID")).getJSONArray("CIRCULAR_DATE1");
			for (int i = 0; i < c.length(); i++) {
				circulars.put(new JSONObject().put("CIRCULAR_DATE", c.getJSONObject(i).getString("STANDARD_TITLE")));
			}
		}
		return new JSONObject().put("student_attendance", absent).put("holiday", holidays)
				.put("student_tot", total).put("student_circular", circulars);
	}

	/** The year's calendar (dates yyyy-MM-dd), or only its holidays and vacations (dd-MM-yyyy). */
	private JSONArray calendar(String year, boolean holidays) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONObject years = seed.getJSONObject("school").getJSONObject("years");
		if (year == null || !years.has(year)) {
			return rows;
		}
		JSONArray all = years.getJSONObject(year).getJSONArray("calendar");
		for (int i = 0; i < all.length(); i++) {
			JSONObject e = all.getJSONObject(i);
			String type = e.getString("type"), date = e.getString("date");
			if (!holidays) {
				rows.put(new JSONObject().put("event_type", type).put("holiday_date", date)
						.put("title", e.getString("title")).put("description", e.getString("description")));
			} else if (!type.equals("Event")) {
				String[] d = date.split("-");
				rows.put(new JSONObject().put("holiday_date", d[2] + "-" + d[1] + "-" + d[0])
						.put("title", e.getString("title")).put("description", e.getString("description")));
			}
		}
		return rows;
	}

	/** The circulars for every standard and those for this one. */
	private JSONObject circulars(String standard) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray all = seed.getJSONObject("school").getJSONArray("circulars");
		for (int i = 0; i < all.length(); i++) {
			JSONObject c = all.getJSONObject(i);
			JSONArray standards = c.getJSONArray("standards");
			boolean match = standards.length() == 0;
			for (int j = 0; j < standards.length(); j++) {
				match |= standards.getString(j).equals(standard);
			}
			if (match) {
				rows.put(new JSONObject().put("CIRCULAR_DATE", c.getString("date"))
						.put("CIRCULAR_DESCRIPTION", c.getString("description")).put("STANDARD_TITLE", c.getString("title")));
			}
		}
		return new JSONObject().put("CIRCULAR_DATE1", rows);
	}

	private JSONObject gallery(JSONObject owner, String name, String pathKey, String base) throws JSONException {
		JSONArray rows = new JSONArray();
		JSONArray items = owner.getJSONArray(name);
		for (int i = 0; i < items.length(); i++) {
			rows.put(new JSONObject().put("TITLE", items.getJSONObject(i).getString("title"))
					.put(pathKey, base + items.getJSONObject(i).getString("file")));
		}
		return new JSONObject().put("CIRCULAR_DATE1", rows);
	}

	/** The notifications of the parent's children, newest first. */
	private JSONArray hub(JSONObject parent) throws JSONException {
		List<JSONObject> list = new ArrayList<JSONObject>();
		if (parent != null) {
			JSONArray children = parent.getJSONArray("children");
			for (JSONObject n : notes) {
				for (int i = 0; i < children.length(); i++) {
					if (children.getString(i).equals(n.getString("STUDENT_ID"))) {
						list.add(n);
					}
				}
			}
		}
		Collections.sort(list, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				String x = sortKey(a), y = sortKey(b);
				return y.compareTo(x);
			}
		});
		return new JSONArray(list);
	}

	private static String sortKey(JSONObject n) {
		String[] d = n.optString("notification_date").split("-");
		return (d.length == 3 ? d[2] + d[1] + d[0] : "") + String.format("%08d", Integer.parseInt(n.optString("ID", "0")));
	}

	private void addNote(String student, String type, String date, String description, String status) throws JSONException {
		notes.add(new JSONObject().put("ID", String.valueOf(notes.size() + 1)).put("Status", status)
				.put("NOTIFICATION_TYPE", type).put("notification_date", date)
				.put("NOTIFICATION_DESCRIPTION", description).put("STUDENT_ID", student));
	}

	private JSONObject note(String id) throws JSONException {
		for (JSONObject n : notes) {
			if (n.getString("ID").equals(id)) {
				return n;
			}
		}
		return null;
	}

	private JSONObject parent(String mobile) throws JSONException {
		JSONArray parents = seed.getJSONArray("parents");
		for (int i = 0; i < parents.length(); i++) {
			if (parents.getJSONObject(i).getString("mobile").equals(mobile)) {
				return parents.getJSONObject(i);
			}
		}
		return null;
	}

	private JSONObject student(String userId) throws JSONException {
		JSONArray students = seed.getJSONArray("students");
		for (int i = 0; i < students.length(); i++) {
			if (id(students.getJSONObject(i)).equals(userId)) {
				return students.getJSONObject(i);
			}
		}
		return null;
	}

	private static String id(JSONObject student) throws JSONException {
		return profile(student, "USER_ID");
	}

	private static String profile(JSONObject student, String key) throws JSONException {
		return student.getJSONObject("profile").getString(key);
	}

	/** A copy of the rows with key set to value in each. */
	private static JSONArray copy(JSONArray rows, String key, String value) throws JSONException {
		JSONArray out = new JSONArray();
		for (int i = 0; i < rows.length(); i++) {
			out.put(new JSONObject(rows.getJSONObject(i).toString()).put(key, value));
		}
		return out;
	}

	private static JSONObject message(String text) throws JSONException {
		return new JSONObject().put("message", text);
	}

	private static boolean empty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static String today() {
		return new SimpleDateFormat("dd-MM-yyyy").format(new Date());
	}

	/** The query's and the form body's parameters. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String form = new String(readAll(ex.getRequestBody()), "UTF-8");
		for (String part : ((query == null ? "" : query) + "&" + form).split("&")) {
			if (part.length() > 0) {
				int eq = part.indexOf('=');
				String k = eq < 0 ? part : part.substring(0, eq), v = eq < 0 ? "" : part.substring(eq + 1);
				p.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}
		return p;
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** A file under the class path's schoolportal/ folder, or null. */
	private static byte[] read(String name) throws IOException {
		InputStream in = Portal.class.getResourceAsStream("/schoolportal/" + name);
		return in == null ? null : readAll(in);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
