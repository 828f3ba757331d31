/*
 * Base for the app's tab screens. Setup happens in onContentChanged, which the framework calls
 * after each setContentView: it styles the toolbar from the stored colours and either locks the
 * drawer or fills it with the stored tabs sorted by position. A tap on a drawer entry goes through
 * openTab, which maps the tab's type to a screen and its extras. Subclasses choose the marked
 * entry and whether the home button opens the drawer or goes back.
 */
package com.Galvinor.activities.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Galvinor.R;
import com.Galvinor.activities.social.FacebookEventActivity;
import com.Galvinor.activities.social.FacebookPostActivity;
import com.Galvinor.activities.social.PhotoDetailActivity;
import com.Galvinor.activities.social.PhotoGalleryActivity;
import com.Galvinor.activities.social.TwitterActivity;
import com.Galvinor.activities.social.VideoGalleryActivity;
import com.Galvinor.activities.tabs.ActusActivity;
import com.Galvinor.activities.tabs.CmsActivity;
import com.Galvinor.activities.tabs.MapActivity;
import com.Galvinor.activities.tabs.PortfolioActivity;
import com.Galvinor.activities.tabs.PrestaActivity;
import com.Galvinor.activities.tabs.ScratchActivity;
import com.Galvinor.activities.tabs.SocialNetworkActivity;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.menu.MenuAdapter;
import com.Galvinor.menu.MenuEntry;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Every tab screen: activity_base's toolbar as action bar and, when hasMenu(), the app's menu of
 * stored tabs in a drawer, with the entry at getPositionInMenu() marked. Choosing an entry opens
 * that tab's screen with the extra "initTabs".
 */
public abstract class BaseMenuActivity extends ActionBarActivity {

