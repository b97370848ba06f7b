/*
 * Keeps a login flag and an email address in a private preferences file named by PREF_NAME. The
 * constructor creates one editor that every write reuses. createLoginSession sets both values and
 * commits them, and logoutUser wipes the file. isLoggedIn reads the flag, checkLogin returns its
 * inverse, and getUserDetails reads the stored strings into a map.
 */
package com.dramevex;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class SessionManager {
	
	SharedPreferences pref;
	
	SharedPreferences.Editor editor;
	
	Context _context;	
	int PRIVATE_MODE = Context.MODE_PRIVATE;
	
	private static final String PREF_NAME = "Android";
	
	private static final String IS_LOGIN = "IsLoggedIn";

	@SuppressLint("CommitPrefEdits")
	public SessionManager(Context context){
		this._context = context;
		pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
		editor = pref.edit();
	
	}
	
	public void createLoginSession(String email_Id){
		// Storing login value as TRUE
		editor.putBoolean(IS_LOGIN, true);
		
		editor.putString(KEY_EMAIL, email_Id);
			
		// commit changes
		editor.commit();
		
	}
	
	/**
	 * Returns true when no login is recorded, so it is false from createLoginSession until
	 * logoutUser.
	 */
	public boolean checkLogin()
	{
		return !isLoggedIn();
	}
	
	public HashMap<String, String> getUserDetails(){
		HashMap<String, String> user = new HashMap<String, String>();
		
		// A missing key is stored as a null value, so the map always holds both keys.
		user.put(KEY_EMAIL, pref.getString(KEY_EMAIL, null));
	
		user.put(KEY_PASS, pref.getString(KEY_PASS, null));
		
		// return user
		return user;
	}
	
	/**
	 * Clear session details
	 * */
	
	public void logoutUser(){
		
		// Clearing all data from Shared Preferences
		editor.clear();
		
		// clear() removes every key in the file, not just the session keys, and commit() writes
		// the change synchronously.
		editor.commit();
	}

	public boolean isLoggedIn(){
		return pref.getBoolean(IS_LOGIN, false);
	}
	
	public static final String KEY_EMAIL = "email_Id";
	
	public static final String KEY_PASS = "password";

}
