package com.Galvinor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.Galvinor.activities.social.FacebookEventActivity;
import com.Galvinor.activities.social.FacebookPostActivity;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {

    @Rule
    public StubRule stub = new StubRule();

    /** A social screen for a network's page, as the app's tabs open it. */
    static <T extends Activity> T open(Class<T> screen, String type, String page) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("social_type", type).putExtra("social_page_id", page)).setup().get();
    }

    /** Waits for count items in the grid, scrolling to its end each time to ask for the next page. */
    static GridView shows(Activity screen, int count) throws Exception {
        final GridView grid = (GridView) screen.findViewById(R.id.gridview);
        StubRule.idleUntil(() -> {
            if (grid.getAdapter() != null && grid.getAdapter().getCount() < count && grid.getAdapter().getCount() > 0) {
                AbsListView.OnScrollListener scroll = shadowOf(grid).getOnScrollListener();
                int total = grid.getAdapter().getCount();
                scroll.onScroll(grid, total - 4, 4, total);
            }
            return grid.getAdapter() != null && grid.getAdapter().getCount() == count;
        });
        return grid;
    }

    @Test
    public void chooserShowsOneIconPerNetworkAndOpensIt() throws Exception {
        InitTabs share = NewsTest.tab(8);
        SocialNetworkActivity chooser = NewsTest.open(SocialNetworkActivity.class, share);
        GridView grid = (GridView) chooser.findViewById(R.id.video_choice_social_network_gridview);
        StubRule.idleUntil(() -> grid.getAdapter() != null);
        assertEquals(10, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent video = shadowOf(chooser).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("youtube", video.getStringExtra("social_type"));
        assertEquals("UCgalvinor", video.getStringExtra("social_page_id"));

        shadowOf((ConnectivityManager) chooser.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        grid.performItemClick(null, 1, 1);
        assertEquals(chooser.getString(R.string.error_network), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(chooser).getNextStartedActivity());
    }

    @Test
    public void facebookPostsPageToTheEnd() throws Exception {
        FacebookPostActivity posts = open(FacebookPostActivity.class, "facebook", "galvinorpage");
        GridView grid = shows(posts, 20);
        shows(posts, 25);
        shadowOf(grid).getOnScrollListener().onScroll(grid, 21, 4, 25);
        StubRule.idleUntil(() -> true);
        assertEquals(25, grid.getAdapter().getCount());
        assertTrue(stub.server.log.stream().filter(l -> l.contains("/galvinorpage/posts")).count() == 2);
    }

    @Test
    public void facebookEventsShowTheirNextPage() throws Exception {
        FacebookEventActivity events = open(FacebookEventActivity.class, "facebook-event", "galvinorpage");
        shows(events, 20);
        shows(events, 24);
    }

    @Test
    public void twitterShowsTheTweetsAndTheirNextPage() throws Exception {
        TwitterActivity twitter = open(TwitterActivity.class, "twitter", "galvinor");
        GridView grid = shows(twitter, 30);
        TextView text = (TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.cell_tweet_tv_tweet);
        assertEquals("Tweet number 30 from Galvinor", text.getText().toString());
        grid.performItemClick(null, 0, 0);
        assertEquals("https://twitter.com/galvinor/status/1030", shadowOf(twitter).getNextStartedActivity().getDataString());
    }

    @Test
    public void twitterWithWrongCredentialsShowsNothing() throws Exception {
        Field secret = TwitterFragment.class.getDeclaredField("TWITTER_API_SECRET");
        secret.setAccessible(true);
        Object right = secret.get(null);
        secret.set(null, "not-the-secret");
        try {
            TwitterActivity twitter = open(TwitterActivity.class, "twitter", "galvinor");
            TextView info = (TextView) twitter.findViewById(R.id.information_txt);
            StubRule.idleUntil(() -> info.getText().toString().equals(twitter.getString(R.string.error_element)));
            assertTrue(stub.server.log.stream().noneMatch(l -> l.contains("user_timeline")));
        } finally {
            secret.set(null, right);
        }
    }
}
