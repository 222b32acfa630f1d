package com.jalbevo.uspdhub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.DefaultImages;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.Tool;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.bulletins.BulletinCategory;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinks;
import com.jalbevo.uspdhub.models.weblinks.WebLinksCategory;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_ABOUT_US;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_BANNER_ADS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_BULLETINS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_BULLETIN_CATEGORY;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_BUSINESS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_CUSTOM_MODULES;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_DEFAULT_IMAGES;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_EVENTS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_HELP_CONTENT;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_HOME;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_PHOTOS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_PRIVATE_CALL_ADDONS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_PRIVATE_SMART_CONNECT;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_PUBLIC_CALL_ADDONS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_SOCIAL_LINKS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_TOOLS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_WEBLINKS;
import static com.jalbevo.uspdhub.database.USPDhubDB.TABLE_WEBLINKS_CATEGORY;

/**
 * Every read and write of the local database goes through here.
 * <p>
 * Methods that take a query id and a DbQueryCallback run on one worker thread, in the order they
 * were called, and report on the main thread with that query id: onQueryCompleted with the result,
 * or onQueryResultsFailed with Constants.FAILURE_MESSAGE when the query threw. The other methods
 * work on the calling thread and return when the rows are written or read; the sync uses those,
 * so each step is done before the next one starts.
 * <p>
 * The sync stores what changed since the last sync. An item whose Status is Constants.DELETE is
 * removed; any other item replaces the stored row with the same profile and id. A stored item
 * marks its business as having new content, and an item not stored before also adds one to the
 * new-item count of its tab (tab id, or user module id for add-ons) shown on the tool's badge.
 */
public class DatabaseQueryManager {

    private static final String TAG = DatabaseQueryManager.class.getSimpleName();

    private static DatabaseQueryManager sInstance;

    private Context mContext;
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private DatabaseQueryManager(Context context) {
        mContext = context;
    }

    /**
     * One manager for the process. It follows the current application context, so its database
     * is always the one USPDhubDB.shareInstance gives for that application.
     */
    public static synchronized DatabaseQueryManager getInstance(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (sInstance == null) {
            sInstance = new DatabaseQueryManager(appContext);
        } else if (sInstance.mContext != appContext) {
            sInstance.mContext = appContext;
        }
        return sInstance;
    }

    private SQLiteDatabase getDatabase() {
        return USPDhubDB.shareInstance(mContext).getWritableDatabase();
    }

    /**
     * Work done on the worker thread, giving the value the callback receives.
     */
    private interface Query<T> {
        T run(SQLiteDatabase db);
    }

