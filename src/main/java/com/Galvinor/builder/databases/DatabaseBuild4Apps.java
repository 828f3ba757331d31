/*
 * Stores Site rows in the local SQLite table SITE and reconciles them with a list fetched from a
 * web service. getInstance hands out one shared object whose helper lives in a static field. Each
 * query or write method opens the database into the static bdd, runs its statement, and closes it
 * again. Failures are logged only when ConfigVersion.DEBUG is set and are otherwise swallowed;
 * readers report them as null or 0. synchroSites drives the other methods to delete, update and
 * insert rows.
 */
package com.Galvinor.builder.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.Galvinor.builder.objects.Site;
import com.Galvinor.builder.utils.ConfigVersion;

import java.util.ArrayList;
import java.util.List;

import static com.Galvinor.builder.databases.SqliteBuild4Apps.COL_SITE_ID;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.COL_SITE_LOGO;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.COL_SITE_NAME;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.COL_SITE_ORDRE;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.NUM_COL_SITE_ID;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.NUM_COL_SITE_LOGO;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.NUM_COL_SITE_NAME;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.NUM_COL_SITE_ORDRE;
import static com.Galvinor.builder.databases.SqliteBuild4Apps.TABLE_SITE;

public class DatabaseBuild4Apps {

    /**
     * Raising this makes SqliteBuild4Apps.onUpgrade drop and recreate SITE, discarding every
     * stored site on the next open.
     */
    private static final int DATA_BASE_VERSION = 5;
    private static final String DATA_BASE_NAME  = "Builder4AppDB";
    private static final String TAG = "DatabaseBuilder4App";
    private static DatabaseBuild4Apps myBdd = null;
    /**
     * Shared handle reused by every method; after closeDatabase it still points at the closed
     * database, which is why each method checks isOpen rather than only null.
     */
    private static SQLiteDatabase bdd = null;
    /**
     * Static, so constructing this class directly again replaces the helper that every existing
     * reference uses.
     */
    private static SqliteBuild4Apps sqliteBuild4Apps = null;
    private static Context mContext = null;


    /**
     * Constructor
     * @param context
     */
    public DatabaseBuild4Apps(Context context) {
        // Each direct construction builds a new helper; nothing here opens the database until a
        // method calls one of the open helpers.
        sqliteBuild4Apps = new SqliteBuild4Apps(context,
                DATA_BASE_NAME,
                null,
                DATA_BASE_VERSION);
    }


    /**
     * To get the one and only one instance of this object
     * @param context
     * @return
     */
    public static DatabaseBuild4Apps getInstance(Context context) {
        // The context is replaced on every call, but only the first call's context reaches the
        // helper, since later calls reuse myBdd.
        mContext = context;
        if(myBdd == null) {
            myBdd = new DatabaseBuild4Apps(mContext);
            if(ConfigVersion.DEBUG) {
                Log.i(TAG, "creation objet DataBase");
            }
        }
        return myBdd;
    }


    /**
     * getWritableDatabase may create the file or run onCreate/onUpgrade first, and can throw
     * SQLiteException, which callers catch and log; a null helper leaves bdd unchanged.
     */
    private void openWritableDatabase() throws SQLiteException{
        if(sqliteBuild4Apps != null) {
            bdd = sqliteBuild4Apps.getWritableDatabase();
        }else {
            if(ConfigVersion.DEBUG) {
                Log.i(TAG, "sqliteOctopus is null");
            }
        }
    }


    /**
     * Same as the writable open but for reads; static because it touches only static state.
     */
    private static void openReadableDatabase() throws SQLiteException{
        if(sqliteBuild4Apps != null) {
            bdd = sqliteBuild4Apps.getReadableDatabase();
        }else {
            if(ConfigVersion.DEBUG) {
                Log.i(TAG, "sqliteOctopus is null");
            }
        }
    }


    /**
     * Closes without clearing bdd, so a later method whose open failed finds a closed handle and
     * skips its work.
     */
    private static void closeDatabase() {
        if(bdd != null) {
            bdd.close();
        }else {
            if(ConfigVersion.DEBUG) {
                Log.i(TAG, "bdd is null");
            }
        }
    }


