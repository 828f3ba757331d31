/*
 * Binds a portfolio response made of an integer "layout" code and an "images" array parsed into
 * PortfolioImages objects.
 */
package com.Galvinor.objects.portfolio;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PortfolioResult {
    /**
     * This is a primitive int, so a response without "layout" leaves it at 0 rather than null, and
     * that case cannot be told apart from an explicit 0.
     */
    @SerializedName("layout")
    private int layout;
    @SerializedName("images")
    private List<PortfolioImages> portfolioImagesList;

    public PortfolioResult() {
    }

    public PortfolioResult(int layout, List<PortfolioImages> portfolioImagesList) {
        this.layout = layout;
        this.portfolioImagesList = portfolioImagesList;
    }

    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }


    public List<PortfolioImages> getPortfolioImagesList() {
        return portfolioImagesList;
    }

    public void setPortfolioImagesList(List<PortfolioImages> portfolioImagesList) {
        this.portfolioImagesList = portfolioImagesList;
    }

}
