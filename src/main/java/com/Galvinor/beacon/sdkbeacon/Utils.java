/*
 * Holds one shared string constant, used as a logging tag.
 */
package com.Galvinor.beacon.sdkbeacon;

public class Utils {
    // Constants
    public static final String LOG_TAG = "easiBeacon";
}
