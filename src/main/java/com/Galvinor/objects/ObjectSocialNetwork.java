/*
 * Pairs a social network type string with a page id; the only constructor requires both, and
 * setters can change either later.
 */
package com.Galvinor.objects;

public class ObjectSocialNetwork {

	private String social_type;
	private String social_page_id;

	public ObjectSocialNetwork(String social_type,String social_page_id) {
		this.social_type = social_type;
		this.social_page_id = social_page_id;
	}

	public String getSocial_type() {
		return social_type;
	}

	public void setSocial_type(String social_type) {
		this.social_type = social_type;
	}

	public String getSocial_page_id() {
		return social_page_id;
	}

	public void setSocial_page_id(String social_page_id) {
		this.social_page_id = social_page_id;
	}


}
