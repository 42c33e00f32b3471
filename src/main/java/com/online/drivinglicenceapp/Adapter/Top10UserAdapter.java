/*
 * Shows a ranked list of users in which each entry is a JSON string holding a name and a count,
 * bound into the downline row layout. Each bind parses the string, hides the mobile field and
 * writes the name and count into the row. Row taps go to the holder's own click handler.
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
 * Entries stay raw JSON strings and are parsed again on every bind, not once when the list is
 * handed over.
 */
public class Top10UserAdapter extends RecyclerView.Adapter<Top10UserAdapter.RecyclerViewHolder> {
    private MainActivity mainActivity;
    private ArrayList<String> arrayList;
    private DownlineFragment networkFragment;
    private JSONObject item;
    private boolean isAdvanceNetwork;

    public Top10UserAdapter(MainActivity context, ArrayList<String> arrayList) {
        this.mainActivity = context;
        this.arrayList = arrayList;

    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.downline_list_data, viewGroup, false);
        RecyclerViewHolder recyclerViewHolders = new RecyclerViewHolder(itemView);

        return recyclerViewHolders;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        String data = arrayList.get(position);
        // The shared row layout's mobile field is hidden for every entry before parsing, so it
        // stays hidden even when parsing fails.
        holder.tvMobile.setVisibility(View.GONE);
        try {
            // A string that is not valid JSON, or lacks either key, throws here. The empty catch
            // swallows the exception and the row's texts are not set on that bind.
            JSONObject jsonObject = new JSONObject(data);
            String name = jsonObject.getString(Constants.name);
            String count = jsonObject.getString(Constants.count);
            holder.tvName.setText(name);
            holder.tvTotalUser.setText(count);
        } catch (Exception e) {

        }

    }

    @Override
    public int getItemCount() {
        return this.arrayList.size();
    }


    class RecyclerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout rowNetworkList;
        TextView tvName, tvTotalUser, tv_firstcharcter, tvMobile;

        public RecyclerViewHolder(View v) {
            super(v);
            rowNetworkList = (LinearLayout) v.findViewById(R.id.llMain);
            tvName = (TextView) v.findViewById(R.id.tv_name);
            tvTotalUser = (TextView) v.findViewById(R.id.tv_totaljoining);
            tv_firstcharcter = (TextView) v.findViewById(R.id.tv_firstcharcter);
            tvMobile = (TextView) v.findViewById(R.id.tv_mobile);
            // The whole row is the click target, so onClick receives the llMain view.
            rowNetworkList.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // Only llMain has a case, and that case has no statements, so a tap has no effect.
            int id = v.getId();
            switch (id) {
                case R.id.llMain:


            }
        }
    }
}
