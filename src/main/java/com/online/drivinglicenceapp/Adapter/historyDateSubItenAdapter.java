/*
 * Shows a list of history entries. Each row holds a mobile number, an amount, a status image and a
 * logo, all read from string maps. The static MainActivity.checeker picks the mode. With "0", rows
 * show an operator logo chosen by name and a success or failure image. With "1", rows whose status
 * is "0" get a delete icon and a pending image. Tapping that icon runs
 * DeleteHistoryPenndingDataServerAsync, which sends an HTTP DELETE for the row's id, removes the
 * row on success and may clear the stored ad type pref. The expand, collapse and slideAnimator
 * helpers animate a layout's height.
 */
package com.online.drivinglicenceapp.Adapter;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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

public class historyDateSubItenAdapter extends RecyclerView.Adapter<historyDateSubItenAdapter.ViewHolder> {
    Context ctx;
    Boolean checkExLayout = true;
    /**
     * Kept by reference from the constructor, so a removal after a delete also changes the
     * caller's list.
     */
    ArrayList<HashMap<String, String>> Datelist;
    ArrayList<JSONArray> DateJsonArray;
    /**
     * Each delete task replaces this with its own dialog in onPreExecute.
     */
    private ProgressDialog mProgressDialog;
    int pos;


    public historyDateSubItenAdapter(Context context, ArrayList<HashMap<String, String>> date) {
        ctx = context;
        Datelist = date;
    }

