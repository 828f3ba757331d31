package com.Galvinor.builder.utils;

/**
 * The builder's helpers (isOnline, dipToPixels, colorFromHexa, convertPixelsToDp) are the app's
 * own: one class serves both.
 */
public class Utils extends com.Galvinor.utils.Utils {
}
