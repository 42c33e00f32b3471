/*
 * Shows the signed-in user's daily task progress in four tabs, fetched from the server when the
 * view is created. onCreateView loads ads according to the stored ad type, binds the tab views
 * into fields, and, if the network check passes, starts GetTaskDataServerAsync. That task shows a
 * progress dialog and hides the main layout, performs an authenticated GET in the background, then
 * on the UI thread fills each tab's impression and click/download counters from the reply. Some
 * reply codes instead clear stored preferences and send the user back to LoginActivity. The views
 * must be bound before the task starts, since onPreExecute and onPostExecute write to them
 * directly.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses the lint check on fragments that declare a constructor with arguments; the
 * no-argument constructor below is still present.
 */
@SuppressLint("ValidFragment")
public class TasksFragment extends Fragment {

    /**
     * Each of the four tabs has one impression label, one click/download counter label and one
     * icon showing whether its task is a click or a download; all twelve are bound in onCreateView
     * and written only in onPostExecute.
     */
    public TextView tvTab1Impression, tvTab2Impression, tvTab3Impression, tvTab4Impression;
    public TextView tvTab1ClickDownload, tvTab2ClickDownload,tvTab3ClickDownload, tvTab4ClickDownload;
    public ImageView ivTab1ClickDownload, ivTab2ClickDownload,ivTab3ClickDownload, ivTab4ClickDownload;

    /**
     * Holds the reply last handed to onPostExecute, which is null when the request failed.
     */
    private JSONObject jsonobject;
    private TextView tv_response;
    private ProgressBar prg_view;
    private LinearLayout llmain;
    private static final String TAG = TasksFragment.class.getSimpleName();

    /**
     * Stores the argument in the static MainActivity.checeker, so the value lives on that class
     * rather than in this instance. When Android recreates the fragment it calls the no-argument
     * constructor, which does not touch that field.
     */
    public TasksFragment(String checeker) {
        MainActivity.checeker = checeker;
    }


    private LinearLayout llytAddView;
    /**
     * Captured in onCreateView and used later in onPostExecute when the ad type preference is
     * cleared.
     */
    Context context;
    public TasksFragment() {

    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_task, container, false);
        Utils.viewTouchAnim(view, 0.9f, 0.9f, 300);
        llytAddView = (LinearLayout)view.findViewById(R.id.adViewLayout);
        context=getContext();

