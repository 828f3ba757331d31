/*
 * Keeps the app's local SQLite data: the tab list in "menu", news categories with an on/off state
 * in "actus_categ" and "actus_categ_etat", news items with a favourite flag in "actus" and
 * "actus_favoris", and shop products and product categories keyed by shop url in "product",
 * "product_favoris" and "product_categ". Most public methods open the one static connection `bdd`
 * through the helper, do their work, and call closeDatabase at the end. Errors are logged through
 * Config.log and swallowed, so callers get an empty list, an empty string, null, false or 0
 * instead of an exception. The recursive state-propagation methods reuse whatever connection is
 * already open and do not close it. The synchro methods either delete and reinsert whole tables,
 * or compare the stored product categories with a fresh list and apply updates, inserts and
 * deletes.
 */
package com.Galvinor.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.Galvinor.objects.actus.Actus;
import com.Galvinor.objects.actus.Categ;
import com.Galvinor.objects.init.InitArchitecture;
import com.Galvinor.objects.init.InitTabs;
import com.Galvinor.objects.prestashop.PrestaCateg;
import com.Galvinor.objects.prestashop.PrestaProduct;
import com.Galvinor.utils.Config;
import com.Galvinor.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All database state lives in static fields, so every instance and every static call works on the
 * same helper and the same connection handle; an instance mainly exists so getInstance can hand
 * one back.
 */
public class DatabaseOctopusWP {

	/**
	 * Name of the database passed to the helper; it is fixed for the app.
	 */
	private static final String DATA_BASE_NAME	= "OctopusWP" ;
	/**
	 * Schema version given to the helper together with the name; the helper compares it with the
	 * version stored on the device.
	 */
	private static final int    DATA_BASE_VERSION	= 10 ;
	private final static String TAG 				= "DatabaseOctopusWP" ;

	/**
	 * Helper created by the constructor; every later construction replaces it, so it always holds
	 * the most recently built one.
	 */
	private static SqliteOctopusWP sqlOctoWP ;
	/**
	 * Shared connection handle that every open call reassigns and closeDatabase closes; it keeps
	 * pointing at the closed object after a close, which is why callers test isOpen as well as
	 * null.
	 */
	private static SQLiteDatabase bdd = null ;
	/**
	 * Cached instance built on the first getInstance call and reused afterwards.
	 */
	private static DatabaseOctopusWP myBdd ;

	/**
	 * Only builds the helper; no connection is opened until one of the open methods is called.
	 */
	public DatabaseOctopusWP(Context context) {
		// on créer la BDD et sa table
		sqlOctoWP = new SqliteOctopusWP(context, DATA_BASE_NAME, null, DATA_BASE_VERSION);
	}

	/**
	 * Get instance of object database
	 */
	public static DatabaseOctopusWP getInstance(Context context)
    {
        // The first Context passed in is the one the helper keeps; contexts passed on later calls
        // are ignored once myBdd is set.
        if (myBdd == null) {
            myBdd = new DatabaseOctopusWP(context);
        }
        return myBdd;
    }

	/**
	 * Open database in write mode
	 * @throws SQLiteException
	 */
	private void openWritableDatabase() throws SQLiteException{
		// When no helper exists, bdd keeps its previous value (null or a closed handle), and the
		// callers' null and isOpen checks then decide what happens.
		if(sqlOctoWP != null){
			bdd = sqlOctoWP.getWritableDatabase();
		}
	}

	/**
	 * Open database in read mode
	 * @throws SQLiteException
	 */
	private static void openReadableDatabase() throws SQLiteException{
		// Static so the static readers can call it; it follows the same rule as
		// openWritableDatabase and leaves bdd untouched when there is no helper.
		if(sqlOctoWP != null){
			bdd = sqlOctoWP.getReadableDatabase();
		}
	}

	/**
	 * Safe to call after a failed open because of the null check; calling it twice only closes an
	 * already closed handle again.
	 */
	public static void closeDatabase(){
		if(bdd != null){
			bdd.close();
		}
	}


	/**
	 * Delete all tabs and insert all tabs
	 * @return false if initArchitecture is null
	 */

	//TABS
	public boolean synchroTabs(InitArchitecture initArchitecture){
		// Starts as true and is only set to false for a null architecture; a failure during the
		// delete or insert still returns true, because those methods only log.
		boolean done = true;
		if(initArchitecture != null){
			// Deleting first makes the menu table hold only the tabs from this architecture; the
			// delete and the insert each open and close their own connection.
			deleteAllTabs();
			insertTabs(initArchitecture);
		}else{
			done = false;
			Config.log("NUll listMenuObject");
		}

		return done;
	}


