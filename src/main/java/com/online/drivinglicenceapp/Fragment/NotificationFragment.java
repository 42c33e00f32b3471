/*
 * Shows server notifications in a RecyclerView, filtered by one of three tabs; the static chkInt
 * names the selected tab (1 text, 2 image, 3 video). onCreateView picks the starting tab from
 * Utils.type when the one-shot Utils.notificationChecker flag is set, and tab 1 otherwise. It then
 * paints the tab bar and starts GetActiveNotificationDataServerAsync, and each tab press sets
 * chkInt, repaints and starts the task again. The task GETs the active-notification endpoint with
 * the stored token. On the main thread it keeps only rows whose type matches chkInt at that moment
 * and installs a fresh NotificationAdapter. Reply codes 25 and 999 clear the session preferences
 * and send the user to LoginActivity.
 */
package com.online.drivinglicenceapp.Fragment;

import android.annotation.SuppressLint;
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
import com.online.drivinglicenceapp.Adapter.NotificationAdapter;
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
 * Lists server notifications under three tabs (text, image, video). The first view creation and
 * every tab press refetch the active-notification endpoint and rebuild the list with the rows of
 * the selected tab's type.
 */
@SuppressLint("ValidFragment")
public class NotificationFragment extends Fragment
{

    private LinearLayoutManager mLayoutManager;
    public NotificationAdapter mAdapter;
    private static final String TAG = NotificationFragment.class.getSimpleName();
    RecyclerView recyclerview_NotifiactionList;
    /**
     * Recreated by onPreExecute and again in onPostExecute before rows are added, then passed to
     * the adapter.
     */
    public ArrayList<HashMap<String, String>> NotificationList;
    private ProgressDialog mProgressDialog;
    private JSONObject jsonobject;
    TextView tvTab1, tvTab2, tvTab3;
    /**
     * Static, so the value outlives the fragment and is shared by every instance. Only 1, 2 and 3
     * are ever assigned, and onPostExecute relies on that when it indexes a three-element array
     * with chkInt - 1.
     */
    public static int chkInt = 1;
    View view;
    Context context;
    private ProgressBar prg_hisotry;
    private LinearLayout llytAddView, llNores;
    private TextView tv_responsetext, tv_response;
  

