/*
 * Shows a list of personal messages, one row per string map giving day, month and text, and lets
 * the user delete a row on the server. Tapping a row's delete area starts
 * DeleteHistoryPenndingDataServerAsync with the message id and row index, but only if the network
 * check passes. The task shows a blocking progress dialog and sends an HTTP DELETE with the stored
 * token. On a "true" flag it removes that index from MessageList and redraws the list. The message
 * list is a static field, so every instance of the adapter and the delete task share it.
 */
package com.online.drivinglicenceapp.Adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PerosnalMsgAdapter extends RecyclerView.Adapter<PerosnalMsgAdapter.ViewHolder>{

    Context context;
    ArrayList<Integer> alImage;
    int row_index=0;
    /**
     * Static and replaced on each constructor call, so every instance reads the most recently
     * passed list, and the delete task removes from that same list.
     */
    public static ArrayList<HashMap<String, String>> MessageList;
    /**
     * Each delete task creates a new dialog here in onPreExecute and dismisses it in
     * onPostExecute, so it holds only the latest task's dialog.
     */
    private ProgressDialog mProgressDialog;
    int pos;
    public static String operatorName;





    public PerosnalMsgAdapter(Context context, ArrayList<HashMap<String, String>> messageList) {
        this.context = context;
        // Keeps the caller's list reference itself, so a row removed after a delete is also gone
        // from the caller's list.
        this.MessageList= messageList;

    }

    @Override
    public PerosnalMsgAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.perosnalmsg_list_data, viewGroup, false);
        PerosnalMsgAdapter.ViewHolder viewHolder = new PerosnalMsgAdapter.ViewHolder(v);
        return viewHolder;
    }



        @Override
    public void onBindViewHolder(final PerosnalMsgAdapter.ViewHolder viewHolder, final int i) {
        pos=i;
        viewHolder.tv_day.setText(MessageList.get(i).get(Constants.day));
        viewHolder.tv_month.setText(MessageList.get(i).get(Constants.month));
        viewHolder.tv_description.setText(MessageList.get(i).get(Constants.message));
            // The listener captures i as it was at bind time and sends it with the id as strings.
            // For example, a tap on row 2 runs the task with (id of row 2, "2").
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When Utils.isNetworkAvailable returns false, no request is made and nothing
                    // else happens.
                    if(Utils.isNetworkAvailable(context, true)) {
                        new DeleteHistoryPenndingDataServerAsync().execute(MessageList.get(i).get(Constants.id), String.valueOf(i));
                    }
                }
            });


        }





        @Override
    public int getItemCount() {
        return  MessageList.size();

    }



    public static class ViewHolder extends RecyclerView.ViewHolder{

        public TextView tv_day,tv_month,tv_title,tv_description,tv_day_name;
        public LinearLayout llDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_month=(TextView)itemView.findViewById(R.id.tv_month);
            tv_day=(TextView)itemView.findViewById(R.id.tv_day);
            tv_description=(TextView)itemView.findViewById(R.id.tv_description);
            llDelete=(LinearLayout)itemView.findViewById(R.id.llDelete);

        }
    }




    /**
     * Runs one delete in three steps: the dialog on the UI thread, the request on a background
     * thread, then the list update back on the UI thread. position carries the row index from
     * doInBackground to onPostExecute.
     */
    class DeleteHistoryPenndingDataServerAsync extends AsyncTask<String, String, JSONObject> {
        JSONParserAuth jsonParser = new JSONParserAuth();
        private JSONObject jsonobject;
        int position;
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Please Wait For Delete Perosnal Message...");
            mProgressDialog.setCancelable(false);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject obj = null;
            try {
                // args[1] is the row index as text. A non-numeric value throws, is caught below,
                // and the task returns null.
                position=Integer.parseInt(args[1]);
                HashMap<String, String> KeyParams = new HashMap<>();
                Log.d("request", "starting");
                // The message id is appended to the base URL and delete path. The parameter map is
                // empty and the saved token pref is passed along.
                obj = jsonParser.makeHttpRequest( Constants.Url + Constants.deletePersoanlMsg+args[0], "DELETE",
                        KeyParams,Utils.getPref(Constants.token,context));
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // Null here means the request threw or the parser gave null, and onPostExecute reports
            // either case with the generic error toast.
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


                    // The flag is compared as the string "true". A missing flag or message key
                    // throws JSONException, which is only logged.
                    if(jsonobject.getString(Constants.flag).equals("true"))
                    {
                        MessageList.remove(position);
                        // A full refresh rebinds every row, so rows after the removed one get
                        // their new indexes in the captured delete listeners.
                        notifyDataSetChanged();
                        Toast.makeText(context, "Successfully Deleted.. ",Toast.LENGTH_LONG).show();

                    }
                    else {

                        Toast.makeText(context, jsonobject.getString(Constants.message),Toast.LENGTH_LONG).show();
                    }

                }
                else{
                    Toast.makeText(context, "Something goes Wrong!..Or Check Your Internet Connection",Toast.LENGTH_LONG).show();
                }
            }
            catch (JSONException e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
