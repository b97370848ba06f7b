package com.dramevex;

/**
 * The school's "Reach Us" page,
 * shown as Collge_about shows its page: the text is fetched from URL.college_contact
 * and cached in the "college_contact" preferences under "about", so it can still be shown offline.
 */
public class Contact1 extends Collge_about {

    public Contact1() {
        title = "Reach Us";
        cache = "college_contact";
        page = URL.college_contact;
    }
}
