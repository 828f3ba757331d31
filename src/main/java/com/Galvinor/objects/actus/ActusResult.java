/*
 * Maps a Gson-parsed page of Actus items: JSON "total" and "nbpages" become ints and "data"
 * becomes the list.
 */
package com.Galvinor.objects.actus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of this object succeeds only if every Actus in the list is serializable too.
 */
public class ActusResult implements Serializable{

	@SerializedName("total")
	private int total;
	@SerializedName("nbpages")
	private int nbpages;
	/**
	 * The JSON key is fixed by the annotation, so renaming the Java field keeps parsing intact
	 * while changing the string does not.
	 */
	@SerializedName("data")
	private List<Actus> actusList;

	public ActusResult() {
	}

	public ActusResult(int total, int nbpages, List<Actus> actusList) {
		this.total = total;
		this.nbpages = nbpages;
		this.actusList = actusList;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getNbpages() {
		return nbpages;
	}

	public void setNbpages(int nbpages) {
		this.nbpages = nbpages;
	}

	public List<Actus> getActusList() {
		return actusList;
	}

	public void setActusList(List<Actus> actusList) {
		this.actusList = actusList;
	}



}
