/*
 * Stores the app's runtime settings in the app's default shared preferences through a lazily
 * created singleton. These are a builder flag, address, key, date, logo, analytics value, active
 * state, five colour strings, site id and Prestashop address. Only the first getInstance call's
 * context is used to open storage. Each getter checks contains() and falls back to false, 0 or an
 * empty string, and each setter writes one key with apply(). Config writes to the same file under
 * other key names.
 */
package com.Galvinor.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preferences {

	private static Preferences preferences = null;
	/**
	 * Replaced on every getInstance call but read only by the constructor, so only the first
	 * call's context matters.
	 */
	private static Context mContext = null;

	/*
	 * Connexion à la Preference principale
	 */
	private final SharedPreferences mPreferences;

	private Preferences() {
		mPreferences = PreferenceManager
				.getDefaultSharedPreferences(mContext);
	}

	/*
	 * singleton
	 */
	public static Preferences getInstance(final Context context) {

		mContext = context;

		// Created once per process; later calls return the same instance whatever context they
		// pass.
		if (preferences == null) {
			preferences = new Preferences();
		}

		return preferences;
	}

	/**
	 * These key names differ from Config's keys, so the two classes can share the default file
	 * without overwriting each other.
	 */
	public static final String key_pref_builder = "pref_builder";
	public static final String key_pref_url 	= "pref_url";
	public static final String key_pref_key 	= "pref_key";
	/**
	 * The date is kept as a plain string; this class neither parses nor checks its format.
	 */
	public static final String key_pref_date 	= "pref_date";
	public static final String key_pref_active = "pref_active";
	public static final String key_pref_logo = "pref_logo";
	public static final String key_pref_analytics = "pref_analytics";
	public static final String key_pref_hbgcolor = "pref_hbgcolor";
	public static final String key_pref_bgcolor = "pref_bgcolor";
	public static final String key_pref_htcolor = "pref_htcolor";
	public static final String key_pref_textcolor = "pref_textcolor";
	public static final String key_pref_cellcolor = "pref_cellcolor";
	public static final String key_pref_site_id = "pref_site_id";
	public static final String key_pref_presta_search = "pref_presta_search";
	public static final String key_pref_presta_url = "pref_presta_url";

	/*
	 * Vide la Preference
	 */
	public void clear() {
		// Removes every key in the default file, including those written by Config such as the
		// stored app id.
		mPreferences.edit().clear().apply();
	}
	

	/*
	Builder
	 */
	public synchronized boolean getBuilder() {
		boolean value = false;
		// An absent key yields false, so a stored false and a never-set flag look the same to
		// callers.
		if (mPreferences.contains(key_pref_builder))
			value = mPreferences.getBoolean(key_pref_builder, false);

		return value;
	}

	public synchronized void setBuilder(boolean builder) {
		// apply() updates the in-memory values at once and writes to disk in the background, so an
		// immediately following get already sees the new value.
		mPreferences.edit().putBoolean(key_pref_builder, builder).apply();
	}
	
	/*
	URL
	 */
	public synchronized String getUrl() {
		String value = "";
		// An absent key and a stored empty string both reach callers as "".
		if (mPreferences.contains(key_pref_url))
			value = mPreferences.getString(key_pref_url, "");

		return value;
	}

	public synchronized void setUrl(String url) {
		mPreferences.edit().putString(key_pref_url, url).apply();
	}
	
	/*
	Key
	 */
	public synchronized String getKey() {
		String value = "";
		if (mPreferences.contains(key_pref_key))
			value = mPreferences.getString(key_pref_key, "");

		return value;
	}

	public synchronized void setKey(String key) {
		mPreferences.edit().putString(key_pref_key, key).apply();
	}
	
	/*
	Date
	 */
	public synchronized String getDate() {
		String value = "";
		if (mPreferences.contains(key_pref_date))
			value = mPreferences.getString(key_pref_date, "");

		return value;
	}

	public synchronized void setDate(String date) {
		mPreferences.edit().putString(key_pref_date, date).apply();
	}
	
	/*
	Logo
	 */
	public synchronized String getLogo() {
		String value = "";
		if (mPreferences.contains(key_pref_logo))
			value = mPreferences.getString(key_pref_logo, "");

		return value;
	}

	public synchronized void setLogo(String logo) {
		mPreferences.edit().putString(key_pref_logo, logo).apply();
	}
	
	/*
	Analytics
	 */
	public synchronized String getAnalytics() {
		String value = "";
		if (mPreferences.contains(key_pref_analytics))
			value = mPreferences.getString(key_pref_analytics, "");

		return value;
	}

	public synchronized void setAnalytics(String analytics) {
		mPreferences.edit().putString(key_pref_analytics, analytics).apply();
	}
	
	/*
	Actif
	 */
	public synchronized int getActive() {
		int value = 0;
		// Returns 0 when never set, so callers cannot tell an unset state from a stored 0.
		if (mPreferences.contains(key_pref_active))
			value = mPreferences.getInt(key_pref_active, 0);

		return value;
	}

	public synchronized void setActive(int active) {
		// Stored with putInt; reading this key through a non-int getter would throw
		// ClassCastException.
		mPreferences.edit().putInt(key_pref_active, active).apply();
	}

	/*
	Hbgcolor
	 */
	public synchronized String getHbgcolor(){
		String value = "";
		// Colour values are stored exactly as given, with no format check here.
		if(mPreferences.contains(key_pref_hbgcolor))
			value = mPreferences.getString(key_pref_hbgcolor,"");

		return value;
	}

	public synchronized void setHbgcolor(String hbgcolor){
		mPreferences.edit().putString(key_pref_hbgcolor,hbgcolor).apply();
	}

	/*
	Bgcolor
	 */
	public synchronized String getBgcolor(){
		String value = "";
		if(mPreferences.contains(key_pref_bgcolor))
			value = mPreferences.getString(key_pref_bgcolor,"");

		return value;
	}

	public synchronized void setBgcolor(String bgcolor){
		mPreferences.edit().putString(key_pref_bgcolor,bgcolor).apply();
	}

	/*
	Htcolor
	 */
	public synchronized String getHtcolor(){
		String value = "";
		if(mPreferences.contains(key_pref_htcolor))
			value = mPreferences.getString(key_pref_htcolor,"");

		return value;
	}

	public synchronized void setHtcolor(String htcolor){
		mPreferences.edit().putString(key_pref_htcolor,htcolor).apply();
	}

	/*
	Textcolor
	 */
	public synchronized String getTextcolor(){
		String value = "";
		if(mPreferences.contains(key_pref_textcolor))
			value = mPreferences.getString(key_pref_textcolor,"");

		return value;
	}

	public synchronized void setTextcolor(String textcolor){
		mPreferences.edit().putString(key_pref_textcolor,textcolor).apply();
	}

	/*
	Cellcolor
	 */
	public synchronized String getCellcolor(){
		String value = "";
		if(mPreferences.contains(key_pref_cellcolor))
			value = mPreferences.getString(key_pref_cellcolor,"");

		return value;
	}

	public synchronized void setCellcolor(String cellcolor){
		mPreferences.edit().putString(key_pref_cellcolor,cellcolor).apply();
	}

	/*
	Site_id
	 */
	public synchronized String getSiteId(){
		String value = "";
		// The site id is held as a string, unlike the integer app id kept by Config.
		if(mPreferences.contains(key_pref_site_id))
			value = mPreferences.getString(key_pref_site_id,"");

		return value;
	}

	public synchronized void setSiteId(String site_id){
		mPreferences.edit().putString(key_pref_site_id,site_id).apply();
	}

	/*
	URL Prestashop
	 */
	public synchronized String getPrestashopUrl(){
		String value = "";
		if(mPreferences.contains(key_pref_presta_url))
			value = mPreferences.getString(key_pref_presta_url,"");

		return value;
	}

	public synchronized void setPrestashopUrl(String url){
		// Passing null to putString removes the key, after which getPrestashopUrl returns an empty
		// string.
		mPreferences.edit().putString(key_pref_presta_url, url).apply();
	}




}
