/*
 * Holds one category as Gson reads it from the back end. term_id serves as its key, and the
 * subcategories are nested in children. Unlike Actus, it is not Serializable.
 */
package com.Galvinor.objects.actus;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * One category of the site; etat tells whether its posts show.
 */
public class Categ {

    @SerializedName("term_id")
    private int term_id;
    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    /**
     * parent is a primitive int, so a missing key reads as 0.
     */
    @SerializedName("parent")
    private int parent;
    /**
     * Null when the JSON has no children key, not an empty list; the nesting can go to any depth.
     */
    @SerializedName("children")
    private List<Categ> children;
    private boolean etat;

    public Categ() {
    }

    public Categ(int term_id, String name, String description, int parent, List<Categ> children, boolean etat) {
        this.term_id = term_id;
        this.name = name;
        this.description = description;
        this.parent = parent;
        this.children = children;
        this.etat = etat;
    }

    public int getTerm_id() {
        return term_id;
    }

    public void setTerm_id(int term_id) {
        this.term_id = term_id;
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

    public int getParent() {
        return parent;
    }

    public void setParent(int parent) {
        this.parent = parent;
    }

    public List<Categ> getChildren() {
        return children;
    }

    public void setChildren(List<Categ> children) {
        this.children = children;
    }

    public boolean isEtat() {
        return etat;
    }

    public void setEtat(boolean etat) {
        this.etat = etat;
    }
}
