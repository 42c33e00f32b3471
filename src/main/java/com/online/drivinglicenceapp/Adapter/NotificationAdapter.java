/*
 * Renders notification rows from a list of string maps, each holding a type, message, day, month
 * and title. The type chooses one of three sections: plain text, an image whose server path is in
 * message and is loaded with Picasso, or a video whose link in message yields a YouTube thumbnail.
 * Tapping the image opens FullViewIMage with the picture as PNG bytes. Tapping the thumbnail opens
 * the link itself in whatever app handles it. FullScreenDialog separately shows a bitmap in a
 * dialog built around a TouchImageView.
 */
package com.online.drivinglicenceapp.Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.online.drivinglicenceapp.Activity.FullViewIMage;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.TouchImageView;
import com.online.drivinglicenceapp.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {
    Activity context;
    /**
     * The list is static, so each new adapter replaces the list seen by every instance and by any
     * other code that reads it.
     */
    public static ArrayList<HashMap<String, String>> NotificationList;
    public static String operatorName;
    ArrayList<Integer> alImage;
    int row_index = 0;
    /**
     * Holds only the most recently inflated row view.
     */
    View v;
    AlertDialog.Builder dialogBuilder;
    AlertDialog b;

    public NotificationAdapter(Activity context, ArrayList<HashMap<String, String>> NotificationList) {

        this.context = context;
        // Assigns the static field through this, so the caller's list becomes the shared one.
        this.NotificationList = NotificationList;
    }


    @Override
    public NotificationAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.notification_list_data, viewGroup, false);
        NotificationAdapter.ViewHolder viewHolder = new NotificationAdapter.ViewHolder(v);
        return viewHolder;
    }


    @Override
    public void onBindViewHolder(final NotificationAdapter.ViewHolder viewHolder, final int i) {
        String type = NotificationList.get(i).get(Constants.type);
        final String message = NotificationList.get(i).get(Constants.message);

        // A type other than the three known ones leaves section visibility as a reused holder last
        // had it.
        if (type.equalsIgnoreCase("text")) {
            viewHolder.LLTextView.setVisibility(View.VISIBLE);
            viewHolder.LLimageView.setVisibility(View.GONE);
            viewHolder.LLVideoView.setVisibility(View.GONE);
        } else if (type.equalsIgnoreCase("image")) {
            viewHolder.LLTextView.setVisibility(View.GONE);
            viewHolder.LLimageView.setVisibility(View.VISIBLE);
            viewHolder.LLVideoView.setVisibility(View.GONE);
            // The message is a server path appended to Constants.Url, and only spaces are escaped.
            // For example, "files/my pic.jpg" becomes "files/my%20pic.jpg".
            String url = Constants.Url + message;
            url = url.replace(" ", "%20");
            // Both callbacks hide the spinner and show the image view. On error the placeholder is
            // set again explicitly, in addition to Picasso's own error drawable.
            Picasso.with(context).load(url).error(R.drawable.niimagefound).into(viewHolder.ivNoti, new Callback() {


                @Override
                public void onSuccess() {
                    viewHolder.prg.setVisibility(View.GONE);
                    viewHolder.ivNoti.setVisibility(View.VISIBLE);

                }

                @Override
                public void onError() {
                    viewHolder.prg.setVisibility(View.GONE);
                    viewHolder.ivNoti.setVisibility(View.VISIBLE);
                    viewHolder.ivNoti.setImageDrawable(context.getResources().getDrawable(R.drawable.niimagefound));

                }
            });
        } else if (type.equalsIgnoreCase("video")) {
            viewHolder.LLTextView.setVisibility(View.GONE);
            viewHolder.LLimageView.setVisibility(View.GONE);
            viewHolder.LLVideoView.setVisibility(View.VISIBLE);

            // the video id is the part after the last '=' before any further '&' parameter
            String[] result = message.split("&")[0].split("=");
            // "watch?v=abc123&t=10" gives "abc123". A message with no '=' is used whole as the id.
            String returnValue = result[result.length - 1];
            // Builds the mqdefault thumbnail address for that id on img.youtube.com.
            String youtubeImgUrl = "http://img.youtube.com/vi/" + returnValue + "/mqdefault.jpg";

            // Same spinner handling as the image case, but using the video section's own progress
            // bar and image view.
            Picasso.with(context).load(youtubeImgUrl).error(R.drawable.niimagefound).into(viewHolder.ivNotiVideo, new Callback() {


                @Override
                public void onSuccess() {
                    viewHolder.prgVideo.setVisibility(View.GONE);
                    viewHolder.ivNotiVideo.setVisibility(View.VISIBLE);

                }

                @Override
                public void onError() {
                    viewHolder.prgVideo.setVisibility(View.GONE);
                    viewHolder.ivNotiVideo.setVisibility(View.VISIBLE);
                    viewHolder.ivNotiVideo.setImageDrawable(context.getResources().getDrawable(R.drawable.niimagefound));

                }
            });
        }

        // Both listeners are set for every type, but each image view is only visible inside its
        // own type's section.
        viewHolder.ivNoti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown image is passed to FullViewIMage as PNG bytes in the "image" extra.
                // Before the picture has loaded, or for a drawable that is no BitmapDrawable, the
                // bitmap is null and the tap does nothing.
                Bitmap bitmap = viewHolder.ivNoti.getDrawable() instanceof BitmapDrawable
                        ? ((BitmapDrawable) viewHolder.ivNoti.getDrawable()).getBitmap() : null;

                if (bitmap != null) {
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    byte[] byteArray = stream.toByteArray();
                    Intent intent = new Intent(context, FullViewIMage.class);
                    intent.putExtra("image", byteArray);
                    context.startActivity(intent);
                    context.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                }

            }
        });
        viewHolder.ivNotiVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the raw message as a URI rather than the extracted id, so the full
                    // link keeps its parameters; if no app can handle it, a toast is shown
                    // instead.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(message)));
                } catch (ActivityNotFoundException ex) {
                    Utils.showToast("No application found to open this link");
                }
            }
        });

        // Day, month and title come straight from the map. The description shows the raw message,
        // so image rows show the path and video rows show the link.
        viewHolder.tv_day.setText(NotificationList.get(i).get(Constants.day));
        viewHolder.tv_month.setText(NotificationList.get(i).get(Constants.month));
        viewHolder.tv_title.setText(NotificationList.get(i).get(Constants.title));
        viewHolder.tv_description.setText(NotificationList.get(i).get(Constants.message));


        Utils.viewTouchAnim(viewHolder.itemView, 0.9f, 0.9f, 300);


    }

    @Override
    public int getItemCount() {

        // The row count is the size of the shared static list.
        return NotificationList.size();

    }

    /**
     * Looks up each row widget once, when the holder is created, so later binds reuse the
     * references.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_day_name;
        public TextView tv_month, tv_day, tv_title, tv_description;
        ImageView ivNoti, ivNotiVideo;
        public LinearLayout LLTextView, LLimageView, LLVideoView;
        ProgressBar prgVideo, prg;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_month = (TextView) itemView.findViewById(R.id.tv_month);
            tv_day = (TextView) itemView.findViewById(R.id.tv_day);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
            LLTextView = (LinearLayout) itemView.findViewById(R.id.LLTextView);
            LLimageView = (LinearLayout) itemView.findViewById(R.id.LLimageView);
            LLVideoView = (LinearLayout) itemView.findViewById(R.id.LLVideoView);
            ivNoti = (ImageView) itemView.findViewById(R.id.ivNoti);
            prg = (ProgressBar) itemView.findViewById(R.id.prg);
            ivNotiVideo = (ImageView) itemView.findViewById(R.id.ivNotiVideo);
            prgVideo = (ProgressBar) itemView.findViewById(R.id.prgVideo);
        }
    }

    /**
     * Builds a cancelable dialog from the loading_screen layout, puts the bitmap into its
     * TouchImageView, gives the window the accent colour and shows it, keeping the dialog in b.
     * Button colours are set only after show(), because AlertDialog returns its buttons from
     * getButton only once the dialog has been shown.
     */
    public void FullScreenDialog(Activity ctx, Bitmap bitmap) {
        dialogBuilder = new AlertDialog.Builder(ctx);
        dialogBuilder.setCancelable(true);
        View dialogView = ctx.getLayoutInflater().inflate(R.layout.loading_screen, null);
        dialogBuilder.setView(dialogView);
        TouchImageView imageView = (TouchImageView) dialogView.findViewById(R.id.lvFullView);
        imageView.setImageBitmap(bitmap);
        b = dialogBuilder.create();
        b.requestWindowFeature(Window.FEATURE_NO_TITLE);
        b.getWindow().setBackgroundDrawable(new ColorDrawable(ctx.getResources().getColor(R.color.colorAccent)));
        b.show();
        Button bq = b.getButton(DialogInterface.BUTTON_NEGATIVE);
        Button bw = b.getButton(DialogInterface.BUTTON_POSITIVE);
        if (bq != null) {
            if (bq != null) {
                bq.setTextColor(ctx.getResources().getColor(R.color.white));
                bw.setTextColor(ctx.getResources().getColor(R.color.white));
            }
        }
    }
}
