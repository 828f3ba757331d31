/*
 * Builds the news tab as a staggered grid that always reads from the local database; network
 * requests only fill that database. On first view the categories request runs first, and the first
 * page of posts is requested only after it answers. A refresh, or a return from the categories
 * screen, wipes the stored posts and restarts paging at page one. Each posts answer is inserted
 * into the database, and successActus then reads back the posts of enabled categories, whether or
 * not the request worked. mCurrentPage is shared by the refresh, the endless scroll listener and
 * the posts request, so it must be reset before the first page is fetched.
 */
package com.Galvinor.fragments.tabs;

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
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.activities.tabs.ActusCategoriesActivity;
import com.Galvinor.activities.tabs.ActusFavorisActivity;
import com.Galvinor.adapters.AdapterGridActusWordpress;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.actus.Actus;
import com.Galvinor.objects.actus.ActusResult;
import com.Galvinor.objects.actus.CategResult;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetActus;
import com.Galvinor.webservices.GetCateg;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.widgets.EndlessScrollListener;
import com.Galvinor.widgets.StaggeredGridView;

import java.util.List;

/**
 * The news tab: the site's categories and posts are stored, then the posts of the chosen
 * categories show from the database, a page more at each scroll to the end.
 */
public class ActusFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Used both as the count sent with each posts request and as the threshold given to the
	 * endless scroll listener, so changing it changes both.
	 */
	private static final int ITEMS_PER_PAGE = 10;
	/** Request codes of the categories and favourites screens. */
	private static final int REQUEST_CATEG = 10;
	/**
	 * onActivityResult only tests for REQUEST_CATEG, so this value only has to differ from it.
	 */
	private static final int REQUEST_FAVORIS = 20;

	private InitTabs initTabs;
	private RelativeLayout layout;
	private StaggeredGridView gridview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressbar;
	private ImageView information_img;
	private TextView information_txt;
	/**
	 * Created on the first non-empty result and reused after that; refreshActus clears it instead
	 * of dropping it.
	 */
	private AdapterGridActusWordpress adapterGridActusWordpress;
	/**
	 * Holds the last page requested. It is 0 after a refresh and is incremented before each posts
	 * request, so the first request asks for page 1.
	 */
	private int mCurrentPage = 0;

	/**
	 * Puts the tab description in the arguments under "initTabs", the same key onViewCreated reads
	 * back; the arguments survive the system recreating the fragment.
	 */
	public static ActusFragment newInstance(InitTabs initTabs) {
		ActusFragment ac = new ActusFragment();
		Bundle args = new Bundle();
		args.putSerializable("initTabs", initTabs);
		ac.setArguments(args);
		return ac;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without this call, the host never calls this fragment's onCreateOptionsMenu or
		// onOptionsItemSelected.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.frag_actus, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initTabs = (InitTabs) getArguments().getSerializable("initTabs");
		init(view);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
		// The shared main menu carries a share action, which this tab hides.
		menu.findItem(R.id.action_share).setVisible(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_categ:
				// Both screens are opened for a result, so that onActivityResult runs when the
				// user comes back.
				startActivityForResult(new Intent(getActivity(), ActusCategoriesActivity.class), REQUEST_CATEG);
				return true;
			case R.id.action_favoris:
				startActivityForResult(new Intent(getActivity(), ActusFavorisActivity.class), REQUEST_FAVORIS);
				return true;
			case R.id.action_refresh:
				onRefresh();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The chosen categories filter the posts on the server too, so they are fetched again;
		// back from the favourites only the stored posts are read again.
		if (requestCode == REQUEST_CATEG) {
			onRefresh();
		} else {
			// Every other request code lands here whatever the resultCode, so a cancelled screen
			// also makes the fragment reread the database.
			successActus();
		}
	}

	@Override
	public void onRefresh() {
		// The order matters: refreshActus resets mCurrentPage to 0 and empties the database, so
		// initListActus then fetches page 1 into an empty store.
		refreshActus();
		initListActus();
	}

	private void init(View view) {
		initXml(view);
		swipeRefreshLayout.setOnRefreshListener(this);
		// On first load the database is emptied and the scroll listener is set before the
		// categories are fetched; initListCateg then starts the posts request itself.
		refreshActus();
		initListCateg();
	}

	private void initXml(View view) {
		layout = (RelativeLayout) view.findViewById(R.id.layout);
		gridview = (StaggeredGridView) view.findViewById(R.id.gridview);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
		progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
		// Tints the spinner with the colour that preferences return from getHbgcolor, converted
		// from hexadecimal by Utils.colorFromHexa.
		progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
		information_img = (ImageView) view.findViewById(R.id.information_img);
		information_txt = (TextView) view.findViewById(R.id.information_txt);
	}

	/**
	 * The site's base for posts and categories, by the same rule as a post's own URL: the
	 * WordPress of the site id, the app's own URL, or the back end's site.
	 */
	private String getUrlBase() {
		// The cases are checked in order. A site id other than "0" wins even when a URL is stored.
		// A stored URL u with no site id gives u + "/json/". With neither, the site path for this
		// app id is used.
		if (!Preferences.getInstance(getActivity()).getSiteId().equals("0")) {
			return ClassUrl.getUrl_base() + "wordpress/" + Config.getInstance(getActivity()).getId_app() + "/";
		} else if (Preferences.getInstance(getActivity()).getUrl().length() > 0) {
			return Preferences.getInstance(getActivity()).getUrl() + "/json/";
		}
		return ClassUrl.getUrl_base() + "site/" + Config.getInstance(getActivity()).getId_app() + "/";
	}

	// Stored posts are dropped and paging starts again; favourites are kept apart and stay.
	private void refreshActus() {
		mCurrentPage = 0;
		swipeRefreshLayout.setRefreshing(true);
		progressbar.setVisibility(View.VISIBLE);
		DatabaseOctopusWP.getInstance(getActivity()).deleteAllActus();
		if (adapterGridActusWordpress != null) {
			adapterGridActusWordpress.clearData();
		}
		// A new listener replaces the old one at each refresh. Its page argument is ignored,
		// because onLoadMore goes through initListActus and mCurrentPage.
		gridview.setOnScrollListener(new EndlessScrollListener(0, ITEMS_PER_PAGE) {
			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				// The spinner shows while the next page loads; both request callbacks turn it off
				// again.
				swipeRefreshLayout.setRefreshing(true);
				initListActus();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Swipe-to-refresh is enabled only while the first visible child's top is not
				// above the grid's top edge, or while the grid has no children. Pulling down in
				// the middle of the list therefore scrolls the grid instead of refreshing it.
				int topRowVerticalPosition = (gridview.getChildCount() == 0) ? 0 : gridview.getChildAt(0).getTop();
				swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
			}
		});
	}

	private void initListCateg() {
		// Posts are requested from both callbacks. When this request works, the category filter
		// reflects the fresh synchronisation; when it fails, the filter uses whatever categories
		// were stored before.
		new GetCateg(getActivity(), getUrlBase() + "categories", new RequestListener() {
			@Override
			public void onRequestCompleted(ResponseObject response) {
				if (response.data instanceof CategResult) {
					// Only a CategResult body is stored; any other payload leaves the stored
					// categories as they were.
					DatabaseOctopusWP.getInstance(getActivity()).synchroCateg(((CategResult) response.data).getCategList());
				}
				initListActus();
			}

			@Override
			public void onRequestFailed(ResponseObject response) {
				Config.log("GetCateg onRequestFailed => " + response.exception.getMessage());
				initListActus();
			}
		});
	}

	private void initListActus() {
		// Incremented before the URL is built and never rolled back, so after a failed page the
		// next scroll asks for the following page. Example: after a refresh 0 becomes 1, giving
		// posts?<categories>page=1&count=10.
		mCurrentPage++;
		// The categories string is placed between "?" and "page=" with nothing added, so any
		// separator has to come from that string.
		String url = getUrlBase() + "posts?" + DatabaseOctopusWP.getInstance(getActivity()).getAllCategWithEtatTrue()
				+ "page=" + mCurrentPage + "&count=" + ITEMS_PER_PAGE;
		new GetActus(getActivity(), url, new RequestListener() {
			@Override
			public void onRequestCompleted(ResponseObject response) {
				// Both callbacks stop the spinner and go on to successActus, which shows whatever
				// the database holds.
				swipeRefreshLayout.setRefreshing(false);
				// A body of another type, or a null list, inserts nothing; the pages already
				// stored stay.
				if (response.data instanceof ActusResult && ((ActusResult) response.data).getActusList() != null) {
					DatabaseOctopusWP.getInstance(getActivity()).insertListActus(((ActusResult) response.data).getActusList());
				}
				successActus();
			}

			@Override
			public void onRequestFailed(ResponseObject response) {
				swipeRefreshLayout.setRefreshing(false);
				Config.log("GetActus onRequestFailed => " + response.exception.getMessage());
				successActus();
			}
		});
	}

	/**
	 * Shows the stored posts of the chosen categories, with their favourite state.
	 */
	private void successActus() {
		// Callbacks and onActivityResult can run while the fragment is not attached; getActivity
		// then returns null and resources are unavailable, so nothing is drawn.
		if (!isAdded()) {
			return;
		}
		// Reads every page stored so far, so the adapter receives the full list each time, not
		// only the newest page.
		List<Actus> actusList = DatabaseOctopusWP.getInstance(getActivity()).getAllActusWithEtatCateg();
		progressbar.setVisibility(View.GONE);
		// Nothing stored shows the error view. Example: a refresh whose request failed after
		// refreshActus emptied the database.
		if (actusList == null || actusList.size() == 0) {
			errorActus();
			return;
		}
		super.initBackground();
		if (adapterGridActusWordpress == null) {
			adapterGridActusWordpress = new AdapterGridActusWordpress(getActivity(), actusList);
			gridview.setAdapter(adapterGridActusWordpress);
		} else {
			adapterGridActusWordpress.updateActusList(actusList);
		}
		gridview.setVisibility(View.VISIBLE);
		information_img.setVisibility(View.INVISIBLE);
		information_txt.setVisibility(View.INVISIBLE);
	}

	private void errorActus() {
		// The error image is looked up by its resource name at run time rather than through R.
		int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
		Drawable d = getResources().getDrawable(id);
		// MULTIPLY darkens the image toward black, which matches the black text and the white
		// background set below.
		d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		information_img.setImageDrawable(d);
		information_txt.setTextColor(Color.BLACK);
		information_txt.setText(getResources().getString(R.string.error_element));
		gridview.setVisibility(View.INVISIBLE);
		information_img.setVisibility(View.VISIBLE);
		information_txt.setVisibility(View.VISIBLE);
		layout.setBackgroundColor(Color.WHITE);
	}
}
