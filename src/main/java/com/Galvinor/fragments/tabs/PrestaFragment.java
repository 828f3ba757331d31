/*
 * Shows products from a PrestaShop shop in a staggered grid with sort, favourites, search and
 * category filters. On view creation the tab settings are read from the arguments, the shop
 * categories are fetched with GetPrestaCateg and synced into DatabaseOctopusWP, and then products
 * are requested page by page with GetPrestaProducts. Each product response is inserted into the
 * database, and successProducts always rebuilds the grid by reading the database back, not by
 * using the response directly. The fields mCurrentPage, state, showFavoris, searchString and
 * contentValues are shared by the button handlers, the scroll listener and the request builders,
 * so a reset (refreshProducts) must come before each new first-page load.
 */
package com.Galvinor.fragments.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.activities.tabs.PrestaCategoriesActivity;
import com.Galvinor.activities.tabs.PrestaDetailsActivity;
import com.Galvinor.adapters.AdapterPrestaProduct;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.objects.prestashop.PrestaCateg;
import com.Galvinor.objects.prestashop.PrestaProduct;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.Galvinor.webservices.prestashop.GetPrestaCateg;
import com.Galvinor.webservices.prestashop.GetPrestaProducts;
import com.Galvinor.widgets.EndlessScrollListener;
import com.Galvinor.widgets.StaggeredGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener and as the grid's item click listener, so both gestures
 * are routed back into the reload and detail flows below.
 */
public class PrestaFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, AdapterPrestaProduct.OnItemGridClickListener{

	private static final String TAG = PrestaFragment.class.getName();
	
	private InitTabs initTabs;
	/**
	 * Last list read from the database; the request callbacks check its size to decide whether a
	 * failed or empty page should replace the grid with the error view.
	 */
	private List<PrestaProduct> productList;
	private Activity ctx;

	////////////// layout ////////////////
	private RelativeLayout layout;
	private StaggeredGridView gridview;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ImageButton buttonSort, buttonFavoris, buttonSearch, buttonCategory;     // Boutons de tri et de filtre
	private ProgressBar progressbar;                              // Barre de chargement des données 
	private ImageView information_img;                            // Image s'affiche lorsque la liste d'élément est vide ou erreur
	private TextView information_txt;                             // Text s'affiche lorsque la liste d'élément est vide ou erreur

	/**
	 * When true, the request asks for the favourite ids with no page limit, and the sort, search
	 * and category buttons are disabled.
	 */
	private Boolean showFavoris = false;

	/////////////// pagination ///////////////
	private static final int ITEMS_PER_PAGE = 20;
	/**
	 * Index of the next page to request; initProductList turns it into the offset and then
	 * increments it, and refreshProducts sets it back to 0.
	 */
	private int mCurrentPage = 0;

	/////////////// order ///////////////
	private int state = STATE_NONE;
	/**
	 * The sort state cycles NONE → ASC → DESC → NONE on each tap of the sort button and also
	 * chooses which database query successProducts uses.
	 */
	private static final int STATE_NONE = 0;
	private static final int STATE_ASC = 1;
	private static final int STATE_DESC = 2;

	/////////////// Recherche ///////////////
	private String searchString = "";

	/////////// adapters ///////////
	private AdapterPrestaProduct adapterPrestaProduct;

	//////////////Requests///////////////
	private ContentValues contentValues;


