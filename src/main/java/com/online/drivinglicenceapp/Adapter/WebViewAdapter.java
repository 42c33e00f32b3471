/*
 * Binds parallel title and URL lists to tappable rows. A tap animates the row and sends an
 * ACTION_VIEW intent for the URL at the row's current position through MainActivity, so any app
 * that handles that URL can open it. The row count comes from titles alone, so urls needs at least
 * as many items.
 */
package com.online.drivinglicenceapp.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.drivinglicenceapp.MainActivity;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Utils;

import java.util.ArrayList;

/**
 * One row per link title; a tap opens the matching URL (same index in urls) in a browser.
 */
public class WebViewAdapter extends RecyclerView.Adapter<WebViewAdapter.RecyclerViewHolder> {
    private MainActivity mainActivity;
    private ArrayList<String> titles;
    private ArrayList<String> urls;

    public WebViewAdapter(MainActivity context, ArrayList<String> titles, ArrayList<String> urls) {
        this.mainActivity = context;
        this.titles = titles;
        this.urls = urls;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.webview_list_data, viewGroup, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {
        holder.tv_title.setText(titles.get(position));
        // The listener is set again on every bind and reads the position at tap time instead of
        // capturing position, so a row that has moved still opens its own URL.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.viewTouchAnim(v, .9f, .9f, 300);
                String url = urls.get(holder.getAdapterPosition());
                try {
                    mainActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Utils.showToast("No application found to open this link");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;

        public RecyclerViewHolder(View v) {
            super(v);
            tv_title = (TextView) v.findViewById(R.id.tv_title);
        }
    }
}
