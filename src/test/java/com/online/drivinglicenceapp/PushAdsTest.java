/*
 * Drives the push-message and ad paths under Robolectric. push builds the broadcast that GCM
 * delivers, lets the receiver start GcmIntentService, runs that service on the test thread and
 * returns the first notification it posts. A fresh MainActivity then shows which screen the pushed
 * status selected. settle drains the serial AsyncTask executor so that background loads deliver
 * before a test ends. homePress empties the started-activity queue before it sends the home-key
 * broadcast, so the next start seen is one the press caused. Static fields in
 * NotificationFragment, Utils and UtilsGoogle carry state between calls and are set or checked
 * directly.
 */
package com.online.drivinglicenceapp;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Process;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.online.drivinglicenceapp.Activity.SplashActivity;
import com.online.drivinglicenceapp.Fragment.NotificationFragment;
import com.online.drivinglicenceapp.Fragment.WalletFragment;
import com.online.drivinglicenceapp.GcmService.GcmIntentService;
import com.online.drivinglicenceapp.utils.Utils;
import com.online.drivinglicenceapp.utils.UtilsGoogle;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PushAdsTest extends AppTestCase {

    /** GcmIntentService reads the extras "status", "type" and "title" by key; a value may hold a comma. */
    @Test
    public void pushNotifiesAndOpensItsScreen() throws Exception {
        login();
        // chkInt starts at 1 here and is asserted to be 2 once MainActivity shows the notification
        // screen, so the check proves that opening that screen moved it from 1 to 2.
        NotificationFragment.chkInt = 1;
        // This is a status 1 message of type image. Each key/value pair becomes a string extra,
        // and the assertion below shows that the title, not the message, becomes the
        // notification's EXTRA_TEXT.
        Notification image = push("google.sent_time", "1700000000000", "status", "1", "id", "7",
                "from", "123456", "type", "image", "image", "images/notice1.png", "sound", "default",
                "title", "Festival Offer", "message", "See the offer", "collapse_key", "do_not_collapse");
        assertEquals("Festival Offer", image.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The content intent targets SplashActivity, so tapping the notification enters the app
        // through its splash screen.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(image.contentIntent).getSavedIntent().getComponent().getClassName());
        // This MainActivity is built after the push and opens on NotificationFragment, so the last
        // pushed status decides the first fragment shown.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final NotificationFragment notifications = (NotificationFragment) shown(main);
        assertEquals("Notification", main.getTitle().toString());
        assertEquals(2, NotificationFragment.chkInt);
        // The adapter is set after a background load, so the count is read only once waitFor sees
        // it; one item means one notification is listed.
        waitFor(() -> notifications.mAdapter != null);
        assertEquals(1, notifications.mAdapter.getItemCount());

        // A status 4 message carries a date and selects the wallet screen. push cancels all
        // notifications first, so each call returns only the one its own message posted.
        Notification wallet = push("google.sent_time", "1700000000001", "status", "4", "id", "8",
                "date", "2024-03-05", "from", "123456", "title", "Transfer done", "message", "Rs 100");
        assertEquals("Transfer done", wallet.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The comma in this title checks that the whole title, comma included, reaches EXTRA_TEXT
        // as one piece.
        Notification comma = push("google.sent_time", "1700000000002", "status", "4", "id", "9",
                "date", "2024-03-05", "from", "123456", "title", "Paid, thanks", "message", "Rs 50");
        assertEquals("Paid, thanks", comma.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The last push had status 4, so this new MainActivity opens on WalletFragment with the
        // title Wallet.
        MainActivity main2 = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(WalletFragment.class, shown(main2).getClass());
        assertEquals("Wallet", main2.getTitle().toString());
        // Lets pending AsyncTasks from both activities finish before the test ends.
        settle();
    }

    @Test
    public void pushWithAnotherStatusPostsNothing() throws Exception {
        login();
        // With status 2, nothing is posted after cancelAll, so push returns null.
        assertNull(push("google.sent_time", "1700000000000", "status", "2", "id", "7", "from", "123456",
                "type", "image", "image", "x", "sound", "default", "title", "Other"));
        // Neither static flag may be set; the || makes the assertion fail if either one is true.
        assertFalse(Utils.notificationChecker || Utils.paytmWalletChecker);
    }

    @Test
    public void homePressEndsTheAppOnlyAfterAnAdClick() throws Exception {
        // clickFlag and the killed-process list are static, so both are reset first to keep an
        // earlier test's ad click or kill from leaking in.
        UtilsGoogle.clickFlag = false;
        ShadowProcess.clearKilledProcesses();
        MainActivity main = login();
        // llTask opens the fragment whose adViewLayout holds the banner AdView as its first child.
        main.llTask.performClick();
        ViewGroup slot = (ViewGroup) shown(main).getView().findViewById(R.id.adViewLayout);
        AdView banner = (AdView) slot.getChildAt(0);
        assertEquals("unit-2-home", banner.getAdUnitId());
        assertEquals("Ad: unit-2-home", banner.getText().toString());
        settle();

        // Without an ad click, a home-key press starts nothing and leaves the process alive.
        homePress();
        assertNull(shadowOf(app()).getNextStartedActivity());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Clicking the banner sets clickFlag. After that, the same press starts the launcher's
        // home intent and kills the app's own process.
        banner.performClick();
        assertTrue(UtilsGoogle.clickFlag);
        homePress();
        Intent home = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Delivers a GCM message as the system would and returns the notification it posts, or null. */
    private static Notification push(String... keyValues) {
        // GCM delivers with this action and with the app's package as the category, so the
        // broadcast reaches the same receiver the system would use.
        Intent message = new Intent("com.google.android.c2dm.intent.RECEIVE");
        message.addCategory(app().getPackageName());
        // keyValues alternates key, value. An odd-length array throws
        // ArrayIndexOutOfBoundsException on its last key.
        for (int i = 0; i < keyValues.length; i += 2) {
            message.putExtra(keyValues[i], keyValues[i + 1]);
        }
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing earlier notifications leaves only this push's notifications in the list read
        // below, so index 0 is the one it posted.
        manager.cancelAll();
        app().sendOrderedBroadcast(message, null);
        // Idling the main looper runs the receiver. Robolectric records the service start it makes
        // rather than running the service.
        shadowOf(getMainLooper()).idle();
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent runs synchronously on the test thread, so any notification exists by the
        // next line.
        Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        return posted.isEmpty() ? null : posted.get(0);
    }

    private static void homePress() {
        // Drains every activity start queued so far, so the check after the press sees only what
        // the press started.
        while (shadowOf(app()).getNextStartedActivity() != null) {
        }
        // ACTION_CLOSE_SYSTEM_DIALOGS with the reason homekey is the broadcast the system sends
        // when Home is pressed.
        app().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the screens' AsyncTasks (all on the serial executor) finish and deliver. */
    private static void settle() throws Exception {
        // Runs three rounds. Each round posts a marker to the serial executor and waits until it
        // runs, which means everything queued before it is done. It then idles the main looper so
        // onPostExecute callbacks run. Those callbacks can queue more tasks, which the next round
        // drains.
        for (int i = 0; i < 3; i++) {
            final AtomicBoolean done = new AtomicBoolean();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> done.set(true));
            waitFor(done::get);
            shadowOf(getMainLooper()).idle();
        }
    }
}
