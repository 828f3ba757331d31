/*
 * Lists one account's videos from YouTube, Vimeo or Dailymotion in a grid. onRefresh resets the
 * list, the adapter and the next-page marker, then loads the first page. The scroll listener calls
 * loadPage again while nextPage is non-empty. loadPage builds the source's URL, and successVideos
 * turns whichever result type arrives into ObjectVideo rows and computes the following page. The
 * same list is shared with the adapter and with ObjectVideoList, and that sharing lets the detail
 * screen, opened by a tap, see the same videos.
 */
package com.Galvinor.fragments.social;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.activities.social.VideoDetailActivity;
import com.Galvinor.adapters.VideoGalleryAdapter;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.ObjectVideo;
import com.Galvinor.objects.ObjectVideoList;
import com.Galvinor.objects.dailymotion.Dailymotion;
import com.Galvinor.objects.dailymotion.DailymotionResult;
import com.Galvinor.objects.vimeo.Vimeo;
import com.Galvinor.objects.youtube.YoutubeResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetDailymotion;
import com.Galvinor.webservices.GetVimeo;
import com.Galvinor.webservices.GetYoutube;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.widgets.EndlessScrollListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Grid of the videos of a YouTube channel, a Vimeo user or a Dailymotion user (social_type
 * "youtube", "vimeo" or "dailymotion"), ITEMS_PER_PAGE at a time as the user scrolls. A tap opens
 * the video's detail; ObjectVideoList holds the videos for its strip.
 */
