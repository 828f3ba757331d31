/*
 * Binds a product list response made of a "success" flag and a "products" array parsed into
 * PrestaProduct objects, in the same shape as the category result.
 */
package com.Galvinor.objects.prestashop;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetProductsResult {
    /**
     * As a boxed Boolean it is null when the key is missing, so Boolean.TRUE.equals(getSuccess())
     * tests it without the risk of unboxing.
     */
    @SerializedName("success")
    private Boolean success;
    @SerializedName("products")
    private ArrayList<PrestaProduct> products;

    public GetProductsResult() {
    }

    public GetProductsResult(Boolean success, ArrayList<PrestaProduct> products) {
        this.success = success;
        this.products = products;
    }

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ArrayList<PrestaProduct> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<PrestaProduct> products) {
        this.products = products;
    }
}
