/*
 * Fragment that fetches a list of id/message entries from the server and shows them in a
 * RecyclerView, or shows a no-response panel with a message instead. onCreateView binds the views
 * and loads a full-screen and a banner ad through the helper chosen by the stored ad type. When
 * the network is available, it then creates ItemList and starts GetVideoDataServerAsync. That task
 * makes an authenticated GET off the main thread and hands the JSON, or null, to onPostExecute. On
 * the UI thread, onPostExecute fills ItemList and attaches the adapter, or switches to the
 * no-response panel.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Adapter.HowtoEarnAdapter;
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
 * The view fields are set in onCreateView and updated later by the inner task when the reply
 * arrives, so they belong to the current view and the task's UI work depends on them.
 */
@SuppressLint("ValidFragment")
public class HowtoEarnFragment extends Fragment {

    private static final String TAG = HowtoEarnFragment.class.getSimpleName();
    private LinearLayout llNores;
    Context context;
    private LinearLayout llytAddView;
    private JSONObject jsonobject;
    private TextView tv_noreponse;
    private TextView tv_noreponsetext;
    private LinearLayoutManager mLayoutManager;
    /**
     * Null until the network check passes; each row is a map holding the Constants.id and
     * Constants.message values, and the same list object is handed to the adapter.
     */
    public ArrayList<HashMap<String, String>> ItemList;
    public HowtoEarnAdapter mAdapter;
    RecyclerView recyclerview_NotifiactionList;
    private ProgressBar prg_hisotry;
    private TextView tv_response;
    private ProgressDialog mProgressDialog;
    private ImageView imgReponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(
                R.layout.fragment_howtoearn, container, false);
        context = getContext();

        recyclerview_NotifiactionList = (RecyclerView)view.findViewById(R.id.recyclerview_NotifiactionList);
        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);
        llNores = (LinearLayout) view.findViewById(R.id.llNores);
        tv_noreponse = (TextView) view.findViewById(R.id.tv_noreponse);
        tv_noreponsetext = (TextView) view.findViewById(R.id.tv_noreponsetext);
        // Ad type "0" uses the UtilsGoogle helpers and "1" the Utils helpers; null or any other
        // value loads no ads, and both branches also need Preferences.getKey1() to be non-null.
        String Adtype = Utils.adtype(getContext());
        if(Adtype !=null) {
            if (Adtype.equals("0")) {
                if (Preferences.getKey1() != null) {
                    UtilsGoogle.FullScreenAdLoad(1, HomeFragment.tab_id, getActivity());
                    UtilsGoogle.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getActivity());
                }
            }else if (Adtype.equals("1")) {
                if (Preferences.getKey1() != null) {
                    Utils.FullScreenAdLoad(1, HomeFragment.tab_id, getActivity());
                    Utils.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getActivity());
                }
            }
        }
        prg_hisotry = (ProgressBar) view.findViewById(R.id.prg_hisotry);
        tv_response = (TextView) view.findViewById(R.id.tv_response);

        // When offline no request is made, ItemList stays null, and the no-response panel
        // is shown.
        if (Utils.isNetworkAvailable(context, true)) {
            // Created just before the task starts because onPostExecute appends every parsed row
            // to this list.
            ItemList = new ArrayList<>();
            new GetVideoDataServerAsync().execute();

        } else {
            recyclerview_NotifiactionList.setVisibility(View.GONE);
            llNores.setVisibility(View.VISIBLE);
            tv_noreponsetext.setText("Please Try Again After Sometimes !...");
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

    /**
     * Takes no arguments and publishes no progress; the JSONObject returned by doInBackground is
     * passed straight to onPostExecute.
     */
    class GetVideoDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;

        @Override
        protected void onPreExecute() {
            // The progress dialog opened here is dismissed at the start of onPostExecute, whatever
            // the result.
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            // Runs on a worker thread with an empty parameter map and the saved token; a thrown
            // exception and a null reply both return null, which onPostExecute turns into the
            // retry message.
            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                String URL = Constants.Url + Constants.getVideo;
                json = jsonParser.makeHttpRequest(URL, "GET", KeyParams, Utils.getPref(Constants.token, getActivity()));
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
            String message, data;
            // Dismissed before the isAdded check, so the dialog is closed even when the fragment
            // has gone.
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }
            try {
                jsonobject = json;
                // Outcomes: null reply gives the retry text; flag "true" with a non-empty data
                // array gives the list; flag "true" with data "[]" gives the panel with the server
                // message; any other flag gives the panel plus a toast.
                if (jsonobject != null) {
                    message = jsonobject.getString(Constants.message);
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        data = jsonobject.getString(Constants.data);
                        // The data value is read as text, so an empty array compares equal to
                        // "[]"; for example, a data array of two objects becomes two maps in
                        // ItemList.
                        if (data != null && !data.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(data);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.getJSONObject(i);
                                // Every element must carry both keys; a missing key throws
                                // JSONException, which leaves the rows added so far in ItemList
                                // with no adapter attached.
                                String Id = item.getString(Constants.id);
                                String name = item.getString(Constants.message);
                                HashMap<String, String> hashMapRow = new HashMap<String, String>();
                                hashMapRow.put(Constants.id, Id);
                                hashMapRow.put(Constants.message, name);
                                ItemList.add(hashMapRow);

                            }
                            recyclerview_NotifiactionList.setHasFixedSize(true);
                            // A vertical, non-reversed layout manager and a new adapter are
                            // attached only after all rows are parsed, so the adapter sees the
                            // complete list at once.
                            mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
                            recyclerview_NotifiactionList.setLayoutManager(mLayoutManager);
                            mAdapter = new HowtoEarnAdapter(getContext(), ItemList);
                            recyclerview_NotifiactionList.setAdapter(mAdapter);
                            recyclerview_NotifiactionList.setVisibility(View.VISIBLE);
                            llNores.setVisibility(View.GONE);

                        } else {
                            recyclerview_NotifiactionList.setVisibility(View.GONE);
                            llNores.setVisibility(View.VISIBLE);
                            tv_noreponsetext.setText(message);

                        }

                    } else {
                        recyclerview_NotifiactionList.setVisibility(View.GONE);
                        llNores.setVisibility(View.VISIBLE);
                        tv_noreponsetext.setText(message);

                        Toast.makeText(getActivity(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();

                    }
                    // Read after the flag branch, so it applies to both success and failure
                    // replies; if the key is absent, JSONException is thrown after the views have
                    // already been updated.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null) {
                        // Code "5" stores a null ad_type preference and overrides whatever the
                        // flag branch showed, hiding the list, showing the panel with the message
                        // and raising a toast.
                        if (code.equals("5")) {
                            Utils.setPref(Constants.ad_type, null, context);
                            recyclerview_NotifiactionList.setVisibility(View.GONE);
                            llNores.setVisibility(View.VISIBLE);
                            tv_noreponsetext.setText(message);
                            Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();

                        }
                    }
                } else {
                    recyclerview_NotifiactionList.setVisibility(View.GONE);
                    llNores.setVisibility(View.VISIBLE);
                    tv_noreponsetext.setText("Please Try Again After Sometimes !...");

                }
            } catch (JSONException e) {
                // Parse errors are only logged; no panel text or toast is shown, so the views keep
                // whatever state they had when the exception was thrown.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

        }

    }
}
