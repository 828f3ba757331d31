/*
 * Holds the address of one product image. Gson reads it from the JSON key "url", and the
 * one-argument constructor builds an image straight from an address.
 */
package com.Galvinor.objects.prestashop;

import com.google.gson.annotations.SerializedName;

/**
 * One image of a shop product.
 */
public class PrestaImage {

    @SerializedName("url")
    private String url;

    public PrestaImage() {
    }

    public PrestaImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