    /**
     * Set on each onContentChanged and read later by the entry click listener to close the drawer.
     */
    private DrawerLayout drawerLayout;
    /**
     * Created only when hasMenu() and showMenu() are both true. Otherwise it stays null and
     * onOptionsItemSelected treats home as back.
     */
    private ActionBarDrawerToggle drawerToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Several subclasses read their "initTabs" extra only here.
        getPositionInMenu();
    }

    /**
     * The index of this screen's entry in the menu.
     */
    public int getPositionInMenu() {
        // The default 0 marks the first, lowest-pos tab. Subclasses override it with their own
        // index.
        return 0;
    }

    /**
     * Whether the home button opens the menu (otherwise it goes back).
     */
    protected abstract boolean showMenu();

    /**
     * Whether this screen has the menu.
     */
    protected abstract boolean hasMenu();

    /**
     * Layouts without both R.id.toolbar and R.id.drawer_layout skip all of this, so such a screen
     * gets neither a styled toolbar nor a menu.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (toolbar == null || drawerLayout == null) {
            return;
        }
        setSupportActionBar(toolbar);
        // Both colours are hexadecimal strings from Preferences, turned into colour ints by
        // Utils.colorFromHexa.
        toolbar.setBackgroundDrawable(new ColorDrawable(Utils.colorFromHexa(Preferences.getInstance(this).getHbgcolor())));
        toolbar.setTitleTextColor(Utils.colorFromHexa(Preferences.getInstance(this).getHtcolor()));
        // The home button is always shown. Whether it opens the drawer or goes back is decided in
        // onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView menuList = (ListView) findViewById(R.id.menu_list);
        if (!hasMenu()) {
            // Locked closed, so an edge swipe cannot open the drawer on screens without a menu.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            return;
        }
        final List<MenuEntry> entries = new ArrayList<MenuEntry>();
        List<InitTabs> tabs = DatabaseOctopusWP.getInstance(this).getAllTabs();
        // Sorting ascending by pos makes list indices match getPositionInMenu(). For example,
        // stored pos 3, 1, 2 become entries 0, 1, 2 in the order 1, 2, 3.
        Collections.sort(tabs, new Comparator<InitTabs>() {
            @Override
            public int compare(InitTabs a, InitTabs b) {
                return a.getPos() - b.getPos();
            }
        });
        for (InitTabs tab : tabs) {
            entries.add(new MenuEntry(tab));
        }
        MenuAdapter adapter = new MenuAdapter(this, entries);
        adapter.selectedPosition = getPositionInMenu();
        menuList.setAdapter(adapter);
        menuList.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(this).getCellcolor()));
        // An index past the end, for example 5 with only 3 tabs, leaves the title unchanged
        // instead of throwing.
        if (adapter.selectedPosition < entries.size()) {
            setTitle(entries.get(adapter.selectedPosition).getInitTabs().getTab_name());
        }
        menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes on every tap. Tapping this screen's own entry only closes it
                // and starts nothing.
                drawerLayout.closeDrawers();
                if (position != getPositionInMenu()) {
                    openTab(BaseMenuActivity.this, entries.get(position).getInitTabs());
                }
            }
        });
        if (showMenu()) {
            // The toggle draws the drawer indicator on the toolbar and takes over the home button.
            // app_name serves as both its open and close descriptions.
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name);
            drawerLayout.addDrawerListener(drawerToggle);
            // Without syncState the indicator would not match the drawer's current open or closed
            // state.
            drawerToggle.syncState();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the toggle exists it consumes home and opens or closes the drawer. Otherwise home
        // falls through to onBackPressed.
        if (drawerToggle != null && drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the screen of a tab, as the splash opens the first one; a contact tab opens the mail
     * chooser.
     */
    public static void openTab(Context context, InitTabs tab) {
        Intent intent;
        // Enum valueOf throws IllegalArgumentException when tab_type is not the exact name of a
        // Utils.Type constant.
        switch (Utils.Type.valueOf(tab.getTab_type())) {
            case news: intent = new Intent(context, ActusActivity.class); break;
            case cms: intent = new Intent(context, CmsActivity.class); break;
            case prestashop: intent = new Intent(context, PrestaActivity.class); break;
            case map: intent = new Intent(context, MapActivity.class); break;
            case portfolio: intent = new Intent(context, PortfolioActivity.class); break;
            case scratch: intent = new Intent(context, ScratchActivity.class); break;
            case share: intent = new Intent(context, SocialNetworkActivity.class); break;
            case contact:
                // The mailto: URI carries no address; the tab's contact e-mail goes in
                // EXTRA_EMAIL. This case returns early, so it never gets the "initTabs" extra.
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{tab.getContact_email()});
                context.startActivity(Intent.createChooser(emailIntent, ""));
                return;
            case social_facebook:
                String type = tab.getSocial_facebook_type();
                // "events" opens FacebookEventActivity as "facebook-event" and "photos" opens
                // PhotoGalleryActivity as "facebook-image". Any other value opens
                // FacebookPostActivity as "facebook".
                intent = social(context, type.equals("events") ? FacebookEventActivity.class : type.equals("photos") ? PhotoGalleryActivity.class : FacebookPostActivity.class,
                        type.equals("events") ? "facebook-event" : type.equals("photos") ? "facebook-image" : "facebook", tab.getSocial_facebook());
                break;
            case social_twitter: intent = social(context, TwitterActivity.class, "twitter", tab.getSocial_twitter()); break;
            case social_instagram:
                // Instagram's page id is left empty. Its album id travels in the separate
                // "social_album_id" extra.
                intent = social(context, PhotoDetailActivity.class, "instagram", "");
                intent.putExtra("social_album_id", tab.getSocial_instagram());
                break;
            case social_picasa: intent = social(context, PhotoGalleryActivity.class, "picasa", tab.getSocial_picasa()); break;
            case social_pinterest: intent = social(context, PhotoGalleryActivity.class, "pinterest", tab.getSocial_pinterest()); break;
            case social_youtube: intent = social(context, VideoGalleryActivity.class, "youtube", tab.getSocial_youtube()); break;
            case social_dailymotion: intent = social(context, VideoGalleryActivity.class, "dailymotion", tab.getSocial_dailymotion()); break;
            // Every other Type value, vimeo included, lands here.
            default: intent = social(context, VideoGalleryActivity.class, "vimeo", tab.getSocial_vimeo()); break;
        }
        // Every screen except the contact chooser receives the tab itself under "initTabs".
        intent.putExtra("initTabs", tab);
        context.startActivity(intent);
    }

    /**
     * Builds an explicit intent to screen carrying the "social_type" and "social_page_id" extras
     * that the social screens read.
     */
    private static Intent social(Context context, Class<?> screen, String socialType, String pageId) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("social_type", socialType);
        intent.putExtra("social_page_id", pageId);
        return intent;
    }
}
