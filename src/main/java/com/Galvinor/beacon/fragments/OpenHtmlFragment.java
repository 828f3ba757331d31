/*
 * Shows HTML markup passed through the fragment arguments in a WebView, with a progress bar while
 * it renders and an error image and message if loading fails. newInstance puts the markup in the
 * arguments bundle, onViewCreated reads it back, init binds the views, and successCms configures
 * the WebView and loads the markup. onResume runs successCms again, so the content is reloaded
 * each time the fragment resumes, including right after the first load. Links clicked in the page
 * are handed to other apps through ACTION_VIEW intents rather than followed in the WebView.
 */
package com.Galvinor.beacon.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;

public class OpenHtmlFragment extends Fragment  {

    private static final String TAG = OpenHtmlFragment.class.getName();

    private RelativeLayout layout;

    private TextView information_txt;
    private ImageView information_img;
    private ProgressBar progressbar;

    private ImageView cmsImage;

    private TextView cmsTitle;

    private ScrollView scrollView;

    private WebView cmsWebView;

    private String html;


    /**
     * Stores the markup under the "html" key; onViewCreated reads it back with an empty-string
     * default, so a missing or null argument renders an empty page.
     */
    public static OpenHtmlFragment newInstance(String html) {
        OpenHtmlFragment o = new OpenHtmlFragment();
        Bundle args = new Bundle();
        args.putString("html", html);
        o.setArguments(args);
        return o;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.frag_cms, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        this.html = getArguments().getString("html", "");
        init(view);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Reuses the shared main menu and hides its category, favourites, share and refresh items
        // for this screen.
        inflater.inflate(R.menu.main, menu);

        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(false);
        menu.findItem(R.id.action_refresh).setVisible(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {

            case android.R.id.home:

                // Up navigation finishes the whole host activity instead of popping a fragment.
                getActivity().finish();

                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // cmsWebView is bound in initXml from onViewCreated, which runs before onResume, so the
        // WebView already exists when its lifecycle is forwarded here.
        cmsWebView.onResume();

        successCms();
    }

    @Override
    public void onPause() {
        super.onPause();

        cmsWebView.onPause();
    }

    private void init(View view) {

        initXml(view);
        successCms();
    }

    private void initXml(View view) {


        if (view != null) {

            layout = (RelativeLayout) view.findViewById(R.id.layout);
            // The background colour comes from the stored preference hex string, converted by
            // Utils.colorFromHexa.
            layout.setBackgroundColor(Utils.colorFromHexa(Preferences.getInstance(getActivity())
                    .getBgcolor()));

            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressbar.setVisibility(ProgressBar.VISIBLE);

            // IMAGE INFORMATION
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);

            scrollView = (ScrollView) view.findViewById(R.id.scrollView);

            cmsTitle = (TextView) view.findViewById(R.id.cmsTitle);
            cmsImage = (ImageView) view.findViewById(R.id.cmsImage);
            cmsWebView = (WebView) view.findViewById(R.id.cmsWebView);
            cmsWebView.setBackgroundColor(Color.TRANSPARENT);


        } else {

            Config.log("initXml() => view is null");
        }

    }



    private void successCms() {

        // Setup and loading run only while the fragment is attached, because the link handler's
        // startActivity and the error path's getResources need a host activity.
        if(isAdded()) {

            cmsWebView.getSettings().setJavaScriptEnabled(true);
            // Progress drives visibility: below 100 the bar stays shown, and only at 100 is it
            // hidden and the WebView and its ScrollView made visible. For example, 60 keeps the
            // content as it was and 100 reveals it.
            cmsWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    progressbar.setProgress(progress);
                    if (progress == 100) {
                        progressbar.setVisibility(ProgressBar.INVISIBLE);
                        cmsWebView.setVisibility(WebView.VISIBLE);
                        scrollView.setVisibility(ScrollView.VISIBLE);

                    } else {
                        progressbar.setVisibility(ProgressBar.VISIBLE);
                    }
                }
            });
            cmsWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every navigation the page attempts is opened by whichever app handles
                    // ACTION_VIEW for that URL; returning true stops the WebView from loading it
                    // itself.
                    final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                    // Any load error swaps the content for the error image and network message.
                    errorCms();

                }
            });


            // Loads the markup string itself rather than a URL, as UTF-8 text/html, with empty
            // base and history URLs.
            cmsWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");

        }

        // These lines run even when the fragment is detached, and they hide any error image and
        // text left from an earlier errorCms before the new content shows.
        information_img.setVisibility(ImageView.INVISIBLE);
        information_txt.setVisibility(TextView.INVISIBLE);
    }

    private void errorCms() {

        if(isAdded()) {

            // Finds the error drawable by name at runtime and tints it with the getHbgcolor
            // preference using MULTIPLY, so the white areas of the image take that colour.
            int id = getResources().getIdentifier("img_error_defaut", "drawable",
                    getActivity().getPackageName());
            Drawable d = getResources().getDrawable(id);
            int iconColor = Color.parseColor(Preferences.getInstance(getActivity())
                    .getHbgcolor());
            d.setColorFilter(iconColor, PorterDuff.Mode.MULTIPLY);

            information_img.setImageDrawable(d);
            information_txt.setText(getResources().getString(R.string.error_network));
            information_txt.setTextColor(Utils.colorFromHexa(Preferences.getInstance(getActivity())
                    .getHbgcolor()));

            // Hides the content and progress bar first so that only the error image and text
            // remain visible.
            scrollView.setVisibility(ScrollView.INVISIBLE);
            progressbar.setVisibility(ProgressBar.INVISIBLE);

            information_img.setVisibility(ImageView.VISIBLE);
            information_txt.setVisibility(TextView.VISIBLE);
        }

    }

}
