/*
 * Displays an image passed as encoded bytes in a TouchImageView, which can be zoomed. It keeps no
 * other state and closes with a slide animation on up or back.
 */
package com.online.drivinglicenceapp.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.TouchImageView;

/**
 * Shows the notification image passed as PNG bytes in the "image" extra, full screen and
 * zoomable.
 */
public class FullViewIMage extends AppCompatActivity {
    private TouchImageView ivFullView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_view_image);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ivFullView = (TouchImageView) findViewById(R.id.ivFullView);
        byte[] byteArray = getIntent().getByteArrayExtra("image");
        // Without the extra the view stays empty; decodeByteArray returns null for bytes it cannot
        // decode.
        if (byteArray != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            ivFullView.setImageBitmap(bitmap);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow acts like back: it finishes with the same slide transition.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
