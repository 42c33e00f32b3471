/*
 * Walks MainActivity's drawer rows and menu items, back handling, logout, rotation and the home,
 * share and about screens, checking which fragment, title or intent each action produces. select()
 * takes either a View, which it clicks, or an Integer menu id, which it passes to
 * onNavigationItemSelected, so one table drives both kinds of trigger. The screens start
 * interstitial ads and serial AsyncTasks, so clearStarted() drops recorded activity starts and
 * settle() flushes the serial executor and the main looper between steps. That keeps one step's
 * starts and replies out of the next step's checks.
 */
package com.online.drivinglicenceapp;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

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
import com.online.drivinglicenceapp.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTestCase {
    /**
     * The Play Store link that both Rate triggers must open.
     */
    private static final String STORE = "market://details?id=com.online.drivinglicenceapp";

    @Test
    public void drawerRowsAndMenuItemsOpenTheirScreens() throws Exception {
        MainActivity main = login();
        Menu menu = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu();
        // Each row holds a trigger, the fragment class it should show and the title it should set;
        // a null class marks a trigger that must open STORE and leave the shown fragment alone.
        Object[][] table = {
                {main.llHome, FirstWebViewFragment.class, "Home"},
                {main.llDoTask, HomeFragment.class, "Do Task"},
                {main.llTask, TasksFragment.class, "Task"},
                {main.llEarningReport, EarningReportFragment.class, "My Account"},
                {main.llPaytm, WalletFragment.class, "Wallet"},
                {main.llMyLevel, DownlineFragment.class, "My Group"},
                {main.llNotification, NotificationFragment.class, "Notification"},
                {main.llShare, ShareFragment.class, "Share"},
                {R.id.nav_Home, HomeFragment.class, "Driving Licence"},
                {R.id.nav_Task, TasksFragment.class, "Task"},
                {R.id.nav_Recharge, RechargeFragment.class, "Recharge"},
                {R.id.nav_InterTransfer, InterTransferFragment.class, "Inter Transfer"},
                {R.id.nav_Wallet, WalletFragment.class, "Wallet"},
                {R.id.nav_Top10User, Top10UserFragment.class, "Top 10 Users"},
                {R.id.nav_Notification, NotificationFragment.class, "Notification"},
                {R.id.nav_PersonalMsg, PersoanlMsgFragment.class, "Personal Messages"},
                {R.id.nav_MyAccount, EarningReportFragment.class, "My Account"},
                {R.id.nav_ShareApp, ShareFragment.class, "Share"},
                {R.id.nav_HowToEarn, HowtoEarnFragment.class, "How to Earn"},
                {R.id.nav_Chat, ChatRoomFragment.class, "Chat"},
                {R.id.nav_Downline, DownlineFragment.class, "My Group"},
                {R.id.nav_AboutUs, AboutUsFragment.class, "About Us"},
                {main.llRate, null, null},
                {R.id.nav_RateUs, null, null},
        };
        for (Object[] row : table) {
            // The resource entry name labels each assertion, so a failure names the trigger that
            // caused it.
            String name = row[0] instanceof View
                    ? main.getResources().getResourceEntryName(((View) row[0]).getId())
                    : main.getResources().getResourceEntryName((Integer) row[0]);
            // Taken before the action so the Rate rows can check that the very same fragment
            // instance is still shown.
            Fragment before = shown(main);
            // Clearing first makes getNextStartedActivity return the store intent rather than an
            // earlier ad start.
            clearStarted();
            select(main, row[0]);
            if (row[1] == null) {
                Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                assertEquals(name, Intent.ACTION_VIEW, store.getAction());
                assertEquals(name, STORE, store.getDataString());
                assertTrue(name, shown(main) == before);
            } else {
                assertEquals(name, row[1], shown(main).getClass());
                assertEquals(name, row[2], main.getTitle().toString());
            }
            // This step's background work finishes before the next trigger, so a late reply cannot
            // land on the next screen.
            settle();
        }
    }

    @Test
    public void backReturnsHomeFromASubScreenAndClosesFromHome() throws Exception {
        MainActivity main = login();
        main.llTask.performClick();
        settle();
        // Back from a sub-screen returns to HomeFragment with its title instead of closing the
        // activity.
        main.onBackPressed();
        assertEquals(HomeFragment.class, shown(main).getClass());
        assertEquals("Driving Licence", main.getTitle().toString());
        assertFalse(main.isFinishing());

        main.llHome.performClick();
        settle();
        // From FirstWebViewFragment, the screen login() opens on, back finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aScreenLeftBeforeItsReplyDropsTheReply() throws Exception {
        MainActivity main = login();
        settle();
        Utils.setPref(Constants.token, "expired", main);             // each reply then refuses the session
        int[] screens = {R.id.nav_Task, R.id.nav_Top10User, R.id.nav_HowToEarn, R.id.nav_Notification,
                R.id.nav_PersonalMsg, R.id.nav_Downline, R.id.nav_MyAccount};
        for (int screen : screens) {
            List<Runnable> held = holdTasks();
            select(main, screen);
            shown(main);                                       // the screen sends its request
            leaveBeforeTheReply(main, held);
            // Each dropped reply leaves HomeFragment shown after leaving.
            assertEquals(HomeFragment.class, shown(main).getClass());
        }
    }

    @Test
    public void screensBuiltWithACheckerSurviveRotation() throws Exception {
        MainActivity main = login();
        for (int screen : new int[]{R.id.nav_Recharge, R.id.nav_InterTransfer, R.id.nav_PersonalMsg}) {
            select(main, screen);
            shown(main);
            // started is the controller for the current activity; recreate() builds a new
            // instance, which is why main is reassigned before the next screen.
            started.recreate();
            assertTrue(started.get() != main);
            main = (MainActivity) started.get();
            settle();
        }
    }

    @Test
    public void logoutFromRowAndMenuClearsSession() throws Exception {
        // Round 0 logs out with the llLogout row and round 1 with the nav_LogOut menu item, each
        // after its own login.
        for (int i = 0; i < 2; i++) {
            MainActivity main = login();
            settle();
            assertTrue(pref(Constants.token) != null && pref(Constants.id) != null);
            clearStarted();
            if (i == 0) {
                main.llLogout.performClick();
            } else {
                select(main, R.id.nav_LogOut);
            }
            // Logout removes both token and id, finishes the activity and starts LoginActivity.
            assertNull(pref(Constants.token));
            assertNull(pref(Constants.id));
            assertTrue(main.isFinishing());
            next(main, LoginActivity.class);
        }
    }

    @Test
    public void homeListsLinksAndEachRowOpensItsUrl() throws Exception {
        MainActivity main = login();
        FirstWebViewFragment home = (FirstWebViewFragment) shown(main);
        RecyclerView list = rows(home);
        // There is one row per entry of Utils.BANK_DATA: [0] is the title shown and [1] the URL
        // the row opens.
        assertEquals(Utils.BANK_DATA.length, list.getAdapter().getItemCount());
        for (int i = 0; i < Utils.BANK_DATA.length; i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(Utils.BANK_DATA[i][0], text(row, R.id.tv_title));
            clearStarted();
            row.performClick();
            Intent view = shadowOf(main).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Utils.BANK_DATA[i][1], view.getDataString());
        }
    }

    @Test
    public void shareShowsTheCodeSendsItAndCopiesIt() throws Exception {
        MainActivity main = login();
        main.llShare.performClick();
        View share = shown(main).getView();
        assertEquals("DEMO01", text(share, R.id.tv_refercode));
        // Each share channel's text must end with this exact line.
        String code = "Refreall Code : DEMO01";

        clearStarted();
        share.findViewById(R.id.llWhatsapp).performClick();
        Intent whatsapp = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, whatsapp.getAction());
        assertEquals("com.whatsapp", whatsapp.getPackage());
        assertTrue(whatsapp.getStringExtra(Intent.EXTRA_TEXT).endsWith(code));

        share.findViewById(R.id.llFacebook).performClick();
        Intent facebook = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, facebook.getAction());
        // The code reaches the Facebook sharer inside a URL-encoded parameter, so it is checked
        // only after decoding.
        assertTrue(facebook.getDataString().startsWith("https://www.facebook.com/sharer/sharer.php?u="));
        assertTrue(Uri.decode(facebook.getDataString()).endsWith(code));

        share.findViewById(R.id.llOther).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // llOther wraps its ACTION_SEND intent in a chooser, so the inner intent is read from
        // EXTRA_INTENT.
        Intent other = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, other.getAction());
        assertTrue(other.getStringExtra(Intent.EXTRA_TEXT).endsWith(code));

        // Tapping the code copies it to the clipboard and confirms with a toast.
        share.findViewById(R.id.tv_refercode).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("DEMO01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to Clipboard!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutUsShowsTheAboutText() throws Exception {
        MainActivity main = login();
        select(main, R.id.nav_AboutUs);
        String about = text(shown(main).getView(), R.id.tv_about);
        assertTrue(about, about.startsWith("This app helps you prepare for your driving licence"));
    }

    @Test
    public void missingAppsAreReportedOrReplaced() throws Exception {
        MainActivity main = login();
        settle();
        // From here on, starting an intent that nothing resolves fails, so each action reaches its
        // fallback path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        rows((FirstWebViewFragment) shown(main)).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("No application found to open this link", ShadowToast.getTextOfLatestToast());

        main.llShare.performClick();
        shown(main).getView().findViewById(R.id.llWhatsapp).performClick();
        assertEquals("Whatsapp have not been installed.", ShadowToast.getTextOfLatestToast());

        // A browser but no store app: Rate falls back to the web page.
        String web = "https://play.google.com/store/apps/details?id=com.online.drivinglicenceapp";
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.browser";
        browser.activityInfo.name = "com.browser.Main";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        clearStarted();
        main.llRate.performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    private static void select(MainActivity main, Object trigger) {
        if (trigger instanceof View) {
            ((View) trigger).performClick();
        } else {
            // A menu id goes straight to onNavigationItemSelected, bypassing the NavigationView
            // click path.
            MenuItem item = ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem((Integer) trigger);
            main.onNavigationItemSelected(item);
        }
    }

    private static RecyclerView rows(FirstWebViewFragment home) {
        RecyclerView list = (RecyclerView) home.getView().findViewById(R.id.recyclerview);
        // Lays the list out at a fixed size so its view holders exist for the callers.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Forgets started activities (the screens' interstitial ads start AdActivity). */
    private static void clearStarted() {
        // Pending main-looper work runs first, so ad starts it posts are recorded before the
        // drain.
        shadowOf(getMainLooper()).idle();
        // The loop has no body; each call pops one recorded start until none remain.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Lets the screens' AsyncTasks (all on the serial executor) finish and deliver. */
    private static void settle() throws Exception {
        // Three rounds, so tasks queued by one round's deliveries get their own pass.
        for (int i = 0; i < 3; i++) {
            final AtomicBoolean done = new AtomicBoolean();
            // The marker task runs on SERIAL_EXECUTOR only after every task queued before it, so
            // done becomes true once those tasks have run.
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            waitFor(done::get);
            // Idling the main looper then delivers the results those tasks posted back.
            shadowOf(getMainLooper()).idle();
        }
    }
}
