package com.obvolor;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
