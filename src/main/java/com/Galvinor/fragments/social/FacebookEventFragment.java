/*
 * Lists the events of a Facebook page in a staggered grid, with pull-to-refresh and loading more
 * pages on scroll. The Bundle arguments supply the social type and page id. onViewCreated reads
 * them and calls init, which binds the views and then calls initUrl. initUrl builds the first-page
 * Graph API URL, resets the accumulated list and page counter, installs a scroll listener and
 * calls initListEvent. initListEvent sends a GetFacebookEvent request only for the
 * "facebook-event" type, and the callback routes the result to successEvent, which appends events
 * and shows the grid, or to errorEvent, which shows an error panel. Loading more pages rewrites
 * url with the paging cursor from the last result and calls initListEvent again, so url,
 * facebookEventResult, facebookEventList and currentPage carry state between these steps.
 */
package com.Galvinor.fragments.social;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.adapters.FacebookEventAdapter;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.facebookevent.FacebookEvent;
import com.Galvinor.objects.facebookevent.FacebookEventResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetFacebookEvent;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.widgets.EndlessScrollListener;
import com.Galvinor.widgets.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the swipe listener so a pull gesture calls onRefresh and reloads from the
 * first page.
 */
public class FacebookEventFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     *  IDENTIFICATION
     */
    private final static String TAG = FacebookEventFragment.class.getName();
    private static String FACEBOOK_API_ID = "YOUR_FACEBOOK_APP_ID";
    private static String FACEBOOK_API_SECRET = "YOUR_FACEBOOK_APP_SECRET";
    /**
     * Sent as access_token on every request; both URL log lines replace this exact string with ***
     * before logging.
     */
    private static String FACEBOOK_ACCES_TOKEN = FACEBOOK_API_ID + "%7c" + FACEBOOK_API_SECRET;

    /**
     *  DATA
     */
    private String social_type;
    private String social_page_id;
    private String url;
    /**
     * The most recent response; onLoadMore reads its paging cursor to build the next page URL.
     */
    private FacebookEventResult facebookEventResult;
    /**
     * Collects events across pages and is replaced with a new empty list on each initUrl, so a
     * refresh drops earlier pages.
     */
    private List<FacebookEvent> facebookEventList;
    private FacebookEventAdapter facebookEventAdapter;
    /**
     * Reset to 20 on every initUrl; also the size limit that successEvent compares the list
     * against.
     */
    private int ITEMS_PER_PAGE = 20;
    /**
     * Stays 0 until onLoadMore stores a page number; the error panel is shown only while this is 0
     * and the list is empty.
     */
    private int currentPage = 0;
    private boolean loading = true;

    /**
     *  XML
     */
    private RelativeLayout layout;
    private StaggeredGridView gridview;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;

    /**
     * FRAGMENT LIFE
     */

    public FacebookEventFragment() {
        super();
    }

    /**
     * Values go into the arguments Bundle, which Android keeps when the fragment is recreated;
     * onViewCreated reads them back.
     */
    public static FacebookEventFragment newInstance(String social_type, String social_page_id) {
        FacebookEventFragment fragment = new FacebookEventFragment();
        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this call onCreateOptionsMenu would not be invoked for this fragment.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_social_tweet_event_post_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.trackerGoogleAnalytics(getActivity(), "Facebook Event");
        // Missing arguments default to empty strings. Any type other than "facebook-event" makes
        // initListEvent send no request.
        social_type = getArguments().getString("social_type", "");
        social_page_id = getArguments().getString("social_page_id", "");
        // Must follow reading the arguments because initUrl puts social_page_id into the URL.
        init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflates the shared main menu and hides four of its items that this screen does not use.
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The home button in the action bar acts like the back button.
            case android.R.id.home :
                getActivity().onBackPressed();
                return true;
            default: return super.onOptionsItemSelected(item);

        }
    }

    @Override
    public void onRefresh() {
        // A full reload: a new first-page URL, an empty list and a reset page counter.
        initUrl();
    }

    /**
     *  INIT
     */
    private void init(View view) {
        initXml(view);
        // The refresh listener is attached only if the layout contains the swipe container.
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        initUrl();
    }

    private void initXml(View view) {
        if(view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            gridview = (StaggeredGridView) view.findViewById(R.id.gridview);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            // Tints the spinner with the header colour from Preferences; SRC_IN keeps its shape
            // and replaces its colour.
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        }
        else {
            Config.log("initXml() => view is null");
        }
    }
    private void initUrl() {
        // First-page request for a fixed field list. For page id "p" it asks for /p/events with
        // limit=20 plus the token.
        url = "https://graph.facebook.com/v2.6/" + social_page_id + "/events?fields=place,description,cover,start_time,ticket_uri,id,name&limit=" + ITEMS_PER_PAGE + "&access_token=" + FACEBOOK_ACCES_TOKEN;
        Config.log("URL = " + url.replace(FACEBOOK_ACCES_TOKEN, "***"));
        // A new list means successEvent's size check sees a first page again and builds a new
        // adapter.
        facebookEventList = new ArrayList<>();

        ITEMS_PER_PAGE = 20;
        currentPage = 0;
        loading = true;

        if(gridview != null) {
            /**
             * Endless pagination on scroll
             */
            gridview.setOnScrollListener(new EndlessScrollListener(0, ITEMS_PER_PAGE) {
                @Override
                public void onLoadMore(int page, int totalItemsCount) {
                    // Recording the page stops later failures from hiding events that are already
                    // shown.
                    currentPage = page;
                    swipeRefreshLayout.setRefreshing(true);
                    if (facebookEventResult.getPaging() != null) {
                        if (facebookEventResult.getPaging().getCursors() != null) {
                            // Same query as the first page plus the after cursor from the last
                            // response, so the request continues where that page ended.
                            url = "https://graph.facebook.com/v2.6/" + social_page_id + "/events?fields=place,description,cover,start_time,ticket_uri,id,name&limit=" + ITEMS_PER_PAGE + "&access_token=" + FACEBOOK_ACCES_TOKEN + "&after=" + facebookEventResult.getPaging().getCursors().getAfter();
                            initListEvent();
                        } else {
                            Config.log("facebookEventResult.getPaging().getCursors() null");
                        }
                    } else {
                        Config.log("facebookEventResult.getPaging() null");
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                    // Uses the top edge of the first visible child; an empty grid counts as 0.
                    int topRowVerticalPosition = (gridview == null || gridview.getChildCount() == 0) ? 0 : gridview.getChildAt(0).getTop();
                    // Swipe-to-refresh is enabled only when the grid is scrolled to its top. A
                    // first child at top -30 disables it, so pulling down scrolls the list
                    // instead.
                    swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
                }
            });
        }
        initListEvent();
    }

    private void initListEvent() {
        if (social_type.equals("facebook-event")) {
            if(gridview != null) {
                swipeRefreshLayout.setRefreshing(true);
                // The swipe spinner shows loading from here on, so the centre progress bar is
                // hidden.
                progressbar.setVisibility(ProgressBar.INVISIBLE);

                Config.log("URL = " + url.replace(FACEBOOK_ACCES_TOKEN, "***"));
                // Results come back only through this listener. Each path stops the refresh
                // spinner before updating the views.
                new GetFacebookEvent(getActivity(), url, new RequestListener() {
                    @Override
                    public void onRequestCompleted(ResponseObject response) {
                        Config.log("GetFacebookEvent onRequestCompleted");
                        swipeRefreshLayout.setRefreshing(false);
                        // instanceof is false for null as well, so missing data and data of
                        // another type both take the error path.
                        if (response.data instanceof FacebookEventResult) {
                            facebookEventResult = (FacebookEventResult) response.data;
                            if (facebookEventResult != null) {
                                successEvent(facebookEventResult);
                            } else {
                                Config.log("facebookEventResult null");
                                // The error panel appears only if nothing has loaded yet. A failed
                                // later page leaves the shown events in place.
                                if (facebookEventList.size() == 0 && currentPage == 0) {
                                    errorEvent();
                                }
                            }
                        } else {
                            Config.log("GetFacebookEvent error");
                            if (facebookEventList.size() == 0 && currentPage == 0) {
                                errorEvent();
                            }

                        }
                    }
                    @Override
                    public void onRequestFailed(ResponseObject response) {
                        swipeRefreshLayout.setRefreshing(false);
                        if (facebookEventList.size() == 0 && currentPage == 0) {
                            errorEvent();
                        }
                        Config.log("GetFacebookEvent onRequestFailed => " + response.exception.getMessage());
                    }
                });
            }
            else {
                Config.log("initListEvent() => gridview is null");
                // With no grid nothing can be shown, so the error panel is used directly.
                errorEvent();
            }
        }
    }

    /**
     * Appends a page and decides whether to build or refresh the adapter. With a 20-item limit, a
     * first page of 20 gives 20 <= 20 and a new adapter is set. A second page of 20 brings the
     * list to 40 > 20, so only notifyDataSetChanged runs.
     */
    private void successEvent(FacebookEventResult facebookEventResult) {
        if (facebookEventResult.getFacebookEventList() != null) {
            if (facebookEventResult.getFacebookEventList().size() > 0) {
                // Repaints the themed background over the white colour that an earlier errorEvent
                // may have set; both methods find the same view by id.
                super.initBackground();
                for (FacebookEvent fe : facebookEventResult.getFacebookEventList()) {
                    facebookEventList.add(fe);
                }
                if (facebookEventList.size() <= ITEMS_PER_PAGE) {
                    Config.log("successEvent");
                    facebookEventAdapter = new FacebookEventAdapter(getActivity(), facebookEventList);
                    gridview.setAdapter(facebookEventAdapter);
                    gridview.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    information_img.setVisibility(View.INVISIBLE);
                    information_txt.setVisibility(View.INVISIBLE);
                } else {
                    if (facebookEventAdapter != null) {
                        facebookEventAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                // An empty page counts as an error only when nothing has loaded so far.
                Config.log("GetFacebookEvent facebookEventList.size() vide");
                if (facebookEventList.size() == 0 && currentPage == 0) {
                    errorEvent();
                }
            }
        } else {
            Config.log("facebookEventResult.getFacebookEventList() null");
            if (facebookEventList.size() == 0 && currentPage == 0) {
                errorEvent();
            }
        }
    }
    private void errorEvent() {
        // Needs an attached fragment because getResources and getActivity are used below.
        if(isAdded()) {
            // The error image is looked up by resource name at runtime rather than by a generated
            // R constant.
            int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
            Drawable d = getResources().getDrawable(id);
            // MULTIPLY with black darkens the drawable's colours.
            d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
            information_img.setImageDrawable(d);
            information_txt.setTextColor(Color.BLACK);
            information_txt.setText(getResources().getString(R.string.error_element));
            information_txt.setText(getResources().getString(R.string.error_element));
            gridview.setVisibility(View.INVISIBLE);
            progressbar.setVisibility(View.GONE);
            information_img.setVisibility(View.VISIBLE);
            information_txt.setVisibility(View.VISIBLE);
            if (layout != null) {
                // Replaces the themed background with plain white behind the error panel.
                layout.setBackgroundColor(Color.WHITE);
            }
        }
    }
}
