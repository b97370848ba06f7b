package com.dramevex;

/**
 * The school's "Admission Information" page,
 * shown as Collge_about shows its page: the text is fetched from URL.college_ad_info
 * and cached in the "college_ad_info" preferences under "about", so it can still be shown offline.
 */
public class Collge_admission_Info extends Collge_about {

    public Collge_admission_Info() {
        title = "Admission Information";
        cache = "college_ad_info";
        page = URL.college_ad_info;
    }
}