	/**
	 * Delete all tabs
	 */
	public void deleteAllTabs(){
		Config.log("deleteAllTabs");
		try{
			// An SQLiteException is only logged, and the bdd checks below then decide whether the
			// delete runs.
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(bdd != null){
			if(bdd.isOpen()){
				try{

					// A null where clause removes every row, and the returned count is only
					// logged.
					int nb = bdd.delete("menu", null, null);
					Config.log("delete nb "+nb);
				}catch(IllegalStateException e){
					Config.log("delete "+e.getMessage());
				}
			}else{
				Config.log("bdd is not open ");
			}
		}else{
			Config.log("bdd is null ");
		}
		// Runs whether or not the delete happened, so the connection opened above is always
		// released.
		closeDatabase();
	}

	/**
	 * Insert all tabs
	 */
	public void insertTabs(InitArchitecture initArchitecture){
		Config.log("insertTabs");
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		// The connection is opened before this check, so a null argument still costs an open and a
		// close.
		if(initArchitecture != null){
			for(InitTabs initTabs : initArchitecture.getTabsList()){
				// Each tab has its own try, so one tab that throws is logged and skipped while the
				// remaining tabs are still inserted.
				try {
					Config.log("insertTabs pos = "+initTabs.getPos());
					ContentValues values = new ContentValues();
					values.put("tab_name", initTabs.getTab_name());
					values.put("tab_icon", initTabs.getTab_icon());
					values.put("tab_type", initTabs.getTab_type());
					values.put("map_id", initTabs.getMap_id());
					values.put("portfolio_id", initTabs.getPortfolio_id());
					values.put("portfolio_layout", initTabs.getPortfolio_layout());
					values.put("cat", initTabs.getCat());
					values.put("cms_url", initTabs.getCms_url());
					values.put("cms_page_id", initTabs.getCms_page_id());
					values.put("contact_email", initTabs.getContact_email());
					values.put("social_facebook", initTabs.getSocial_facebook());
					values.put("social_facebook_type", initTabs.getSocial_facebook_type());
					values.put("social_facebook_news", initTabs.getSocial_facebook_news());
					values.put("social_facebook_events", initTabs.getSocial_facebook_events());
					values.put("social_facebook_photos", initTabs.getSocial_facebook_photos());
					values.put("social_twitter", initTabs.getSocial_twitter());
					values.put("social_instagram", initTabs.getSocial_instagram());
					values.put("social_picasa", initTabs.getSocial_picasa());
					values.put("social_pinterest", initTabs.getSocial_pinterest());
					values.put("social_youtube", initTabs.getSocial_youtube());
					values.put("social_dailymotion", initTabs.getSocial_dailymotion());
					values.put("social_vimeo", initTabs.getSocial_vimeo());
					// "pos" is stored so getFirstTabs can select the tab whose position is 1.
					values.put("pos", initTabs.getPos());
					values.put("presta_url", initTabs.getPrestashopUrl());
					values.put("presta_key", initTabs.getPrestashopKey());
					values.put("presta_lang", initTabs.getPrestashopLang());
					values.put("scratch_image", initTabs.getScratchImage());

					// The connection state is checked again for each row, so a closed handle logs
					// once per tab instead of throwing.
					if(bdd != null){
						if(bdd.isOpen()){
							bdd.insert("menu", null, values);
						}else{
							Config.log("bdd is not open ");
						}
					}else{
						Config.log("bdd is null ");
					}
				}catch (Exception e) {
					Config.log(e.getMessage());
				}

			}
		}else{
			Config.log("NUll listMenuObject ");
		}
		closeDatabase();
	}

	/**
	 * Get all tabs
	 */
	public List<InitTabs> getAllTabs(){
		// The list is created up front, so callers always get a list, empty when nothing could be
		// read.
		List<InitTabs> listInitTabs = new ArrayList<InitTabs>();
		String selectQuery = "SELECT * FROM menu" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					// The query has no ORDER BY, so the order of the tabs is whatever SQLite
					// returns, not the pos value.
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								// Each column is found by name with getColumnIndex, so the table's
								// column order does not affect this mapping.
								InitTabs initTabs = new InitTabs(c.getString(c.getColumnIndex("tab_name")),
										c.getString(c.getColumnIndex("tab_icon")),
										c.getString(c.getColumnIndex("tab_type")),
										c.getInt(c.getColumnIndex("pos")),
										c.getInt(c.getColumnIndex("cat")),
										c.getString(c.getColumnIndex("cms_url")),
										c.getInt(c.getColumnIndex("cms_page_id")),
										c.getInt(c.getColumnIndex("map_id")),
										c.getInt(c.getColumnIndex("portfolio_id")),
										c.getInt(c.getColumnIndex("portfolio_layout")),
										c.getString(c.getColumnIndex("contact_email")),
										c.getString(c.getColumnIndex("social_facebook")),
										c.getString(c.getColumnIndex("social_facebook_type")),
										c.getInt(c.getColumnIndex("social_facebook_news")),
										c.getInt(c.getColumnIndex("social_facebook_events")),
										c.getInt(c.getColumnIndex("social_facebook_photos")),
										c.getString(c.getColumnIndex("social_twitter")),
										c.getString(c.getColumnIndex("social_instagram")),
										c.getString(c.getColumnIndex("social_picasa")),
										c.getString(c.getColumnIndex("social_pinterest")),
										c.getString(c.getColumnIndex("social_youtube")),
										c.getString(c.getColumnIndex("social_dailymotion")),
										c.getString(c.getColumnIndex("social_vimeo")),
										c.getString(c.getColumnIndex("presta_key")),
										c.getString(c.getColumnIndex("presta_url")),
										c.getInt(c.getColumnIndex("presta_lang")),
										c.getString(c.getColumnIndex("scratch_image"))
										);
								listInitTabs.add(initTabs);
							} while (c.moveToNext());
						}
						// Closes on the normal path; the catch below closes it when a column read
						// throws part way through.
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		// Tabs read before an exception are kept, so a failure can return a partial list.
		return listInitTabs;
	}

	/**
	 * get first Tabs
	 */
	public InitTabs getFirstTabs(){
		Config.log("getFirstTabs");
		InitTabs initTabs = null;
		// Position 1 marks the first tab.
		String selectQuery = "SELECT * FROM menu WHERE pos = 1" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						// Only the first matching row is used; if no tab has pos 1, initTabs stays
						// null and null is returned.
						if (c.moveToFirst()) {
							Config.log("initTabs 1");
							initTabs = new InitTabs(c.getString(c.getColumnIndex("tab_name")),
									c.getString(c.getColumnIndex("tab_icon")),
									c.getString(c.getColumnIndex("tab_type")),
									c.getInt(c.getColumnIndex("pos")),
									c.getInt(c.getColumnIndex("cat")),
									c.getString(c.getColumnIndex("cms_url")),
									c.getInt(c.getColumnIndex("cms_page_id")),
									c.getInt(c.getColumnIndex("map_id")),
									c.getInt(c.getColumnIndex("portfolio_id")),
									c.getInt(c.getColumnIndex("portfolio_layout")),
									c.getString(c.getColumnIndex("contact_email")),
									c.getString(c.getColumnIndex("social_facebook")),
									c.getString(c.getColumnIndex("social_facebook_type")),
									c.getInt(c.getColumnIndex("social_facebook_news")),
									c.getInt(c.getColumnIndex("social_facebook_events")),
									c.getInt(c.getColumnIndex("social_facebook_photos")),
									c.getString(c.getColumnIndex("social_twitter")),
									c.getString(c.getColumnIndex("social_instagram")),
									c.getString(c.getColumnIndex("social_picasa")),
									c.getString(c.getColumnIndex("social_pinterest")),
									c.getString(c.getColumnIndex("social_youtube")),
									c.getString(c.getColumnIndex("social_dailymotion")),
									c.getString(c.getColumnIndex("social_vimeo")),
									c.getString(c.getColumnIndex("presta_key")),
									c.getString(c.getColumnIndex("presta_url")),
									c.getInt(c.getColumnIndex("presta_lang")),
									c.getString(c.getColumnIndex("scratch_image"))
							);
						} else {
							Config.log("not move to first");
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return initTabs;
	}

	/**
	 * Delete all categories and their states, then insert categories
	 */
	//CATEGORY
	public void synchroCateg(List<Categ> listCategObject){
		// A null list leaves both category tables as they are.
		if(listCategObject != null){
			// Both the categories and their states are cleared before inserting, so every category
			// gets a fresh state row and any earlier choices in actus_categ_etat are lost.
			deleteAllCateg();
			deleteAllCategEtat();
			insertListCateg(listCategObject);
		}else{
			Config.log("NUll listCategObject ");
		}

	}

	/**
	 * Delete all category
	 */
	public void deleteAllCateg(){
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(bdd != null){
			if(bdd.isOpen()){
				try{

					// A null where clause empties the whole actus_categ table.
					bdd.delete("actus_categ", null, null);
				}catch(IllegalStateException e){
					Config.log("delete " + e.getMessage());
				}
			}else{
				Config.log("bdd is not open ");
			}
		}else{
			Config.log("bdd is null ");
		}
		closeDatabase();
	}

	/**
	 * Insert all category
	 */
	public void insertListCateg(List<Categ> listCategObject){
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(listCategObject != null){
			for(Categ categObject : listCategObject){
				try{
					ContentValues values = new ContentValues();
					// The category's term id becomes the row key, and that same key links it to
					// its row in actus_categ_etat.
					values.put("_id", categObject.getTerm_id());
					values.put("name", categObject.getName());
					values.put("description", categObject.getDescription());
					values.put("parent", categObject.getParent());

					if(bdd != null){
						if(bdd.isOpen()){
							bdd.insert("actus_categ", null, values);
							// Runs on the connection opened above, so the state row is written in
							// the same session as its category; if the insert fails without
							// throwing, the state row is still added.
							addCategEtat(categObject.getTerm_id(), categObject.getParent());
						}else{
							Config.log("bdd is not open ");
						}
					}else{
						Config.log("bdd is null ");
					}
				}catch (Exception e){
					Config.log(e.getMessage());
				}
			}
		}else{
			Config.log("NUll listMenuObject ");
		}
		closeDatabase();
	}

	/**
	 * Delete all category state
	 */
	public void deleteAllCategEtat(){
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(bdd != null){
			if(bdd.isOpen()){
				try{

					// Empties the state table; the category rows themselves are handled by
					// deleteAllCateg.
					bdd.delete("actus_categ_etat", null, null);
				}catch(IllegalStateException e){
					Config.log("delete "+e.getMessage());
				}
			}else{
				Config.log("bdd is not open ");
			}
		}else{
			Config.log("bdd is null ");
		}
		closeDatabase();
	}

	/**
	 * Needs a connection opened by the caller because it neither opens nor closes; when bdd is
	 * null, the NullPointerException reaches the caller's catch block.
	 */
	public void addCategEtat(int id_categ, int id_parent){
		ContentValues values = new ContentValues();
		values.put("_id", id_categ);
		values.put("id_parent", id_parent);
		// New categories start enabled.
		values.put("etat", true);

		// With CONFLICT_IGNORE, a row that would break a table constraint is skipped instead of
		// raising an error, so an existing state row is kept.
		bdd.insertWithOnConflict("actus_categ_etat", null, values, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/**
	 * Builds the bound-parameter list for an IN clause: a count of 3 gives "?,?,?", and a count of
	 * 0 gives an empty string.
	 */
	private static String placeholders(int count){
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < count; i++){
			if(i > 0){
				sb.append(",");
			}
			sb.append("?");
		}
		return sb.toString();
	}

	/**
	 * Turns a comma-separated id list into a list of names; for example "3, 7" is split into "3"
	 * and " 7", trimmed to "3" and "7", queried with IN (?,?), and gives a result such as "News,
	 * Sport".
	 */
	public String getCategNames(String idsCateg){
		String nameCateg = "";
		// A null input becomes a one-element array, so the IN clause always has at least one
		// placeholder.
		String[] idArgs = idsCateg != null ? idsCateg.split(",") : new String[]{""};
		for(int i = 0; i < idArgs.length; i++){
			idArgs[i] = idArgs[i].trim();
		}
		// The ids are bound as arguments rather than concatenated, so any text in idsCateg is
		// treated as data.
		String selectQuery = "SELECT name FROM actus_categ WHERE _id IN (" + placeholders(idArgs.length) + ")" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, idArgs);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								// Names are appended in the order SQLite returns them, which need
								// not match the order of the ids in the input.
								nameCateg += c.getString(c.getColumnIndex("name")) + ", ";

							} while (c.moveToNext());
						}
						c.close();
						// Removes the ", " left after the last name; "A, B, " becomes "A, B".
						if(nameCateg.endsWith(", ")){
							nameCateg = nameCateg.substring(0, nameCateg.length()  - 2);
						}
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		// Both "nothing matched" and "the read failed" end with an empty string, and both return
		// the fallback label "Autres".
		if(nameCateg.equals("")){
			nameCateg = "Autres";
		}
		return nameCateg;
	}

	/**
	 * The id is an int concatenated into the SQL; if several rows match, the loop keeps the last
	 * name, and an unknown id returns "".
	 */
	public String getNameCateg(int id_categ){
		String nameCateg = "";
		String selectQuery = "SELECT name FROM actus_categ WHERE _id = " + id_categ ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								nameCateg = c.getString(c.getColumnIndex("name"));

							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();

		return nameCateg;
	}


	/**
	 * Update category state for one category
	 */
	public void updateCategEtat(int id_categ, boolean etat_categ){
		// Updates a single category's state; an id with no state row changes nothing and gives no
		// error.
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			ContentValues values = new ContentValues();
			values.put("etat", etat_categ);

			if(bdd != null){
				if(bdd.isOpen()){
					// Only the row whose _id equals id_categ changes; its children are handled
					// separately by updateCategEtatEnfant.
					bdd.update("actus_categ_etat", values, "_id = ?", new String[]{String.valueOf(id_categ)});
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch (Exception e){
			Config.log(e.getMessage());
		}
		closeDatabase();

	}

	/**
	 * Update category state for children of category
	 */
	public  void updateCategEtatEnfant(int id_categ, boolean etat_categ){

		// Sets etat on every descendant of id_categ, depth first: with parent 1 having children 2
		// and 3, and 2 having child 4, the order is 2, 4, 3. It never closes the connection, so
		// the caller owns the close.
		String selectQuery = "SELECT * FROM actus_categ_etat WHERE id_parent = " + id_categ ;
		Cursor c = null ;
		try{
			// bdd must already be non-null here, since isOpen is called on it before any null
			// check; only a closed handle is reopened.
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									ContentValues values = new ContentValues();
									values.put("etat", etat_categ);
									bdd.update("actus_categ_etat", values, "_id = ?", new String[]{String.valueOf(c.getInt(c.getColumnIndex("_id")))});
									// The recursion runs while this cursor is still open, so each
									// level holds its own cursor on the same connection; a cycle
									// in id_parent would recurse without end.
									updateCategEtatEnfant(c.getInt(c.getColumnIndex("_id")), etat_categ);
								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
	}

	/**
	 * Update category state for parent of category
	 */
	public void updateCategEtatParent(int idParent){

		// Recomputes the state of idParent from its children and climbs upward while the result is
		// false. For example, if category 10 has a single child 11 that is now off, 10 is set to
		// false and the method moves on to 10's parent; if a sibling of 11 is still on, 10 is set
		// to true and the climb stops.
		String selectQuery = "SELECT * FROM actus_categ_etat WHERE _id = " + idParent ;
		Cursor c = null ;
		// Once set to true it stays true for the rest of this call, which stops the upward
		// recursion.
		Boolean exit = false;
		try{
			// Like the child updater, it reuses an already open handle, needs bdd to be non-null,
			// and leaves the connection open.
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									ContentValues values = new ContentValues();
									// The check queries the children of idParent, which is the
									// same row this cursor selected by _id.
									if(checkIfAllCategChildrenFalse(idParent)){
										values.put("etat", false);
									}else{
										values.put("etat", true);
										exit = true;
									}


									bdd.update("actus_categ_etat", values, "_id = ? ", new String[]{String.valueOf(c.getInt(c.getColumnIndex("_id")))});
									// Only a false result goes higher, because a parent that is on
									// makes no change necessary for its ancestors.
									if(!exit){
										updateCategEtatParent(c.getInt(c.getColumnIndex("id_parent")));
									}
								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
	}


	/**
	 * Check if all children of parent category are false
	 * @return true if all children are false
	 */
	public Boolean checkIfAllCategChildrenFalse(int idParent){

		// Returns true when no child of idParent is on, and also when idParent has no children at
		// all, so a leaf passed in counts as "all off".
		String selectQuery = "SELECT * FROM actus_categ_etat WHERE id_parent = " + idParent ;
		Cursor c = null ;
		Boolean isFalse = true;
		try{
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									// Any stored value above 0 counts as on, because booleans put
									// into ContentValues are stored as integers.
									if(c.getInt(c.getColumnIndex("etat")) > 0){
										isFalse = false;
										Config.log("TOTO");
										// The first child that is on settles the answer, so the
										// remaining rows are not read.
										break;
									}

								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}

		Config.log("isFalse = "+isFalse);
		return isFalse;
	}

	/**
	 * Set the category and all its ancestors to true
	 */
	public void updateCategEtatParentifEnfantTrue(int id_categ_parent){

		// Turns the category on and then each ancestor in turn; for example, with 11 under 10 and
		// 10 under 0, it sets 11, then 10, and then stops when the query for _id 0 returns no row.
		String selectQuery = "SELECT * FROM actus_categ_etat WHERE _id = " + id_categ_parent ;
		Cursor c = null ;
		try{
			// It shares the rule of the other recursive updaters: bdd must be set, a closed handle
			// is reopened, and nothing is closed here.
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									ContentValues values = new ContentValues();
									values.put("etat", true);
									bdd.update("actus_categ_etat", values, "_id = ?", new String[]{String.valueOf(c.getInt(c.getColumnIndex("_id")))});
									// The climb ends only when an id_parent value has no matching
									// state row; a cycle in parent links would recurse without
									// end.
									updateCategEtatParentifEnfantTrue(c.getInt(c.getColumnIndex("id_parent")));
								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
	}

	/**
	 * Get all Categ with state from database where parent will be = parentCateg
	 * @return categories with their direct children
	 */
	public List<Categ> getAllCategWithEtat(int parentCateg){
		// Lists the categories directly under parentCateg, sorted by name, each with one level of
		// children attached; deeper levels are not loaded.
		List<Categ> listCateg = new ArrayList<Categ>();
		// The inner join on _id drops any category that has no state row in actus_categ_etat.
		String selectQuery = "SELECT tac._id, name, description, parent, etat\tFROM actus_categ tac, actus_categ_etat tace WHERE tac._id = tace._id AND parent = "
				+ parentCateg + " ORDER BY name ASC " ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {

								// The children come from a separate query made for each row, while
								// this cursor is still open.
								Categ facebook = new Categ(c.getInt(c.getColumnIndex("_id")),
										c.getString(c.getColumnIndex("name")),
										c.getString(c.getColumnIndex("description")),
										c.getInt(c.getColumnIndex("parent")),
										getChildrenCategWithEtat(c.getInt(c.getColumnIndex("_id"))),
										c.getInt(c.getColumnIndex("etat")) > 0);

								listCateg.add(facebook);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listCateg;
	}

	/**
	 * Get ids of all categories at true
	 * @return String of "cat[]=id&" parameters in order to use for services
	 */
	public String getAllCategWithEtatTrue(){
		// Builds a query-string fragment of enabled category ids: ids 3 and 7 give
		// "cat[]=3&cat[]=7&", with the trailing "&" kept, and no enabled ids give "".
		String listCategTrue = "";
		// "etat = 1" matches the integer stored for a true boolean; because of the join, only
		// categories that have a state row are considered.
		String selectQuery = "SELECT tac._id\tFROM actus_categ tac, actus_categ_etat tace WHERE tac._id = tace._id AND etat = 1" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								listCategTrue = listCategTrue + "cat[]=" + c.getInt(c.getColumnIndex("_id")) + "&";

							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listCategTrue;
	}

	/**
	 * Get all Categ with state from database where parent will be = parentCateg
	 * @return categories without their children
	 */
	private List<Categ> getChildrenCategWithEtat(int parentCateg){
		// Uses the same join and sort as getAllCategWithEtat but passes null as each child's
		// children, so the tree it returns stops at one level.
		List<Categ> listChildren = new ArrayList<Categ>();
		String selectQuery = "SELECT tac._id, name, description, parent, etat\tFROM actus_categ tac, actus_categ_etat tace WHERE tac._id = tace._id AND parent = "
				+ parentCateg + " ORDER BY name ASC " ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								Categ categ = new Categ(c.getInt(c.getColumnIndex("_id")),
										c.getString(c.getColumnIndex("name")),
										c.getString(c.getColumnIndex("description")),
										c.getInt(c.getColumnIndex("parent")),
										null,
										c.getInt(c.getColumnIndex("etat")) > 0);

								listChildren.add(categ);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		// The child count is always logged at error level, on both success and failure paths.
		Log.e("ChildrenCategWithEtat", "Children size = "+listChildren.size());
		closeDatabase();
		return listChildren;
	}

	/**
	 * Delete all actus
	 */
	public void deleteAllActus(){
		// Only the actus table is emptied; the matching rows in actus_favoris are left in place.
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(bdd != null){
			if(bdd.isOpen()){
				try{
					bdd.delete("actus", null, null);
				}catch(IllegalStateException e){
					Config.log("delete " + e.getMessage());
				}
			}else{
				Config.log("bdd is not open ");
			}
		}else{
			Config.log("bdd is null ");
		}
		closeDatabase();
	}

	/**
	 * Insert all actus
	 */
	//ACTUS
	public void insertListActus(List<Actus> listActusObject){
		// Each news item is inserted together with a favourite row that starts false, both on the
		// connection opened here.
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(listActusObject != null){
			for(Actus actusObject : listActusObject){
				try{
					ContentValues values = new ContentValues();
					values.put("_id", actusObject.getId());
					values.put("title", actusObject.getTitle());
					values.put("date", actusObject.getDate());

					// A null or empty category list is replaced by the fixed string "123456789",
					// so the column always holds text that getAllActusWithEtatCateg can split.
					if(actusObject.getCategories() == null || actusObject.getCategories().equals("")){
						values.put("categories", "123456789");
					}else{
						values.put("categories", actusObject.getCategories());
					}


					values.put("thumbnail", actusObject.getThumbnail());
					values.put("excerpt", actusObject.getExcerpt());
					values.put("link", actusObject.getLink());

					if(bdd != null){
						if(bdd.isOpen()){
							bdd.insert("actus", null, values);
							// Runs after the insert on the same open connection; if the insert
							// returns -1 without throwing, the favourite row is still added.
							addActusEtat(actusObject.getId());
						}else{
							Config.log("bdd is not open ");
						}
					}else{
						Config.log("bdd is null ");
					}
				}catch (Exception e){
					Config.log(e.getMessage());
				}
			}
		}else{
			Config.log("NUll listMenuObject ");
		}
		closeDatabase();
	}

	/**
	 * Add actus state
	 */
	public void addActusEtat(int id_actus){
		// Needs a connection that is already open; a plain insert is used, so calling it twice for
		// the same id adds a second row unless the table's constraints reject it.
		ContentValues values = new ContentValues();
		values.put("id_actus", id_actus);
		values.put("etat_actus", false);

		bdd.insert("actus_favoris", null, values);
	}

	/**
	 * Update actus state for one actus
	 */
	public void updateActusFavoris(int id_actus, boolean etat_actus){
		// Sets the favourite flag of one news item by id_actus; an id with no row changes nothing.
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			ContentValues values = new ContentValues();
			values.put("etat_actus", etat_actus);

			if(bdd != null){
				if(bdd.isOpen()){
					bdd.update("actus_favoris", values, "id_actus = ?", new String[]{String.valueOf(id_actus)});
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch (Exception e){
			Config.log(e.getMessage());
		}
		closeDatabase();
	}

	/**
	 * Check if category of actus is true
	 */
	public boolean getCategIfTrue(String id_categ){
		// Returns true when the given id has an enabled row in actus_categ_etat.
		boolean boolCategTrue = false;
		String selectQuery = "SELECT * FROM actus_categ_etat WHERE etat = 1 AND _id = ?" ;

		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					// String.valueOf turns a null id into the text "null" rather than throwing,
					// and trim removes the spaces left by splitting "3, 7".
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(id_categ).trim()});
					if(c != null) {
						if (c.moveToFirst()) {
							do {

								// Reaching any row is enough; the loop only confirms that a row
								// exists.
								boolCategTrue = true;
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return boolCategTrue;
	}

	/**
	 * Get all Actus with state from database; id_categ is not used
	 */
	public List<Actus> getAllActusWithEtatCategAndIdCateg(int id_categ){
		// Joins each news item with its favourite row and orders the results by the stored date
		// value, newest first.
		List<Actus> listActus = new ArrayList<Actus>();
		String selectQuery = "SELECT ta._id, title, date, categories, thumbnail, excerpt, link, etat_actus\tFROM actus ta, actus_favoris taf WHERE ta._id = taf.id_actus ORDER BY date DESC" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {

								// The content field is filled with the literal "content" because
								// the table stores no body text.
								Actus actus = new Actus(c.getInt(c.getColumnIndex("_id")),
										c.getString(c.getColumnIndex("title")),
										c.getString(c.getColumnIndex("date")),
										c.getString(c.getColumnIndex("categories")),
										c.getString(c.getColumnIndex("thumbnail")),
										c.getString(c.getColumnIndex("excerpt")),
										c.getString(c.getColumnIndex("link")),
										"content",
										c.getInt(c.getColumnIndex("etat_actus")) > 0);

								// Sets the same flag the constructor already received.
								actus.setEtat(c.getInt(c.getColumnIndex("etat_actus")) > 0);
								listActus.add(actus);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listActus;
	}

	/**
	 * Get all Actus having at least one category at true
	 */
	public List<Actus> getAllActusWithEtatCateg(){
		List<Actus> listActus = new ArrayList<Actus>();
		// Runs the same query as the unfiltered reader; the filtering by category is done in Java
		// below.
		String selectQuery = "SELECT ta._id, title, date, categories, thumbnail, excerpt, link, etat_actus\tFROM actus ta, actus_favoris taf WHERE ta._id = taf.id_actus ORDER BY date DESC" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {

								Actus actus = new Actus(c.getInt(c.getColumnIndex("_id")),
										c.getString(c.getColumnIndex("title")),
										c.getString(c.getColumnIndex("date")),
										c.getString(c.getColumnIndex("categories")),
										c.getString(c.getColumnIndex("thumbnail")),
										c.getString(c.getColumnIndex("excerpt")),
										c.getString(c.getColumnIndex("link")),
										"content",
										c.getInt(c.getColumnIndex("etat_actus")) > 0);


								// Splits the stored id list; for example, "3,7" with 3 off and 7
								// on checks 3 (false), then 7 (true), and keeps the item.
								String[] separated = c.getString(c.getColumnIndex("categories")).split(",");
								for(int i = 0; i < separated.length ; i ++){
									// Each check opens and closes the database through
									// getCategIfTrue while this cursor is still being read.
									if(getCategIfTrue(separated[i])){
										actus.setEtat(c.getInt(c.getColumnIndex("etat_actus")) > 0);
										listActus.add(actus);
										// The break stops an item with several enabled categories
										// from being added more than once.
										break;
									}
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listActus;
	}


	/**
	 * Get all actus whose state is true
	 */
	public List<Actus> getAllActusWithEtatTrue(){
		List<Actus> listActus = new ArrayList<Actus>();
		// Only favourites are returned, since etat_actus = 1 matches a stored true.
		String selectQuery = "SELECT ta._id, title, date, categories, thumbnail, excerpt, link, etat_actus\tFROM actus ta, actus_favoris taf WHERE ta._id = taf.id_actus AND etat_actus = 1 ORDER BY date DESC" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {

								Actus actus = new Actus(c.getInt(c.getColumnIndex("_id")),
										c.getString(c.getColumnIndex("title")),
										c.getString(c.getColumnIndex("date")),
										c.getString(c.getColumnIndex("categories")),
										c.getString(c.getColumnIndex("thumbnail")),
										c.getString(c.getColumnIndex("excerpt")),
										c.getString(c.getColumnIndex("link")),
										"content",
										c.getInt(c.getColumnIndex("etat_actus")) > 0);

								listActus.add(actus);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listActus;
	}

	/**
	 * Delete all products
	 */
	//PRODUCTS
	public void deleteAllProducts(){
		// Clears only the product table; product_favoris keeps its rows, including those for other
		// urls.
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(bdd != null){
			if(bdd.isOpen()){
				try{
					bdd.delete("product", null, null);
				}catch(IllegalStateException e){
					Config.log("delete " + e.getMessage());
				}
			}else{
				Config.log("bdd is not open ");
			}
		}else{
			Config.log("bdd is null ");
		}
		closeDatabase();
	}

	/**
	 * Insert all product
	 */
	public void insertListProducts(List<PrestaProduct> productList, String url){
		// productList must be non-null, because its size is read here before the null check below.
		Config.log("insertListProducts : " + productList.size());
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		// Each product row is paired with a product_favoris row for this url, so favourites are
		// kept per shop url.
		if(productList != null && url != null){

			// Each product has its own try, so a product that fails is logged and the loop carries
			// on with the next one.
			for(PrestaProduct prestaProduct : productList){
				try{
					ContentValues values = new ContentValues();
					values.put("id_product", prestaProduct.getId());
					values.put("id_cat", prestaProduct.getIdCategoryDefault());
					values.put("id_image", prestaProduct.getIdDefaultImage());
					values.put("image", prestaProduct.getImageUrl());
					values.put("name", prestaProduct.getName());
					values.put("reference", prestaProduct.getReference());

					if(bdd != null){
						if(bdd.isOpen()){
							bdd.insert("product", null, values);
							// Runs right after the product insert, on the same open connection.
							addProductEtat(prestaProduct.getId(), url);
						}else{
							Config.log("bdd is not open ");
						}
					}else{
						Config.log("bdd is null ");
					}
				}catch (Exception e){
					Config.log(e.getMessage());
				}
			}

		}else{
			Config.log("NUll listMenuObject ");
		}
		closeDatabase();
	}

	/**
	 * Add product state
	 */
	public void addProductEtat(int idProduct,  String url){
		// Needs the connection already opened by insertListProducts. Each product gets a favourite
		// row keyed by id and url, starting at 0.
		ContentValues values = new ContentValues();
		// Stores the product's id together with the shop url so that favourite state is kept
		// separately for each shop.
		values.put("id_product", idProduct);
		values.put("etat_product", false);
		values.put("url_product", url);

		bdd.insert("product_favoris", null, values);
	}

	/**
	 * Update product favoris
	 */
	public void updateProductFavoris(int idProduct, String url, boolean isFavoris){
		// Opens its own connection and closes it afterwards, unlike addProductEtat.
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			ContentValues values = new ContentValues();
			values.put("etat_product", isFavoris);

			if(bdd != null){
				if(bdd.isOpen()){
					// Only the row matching both id and url changes.
					bdd.update("product_favoris", values, "id_product = ? AND url_product = ?", new String[]{String.valueOf(idProduct), url});
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch (Exception e){
			Config.log(e.getMessage());
		}
		closeDatabase();
	}

	/**
	 * Get all product favoris
	 * @return ids as "[id|id|...]"
	 */
	public String getAllProductFavoris(String url){
		// Builds "[id|id|...]" from the favourite rows of this url; for example, favourites 4 and
		// 9 give "[4|9|" before the trailing separator is passed to Utils.removeLastChar and "]"
		// is appended.
		String stringReturn = "";
		String selectQuery = "SELECT *\tFROM product_favoris WHERE etat_product = 1 AND url_product = ?" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(url)});
					if(c != null) {
						// The bracket is written only once a cursor exists, so a failed open or
						// query returns "" instead of a bracketed list.
						stringReturn = "[";
						if (c.moveToFirst()) {
							do {
								stringReturn += c.getInt(c.getColumnIndex("id_product"))+"|";
								Config.log("Fav = "+stringReturn);
							} while (c.moveToNext());
						}
						c.close();
						stringReturn = Utils.removeLastChar(stringReturn, '|');
						stringReturn+="]";
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return stringReturn;
	}

	/**
	 * Get product state
	 */
	public int getProductState(int idProduct, String url){
		// Returns the stored favourite flag as an integer, 0 when no row matches; if several rows
		// match, the last one wins.
		int state = 0;
		// idProduct is an int concatenated into the SQL, while url is bound as an argument.
		String selectQuery = "SELECT etat_product\tFROM product_favoris WHERE id_product = " + idProduct + " AND url_product = ?" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(url)});
					Config.log("C.SIZE = "+c.getCount());
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								// Index 0 is used because the query selects only etat_product.
								state = c.getInt(0);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		// Unlike most readers, it does not close the connection; the product listers that call it
		// for each row close it after their loops.
		return state;
	}

	/**
	 * Get all product
	 */
	public List<PrestaProduct> getAllProduct(String url){
		// url is used only for the favourite lookup; all products are returned, whichever url they
		// were stored for.
		Config.log("getAllProduct");
		List<PrestaProduct> listProducts = new ArrayList<>();
		// Sorted by the table's _id, so products keep the order in which they were inserted when
		// ids are assigned in that order.
		String selectQuery = "SELECT * FROM product ORDER BY _id"  ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								// Only the stored fields are filled and the rest get null or "".
								// The favourite flag comes from a per-row getProductState lookup
								// for url.
								PrestaProduct product = new PrestaProduct(c.getInt(c.getColumnIndex("id_product")),
										c.getString(c.getColumnIndex("id_cat")),
										c.getString(c.getColumnIndex("id_image")),
										c.getString(c.getColumnIndex("reference")),
										c.getString(c.getColumnIndex("image")),
										c.getString(c.getColumnIndex("name")),
										null,
										null,
										"",
										null,
										"",
										null,
										null,
										null,
										getProductState(c.getInt(c.getColumnIndex("id_product")), url) > 0);
								// Logs each product's name and row id, which adds two log calls
								// for every row.
								Config.log("NAME = "+product.getName());
								Config.log("_ID = "+c.getInt(c.getColumnIndex("_id")));
								listProducts.add(product);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listProducts;
	}

	/**
	 * Get all product sorted by name ASC
	 */
	public List<PrestaProduct> getAllProductWithCategTrueAsc(String url){
		// No category state is read; every product row is returned, sorted by name A to Z, with
		// its favourite flag for url.
		Config.log("getAllProductWithCategTrueAsc");
		List<PrestaProduct> listProducts = new ArrayList<PrestaProduct>();
		String selectQuery = "SELECT * FROM product ORDER BY name ASC"  ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								PrestaProduct product = new PrestaProduct(c.getInt(c.getColumnIndex("id_product")),
										c.getString(c.getColumnIndex("id_cat")),
										c.getString(c.getColumnIndex("id_image")),
										c.getString(c.getColumnIndex("reference")),
										c.getString(c.getColumnIndex("image")),
										c.getString(c.getColumnIndex("name")),
										null,
										null,
										"",
										null,
										"",
										null,
										null,
										null,
										getProductState(c.getInt(c.getColumnIndex("id_product")), url) > 0);

								listProducts.add(product);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listProducts;
	}

	/**
	 * Get all product sorted by name DESC
	 */
	public List<PrestaProduct> getAllProductWithCategTrueDesc(String url){
		// Same as the ascending version except for the DESC sort, which lists names Z to A.
		Config.log("getAllProductWithCategTrueDesc");
		List<PrestaProduct> listProducts = new ArrayList<PrestaProduct>();
		String selectQuery = "SELECT * FROM product ORDER BY name DESC"  ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery,null);
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								PrestaProduct product = new PrestaProduct(c.getInt(c.getColumnIndex("id_product")),
										c.getString(c.getColumnIndex("id_cat")),
										c.getString(c.getColumnIndex("id_image")),
										c.getString(c.getColumnIndex("reference")),
										c.getString(c.getColumnIndex("image")),
										c.getString(c.getColumnIndex("name")),
										null,
										null,
										"",
										null,
										"",
										null,
										null,
										null,
										getProductState(c.getInt(c.getColumnIndex("id_product")), url) > 0);

								listProducts.add(product);
								Config.log("PROD = "+product.getName());

							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return listProducts;
	}

	/**
	 * Get all product category
	 */
	//Product Category
	public List<PrestaCateg> getAllProductCateg(String url){
		// Lists every category stored for exactly this url, without children; synchroProductCateg
		// compares the service list against this list.
		Config.log("getAllProductCateg");
		List<PrestaCateg> categList = new ArrayList<PrestaCateg>();
		String selectQuery = "SELECT * FROM product_categ WHERE url = ?";
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								// id_parent is read as a string, which matches the string parent
								// id PrestaCateg takes and the string parent arguments used by the
								// parent updaters.
								PrestaCateg categ = new PrestaCateg(c.getInt(c.getColumnIndex("id_categ")),
										c.getString(c.getColumnIndex("id_parent")),
										c.getString(c.getColumnIndex("name")),
										null,
										c.getInt(c.getColumnIndex("categ_state")) > 0,
										c.getString(c.getColumnIndex("url")));

								categList.add(categ);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return categList;
	}

	/**
	 * Get all product categories with state at true
	 * @return ids as "[id|id|...]"
	 */
	public String getAllProductCategTrue(String url){
		// Same "[id|id|...]" format as getAllProductFavoris, built here from the enabled
		// categories of one url.
		Config.log("getAllProductCategTrue");
		String stringReturn = "";
		String selectQuery = "SELECT *\tFROM product_categ WHERE categ_state = 1 AND url = ?" ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(url)});
					if(c != null) {
						stringReturn = "[";
						if (c.moveToFirst()) {
							do {
								stringReturn += c.getInt(c.getColumnIndex("id_categ"))+"|";
								Config.log("Fav = "+stringReturn);
							} while (c.moveToNext());
						}
						c.close();
						stringReturn = Utils.removeLastChar(stringReturn, '|');
						stringReturn+="]";
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return stringReturn;
	}

	/**
	 * Get all products category from database with parent
	 */
	public List<PrestaCateg> getAllProductCategWithChildren(int idParent, String url){
		// Returns the categories directly under idParent for url, each with its full subtree
		// loaded through getChildrenProductCateg.
		Config.log("getAllProductCategWithChildren");
		List<PrestaCateg> categList = new ArrayList<PrestaCateg>();
		// idParent is concatenated as an int, while url is bound as an argument.
		String selectQuery = "SELECT *\tFROM product_categ WHERE id_parent = " + idParent + " AND url = ? ORDER BY name ASC " ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								PrestaCateg categ = new PrestaCateg(c.getInt(c.getColumnIndex("id_categ")),
										c.getString(c.getColumnIndex("id_parent")),
										c.getString(c.getColumnIndex("name")),
										getChildrenProductCateg(c.getInt(c.getColumnIndex("id_categ")), url),
										c.getInt(c.getColumnIndex("categ_state")) > 0,
										c.getString(c.getColumnIndex("url")));

								categList.add(categ);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		closeDatabase();
		return categList;
	}

	/**
	 * Get all products category from database with parent
	 * @return Recursive
	 */
	private ArrayList<PrestaCateg> getChildrenProductCateg(int parentCateg, String url){
		// Recursively loads every level below parentCateg; for example, 2 → 5 → 8 returns 5 with
		// child 8, and 8 with an empty list. A cycle in id_parent would recurse without end.
		Config.log("getChildrenProductCateg");
		ArrayList<PrestaCateg> listChildren = new ArrayList<PrestaCateg>();
		String selectQuery = "SELECT *\tFROM product_categ WHERE id_parent = " + parentCateg + " AND url = ? ORDER BY name ASC " ;
		Cursor c = null ;
		try{
			openReadableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								// The recursive call runs while this cursor is open, so a deep
								// tree holds one open cursor for each level.
								PrestaCateg categ = new PrestaCateg(c.getInt(c.getColumnIndex("id_categ")),
										c.getString(c.getColumnIndex("id_parent")),
										c.getString(c.getColumnIndex("name")),
										getChildrenProductCateg(c.getInt(c.getColumnIndex("id_categ")), url),
										c.getInt(c.getColumnIndex("categ_state")) > 0,
										c.getString(c.getColumnIndex("url")));
								listChildren.add(categ);
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
		Log.e("ChildrenCategWithEtat", "Children size = "+listChildren.size());
		closeDatabase();
		return listChildren;
	}

	/**
	 * Update product category state for one category
	 */
	public void updatePrestaCategEtat(int idCateg, String url, boolean etat){
		// Changes only the row matching both the id and the url; the row's descendants and
		// ancestors are left to the recursive updaters.
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			ContentValues values = new ContentValues();
			values.put("categ_state", etat);

			if(bdd != null){
				if(bdd.isOpen()){
					bdd.update("product_categ", values, "id_categ = ? AND url = ? ", new String[]{String.valueOf(idCateg), url});
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch (Exception e){
			Config.log(e.getMessage());
		}
		closeDatabase();

	}

	public  void updatePrestaCategEtatEnfant(int idCateg, String url, boolean etat){

		// Same open-without-close pattern as updateCategEtatEnfant. Every descendant for this url
		// gets etat, depth first.
		String selectQuery = "SELECT * FROM product_categ WHERE id_parent = " + idCateg + " AND url = ?";
		Cursor c = null ;
		try{
			// bdd must already be non-null because isOpen is called on it first; the connection is
			// left open when the method returns.
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									Config.log("Cat name = "+c.getString(c.getColumnIndex("name")));

									ContentValues values = new ContentValues();
									values.put("categ_state", etat);
									// Restricting by url as well as id keeps the same category id
									// stored for another shop unchanged.
									bdd.update("product_categ", values, "id_categ = ? AND url = ? ", new String[]{String.valueOf(c.getInt(c.getColumnIndex("id_categ"))), url});
									updatePrestaCategEtatEnfant(c.getInt(c.getColumnIndex("id_categ")),url, etat);
								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
	}

	/**
	 * Turns the category idParent and every ancestor on, climbing through the string id_parent
	 * values until no row matches for this url.
	 */
	public void updatePrestaCategEtatParentifEnfantTrue(String idParent, String url){

		String selectQuery = "SELECT * FROM product_categ WHERE id_categ = ? AND url = ?" ;
		Cursor c = null ;
		try{
			// Follows the same open-without-close rule as the other recursive product updaters.
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(idParent), String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									ContentValues values = new ContentValues();
									values.put("categ_state", true);
									bdd.update("product_categ", values, "id_categ = ? AND url = ? ", new String[]{String.valueOf(c.getInt(c.getColumnIndex("id_categ"))), url});
									updatePrestaCategEtatParentifEnfantTrue(c.getString(c.getColumnIndex("id_parent")), url);
								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
	}

	/**
	 * Recomputes each ancestor from its own children and, unlike updateCategEtatParent, keeps
	 * climbing whatever the result; for example, with 8 under 5 under 2, it sets 5 from 5's
	 * children, then 2 from 2's children, and stops at the first parent that has no row.
	 */
	public void updatePrestaCategEtatParent(String idParent, String url){

		String selectQuery = "SELECT * FROM product_categ WHERE id_categ = ? AND url = ?" ;
		Cursor c = null ;
		try{
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(idParent), String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									ContentValues values = new ContentValues();
									// idParent equals this row's id_categ, so the check looks at
									// this row's own children.
									if(checkIfAllPrestaCategChildrenFalse(idParent, url)){
										values.put("categ_state", false);
									}else{
										values.put("categ_state", true);
									}
									Config.log("Parent = "+c.getString(c.getColumnIndex("name")));

									bdd.update("product_categ", values, "id_categ = ? AND url = ? ", new String[]{String.valueOf(c.getInt(c.getColumnIndex("id_categ"))), url});
									// The recursion passes the parent id as read from the row's
									// string column, so no number conversion takes place.
									updatePrestaCategEtatParent(c.getString(c.getColumnIndex("id_parent")), url);
								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}
	}

	/**
	 * Returns true when no child of idParent under this url has a non-zero categ_state, and also
	 * when there are no children at all.
	 */
	public Boolean checkIfAllPrestaCategChildrenFalse(String idParent, String url){


		String selectQuery = "SELECT * FROM product_categ WHERE id_parent = ? AND url = ?" ;
		Cursor c = null ;
		Boolean isFalse = true;
		try{
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(idParent), String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									// The first child that is on ends the scan with false.
									if(c.getInt(c.getColumnIndex("categ_state")) > 0){
										isFalse = false;
										break;
									}

								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}

		Config.log("isFalse = "+isFalse);
		return isFalse;
	}

	/**
	 * Returns false as soon as one child has categ_state 0, and true when every child is on or
	 * there are no children.
	 */
	public Boolean checkIfOnePrestaCategChildrenFalse(String idParent, String url){


		String selectQuery = "SELECT * FROM product_categ WHERE id_parent = ? AND url = ?" ;
		Cursor c = null ;
		Boolean bool = true;
		try{
			if(!bdd.isOpen()){
				openWritableDatabase();
			}
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		try{
			if(bdd != null){
				if(bdd.isOpen()){
					c = bdd.rawQuery(selectQuery, new String[]{String.valueOf(idParent), String.valueOf(url)});
					if(c != null) {
						if (c.moveToFirst()) {
							do {
								try{
									if(c.getInt(c.getColumnIndex("categ_state")) == 0){
										bool = false;
										break;
									}
								}catch (Exception e){
									Config.log(e.getMessage());
								}
							} while (c.moveToNext());
						}
						c.close();
					}else{
						Config.log("cursor is null ");
					}
				}else{
					Config.log("bdd is not open ");
				}
			}else{
				Config.log("bdd is null ");
			}
		}catch(Exception e){
			Config.log(e.getMessage());
			if(c != null){
				c.close();
			}
		}

		Config.log("Bool = "+bool);
		return bool;
	}

	/**
	 * Insert products category
	 */
	public void insertProductsCateg(List<PrestaCateg> prestaCategs, String url){
		// Inserts the whole list on one connection, each category enabled; it is used when nothing
		// is stored yet for this url.
		Config.log("insertProductsCateg");
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(prestaCategs != null && url != null){

			for(PrestaCateg categ : prestaCategs){
				try{
					ContentValues values = new ContentValues();
					values.put("id_categ", categ.getId());
					values.put("id_parent", categ.getIdParent());
					values.put("name", categ.getName());
					values.put("url", url);
					// New categories start enabled, matching insertProductCateg.
					values.put("categ_state", true);

					if(bdd != null){
						if(bdd.isOpen()){
							bdd.insert("product_categ", null, values);
						}else{
							Config.log("bdd is not open ");
						}
					}else{
						Config.log("bdd is null ");
					}
				}catch (Exception e){
					Config.log(e.getMessage());
				}
			}

		}else{
			Config.log("NUll listMenuObject ");
		}
		closeDatabase();
	}

	/**
	 * Insert one product category
	 */
	public void insertProductCateg(PrestaCateg productCateg, String url){
		// Inserts a single category, enabled, with its own open and close.
		Config.log("insertProductCateg");
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(productCateg != null && url != null){
			try{
				ContentValues values = new ContentValues();
				values.put("id_categ", productCateg.getId());
				values.put("id_parent", productCateg.getIdParent());
				values.put("name", productCateg.getName());
				values.put("url", url);
				values.put("categ_state", true);

				if(bdd != null){
					if(bdd.isOpen()){
						bdd.insert("product_categ", null, values);
					}else{
						Config.log("bdd is not open ");
					}
				}else{
					Config.log("bdd is null ");
				}
			}catch (Exception e){
				Config.log(e.getMessage());
			}
		}else{
			Config.log("NUll productCateg ");
		}
		closeDatabase();
	}

	/**
	 * Update one product category
	 */
	public void updateProductCateg(PrestaCateg productCateg, String url){
		// categ_state is left out of the values, so the state the user chose survives a refresh
		// from the service; a null category or url still opens and closes the database without
		// writing.
		Config.log("updateProductCateg");
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(productCateg != null){
			if(url != null){
				try{
					ContentValues values = new ContentValues();
					values.put("id_parent", productCateg.getIdParent());
					values.put("name", productCateg.getName());
					values.put("url", url);

					if(bdd != null){
						if(bdd.isOpen()){

							// LIKE treats '%' and '_' in url as wildcards and ignores ASCII case,
							// unlike the '=' used for url elsewhere.
							bdd.update("product_categ", values, "id_categ = ? AND url LIKE ? ", new String[]{String.valueOf(productCateg.getId()), url});
						}else{
							Config.log("bdd is not open ");
						}
					}else{
						Config.log("bdd is null ");
					}
				}catch (Exception e){
					Config.log(e.getMessage());
				}
			}
		}
		closeDatabase();
	}

	/**
	 * Delete one product category
	 */
	public void deleteProductCateg(int idCateg, String url){
		// Removes only the row for this id and url; child categories pointing to it are left in
		// place.
		Config.log("deleteProductCateg");
		try{
			openWritableDatabase();
		}catch(SQLiteException e){
			Config.log(e.getMessage());
		}
		if(bdd != null){
			if(bdd.isOpen()){
				try{
					bdd.delete("product_categ", "id_categ = ? AND url = ? ", new String[]{String.valueOf(idCateg), url});
				}catch(IllegalStateException e){
					Config.log("delete " + e.getMessage());
				}
			}else{
				Config.log("bdd is not open ");
			}
		}else{
			Config.log("bdd is null ");
		}
		closeDatabase();
	}

	/**
	 * Synchronise product category with compare listCategBDD and listCategWS
	 */
	public void synchroProductCateg(List<PrestaCateg> listCategWS, String url){

		// If nothing is stored yet for this url, everything is inserted in one pass. Otherwise,
		// categories present in both lists are updated, new ones are inserted, and stored ones
		// missing from the service list are deleted.
		if(listCategWS != null && url != null){
			// getAllProductCateg always returns a list, empty when nothing is stored or the read
			// failed, so an empty result leads to the bulk insert.
			List<PrestaCateg> listCategBDD = getAllProductCateg(url);
			Config.log("getAllProductCateg");
			if(listCategBDD != null){
				if(listCategBDD.size() > 0){

					// Every update or insert call opens and closes its own connection, so n
					// service categories mean n separate open and close cycles. For example,
					// stored {1,2} against service {2,3} updates 2, inserts 3, then deletes 1.
					Iterator<PrestaCateg> iterator = listCategWS.iterator();
					while(iterator.hasNext()){
						PrestaCateg categWS = iterator.next();
						if(isProductCategInList(categWS.getId(), url, listCategBDD)){
							updateProductCateg(categWS, url);
							Config.log("updateProductCateg");
						}else{
							insertProductCateg(categWS, url);
							Config.log("insertProductCateg");
						}
					}
					// Checks each stored category against the service list using the url passed in
					// here and each service entry's own url field.
					for(PrestaCateg categBDD : listCategBDD){
						if(!isProductCategInList(categBDD.getId(), url, listCategWS)){
							deleteProductCateg(categBDD.getId(), url);
							Config.log("deleteProductCateg");
						}
					}

				}else{
					insertProductsCateg(listCategWS, url);
				}
			}else{
				Config.log("listCategBDD is null");
			}

		}else{
			Config.log("listCategWS is null");
		}
	}

	/**
	 * Check if product category is in list
	 */
	private Boolean isProductCategInList(int idCateg, String url, List<PrestaCateg> prestaCategs){
		// A null list gives false; the scan is linear, so the two passes in synchroProductCateg
		// cost about stored × service comparisons.
		if(prestaCategs != null){
			for(PrestaCateg cat : prestaCategs){
				// url must not be null here, which synchroProductCateg checks before calling. A
				// category whose url is null never matches.
				if((idCateg == cat.getId()) && (url.equals(cat.getUrl())) ){
					// Both the id and the url must match for a category to count as present.
					return true;
				}
			}
		}
		return false;
	}
}