    /**
     * To select a site from database with his id
     * @param id_site
     * @return site
     */
    public Site selectSite(int id_site) {
        // Returns the first row with this ID, or null when none matches, the database can't be
        // opened, or reading throws; ORDRE is not copied into the Site.
        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "Fct selectSite()");
        }
        // Stays null unless a matching row is read successfully.
        Site site = null;
        // ORDER BY matters only when several rows share the ID, deciding which one moveToFirst
        // picks.
        String selectQuery = "SELECT * FROM SITE WHERE ID = " + id_site +
                " ORDER BY ORDRE ASC ";
        Cursor cursor = null;
        try {
            openReadableDatabase();
        } catch (SQLiteException e) {
            if(ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        }

        try {
            if(bdd != null) {
                if(bdd.isOpen()) {
                    cursor = bdd.rawQuery(selectQuery, null);
                    if(cursor != null) {
                        // No match: the cursor is closed here and site stays null.
                        if (cursor.getCount() == 0) {
                            cursor.close();
                        } else {
                            site = new Site();

                            cursor.moveToFirst();
                            // The indices come from SqliteBuild4Apps and count _ID as column 0,
                            // matching SELECT *.
                            site.setId(cursor.getInt(NUM_COL_SITE_ID));
                            site.setUrlLogo(cursor.getString(NUM_COL_SITE_LOGO));
                            site.setName(cursor.getString(NUM_COL_SITE_NAME));

                            cursor.close();
                        }
                    }else {
                        if (ConfigVersion.DEBUG) {
                            Log.i(TAG, "cursor is not open");
                        }
                    }
                }else {
                    if (ConfigVersion.DEBUG) {
                        Log.i(TAG, "bdd is not open");
                    }
                }
            }else {
                if (ConfigVersion.DEBUG) {
                    Log.i(TAG, "bdd is null");
                }
            }
        }catch (Exception e){
            // Any read error drops a partly filled Site and returns null.
            if (ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
            if (cursor != null) {
                cursor.close();
            }
            site = null;
        }
        // Reached on success and on a caught error alike, so the database is closed after each
        // lookup.
        closeDatabase();
        return site;
    }


    /**
     * To insert a new site in database
     * @param site
     */
    public void insertSite(Site site) {
        // Writes the Site as a new row keyed by the autoincrement _ID; ID has no unique
        // constraint, so inserting an existing id adds a duplicate row rather than replacing it.
        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "Fct insertSite()");
        }
        ContentValues values = new ContentValues();

        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            if(ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        }
        // A null site still opens and closes the database but writes nothing.
        if(site != null) {
            try {
                values.put(COL_SITE_ID, site.getId());
                values.put(COL_SITE_NAME, site.getName());
                values.put(COL_SITE_LOGO, site.getUrlLogo());
                values.put(COL_SITE_ORDRE, site.getOrder());

                if(bdd != null) {
                    if(bdd.isOpen()) {
                        // The new row id, or -1 on failure, is discarded, so callers can't tell
                        // whether the insert took.
                        bdd.insert(TABLE_SITE, null, values);

                    }else {
                        if (ConfigVersion.DEBUG) {
                            Log.i(TAG, "bdd is not open");
                        }
                    }
                }else {
                    if (ConfigVersion.DEBUG) {
                        Log.i(TAG, "bdd is null");
                    }
                }

            }catch (Exception e) {
                if (ConfigVersion.DEBUG) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }else {
            if(ConfigVersion.DEBUG) {
                Log.i(TAG, "site is null");
            }
        }
        closeDatabase();
    }


    /**
     * To update site information in database
     * @param site
     */
    public void updateSite(Site site) {
        // Overwrites every row whose ID column equals the site's id; if none matches, nothing is
        // written and the call stays silent, since update's row count is ignored.
        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "Fct updateSite()");
        }
        ContentValues values = new ContentValues();
        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            if(ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        }

        if(site != null) {
            try {
                // ID is rewritten with its own value, which leaves the WHERE match unchanged.
                values.put(COL_SITE_ID, site.getId());
                values.put(COL_SITE_NAME, site.getName());
                values.put(COL_SITE_LOGO, site.getUrlLogo());
                values.put(COL_SITE_ORDRE, site.getOrder());

                if(bdd != null) {
                    if(bdd.isOpen()) {
                        // Mettre à jour le site
                        bdd.update(TABLE_SITE, values, COL_SITE_ID + " = ?",
                                new String[]{String.valueOf(site.getId())});

                    }else {
                        if (ConfigVersion.DEBUG) {
                            Log.i(TAG, "bdd is not open");
                        }
                    }
                }else {
                    if (ConfigVersion.DEBUG) {
                        Log.i(TAG, "bdd is null");
                    }
                }

            }catch (Exception e) {
                if (ConfigVersion.DEBUG) {
                    Log.e(TAG, e.getMessage());
                }
            }
        }else {
            if (ConfigVersion.DEBUG) {
                Log.i(TAG, "site is null");
            }
        }
        closeDatabase();
    }


    /**
     * To delete a site from database with his id
     * @param id_site
     * @return
     */
    public int deleteSite(int id_site) {
        // Returns how many rows with this ID were removed: 0 when none matched or the database
        // couldn't be opened.
        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "Fct deleteSite()");
        }
        int result = 0;

        try {
            openWritableDatabase();
        } catch (SQLiteException e) {
            if(ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        }

        if(bdd != null) {
            if(bdd.isOpen()) {
                try {
                    // Only IllegalStateException is caught below; any other exception from delete
                    // propagates to the caller and skips closeDatabase.
                    result = bdd.delete(TABLE_SITE, COL_SITE_ID + " = ?",
                            new String[]{String.valueOf(id_site)});
                }catch (IllegalStateException e) {
                    if(ConfigVersion.DEBUG) {
                        Log.e(TAG, e.getMessage());
                    }
                }
            }else {
                if (ConfigVersion.DEBUG) {
                    Log.i(TAG, "bdd is not open");
                }
            }
        }else {
            if (ConfigVersion.DEBUG) {
                Log.i(TAG, "bdd is null");
            }
        }
        closeDatabase();

        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "nb row removed : " + result);
        }
        return result;
    }


    /**
     * To select all sites from database
     * @return ArrayList<Site>
     */
    public ArrayList<Site> selectSites() {
        // Returns every row ordered by ORDRE ascending; an empty list means no rows or no open
        // database, while null means reading threw.
        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "Fct selectSites()");
        }
        ArrayList<Site> sites = new ArrayList<Site>();
        String selectQuery = "SELECT  *  FROM SITE ORDER BY ORDRE ASC ";
        Cursor cursor = null;

        try {
            openReadableDatabase();
        } catch (SQLiteException e) {
            if(ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        }

        try {
            if(bdd != null) {
                if(bdd.isOpen()) {
                    cursor = bdd.rawQuery(selectQuery, null);
                    if(cursor != null) {

                        // looping through all rows and adding to list
                        if (cursor.moveToFirst()) {
                            if (ConfigVersion.DEBUG) {
                                Log.i(TAG, "-----------");
                            }
                            do {
                                Site site = new Site();
                                site.setId(cursor.getInt(NUM_COL_SITE_ID));
                                site.setUrlLogo(cursor.getString(NUM_COL_SITE_LOGO));
                                site.setName(cursor.getString(NUM_COL_SITE_NAME));
                                site.setOrder(cursor.getInt(NUM_COL_SITE_ORDRE));

                                if (site != null) {
                                    sites.add(site);
                                }
                            } while (cursor.moveToNext());
                        }
                        // An empty result fails moveToFirst and leaves the list empty; the cursor
                        // is closed here on success, and the catch closes it if a row read throws.
                        cursor.close();
                    }else {
                        if (ConfigVersion.DEBUG) {
                            Log.i(TAG, "cursor is null");
                        }
                    }
                }else {
                    if (ConfigVersion.DEBUG) {
                        Log.i(TAG, "bdd is not open");
                    }
                }
            }else {
                if (ConfigVersion.DEBUG) {
                    Log.i(TAG, "bdd is null");
                }
            }
        }catch (Exception e){
            if (ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
            if (cursor != null) {
                cursor.close();
            }
            // Null rather than a partial list, so synchroSites won't act on incomplete data.
            sites = null;
        }
        closeDatabase();

        if(ConfigVersion.DEBUG) {
            if(sites != null) {
                Log.i(TAG, "number of sites returned : " + sites.size());
            }
        }
        return sites;
    }


    /**
     * To synchronise sites in database with those from webservices
     * @param sitesWs
     */
    public void synchroSites(List<Site> sitesWs) {
        // Makes SITE match sitesWs: rows whose ID is absent from sitesWs are deleted, listed sites
        // already stored are updated, and the rest are inserted. E.g. stored 1,2,3 and sitesWs
        // 2,3,4 gives delete 1, update 2 and 3, insert 4. An empty sitesWs deletes every row; a
        // null sitesWs or a failed read changes nothing. Each step opens and closes the database
        // separately, with no enclosing transaction.
        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "synchroSites()");
        }
        List<Site> sitesBdd;

        if(sitesWs != null) {
            // A failed read returns null and skips the whole synchronisation; an empty table
            // returns an empty list, so every site is inserted.
            sitesBdd = selectSites();

            if (sitesBdd != null) {

                // supprimer site dans base qui n'existe plus dans la liste renvoyée par le webservice
                for (int i = 0; i < sitesBdd.size(); i++) {
                    // sitesBdd is read once before deleting, so deleted ids stay in it; they can't
                    // match in the next loop because they aren't in sitesWs.
                    if (!isSiteInBdd(sitesBdd.get(i).getId(), sitesWs)) {
                        deleteSite(sitesBdd.get(i).getId());
                    }
                }

                // vérifier l'existence du site dans base
                for (int i = 0; i < sitesWs.size(); i++) {

                    // si existe
                    if (isSiteInBdd(sitesWs.get(i).getId(), sitesBdd)) {
                        // faire une mise à jour
                        updateSite(sitesWs.get(i));

                    } else {
                        // si n'existe pas faire un insert
                        insertSite(sitesWs.get(i));
                    }
                }
            } else {
                if (ConfigVersion.DEBUG) {
                    Log.i(TAG, "sitesBdd is null");
                }
            }
        }else {
            if (ConfigVersion.DEBUG) {
                Log.i(TAG, "sitesWs is null");
            }
        }
    }


    /**
     * Test if a site exists in list(databse, ...)
     * @param id_site
     * @param list
     * @return
     */
    private Boolean isSiteInBdd(Integer id_site, List<Site> list) {
        // Linear scan by id; a null list or id gives false, so synchroSites costs one scan per
        // stored and per incoming site.
        if((list != null) && (id_site != null)) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId() == id_site) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * To select a position of site from database with his id
     * @param id_site
     * @return
     */
    public int selectPosSites(int id_site) {
        // Returns ORDRE of the first row with this ID, or 0 when no row matches, the database
        // can't be opened, or reading throws, so 0 can't be told apart from a stored order of 0.
        if(ConfigVersion.DEBUG) {
            Log.i(TAG, "Fct selectSites()");
        }
        int pos_site = 0;
        String selectQuery = "SELECT  *  FROM SITE WHERE ID = " + id_site;
        Cursor cursor = null;

        try {
            openReadableDatabase();
        } catch (SQLiteException e) {
            if(ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
        }

        try {
            if(bdd != null) {
                if(bdd.isOpen()) {
                    cursor = bdd.rawQuery(selectQuery, null);
                    if(cursor != null) {

                        // read the order of the first matching row
                        if (cursor.moveToFirst()) {
                            if (ConfigVersion.DEBUG) {
                                Log.i(TAG, "-----------");
                            }
                            // Only the ORDRE column is read; further rows with the same ID are
                            // ignored.
                            pos_site = cursor.getInt(NUM_COL_SITE_ORDRE);
                        }
                        cursor.close();
                    }else {
                        if (ConfigVersion.DEBUG) {
                            Log.i(TAG, "cursor is null");
                        }
                    }
                }else {
                    if (ConfigVersion.DEBUG) {
                        Log.i(TAG, "bdd is not open");
                    }
                }
            }else {
                if (ConfigVersion.DEBUG) {
                    Log.i(TAG, "bdd is null");
                }
            }
        }catch (Exception e){
            if (ConfigVersion.DEBUG) {
                Log.e(TAG, e.getMessage());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        closeDatabase();
        return pos_site;
    }
}
