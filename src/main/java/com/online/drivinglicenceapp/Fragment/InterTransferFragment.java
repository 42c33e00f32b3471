/*
 * Runs a screen for sending an amount to one of two selectable apps and for listing past
 * transfers, each backed by a server call on an AsyncTask. onCreateView inflates the layout, loads
 * ads according to the stored ad type and wires the click handlers: the app icons set appSelect
 * and appid, the transfer button validates input and starts PostRechargeDataServerAsync, and the
 * history tab starts PostGetAllRechargeDataServerAsync. Both tasks send the stored token, call
 * Utils.pdialog before the request and Utils.pdialog_dismiss afterwards, and store the reply in
 * the shared jsonobject field before updating views on the main thread. A transfer reply with code
 * "25" signs the user out.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Adapter.InterTransferhistoryAdapter;
import com.online.drivinglicenceapp.Adapter.operatorAdapter;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lint check is suppressed because the class declares a constructor that takes an argument
 * alongside the no-argument one.
 */
@SuppressLint("ValidFragment")
public class InterTransferFragment extends Fragment {
    private static final String TAG = InterTransferFragment.class.getSimpleName();
    private EditText edt_mobilenumer, edt_amount, edt_remark;
    private ImageView img_transfer, img_app1, img_app2;
    private JSONObject jsonobject;
    private TextView tv_recharge, tv_history, tv_noreponse, tv_title, tvSetButtonText;
    private operatorAdapter mAdapter;
    private InterTransferhistoryAdapter mHistoryAdapter;
    private ProgressDialog mProgressDialog;
    private RecyclerView recycler_view, hisotry_list;
    private LinearLayout llApp1, llApp2, llApp;
    private LinearLayout llreHiMain, llrecharge, llHistory;
    private LinearLayoutManager mLayoutManager;
    ArrayList<Integer> alImage;
    ArrayList<String> alName;
    String operatorName;
    /**
     * appSelect 0 means no app has been picked, and the transfer button refuses to send until a
     * click sets it to 1 or 2. appid holds the same number and is sent as to_app_id.
     */
    int appSelect = 0, appid = 0;
    ProgressBar prg_hisotry;
    Context context;
    private ListView listView;
    private Calendar c;
    Intent intent;
    private LinearLayout llytAddView;

    /**
     * The argument goes into the static MainActivity.checeker, so it is shared process-wide rather
     * than kept in this instance or its arguments Bundle.
     */
    public InterTransferFragment(String checker) {
        MainActivity.checeker = checker;
    }

