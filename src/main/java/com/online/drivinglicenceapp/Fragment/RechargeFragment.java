/*
 * Shows a mobile recharge screen with two tabs that share one layout and switch by toggling the
 * visibility of llrecharge and llHistory. The recharge tab takes a mobile number, an amount and an
 * operator picked from a horizontal list, and posts them to the debit endpoint. The history tab
 * fetches past recharges and lists them grouped by date. Each server call runs in its own
 * AsyncTask inner class, which shows a progress dialog before the request and dismisses it in
 * onPostExecute. The chosen operator is read from the static operatorAdapter.operatorName, and
 * both tasks store their reply in the shared jsonobject field.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Adapter.RechargehistoryAdapter;
import com.online.drivinglicenceapp.Adapter.operatorAdapter;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ValidFragment is suppressed because the class declares a constructor with an argument alongside
 * the empty one.
 */
@SuppressLint("ValidFragment")
public class RechargeFragment extends Fragment {
    private static final String TAG = RechargeFragment.class.getSimpleName();
    private RecyclerView recycler_view;
    ArrayList<String> alName;
    ArrayList<Integer> alImage;
    private TextView tv_title,tv_noreponse;
    private TextView tv_recharge,tv_history;
    private LinearLayout llrecharge,llHistory;
    private LinearLayout llreHiMain;
    private EditText edt_mobilenumer,edt_amount;
    private JSONObject jsonobject;
    private ListView listView;
    private operatorAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private Calendar c;
    private ProgressDialog mProgressDialog;
    private RecyclerView hisotry_list;
    private RechargehistoryAdapter mHistoryAdapter;
    private LinearLayout llytAddView;
    Context context;
    private TextView tvSetButtonText;
    ProgressBar prg_hisotry;
    /**
     * Writes the argument into the static MainActivity.checeker as soon as the object is built,
     * before the fragment is attached to anything.
     */
    public RechargeFragment(String go_to_where) {
        MainActivity.checeker = go_to_where;
    }

    /**
     * The system recreates the fragment through this constructor, which leaves
     * MainActivity.checeker unchanged.
     */
    public RechargeFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up once here, and the listeners below capture these fields, so they
        // refer to this inflated view only.
        View view = inflater.inflate(R.layout.fragment_recharge, container, false);


        context=getContext();

        llytAddView = view.findViewById(R.id.adViewLayout);

        edt_mobilenumer = (EditText)view. findViewById(R.id.edt_mobilenumer);

        edt_amount = (EditText)view. findViewById(R.id.edt_amount);

        TextView img_recharge = (TextView) view.findViewById(R.id.img_recharge);

        tv_title = (TextView)view. findViewById(R.id.tv_title);
        tv_noreponse = (TextView)view. findViewById(R.id.tv_noreponse);
        tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
        tv_history = (TextView) view.findViewById(R.id.tv_history);
        tvSetButtonText = view.findViewById(R.id.tvSetButtonText);
        // The button label is set in code, which replaces whatever text the layout gives it.
        tvSetButtonText.setText("Transfer Now");

        llreHiMain = (LinearLayout) view.findViewById(R.id.llreHiMain);
        llrecharge = (LinearLayout) view.findViewById(R.id.llrecharge);
        llHistory = (LinearLayout) view.findViewById(R.id.llHistory);
        prg_hisotry = (ProgressBar)view.findViewById(R.id.prg_hisotry);
        recycler_view = (RecyclerView)view. findViewById(R.id.recycler_view);

        hisotry_list= (RecyclerView)view. findViewById(R.id.hisotry_list);


        tv_title.setText("RECHARGE");
        tv_recharge.setText("RECHARGE");

        // The history tab hides the recharge panel and gives itself the textcolor highlight while
        // the recharge tab gets colorPrimary. Every tap that passes the network check builds a new
        // task, so repeated taps send repeated requests.
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llrecharge.setVisibility(View.GONE);
                llHistory.setVisibility(View.VISIBLE);
                tv_recharge.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                tv_history.setBackgroundColor(getResources().getColor(R.color.textcolor));

                tv_title.setText("HISTORY");