    public NotificationFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_notification, container, false);
        context = getContext();
        recyclerview_NotifiactionList = (RecyclerView) view.findViewById(R.id.recyclerview_NotifiactionList);
        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);
        llNores = (LinearLayout) view.findViewById(R.id.llNores);
        tvTab1 = (TextView) view.findViewById(R.id.tvTab1);
        tvTab2 = (TextView) view.findViewById(R.id.tvTab2);
        tvTab3 = (TextView) view.findViewById(R.id.tvTab3);
        tv_responsetext = (TextView) view.findViewById(R.id.tv_responsetext);
        // The ad-type preference chooses the ad helper: "0" uses UtilsGoogle and "1" uses Utils.
        // Any other value, or null, loads no ad, and both paths also require Preferences.getKey1()
        // to be non-null.
        String Adtype = Utils.adtype(getContext());
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(1, 0, getActivity().getApplicationContext());
                UtilsGoogle.BannerAdLoad(1, 0, llytAddView, getActivity().getApplicationContext());
            }
        }
        else if (Adtype != null && Adtype.equals("1"))
        {
            if (Preferences.getKey1() != null) {
                Utils.FullScreenAdLoad(0, 0, getActivity().getApplicationContext());
                Utils.BannerAdLoad(0, 0, llytAddView, getActivity().getApplicationContext());
            }
        }
            prg_hisotry = view.findViewById(R.id.prg_hisotry);
            tv_response = (TextView) view.findViewById(R.id.tv_response);
            // Utils.notificationChecker is read and cleared at once, so only the first view
            // creation after it is set opens the tab named by Utils.type. Later creations take the
            // else branch and open tab 1.
            if (Utils.notificationChecker) {
                Utils.notificationChecker = false;
                // When the network check fails on this path, nothing is fetched and the no-result
                // panel is not shown.
                if (Utils.isNetworkAvailable(context, true))
                {
                    // Utils.type is matched case-insensitively, so "IMAGE" selects tab 2. A value
                    // matching none of the three leaves the tab colours untouched and chkInt at
                    // whatever it last held. The fetch below still runs and filters by that older
                    // value.
                    if (Utils.type.equalsIgnoreCase("text"))
                    {
                        tvTab1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        NotificationList = new ArrayList<>();

                        chkInt = 1;
                    }
                    else if (Utils.type.equalsIgnoreCase("image")) {
                        chkInt = 2;
                        NotificationList = new ArrayList<>();
                        tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        tvTab2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));

                    } else if (Utils.type.equalsIgnoreCase("video")) {
                        chkInt = 3;
                        tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                        tvTab3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                        NotificationList = new ArrayList<>();

                    }

                    new GetActiveNotificationDataServerAsync().execute();
                }
                }
            else
            {
                // Default opening: tab 1 (text) is highlighted and fetched. With no network, the
                // list is hidden and llNores shows a retry message instead.
                if (Utils.isNetworkAvailable(context, true)) {
                    tvTab1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                    NotificationList = new ArrayList<>();
                    chkInt =1;
                    new GetActiveNotificationDataServerAsync().execute();
                }
                else
                {
                    recyclerview_NotifiactionList.setVisibility(View.GONE);
                    llNores.setVisibility(View.VISIBLE);
                    tv_responsetext.setText("Please Try Again After Sometimes !...");

                }
            }


        // The three tab listeners differ only in the chkInt value and in which tab gets
        // colorPrimary. Each sets chkInt before starting the task, so the reply is filtered by the
        // tab just pressed. With no network, the tab is still highlighted but the list keeps its
        // previous contents.
        tvTab1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                chkInt = 1;
                tvTab1.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                if (Utils.isNetworkAvailable(getActivity(), true))
                {

                    new GetActiveNotificationDataServerAsync().execute();
                }
            }
        });

        tvTab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chkInt = 2;
                tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab2.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tvTab3.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                if (Utils.isNetworkAvailable(getActivity(), true)) {

                    new GetActiveNotificationDataServerAsync().execute();
                }
            }
        });

        tvTab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                chkInt = 3;
                tvTab1.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab2.setBackgroundColor(getResources().getColor(R.color.colorAccent));
                tvTab3.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                if (Utils.isNetworkAvailable(getActivity(), true))
                {

                    new GetActiveNotificationDataServerAsync().execute();
                }
            }
        });


        Utils.viewTouchAnim(view, 0.9F, 0.9F, 200L);


        return view;
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Every execution is a new instance, so quick presses run several fetches side by side. Each
     * reply filters by chkInt as it stands when that reply arrives, not when its task started, and
     * the last reply to finish decides what the list shows.
     */
    class GetActiveNotificationDataServerAsync extends AsyncTask<String, String, JSONObject>
    {

        JSONObject json;
        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            // Rows are cleared on the main thread before the request goes out. Utils.pdialog opens
            // a dialog that onPostExecute closes through Utils.pdialog_dismiss.
            NotificationList = new ArrayList<>();
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args)
        {
            try
            {
                // The request sends an empty parameter map; the stored token goes as the last
                // argument, read on the worker thread.
                HashMap<String, String> KeyParams = new HashMap<>();

                json = jsonParser.makeHttpRequest(Constants.Url + Constants.activenotification, "GET", KeyParams,
                        Utils.getPref(Constants.token, getActivity()));

                // Any exception and a null reply both yield null, which onPostExecute reports with
                // the generic retry alert.
                if (json != null)
                {
                    Log.d("JSON result", json.toString());
                    return json;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(JSONObject json)
        {
            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has been detached.
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }
            try
            {
                jsonobject = json;
                if (jsonobject != null)
                {
                    // The message is read before the flag so that every branch can show it. A
                    // reply without a message key throws JSONException, which the catch below only
                    // logs, so no alert appears.
                    String replyMessage = jsonobject.getString(Constants.message);
                    if (jsonobject.getString(Constants.flag).equals("true"))
                    {
                        String data = jsonobject.getString(Constants.data);
                        // Only the exact text "[]" counts as empty; any other array is parsed. If
                        // filtering then leaves no rows, the list is shown empty with no alert.
                        if (data != null && !data.equals("[]"))
                        {
                            JSONArray jsonArray = new JSONArray(data);
                            // A fetch from another tab may have run meanwhile: start this list afresh.
                            NotificationList = new ArrayList<>();

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject c1 = jsonArray.getJSONObject(i);

                                String notification_id = c1.getString(Constants.id);
                                String notification_title = c1.getString(Constants.title);
                                // The type is read before the filter below. For example, chkInt 3
                                // gives index 2, so only rows whose type is "video" in any letter
                                // case pass. Skipped rows are dropped before their message, status
                                // and date fields are read, so those keys need to exist only on
                                // rows of the selected type.
                                String type = c1.getString(Constants.type);
                                // Each tab lists its own type: 1 text, 2 image, 3 video.
                                if (!type.equalsIgnoreCase(new String[]{"text", "image", "video"}[chkInt - 1])) {
                                    continue;
                                }
                                String message = c1.getString(Constants.message);
                                String status = c1.getString(Constants.status);

                                String date = c1.getString(Constants.date);
                                String day = c1.getString(Constants.day);
                                String month = c1.getString(Constants.month);

                                HashMap<String, String> hashMapRow = new HashMap<>();

                                hashMapRow.put(Constants.id, notification_id);
                                hashMapRow.put(Constants.title, notification_title);
                                hashMapRow.put(Constants.type, type);
                                hashMapRow.put(Constants.message, message);
                                hashMapRow.put(Constants.status, status);

                                hashMapRow.put(Constants.date, date);
                                hashMapRow.put(Constants.day, day);
                                hashMapRow.put(Constants.month, month);

                                NotificationList.add(hashMapRow);
                            }

                            // A new layout manager and adapter are installed on every successful
                            // reply instead of updating the old adapter, so the previous tab's
                            // rows are replaced in one step.
                            recyclerview_NotifiactionList.setHasFixedSize(true);
                            // use a linear layout manager
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
                            recyclerview_NotifiactionList.setLayoutManager(mLayoutManager);

                            // specify an adapter
                            mAdapter = new NotificationAdapter(getActivity(),NotificationList);
                            recyclerview_NotifiactionList.setAdapter(mAdapter);

                        }
                        else
                        {
                            // An empty data array is reported with the server's message, and the
                            // earlier adapter, if any, stays on screen.
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(
                                    R.drawable.blockinternet), replyMessage);
                        }

                        // The code is examined only when flag is "true", after the list has been
                        // handled. A reply without a code key throws JSONException here, after the
                        // rows are already on screen.
                        String code = jsonobject.getString(Constants.code);
                        if (code != null && code.equals("5"))
                        {
                            // Code 5 clears the stored ad type and shows the server message. With
                            // empty data, that message has already been shown once above, so it
                            // appears a second time.
                            Utils.setPref(Constants.ad_type, null,context);
                            Utils.showAlertDialog(getActivity(), getResources().getDrawable(
                                    R.drawable.blockinternet), replyMessage);
                        }
                        else if (code != null && code.equals("25"))
                        {
                            // Codes 25 and 999 are handled identically: the token, id and
                            // notification type are cleared, LoginActivity is started and the host
                            // activity is finished.
                            Utils.setPref(Constants.token, null,getContext());
                            Utils.setPref(Constants.id, null,getContext());
                            Utils.setPref(Constants.typeOfNotification, null,getContext());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                        else if (code != null && code.equals("999"))
                        {
                            Utils.setPref(Constants.token, null,getContext());
                            Utils.setPref(Constants.id, null,getContext());
                            Utils.setPref(Constants.typeOfNotification, null,getContext());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    }
                    else
                    {
                        // A flag other than "true" shows the server message only; the code is not
                        // examined on this path.
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(
                                R.drawable.blockinternet), replyMessage);
                    }
                }
                else
                {
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(
                            R.drawable.blockinternet), "Please Try Again After Sometimes !...");
                }
            }
            catch (JSONException e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }

    }

}
