package com.dramevex;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

/**
 * Fragment for the "Admission Information" page, shown as Contact1 shows its page: the text is
 * fetched from URL.college_ad_info and cached in the "college_ad_info" preferences under "about".
 * Only the public home opens it, without arguments.
 */
public class Collge_admission_Info extends Contact1 {

    public Collge_admission_Info() {
        title = "Admission Information";
        cache = "college_ad_info";
        page = URL.college_ad_info;
    }

    /** Posts action "1", as the other school pages of the public home do. */
    @Override
    ArrayList<NameValuePair> pairs() {
        ArrayList<NameValuePair> keyValuePairs = new ArrayList<NameValuePair>();
        keyValuePairs.add(new KeyValuePair("action", "1"));
        return keyValuePairs;
    }
}