        // The stored ad type picks the ad helper: "0" loads through UtilsGoogle, "1" through
        // Utils, and null or any other value loads no ads. In both branches ads load only when
        // Preferences.getKey1() is non-null, and the banner is placed in adViewLayout.
        String ad_type= Utils.adtype(getContext());
        if(ad_type!=null&& ad_type.equals("0"))
        {
          if(Preferences.getKey1()!=null)
            {
             UtilsGoogle.FullScreenAdLoad(1,0,getActivity().getApplicationContext());
             UtilsGoogle.BannerAdLoad(1,0,llytAddView,getActivity().getApplicationContext());
             }

        }else if(ad_type!=null&&ad_type.equals("1"))
        {
            if(Preferences.getKey1()!=null) {
                Utils.FullScreenAdLoad(1,0,getActivity().getApplicationContext());
                Utils.BannerAdLoad(1,0,llytAddView,getActivity().getApplicationContext());
        }
        }
        // All views are bound here, before the request starts, because the async task writes to
        // these fields as soon as it runs.
        prg_view = (ProgressBar)view. findViewById(R.id.prg_view);
        tv_response = (TextView)view. findViewById(R.id.tv_response);
        tvTab1Impression = (TextView)view. findViewById(R.id.tvTab1Impression);
        tvTab2Impression = (TextView)view. findViewById(R.id.tvTab2Impression);
        tvTab3Impression = (TextView)view. findViewById(R.id.tvTab3Impression);
        tvTab4Impression = (TextView)view. findViewById(R.id.tvTab4Impression);
        tvTab1ClickDownload = (TextView)view. findViewById(R.id.tvTab1ClickDownload);
        tvTab2ClickDownload = (TextView)view. findViewById(R.id.tvTab2ClickDownload);
        tvTab3ClickDownload = (TextView)view. findViewById(R.id.tvTab3ClickDownload);
        tvTab4ClickDownload = (TextView)view. findViewById(R.id.tvTab4ClickDownload);
        ivTab1ClickDownload = (ImageView)view. findViewById(R.id.ivTab1ClickDownload);
        ivTab2ClickDownload = (ImageView)view. findViewById(R.id.ivTab2ClickDownload);
        ivTab3ClickDownload = (ImageView)view. findViewById(R.id.ivTab3ClickDownload);
        ivTab4ClickDownload = (ImageView)view. findViewById(R.id.ivTab4ClickDownload);
        llmain = (LinearLayout) view. findViewById(R.id.llmain);
        context=getContext();
        // The request runs only when the network check passes; otherwise no task starts, no
        // progress dialog appears and the layout keeps its inflated visibility.
        if (Utils.isNetworkAvailable(getContext(), true)) {
            new GetTaskDataServerAsync().execute();
        }
        return view;
    }

    public void onPause() {
        super.onPause();
    }


    public void onResume() {
        super.onResume();
    }

    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the daily task summary once per execute(); an AsyncTask instance can run only once,
     * so each onCreateView creates a new one. Its String arguments and progress type are not used.
     */
    class GetTaskDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONObject json,Tebobject;
        String click, download, click2, download2,
                imp_click, imp_download,imp_click2, imp_download2,
                cclick, cdownload,cclick2, cdownload2,
                cimp_click, cimp_download,cimp_click2, cimp_download2;

        JSONParserAuth jsonParser = new JSONParserAuth();

        @Override
        protected void onPreExecute() {
            // Shows the progress dialog that onPostExecute dismisses, and hides the main layout;
            // only a reply whose flag is "true" makes it visible again, so failures leave the tabs
            // hidden.
            Utils.pdialog(getContext());
            llmain.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                HashMap<String, String> KeyParams = new HashMap<String, String>();
                // GET to the daily task endpoint with an empty parameter map; the token read from
                // preferences is passed to the parser as the fourth argument.
                json = jsonParser.makeHttpRequest(Constants.Url + Constants.getDailyTask, "GET", KeyParams, Utils.getPref(Constants.token, getActivity()));
                // A null parser result or any exception both end in a null return, which
                // onPostExecute reports with a generic retry alert.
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
        protected void onPostExecute(final JSONObject json) {
            // The dialog is dismissed before the isAdded check, so it is closed even when the
            // fragment has since been detached.
            Utils.pdialog_dismiss();
            // The user may have left the screen before the reply arrived.
            if (!isAdded()) {
                return;
            }

            try {
                jsonobject = json;
                int total_impression = 0, total_count = 0,impression = 0, count = 0,
                        total1_impression = 0, total1_count = 0,impression1 = 0, count1 = 0,
                        total2_impression = 0, total2_count = 0,impression2 = 0, count2 = 0,
                        total3_impression = 0, total3_count = 0,impression3 = 0, count3 = 0,
                        total4_impression = 0, total4_count = 0,impression4 = 0, count4 = 0,
                        remaining_taskImpressions=0,remaining_taskCount=0;

                String simpression, scount,sdata;
                if (jsonobject != null) {

                    // The flag is compared as the exact string "true"; a missing flag key throws
                    // JSONException, which jumps to the catch and skips everything below.
                    if (jsonobject.getString(Constants.flag).equals("true")) {

                        llmain.setVisibility(View.VISIBLE);
                        tv_response.setVisibility(View.GONE);

                        // The data value is read as a string and parsed again, so it works whether
                        // the server sends data as a nested object or as a JSON-encoded string.
                        // All four tab keys must be present, or getJSONObject throws before any
                        // tab is filled.
                        sdata =jsonobject.getString(Constants.data);
                        JSONObject taskTabs = new JSONObject(sdata);
                        JSONObject Easytab1 = taskTabs.getJSONObject(Constants.key1);
                        JSONObject MediumTab2 = taskTabs.getJSONObject(Constants.key2);
                        JSONObject HardTab3 = taskTabs.getJSONObject(Constants.key3);
                        JSONObject AdvanceTab4 = taskTabs.getJSONObject(Constants.key4);



                        // Type is matched case-insensitively; a type other than click or download
                        // leaves tab 1's labels and icon as the layout defines them. The numeric
                        // fields arrive as strings and are parsed with Integer.parseInt. Tab 1
                        // shows both counters as done/total, so impression 4 with total 10 reads
                        // "4/10".
                        String Etype = Easytab1.getString(Constants.type);
                        if (Etype.equalsIgnoreCase("click")) {
                            total1_impression = Integer.parseInt(Easytab1.getString(Constants.total_impression));
                            total1_count = Integer.parseInt(Easytab1.getString(Constants.total_count));
                            impression1 = Integer.parseInt(Easytab1.getString(Constants.impression));
                            count1 = Integer.parseInt(Easytab1.getString(Constants.count));
                            // remaining_taskImpressions and remaining_taskCount are overwritten by
                            // each tab whose type matches, so after all four tabs they hold the
                            // last matching tab's values.
                            remaining_taskImpressions=total1_impression-impression1;
                            remaining_taskCount=total1_count-count1;
                            simpression = String.valueOf(impression1) + "/" + String.valueOf(total1_impression);
                            tvTab1Impression.setText(simpression);
                            scount = String.valueOf(count1) + "/" + String.valueOf(total1_count);
                            // The icon is the only thing that differs between tab 1's click and
                            // download branches: task_click versus task_download.
                            ivTab1ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_click));
                            tvTab1ClickDownload.setText(scount);
                        }
                        else if (Etype.equalsIgnoreCase("download")) {
                            total1_impression = Integer.parseInt(Easytab1.getString(Constants.total_impression));
                            total1_count = Integer.parseInt(Easytab1.getString(Constants.total_count));
                            impression1 = Integer.parseInt(Easytab1.getString(Constants.impression));
                            count1 = Integer.parseInt(Easytab1.getString(Constants.count));
                            remaining_taskImpressions=total1_impression-impression1;
                            remaining_taskCount=total1_count-count1;
                            simpression = String.valueOf(impression1) + "/" + String.valueOf(total1_impression);
                            tvTab1Impression.setText(simpression);
                            scount = String.valueOf(count1) + "/" + String.valueOf(total1_count);
                            ivTab1ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_download));
                            tvTab1ClickDownload.setText(scount);
                        }
                        String Mtype = MediumTab2.getString(Constants.type);
                        // Tab 2 follows the same pattern as tab 1, reading from the second tab
                        // key.
                        if (Mtype.equalsIgnoreCase("click")) {
                            total2_impression = Integer.parseInt(MediumTab2.getString(Constants.total_impression));
                            total2_count = Integer.parseInt(MediumTab2.getString(Constants.total_count));
                            impression2 = Integer.parseInt(MediumTab2.getString(Constants.impression));
                            count2 = Integer.parseInt(MediumTab2.getString(Constants.count));

                            remaining_taskImpressions=total2_impression-impression2;
                            remaining_taskCount=total2_count-count2;

                            simpression = String.valueOf(impression2) + "/" + String.valueOf(total2_impression);
                            tvTab2Impression.setText(simpression);
                            // For a click task tab 2 shows the count as a subtraction rather than
                            // a ratio: total 10 and count 3 give "10 - 3 = 7", while the download
                            // branch below shows "3/10".
                            scount = String.valueOf(total2_count) + " - " + String.valueOf(count2) + " = " + String.valueOf(remaining_taskCount);
                            ivTab2ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_click));
                            tvTab2ClickDownload.setText(scount);
                        } else if (Mtype.equalsIgnoreCase("download")) {
                            total2_impression = Integer.parseInt(MediumTab2.getString(Constants.total_impression));
                            total2_count = Integer.parseInt(MediumTab2.getString(Constants.total_count));
                            impression2 = Integer.parseInt(MediumTab2.getString(Constants.impression));
                            count2 = Integer.parseInt(MediumTab2.getString(Constants.count));

                            remaining_taskImpressions=total2_impression-impression2;
                            remaining_taskCount=total2_count-count2;
                            simpression = String.valueOf(impression2) + "/" + String.valueOf(total2_impression);
                            tvTab2Impression.setText(simpression);
                            scount = String.valueOf(count2) + "/" + String.valueOf(total2_count);
                            ivTab2ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_download));
                            tvTab2ClickDownload.setText(scount);
                        }
                        // Tab 3 uses the done/total form for both types, like tab 1.
                        String Htype = HardTab3.getString(Constants.type);
                        if (Htype.equalsIgnoreCase("click")) {
                            total3_impression = Integer.parseInt(HardTab3.getString(Constants.total_impression));
                            total3_count = Integer.parseInt(HardTab3.getString(Constants.total_count));
                            impression3 = Integer.parseInt(HardTab3.getString(Constants.impression));
                            count3 = Integer.parseInt(HardTab3.getString(Constants.count));

                            remaining_taskImpressions=total3_impression-impression3;
                            remaining_taskCount=total3_count-count3;
                            simpression = String.valueOf(impression3) + "/" + String.valueOf(total3_impression);
                            tvTab3Impression.setText(simpression);
                            scount = String.valueOf(count3) + "/" + String.valueOf(total3_count);
                            ivTab3ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_click));
                            tvTab3ClickDownload.setText(scount);
                        } else if (Htype.equalsIgnoreCase("download")) {
                            total3_impression = Integer.parseInt(HardTab3.getString(Constants.total_impression));
                            total3_count = Integer.parseInt(HardTab3.getString(Constants.total_count));
                            impression3 = Integer.parseInt(HardTab3.getString(Constants.impression));
                            count3 = Integer.parseInt(HardTab3.getString(Constants.count));
                            remaining_taskImpressions=total3_impression-impression3;
                            remaining_taskCount=total3_count-count3;
                            simpression = String.valueOf(impression3) + "/" + String.valueOf(total3_impression);
                            tvTab3Impression.setText(simpression);
                            scount = String.valueOf(count3) + "/" + String.valueOf(total3_count);
                            ivTab3ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_download));
                            tvTab3ClickDownload.setText(scount);
                        }
                        String Atype = AdvanceTab4.getString(Constants.type);
                        if (Atype.equalsIgnoreCase("click")) {
                            total4_impression = Integer.parseInt(AdvanceTab4.getString(Constants.total_impression));
                            total4_count = Integer.parseInt(AdvanceTab4.getString(Constants.total_count));
                            impression4 = Integer.parseInt(AdvanceTab4.getString(Constants.impression));
                            count4 = Integer.parseInt(AdvanceTab4.getString(Constants.count));

                            remaining_taskImpressions=total4_impression-impression4;
                            remaining_taskCount=total4_count-count4;
                            simpression = String.valueOf(impression4) + "/" + String.valueOf(total4_impression);
                            tvTab4Impression.setText(simpression);
                            // Tab 4's click branch uses the same subtraction form as tab 2: total
                            // 5 and count 5 give "5 - 5 = 0", and a count above the total gives a
                            // negative remainder since the values are not bounded.
                            scount = String.valueOf(total4_count) + " - " + String.valueOf(count4) + " = " + String.valueOf(remaining_taskCount);
                            ivTab4ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_click));
                            tvTab4ClickDownload.setText(scount);
                        } else if (Atype.equalsIgnoreCase("download")) {
                            total4_impression = Integer.parseInt(AdvanceTab4.getString(Constants.total_impression));
                            total4_count = Integer.parseInt(AdvanceTab4.getString(Constants.total_count));
                            impression4 = Integer.parseInt(AdvanceTab4.getString(Constants.impression));
                            count4 = Integer.parseInt(AdvanceTab4.getString(Constants.count));

                            remaining_taskImpressions=total4_impression-impression4;
                            remaining_taskCount=total4_count-count4;
                            simpression = String.valueOf(impression4) + "/" + String.valueOf(total4_impression);
                            tvTab4Impression.setText(simpression);
                            scount = String.valueOf(count4) + "/" + String.valueOf(total4_count);
                            ivTab4ClickDownload.setImageDrawable(getResources().getDrawable(R.drawable.task_download));
                            tvTab4ClickDownload.setText(scount);
                        }

                    } else {
                        // When the flag is not "true" the server's message is shown in an alert
                        // and the tabs stay hidden; a missing message key throws and skips the
                        // code check below.
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet),
                                jsonobject.getString(Constants.message));
                    }

                    // The code is checked on every non-null reply, whatever the flag. A missing
                    // code key throws JSONException after the tabs have already been filled, so
                    // the counters stay visible.
                    String code = jsonobject.getString(Constants.code);
                    if (code != null && code.equals("5")) {
                        // Code "5" clears the stored ad type before showing the server message in
                        // an alert.
                        Utils.setPref(Constants.ad_type, null, context);
                        Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), jsonobject.getString(Constants.message));

                    } else if (code != null && code.equals("25")) {
                        // Codes "25" and "999" take the same path: token, user id and notification
                        // type are cleared, LoginActivity is started and the host activity is
                        // finished, so the next request would carry no stored token.
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else if (code != null && code.equals("999")) {
                        Utils.setPref(Constants.token, null, getContext());
                        Utils.setPref(Constants.id, null, getContext());
                        Utils.setPref(Constants.typeOfNotification, null, getContext());
                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                } else {
                    // Reached when doInBackground returned null, whether from a null parser result
                    // or a caught exception.
                    Utils.showAlertDialog(getActivity(), getResources().getDrawable(R.drawable.blockinternet), "Please Try After Sometimes..!!");
                }

            } catch (JSONException e) {
                // Any missing key or non-string value in the reply ends here; views already filled
                // keep their new values and the progress dialog is already dismissed.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

        }
    }
}
