/*
 * Keeps the static ItemList in step with the database for the tab chosen on the home screen,
 * building a new Tab1Adapter each time the rows are loaded. The title comes from the intent's name
 * extra, while the query uses HomeFragment.tab_id instead of the intent's tab id. Leaving through
 * up or back resets UtilsGoogle.itemIdUpdate to 0.
 */
package com.online.drivinglicenceapp.Activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.LinearLayout;

import com.online.drivinglicenceapp.Adapter.Tab1Adapter;
import com.online.drivinglicenceapp.Database.DataBaseHelper;
import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows rows from DataBaseHelper.getItemList in a three-column grid and reloads them on every
 * resume.
 */
public class FruitsActivity extends AppCompatActivity {
    /**
     * Public and static, so it keeps the rows of the latest load across instances; each load
     * replaces the list rather than adding to it.
     */
    public static ArrayList<HashMap<String, String>> ItemList;
    private LinearLayout adViewLayout;
    private DataBaseHelper dbHelper;
    private ActionBar actionBar;
    private String tab_id;
    private String tab_name;
    RecyclerView recyclerview_holidayList;
    Tab1Adapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_category);
        dbHelper = new DataBaseHelper(getApplicationContext());
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        tab_name = getIntent().getStringExtra(Constants.name);
        // Read from the intent, but the query in onResume uses HomeFragment.tab_id.
        tab_id = getIntent().getStringExtra(Constants.tab_id);
        actionBar.setTitle(tab_name);
        recyclerview_holidayList = (RecyclerView) findViewById(R.id.recyclerview_holidayList);
        adViewLayout = (LinearLayout) findViewById(R.id.adViewLayout);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        recyclerview_holidayList = (RecyclerView) findViewById(R.id.recyclerview_holidayList);
        try {
            ItemList = new ArrayList<HashMap<String, String>>();
            if (ItemList != null && ItemList.size() != 0) {
                ItemList.clear();
            }
            // A null result leaves the adapter from an earlier resume in place; any exception is
            // printed, and the screen keeps its previous state.
            ItemList = dbHelper.getItemList(HomeFragment.tab_id);
            if (ItemList != null) {
                recyclerview_holidayList.setHasFixedSize(true);
                RecyclerView.LayoutManager layoutManager = new GridLayoutManager(FruitsActivity.this, 3);
                recyclerview_holidayList.setLayoutManager(layoutManager);
                mAdapter = new Tab1Adapter(FruitsActivity.this, ItemList);
                recyclerview_holidayList.setAdapter(mAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                // Resets the shared item marker to 0 when leaving by the up button, as
                // onBackPressed does.
                UtilsGoogle.itemIdUpdate = 0;
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        UtilsGoogle.itemIdUpdate = 0;
        this.finish();
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }
}
