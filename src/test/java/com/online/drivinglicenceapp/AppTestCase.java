/*
 * Base for the app's Robolectric tests. Before each test it starts a BackendStub, points
 * Constants.Url at it and resets the app statics that would otherwise leak between tests;
 * afterwards it stops the backend. Its helpers drive screens the way a user would. waitFor pumps
 * the main looper until server replies land, and next turns a started intent into a live activity.
 * holdTasks with leaveBeforeTheReply reproduce a reply that arrives after the user has left the
 * screen.
 */
package com.online.drivinglicenceapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.backend.BackendStub;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the backend stand-in, started fresh for each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    public static final String SEED_MOBILE = "9876543210";
    public static final String SEED_PASSWORD = "demo1234";

    protected BackendStub backend;
    /** The controller of the activity that {@link #next} started last. */
    protected static ActivityController<? extends Activity> started;

    @Before
    public void startBackend() throws Exception {
        backend = BackendStub.start(0);
        // Must run before any activity is built, so every request goes to this test's backend.
        Constants.Url = backend.url();
        // The app keeps these in statics, which outlive one test's application.
        Utils.notificationChecker = false;
        Utils.paytmWalletChecker = false;
        Utils.clickFlag = false;
        Utils.chkLoReg = 0;
        Utils.type = null;
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds; AsyncTask results arrive on it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Ten-second deadline. Each pass idles the main looper so posted results run, then checks
        // the condition, so a condition already true returns without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The sleep gives background threads time to reply before the next idle.
            Thread.sleep(20);
        }
    }

    /** The activity the given one started last, created and resumed. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // Checks the target class before building, so a wrong screen fails with a clear message
        // instead of a cast error.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // Built from the intent so the new activity sees its extras; setup takes it through
        // create, start and resume.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        started = controller;
        return controller.get();
    }

    /** Holds the AsyncTasks started from now on, until {@link #leaveBeforeTheReply} runs them. */
    public static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Each task's runnable is queued into the list instead of being run, so no background work
        // starts until leaveBeforeTheReply.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /**
     * Runs the held tasks' background work, then goes back from the screen before their results,
     * waiting on the main looper, reach it.
     */
    public static void leaveBeforeTheReply(MainActivity main, List<Runnable> held) throws InterruptedException {
        ShadowPausedAsyncTask.overrideExecutor(null);
        Thread worker = new Thread(() -> held.forEach(Runnable::run));
        worker.start();
        // join makes sure the background work has finished, so its results are already queued on
        // the main looper but not yet delivered.
        worker.join();
        // Leaving and flushing the fragment transaction before the idle makes the results arrive
        // after the screen is gone.
        main.onBackPressed();
        main.getSupportFragmentManager().executePendingTransactions();
        shadowOf(getMainLooper()).idle();
    }

    /** Logs the seed account in through the login screen and returns the MainActivity it opens. */
    public MainActivity login() throws Exception {
        return login(SEED_MOBILE, SEED_PASSWORD);
    }

    public MainActivity login(String mobile, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_mobile, mobile);
        type(login, R.id.edt_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
        // Any started activity ends the wait; next then asserts that it is MainActivity.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(login).peekNextStartedActivity() != null;
            }
        });
        return next(login, MainActivity.class);
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    public static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** The fragment MainActivity shows in its content frame. */
    public static Fragment shown(MainActivity main) {
        // Idling first commits pending fragment transactions, so the fragment returned is the
        // current one.
        shadowOf(getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_contentframe);
    }

    /** The message of the dialog shown last (Utils.showAlertDialog, AlertDialogs), or null. */
    public static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        // AlertDialog puts its text in android.R.id.message; dialogs with their own layout have
        // none and yield null.
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String pref(String key) {
        // Reads the same preferences file the app writes, through the test's application.
        return Utils.getPref(key, RuntimeEnvironment.getApplication());
    }
}
