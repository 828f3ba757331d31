/*
 * Holds one video entry parsed by Gson, each field bound to its JSON key through @SerializedName.
 * Because the annotation fixes the key, a Java field can be renamed without changing what is read,
 * but editing the annotation string changes the key. Keys missing from the JSON leave the field at
 * its default: null for the Strings, 0 for created_time.
 */
package com.Galvinor.objects.dailymotion;

import com.google.gson.annotations.SerializedName;

public class Dailymotion {

	@SerializedName("id")
	private String id;

	@SerializedName("title")
	private String title;

	/**
	 * The only numeric field; Gson fills it from a JSON number and it stays 0 when the key is
	 * absent.
	 */
	@SerializedName("created_time")
	private long created_time;

	/**
	 * Two thumbnail URLs read from separate keys and stored independently.
	 */
	@SerializedName("thumbnail_360_url")
	private String thumbnail_360_url;

	@SerializedName("thumbnail_180_url")
	private String thumbnail_180_url;

	/**
	 * Held as a String; Gson also accepts a JSON number for a String field, so 125 arrives as
	 * "125".
	 */
	@SerializedName("duration")
	private String duration;

	/**
	 * Same as duration: a JSON number or string is kept as text, so arithmetic needs parsing
	 * first.
	 */
	@SerializedName("views_total")
	private String views_total;

	@SerializedName("description")
	private String description;

	@SerializedName("comments_total")
	private String comments_total;


	/**
	 * Gson uses this constructor, so fields hold their defaults until parsing sets them.
	 */
	public Dailymotion() {
	}

	/**
	 * All Strings except created_time, so swapping two String arguments compiles silently; the
	 * super() call only runs Object's constructor.
	 */
	public Dailymotion(String id, String title, long created_time,
			String thumbnail_360_url, String thumbnail_180_url, String duration,
			String views_total, String description, String comments_total) {
		super();
		this.id = id;
		this.title = title;
		this.created_time = created_time;
		this.thumbnail_360_url = thumbnail_360_url;
		this.thumbnail_180_url = thumbnail_180_url;
		this.duration = duration;
		this.views_total = views_total;
		this.description = description;
		this.comments_total = comments_total;
	}


	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getCreated_time() {
		return created_time;
	}

	public void setCreated_time(long created_time) {
		this.created_time = created_time;
	}

	public String getThumbnail_360_url() {
		return thumbnail_360_url;
	}

	public void setThumbnail_360_url(String thumbnail_360_url) {
		this.thumbnail_360_url = thumbnail_360_url;
	}

	public String getThumbnail_180_url() {
		return thumbnail_180_url;
	}

	public void setThumbnail_180_url(String thumbnail_180_url) {
		this.thumbnail_180_url = thumbnail_180_url;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public String getViews_total() {
		return views_total;
	}

	public void setViews_total(String views_total) {
		this.views_total = views_total;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getComments_total() {
		return comments_total;
	}

	public void setComments_total(String comments_total) {
		this.comments_total = comments_total;
	}


}
