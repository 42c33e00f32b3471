/*
 * Drives the notification, personal message and chat screens through the navigation drawer after
 * login() and checks what each shows against the backend's seed. Every notification tab sets a new
 * adapter on the fragment, so waitForNewList waits for an adapter other than the previous one
 * before any row is read. row() lays the RecyclerView out at a fixed size so its view holders
 * exist. A notification picture opens FullViewIMage only once it has loaded as a BitmapDrawable,
 * and its bytes travel as the "image" extra. Deleting a personal message empties the list, a later
 * visit shows the empty text, and chat refuses blank input but appends a sent message.
 */
package com.online.drivinglicenceapp;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.online.drivinglicenceapp.Activity.FullViewIMage;
import com.online.drivinglicenceapp.Adapter.PerosnalMsgAdapter;
import com.online.drivinglicenceapp.Fragment.NotificationFragment;
import com.online.drivinglicenceapp.Fragment.PersoanlMsgFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTestCase {

    @Test
    public void notificationTabsFilterByTypeAndImageOpensFullView() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_Notification);
        final NotificationFragment f = (NotificationFragment) shown(main);
        final View v = f.getView();
        RecyclerView list = (RecyclerView) v.findViewById(R.id.recyclerview_NotifiactionList);
        // Passing null accepts the first adapter the fragment sets, which belongs to the default
        // tab.
        waitForNewList(f, null);
        assertEquals("Welcome", text(row(list, 1, 0), R.id.tv_title));

        v.findViewById(R.id.tvTab3).performClick();
        // Comparing with the current adapter makes the wait pass only after the tab's own reply
        // has replaced the old list, so the stale rows are never read.
        waitForNewList(f, f.mAdapter);
        assertEquals("How to complete a task", text(row(list, 1, 0), R.id.tv_title));
        // With checkActivities(true), starting an intent that no activity resolves fails, so
        // tapping the video link reaches the app's no-application toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(list, 1, 0).findViewById(R.id.ivNotiVideo).performClick();
        assertEquals("No application found to open this link", ShadowToast.getTextOfLatestToast());

        v.findViewById(R.id.tvTab2).performClick();
        waitForNewList(f, f.mAdapter);
        View r = row(list, 1, 0);
        assertEquals("Festival Offer", text(r, R.id.tv_title));
        final ImageView picture = (ImageView) r.findViewById(R.id.ivNoti);
        // Earlier starts are cleared so the null check below sees only what this first tap starts.
        shadowOf(main).clearNextStartedActivities();
        picture.performClick();
        assertNull("a tap before the picture loads opens nothing", shadowOf(main).getNextStartedActivity());
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Picasso batches its results on its own thread 200 ms later, on the paused clock.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
                return picture.getDrawable() instanceof BitmapDrawable;
            }
        });
        // The second tap, made after the drawable became a BitmapDrawable, is the one expected to
        // start FullViewIMage.
        picture.performClick();
        FullViewIMage full = next(main, FullViewIMage.class);
        assertNotNull(full.getIntent().getByteArrayExtra("image"));
        assertNotNull(((ImageView) full.findViewById(R.id.ivFullView)).getDrawable());
    }

    @Test
    public void personalMessageDeleteRemovesItEverywhere() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_PersonalMsg);
        final PersoanlMsgFragment f = (PersoanlMsgFragment) shown(main);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return f.mAdapter != null;
            }
        });
        RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.recyclerview_NotifiactionList);
        PerosnalMsgAdapter adapter = f.mAdapter;
        // The seed holds exactly one personal message for this account.
        assertEquals(1, adapter.getItemCount());
        View r = row(list, 1, 0);
        assertEquals("Hello Demo User, your wallet transfer of Rs 100 has been completed.", text(r, R.id.tv_description));
        r.findViewById(R.id.llDelete).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                return t != null && t.trim().equals("Successfully Deleted..");
            }
        });
        // The adapter read before the delete is checked, so the row was also removed from the list
        // already shown, not only on the server.
        assertEquals(0, adapter.getItemCount());

        nav(main, R.id.nav_PersonalMsg);                      // the backend no longer has it
        // The view is fetched again because navigating replaced the fragment whose list was
        // checked above.
        final View v = shown(main).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "No Persoanl Message History Found!...".equals(text(v, R.id.tv_response));
            }
        });
    }

    @Test
    public void chatSendsTypedMessageAndRefreshes() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_Chat);
        final View v = shown(main).getView();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "No Messages Found!..".equals(text(v, R.id.tv_response));
            }
        });
        final ListView chat = (ListView) v.findViewById(R.id.lv_chat);
        // The chat list stays GONE while there are no messages.
        assertEquals(View.GONE, chat.getVisibility());

        // Three spaces count as no message, so the send button shows a prompt instead of sending
        // anything.
        type(v, R.id.edt_message, "   ");
        v.findViewById(R.id.btn_send).performClick();
        assertEquals("Please Enter Message", ShadowToast.getTextOfLatestToast());

        type(v, R.id.edt_message, "Hello everyone");
        v.findViewById(R.id.btn_send).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return chat.getAdapter().getCount() == 1;
            }
        });
        View r = chat.getAdapter().getView(0, null, chat);
        assertEquals("Demo User", text(r, R.id.tv_username));
        assertEquals("Hello everyone", text(r, R.id.tv_message));
        // The first message makes the hidden list visible.
        assertEquals(View.VISIBLE, chat.getVisibility());
        // A successful send empties the input box.
        assertEquals("", text(v, R.id.edt_message));
    }

    // ------------------------------------------------------------------ helpers

    private static void nav(MainActivity main, int item) {
        NavigationView nv = (NavigationView) main.findViewById(R.id.nav_view);
        // performIdentifierAction returns false when the menu has no item with this id, so a wrong
        // id fails here instead of leaving the old screen shown.
        assertTrue(nv.getMenu().performIdentifierAction(item, 0));
    }

    /** Waits until the fragment shows an adapter other than old. */
    private static void waitForNewList(final NotificationFragment f, final Object old) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The identity comparison counts any new adapter instance as new, even if it holds
                // the same rows.
                return f.mAdapter != null && f.mAdapter != old;
            }
        });
    }

    /** Checks the list has count rows, lays it out and returns row i. */
    private static View row(RecyclerView rv, int count, int i) {
        // The count is asserted first, so a missing or extra row fails with a clear message
        // instead of a null view holder below.
        assertEquals(count, rv.getAdapter().getItemCount());
        // Measuring and laying out at 1080×1920 makes the RecyclerView bind its visible rows;
        // without it findViewHolderForAdapterPosition returns null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }
}
