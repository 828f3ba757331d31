/*
 * Shows a Twitter account's timeline as a paged staggered grid of tweets. On view creation and on
 * each swipe refresh, the list is reset and GetToken posts the app key and secret to the OAuth2
 * token endpoint; its onPostExecute then starts GetTweet, which sends the stored bearer token with
 * a user_timeline request for the configured screen name. GetTweet turns the JSON array into
 * ObjectTweet items on the UI thread, then either binds a new adapter or refreshes the existing
 * one, and installs a scroll listener that asks for the next page with max_id set to the last
 * tweet's id. The token fields, the tweet list, id_current and the paging flags are instance state
 * shared by both tasks and the listener. Tapping a tweet opens its status page through an
 * ACTION_VIEW intent.
 */
package com.Galvinor.fragments.social;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.adapters.TweetAdapter;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.twitter.ObjectTweet;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.StaggeredGridView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TwitterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    private final static String TAG = TwitterFragment.class.getName();

    private String social_type;
    /**
     * Used both as the screen_name query value in every timeline request and as the account
     * segment of the status URL opened on tap.
     */
    private String social_page_id;

    private RelativeLayout layout;
    private ProgressBar progressbar;
    private ImageView information_img;
    private TextView information_txt;
    private SwipeRefreshLayout swipeRefreshLayout;

    private TweetAdapter adapter;
    private StaggeredGridView gridview;
    /**
     * Replaced by a new list on each refresh; every page appends to it, and the adapter is built
     * over this same list, so notifyDataSetChanged is enough to show later pages.
     */
    private List<ObjectTweet> objectTweetList;

    private GetTweet getTweetTask;
    /**
     * Written by GetToken and read by GetTweet; a request is made only when token_type is "bearer"
     * and access_token is non-empty. They are not cleared on refresh, so a failed token request
     * leaves the previous values in place.
     */
    private String token_type = "";
    private String access_token = "";
    /**
     * Status id of the last tweet when the latest page was requested; "" means the first page. It
     * becomes the max_id of the next request and is also the id skipped while parsing.
     */
    private String id_current = "";

    /**
     * Sent as the count of each request and used in onPostExecute to tell the first page (list
     * size at most 20) from later ones, and in the scroll test as a look-ahead margin.
     */
    private int ITEMS_PER_PAGE = 20;
    private int previousTotal = 0;
    /**
     * True while a page is awaited; the scroll listener clears it once totalItemCount grows past
     * previousTotal and sets it again when it starts the next request.
     */
    private boolean loading = true;

	/**
	 * Consumer key and secret, each URL-encoded, joined with a colon and Base64-encoded in
	 * GetToken to form the Basic authorization header.
	 */
	private static String TWITTER_API_ID = "YOUR_TWITTER_API_KEY";
    private static String TWITTER_API_SECRET = "YOUR_TWITTER_API_SECRET";


    public TwitterFragment() {
    }

    /**
     * Arguments go into a Bundle so they survive fragment re-creation; onViewCreated reads them
     * back with "" as default.
     */
    public static TwitterFragment newInstance(String social_type, String social_page_id) {
    	TwitterFragment tw = new TwitterFragment();
        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        tw.setArguments(args);
        return tw;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Required so onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.frag_social_tweet_event_post_list, container, false);        
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Utils.trackerGoogleAnalytics(getActivity(), "Twitter");

        social_type = getArguments().getString("social_type", "");
        social_page_id = getArguments().getString("social_page_id", "");

        init(view);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // The shared main menu is inflated, then these four actions are hidden because they have
        // no handler here.
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The home (up) button behaves like the back button; other items go to the superclass.
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onRefresh() {
        // A swipe refresh restarts from a new token and the first page.
        initListTweet();
    }
        
    private void init(View view) {
        initXml(view);
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(this);
        }
        // Loading starts right away, before the click listener is attached; the tasks finish later
        // on the UI thread, so the listener is in place before any tweet shows.
        initListTweet();
        actionListViewTwitter();
    }
        
    private void initXml(View view) {
        if (view != null) {
            layout = (RelativeLayout) view.findViewById(R.id.layout);
            gridview = (StaggeredGridView) view.findViewById(R.id.gridview);
            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            // The refresh spinner shows from the start; GetTweet's onPostExecute turns it off.
            swipeRefreshLayout.setRefreshing(true);
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            // Tints the progress bar with the header color stored in Preferences.
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
        } else {
            Config.log("initXml() => view is null");
        }
    }

    private void successTweet() {
        super.initBackground();
    }

    private void initListTweet() {
        if (gridview != null) {
            // A new list object is made instead of clearing the old one; the old adapter is
            // emptied through clearData, and the first page then builds a new adapter over this
            // list.
            objectTweetList = new ArrayList<ObjectTweet>();
            id_current = "";
            // The paging of the list shown before starts again too.
            previousTotal = 0;
            loading = true;

            if (adapter != null) {
                adapter.clearData();
            }
            // Each refresh fetches a new token before asking for tweets.
            new GetToken().execute();
        } else {
            Config.log("initListTweet() => gridview is null");
        }
    }
    
    private void actionListViewTwitter() {
        if (gridview != null) {
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    ObjectTweet tweet = (ObjectTweet) parent.getItemAtPosition(position);
                    if (tweet != null) {
                        // Builds the tweet's public status URL from the screen name and the status
                        // id, for example account/status/<id>.
                        String url = "https://twitter.com/" + social_page_id + "/status/" + tweet.getStatus_id();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } else {
                        Config.log("actionListViewTwitter() => tweet is null");
                    }
                }
            });
        } else {
            Config.log("actionListViewTwitter() => gridview is null");
        }
    }

    // Obtains an application-only bearer token, then loads the first page of tweets
    private class GetToken extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            try {
                // The key and secret are URL-encoded before joining, as the client-credentials
                // flow asks.
                String combined = URLEncoder.encode(TWITTER_API_ID, "UTF-8") + ":" + URLEncoder.encode(TWITTER_API_SECRET, "UTF-8");
                // NO_WRAP keeps the encoded value on one line; a line break inside the header
                // value would break the Authorization header.
                String base64Encoded = Base64.encodeToString(combined.getBytes(), Base64.NO_WRAP);

                HttpPost httpPost = new HttpPost("https://api.twitter.com/oauth2/token");
                httpPost.setHeader("Authorization", "Basic " + base64Encoded);
                httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                // The form body asks for an application-only token; the JSON reply carries
                // token_type and access_token.
                httpPost.setEntity(new StringEntity("grant_type=client_credentials"));

                String rawAuthorization = getResponseBody(httpPost);
                if (rawAuthorization != null) {
                    try {
                        // A non-200 reply yields the reason phrase, not JSON, so parsing throws
                        // here and the token fields keep their earlier values.
                        JSONObject jsonObjectRawAuthorization = new JSONObject(rawAuthorization);
                        token_type = jsonObjectRawAuthorization.optString("token_type","");
                        access_token = jsonObjectRawAuthorization.optString("access_token","");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException | IllegalStateException ex) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // GetTweet starts even when no token was obtained; it then skips the request, finds no
            // tweets and shows the error view unless the list already holds items.
            getTweetTask = new GetTweet();
            // The URL ends with "?" so GetTweet can append its query parameters directly.
            getTweetTask.execute("https://api.twitter.com/1.1/statuses/user_timeline.json?",
            		social_page_id);
        }

        // Returns the body on HTTP 200, otherwise the reason phrase; whatever was read so far on I/O errors
        private String getResponseBody(HttpRequestBase request) {
            StringBuilder sb = new StringBuilder();
            // A new client is made for each request and shut down in the finally block, so no
            // connection is reused between calls.
            DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

            try {
                HttpResponse response = httpClient.execute(request);
                String reason = response.getStatusLine().getReasonPhrase();

                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();

                    // readLine drops line breaks, so a multi-line body is joined into one string;
                    // this does not change the meaning of the JSON.
                    BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    String line;
                    while ((line = bReader.readLine()) != null) {
                        sb.append(line);
                    }
                } else {
                    // On any status other than 200 the caller gets only the reason phrase, which
                    // later fails JSON parsing.
                    sb.append(reason);
                }

            } catch (UnsupportedEncodingException ex) {
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } finally {
                // Closes the connection and the response stream, read or not.
                httpClient.getConnectionManager().shutdown();
            }
            return sb.toString();
        }
    }

    // Loads one page of the user's timeline and sets up paging on scroll
    private class GetTweet extends AsyncTask<String, Void, Void> {
        /**
         * Raw response text; reset to "" on each run so a skipped request leads to no parsing.
         */
        private String results;
        /**
         * These four fields are shared by every Runnable this task posts; each Runnable resets and
         * fills them within its own run on the UI thread before building its tweet.
         */
        private String retweet_count;
        private String favorite_count;
        private String media_url_https;
        private String url;
       	
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner also shows for pages loaded by scrolling, not only on refresh.
            swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Void doInBackground(String... params) {
            results = "";
            try {
                if (token_type.equals("bearer") && access_token.length() > 0) {
                    // params[0] ends with "?" or "&", so the fixed parameters follow it directly.
                    // Replies are left out, retweets kept, and trim_user keeps the user object
                    // minimal.
                    HttpGet httpGet = new HttpGet(params[0] + "include_entities=false&include_rts=true&exclude_replies=true&contributor_details=true&trim_user=true&count=" + ITEMS_PER_PAGE + "&screen_name=" + params[1]);
                    httpGet.setHeader("Authorization", "Bearer " + access_token);
                    httpGet.setHeader("Content-Type", "application/json");
                    results = getResponseBody(httpGet);
                }
            } catch (IllegalStateException ex) {
            }

            if (results.length() > 0) {
                JSONArray jsonArrayTweet;
                try {
                    // An error reason phrase such as a 401 text is not a JSON array, so this
                    // throws and the catch below leaves the list as it was.
                    jsonArrayTweet = new JSONArray(results);
                    if (jsonArrayTweet != null) {
                        for (int i = 0; i < jsonArrayTweet.length(); i++) {
                            final JSONObject data = jsonArrayTweet.getJSONObject(i);

                            if (data != null) {
                            	Log.e(TAG, "media data = " + data.toString());
                                if (getActivity() != null) {
                                    // The tweet is built and added on the UI thread, the same
                                    // thread that reads objectTweetList in onPostExecute and in
                                    // the scroll listener.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        	// Cleared first so media values from the previously
                                        	// handled tweet are not carried into this one.
                                        	retweet_count = "";
                                        	favorite_count = "";
                                        	media_url_https = "";
                                        	url = "";

                                        	retweet_count = data.optString("retweet_count", "");
                                        	favorite_count = data.optString("favorite_count", "");
                                        	Log.e(TAG, "media text = " + data.optString("text", ""));
                                        	// Media are read only from a retweet's embedded
                                        	// original; for a tweet that is not a retweet, url and
                                        	// media_url_https stay "".
                                        	JSONObject retweeted_status = data.optJSONObject("retweeted_status");
                                        	if (retweeted_status != null) {
                                            	JSONObject extended_entities = retweeted_status.optJSONObject("extended_entities");
                                            	if (extended_entities != null) {
                                                	Log.e(TAG, "entities = " + extended_entities);
                                                	JSONArray jsonArrayMedia = extended_entities.optJSONArray("media");
                                                	if (jsonArrayMedia != null) {
                                                    	Log.e(TAG, "media = " + jsonArrayMedia);

                                                    	// Each media item overwrites the two values, so only
                                                    	// the last item of the array is kept.
                                                    	for (int ii = 0; ii < jsonArrayMedia.length(); ii++) {
                                                    		JSONObject media = jsonArrayMedia.optJSONObject(ii);
                                                    		media_url_https = media.optString("media_url_https", "");
                                                    		Log.e(TAG, "media_url = " + media_url_https);
                                                    		url = media.optString("url", "");
                                                    	}
                                                	}
                                            	}
                                        	}
                                        	// With max_id the timeline reply includes the tweet
                                        	// with that id, which is already the last item in the
                                        	// list; skipping ids equal to id_current avoids adding
                                        	// it twice.
                                        	if (!data.optString("id", "").equals(id_current)) {
                                        		objectTweetList.add(new ObjectTweet(
                                        				data.optString("id", ""),
                                                		data.optString("text", ""),
                                                		data.optString("created_at", ""),
                                                		url,
                                                		retweet_count,
                                                		favorite_count,
                                                		media_url_https));
                                            }
                                        }
                                    });
                                }
                            }

                            // Checked after each element so a cancelled task stops parsing partway
                            // through.
                            if (isCancelled()) {
                                return null;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // The fragment may have been detached while the request ran; the resource and view
            // calls below need it attached.
            if (isAdded()) {
                if (objectTweetList.size() > 0) {
                    successTweet();
                    gridview.setVisibility(View.VISIBLE);
                    progressbar.setVisibility(View.GONE);
                    information_img.setVisibility(View.INVISIBLE);
                    information_txt.setVisibility(View.INVISIBLE);
                    // First page: 20 or fewer tweets, so a new adapter is bound. For example, a
                    // later page adding 19 tweets gives 39, and the existing adapter is only
                    // notified.
                    if (objectTweetList.size() <= ITEMS_PER_PAGE) {
                        if (getActivity() != null) {
                            adapter = new TweetAdapter(getActivity(), objectTweetList);
                            gridview.setAdapter(adapter);
                        }
                    } else {
                        if (getActivity() != null) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        }
                    }

                    // A new listener is set after each page and replaces the previous one.
                    gridview.setOnScrollListener(new AbsListView.OnScrollListener() {

                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {
                        }

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                            // A grown item count means the awaited page has been displayed, so
                            // paging is unlocked and the new count is recorded.
                            if (loading && totalItemCount > previousTotal) {
                                loading = false;
                                previousTotal = totalItemCount;
                            }

                            // Loads more when the items after the visible window are within
                            // ITEMS_PER_PAGE of the first visible position. With 20 items, 6
                            // visible and the first at 0, 20 - 6 = 14 <= 0 + 20, so the next page
                            // is requested at once.
                            if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + ITEMS_PER_PAGE)) {
                                if (Utils.isOnline(getActivity())) {
                                    if (objectTweetList.size() > 0) {
                                        // If the last tweet is still the one already used as
                                        // max_id, the previous page added nothing new, so no
                                        // further request is made; this ends paging at the end of
                                        // the timeline.
                                        if (!objectTweetList.get(objectTweetList.size() - 1).getStatus_id().equals(id_current)) {
                                            id_current = objectTweetList.get(objectTweetList.size() - 1).getStatus_id();

                                            new GetTweet().execute(
                                            		"https://api.twitter.com/1.1/statuses/user_timeline.json?max_id=" + id_current + "&",
                                            		social_page_id); 
                                            // Set after starting the task so the scroll events
                                            // that follow do not start a second request for the
                                            // same page.
                                            loading = true;
                                        }
                                    }
                                }
                            }
                        }
                    });
                } else {
                    // Shown only when no tweet has been loaded at all, whether because of a
                    // network failure, a missing token or an empty timeline.
                    errorTweet();
                }
                swipeRefreshLayout.setRefreshing(false);
            }
        }

        private void errorTweet() {
            if (isAdded()) {
                // The error image is looked up by resource name at run time and tinted black to
                // match the text.
                int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
                Drawable d = getResources().getDrawable(id);
                d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
                information_img.setImageDrawable(d);
                information_txt.setTextColor(Color.BLACK);
                information_txt.setText(getResources().getString(R.string.error_element));
                gridview.setVisibility(View.INVISIBLE);
                progressbar.setVisibility(View.GONE);
                information_img.setVisibility(View.VISIBLE);
                information_txt.setVisibility(View.VISIBLE);
                // The white background keeps the black image and text readable.
                if (layout != null) {
                    layout.setBackgroundColor(Color.WHITE);
                }
            }
        }

        // Returns the body on HTTP 200, otherwise the reason phrase; whatever was read so far on I/O errors
        private String getResponseBody(HttpRequestBase request) {
            StringBuilder sb = new StringBuilder();
            DefaultHttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());

            try {
                HttpResponse response = httpClient.execute(request);
                String reason = response.getStatusLine().getReasonPhrase();

                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    InputStream inputStream = entity.getContent();

                    BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"), 8);
                    String line;
                    while ((line = bReader.readLine()) != null) {
                        sb.append(line);
                    }
                } else {
                    sb.append(reason);
                }

            } catch (UnsupportedEncodingException ex) {
            } catch (ClientProtocolException e) {
            } catch (IOException e) {
            } finally {
                // Closes the connection and the response stream, read or not.
                httpClient.getConnectionManager().shutdown();
            }
            return sb.toString();
        }
    }

}
