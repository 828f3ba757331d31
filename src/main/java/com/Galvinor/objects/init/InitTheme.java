/*
 * Holds five colour strings for the app theme, each bound by Gson to the JSON key of the same
 * name.
 */
package com.Galvinor.objects.init;

import com.google.gson.annotations.SerializedName;

public class InitTheme {

    /**
     * Kept as raw JSON strings; no colour parsing or validation happens here, so a malformed value
     * passes through unchanged.
     */
    @SerializedName("hbgcolor")
    private String hbgcolor;

    @SerializedName("bgcolor")
    private String bgcolor;

    @SerializedName("htcolor")
    private String htcolor;

    @SerializedName("textcolor")
    private String textcolor;

    @SerializedName("cellcolor")
    private String cellcolor;

    public InitTheme() {

    }

    /**
     * All five parameters are Strings taken in field order, so a swapped pair compiles without
     * warning.
     */
    public InitTheme(String hbgcolor, String bgcolor, String htcolor, String textcolor, String cellcolor) {
        this.hbgcolor = hbgcolor;
        this.bgcolor = bgcolor;
        this.htcolor = htcolor;
        this.textcolor = textcolor;
        this.cellcolor = cellcolor;
    }

    public String getHbgcolor() {
        return hbgcolor;
    }

    public void setHbgcolor(String hbgcolor) {
        this.hbgcolor = hbgcolor;
    }

    public String getBgcolor() {
        return bgcolor;
    }

    public void setBgcolor(String bgcolor) {
        this.bgcolor = bgcolor;
    }

    public String getHtcolor() {
        return htcolor;
    }

    public void setHtcolor(String htcolor) {
        this.htcolor = htcolor;
    }

    public String getTextcolor() {
        return textcolor;
    }

    public void setTextcolor(String textcolor) {
        this.textcolor = textcolor;
    }

    public String getCellcolor() {
        return cellcolor;
    }

    public void setCellcolor(String cellcolor) {
        this.cellcolor = cellcolor;
    }
}
