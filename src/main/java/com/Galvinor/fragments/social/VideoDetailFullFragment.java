/*
 * Plays a single video URL inside a VideoEnabledWebView whose chrome client moves the video into a
 * separate layout for fullscreen. newInstance stores the type, page id and URL, onViewCreated
 * reads them, and initXml builds the chrome client, hooks its fullscreen callback to the window
 * flags and then loads the URL. The lifecycle methods forward resume and pause to the WebView
 * through reflection, leaving fullscreen before pausing. The home button goes through stopVideo,
 * which steps back one level at a time.
 */
package com.Galvinor.fragments.social;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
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
import com.Galvinor.fragments.base.BaseFragment;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Preferences;
import com.Galvinor.utils.Utils;
import com.Galvinor.widgets.VideoEnabledWebChromeClient;
import com.Galvinor.widgets.VideoEnabledWebView;

import java.lang.reflect.InvocationTargetException;

public class VideoDetailFullFragment extends BaseFragment {
    private static final String TAG = VideoDetailFullFragment.class.getName();

    private String social_type, social_page_id, video_url;

    private VideoEnabledWebView webView;
    private VideoEnabledWebChromeClient webChromeClient;

    private ProgressBar progressbar;

    private ImageView information_img;
    private TextView information_txt;

    // =================================================================================
    // Init
    // =================================================================================
    public static VideoDetailFullFragment newInstance(String social_type, String social_page_id, String video_url) {
        VideoDetailFullFragment vdf = new VideoDetailFullFragment();

        // Add Passed Info
        Bundle args = new Bundle();
        args.putString("social_type", social_type);
        args.putString("social_page_id", social_page_id);
        // The URL is stored with putSerializable but read with getString; a String is
        // Serializable, so the same key returns it either way.
        args.putSerializable("video_url", video_url);
        vdf.setArguments(args);

        return vdf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        getFragmentManager().beginTransaction().addToBackStack(null);
        return inflater.inflate(R.layout.frag_video_detail_full, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        social_type = getArguments().getString("social_type", "");
        social_page_id = getArguments().getString("social_page_id", "");
        // A missing value defaults to "", which is then what loadUrl receives.
        video_url = getArguments().getString("video_url", "");

        init(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // WebView.onResume is looked up and invoked by reflection; if the lookup or call
            // throws, the exception is dropped and the fragment resumes without it.
            Class.forName("android.webkit.WebView").getMethod("onResume", (Class[]) null).invoke(webView, (Object[]) null);
        }
        catch(ClassNotFoundException cnfe){

        }
        catch(NoSuchMethodException nsme){

        }
        catch(InvocationTargetException ite){

        }
        catch (IllegalAccessException iae){

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Fullscreen video is left before the WebView is paused; the page and the screen stay.
        webChromeClient.onBackPressed();
        try {
            // The same reflective call for onPause; failures are dropped in the same way.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
        }
        catch(ClassNotFoundException cnfe){

        }
        catch(NoSuchMethodException nsme){

        }
        catch(InvocationTargetException ite){

        }
        catch (IllegalAccessException iae){

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // After onPause's call this finds no fullscreen video left, and does nothing.
        webChromeClient.onBackPressed();
    }

    private void stopVideo() {
        if (webChromeClient.onBackPressed()) {

        }
        else {
            if (webView.canGoBack()) {
                webView.goBack();
            }
            else {
                // Normal operation
                super.getActivity().onBackPressed();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
        // Same menu setup as the detail screen: a tinted share icon is the only visible item.
        Drawable drawable = menu.findItem(R.id.action_share).getIcon();
        drawable.setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHtcolor()), PorterDuff.Mode.SRC_IN);
        menu.findItem(R.id.action_share).setIcon(drawable);
        menu.findItem(R.id.action_categ).setVisible(false);
        menu.findItem(R.id.action_favoris).setVisible(false);
        menu.findItem(R.id.action_share).setVisible(true);
        menu.findItem(R.id.action_refresh).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Leaves fullscreen video if showing, else goes back in WebView history, else
                // calls the activity's onBackPressed: one step back.
                stopVideo();
                break;

            case R.id.action_share:
                // Shares the embed URL this player was opened with.
                Utils.share(getActivity(), video_url);
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    // =================================================================================
    // Fragment Function
    // =================================================================================
    private void init(View view) {
        initXml(view);
    }

    private void initXml(View view) {
        if (view != null) {
            progressbar = (ProgressBar) view.findViewById(R.id.progressbar);
            progressbar.getIndeterminateDrawable().setColorFilter(Utils.colorFromHexa(Preferences.getInstance(getActivity()).getHbgcolor()), PorterDuff.Mode.SRC_IN);
            progressbar.setVisibility(View.VISIBLE);

            information_img = (ImageView) view.findViewById(R.id.information_img);
            information_txt = (TextView) view.findViewById(R.id.information_txt);
            webView = (VideoEnabledWebView) view.findViewById(R.id.webView);

            // The normal layout, the fullscreen video container, a loading view inflated from
            // frag_video_detail_full_load and the WebView are all handed to the chrome client.
            View nonVideoLayout = view.findViewById(R.id.nonVideoLayout);
            ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);
            View loadingView = getActivity().getLayoutInflater().inflate(R.layout.frag_video_detail_full_load, null);

            webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, webView) {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    // Only the final value, 100, hides the spinner; intermediate progress leaves
                    // it visible.
                    if (progress == 100)
                        progressbar.setVisibility(View.INVISIBLE);
                }
            };
            webChromeClient.setOnToggledFullscreen(new VideoEnabledWebChromeClient.ToggledFullscreenCallback()
            {
                @Override
                public void toggledFullscreen(boolean fullscreen)
                {
                    if (fullscreen)
                    {
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        // OR adds the fullscreen and keep-screen-on flags without touching other
                        // window flags; the else branch clears the same two with AND NOT.
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        // setSystemUiVisibility needs API 14, so older devices keep only the
                        // window flags.
                        if (Build.VERSION.SDK_INT >= 14) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    }
                    else
                    {
                        WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getActivity().getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= 14) {
                            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            });
            // The client is attached before loadUrl so that progress and fullscreen callbacks
            // reach it from the first load.
            webView.setWebChromeClient(webChromeClient);
            webView.loadUrl(video_url);
        }
        else {
            Config.log("initXml() => view is null");
            // Reached only when no view was given, in which case the error view is shown.
            errorDetailFull();
        }
    }

    private void successDetailFull() {
        progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.INVISIBLE);
        information_txt.setVisibility(View.INVISIBLE);
    }

    private void errorDetailFull() {
        // Builds the same black-tinted error image and network message as the detail screen, then
        // hides the spinner and shows the message.
        int id = getResources().getIdentifier("img_error_defaut", "drawable", getActivity().getPackageName());
        Drawable errorImage = getResources().getDrawable(id);
        errorImage.setColorFilter(Color.BLACK, PorterDuff.Mode.MULTIPLY);
        information_img.setImageDrawable(errorImage);
        information_txt.setTextColor(Color.BLACK);
        information_txt.setText(getResources().getString(R.string.error_network));

        progressbar.setVisibility(View.GONE);
        information_img.setVisibility(View.VISIBLE);
        information_txt.setVisibility(View.VISIBLE);
    }
}
