/*
 * Drives the app's start-up under Robolectric against the StubRule back end. The splash screen
 * fetches the init and stores tabs, colors and a media folder, then names the first tab screen in
 * the next activity it starts. splash builds the splash screen and waits for that intent; firstTab
 * then builds the activity the intent names. The other test classes also call splash. The tests
 * cover builder sites, an inactive app, an unreachable back end, the side menu, the contact tab
 * and push registration.
 */
package com.Galvinor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;
import android.widget.TextView;

import com.Galvinor.activities.base.SplashScreenActivity;
import com.Galvinor.activities.tabs.ActusActivity;
import com.Galvinor.activities.tabs.MapActivity;
import com.Galvinor.activities.tabs.PrestaActivity;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.push.RegistrationIntentService;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Rule
    public StubRule stub = new StubRule();

    /** Starts the app (or a builder site when siteId is not 0) and returns what the splash opens. */
    static Intent splash(int siteId) throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class);
        // Zero means the app's own site. Any other id adds the three builder extras, which leads
        // to the build request checked in builderSiteReadsTheBuildInit.
        if (siteId != 0) {
            start.putExtra("builder_key_name", "Site").putExtra("builder_key_img", "").putExtra("builder_key_id", siteId);
        }
        final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, start).setup().get();
        final Intent[] next = new Intent[1];
        // The lambda can only write to a captured variable through a holder such as this one-slot
        // array. Each poll stores the latest started intent there, and the wait ends at the first
        // non-null one.
        StubRule.idleUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The app's first tab screen, opened as the splash asks. */
    static Activity firstTab() throws Exception {
        Intent next = splash(0);
        // The class to build comes from the intent's component name, so the test follows whatever
        // screen the splash chose.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
    }

    @Test
    public void splashStoresTheInitAndOpensTheFirstTab() throws Exception {
        Intent next = splash(0);
        assertEquals(ActusActivity.class.getName(), next.getComponent().getClassName());
        // The first tab carries position 1, while menu indexes below start at 0, so menu item 3
        // opens position 4.
        assertEquals(1, ((InitTabs) next.getSerializableExtra("initTabs")).getPos());
        Context app = RuntimeEnvironment.getApplication();
        // 18 stored tabs, the same count the menu lists in menuListsTheTabsAndOpensOne.
        assertEquals(18, DatabaseOctopusWP.getInstance(app).getAllTabs().size());
        assertEquals("#3949ab", Preferences.getInstance(app).getHbgcolor());
        assertTrue(new File(Utils.getMediaStorePath(app), "Map").exists());
        assertTrue(stub.server.log.contains("GET https://www.rest-host.example/api/rest/1.1/app/12"));
    }

    @Test
    public void builderSiteReadsTheBuildInit() throws Exception {
        Intent next = splash(13);
        assertEquals(PrestaActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(stub.server.log.contains("GET https://www.rest-host.example/api/rest/1.1/build/app/13"));
    }

    @Test
    public void inactiveAppShowsItsMessage() throws Exception {
        // The splash is built inline because this test waits for a message on the splash itself,
        // not for a started screen.
        final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("builder_key_name", "Closed").putExtra("builder_key_img", "").putExtra("builder_key_id", 14)).setup().get();
        final TextView text = (TextView) splash.findViewById(R.id.information_txt);
        StubRule.idleUntil(() -> text.getText().toString().equals(splash.getString(R.string.error_actif)));
        assertFalse(splash.isFinishing());
    }

    @Test
    public void unreachableBackEndShowsTheErrorAndLeaves() throws Exception {
        String url = ClassUrl.url;
        // ClassUrl.url is a shared static field. Restoring it in finally keeps a failed assertion
        // from leaving later tests on this host.
        ClassUrl.url = "http://unknown-host.rest-host.example/api/rest/";
        try {
            final Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
            StubRule.idleUntil(() -> splash.isFinishing());
            assertEquals(splash.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        } finally {
            ClassUrl.url = url;
        }
    }

    @Test
    public void menuListsTheTabsAndOpensOne() throws Exception {
        Activity news = firstTab();
        ListView menu = (ListView) news.findViewById(R.id.menu_list);
        assertEquals(18, menu.getAdapter().getCount());
        assertEquals("Map", ((InitTabs) ((com.Galvinor.menu.MenuEntry) menu.getAdapter().getItem(3)).getInitTabs()).getTab_name());
        // The adapter starts with selectedPosition 0, the first tab's entry.
        assertEquals(0, ((com.Galvinor.menu.MenuAdapter) menu.getAdapter()).selectedPosition);
        menu.performItemClick(null, 3, 3);
        Intent map = shadowOf(news).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(4, ((InitTabs) map.getSerializableExtra("initTabs")).getPos());
        // screens[i - 1] is the class expected for menu entry i, relative to
        // com.Galvinor.activities. null skips the check for entry 8, which opens the mail chooser
        // tested in contactTabOpensTheMailChooser.
        String[] screens = {"tabs.CmsActivity", "tabs.PrestaActivity", "tabs.MapActivity", "tabs.PortfolioActivity", "tabs.PortfolioActivity",
                "tabs.ScratchActivity", "tabs.SocialNetworkActivity", null, "social.FacebookPostActivity", "social.FacebookEventActivity",
                "social.TwitterActivity", "social.PhotoDetailActivity", "social.PhotoGalleryActivity", "social.PhotoGalleryActivity",
                "social.VideoGalleryActivity", "social.VideoGalleryActivity", "social.VideoGalleryActivity"};
        for (int i = 1; i < 18; i++) {
            menu.performItemClick(null, i, i);
            Intent tab = shadowOf(news).getNextStartedActivity();
            if (screens[i - 1] != null) {
                assertEquals("com.Galvinor.activities." + screens[i - 1], tab.getComponent().getClassName());
                // Each position stays one ahead of the menu index: entry i opens InitTabs position
                // i + 1.
                assertEquals(i + 1, ((InitTabs) tab.getSerializableExtra("initTabs")).getPos());
            }
        }

        // The first back keeps the screen open and the second finishes it.
        news.onBackPressed();
        assertFalse(news.isFinishing());
        news.onBackPressed();
        assertTrue(news.isFinishing());
    }

    @Test
    public void contactTabOpensTheMailChooser() throws Exception {
        Activity news = firstTab();
        ((ListView) news.findViewById(R.id.menu_list)).performItemClick(null, 8, 8);
        Intent chooser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertArrayEquals(new String[]{"contact@galvinor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void pushRegistrationSendsTheToken() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Config.getInstance is called first, so its instance exists before the service runs.
        com.Galvinor.utils.Config.getInstance(app);
        // The receiver of the local registrationComplete broadcast sets this flag; the one-element
        // array lets the anonymous class write it.
        final boolean[] done = new boolean[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                done[0] = true;
            }
        }, new IntentFilter("registrationComplete"));
        // onStartCommand is called by hand on the created service. The test then waits for the
        // broadcast, not for the call to return.
        Robolectric.buildIntentService(RegistrationIntentService.class).create().get().onStartCommand(new Intent(), 0, 1);
        StubRule.idleUntil(() -> done[0]);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("sentTokenToServer", false));
        // Only the latest token the stub server received is checked, and only its leading part.
        assertTrue(stub.server.pushTokens.get(stub.server.pushTokens.size() - 1).startsWith("12:123456789012:"));
    }
}
