package com.torrevio.droid.collage.maker;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