                if (Utils.isNetworkAvailable(getActivity(), true)){

                    new PostGetAllRechargeDataServerAsync().execute();

                }

            }
        });

        // The recharge tab starts out selected, with the same highlight its own listener sets.
        tv_recharge.setBackgroundColor(getResources().getColor(R.color.textcolor));

        tv_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llrecharge.setVisibility(View.VISIBLE);
                llHistory.setVisibility(View.GONE);
                tv_recharge.setBackgroundColor(getResources().getColor(R.color.textcolor));
                tv_history.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

                tv_title.setText("RECHARGE");


            }
        });



        img_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order and stop at the first failure: empty number, then empty
                // amount, then no operator chosen. Only the text length is checked, so input made
                // only of spaces passes here and is trimmed to empty in the request.
                if (edt_mobilenumer.getText().toString().length()==0){

                    Toast.makeText(getContext(), "Enter Mobile Number",Toast.LENGTH_LONG).show();
                }
                else if (edt_amount.getText().toString().length()==0){

                    Toast.makeText(getContext(), "Enter Recharge Amount",Toast.LENGTH_LONG).show();
                }
                else if (operatorAdapter.operatorName==null){

                    Toast.makeText(getContext(), "Select operator ",Toast.LENGTH_LONG).show();
                }
                else {

                    // The request starts only when the network check passes; otherwise this tap
                    // sends nothing.
                    if (Utils.isNetworkAvailable(getActivity(), true)){

                        new PostRechargeDataServerAsync().execute();

                    }
                }

            }
        });


        // Names and icons are paired by index, eleven of each, so adding or removing an operator
        // needs the same change at the same position in both lists.
        alName = new ArrayList<>(
                Arrays.asList("AIRTEL", "VODAFONE", "IDEA", "JIO", "TATAINDICOM", "TATADOCOMO",
                        "UNINOR", "BSNL", "AIRCEL", "VIDEOCON","MTS"));
        alImage = new ArrayList<>(
                Arrays.asList(R.drawable.ic_op_airtel, R.drawable.ic_op_vodafone, R.drawable.ic_op_idea,
                        R.drawable.ic_op_jio, R.drawable.ic_op_tataindicom, R.drawable.ic_op_tatadocomo,
                        R.drawable.ic_op_uninor, R.drawable.ic_op_bsnl, R.drawable.ic_op_aircel,
                        R.drawable.ic_op_videcon, R.drawable.ic_op_mts));


        recycler_view.setHasFixedSize(true);
        // The list is horizontal and not reversed, so the operators scroll sideways.
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL,
                false);
        recycler_view.setLayoutManager(mLayoutManager);
        // The adapter gets both lists; the choice it exposes through its static operatorName is
        // what the button check and the request read.
        mAdapter = new operatorAdapter(getContext(),alName,alImage);

        recycler_view.setAdapter(mAdapter);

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
     * Fetches the whole recharge history with a GET that carries only the stored token, then fills
     * hisotry_list. The two lists belong to the task instance, and onPreExecute clears them before
     * each run.
     */
    class PostGetAllRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        ArrayList<String> dateArraylist=new ArrayList<>();
        ArrayList<JSONObject> datewiaseJaonArray=new ArrayList<>();

        @Override
        protected void onPreExecute() {

            dateArraylist.clear();
            datewiaseJaonArray.clear();
            Utils.pdialog(getContext());


        }

        @Override
        protected JSONObject doInBackground(String... args) {

            try {
                HashMap<String, String> KeyParams = new HashMap<>();

                // The parameter map is empty; the token read from preferences is passed as a
                // separate argument.
                JSONObject json = jsonParser.makeHttpRequest(
                        Constants.Url+Constants.getAllrechargeHistory, "GET",
                        KeyParams, Utils.getPref(Constants.token, getActivity()));

                if (json != null) {
                    Log.d("JSON result", json.toString());
                    return json;
                }

            }  catch (Exception e) {
                e.printStackTrace();
            }

            // Null is returned both when the parser gives null and when it throws, and
            // onPostExecute shows the retry text in either case.
            return null;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The dialog is dismissed before the attached check, so it closes even when the result
            // is dropped.
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }

            try {
                jsonobject = json;
                if (jsonobject != null) {

                    // The flag is compared as the string "true". A missing flag key throws
                    // JSONException, and the catch below skips all the handling that follows.
                    String strflag = jsonobject.getString(Constants.flag);

                    if (strflag.equals("true")) {

                        final String   data = jsonobject.getString(Constants.data);

                      // The data field holds a serialized JSON object keyed by date, each value
                      // being an array of entries, and the string "[]" means there is no history.
                      // Example: {"d1":[a,b],"d2":[c]} gives dateArraylist [d1,d2] and
                      // datewiaseJaonArray [a,b,c], so the grouping is flattened and the adapter
                      // receives both lists.
                      if (data != null &&!data.equals("[]")){
                          // history entries are grouped by date key
                          JSONObject jsonObject = new JSONObject(data);
                          Iterator<String> iter = jsonObject.keys();

                          while (iter.hasNext()) {
                              String key = iter.next();

                              dateArraylist.add(key);

                              String objectArraydata=jsonObject.getString(key);

                              // Each value is read back as a string and parsed again as an array;
                              // a value that is not an array throws and stops the whole list from
                              // being built.
                              JSONArray dataArray=new JSONArray(objectArraydata);
                              if (dataArray!=null){
                                  for (int i = 0; i < dataArray.length(); i++) {
                                      JSONObject  activeObject = dataArray.getJSONObject(i);

                                      datewiaseJaonArray.add(activeObject);
                                  }

                              }else {
                                  tv_noreponse.setVisibility(View.VISIBLE);
                                  tv_noreponse.setText("No Recharge History Found!..");
                              }

                          }

                          // The layout manager and adapter are built anew on each successful fetch
                          // instead of being updated.
                          hisotry_list.setHasFixedSize(true);
                          LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

                          linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                          hisotry_list.setLayoutManager(linearLayoutManager);
                          mHistoryAdapter = new RechargehistoryAdapter(getContext(), dateArraylist,datewiaseJaonArray);
                          hisotry_list.setAdapter(mHistoryAdapter);
                          hisotry_list.setVisibility(View.VISIBLE);
                          tv_noreponse.setVisibility(View.GONE);




                      }else {
                          hisotry_list.setVisibility(View.GONE);
                          tv_noreponse.setVisibility(View.VISIBLE);
                          tv_noreponse.setText("No Recharge History Found!..");
                      }

                    } else {

                        // When the flag is not "true", the server message is shown both as the
                        // empty-state text and as a toast.
                        hisotry_list.setVisibility(View.GONE);
                        tv_noreponse.setVisibility(View.VISIBLE);
                        tv_noreponse.setText(jsonobject.getString(Constants.message));
                        Toast.makeText(getActivity(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();

                    }



                    // The code is read for every non-null reply, after the flag handling has run.
                    // Code "5" clears the stored ad_type preference and replaces the list with the
                    // message, overriding what the flag branch showed. A missing code key throws
                    // here after the screen has already been updated.
                    String   code= jsonobject.getString(Constants.code);
                    if (code!=null&&code.equals("5")){

                        // This uses the context captured in onCreateView rather than calling
                        // getContext() again.
                        Utils.setPref(Constants.ad_type, null, context);

                        hisotry_list.setVisibility(View.GONE);
                        tv_noreponse.setVisibility(View.VISIBLE);
                        tv_noreponse.setText(jsonobject.getString(Constants.message));
                        Toast.makeText(context, jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();

                    }

                } else {
                    // A null reply, whether from a failed or an empty request, hides the list and
                    // shows a retry message.
                    hisotry_list.setVisibility(View.GONE);
                    tv_noreponse.setVisibility(View.VISIBLE);
                    tv_noreponse.setText("Please Try Again After Sometimes !..." );
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts the mobile number, the chosen operator and the amount to the debit endpoint, together
     * with the stored token.
     */
    class PostRechargeDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            Utils.pdialog(getContext());
        }

        @Override
        protected JSONObject doInBackground(String... args) {

            JSONObject json =null;
            try {
                HashMap<String, String> KeyParams = new HashMap<>();
                // The fields are read on the background thread, and the values are trimmed, so
                // surrounding spaces are not sent.
                KeyParams.put("mobile", edt_mobilenumer.getText().toString().trim());
                KeyParams.put("operator", operatorAdapter.operatorName);
                KeyParams.put("amount", edt_amount.getText().toString().trim());

                Log.d("request", "starting");
                json = jsonParser.makeHttpRequest(
                        Constants.Url + Constants.debit, "POST",
                        KeyParams,Utils.getPref(Constants.token, getActivity()));

            }  catch (Exception e) {
                e.printStackTrace();
            }

            // Stays null when the request throws, which leads onPostExecute to the retry toast.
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
                   // The code is checked before the flag, and both checks run on the same reply.
                   String code=jsonobject.getString(Constants.code);

                    if (code!=null&&code.equals("5")){

                        // Code "5" clears the stored ad_type preference, the same step the history
                        // task takes.
                        Utils.setPref(Constants.ad_type, null, context);

                    }   else if (code!=null&&code.equals("25")){

                        // session is no longer valid: clear it and go back to login
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());

                        // The flag check below still runs after this branch, so the server message
                        // still appears as a toast while the login screen opens.
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }

                    // On success both inputs are cleared and the server message is shown;
                    // operatorAdapter.operatorName is not reset here.
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        edt_mobilenumer.setText("");
                        edt_amount.setText("");
                        Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();
                    }  else {

                        Toast.makeText(getContext(), jsonobject.getString(Constants.message), Toast.LENGTH_LONG).show();

                    }
                } else {

                    // A null reply shows a fixed retry toast.
                    Toast.makeText(getContext(), "Please Try Again After Sometimes !..." , Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }



}
