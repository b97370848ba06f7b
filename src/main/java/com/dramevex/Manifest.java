/*
 * Holds this app's custom permission names as string constants, grouped under a nested permission
 * class.
 */
package com.dramevex;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.dramevex.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.dramevex.permission.MAPS_RECEIVE";
    }
}