	/**
	 * Puts the tab configuration into the arguments bundle under "initTabs", where onViewCreated
	 * reads it back; this keeps it available when the system recreates the fragment.
	 */
	public static PrestaFragment newInstance(InitTabs initTabs) {
		PrestaFragment ac = new PrestaFragment();
		Bundle args = new Bundle();
		args.putSerializable("initTabs", initTabs);
		ac.setArguments(args);
		return ac;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.frag_presta, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The shop URL is stored in Preferences before any request runs; every database query and
		// request below is keyed by this same URL.
		initTabs = (InitTabs) getArguments().getSerializable("initTabs");
		Preferences.getInstance(getActivity()).setPrestashopUrl(initTabs.getPrestashopUrl());

		init(view);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.w(TAG, "onResume");

		// Request code 10 comes from the category picker (see initActions), so the category filter
		// may have changed and a full network reload is run. Any other result, such as code 20
		// from the detail screen, only re-reads the current database rows.
		if (requestCode == 10) {
			onRefresh();
		}else{
			successProducts();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.w(TAG, "onConfigurationChanged");

		// Only the adapter's column count changes here, so the loaded list and the current page
		// survive a rotation.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			if (adapterPrestaProduct != null) {
				adapterPrestaProduct.setGridColumnNumber(getResources().getInteger(R.integer.grid_row_land));
			}
		}else{
			if (adapterPrestaProduct != null) {
				adapterPrestaProduct.setGridColumnNumber(getResources().getInteger(R.integer.grid_row_port));
			}
		}
	}

	// Lancement du reload de la liste
	public void onRefresh() {
		// Resetting first clears the page counter and the old rows, so the request that follows
		// fetches page 0 again instead of appending.
		refreshProducts();
		initProductList();
	}

	@Override
	public void onItemClick(int position, int id, Boolean isFavoris) {
		Intent intent = new Intent(getActivity(), PrestaDetailsActivity.class);
		intent.putExtra("id_product", id);
		intent.putExtra("is_favoris", isFavoris);
		intent.putExtra("initTabs", initTabs);
		// Code 20 makes onActivityResult take its database-only branch when the detail screen
		// closes.
		startActivityForResult(intent, 20);
	}
	//////////////////////////////    METHODS   ///////////////////////
	private void init(View view){
		// Views must be found before colors and listeners are attached, because both steps use the
		// button fields that initXml fills.
		initXml(view); 
		initColors();
		initActions();

		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setOnRefreshListener(this);
		}
		// Refresh de la liste, avec la page actuelle puis velification de la synchronisation
		refresh();
		swipeRefreshLayout.setRefreshing(true); // Lancement de l'icone et barre de chargement
		// Creates contentValues before calling refreshProducts, which clears it, so this must stay
		// the first reset after views are bound.
		initListCateg();
	}

	private void refresh(){
		// Hides the grid and clears the adapter, then refills it from the database rows left by
		// earlier loads without a network call.
		if (adapterPrestaProduct != null && gridview != null) {
			gridview.setVisibility(View.INVISIBLE);
			adapterPrestaProduct.clearData();
			gridview.setAdapter(adapterPrestaProduct);
			successProducts();
		}
	}

	private void initXml(View view){
		if (view != null) {
			layout = (RelativeLayout)view.findViewById(R.id.layout);
			gridview = (StaggeredGridView)view.findViewById(R.id.gridview);
			swipeRefreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
			buttonCategory = (ImageButton) view.findViewById(R.id.frag_presta_button_sort_cat);
			buttonSort = (ImageButton) view.findViewById(R.id.frag_presta_button_sort_az);
			buttonFavoris = (ImageButton) view.findViewById(R.id.frag_presta_button_fav);
			buttonSearch = (ImageButton) view.findViewById(R.id.frag_presta_button_search);
			progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
			// The spinner is tinted with the shop's configured color, which Utils.colorFromHexa
			// parses from the stored hex string.
			progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
			progressbar.setVisibility(View.VISIBLE);
			information_img = (ImageView) view.findViewById(R.id.information_img);
			information_txt = (TextView) view.findViewById(R.id.information_txt);
		}else{
			Config.log("initXml() => view is null");
		}
	}

	/**
	 * Each of the four buttons gets the same background colors and a state-list icon, so its
	 * selected or pressed state is shown with the hover color and the text color.
	 */
	private void initColors(){

		// Filtre par catégories
		buttonCategory.setBackgroundDrawable(Utils.convertColorIntoDrawable(
				Preferences.getInstance(getActivity()).getHtcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor()));
		buttonCategory.setImageDrawable(
				Utils.createStateListDrawable(
						getResources().getDrawable(R.drawable.ic_filtre400), 
						Preferences.getInstance(getActivity()).getHbgcolor(), 
						Preferences.getInstance(getActivity()).getTextcolor()));

		// Tri de A à Z 
		buttonSort.setBackgroundDrawable(Utils.convertColorIntoDrawable(
				Preferences.getInstance(getActivity()).getHtcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor()));
		buttonSort.setImageDrawable(
				Utils.createStateListDrawable(
						getResources().getDrawable(R.drawable.ic_az), 
						Preferences.getInstance(getActivity()).getHbgcolor(), 
						Preferences.getInstance(getActivity()).getTextcolor()));

		// Filtre Favoris
		buttonFavoris.setBackgroundDrawable(Utils.convertColorIntoDrawable(
				Preferences.getInstance(getActivity()).getHtcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor()));
		buttonFavoris.setImageDrawable(
				Utils.createStateListDrawable(
						getResources().getDrawable(R.drawable.ic_fav), 
						Preferences.getInstance(getActivity()).getHbgcolor(), 
						Preferences.getInstance(getActivity()).getTextcolor()));

		// Recherche
		buttonSearch.setBackgroundDrawable(Utils.convertColorIntoDrawable(
				Preferences.getInstance(getActivity()).getHtcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor(), 
				Preferences.getInstance(getActivity()).getCellcolor()));
		buttonSearch.setImageDrawable(
				Utils.createStateListDrawable(
						getResources().getDrawable(R.drawable.ic_recherche), 
						Preferences.getInstance(getActivity()).getHbgcolor(), 
						Preferences.getInstance(getActivity()).getTextcolor()));

	}

	private void initActions(){
		//Bouton Filtre par categories
		if (buttonCategory != null) {
			buttonCategory.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), PrestaCategoriesActivity.class);
					// Category 0 is passed as the starting category; the result comes back with
					// request code 10 to trigger a full reload.
					intent.putExtra("idCategory", 0);
					startActivityForResult(intent, 10);
				}
			});
		}

		//Bouton Tri de A à Z 
		if (buttonSort != null) {
			buttonSort.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tri de la liste de A à Z et inversement.
					refreshProducts();
					// The list is reset before the state changes, because a new order has to
					// restart from page 0. Example: from ASC a tap selects the button, sets DESC
					// and shows the Z-A icon; the next tap goes back to NONE.
					switch (state) {
					case STATE_NONE:
						buttonSort.setSelected(true);
						state = STATE_ASC;
						buttonSort.setImageDrawable(
								Utils.createStateListDrawable(
										getResources().getDrawable(R.drawable.ic_az), 
										Preferences.getInstance(getActivity()).getHbgcolor(), 
										Preferences.getInstance(getActivity()).getTextcolor()));
						break;
					case STATE_ASC:
						buttonSort.setSelected(true);
						state = STATE_DESC;
						buttonSort.setImageDrawable(
								Utils.createStateListDrawable(
										getResources().getDrawable(R.drawable.ic_za), 
										Preferences.getInstance(getActivity()).getHbgcolor(), 
										Preferences.getInstance(getActivity()).getTextcolor()));
						break;
					case STATE_DESC:
						buttonSort.setSelected(false);
						state = STATE_NONE;
						buttonSort.setImageDrawable(
								Utils.createStateListDrawable(
										getResources().getDrawable(R.drawable.ic_az), 
										Preferences.getInstance(getActivity()).getHbgcolor(), 
										Preferences.getInstance(getActivity()).getTextcolor()));
						break;

					default:
						break;
					}
					initProductList();
				}
			});
		}

		//Bouton Favoris
		if (buttonFavoris != null) {
			// Entering favourites locks the other filters, and leaving unlocks them; the sort is
			// always reset to NONE, so favourites are requested with no sort parameter.
			buttonFavoris.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Bascule entre la liste complète et les favoris, le tri est réinitialisé
					refreshProducts();
					buttonSort.setSelected(false);
					state = STATE_NONE;
					buttonSort.setImageDrawable(
							Utils.createStateListDrawable(
									getResources().getDrawable(R.drawable.ic_az), 
									Preferences.getInstance(getActivity()).getHbgcolor(), 
									Preferences.getInstance(getActivity()).getTextcolor()));

					if (showFavoris) {
						buttonFavoris.setSelected(false);
						buttonSort.setEnabled(true);
						buttonSearch.setEnabled(true);
						buttonCategory.setEnabled(true);
						showFavoris = false;
						buttonFavoris.setImageDrawable(
								Utils.createStateListDrawable(
										getResources().getDrawable(R.drawable.ic_fav), 
										Preferences.getInstance(getActivity()).getHbgcolor(), 
										Preferences.getInstance(getActivity()).getTextcolor()));
					}else{
						buttonFavoris.setSelected(true);
						buttonSort.setEnabled(false);
						buttonSearch.setEnabled(false);
						buttonCategory.setEnabled(false);
						showFavoris = true;
						buttonFavoris.setImageDrawable(
								Utils.createStateListDrawable(
										getResources().getDrawable(R.drawable.ic_favoris_return), 
										Preferences.getInstance(getActivity()).getHbgcolor(), 
										Preferences.getInstance(getActivity()).getTextcolor()));
					}
					initProductList();
				}
			});
		}

		//Bouton Recherche
		if (buttonSearch != null) {
			buttonSearch.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					showPopUpSearch();
				}
			});
		}
	}

	// Reset list and page 0
	private void refreshProducts(){
		contentValues.clear();
		mCurrentPage = 0;
		swipeRefreshLayout.setRefreshing(true);
		productList = new ArrayList<PrestaProduct>();
		progressbar.setVisibility(View.VISIBLE);
		// Clears all product rows, since successProducts shows whatever the table holds; without
		// this, rows from an older sort or search would stay mixed into the new list.
		DatabaseOctopusWP.getInstance(getActivity()).deleteAllProducts();
		if (adapterPrestaProduct != null) {
			adapterPrestaProduct.clearData();
			gridview.setAdapter(adapterPrestaProduct);
		}
		// Each time the scroll reaches the end of the loaded items, onLoadMore asks for the next
		// page; the page number it is given is not used, because initProductList relies on
		// mCurrentPage instead.
		gridview.setOnScrollListener(new EndlessScrollListener(0, ITEMS_PER_PAGE) {

			@Override
			public void onLoadMore(int page, int totalItemsCount) {
				swipeRefreshLayout.setRefreshing(true);
				initProductList();
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				// Pull-to-refresh is enabled only when the first visible child's top is at or
				// below the grid's top, that is when the grid is scrolled fully up. This keeps a
				// downward swipe mid-list scrolling the grid instead of reloading it.
				int topRowVerticalPosition =
						(gridview == null || gridview.getChildCount() == 0) ? 0 : gridview.getChildAt(0).getTop();
						swipeRefreshLayout.setEnabled(topRowVerticalPosition >= 0);
			}
		});
	}

	private void initListCateg(){
		// The category request uses only url, key and language; the product request later builds
		// its own new parameter set.
		contentValues = new ContentValues();

		if (gridview != null) {
			refreshProducts();
			if (initTabs != null) {
				Config.log("initListCateg");
				addParameter("url", initTabs.getPrestashopUrl());
				addParameter("key", initTabs.getPrestashopKey());
				addParameter("language", String.valueOf(initTabs.getPrestashopLang()));
				new GetPrestaCateg(getActivity(), contentValues, new RequestListener() {

					@Override
					public void onRequestCompleted(ResponseObject responseObject) {
						Config.log("GetCateg onRequestCompleted");
						// Any response that is not an ArrayList is treated as an error. The cast
						// is unchecked, so a list of the wrong element type fails later, not here.
						if (responseObject.data instanceof ArrayList) {
							try {
								@SuppressWarnings("unchecked")
								List<PrestaCateg> categResult = (ArrayList<PrestaCateg>) responseObject.data;
								if (categResult != null) {
									successCateg(categResult);
								}else{
									Config.log("categResult null");
									errorProducts();
								}
							} catch (Exception e) {
								Config.log("GetCateg => " + e.getMessage());
								swipeRefreshLayout.setRefreshing(false);
								errorProducts();
							}
						}else{
							Config.log("GetCateg error");
							errorProducts();
						}
					}

					@Override
					public void onRequestFailed(ResponseObject responseObject) {
						progressbar.setVisibility(View.INVISIBLE);
						swipeRefreshLayout.setRefreshing(false);
						errorProducts();
						Config.log("GetCateg onRequestFailed => "+responseObject.exception.getMessage());
					}
				});
			}else{
				Config.log("initListCateg() => initTabs is null");
				errorProducts();
			}
		}else{
			Config.log("initListCateg() => gridview is null");
			errorProducts();
		}
	}

	/**
	 * Each category is tagged with the shop URL before the sync, so categories from different
	 * shops stored in the same database stay apart; then the first product page is requested.
	 */
	private void successCateg(List<PrestaCateg> categList){
		if (categList != null) {
			for (int i = 0; i < categList.size(); i++) {
				categList.get(i).setUrl(initTabs.getPrestashopUrl());
			}
			DatabaseOctopusWP.getInstance(getActivity()).synchroProductCateg(categList, initTabs.getPrestashopUrl());
			initProductList();
		}else{
			Config.log("categResult.getCategObjectList() null");
		}
	}

	/**
	 * Builds the parameters for one product request and sends it. The category filter is always
	 * taken from the categories currently marked true in the database for this shop.
	 */
	private void initProductList(){
		Config.log("initProductList()");
		contentValues = new ContentValues();

		if (gridview != null) {
			if (initTabs != null) {

				addParameter("url", initTabs.getPrestashopUrl());
				addParameter("key", initTabs.getPrestashopKey());
				addParameter("language", String.valueOf(initTabs.getPrestashopLang()));
				addParameter("id_category_default", DatabaseOctopusWP.getInstance(getActivity()).getAllProductCategTrue(initTabs.getPrestashopUrl()));
				if (showFavoris) {
					// Favourites mode sends the stored favourite ids instead of a page limit or
					// search terms, so the whole favourites list arrives in one response.
					addParameter("id", DatabaseOctopusWP.getInstance(getActivity()).getAllProductFavoris(initTabs.getPrestashopUrl()));
				}else{
					// The limit is "offset,count": on the third call since a reset mCurrentPage is
					// 2, so this sends "40,20".
					addParameter("limit", (mCurrentPage * ITEMS_PER_PAGE)+","+ITEMS_PER_PAGE);
					if (searchString != null && !searchString.equals("")) {
						// The search text is sent wrapped in %[ and ]% for both title and
						// description.
						addParameter("title", "%["+searchString+"]%");
						addParameter("description", "%["+searchString+"]%");
					}
				}
				if (state == STATE_ASC) {
					addParameter("sort", "name_asc");
				}else if (state == STATE_DESC) {
					addParameter("sort", "name_desc");
				}
				// The page counter moves forward as soon as the request is sent, so a failed page
				// is not requested again by the next scroll.
				mCurrentPage++;

				new GetPrestaProducts(getActivity(), contentValues, new RequestListener() {

					@Override
					public void onRequestCompleted(ResponseObject responseObject) {
						Config.log("GetPrestaProduct onRequestCompleted");
						swipeRefreshLayout.setRefreshing(false);
						if (responseObject.data instanceof ArrayList) {
							@SuppressWarnings("unchecked")
							List<PrestaProduct> actusResult = (ArrayList<PrestaProduct>) responseObject.data;
							if (actusResult != null) {
								// New rows are added to the database and the grid is rebuilt from
								// the whole table, so earlier pages stay visible and the chosen
								// sort is applied by the query.
								DatabaseOctopusWP.getInstance(getActivity()).insertListProducts(actusResult,initTabs.getPrestashopUrl());
								successProducts(); 
							}else{
								Config.log("actusResult null");
								// A failed later page leaves the items already shown in place; the
								// error view only appears when nothing has been loaded yet.
								if (productList.size() <= 0) {
									errorProducts();
								}
							}
						}else{
							Config.log("GetPrestaProduct error");
							if (productList.size() <= 0) {
								errorProducts();
							}
						}
					}

					@Override
					public void onRequestFailed(ResponseObject responseObject) {
						swipeRefreshLayout.setRefreshing(false);
						if (productList.size() <= 0) {
							errorProducts();
						}
						Config.log("GetPrestaProduct onRequestFailed => "+responseObject.exception.getMessage());
					}
				});
			}else{
				Config.log("initProductList() => initTabs is null");
				errorProducts();
			}
		}else{
			Config.log("initProductList() => gridview is null");
			errorProducts();
		}
	}

	/**
	 * Does nothing once the fragment is detached, because late request callbacks can still arrive.
	 * The database query follows the sort state: NONE and unknown states use the unsorted query,
	 * while ASC and DESC use the name-ordered queries.
	 */
	private void successProducts(){
		if (isAdded()) {
			switch (state) {
			case STATE_NONE:
				productList = DatabaseOctopusWP.getInstance(getActivity()).getAllProduct(initTabs.getPrestashopUrl());
				break;
			case STATE_ASC:
				productList = DatabaseOctopusWP.getInstance(getActivity()).getAllProductWithCategTrueAsc(initTabs.getPrestashopUrl());
				break;
			case STATE_DESC:
				productList = DatabaseOctopusWP.getInstance(getActivity()).getAllProductWithCategTrueDesc(initTabs.getPrestashopUrl());
				break;
			default:
				productList = DatabaseOctopusWP.getInstance(getActivity()).getAllProduct(initTabs.getPrestashopUrl());
				break;
			}

			Config.log("productList => "+productList.size());
			if (productList != null) {
				super.initBackground();
				gridview.setVisibility(View.VISIBLE);
				information_img.setVisibility(View.INVISIBLE);
				information_txt.setVisibility(View.INVISIBLE);
				progressbar.setVisibility(View.INVISIBLE);

				// Update adapter
				if (productList.size() <= ITEMS_PER_PAGE) {
					if (adapterPrestaProduct == null) {
						adapterPrestaProduct = new AdapterPrestaProduct(getActivity(), productList, this);
						gridview.setAdapter(adapterPrestaProduct);
					}else{
						adapterPrestaProduct.updateProductList(productList);
					}
				}else{
					if (adapterPrestaProduct != null) {
						adapterPrestaProduct.updateProductList(productList);
					}
				}
				// An empty result first shows the grid and then switches to the error view, so an
				// empty shop or search looks the same as a failed request.
				if (productList.size() <= 0) {
					Config.log("actusObjectList vide");
					errorProducts();
				}
			}else{
				Config.log("actusObjectList null");
				errorProducts();
			}
		}
	}

	/**
	 * Creates the parameter set if it is missing, so a parameter is never dropped when a request
	 * is built before contentValues exists.
	 */
	private void addParameter(String key, String value) {
		if (contentValues != null) {
			contentValues.put(key, value);
		}else{
			contentValues = new ContentValues();
			contentValues.put(key, value);
		}
	}

	// Lancement si la requete retourne une erreur
	private void errorProducts() {
		if (isAdded()) {
			// The error image is looked up by its resource name in the app's own package.
			int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
			Drawable d = getResources().getDrawable(id);
			d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY); 
			information_img.setImageDrawable(d);
			information_txt.setTextColor(Color.BLACK);

			information_txt.setText(getResources().getString(R.string.error_element));
			progressbar.setVisibility(View.INVISIBLE);
			gridview.setVisibility(View.INVISIBLE);
			information_img.setVisibility(View.VISIBLE);
			information_txt.setVisibility(View.VISIBLE);
			if (layout != null) {
				layout.setBackgroundColor(Color.WHITE);
			}
		}
	}

	/**
	 * Opens a themed dialog to edit the search text, pre-filled with the current search so it can
	 * be refined. Both buttons close the dialog and start again from page 0.
	 */
	private void showPopUpSearch(){
		final Dialog dialog = new Dialog(getActivity(), R.style.MyThemedDialog);
		dialog.setContentView(R.layout.dialog_edit_text);

		RelativeLayout layout_global = (RelativeLayout)dialog.findViewById(R.id.layout_global);
		layout_global.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(ctx).getCellcolor()));

		RelativeLayout dial_categ_header_button = (RelativeLayout)dialog.findViewById(R.id.dial_categ_header_button);
		dial_categ_header_button.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(ctx).getBgcolor()));

		View separator = dialog.findViewById(R.id.dial_categ_button_separator);
		separator.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(ctx).getBgcolor()));

		TextView dial_categ_title = (TextView)dialog.findViewById(R.id.dial_categ_title);
		dial_categ_title.setText(getString(R.string.actus_popup_product_title));
		dial_categ_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(ctx).getTextcolor()));

		final EditText dial_editText = (EditText)dialog.findViewById(R.id.dial_et);
		dial_editText.setTextColor(Utils.colorFromHexa(Preferences.getInstance(ctx).getTextcolor()));
		dial_editText.setHintTextColor(Utils.colorFromHexa(Preferences.getInstance(ctx).getTextcolor()));
		dial_editText.getBackground().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(ctx).getTextcolor()), PorterDuff.Mode.SRC_IN);
		dial_editText.setText(searchString);

		dial_editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Asks for the soft keyboard to stay shown while the search field has focus,
					// so the user can type right away.
					dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			}
		});

		Button buttonSearch = (Button)dialog.findViewById(R.id.dial_categ_button_search);
		buttonSearch.setTextColor(Utils.createColorStateList(Preferences.getInstance(ctx).getTextcolor(), Preferences.getInstance(ctx).getHbgcolor()));

		buttonSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// The text is read after cancel(), which is fine because the EditText keeps its
				// content after the dialog closes.
				searchString = dial_editText.getText().toString();
				refreshProducts();
				initProductList();
			}
		});

		Button buttonCancel = (Button)dialog.findViewById(R.id.dial_categ_button_cancel);
		buttonCancel.setTextColor(Utils.createColorStateList(Preferences.getInstance(ctx).getTextcolor(), Preferences.getInstance(ctx).getHbgcolor()));

		buttonCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
				// Cancel clears the search and reloads, so it works as "show all" rather than just
				// closing the dialog.
				searchString = "";
				refreshProducts();
				initProductList();
			}
		});

		// Dismissing the dialog another way, such as by the back key, does not change the search
		// and starts no reload.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				dialog.cancel();
			}
		});

		dialog.show();
	}


}
