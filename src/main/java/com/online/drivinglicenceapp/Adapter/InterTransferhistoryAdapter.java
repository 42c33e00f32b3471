/*
 * Shows a list of app-to-app transfer records, each a JSONObject, and lets the user re-check a
 * pending record with the server. onBindViewHolder copies each record's fields into a row, colours
 * the direction, picks an app logo and a status icon, and enables taps only for pending rows. A
 * tap reads the parallel rowStates entry at the same position, marks it busy and starts
 * PostCheckStatusServerAsync with the record id and position. When the reply arrives, the task
 * releases the busy mark and may send the user back to login on certain codes. On success it swaps
 * the matching record into DateJsonArray and redraws the list.
 */
package com.online.drivinglicenceapp.Adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class InterTransferhistoryAdapter extends RecyclerView.Adapter<InterTransferhistoryAdapter.ViewHolder> {

    Activity ctx;
    /**
     * Rows in display order. This is the same list object the caller passed in, so replacing a
     * record after a status check also changes the caller's list.
     */
    ArrayList<JSONObject> DateJsonArray;
    ArrayList<String> Datelist;
    ArrayList<HashMap<String, String>> dateSubitem;
    /**
     * Shared fade animation for pending status icons. It is replaced on each attach, so every
     * pending row bound afterwards starts the newest instance.
     */
    Animation myFadeInAnimation;
    private Boolean checkExLayout = true;
    /**
     * Per-position maps holding the interUpdate busy flag. The list must have at least as many
     * entries as DateJsonArray, since a tap indexes it by row position.
     */
    ArrayList<HashMap<String, String>> rowStates = new ArrayList<>();

    /**
     * Keeps both lists by reference and loads the animation once. Binding happens before
     * attaching, so the first pending rows still have an animation to start.
     */
    public InterTransferhistoryAdapter(Activity context, ArrayList<JSONObject> dateJsonArray, ArrayList<HashMap<String, String>> rowStates) {

        ctx = context;
        myFadeInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.tween);
        DateJsonArray = dateJsonArray;
        this.rowStates = rowStates;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup viewGroup, int i) {

        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.histroy_intertranfer_adapter_layout, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Makes a fresh Animation object on each attach; because the field is shared, it is the
        // one the next pending-row bind starts.
        myFadeInAnimation = AnimationUtils.loadAnimation(ctx, R.anim.tween);
        holder.setIsRecyclable(true);
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        try {
            // A missing key makes getString throw JSONException, which is caught at the end of the
            // method; the row is then left partly filled and gets no click listener.
            JSONObject object = DateJsonArray.get(i);
            Log.d("JSONEXDATYA", "" + object.toString());
            final String id = object.getString(Constants.id);
            final String date = object.getString(Constants.date);
            String from_app_id = object.getString(Constants.from_app_id);
            String to_app_id = object.getString(Constants.to_app_id);
            String before_balance = object.getString(Constants.before_balance);
            String amount = object.getString(Constants.amount);
            // A "-" anywhere in the amount marks money sent. For example, "-250" shows "Sent" in
            // the crimson colour and, after the replace below, the figure 250.
            if (amount.indexOf("-") >= 0) {
                viewHolder.tvDeductionBalance.setText("Sent");
                viewHolder.tvDeductionBalance.setTextColor(ctx.getResources().getColor(R.color.AlizarinCrimson));
            } else {
                viewHolder.tvDeductionBalance.setText("Recived");
                viewHolder.tvDeductionBalance.setTextColor(ctx.getResources().getColor(R.color.successColor));
            }
            amount = amount.replace("-", "");
            final String after_balance = object.getString(Constants.after_balance);
            String remarks = object.getString(Constants.remarks);
            String error_status = object.getString(Constants.error_status);
            String error_msg = object.getString(Constants.error_msg);
            String app = object.getString(Constants.app);
            // Only these two app names change the logo; any other name leaves whatever drawable
            // the reused view already had.
            if (app.equalsIgnoreCase("Fashion Style")) {
                viewHolder.ivAppLogo.setImageDrawable(ctx.getResources().getDrawable(R.drawable.app3));
            } else if (app.equalsIgnoreCase("Hair Style")) {
                viewHolder.ivAppLogo.setImageDrawable(ctx.getResources().getDrawable(R.drawable.app2));
            }

            // The amount is shown after the Rs string resource, with every minus sign removed.
            viewHolder.tvAppTransferAmount.setText(ctx.getResources().getString(R.string.Rs) + amount);
            viewHolder.tvDate.setText(date);
            viewHolder.tvAppName.setText(app);
            // A remark that reads as the text "null" is replaced by a placeholder.
            if (remarks.equalsIgnoreCase("null")) {
                viewHolder.tvRemark.setText("No Remarks");


            } else {
                viewHolder.tvRemark.setText(remarks);

            }


            // Status "0" settles the row: it gets the success icon and no animation, and it is
            // disabled so the listener set below does not run. Any value other than "0" or "1"
            // changes neither the icon nor the row's enabled state.
            if (error_status != null && error_status.equalsIgnoreCase("0")) {
                viewHolder.llMain.setEnabled(false);
                viewHolder.llMain.setClickable(false);
                viewHolder.llMain.setFocusable(false);
                viewHolder.llMain.setFocusableInTouchMode(false);// disable click listener
                viewHolder.ivStatus.setImageDrawable(ctx.getResources().getDrawable(R.drawable.history_success));
                viewHolder.ivStatus.clearAnimation();
            } else if (error_status != null && error_status.equalsIgnoreCase("1")) {
                Log.d("JSONEXDATYA", "true");
                viewHolder.llMain.setEnabled(true);
                viewHolder.llMain.setClickable(true);
                viewHolder.llMain.setFocusable(true);
                viewHolder.llMain.setFocusableInTouchMode(true);// enable click listener
                viewHolder.ivStatus.setImageDrawable(ctx.getResources().getDrawable(R.drawable.history_pending));
                viewHolder.ivStatus.startAnimation(myFadeInAnimation);
                if (!error_msg.equalsIgnoreCase("null")) {
                }
            }

            // The listener is set on every bind and captures i and id, so a tap checks the record
            // that was bound at this position.
            viewHolder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Per-row state lives in `rowStates` at the same position; each entry needs an
                    // integer interUpdate. "0" allows a status check. The entry is replaced with
                    // interUpdate "1" before the request, so later taps on this row start no
                    // second check until its result sets it back to "0".
                    int interUpdate = Integer.parseInt(rowStates.get(i).get(Constants.interUpdate));
                    if (interUpdate == 0) {
                        // With no network nothing is changed, so the row stays free for another
                        // tap.
                        if (Utils.isNetworkAvailable(ctx, true)) {
                            HashMap<String, String> hashMap = new HashMap<>();
                            // The replacement map holds interposition as well as interUpdate, so
                            // any other keys the old entry had are dropped.
                            hashMap.put(Constants.interposition, String.valueOf(i));
                            hashMap.put(Constants.interUpdate, "1");
                            rowStates.set(i, hashMap);
                            // The id is passed as text and parsed back to an int in the task; the
                            // position tells onPostExecute which rowStates entry to release.
                            new PostCheckStatusServerAsync().execute(id, String.valueOf(i));

                        }

                    }

                }
            });


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public int getItemCount() {


        // The row count follows DateJsonArray alone; rowStates is never resized here.
        return DateJsonArray.size();


    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvDate, tvAppName, tvRemark, tvAppTransferAmount, tvDeductionBalance;
        ImageView ivAppLogo, ivStatus;
        LinearLayout llMain;


        public ViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvAppName = itemView.findViewById(R.id.tvAppName);
            tvRemark = itemView.findViewById(R.id.tvRemark);
            tvAppTransferAmount = itemView.findViewById(R.id.tvAppTransferAmount);
            tvDeductionBalance = itemView.findViewById(R.id.tvDeductionBalance);
            ivAppLogo = itemView.findViewById(R.id.ivAppLogo);
            ivStatus = itemView.findViewById(R.id.ivStatus);
            llMain = itemView.findViewById(R.id.llMain);
        }

    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Item ids simply equal positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Runs one status check for a single record: args[0] is the record id and args[1] is its row
     * position.
     */
    class PostCheckStatusServerAsync extends AsyncTask<String, String, JSONObject> {

        JSONObject json, jsonobject;
        JSONParserAuth jsonParser = new JSONParserAuth();
        /**
         * These are parsed copies of the arguments, kept so onPostExecute can match the record and
         * release its row state.
         */
        int id, position;

        @Override
        protected void onPreExecute() {
            // Shows the progress dialog from Utils; onPostExecute dismisses it first thing.
            Utils.pdialog(ctx);
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            try {
                // Position is parsed before the id, so a non-numeric id still leaves position set.
                // Any exception leaves json null, which later shows the retry toast.
                position = Integer.parseInt(args[1]);
                id = Integer.parseInt(args[0]);
                HashMap<String, String> KeyParams = new HashMap<>();
                Log.d("request", "starting");
                // A GET with an empty parameter map: the record id is appended to the verify URL,
                // and the stored token is passed to JSONParserAuth.
                json = jsonParser.makeHttpRequest(
                        Constants.Url + Constants.intertransferVerify + args[0],
                        "GET", KeyParams,
                        Utils.getPref(Constants.token, ctx));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            // The progress dialog is dismissed before parsing, so it closes on every outcome,
            // including a JSONException. Every outcome lets a later tap on the row check again;
            // a settled row is disabled by its rebind.
            Utils.pdialog_dismiss();
            rowStates.get(position).put(Constants.interUpdate, "0");
            try {
                jsonobject = json;
                if (jsonobject != null) {
                    // getString throws JSONException when code or flag is absent. That exception
                    // is only logged, and it comes after the row state has already been released.
                    String code = jsonobject.getString(Constants.code);
                    if (code.equals("5")) {
                    }
                    // Code "25" clears the stored token, user id and notification type and opens
                    // LoginActivity. Code "999" does the same and also finishes the host activity.
                    // In both cases processing continues to the flag check.
                    if (code != null && code.equals("25")) {
                        Utils.setPref(Constants.token, null, ctx);
                        Utils.setPref(Constants.id, null, ctx);
                        Utils.setPref(Constants.typeOfNotification, null, ctx);
                        Intent intent = new Intent(ctx, LoginActivity.class);
                        ctx.startActivity(intent);
                    } else if (code != null && code.equals("999")) {
                        Utils.setPref(Constants.token, null, ctx);
                        Utils.setPref(Constants.id, null, ctx);
                        Utils.setPref(Constants.typeOfNotification, null, ctx);
                        Intent intent = new Intent(ctx, LoginActivity.class);
                        ctx.startActivity(intent);
                        ctx.finish();
                    }
                    // With flag "true", a non-empty data string is parsed as the updated record.
                    // It replaces every row whose id equals the checked id and redraws the whole
                    // list, and the rebind then applies the new status.
                    if (jsonobject.getString(Constants.flag).equals("true")) {
                        String data = jsonobject.getString(Constants.data);
                        if (data != null && !data.equals("")) {
                            for (int i = 0; i < DateJsonArray.size(); i++) {
                                JSONObject object = DateJsonArray.get(i);
                                int resid = Integer.parseInt(object.getString(Constants.id));
                                if (id == resid) {
                                    JSONObject updated = new JSONObject(data);
                                    DateJsonArray.set(i, updated);
                                    notifyDataSetChanged();
                                }
                            }
                        }

                    } else {
                        // Otherwise the server's own message is shown.
                        Toast.makeText(ctx,
                                jsonobject.getString(Constants.message), Toast.LENGTH_LONG)
                                .show();
                    }
                } else {
                    // A null reply, which any failure in doInBackground produces, gives a generic
                    // retry toast.
                    Toast.makeText(ctx,
                            "Please Try Again After Sometimes !...", Toast.LENGTH_LONG)
                            .show();
                }
            } catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
