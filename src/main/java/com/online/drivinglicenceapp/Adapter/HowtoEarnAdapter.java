/*
 * Binds a list of string maps to text rows, one per map, and reads only the message value. The
 * list is held by reference, so the caller must notify the adapter after changing it.
 */
package com.online.drivinglicenceapp.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per "how to earn" entry, showing its message (keys Constants.id and Constants.message).
 * Links in the text are clickable (autoLink in the row layout).
 */
public class HowtoEarnAdapter extends RecyclerView.Adapter<HowtoEarnAdapter.RecyclerViewHolder> {
    private ArrayList<HashMap<String, String>> arrayList;

    public HowtoEarnAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.arrayList = arrayList;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.howtoearn_list_data, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // A map without a message sets null text, which TextView shows as an empty row.
        holder.tv_message.setText(arrayList.get(position).get(Constants.message));
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_message;

        public RecyclerViewHolder(View v) {
            super(v);
            tv_message = (TextView) v.findViewById(R.id.tv_message);
        }
    }
}