    @Override
    public historyDateSubItenAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_list_subitem_view, viewGroup, false);
        historyDateSubItenAdapter.ViewHolder viewHolder = new historyDateSubItenAdapter.ViewHolder(v);
        return viewHolder;
    }

    @TargetApi(19)
    @Override
    public void onBindViewHolder(historyDateSubItenAdapter.ViewHolder viewHolder, final int i) {
        pos=i;

        viewHolder.tv_mobile.setText(Datelist.get(i).get(Constants.mobileno));
        // The amount gets a "Rs. " prefix. If the key is missing, string concatenation prints "Rs.
        // null".
        viewHolder.tv_rupee.setText("Rs. " + Datelist.get(i).get(Constants.amount));
        // checeker is compared against literal strings. If it is null or any other value, neither
        // branch runs and only the number and amount are set.
        if (MainActivity.checeker != null&&MainActivity.checeker.equals("0")) {
            // In this mode, status "0" pairs a visible question icon with the success image. Any
            // other status shows the failure image and hides the question icon.
            if (Datelist.get(i).get(Constants.status).equals("0")) {
                viewHolder.img_question.setVisibility(View.VISIBLE);
                viewHolder.img_success.setImageResource(R.drawable.success);

            } else {
                viewHolder.img_success.setImageResource(R.drawable.unsuccess);
                viewHolder.img_question.setVisibility(View.GONE);
            }
            // Names match case-insensitively, and TATAINDICOM and TATADOCOMO both map to the same
            // logo. A name with no match leaves the operator image as it was.
            String opertorname = Datelist.get(i).get(Constants.operator);
            if (opertorname.equalsIgnoreCase("AIRTEL")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_airtel);
            } else if (opertorname.equalsIgnoreCase("VODAFONE")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_vodafone);
            } else if (opertorname.equalsIgnoreCase("IDEA")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_idea);
            } else if (opertorname.equalsIgnoreCase("JIO")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_jio);
            } else if (opertorname.equalsIgnoreCase("TATAINDICOM")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_tatadocomo);
            } else if (opertorname.equalsIgnoreCase("TATADOCOMO")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_tatadocomo);
            } else if (opertorname.equalsIgnoreCase("UNINOR")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_uninor);
            } else if (opertorname.equalsIgnoreCase("BSNL")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_bsnl);
            } else if (opertorname.equalsIgnoreCase("AIRCEL")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_aircel);
            } else if (opertorname.equalsIgnoreCase("VIDEOCON")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_videcon);
            } else if (opertorname.equalsIgnoreCase("MTS")) {
                viewHolder.img_operator.setImageResource(R.drawable.ic_op_mts);
            }

        }else if (MainActivity.checeker != null&&MainActivity.checeker.equals("1")){
            // In this mode, status "0" marks a pending entry: the question icon becomes a delete
            // icon beside a pending image. Any other status hides the icon and shows the success
            // image.
            if (Datelist.get(i).get(Constants.status).equals("0")) {
                viewHolder.img_question.setVisibility(View.VISIBLE);
                viewHolder.img_question.setImageResource(R.drawable.delete);
                viewHolder.img_success.setImageResource(R.drawable.pendding);
            } else {
                viewHolder.img_question.setVisibility(View.GONE);
                viewHolder.img_success.setImageResource(R.drawable.success);
            }
                // The listener is set on every bind in this mode, replacing any left by a recycled
                // row. A GONE view takes no clicks, so it only fires for status "0" rows.
                viewHolder.img_question.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Utils.isNetworkAvailable(ctx, true)) {
                            // Sends the row's id and its index as strings, e.g. row 4 gives (id,
                            // "4"). The index is what onPostExecute later removes.
                            new DeleteHistoryPenndingDataServerAsync().execute(Datelist.get(i).get(Constants.id), String.valueOf(i));
                        }
                    }
                });
            // Only a wallet named paytm, in any case, sets a logo. Other names leave the image
            // unchanged.
            if (Datelist.get(i).get(Constants.wallet_name).equalsIgnoreCase("paytm")){
                viewHolder.img_operator.setImageResource(R.drawable.paytm);
            }

        }

    }

    @Override
    public int getItemCount() {
        return Datelist.size();
    }



    /**
     * Makes the layout visible and measures it with unspecified width and height. Then it animates
     * the height from 0 to 100 pixels through slideAnimator.
     */
    private void expand(final LinearLayout   mLinearLayout) {
        mLinearLayout.setVisibility(View.VISIBLE);
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLinearLayout.measure(widthSpec, heightSpec);
        ValueAnimator mAnimator = slideAnimator(0, 100,mLinearLayout);
        mAnimator.start();
    }
    private void collapse( final LinearLayout mLinearLayout) {
        // Starts from the current laid-out height, so a layout that has not been laid out yet
        // gives 0 and there is nothing to shrink.
        int finalHeight = mLinearLayout.getHeight();
        ValueAnimator mAnimator = slideAnimator(finalHeight, 0, mLinearLayout);
        // Only the end callback acts. It sets GONE once the height reaches 0, so the layout stops
        // taking part in layout passes.
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                //Height=0, but it set visibility to GONE
                mLinearLayout.setVisibility(View.GONE);
            }
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mAnimator.start();
    }
    /**
     * Returns an unstarted animator. On each frame it writes the current int into the layout's
     * height and reapplies the params, which requests a new layout pass. For 0 to 100, the height
     * steps through the interpolated values in between.
     */
    private ValueAnimator slideAnimator(int start, int end, final LinearLayout mLinearLayout) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //Update Height
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = mLinearLayout.getLayoutParams();
                layoutParams.height = value;
                mLinearLayout.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ItemClickListener clickListener;
        LinearLayout llDate;
        TextView tv_mobile, tv_rupee;
        ImageView img_plus,img_question,img_success,img_operator;

        public ViewHolder(View itemView) {
            super(itemView);
            llDate = (LinearLayout) itemView.findViewById(R.id.llDate);
            tv_mobile = (TextView) itemView.findViewById(R.id.tv_mobile);
            tv_rupee = (TextView) itemView.findViewById(R.id.tv_rupee);
            img_question = (ImageView) itemView.findViewById(R.id.img_question);
            img_success=(ImageView) itemView.findViewById(R.id.img_success);
            img_operator=(ImageView) itemView.findViewById(R.id.img_operator);
        }
    }

    /**
     * Follows the same dialog, background request and UI update flow as the personal message
     * delete. It uses the wallet delete path and also checks the response code.
     */
    class DeleteHistoryPenndingDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        private JSONObject jsonobject;
        int position;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(ctx);
            mProgressDialog.setMessage("Please Wait For Deleteing Data...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject obj = null;
            try {
                // A non-numeric index throws here, is caught below, and the task returns null.
                position=Integer.parseInt(args[1]);
                HashMap<String, String> KeyParams = new HashMap<>();
                Log.d("request", "starting");
                // The row id is appended to the base URL and wallet delete path. The request is a
                // DELETE with an empty parameter map and the stored token pref.
                obj = jsonParser.makeHttpRequest( Constants.Url + Constants.deleteWallet+args[0], "DELETE",
                        KeyParams,Utils.getPref(Constants.token,ctx));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            return obj;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            try {
                jsonobject=json;
                if (jsonobject != null) {
                    // getString throws if code is absent. A response without it skips the flag
                    // check and goes straight to the catch block.
                    String code = jsonobject.getString(Constants.code);
                    if(code!=null && code.equals("5")) {
                        // Code "5" clears the stored ad type pref before the flag is examined,
                        // whether or not the delete succeeded.
                        Utils.setPref(Constants.ad_type,null,ctx);
                    }

                    if(jsonobject.getString(Constants.flag).equals("true"))
                    {
                        // Removes the row at the index captured at bind time, then redraws all
                        // rows so the later rows rebind with their new indexes.
                        Datelist.remove(position);
                        notifyDataSetChanged();
                        Toast.makeText(ctx, "Successfully Deleted.. ",Toast.LENGTH_LONG).show();

                    }
                    else {

                        Toast.makeText(ctx, jsonobject.getString(Constants.message),Toast.LENGTH_LONG).show();
                    }

                }
                else{
                    // A null result comes from a request that threw, a bad index or a null from
                    // the parser, and all three get this generic message.
                    Toast.makeText(ctx, "Something goes Wrong!..Or Check Your Internet Connection",Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
