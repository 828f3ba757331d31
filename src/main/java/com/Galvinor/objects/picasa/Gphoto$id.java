/*
 * Holds a Picasa album id, which Gson reads from the "$t" key and the getter returns unchanged.
 */
package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;

/**
 * A Picasa album id.
 */
public class Gphoto$id {

    @SerializedName("$t")
    private String $t;

    public Gphoto$id() {
    }

    public String get$t() {
        return $t;
    }

    public void set$t(String $t) {
        this.$t = $t;
    }
}
