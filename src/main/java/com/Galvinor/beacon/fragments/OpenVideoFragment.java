/*
 * Plays a video page in a WebView that can switch to full screen. newInstance stores the social
 * type, page id and video URL in the arguments, onViewCreated reads them back, and initXml wraps
 * the layout's video and non-video containers in a VideoEnabledWebChromeClient before loading the
 * URL. The client's fullscreen callback switches the activity window between full-screen,
 * keep-screen-on mode and normal mode. The home button tries the client's back handling first,
 * then the WebView history, then the activity. onResume and onPause reach the WebView through
 * reflection, and any failure there is ignored.
 */
package com.Galvinor.beacon.fragments;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Galvinor.R;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.VideoEnabledWebChromeClient;
import com.Galvinor.widgets.VideoEnabledWebView;

import java.lang.reflect.InvocationTargetException;

public class OpenVideoFragment extends Fragment {

    private static final String TAG = OpenVideoFragment.class.getName();

    private ProgressBar progressbar;

    private TextView information_txt;
    private ImageView information_img;

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    private String social_page_id;
    private String social_type;
    private String video_url;


    public static OpenVideoFragment newInstance(String social_type, String social_page_id, String video_url) {

        OpenVideoFragment vdf = new OpenVideoFragment();
        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        // The URL is stored with putSerializable, yet onViewCreated reads it back with getString;
        // this works because the stored value is a String.
        args.putSerializable("video_url", video_url);
        vdf.setArguments(args);
        return vdf;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final
                             Bundle savedInstanceState) {

        // Needed so that onCreateOptionsMenu is called and the share item can appear.
        setHasOptionsMenu(true);

        return inflater.inflate(R.layout.frag_video_detail_full, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.social_type = getArguments().getString("social_type", "");
        this.social_page_id = getArguments().getString("social_page_id", "");
        // Missing or null arguments become empty strings, so loadUrl receives "" rather than null
        // when no URL was given.
        this.video_url = getArguments().getString("video_url", "");

        init(view);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls WebView.onResume by reflection. Each of the four reflective exceptions is caught
        // and ignored, so the fragment still resumes if the call cannot be made.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onResume", (Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch(ClassNotFoundException cnfe) {

        } catch(NoSuchMethodException nsme) {

        } catch(InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Mirrors onResume by pausing the WebView through reflection while the fragment is not
            // in the foreground, again ignoring reflective failures.
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause",(Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch(ClassNotFoundException cnfe) {

        } catch(NoSuchMethodException nsme) {

        } catch(InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.main, menu);

        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        // Of the four main-menu items adjusted here, only share stays visible.
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:

                // Back handling falls through three steps. If the chrome client's onBackPressed
                // returns true, the press is handled. Otherwise the WebView goes back if it has
                // history, and only when it has none does the activity's own back run. Every
                // branch consumes the event.
                if (!webChromeClient.onBackPressed()) {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        // Standard back button implementation (for example this could close the app)
                        super.getActivity().onBackPressed();
                    }
                }

                result = true;
                break;

            case R.id.action_share:

                // Shares only the video URL; this case returns at once instead of going through
                // result.
                Utils.share(getActivity(), video_url);

                return true;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    private void init(View view) {

        initXml(view);

    }

    private void initXml(View view) {

        if (view != null) {

            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressbar.setVisibility(ProgressBar.VISIBLE);

            // IMAGE INFORMATION
            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);

            webView = (VideoEnabledWebView) view.findViewById(R.id.webView);

            // Initialize the VideoEnabledWebChromeClient and set event handlers
            View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);


            // Inflated without a parent and given to the chrome client as its loadingView
            // alongside the two layout containers and the WebView.
            View loadingView = getActivity().getLayoutInflater().inflate(R.layout.frag_video_detail_full_load, null);
            webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView)
            {

                @Override
                public void onProgressChanged(WebView view, int progress) {

                    // Only completion changes the bar here: progress 70 leaves it shown, and 100
                    // hides it.
                    if (progress == 100) {
                        progressbar.setVisibility(ProgressBar.INVISIBLE);
                    }

                }

            };
            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    // Fullscreen and keep the screen on while the video is in full screen
                    if (fullscreen) {
                        // The attributes are read, changed and written back, because the window
                        // applies flag changes only when they are passed through setAttributes.
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        // OR sets each flag bit and keeps the others, so flags of 0 become
                        // FULLSCREEN|KEEP_SCREEN_ON after these two lines.
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        // The SYSTEM_UI_FLAG_LOW_PROFILE and SYSTEM_UI_FLAG_VISIBLE constants
                        // exist from API level 14, so older devices only get the window flags.
                        if (Build.VERSION.SDK_INT >= 14) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }

                    } else {

                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        // AND with the complement clears exactly these two bits and leaves all
                        // other window flags as they were.
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= 14) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            });
            // The chrome client must be attached before loadUrl so that progress and fullscreen
            // events from this load reach it.
            webView.setWebChromeClient(webChromeClient);


            webView.loadUrl(video_url);

        } else {

            Config.log("initXml() => view is null");
            errorDetailFull();
        }

    }

    private void successDetailFull() {

        progressbar.setVisibility(ProgressBar.GONE);
        information_img.setVisibility(ImageView.INVISIBLE);
        information_txt.setVisibility(TextView.INVISIBLE);
    }

    private void errorDetailFull() {

        // Finds the error drawable by name and tints it with the getHbgcolor preference using
        // MULTIPLY, so white parts of the image take that colour.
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

        // GONE removes the bar from the layout entirely instead of only hiding it, unlike the
        // INVISIBLE used in the progress callback.
        progressbar.setVisibility(ProgressBar.GONE);

        information_img.setVisibility(ImageView.VISIBLE);
        information_txt.setVisibility(TextView.VISIBLE);
    }

}
