/*
 * Tests the photo and video gallery screens, after the app's init that each test runs first
 * through AppStartTest.splash. Lists are opened and checked with SocialTest helpers, called with
 * the expected counts 20 and then 25. photos builds an album screen and waits for its strip to
 * fill. If the strip holds some photos but fewer than expected, photos calls the fragment's
 * onScrollEnded once by hand. The video tests follow a gallery item to its detail and on to the
 * player screen of each source.
 */
package com.Galvinor;

import android.content.Intent;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.Galvinor.activities.social.PhotoDetailActivity;
import com.Galvinor.activities.social.PhotoGalleryActivity;
import com.Galvinor.activities.social.VideoDetailActivity;
import com.Galvinor.activities.social.VideoDetailFullActivity;
import com.Galvinor.activities.social.VideoDetailFullYoutubeActivity;
import com.Galvinor.activities.social.VideoGalleryActivity;
import com.Galvinor.objects.ObjectVideo;
import com.Galvinor.widgets.ScrollViewExt;
import com.google.android.youtube.player.YouTubePlayerFragment;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Rule
    public StubRule stub = new StubRule();

    /** These screens come after the app's init, whose theme they use. */
    @Before
    public void initTheApp() throws Exception {
        AppStartTest.splash(0);
    }

    @Test
    public void photoSourcesListTheirAlbumsAndOpenOne() throws Exception {
        PhotoGalleryActivity picasa = SocialTest.open(PhotoGalleryActivity.class, "picasa", "galvinor.photos");
        GridView grid = SocialTest.shows(picasa, 20);
        SocialTest.shows(picasa, 25);
        // Tapped while a refresh is under way, the album shown opens.
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) picasa.getSupportFragmentManager().getFragments().get(0)).onRefresh();
        grid.performItemClick(null, 1, 1);
        Intent album = shadowOf(picasa).getNextStartedActivity();
        assertEquals(PhotoDetailActivity.class.getName(), album.getComponent().getClassName());
        // Item 1 is the second album, whose id is pa2.
        assertEquals("pa2", album.getStringExtra("social_album_id"));

        SocialTest.shows(SocialTest.open(PhotoGalleryActivity.class, "facebook-image", "galvinorpage"), 4);
        SocialTest.shows(SocialTest.open(PhotoGalleryActivity.class, "pinterest", "galvinor"), 3);
    }

    /** The photos of an album: the large one with its caption, and the strip, paged at its end. */
    private static LinearLayout photos(String type, String page, String album, int count) throws Exception {
        PhotoDetailActivity photos = Robolectric.buildActivity(PhotoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity.class)
                .putExtra("social_type", type).putExtra("social_page_id", page).putExtra("social_album_id", album)).setup().get();
        final LinearLayout strip = (LinearLayout) photos.findViewById(R.id.photo_detail_horizontalscrollview_layout);
        final ScrollViewExt scroll = (ScrollViewExt) photos.findViewById(R.id.photo_detail_horizontalscrollview);
        // The lambda records the scroll in this one-element array, so onScrollEnded is called at
        // most once.
        final boolean[] scrolled = {false};
        StubRule.idleUntil(() -> {
            // When the strip already holds count photos, no scroll is sent at all.
            if (strip.getChildCount() > 0 && strip.getChildCount() < count && !scrolled[0]) {
                scrolled[0] = true;
                ((ScrollViewExt.ScrollViewListener) photos.getSupportFragmentManager().getFragments().get(0)).onScrollEnded(scroll, 0, 0, 0, 0);
            }
            // The wait ends only when the strip holds exactly count photos.
            return strip.getChildCount() == count;
        });
        return strip;
    }

    @Test
    public void albumsShowTheirPhotosAndNextPage() throws Exception {
        // 25 photos means the first page plus the page asked for by the scroll. Only this album's
        // first caption is checked.
        LinearLayout facebook = photos("facebook-image", "galvinorpage", "alb1", 25);
        assertEquals("Photo 1 of album 1", ((TextView) facebook.getChildAt(0).findViewById(R.id.txt)).getText().toString());
        photos("instagram", "", "4242", 25);
        photos("picasa", "galvinor.photos", "pa1", 25);
        photos("pinterest", "galvinor", "/galvinor/board-2/", 8);
    }

    @Test
    public void videoGalleryListsTheVideosAndOpensOne() throws Exception {
        VideoGalleryActivity youtube = SocialTest.open(VideoGalleryActivity.class, "youtube", "UCgalvinor");
        GridView grid = SocialTest.shows(youtube, 20);
        SocialTest.shows(youtube, 25);
        // Item 2 is the third video, so the intent carries the third video's ObjectVideo.
        grid.performItemClick(null, 2, 2);
        Intent detail = shadowOf(youtube).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("YouTube video 3", ((ObjectVideo) detail.getSerializableExtra("objVideo")).getVideo_title());
        SocialTest.shows(SocialTest.open(VideoGalleryActivity.class, "vimeo", "galvinor"), 25);
        SocialTest.shows(SocialTest.open(VideoGalleryActivity.class, "dailymotion", "galvinor"), 25);
    }

    @Test
    public void videoDetailPlaysTheVideo() throws Exception {
        VideoGalleryActivity youtube = SocialTest.open(VideoGalleryActivity.class, "youtube", "UCgalvinor");
        SocialTest.shows(youtube, 20).performItemClick(null, 2, 2);
        VideoDetailActivity detail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(youtube).getNextStartedActivity()).setup().get();
        assertEquals("YouTube video 3", ((TextView) detail.findViewById(R.id.video_detail_title)).getText().toString());
        // For this source the tap starts the YouTube player screen, whose fragment must get the
        // video's id.
        detail.findViewById(R.id.video_detail_imageview).performClick();
        Intent play = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoDetailFullYoutubeActivity.class.getName(), play.getComponent().getClassName());
        VideoDetailFullYoutubeActivity player = Robolectric.buildActivity(VideoDetailFullYoutubeActivity.class, play).setup().get();
        // The condition is always true, so StubRule.idleUntil only lets pending work run before
        // the fragment is read.
        StubRule.idleUntil(() -> true);
        assertEquals("yt003", ((YouTubePlayerFragment) player.getFragmentManager().findFragmentById(R.id.fragment_youtube_player)).getVideoId());

        VideoGalleryActivity vimeo = SocialTest.open(VideoGalleryActivity.class, "vimeo", "galvinor");
        SocialTest.shows(vimeo, 20).performItemClick(null, 1, 1);
        VideoDetailActivity vimeoDetail = Robolectric.buildActivity(VideoDetailActivity.class, shadowOf(vimeo).getNextStartedActivity()).setup().get();
        vimeoDetail.findViewById(R.id.video_detail_imageview).performClick();
        Intent embed = shadowOf(vimeoDetail).getNextStartedActivity();
        // The second source goes to VideoDetailFullActivity, whose web view loads an embedded
        // player page.
        assertEquals(VideoDetailFullActivity.class.getName(), embed.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<VideoDetailFullActivity> page = Robolectric.buildActivity(VideoDetailFullActivity.class, embed).setup();
        assertTrue(shadowOf((android.webkit.WebView) page.get().findViewById(R.id.webView)).getLastLoadedUrl().startsWith("http://player.vimeo.com/video/5002"));
        page.pause().stop();
        assertFalse(page.get().isFinishing());
    }
}
