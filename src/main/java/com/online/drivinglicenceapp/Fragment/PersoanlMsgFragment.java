/*
 * Fetches the user's personal messages once, when the view is created, and lists them in a
 * RecyclerView inflated from the notification layout. The one-argument constructor stores its
 * argument in the static MainActivity.checeker. onCreateView creates MessageList and starts
 * GetActivePersonalMsgDataServerAsync, which GETs the personal-message endpoint with the stored
 * token. On the main thread, the task turns each array entry into a row and hands the list to a
 * new PerosnalMsgAdapter. Otherwise it hides the list and shows a status text in tv_response.
 */
package com.online.drivinglicenceapp.Fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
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

import com.online.drivinglicenceapp.Adapter.PerosnalMsgAdapter;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PersoanlMsgFragment extends Fragment
{

    private LinearLayoutManager mLayoutManager;
    public PerosnalMsgAdapter mAdapter;
    private static final String TAG = PersoanlMsgFragment.class.getSimpleName();
    RecyclerView recyclerview_NotifiactionList;
    public ArrayList<HashMap<String, String>> MessageList;

    private ProgressDialog mProgressDialog;
    private JSONObject jsonobject;
    /**
     * Writes a static field on MainActivity, so the value is shared app-wide and outlives this
     * fragment; the most recent fragment built this way determines it.
     */
    public PersoanlMsgFragment(String checker) {
        MainActivity.checeker =checker;
    }

    /**
     * The system recreates the fragment through this constructor, which leaves
     * MainActivity.checeker unchanged.
     */
    public PersoanlMsgFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        final View v = inflater.inflate(R.layout.fragment_notification, container, false);
         // The context is captured once here and reused by the network check and by the code-5
         // branch for its preference write and toast.
         context=getContext();
        recyclerview_NotifiactionList = (RecyclerView) v.findViewById(R.id.recyclerview_NotifiactionList);
        llytAddView=(LinearLayout)v.findViewById(R.id.adViewLayout);
        prg_hisotry = v.findViewById(R.id.prg_hisotry);
        tv_response = (TextView) v.findViewById(R.id.tv_response);
        // MessageList is created only on this path, and the task appends to it without
        // resetting it. The task must not start before this assignment.
        if (Utils.isNetworkAvailable(context,true))
        {
            MessageList = new ArrayList<>();
            new GetActivePersonalMsgDataServerAsync().execute();
        }
        else
        {
            // Only the text is set on this path; the visibility of tv_response is left as the
            // layout defines it.
            tv_response.setText("Check your Internet Connection!...");
        }
        return v;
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
 * These fields are declared after the lifecycle methods but are used by onCreateView and the task
 * alike, and all are assigned in onCreateView.
 */
Context context;
    private ProgressBar prg_hisotry;
    private TextView tv_response;
    private LinearLayout llytAddView;
    class GetActivePersonalMsgDataServerAsync extends AsyncTask<String, String, JSONObject>
    {

        JSONObject json;
        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute()
        {
            // The progress bar shows for the whole request and is hidden first in onPostExecute,
            // before the isAdded check, so it never stays visible after a reply.
            prg_hisotry.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(String... args)
        {
            try
            {
                HashMap<String, String> KeyParams = new HashMap<>();

                // The request has the same shape as on the notification screen: empty parameters,
                // with the token from preferences as the last argument. Exceptions and null
                // replies both become null.
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.activePersoanlMsg, "GET", KeyParams,
                        Utils.getPref(Constants.token, getActivity()));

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

        @Override
        protected void onPostExecute(JSONObject json)
        {
            prg_hisotry.setVisibility(View.GONE);
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }

            try
            {
                jsonobject = json;
                if (jsonobject != null)
                {
                    if (jsonobject.getString(Constants.flag).equals("true"))
                    {
                        String data = jsonobject.getString(Constants.data);
                        // Each row keeps id, message, status, date, day and month. There is no
                        // title, no type and no filtering, so every entry is listed. A missing key
                        // in any entry throws JSONException, and the list is then not displayed at
                        // all.
                        if (data != null && !data.equals("[]"))
                        {
                            JSONArray jsonArray = new JSONArray(data);

                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                JSONObject c1 = jsonArray.getJSONObject(i);

                                String message_id = c1.getString(Constants.id);
                                String message = c1.getString(Constants.message);
                                String status = c1.getString(Constants.status);

                                String date = c1.getString(Constants.date);
                                String day = c1.getString(Constants.day);
                                String month = c1.getString(Constants.month);

                                HashMap<String, String> hashMapRow = new HashMap<>();

                                hashMapRow.put(Constants.id, message_id);
                                hashMapRow.put(Constants.message, message);
                                hashMapRow.put(Constants.status, status);

                                hashMapRow.put(Constants.date, date);
                                hashMapRow.put(Constants.day, day);
                                hashMapRow.put(Constants.month, month);

                                MessageList.add(hashMapRow);
                            }

                            recyclerview_NotifiactionList.setHasFixedSize(true);
                            // use a linear layout manager
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL,false);
                            recyclerview_NotifiactionList.setLayoutManager(mLayoutManager);

                            // specify an adapter
                            mAdapter = new PerosnalMsgAdapter(getContext(),MessageList);
                            recyclerview_NotifiactionList.setAdapter(mAdapter);
                        }
                        else
                        {
                            // Empty data and a false flag both hide the list and show the same
                            // text; a false flag also toasts the server message.
                            recyclerview_NotifiactionList.setVisibility(View.GONE);
                            tv_response.setVisibility(View.VISIBLE);
                            tv_response.setText("No Persoanl Message History Found!...");

                        }
                    }
                    else
                    {
                        recyclerview_NotifiactionList.setVisibility(View.GONE);
                        tv_response.setVisibility(View.VISIBLE);
                        tv_response.setText("No Persoanl Message History Found!...");

                        Toast.makeText(getActivity(),jsonobject.getString(Constants.message),Toast.LENGTH_LONG).show();
                    }
                    // The code is read whether or not flag is "true", so code 5 can override
                    // either outcome. It clears the stored ad type, replaces the status text with
                    // the blocked notice and toasts the server message. A reply without a code key
                    // throws here and is only logged.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null && code.equals("5"))
                    {
                        Utils.setPref(Constants.ad_type, null,context);
                        recyclerview_NotifiactionList.setVisibility(View.GONE);
                        tv_response.setVisibility(View.VISIBLE);
                        tv_response.setText("You are Blocked Try after Sometimes");

                        Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null reply means the request threw or returned nothing.
                    recyclerview_NotifiactionList.setVisibility(View.GONE);
                    tv_response.setVisibility(View.VISIBLE);
                    tv_response.setText("No Response from server or Something goes Wrong!");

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
