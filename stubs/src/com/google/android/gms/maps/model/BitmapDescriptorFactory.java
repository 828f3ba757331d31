/*
 * Stand-in for the Maps API's BitmapDescriptorFactory.
 */
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static final float HUE_RED = 0.0f;
    public static final float HUE_AZURE = 210.0f;

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        // Stub only: hue -1 marks a bitmap icon.
        return new BitmapDescriptor(bitmap, -1);
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        return new BitmapDescriptor(null, hue);
    }
}
