/*
 * Runs the sign-up screen. onCreate checks the form and starts PostRegServerAsync, which gathers
 * device identifiers and posts the registration. On a reply with flag "true", the mobile number
 * and username go to preferences and showOtpDialog asks for a code. PostVerifyOtpServerAsync posts
 * that code with the password still in the form, the stored number and the IMEI values the
 * registration task left in Utils. A verified reply goes through saveSession to MainActivity, and
 * any other reply reopens the OTP dialog with the server's message. A GCM id is fetched in the
 * background when Play Services are present and none is stored.
 */
package com.online.drivinglicenceapp.Activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParser;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state sits in fields because the OTP dialog, both AsyncTasks and the back handling all
 * reach it. Device identifiers, the GCM id and the advertising id go into static Utils fields
 * instead, where the request tasks read them back.
 */
public class RegistrationActivity1 extends AppCompatActivity {
    private ActionBar actionBar;
    private ImageView img_profile;
    private TextView tv_catname;
    private EditText edt_username, edt_pwd, edt_cpwd, edt_mobile,edt_refralCode,edt_imei1,edt_imei2;
    private Button btn_reg;
    private Spinner sp_profession;
    private int SELECT_FILE = 1;
    private int REQUEST_CAMERA = 0;
    private String userChoosenTask;
    private Bitmap ImageBitmap;
    private String imageString;
    private ProgressDialog mProgressDialog;
    List<String> listContents = new ArrayList<String>();
    AlertDialog.Builder dialogBuilder;
    /**
     * The OTP dialog last built by showOtpDialog. It is reassigned on every rebuild, so listeners
     * that call b.dismiss() act on the newest dialog.
     */
    AlertDialog b;
    /**
     * Records whether the last getDeviceId() call succeeded. Both the registration task and
     * imeiNumberGetMethod set it.
     */
    private Boolean isPermission = false;
    /**
     * Username is copied from the form just before registration starts. mobileno is set only after
     * the server accepts the registration, so it stays null until then.
     */
    String Username,mobileno;
    private GoogleCloudMessaging gcm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration1);
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(R.string.Registration);
        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        edt_cpwd = (EditText) findViewById(R.id.edt_cpwd);
        edt_refralCode = (EditText) findViewById(R.id.edt_refralCode);
        btn_reg = (Button) findViewById(R.id.btn_reg);
        // Fetched once here and sent later as advertising_id with the registration request.
        Utils.googleAdvertiseId = Utils.getGoogleAdvertiseId();

        btn_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = edt_pwd.getText().toString();
                String conpassword = edt_cpwd.getText().toString();


                // Checks run in this order and only the first failing one shows a toast. Username,
                // mobile and referral code are trimmed before the empty test, but the passwords
                // are not, so a password of spaces passes.
                if (edt_username.getText().toString().trim().equals("")) {
                    Utils.showToast("Please Enter Username");
                } else if (edt_mobile.getText().toString().trim().equals("")) {
                    Utils.showToast("Please Enter Mobile Number");
                }
                else if (edt_mobile.getText().toString().length() != 10) {
                    Utils.showToast("Mobile Number Length is 10");
                }
                else if (edt_pwd.getText().toString().equals("")) {
                    Utils.showToast("Please Enter Password");
                }
                else if (edt_cpwd.getText().toString().equals("")) {
                    Utils.showToast("Please Enter Confirm Password");
                } else if (!conpassword.equals(password)) {
                    Utils.showToast("Password do not match");
                }
                else if (edt_refralCode.getText().toString().trim().equals("")) {
                    Utils.showToast("Enter Refreall Code");
                }
                else if (Utils.isNetworkAvailable(RegistrationActivity1.this,true)) {
                    String username=edt_username.getText().toString();
                    Username=username;
                    new PostRegServerAsync().execute();
                }
            }
        });
        // GCM setup is skipped when Play Services are unavailable. A stored registration_id is
        // reused, and only a null one triggers a new background registration.
        if (checkPlayServices()) {
            gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
            Utils.gcm_id = Utils.getPref("registration_id", getApplicationContext());
            if (Utils.gcm_id == null) {
                registerInBackground();
            }
        }
    }



    /**
     * Returns true only when Play Services report SUCCESS. For an error the user can recover from,
     * it also shows the platform's error dialog with request code 9000.
     */
    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed() runs first. Then any OTP dialog is dismissed; dialogBuilder and b
        // are set together in showOtpDialog, so a non-null builder means b exists. Finally the
        // login screen starts with a slide transition.
        super.onBackPressed();
        if (dialogBuilder != null) {
            dialogBuilder.setCancelable(true);
            b.dismiss();
        }
        Intent i = new Intent(RegistrationActivity1.this, LoginActivity.class);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * This dismisses the dialog shown before, then builds a new non-cancelable, full-screen,
     * untitled dialog and reassigns b.
     */
    public void showOtpDialog(final String text) {
        // Each call builds a fresh dialog, so closing the old one keeps at most one OTP dialog on
        // screen.
        if (b != null) {
            b.dismiss();
        }

        dialogBuilder = new AlertDialog.Builder(RegistrationActivity1.this, R.style.DialogTheme);
        dialogBuilder.setCancelable(false);
        LayoutInflater inflaterDetails = getLayoutInflater();
        View dialogView = inflaterDetails.inflate(R.layout.otp_checkr, null);
        dialogBuilder.setView(dialogView);
        final EditText edt = (EditText) dialogView.findViewById(R.id.et_otp);
        final TextView tvMessage = (TextView) dialogView.findViewById(R.id.tvMessage);
        TextView tvCancle = (TextView) dialogView.findViewById(R.id.tvCancle);

        TextView tvOk = (TextView) dialogView.findViewById(R.id.tvOk);
        tvMessage.setText(text);

        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only hides the dialog. It comes back only when another registration reply
                // succeeds, because the stored number and the form are left as they were.
                b.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code never reaches the server. The dialog is rebuilt with the same
                // message, which also clears the input.
                if (edt.getText().toString().length() == 0){
                    showOtpDialog(text);
                }else{
                    // The typed code reaches the task as args[0].
                    new PostVerifyOtpServerAsync().execute(edt.getText().toString());
                }
            }
        });


        b = dialogBuilder.create();
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window is stretched to MATCH_PARENT in both directions and tinted colorAccent, so
        // the dialog covers the whole screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(b.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        b.getWindow().setAttributes(lp);
        b.getWindow().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.colorAccent)));
        b.show();
    }

    /**
     * Posts the OTP for verification. It depends on PostRegServerAsync having already stored the
     * mobile number in preferences and filled Utils.IMEI1 and IMEI2.
     */
    class PostVerifyOtpServerAsync extends AsyncTask<String, String, JSONObject> {

        private JSONObject jsonobject;
        JSONParser jsonParser = new JSONParser();
        JSONObject Tebobject;
        String imp_click, click, imp_download, download,status;

        @Override
        protected void onPreExecute() {
            Utils.pdialog(RegistrationActivity1.this);
        }

        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // The number comes from preferences, where PostRegServerAsync writes it on
                // success, not from the form field. Edits to that field after registration
                // therefore do not change what is verified.
                String Mobilenumber = Utils.getPref(Constants.mobileno, RegistrationActivity1.this);
                // The password is read from the form again because registration does not store it.
                KeyParams.put(Constants.password, edt_pwd.getText().toString());
                KeyParams.put(Constants.otp, args[0]);
                KeyParams.put(Constants.mobileno, Mobilenumber);
                KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                KeyParams.put(Constants.mob_imei2, Utils.IMEI2);

                Log.d("request", "starting");

                // Posts to Constants.Url plus the verifyotp path. A null reply or any exception
                // makes this method return null, which onPostExecute answers with a retry toast.
                JSONObject jsonobject = jsonParser
                        .makeHttpRequest(Constants.Url +
                                        Constants.verifyotp, "POST",
                                KeyParams);


                if (jsonobject != null) {
                    Log.d("JSON result", jsonobject.toString());
                    return jsonobject;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject json) {

            // The progress dialog from onPreExecute is closed before parsing, so it comes down
            // even when parsing throws.
            Utils.pdialog_dismiss();
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // code, message and flag are read with getString, which throws JSONException
                    // when a key is missing; that skips the rest and only logs. A code of "5"
                    // clears the stored ad_type before the flag is even looked at.
                    String code = jsonobject.getString(Constants.code);
                    if(code.equals("5")){
                        Utils.setPref(Constants.ad_type, null, getApplicationContext());
                    }
                    String message = jsonobject.getString(Constants.message);

                    String flag = jsonobject.getString(Constants.flag);

                    // flag is compared as the string "true". data carries the session object as
                    // JSON text, which is parsed again before saveSession.
                    if (flag.equals("true")) {
                        String data = jsonobject.getString(Constants.data);
                        jsonobject = new JSONObject(data);

                        // mobileno is the field set when registration succeeded. saveSession runs
                        // before the dismiss, so a JSONException inside it leaves the dialog open
                        // and the screen unchanged.
                        saveSession(RegistrationActivity1.this, jsonobject, mobileno);
                        b.dismiss();
                        NextActivity();
                    } else {
                        // A rejected code rebuilds the dialog with the server's message in place
                        // of the old text and clears the input.
                        showOtpDialog(message);
                        Toast.makeText(getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Please Try Again After Sometimes !...", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();

            }
        }
    }

    /**
     * finish() after starting MainActivity removes this screen from the back stack, so Back from
     * the main screen does not return to registration.
     */
    public void NextActivity() {
        Intent intent = new Intent(RegistrationActivity1.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Stores the session from a verifyotp or login reply's data object {token, detail}; mobileno is
     * the number the user registered or logged in with. A JSONException leaves the prefs written
     * before it saved.
     */
    public static void saveSession(Context ctx, JSONObject data, String mobileno) throws JSONException {
        String token_id = data.getString(Constants.token);
        // detail is parsed from its string form into a second object, which supplies every field
        // read below.
        String DetailStr = data.getString(Constants.detail);
        JSONObject Detailjsonobject = new JSONObject(DetailStr);
        JSONArray taskJsonArray = Detailjsonobject.getJSONArray(Constants.task);
        // Only the first two task entries are kept, as task_tab1 and task_tab2, and a third is
        // ignored. With a single entry, task_tab2 keeps whatever was stored before.
        for (int i = 0; i < taskJsonArray.length(); i++) {
            JSONObject jsonObject = taskJsonArray.getJSONObject(i);
            String mystring = jsonObject.toString();
            if (i == 0) {
                Utils.setPref(Constants.task_tab1, mystring, ctx);
            } else if (i == 1) {
                Utils.setPref(Constants.task_tab2, mystring, ctx);
            }
        }
        // ad_type is required here. If detail lacks it, the JSONException stops the method after
        // the task tabs are written but before the token is saved.
        Utils.setPref(Constants.ad_type, Detailjsonobject.getString(Constants.ad_type),ctx);
        Utils.setPref(Constants.token, token_id, ctx);
        String userId = Detailjsonobject.getString(Constants.id);
        String balance = Detailjsonobject.getString(Constants.balance);
        String referralCode = Detailjsonobject.getString(Constants.referral_code);
        Utils.setPref(Constants.referral_code, referralCode, ctx);
        Utils.setPref(Constants.id, userId, ctx);
        Utils.setPref(Constants.balance, balance, ctx);
        // The number passed in by the caller is stored, not one taken from the reply.
        Utils.setPref(Constants.mobileno, mobileno, ctx);


        // key1 alone gates all four key arrays. If key1 exists but keyother1 is missing, key1,
        // key2 and keyother are already saved when the exception is thrown.
        if (Detailjsonobject.has(Constants.key1)) {
            Preferences.setKey1(Detailjsonobject.getJSONArray(Constants.key1).toString());
            Preferences.setKey2(Detailjsonobject.getJSONArray(Constants.key2).toString());
            Preferences.setKeyOther(Detailjsonobject.getJSONArray(Constants.keyother).toString());
            Preferences.setKeyOther1(Detailjsonobject.getJSONArray(Constants.keyother1).toString());
        }
        // current_click and max_click are held only in static Utils fields here. The ad-second
        // limits, by contrast, are saved through Preferences.
        if (Detailjsonobject.has(Constants.current_click)) {
            Utils.current_click = Detailjsonobject.getInt(Constants.current_click);
        }
        if (Detailjsonobject.has(Constants.max_click)) {
            Utils.max_click = Detailjsonobject.getInt(Constants.max_click);
        }
        if (Detailjsonobject.has(Constants.min_ad_second)) {
            Preferences.setMinSecond(Detailjsonobject.getInt(Constants.min_ad_second));
        }
        if (Detailjsonobject.has(Constants.max_ad_second)) {
            Preferences.setMaxSecond(Detailjsonobject.getInt(Constants.max_ad_second));
        }
    }

    /**
     * Gathers device identifiers and posts the registration form. On success it moves to the OTP
     * step; otherwise it shows the server's message in an alert.
     */
    class PostRegServerAsync extends AsyncTask<String, String, JSONObject> {

        private JSONObject jsonobject;
        JSONParser jsonParser = new JSONParser();

        @Override
        protected void onPreExecute() {

            Utils.pdialog(RegistrationActivity1.this);
        }
        @TargetApi(23)
        protected JSONObject doInBackground(String... args) {


            try {
                // The first getDeviceId() call decides isPermission. Without phone-state
                // permission it throws, the exception is caught, and Utils.IMEI1 keeps its earlier
                // value.
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                Utils.IMEI1 = telephonyManager.getDeviceId();// IME Number of device
                isPermission = true;
            } catch (Exception e) {
                e.printStackTrace();
                isPermission = false;
            }
            try {
                // The per-slot lookup runs whatever isPermission says. A two-slot phone reads both
                // IMEIs, any other reads only slot 0, and IMEI2 keeps any earlier value. The Error
                // catches cover platforms where getPhoneCount or getDeviceId(int) do not exist.
                try {
                    // You may need to set this permission in Manifest
                    TelephonyManager mTelphonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                    try {
                        if (mTelphonyMgr.getPhoneCount() == 2) {
                            Utils.IMEI1 = mTelphonyMgr.getDeviceId(0);
                            Utils.IMEI2 = mTelphonyMgr.getDeviceId(1);
                        } else {
                            Utils.IMEI1 = mTelphonyMgr.getDeviceId(0);
                        }
                        Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                        Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (NoClassDefFoundError e) {
                    e.printStackTrace();
                } catch (NoSuchMethodError e) {
                    e.printStackTrace();
                }

                // Read from preferences again so that a GCM registration finishing after onCreate
                // is included. The value can still be null.
                Utils.gcm_id = Utils.getPref("registration_id", getApplicationContext());

                        // Form text is read here rather than passed in as args, so it reflects the
                        // fields as they are when the background work runs.
                        HashMap<String, String> KeyParams = new HashMap<>();
                        KeyParams.put(Constants.username, edt_username.getText().toString());
                        KeyParams.put(Constants.mobileno, edt_mobile.getText().toString());
                        KeyParams.put(Constants.password, edt_pwd.getText().toString());
                        KeyParams.put(Constants.confirmpass, edt_cpwd.getText().toString());
                        KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                        KeyParams.put(Constants.mob_imei2, Utils.IMEI2);
                        KeyParams.put(Constants.refrell_code, edt_refralCode.getText().toString());
                        KeyParams.put(Constants.gcm_id, Utils.gcm_id);
                        KeyParams.put(Constants.mac_address, Utils.getMacAddress());
                        KeyParams.put(Constants.serial, Build.SERIAL);
                        KeyParams.put(Constants.hardware, Build.HARDWARE);
                        KeyParams.put(Constants.device_name, Utils.getDeviceName());
                        KeyParams.put(Constants.device_id, Build.ID);
                        KeyParams.put(Constants.advertising_id, Utils.googleAdvertiseId);

                        Log.d("request", "starting");

                        // Posts to Constants.Url plus the registration path. As in the OTP task, a
                        // null reply or any exception returns null.
                        JSONObject jsonobject = jsonParser
                                .makeHttpRequest(Constants.Url +
                                                Constants.registration,
                                        "POST",
                                        KeyParams);

                        if (jsonobject != null) {
                            Log.d("JSON result", jsonobject.toString());
                            return jsonobject;
                        }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(JSONObject json) {
            // A null result only closes the progress dialog; nothing else is shown.
            Utils.pdialog_dismiss();
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // message and flag must both be present. A missing key ends in the
                    // JSONException log with no dialog shown.
                    String message = jsonobject.getString(Constants.message);

                    String flag = jsonobject.getString(Constants.flag);

                    if (flag.equals("true")) {
                        // The mobile number is saved here so PostVerifyOtpServerAsync can read it
                        // back from preferences, and kept to be stored with the session.
                        mobileno = edt_mobile.getText().toString();
                        Utils.setPref(Constants.mobileno, mobileno, RegistrationActivity1.this);
                        String data = jsonobject.getString(Constants.data);
                        Utils.setPref(Constants.username, Username, RegistrationActivity1.this);
                        // The OTP dialog opens over this screen, which stays open, since the OTP
                        // verification request needs the typed password again.
                        showOtpDialog(message);
                        Toast.makeText(getApplicationContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();


                    } else {
                        // A refusal shows the server's message in a non-cancelable alert and
                        // leaves the form as typed for another attempt.
                        DisplayAlertMessage(message);


                    }
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();

            }
        }
    }

    /**
     * Reads the IMEIs into Utils and the two IMEI fields. When the first getDeviceId() fails, it
     * asks for permissions instead, and onRequestPermissionsResult calls back here once they are
     * granted.
     */
    @TargetApi(23)
    private void imeiNumberGetMethod() {


        try {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            Utils.IMEI1 = telephonyManager.getDeviceId();// IME Number of device
            edt_imei1.setText(Utils.IMEI1);
            isPermission = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPermission = false;
        }

        // Unlike PostRegServerAsync, the per-slot lookup runs only after the first read succeeded.
        if (isPermission) {
            try {
                // You may need to set this permission in Manifest
                TelephonyManager mTelphonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                try {
                    if (mTelphonyMgr.getPhoneCount() == 2) {
                        Utils.IMEI1 = mTelphonyMgr.getDeviceId(0);
                        Utils.IMEI2 = mTelphonyMgr.getDeviceId(1);
                        edt_imei1.setText(Utils.IMEI1);
                        edt_imei2.setText(Utils.IMEI2);

                    } else {
                        Utils.IMEI1 = mTelphonyMgr.getDeviceId(0);
                        edt_imei1.setText(Utils.IMEI1);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (NoClassDefFoundError e) {
                e.printStackTrace();
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            }

            if (Utils.IMEI1=="" && Utils.IMEI2!="" ) {
            }
        } else {
            marshmallowPermission();
        }
    }

    /**
     * Asks for both permissions under request code 100, the code that onRequestPermissionsResult
     * matches.
     */
    public void marshmallowPermission() {
        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                100);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) { //100 -> REQUEST CODE
            case 100: {
                // grantResults[0] belongs to the first permission requested,
                // READ_EXTERNAL_STORAGE, so that result alone decides between reading the IMEIs
                // and asking again. A denial re-requests at once.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    isPermission = true;
                    imeiNumberGetMethod();
                } else {
                    isPermission = false;
                    /*If user picks denied option on request permission window and allows second time*/
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                            100);
                }
                return;
            }
        }
    }

    /**
     * Back and outside touches cannot cancel this message box; OK only dismisses it.
     */
    public void DisplayAlertMessage(String msg) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false);
        dialog.setTitle("Message");
        dialog.setMessage(msg);
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The Up arrow returns to the login screen the way onBackPressed does, except that it
        // dismisses no OTP dialog first.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent i = new Intent(RegistrationActivity1.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
    /**
     * Registers with GCM on a background thread using Constants.SENDER_ID. A non-null id is saved
     * as registration_id, so the next onCreate skips this step. An IOException leaves Utils.gcm_id
     * unchanged and nothing saved, so a later launch tries again.
     */
    private void registerInBackground() {
        new AsyncTask() {

            @Override
            protected Object doInBackground(Object... arg0) {
                String msg = "";
                try {
                    // gcm is normally set in onCreate before this runs, and the null check covers
                    // the case where it is not.
                    if (gcm == null) {
                        gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    }
                    Utils.gcm_id = gcm.register(Constants.SENDER_ID);
                    msg = Utils.gcm_id;
                    if (Utils.gcm_id != null)
                        Utils.setPref("registration_id", Utils.gcm_id, getApplicationContext());
                } catch (IOException ex) {
                    msg = "Error :" + ex.getMessage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object msg) {
            }
        }.execute(null, null, null);

    }
}
