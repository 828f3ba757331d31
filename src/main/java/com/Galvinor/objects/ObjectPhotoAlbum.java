/*
 * Holds one photo album's id, title, item count and cover image, all kept as strings with no
 * checks.
 */
package com.Galvinor.objects;

public class ObjectPhotoAlbum {

	private String photo_album_id;
	private String photo_album_title;
	/**
	 * Count held as a String, so numeric use needs parsing by the caller, for example "12" to 12.
	 */
	private String photo_album_nb;
	private String photo_album_img;

	/**
	 * Leaves all four fields null until setters run.
	 */
	public ObjectPhotoAlbum() {
	}

	public ObjectPhotoAlbum(String photo_album_id, String photo_album_title, String photo_album_nb,String photo_album_img) {
		this.photo_album_id = photo_album_id;
		this.photo_album_title = photo_album_title;
		this.photo_album_nb = photo_album_nb;
		this.photo_album_img = photo_album_img;
	}

	public String getPhoto_album_id() {
		return photo_album_id;
	}
	public void setPhoto_album_id(String photo_album_id) {
		this.photo_album_id = photo_album_id;
	}
	public String getPhoto_album_title() {
		return photo_album_title;
	}
	public void setPhoto_album_title(String photo_album_title) {
		this.photo_album_title = photo_album_title;
	}
	public String getPhoto_album_nb() {
		return photo_album_nb;
	}
	public void setPhoto_album_nb(String photo_album_nb) {
		this.photo_album_nb = photo_album_nb;
	}
	public String getPhoto_album_img() {
		return photo_album_img;
	}
	public void setPhoto_album_img(String photo_album_img) {
		this.photo_album_img = photo_album_img;
	}



}
