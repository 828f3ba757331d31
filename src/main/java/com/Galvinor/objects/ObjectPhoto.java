/*
 * Holds one photo's id, name, upload date and image string as plain text, plus a photo_number
 * counter. The four-argument constructor leaves photo_number at 0, so only setPhoto_number gives
 * it another value.
 */
package com.Galvinor.objects;

public class ObjectPhoto {

	private String photo_id;
	private String photo_name;
	private String photo_date_upload;
	/**
	 * Stored as given; nothing here checks whether it is a URL or a file name.
	 */
	private String photo_img;
	private int photo_number;

	/**
	 * Leaves every String null and the number 0, so fields are filled through the setters.
	 */
	public ObjectPhoto() {
	}

	public ObjectPhoto(String photo_id, String photo_name, String photo_date_upload, String photo_img) {
		this.photo_id = photo_id;
		this.photo_name = photo_name;
		this.photo_date_upload = photo_date_upload;
		this.photo_img = photo_img;
	}

	public String getPhoto_id() {
		return photo_id;
	}
	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}
	public String getPhoto_name() {
		return photo_name;
	}
	public void setPhoto_name(String photo_name) {
		this.photo_name = photo_name;
	}
	public String getPhoto_date_upload() {
		return photo_date_upload;
	}
	public void setPhoto_date_upload(String photo_date_upload) {
		this.photo_date_upload = photo_date_upload;
	}
	public String getPhoto_img() {
		return photo_img;
	}
	public void setPhoto_img(String photo_img) {
		this.photo_img = photo_img;
	}

	public int getPhoto_number() {
		return photo_number;
	}

	public void setPhoto_number(int photo_number) {
		this.photo_number = photo_number;
	}

}
