/*
 * Checks where the splash screen sends the user: to LoginActivity while no token is stored, and to
 * MainActivity once login() has stored the token, mobile number and referral code, which the main
 * screen then shows in tvMono.
 */
package com.online.drivinglicenceapp;

import com.online.drivinglicenceapp.Activity.LoginActivity;
import com.online.drivinglicenceapp.Activity.SplashActivity;
import com.online.drivinglicenceapp.utils.Constants;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LaunchTest extends AppTestCase {

    private SplashActivity splash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the paused main looper three seconds ahead, so a splash hand-off posted with a
        // delay of up to three seconds runs before the caller looks for the next activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return splash;
    }

    @Test
    public void splashLeadsToLoginWithoutSession() {
        assertNull(pref(Constants.token));
        next(splash(), LoginActivity.class);
    }

    @Test
    public void splashLeadsToMainWithSessionAndLoginStoresIt() throws Exception {
        MainActivity main = login();
        assertEquals(SEED_MOBILE, pref(Constants.mobileno));
        assertEquals("DEMO01", pref(Constants.referral_code));
        assertEquals("Mobile No : " + SEED_MOBILE, text(main, R.id.tvMono));
        next(splash(), MainActivity.class);
    }
}
