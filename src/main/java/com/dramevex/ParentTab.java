/*
 * Hosts the parent screen as two tabs, COMPOSE and INBOX, after copying the student and institute
 * profile from the fragment's argument bundle into public static fields. Those statics are shared
 * state for the tab fragments. ParentInboxMessage, for one, reads MOBILE and SUB_INSTITUTE_ID for
 * its request and small and big for the photos. The arguments are read before the tabs are added.
 */
package com.dramevex;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ParentTab extends Fragment {

    /**
     * Static, so the values stay set after this fragment is gone. They are overwritten each time a
     * ParentTab view is created with arguments.
     */
    public static String ip = "";
    public static String name = "";
    public static String USER_ID = "";
    public static String INSTITUTE_ID = "";
    public static String EMAIL = "";
    public static String CT_FULL_NAME = "";
    public static String STUD_FATHER_NAME = "";
    public static String STUD_MOTHER_NAME = "";
    public static String STUD_GENDER = "";
    public static String BIRTHDATE = "";
    public static String PERM_ADDRESS = "";
    public static String MOBILE = "";
    public static String ACADEMIC_YEAR = "";
    public static String BRANCH = "";
    public static String ENROLLMENT_NO = "";
    public static String STUDENT_PHOTO_PATH = "";
    public static String SUB_INSTITUTE_ID = "";
    public static String CURRENT_YEAR = "";
    public static String CURRENT_MP = "";
    public static String SECTION_NAME = "";
    public static String MEDIUM = "";

    /**
     * Base64 photo strings, full-size and thumbnail, that ParentInboxMessage decodes with
     * StringToBitMap.
     */
    public static String big = "";
    public static String small = "";
    public static String STANDARD_ID = "";
    public static String SECTION_ID = "";
    public static String GRADE_ID = "";
    public static String COLLEGE = "";
    public static String IS_SCHOOL = "";
    public static String school = "";
    public static String navigation = "false";

    FragmentTabHost mTabHost;
    Bundle bund;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fees_tab,
                container, false);

        // getArguments may return null. The first getString in each try block below then throws,
        // the rest of that block is skipped, and the fields keep their previous values. A present
        // bundle that lacks a key sets that field to null.
        bund = this.getArguments();

        // Kept in its own try, so a failure here does not skip reading the profile fields below.
        try {
            navigation = bund.getString("navigation");
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            school = bund.getString("school");
            COLLEGE = bund.getString("COLLEGE");
            name = bund.getString("name");
            USER_ID = bund.getString("USER_ID");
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
            STUDENT_PHOTO_PATH = bund.getString("STUDENT_PHOTO_PATH");
            MEDIUM = bund.getString("MEDIUM");
            IS_SCHOOL = bund.getString("IS_SCHOOL");
            big = bund.getString("big");
            small = bund.getString("small");
            STANDARD_ID = bund.getString("STANDARD_ID");
            SECTION_ID = bund.getString("SECTION_ID");
            GRADE_ID = bund.getString("GRADE_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTabHost = (FragmentTabHost)rootview.findViewById(android.R.id.tabhost);
        // setup must run before any addTab. realtabcontent is the container that holds the
        // selected tab's fragment.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);
        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {
            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title);
            tv.setTextColor(getResources().getColor(R.color.white));
        }

        // COMPOSE receives the same argument bundle. INBOX gets no arguments and depends on the
        // static fields set above.
        mTabHost.addTab(mTabHost.newTabSpec("COMPOSE").setIndicator(getTabIndicator(mTabHost.getContext(), "COMPOSE", android.R.drawable.star_on)), ParentCommunication.class, bund);
        mTabHost.addTab(mTabHost.newTabSpec("INBOX").setIndicator(getTabIndicator(mTabHost.getContext(), "INBOX", android.R.drawable.star_on)), ParentInboxMessage.class, null);


        return rootview;
    }

    /**
     * Builds a tab header from the tab_layout layout, inflated without a parent, with the given
     * icon and title. Both tabs here pass the same star icon.
     */
    public View getTabIndicator(Context context, String title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout, null);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(title);
        return view;
    }

}
