/*
 * Defines the app's local SQLite schema of eight tables, with each table and column name exposed
 * as a public constant for queries elsewhere. onCreate creates every table with CREATE TABLE IF
 * NOT EXISTS. onUpgrade drops all eight tables and calls onCreate, so any version change deletes
 * every stored row. Both paths also write an empty string to the date preference when a Context
 * was supplied.
 */
package com.Galvinor.databases;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.Galvinor.builder.utils.ConfigVersion;
import com.Galvinor.utils.Preferences;

public class SqliteOctopusWP extends SQLiteOpenHelper {


    /**
     * Used as the rowid key of the product table, separate from the server-side PRODUCT_ID column.
     */
    public static final String _ID = "_id";

    // menu//
    public static final String TABLE_MENU = "menu";
    /**
     * The menu, actus, actus_categ and actus_categ_etat tables all name their key column "_id".
     */
    public static final String MENU_ID = "_id";
    public static final String MENU_TAB_NAME = "tab_name";
    public static final String MENU_TAB_ICON = "tab_icon";
    public static final String MENU_TAB_TYPE = "tab_type";
    public static final String MENU_CAT = "cat";
    public static final String MENU_MAP_ID = "map_id";
    public static final String MENU_PORTFOLIO_ID = "portfolio_id";
    public static final String MENU_PORTFOLIO_LAYOUT = "portfolio_layout";
    public static final String MENU_CMS_URL = "cms_url";
    public static final String MENU_CMS_PAGE_ID = "cms_page_id";
    public static final String MENU_CONTACT_EMAIL = "contact_email";
    public static final String MENU_SOCIAL_FACEBOOK = "social_facebook";
    public static final String MENU_SOCIAL_FACEBOOK_TYPE = "social_facebook_type";
    public static final String MENU_SOCIAL_FACEBOOK_NEWS = "social_facebook_news";
    public static final String MENU_SOCIAL_FACEBOOK_EVENTS = "social_facebook_events";
    public static final String MENU_SOCIAL_FACEBOOK_PHOTOS = "social_facebook_photos";
    public static final String MENU_SOCIAL_TWITTER = "social_twitter";
    public static final String MENU_SOCIAL_INSTAGRAM = "social_instagram";
    public static final String MENU_SOCIAL_PICASA = "social_picasa";
    public static final String MENU_SOCIAL_PINTEREST = "social_pinterest";
    public static final String MENU_SOCIAL_YOUTUBE = "social_youtube";
    public static final String MENU_SOCIAL_DAILYMOTION = "social_dailymotion";
    public static final String MENU_SOCIAL_VIMEO = "social_vimeo";
    public static final String MENU_PRESTA_URL = "presta_url";
    public static final String MENU_PRESTA_KEY = "presta_key";
    public static final String MENU_PRESTA_LANG = "presta_lang";
    public static final String MENU_SCRATCH_IMAGE = "scratch_image";
    public static final String MENU_POS = "pos";

    public static final String TABLE_ACTUS = "actus";
    public static final String ACTUS_ID = "_id";
    public static final String ACTUS_TITLE = "title";
    public static final String ACTUS_CATEGORIES = "categories";
    public static final String ACTUS_DATE = "date";
    public static final String ACTUS_THUMBNAIL = "thumbnail";
    public static final String ACTUS_EXCERPT = "excerpt";
    public static final String ACTUS_LINK = "link";


    /**
     * One favourite flag per news item, because id_actus is the table's primary key.
     */
    public static final String TABLE_ACTUS_FAVORIS = "actus_favoris";
    public static final String ACTUS_FAVORIS_ID_ACTUS = "id_actus";
    public static final String ACTUS_FAVORIS_ETAT_ACTUS = "etat_actus";

    public static final String TABLE_ACTUS_CATEG = "actus_categ";
    public static final String ACTUS_CATEG_ID = "_id";
    public static final String ACTUS_CATEG_NAME = "name";
    public static final String ACTUS_CATEG_DESC = "description";
    public static final String ACTUS_CATEG_PARENT = "parent";

    public static final String TABLE_ACTUS_CATEG_ETAT = "actus_categ_etat";
    public static final String ACTUS_CATEG_ETAT_ID = "_id";
    public static final String ACTUS_CATEG_ETAT_ID_PARENT = "id_parent";
    public static final String ACTUS_CATEG_ETAT_ETAT = "etat";

    public static final String TABLE_PRODUCT = "product";
    /**
     * "id_product" is also the column name in product_favoris, so the two tables can be matched on
     * the same name.
     */
    public static final String PRODUCT_ID = "id_product";
    public static final String PRODUCT_ID_CAT = "id_cat";
    public static final String PRODUCT_ID_IMAGE = "id_image";
    /**
     * "name" is reused as the column name in product, actus_categ and product_categ.
     */
    public static final String PRODUCT_NAME = "name";
    public static final String PRODUCT_IMAGE = "image";
    public static final String PRODUCT_REF = "reference";

