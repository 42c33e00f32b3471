/*
 * Shows one task item full page: the tapped tile's image decoded from PNG bytes, a "Task n" title
 * and, for a numeric item id, a full-screen ad chosen by the stored ad type. The parsed id goes
 * into the shared UtilsGoogle.itemIdUpdate before either ad loader runs, so the ad code knows
 * which item to credit. Leaving by up or back raises backEventCheck before the screen closes.
 */
package com.online.drivinglicenceapp.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

/**
 * Full page view of one task item, opened from the task grid (Tab1Adapter.NextScreen) with the
 * extras Constants.id (the row id, "null" for an asset image), Constants.cat_id (1-based position)
 * and "byteArray" (PNG of the tapped tile). For a numeric id it names the item in
 * UtilsGoogle.itemIdUpdate and shows the tab's full-screen ad, which marks the item's impression
 * done in the task database once shown; any other id shows no ad and records nothing.
 */
public class FullPageViewActivity extends AppCompatActivity {
    /**
     * Tab1Adapter sets it false before every launch; it turns true when the user goes back.
     */
    public static boolean backEventCheck = false;
    private ImageView ivFullPage;
    private TextView tvTaskName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_page_view);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        ivFullPage = (ImageView) findViewById(R.id.ivFullPage);
        tvTaskName = (TextView) findViewById(R.id.tvTaskName);
        // The 1-based position extra is shown as it is; without the extra, getStringExtra returns
        // null and the title reads "Task null".
        tvTaskName.setText("Task " + getIntent().getStringExtra(Constants.cat_id));
        byte[] byteArray = getIntent().getByteArrayExtra("byteArray");
        // Without bytes the image view keeps whatever the layout gives it.
        if (byteArray != null) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            ivFullPage.setImageBitmap(bitmap);
        }
        try {
            // Integer.parseInt throws NumberFormatException for null too, so a missing id extra
            // takes the same early return as "null".
            UtilsGoogle.itemIdUpdate = Integer.parseInt(getIntent().getStringExtra(Constants.id));
        } catch (NumberFormatException e) {
            // an asset image sends "null": no ad, nothing to record
            return;
        }
        String Adtype = Utils.adtype(this);
        // Ad type "0" uses UtilsGoogle's loader and "1" uses Utils'; any other value, a null type
        // or no stored Key1 loads no ad.
        if (Adtype != null && Preferences.getKey1() != null) {
            if (Adtype.equals("0")) {
                // HomeFragment.tab_id is read now, so the ad is tied to the tab selected when this
                // screen opened.
                UtilsGoogle.FullScreenAdLoad(0, HomeFragment.tab_id, getApplicationContext());
            } else if (Adtype.equals("1")) {
                Utils.FullScreenAdLoad(0, HomeFragment.tab_id, getApplicationContext());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Set before finish, so the flag is already true when the previous screen resumes.
                backEventCheck = true;
                finish();
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        backEventCheck = true;
        // super.onBackPressed finishes this activity; the override that follows sets the slide
        // animation for that exit.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
