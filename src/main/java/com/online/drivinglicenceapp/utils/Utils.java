/*
 * Static helper hub for the app. One private SharedPreferences file backs getPref/setPref, which
 * Preferences and the rest of the app use for settings and session values, and the public static
 * fields carry app-wide flags and ids between screens. It also owns one shared progress dialog,
 * alert and toast helpers, and device info. For ads, adUnitId resolves a unit id from a stored
 * JSON array, and loadFullScreenAd/loadBannerAd do the loading for both this class and
 * UtilsGoogle, each told through a Runnable which clickFlag to set.
 */
package com.online.drivinglicenceapp.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.online.drivinglicenceapp.Database.DataBaseHelper;
import com.online.drivinglicenceapp.MainApplication;

import org.json.JSONArray;

import java.util.UUID;

/**
 * App-wide state and helpers: preferences, network check, progress and alert dialogs, and the ad
 * loaders for ad type "1" (UtilsGoogle has the ones for ad type "0").
 */
public class Utils {

    /** The one SharedPreferences file behind getPref/setPref. */
    public static final String PREFS_NAME = "drivinglicenceapp_prefs";

    /**
     * Static, so these keep their values across activities for as long as the process lives.
     */
    public static boolean splashChecker;
    public static boolean isImpressionRun;
    public static boolean checkFullscreen;
    public static boolean checkerclickFlag;
    /** Set when an ad loaded by this class is clicked. */
    public static boolean clickFlag;
    public static boolean notificationChecker;
    public static boolean paytmWalletChecker;

    /** 1 = login view, 2 = registration view. */
    public static int chkLoReg;
    public static int current_click;
    public static int max_click;

    public static String gcm_id;
    public static String googleAdvertiseId;
    public static String IMEI1;
    public static String IMEI2;
    /** Notification type: "text", "image" or "video". */
    public static String type;

    /** Links of the home screen: {title, url}. */
    public static String[][] BANK_DATA = {
            {"Parivahan Sewa", "https://parivahan.gov.in/parivahan/"},
            {"Apply for Learner Licence", "https://sarathi.parivahan.gov.in/sarathiservice/stateSelection.do"},
            {"Driving Licence Services", "https://sarathi.parivahan.gov.in/"},
            {"Vehicle Registration Services", "https://vahan.parivahan.gov.in/vahanservice/"},
            {"Check and Pay e-Challan", "https://echallan.parivahan.gov.in/"}
    };

    private static ProgressDialog progressDialog;

    /** Returns the stored value, or null when the key is absent. */
    public static String getPref(String key, Context context) {
        // A null default means absent keys come back as null, which callers such as
        // Preferences.getKey1 and getGoogleAdvertiseId treat as unset.
        return prefs(context).getString(key, null);
    }

    /** Stores the value; a null value removes the key. */
    public static void setPref(String key, String value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        // Removing rather than storing lets getPref return null again for that key.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getPref right after sees the new value.
        editor.apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** "0" (UtilsGoogle ads), "1" (Utils ads) or null (no ads). */
    public static String adtype(Context context) {
        return getPref(Constants.ad_type, context);
    }

    public static boolean isNetworkAvailable(Context context, boolean showMessage) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showMessage) {
            Toast.makeText(context, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }
        return connected;
    }

