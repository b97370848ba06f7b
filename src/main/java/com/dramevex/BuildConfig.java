package com.dramevex;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
