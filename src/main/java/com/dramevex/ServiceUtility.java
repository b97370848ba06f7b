package com.dramevex;

import java.util.Random;

public class ServiceUtility {

	private static final Random rand = new Random();

	/** A random int from min to max, both included (used as a notification id). */
	public static int randInt(int min, int max) {
		return rand.nextInt((max - min) + 1) + min;
	}
}
