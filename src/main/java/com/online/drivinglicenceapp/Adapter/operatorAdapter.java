/*
 * Binds parallel name and logo-resource lists into a single-choice list. The selection is kept in
 * row_index for the highlight and copied into the static operatorName, so code outside the adapter
 * can read it without a reference; creating an adapter clears it. A tap rebinds every row, which
 * removes the old highlight.
 */
package com.online.drivinglicenceapp.Adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.drivinglicenceapp.R;

import java.util.ArrayList;

/**
 * Horizontal list of mobile operators (logo and name). A tap selects one: its name goes to
 * operatorName and its row is highlighted.
 */
public class operatorAdapter extends RecyclerView.Adapter<operatorAdapter.RecyclerViewHolder> {
    /**
     * Name of the selected operator; null until a row is tapped in the current list.
     */
    public static String operatorName;
    private Context context;
    private ArrayList<String> names;
    private ArrayList<Integer> logos;
    /**
     * -1 means no row is highlighted; it matches no position, so every row binds transparent.
     */
    private int row_index = -1;

    public operatorAdapter(Context context, ArrayList<String> names, ArrayList<Integer> logos) {
        this.context = context;
        this.names = names;
        this.logos = logos;
        // A new list starts with nothing selected, so a name left from an earlier screen is not
        // sent without a visible selection.
        operatorName = null;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.operator_list_data, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        holder.tvOperator.setText(names.get(position));
        // logos holds drawable resource ids, one per name at the same index.
        holder.ivOperator.setImageResource(logos.get(position));
        // Both branches set the colour, so a recycled view never keeps an old highlight.
        if (position == row_index) {
            holder.llOperator.setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        } else {
            holder.llOperator.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
        }
        holder.llOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time; tapping the third row sets row_index to 2 and
                // operatorName to names.get(2).
                row_index = holder.getAdapterPosition();
                operatorName = names.get(row_index);
                // A full refresh rebinds every row, clearing the previous highlight and drawing
                // the new one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llOperator;
        ImageView ivOperator;
        TextView tvOperator;

        public RecyclerViewHolder(View v) {
            super(v);
            llOperator = (LinearLayout) v.findViewById(R.id.llOperator);
            ivOperator = (ImageView) v.findViewById(R.id.ivOperator);
            tvOperator = (TextView) v.findViewById(R.id.tvOperator);
        }
    }
}
