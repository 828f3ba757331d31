/*
 * Holds one video's id, title, description, upload date, two image strings, play count and
 * duration, all as text. It implements Serializable, so an instance can be written with Java
 * serialization as long as its String fields are.
 */
package com.Galvinor.objects;

import java.io.Serializable;

public class ObjectVideo implements Serializable {

	private String video_id;
	private String video_title;
	private String video_desc;
	private String video_date_upload;
	private String video_img;
	/**
	 * Second image reference kept apart from video_img, so each can be set or read on its own.
	 */
	private String video_img_hd;
	/**
	 * Play count and duration are text, so no number or time format is enforced here.
	 */
	private String video_nb_plays;
	private String video_duration;

	/**
	 * Leaves every field null so the setters fill it.
	 */
	public ObjectVideo() {
	}

	/**
	 * All eight arguments are Strings, so the order (id, title, desc, date, img, img_hd, plays,
	 * duration) is not checked by the compiler; swapping img and img_hd compiles silently.
	 */
	public ObjectVideo(String video_id, String video_title,
			String video_desc, String video_date_upload, String video_img, String video_img_hd,
			String video_nb_plays, String video_duration) {
		this.video_id = video_id;
		this.video_title = video_title;
		this.video_desc = video_desc;
		this.video_date_upload = video_date_upload;
		this.video_img = video_img;
		this.video_img_hd = video_img_hd;
		this.video_nb_plays = video_nb_plays;
		this.video_duration = video_duration;
	}


	public String getVideo_id() {
		return video_id;
	}
	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}
	public String getVideo_title() {
		return video_title;
	}
	public void setVideo_title(String video_title) {
		this.video_title = video_title;
	}
	public String getVideo_img() {
		return video_img;
	}
	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}
	public String getVideo_desc() {
		return video_desc;
	}
	public void setVideo_desc(String video_desc) {
		this.video_desc = video_desc;
	}
	public String getVideo_date_upload() {
		return video_date_upload;
	}
	public void setVideo_date_upload(String video_date_upload) {
		this.video_date_upload = video_date_upload;
	}
	public String getVideo_nb_plays() {
		return video_nb_plays;
	}
	public void setVideo_nb_plays(String video_nb_plays) {
		this.video_nb_plays = video_nb_plays;
	}
	public String getVideo_duration() {
		return video_duration;
	}
	public void setVideo_duration(String video_duration) {
		this.video_duration = video_duration;
	}

	public String getVideo_img_hd() {
		return video_img_hd;
	}

	public void setVideo_img_hd(String video_img_hd) {
		this.video_img_hd = video_img_hd;
	}
}
