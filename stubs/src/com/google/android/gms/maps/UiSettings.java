/*
 * Stand-in for the Maps API's UiSettings.
 */
package com.google.android.gms.maps;

public class UiSettings {
    /**
     * Starts false, unlike the Maps API, whose zoom controls are on by default.
     */
    private boolean zoomControlsEnabled;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
