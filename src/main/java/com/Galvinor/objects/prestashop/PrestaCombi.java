package com.Galvinor.objects.prestashop;

import com.google.gson.annotations.SerializedName;

/**
 * One combination (size, colour...) of a shop product.
 */
public class PrestaCombi {

    @SerializedName("name")
    private String name;

    public PrestaCombi() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
