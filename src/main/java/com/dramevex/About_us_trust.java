package com.dramevex;

/**
 * The trust's "About Us" page, shown as vison_mission shows its page: the text is fetched from
 * URL.trust_about and cached in the "trust_about" preferences, so it can still be shown offline.
 */
public class About_us_trust extends vison_mission {

	public About_us_trust() {
		title = "About Us";
		cache = "trust_about";
		page = URL.trust_about;
	}
}
