/*
 * Keeps a static reference to the running Application, installs MultiDex before anything else, and
 * sets the default and monospace typefaces to a bundled font at startup. It also holds a static
 * visibility flag that MainActivity sets from onResume and onStop.
 */
package com.online.drivinglicenceapp;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.online.drivinglicenceapp.utils.FontsOverride;
import com.online.drivinglicenceapp.utils.Utils;

public class MainApplication extends Application {

    private String errorMessage;
    public static MainApplication application;

    private static boolean activityVisible;

    public MainApplication() {
        // Set in the constructor as well as in onCreate, so the static reference exists before
        // onCreate runs.
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        FontsOverride.setDefaultFont(this, "DEFAULT", "fonts/comic.ttf");
        FontsOverride.setDefaultFont(this, "MONOSPACE", "fonts/comic.ttf");
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed in attachBaseContext so the extra dex files load before onCreate or any other
        // class use.
        MultiDex.install(this);
    }

    public static synchronized MainApplication getInstance() {
        return application;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    /**
     * Returns the static instance, building a new MainApplication only if none has been set yet.
     */
    public static MainApplication getApp() {
        if (application == null) {
            application = new MainApplication();
        }
        return application;
    }

    public static Context getAppContext() {
        if (application == null)
            application = new MainApplication();
        return application;
    }

    public static void activityResumed() {
        activityVisible = true;
        if (activityVisible && !Utils.splashChecker) {
        }
    }

    public static void activityPaused() {
        activityVisible = false;
        // Also resets Utils.splashChecker whenever MainActivity stops.
        Utils.splashChecker = false;
    }

}
