/*
 * Wraps a Markers record with a map position so that the Google Maps clustering utility can group
 * it. The clusterer reads the item's location only through getPosition.
 */
package com.Galvinor.objects.marker;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class MarkersItem implements ClusterItem {
    private LatLng mPosition;
    private Markers markers;

    public MarkersItem(double latitude, double longitude, Markers markers) {
        mPosition = new LatLng(latitude, longitude);
        this.markers = markers;
    }

    public LatLng getmPosition() {
        return mPosition;
    }

    public void setmPosition(LatLng mPosition) {
        this.mPosition = mPosition;
    }

    public Markers getMarkers() {
        return markers;
    }

    public void setMarkers(Markers markers) {
        this.markers = markers;
    }

    /**
     * Returns the same LatLng that getmPosition returns, so calling setmPosition changes the
     * position that the clusterer reads.
     */
    @Override
    public LatLng getPosition() {
        return mPosition;
    }


}
