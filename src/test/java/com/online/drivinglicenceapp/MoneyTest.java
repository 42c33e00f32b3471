/*
 * Exercises the wallet, recharge and inter-transfer screens end to end against the backend, with
 * balance() reading the account's balance straight from the server through JSONParserAuth. The
 * seeded balance is 500, and each test traces it: 380 after a 120 wallet transfer and 500 again
 * after that pending request is deleted, 450 after a 50 recharge, 490 after a 10 recharge whose
 * reply is dropped, and 425 after a 75 inter transfer. History lists are read through row(), which
 * lays a RecyclerView out so its holders exist; each outer row is a day group holding a nested
 * rv_subitems list. Refused amounts and form checks leave the balance at 500.
 */
package com.online.drivinglicenceapp;

import android.app.Dialog;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.online.drivinglicenceapp.Activity.WalletHistoryActivity;
import com.online.drivinglicenceapp.Adapter.InterTransferhistoryAdapter;
import com.online.drivinglicenceapp.Adapter.RechargehistoryAdapter;
import com.online.drivinglicenceapp.Adapter.WallethistoryAdapter;
import com.online.drivinglicenceapp.Fragment.HomeFragment;
import com.online.drivinglicenceapp.Fragment.RechargeFragment;
import com.online.drivinglicenceapp.json.JSONParserAuth;
import com.online.drivinglicenceapp.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MoneyTest extends AppTestCase {

    @Test
    public void walletChargeTransferPendingAndDelete() throws Exception {
        MainActivity main = login();
        main.llPaytm.performClick();
        final View v = shown(main).getView();
        waitFor(textIs(v, R.id.tvAdminCharge, "2"));           // paytm is the default wallet
        // Each wallet icon switches the admin charge shown (2 for paytm, 3 for freeCharge, 4 for
        // Mobi), and paytm is picked again before the form is filled.
        v.findViewById(R.id.img_freeCharge).performClick();
        assertEquals("3", text(v, R.id.tvAdminCharge));
        v.findViewById(R.id.img_Mobi).performClick();
        assertEquals("4", text(v, R.id.tvAdminCharge));
        v.findViewById(R.id.img_paytm).performClick();
        type(v, R.id.edt_mobilenumer, "9123456780");
        type(v, R.id.edt_amount, "120");
        v.findViewById(R.id.img_recharge).performClick();
        // The result dialog is recognised as the latest showing dialog that contains tvRequestMsg,
        // which passes over any earlier dialog without that view.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && d.findViewById(R.id.tvRequestMsg) != null;
            }
        });
        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Transfer Request Accepted", text(result.getWindow().getDecorView(), R.id.tvRequestMsg));
        assertEquals("Rs. 120", text(result.getWindow().getDecorView(), R.id.tvTransferAmount));
        // Only the amount field is checked; it is emptied once the request is accepted.
        assertEquals("", text(v, R.id.edt_amount));
        // 500 - 120 = 380: the pending transfer is taken from the balance as soon as it is
        // accepted.
        assertEquals(380, balance());

        v.findViewById(R.id.tv_history).performClick();      // Pending tab
        final RecyclerView list = (RecyclerView) v.findViewById(R.id.hisotry_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() instanceof WallethistoryAdapter;
            }
        });
        // The static MainActivity.checeker is expected to hold "1" once the Pending tab has
        // loaded.
        assertEquals("1", MainActivity.checeker);
        View day = row(list, 0);
        // The new request is grouped under today's date in dd-MM-yyyy form, formatted with an
        // English locale.
        assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(new Date()), text(day, R.id.tv_date));
        final RecyclerView entries = (RecyclerView) day.findViewById(R.id.rv_subitems);
        assertEquals(1, entries.getAdapter().getItemCount());
        View entry = row(entries, 0);
        assertEquals("9123456780", text(entry, R.id.tv_mobile));
        assertEquals("Rs. 120", text(entry, R.id.tv_rupee));
        assertDrawable(R.drawable.paytm, entry.findViewById(R.id.img_operator));
        View delete = entry.findViewById(R.id.img_question);
        // img_question serves as the delete button; it is visible for this pending entry, while
        // the completed seed entry in walletHistoryActivityTabs has it GONE.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        waitFor(toastIs("Successfully Deleted.."));
        assertEquals(0, entries.getAdapter().getItemCount());
        // Deleting the pending request returns the 120: 380 + 120 = 500.
        assertEquals(500, balance());
    }

    @Test
    public void walletHistoryActivityTabs() throws Exception {
        MainActivity main = login();
        main.llPaytm.performClick();
        shown(main).getView().findViewById(R.id.tvWalletHistory).performClick();
        final WalletHistoryActivity history = next(main, WalletHistoryActivity.class);
        // Every tab loads into this one RecyclerView, so its visibility and adapter reflect
        // whichever tab answered last.
        final RecyclerView list = (RecyclerView) history.findViewById(R.id.recyclerview_holidayList);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null;
            }
        });
        View day = row(list, 0);                              // Transfer tab: the seed's completed request
        // The date comes from the seeded request, not from today.
        assertEquals("15-01-2024", text(day, R.id.tv_date));
        View entry = row((RecyclerView) day.findViewById(R.id.rv_subitems), 0);
        assertEquals("Rs. 100", text(entry, R.id.tv_rupee));
        assertEquals(View.GONE, entry.findViewById(R.id.img_question).getVisibility());

        history.findViewById(R.id.tvPending).performClick();
        // The Pending tab has nothing for this account, so the empty text shows and the list is
        // hidden.
        waitFor(textIs(history.getWindow().getDecorView(), R.id.tv_noreponse, "No Wallet History Found!.."));
        assertEquals(View.GONE, list.getVisibility());

        history.findViewById(R.id.tvTransfer).performClick();   // a failed load after a shown list
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getVisibility() == View.VISIBLE;
            }
        });
        // With the backend stopped the next tab's request fails, and the failure must hide the
        // list that was visible and show the retry text.
        backend.stop();
        history.findViewById(R.id.tvRecieved).performClick();
        waitFor(textIs(history.getWindow().getDecorView(), R.id.tv_noreponse, "Please Try Again After Sometimes !..."));
        assertEquals(View.VISIBLE, history.findViewById(R.id.tv_noreponse).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void rechargeThenHistoryShowsOperator() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_Recharge);
        Fragment f = shown(main);
        assertTrue(f instanceof RechargeFragment);
        View v = f.getView();
        v.findViewById(R.id.tv_history).performClick();
        // A fresh account has no recharge history: the empty text is visible and the list is GONE.
        waitFor(textIs(v, R.id.tv_noreponse, "No Recharge History Found!.."));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_noreponse).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.hisotry_list).getVisibility());
        v.findViewById(R.id.tv_recharge).performClick();
        // Position 2 of the operator grid is IDEA; tapping it selects the operator the recharge
        // uses.
        View idea = row((RecyclerView) v.findViewById(R.id.recycler_view), 2);
        assertEquals("IDEA", text(idea, R.id.tvOperator));
        idea.performClick();
        type(v, R.id.edt_mobilenumer, "9000000001");
        type(v, R.id.edt_amount, "50");
        v.findViewById(R.id.img_recharge).performClick();
        waitFor(toastIs("Recharge of Rs 50 to 9000000001 successful"));
        assertEquals("", text(v, R.id.edt_mobilenumer));
        assertEquals("", text(v, R.id.edt_amount));
        // Both fields are cleared on success, and 500 - 50 = 450.
        assertEquals(450, balance());

        v.findViewById(R.id.tv_history).performClick();
        final RecyclerView list = (RecyclerView) v.findViewById(R.id.hisotry_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() instanceof RechargehistoryAdapter;
            }
        });
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.tv_noreponse).getVisibility());
        // The outer row is a day group; its nested rv_subitems list holds the recharge entry.
        View entry = row((RecyclerView) row(list, 0).findViewById(R.id.rv_subitems), 0);
        assertEquals("9000000001", text(entry, R.id.tv_mobile));
        assertEquals("Rs. 50", text(entry, R.id.tv_rupee));
        // Operator, status and question icons are compared by the drawable resource each was
        // created from.
        assertDrawable(R.drawable.ic_op_idea, entry.findViewById(R.id.img_operator));
        assertDrawable(R.drawable.success, entry.findViewById(R.id.img_success));
        assertDrawable(R.drawable.question, entry.findViewById(R.id.img_question));
    }

    @Test
    public void rechargeAndWalletRepliesAfterLeavingAreDropped() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_Recharge);
        View v = shown(main).getView();
        row((RecyclerView) v.findViewById(R.id.recycler_view), 0).performClick();
        type(v, R.id.edt_mobilenumer, "9000000001");
        type(v, R.id.edt_amount, "10");
        // The recharge is sent while the background tasks are held, and leaveBeforeTheReply moves
        // away from the screen before they can deliver, so the late reply must reach no view.
        List<Runnable> held = holdTasks();
        v.findViewById(R.id.img_recharge).performClick();
        leaveBeforeTheReply(main, held);
        // The server still applied the recharge even though its reply was dropped: 500 - 10 = 490.
        assertEquals(490, balance());

        main.llPaytm.performClick();
        v = shown(main).getView();
        held = holdTasks();
        v.findViewById(R.id.tv_history).performClick();
        leaveBeforeTheReply(main, held);
        // Dropping the wallet history reply leaves HomeFragment shown.
        assertTrue(shown(main) instanceof HomeFragment);
    }

    @Test
    public void rechargeAboveBalanceIsRefused() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_Recharge);
        View v = shown(main).getView();
        // Row 0 picks an operator so that only the amount can cause the refusal.
        row((RecyclerView) v.findViewById(R.id.recycler_view), 0).performClick();
        type(v, R.id.edt_mobilenumer, "9000000001");
        type(v, R.id.edt_amount, "501");
        v.findViewById(R.id.img_recharge).performClick();
        waitFor(toastIs("Insufficient balance"));
        assertEquals("501", text(v, R.id.edt_amount));        // kept for a retry
        // 501 exceeds the 500 held, so the recharge is refused and the balance stays at 500.
        assertEquals(500, balance());
    }

    @Test
    public void rechargeFormChecksStopBeforeTheServer() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_Recharge);
        View v = shown(main).getView();
        View send = v.findViewById(R.id.img_recharge);
        // The checks run in order (mobile number, then amount, then operator), each stopping at
        // its own toast before any request.
        send.performClick();
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        type(v, R.id.edt_mobilenumer, "9000000001");
        send.performClick();
        assertEquals("Enter Recharge Amount", ShadowToast.getTextOfLatestToast());
        row((RecyclerView) v.findViewById(R.id.recycler_view), 0).performClick();
        nav(main, R.id.nav_Recharge);                          // a new screen forgets the old pick
        v = shown(main).getView();
        type(v, R.id.edt_mobilenumer, "9000000001");
        type(v, R.id.edt_amount, "10");
        v.findViewById(R.id.img_recharge).performClick();
        // The toast is trimmed before comparing; with number and amount filled, only the missing
        // operator is left to report.
        assertEquals("Select operator", ShadowToast.getTextOfLatestToast().trim());
        // None of the refused attempts changed the balance.
        assertEquals(500, balance());
    }

    @Test
    public void interTransferThenVerifySettlesRow() throws Exception {
        MainActivity main = login();
        nav(main, R.id.nav_InterTransfer);
        View v = shown(main).getView();
        // img_app2 selects the target app that the toast and the history row name Fashion Style.
        v.findViewById(R.id.img_app2).performClick();
        type(v, R.id.edt_amount, "75");
        type(v, R.id.edt_remark, "gift");
        v.findViewById(R.id.img_transfer).performClick();
        waitFor(toastIs("Transfer request of Rs 75 to Fashion Style submitted"));
        assertEquals("", text(v, R.id.edt_amount));
        // 500 - 75 = 425 is taken as soon as the request is submitted.
        assertEquals(425, balance());

        v.findViewById(R.id.tv_history).performClick();
        final RecyclerView list = (RecyclerView) v.findViewById(R.id.hisotry_list);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() instanceof InterTransferhistoryAdapter;
            }
        });
        View r = row(list, 0);
        assertEquals("Fashion Style", text(r, R.id.tvAppName));
        assertEquals("gift", text(r, R.id.tvRemark));
        // This row writes the amount as "Rs.75", with no space, unlike the "Rs. 120" of wallet
        // entries.
        assertEquals("Rs.75", text(r, R.id.tvAppTransferAmount));
        assertEquals("Sent", text(r, R.id.tvDeductionBalance));
        assertDrawable(R.drawable.history_pending, r.findViewById(R.id.ivStatus));
        // A pending row stays enabled, so tapping it runs the verify request.
        assertTrue(r.isEnabled());

        // a failed check leaves the row open to a later one
        String url = Constants.Url;
        // Constants.Url is a shared static; pointing it at port 1 on the local host keeps the
        // verify request from reaching the backend.
        Constants.Url = "http://127.0.0.1:1/api/";
        r.performClick();
        waitFor(toastIs("Please Try Again After Sometimes !..."));
        // The real address is restored before the second tap so the retry reaches the backend.
        Constants.Url = url;
        r.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // A successful check disables the row and swaps in the success icon.
                return !row(list, 0).isEnabled();
            }
        });
        assertDrawable(R.drawable.history_success, row(list, 0).findViewById(R.id.ivStatus));
    }

    // ------------------------------------------------------------------ helpers

    private static void nav(MainActivity main, int item) {
        NavigationView nv = (NavigationView) main.findViewById(R.id.nav_view);
        assertTrue(nv.getMenu().performIdentifierAction(item, 0));
    }

    /** Lays the list out and returns the view of row i. */
    private static View row(RecyclerView rv, int i) {
        // Same fixed 1080×1920 layout as in MessagesTest, needed before view holders can be looked
        // up.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void assertDrawable(int resId, View image) {
        // Robolectric's drawable shadow reports the resource id the drawable was built from, so
        // the icon is checked without comparing bitmaps.
        assertEquals(resId, shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId());
    }

    private static Callable<Boolean> textIs(final View root, final int id, final String expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // Returns a condition for waitFor that holds once the view's text equals expected.
                return expected.equals(text(root, id));
            }
        };
    }

    private static Callable<Boolean> toastIs(final String expected) {
        return new Callable<Boolean>() {
            public Boolean call() {
                String t = ShadowToast.getTextOfLatestToast();
                // No toast yet counts as not matching, and the latest toast is trimmed before it
                // is compared.
                return t != null && t.trim().equals(expected);
            }
        };
    }

    /** The balance the backend holds for the logged-in account. */
    private static long balance() throws Exception {
        // Sends a GET to the earning report endpoint with the stored token and parses data.balance
        // as a long; a missing field or a non-numeric value throws and fails the test.
        return Long.parseLong(new JSONParserAuth().makeHttpRequest(Constants.Url + Constants.getEarningReport, "GET",
                new HashMap<String, String>(), pref(Constants.token)).getJSONObject(Constants.data).getString(Constants.balance));
    }
}
