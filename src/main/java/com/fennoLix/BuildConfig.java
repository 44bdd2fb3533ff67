package com.fennoLix;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
