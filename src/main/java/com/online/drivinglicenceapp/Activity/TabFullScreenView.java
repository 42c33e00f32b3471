/*
 * Shows one tab of a chosen category as a two-column grid of images listed from the app's asset
 * folders, with four circular counters and ad views above it. onCreate reads the tab id, display
 * name and category id from the launching Intent, loads ads through one of two helpers picked by
 * the stored ad type and the men/women flag in HomeFragment, then fills the counters from a
 * per-tab JSON string kept in preferences. listAssetFiles turns the chosen asset folder into a
 * list of maps that Tab1Adapter binds to the RecyclerView. Data has to run after tab_id and
 * context are set, because it reads both.
 */
package com.online.drivinglicenceapp.Activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.drivinglicenceapp.Adapter.Tab1Adapter;
import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.R;
import com.online.drivinglicenceapp.utils.CircularTextView;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TabFullScreenView extends AppCompatActivity  {
    private RecyclerView Recyclerview_tabl;
    private ActionBar actionBar;

    /**
     * One map per asset file, with its file name under Constants.filename and its folder under
     * Constants.path; listAssetFiles replaces the whole list on each call.
     */
    public ArrayList<HashMap<String, String>> ItemList;
    private int category_id;
    Context context;
    int tab_id;

    public CircularTextView tvIC, tvC, tvID, tvD;
    /**
     * Static, so these views of the most recently created instance can be reached from other
     * classes without a reference to the activity.
     */
    public static TextView tvStatus;
    public static TextView tvMessage;
    /**
     * The four counter values that Data parses for the current tab. Being static, they outlive the
     * instance: when a later parse fails part-way, the fields it did not reach still hold an
     * earlier tab's values, or null if nothing was ever parsed.
     */
    public static String apiimp_click, apiclick, apiimp_download, apidownload;
    private String tab_name;
    private LinearLayoutManager mLayoutManager;
    private LinearLayout llytAddView;

    String imp_click, click, imp_download, download;
    /**
     * Hex colour strings handed to CircularTextView as fill colours; setData uses emptyColor for
     * the last three circles.
     */
    String failedColor = "#C21807";
    String successColor = "#006000";
    String pendingColor = "#FE6600";
    String emptyColor = "#D4D4D4";
    String status;
    /**
     * Per-tab flags shared across the app; onCreate sets the flag of tab 1 or tab 2 back to false
     * when that tab is opened.
     */
    public static boolean tab1failedChecker = false;
    public static boolean tab2failedChecker = false;
    public static boolean tab3failedChecker = false;
    public static boolean tab4failedChecker = false;
    public static boolean tab5failedChecker = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_full_screen_view);
        actionBar = getSupportActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Log.d("Tabid",""+HomeFragment.tab_id);

        // Kept so Data can read the tab's JSON through Utils.getPref.
        context = getApplicationContext();

        Recyclerview_tabl = (RecyclerView) findViewById(R.id.Recyclerview_tabl);
        llytAddView=findViewById(R.id.adViewLayout);
        tvStatus = (TextView) findViewById(R.id.tvStatus);
        tvMessage = (TextView) findViewById(R.id.tvMessage);

        tvIC = (CircularTextView) findViewById(R.id.tvIC);
        tvC = (CircularTextView) findViewById(R.id.tvC);
        tvID = (CircularTextView) findViewById(R.id.tvID);
        tvD = (CircularTextView) findViewById(R.id.tvD);


        // Both ids arrive as strings and are parsed here. A missing or non-numeric extra makes
        // Integer.parseInt throw NumberFormatException, so the Intent must carry decimal strings
        // such as "2".
        tab_id = Integer.parseInt(getIntent().getStringExtra(Constants.tab_id));

        tab_name = getIntent().getStringExtra(Constants.name);

        category_id = Integer.parseInt(getIntent().getStringExtra(Constants.category_id));

        actionBar.setTitle(tab_name);
        // The men branch passes index 0 and needs getKey1; the women branch passes index 1 and
        // needs getKey2. An ad type of "0" goes to UtilsGoogle, "1" goes to Utils, and null or any
        // other value loads no ads. Ads are keyed by HomeFragment.tab_id, not by this activity's
        // tab_id.
        if(HomeFragment.menWomenChecker) {
            String Adtype = Utils.adtype(this);
            if (Adtype != null) {
                if (Adtype.equals("0")) {
                    if (Preferences.getKey1() != null) {

                        UtilsGoogle.FullScreenAdLoad(0, HomeFragment.tab_id, getApplicationContext());
                        UtilsGoogle.BannerAdLoad(0, HomeFragment.tab_id, llytAddView, getApplicationContext());
                    }
                } else if (Adtype.equals("1")) {

                    if (Preferences.getKey1() != null) {

                        Utils.FullScreenAdLoad(0, HomeFragment.tab_id, getApplicationContext());
                        Utils.BannerAdLoad(0, HomeFragment.tab_id, llytAddView, getApplicationContext());
                    }
                }
            }
        }else {
            String Adtype = Utils.adtype(this);
            if (Adtype != null) {
                if (Adtype.equals("0")) {

                    if (Preferences.getKey2() != null) {
                        UtilsGoogle.FullScreenAdLoad(1, HomeFragment.tab_id, getApplicationContext());
                        UtilsGoogle.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getApplicationContext());
                    }
                } else if (Adtype.equals("1")) {

                    if (Preferences.getKey2() != null) {

                        Utils.FullScreenAdLoad(1, HomeFragment.tab_id, getApplicationContext());
                        Utils.BannerAdLoad(1, HomeFragment.tab_id, llytAddView, getApplicationContext());
                    }
                }
            }
        }

        // The opened tab's task figures go into the four circles.
        Data(null, null);
        // Data runs first so that the static fields hold this tab's values before they are written
        // into the circles.
        setData(apiimp_click, apiclick, apiimp_download, apidownload, emptyColor);

