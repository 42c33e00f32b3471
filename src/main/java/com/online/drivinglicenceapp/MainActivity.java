/*
 * Runs the app's main screen: a toolbar, a navigation drawer and one content frame that shows one
 * fragment at a time. The drawer has two entry paths, onClick for the custom rows and
 * onNavigationItemSelected for the menu, and both mostly close the drawer, hide the optional menu
 * item, set isBackFlag, build a fresh fragment and pass it to makeFragmentVisible. isBackFlag then
 * steers onBackPressed: when set, Back shows HomeFragment; when clear, Back finishes the activity.
 * Before any views are built, onCreate places a bundled database file in the app's databases
 * folder, and onResume can jump to the notification or wallet screen when static flags in Utils
 * are set.
 */
package com.online.drivinglicenceapp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Fragment.AboutUsFragment;
import com.online.drivinglicenceapp.Fragment.ChatRoomFragment;
import com.online.drivinglicenceapp.Fragment.DownlineFragment;
import com.online.drivinglicenceapp.Fragment.EarningReportFragment;
import com.online.drivinglicenceapp.Fragment.FirstWebViewFragment;
import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.Fragment.HowtoEarnFragment;
import com.online.drivinglicenceapp.Fragment.InterTransferFragment;
import com.online.drivinglicenceapp.Fragment.NotificationFragment;
import com.online.drivinglicenceapp.Fragment.PersoanlMsgFragment;
import com.online.drivinglicenceapp.Fragment.RechargeFragment;
import com.online.drivinglicenceapp.Fragment.ShareFragment;
import com.online.drivinglicenceapp.Fragment.TasksFragment;
import com.online.drivinglicenceapp.Fragment.Top10UserFragment;
import com.online.drivinglicenceapp.Fragment.WalletFragment;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.HomeWatcher;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, View.OnTouchListener {

    /**
     * The fragment last passed to makeFragmentVisible; every navigation stores a new instance here
     * rather than reusing an old one.
     */
    private Fragment currentFragment;
    /**
     * Public and static so other classes can reach the drawer without a reference to this
     * activity; it is assigned in onCreate and looked up again in onBackPressed.
     */
    public static DrawerLayout drawer;
    private NavigationView navigationView;
    /**
     * True while a secondary screen is shown, so Back returns to HomeFragment instead of closing;
     * the home and do-task screens set it back to false.
     */
    private Boolean isBackFlag = false;
    private TextView tvEmail, tvRefrall, tvMono;
    String Email;
    public static SearchView searchView;
    /**
     * Every use is guarded by a null check, so navigation works whether or not this item has been
     * set.
     */
    MenuItem menuitem;
    public static String checeker;
    Calendar c1, c;
    /**
     * Looked up again by id in most navigation branches and kept static so other classes can read
     * it.
     */
    public static LinearLayout banner1;
    Bundle bundle;
    Intent intent1, intent;
    public LinearLayout llHome, llTask, llEarningReport, llPaytm, llMyLevel, llNotification, llShare, llRate, llLogout, llDoTask, llNavMain;
    /**
     * Set by SqlDatabaseCall and read by CopyDatabase, so SqlDatabaseCall must run before any
     * copy.
     */
    private String DB_PATH, OLD_DB, NEW_DB;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bundle = savedInstanceState;
        // Reset each time this activity is created.
        Utils.isImpressionRun = false;
        // Runs before any view setup so the database file is in place before the first fragment
        // loads; its errors are caught inside, so a failed copy does not stop onCreate.
        SqlDatabaseCall();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar shares the rows' touch listener, so it plays the same press animation from
        // onTouch.
        toolbar.setOnTouchListener(this);
        setTitle(getString(R.string.app_name));
        setSupportActionBar(toolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState makes the drawer icon match the drawer's current open or closed state.
        toggle.syncState();
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Menu items go to onNavigationItemSelected, while the custom rows below go to onClick.
        navigationView.setNavigationItemSelectedListener(this);
        llNavMain = (LinearLayout) findViewById(R.id.llNavMain);
        llHome = (LinearLayout) findViewById(R.id.llHome);
        llTask = (LinearLayout) findViewById(R.id.llTask);
        llEarningReport = (LinearLayout) findViewById(R.id.llEarningReport);
        llPaytm = (LinearLayout) findViewById(R.id.llPaytm);
        llMyLevel = (LinearLayout) findViewById(R.id.llMyLevel);
        llNotification = (LinearLayout) findViewById(R.id.llNotification);
        llShare = (LinearLayout) findViewById(R.id.llShare);
        llRate = (LinearLayout) findViewById(R.id.llRate);
        llLogout = (LinearLayout) findViewById(R.id.llLogout);
        llDoTask = (LinearLayout) findViewById(R.id.llDoTask);
        // Rows are routed to onClick by view id; llDoTask gets a click listener but no touch
        // listener, so it is the one row without the press animation.
        llHome.setOnClickListener(this);
        llTask.setOnClickListener(this);
        llEarningReport.setOnClickListener(this);
        llPaytm.setOnClickListener(this);
        llMyLevel.setOnClickListener(this);
        llNotification.setOnClickListener(this);
        llShare.setOnClickListener(this);
        llRate.setOnClickListener(this);
        llLogout.setOnClickListener(this);
        llDoTask.setOnClickListener(this);
        llHome.setOnTouchListener(this);
        llTask.setOnTouchListener(this);
        llEarningReport.setOnTouchListener(this);
        llPaytm.setOnTouchListener(this);
        llMyLevel.setOnTouchListener(this);
        llNotification.setOnTouchListener(this);
        llShare.setOnTouchListener(this);
        llRate.setOnTouchListener(this);
        llLogout.setOnTouchListener(this);

        // The mobile number and referral code come from stored preferences and are shown in the
        // drawer header after fixed labels.
        String mono = Utils.getPref(Constants.mobileno, getApplicationContext());
        String refrallCode = Utils.getPref(Constants.referral_code, getApplicationContext());
        tvRefrall = (TextView) findViewById(R.id.tvRefrall);
        tvMono = (TextView) findViewById(R.id.tvMono);
        tvMono.setText("Mobile No : " + mono);
        tvRefrall.setText("Refreall Code : " + refrallCode);
        // The first screen is FirstWebViewFragment with isBackFlag still false, so Back from it
        // finishes the activity.
        currentFragment = new FirstWebViewFragment();
        makeFragmentVisible(currentFragment, getString(R.string.app_name));
        // Registered against a static receiver owned by ChatRoomFragment, so chat refreshes arrive
        // whether or not that fragment is on screen. It is unregistered first, so a recreated
        // activity does not register it a second time.
        LocalBroadcastManager.getInstance(MainActivity.this).unregisterReceiver(ChatRoomFragment.mMessageReceiver);
        LocalBroadcastManager.getInstance(MainActivity.this).registerReceiver(ChatRoomFragment.mMessageReceiver, new IntentFilter("ChatRefresh"));
        HomeWatcher mHomeWatcher = new HomeWatcher(this);
        // Picks which click flag to test from Utils.adtype: "0" tests UtilsGoogle.clickFlag and
        // "1" tests Utils.clickFlag; if the chosen flag is true it sets Utils.checkerclickFlag and
        // calls Utils.quit.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                String Adtype = Utils.adtype(MainActivity.this);
                // The null check comes first, so a null or unknown ad type does nothing.
                if (Adtype != null && Adtype.equals("0")) {
                    if (UtilsGoogle.clickFlag) {
                        Utils.checkerclickFlag = true;
                        Utils.quit();
                    }
                } else if (Adtype != null && Adtype.equals("1")) {
                    if (Utils.clickFlag) {
                        Utils.checkerclickFlag = true;
                        Utils.quit();
                    }
                }
            }

            @Override
            public void onHomeLongPressed() {
            }
        });
        // Watching starts only after the listener is attached, so the first Home press reaches it.
        mHomeWatcher.startWatch();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the click listener still fires after the
        // scale animation.
        Utils.viewTouchAnim(v, 0.9f, 0.9f, 500);
        return false;
    }

    @Override
    public void onClick(View view) {
        // Each row resets UtilsGoogle.itemIdUpdate to 0, then shows its screen. For example,
        // tapping llPaytm closes the drawer, hides the menu item, sets isBackFlag to true and
        // shows WalletFragment; a later Back then shows HomeFragment.
        switch (view.getId()) {
            case R.id.llDoTask:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                banner1 = (LinearLayout) findViewById(R.id.banner1);
                // Cleared here, so Back from the do-task screen finishes the activity.
                isBackFlag = false;
                currentFragment = new HomeFragment();
                makeFragmentVisible(currentFragment, getString(R.string.dotask));
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                break;
            case R.id.llEarningReport:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = (LinearLayout) findViewById(R.id.banner1);
                isBackFlag = true;
                currentFragment = new EarningReportFragment();
                makeFragmentVisible(currentFragment, getString(R.string.MyAccount));

                break;
            case R.id.llHome:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                banner1 = (LinearLayout) findViewById(R.id.banner1);
                isBackFlag = false;
                currentFragment = new FirstWebViewFragment();
                makeFragmentVisible(currentFragment, "Home");
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                break;
            // Clears the notification and wallet flags so onResume does not redirect, removes the
            // token, id and notification type from preferences, and opens the login screen.
            case R.id.llLogout:
                UtilsGoogle.itemIdUpdate = 0;
                Utils.notificationChecker = false;
                Utils.paytmWalletChecker = false;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                Utils.setPref(Constants.token, null, getBaseContext());
                Utils.setPref(Constants.id, null, getBaseContext());
                Utils.setPref(Constants.typeOfNotification, null, getApplicationContext());
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
                // Finishing removes this activity from the task, so Back from the login screen
                // cannot return to it.
                finish();
                // Called right after startActivity and finish, so the slide animation applies to
                // this switch.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
                break;
            // This branch leaves isBackFlag unchanged, so Back keeps whatever behaviour the
            // previous screen set.
            case R.id.llMyLevel:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                currentFragment = new DownlineFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Group));
                break;
            case R.id.llNotification:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = (LinearLayout) findViewById(R.id.banner1);
                isBackFlag = true;
                currentFragment = new NotificationFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Notification));

                break;
            case R.id.llPaytm:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = (LinearLayout) findViewById(R.id.banner1);
                isBackFlag = true;
                currentFragment = new WalletFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Wallet));
                break;


            case R.id.llRate:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                // Set to true although no fragment changes, so the next Back shows HomeFragment
                // rather than closing.
                isBackFlag = true;
                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                try {
                    // The market URI opens the store app; if no app handles it, the catch opens
                    // the same listing as a web URL.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.llShare:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = (LinearLayout) findViewById(R.id.banner1);
                isBackFlag = true;
                // The drawer row builds ShareFragment with an argument, while the menu entry uses
                // the no-argument constructor.
                currentFragment = new ShareFragment("6");
                makeFragmentVisible(currentFragment, getString(R.string.Share));

                break;
            case R.id.llTask:
                UtilsGoogle.itemIdUpdate = 0;
                if (drawer.isDrawerOpen(GravityCompat.START)) {
                    drawer.closeDrawer(GravityCompat.START);
                }
                if (menuitem != null) {
                    menuitem.setVisible(false);
                }
                banner1 = (LinearLayout) findViewById(R.id.banner1);
                isBackFlag = true;
                currentFragment = new TasksFragment();
                makeFragmentVisible(currentFragment, getString(R.string.Task));

                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Looks up the drawer again instead of relying only on the static field.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // With the flag set, an open drawer is closed first; otherwise HomeFragment is shown and
        // the flag cleared, so a second Back finishes the activity.
        if (isBackFlag) {
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            } else {
                setTitle(getString(R.string.app_name));
                currentFragment = new HomeFragment();
                makeFragmentVisible(currentFragment, getString(R.string.app_name));
                isBackFlag = false;
            }
        } else {
            finish();
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reports the activity as not visible; it is paired with activityResumed in onResume, not
        // with onPause.
        MainApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainApplication.activityResumed();
        // True while resumed and cleared in onDestroy.
        Utils.checkFullscreen = true;
        // The flag is read but not reset here; in this class only the logout row clears it, so
        // each resume while it stays true shows the notification screen again.
        if (Utils.notificationChecker) {
            isBackFlag = true;
            currentFragment = new NotificationFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Notification));

            // Clears the stored notification type once the notification screen is shown.
            Utils.setPref(Constants.typeOfNotification, null, getApplicationContext());
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
        }
        // Checked separately from the notification flag; if both are true, the wallet screen is
        // shown last and stays on screen.
        if (Utils.paytmWalletChecker) {
            isBackFlag = true;
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new WalletFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Wallet));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        isBackFlag = true;
        // Marks the entry as checked so the drawer highlights the current screen.
        item.setChecked(true);
        if (id == R.id.nav_Home) {
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = false;
            currentFragment = new HomeFragment();
            makeFragmentVisible(currentFragment, getString(R.string.app_name));
            if (menuitem != null) {
                menuitem.setVisible(false);
            }

        } else if (id == R.id.nav_Task) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new TasksFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Task));

        } else if (id == R.id.nav_Recharge) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new RechargeFragment("0");
            makeFragmentVisible(currentFragment, getString(R.string.Recharge));

        } else if (id == R.id.nav_InterTransfer) {

            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new InterTransferFragment("10");
            makeFragmentVisible(currentFragment, getString(R.string.InterTransfer));

        } else if (id == R.id.nav_Wallet) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new WalletFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Wallet));

        } else if (id == R.id.nav_Top10User) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new Top10UserFragment("12");
            makeFragmentVisible(currentFragment, getString(R.string.top10user));

        } else if (id == R.id.nav_Notification) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new NotificationFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Notification));

        } else if (id == R.id.nav_PersonalMsg) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new PersoanlMsgFragment("5");
            makeFragmentVisible(currentFragment, getString(R.string.PersonaMsg));

        } else if (id == R.id.nav_MyAccount) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new EarningReportFragment();
            makeFragmentVisible(currentFragment, getString(R.string.MyAccount));

        } else if (id == R.id.nav_ShareApp) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new ShareFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Share));

        } else if (id == R.id.nav_HowToEarn) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            banner1 = (LinearLayout) findViewById(R.id.banner1);
            isBackFlag = true;
            currentFragment = new HowtoEarnFragment();
            makeFragmentVisible(currentFragment, getString(R.string.HowtoEarn));

        } else if (id == R.id.nav_RateUs) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            isBackFlag = true;
            // Same store fallback as the llRate row: market URI first, web URL if no app handles
            // it.
            final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }

        } else if (id == R.id.nav_Chat) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            currentFragment = new ChatRoomFragment("8");
            makeFragmentVisible(currentFragment, getString(R.string.Chat));

        } else if (id == R.id.nav_Downline) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            currentFragment = new DownlineFragment();
            makeFragmentVisible(currentFragment, getString(R.string.Group));

        } else if (id == R.id.nav_AboutUs) {
            if (menuitem != null) {
                menuitem.setVisible(false);
            }
            currentFragment = new AboutUsFragment();
            makeFragmentVisible(currentFragment, getString(R.string.AboutUs));

        } else if (id == R.id.nav_LogOut) {
            // Removes the token, id and notification type from preferences before opening the
            // login screen; the drawer is still closed below after finish.
            Utils.setPref(Constants.token, null, getBaseContext());
            Utils.setPref(Constants.id, null, getBaseContext());
            Utils.setPref(Constants.typeOfNotification, null, getApplicationContext());
            Intent intent = new Intent(MainActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();

        }
        // A local variable that hides the static field; it closes the drawer after every branch.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true tells NavigationView to show the item as selected.
        return true;
    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy, matching the true set in onResume.
        Utils.checkFullscreen = false;
        super.onDestroy();
    }

    /**
     * Only builds an ACTION_VIEW intent for a store publisher search; the caller must start it.
     */
    public Intent getMoreAppsIntent() {
        Intent intMoreApps = new Intent(Intent.ACTION_VIEW);
        intMoreApps.setData(Uri.parse("http://play.google.com/store/search?q=pub:" + "Sample Studio"));
        return intMoreApps;
    }

    /**
     * Resets HomeFragment.tab_id, clears the back stack, then shows the fragment and sets the
     * title.
     */
    private void makeFragmentVisible(Fragment fragment, String strName) {
        HomeFragment.tab_id = 0;
        final FragmentManager fm = getSupportFragmentManager();
        // popBackStack is queued rather than run at once, so the count stays fixed during the loop
        // and one pop is queued per entry.
        for (int i = 0; i < fm.getBackStackEntryCount(); ++i) {
            fm.popBackStack();
        }
        // Each call clears before adding, so the stack settles at one entry: count 1, one pop
        // queued, new entry added, count 1 again.
        fm.beginTransaction().replace(R.id.nav_contentframe, fragment).addToBackStack(strName).commit();
        setTitle(strName);
    }

    private void SqlDatabaseCall() {
        // The parent of the files directory is the app's private data folder, so this points at
        // its databases subfolder.
        DB_PATH = getFilesDir().getParent() + "/databases/";
        OLD_DB = "chankya_V0";
        NEW_DB = "fruitssmasher";
        try {
            File old_file = new File(DB_PATH, OLD_DB);
            // The old file is deleted on every launch where it exists; the result of delete is
            // ignored.
            if (old_file.exists()) {
                old_file.delete();
            }

            // The copy runs only when the file is missing, so existing content is kept on later
            // launches.
            boolean test = new File(DB_PATH, NEW_DB).exists();
            if (!test) {
                CopyDatabase(NEW_DB);
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    private void CopyDatabase(String DB_NAME) throws IOException {
        File f1_path = new File(DB_PATH);
        // mkdir creates only one level, which is enough because the parent data folder already
        // exists.
        if (!f1_path.exists()) {
            f1_path.mkdir();
        }
        String CopyFileName = DB_PATH + DB_NAME;
        // The asset name and the target file name are the same, so the copied file keeps the
        // asset's name.
        InputStream fin = getAssets().open(DB_NAME);
        OutputStream fout = new FileOutputStream(CopyFileName);
        int length = 0;
        byte[] Buffer = new byte[1048];

        // read returns -1 at the end of the stream, so the loop stops there and each pass writes
        // only the bytes read.
        while ((length = fin.read(Buffer)) > 0) {
            fout.write(Buffer, 0, length);
        }
        fout.flush();
        fout.close();
        fin.close();

    }

}
