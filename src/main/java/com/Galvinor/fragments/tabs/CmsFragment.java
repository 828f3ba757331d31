/*
 * Shows one tab's page in a WebView, either as HTML built from a fetched CMS entry or by loading
 * the tab's own web address. onViewCreated reads the InitTabs argument, and init binds the views,
 * then either builds urlCms and fetches it with GetCms or calls successCms with no result.
 * successCms configures the WebView, installs back-key, progress and navigation callbacks, then
 * renders the content. errorCms replaces the page with an error image and message. The
 * isReceivedError flag, written by the page callbacks, decides whether the WebView is revealed
 * when loading reaches 100.
 */
package com.Galvinor.fragments.tabs;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.objects.cms.CmsResult;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.utils.ClassUrl;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.webservices.GetCms;
import com.Galvinor.webservices.RequestListener;
import com.Galvinor.webservices.ResponseObject;
import com.koushikdutta.ion.Ion;

public class CmsFragment extends BaseFragment {
	
	private static final String TAG = CmsFragment.class.getName();

	/*****************
	 * FIELD			*
	 *****************/
	
	private InitTabs initTabs;
	private RelativeLayout layout;
	private ProgressBar progressbar;
	private TextView information_txt;
	private ImageView information_img;
	private String urlCms;
	
	private ImageView cmsImage;
	private TextView cmsTitle;
	private WebView cmsWebView;
	
	/**
	 * Set by onReceivedError and onReceivedSslError, cleared by each onPageStarted, and read by
	 * onProgressChanged and onPageFinished.
	 */
	private Boolean isReceivedError = false;
	
	/**
	 * Bound to the looper of the thread that constructs the fragment. The back-key listener posts
	 * what 1 so that goBack runs from this queue after the key callback returns; any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	
            switch (msg.what) {
                case 1:
                	webViewGoBack();
                    break;
                default:
                    break;
            }
        }
    };
	
	/*****************
	 * CONSTRUCTOR	*
	 *****************/
	
	public CmsFragment() { }
	
	/**
	 * Stores the tab description under "initTabs", the key onViewCreated reads back, so it lives
	 * in the fragment arguments rather than in a field.
	 */
	public static CmsFragment newInstance(InitTabs initTabs)
	{
		CmsFragment cm = new CmsFragment();
		Bundle args = new Bundle();
		args.putSerializable("initTabs", initTabs);
		cm.setArguments(args);
		return cm;
	}
	
	/*****************
	 * OVERRIDE		*
	 *****************/
	
	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	 {
		 // Without this call the fragment's onCreateOptionsMenu is never invoked.
		 setHasOptionsMenu(true);
		 return inflater.inflate(R.layout.frag_cms, container, false);
	 }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
	
		initTabs = (InitTabs) getArguments().getSerializable("initTabs");	
		init(view);
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		super.onCreateOptionsMenu(menu, inflater);
		
