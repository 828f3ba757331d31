/*
 * Robolectric tests that drive the map, portfolio and scratch screens through their views and
 * check what they show and which activities they start. Each test opens a screen with a tab read
 * by NewsTest.tab and waits with StubRule.idleUntil until the content loaded in the background
 * appears. It then clicks or touches views and asserts on visibility, text or the next started
 * intent. The Play Services test changes a static status and restores it in finally, so later
 * tests in the run see SUCCESS again. stroke turns a list of points into one down, move and up
 * gesture.
 */
package com.Galvinor;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.Galvinor.activities.tabs.MapActivity;
import com.Galvinor.activities.tabs.PortfolioActivity;
import com.Galvinor.activities.tabs.PortfolioDetailsActivity;
import com.Galvinor.activities.tabs.ScratchActivity;
import com.Galvinor.activities.tabs.ScratchDetailsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.winsontan520.WScratchView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapPortfolioScratchTest {

    @Rule
    public StubRule stub = new StubRule();

    @Test
    public void mapShowsTheMarkersAndAMarkersPanelStartsARoute() throws Exception {
        // The controller is kept, rather than using NewsTest.open, because the same activity is
        // paused and resumed at the end of the test.
        org.robolectric.android.controller.ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MapActivity.class).putExtra("initTabs", NewsTest.tab(4))).setup();
        MapActivity screen = controller.get();
        // A one-element array lets the lambda store the fragment it finds, since a lambda can only
        // capture effectively final locals.
        final SupportMapFragment[] child = new SupportMapFragment[1];
        // The lookup runs again on every poll, so the wait holds until the child map fragment
        // exists and already carries all three markers.
        StubRule.idleUntil(() -> (child[0] = (SupportMapFragment) screen.getSupportFragmentManager().getFragments().get(0)
                .getChildFragmentManager().findFragmentById(R.id.map)) != null && child[0].getMap().getMarkers().size() == 3);
        GoogleMap map = child[0].getMap();
        // A delta of 3 accepts any latitude from 43 to 49, so the camera only has to be centred
        // roughly.
        assertEquals(46.0, map.getCameraPosition().target.latitude, 3);
        // Index 0 must be the Eiffel Tower marker, so this depends on the order in which markers
        // were added.
        Marker paris = map.getMarkers().get(0);
        map.clickMarker(paris);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.panel_marker).getVisibility());
        assertEquals("Tour Eiffel shop", ((TextView) screen.findViewById(R.id.markerName)).getText().toString());
        screen.findViewById(R.id.markerButIti).performClick();
        // The itinerary button builds a navigation URI from the clicked marker's latitude and
        // longitude.
        assertEquals("google.navigation:q=48.8584,2.2945", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.layout_shadow).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.panel_marker).getVisibility());

        controller.pause().resume();
        StubRule.idleUntil(() -> true);
        // Nulls are filtered out so that only live entries count; exactly one means the pause and
        // resume did not add the map fragment a second time.
        assertEquals(1, screen.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()
                .stream().filter(java.util.Objects::nonNull).count());
    }

    @Test
    public void mapWithPlayServicesToUpdateShowsItsMessage() throws Exception {
        // Set before the screen is built so that its check sees an update-required result.
        com.google.android.gms.common.GooglePlayServicesUtil.status = com.google.android.gms.common.ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        try {
            MapActivity screen = NewsTest.open(MapActivity.class, NewsTest.tab(4));
            final TextView text = (TextView) screen.findViewById(R.id.information_txt);
            StubRule.idleUntil(() -> text.getText().toString().equals(screen.getString(R.string.error_playservices)));
            // The map layout is expected to be INVISIBLE, not GONE.
            assertEquals(View.INVISIBLE, screen.findViewById(R.id.layout_map).getVisibility());
        } finally {
            com.google.android.gms.common.GooglePlayServicesUtil.status = com.google.android.gms.common.ConnectionResult.SUCCESS;
        }
    }

    @Test
    public void portfolioGridShowsTheImagesFullScreenOnTap() throws Exception {
        PortfolioActivity screen = NewsTest.open(PortfolioActivity.class, NewsTest.tab(5));
        final GridView grid = (GridView) screen.findViewById(R.id.gridview);
        StubRule.idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 6);
        // Clicks position 2 with id 2 and no item view; the handler must open the full-screen
        // image dialog.
        grid.performItemClick(null, 2, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.event_img_full) != null);
    }

    @Test
    public void portfolioListRowOpensItsDetail() throws Exception {
        // Tab 6 opens the same activity as tab 5 but shows a list of four works instead of the
        // grid.
        PortfolioActivity screen = NewsTest.open(PortfolioActivity.class, NewsTest.tab(6));
        final ListView list = (ListView) screen.findViewById(R.id.listView);
        StubRule.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The row is built straight from the adapter with no convertView, so its title can be read
        // without a layout pass.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Work 2", ((TextView) row.findViewById(R.id.txt_title)).getText().toString());
        list.performItemClick(row, 1, 1);
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(PortfolioDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // The detail is built from the captured intent, so it receives exactly the extras the list
        // put in.
        PortfolioDetailsActivity detail = Robolectric.buildActivity(PortfolioDetailsActivity.class, intent).setup().get();
        assertEquals("Work 2", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        android.webkit.WebView web = (android.webkit.WebView) detail.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("All about work 2"));
        // With this check on, Robolectric throws when a started intent resolves to no activity, so
        // the next line only passes if the handler copes with that and still returns true.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "market://details?id=com.example"));
    }

    @Test
    public void scratchingSixtyPercentRevealsThePrize() throws Exception {
        ScratchActivity screen = NewsTest.open(ScratchActivity.class, NewsTest.tab(7));
        screen.findViewById(R.id.frag_scratch_home_button_play).performClick();
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScratchDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ScratchDetailsActivity details = Robolectric.buildActivity(ScratchDetailsActivity.class, intent).setup().get();
        final WScratchView scratch = (WScratchView) details.findViewById(R.id.frag_scratch_view);
        // The scratch view needs a size before its cover and its width and height mean anything.
        StubRule.draw(details);
        final View progress = details.findViewById(R.id.progressbar);
        StubRule.idleUntil(() -> progress.getVisibility() == View.GONE);
        // Drawn again once loading has finished, so width and height are read from the final
        // layout.
        StubRule.draw(details);
        int w = scratch.getWidth(), h = scratch.getHeight();
        // A zigzag from (0, h/10) across to w, down to 3h/10 and back to 0 wipes one band near the
        // top, which must stay below the reveal threshold.
        stroke(scratch, 0, h / 10f, w, h / 10f, w, h * 3 / 10f, 0, h * 3 / 10f);
        assertFalse(scratch.isScratchAll());
        // Three more bands at h/2, 7h/10 and 9h/10 must push the scratched area past the
        // threshold, which the test's name puts at sixty percent.
        stroke(scratch, 0, h / 2f, w, h / 2f, w, h * 7 / 10f, 0, h * 7 / 10f, 0, h * 9 / 10f, w, h * 9 / 10f);
        assertTrue(scratch.isScratchAll());
    }

    /**
     * xy holds x,y pairs in order: the first pair is the down event, each later pair a move, and
     * the last pair is sent again as the up. It needs at least one pair, and an odd length fails
     * on xy[i + 1].
     */
    private static void stroke(View view, float... xy) {
        // Every event gets this one time as both down time and event time, so the gesture has no
        // duration.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }
}
