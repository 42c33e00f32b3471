/*
 * Groups a flat list of JSON entries under date headers. The constructor walks every date and, for
 * each one, every entry, copying matches into string maps, so the work is dates × entries: 5 dates
 * and 40 entries make 200 comparisons. Each bound date row gets a fresh sub adapter over that
 * date's prebuilt list, inside a nested vertical list that does not scroll on its own. Dates keep
 * the order they are given in, and a date with no matching entry still gets a header over an empty
 * list.
 */
package com.online.drivinglicenceapp.Adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Date-grouped recharge history: one row per date, holding that date's entries in a
 * historyDateSubItenAdapter. The flat entry list is split by each entry's own "date" field.
 * historyDateSubItenAdapter picks its mode from MainActivity.checeker ("0" here, set by
 * RechargeFragment); WallethistoryAdapter reuses this class in wallet mode.
 */
public class RechargehistoryAdapter extends RecyclerView.Adapter<RechargehistoryAdapter.ViewHolder> {
    private Context ctx;
    /**
     * Held by reference, and its positions index dateEntries, so a date added after construction
     * has no entry list to bind.
     */
    private ArrayList<String> dates;
    /**
     * Entries of dates.get(i), as the maps historyDateSubItenAdapter reads. Built once, so rows
     * the sub adapter deletes stay deleted when a date row is bound again.
     */
    private ArrayList<ArrayList<HashMap<String, String>>> dateEntries = new ArrayList<>();

    public RechargehistoryAdapter(Context context, ArrayList<String> dates, ArrayList<JSONObject> entries) {
        this.ctx = context;
        this.dates = dates;
        for (String date : dates) {
            ArrayList<HashMap<String, String>> rows = new ArrayList<>();
            for (JSONObject entry : entries) {
                // Exact string match: an entry whose date is not in dates appears under no header,
                // and a date listed twice gets the same entries twice.
                if (date.equals(entry.optString(Constants.date))) {
                    rows.add(toRow(entry));
                }
            }
            dateEntries.add(rows);
        }
    }

    /**
     * The keys historyDateSubItenAdapter reads; a missing value becomes "".
     */
    private static HashMap<String, String> toRow(JSONObject entry) {
        HashMap<String, String> row = new HashMap<>();
        row.put(Constants.id, entry.optString(Constants.id));
        row.put(Constants.mobileno, entry.optString(Constants.mobileno));
        row.put(Constants.amount, entry.optString(Constants.amount));
        row.put(Constants.status, entry.optString(Constants.status));
        row.put(Constants.operator, entry.optString(Constants.operator));
        row.put(Constants.wallet_name, entry.optString(Constants.wallet_name));
        return row;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.history_date_list_data, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        // The layout manager is set once per holder, not on each bind, because holders are reused.
        holder.rv_subitems.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is off so that the outer list scrolls as one.
        holder.rv_subitems.setNestedScrollingEnabled(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.tv_date.setText(dates.get(position));
        // A new sub adapter on every bind drops any state the previous one kept; only the shared
        // row list carries over.
        holder.rv_subitems.setAdapter(new historyDateSubItenAdapter(ctx, dateEntries.get(position)));
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_date;
        RecyclerView rv_subitems;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            rv_subitems = (RecyclerView) itemView.findViewById(R.id.rv_subitems);
        }
    }
}
