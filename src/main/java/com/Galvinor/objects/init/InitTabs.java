/*
 * Describes one tab from the JSON tab list: a name, icon, type string and position, plus values
 * grouped by name prefix for content pages, maps, portfolios, contact, social networks, a
 * PrestaShop shop and an image. Gson fills each field from the key in its annotation, and the
 * getters and setters expose the fields one to one. Every instance carries the whole set, so keys
 * a tab's JSON omits leave their fields null or 0.
 */
package com.Galvinor.objects.init;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so Java derives one from the class shape; adding,
 * removing or retyping a field makes previously serialized tabs fail to deserialize.
 */
public class InitTabs implements Serializable {

    @SerializedName("tab_name")
    private String tab_name;

    @SerializedName("tab_icon")
    private String tab_icon;

    /**
     * A free string: nothing here restricts its values or links it to the fields below.
     */
    @SerializedName("tab_type")
    private String tab_type;

    /**
     * Read as given; this class neither sorts tabs by pos nor checks it against the list index.
     */
    @SerializedName("pos")
    private int pos;

    /**
     * Numeric keys like cat and the ids below default to 0 when missing, so a real 0 cannot be
     * told apart from an absent key.
     */
    @SerializedName("cat")
    private int cat;

    @SerializedName("cms_url")
    private String cms_url;

    @SerializedName("cms_page_id")
    private int cms_page_id;

    @SerializedName("map_id")
    private int map_id;

    @SerializedName("portfolio_id")
    private int portfolio_id;

    @SerializedName("portfolio_layout")
    private int portfolio_layout;

    /**
     * Plain string with no format check.
     */
    @SerializedName("contact_email")
    private String contact_email;

    /**
     * social_facebook and social_facebook_type are strings, while the three social_facebook_
     * values that follow are ints.
     */
    @SerializedName("social_facebook")
    private String social_facebook;

    @SerializedName("social_facebook_type")
    private String social_facebook_type;

    /**
     * These three are ints, not booleans, so the JSON must send numbers; a true or false would
     * fail to parse.
     */
    @SerializedName("social_facebook_news")
    private int social_facebook_news;

    @SerializedName("social_facebook_events")
    private int social_facebook_events;

    @SerializedName("social_facebook_photos")
    private int social_facebook_photos;

    @SerializedName("social_twitter")
    private String social_twitter;

    @SerializedName("social_instagram")
    private String social_instagram;

    @SerializedName("social_picasa")
    private String social_picasa;

    @SerializedName("social_pinterest")
    private String social_pinterest;

    @SerializedName("social_youtube")
    private String social_youtube;

    @SerializedName("social_dailymotion")
    private String social_dailymotion;

    @SerializedName("social_vimeo")
    private String social_vimeo;

    /**
     * The Java names differ from the keys: ps_key, ps_url and ps_lang bind to the prestashop
     * fields. A field can be renamed freely as long as its annotation value stays.
     */
    @SerializedName("ps_key")
    private String prestashopKey;

    @SerializedName("ps_url")
    private String prestashopUrl;

    /**
     * The only int among the ps_ values, so it defaults to 0 when absent.
     */
    @SerializedName("ps_lang")
    private int prestashopLang;

    /**
     * The JSON key is image while the field is scratchImage; the annotation, not the field name,
     * decides which key is read.
     */
    @SerializedName("image")
    private String scratchImage;

    /**
     * Gson builds tabs through this constructor and then writes fields by reflection, bypassing
     * the setters.
     */
    public InitTabs() {
    }

    /**
     * Takes all 27 values in field declaration order with no checks. Many neighbours share a type,
     * so a swapped pair such as social_twitter and social_instagram still compiles.
     */
    public InitTabs(String tab_name, String tab_icon, String tab_type, int pos, int cat, String cms_url, int cms_page_id, int map_id, int portfolio_id, int portfolio_layout, String contact_email, String social_facebook, String social_facebook_type, int social_facebook_news, int social_facebook_events, int social_facebook_photos, String social_twitter, String social_instagram, String social_picasa, String social_pinterest, String social_youtube, String social_dailymotion, String social_vimeo, String prestashopKey, String prestashopUrl, int prestashopLang, String scratchImage) {
        this.tab_name = tab_name;
        this.tab_icon = tab_icon;
        this.tab_type = tab_type;
        this.pos = pos;
        this.cat = cat;
        this.cms_url = cms_url;
        this.cms_page_id = cms_page_id;
        this.map_id = map_id;
        this.portfolio_id = portfolio_id;
        this.portfolio_layout = portfolio_layout;
        this.contact_email = contact_email;
        this.social_facebook = social_facebook;
        this.social_facebook_type = social_facebook_type;
        this.social_facebook_news = social_facebook_news;
        this.social_facebook_events = social_facebook_events;
        this.social_facebook_photos = social_facebook_photos;
        this.social_twitter = social_twitter;
        this.social_instagram = social_instagram;
        this.social_picasa = social_picasa;
        this.social_pinterest = social_pinterest;
        this.social_youtube = social_youtube;
        this.social_dailymotion = social_dailymotion;
        this.social_vimeo = social_vimeo;
        this.prestashopKey = prestashopKey;
        this.prestashopUrl = prestashopUrl;
        this.prestashopLang = prestashopLang;
        this.scratchImage = scratchImage;
    }

