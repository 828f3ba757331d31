/*
 * Keeps one process-wide list of ObjectVideo, created on the first getInstance call with an empty
 * ArrayList and returned by every later call.
 */
package com.Galvinor.objects;

import java.util.ArrayList;
import java.util.List;

public class ObjectVideoList {


	private static ObjectVideoList mInstance = null;
	private List<ObjectVideo> objVideoList;


	private ObjectVideoList(){
		objVideoList = new ArrayList<ObjectVideo>();
	}

	public static ObjectVideoList getInstance() {
		if (mInstance == null) {
			mInstance = new ObjectVideoList();
		}
		return mInstance;
	}

	public List<ObjectVideo> getObjVideoList() {
		// Returns the live list, so changes by one caller are seen by all; setObjVideoList
		// replaces the reference instead.
		return objVideoList;
	}

	public void setObjVideoList(List<ObjectVideo> objVideoList) {
		this.objVideoList = objVideoList;
	}
}
