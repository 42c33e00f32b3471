/*
 * Typed accessors over Utils.getPref/setPref for the ad settings. They always resolve the app
 * context through MainApplication, so callers need none. Values are stored as strings, so numbers
 * are converted on the way in.
 */
package com.online.drivinglicenceapp.utils;

import com.online.drivinglicenceapp.MainApplication;

/**
 * Ad settings of the session, kept with Utils.getPref/setPref under the Constants key names.
 * key1/key2/keyother/keyother1 hold JSON array text (one ad unit id per tab id).
 */
public class Preferences {

    /** Null when unset (no ads). */
    public static String getKey1() {
        return Utils.getPref(Constants.key1, MainApplication.getAppContext());
    }

    /**
     * Read by Utils.adUnitId as the slot-1 array; null when unset.
     */
    public static String getKey2() {
        return Utils.getPref(Constants.key2, MainApplication.getAppContext());
    }

    public static void setKey1(String value) {
        Utils.setPref(Constants.key1, value, MainApplication.getAppContext());
    }

    public static void setKey2(String value) {
        Utils.setPref(Constants.key2, value, MainApplication.getAppContext());
    }

    public static void setKeyOther(String value) {
        Utils.setPref(Constants.keyother, value, MainApplication.getAppContext());
    }

    public static void setKeyOther1(String value) {
        Utils.setPref(Constants.keyother1, value, MainApplication.getAppContext());
    }

    /**
     * Stored as decimal text, since the preference store here keeps strings only; for example 30
     * becomes "30".
     */
    public static void setMinSecond(int seconds) {
        Utils.setPref(Constants.min_ad_second, String.valueOf(seconds), MainApplication.getAppContext());
    }

    public static void setMaxSecond(int seconds) {
        Utils.setPref(Constants.max_ad_second, String.valueOf(seconds), MainApplication.getAppContext());
    }
}