    private <T> void runAsync(final int queryId, final Query<T> query, final DbQueryCallback<? super T> callback) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                boolean failed = false;
                try {
                    result = query.run(getDatabase());
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Query " + queryId + " failed: " + e);
                    failed = true;
                }
                final T finalResult = result;
                final boolean finalFailed = failed;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback == null) {
                            return;
                        }
                        if (finalFailed) {
                            callback.onQueryResultsFailed(queryId, Constants.FAILURE_MESSAGE);
                        } else {
                            callback.onQueryCompleted(queryId, finalResult);
                        }
                    }
                });
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Businesses
    // ----------------------------------------------------------------------------------------

    public List<Company> getAllBusiness() {
        return readBusinesses(getDatabase(), null, null);
    }

    /**
     * The stored business with this PID, or null.
     */
    public Company getBusinessByProfileId(String profileId) {
        if (profileId == null) {
            return null;
        }
        List<Company> list = readBusinesses(getDatabase(), "PID = ?", new String[]{profileId});
        return list.isEmpty() ? null : list.get(0);
    }

    public boolean isBusinessExists(Company company) {
        return company != null && company.getPID() != null
                && exists(getDatabase(), TABLE_BUSINESS, "PID = ?", new String[]{company.getPID()});
    }

    public boolean isBusinesessExists() {
        return exists(getDatabase(), TABLE_BUSINESS, null, null);
    }

    public void insertBusiness(Company company) {
        if (company != null) {
            saveBusiness(getDatabase(), company);
        }
    }

    /**
     * Stores the businesses the sync sent: a stored one is updated in place, so the favorites keep
     * the order they were added in, and a new one is added.
     */
    public void insertBusinessAndUpdate(List<Company> companies) {
        if (companies == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (Company company : companies) {
                saveBusiness(db, company);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reports the stored businesses as a List of Company, in the order they were added.
     */
    public void fetchBusiness(int queryId, DbQueryCallback<? super List<Company>> callback) {
        runAsync(queryId, new Query<List<Company>>() {
            @Override
            public List<Company> run(SQLiteDatabase db) {
                return readBusinesses(db, null, null);
            }
        }, callback);
    }

    private static void saveBusiness(SQLiteDatabase db, Company company) {
        if (company.getPID() == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("PID", company.getPID());
        values.put("PName", company.getPName());
        values.put("PBName", company.getPBName());
        values.put("PLogo", company.getPLogo());
        values.put("Address", company.getAddress());
        values.put("City", company.getCity());
        values.put("State", company.getState());
        values.put("Zipcode", company.getZipcode());
        values.put("IsPName", company.getIsPName());
        values.put("IsAddress", company.getIsAddress());
        values.put("IsCity", company.getIsCity());
        values.put("IsState", company.getIsState());
        values.put("IsZipCode", company.getIsZipCode());
        values.put("IsShortLogo", company.getIsShortLogo());
        values.put("IsEmergencyNumber", company.getIsEmergencyNumber());
        values.put("EmergencyNumber", company.getEmergencyNumber());
        values.put("MobileNumber", company.getMobileNumber());
        values.put("Email", company.getEmail());
        values.put("Latitude", company.getLatitude());
        values.put("Longitude", company.getLongitude());
        values.put("Profile_BG", company.getProfile_BG());
        values.put("IsCalendarView", company.getIsCalendarView());
        values.put("IsParent", company.getIsParent());
        values.put("ParentPID", company.getParentPID());
        values.put("UID", company.getUID());
        values.put("PassCode", company.getPassCode());
        if (db.update(TABLE_BUSINESS, values, "PID = ?", new String[]{company.getPID()}) == 0) {
            db.insert(TABLE_BUSINESS, null, values);
        }
    }

    private static List<Company> readBusinesses(SQLiteDatabase db, String selection, String[] args) {
        List<Company> list = new ArrayList<>();
        Cursor c = db.query(TABLE_BUSINESS, null, selection, args, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                Company company = new Company();
                company.setPID(text(c, "PID"));
                company.setPName(text(c, "PName"));
                company.setPBName(text(c, "PBName"));
                company.setPLogo(text(c, "PLogo"));
                company.setAddress(text(c, "Address"));
                company.setCity(text(c, "City"));
                company.setState(text(c, "State"));
                company.setZipcode(text(c, "Zipcode"));
                company.setIsPName(text(c, "IsPName"));
                company.setIsAddress(text(c, "IsAddress"));
                company.setIsCity(text(c, "IsCity"));
                company.setIsState(text(c, "IsState"));
                company.setIsZipCode(text(c, "IsZipCode"));
                company.setIsShortLogo(text(c, "IsShortLogo"));
                company.setIsEmergencyNumber(text(c, "IsEmergencyNumber"));
                company.setEmergencyNumber(text(c, "EmergencyNumber"));
                company.setMobileNumber(text(c, "MobileNumber"));
                company.setEmail(text(c, "Email"));
                company.setLatitude(text(c, "Latitude"));
                company.setLongitude(text(c, "Longitude"));
                company.setProfile_BG(text(c, "Profile_BG"));
                company.setIsCalendarView(text(c, "IsCalendarView"));
                company.setIsParent(text(c, "IsParent"));
                company.setParentPID(text(c, "ParentPID"));
                company.setUID(text(c, "UID"));
                company.setPassCode(text(c, "PassCode"));
                company.setAdded(true);
                list.add(company);
            }
        } finally {
            c.close();
        }
        return list;
    }

    // ----------------------------------------------------------------------------------------
    // Tools
    // ----------------------------------------------------------------------------------------

    public boolean isToolsExits(String profileId) {
        return profileId != null && exists(getDatabase(), TABLE_TOOLS, "ProfileID = ?", new String[]{profileId});
    }

    /**
     * Reports the tools of a business as a List of Tool, in the order the server sent them.
     */
    public void fetchTools(int queryId, DbQueryCallback<? super List<Tool>> callback, final String profileId) {
        runAsync(queryId, new Query<List<Tool>>() {
            @Override
            public List<Tool> run(SQLiteDatabase db) {
                List<Tool> list = new ArrayList<>();
                Cursor c = db.query(TABLE_TOOLS, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "rowid");
                try {
                    while (c.moveToNext()) {
                        Tool tool = new Tool();
                        tool.setProfileId(text(c, "ProfileID"));
                        tool.setID(text(c, "ID"));
                        tool.setUserModuleID(text(c, "UserModuleID"));
                        tool.setName(text(c, "Name"));
                        tool.setIconDefault(text(c, "Icon"));
                        tool.setDisplayOrderType(text(c, "DisplayOrderType"));
                        tool.setNoItemsMessage(text(c, "NoItemsMessage"));
                        tool.setTabType(text(c, "TabType"));
                        tool.setButtonsOrderNo(text(c, "ButtonsOrderNo"));
                        list.add(tool);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    /**
     * Stores the tools fetched on the Home screen, on the worker thread. With removeOld the
     * stored tools of their businesses are dropped first.
     */
    public void insertOrUpdateTools(final List<Tool> tools, final boolean removeOld) {
        if (tools == null) {
            return;
        }
        final List<Tool> copy = new ArrayList<>(tools);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    saveTools(getDatabase(), copy, removeOld);
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Storing tools failed: " + e);
                }
            }
        });
    }

    /**
     * Stores one business's tools from the sync, on the calling thread. The sync clears the tools
     * itself (removeAllTools) and passes false.
     */
    public void insertOrUpdateToolsFromDAtaSync(List<Tool> tools, boolean removeOld) {
        if (tools != null) {
            saveTools(getDatabase(), tools, removeOld);
        }
    }

    private static void saveTools(SQLiteDatabase db, List<Tool> tools, boolean removeOld) {
        db.beginTransaction();
        try {
            if (removeOld) {
                Set<String> profileIds = new LinkedHashSet<>();
                for (Tool tool : tools) {
                    profileIds.add(nz(tool.getProfileId()));
                }
                for (String profileId : profileIds) {
                    db.delete(TABLE_TOOLS, "ProfileID = ?", new String[]{profileId});
                }
            }
            for (Tool tool : tools) {
                // A tool is the same tool when profile, ID and user module ID match; a missing
                // user module ID matches a missing one.
                db.delete(TABLE_TOOLS, "ProfileID = ? AND ID = ? AND IFNULL(UserModuleID, '') = ?",
                        new String[]{nz(tool.getProfileId()), nz(tool.getID()), nz(tool.getUserModuleID())});
                ContentValues values = new ContentValues();
                values.put("ProfileID", nz(tool.getProfileId()));
                values.put("ID", nz(tool.getID()));
                values.put("UserModuleID", tool.getUserModuleID());
                values.put("Name", tool.getName());
                values.put("Icon", tool.getIconDefault());
                values.put("DisplayOrderType", tool.getDisplayOrderType());
                values.put("NoItemsMessage", tool.getNoItemsMessage());
                values.put("TabType", tool.getTabType());
                values.put("ButtonsOrderNo", tool.getButtonsOrderNo());
                db.insert(TABLE_TOOLS, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Removes the tools of every business.
     */
    public void removeAllTools() {
        getDatabase().delete(TABLE_TOOLS, null, null);
    }

    /**
     * Removes the tools of the given businesses (one PID, or several separated by commas).
     */
    public void removeAllTools(String profileIds) {
        deleteByProfiles(TABLE_TOOLS, profileIds);
    }

    /**
     * The name of a business's tool (e.g. "ContactTab"), or "" when it has no such tool.
     */
    public String getTabName(String profileId, String toolId) {
        Cursor c = getDatabase().query(TABLE_TOOLS, new String[]{"Name"}, "ProfileID = ? AND ID = ?",
                new String[]{nz(profileId), nz(toolId)}, null, null, "rowid", "1");
        try {
            return c.moveToFirst() && c.getString(0) != null ? c.getString(0) : "";
        } finally {
            c.close();
        }
    }

    /**
     * The display order type of a business's tool as a number, 0 when the tool is not stored or
     * its type is not a number. The tool is looked up by its ID (e.g. "GalleryTab"), or by its
     * user module ID when byUserModuleId is set, as add-on tools share one ID.
     */
    public int getDisplayOrderTypeQuery(String profileId, String toolId, boolean byUserModuleId) {
        String column = byUserModuleId ? "UserModuleID" : "ID";
        Cursor c = getDatabase().query(TABLE_TOOLS, new String[]{"DisplayOrderType"}, "ProfileID = ? AND " + column + " = ?",
                new String[]{nz(profileId), nz(toolId)}, null, null, "rowid", "1");
        try {
            if (c.moveToFirst() && c.getString(0) != null) {
                return Integer.parseInt(c.getString(0).trim());
            }
        } catch (NumberFormatException e) {
            LogUtils.LOGE(TAG, "Display order type is not a number: " + e.getMessage());
        } finally {
            c.close();
        }
        return 0;
    }

    // ----------------------------------------------------------------------------------------
    // Home and about-us texts
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceHomeList(List<Home> homeList) {
        if (homeList == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (Home home : homeList) {
                ContentValues values = new ContentValues();
                values.put("ProfileID", nz(home.getProfileId()));
                values.put("HomeContent", home.getHomeContent());
                db.insertWithOnConflict(TABLE_HOME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertOrReplaceAboutUsList(List<AboutUs> aboutUsList) {
        if (aboutUsList == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (AboutUs aboutUs : aboutUsList) {
                ContentValues values = new ContentValues();
                values.put("ProfileID", nz(aboutUs.getProfileId()));
                values.put("HtmlContent", aboutUs.getHtmlContent());
                db.insertWithOnConflict(TABLE_ABOUT_US, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reports the business's Home text as a Home, or null when none is stored.
     */
    public void fetchHome(int queryId, DbQueryCallback<? super Home> callback, final String profileId) {
        runAsync(queryId, new Query<Home>() {
            @Override
            public Home run(SQLiteDatabase db) {
                Cursor c = db.query(TABLE_HOME, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, null);
                try {
                    if (!c.moveToFirst()) {
                        return null;
                    }
                    Home home = new Home();
                    home.setProfileId(text(c, "ProfileID"));
                    home.setHomeContent(text(c, "HomeContent"));
                    return home;
                } finally {
                    c.close();
                }
            }
        }, callback);
    }

    /**
     * Reports the business's About Us text as an AboutUs, or null when none is stored.
     */
    public void fetchAboutUs(int queryId, DbQueryCallback<? super AboutUs> callback, final String profileId) {
        runAsync(queryId, new Query<AboutUs>() {
            @Override
            public AboutUs run(SQLiteDatabase db) {
                Cursor c = db.query(TABLE_ABOUT_US, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, null);
                try {
                    if (!c.moveToFirst()) {
                        return null;
                    }
                    AboutUs aboutUs = new AboutUs();
                    aboutUs.setProfileId(text(c, "ProfileID"));
                    aboutUs.setHtmlContent(text(c, "HtmlContent"));
                    return aboutUs;
                } finally {
                    c.close();
                }
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Bulletins and their categories
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceBulletins(List<Bulletin> bulletins, Context context) {
        if (bulletins == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (Bulletin bulletin : bulletins) {
            ContentValues values = new ContentValues();
            values.put("BulletinID", bulletin.getBulletinID());
            values.put("ProfileID", nz(bulletin.getProfileID()));
            values.put("UserModuleID", bulletin.getUserModuleID());
            values.put("CategoryID", bulletin.getCategoryID());
            values.put("BulletinTitle", bulletin.getBulletinTitle());
            values.put("BulletinHtml", bulletin.getBulletinHtml());
            values.put("PublishDate", bulletin.getPublishDate());
            values.put("BulletinOrderNumber", bulletin.getBulletinOrderNumber());
            items.add(new SyncItem(bulletin.getProfileID(), bulletin.getBulletinID(), "BulletinsTab", bulletin.getStatus(), values));
        }
        saveSyncItems(TABLE_BULLETINS, "BulletinID", items, context);
    }

    /**
     * Reports the bulletins of a business as a List of Bulletin, by their order number.
     */
    public void fetchBulletins(int queryId, DbQueryCallback<? super List<Bulletin>> callback, final String profileId) {
        runAsync(queryId, new Query<List<Bulletin>>() {
            @Override
            public List<Bulletin> run(SQLiteDatabase db) {
                List<Bulletin> list = new ArrayList<>();
                Cursor c = db.query(TABLE_BULLETINS, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "BulletinOrderNumber, rowid");
                try {
                    while (c.moveToNext()) {
                        Bulletin bulletin = new Bulletin();
                        bulletin.setBulletinID(text(c, "BulletinID"));
                        bulletin.setProfileID(text(c, "ProfileID"));
                        bulletin.setUserModuleID(text(c, "UserModuleID"));
                        bulletin.setCategoryID(text(c, "CategoryID"));
                        bulletin.setBulletinTitle(text(c, "BulletinTitle"));
                        bulletin.setBulletinHtml(text(c, "BulletinHtml"));
                        bulletin.setPublishDate(text(c, "PublishDate"));
                        int orderNumber = c.getInt(c.getColumnIndexOrThrow("BulletinOrderNumber"));
                        bulletin.setBulletinOrderNumber(orderNumber);
                        bulletin.setBulletinOrderNumberStr(String.valueOf(orderNumber));
                        list.add(bulletin);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    public void insertBulletinCategory(final List<BulletinCategory> categories) {
        if (categories == null) {
            return;
        }
        final List<BulletinCategory> copy = new ArrayList<>(categories);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getDatabase();
                    db.beginTransaction();
                    try {
                        for (BulletinCategory category : copy) {
                            ContentValues values = new ContentValues();
                            values.put("CategoryID", nz(category.getCategoryID()));
                            values.put("ProfileID", nz(category.getProfileID()));
                            values.put("CategoryName", category.getCategoryName());
                            db.insertWithOnConflict(TABLE_BULLETIN_CATEGORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Storing bulletin categories failed: " + e);
                }
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Custom modules (add-ons)
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceCustomModules(List<CustomModule> modules, Context context) {
        if (modules == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (CustomModule module : modules) {
            ContentValues values = new ContentValues();
            values.put("CustomID", module.getCustomID());
            values.put("ProfileID", nz(module.getProfileID()));
            values.put("UserModuleID", module.getUserModuleID());
            values.put("Title", module.getTitle());
            values.put("HtmlContent", module.getHtmlContent());
            values.put("PublishDate", module.getPublishDate());
            values.put("ItemOrderNumber", module.getItemOrderNumber());
            items.add(new SyncItem(module.getProfileID(), module.getCustomID(), module.getUserModuleID(), module.getStatus(), values));
        }
        saveSyncItems(TABLE_CUSTOM_MODULES, "CustomID", items, context);
    }

    /**
     * Reports the items of one add-on of a business as a List of CustomModule, by item order
     * number.
     */
    public void fetchCustomModules(int queryId, DbQueryCallback<? super List<CustomModule>> callback, final String profileId, final String userModuleId) {
        runAsync(queryId, new Query<List<CustomModule>>() {
            @Override
            public List<CustomModule> run(SQLiteDatabase db) {
                List<CustomModule> list = new ArrayList<>();
                Cursor c = db.query(TABLE_CUSTOM_MODULES, null, "ProfileID = ? AND UserModuleID = ?", new String[]{nz(profileId), nz(userModuleId)}, null, null, "ItemOrderNumber, rowid");
                try {
                    while (c.moveToNext()) {
                        CustomModule module = new CustomModule();
                        module.setCustomID(text(c, "CustomID"));
                        module.setProfileID(text(c, "ProfileID"));
                        module.setUserModuleID(text(c, "UserModuleID"));
                        module.setTitle(text(c, "Title"));
                        module.setHtmlContent(text(c, "HtmlContent"));
                        module.setPublishDate(text(c, "PublishDate"));
                        module.setItemOrderNumber(c.getInt(c.getColumnIndexOrThrow("ItemOrderNumber")));
                        list.add(module);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Photos
    // ----------------------------------------------------------------------------------------

    /**
     * Stores the photos of a sync.
     */
    public void insertOrReplacePhotos(List<Photo> photos, Context context) {
        if (photos != null) {
            saveSyncItems(TABLE_PHOTOS, "PhotoID", photoItems(photos), context);
        }
    }

    /**
     * Stores the photos the gallery fetched itself, on the worker thread, and reports the stored
     * list. The gallery shows its own new-content notice, so no tab count is added.
     */
    public void insertOrReplacePhotos(int queryId, List<Photo> photos, DbQueryCallback<? super List<Photo>> callback, Context context) {
        final List<Photo> copy = photos != null ? new ArrayList<>(photos) : new ArrayList<Photo>();
        runAsync(queryId, new Query<List<Photo>>() {
            @Override
            public List<Photo> run(SQLiteDatabase db) {
                saveSyncItems(TABLE_PHOTOS, "PhotoID", photoItems(copy), null);
                return copy;
            }
        }, callback);
    }

    private static List<SyncItem> photoItems(List<Photo> photos) {
        List<SyncItem> items = new ArrayList<>();
        for (Photo photo : photos) {
            ContentValues values = new ContentValues();
            values.put("PhotoID", photo.getPhotoID());
            values.put("ProfileID", nz(photo.getProfileID()));
            values.put("PhotoTitle", photo.getPhotoTitle());
            values.put("PhotoDescription", photo.getPhotoDescription());
            values.put("ImageUrl", photo.getImageUrl());
            values.put("PhotoOrderNumber", photo.getPhotoOrderNumber());
            items.add(new SyncItem(photo.getProfileID(), photo.getPhotoID(), "GalleryTab", photo.getStatus(), values));
        }
        return items;
    }

    public boolean isPhotosExits(String profileId) {
        return profileId != null && exists(getDatabase(), TABLE_PHOTOS, "ProfileID = ?", new String[]{profileId});
    }

    /**
     * Reports the photos of a business as a List of Photo, the most recently stored first.
     */
    public void fetctPhotos(int queryId, DbQueryCallback<? super List<Photo>> callback, final String profileId) {
        runAsync(queryId, new Query<List<Photo>>() {
            @Override
            public List<Photo> run(SQLiteDatabase db) {
                List<Photo> list = new ArrayList<>();
                Cursor c = db.query(TABLE_PHOTOS, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "rowid DESC");
                try {
                    while (c.moveToNext()) {
                        Photo photo = new Photo();
                        photo.setPhotoID(text(c, "PhotoID"));
                        photo.setProfileID(text(c, "ProfileID"));
                        photo.setPhotoTitle(text(c, "PhotoTitle"));
                        photo.setPhotoDescription(text(c, "PhotoDescription"));
                        photo.setImageUrl(text(c, "ImageUrl"));
                        photo.setPhotoOrderNumber(text(c, "PhotoOrderNumber"));
                        list.add(photo);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Web links and their categories
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceWebLinks(List<WebLinks> links, Context context) {
        if (links == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (WebLinks link : links) {
            ContentValues values = new ContentValues();
            values.put("LinkID", link.getLinkID());
            values.put("ProfileID", nz(link.getProfileID()));
            values.put("CategoryID", link.getCategoryID());
            values.put("LinkName", link.getLinkName());
            values.put("LinkUrl", link.getLinkUrl());
            items.add(new SyncItem(link.getProfileID(), link.getLinkID(), "WebLinksTab", link.getStatus(), values));
        }
        saveSyncItems(TABLE_WEBLINKS, "LinkID", items, context);
    }

    public void insertOrReplaceWebLinksCategory(List<WebLinksCategory> categories) {
        if (categories == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (WebLinksCategory category : categories) {
                ContentValues values = new ContentValues();
                values.put("CategoryID", nz(category.getCategoryID()));
                values.put("ProfileID", nz(category.getProfileID()));
                values.put("CategoryName", category.getCategoryName());
                db.insertWithOnConflict(TABLE_WEBLINKS_CATEGORY, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reports the web links of a business as a List of WebLinks, in the order they were stored.
     */
    public void fetchWebLinks(int queryId, DbQueryCallback<? super List<WebLinks>> callback, final String profileId) {
        runAsync(queryId, new Query<List<WebLinks>>() {
            @Override
            public List<WebLinks> run(SQLiteDatabase db) {
                List<WebLinks> list = new ArrayList<>();
                Cursor c = db.query(TABLE_WEBLINKS, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "rowid");
                try {
                    while (c.moveToNext()) {
                        WebLinks link = new WebLinks();
                        link.setLinkID(text(c, "LinkID"));
                        link.setProfileID(text(c, "ProfileID"));
                        link.setCategoryID(text(c, "CategoryID"));
                        link.setLinkName(text(c, "LinkName"));
                        link.setLinkUrl(text(c, "LinkUrl"));
                        list.add(link);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    /**
     * Reports the web link categories of a business as a List of WebLinksCategory.
     */
    public void fetchWebLinksCategories(int queryId, DbQueryCallback<? super List<WebLinksCategory>> callback, final String profileId) {
        runAsync(queryId, new Query<List<WebLinksCategory>>() {
            @Override
            public List<WebLinksCategory> run(SQLiteDatabase db) {
                List<WebLinksCategory> list = new ArrayList<>();
                Cursor c = db.query(TABLE_WEBLINKS_CATEGORY, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "rowid");
                try {
                    while (c.moveToNext()) {
                        WebLinksCategory category = new WebLinksCategory();
                        category.setCategoryID(text(c, "CategoryID"));
                        category.setProfileID(text(c, "ProfileID"));
                        category.setCategoryName(text(c, "CategoryName"));
                        list.add(category);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Social media links
    // ----------------------------------------------------------------------------------------

    public void deleteSocialMediaLinks() {
        getDatabase().delete(TABLE_SOCIAL_LINKS, null, null);
    }

    public void deleteSocialMediaLinks(String profileIds) {
        deleteByProfiles(TABLE_SOCIAL_LINKS, profileIds);
    }

    /**
     * The sync sends the whole list of a business's links after clearing the stored ones, so
     * every link would look new: links add no tab count.
     */
    public void insertOrReplaceSocialLinks(List<SMediaLinks> links, Context context) {
        if (links == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (SMediaLinks link : links) {
                ContentValues values = new ContentValues();
                values.put("ID", nz(link.getID()));
                values.put("ProfileID", nz(link.getProfileID()));
                values.put("Name", link.getName());
                values.put("ImageUrl", link.getImageUrl());
                values.put("Url", link.getUrl());
                db.insertWithOnConflict(TABLE_SOCIAL_LINKS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reports the social media links of a business as a List of SMediaLinks, in server order.
     */
    public void fetchSocialMediaLinks(int queryId, DbQueryCallback<? super List<SMediaLinks>> callback, final String profileId) {
        runAsync(queryId, new Query<List<SMediaLinks>>() {
            @Override
            public List<SMediaLinks> run(SQLiteDatabase db) {
                List<SMediaLinks> list = new ArrayList<>();
                Cursor c = db.query(TABLE_SOCIAL_LINKS, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "rowid");
                try {
                    while (c.moveToNext()) {
                        SMediaLinks link = new SMediaLinks();
                        link.setID(text(c, "ID"));
                        link.setProfileID(text(c, "ProfileID"));
                        link.setName(text(c, "Name"));
                        link.setImageUrl(text(c, "ImageUrl"));
                        link.setUrl(text(c, "Url"));
                        list.add(link);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Events
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceEvents(List<Event> events, Context context) {
        if (events == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (Event event : events) {
            ContentValues values = new ContentValues();
            values.put("EventID", event.getEventID());
            values.put("ProfileID", nz(event.getProfileID()));
            values.put("EventTitle", event.getEventTitle());
            values.put("EventDescription", event.getEventDescription());
            values.put("StartDate", event.getStartDate());
            values.put("EndDate", event.getEndDate());
            items.add(new SyncItem(event.getProfileID(), event.getEventID(), "EventCalendarTab", event.getStatus(), values));
        }
        saveSyncItems(TABLE_EVENTS, "EventID", items, context);
    }

    /**
     * Reports the events of a business as a List of Event, in the order they were stored.
     */
    public void fetchEvents(int queryId, DbQueryCallback<? super List<Event>> callback, final String profileId) {
        runAsync(queryId, new Query<List<Event>>() {
            @Override
            public List<Event> run(SQLiteDatabase db) {
                List<Event> list = new ArrayList<>();
                Cursor c = db.query(TABLE_EVENTS, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "rowid");
                try {
                    while (c.moveToNext()) {
                        Event event = new Event();
                        event.setEventID(text(c, "EventID"));
                        event.setProfileID(text(c, "ProfileID"));
                        event.setEventTitle(text(c, "EventTitle"));
                        event.setEventDescription(text(c, "EventDescription"));
                        event.setStartDate(text(c, "StartDate"));
                        event.setEndDate(text(c, "EndDate"));
                        list.add(event);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    /**
     * Removes the given events of their businesses, on the worker thread.
     */
    public void deleteEvents(List<Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        final List<Event> copy = new ArrayList<>(events);
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    SQLiteDatabase db = getDatabase();
                    db.beginTransaction();
                    try {
                        for (Event event : copy) {
                            db.delete(TABLE_EVENTS, "ProfileID = ? AND EventID = ?", new String[]{nz(event.getProfileID()), nz(event.getEventID())});
                        }
                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, "Deleting events failed: " + e);
                }
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Banner ads
    // ----------------------------------------------------------------------------------------

    public void deleteBannerAds() {
        getDatabase().delete(TABLE_BANNER_ADS, null, null);
    }

    public void deleteBannerAds(String profileIds) {
        deleteByProfiles(TABLE_BANNER_ADS, profileIds);
    }

    public void insertBannderAdds(List<BannerAds> bannerAds) {
        if (bannerAds == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        db.beginTransaction();
        try {
            for (BannerAds ad : bannerAds) {
                ContentValues values = new ContentValues();
                values.put("BannerAdsID", nz(ad.getBannerAdsID()));
                values.put("ProfileID", nz(ad.getProfileID()));
                values.put("ImageUrl", ad.getImageUrl());
                values.put("Hyperlink_Url", ad.getHyperlink_Url());
                values.put("IsAdMob", ad.getIsAdMob());
                db.insertWithOnConflict(TABLE_BANNER_ADS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Reports the banner ads of a business as a List of BannerAds in server order, or null when it
     * has none, which hides the banner.
     */
    public void getBannerAds(int queryId, final String profileId, DbQueryCallback<? super List<BannerAds>> callback) {
        runAsync(queryId, new Query<List<BannerAds>>() {
            @Override
            public List<BannerAds> run(SQLiteDatabase db) {
                List<BannerAds> list = new ArrayList<>();
                Cursor c = db.query(TABLE_BANNER_ADS, null, "ProfileID = ?", new String[]{nz(profileId)}, null, null, "rowid");
                try {
                    while (c.moveToNext()) {
                        BannerAds ad = new BannerAds();
                        ad.setBannerAdsID(text(c, "BannerAdsID"));
                        ad.setProfileID(text(c, "ProfileID"));
                        ad.setImageUrl(text(c, "ImageUrl"));
                        ad.setHyperlink_Url(text(c, "Hyperlink_Url"));
                        ad.setIsAdMob(text(c, "IsAdMob"));
                        list.add(ad);
                    }
                } finally {
                    c.close();
                }
                return list.isEmpty() ? null : list;
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Add-on items: private call, public call, private smart connect
    // ----------------------------------------------------------------------------------------

    public void insertOrReplacePrivateCallButtonAdOns(List<PrivateCallbuttonAddOnsItems> list, Context context) {
        if (list == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (PrivateCallbuttonAddOnsItems item : list) {
            ContentValues values = new ContentValues();
            values.put("CustomID", item.getCustomID());
            values.put("ProfileID", nz(item.getProfileID()));
            values.put("UserModuleID", item.getUserModuleID());
            values.put("Title", item.getTitle());
            values.put("ItemOrderNumber", item.getItemOrderNumber());
            items.add(new SyncItem(item.getProfileID(), item.getCustomID(), item.getUserModuleID(), item.getStatus(), values));
        }
        saveSyncItems(TABLE_PRIVATE_CALL_ADDONS, "CustomID", items, context);
    }

    public void insertOrReplacePublicCallButtonAdOns(List<PublicCallbuttonAddOnsItems> list, Context context) {
        if (list == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (PublicCallbuttonAddOnsItems item : list) {
            ContentValues values = new ContentValues();
            values.put("CustomID", item.getCustomID());
            values.put("ProfileID", nz(item.getProfileID()));
            values.put("UserModuleID", item.getUserModuleID());
            values.put("Title", item.getTitle());
            values.put("PhoneNumber", item.getPhoneNumber());
            values.put("ItemOrderNumber", item.getItemOrderNumber());
            items.add(new SyncItem(item.getProfileID(), item.getCustomID(), item.getUserModuleID(), item.getStatus(), values));
        }
        saveSyncItems(TABLE_PUBLIC_CALL_ADDONS, "CustomID", items, context);
    }

    public void insertOrReplacePrivateSmartConnectItems(List<PrivateSmartConnect> list, Context context) {
        if (list == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (PrivateSmartConnect item : list) {
            ContentValues values = new ContentValues();
            values.put("CustomID", item.getCustomID());
            values.put("ProfileID", nz(item.getProfileID()));
            values.put("UserModuleID", item.getUserModuleID());
            values.put("Title", item.getTitle());
            values.put("ItemOrderNumber", item.getItemOrderNumber());
            items.add(new SyncItem(item.getProfileID(), item.getCustomID(), item.getUserModuleID(), item.getStatus(), values));
        }
        saveSyncItems(TABLE_PRIVATE_SMART_CONNECT, "CustomID", items, context);
    }

    /**
     * Reports the private call items of one add-on of a business as a List of
     * PrivateCallbuttonAddOnsItems, by item order number.
     */
    public void fetchPrivateCallButtonAdOns(int queryId, DbQueryCallback<? super List<PrivateCallbuttonAddOnsItems>> callback, final String profileId, final String userModuleId) {
        runAsync(queryId, new Query<List<PrivateCallbuttonAddOnsItems>>() {
            @Override
            public List<PrivateCallbuttonAddOnsItems> run(SQLiteDatabase db) {
                List<PrivateCallbuttonAddOnsItems> list = new ArrayList<>();
                Cursor c = db.query(TABLE_PRIVATE_CALL_ADDONS, null, "ProfileID = ? AND UserModuleID = ?", new String[]{nz(profileId), nz(userModuleId)}, null, null, "ItemOrderNumber, rowid");
                try {
                    while (c.moveToNext()) {
                        PrivateCallbuttonAddOnsItems item = new PrivateCallbuttonAddOnsItems();
                        item.setCustomID(text(c, "CustomID"));
                        item.setProfileID(text(c, "ProfileID"));
                        item.setUserModuleID(text(c, "UserModuleID"));
                        item.setTitle(text(c, "Title"));
                        item.setItemOrderNumber(c.getInt(c.getColumnIndexOrThrow("ItemOrderNumber")));
                        list.add(item);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    /**
     * Reports the public call items of one add-on of a business as a List of
     * PublicCallbuttonAddOnsItems, by item order number.
     */
    public void fetchPublicCallButtonAdOns(int queryId, DbQueryCallback<? super List<PublicCallbuttonAddOnsItems>> callback, final String profileId, final String userModuleId) {
        runAsync(queryId, new Query<List<PublicCallbuttonAddOnsItems>>() {
            @Override
            public List<PublicCallbuttonAddOnsItems> run(SQLiteDatabase db) {
                List<PublicCallbuttonAddOnsItems> list = new ArrayList<>();
                Cursor c = db.query(TABLE_PUBLIC_CALL_ADDONS, null, "ProfileID = ? AND UserModuleID = ?", new String[]{nz(profileId), nz(userModuleId)}, null, null, "ItemOrderNumber, rowid");
                try {
                    while (c.moveToNext()) {
                        PublicCallbuttonAddOnsItems item = new PublicCallbuttonAddOnsItems();
                        item.setCustomID(text(c, "CustomID"));
                        item.setProfileID(text(c, "ProfileID"));
                        item.setUserModuleID(text(c, "UserModuleID"));
                        item.setTitle(text(c, "Title"));
                        item.setPhoneNumber(text(c, "PhoneNumber"));
                        item.setItemOrderNumber(c.getInt(c.getColumnIndexOrThrow("ItemOrderNumber")));
                        list.add(item);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    /**
     * Reports the private smart connect items of one add-on of a business as a List of
     * PrivateSmartConnect, by item order number.
     */
    public void fetchPrivateSmartConnectItems(int queryId, DbQueryCallback<? super List<PrivateSmartConnect>> callback, final String profileId, final String userModuleId) {
        runAsync(queryId, new Query<List<PrivateSmartConnect>>() {
            @Override
            public List<PrivateSmartConnect> run(SQLiteDatabase db) {
                List<PrivateSmartConnect> list = new ArrayList<>();
                Cursor c = db.query(TABLE_PRIVATE_SMART_CONNECT, null, "ProfileID = ? AND UserModuleID = ?", new String[]{nz(profileId), nz(userModuleId)}, null, null, "ItemOrderNumber, rowid");
                try {
                    while (c.moveToNext()) {
                        PrivateSmartConnect item = new PrivateSmartConnect();
                        item.setCustomID(text(c, "CustomID"));
                        item.setProfileID(text(c, "ProfileID"));
                        item.setUserModuleID(text(c, "UserModuleID"));
                        item.setTitle(text(c, "Title"));
                        item.setItemOrderNumber(c.getInt(c.getColumnIndexOrThrow("ItemOrderNumber")));
                        list.add(item);
                    }
                } finally {
                    c.close();
                }
                return list;
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Default images and help content
    // ----------------------------------------------------------------------------------------

    public boolean isDefaultImagesExist() {
        return exists(getDatabase(), TABLE_DEFAULT_IMAGES, null, null);
    }

    /**
     * Stores the app defaults by name, on the worker thread, and reports the stored list.
     */
    public void insertDefaultImages(int queryId, List<DefaultImages> images, DbQueryCallback<? super List<DefaultImages>> callback) {
        final List<DefaultImages> copy = images != null ? new ArrayList<>(images) : new ArrayList<DefaultImages>();
        runAsync(queryId, new Query<List<DefaultImages>>() {
            @Override
            public List<DefaultImages> run(SQLiteDatabase db) {
                db.beginTransaction();
                try {
                    for (DefaultImages image : copy) {
                        if (image == null || image.getName() == null) {
                            continue;
                        }
                        ContentValues values = new ContentValues();
                        values.put("Name", image.getName());
                        values.put("Value", image.getValue());
                        db.insertWithOnConflict(TABLE_DEFAULT_IMAGES, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                return copy;
            }
        }, callback);
    }

    /**
     * Reports the help content of one screen (Constants.HOME or Constants.SEARCH) as a
     * HelpContent, or null when none is stored.
     */
    public void fetchHelpContent(int queryId, DbQueryCallback<? super HelpContent> callback, final String helpType) {
        runAsync(queryId, new Query<HelpContent>() {
            @Override
            public HelpContent run(SQLiteDatabase db) {
                Cursor c = db.query(TABLE_HELP_CONTENT, null, "HelpType = ?", new String[]{nz(helpType)}, null, null, null);
                try {
                    if (!c.moveToFirst()) {
                        return null;
                    }
                    HelpContent content = new HelpContent();
                    content.setHelpType(text(c, "HelpType"));
                    content.setContent(text(c, "Content"));
                    content.setLastPublishDate(text(c, "LastPublishDate"));
                    return content;
                } finally {
                    c.close();
                }
            }
        }, callback);
    }

    // ----------------------------------------------------------------------------------------
    // Sync items and new-content marks
    // ----------------------------------------------------------------------------------------

    /**
     * One item of a sync, with the tab its new-item count belongs to.
     */
    private static class SyncItem {
        final String profileId;
        final String id;
        final String countKey;
        final String status;
        final ContentValues values;

        SyncItem(String profileId, String id, String countKey, String status, ContentValues values) {
            this.profileId = nz(profileId);
            this.id = id;
            this.countKey = countKey;
            this.status = status;
            this.values = values;
        }
    }

    /**
     * Deletes or replaces each item by profile and id in one transaction, then, when a context is
     * given, marks the businesses whose content changed and adds the new items to their tab
     * counts. Items without an id are skipped.
     */
    private void saveSyncItems(String table, String idColumn, List<SyncItem> items, Context context) {
        Set<String> changedProfiles = new LinkedHashSet<>();
        Map<String, Map<String, Integer>> newCounts = new LinkedHashMap<>();
        SQLiteDatabase db = getDatabase();
        String where = "ProfileID = ? AND " + idColumn + " = ?";
        db.beginTransaction();
        try {
            for (SyncItem item : items) {
                if (item.id == null) {
                    continue;
                }
                String[] args = {item.profileId, item.id};
                if (Constants.DELETE.equalsIgnoreCase(item.status)) {
                    db.delete(table, where, args);
                    continue;
                }
                boolean stored = exists(db, table, where, args);
                db.insertWithOnConflict(table, null, item.values, SQLiteDatabase.CONFLICT_REPLACE);
                changedProfiles.add(item.profileId);
                if (!stored && item.countKey != null) {
                    Map<String, Integer> counts = newCounts.get(item.profileId);
                    if (counts == null) {
                        counts = new LinkedHashMap<>();
                        newCounts.put(item.profileId, counts);
                    }
                    Integer count = counts.get(item.countKey);
                    counts.put(item.countKey, count == null ? 1 : count + 1);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (context != null && !changedProfiles.isEmpty()) {
            markNewContent(context, changedProfiles, newCounts);
        }
    }

    /**
     * IS_NEW_ITEM_FOUND tells the sync to announce new content, and UPDATED_CONTENT_PROFILEIDS
     * (comma separated) tells the Home screen which businesses it belongs to.
     */
    private static void markNewContent(Context context, Set<String> changedProfiles, Map<String, Map<String, Integer>> newCounts) {
        Preferences.add(Preferences.PrefType.IS_NEW_ITEM_FOUND, true, context);
        Set<String> profileIds = new LinkedHashSet<>();
        for (String pid : Preferences.getString(Preferences.PrefType.UPDATED_CONTENT_PROFILEIDS, context).split(",")) {
            if (pid.trim().length() > 0) {
                profileIds.add(pid.trim());
            }
        }
        profileIds.addAll(changedProfiles);
        StringBuilder joined = new StringBuilder();
        for (String pid : profileIds) {
            if (joined.length() > 0) {
                joined.append(",");
            }
            joined.append(pid);
        }
        Preferences.add(Preferences.PrefType.UPDATED_CONTENT_PROFILEIDS, joined.toString(), context);
        for (Map.Entry<String, Map<String, Integer>> profile : newCounts.entrySet()) {
            for (Map.Entry<String, Integer> tab : profile.getValue().entrySet()) {
                int count = Preferences.getNewlyAddedCount(context, profile.getKey(), tab.getKey());
                Preferences.addTabCount(profile.getKey(), tab.getKey(), count + tab.getValue(), context);
            }
        }
    }

    // ----------------------------------------------------------------------------------------
    // Helpers
    // ----------------------------------------------------------------------------------------

    private void deleteByProfiles(String table, String profileIds) {
        if (profileIds == null) {
            return;
        }
        SQLiteDatabase db = getDatabase();
        for (String pid : profileIds.split(",")) {
            if (pid.trim().length() > 0) {
                db.delete(table, "ProfileID = ?", new String[]{pid.trim()});
            }
        }
    }

    private static boolean exists(SQLiteDatabase db, String table, String selection, String[] args) {
        Cursor c = db.query(table, new String[]{"1"}, selection, args, null, null, null, "1");
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    /**
     * Key columns hold "" rather than null, so that rows without a value still match each other.
     */
    private static String nz(String value) {
        return value == null ? "" : value;
    }
}