public class VideoGalleryFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Sent as maxResults to YouTube and limit to Dailymotion, and used as the scroll listener's
     * page size. For the numbered sources, a page shorter than this marks the last one.
     */
    private static final int ITEMS_PER_PAGE = 20;

    /**
     * Read from the arguments in onViewCreated, defaulting to "" when absent.
     */
    private String social_type, social_page_id;
    private RelativeLayout layout;
    private GridView gridview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;
    private VideoGalleryAdapter videoGalleryAdapter;
    /**
     * This very list is handed to the adapter and to ObjectVideoList. onRefresh replaces it rather
     * than clearing it.
     */
    private List<ObjectVideo> objectVideoList = new ArrayList<ObjectVideo>();
    /** The next page: its number, or YouTube's page token; "" when there is none. */
    private String nextPage = "";

    /**
     * Putting the values in arguments lets a recreated fragment get them back.
     */
    public static VideoGalleryFragment newInstance(String social_type, String social_page_id) {
        VideoGalleryFragment fragment = new VideoGalleryFragment();
        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without setHasOptionsMenu, onCreateOptionsMenu would never be called.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_gallery_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        social_type = getArguments().getString("social_type", "");
        social_page_id = getArguments().getString("social_page_id", "");
        Utils.trackerGoogleAnalytics(getActivity(), "Videos " + social_type);
        initXml(view);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Loads the first page as soon as the view exists.
        onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // The shared main menu is inflated and these four items are hidden, so only the up button
        // acts here.
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initXml(View view) {
        layout = (RelativeLayout) view.findViewById(R.id.layout);
        gridview = (GridView) view.findViewById(R.id.gridview);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
        progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
        information_img = (ImageView) view.findViewById(R.id.information_img);
        information_txt = (TextView) view.findViewById(R.id.information_txt);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent i = new Intent(getActivity(), VideoDetailActivity.class);
                // position indexes objectVideoList, the same list the adapter shows.
                i.putExtra("objVideo", objectVideoList.get(position));
                i.putExtra("social_type", social_type);
                i.putExtra("social_page_id", social_page_id);
                startActivity(i);
            }
        });
    }

    @Override
    public void onRefresh() {
        // A new list rather than a cleared one. Nulling the adapter below makes the next success
        // build a fresh adapter on this list.
        objectVideoList = new ArrayList<ObjectVideo>();
        ObjectVideoList.getInstance().setObjVideoList(objectVideoList);
        videoGalleryAdapter = null;
        // YouTube's first page takes an empty token, while Vimeo and Dailymotion count pages from
        // "1". The first loadPage is called directly, so YouTube's empty start does not block it.
        nextPage = social_type.equals("youtube") ? "" : "1";
        // A new listener on every refresh restarts its page counting. Once nextPage turns "" after
        // the last page, scrolling stops loading.
        gridview.setOnScrollListener(new EndlessScrollListener(0, ITEMS_PER_PAGE) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (nextPage.length() > 0) {
                    loadPage();
                }
            }
        });
        loadPage();
    }

    private void loadPage() {
        // The refresh spinner shows for every page request, not just pulls to refresh.
        swipeRefreshLayout.setRefreshing(true);
        RequestListener listener = new RequestListener() {
            @Override
            public void onRequestCompleted(ResponseObject response) {
                swipeRefreshLayout.setRefreshing(false);
                successVideos(response.data);
            }

            @Override
            public void onRequestFailed(ResponseObject response) {
                swipeRefreshLayout.setRefreshing(false);
                Config.log("VideoGallery onRequestFailed => " + response.exception.getMessage());
                // A failed later page keeps the videos already shown. Only an empty grid switches
                // to the error view.
                if (objectVideoList.size() == 0) {
                    errorGallery();
                }
            }
        };
        if (social_type.equals("youtube")) {
            // The key comes from the config_map_api_key resource, and the page token follows from
            // the last YouTube answer.
            new GetYoutube(getActivity(), "https://www.googleapis.com/youtube/v3/search?part=snippet&type=video&order=date&channelId="
                    + social_page_id + "&maxResults=" + ITEMS_PER_PAGE + "&pageToken=" + nextPage
                    + "&key=" + getString(R.string.config_map_api_key), listener);
        } else if (social_type.equals("vimeo")) {
            // Vimeo's URL carries only the page number; its page size is not sent.
            new GetVimeo(getActivity(), "https://vimeo.com/api/v2/" + social_page_id + "/videos.json?page=" + nextPage, listener);
        } else if (social_type.equals("dailymotion")) {
            new GetDailymotion(getActivity(), "https://api.dailymotion.com/user/" + social_page_id
                    + "/videos?fields=id,title,created_time,thumbnail_360_url,thumbnail_180_url,duration,views_total,description,comments_total&limit="
                    + ITEMS_PER_PAGE + "&page=" + nextPage, listener);
        }
    }

    /**
     * Adds a page of videos, whichever the source, and notes the next page.
     */
    @SuppressWarnings("unchecked")
    private void successVideos(Object data) {
        int count = 0;
        // This formatter is used only for Dailymotion's epoch timestamps.
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        if (data instanceof YoutubeResult) {
            YoutubeResult result = (YoutubeResult) data;
            if (result.getItems() != null) {
                for (YoutubeResult.Item item : result.getItems()) {
                    YoutubeResult.Snippet s = item.getSnippet();
                    objectVideoList.add(new ObjectVideo(item.getId().getVideoId(), s.getTitle(), s.getDescription(),
                            Utils.changeDateFormatToString(s.getPublishedAt(), "yyyy-MM-dd'T'HH:mm:ss'Z'", "dd/MM/yyyy"),
                            s.getThumbnails().getSmall().getUrl(), s.getThumbnails().getHigh().getUrl(), "", ""));
                }
            }
            // YouTube supplies the next token itself. A missing token means the last page and
            // gives "".
            nextPage = result.getNextPageToken() == null ? "" : result.getNextPageToken();
        } else if (data instanceof List) {
            // Any List result is taken to be Vimeo's video list.
            for (Vimeo v : (List<Vimeo>) data) {
                objectVideoList.add(new ObjectVideo(v.getId(), v.getTitle(), v.getDescription(),
                        Utils.changeDateFormatToString(v.getUpload_date(), "yyyy-MM-dd HH:mm:ss", "dd/MM/yyyy"),
                        v.getThumbnail_medium(), v.getThumbnail_large(), v.getStats_number_of_plays(), duration(v.getDuration())));
                count++;
            }
            // For example, page "1" with 20 videos gives "2", while 13 videos give "", which stops
            // further loading.
            nextPage = count < ITEMS_PER_PAGE ? "" : String.valueOf(Integer.parseInt(nextPage) + 1);
        } else if (data instanceof DailymotionResult) {
            List<Dailymotion> list = ((DailymotionResult) data).getDailymotionList();
            if (list != null) {
                for (Dailymotion d : list) {
                    // created_time counts seconds, so it is multiplied by 1000 for the
                    // milliseconds Date expects.
                    objectVideoList.add(new ObjectVideo(d.getId(), d.getTitle(), d.getDescription(),
                            day.format(new Date(d.getCreated_time() * 1000)), d.getThumbnail_180_url(), d.getThumbnail_360_url(),
                            d.getViews_total(), duration(Integer.parseInt(d.getDuration()))));
                    count++;
                }
            }
            nextPage = count < ITEMS_PER_PAGE ? "" : String.valueOf(Integer.parseInt(nextPage) + 1);
        }
        // The page is already added to the list, so only the view updates are skipped once the
        // fragment is detached.
        if (!isAdded()) {
            return;
        }
        // Nothing loaded at all, not even on the first page, shows the error view.
        if (objectVideoList.size() == 0) {
            errorGallery();
            return;
        }
        // The first page sets the background and builds the adapter. Later pages only notify it,
        // since they were added to the same list.
        if (videoGalleryAdapter == null) {
            super.initBackground();
            videoGalleryAdapter = new VideoGalleryAdapter(getActivity(), objectVideoList);
            gridview.setAdapter(videoGalleryAdapter);
        } else {
            videoGalleryAdapter.notifyDataSetChanged();
        }
        gridview.setVisibility(View.VISIBLE);
        progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.INVISIBLE);
        information_txt.setVisibility(View.INVISIBLE);
    }

    private static String duration(int seconds) {
        // Minutes and seconds only, so 125 seconds gives "2:05" and 3725 seconds gives "62:05".
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    private void errorGallery() {
        // The error image is looked up by name at runtime in this package's drawables.
        int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
        Drawable d = getResources().getDrawable(id);
        // MULTIPLY with black tints the image's visible pixels black.
        d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(d);
        information_txt.setTextColor(Color.BLACK);
        information_txt.setText(getResources().getString(R.string.error_element));
        gridview.setVisibility(View.INVISIBLE);
        progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);
        // A white background sets off the black image and text.
        layout.setBackgroundColor(Color.WHITE);
    }
}
