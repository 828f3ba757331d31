/*
 * Stand-in for the Maps API's SupportMapFragment: a plain view with the map behind getMap(); the
 * map reports itself loaded once the view is laid out.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(getActivity());
        view.setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xd8));
        view.post(new Runnable() {
            @Override
            public void run() {
                if (map.onMapLoadedCallback != null) {
                    map.onMapLoadedCallback.onMapLoaded();
                }
            }
        });
        return view;
    }
}