    /**
     * The system recreates the fragment through this constructor, which leaves
     * MainActivity.checeker unchanged.
     */
    public InterTransferFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_interchange, container, false);

        llytAddView = (LinearLayout) view.findViewById(R.id.adViewLayout);

        // An ad type of "0" loads ads through UtilsGoogle and "1" through Utils. Both paths also
        // need Preferences.getKey1() to be non-null; any other type, or null, loads no ads. The
        // static HomeFragment.tab_id selects which ad is loaded.
        String Adtype = Utils.adtype(getContext());
        if (Adtype != null && Adtype.equals("0")) {
            if (Preferences.getKey1() != null) {
                UtilsGoogle.FullScreenAdLoad(1, HomeFragment.tab_id, getActivity());
                UtilsGoogle.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getActivity());

            }
        } else {
            if (Adtype != null && Adtype.equals("1")) {
                if (Preferences.getKey1() != null) {
                    Utils.FullScreenAdLoad(1, HomeFragment.tab_id, getActivity());
                    Utils.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getActivity());

                }
            }
        }
        context = getContext();
        edt_mobilenumer = view.findViewById(R.id.edt_mobilenumer);
        edt_amount = view.findViewById(R.id.edt_amount);
        edt_remark = view.findViewById(R.id.edt_remark);
        img_transfer = view.findViewById(R.id.img_transfer);
        img_app1 = view.findViewById(R.id.img_app1);
        img_app2 = view.findViewById(R.id.img_app2);
        tv_title = view.findViewById(R.id.tv_title);
        tv_noreponse = view.findViewById(R.id.tv_noreponse);
        tv_recharge = view.findViewById(R.id.tv_recharge);
        tv_history = view.findViewById(R.id.tv_history);
        tvSetButtonText = view.findViewById(R.id.tvSetButtonText);
        tvSetButtonText.setText("Transfer Now");
        llApp1 = view.findViewById(R.id.llApp1);
        llApp2 = view.findViewById(R.id.llApp2);
        llreHiMain = view.findViewById(R.id.llreHiMain);
        llrecharge = view.findViewById(R.id.llrecharge);
        llHistory = view.findViewById(R.id.llHistory);
        llApp = view.findViewById(R.id.llApp);
        prg_hisotry = view.findViewById(R.id.prg_hisotry);
        recycler_view = view.findViewById(R.id.recycler_view);
        hisotry_list = view.findViewById(R.id.hisotry_list);

        // The app picker is shown and recycler_view is hidden; the transfer tab handler hides
        // recycler_view again.
        llApp.setVisibility(View.VISIBLE);
        recycler_view.setVisibility(View.GONE);
        tv_title.setText("TRANSFER");
        tv_recharge.setText("TRANSFER");

        img_app1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen icon gets the circle background and the other is cleared, so at most
                // one looks selected. Clicking the other icon later overwrites appSelect and
                // appid.
                llApp1.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_shape));
                llApp2.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                operatorName = "Hair Style";
                appSelect = 1;
                appid = 1;
            }
        });
        img_app2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llApp2.setBackgroundDrawable(getResources().getDrawable(R.drawable.circle_shape));
                llApp1.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                operatorName = "Fashion Style";
                appSelect = 2;
                appid = 2;
            }
        });

        // Each click on the history tab hides the transfer form and requests the list again. When
        // the network check fails, the panel is shown but keeps whatever it held before.
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llrecharge.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);
                llreHiMain.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabs_right));
                tv_title.setText("HISTORY");
                if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new PostGetAllRechargeDataServerAsync().execute();
                }
            }
        });


        // Switching back only toggles views. No request is made, and typed text and the app choice
        // are kept.
        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recycler_view.setVisibility(View.GONE);
                llrecharge.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
                llreHiMain.setBackgroundDrawable(getResources().getDrawable(R.drawable.tabs_left));
                tv_title.setText("TRANSFER");
            }
        });
        img_transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: app choice first, then an empty amount. Nothing else is
                // checked, so an amount such as "0" is sent, and an empty remark is allowed.
                if (appSelect == 0) {
                    Toast.makeText(getContext(), "Select App For Transfer Amount", Toast.LENGTH_LONG).show();
                } else if (edt_amount.getText().toString().length() == 0) {
                    Toast.makeText(getContext(), "Enter Transfer Amount", Toast.LENGTH_LONG).show();
                } else if (Utils.isNetworkAvailable(getActivity(), true)) {
                    new PostRechargeDataServerAsync().execute();

                }
            }
        });
        hisotry_list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Calls notifyDataSetChanged on every scroll callback, so the adapter rebinds its
                // rows each time the list moves.
                mHistoryAdapter.notifyDataSetChanged();
            }
        });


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
     * Loads the transfer history and fills hisotry_list, or shows a message in tv_noreponse when
     * there is nothing to show.
     */
    class PostGetAllRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {


        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;
        ArrayList<String> dateArraylist = new ArrayList<>();
        ArrayList<JSONObject> datewiaseJaonArray = new ArrayList<>();
        /**
         * Parallel to datewiaseJaonArray: entry i holds the state map for the row at index i, and
         * both lists go to the adapter together.
         */
        ArrayList<HashMap<String, String>> rowStates = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            dateArraylist.clear();
            datewiaseJaonArray.clear();
            rowStates.clear();
            Utils.pdialog(getContext());
        }
        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // A GET request with no parameters. A null reply or any exception makes the method
                // return null, which onPostExecute treats as a failed attempt.
                json = jsonParser.makeHttpRequest((Constants.Url + Constants.intertransferHistory), "GET", KeyParams, Utils.getPref(Constants.token, getActivity()));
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
            // The dialog is dismissed before the isAdded check, so it also closes when the
            // fragment has already left the screen.
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }

            try {
                jsonobject = json;
                if (jsonobject != null) {
                    String code = jsonobject.getString(Constants.code);
                    // Code "5" clears the stored ad_type preference and processing continues.
                    // getString throws JSONException if a key is missing, which skips all view
                    // updates below.
                    if (code != null && (code.equals("5"))) {
                        Utils.setPref(Constants.ad_type, null, context);
                    }
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        String data = jsonobject.getString(Constants.data);
                        // Emptiness is tested against the literal "[]". A reply of "[ ]" still
                        // reaches the loop, parses to length 0 and shows an empty list with
                        // tv_noreponse hidden.
                        if (data != null && !data.equals("[]")) {
                            JSONArray jsonArray = new JSONArray(data);
                            if (jsonArray != null) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    datewiaseJaonArray.add(jsonObject);
                                    // For a reply of three items, rowStates ends up as three maps
                                    // whose interposition values are "0", "1" and "2", each with
                                    // interUpdate "0".
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put(Constants.interposition, String.valueOf(i));
                                    hashMap.put(Constants.interUpdate, "0");
                                    rowStates.add(hashMap);
                                }
                            }
                            // A new layout manager and adapter are created on every load,
                            // replacing the previous adapter and its data.
                            hisotry_list.setHasFixedSize(true);
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
                            hisotry_list.setLayoutManager(linearLayoutManager);
                            mHistoryAdapter = new InterTransferhistoryAdapter(getActivity(), datewiaseJaonArray,rowStates);
                            hisotry_list.setAdapter(mHistoryAdapter);
                            hisotry_list.setVisibility(View.VISIBLE);
                            tv_noreponse.setVisibility(View.GONE);
                        } else {
                            hisotry_list.setVisibility(View.GONE);
                            tv_noreponse.setVisibility(View.VISIBLE);
                            tv_noreponse.setText("No Inter Transfer History Found!..");
                        }
                    } else {
                        // When the flag is anything but "true", the server's message is shown both
                        // in the view and as a toast.
                        hisotry_list.setVisibility(View.GONE);
                        tv_noreponse.setVisibility(View.VISIBLE);
                        tv_noreponse.setText(jsonobject.getString(Constants.message));
                        Toast.makeText(getActivity(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    // A null reply comes from doInBackground after a failed request or an
                    // exception.
                    hisotry_list.setVisibility(View.GONE);
                    tv_noreponse.setVisibility(View.VISIBLE);
                    tv_noreponse.setText("Please Try Again After Sometimes !...");
                }
            } catch (JSONException e) {
                // On a parse error the views keep their previous state and only a log entry is
                // written.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }


    }

    /**
     * Sends the entered amount and remark to the selected app and reacts to the reply code.
     */
    class PostRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {


        JSONParserAuth jsonParser = new JSONParserAuth();
        JSONObject json;

        @Override
        protected void onPreExecute() {
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // The values are read from the input fields when the task runs in the background,
                // not when the button was pressed.
                KeyParams.put(Constants.to_app_id, String.valueOf(appid));
                KeyParams.put(Constants.remarks, edt_remark.getText().toString());
                KeyParams.put(Constants.amount, edt_amount.getText().toString());
                Log.d("request", "starting");
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.intertransferRequest, "POST", KeyParams, Utils.getPref(Constants.token, getActivity()));


            } catch (Exception e) {
                e.printStackTrace();

            }
            // json stays null if makeHttpRequest threw before assigning it, and onPostExecute then
            // shows the retry toast.
            return json;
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
                    String code = jsonobject.getString(Constants.code);
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        // The amount and remark are cleared only on a "true" flag. The app
                        // selection is kept, so a second transfer can be sent at once.
                        edt_amount.setText("");
                        edt_remark.setText("");
                        // Code "5" shows the server message here. Code "25" clears the token, id
                        // and typeOfNotification preferences, opens LoginActivity and finishes the
                        // host activity, so Back does not return to this screen.
                        if (code.equals("5")) {
                            Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                        } else {
                            if (code != null && (code.equals("25"))) {
                                Utils.setPref(Constants.token, null, getContext());
                                Utils.setPref(Constants.id, null, getContext());
                                Utils.setPref(Constants.typeOfNotification, null, getContext());
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        }

                        // Every code other than "5" gets the server message as a toast, including
                        // "25" after the login screen has been started.
                        if (!code.equals("5")) {
                            Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // A flag other than "true" only shows the server message. The inputs are
                        // left as they are so the user can correct them.
                        Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(getContext(), "Please Try Again After Sometimes !...", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }


    }
}
