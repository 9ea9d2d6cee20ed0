package com.garrivio.cssx;

public final class BuildConfig {
    public static final boolean isTestServer = false;
}
