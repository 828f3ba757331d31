/*
 * Stand-in for maps-utils' DefaultClusterRenderer: puts a marker for each item or group on the
 * map, asking its hooks for the item's marker options and whether a group shows as one.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

public class DefaultClusterRenderer<T extends ClusterItem> {

    private final GoogleMap map;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getSize() > 4;
    }

    public boolean rendersAsCluster(Cluster<T> cluster) {
        return shouldRenderAsCluster(cluster);
    }

    public Marker renderItem(T item) {
        MarkerOptions options = new MarkerOptions().position(item.getPosition());
        onBeforeClusterItemRendered(item, options);
        return map.addMarker(options);
    }

    public Marker renderCluster(Cluster<T> cluster) {
        return map.addMarker(new MarkerOptions().position(cluster.getPosition()).title(String.valueOf(cluster.getSize())));
    }
}
