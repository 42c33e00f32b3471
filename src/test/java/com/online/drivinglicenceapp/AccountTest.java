/*
 * Robolectric tests of the account screens, driven through their real views against the test
 * backend: registration with OTP, form validation, login, password reset and a rejected session
 * token. Helpers chain screens with AppTestCase.next and wait on the main looper for server
 * replies. They read the OTP the backend issued through backend.lastOtp, so each test checks both
 * the UI result and what was or wasn't stored in preferences.
 */
package com.online.drivinglicenceapp;

import android.app.Dialog;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.online.drivinglicenceapp.Activity.ForgetPassword;
import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Activity.RegistrationActivity1;
import com.online.drivinglicenceapp.Fragment.TasksFragment;
import com.online.drivinglicenceapp.utils.Constants;
import com.online.drivinglicenceapp.utils.Preferences;
import com.online.drivinglicenceapp.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestCase {
    private static final String NEW_MOBILE = "9123456780";

    /**
     * Opens registration the way a user does, from the login screen's register link, so the link's
     * intent is exercised too.
     */
    private RegistrationActivity1 registration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        return next(login, RegistrationActivity1.class);
    }

    private static void fill(RegistrationActivity1 reg, String name, String mobile, String pwd, String cpwd) {
        type(reg, R.id.edt_username, name);
        type(reg, R.id.edt_mobile, mobile);
        type(reg, R.id.edt_pwd, pwd);
        type(reg, R.id.edt_cpwd, cpwd);
        // The referral code is fixed, so the cases differ only in the four checked fields.
        type(reg, R.id.edt_refralCode, "DEMO01");
        // When the form passes its checks, this click leads to the OTP dialog.
        reg.findViewById(R.id.btn_reg).performClick();
    }

    /** Waits for a shown OTP dialog other than {@code previous}. */
    private static Dialog otpDialog(final Dialog previous) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                Dialog d = ShadowDialog.getLatestDialog();
                // Passing the earlier dialog lets the wrong-OTP test wait for a fresh one;
                // requiring et_otp skips any other dialog shown meanwhile.
                return d != null && d != previous && d.isShowing() && d.findViewById(R.id.et_otp) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    private static void waitForStart(final android.app.Activity from) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // peek leaves the intent in place for next() to consume and check.
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
    }

    /**
     * The array is an out-parameter, because the caller needs both the activity and the OTP
     * dialog.
     */
    private RegistrationActivity1 registerUntilOtp(Dialog[] dialog) throws Exception {
        RegistrationActivity1 reg = registration();
        fill(reg, "New User", NEW_MOBILE, "secret1", "secret1");
        dialog[0] = otpDialog(null);
        assertEquals("OTP sent to " + NEW_MOBILE, text(dialog[0].getWindow().getDecorView(), R.id.tvMessage));
        // The activity must stay open while the OTP is pending.
        assertFalse(reg.isFinishing());
        return reg;
    }

    @Test
    public void registrationWithOtpStartsMainWithSession() throws Exception {
        Dialog[] dialog = new Dialog[1];
        RegistrationActivity1 reg = registerUntilOtp(dialog);
        type(dialog[0].getWindow().getDecorView(), R.id.et_otp, backend.lastOtp(NEW_MOBILE));
        dialog[0].findViewById(R.id.tvOk).performClick();
        waitForStart(reg);
        next(reg, MainActivity.class);
        assertFalse(dialog[0].isShowing());
        // A completed registration stores the whole session and the ad settings; the referral code
        // is checked by length only, since the test does not fix its value.
        assertNotNull(pref(Constants.token));
        assertNotNull(pref(Constants.id));
        assertEquals(NEW_MOBILE, pref(Constants.mobileno));
        assertEquals(6, pref(Constants.referral_code).length());
        assertNotNull(Preferences.getKey1());
    }

    @Test
    public void wrongRegistrationOtpShowsDialogAgain() throws Exception {
        Dialog[] dialog = new Dialog[1];
        RegistrationActivity1 reg = registerUntilOtp(dialog);
        // Picks a code guaranteed to differ from the real one: if the issued OTP is 111111, 222222
        // is sent instead.
        String wrong = backend.lastOtp(NEW_MOBILE).equals("111111") ? "222222" : "111111";
        type(dialog[0].getWindow().getDecorView(), R.id.et_otp, wrong);
        dialog[0].findViewById(R.id.tvOk).performClick();
        Dialog again = otpDialog(dialog[0]);
        assertEquals("Invalid OTP", text(again.getWindow().getDecorView(), R.id.tvMessage));
        assertFalse(dialog[0].isShowing());
        assertNull(shadowOf(reg).getNextStartedActivity());
        // No token proves the failed attempt left no partial session behind.
        assertNull(pref(Constants.token));
    }

    @Test
    public void registrationFormChecksSendNothing() throws Exception {
        RegistrationActivity1 reg = registration();
        String[][] cases = {
                {"  ", NEW_MOBILE, "secret1", "secret1", "Please Enter Username"},
                {"New User", "912345678", "secret1", "secret1", "Mobile Number Length is 10"},
                {"New User", NEW_MOBILE, "secret1", "secret2", "Password do not match"},
        };
        // The same activity is refilled each time, so each case must fail on its own field while
        // the other fields are valid.
        for (String[] c : cases) {
            fill(reg, c[0], c[1], c[2], c[3]);
            // Toasts are posted, so the looper is idled before reading the latest one.
            shadowOf(getMainLooper()).idle();
            assertEquals(c[4], ShadowToast.getTextOfLatestToast());
            assertNull(c[4], ShadowDialog.getLatestDialog());
        }
        // The absence of an OTP for the number shows none of the invalid forms reached the server.
        assertNull(backend.lastOtp(NEW_MOBILE));
    }

    @Test
    public void loginFormChecksAndWrongPassword() throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[][] cases = {
                {"", "demo1234", "Please Enter Mobile Number"},
                {"98765", "demo1234", "Mobile Number Length is 10"},
                {SEED_MOBILE, "", "Please Enter Password"},
        };
        for (String[] c : cases) {
            type(login, R.id.edt_mobile, c[0]);
            type(login, R.id.edt_pwd, c[1]);
            login.findViewById(R.id.btn_login).performClick();
            shadowOf(getMainLooper()).idle();
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
            assertNull(c[2], ShadowDialog.getLatestDialog());
        }
        // Only the password changes. The mobile field still holds SEED_MOBILE from the last case,
        // so this is the seed account with a wrong password.
        type(login, R.id.edt_pwd, "wrong-pass");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "Invalid mobile number or password".equals(dialogMessage());
            }
        });
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(pref(Constants.token));
    }

    @Test
    public void forgotPasswordResetsPassword() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_forgot).performClick();
        final ForgetPassword fp = next(login, ForgetPassword.class);
        type(fp, R.id.etMobile, SEED_MOBILE);
        // The first submit sends the number. The screen then swaps the mobile section for the OTP
        // section, which is what the wait watches for.
        fp.findViewById(R.id.btnSubmit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fp.findViewById(R.id.llOtp).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, fp.findViewById(R.id.llmobile).getVisibility());
        type(fp, R.id.etOtp, backend.lastOtp(SEED_MOBILE));
        type(fp, R.id.etPwd, "newpass9");
        type(fp, R.id.etConPwd, "newpass9");
        // The second submit on the same button sends the OTP and the new password.
        fp.findViewById(R.id.btnSubmit).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fp.isFinishing();
            }
        });
        assertEquals("Password changed successfully", dialogMessage());
        // Logging in with the new password proves the backend really changed it.
        login(SEED_MOBILE, "newpass9");
    }

    @Test
    public void unknownTokenReturnsToLogin() throws Exception {
        // A token and id the backend never issued, so the first authenticated request from the
        // task screen is refused.
        Utils.setPref(Constants.token, "bogus-token", RuntimeEnvironment.getApplication());
        Utils.setPref(Constants.id, "999", RuntimeEnvironment.getApplication());
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        main.findViewById(R.id.llTask).performClick();
        assertTrue(shown(main) instanceof TasksFragment);
        waitForStart(main);
        next(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // The rejection must clear the stored session and send the user back to login.
        assertNull(pref(Constants.token));
        assertNull(pref(Constants.id));
    }
}
