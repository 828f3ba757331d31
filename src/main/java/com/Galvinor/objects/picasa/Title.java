/*
 * Holds a text value that Gson reads from the "$t" key; the getter returns it unchanged.
 */
package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;

/**
 * A Picasa text value.
 */
public class Title {

    @SerializedName("$t")
    private String $t;

    public Title() {
    }

    public String get$t() {
        return $t;
    }

    public void set$t(String $t) {
        this.$t = $t;
    }
}
