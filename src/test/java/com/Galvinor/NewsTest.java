/*
 * Robolectric tests of the news tab, its favourites and categories, and the CMS tab, plus the
 * helpers tab and open that the other test classes use. tab runs AppStartTest.splash and then
 * picks the stored tab with the wanted position; open starts an activity with that tab as the
 * "initTabs" extra. Tests wait with newsGrid until the grid's adapter holds an exact count, then
 * click rows, menu items or switches. State passes between screens through the DatabaseOctopusWP
 * singleton: favourites and category switches written by one activity are read by another screen
 * or by the test.
 */
package com.Galvinor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galvinor.activities.tabs.ActusActivity;
import com.Galvinor.activities.tabs.ActusCategoriesActivity;
import com.Galvinor.activities.tabs.ActusDetailActivity;
import com.Galvinor.activities.tabs.ActusFavorisActivity;
import com.Galvinor.activities.tabs.CmsActivity;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.actus.Categ;
import com.Galvinor.widgets.EndlessScrollListener;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.widgets.StaggeredGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Rule
    public StubRule stub = new StubRule();

    /** The tab at pos, as the app stored it after its init. */
    static InitTabs tab(int pos) throws Exception {
        // Run before the tabs are read so that the database holds what the app's startup stored;
        // it runs again on every call.
        AppStartTest.splash(0);
        for (InitTabs tab : DatabaseOctopusWP.getInstance(RuntimeEnvironment.getApplication()).getAllTabs()) {
            if (tab.getPos() == pos) {
                return tab;
            }
        }
        // Fails the test with the missing position instead of returning null.
        throw new AssertionError("no tab " + pos);
    }

    /**
     * setup() drives the activity through create, start and resume, so its views exist when this
     * returns.
     */
    static <T extends Activity> T open(Class<T> screen, InitTabs tab) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("initTabs", tab)).setup().get();
    }

    private static StaggeredGridView newsGrid(Activity news, int count) throws Exception {
        final StaggeredGridView grid = (StaggeredGridView) news.findViewById(R.id.gridview);
        // Waits until the adapter exists and holds exactly count items, so a page that is still
        // loading is not read half done.
        StubRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == count);
        return grid;
    }

    private static String titleOf(StaggeredGridView grid, int position) {
        // Inflates a fresh row with no convertView, so the title is read from the adapter's own
        // binding without a layout pass.
        View row = grid.getAdapter().getView(position, null, grid);
        return ((TextView) row.findViewById(R.id.actus_title)).getText().toString();
    }

    @Test
    public void newsListsThePostsAndTheNextPageOnScroll() throws Exception {
        ActusActivity news = open(ActusActivity.class, tab(1));
        StaggeredGridView grid = newsGrid(news, 10);
        // Post 14 first and Post 1 last of 14 shows the posts come newest first.
        assertEquals("Post 14", titleOf(grid, 0));
        AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
        // First visible 6 plus 4 visible reaches the total of 10, the end of the list, so the
        // listener must ask for the next page; the four posts it adds make 14.
        scroll.onScroll(grid, 6, 4, 10);
        newsGrid(news, 14);
        assertEquals("Post 1", titleOf(grid, 13));
    }

    @Test
    public void postOpensWithItsBodyAndFavourite() throws Exception {
        ActusActivity news = open(ActusActivity.class, tab(1));
        StaggeredGridView grid = newsGrid(news, 10);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.actus_layout).performClick();
        Intent intent = shadowOf(news).getNextStartedActivity();
        assertEquals(ActusDetailActivity.class.getName(), intent.getComponent().getClassName());
        // 114 is the id the adapter attaches to the row holding Post 14.
        assertEquals(114, intent.getIntExtra("id_actus", 0));

        final ActusDetailActivity detail = Robolectric.buildActivity(ActusDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.actus_title);
        StubRule.idleUntil(() -> title.getText().toString().equals("Post 14"));
        assertTrue(shadowOf((android.webkit.WebView) detail.findViewById(R.id.actus_webview)).getLastLoadDataWithBaseURL().data.contains("The whole text of post 14."));
        assertEquals("Offers", ((TextView) detail.findViewById(R.id.actus_categ)).getText().toString());

        shadowOf(detail).clickMenuItem(R.id.action_favoris);
        // Exactly one post is marked after the menu click, read straight from the database.
        assertEquals(1, DatabaseOctopusWP.getInstance(detail).getAllActusWithEtatTrue().size());
    }

    @Test
    public void favouritesListTheMarkedPostsAndStayAcrossReloads() throws Exception {
        ActusActivity news = open(ActusActivity.class, tab(1));
        StaggeredGridView grid = newsGrid(news, 10);
        // The triangle on row 1 marks Post 13, as the favourites screen shows below.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.post_img_triangle).performClick();
        shadowOf(news).clickMenuItem(R.id.action_refresh);
        newsGrid(news, 10);
        // Item 1 is still marked after the refresh, so the mark is kept in the database and not
        // only in the adapter.
        assertTrue(((com.Galvinor.objects.actus.Actus) grid.getAdapter().getItem(1)).getEtat());

        // Built with no intent and checked without polling, so the favourites are loaded from the
        // database before setup returns.
        ActusFavorisActivity favourites = Robolectric.buildActivity(ActusFavorisActivity.class).setup().get();
        StaggeredGridView favGrid = (StaggeredGridView) favourites.findViewById(R.id.gridview);
        assertEquals(1, favGrid.getAdapter().getCount());
        assertEquals("Post 13", titleOf(favGrid, 0));
        assertFalse(((android.support.v4.widget.SwipeRefreshLayout) favourites.findViewById(R.id.swipe_container)).isRefreshing());
        favGrid.getAdapter().getView(0, null, favGrid).findViewById(R.id.post_img_triangle).performClick();
        // Unmarking the only favourite empties the list and shows the error_element message.
        assertEquals(favourites.getString(R.string.error_element), ((TextView) favourites.findViewById(R.id.information_txt)).getText().toString());
    }

    @Test
    public void categorySwitchedOffHidesItsPosts() throws Exception {
        // The controller is kept so that its fragment can be reached after the categories screen
        // finishes.
        ActivityController<ActusActivity> controller = Robolectric.buildActivity(ActusActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ActusActivity.class).putExtra("initTabs", tab(1))).setup();
        StaggeredGridView grid = newsGrid(controller.get(), 10);
        ActusCategoriesActivity categories = Robolectric.buildActivity(ActusCategoriesActivity.class).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.listView);
        // Two top-level categories are listed.
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).findViewById(R.id.category_switch).performClick(); // News (and Offers) off
        categories.findViewById(R.id.frag_presta_categ_button_ok).performClick();
        // OK must finish the categories screen.
        assertTrue(categories.isFinishing());

        // The categories screen was built on its own, not started for a result, so its result is
        // delivered to the news fragment by hand, with the same codes the shop test uses.
        controller.get().getSupportFragmentManager().getFragments().get(0).onActivityResult(10, 11, null);
        // Seven of the ten posts are left once the switched-off categories are hidden.
        newsGrid(controller.get(), 7);
        for (int i = 0; i < 7; i++) {
            String categoriesOfPost = ((com.Galvinor.objects.actus.Actus) grid.getAdapter().getItem(i)).getCategories();
            // contains is a substring check, so any category string with the digit 2 in it passes.
            assertTrue(categoriesOfPost.contains("2"));
        }
    }

    @Test
    public void categorySwitchesCascadeToChildrenAndParent() throws Exception {
        ActusActivity news = open(ActusActivity.class, tab(1));
        newsGrid(news, 10);
        DatabaseOctopusWP db = DatabaseOctopusWP.getInstance(news);
        ActusCategoriesActivity categories = Robolectric.buildActivity(ActusCategoriesActivity.class).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.listView);
        list.getAdapter().getView(1, null, list).findViewById(R.id.category_switch).performClick(); // News off
        // Switching News off must also switch off category 3 below it.
        assertFalse(etat(db.getAllCategWithEtat(1), 3));

        // The idCategory extra makes this second screen list the children of category 1.
        ActusCategoriesActivity children = Robolectric.buildActivity(ActusCategoriesActivity.class,
                new Intent(news, ActusCategoriesActivity.class).putExtra("idCategory", 1)).setup().get();
        ListView childList = (ListView) children.findViewById(R.id.listView);
        childList.getAdapter().getView(0, null, childList).findViewById(R.id.category_switch).performClick(); // Offers on
        // Turning a child on must turn its parent, category 1, on again.
        assertTrue(etat(db.getAllCategWithEtat(0), 1));
        childList.getAdapter().getView(0, null, childList).findViewById(R.id.category_switch).performClick(); // Offers off
        // Turning the child off again must turn category 1 off.
        assertFalse(etat(db.getAllCategWithEtat(0), 1));
    }

    @Test
    public void endlessScrollLoadsAfterTheListIsClearedAndFromAStartPage() {
        final List<Integer> pages = new java.util.ArrayList<>();
        // Zero-based listener: the first end-of-list reports page 1.
        EndlessScrollListener fromZero = new EndlessScrollListener(0, 10) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };
        fromZero.onScroll(null, 5, 5, 10);
        // First visible 15 plus 5 visible reaches the total of 20, so page 2 is requested.
        fromZero.onScroll(null, 15, 5, 20);
        // A total of zero must reset the listener, so the next end-of-list reports page 1 again.
        fromZero.onScroll(null, 0, 0, 0); // cleared by a refresh
        fromZero.onScroll(null, 5, 5, 10);
        // With a third argument of 1, the first load reports page 2, one above the zero-based
        // listener's first page.
        EndlessScrollListener fromOne = new EndlessScrollListener(0, 10, 1) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                pages.add(page);
            }
        };
        fromOne.onScroll(null, 5, 5, 10);
        // The two listeners append to one shared list, in call order.
        assertEquals(java.util.Arrays.asList(1, 2, 1, 2), pages);
    }

    /**
     * Finds a category by its term id and returns its state, failing the test if the id is absent.
     */
    private static boolean etat(List<Categ> categs, int id) {
        for (Categ categ : categs) {
            if (categ.getTerm_id() == id) {
                return categ.isEtat();
            }
        }
        throw new AssertionError("no category " + id);
    }

    @Test
    public void cmsTabShowsItsPage() throws Exception {
        CmsActivity cms = open(CmsActivity.class, tab(2));
        final TextView title = (TextView) cms.findViewById(R.id.cmsTitle);
        StubRule.idleUntil(() -> title.getText().toString().equals("About us"));
        assertTrue(shadowOf((android.webkit.WebView) cms.findViewById(R.id.cmsWebView)).getLastLoadDataWithBaseURL().data.contains("Galvinor builds apps"));

        InitTabs byUrl = tab(2);
        // With page id 0, the screen loads the URL set below into the web view instead of a stored
        // page.
        byUrl.setCms_page_id(0);
        byUrl.setCms_url("http://www.rest-host.example/sites/12/about");
        ActivityController<CmsActivity> page = Robolectric.buildActivity(CmsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CmsActivity.class).putExtra("initTabs", byUrl)).setup();
        android.webkit.WebView web = (android.webkit.WebView) page.get().findViewById(R.id.cmsWebView);
        assertEquals("http://www.rest-host.example/sites/12/about", shadowOf(web).getLastLoadedUrl());

        // A link followed inside the page stays across a pause.
        android.webkit.WebViewClient client = shadowOf(web).getWebViewClient();
        client.shouldOverrideUrlLoading(web, "http://www.rest-host.example/sites/12/contact");
        // After the pause and resume, the web view must show the page the link led to, not the URL
        // the screen started with.
        page.pause().resume();
        assertEquals("http://www.rest-host.example/sites/12/contact", shadowOf(web).getLastLoadedUrl());

        // A failed load, then one that works, shows the page again.
        client.onReceivedError(web, -2, "offline", "http://www.rest-host.example/sites/12/contact");
        assertEquals(android.view.View.GONE, web.getVisibility());
        client.onPageStarted(web, "http://www.rest-host.example/sites/12/contact", null);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        client.onPageFinished(web, "http://www.rest-host.example/sites/12/contact");
        // The progress of 100 and the finished load must show the web view again.
        assertEquals(android.view.View.VISIBLE, web.getVisibility());

        // A link that no app handles does nothing.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, an unresolved intent would throw, so the handler must not let
        // that escape and must still return true.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:+33100000001"));
    }
}
