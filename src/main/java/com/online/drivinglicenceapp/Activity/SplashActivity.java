/*
 * Holds a full-screen splash for SPLASH_TIME_OUT milliseconds, then routes by whether a session
 * token is stored in preferences and replaces itself with the chosen screen. It also raises
 * Utils.splashChecker as it opens.
 */
package com.online.drivinglicenceapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;

import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

/**
 * Launcher and push notification target. Shows the app name for a moment, then opens
 * MainActivity when a session token is stored, else LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * 1500 ms, so routing happens 1.5 s after onCreate.
     */
    private static final int SPLASH_TIME_OUT = 1500;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // MainApplication.activityPaused clears this again once the app goes to the background.
        Utils.splashChecker = true;

        // Posted to the main looper, so starting the activity and finishing run on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back pressed during the delay already closed the splash: open nothing.
                if (isFinishing()) {
                    return;
                }
                Intent intent;
                // Any stored token goes to MainActivity; only a null preference leads to login.
                if (Utils.getPref(Constants.token, SplashActivity.this) != null) {
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack, so back from the next screen
                // does not return here.
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        }, SPLASH_TIME_OUT);
    }
}
