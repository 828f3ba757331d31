/*
 * Gson data holder for the parameters of a scheduled action, with one String per JSON key covering
 * title, content, media, links, dates, reminder, timezone, location, text, phone and PDF values.
 * Every field is a raw string that is never parsed or validated here, and a key absent from the
 * JSON leaves its field null. Implementing Serializable lets an instance be written out whole
 * through Java serialization.
 */
package com.Galvinor.beacon.objects;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Declares no serialVersionUID, so Java computes one from the class shape; adding, removing or
 * renaming a field makes previously serialized forms fail to load.
 */
public class BeaconScheduleActionParam implements Serializable {
    @SerializedName("action_param_title")
    private String action_param_title;
    @SerializedName("action_param_content")
    private String action_param_content;
    @SerializedName("action_param_video")
    private String action_param_video;
    @SerializedName("action_param_html")
    private String action_param_html;
    @SerializedName("action_param_url")
    private String action_param_url;
    /**
     * Start and end dates stay as JSON strings, and nothing here compares them or checks that the
     * start precedes the end.
     */
    @SerializedName("action_param_date_start")
    private String action_param_date_start;
    @SerializedName("action_param_date_end")
    private String action_param_date_end;
    /**
     * Reminder and timezone are plain strings too, so any numeric or zone interpretation happens
     * wherever they are read.
     */
    @SerializedName("action_param_reminder")
    private String action_param_reminder;
    @SerializedName("action_param_timezone")
    private String action_param_timezone;
    @SerializedName("action_param_location")
    private String action_param_location;
    @SerializedName("action_param_text")
    private String action_param_text;
    @SerializedName("action_param_phone")
    private String action_param_phone;
    @SerializedName("action_param_pdf")
    private String action_param_pdf;

    /**
     * Gson uses this no-argument constructor when present to create the object before filling its
     * fields.
     */
    public BeaconScheduleActionParam() {
    }

    /**
     * Takes all thirteen values positionally in field order, title through pdf; since every
     * parameter is a String, a swapped argument still compiles.
     */
    public BeaconScheduleActionParam(String action_param_title, String action_param_content, String action_param_video, String action_param_html, String action_param_url, String action_param_date_start, String action_param_date_end, String action_param_reminder, String action_param_timezone, String action_param_location, String action_param_text, String action_param_phone, String action_param_pdf) {
        this.action_param_title = action_param_title;
        this.action_param_content = action_param_content;
        this.action_param_video = action_param_video;
        this.action_param_html = action_param_html;
        this.action_param_url = action_param_url;
        this.action_param_date_start = action_param_date_start;
        this.action_param_date_end = action_param_date_end;
        this.action_param_reminder = action_param_reminder;
        this.action_param_timezone = action_param_timezone;
        this.action_param_location = action_param_location;
        this.action_param_text = action_param_text;
        this.action_param_phone = action_param_phone;
        this.action_param_pdf = action_param_pdf;
    }

    public String getAction_param_title() {
        return action_param_title;
    }

    public void setAction_param_title(String action_param_title) {
        this.action_param_title = action_param_title;
    }

    public String getAction_param_content() {
        return action_param_content;
    }

    public void setAction_param_content(String action_param_content) {
        this.action_param_content = action_param_content;
    }

    public String getAction_param_video() {
        return action_param_video;
    }

    public void setAction_param_video(String action_param_video) {
        this.action_param_video = action_param_video;
    }

    public String getAction_param_html() {
        return action_param_html;
    }

    public void setAction_param_html(String action_param_html) {
        this.action_param_html = action_param_html;
    }

    /**
     * URL, video, HTML and PDF values come back exactly as received, with no format check.
     */
    public String getAction_param_url() {
        return action_param_url;
    }

    public void setAction_param_url(String action_param_url) {
        this.action_param_url = action_param_url;
    }

    public String getAction_param_date_start() {
        return action_param_date_start;
    }

    public void setAction_param_date_start(String action_param_date_start) {
        this.action_param_date_start = action_param_date_start;
    }

    public String getAction_param_date_end() {
        return action_param_date_end;
    }

    public void setAction_param_date_end(String action_param_date_end) {
        this.action_param_date_end = action_param_date_end;
    }

    public String getAction_param_reminder() {
        return action_param_reminder;
    }

    public void setAction_param_reminder(String action_param_reminder) {
        this.action_param_reminder = action_param_reminder;
    }

    public String getAction_param_timezone() {
        return action_param_timezone;
    }

    public void setAction_param_timezone(String action_param_timezone) {
        this.action_param_timezone = action_param_timezone;
    }

    public String getAction_param_location() {
        return action_param_location;
    }

    public void setAction_param_location(String action_param_location) {
        this.action_param_location = action_param_location;
    }

    public String getAction_param_text() {
        return action_param_text;
    }

    public void setAction_param_text(String action_param_text) {
        this.action_param_text = action_param_text;
    }

    /**
     * Phone is kept as text, which preserves leading zeros or a plus sign.
     */
    public String getAction_param_phone() {
        return action_param_phone;
    }

    public void setAction_param_phone(String action_param_phone) {
        this.action_param_phone = action_param_phone;
    }

    public String getAction_param_pdf() {
        return action_param_pdf;
    }

    public void setAction_param_pdf(String action_param_pdf) {
        this.action_param_pdf = action_param_pdf;
    }
}