    public static final String TABLE_PRODUCT_FAVORIS = "product_favoris";
    public static final String PRODUCT_FAVORIS_ID_PRODUCT = "id_product";
    public static final String PRODUCT_FAVORIS_ETAT_PRODUCT = "etat_product";
    public static final String PRODUCT_FAVORIS_URL = "url_product";

    public static final String TABLE_PRODUCT_CATEG = "product_categ";
    public static final String PRODUCT_CATEG_ID = "id_categ";
    public static final String PRODUCT_CATEG_NAME = "name";
    public static final String PRODUCT_CATEG_ID_PARENT = "id_parent";
    public static final String PRODUCT_CATEG_URL = "url";
    public static final String PRODUCT_CATEG_STATE = "categ_state";

    /**
     * AUTOINCREMENT keeps SQLite from reusing ids of deleted menu rows while the table exists;
     * VARCHAR without a length gets TEXT affinity.
     */
    private static final String CREATE_TABLE_MENU = "CREATE TABLE IF NOT EXISTS " + TABLE_MENU + "(" +
            MENU_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            MENU_TAB_NAME + " VARCHAR," +
            MENU_TAB_ICON + " VARCHAR," +
            MENU_TAB_TYPE + " VARCHAR," +
            MENU_CAT + " INTEGER," +
            MENU_MAP_ID + " INTEGER," +
            MENU_PORTFOLIO_ID + " INTEGER," +
            MENU_PORTFOLIO_LAYOUT + " INTEGER," +
            MENU_CMS_URL + " VARCHAR," +
            MENU_CMS_PAGE_ID + " INTEGER," +
            MENU_CONTACT_EMAIL + " VARCHAR," +
            MENU_SOCIAL_FACEBOOK + " VARCHAR," +
            MENU_SOCIAL_FACEBOOK_TYPE + " VARCHAR," +
            MENU_SOCIAL_FACEBOOK_NEWS + " INTEGER," +
            MENU_SOCIAL_FACEBOOK_EVENTS + " INTEGER," +
            MENU_SOCIAL_FACEBOOK_PHOTOS + " INTEGER," +
            MENU_SOCIAL_TWITTER + " VARCHAR," +
            MENU_SOCIAL_INSTAGRAM + " VARCHAR," +
            MENU_SOCIAL_PICASA + " VARCHAR," +
            MENU_SOCIAL_PINTEREST + " VARCHAR," +
            MENU_SOCIAL_YOUTUBE + " VARCHAR," +
            MENU_SOCIAL_DAILYMOTION + " VARCHAR," +
            MENU_SOCIAL_VIMEO + " VARCHAR," +
            MENU_PRESTA_URL + " VARCHAR," +
            MENU_PRESTA_KEY + " VARCHAR," +
            MENU_PRESTA_LANG + " INTEGER," +
            MENU_SCRATCH_IMAGE + " VARCHAR," +
            MENU_POS + " INTEGER" +
            ");";

    /**
     * A plain INTEGER PRIMARY KEY aliases the rowid, so news ids can be inserted explicitly;
     * inserting an existing id fails unless a conflict rule is given.
     */
    private static final String CREATE_TABLE_ACTUS = "CREATE TABLE IF NOT EXISTS " + TABLE_ACTUS + "(" +
            ACTUS_ID + "  INTEGER PRIMARY KEY, " +
            ACTUS_TITLE + " VARCHAR," +
            ACTUS_DATE + " VARCHAR," +
            ACTUS_CATEGORIES + " VARCHAR," +
            ACTUS_THUMBNAIL + " TEXT," +
            ACTUS_EXCERPT + " VARCHAR," +
            ACTUS_LINK + " VARCHAR" +
            ");";

    /**
     * SQLite has no real boolean type: BOOLEAN gets NUMERIC affinity, so flags are normally stored
     * as 0 or 1.
     */
    private static final String CREATE_TABLE_ACTUS_FAVORIS = "CREATE TABLE IF NOT EXISTS " + TABLE_ACTUS_FAVORIS + "(" +
            ACTUS_FAVORIS_ID_ACTUS + " INTEGER PRIMARY KEY, " +
            ACTUS_FAVORIS_ETAT_ACTUS + " BOOLEAN" +
            ");";
    private static final String CREATE_TABLE_ACTUS_CATEG = "CREATE TABLE IF NOT EXISTS " + TABLE_ACTUS_CATEG + "(" +
            ACTUS_CATEG_ID + " INTEGER PRIMARY KEY, " +
            ACTUS_CATEG_NAME + " VARCHAR," +
            ACTUS_CATEG_DESC + " VARCHAR," +
            ACTUS_CATEG_PARENT + " INTEGER" +
            ");";

