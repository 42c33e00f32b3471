/*
 * Fetches the signed-in user's downline entries from the server and lists them in a RecyclerView,
 * loading ads first according to the stored ad type. onCreateView binds the views and, if the
 * network is up, creates DownlineList and starts PostDownlineDataServerAsync. The task posts the
 * stored user id with the stored token off the main thread. Back on the main thread, onPostExecute
 * appends each element of the reply's data array to DownlineList and hands the list to a new
 * DownlineAdapter. Reply codes "5" and "25" then clear stored preferences, and "25" also sends the
 * user back to LoginActivity.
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

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Adapter.DownlineAdapter;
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

@SuppressLint("ValidFragment")
public class DownlineFragment extends Fragment {

    /**
     * Set in onAttach by casting the host activity, so any host other than MainActivity fails with
     * a ClassCastException; it is passed to DownlineAdapter as its context.
     */
    private MainActivity mainActivity;
    Context context;
    /* views */
    private TextView tv_response, tv_responsetext;
    private LinearLayout llNores, llytAddView;
    View view;

    private static final String TAG = DownlineFragment.class.getSimpleName();
    private LinearLayoutManager mLayoutManager;
    RecyclerView recyclerview;
    public DownlineAdapter mAdapter;
    /**
     * Static, so it holds the progress bar of whichever instance last ran onCreateView, shared by
     * every instance.
     */
    public static ProgressBar prg_hisotry;
    /**
     * Static flag reset to true on every onResume of any instance.
     */
    public static boolean check = true;
    private ProgressDialog mProgressDialog;
    /**
     * Created only on the online path, just before the task starts, and filled by onPostExecute
     * with one JSON object string per array element.
     */
    public ArrayList<String> DownlineList;
    /**
     * Keeps the last reply parsed by onPostExecute, or null when the request failed.
     */
    private JSONObject jsonobject = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_downline, container,
                false);

        // Cached so the code "5" branch of onPostExecute can write preferences with it.
        context = getContext();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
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

        prg_hisotry = (ProgressBar) view.findViewById(R.id.prg_hisotry);
        llNores = (LinearLayout) view.findViewById(R.id.llNores);
        tv_response = (TextView) view.findViewById(R.id.tv_response);
        tv_responsetext = (TextView) view.findViewById(R.id.tv_responsetext);

        /*Check Internet Connection*/
        if (Utils.isNetworkAvailable(context, true)) {
            /* Initialize a new array list */
            DownlineList = new ArrayList<String>();
            // The list must exist before the task runs, because onPostExecute adds to it without
            // creating it.
            new PostDownlineDataServerAsync().execute();
        } else {
            // Offline: the list is hidden and the no-result panel is shown, and no request is
            // made.
            recyclerview.setVisibility(View.GONE);
            llNores.setVisibility(View.VISIBLE);
            tv_responsetext.setText("Please Try Again After Sometimes !...");
        }
        Utils.viewTouchAnim(view, 0.9f, 0.9f, 200);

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
     * Inner, not static, so it can reach the fragment's fields, getContext(), getActivity() and
     * isAdded().
     */
    class PostDownlineDataServerAsync extends
            AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;

        @Override
        protected void onPreExecute() {

            // Shows the shared progress dialog kept by Utils; onPostExecute dismisses it before
            // any other work.
            Utils.pdialog(getActivity());
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // The body carries the stored user id and a fixed status of "0".
                KeyParams.put(Constants.user_id,
                        Utils.getPref(Constants.id, getContext()));
                KeyParams.put(Constants.status,
                        "0");
                // POSTs to the base URL plus the downline path, passing the stored token as the
                // last argument.
                json = jsonParser.makeHttpRequest(Constants.Url
                                + Constants.getDownline, "POST", KeyParams,
                        Utils.getPref(Constants.token, getActivity()));
                // Show Log Cat
                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            } catch (Exception e) {
                // Any exception, like a null reply, makes the method return null, which
                // onPostExecute shows as the generic retry alert.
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
                    // logs it, so a reply without message or flag changes nothing on screen.
                    String message = jsonobject.getString(Constants.message);

                    String flag = jsonobject.getString(Constants.flag);

                    // The flag is compared as text, so only the exact string "true" counts as
                    // success.
                    if (flag.equals("true")) {
                        /*data Array*/
                        String data = jsonobject.getString(Constants.data);
                        // An empty array such as "[]" shows the server message in an alert instead
                        // of building the list.
                        if (data == null || data.equals("[]")) {
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                        } else {

                            // A data string of [{"a":1},{"b":2}] adds two entries, each the text
                            // of one object, in array order.
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                DownlineList.add(String.valueOf(jsonArray.getJSONObject(i)));
                            }
                            recyclerview.setHasFixedSize(true);
                            // use a linear layout manager
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerview.setLayoutManager(mLayoutManager);
                            // The adapter gets the host activity, the filled list and this
                            // fragment itself.
                            mAdapter = new DownlineAdapter(mainActivity, DownlineList, DownlineFragment.this);
                            recyclerview.setAdapter(mAdapter);
                        }
                    } else {
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    }
                    // The code is read after the flag is handled, whatever the flag was; if the
                    // key is missing, the JSONException comes after the list or alert is already
                    // shown.
                    String code = jsonobject.getString(Constants.code);

                    if (code != null && code.equals("5")) {
                        // Code "5" clears the stored ad type and alerts with the server message,
                        // which is a second alert if the flag branch already showed one.
                        Utils.setPref(Constants.ad_type, null, context);
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), message);
                    } else if (code != null && code.equals("25")) {
                        /*Clear the session and go back to login*/
                        Utils.setPref(Constants.token, null, getContext());
                        // Code "25" clears the token, user id and notification type, then opens
                        // LoginActivity and finishes the host so the user cannot go back to this
                        // screen.
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());

                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    // Null reply, either from a failed request or an exception in doInBackground.
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try Again After Sometimes !...");
                }


            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();

            }
        }
    }
}