		// Reuses the shared main menu and hides four actions that have no meaning on a content
		// page.
		inflater.inflate(R.menu.main, menu);
		menu.findItem(R.id.action_categ).setVisible(false);
		menu.findItem(R.id.action_favoris).setVisible(false);
		menu.findItem(R.id.action_share).setVisible(false);
		menu.findItem(R.id.action_refresh).setVisible(false);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	
		// onViewCreated's own init(view) loaded the page; a resume keeps the page and its
		// navigation, and resumes the WebView that onPause paused.
		cmsWebView.onResume();
	}
	
	
	@Override
	public void onPause()
	{
		super.onPause();
		// Pairs with the cmsWebView.onResume() in onResume.
		cmsWebView.onPause();
	}
	
	/*****************
	 * METHOD		*
	 *****************/
	
	private void init(View view)
	{
		initXml(view);
		init();
	}
	
	private void initXml(View view)
	{
		// A null view only logs, which leaves every view field null.
		if(view != null)
		{
			layout = (RelativeLayout) view.findViewById(R.id.layout);
	
			progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
			// Tints the spinner with the header background colour from preferences, converted from
			// its hex string.
			progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
			progressbar.setVisibility(View.VISIBLE);
			information_img = (ImageView) view.findViewById(R.id.information_img);
			information_txt = (TextView) view.findViewById(R.id.information_txt);
			
			cmsTitle = (TextView) view.findViewById(R.id.cmsTitle);
			cmsImage = (ImageView) view.findViewById(R.id.cmsImage);
			cmsWebView = (WebView) view.findViewById(R.id.cmsWebView);
			// A transparent background lets whatever lies behind the WebView show through the
			// page.
			cmsWebView.setBackgroundColor(Color.TRANSPARENT);
		}
		else
		{
			Config.log("initXml() => view is null");
		}
	}
	
	/**
	 * A positive page id means a CMS entry must be fetched. Zero or below skips the request, and
	 * successCms(null) loads initTabs' web address instead.
	 */
	private void init()
	{
		// CMS
		if(initTabs.getCms_page_id() > 0)
		{
			// The URL depends on stored settings. With page id 12: a site id other than "0" gives
			// base + "wordpress/<app id>/page/12"; otherwise a non-empty stored URL gives
			// "<url>/json/page/?post_id=12"; otherwise it is base + "site/<app id>/page/12".
			if(!Preferences.getInstance(getActivity()).getSiteId().equals("0"))
				urlCms = ClassUrl.getUrl_base() + "wordpress/" + Config.getInstance(getActivity()).getId_app() + "/page/" + initTabs.getCms_page_id();
			else if(Preferences.getInstance(getActivity()).getUrl().length()>0)
				urlCms = Preferences.getInstance(getActivity()).getUrl()+"/json/page/?post_id="+initTabs.getCms_page_id();
			else
				urlCms = ClassUrl.getUrl_base() + "site/" + Config.getInstance(getActivity()).getId_app() + "/page/" + initTabs.getCms_page_id();
			initCms();
		}
		else
			successCms(null);
	}
	
	private void initCms()
	{
		new GetCms(getActivity(), urlCms, new RequestListener() {

			@Override
			public void onRequestCompleted(ResponseObject response) {

				Config.log("GetCms onRequestCompleted");
				// instanceof is false for null, so missing data and any other type both end in
				// errorCms.
				if(response.data instanceof CmsResult) {
					
					CmsResult cmsResult = (CmsResult) response.data;
					
					if(cmsResult != null) {
						successCms(cmsResult);
					} else {
						Config.log("actusResult null");
						errorCms();
					}
				}
				else {
					Config.log("GetCms error");
					errorCms();
				}
			}

			@Override
			public void onRequestFailed(ResponseObject response) {
				// The error view is shown before the exception message is logged.
				errorCms();
				Config.log("GetCms onRequestFailed => " + response.exception.getMessage());
			}
		});
	}
	
	private void successCms(CmsResult cmsResult)
	{
		// The WebView is configured only while the fragment is attached, since the request
		// callback can arrive after it has left its activity.
		if(isAdded())
		{
		    super.initBackground();
		    
		    cmsWebView.getSettings().setJavaScriptEnabled(true);
			cmsWebView.getSettings().setDomStorageEnabled(true);
			cmsWebView.getSettings().setBuiltInZoomControls(false);
			cmsWebView.getSettings().setAppCacheEnabled(true);
			cmsWebView.getSettings().setAllowFileAccess(true);
			cmsWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
			// Renders the WebView in a software layer instead of a hardware one.
			cmsWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);

			// On back-key down, it steps back in the WebView history when there is one, and
			// otherwise hands the back press to the activity. It returns true for every key and
			// action, so the WebView itself never receives key events.
			cmsWebView.setOnKeyListener(new View.OnKeyListener() {
			    @Override
			    public boolean onKey(View v, int keyCode, KeyEvent event) {

			    	if (event.getAction() == KeyEvent.ACTION_DOWN) {
			            if (keyCode == KeyEvent.KEYCODE_BACK) {
			         	   Log.e("TAG", "KeyEvent.KEYCODE_BACK");
			               if(cmsWebView.canGoBack()) {
			            	   Log.e("TAG", "canGoBack");
			            	   handler.sendEmptyMessage(1);
			               }
			               else {
			            	   Log.e("TAG", "onBackPressed");
			            	   getActivity().onBackPressed();
			               }
			            }
			         }
			    	return true;
			   }});
			
			cmsWebView.setWebChromeClient(new WebChromeClient() {
		        @Override
		        public void onProgressChanged(WebView view, int progress) {
		        	// Progress runs from 0 to 100. At 100 the spinner hides and the WebView
		        	// appears unless an error was flagged, and any lower value shows the spinner
		        	// again.
		        	progressbar.setProgress(progress);
		        	
		        	if(progress==100)
		       	 	{
		       	 		Config.log("Progress = 100%");
		       			progressbar.setVisibility(View.INVISIBLE);
		       			
		       			if(!isReceivedError)
		       				cmsWebView.setVisibility(View.VISIBLE);
		       	 	}
		       	 	else
		       	 		progressbar.setVisibility(View.VISIBLE);
		        }
		    });
			
			cmsWebView.setWebViewClient(new WebViewClient() {
		        @Override
		        public boolean shouldOverrideUrlLoading(WebView view, String url) {
		            boolean res = true;
		            Config.log("URL = " + url);
		            final Intent intent;
		            
					// A link that no installed app handles does nothing.
					try {
					if (url.startsWith("tel:")) {
						intent = new Intent(
								Intent.ACTION_DIAL, Uri.parse(url));
						startActivity(intent);
					} else if (url.startsWith("mailto:")) {
						intent = new Intent(Intent.ACTION_SENDTO, Uri
								.parse(url));
						startActivity(intent);
					} else if(url.endsWith(".pdf")) {
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
					
					else if(url.startsWith("http:") || url.startsWith("https:"))
					{
						res = false;
						view.loadUrl(url);
					}
					else
					{
						intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
					}
					} catch (ActivityNotFoundException e) {
						Config.log("No activity for " + url);
					}
					return res;
		        }
		        
		        @Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
		        	// Each load starts without the error of an earlier one.
		        	isReceivedError = false;
		        }
		        
		        @Override
				public void onPageFinished(WebView view, String url) {
		        	// Shows the error again at the end of a load that failed, after the progress
		        	// callback has run.
		        	if(isReceivedError)
		        		errorCms();
		        }
		        
		        @Override
				public void onReceivedError(WebView view, int errorCode,
						String description, String failingUrl) {
		        	// Shows the error view at once. The flag also keeps onProgressChanged from
		        	// revealing the WebView and makes onPageFinished repeat errorCms.
		        	isReceivedError = true;
		        	errorCms();
				}
		        
		        @Override
				public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error)
				{
					// the default implementation cancels the load
					super.onReceivedSslError(view, handler, error);
					// Here only the flag is set, so the WebView stays hidden at 100%, and errorCms
					// runs when onPageFinished fires.
					isReceivedError = true;
				}
		    });
			
			// CMS => Html
			if (initTabs.getCms_page_id() > 0) {
				

				// A positive page id with no result counts as a failed fetch.
				if (cmsResult != null) {

					// The thumbnail and the title are each shown only when non-null and non-empty;
					// otherwise they keep their layout visibility.
					if(cmsResult.getThumbnail() != null && cmsResult.getThumbnail().length()>0){
						Ion.with(cmsImage).load(cmsResult.getThumbnail()); 
						cmsImage.setVisibility(View.VISIBLE);
					}
					
					if(cmsResult.getTitle() != null && cmsResult.getTitle().length()>0){
						cmsTitle.setText(cmsResult.getTitle());
						cmsTitle.setVisibility(View.VISIBLE);
					}
					
					if(cmsResult.getContent() != null && cmsResult.getContent().length()>0){
                        
                        
                        // Wraps the fetched body in a page whose CSS text colour is the stored
                        // text colour string, inserted as it stands.
                        String content = "<html><head><style type=\"text/css\">"
                        + "body{color: "+Preferences.getInstance(getActivity()).getTextcolor()+";}"
                        + "</style></head>"
                        + "<body>"+cmsResult.getContent()+"</body></html>";                        
                        // An empty base URL and empty history URL are passed, and the content is
                        // decoded as UTF-8 HTML.
                        cmsWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
					}

				} else {
					Config.log("cmsResult is null");
					errorCms();
				}

			}
			// CMS => Web
			else {
				Config.log("urlCms2 : " + initTabs.getCms_url());
				// With no page id, the tab's address is loaded directly, and its failures arrive
				// through the client callbacks above.
				cmsWebView.loadUrl(initTabs.getCms_url());
			}
		}
		
		// Runs whether or not the fragment is attached, so the error image and text are hidden
		// before loading. errorCms can show them again later.
		information_img.setVisibility(View.INVISIBLE);
		information_txt.setVisibility(View.INVISIBLE);
	}

	private void webViewGoBack() {
        // Does nothing if the WebView was never bound.
        if (cmsWebView != null) cmsWebView.goBack();
    }
	
	private void errorCms()
	{
    	Config.log("errorCms");
		// getResources() and getActivity() need the fragment to be attached.
		if(!isAdded())
			return;
		// Finds the error drawable by name at run time and darkens it by multiplying with black.
		int resID = getResources().getIdentifier("img_error_defaut" , "drawable", getActivity().getPackageName());
		Drawable d = getResources().getDrawable(resID);
		d.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
		
		information_img.setImageDrawable(d);
		information_txt.setTextColor(Color.BLACK);
		information_txt.setText(getResources().getString(R.string.error_network));
		progressbar.setVisibility(View.INVISIBLE);
		information_img.setVisibility(View.VISIBLE);
		information_txt.setVisibility(View.VISIBLE);
		
		// GONE removes the WebView from the layout, so the error image and text take its place on
		// a white background.
		cmsWebView.setVisibility(View.GONE);
		
		if(layout != null)
			layout.setBackgroundColor(Color.WHITE);
	}
}
