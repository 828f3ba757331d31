/*
 * Shows a single news post fetched by id from a web service, with favourite and share actions in
 * the menu. onViewCreated only binds and themes the views, keeping the content hidden behind a
 * progress bar. Each onResume builds the post URL from preferences and starts a GetActu request.
 * Success fills the title, date and categories, loads the HTML body into the WebView and stores
 * the post link. Failure shows an error image and text instead. etat_actus and link are shared
 * between the request callbacks and the menu: the favourite action flips the database flag and the
 * icon, and the share action sends the stored link.
 */
package com.Galvinor.fragments.tabs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.databases.DatabaseOctopusWP;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.actus.Actus;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetActu;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;

public class ActusDetailFragment extends BaseFragment
{
	private static final String TAG = ActusDetailFragment.class.getName();

	// elements graphiques
	private ScrollView actus_scrollview;
	private TextView actus_date, actus_categ, actus_title;
	private WebView actus_webview;
	private ProgressBar actus_progressbar;
	private RelativeLayout actus_trait_link;
	private ImageView actus_img_link, actus_img_link_round;
	private RelativeLayout layout;
	private ImageView information_img;
	private TextView information_txt;
	private ProgressBar progressbar;

	private int id_actus;
	/**
	 * Starts from the argument, is flipped by each favourite tap and chooses which favourite icon
	 * is shown.
	 */
	private boolean etat_actus;
	private String urlActus;
	/**
	 * Stays empty until a post loads, so sharing before then passes an empty string.
	 */
	private String link = "";

	/**
	 * Captured in onCreateOptionsMenu; the favourite action relies on the menu having been built
	 * first.
	 */
	private MenuItem itemFavoris;

	public static ActusDetailFragment newInstance(int id_actus, boolean etat_actus)
	{
		ActusDetailFragment acd = new ActusDetailFragment();

		Bundle args = new Bundle();
		args.putInt("id_actus", id_actus);
		args.putBoolean("etat_actus", etat_actus);
		acd.setArguments(args);

		return acd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.frag_actus_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// Falls back to 0 if the argument is missing.
		id_actus = getArguments().getInt("id_actus", 0);
		etat_actus = getArguments().getBoolean("etat_actus", false);
		init(view);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);

		Drawable drawable = menu.findItem(R.id.action_share).getIcon();
		drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
		menu.findItem(R.id.action_share).setIcon(drawable);

