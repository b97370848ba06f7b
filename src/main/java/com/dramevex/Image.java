/*
 * Plain holder of four strings, big, small, USER_ID and school, set once by its package-private
 * constructor.
 */
package com.dramevex;

public class Image {
	String big, small, school, USER_ID;

	Image(String big, String small, String USER_ID, String school) {
		this.big = big;
		this.small = small;
		this.USER_ID = USER_ID;
		this.school = school;
	}

}
