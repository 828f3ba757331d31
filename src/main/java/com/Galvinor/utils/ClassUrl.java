/*
 * Builds REST endpoint addresses by appending fixed path segments to the base address and API
 * version each time a method is called. The two app-init addresses also read the stored app id
 * through Config, so Config must be able to load its preferences from the given context.
 */
package com.Galvinor.utils;

import android.content.Context;

public class ClassUrl {

	/**
	 * Both this and version_api are mutable and read on every call, so reassigning either changes
	 * every address built afterwards.
	 */
	public static String url = "https://www.rest-host.example/api/rest/";
	public static String version_api = "1.1/";

	public static final String PRESTA_ID_WP = "1";
	public static final String PRESTA_ID_PS = "2";
	public static final String PRESTA_ID_STAT = "3";
	public static final String PRESTA_ID_CMS = "4";

	/*
	*  URL et version de base
	 */
	public static String getUrl_base(){
		return url + version_api;
	}

	/*
	* URL pour init app
	 */
	public static String getUrl_init(final Context ctx){
		// If no app id was ever stored, Config returns 0, so the path ends in app/0.
		return getUrl_base()+"app/"+ Config.getInstance(ctx).getId_app();
	}

	public static String getUrl_init_builder(final Context ctx){
		return getUrl_base()+"build/app/"+ Config.getInstance(ctx).getId_app();
	}

	/*
	* URL du webService du builder
	 */
	public static String getUrl_ws_builder(){
		return getUrl_base()+"build";
	}

	public static String getUrl_map(){
		return getUrl_base()+"map/";
	}

	public static String getUrl_portfolio(){
		return getUrl_base()+"portfolio/";
	}

	public static String getUrl_reg_push(){
		return getUrl_base()+"push/registration";
	}

	public static String getUrl_beacon(){
		return getUrl_base()+"beacons";
	}

	public static String getUrlPrestashop() {
		return getUrl_base() + "prestashop/";
	}
}
