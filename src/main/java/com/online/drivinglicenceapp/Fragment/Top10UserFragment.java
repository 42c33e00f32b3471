/*
 * Fetches a ranked list of users from the server and shows it in a RecyclerView, or a status
 * message in tv_response when there is nothing to show. onCreateView inflates the layout, loads
 * ads according to the stored ad type, and starts GetTop10UserDataServerAsync only when the
 * network is available. The task sends a GET request with the saved token, then onPostExecute
 * fills UserList and attaches a Top10UserAdapter built with the host MainActivity. Response codes
 * can also clear stored preferences or send the user back to LoginActivity. onAttach has to run
 * before the task finishes, because the adapter is built with the activity stored there.
 */
package com.online.drivinglicenceapp.Fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Adapter.Top10UserAdapter;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the class declares a constructor that takes an argument.
 */
@SuppressLint("ValidFragment")
public class Top10UserFragment extends Fragment {

    /**
     * A new adapter is created on every successful response with data, rather than an existing one
     * being updated.
     */
    public Top10UserAdapter mAdapter;
    RecyclerView recyclerview;
    Context context;
    /**
     * Each entry is the JSON text of one element of the response's data array, parsed again by the
     * adapter.
     */
    public ArrayList<String> UserList;
    private JSONObject jsonobject;
    private LinearLayoutManager mLayoutManager;
    private ProgressDialog mProgressDialog;
    /**
     * Being static, this refers to the progress bar of the most recently created view of any
     * instance.
     */
    public static ProgressBar prg_hisotry;
    private TextView tv_response;
    private static final String TAG = Top10UserFragment.class.getSimpleName();
    /**
     * Set back to true on every resume.
     */
    public static boolean check = true;
    private MainActivity mainActivity;
    private LinearLayout llytAddView;


    /**
     * Writes s into a static field of MainActivity, so the value applies to the activity class as
     * a whole, not just this fragment.
     */
    public Top10UserFragment(String s) {
        MainActivity.checeker = s;
    }

    /**
     * Android recreates fragments through this no-argument constructor, and in that case
     * MainActivity.checeker is left unchanged.
     */
    public Top10UserFragment()
    {

    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // The cast throws ClassCastException if the host is not a MainActivity.
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_top10user, container, false);
        context = getContext();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        llytAddView = (LinearLayout)view.findViewById(R.id.adViewLayout);

        // Ad type "0" loads ads through UtilsGoogle and "1" through Utils. A null or any other
        // value loads no ads, and both branches also need Preferences.getKey1() to be non-null.
        String Adtype = Utils.adtype(getContext());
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

        prg_hisotry = (ProgressBar) view.findViewById(R.id.prg_hisotry);
        tv_response = (TextView) view.findViewById(R.id.tv_response);

        // UserList is created only when the request is actually started, so onPostExecute
        // never appends to a null list.
        if (Utils.isNetworkAvailable(context, true)) {
            UserList = new ArrayList<>();
            new GetTop10UserDataServerAsync().execute();
        } else {
            // Offline, no request is made and UserList stays null. Only the text is set and
            // tv_response's visibility is not changed.
            tv_response.setText("Check your Internet Connection!...");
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
        check = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs the request in doInBackground and updates the views in onPostExecute on the main
     * thread. It writes into the enclosing fragment's UserList and views.
     */
    class GetTop10UserDataServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONObject json;
        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {

            // Opens the progress dialog that onPostExecute closes through Utils.pdialog_dismiss
            // before doing anything else.
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {

                // Sent empty, so the request carries no parameters beyond the token passed
                // separately.
                HashMap<String, String> KeyParams = new HashMap<>();
                json = jsonParser.makeHttpRequest(Constants.Url +
                                Constants.topDirectJoining,
                        "GET", KeyParams, Utils.getPref(Constants.token, getActivity()));

                // Both a null reply and any exception end in a null result, which onPostExecute
                // reports as "Please Try Again".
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
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                if (jsonobject != null) {


                    // getString throws JSONException if the key is missing. The catch below then
                    // leaves the screen as it is.
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        String data = jsonobject.getString(Constants.data);
                        // An empty array, sent as the literal "[]", gets the same message as a
                        // failed flag but shows no toast.
                        if (data != null && !data.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // For data [{"a":1},{"b":2}], this adds two strings, one for each
                                // object.
                                UserList.add(jsonArray.getJSONObject(i).toString());
                            }
                            // The layout manager and adapter are attached only here, so after an
                            // empty or failed reply the RecyclerView never gets an adapter.
                            recyclerview.setHasFixedSize(true);
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerview.setLayoutManager(mLayoutManager);
                            mAdapter = new Top10UserAdapter(mainActivity, UserList);
                            recyclerview.setAdapter(mAdapter);
                        } else {
                            recyclerview.setVisibility(View.GONE);
                            tv_response.setVisibility(View.VISIBLE);
                            tv_response.setText("No Users Found!...");
                        }
                    } else {
                        recyclerview.setVisibility(View.GONE);
                        tv_response.setVisibility(View.VISIBLE);
                        tv_response.setText("No Users Found!...");
                        Toast.makeText(getActivity(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                    // The code is checked whatever the flag was. With flag "false" and code "5",
                    // the text set above is replaced by the server message, and two toasts are
                    // shown.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null && code.equals("5")) {
                        // Clears the stored ad type preference before showing the server's
                        // message.
                        Utils.setPref(Constants.ad_type,null,context);
                        recyclerview.setVisibility(View.GONE);
                        tv_response.setVisibility(View.VISIBLE);
                        tv_response.setText(jsonobject.getString(Constants.message));
                        Toast.makeText(getActivity(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();

                    } else if (code != null && code.equals("25")) {
                        // Session no longer valid: clear credentials and return to login
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification,null,getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();

                    } else if (code != null && code.equals("999")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification,null,getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }


                } else {
                    // Reached when doInBackground returned null.
                    tv_response.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                    tv_response.setText("Please Try Again After Sometimes !...");
                }

            } catch (JSONException e) {
                // Only logged. Views changed before the failing getString keep their new state.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
