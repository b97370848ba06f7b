/*
 * Builds a two-tab leave screen in a FragmentTabHost: APPLY shows LeaveApplication and HISTORY
 * shows LeaveStatus, both added with null arguments. Before the tabs are added, the student's
 * details are copied from this fragment's arguments into public static fields, which the tab
 * fragments read directly; LeaveStatus, for instance, uses MOBILE, SUB_INSTITUTE_ID, small and
 * big. Because the fields are static, the most recently created LeaveTab sets the values that
 * every reader sees.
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

public class LeaveTab extends Fragment {
    FragmentTabHost mTabHost;
    Bundle bund;
    /**
     * Most are set from the arguments in onCreateView; Bundle.getString gives null for a key the
     * arguments lack, so a field may end up null rather than "".
     */
    public static String ip = "", name = "", USER_ID = "", INSTITUTE_ID = "", EMAIL = "", CT_FULL_NAME = "", STUD_FATHER_NAME = "",
            STUD_MOTHER_NAME = "", STUD_GENDER = "", BIRTHDATE = "", PERM_ADDRESS = "", MOBILE = "", ACADEMIC_YEAR = "",
            BRANCH = "", ENROLLMENT_NO = "", STUDENT_PHOTO_PATH = "", SUB_INSTITUTE_ID = "", CURRENT_YEAR = "",
            CURRENT_MP = "", SECTION_NAME = "", MEDIUM = "", big = "", small = "", STANDARD_ID = "", SECTION_ID = "", GRADE_ID = "", COLLEGE = "";
    public static String IS_SCHOOL = "", school = "";
    /**
     * Starts as "false" and is overwritten from the "navigation" argument.
     */
    public static String navigation = "false";

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View rootview = inflater.inflate(R.layout.fees_tab, container, false);

        bund = getArguments();

        // Kept in its own try so a failure here does not skip the profile copy below; with no
        // arguments bundle both blocks fail at their first call and the fields keep their earlier
        // values.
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

        mTabHost = (FragmentTabHost) rootview.findViewById(android.R.id.tabhost);
        // setup must run before addTab; it ties the host to the child fragment manager and to the
        // realtabcontent container where the tab fragments are placed.
        mTabHost.setup(getActivity(), getChildFragmentManager(), R.id.realtabcontent);

        for (int i = 0; i < mTabHost.getTabWidget().getChildCount(); i++) {

            TextView tv = (TextView) mTabHost.getTabWidget().getChildAt(i).findViewById(android.R.id.title); //Unselected Tabs
            tv.setTextColor(getResources().getColor(R.color.white));

        }

        // The first tab added, APPLY, becomes the current tab, so LeaveApplication is shown first;
        // both tabs use the same star icon.
        mTabHost.addTab(mTabHost.newTabSpec("APPLY").setIndicator(getTabIndicator(mTabHost.getContext(), "APPLY", android.R.drawable.star_on)),
                LeaveApplication.class, null);

        mTabHost.addTab(mTabHost.newTabSpec("HISTORY").setIndicator(getTabIndicator(mTabHost.getContext(), "HISTORY", android.R.drawable.star_on)),
                LeaveStatus.class, null);

        return rootview;
    }

    /**
     * Inflates tab_layout with no parent and fills its image and text views; the returned view
     * becomes the tab's indicator.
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
