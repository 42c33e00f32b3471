/*
 * Checks the report screens against the figures the backend returns. nav calls
 * MainActivity.onNavigationItemSelected with a drawer menu item and returns the fragment's view.
 * row waits for a RecyclerView's adapter, then lays the list out so that view holders exist.
 * registerWithSeedCode must run before login, so that the downline and top-10 screens load with
 * the new member already joined. Because the lists load in the background, empty-state checks poll
 * until a dialog message or a text view shows the expected text.
 */
package com.online.drivinglicenceapp;

import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.online.drivinglicenceapp.Fragment.DownlineFragment;
import com.online.drivinglicenceapp.Fragment.EarningReportFragment;
import com.online.drivinglicenceapp.Fragment.HowtoEarnFragment;
import com.online.drivinglicenceapp.Fragment.Top10UserFragment;
import com.online.drivinglicenceapp.json.JSONParser;
import com.online.drivinglicenceapp.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReportsTest extends AppTestCase {

    /**
     * Calls the activity's listener directly instead of tapping the drawer; the assertion fails at
     * once if the item opened a different fragment.
     */
    private static View nav(MainActivity main, int item, Class<?> fragment) {
        NavigationView navView = (NavigationView) main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navView.getMenu().findItem(item));
        assertTrue(fragment.isInstance(shown(main)));
        return shown(main).getView();
    }

    /** Waits for the list's adapter, lays the list out and returns row i. */
    private static View row(View root, final int listId, int i) throws Exception {
        final RecyclerView rv = (RecyclerView) root.findViewById(listId);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return rv.getAdapter() != null;
            }
        });
        // RecyclerView creates view holders only during layout, so without measure and layout
        // findViewHolderForAdapterPosition returns null. A row that does not fit in 1920 px also
        // gets no holder, and the .itemView call then throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Setup only: a new user joins with the seed's referral code, through the backend's API. */
    private void registerWithSeedCode(String name, String mobile) throws Exception {
        HashMap<String, String> reg = new HashMap<>();
        reg.put(Constants.username, name);
        reg.put(Constants.mobileno, mobile);
        reg.put(Constants.password, "pw1234");
        reg.put(Constants.confirmpass, "pw1234");
        // Registration is accepted only when this referral code belongs to an existing active
        // account. Otherwise the first assertion below stops the test.
        reg.put(Constants.refrell_code, "DEMO01");
        JSONParser parser = new JSONParser();
        assertEquals("true", parser.makeHttpRequest(Constants.Url + Constants.registration, "POST", reg).getString(Constants.flag));
        HashMap<String, String> otp = new HashMap<>();
        otp.put(Constants.mobileno, mobile);
        otp.put(Constants.password, "pw1234");
        // Registration does not return the OTP, so it is read back through backend.lastOtp.
        // Verifying it with the same password activates the new account.
        otp.put(Constants.otp, backend.lastOtp(mobile));
        JSONObject verified = parser.makeHttpRequest(Constants.Url + Constants.verifyotp, "POST", otp);
        assertEquals("true", verified.getString(Constants.flag));
    }

    /**
     * waitFor polls this until the dialog the app shows carries exactly this message.
     */
    private static Callable<Boolean> dialogShows(final String message) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return message.equals(dialogMessage());
            }
        };
    }

    @Test
    public void earningReportShowsBalanceIncomeAndExpense() throws Exception {
        final View report = nav(login(), R.id.nav_MyAccount, EarningReportFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return report.findViewById(R.id.llmain).getVisibility() == View.VISIBLE;
            }
        });
        // Income 600 minus expense 100 gives the balance of 500. Each figure shows with an "Rs. "
        // prefix once llmain becomes visible after loading.
        assertEquals("Rs. 500", text(report, R.id.tv_total));
        assertEquals("Rs. 600", text(report, R.id.tv_selfearning));
        assertEquals("Rs. 100", text(report, R.id.tv_expanse_wallet));
    }

    @Test
    public void downlineListsTheUserWhoJoinedWithTheSeedCode() throws Exception {
        // Registration runs before login, so the downline the screen fetches already includes the
        // new member.
        registerWithSeedCode("asha Rao", "9123456780");
        MainActivity main = login();
        main.llMyLevel.performClick();
        assertTrue(shown(main) instanceof DownlineFragment);
        View row = row(shown(main).getView(), R.id.recyclerview, 0);
        assertEquals("asha Rao", text(row, R.id.tv_name));
        assertEquals("9123456780", text(row, R.id.tv_mobile));
        // The first-letter badge is upper case: the name begins with a lower-case a but the badge
        // shows A.
        assertEquals("A", text(row, R.id.tv_firstcharcter));
        // The new member has nobody joined under them, so their join count is 0.
        assertEquals("0", text(row, R.id.tv_totaljoining));
    }

    @Test
    public void top10ListsTheSponsorWithItsJoinCount() throws Exception {
        registerWithSeedCode("Asha Rao", "9123456780");
        // The sponsor, not the new user, heads the top-10 list, with a count of 1 for its one
        // direct join.
        View row = row(nav(login(), R.id.nav_Top10User, Top10UserFragment.class), R.id.recyclerview, 0);
        assertEquals("Demo User", text(row, R.id.tv_name));
        assertEquals("1", text(row, R.id.tv_totaljoining));
    }

    @Test
    public void withNoJoinsDownlineAndTop10ShowTheirEmptyMessages() throws Exception {
        MainActivity main = login();
        main.llMyLevel.performClick();
        // With nobody registered, the downline screen reports its empty state in a dialog. The
        // top-10 screen instead writes its message into tv_response and hides the list.
        waitFor(dialogShows("No downline members found"));
        final View top = nav(main, R.id.nav_Top10User, Top10UserFragment.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // This text is the screen's own wording; the backend's empty message for this list
                // reads "No users found".
                return "No Users Found!...".equals(text(top, R.id.tv_response));
            }
        });
        assertEquals(View.GONE, top.findViewById(R.id.recyclerview).getVisibility());
    }

    @Test
    public void howToEarnListsTheBackendMessages() throws Exception {
        View list = nav(login(), R.id.nav_HowToEarn, HowtoEarnFragment.class);
        // Rows 0 and 3 are checked by text, then the count pins the list at exactly four messages.
        assertEquals("Open the Tasks screen and pick a tab to see today's tasks.",
                text(row(list, R.id.recyclerview_NotifiactionList, 0), R.id.tv_message));
        assertEquals("Withdraw your balance through Recharge, Wallet or Inter Transfer.",
                text(row(list, R.id.recyclerview_NotifiactionList, 3), R.id.tv_message));
        assertEquals(4, ((RecyclerView) list.findViewById(R.id.recyclerview_NotifiactionList)).getAdapter().getItemCount());
    }
}
