/*
 * Collects a mobile number and password, checks them locally and posts them, with the device's two
 * IMEI values, to the login endpoint on a background task. A true flag in the reply makes
 * RegistrationActivity1.saveSession store the session from the data object, and then MainActivity
 * replaces this screen. A false flag shows the server's message in an alert, and no reply shows a
 * retry toast. The shared Utils.chkLoReg flag can send the user straight to registration before
 * any click listener is attached, and every tappable view gets a press animation through onTouch.
 */
package com.online.drivinglicenceapp.Activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParser;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login screen. Every logout and session expiry lands here; it also leads to registration and
 * to the password reset.
 */
public class LoginActivity extends AppCompatActivity implements View.OnTouchListener {
    private EditText edt_mobile, edt_pwd;
    private Button btn_login;
    private TextView tv_register, tv_forgot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("Login");
        }
        edt_mobile = (EditText) findViewById(R.id.edt_mobile);
        edt_pwd = (EditText) findViewById(R.id.edt_pwd);
        btn_login = (Button) findViewById(R.id.btn_login);
        tv_register = (TextView) findViewById(R.id.tv_register);
        tv_forgot = (TextView) findViewById(R.id.tv_forgot);
        // The touch listeners only animate; the click listeners set below do the work.
        btn_login.setOnTouchListener(this);
        tv_register.setOnTouchListener(this);
        tv_forgot.setOnTouchListener(this);

        // ForgetPassword's registration link sets 2 before opening this screen. It is reset so
        // that coming back here from registration shows the login form.
        if (Utils.chkLoReg == 2) {
            Utils.chkLoReg = 0;
            openRegistration();
            // Returning here skips attaching the click listeners, since this activity is already
            // finishing.
            return;
        }

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same checks and messages as RegistrationActivity1; only the first failure shows.
                if (edt_mobile.getText().toString().trim().equals("")) {
                    Utils.showToast("Please Enter Mobile Number");
                } else if (edt_mobile.getText().toString().length() != 10) {
                    Utils.showToast("Mobile Number Length is 10");
                } else if (edt_pwd.getText().toString().equals("")) {
                    Utils.showToast("Please Enter Password");
                } else if (Utils.isNetworkAvailable(LoginActivity.this, true)) {
                    // A new task instance is needed for every tap, because an AsyncTask can be
                    // executed only once.
                    new PostLoginServerAsync().execute(edt_mobile.getText().toString(), edt_pwd.getText().toString());
                }
            }
        });
        tv_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRegistration();
            }
        });
        tv_forgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not finished: back from ForgetPassword returns to this screen.
                Intent intent = new Intent(LoginActivity.this, ForgetPassword.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

    /**
     * Finished, because RegistrationActivity1 opens a new LoginActivity on back and up.
     */
    private void openRegistration() {
        Intent intent = new Intent(LoginActivity.this, RegistrationActivity1.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Not consumed, so the click listener still runs after the press animation.
        Utils.viewTouchAnim(v, .9f, .9f, 500);
        return false;
    }

    /**
     * args[0] is the mobile number, args[1] the password.
     */
    class PostLoginServerAsync extends AsyncTask<String, String, JSONObject> {
        /**
         * Each task has its own parser, so two taps in a row do not share one.
         */
        JSONParser jsonParser = new JSONParser();
        /**
         * Kept from doInBackground so that onPostExecute can pass the number to saveSession.
         */
        String mobileno;

        @Override
        protected void onPreExecute() {
            // The progress dialog opens on the UI thread, and onPostExecute dismisses it first,
            // whatever the result.
            Utils.pdialog(LoginActivity.this);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                mobileno = args[0];
                HashMap<String, String> KeyParams = new HashMap<>();
                KeyParams.put(Constants.mobileno, args[0]);
                KeyParams.put(Constants.password, args[1]);
                KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                KeyParams.put(Constants.mob_imei2, Utils.IMEI2);

                // Posts the map to Constants.Url + Constants.login; an exception or a null reply
                // makes the task return null.
                JSONObject jsonobject = jsonParser.makeHttpRequest(Constants.Url + Constants.login, "POST", KeyParams);
                if (jsonobject != null) {
                    Log.d("JSON result", jsonobject.toString());
                    return jsonobject;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            Utils.pdialog_dismiss();
            try {
                if (json != null) {
                    // Read first, as verifyotp does: code "5" clears ad_type whatever the flag.
                    String code = json.getString(Constants.code);
                    if (code.equals("5")) {
                        Utils.setPref(Constants.ad_type, null, getApplicationContext());
                    }
                    String message = json.getString(Constants.message);
                    // getString throws JSONException when a key is missing; the catch only logs
                    // it, so a reply without code, message or flag leaves the form as it is, with
                    // the dialog already closed.
                    String flag = json.getString(Constants.flag);
                    if (flag.equals("true")) {
                        // data arrives as a string that holds a JSON object, so it is parsed again
                        // here.
                        JSONObject data = new JSONObject(json.getString(Constants.data));
                        RegistrationActivity1.saveSession(LoginActivity.this, data, mobileno);
                        NextActivity();
                    } else {
                        Utils.showAlertDialog(LoginActivity.this, getResources().getDrawable(R.drawable.blockinternet), message);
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
     * finish keeps back in MainActivity from returning to the login form.
     */
    public void NextActivity() {
        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
