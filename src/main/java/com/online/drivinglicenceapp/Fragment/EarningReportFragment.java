/*
 * Fetches the user's earnings summary from the server and shows balance, income and expense as
 * currency-prefixed text, loading ads first according to the stored ad type. onCreateView binds
 * the views and, if the network is up, starts GetTaskDataServerAsync; otherwise it only shows an
 * alert. The task hides the main panel, GETs the report with the stored token and, on the main
 * thread, fills the text views from the reply's data object. Reply code "5" clears the stored ad
 * type, while "25" and "999" both clear the session and open LoginActivity. The root view gets a
 * touch animation once a reply is handled.
 */
package com.online.drivinglicenceapp.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class EarningReportFragment extends Fragment {
    private static final String TAG = EarningReportFragment.class.getSimpleName();
    /* views */
    private TextView tv_selfearning, tv_extraearning,
            tv_response, tv_responsetext, tv_downearning, tv_expanse_recharge, tv_total, tv_intertransfer, tv_expanse_wallet;
    private LinearLayout llimpression, llimpressionTitle, llClick, llDownload, llClickTitle, llDownloadTitle,
            llNores, llmain, llytAddView;
    /**
     * Keeps the last reply parsed by onPostExecute, or null when the request failed.
     */
    private JSONObject jsonobject = null;
    private ProgressBar prg_view;
    View view;
    Context context;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_myaccount, container,
                false);
        // Cached so the code "5" branch of onPostExecute can write preferences with it.
        context = getContext();
        llytAddView = view.findViewById(R.id.adViewLayout);
        /*AD ID*/
        String Adtype = Utils.adtype(getContext());
        // Ad type "0" loads ads through UtilsGoogle and "1" through Utils; null or any other value
        // loads no ads, and both branches also need Preferences.getKey1() to be non-null.
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
            }
        } else if (Adtype != null && Adtype.equals("1")) {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());
                Utils.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
            }
        }
        prg_view = view.findViewById(R.id.prg_view);
        tv_selfearning = (TextView) view.findViewById(R.id.tv_selfearning);
        tv_downearning = (TextView) view.findViewById(R.id.tv_downearning);
        tv_extraearning = (TextView) view.findViewById(R.id.tv_extraearning);

        tv_response = (TextView) view.findViewById(R.id.tv_response);
        tv_responsetext = (TextView) view.findViewById(R.id.tv_responsetext);

        tv_expanse_wallet = view.findViewById(R.id.tv_expanse_wallet);
        tv_total = view.findViewById(R.id.tv_total);
        tv_intertransfer = view.findViewById(R.id.tv_intertransfer);
        // Hidden by onPreExecute and shown again only when the reply's flag is "true".
        llmain = (LinearLayout) view.findViewById(R.id.llmain);
        llNores = (LinearLayout) view.findViewById(R.id.llNores);


        /*Check Internet Connection*/
        if (Utils.isNetworkAvailable(getContext(), true)) {

            // Started only after every view is bound, because onPreExecute and onPostExecute use
            // llmain and the text views directly.
            new GetTaskDataServerAsync().execute();
        } else {
            // Offline: only an alert is shown; the task never runs, so llmain keeps its layout
            // default and no values are filled in.
            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try After Sometimes...!!");
        }

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    class GetTaskDataServerAsync extends
            AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;

        @Override
        protected void onPreExecute() {
            // Hides the summary panel until the reply arrives, so it is not shown before its
            // values are set.
            llmain.setVisibility(View.GONE);
            Utils.pdialog(getContext());

        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                // The request sends no parameters; the stored token passed as the last argument is
                // its only input from the app.
                HashMap<String, String> KeyParams = new HashMap<>();

                json = jsonParser.makeHttpRequest(Constants.Url
                                + Constants.getEarningReport, "GET", KeyParams,
                        Utils.getPref(Constants.token, getActivity()));
                // Show Log Cat
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject json) {
            // Dismissed before the isAdded check, so the dialog still closes when the fragment has
            // already been removed.
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // getString throws JSONException when a key is missing; the catch below only
                    // logs it and skips the touch animation at the end.
                    String message = jsonobject.getString(Constants.message);
                    String flag = jsonobject.getString(Constants.flag);
                    if (flag.equals("true")) {
                        llmain.setVisibility(View.VISIBLE);
                        String data = jsonobject.getString(Constants.data);
                        // The data field is parsed as an object; for
                        // {"income":"120","expense":"20","balance":"100"}, tv_total shows the Rs
                        // string, a space and "100", tv_selfearning shows "120" and
                        // tv_expanse_wallet shows "20".
                        JSONObject jsonObjectData = new JSONObject(data);
                        String income = jsonObjectData.getString(Constants.income);
                        String expense = jsonObjectData.getString(Constants.expense);
                        String balance = jsonObjectData.getString(Constants.balance);

                        tv_total.setText(getResources().getString(R.string.Rs) + " " + balance);
                        tv_selfearning.setText(getResources().getString(R.string.Rs) + " " + income);
                        tv_expanse_wallet.setText(getResources().getString(R.string.Rs) + " " + expense);

                        llmain.setVisibility(View.VISIBLE);
                        // On success the no-result panel is hidden, since the summary is now
                        // filled in.
                        llNores.setVisibility(View.GONE);
                    } else {
                        // On failure the server message appears both in an alert and in
                        // tv_responsetext, and llmain stays hidden from onPreExecute.
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        tv_responsetext.setText(message);
                        tv_response.setBackground(getResources().getDrawable(R.drawable.blockinternet));
                    }
                    // The code is read after the flag is handled, whatever the flag was, so a
                    // successful reply can still end the session here.
                    String code = jsonobject.getString(Constants.code);

                    if (code != null && code.equals("5")) {
                        // Code "5" clears the stored ad type and alerts with the server message.
                        Utils.setPref(Constants.ad_type, null, context);
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    } else if (code != null && code.equals("25")) {
                        /*Clear the session and go back to login*/
                        Utils.setPref(Constants.token, null, getContext());
                        // Code "25" clears the token, user id and notification type, then opens
                        // LoginActivity and finishes the host activity.
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());

                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (code != null && code.equals("999")) {
                        // Code "999" takes the same steps as "25": it clears the session
                        // preferences and returns to LoginActivity.
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    // Null reply, from a failed request or an exception in doInBackground; llmain
                    // stays hidden.
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try Again After Sometimes !...");

                }
                // Runs after every parsed or null reply, but is skipped when a JSONException is
                // thrown earlier in the block.
                Utils.viewTouchAnim(view, 0.9f, 0.9f, 500);

            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();

            }
        }
    }
}
