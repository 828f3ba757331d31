/*
 * Gson wrapper whose only JSON key, "data", becomes the list of Categ.
 */
package com.Galvinor.objects.actus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class CategResult implements Serializable{

	@SerializedName("data")
	private List<Categ> categList;

	public CategResult() {
	}

	public CategResult(List<Categ> categList) {
		this.categList = categList;
	}

	public List<Categ> getCategList() {
		return categList;
	}

	public void setCategList(List<Categ> categList) {
		this.categList = categList;
	}



}
