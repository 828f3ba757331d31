/*
 * Describes an app layout decoded from JSON: a declared tab count, a list of InitTabs, an
 * InitTheme and InitImages. Gson binds each nested object through its own class.
 */
package com.Galvinor.objects.init;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InitArchitecture {

    /**
     * Read as given, and 0 when the key is absent. Nothing here checks that nb_tabs matches the
     * size of tabsList.
     */
    @SerializedName("nb_tabs")
    private int nb_tabs;

    @SerializedName("tabs")
    private List<InitTabs> tabsList;

    @SerializedName("theme")
    private InitTheme theme;

    @SerializedName("images")
    private InitImages images;

    public InitArchitecture() {

    }

    public InitArchitecture(int nb_tabs, List<InitTabs> tabsList, InitTheme theme, InitImages images) {
        this.nb_tabs = nb_tabs;
        this.tabsList = tabsList;
        this.theme = theme;
        this.images = images;
    }

    public int getNb_tabs() {
        return nb_tabs;
    }

    public void setNb_tabs(int nb_tabs) {
        this.nb_tabs = nb_tabs;
    }

    public List<InitTabs> getTabsList() {
        return tabsList;
    }

    public void setTabsList(List<InitTabs> tabsList) {
        this.tabsList = tabsList;
    }

    public InitTheme getTheme() {
        return theme;
    }

    public void setTheme(InitTheme theme) {
        this.theme = theme;
    }

    public InitImages getImages() {
        return images;
    }

    public void setImages(InitImages images) {
        this.images = images;
    }
}