// Only tab ids 1 and 2 reach a layout manager and asset list. For any other id the RecyclerView
// keeps no layout manager and no adapter, and shows nothing.
if(tab_id==1) {
    tab1failedChecker=false;
    {
        Recyclerview_tabl.setHasFixedSize(true);
        // Two columns, vertical scrolling, not reversed.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        Recyclerview_tabl.setLayoutManager(mLayoutManager);
        if (HomeFragment.menWomenChecker) {
            // Category ids 1 to 6 each select one folder under men/ or women/. Any other id lists
            // no folder, so the grid stays empty.
            if (category_id == 1) {
                listAssetFiles("men/BusinessSuits");
            } else if (category_id == 2) {
                listAssetFiles("men/DoubleBreasted");
            } else if (category_id == 3) {
                listAssetFiles("men/LoungeSuits");
            } else if (category_id == 4) {
                listAssetFiles("men/MandarinSuits");
            } else if (category_id == 5) {
                listAssetFiles("men/Tuxedos");
            } else if (category_id == 6) {
                listAssetFiles("men/ZootSuits");
            }
        }else if(!HomeFragment.menWomenChecker){
            if (category_id == 1) {
                listAssetFiles("women/BatikPrint");
            } else if (category_id == 2) {
                listAssetFiles("women/BhagapurilSilk");
            } else if (category_id == 3) {
                listAssetFiles("women/Chanderi");
            } else if (category_id == 4) {
                listAssetFiles("women/DhakaiJamdani");
            } else if (category_id == 5) {
                listAssetFiles("women/Nauvari");
            } else if (category_id == 6) {
                listAssetFiles("women/Pattu");
            }
        }
    }
}
else if(tab_id==2) {
    // Same steps as tab 1, except that it clears the tab 2 flag.
    tab2failedChecker=false;
    {
        Recyclerview_tabl.setHasFixedSize(true);
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false);
        Recyclerview_tabl.setLayoutManager(mLayoutManager);
        if (HomeFragment.menWomenChecker) {
            if (category_id == 1) {
                listAssetFiles("men/BusinessSuits");
            } else if (category_id == 2) {
                listAssetFiles("men/DoubleBreasted");
            } else if (category_id == 3) {
                listAssetFiles("men/LoungeSuits");
            } else if (category_id == 4) {
                listAssetFiles("men/MandarinSuits");
            } else if (category_id == 5) {
                listAssetFiles("men/Tuxedos");
            } else if (category_id == 6) {
                listAssetFiles("men/ZootSuits");
            }
        }else if(!HomeFragment.menWomenChecker){
            if (category_id == 1) {
                listAssetFiles("women/BatikPrint");
            } else if (category_id == 2) {
                listAssetFiles("women/BhagapurilSilk");
            } else if (category_id == 3) {
                listAssetFiles("women/Chanderi");
            } else if (category_id == 4) {
                listAssetFiles("women/DhakaiJamdani");
            } else if (category_id == 5) {
                listAssetFiles("women/Nauvari");
            } else if (category_id == 6) {
                listAssetFiles("women/Pattu");
            }
        }
    }
}



    }

    /**
     * AssetManager.list returns the entry names inside the folder, or an empty array when the
     * folder holds nothing. For example, a folder with three images yields three maps, each
     * pairing one file name with the same path, which Tab1Adapter uses to find and load its image.
     */
    public void listAssetFiles(String path) {

        ItemList = new ArrayList<HashMap<String, String>>();

        String[] list;
        try {
            list = getAssets().list(path);
            if (list.length != 0) {
                for (int i = 0; i < list.length; i++) {
                    Log.d("filename", "" + list[i]);

                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put(Constants.filename, list[i]);
                    map.put(Constants.path, path);

                    ItemList.add(map);
                }

            }
            // The adapter is attached only when at least one file was found. With an empty folder
            // the RecyclerView keeps whatever adapter it already had, which is none on first
            // launch.
            if (ItemList.size() != 0) {
                Tab1Adapter mAdapter = new Tab1Adapter(TabFullScreenView.this, ItemList);
                Recyclerview_tabl.setAdapter(mAdapter);

            }
        } catch (IOException e) {
            // an unreadable asset folder just leaves the list empty
        }

    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Chooses the preference key Constants.task_tab1 to task_tab5 from tab_id, parses the stored
     * string as a JSON object and copies four string values into the static fields. A tab_id
     * outside 1 to 5 leaves every field unchanged.
     */
    public void Data(String PrefTab, String TableName) {
        try {
            if(tab_id==1) {

                JSONObject jsonObj = new JSONObject(Utils.getPref(Constants.task_tab1, context));
                  // getString throws JSONException when a key is missing. Because the catch comes
                  // after all four reads, if for example the click key is absent, apiimp_click is
                  // updated while the other three keep their earlier values.
                  apiimp_click = jsonObj.getString(Constants.imp_click);
                apiclick = jsonObj.getString(Constants.click);
                apiimp_download = jsonObj.getString(Constants.imp_download);
                apidownload = jsonObj.getString(Constants.download);
            }
            else if(tab_id==2) {

                JSONObject jsonObj = new JSONObject(Utils.getPref(Constants.task_tab2, context));
                apiimp_click = jsonObj.getString(Constants.imp_click);
                apiclick = jsonObj.getString(Constants.click);
                apiimp_download = jsonObj.getString(Constants.imp_download);
                apidownload = jsonObj.getString(Constants.download);
            }
            else  if(tab_id==3) {


                JSONObject jsonObj = new JSONObject(Utils.getPref(Constants.task_tab3, context));

                apiimp_click = jsonObj.getString(Constants.imp_click);
                apiclick = jsonObj.getString(Constants.click);
                apiimp_download = jsonObj.getString(Constants.imp_download);
                apidownload = jsonObj.getString(Constants.download);
            }
            else  if(tab_id==4) {

                JSONObject jsonObj = new JSONObject(Utils.getPref(Constants.task_tab4, context));

                apiimp_click = jsonObj.getString(Constants.imp_click);
                apiclick = jsonObj.getString(Constants.click);
                apiimp_download = jsonObj.getString(Constants.imp_download);
                apidownload = jsonObj.getString(Constants.download);
            }
            else  if(tab_id==5) {


                JSONObject jsonObj = new JSONObject(Utils.getPref(Constants.task_tab5, context));

                apiimp_click = jsonObj.getString(Constants.imp_click);
                apiclick = jsonObj.getString(Constants.click);
                apiimp_download = jsonObj.getString(Constants.imp_download);
                apidownload = jsonObj.getString(Constants.download);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles all four circles from separate arguments: an int colour for the text, colour strings
     * for fill and stroke, and a fixed stroke width of 1.
     */
    public void setDataandColor(String imp_click, String click, String imp_download, String download,int textColorIC,
                                 int textColorC,int textColorID,int textColorD,String solidIC,String solidC,String solidID,
                                 String solidD,String strokeIC,String strokeC,String strokeID,String strokeD
                                ) {
        {
            tvIC.setText(imp_click);
            tvIC.setTextColor(textColorIC);
            tvIC.setSolidColor(solidIC);
            tvIC.setStrokeWidth(1);
            tvIC.setStrokeColor(strokeIC);

            tvC.setText(click);
            tvC.setTextColor(textColorC);
            tvC.setSolidColor(solidC);
            tvC.setStrokeWidth(1);
            tvC.setStrokeColor(strokeC);
            tvID.setText(imp_download);
            tvID.setTextColor(textColorID);
            tvID.setSolidColor(solidID);
            tvID.setStrokeWidth(1);
            tvID.setStrokeColor(strokeID);
            tvD.setText(download);
            tvD.setTextColor(textColorD);
            tvD.setSolidColor(solidD);
            tvD.setStrokeWidth(1);
            tvD.setStrokeColor(strokeD);
        }
    }
    /**
     * The first circle always gets a light grey fill and a green stroke of width 3, whatever
     * colour is passed. The other three get only text and the given fill, so their stroke is left
     * as it was.
     */
    public void setData(String imp_click, String click, String imp_download, String download, String color) {
        {
            tvIC.setText(imp_click);
            tvIC.setSolidColor("#D3D3D3");
            tvIC.setStrokeWidth(3);
            tvIC.setStrokeColor("#008000");

            tvC.setText(click);
            tvC.setSolidColor(color);
            tvID.setText(imp_download);
            tvID.setSolidColor(color);
            tvD.setText(download);
            tvD.setSolidColor(color);
        }
    }

    public void DisplayAds() {
    }

    /**
     * The action-bar Up arrow arrives as android.R.id.home and closes this screen; every other
     * item is passed to the superclass, whose result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {


            case android.R.id.home:
                finish();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;
    }

    /**
     * Back first runs the standard handling and then calls finish, so the activity is closed
     * either way.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


}
