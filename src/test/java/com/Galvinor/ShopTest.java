/*
 * Robolectric tests of the shop tab: paging and sorting the product grid, the search dialog,
 * favourites per shop, category filters and their database rules, and the product detail screen
 * online and offline. openShop opens tab 3 and keeps the activity and its grid in fields that the
 * helpers shows and name read, so tests that use them must call openShop first. shows polls until
 * the grid is visible and holds an exact count, which lets each test wait for a reload after a
 * click. Favourites and categories are stored per shop URL, which SHOP holds.
 */
package com.Galvinor;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.Galvinor.activities.tabs.PrestaActivity;
import com.Galvinor.activities.tabs.PrestaCategoriesActivity;
import com.Galvinor.activities.tabs.PrestaDetailsActivity;
import com.Galvinor.adapters.AdapterExpandableListPrestaCateg;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.objects.prestashop.PrestaCateg;
import com.Galvinor.objects.prestashop.PrestaProduct;
import com.Galvinor.widgets.StaggeredGridView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShopTest {

    /**
     * Must match the shop URL used by the tab, since favourites and categories are read back under
     * this key.
     */
    private static final String SHOP = "http://shop.galvinor.example";

    @Rule
    public StubRule stub = new StubRule();

    /**
     * Set only by openShop; tests that build their own activities leave both fields null.
     */
    private PrestaActivity shop;
    private StaggeredGridView grid;

    private void openShop() throws Exception {
        shop = NewsTest.open(PrestaActivity.class, NewsTest.tab(3));
        grid = (StaggeredGridView) shop.findViewById(R.id.gridview);
        shows(20);
    }

    private void shows(final int count) throws Exception {
        // The grid must also be visible, so a list still hidden during a reload is not counted.
        StubRule.idleUntil(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() != null && grid.getAdapter().getCount() == count);
    }

    private String name(int position) {
        return ((PrestaProduct) grid.getAdapter().getItem(position)).getName();
    }

    @Test
    public void gridListsTheProductsTwentyAtATime() throws Exception {
        openShop();
        assertEquals("Blue shirt", name(0));
        // First visible 16 plus 4 visible reaches the end of the first 20, and the next page adds
        // only 5, for 25.
        shadowOf(grid).getOnScrollListener().onScroll(grid, 16, 4, 20);
        shows(25);
    }

    @Test
    public void sortCyclesThroughAzZaAndNone() throws Exception {
        openShop();
        // Each click moves the sort one step, A to Z, then Z to A, then none, and reloads the
        // grid, so shows waits before each read.
        shop.findViewById(R.id.frag_presta_button_sort_az).performClick();
        shows(20);
        assertEquals("Amber bracelet", name(0));
        shop.findViewById(R.id.frag_presta_button_sort_az).performClick();
        shows(20);
        assertEquals("Yellow bag", name(0));
        shop.findViewById(R.id.frag_presta_button_sort_az).performClick();
        shows(20);
        // With no sort, the server's order comes back, Blue shirt first.
        assertEquals("Blue shirt", name(0));
    }

    @Test
    public void searchNarrowsTheListAndCancelClearsIt() throws Exception {
        openShop();
        shop.findViewById(R.id.frag_presta_button_search).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dial_et)).setText("scarf");
        dialog.findViewById(R.id.dial_categ_button_search).performClick();
        // Searching for "scarf" leaves a single product.
        shows(1);
        assertEquals("Red scarf", name(0));
        shop.findViewById(R.id.frag_presta_button_search).performClick();
        // Cancel in a freshly opened dialog drops the search and restores all 20 products.
        ShadowDialog.getLatestDialog().findViewById(R.id.dial_categ_button_cancel).performClick();
        shows(20);
    }

    @Test
    public void favouriteShowsAloneUnderTheFavouritesButtonForItsShop() throws Exception {
        openShop();
        // Row 1 is Red scarf; its button stores it as a favourite.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.frag_presta_adaper_button_fav).performClick();
        shop.findViewById(R.id.frag_presta_button_fav).performClick();
        shows(1);
        assertEquals("Red scarf", name(0));
        // The stored favourites come back as a list string, holding id 2 for this shop and nothing
        // for any other URL.
        assertEquals("[2]", DatabaseOctopusWP.getInstance(shop).getAllProductFavoris(SHOP));
        assertEquals("[]", DatabaseOctopusWP.getInstance(shop).getAllProductFavoris("http://other-shop.example"));
    }

    @Test
    public void categorySwitchedOffHidesItsProducts() throws Exception {
        openShop();
        // An idCategory of 0 lists the top-level categories.
        PrestaCategoriesActivity categories = Robolectric.buildActivity(PrestaCategoriesActivity.class,
                new Intent(shop, PrestaCategoriesActivity.class).putExtra("idCategory", 0)).setup().get();
        ListView list = (ListView) categories.findViewById(R.id.listView);
        View accessories = list.getAdapter().getView(0, null, list);
        assertEquals("Accessories", ((TextView) accessories.findViewById(R.id.category_title)).getText().toString());
        accessories.findViewById(R.id.category_switch).performClick();
        categories.findViewById(R.id.frag_presta_categ_button_ok).performClick();
        // The categories screen was built on its own, so its result is passed to the shop fragment
        // by hand.
        shop.getSupportFragmentManager().getFragments().get(0).onActivityResult(10, 11, null);
        // Three of the twenty products are in Accessories, leaving 17.
        shows(17);
        for (int i = 0; i < 17; i++) {
            assertTrue(!((PrestaProduct) grid.getAdapter().getItem(i)).getIdCategoryDefault().equals("3"));
        }
    }

    @Test
    public void categoryTurnedOnTurnsItsParentOnAndNestsItsOwnChildren() throws Exception {
        openShop();
        DatabaseOctopusWP db = DatabaseOctopusWP.getInstance(shop);
        // Category 2 is switched off first, so the next call has something to turn back on.
        db.updatePrestaCategEtat(2, SHOP, false);
        db.updatePrestaCategEtatParentifEnfantTrue("2", SHOP); // Shirts' parent, Clothes
        // Every stored category must be on again, category 2 included.
        for (PrestaCateg categ : db.getAllProductCateg(SHOP)) {
            assertTrue(categ.getState());
        }

        // The tree is built in memory: Clothes holds Shirts and Trousers, and Shirts holds Polos;
        // the second argument is the parent's id in each case.
        ArrayList<PrestaCateg> shirts = new ArrayList<>(Arrays.asList(new PrestaCateg(5, "4", "Polos", new ArrayList<PrestaCateg>(), true, SHOP)));
        ArrayList<PrestaCateg> clothes = new ArrayList<>(Arrays.asList(new PrestaCateg(4, "2", "Shirts", shirts, true, SHOP),
                new PrestaCateg(6, "2", "Trousers", new ArrayList<PrestaCateg>(), true, SHOP)));
        AdapterExpandableListPrestaCateg adapter = new AdapterExpandableListPrestaCateg(shop,
                new ArrayList<>(Arrays.asList(new PrestaCateg(2, "0", "Clothes", clothes, true, SHOP))));
        // The child view of a category that has children of its own is a nested ExpandableListView
        // with that category as its only group.
        ExpandableListView nested = (ExpandableListView) adapter.getChildView(0, 0, false, null, new android.widget.FrameLayout(shop));
        assertEquals(1, nested.getExpandableListAdapter().getGroupCount());
        assertEquals("Polos", ((PrestaCateg) nested.getExpandableListAdapter().getChild(0, 0)).getName());
    }

    @Test
    public void categoryRemovedOnTheServerLeavesTheDatabase() throws Exception {
        openShop();
        DatabaseOctopusWP db = DatabaseOctopusWP.getInstance(shop);
        List<PrestaCateg> stored = db.getAllProductCateg(SHOP);
        // The shop stores three categories.
        assertEquals(3, stored.size());
        stored.remove(0);
        // Syncing with a list that lacks the first category must delete it from the database.
        db.synchroProductCateg(stored, SHOP);
        assertEquals(2, db.getAllProductCateg(SHOP).size());
    }

    @Test
    public void productFailingOfflineLoadsOnResume() throws Exception {
        // Read before the network is switched off.
        InitTabs tab = NewsTest.tab(3);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline part.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network makes the device look offline.
        shadowOf(network).setActiveNetworkInfo(null);
        org.robolectric.android.controller.ActivityController<PrestaDetailsActivity> detail = Robolectric.buildActivity(PrestaDetailsActivity.class, new Intent()
                .putExtra("id_product", 4).putExtra("is_favoris", false).putExtra("initTabs", tab)).setup();
        final View content = detail.get().getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.layout);
        // While offline the product content stays hidden.
        assertEquals(View.GONE, content.getVisibility());
        shadowOf(network).setActiveNetworkInfo(online);
        // The resume must retry the load now that the network is back.
        detail.pause().resume();
        final TextView name = (TextView) detail.get().findViewById(R.id.frag_presta_details_tv_name);
        StubRule.idleUntil(() -> name.getText().toString().equals("Yellow bag"));
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void productOpensWithItsPriceAndCombinations() throws Exception {
        InitTabs tab = NewsTest.tab(3);
        PrestaDetailsActivity detail = Robolectric.buildActivity(PrestaDetailsActivity.class, new Intent()
                .putExtra("id_product", 4).putExtra("is_favoris", false).putExtra("initTabs", tab)).setup().get();
        final TextView name = (TextView) detail.findViewById(R.id.frag_presta_details_tv_name);
        StubRule.idleUntil(() -> name.getText().toString().equals("Yellow bag"));
        TextView price = (TextView) detail.findViewById(R.id.frag_presta_details_tv_price);
        assertEquals("14.90 €", price.getText().toString());
        // The price view carries the strike-through flag.
        assertTrue((price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.frag_presta_details_iv_promo).getVisibility());
        Spinner spinner = (Spinner) detail.findViewById(R.id.frag_presta_details_spinner_dispo);
        // Four entries: the hint at position 0 and three choices after it.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals(detail.getString(R.string.prestashop_details_spinner_hint), spinner.getAdapter().getItem(0));
        detail.findViewById(R.id.frag_presta_details_button).performClick();
        // The button opens the product's page on the shop host, with the product id in the path.
        assertEquals("http://shop.galvinor.example/product/4", shadowOf(detail).getNextStartedActivity().getDataString());
    }
}
