/*
 * Holds one shop product as Gson reads it, plus a favoris flag. Values such as price, showPrice
 * and every id except id are kept as Strings, so callers parse them. The getters for images and
 * combinations replace a null field with a stored empty list. getSpecificPrices turns a missing
 * value into false. As a result, callers need no null checks for these three values.
 */
package com.Galvinor.objects.prestashop;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * One product of the shop; images and combinations are never null, favoris marks it for this shop.
 */
public class PrestaProduct {

    /**
     * A primitive int, so a missing key leaves 0. The category and image ids beside it stay as
     * text.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("id_category_default")
    private String idCategoryDefault;
    @SerializedName("id_default_image")
    private String idDefaultImage;
    @SerializedName("reference")
    private String reference;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * The price text is stored as the JSON gives it; nothing here parses or formats it.
     */
    @SerializedName("price")
    private String price;
    @SerializedName("show_price")
    private String showPrice;
    @SerializedName("url")
    private String url;
    @SerializedName("description_short")
    private String descriptionShort;
    @SerializedName("images")
    private List<PrestaImage> images;
    @SerializedName("combinations")
    private List<PrestaCombi> combinations;
    /**
     * Boxed, so an absent key leaves null, which getSpecificPrices reports as false.
     */
    @SerializedName("specific_prices")
    private Boolean specificPrices;
    /**
     * Has no annotation, so Gson maps it only from a key named "favoris". When that key is absent
     * it keeps the primitive default false.
     */
    private boolean favoris;

    public PrestaProduct() {
    }

    /**
     * Stores the given lists themselves. Null lists are accepted and turn into empty ones on the
     * first getter call.
     */
    public PrestaProduct(int id, String idCategoryDefault, String idDefaultImage, String reference, String imageUrl, String name, String description, String price, String showPrice, String url, String descriptionShort, List<PrestaImage> images, List<PrestaCombi> combinations, Boolean specificPrices, boolean favoris) {
        this.id = id;
        this.idCategoryDefault = idCategoryDefault;
        this.idDefaultImage = idDefaultImage;
        this.reference = reference;
        this.imageUrl = imageUrl;
        this.name = name;
        this.description = description;
        this.price = price;
        this.showPrice = showPrice;
        this.url = url;
        this.descriptionShort = descriptionShort;
        this.images = images;
        this.combinations = combinations;
        this.specificPrices = specificPrices;
        this.favoris = favoris;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdCategoryDefault() {
        return idCategoryDefault;
    }

    public void setIdCategoryDefault(String idCategoryDefault) {
        this.idCategoryDefault = idCategoryDefault;
    }

    public String getIdDefaultImage() {
        return idDefaultImage;
    }

    public void setIdDefaultImage(String idDefaultImage) {
        this.idDefaultImage = idDefaultImage;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean getFavoris() {
        return favoris;
    }

    public void setFavoris(boolean favoris) {
        this.favoris = favoris;
    }

    /**
     * On the first call with no images, creates a new empty ArrayList and keeps it in the field.
     * There is no setter for images, so every later call returns that same mutable list, and
     * additions made through it stay in the product.
     */
    public List<PrestaImage> getImages() {
        if (images == null) {
            images = new ArrayList<PrestaImage>();
        }
        return images;
    }

    /**
     * Follows the same lazy rule as getImages: a null list becomes a stored empty ArrayList.
     */
    public List<PrestaCombi> getCombinations() {
        if (combinations == null) {
            combinations = new ArrayList<PrestaCombi>();
        }
        return combinations;
    }

    /**
     * A null value gives false. The expression is a primitive boolean, so the returned Boolean is
     * never null, and true only when the stored value is true.
     */
    public Boolean getSpecificPrices() {
        return specificPrices != null && specificPrices;
    }
}
