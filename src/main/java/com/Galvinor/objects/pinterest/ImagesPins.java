/*
 * Holds the "images" object of a pin, exposing only its "237x" entry.
 */
package com.Galvinor.objects.pinterest;

import com.google.gson.annotations.SerializedName;

public class ImagesPins {

    /**
     * A Java identifier cannot start with a digit, so the annotation binds this key to a field
     * with a different name.
     */
    @SerializedName("237x")
    private Image237x image237x;

    public ImagesPins() {
    }

    public ImagesPins(Image237x image237x) {
        this.image237x = image237x;
    }

    public Image237x getImage237x() {
        return image237x;
    }

    public void setImage237x(Image237x image237x) {
        this.image237x = image237x;
    }
}
