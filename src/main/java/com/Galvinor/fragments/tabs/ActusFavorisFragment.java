/*
 * Displays the items returned by getAllActusWithEtatTrue in a staggered grid that can be pulled to
 * refresh. init binds the views and the swipe listener, and successActus then reloads the list
 * when the view is created, on every resume and on each pull. A null or empty list, or an
 * onCheckSize call from the adapter, routes to errorActus, which hides the grid and shows an error
 * image and text. The grid's scroll state is kept in a field so that each rebuilt adapter reopens
 * at the same position.
 */
package com.Galvinor.fragments.tabs;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.adapters.AdapterGridActusWordpressFavoris;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.actus.Actus;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.StaggeredGridView;

import java.util.List;

public class ActusFavorisFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterGridActusWordpressFavoris.CheckSizeListener {

	private static final String TAG = ActusFavorisFragment.class.getName();
	private RelativeLayout layout;
	private StaggeredGridView gridview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressBar progressbar;
	private ImageView information_img;
	private TextView information_txt;
	/**
	 * Grid state captured just before each adapter swap; it keeps the value from an earlier load
	 * whenever the grid returns null.
	 */
	private Parcelable state;

	public static ActusFavorisFragment newInstance() {
		ActusFavorisFragment acf = new ActusFavorisFragment();
		Bundle args = new Bundle();
		acf.setArguments(args);
		return acf;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Enabling the options menu here makes onCreateOptionsMenu run, where the shared main menu
		// is trimmed for this screen.
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.frag_actus, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init(view);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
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
			getActivity().onBackPressed();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Runs the query on every resume, so on first display it runs twice: once from init, then
		// again here.
		successActus();
	}

	@Override
	public void onRefresh() {
		successActus();
	}

	/**
	 * Whenever the adapter invokes this callback, the grid is replaced by the error view with no
	 * further check.
	 */
	@Override
	public void onCheckSize() {
		errorActus();
	}

	private void init(View view) {
		initXml(view);
		if(swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
		}
		successActus();
	}

	private void initXml(View view) {
		if(view != null) {
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			gridview = (StaggeredGridView) view.findViewById(R.id.gridview);
			swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
			// The spinner starts active and is stopped only by successActus.
			swipeRefreshLayout.setRefreshing(true);
			progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
			// Tints the progress bar with the hex colour stored in preferences; SRC_IN keeps the
			// drawable's shape and uses only the tint colour.
			progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
			progressbar.setVisibility(View.VISIBLE);
			information_img = (ImageView) view.findViewById(R.id.information_img);
			information_txt = (TextView) view.findViewById(R.id.information_txt);
		}else{
			Config.log("initXml() => view is null");
		}
	}

	private void successActus() {
		List<Actus> actusList = DatabaseOctopusWP.getInstance(this.getActivity()).getAllActusWithEtatTrue();
		// Stopping the indicator before branching ensures both the success and the error paths end
		// it.
		swipeRefreshLayout.setRefreshing(false);
		if(actusList != null) {
			if(actusList.size() > 0) {
				super.initBackground();
				// Saving only non-null state keeps an earlier position from being overwritten, and
				// restoring after setAdapter undoes the scroll reset that a new adapter causes.
				if(gridview.onSaveInstanceState() != null) {
					state = gridview.onSaveInstanceState();
				}
				AdapterGridActusWordpressFavoris adapterGridActusWordpressFavoris = new AdapterGridActusWordpressFavoris(this.getActivity(), actusList, this);
				gridview.setAdapter(adapterGridActusWordpressFavoris);
				gridview.onRestoreInstanceState(state);
				gridview.setVisibility(View.VISIBLE);
				progressbar.setVisibility(View.GONE);
				information_img.setVisibility(View.INVISIBLE);
				information_txt.setVisibility(View.INVISIBLE);
			} else {
				Config.log("actusObjectList.size() == 0");
				errorActus();
			}
		}else{
			Config.log("actusObjectList null");
			errorActus();
		}
	}

	private void errorActus() {
		// getResources needs an attached activity, so callbacks that arrive after detaching do
		// nothing.
		if(this.isAdded()){
			// The drawable is resolved by name at run time; if no such resource exists,
			// getIdentifier returns 0 and getDrawable then throws.
			final int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
			Drawable d = getResources().getDrawable(id);
			// Multiplying by black turns every colour channel to zero while keeping alpha, so the
			// image becomes a black silhouette.
			d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
			information_img.setImageDrawable(d);
			information_txt.setTextColor(Color.BLACK);
			information_txt.setText(getResources().getString(R.string.error_element));
			gridview.setVisibility(View.INVISIBLE);
			progressbar.setVisibility(View.GONE);
			information_img.setVisibility(View.VISIBLE);
			information_txt.setVisibility(View.VISIBLE);
			if(layout != null) {
				// White background pairs with the black image and text set above.
				layout.setBackgroundColor(Color.WHITE);
			}
		}
	}
}
