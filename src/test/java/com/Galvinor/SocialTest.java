/*
 * Robolectric tests of the social screens: the network chooser, the paged Facebook post and event
 * grids, the Twitter timeline with its refresh and its failing credentials, recycled adapter rows,
 * and screens left before their answers come. Each screen is built by open with the extras the
 * tabs send, and shows pages it forward by faking scrolls to the grid's end until the adapter
 * holds an exact count. StubRule idles the main looper between checks, and its server's log is
 * where the tests count how many pages a screen asked for.
 */
package com.Galvinor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.Galvinor.activities.social.FacebookEventActivity;
import com.Galvinor.activities.social.FacebookPostActivity;
import com.Galvinor.activities.social.PhotoGalleryActivity;
import com.Galvinor.activities.social.TwitterActivity;
import com.Galvinor.activities.social.VideoGalleryActivity;
import com.Galvinor.activities.tabs.SocialNetworkActivity;
import com.Galvinor.fragments.social.TwitterFragment;
import com.Galvinor.objects.init.InitTabs;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    /**
     * A new rule for each test clears the app's static state and starts the server whose request
     * log the tests read.
     */
    @Rule
    public StubRule stub = new StubRule();

    /** A social screen for a network's page, as the app's tabs open it. */
    static <T extends Activity> T open(Class<T> screen, String type, String page) {
        // setup() takes the activity through create, start and resume, so the screen has already
        // made its first request when this returns; social_type picks the network and
        // social_page_id the page.
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("social_type", type).putExtra("social_page_id", page)).setup().get();
    }

    /** Waits for count items in the grid, scrolling to its end each time to ask for the next page. */
    static GridView shows(Activity screen, int count) throws Exception {
        final GridView grid = (GridView) screen.findViewById(R.id.gridview);
        StubRule.idleUntil(() -> {
            // A scroll is faked only once a first page is in (count above 0) and while the grid is
            // still short of count, so an empty grid is left to its first load.
            if (grid.getAdapter() != null && grid.getAdapter().getCount() < count && grid.getAdapter().getCount() > 0) {
                AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
                int total = grid.getAdapter().getCount();
                // Reports the last four rows as visible: with 20 items it passes first visible 16,
                // 4 visible and 20 in total, a window that ends at the last row.
                scroll.onScroll(grid, total - 4, 4, total);
            }
            // The count must match exactly, so a grid that overshoots keeps the loop waiting until
            // idleUntil fails the test after 20 s.
            return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        });
        return grid;
    }

    @Test
    public void chooserShowsOneIconPerNetworkAndOpensIt() throws Exception {
        InitTabs share = NewsTest.tab(8);
        SocialNetworkActivity chooser = NewsTest.open(SocialNetworkActivity.class, share);
        GridView grid = (GridView) chooser.findViewById(R.id.video_choice_social_network_gridview);
        // The adapter is checked only after the looper has been idled until one is set; the
        // chooser must then show ten network icons.
        StubRule.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(10, grid.getAdapter().getCount());
        // The first icon must open the video gallery, passing youtube as social_type and the
        // channel as social_page_id.
        grid.performItemClick(null, 0, 0);
        Intent video = shadowOf(chooser).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("youtube", video.getStringExtra("social_type"));
        assertEquals("UCgalvinor", video.getStringExtra("social_page_id"));

        // With no active network, the next tap must show the network error toast and start no
        // activity.
        shadowOf((ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid.performItemClick(null, 1, 1);
        assertEquals(chooser.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void facebookPostsPageToTheEnd() throws Exception {
        FacebookPostActivity posts = open(FacebookPostActivity.class, "facebook", "galvinorpage");
        GridView grid = shows(posts, 20);
        // The first call waits for the 20 posts of the first page; this second call scrolls once
        // and waits for 25.
        shows(posts, 25);
        // A further scroll to the end must change nothing: the count stays at 25 and the posts
        // path is requested exactly twice.
        shadowOf(grid).getOnScrollListener().onScroll(grid, 21, 4, 25);
        // An always-true condition still idles the looper once for 20 ms, so a request that this
        // scroll started would be sent before the log is counted.
        StubRule.idleUntil(() -> true);
        assertEquals(25, grid.getAdapter().getCount());
        assertTrue(stub.server.log.stream().filter(l -> l.contains("/galvinorpage/posts")).count() == 2);
    }

    @Test
    public void facebookEventsShowTheirNextPage() throws Exception {
        FacebookEventActivity events = open(FacebookEventActivity.class, "facebook-event", "galvinorpage");
        // Events page the same way posts do, from 20 to 24.
        shows(events, 20);
        shows(events, 24);
    }

    @Test
    public void twitterShowsTheTweetsAndTheirNextPage() throws Exception {
        TwitterActivity twitter = open(TwitterActivity.class, "twitter", "galvinor");
        GridView grid = shows(twitter, 30);
        // The row is built straight from the adapter, so the check reads the adapter's first item:
        // tweet number 30 comes first.
        TextView text = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.cell_tweet_tv_tweet);
        assertEquals("Tweet number 30 from Galvinor", text.getText().toString());
        // Tapping a tweet must open its status page, a URL made of the user name and the tweet's
        // id.
        grid.performItemClick(null, 0, 0);
        assertEquals("https://twitter.com/galvinor/status/1030", shadowOf(twitter).getNextStartedActivity().getDataString());

        // At the end of the timeline a last page brings nothing new; a refresh then starts the
        // paging again: the first page, then the next one.
        long pages = stub.server.log.stream().filter(l -> l.contains("user_timeline")).count();
        // Scrolls from row 26 of 30, so the window of four ends at the last row.
        shadowOf(grid).getOnScrollListener().onScroll(grid, 26, 4, 30);
        // Waits for the next-page request to be logged, then one more real second so that its
        // empty answer is handled before the refresh.
        StubRule.idleUntil(() -> stub.server.log.stream().filter(l -> l.contains("user_timeline")).count() > pages);
        long end = System.currentTimeMillis() + 1000;
        StubRule.idleUntil(() -> System.currentTimeMillis() > end);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) twitter.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        // pages + 3 counts the request sent after the scroll, then the refresh's first page and
        // the page after it.
        StubRule.idleUntil(() -> stub.server.log.stream().filter(l -> l.contains("user_timeline")).count() >= pages + 3);
        // After the refresh the grid must hold exactly 30 again, so the pages it reloads replace
        // the old rows instead of adding to them.
        shows(twitter, 30);
    }

    @Test
    public void recycledRowsShowOnlyTheirOwnPostOrEventAndRoutesNeedAnApp() throws Exception {
        FacebookPostActivity screen = open(FacebookPostActivity.class, "facebook", "galvinorpage");
        GridView grid = shows(screen, 20);
        // With checkActivities on, startActivity throws when no activity can handle the intent, so
        // the GPS taps below pass only if the adapters cope with no app to take the route.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String place = "\"place\":{\"name\":\"Hall\",\"location\":{\"street\":\"1 Main Street\",\"latitude\":48.85,\"longitude\":2.35}}";
        // Two posts: the first has an object_id and a full place, the second only a city, so
        // reusing the first row for the second shows whether every field is cleared.
        com.Galvinor.adapters.FacebookPostAdapter posts = new com.Galvinor.adapters.FacebookPostAdapter(screen, new com.google.gson.Gson().fromJson(
                "[{\"id\":\"a\",\"object_id\":\"9001\"," + place + "},{\"id\":\"b\",\"place\":{\"location\":{\"city\":\"Paris\"}}}]",
                new com.google.gson.reflect.TypeToken<java.util.List<com.Galvinor.objects.facebookpost.FacebookPost>>() { }.getType()));
        View row = posts.getView(0, null, grid);
        row.findViewById(R.id.post_img_gps).performClick();
        // The first row goes back in as convertView, the way a scrolling grid recycles rows.
        row = posts.getView(1, row, grid);
        assertEquals("", ((TextView) row.findViewById(R.id.post_loca)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.post_address)).getText().toString());
        assertEquals(null, ((ImageView) row.findViewById(R.id.post_img_large)).getDrawable());
        assertFalse(row.findViewById(R.id.post_img_large).hasOnClickListeners());

        // The same check for events: the first has a cover image and a place, the second neither,
        // so its recycled row must lose the image and its click listener.
        com.Galvinor.adapters.FacebookEventAdapter events = new com.Galvinor.adapters.FacebookEventAdapter(screen, new com.google.gson.Gson().fromJson(
                "[{\"id\":\"e1\",\"name\":\"Event\",\"cover\":{\"source\":\"http://www.rest-host.example/images/c.png\"}," + place + "},{\"id\":\"e2\",\"name\":\"Other\"}]",
                new com.google.gson.reflect.TypeToken<java.util.List<com.Galvinor.objects.facebookevent.FacebookEvent>>() { }.getType()));
        row = events.getView(0, null, grid);
        row.findViewById(R.id.event_img_gps).performClick();
        row = events.getView(1, row, grid);
        assertEquals(null, ((ImageView) row.findViewById(R.id.event_img)).getDrawable());
        assertFalse(row.findViewById(R.id.event_img).hasOnClickListeners());
    }

    @Test
    public void screensLeftBeforeTheirAnswers() throws Exception {
        AppStartTest.splash(0);
        // Each screen is destroyed straight after setup; leave then idles for two seconds, and the
        // test fails if an answer that comes in afterwards throws on the destroyed screen.
        StubRule.leave(Robolectric.buildActivity(FacebookPostActivity.class, new Intent(RuntimeEnvironment.getApplication(), FacebookPostActivity.class)
                .putExtra("social_type", "facebook").putExtra("social_page_id", "galvinorpage")).setup());
        StubRule.leave(Robolectric.buildActivity(PhotoGalleryActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoGalleryActivity.class)
                .putExtra("social_type", "picasa").putExtra("social_page_id", "nobody")).setup());
    }

    @Test
    public void twitterWithWrongCredentialsShowsNothing() throws Exception {
        // The static secret is swapped through reflection and restored in finally, so later tests
        // in the same JVM still see the right value.
        Field secret = TwitterFragment.class.getDeclaredField("TWITTER_API_SECRET");
        secret.setAccessible(true);
        Object right = secret.get(null);
        secret.set(null, "not-the-secret");
        try {
            TwitterActivity twitter = open(TwitterActivity.class, "twitter", "galvinor");
            TextView info = (TextView) twitter.findViewById(R.id.information_txt);
            StubRule.idleUntil(() -> info.getText().toString().equals(twitter.getString(R.string.error_element)));
            // Once the credentials fail, the timeline must not be requested at all.
            assertTrue(stub.server.log.stream().noneMatch(l -> l.contains("user_timeline")));
        } finally {
            secret.set(null, right);
        }
    }
}