    /**
     * Each state row is keyed by its own _id, with id_parent as an ordinary, non-unique column.
     */
    private static final String CREATE_TABLE_ACTUS_CATEG_ETAT = "CREATE TABLE IF NOT EXISTS " + TABLE_ACTUS_CATEG_ETAT + "(" +
            ACTUS_CATEG_ETAT_ID + " INTEGER PRIMARY KEY, " +
            ACTUS_CATEG_ETAT_ID_PARENT + " INTEGER, " +
            ACTUS_CATEG_ETAT_ETAT + " BOOLEAN" +
            ");";

    /**
     * The rowid _id and the UNIQUE id_product are both keys; a second row with the same id_product
     * is rejected, or replaced when a REPLACE conflict rule is used.
     */
    private static final String CREATE_TABLE_PRODUCT = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT + "(" +
            _ID + " INTEGER PRIMARY KEY, " +
            PRODUCT_ID + " INTEGER UNIQUE, " +
            PRODUCT_ID_CAT + " VARCHAR," +
            PRODUCT_ID_IMAGE + " VARCHAR," +
            PRODUCT_NAME + " VARCHAR," +
            PRODUCT_IMAGE + " TEXT," +
            PRODUCT_REF + " VARCHAR" +
            ");";

    /**
     * The key is the pair (id_product, url_product), so one product id can be a favourite once per
     * url; product 7 under two different urls gives two rows.
     */
    private static final String CREATE_TABLE_PRODUCT_FAVORIS = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT_FAVORIS + "(" +
            PRODUCT_FAVORIS_ID_PRODUCT + " INTEGER, " +
            PRODUCT_FAVORIS_URL + " VARCHAR, " +
            PRODUCT_FAVORIS_ETAT_PRODUCT + " BOOLEAN, " +
            "PRIMARY KEY(" +
            PRODUCT_FAVORIS_ID_PRODUCT + "," +
            PRODUCT_FAVORIS_URL +
            ")" +
            ");";

    /**
     * There is no primary key or UNIQUE constraint here, so repeated id_categ values are stored as
     * separate rows under SQLite's implicit rowid.
     */
    private static final String CREATE_TABLE_PRODUCT_CATEG = "CREATE TABLE IF NOT EXISTS " + TABLE_PRODUCT_CATEG + "(" +
            PRODUCT_CATEG_ID + " INTEGER, " +
            PRODUCT_CATEG_NAME + " VARCHAR," +
            PRODUCT_CATEG_ID_PARENT + " VARCHAR," +
            PRODUCT_CATEG_URL + " VARCHAR," +
            PRODUCT_CATEG_STATE + " BOOLEAN" +
            ");";

    /**
     * Used only to reach Preferences and may be null; a null value skips the preference reset.
     */
    private Context mContext;

    /**
     * SQLiteOpenHelper calls onCreate or onUpgrade lazily, on the first getReadableDatabase or
     * getWritableDatabase call. Upgrade happens when version is higher than the version stored in
     * the database file.
     */
    public SqliteOctopusWP(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        if (ConfigVersion.DEBUG)
            Log.w("SqliteOctopus", "onCreate");
        // Runs before the tables are created, so the reset happens even when onCreate is reached
        // from onUpgrade.
        if (mContext != null) {
            if (ConfigVersion.DEBUG)
                Log.w("SqliteOctopus", "init Date");
            Preferences.getInstance(mContext).setDate("");
        }
        // The tables have no foreign keys, so the creation order does not matter.
        db.execSQL(CREATE_TABLE_MENU);
        db.execSQL(CREATE_TABLE_ACTUS);
        db.execSQL(CREATE_TABLE_ACTUS_FAVORIS);
        db.execSQL(CREATE_TABLE_ACTUS_CATEG);
        db.execSQL(CREATE_TABLE_ACTUS_CATEG_ETAT);
        db.execSQL(CREATE_TABLE_PRODUCT);
        db.execSQL(CREATE_TABLE_PRODUCT_FAVORIS);
        db.execSQL(CREATE_TABLE_PRODUCT_CATEG);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (ConfigVersion.DEBUG)
            Log.w("SqliteOctopus", "oldVersion = " + oldVersion);
        if (ConfigVersion.DEBUG)
            Log.w("SqliteOctopus", "newVersion = " + newVersion);
        if (mContext != null) {
            if (ConfigVersion.DEBUG)
                Log.w("SqliteOctopus", "init Date");
            Preferences.getInstance(mContext).setDate("");
        }
        // Dropping first is required because CREATE TABLE IF NOT EXISTS would otherwise keep each
        // old table with its old columns.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_MENU);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTUS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTUS_FAVORIS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTUS_CATEG);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ACTUS_CATEG_ETAT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_FAVORIS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRODUCT_CATEG);
        // Rebuilds the empty schema, and this second onCreate call resets the date preference once
        // more.
        onCreate(db);
    }
}
