/*
 * Runs a two-step password reset against the server. First the user submits a mobile number, which
 * PostForgetPasswordServerAsync posts together with the device IMEI values; a "true" flag in the
 * reply clears check and swaps the mobile section for the OTP section. The same submit button then
 * validates the OTP and both password fields, and PostVerifyOtpServerAsync posts them with the
 * stored mobileno and the IMEI values that the first request saved in Utils. The cancel button and
 * both links open LoginActivity and finish this screen, and these views plus submit get a shrink
 * animation from onTouch.
 */
package com.online.drivinglicenceapp.Activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParser;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPassword extends AppCompatActivity implements View.OnTouchListener {

    AlertDialog.Builder dialogBuilder;
    private ActionBar actionBar;
    private AlertDialog alertDialog;
    private AlertDialog alertDialog1;
    AlertDialog.Builder dialogBuilder1;
    EditText etMobile, etOtp, etPwd, etConPwd;
    Button btnSubmit, btnCancle;
    private TextView tvGotoLogin, tvRegistration;
    private LinearLayout llOtp, llmobile;
    /**
     * Mobile number captured at the first submit; the OTP request reads this field rather than its
     * own parameter, so it must be set before the second stage runs.
     */
    String mobileno;
    /**
     * Selects the submit stage: true while the mobile number is still being asked for, and set
     * false only after a forgot-password reply whose flag is "true".
     */
    boolean check = true;
    private ProgressDialog mProgressDialog;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Forget Password");
        etMobile = (EditText) findViewById(R.id.etMobile);
        etOtp = (EditText) findViewById(R.id.etOtp);
        etPwd = (EditText) findViewById(R.id.etPwd);
        etConPwd = (EditText) findViewById(R.id.etConPwd);
        btnSubmit = (Button) findViewById(R.id.btnSubmit);
        btnCancle = (Button) findViewById(R.id.btnCancle);
        llOtp = (LinearLayout) findViewById(R.id.llOtp);
        llmobile = (LinearLayout) findViewById(R.id.llmobile);
        tvGotoLogin = (TextView) findViewById(R.id.tvGotoLogin);
        tvRegistration = (TextView) findViewById(R.id.tvRegistration);
        // Touch listeners run alongside the click listeners set below, because onTouch returns
        // false and leaves the event to them.
        btnSubmit.setOnTouchListener(this);
        tvGotoLogin.setOnTouchListener(this);
        tvRegistration.setOnTouchListener(this);
        btnCancle.setOnTouchListener(this);
        tvGotoLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the shared Utils.chkLoReg to 1 before opening LoginActivity; the
                // registration link sets 2, and the cancel button leaves it unchanged.
                Utils.chkLoReg = 1;
                Intent i = new Intent(ForgetPassword.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        tvRegistration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.chkLoReg = 2;
                Intent i = new Intent(ForgetPassword.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
        btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ForgetPassword.this, LoginActivity.class);
                startActivity(i);
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onClick(View v) {
                // Branches on the stage: the mobile stage sends the number, and the OTP stage
                // validates the reset form.
                if (check) {
                    // An empty number only turns the hint into a prompt in the primary color; no
                    // request is sent.
                    if (etMobile.getText().toString().length() == 0) {
                        etMobile.setHint("Please enter Mobile Number");
                        etMobile.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                    } else {
                        mobileno = etMobile.getText().toString();
                        new PostForgetPasswordServerAsync().execute(mobileno);
                    }
                } else {
                    // Reapplies the OTP layout on each submit in this stage, then checks the
                    // fields in order and stops at the first empty one, colouring its hint. For
                    // example, OTP "1234", password "abc" and confirm "abd" pass every empty check
                    // and end with the mismatch toast.
                    llOtp.setVisibility(View.VISIBLE);
                    llmobile.setVisibility(View.GONE);
                    if (etOtp.getText().toString().length() == 0) {
                        etOtp.setHint("Please enter OTP");
                        etOtp.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                    } else if (etPwd.getText().toString().length() == 0) {
                        etPwd.setHint("Please enter new password");
                        etPwd.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                    } else if (etConPwd.getText().toString().length() == 0) {
                        etConPwd.setHint("Please enter confirm password");
                        etConPwd.setHintTextColor(getResources().getColor(R.color.colorPrimary));
                    } else if (!etPwd.getText().toString().equals(etConPwd.getText().toString())) {
                        Toast.makeText(getApplicationContext(), "Password Do not Match", Toast.LENGTH_SHORT).show();
                    } else {
                        String otp = etOtp.getText().toString();
                        String pass = etPwd.getText().toString();
                        // Passes mobileno as a third argument as well, though the task reads the
                        // activity field directly.
                        new PostVerifyOtpServerAsync().execute(pass, otp, mobileno);
                    }
                }
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, LoginActivity.class);
                startActivity(intent);
                this.finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Scales the view to 0.9 over 500 ms through Utils; returning false leaves the event
        // unconsumed, so the view's click listener still fires.
        Utils.viewTouchAnim(v, .9f, .9f, 500);
        return false;
    }

    /**
     * Shows a message dialog that cannot be cancelled, so only its OK button closes it.
     */
    public void DisplayAlertMessage(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ForgetPassword.this);
        dialog.setCancelable(false);
        dialog.setTitle("Message");
        dialog.setMessage(message);
        dialog.setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Posts the mobile number and device IDs to the forget-password endpoint, showing the Utils
     * progress dialog from before the request until the reply is handled.
     */
    class PostForgetPasswordServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParser jsonParser = new JSONParser();
        JSONObject jsonobject;

        @Override
        protected void onPreExecute() {
            Utils.pdialog(ForgetPassword.this);
        }

        @SuppressLint("MissingPermission")
        @TargetApi(23)
        @Override
        protected JSONObject doInBackground(String... Params) {
            try {
                TelephonyManager tManager;
                tManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
                try {
                    // getPhoneCount needs API 23, hence @TargetApi; any exception here is only
                    // printed, so the request still goes out with whatever IMEI values Utils
                    // holds.
                    int phoneCount = tManager.getPhoneCount(); // Number of phone slots on the device
                    // With exactly two slots both IDs are read; otherwise only slot 0 is read, and
                    // Utils.IMEI2 keeps its earlier value.
                    if (phoneCount == 2) {
                        Utils.IMEI1 = tManager.getDeviceId(0);
                        Utils.IMEI2 = tManager.getDeviceId(1);
                    } else {
                        Utils.IMEI1 = tManager.getDeviceId(0);
                    }
                    Log.e("Mobile imei", "Single 1 " + Utils.IMEI1);
                    Log.e("Mobile imei", "Single 2 " + Utils.IMEI2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Utils.gcm_id = Utils.getPref("registration_id", getApplicationContext());
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                KeyParams.put(Constants.mobileno, Params[0]);
                KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                KeyParams.put(Constants.mob_imei2, Utils.IMEI2);
                Log.d("request", "starting");
                // A null response returns null, and onPostExecute then dismisses the progress
                // dialog and toasts a retry message.
                JSONObject json = jsonParser.makeHttpRequest(Constants.Url + Constants.forgetPwd, "POST", KeyParams);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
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
                jsonobject = json;
                if (jsonobject != null) {
                    // getString throws JSONException when a key is missing; the catch below logs
                    // it and skips the remaining steps.
                    String message = jsonobject.getString(Constants.message);
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        jsonobject.getString(Constants.data);
                        // Switches submit to the OTP stage and shows the OTP section in place of
                        // the mobile one.
                        check = false;
                        llOtp.setVisibility(View.VISIBLE);
                        llmobile.setVisibility(View.GONE);
                        Utils.showAlertDialog(ForgetPassword.this, getResources().getDrawable(R.drawable.blockinternet), message);
                    } else {
                        Utils.showAlertDialog(ForgetPassword.this, getResources().getDrawable(R.drawable.blockinternet), message);
                    }
                    String code = jsonobject.getString(Constants.code);
                    if (code != null) {
                        // Code "5" clears the stored ad_type preference and also toasts the
                        // message. It runs after the alert, for both success and failure replies.
                        if (code.equals("5")) {
                            Utils.setPref(Constants.ad_type, null, getApplicationContext());
                            Toast.makeText(getApplicationContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                        }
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
     * Posts the new password, the OTP, the stored mobile number and the IMEI values saved by the
     * first request to the new-password endpoint.
     */
    class PostVerifyOtpServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONParser jsonParser = new JSONParser();
        JSONObject jsonobject;
        String email;

        @Override
        protected void onPreExecute() {
            Utils.pdialog(ForgetPassword.this);
        }

        @Override
        protected JSONObject doInBackground(String... Params) {
            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                KeyParams.put(Constants.password, Params[0]);
                KeyParams.put(Constants.otp, Params[1]);
                KeyParams.put(Constants.mobileno, ForgetPassword.this.mobileno);
                KeyParams.put(Constants.mob_imei, Utils.IMEI1);
                KeyParams.put(Constants.mob_imei2, Utils.IMEI2);
                Log.d("request", "starting");
                JSONObject json = jsonParser.makeHttpRequest(Constants.Url + Constants.newpassword, "POST", KeyParams);
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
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
                jsonobject = json;
                if (jsonobject != null) {
                    String message = jsonobject.getString(Constants.message);
                    // The code is read before the flag, so a reply without a code key throws here,
                    // and then neither the message nor finish is reached.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null) {
                        if (code.equals("5")) {
                            Utils.setPref(Constants.ad_type, null, getApplicationContext());
                        }
                    }
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        jsonobject.getString(Constants.data);
                        Utils.showAlertDialog(ForgetPassword.this, getResources().getDrawable(R.drawable.blockinternet), message);
                        // A "true" flag ends the reset by finishing this activity after the server
                        // message is shown; on failure the screen stays open for another try.
                        finish();
                    } else {
                        Utils.showAlertDialog(ForgetPassword.this, getResources().getDrawable(R.drawable.blockinternet), message);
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
}
