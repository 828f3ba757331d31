/*
 * Stand-in for maps-utils' ClusterManager. cluster() groups the items that share a position,
 * lets the renderer draw each group as one marker or each item as its own, and routes marker
 * taps to the cluster or item listeners.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }

    private final GoogleMap map;
    private final List<T> items = new ArrayList<T>();
    private final Map<Marker, Object> drawn = new HashMap<Marker, Object>();
    private DefaultClusterRenderer<T> renderer;
    private OnClusterClickListener<T> clusterClickListener;
    private OnClusterInfoWindowClickListener<T> clusterInfoWindowClickListener;
    private OnClusterItemClickListener<T> itemClickListener;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        this.map = map;
        this.renderer = new DefaultClusterRenderer<T>(context, map, this);
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    public void addItem(T item) {
        items.add(item);
    }

    public void clearItems() {
        items.clear();
    }

    /**
     * This runs at once on the calling thread, whereas maps-utils clusters in a background task
     * and draws the markers afterwards.
     */
    public void cluster() {
        for (Marker marker : drawn.keySet()) {
            map.getMarkers().remove(marker);
        }
        drawn.clear();
        // Only items at exactly equal positions are grouped, whereas maps-utils merges items lying
        // within a zoom-dependent distance of each other.
        Map<LatLng, List<T>> groups = new LinkedHashMap<LatLng, List<T>>();
        for (T item : items) {
            if (!groups.containsKey(item.getPosition())) {
                groups.put(item.getPosition(), new ArrayList<T>());
            }
            groups.get(item.getPosition()).add(item);
        }
        for (final Map.Entry<LatLng, List<T>> group : groups.entrySet()) {
            Cluster<T> cluster = new Cluster<T>() {
                public LatLng getPosition() {
                    return group.getKey();
                }

                public Collection<T> getItems() {
                    return group.getValue();
                }

                public int getSize() {
                    return group.getValue().size();
                }
            };
            if (renderer.rendersAsCluster(cluster)) {
                drawn.put(renderer.renderCluster(cluster), cluster);
            } else {
                for (T item : group.getValue()) {
                    drawn.put(renderer.renderItem(item), item);
                }
            }
        }
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        clusterClickListener = listener;
    }

    public void setOnClusterInfoWindowClickListener(OnClusterInfoWindowClickListener<T> listener) {
        clusterInfoWindowClickListener = listener;
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        itemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
    }

    /**
     * Camera changes are ignored here, so zooming never re-clusters; maps-utils re-clusters when
     * the zoom changes.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onMarkerClick(Marker marker) {
        Object target = drawn.get(marker);
        if (target instanceof Cluster) {
            return clusterClickListener != null && clusterClickListener.onClusterClick((Cluster<T>) target);
        }
        return target != null && itemClickListener != null && itemClickListener.onClusterItemClick((T) target);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onInfoWindowClick(Marker marker) {
        Object target = drawn.get(marker);
        if (target instanceof Cluster) {
            if (clusterInfoWindowClickListener != null) {
                clusterInfoWindowClickListener.onClusterInfoWindowClick((Cluster<T>) target);
            }
        } else if (target != null && itemInfoWindowClickListener != null) {
            itemInfoWindowClickListener.onClusterItemInfoWindowClick((T) target);
        }
    }
}
