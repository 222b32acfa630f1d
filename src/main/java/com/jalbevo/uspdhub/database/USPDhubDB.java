/*
 * Creates and holds the app's SQLite schema of 18 tables, and deletes everything kept for given
 * businesses. shareInstance hands out one helper per application context. SQLiteOpenHelper then
 * runs onCreate the first time the file is opened and onUpgrade when DATABASE_VERSION grows, and
 * both build the schema from CREATE_TABLES. PROFILE_TABLES is the list that onUpgrade drops and
 * deleteAllProfileDetails clears by ProfileID, so a new per-business table must go both into
 * CREATE_TABLES and into that list. deleteBusiness goes through deleteAllProfileDetails, whose
 * deletes all run inside one transaction.
 */
package com.jalbevo.uspdhub.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalbevo.uspdhub.models.Company;

/**
 * The app's local database: the stored businesses and everything the sync keeps for them. Column
 * names follow the model fields they hold. Every table of a business's details has a ProfileID
 * column, so deleting a business removes its rows from all of them.
 */
public class USPDhubDB extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "uspdhub.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on an existing file, which drops
     * every table together with its rows.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Business rows are keyed by PID, the same value the other tables hold as ProfileID.
     */
    public static final String TABLE_BUSINESS = "business";
    public static final String TABLE_TOOLS = "tools";
    public static final String TABLE_HOME = "home";
    public static final String TABLE_ABOUT_US = "about_us";
    public static final String TABLE_BULLETINS = "bulletins";
    public static final String TABLE_BULLETIN_CATEGORY = "bulletin_category";
    public static final String TABLE_CUSTOM_MODULES = "custom_modules";
    public static final String TABLE_PHOTOS = "photos";
    public static final String TABLE_WEBLINKS = "weblinks";
    public static final String TABLE_WEBLINKS_CATEGORY = "weblinks_category";
    public static final String TABLE_SOCIAL_LINKS = "social_links";
    public static final String TABLE_EVENTS = "events";
    public static final String TABLE_BANNER_ADS = "banner_ads";
    public static final String TABLE_PRIVATE_CALL_ADDONS = "private_call_addons";
    public static final String TABLE_PUBLIC_CALL_ADDONS = "public_call_addons";
    public static final String TABLE_PRIVATE_SMART_CONNECT = "private_smart_connect";
    /**
     * default_images and help_content are not tied to a business, so deleting a business leaves
     * their rows in place.
     */
    public static final String TABLE_DEFAULT_IMAGES = "default_images";
    public static final String TABLE_HELP_CONTENT = "help_content";

    /**
     * The tables whose rows belong to one business through their ProfileID column.
     */
    static final String[] PROFILE_TABLES = {TABLE_TOOLS, TABLE_HOME, TABLE_ABOUT_US, TABLE_BULLETINS,
            TABLE_BULLETIN_CATEGORY, TABLE_CUSTOM_MODULES, TABLE_PHOTOS, TABLE_WEBLINKS,
            TABLE_WEBLINKS_CATEGORY, TABLE_SOCIAL_LINKS, TABLE_EVENTS, TABLE_BANNER_ADS,
            TABLE_PRIVATE_CALL_ADDONS, TABLE_PUBLIC_CALL_ADDONS, TABLE_PRIVATE_SMART_CONNECT};

    /**
     * Run in this order by onCreate. home and about_us are keyed on ProfileID alone, so each
     * business has at most one row there. Most other per-business tables key on (ProfileID, item
     * id), so the same item id may appear once under each business, and inserting an existing pair
     * fails or replaces, depending on the conflict mode the inserting code uses.
     */
    private static final String[] CREATE_TABLES = {
            "CREATE TABLE " + TABLE_BUSINESS + " (PID TEXT PRIMARY KEY, PName TEXT, PBName TEXT, PLogo TEXT,"
                    + " Address TEXT, City TEXT, State TEXT, Zipcode TEXT, IsPName TEXT, IsAddress TEXT,"
                    + " IsCity TEXT, IsState TEXT, IsZipCode TEXT, IsShortLogo TEXT, IsEmergencyNumber TEXT,"
                    + " EmergencyNumber TEXT, MobileNumber TEXT, Email TEXT, Latitude TEXT, Longitude TEXT, Profile_BG TEXT,"
                    + " IsCalendarView TEXT, IsParent TEXT, ParentPID TEXT, UID TEXT, PassCode TEXT)",
            // A profile can hold several tools with the same ID (add-ons), told apart by
            // UserModuleID, so the three together identify a tool.
            "CREATE TABLE " + TABLE_TOOLS + " (ProfileID TEXT, ID TEXT, UserModuleID TEXT, Name TEXT, Icon TEXT,"
                    + " DisplayOrderType TEXT, NoItemsMessage TEXT, TabType TEXT, ButtonsOrderNo TEXT)",
            "CREATE TABLE " + TABLE_HOME + " (ProfileID TEXT PRIMARY KEY, HomeContent TEXT)",
            "CREATE TABLE " + TABLE_ABOUT_US + " (ProfileID TEXT PRIMARY KEY, HtmlContent TEXT)",
            "CREATE TABLE " + TABLE_BULLETINS + " (BulletinID TEXT, ProfileID TEXT, UserModuleID TEXT, CategoryID TEXT,"
                    + " BulletinTitle TEXT, BulletinHtml TEXT, PublishDate TEXT, BulletinOrderNumber INTEGER,"
                    + " PRIMARY KEY (ProfileID, BulletinID))",
            "CREATE TABLE " + TABLE_BULLETIN_CATEGORY + " (CategoryID TEXT, ProfileID TEXT, CategoryName TEXT,"
                    + " PRIMARY KEY (ProfileID, CategoryID))",
            "CREATE TABLE " + TABLE_CUSTOM_MODULES + " (CustomID TEXT, ProfileID TEXT, UserModuleID TEXT, Title TEXT,"
                    + " HtmlContent TEXT, PublishDate TEXT, ItemOrderNumber INTEGER, PRIMARY KEY (ProfileID, CustomID))",
            "CREATE TABLE " + TABLE_PHOTOS + " (PhotoID TEXT, ProfileID TEXT, PhotoTitle TEXT, PhotoDescription TEXT,"
                    + " ImageUrl TEXT, PhotoOrderNumber TEXT, PRIMARY KEY (ProfileID, PhotoID))",
            "CREATE TABLE " + TABLE_WEBLINKS + " (LinkID TEXT, ProfileID TEXT, CategoryID TEXT, LinkName TEXT,"
                    + " LinkUrl TEXT, PRIMARY KEY (ProfileID, LinkID))",
            "CREATE TABLE " + TABLE_WEBLINKS_CATEGORY + " (CategoryID TEXT, ProfileID TEXT, CategoryName TEXT,"
                    + " PRIMARY KEY (ProfileID, CategoryID))",
            "CREATE TABLE " + TABLE_SOCIAL_LINKS + " (ID TEXT, ProfileID TEXT, Name TEXT, ImageUrl TEXT, Url TEXT,"
                    + " PRIMARY KEY (ProfileID, ID))",
            "CREATE TABLE " + TABLE_EVENTS + " (EventID TEXT, ProfileID TEXT, EventTitle TEXT, EventDescription TEXT,"
                    + " StartDate TEXT, EndDate TEXT, PRIMARY KEY (ProfileID, EventID))",
            "CREATE TABLE " + TABLE_BANNER_ADS + " (BannerAdsID TEXT, ProfileID TEXT, ImageUrl TEXT, Hyperlink_Url TEXT,"
                    + " IsAdMob TEXT, PRIMARY KEY (ProfileID, BannerAdsID))",
            "CREATE TABLE " + TABLE_PRIVATE_CALL_ADDONS + " (CustomID TEXT, ProfileID TEXT, UserModuleID TEXT, Title TEXT,"
                    + " ItemOrderNumber INTEGER, PRIMARY KEY (ProfileID, CustomID))",
            "CREATE TABLE " + TABLE_PUBLIC_CALL_ADDONS + " (CustomID TEXT, ProfileID TEXT, UserModuleID TEXT, Title TEXT,"
                    + " PhoneNumber TEXT, ItemOrderNumber INTEGER, PRIMARY KEY (ProfileID, CustomID))",
            "CREATE TABLE " + TABLE_PRIVATE_SMART_CONNECT + " (CustomID TEXT, ProfileID TEXT, UserModuleID TEXT, Title TEXT,"
                    + " ItemOrderNumber INTEGER, PRIMARY KEY (ProfileID, CustomID))",
            "CREATE TABLE " + TABLE_DEFAULT_IMAGES + " (Name TEXT PRIMARY KEY, Value TEXT)",
            "CREATE TABLE " + TABLE_HELP_CONTENT + " (HelpType TEXT PRIMARY KEY, Content TEXT, LastPublishDate TEXT)"
    };

    /**
     * The shared helper, replaced by shareInstance when a different application context asks for
     * it; it is only read and written under that method's class lock.
     */
    private static USPDhubDB sInstance;
    /**
     * The application context this helper was opened with; shareInstance compares it by identity
     * to decide whether sInstance still fits.
     */
    private final Context mContext;

    /**
     * Private so that every helper comes from shareInstance; the null factory gives SQLite's
     * default cursors.
     */
    private USPDhubDB(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * One helper per application. A new application context (a new process, or a new test
     * application) gets a new helper on its own database file.
     */
    public static synchronized USPDhubDB shareInstance(Context context) {
        // Falls back to the given context itself when it reports no application context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null || sInstance.mContext != appContext) {
            // The replaced helper is closed before the new one is made, so its connection is not
            // left open beside the new one.
            if (sInstance != null) {
                sInstance.close();
            }
            sInstance = new USPDhubDB(appContext);
        }
        return sInstance;
    }

    /**
     * Called by SQLiteOpenHelper only when the file has no schema yet, inside the helper's own
     * transaction, so a failing statement leaves no half-built schema.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : CREATE_TABLES) {
            db.execSQL(sql);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Everything here comes back with the next sync, so an old schema is simply rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_BUSINESS);
        // Every per-business table comes from PROFILE_TABLES, so a table added to that list is
        // dropped here as well.
        for (String table : PROFILE_TABLES) {
            db.execSQL("DROP TABLE IF EXISTS " + table);
        }
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_DEFAULT_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_HELP_CONTENT);
        // Recreates all 18 tables, empty, at the current version.
        onCreate(db);
    }

    /**
     * Deletes the businesses and all their stored details. profileId may hold several ids
     * separated by commas, as the favorites screen passes them ("12,34").
     */
    public void deleteAllProfileDetails(String profileId) {
        // A null id deletes nothing and does not even open the database.
        if (profileId == null) {
            return;
        }
        SQLiteDatabase db = getWritableDatabase();
        // The deletes for all ids commit together: if any delete throws, endTransaction runs
        // without setTransactionSuccessful and every delete is rolled back.
        db.beginTransaction();
        try {
            // Example: "12, ,34" splits into "12", " " and "34". Trimming leaves "12", "" and
            // "34", and the empty one is skipped. The other two each get one delete on business
            // plus one on each of the 15 PROFILE_TABLES.
            for (String pid : profileId.split(",")) {
                pid = pid.trim();
                if (pid.length() == 0) {
                    continue;
                }
                // The id is bound as a ? argument, so it is matched as text exactly as trimmed.
                String[] args = {pid};
                // An id with no stored business still clears any detail rows under it; a delete
                // that matches nothing simply affects zero rows.
                db.delete(TABLE_BUSINESS, "PID = ?", args);
                for (String table : PROFILE_TABLES) {
                    db.delete(table, "ProfileID = ?", args);
                }
            }
            // Reached only when every delete returned without throwing; this is what lets
            // endTransaction commit.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes a business from the favorites together with its details.
     */
    public void deleteBusiness(Company company) {
        // A null company is ignored. A company whose PID is null reaches deleteAllProfileDetails,
        // which returns at once.
        if (company != null) {
            deleteAllProfileDetails(company.getPID());
        }
    }
}
