package com.Galvinor.objects.picasa;

import com.google.gson.annotations.SerializedName;

/**
 * The number of photos of a Picasa album.
 */
public class Gphoto$numphotos {

    @SerializedName("$t")
    private String $t;

    public Gphoto$numphotos() {
    }

    public String get$t() {
        return $t;
    }

    public void set$t(String $t) {
        this.$t = $t;
    }
}
