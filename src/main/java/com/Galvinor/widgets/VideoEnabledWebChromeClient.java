/*
 * Swaps a web page for its video's full-screen view and back, as WebView asks through
 * onShowCustomView and onHideCustomView. Entering does four things: it marks the state full
 * screen, keeps the callback WebView passed, hides nonVideoLayout and fills videoLayout with the
 * video's view. Leaving undoes those steps and then tells WebView through that kept callback.
 * isVideoFullscreen is the state shared by both paths and by onBackPressed, and the optional
 * ToggledFullscreenCallback hears each change.
 */
package com.Galvinor.widgets;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

/**
 * Shows a page's video full screen: the video's view goes into videoLayout and nonVideoLayout is
 * hidden until the video leaves full screen. loadingView shows while the video's view loads.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

    /**
     * Set through setOnToggledFullscreen; it gets true after the video view is added and false
     * after it is removed.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final View nonVideoLayout;
    private final ViewGroup videoLayout;
    private final View loadingView;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    /**
     * Kept from onShowCustomView so that onHideCustomView can tell WebView its custom view is
     * gone.
     */
    private CustomViewCallback videoViewCallback;
    private boolean isVideoFullscreen = false;

    public VideoEnabledWebChromeClient(View nonVideoLayout, ViewGroup videoLayout, View loadingView, VideoEnabledWebView webView) {
        this.nonVideoLayout = nonVideoLayout;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        isVideoFullscreen = true;
        videoViewCallback = callback;
        nonVideoLayout.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(true);
        }
    }

    @Override
    public void onHideCustomView() {
        // The guard turns a second hide, or a hide with no video shown, into a no-op, so the
        // callbacks never run twice for one video.
        if (!isVideoFullscreen) {
            return;
        }
        isVideoFullscreen = false;
        videoLayout.setVisibility(View.INVISIBLE);
        // Dropping every child empties the container, so the next onShowCustomView adds its view
        // to an empty layout.
        videoLayout.removeAllViews();
        nonVideoLayout.setVisibility(View.VISIBLE);
        if (videoViewCallback != null) {
            videoViewCallback.onCustomViewHidden();
        }
        if (toggledFullscreenCallback != null) {
            toggledFullscreenCallback.toggledFullscreen(false);
        }
    }

    @Override
    public View getVideoLoadingProgressView() {
        return loadingView;
    }

    /**
     * Back while a video is full screen leaves full screen; returns whether it did.
     */
    public boolean onBackPressed() {
        if (isVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }
}
