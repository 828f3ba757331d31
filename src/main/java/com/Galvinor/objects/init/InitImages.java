/*
 * Holds seven image strings that Gson reads from the JSON keys named in the annotations.
 */
package com.Galvinor.objects.init;

import com.google.gson.annotations.SerializedName;

/**
 * With no setters and no declared constructor, these fields are filled only by Gson's reflection,
 * and each stays null when its key is missing.
 */
public class InitImages {

    @SerializedName("header_bg")
    private String headerBackground;

    @SerializedName("header_logo")
    private String headerLogo;

    @SerializedName("body_bg")
    private String bodyBackground;

    /**
     * Body and splash images each come as separate portrait and landscape keys, while the header
     * has no such split.
     */
    @SerializedName("body_portrait_bg")
    private String bodyPortBackground;

    @SerializedName("body_landscape_bg")
    private String bodyLandBackground;

    @SerializedName("splash_portrait_bg")
    private String splashPortBackground;

    @SerializedName("splash_landscape_bg")
    private String splashLandBackground;

    public String getHeaderBackground() {
        return headerBackground;
    }

    public String getHeaderLogo() {
        return headerLogo;
    }

    public String getBodyBackground() {
        return bodyBackground;
    }

    public String getBodyPortBackground() {
        return bodyPortBackground;
    }

    public String getBodyLandBackground() {
        return bodyLandBackground;
    }

    public String getSplashPortBackground() {
        return splashPortBackground;
    }

    public String getSplashLandBackground() {
        return splashLandBackground;
    }
}
