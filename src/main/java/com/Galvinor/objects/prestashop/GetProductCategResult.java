/*
 * Binds a PrestaShop-style category response made of a "success" flag and a "categories" array
 * parsed into PrestaCateg objects.
 */
package com.Galvinor.objects.prestashop;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetProductCategResult {
    /**
     * This is a boxed Boolean, so it is null when the key is missing; unboxing it directly, as in
     * if (getSuccess()), would then throw NullPointerException.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("categories")
    private ArrayList<PrestaCateg> prestaCategs;

    public GetProductCategResult() {
    }

    public GetProductCategResult(Boolean success, ArrayList<PrestaCateg> prestaCategs) {
        this.success = success;
        this.prestaCategs = prestaCategs;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ArrayList<PrestaCateg> getPrestaCategs() {
        return prestaCategs;
    }

    public void setPrestaCategs(ArrayList<PrestaCateg> prestaCategs) {
        this.prestaCategs = prestaCategs;
    }
}