    /** Shows the one shared progress dialog, replacing any previous one. */
    public static void pdialog(Context context) {
        // Dismissing first keeps only one dialog referenced; otherwise the earlier one could stay
        // on screen with nothing left to close it.
        pdialog_dismiss();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait...");
        // Not cancellable, so the caller must end it with pdialog_dismiss.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void pdialog_dismiss() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // The dialog's window is already gone with its activity.
        }
        // Cleared even when dismiss failed, so the next pdialog starts from nothing.
        progressDialog = null;
    }

    public static void showAlertDialog(Context context, Drawable icon, String message) {
        // The title is the app's own label, so every alert reads as coming from the app.
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    public static void showToast(String message) {
        Toast.makeText(MainApplication.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }

    /** Press feedback: scales the view to (sx, sy) and back within ms milliseconds. */
    public static void viewTouchAnim(View view, float sx, float sy, long ms) {
        ScaleAnimation anim = new ScaleAnimation(1f, sx, 1f, sy,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Half the time out and half back: REVERSE with one repeat plays the scale twice, so an ms
        // of 200 gives 100 ms to (sx, sy) and 100 ms back.
        anim.setDuration(ms / 2);
        anim.setRepeatCount(1);
        anim.setRepeatMode(Animation.REVERSE);
        view.startAnimation(anim);
    }

    /**
     * Ends the app: brings the home screen to front, then kills this process.
     */
    public static void quit() {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        // Needed because the application context is not an activity. The process is killed right
        // after the home screen is requested.
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MainApplication.getAppContext().startActivity(home);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static String getMacAddress() {
        // Any failure, including a missing WifiManager, yields null.
        try {
            WifiManager wifi = (WifiManager) MainApplication.getAppContext().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return null;
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Avoids repeating the maker when the model already begins with it, ignoring case. Maker
        // "acme" with model "acme A1" gives "Acme A1", and with model "A1" it also gives "Acme
        // A1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String s) {
        // Null and empty strings pass through unchanged, so charAt(0) is never reached on them.
        if (s == null || s.length() == 0) {
            return s;
        }
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Safe on the UI thread: an id made once (random UUID) and kept in the preferences under
     * Constants.advertising_id.
     */
    public static String getGoogleAdvertiseId() {
        Context context = MainApplication.getAppContext();
        String id = getPref(Constants.advertising_id, context);
        // Only the first call creates the id; later calls, and later runs while the preference
        // remains, return the same stored value.
        if (id == null) {
            id = UUID.randomUUID().toString();
            setPref(Constants.advertising_id, id, context);
        }
        return id;
    }

    public static void FullScreenAdLoad(int slot, int tabId, Context context) {
        loadFullScreenAd(slot, tabId, context, new Runnable() {
            @Override
            public void run() {
                // Sets this class's flag, not UtilsGoogle.clickFlag, so callers can tell which
                // loader's ad was clicked.
                clickFlag = true;
            }
        });
    }

    public static void BannerAdLoad(int slot, int tabId, LinearLayout container, Context context) {
        loadBannerAd(slot, tabId, container, context, new Runnable() {
            @Override
            public void run() {
                clickFlag = true;
            }
        });
    }

    /**
     * Ad unit of slot 0 (Preferences.getKey1) or 1 (getKey2): element tabId of that JSON array;
     * null when unset or not found.
     */
    static String adUnitId(int slot, int tabId) {
        try {
            // Any slot other than 0 reads key2. With key1 ["a","b"] and tabId 1 the result is "b";
            // tabId 5 or malformed JSON throws and yields null.
            String key = slot == 0 ? Preferences.getKey1() : Preferences.getKey2();
            return key == null ? null : new JSONArray(key).getString(tabId);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shared by both ad types: loads an interstitial and shows it once loaded. Shown while a task
     * item's page names it (UtilsGoogle.itemIdUpdate not 0), it marks that item's impression of
     * this tab done ("false") in the task database.
     */
    static void loadFullScreenAd(int slot, final int tabId, final Context context, final Runnable onClick) {
        String unitId = adUnitId(slot, tabId);
        // No unit id means no ad is requested at all.
        if (unitId == null) {
            return;
        }
        final InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(unitId);
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Shown as soon as it loads, so the ad appears over whatever screen is current
                // then; the impression is recorded only after a show.
                if (interstitial.isLoaded()) {
                    interstitial.show();
                    // itemIdUpdate is read at load time, not at request time, so the item that is
                    // current when the ad appears is the one updated.
                    if (UtilsGoogle.itemIdUpdate != 0) {
                        new DataBaseHelper(context).updateImpression(tabId, UtilsGoogle.itemIdUpdate, "false");
                    }
                }
            }

            @Override
            public void onAdClicked() {
                onClick.run();
            }
        });
        interstitial.loadAd(new AdRequest.Builder().build());
    }

    /** Shared by both ad types: replaces the container's content with a banner. */
    static void loadBannerAd(int slot, int tabId, LinearLayout container, Context context, final Runnable onClick) {
        String unitId = adUnitId(slot, tabId);
        if (unitId == null || container == null) {
            return;
        }
        AdView adView = new AdView(context);
        adView.setAdUnitId(unitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                onClick.run();
            }
        });
        // Clearing first keeps repeated calls from stacking banners in the same container.
        container.removeAllViews();
        container.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
