/*
 * Covers the builder's login and site list against the StubRule back end. login fills the two
 * fields of a fresh LoginActivity and clicks its button; the test then waits for a toast or for
 * the screen to finish. Good credentials are stored in the builder's Preferences, so a later
 * LoginActivity goes straight to SiteActivity. The site list is a ViewPager whose pages open the
 * app's splash as a builder site.
 */
package com.Galvinor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.Galvinor.activities.base.SplashScreenActivity;
import com.Galvinor.builder.activities.LoginActivity;
import com.Galvinor.builder.activities.SiteActivity;
import com.Galvinor.builder.utils.Preferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BuilderTest {

    @Rule
    public StubRule stub = new StubRule();

    private Activity login(String email, String password) {
        final Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    @Test
    public void wrongPasswordShowsToastAndStays() throws Exception {
        final Activity login = login("demo@galvinor.example", "wrong");
        // The toast comes after the stub server replies, so the test waits for it instead of
        // checking at once.
        StubRule.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(login.getString(R.string.toast_error_connection), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void userWithoutSitesSeesNoApp() throws Exception {
        final Activity login = login("new@galvinor.example", "new12345");
        StubRule.idleUntil(() -> login.isFinishing());
        // The intent the login started is reused, and the controller is kept for the pause and
        // resume below.
        ActivityController<SiteActivity> controller = Robolectric.buildActivity(SiteActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        final SiteActivity sites = controller.get();
        final TextView text = (TextView) sites.findViewById(R.id.information_txt);
        StubRule.idleUntil(() -> text.getVisibility() == android.view.View.VISIBLE);
        assertEquals(sites.getString(R.string.no_app), text.getText().toString());

        // Sites found on a later resume show the pager again.
        Preferences.getInstance(sites).setEmail("demo@galvinor.example");
        Preferences.getInstance(sites).setPass("demo1234");
        // Resuming reloads the list with the credentials now in Preferences; this account has two
        // sites, so the pager gets two children.
        controller.pause().resume();
        final ViewPager pager = (ViewPager) sites.findViewById(R.id.pager);
        StubRule.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        assertEquals(android.view.View.VISIBLE, sites.findViewById(R.id.layout).getVisibility());

        // Offline, the login fails at once, and once: the screen shows its error.
        shadowOf((ConnectivityManager) sites.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // With no active network the resume fails without a request. One toast in the whole test
        // shows the failure is reported once, and the information text stays visible.
        controller.pause().resume();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(android.view.View.VISIBLE, text.getVisibility());
    }

    @Test
    public void goodCredentialsListTheSitesAndOpenOne() throws Exception {
        final Activity login = login("demo@galvinor.example", "demo1234");
        StubRule.idleUntil(() -> login.isFinishing());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SiteActivity.class.getName(), next.getComponent().getClassName());
        // After the password is saved, a new LoginActivity skips the form and starts SiteActivity
        // at once.
        assertEquals("demo1234", Preferences.getInstance(RuntimeEnvironment.getApplication()).getPass());
        Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(SiteActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());

        final SiteActivity sites = Robolectric.buildActivity(SiteActivity.class, next).setup().get();
        final ViewPager pager = (ViewPager) sites.findViewById(R.id.pager);
        StubRule.idleUntil(() -> pager.getAdapter() != null && pager.getChildCount() == 2);
        // Paging to the second site and idling lets the pager lay out that page before its text is
        // read.
        pager.setCurrentItem(1);
        StubRule.idleUntil(() -> true);
        TextView name = (TextView) pager.getChildAt(1).findViewById(R.id.item_site_tv);
        assertEquals("Galvinor Shop", name.getText().toString());

        // The first back shows the two_back_to_close toast and keeps the screen; the second back
        // finishes it.
        sites.onBackPressed();
        assertEquals(sites.getString(R.string.two_back_to_close), ShadowToast.getTextOfLatestToast());
        assertFalse(sites.isFinishing());
        sites.onBackPressed();
        assertTrue(sites.isFinishing());

        ((android.view.View) name.getParent()).performClick();
        // Clicking the parent view of the site name opens the splash with site 13, the same
        // builder id used in AppStartTest's builder test.
        Intent app = shadowOf(sites).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), app.getComponent().getClassName());
        assertEquals(13, app.getIntExtra("builder_key_id", 0));
        assertEquals("Galvinor Shop", app.getStringExtra("builder_key_name"));
    }
}
