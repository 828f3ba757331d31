/*
 * Stand-in for the YouTube Android player API's YouTubePlayerFragment: initialize hands its
 * listener a player once the main thread is free, as the real service answers later; getVideoId
 * tells which video the player was asked to load.
 */
package com.google.android.youtube.player;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class YouTubePlayerFragment extends Fragment implements YouTubePlayer.Provider {

    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    @Override
    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                initialized(listener);
            }
        });
    }

    private void initialized(YouTubePlayer.OnInitializedListener listener) {
        listener.onInitializationSuccess(this, new YouTubePlayer() {
            public void loadVideo(String id) {
                videoId = id;
            }

            public void setFullscreenControlFlags(int controlFlags) {
            }

            public void setOnFullscreenListener(OnFullscreenListener listener) {
            }
        }, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }
}
