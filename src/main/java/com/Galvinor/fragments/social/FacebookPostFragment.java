/*
 * Shows a Facebook page's posts in a staggered grid with pull-to-refresh and endless scrolling.
 * The page id and type come from the fragment arguments, and once the view exists initUrl builds
 * the first Graph API request and loads it. Each response is stored in facebookPostResult, and its
 * posts are appended to facebookPostList, which the adapter displays. Scrolling near the end
 * follows the stored result's paging next link. A pull-to-refresh starts again from the first
 * page. The error view is shown only when the first page yields nothing.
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
import com.Galvinor.adapters.FacebookPostAdapter;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.facebookpost.FacebookPost;
import com.Galvinor.objects.facebookpost.FacebookPostResult;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetFacebookPost;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.widgets.EndlessScrollListener;
import com.Galvinor.widgets.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

public class FacebookPostFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
	
	private static final String TAG = FacebookPostFragment.class.getName();
	
	private static String FACEBOOK_API_ID = "YOUR_FACEBOOK_APP_ID";
	private static String FACEBOOK_API_SECRET = "YOUR_FACEBOOK_APP_SECRET";
	/**
	 * App access token made by joining the app id and secret, so the API calls need no user login.
	 */
	private static String FACEBOOK_ACCES_TOKEN = FACEBOOK_API_ID + "%7c" + FACEBOOK_API_SECRET;
	
	private String url;
	private RelativeLayout layout;
	private StaggeredGridView gridview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressbar;
	private FacebookPostAdapter facebookPostAdapter;
	private List<FacebookPost> facebookPostList;
	private FacebookPostResult facebookPostResult;
	private ImageView information_img;
	private TextView information_txt;
	/**
	 * Sets the request limit and the endless-scroll threshold, and lets successPost tell a first
	 * page (list size at most this) from later pages.
	 */
	private int ITEMS_PER_PAGE = 20;
	/**
	 * Reset to 1 on each refresh and then taken from the scroll listener's page number. The error
	 * view is shown only while it is still 1.
	 */
	private int currentPage = 0;
	private boolean loading = true;

	private String social_type;
	private String social_page_id;

	/**
	 * Arguments go through a Bundle rather than constructor fields, so Android keeps them when it
	 * recreates the fragment. onViewCreated reads them back.
	 */
	public static FacebookPostFragment newInstance(String social_type, String social_page_id) {
		FacebookPostFragment fe = new FacebookPostFragment();
    	Bundle args = new Bundle();
    	args.putString("social_type", social_type);
    	args.putString("social_page_id", social_page_id);
    	fe.setArguments(args);
    	return fe;
    }

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call onCreateOptionsMenu would never run for this fragment.
		setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_social_tweet_event_post_list, container, false);
    }
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		Utils.trackerGoogleAnalytics(getActivity(), "Facebook Post");
		
		// A missing argument becomes an empty string. With any social_type other than "facebook",
		// initListPost does nothing and the progress bar stays visible.
		this.social_type = getArguments().getString("social_type","");
		this.social_page_id = getArguments().getString("social_page_id","");
		
		init(view);
    }
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		// The shared main menu is inflated, and its category, favourite, share and refresh actions
		// are hidden because this screen does not use them.
		menu.findItem(R.id.action_categ).setVisible(false);
		menu.findItem(R.id.action_favoris).setVisible(false);
		menu.findItem(R.id.action_share).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
	}
	  
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = false;
	    switch (item.getItemId()) {
	        case android.R.id.home:
	        	// The toolbar home button behaves like the system back button.
	        	getActivity().onBackPressed();
				handled = true;
	        break;
	        default:
	        	handled = super.onOptionsItemSelected(item);
	        break;
	    }
	    return handled;
	}
	
	@Override
	public void onRefresh() {
		// A pull-to-refresh throws away the loaded posts and paging state and reloads the first
		// page.
		initUrl();
	}
	
	private void init(View view) {
		initXml(view);
		
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
		}
		
		// Runs after initXml because the request code touches the grid, progress bar and swipe
		// layout found there.
		initUrl();
	}

	private void initXml(View view) {
		if(view != null) {
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			gridview = (StaggeredGridView) view.findViewById(R.id.gridview);
			
			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);

			progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
			progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN); // On donne une couleur a notre progressbar
			progressbar.setVisibility(View.VISIBLE);
			
			information_img = (ImageView) view.findViewById(R.id.information_img);
			information_txt = (TextView) view.findViewById(R.id.information_txt);
		} else {
			Config.log("initXml() => view is null");
		}
	}

	private void initUrl() {
		// The field list limits the returned data to what the posts need. The limit asks for
		// ITEMS_PER_PAGE posts per page.
		url = "https://graph.facebook.com/v2.0/" + social_page_id + "/posts" + "?fields=description,source,place,to,from,picture,message,type,created_time,updated_time,link,name,id,object_id&limit=" + ITEMS_PER_PAGE + "&access_token=" + FACEBOOK_ACCES_TOKEN;
		// A new empty list on every refresh, so successPost sees a first page again and builds a
		// fresh adapter.
		facebookPostList = new ArrayList<FacebookPost>();
		ITEMS_PER_PAGE = 20;
		currentPage = 1;
		loading = true;
		
		if(gridview != null) {
			// A new listener replaces any earlier one, so paging follows the list just created.
			gridview.setOnScrollListener(new EndlessScrollListener(0, ITEMS_PER_PAGE) {
				@Override
		        public void onLoadMore(int page, int totalItemsCount) {
					currentPage = page;
					swipeRefreshLayout.setRefreshing(true);
					// A missing paging block or next link means there are no further pages, so
					// nothing is requested.
					if(facebookPostResult.getPaging() != null && facebookPostResult.getPaging().getNext() != null) {
						// The access token is left out of the log
						Config.log("Facebook NextPage = " + facebookPostResult.getPaging().getNext().split("access_token=")[0]);
						// The next link carries the token with a raw separator. Here it is swapped
						// for the form held in FACEBOOK_ACCES_TOKEN, the same form the first
						// request used.
						url = facebookPostResult.getPaging().getNext().replace("access_token=" + FACEBOOK_API_ID + "|" + FACEBOOK_API_SECRET, "access_token=" + FACEBOOK_ACCES_TOKEN);
						initListPost();
					} else {
						Config.log("facebookPostResult.getPaging() null");
						swipeRefreshLayout.setRefreshing(false);
					}
		        }
				
				@Override
		        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		            super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		            // Reads the pixel top of the first visible child, not an index. It is 0 or
		            // more only when the grid is scrolled to its very top.
		            final int currentFirstVisibleItem = gridview != null && gridview.getChildCount() != 0 ? gridview.getChildAt(0).getTop() : 0;
		            // Pull-to-refresh is allowed only at the top, so a downward swipe in mid-list
		            // scrolls instead of reloading.
		            swipeRefreshLayout.setEnabled(currentFirstVisibleItem >= 0);
		        }
		    });
		}
		
		initListPost();
	}
	
	private void initListPost(){
		if(social_type.equals("facebook")) {
			if(gridview != null) {
				// The swipe spinner replaces the centre progress bar as the loading indicator for
				// every request.
				progressbar.setVisibility(View.INVISIBLE);
				swipeRefreshLayout.setRefreshing(true);
				// The access token is left out of the log
				Config.log("Facebook = " + url.split("access_token=")[0]);
				new GetFacebookPost(getActivity(), url, new RequestListener() {
					
					@Override
					public void onRequestCompleted(ResponseObject response) {
						Config.log("GetFacebookPost onRequestCompleted");
						swipeRefreshLayout.setRefreshing(false);
						if(response.data instanceof FacebookPostResult) {
							// Kept in a field so that onLoadMore can read its paging next link for
							// the following page.
							facebookPostResult = (FacebookPostResult) response.data;
							if(facebookPostResult != null) {
								successPost(facebookPostResult);
							} else {
								Config.log("facebookPostResult null");
								if(facebookPostList.size() == 0 && currentPage == 1) {
									errorPost();
								}
							}
						} else {
							Config.log("GetFacebookPost error");
							if(facebookPostList.size() == 0 && currentPage == 1) {
								errorPost();
							}
						}
						
					}
					
					@Override
					public void onRequestFailed(ResponseObject response) {
						swipeRefreshLayout.setRefreshing(false);
						
						// Failures on later pages keep the posts already shown. The error view
						// appears only if nothing has loaded yet.
						if(facebookPostList.size() == 0 && currentPage == 1) {
							errorPost();
						}

						Config.log("GetFacebookPost onRequestFailed => " + response.exception.getMessage());
					}
				});
			} else {
				Config.log("initListPost() => gridview is null");
				errorPost();
			}
		}
	}
	
	private void successPost(FacebookPostResult facebookPostResult) {
		// A response can arrive after the user left: there is nothing to show it in.
		if(!isAdded())
			return;
		if(facebookPostResult.getFacebookPostList() != null) {
			if(facebookPostResult.getFacebookPostList().size() > 0) {
				super.initBackground();
				for(FacebookPost fp : facebookPostResult.getFacebookPostList()) {
					facebookPostList.add(fp);
				}
				
				// For example, a first page of 20 posts gives size 20, which is at most 20, so a
				// new adapter is set. A second page of 20 gives 40, so the existing adapter is
				// only notified, because it already holds this list.
				if(facebookPostList.size() <= ITEMS_PER_PAGE) {
					facebookPostAdapter = new FacebookPostAdapter(getActivity(), facebookPostList);
					gridview.setAdapter(facebookPostAdapter);
					
					gridview.setVisibility(View.VISIBLE);
					progressbar.setVisibility(View.GONE);
					information_img.setVisibility(View.INVISIBLE);
					information_txt.setVisibility(View.INVISIBLE);
				} else {
					if(facebookPostAdapter != null) {
						facebookPostAdapter.notifyDataSetChanged();
					}
				}
			} else {
				Config.log("GetFacebookPost getFacebookPostList.size() vide");
				// An empty later page just means no more posts. Only an empty first page counts as
				// an error.
				if(facebookPostList.size() == 0 && currentPage == 1) {
					errorPost();
				}
			}
		} else {
			Config.log("facebookPostResult.getFacebookPostList() null");
			if(facebookPostList.size() == 0 && currentPage == 1) {
				errorPost();
			}
		}
	}
	
	private void errorPost() {
		if(this.isAdded()) {
			// The error image is looked up by name in this app's package at run time, then tinted
			// black to match the message text.
			int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
		    Drawable d = getResources().getDrawable(id);
		    int color = Color.BLACK;
		    d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		    information_img.setImageDrawable(d);
	
		    information_txt.setTextColor(color);
		    information_txt.setText(getResources().getString(R.string.error_element));
	
		    gridview.setVisibility(View.INVISIBLE);
		    progressbar.setVisibility(View.GONE);
		    information_img.setVisibility(View.VISIBLE);
		    information_txt.setVisibility(View.VISIBLE);
		    
		    if(layout != null) {
		    	// A white background so that the black image and text stay visible.
		    	layout.setBackgroundColor(Color.WHITE);
		    }
		}
	}

}
