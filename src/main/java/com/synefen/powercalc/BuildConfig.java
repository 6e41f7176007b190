package com.synefen.powercalc;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
