/*
 * Binds a list of JSON-encoded strings to downline rows. Each string is parsed again on every
 * bind, and the row shows name, mobile, joining count and the upper-cased first letter of the name
 * as a badge. The list is held by reference, so the caller's changes appear after a notify call.
 */
package com.online.drivinglicenceapp.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.drivinglicenceapp.Fragment.DownlineFragment;
import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists the user's downline from a list of JSON strings {id, name, mobile, count}: name, mobile,
 * joining count and the name's first letter.
 */
public class DownlineAdapter extends RecyclerView.Adapter<DownlineAdapter.RecyclerViewHolder> {
    private ArrayList<String> arrayList;

    /**
     * The activity and fragment are the caller's; the rows need neither.
     */
    public DownlineAdapter(MainActivity context, ArrayList<String> arrayList, DownlineFragment fragment) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.downline_list_data, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        String data = arrayList.get(position);
        // A row that is not a JSON object with these keys keeps whatever the recycled view showed.
        try {
            JSONObject jsonObject = new JSONObject(data);
            String name = jsonObject.getString(Constants.name);
            String count = jsonObject.getString(Constants.count);
            // The mobile key is a literal string, not a Constants field.
            String mobile = jsonObject.getString("mobile");
            holder.tvName.setText(name);
            holder.tvMobile.setText(mobile);
            holder.tvTotalUser.setText(count);
            // An empty name gives an empty badge instead of a substring error; "abc" gives "A".
            holder.tv_firstcharcter.setText(name.length() > 0 ? name.substring(0, 1).toUpperCase() : "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts every string, including ones that fail to parse and so bind nothing.
        return this.arrayList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rowNetworkList;
        TextView tvName, tvTotalUser, tv_firstcharcter, tvMobile;

        public RecyclerViewHolder(View v) {
            super(v);
            rowNetworkList = (LinearLayout) v.findViewById(R.id.llMain);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvTotalUser = (TextView) v.findViewById(R.id.tv_totaljoining);
            tv_firstcharcter = (TextView) v.findViewById(R.id.tv_firstcharcter);
            tvMobile = (TextView) v.findViewById(R.id.tv_mobile);
        }
    }
}
