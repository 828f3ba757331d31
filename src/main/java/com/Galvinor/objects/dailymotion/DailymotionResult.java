/*
 * Gson wrapper for one page of Dailymotion entries, reading JSON "page", "limit" and "list" into
 * fields.
 */
package com.Galvinor.objects.dailymotion;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DailymotionResult {

	/**
	 * Page number and page size are kept as text, so Gson accepts either a JSON number or string
	 * and callers must parse them.
	 */
	@SerializedName("page")
	private String page;

	@SerializedName("limit")
	private String limit;

	/**
	 * Stays null when the JSON has no "list" key, and is empty for an empty array.
	 */
	@SerializedName("list")
	private List<Dailymotion> dailymotionList;

	public DailymotionResult() {
	}

	public DailymotionResult(String page, String limit,
			List<Dailymotion> dailymotionList) {
		super();
		this.page = page;
		this.limit = limit;
		this.dailymotionList = dailymotionList;
	}


	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getLimit() {
		return limit;
	}

	public void setLimit(String limit) {
		this.limit = limit;
	}

	public List<Dailymotion> getDailymotionList() {
		return dailymotionList;
	}

	public void setDailymotionList(List<Dailymotion> dailymotionList) {
		this.dailymotionList = dailymotionList;
	}


}