    /**
     * Each accessor below returns or stores its field unchanged, with no validation or conversion.
     */
    public String getTab_name() {
        return tab_name;
    }

    public void setTab_name(String tab_name) {
        this.tab_name = tab_name;
    }

    public String getTab_icon() {
        return tab_icon;
    }

    public void setTab_icon(String tab_icon) {
        this.tab_icon = tab_icon;
    }

    public String getTab_type() {
        return tab_type;
    }

    public void setTab_type(String tab_type) {
        this.tab_type = tab_type;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public String getCms_url() {
        return cms_url;
    }

    public void setCms_url(String cms_url) {
        this.cms_url = cms_url;
    }

    public int getCms_page_id() {
        return cms_page_id;
    }

    public void setCms_page_id(int cms_page_id) {
        this.cms_page_id = cms_page_id;
    }

    public int getMap_id() {
        return map_id;
    }

    public void setMap_id(int map_id) {
        this.map_id = map_id;
    }

    public int getPortfolio_id() {
        return portfolio_id;
    }

    public void setPortfolio_id(int portfolio_id) {
        this.portfolio_id = portfolio_id;
    }

    public int getPortfolio_layout() {
        return portfolio_layout;
    }

    public void setPortfolio_layout(int portfolio_layout) {
        this.portfolio_layout = portfolio_layout;
    }

    public String getContact_email() {
        return contact_email;
    }

    public void setContact_email(String contact_email) {
        this.contact_email = contact_email;
    }

    public String getSocial_facebook() {
        return social_facebook;
    }

    public void setSocial_facebook(String social_facebook) {
        this.social_facebook = social_facebook;
    }

    public String getSocial_facebook_type() {
        return social_facebook_type;
    }

    public void setSocial_facebook_type(String social_facebook_type) {
        this.social_facebook_type = social_facebook_type;
    }

    /**
     * Returns the raw number from the JSON; this class gives no meaning to 0 versus any other
     * value.
     */
    public int getSocial_facebook_news() {
        return social_facebook_news;
    }

    public void setSocial_facebook_news(int social_facebook_news) {
        this.social_facebook_news = social_facebook_news;
    }

    public int getSocial_facebook_events() {
        return social_facebook_events;
    }

    public void setSocial_facebook_events(int social_facebook_events) {
        this.social_facebook_events = social_facebook_events;
    }

    public int getSocial_facebook_photos() {
        return social_facebook_photos;
    }

    public void setSocial_facebook_photos(int social_facebook_photos) {
        this.social_facebook_photos = social_facebook_photos;
    }

    public String getSocial_twitter() {
        return social_twitter;
    }

    public void setSocial_twitter(String social_twitter) {
        this.social_twitter = social_twitter;
    }

    public String getSocial_instagram() {
        return social_instagram;
    }

    public void setSocial_instagram(String social_instagram) {
        this.social_instagram = social_instagram;
    }

    public String getSocial_picasa() {
        return social_picasa;
    }

    public void setSocial_picasa(String social_picasa) {
        this.social_picasa = social_picasa;
    }

    public String getSocial_pinterest() {
        return social_pinterest;
    }

    public void setSocial_pinterest(String social_pinterest) {
        this.social_pinterest = social_pinterest;
    }

    public String getSocial_youtube() {
        return social_youtube;
    }

    public void setSocial_youtube(String social_youtube) {
        this.social_youtube = social_youtube;
    }

    public String getSocial_dailymotion() {
        return social_dailymotion;
    }

    public void setSocial_dailymotion(String social_dailymotion) {
        this.social_dailymotion = social_dailymotion;
    }

    public String getSocial_vimeo() {
        return social_vimeo;
    }

    public void setSocial_vimeo(String social_vimeo) {
        this.social_vimeo = social_vimeo;
    }

    public String getPrestashopKey() {
        return prestashopKey;
    }

    public void setPrestashopKey(String prestashopKey) {
        this.prestashopKey = prestashopKey;
    }

    public String getPrestashopUrl() {
        return prestashopUrl;
    }

    public void setPrestashopUrl(String prestashopUrl) {
        this.prestashopUrl = prestashopUrl;
    }

    public int getPrestashopLang() {
        return prestashopLang;
    }

    public void setPrestashopLang(int prestashopLang) {
        this.prestashopLang = prestashopLang;
    }

    public String getScratchImage() {
        return scratchImage;
    }

    public void setScratchImage(String scratchImage) {
        this.scratchImage = scratchImage;
    }
}
