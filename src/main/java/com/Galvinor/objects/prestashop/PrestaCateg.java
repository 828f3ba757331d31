/*
 * Holds one shop category and its subcategories as a tree of the same type. Gson fills id,
 * idParent, name and children from JSON. The state and url fields carry no annotation, so Gson
 * reads them only from keys with those exact names; otherwise the constructor or the setters set
 * them.
 */
package com.Galvinor.objects.prestashop;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/**
 * One category of the shop; state tells whether its products show, url names the shop.
 */
public class PrestaCateg {

    /**
     * A primitive int, so a missing key leaves 0. idParent is a String, so matching a child to its
     * parent id needs a conversion.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("id_parent")
    private String idParent;
    @SerializedName("name")
    private String name;
    /**
     * Null when the key is absent. Each child is itself a PrestaCateg, so the tree is as deep as
     * the JSON nesting.
     */
    @SerializedName("children")
    private ArrayList<PrestaCateg> children;
    private boolean state;
    private String url;

    public PrestaCateg() {
    }

    public PrestaCateg(int id, String idParent, String name, ArrayList<PrestaCateg> children, boolean state, String url) {
        this.id = id;
        this.idParent = idParent;
        this.name = name;
        // Stores the given list itself, not a copy, so later changes through either reference are
        // shared.
        this.children = children;
        this.state = state;
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<PrestaCateg> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<PrestaCateg> children) {
        this.children = children;
    }

    public boolean getState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