		menu.findItem(R.id.action_categ).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);

		// Share is shown when the site id is not "0", or else when a custom URL is set. This is
		// the same precedence init() uses to choose the post URL.
		if(!Preferences.getInstance(getActivity()).getSiteId().equals("0"))
			menu.findItem(R.id.action_share).setVisible(true);
		else if(Preferences.getInstance(getActivity()).getUrl().length() > 0)
			menu.findItem(R.id.action_share).setVisible(true);
		else
			menu.findItem(R.id.action_share).setVisible(false);

		itemFavoris = menu.findItem(R.id.action_favoris);

		// The icon is set to match the state passed in, or the state last changed by a tap.
		if(etat_actus)
			itemFavoris.setIcon(getResources().getDrawable(R.drawable.ic_favorite_on));
		else
			itemFavoris.setIcon(getResources().getDrawable(R.drawable.ic_favorite_off));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean ret = true;
		switch (item.getItemId())
		{
			case android.R.id.home:
				getActivity().onBackPressed();
				break;
			// Each tap writes the opposite state to the database, then mirrors it in the icon and
			// the field, so the next tap reverses it.
			case R.id.action_favoris:
				if(etat_actus)
				{
					DatabaseOctopusWP db = new DatabaseOctopusWP(getActivity());
					db.updateActusFavoris(id_actus, false);

					itemFavoris.setIcon(getResources().getDrawable(R.drawable.ic_favorite_off));
					etat_actus = false;
				}
				else
				{
					DatabaseOctopusWP db = new DatabaseOctopusWP(getActivity());
					db.updateActusFavoris(id_actus, true);

					itemFavoris.setIcon(getResources().getDrawable(R.drawable.ic_favorite_on));
					etat_actus = true;
				}
				break;
			case R.id.action_share:
				Utils.share(getActivity(), link);
				break;
			default:
				ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}

	@Override
	public void onStop()
	{
		// Pairs with webview.onResume in onResume, pausing page activity while the fragment is not
		// visible.
		super.onStop();

		if(actus_webview != null)
			actus_webview.onPause();
	}

	/**
	 * Runs after onViewCreated, so the views are bound. Every resume rebuilds the URL and fetches
	 * the post again.
	 */
	public void onResume()
	{
		super.onResume();
		Config.log(TAG + " onResum");

		if(actus_webview != null)
			actus_webview.onResume();

		init();
	}

	/**
	 * Initialisation de la vue
	 * @param view la vue de l'application
	 */
	private void init(View view)
	{
		// Only binds views; loading starts later, from onResume through init().
		initXml(view);
	}

	/**
	 * Initialisation des elements graphiques de la vue
	 * @param view la vue de l'application
	 */
	private void initXml(View view)
	{
		if(view != null)
		{
			layout = (RelativeLayout) view.findViewById(R.id.layout);

			actus_scrollview = (ScrollView) view.findViewById(R.id.actus_scrollview);
			// Kept invisible until successActus or onPageFinished reveals it.
			actus_scrollview.setVisibility(View.INVISIBLE);

			actus_date = (TextView) view.findViewById(R.id.actus_date);
			actus_categ = (TextView) view.findViewById(R.id.actus_categ);
			actus_title = (TextView) view.findViewById(R.id.actus_title);

			actus_img_link = (ImageView) view.findViewById(R.id.actus_img_link);
			Drawable d = actus_img_link.getDrawable();
			d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.MULTIPLY);
			actus_img_link.setImageDrawable(d);

			actus_img_link_round = (ImageView) view.findViewById(R.id.actus_img_link_round);
			int id = getResources().getIdentifier("ic_pastille_round", "drawable", getActivity().getPackageName());
			d = getResources().getDrawable(id);
			d.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.MULTIPLY);
			actus_img_link_round.setImageDrawable(d);

			actus_trait_link = (RelativeLayout) view.findViewById(R.id.actus_trait_link);
			actus_trait_link.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()));

			actus_webview = (WebView) view.findViewById(R.id.actus_webview);
			// Transparent so the background set by initBackground shows through the post body.
			actus_webview.setBackgroundColor(Color.TRANSPARENT);

			progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
			progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
			progressbar.setVisibility(View.VISIBLE);

			information_img = (ImageView) view.findViewById(R.id.information_img);
			information_txt = (TextView) view.findViewById(R.id.information_txt);
		}
		else
			Config.log("initXml() => view is null");
	}

	/**
	 * Construction de l'url de l'actu puis chargement
	 */
	private void init()
	{
		// Reset first so every branch below builds the URL from scratch.
		urlActus = "";

		// For id 42: with a site id other than "0" the URL is base + "wordpress/" + app id +
		// "/posts/42". With site id "0" and a custom URL U it is U + "/json/post/?post_id=42".
		// Otherwise it is base + "site/" + app id + "/posts/42".
		if(!Preferences.getInstance(getActivity()).getSiteId().equals("0"))
		{
			urlActus = ClassUrl.getUrl_base() + "wordpress/" + Config.getInstance(getActivity()).getId_app() + "/posts/" + id_actus;
		}
		else if(Preferences.getInstance(getActivity()).getUrl().length() > 0)
			urlActus = Preferences.getInstance(getActivity()).getUrl() + "/json/post/?post_id=" + id_actus;
		else
			urlActus = ClassUrl.getUrl_base() + "site/" + Config.getInstance(getActivity()).getId_app() + "/posts/" + id_actus;

		initActus();
	}

	/**
	 * Initialisation d'une actu via webservice
	 */
	private void initActus()
	{
		// The scroll view serves as a check that initXml ran; without it the error view is shown
		// straight away.
		if(actus_scrollview != null)
		{
			new GetActu(getActivity(), urlActus, new RequestListener() {
				@Override
				public void onRequestCompleted(ResponseObject result)
				{
					Config.log("GetActu onRequestCompleted");

					// instanceof is false for null data, so a missing result also reaches the
					// error path.
					if(result.data instanceof Actus)
					{
						Actus actuResult = (Actus) result.data;
						if(actuResult != null)
							successActus(actuResult);
						else
						{
							Config.log("actuResult null");
							errorActus();
						}
					}
					else
					{
						Config.log("GetActu error");
						errorActus();
					}
				}
				@Override
				public void onRequestFailed(ResponseObject error)
				{
					// The error view is shown before the exception message is logged.
					errorActus();
					Config.log("GetActu onRequestFailed => " + error.exception.getMessage());
				}
			});
		}
		else
		{
			Config.log("initListCateg() => gridview is null");
			errorActus();
		}
	}

	/**
	 * Methode a executer si succes
	 * @param actus les actus recuperes
	 */
	private void successActus(final Actus actus)
	{
		// The request can finish after the fragment is detached. Then getActivity and getResources
		// are unusable, so nothing is touched.
		if(isAdded())
		{
			super.initBackground();
			if(actus != null)
			{
				//titre
				actus_title.setText(actus.getTitle());
				Utils.trackerGoogleAnalytics(getActivity(), actus.getTitle());
				actus_title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));

				//date
				actus_date.setText(getString(R.string.date, Utils.changeDateFormatToString(actus.getDate(), "yyyy-MM-dd HH:mm", "EEEE d MMMM yyyy")));
				actus_date.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));

				//categories
				DatabaseOctopusWP db = DatabaseOctopusWP.getInstance(getActivity());
				// The post's category ids are turned into display names by the local database.
				actus_categ.setText(db.getCategNames(actus.getCategories()));
				actus_categ.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));

				//webview
				actus_webview.getSettings().setJavaScriptEnabled(true);
				actus_webview.setWebChromeClient(new WebChromeClient() {
					public void onProgressChanged(WebView view, int progress)
					{
					}
				});
				actus_webview.setWebViewClient(new WebViewClient() {
					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url)
					{
						Uri uri = Uri.parse(url);
						// A URL on the post's own site loads inside the WebView. Every other URL
						// opens through ACTION_VIEW, or does nothing when no app handles it.
						// Returning true stops the WebView loading it a second time.
						if (uri.getHost() != null && actus.getLink() != null && uri.getHost().equals(Uri.parse(actus.getLink()).getHost()))
						{
							view.loadUrl(url);
							return true;
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Config.log("No activity for " + url);
						}
						return true;
					}

					// Fires once the body has rendered, hiding the spinner and revealing the
					// content.
					public void onPageFinished(WebView view, String url)
					{
						progressbar.setVisibility(View.INVISIBLE);
						actus_scrollview.setVisibility(View.VISIBLE);
						actus_webview.setVisibility(View.VISIBLE);
					}

					public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
					{
					}

				});
				// The post HTML is wrapped with a style rule so the body text takes the text
				// colour from preferences.
				String text = "<html><head>"
					+ "<style type=\"text/css\">body{color: " + Preferences.getInstance(getActivity()).getTextcolor() + ";}"
					+ "</style></head>"
					+ "<body>"
					+ actus.getContent()
					+ "</body></html>";

				// Uses an empty base URL and history URL. Links in the body are routed through
				// shouldOverrideUrlLoading above.
				actus_webview.loadDataWithBaseURL("", text, "text/html", "UTF-8", "");

				//lien
				link = actus.getLink();

				// Opens the link in a browser only under the same two site conditions as the share
				// item. An empty link, or site id "0" with no custom URL, does nothing.
				actus_img_link.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view)
					{
						if(!Preferences.getInstance(getActivity()).getSiteId().equals("0"))
						{
							if(link.length() > 0)
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
								startActivity(browserIntent);
							}
						}
						else if(Preferences.getInstance(getActivity()).getUrl().length() > 0)
						{
							if(link.length() > 0)
							{
								Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
								startActivity(browserIntent);
							}
						}
					}
				});

				//MAJ des vues
				actus_scrollview.setVisibility(View.VISIBLE);
				information_img.setVisibility(View.INVISIBLE);
				information_txt.setVisibility(View.INVISIBLE);
			}
			else
				Config.log("actus null");
		}
	}

	/**
	 * Methode a executer si erreur
	 */
	private void errorActus()
	{
		// Same detachment guard as successActus.
		if(isAdded())
		{
			//message
			int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
			Drawable d = getResources().getDrawable(id);
			d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
			information_img.setImageDrawable(d);
			information_txt.setTextColor(Color.BLACK);
			information_txt.setText(getResources().getString(R.string.error_network));

			actus_scrollview.setVisibility(View.INVISIBLE);
			progressbar.setVisibility(View.GONE);

			information_img.setVisibility(View.VISIBLE);
			information_txt.setVisibility(View.VISIBLE);

			// The layout may be null if initXml did not run.
			if(layout != null)
				layout.setBackgroundColor(Color.WHITE);
		}
	}
}
