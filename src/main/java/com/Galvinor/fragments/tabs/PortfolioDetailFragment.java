/*
 * Shows one portfolio entry: its name, its image and its HTML content in a WebView. newInstance
 * stores the PortfolioImages in the arguments, and onViewCreated reads it back. initXml binds the
 * views, and successPortfolio fills them at once, with Ion fetching the image. Links inside the
 * content stay in the WebView only when their host equals the entry's content string; others are
 * handed to another app. errorPortfolio swaps the scroll view for an error image and message, and
 * it is reached only when scrollView was not bound.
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
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.portfolio.PortfolioImages;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.koushikdutta.ion.Ion;

public class PortfolioDetailFragment extends BaseFragment {
	
	private static final String TAG = PortfolioDetailFragment.class.getName();

	/*****************
	 * FIELD		*
	 *****************/
	
	private PortfolioImages portfolioImages;
	private TextView information_txt;
	private ImageView information_img;
	private ProgressBar progressbar;
	private RelativeLayout layout;
	private ScrollView scrollView;
	private TextView title;
	private ImageView img;
	private WebView webview;
	
	/*****************
	 * CONSTRUCTOR	*
	 *****************/
	
	public PortfolioDetailFragment() { }
	
	/**
	 * The entry travels in the arguments under "portfolioImages", the key onViewCreated reads.
	 */
	public static PortfolioDetailFragment newInstance(PortfolioImages portfolioImages)
	{
		PortfolioDetailFragment pd = new PortfolioDetailFragment();
		Bundle args = new Bundle();
		args.putSerializable("portfolioImages", portfolioImages);
		pd.setArguments(args);
		return pd;
	}
	
	/*****************
	 * OVERRIDE		*
	 *****************/
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		 // Without this call the fragment's onCreateOptionsMenu is never invoked.
		 setHasOptionsMenu(true);
		 return inflater.inflate(R.layout.frag_gallery_list_detail, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		portfolioImages = (PortfolioImages) getArguments().getSerializable("portfolioImages");
		init(view);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		// Reuses the shared main menu and hides the four actions that do not apply to a detail
		// view.
		inflater.inflate(R.menu.main, menu);
		menu.findItem(R.id.action_categ).setVisible(false);
		menu.findItem(R.id.action_favoris).setVisible(false);
		menu.findItem(R.id.action_share).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean isBack;
		
		// The home (up) button acts like the back key and reports the item as handled. Other items
		// go to the superclass.
		switch (item.getItemId()) { 
	        case android.R.id.home:
	        {
	        	getActivity().onBackPressed();
	        	isBack = true;
	            break;
	        }
	        default:
	        {
	        	isBack = super.onOptionsItemSelected(item);
	        	break;
	        }
		}
		
		return isBack;
	}
	
	@Override
	public void onStop()
	{
		// The WebView is paused when the fragment stops and resumed in onResume. The null checks
		// cover a view that was never bound.
		super.onStop();
		if(webview != null)
			webview.onPause();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		if(webview != null)
			webview.onResume();
	}
	
	/*****************
	 * METHOD		*
	 *****************/
	
	private void init(View view)
	{
		// initXml must run first, because successPortfolio uses the fields it binds.
		initXml(view);
		successPortfolio();
	}
	
	private void initXml(View view)
	{
		if(view!=null)
		{	
			layout = (RelativeLayout) view.findViewById(R.id.layout);
			scrollView = (ScrollView) view.findViewById(R.id.scrollView);
			title = (TextView) view.findViewById(R.id.title);
			img = (ImageView) view.findViewById(R.id.img);
			webview = (WebView) view.findViewById(R.id.webview);
			webview.setBackgroundColor(Color.TRANSPARENT);
			
			progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
	     	// Tints the spinner with the header background colour from preferences.
	     	progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN); 
			progressbar.setVisibility(View.VISIBLE);
			information_img = (ImageView) view.findViewById(R.id.information_img);
			information_txt = (TextView) view.findViewById(R.id.information_txt);
		}
		else{Config.log(TAG + " initXml() => view is null");}
	}

	private void successPortfolio()
	{
		// A null scrollView means the views were not bound, so the error view is shown instead.
		if(scrollView != null)
		{
			// TITLE
			title.setText(portfolioImages.getName());
			// The title colour comes from the stored text colour, parsed from hex.
			title.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getTextcolor()));
			
			// IMG
			Ion.with(img)
			// placeholder
			.placeholder(R.drawable.img_photo_defaut)
			// error image
			.error(R.drawable.img_photo_defaut)
			.load(portfolioImages.getImg());
		        
	        // CONTENT
	        webview.getSettings().setJavaScriptEnabled(true);
	        
	        // The content area is revealed before the HTML loads, with the spinner and error views
	        // hidden.
	        information_img.setVisibility(View.INVISIBLE);
	     	information_txt.setVisibility(View.INVISIBLE);
	     	progressbar.setVisibility(View.INVISIBLE);
	     	scrollView.setVisibility(View.VISIBLE);
			
			webview.setWebChromeClient(new WebChromeClient() {
		        // Progress updates are ignored.
		        @Override
		        public void onProgressChanged(WebView view, int progress) {
		        }
		    });
			
			webview.setWebViewClient(new WebViewClient() {
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		        	
		        	// A URL without a host, such as a mailto: link, has a null host and always
		        	// goes to an external app.
		        	boolean res;
		        	
		        	Uri urlHost = Uri.parse(url);
		        	String host = urlHost.getHost();
		        	if (host != null && host.equals(portfolioImages.getContent()))
	            	{
	            		res = false;
	            		view.loadUrl(url);
	            	}
	            	else
	            	{
	            		// Returning true keeps the WebView from loading the link. A link that no
	            		// installed app handles is only logged.
	            		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						// A link that no installed app handles does nothing.
						try {
							startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Config.log("No activity for " + url);
						}
						res = true;
	            	}
		        	
		        	return res;
		        }
		        
		        @Override
				public void onPageFinished(WebView view, String url) {
		        	// Makes the scroll view and WebView visible once the HTML has rendered.
		        	progressbar.setVisibility(View.INVISIBLE);
			        scrollView.setVisibility(View.VISIBLE);
			        webview.setVisibility(View.VISIBLE);	
			    }
		        
		        @Override
	            public void onReceivedError (WebView view, int errorCode, String description, String failingUrl) {
	            }
		    });
			
	        // The content string is rendered as UTF-8 HTML with an empty base URL.
	        webview.loadDataWithBaseURL("", portfolioImages.getContent(), "text/html", "UTF-8", "");
		}
		else
		{
			Config.log(TAG + " scrollView => is null");
			errorPortfolio();
		}
	}
	
	private void errorPortfolio()
	{
    	// getResources() and getActivity() need the fragment to be attached, so nothing happens
    	// otherwise.
    	if(isAdded())
		{
    		// Finds the error drawable by name and darkens it by multiplying with black.
    		int resID = getResources().getIdentifier("img_error_defaut" , "drawable", getActivity().getPackageName());
			Drawable d = getResources().getDrawable(resID);
			d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
			
			information_img.setImageDrawable(d);
			information_txt.setTextColor(Color.BLACK);
			information_txt.setText(getResources().getString(R.string.error_element));
			// INVISIBLE hides the content but keeps its space in the layout.
			scrollView.setVisibility(View.INVISIBLE);
			information_img.setVisibility(View.VISIBLE);
			information_txt.setVisibility(View.VISIBLE);
			
			if(layout != null)
				layout.setBackgroundColor(Color.WHITE);
		}
	}
}
