package com.jalbevo.uspdhub.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.AddOnItem;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.ContentCategory;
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
 * removed; any other item replaces the stored row with the same profile and id. An item not
 * stored before, or differing from the stored one, marks its business as having new content, and
 * one not stored before also adds one to the new-item count of its tab (tab id, or user module id
 * for add-ons) shown on the tool's badge.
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

    /**
     * Work done on the worker thread that reports to no one; a failure is only logged.
     */
    private void runInBackground(final String failure, final Runnable work) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    work.run();
                } catch (Exception e) {
                    LogUtils.LOGE(TAG, failure + e);
                }
            }
        });
    }

    /**
     * Builds a model from the current row of a cursor.
     */
    private interface RowMapper<T> {
        T map(Cursor c);
    }

    /**
     * The row a model is stored as, or null when it is not stored.
     */
    private interface ValuesMapper<T> {
        ContentValues values(T item);
    }

    /**
     * A synced model as a SyncItem, with the columns it is stored with besides its ProfileID and
     * id, which saveSyncItems adds.
     */
    private interface SyncItemMapper<T> {
        SyncItem item(T item);
    }

    // ----------------------------------------------------------------------------------------
    // Businesses
    // ----------------------------------------------------------------------------------------

    public List<Company> getAllBusiness() {
        return readList(getDatabase(), TABLE_BUSINESS, null, null, "rowid", BUSINESS_ROW);
    }

    /**
     * The stored business with this PID, or null.
     */
    public Company getBusinessByProfileId(String profileId) {
        if (profileId == null) {
            return null;
        }
        List<Company> list = readList(getDatabase(), TABLE_BUSINESS, "PID = ?", new String[]{profileId}, "rowid", BUSINESS_ROW);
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
        fetchList(queryId, callback, TABLE_BUSINESS, null, null, "rowid", BUSINESS_ROW);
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

    private static final RowMapper<Company> BUSINESS_ROW = new RowMapper<Company>() {
        @Override
        public Company map(Cursor c) {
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
            return company;
        }
    };

    // ----------------------------------------------------------------------------------------
    // Tools
    // ----------------------------------------------------------------------------------------

    public boolean isToolsExits(String profileId) {
        return profileId != null && exists(getDatabase(), TABLE_TOOLS, "ProfileID = ?", new String[]{profileId});
    }

    /**
     * Reports the tools of a business as a List of Tool, in the order the server sent them.
     */
    public void fetchTools(int queryId, DbQueryCallback<? super List<Tool>> callback, String profileId) {
        fetchByProfile(queryId, callback, TABLE_TOOLS, profileId, "rowid", TOOL_ROW);
    }

    /**
     * Stores the tools fetched on the Home screen, on the worker thread. With removeOld the
     * stored tools of their businesses are dropped first.
     */
    public void insertOrUpdateTools(List<Tool> tools, final boolean removeOld) {
        if (tools == null) {
            return;
        }
        final List<Tool> copy = new ArrayList<>(tools);
        runInBackground("Storing tools failed: ", new Runnable() {
            @Override
            public void run() {
                saveTools(getDatabase(), copy, removeOld);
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
                    profileIds.add(nullToEmpty(tool.getProfileId()));
                }
                for (String profileId : profileIds) {
                    db.delete(TABLE_TOOLS, "ProfileID = ?", new String[]{profileId});
                }
            }
            for (Tool tool : tools) {
                // A tool is the same tool when profile, ID and user module ID match; a missing
                // user module ID matches a missing one.
                db.delete(TABLE_TOOLS, "ProfileID = ? AND ID = ? AND IFNULL(UserModuleID, '') = ?",
                        new String[]{nullToEmpty(tool.getProfileId()), nullToEmpty(tool.getID()), nullToEmpty(tool.getUserModuleID())});
                ContentValues values = new ContentValues();
                values.put("ProfileID", nullToEmpty(tool.getProfileId()));
                values.put("ID", nullToEmpty(tool.getID()));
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

    private static final RowMapper<Tool> TOOL_ROW = new RowMapper<Tool>() {
        @Override
        public Tool map(Cursor c) {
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
            return tool;
        }
    };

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
        String name = toolValue("Name", profileId, "ID", toolId);
        return name != null ? name : "";
    }

    /**
     * The display order type of a business's tool as a number, 0 when the tool is not stored or
     * its type is not a number. The tool is looked up by its ID (e.g. "GalleryTab"), or by its
     * user module ID when byUserModuleId is set, as add-on tools share one ID.
     */
    public int getDisplayOrderTypeQuery(String profileId, String toolId, boolean byUserModuleId) {
        String type = toolValue("DisplayOrderType", profileId, byUserModuleId ? "UserModuleID" : "ID", toolId);
        if (type != null) {
            try {
                return Integer.parseInt(type.trim());
            } catch (NumberFormatException e) {
                LogUtils.LOGE(TAG, "Display order type is not a number: " + e.getMessage());
            }
        }
        return 0;
    }

    /**
     * One column of the first stored tool of a business whose keyColumn holds key, or null.
     */
    private String toolValue(String column, String profileId, String keyColumn, String key) {
        Cursor c = getDatabase().query(TABLE_TOOLS, new String[]{column}, "ProfileID = ? AND " + keyColumn + " = ?",
                new String[]{nullToEmpty(profileId), nullToEmpty(key)}, null, null, "rowid", "1");
        try {
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    // ----------------------------------------------------------------------------------------
    // Home and about-us texts
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceHomeList(List<Home> homeList) {
        if (homeList != null) {
            replaceAll(getDatabase(), TABLE_HOME, homeList, HOME_VALUES);
        }
    }

    public void insertOrReplaceAboutUsList(List<AboutUs> aboutUsList) {
        if (aboutUsList != null) {
            replaceAll(getDatabase(), TABLE_ABOUT_US, aboutUsList, ABOUT_US_VALUES);
        }
    }

    /**
     * Reports the business's Home text as a Home, or null when none is stored.
     */
    public void fetchHome(int queryId, DbQueryCallback<? super Home> callback, String profileId) {
        fetchFirst(queryId, callback, TABLE_HOME, "ProfileID = ?", new String[]{nullToEmpty(profileId)}, HOME_ROW);
    }

    /**
     * Reports the business's About Us text as an AboutUs, or null when none is stored.
     */
    public void fetchAboutUs(int queryId, DbQueryCallback<? super AboutUs> callback, String profileId) {
        fetchFirst(queryId, callback, TABLE_ABOUT_US, "ProfileID = ?", new String[]{nullToEmpty(profileId)}, ABOUT_US_ROW);
    }

    private static final ValuesMapper<Home> HOME_VALUES = new ValuesMapper<Home>() {
        @Override
        public ContentValues values(Home home) {
            ContentValues values = new ContentValues();
            values.put("ProfileID", nullToEmpty(home.getProfileId()));
            values.put("HomeContent", home.getHomeContent());
            return values;
        }
    };

    private static final RowMapper<Home> HOME_ROW = new RowMapper<Home>() {
        @Override
        public Home map(Cursor c) {
            Home home = new Home();
            home.setProfileId(text(c, "ProfileID"));
            home.setHomeContent(text(c, "HomeContent"));
            return home;
        }
    };

    private static final ValuesMapper<AboutUs> ABOUT_US_VALUES = new ValuesMapper<AboutUs>() {
        @Override
        public ContentValues values(AboutUs aboutUs) {
            ContentValues values = new ContentValues();
            values.put("ProfileID", nullToEmpty(aboutUs.getProfileId()));
            values.put("HtmlContent", aboutUs.getHtmlContent());
            return values;
        }
    };

    private static final RowMapper<AboutUs> ABOUT_US_ROW = new RowMapper<AboutUs>() {
        @Override
        public AboutUs map(Cursor c) {
            AboutUs aboutUs = new AboutUs();
            aboutUs.setProfileId(text(c, "ProfileID"));
            aboutUs.setHtmlContent(text(c, "HtmlContent"));
            return aboutUs;
        }
    };

    // ----------------------------------------------------------------------------------------
    // Bulletins and the categories of bulletins and web links
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceBulletins(List<Bulletin> bulletins, Context context) {
        saveSyncItems(TABLE_BULLETINS, "BulletinID", bulletins, BULLETIN_ITEM, context);
    }

    /**
     * Reports the bulletins of a business as a List of Bulletin, by their order number.
     */
    public void fetchBulletins(int queryId, DbQueryCallback<? super List<Bulletin>> callback, String profileId) {
        fetchByProfile(queryId, callback, TABLE_BULLETINS, profileId, "BulletinOrderNumber, rowid", BULLETIN_ROW);
    }

    public void insertBulletinCategory(List<BulletinCategory> categories) {
        if (categories == null) {
            return;
        }
        final List<BulletinCategory> copy = new ArrayList<>(categories);
        runInBackground("Storing bulletin categories failed: ", new Runnable() {
            @Override
            public void run() {
                replaceAll(getDatabase(), TABLE_BULLETIN_CATEGORY, copy, CATEGORY_VALUES);
            }
        });
    }

    private static final SyncItemMapper<Bulletin> BULLETIN_ITEM = new SyncItemMapper<Bulletin>() {
        @Override
        public SyncItem item(Bulletin bulletin) {
            ContentValues values = new ContentValues();
            values.put("UserModuleID", bulletin.getUserModuleID());
            values.put("CategoryID", bulletin.getCategoryID());
            values.put("BulletinTitle", bulletin.getBulletinTitle());
            values.put("BulletinHtml", bulletin.getBulletinHtml());
            values.put("PublishDate", bulletin.getPublishDate());
            values.put("BulletinOrderNumber", bulletin.getBulletinOrderNumber());
            return new SyncItem(bulletin.getProfileID(), bulletin.getBulletinID(), "BulletinsTab", bulletin.getStatus(), values);
        }
    };

    private static final RowMapper<Bulletin> BULLETIN_ROW = new RowMapper<Bulletin>() {
        @Override
        public Bulletin map(Cursor c) {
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
            return bulletin;
        }
    };

    /**
     * Bulletin and web link categories are stored alike, each in its own table.
     */
    private static final ValuesMapper<ContentCategory> CATEGORY_VALUES = new ValuesMapper<ContentCategory>() {
        @Override
        public ContentValues values(ContentCategory category) {
            ContentValues values = new ContentValues();
            values.put("CategoryID", nullToEmpty(category.getCategoryID()));
            values.put("ProfileID", nullToEmpty(category.getProfileID()));
            values.put("CategoryName", category.getCategoryName());
            return values;
        }
    };

    // ----------------------------------------------------------------------------------------
    // Add-on items: custom modules, private call, public call, private smart connect
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceCustomModules(List<CustomModule> modules, Context context) {
        saveSyncItems(TABLE_CUSTOM_MODULES, "CustomID", modules, CUSTOM_MODULE_ITEM, context);
    }

    public void insertOrReplacePrivateCallButtonAdOns(List<PrivateCallbuttonAddOnsItems> list, Context context) {
        saveSyncItems(TABLE_PRIVATE_CALL_ADDONS, "CustomID", list, ADD_ON_ITEM, context);
    }

    public void insertOrReplacePublicCallButtonAdOns(List<PublicCallbuttonAddOnsItems> list, Context context) {
        saveSyncItems(TABLE_PUBLIC_CALL_ADDONS, "CustomID", list, PUBLIC_CALL_ITEM, context);
    }

    public void insertOrReplacePrivateSmartConnectItems(List<PrivateSmartConnect> list, Context context) {
        saveSyncItems(TABLE_PRIVATE_SMART_CONNECT, "CustomID", list, ADD_ON_ITEM, context);
    }

    /**
     * Reports the items of one add-on of a business as a List of CustomModule, by item order
     * number.
     */
    public void fetchCustomModules(int queryId, DbQueryCallback<? super List<CustomModule>> callback, String profileId, String userModuleId) {
        fetchAddOnItems(queryId, callback, TABLE_CUSTOM_MODULES, profileId, userModuleId, new RowMapper<CustomModule>() {
            @Override
            public CustomModule map(Cursor c) {
                CustomModule module = readAddOnItem(c, new CustomModule());
                module.setHtmlContent(text(c, "HtmlContent"));
                module.setPublishDate(text(c, "PublishDate"));
                return module;
            }
        });
    }

    /**
     * Reports the private call items of one add-on of a business as a List of
     * PrivateCallbuttonAddOnsItems, by item order number.
     */
    public void fetchPrivateCallButtonAdOns(int queryId, DbQueryCallback<? super List<PrivateCallbuttonAddOnsItems>> callback, String profileId, String userModuleId) {
        fetchAddOnItems(queryId, callback, TABLE_PRIVATE_CALL_ADDONS, profileId, userModuleId, new RowMapper<PrivateCallbuttonAddOnsItems>() {
            @Override
            public PrivateCallbuttonAddOnsItems map(Cursor c) {
                return readAddOnItem(c, new PrivateCallbuttonAddOnsItems());
            }
        });
    }

    /**
     * Reports the public call items of one add-on of a business as a List of
     * PublicCallbuttonAddOnsItems, by item order number.
     */
    public void fetchPublicCallButtonAdOns(int queryId, DbQueryCallback<? super List<PublicCallbuttonAddOnsItems>> callback, String profileId, String userModuleId) {
        fetchAddOnItems(queryId, callback, TABLE_PUBLIC_CALL_ADDONS, profileId, userModuleId, new RowMapper<PublicCallbuttonAddOnsItems>() {
            @Override
            public PublicCallbuttonAddOnsItems map(Cursor c) {
                PublicCallbuttonAddOnsItems item = readAddOnItem(c, new PublicCallbuttonAddOnsItems());
                item.setPhoneNumber(text(c, "PhoneNumber"));
                return item;
            }
        });
    }

    /**
     * Reports the private smart connect items of one add-on of a business as a List of
     * PrivateSmartConnect, by item order number.
     */
    public void fetchPrivateSmartConnectItems(int queryId, DbQueryCallback<? super List<PrivateSmartConnect>> callback, String profileId, String userModuleId) {
        fetchAddOnItems(queryId, callback, TABLE_PRIVATE_SMART_CONNECT, profileId, userModuleId, new RowMapper<PrivateSmartConnect>() {
            @Override
            public PrivateSmartConnect map(Cursor c) {
                return readAddOnItem(c, new PrivateSmartConnect());
            }
        });
    }

    private <T> void fetchAddOnItems(int queryId, DbQueryCallback<? super List<T>> callback, String table, String profileId, String userModuleId, RowMapper<T> mapper) {
        fetchList(queryId, callback, table, "ProfileID = ? AND UserModuleID = ?", new String[]{nullToEmpty(profileId), nullToEmpty(userModuleId)}, "ItemOrderNumber, rowid", mapper);
    }

    /**
     * The columns every add-on item is stored with. A new item counts on its add-on's tab, which
     * is its user module id.
     */
    private static SyncItem addOnItem(AddOnItem item, ContentValues values) {
        values.put("UserModuleID", item.getUserModuleID());
        values.put("Title", item.getTitle());
        values.put("ItemOrderNumber", item.getItemOrderNumber());
        return new SyncItem(item.getProfileID(), item.getCustomID(), item.getUserModuleID(), item.getStatus(), values);
    }

    private static final SyncItemMapper<AddOnItem> ADD_ON_ITEM = new SyncItemMapper<AddOnItem>() {
        @Override
        public SyncItem item(AddOnItem item) {
            return addOnItem(item, new ContentValues());
        }
    };

    private static final SyncItemMapper<CustomModule> CUSTOM_MODULE_ITEM = new SyncItemMapper<CustomModule>() {
        @Override
        public SyncItem item(CustomModule module) {
            ContentValues values = new ContentValues();
            values.put("HtmlContent", module.getHtmlContent());
            values.put("PublishDate", module.getPublishDate());
            return addOnItem(module, values);
        }
    };

    private static final SyncItemMapper<PublicCallbuttonAddOnsItems> PUBLIC_CALL_ITEM = new SyncItemMapper<PublicCallbuttonAddOnsItems>() {
        @Override
        public SyncItem item(PublicCallbuttonAddOnsItems item) {
            ContentValues values = new ContentValues();
            values.put("PhoneNumber", item.getPhoneNumber());
            return addOnItem(item, values);
        }
    };

    private static <T extends AddOnItem> T readAddOnItem(Cursor c, T item) {
        item.setCustomID(text(c, "CustomID"));
        item.setProfileID(text(c, "ProfileID"));
        item.setUserModuleID(text(c, "UserModuleID"));
        item.setTitle(text(c, "Title"));
        item.setItemOrderNumber(c.getInt(c.getColumnIndexOrThrow("ItemOrderNumber")));
        return item;
    }

    // ----------------------------------------------------------------------------------------
    // Photos
    // ----------------------------------------------------------------------------------------

    /**
     * Stores the photos of a sync.
     */
    public void insertOrReplacePhotos(List<Photo> photos, Context context) {
        saveSyncItems(TABLE_PHOTOS, "PhotoID", photos, PHOTO_ITEM, context);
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
                saveSyncItems(TABLE_PHOTOS, "PhotoID", copy, PHOTO_ITEM, null);
                return copy;
            }
        }, callback);
    }

    public boolean isPhotosExits(String profileId) {
        return profileId != null && exists(getDatabase(), TABLE_PHOTOS, "ProfileID = ?", new String[]{profileId});
    }

    /**
     * Reports the photos of a business as a List of Photo, the most recently stored first.
     */
    public void fetctPhotos(int queryId, DbQueryCallback<? super List<Photo>> callback, String profileId) {
        fetchByProfile(queryId, callback, TABLE_PHOTOS, profileId, "rowid DESC", new RowMapper<Photo>() {
            @Override
            public Photo map(Cursor c) {
                Photo photo = new Photo();
                photo.setPhotoID(text(c, "PhotoID"));
                photo.setProfileID(text(c, "ProfileID"));
                photo.setPhotoTitle(text(c, "PhotoTitle"));
                photo.setPhotoDescription(text(c, "PhotoDescription"));
                photo.setImageUrl(text(c, "ImageUrl"));
                photo.setPhotoOrderNumber(text(c, "PhotoOrderNumber"));
                return photo;
            }
        });
    }

    private static final SyncItemMapper<Photo> PHOTO_ITEM = new SyncItemMapper<Photo>() {
        @Override
        public SyncItem item(Photo photo) {
            ContentValues values = new ContentValues();
            values.put("PhotoTitle", photo.getPhotoTitle());
            values.put("PhotoDescription", photo.getPhotoDescription());
            values.put("ImageUrl", photo.getImageUrl());
            values.put("PhotoOrderNumber", photo.getPhotoOrderNumber());
            return new SyncItem(photo.getProfileID(), photo.getPhotoID(), "GalleryTab", photo.getStatus(), values);
        }
    };

    // ----------------------------------------------------------------------------------------
    // Web links
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceWebLinks(List<WebLinks> links, Context context) {
        saveSyncItems(TABLE_WEBLINKS, "LinkID", links, new SyncItemMapper<WebLinks>() {
            @Override
            public SyncItem item(WebLinks link) {
                ContentValues values = new ContentValues();
                values.put("CategoryID", link.getCategoryID());
                values.put("LinkName", link.getLinkName());
                values.put("LinkUrl", link.getLinkUrl());
                return new SyncItem(link.getProfileID(), link.getLinkID(), "WebLinksTab", link.getStatus(), values);
            }
        }, context);
    }

    public void insertOrReplaceWebLinksCategory(List<WebLinksCategory> categories) {
        if (categories != null) {
            replaceAll(getDatabase(), TABLE_WEBLINKS_CATEGORY, categories, CATEGORY_VALUES);
        }
    }

    /**
     * Reports the web links of a business as a List of WebLinks, in the order they were stored.
     */
    public void fetchWebLinks(int queryId, DbQueryCallback<? super List<WebLinks>> callback, String profileId) {
        fetchByProfile(queryId, callback, TABLE_WEBLINKS, profileId, "rowid", new RowMapper<WebLinks>() {
            @Override
            public WebLinks map(Cursor c) {
                WebLinks link = new WebLinks();
                link.setLinkID(text(c, "LinkID"));
                link.setProfileID(text(c, "ProfileID"));
                link.setCategoryID(text(c, "CategoryID"));
                link.setLinkName(text(c, "LinkName"));
                link.setLinkUrl(text(c, "LinkUrl"));
                return link;
            }
        });
    }

    /**
     * Reports the web link categories of a business as a List of WebLinksCategory.
     */
    public void fetchWebLinksCategories(int queryId, DbQueryCallback<? super List<WebLinksCategory>> callback, String profileId) {
        fetchByProfile(queryId, callback, TABLE_WEBLINKS_CATEGORY, profileId, "rowid", new RowMapper<WebLinksCategory>() {
            @Override
            public WebLinksCategory map(Cursor c) {
                WebLinksCategory category = new WebLinksCategory();
                category.setCategoryID(text(c, "CategoryID"));
                category.setProfileID(text(c, "ProfileID"));
                category.setCategoryName(text(c, "CategoryName"));
                return category;
            }
        });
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
        replaceAll(getDatabase(), TABLE_SOCIAL_LINKS, links, new ValuesMapper<SMediaLinks>() {
            @Override
            public ContentValues values(SMediaLinks link) {
                ContentValues values = new ContentValues();
                values.put("ID", nullToEmpty(link.getID()));
                values.put("ProfileID", nullToEmpty(link.getProfileID()));
                values.put("Name", link.getName());
                values.put("ImageUrl", link.getImageUrl());
                values.put("Url", link.getUrl());
                return values;
            }
        });
    }

    /**
     * Reports the social media links of a business as a List of SMediaLinks, in server order.
     */
    public void fetchSocialMediaLinks(int queryId, DbQueryCallback<? super List<SMediaLinks>> callback, String profileId) {
        fetchByProfile(queryId, callback, TABLE_SOCIAL_LINKS, profileId, "rowid", new RowMapper<SMediaLinks>() {
            @Override
            public SMediaLinks map(Cursor c) {
                SMediaLinks link = new SMediaLinks();
                link.setID(text(c, "ID"));
                link.setProfileID(text(c, "ProfileID"));
                link.setName(text(c, "Name"));
                link.setImageUrl(text(c, "ImageUrl"));
                link.setUrl(text(c, "Url"));
                return link;
            }
        });
    }

    // ----------------------------------------------------------------------------------------
    // Events
    // ----------------------------------------------------------------------------------------

    public void insertOrReplaceEvents(List<Event> events, Context context) {
        saveSyncItems(TABLE_EVENTS, "EventID", events, new SyncItemMapper<Event>() {
            @Override
            public SyncItem item(Event event) {
                ContentValues values = new ContentValues();
                values.put("EventTitle", event.getEventTitle());
                values.put("EventDescription", event.getEventDescription());
                values.put("StartDate", event.getStartDate());
                values.put("EndDate", event.getEndDate());
                return new SyncItem(event.getProfileID(), event.getEventID(), "EventCalendarTab", event.getStatus(), values);
            }
        }, context);
    }

    /**
     * Reports the events of a business as a List of Event, in the order they were stored.
     */
    public void fetchEvents(int queryId, DbQueryCallback<? super List<Event>> callback, String profileId) {
        fetchByProfile(queryId, callback, TABLE_EVENTS, profileId, "rowid", new RowMapper<Event>() {
            @Override
            public Event map(Cursor c) {
                Event event = new Event();
                event.setEventID(text(c, "EventID"));
                event.setProfileID(text(c, "ProfileID"));
                event.setEventTitle(text(c, "EventTitle"));
                event.setEventDescription(text(c, "EventDescription"));
                event.setStartDate(text(c, "StartDate"));
                event.setEndDate(text(c, "EndDate"));
                return event;
            }
        });
    }

    /**
     * Removes the given events of their businesses, on the worker thread.
     */
    public void deleteEvents(List<Event> events) {
        if (events == null || events.isEmpty()) {
            return;
        }
        final List<Event> copy = new ArrayList<>(events);
        runInBackground("Deleting events failed: ", new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = getDatabase();
                db.beginTransaction();
                try {
                    for (Event event : copy) {
                        db.delete(TABLE_EVENTS, "ProfileID = ? AND EventID = ?", new String[]{nullToEmpty(event.getProfileID()), nullToEmpty(event.getEventID())});
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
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
        replaceAll(getDatabase(), TABLE_BANNER_ADS, bannerAds, new ValuesMapper<BannerAds>() {
            @Override
            public ContentValues values(BannerAds ad) {
                ContentValues values = new ContentValues();
                values.put("BannerAdsID", nullToEmpty(ad.getBannerAdsID()));
                values.put("ProfileID", nullToEmpty(ad.getProfileID()));
                values.put("ImageUrl", ad.getImageUrl());
                values.put("Hyperlink_Url", ad.getHyperlink_Url());
                values.put("IsAdMob", ad.getIsAdMob());
                return values;
            }
        });
    }

    /**
     * Reports the banner ads of a business as a List of BannerAds in server order, or null when it
     * has none, which hides the banner.
     */
    public void getBannerAds(int queryId, final String profileId, DbQueryCallback<? super List<BannerAds>> callback) {
        runAsync(queryId, new Query<List<BannerAds>>() {
            @Override
            public List<BannerAds> run(SQLiteDatabase db) {
                List<BannerAds> list = readList(db, TABLE_BANNER_ADS, "ProfileID = ?", new String[]{nullToEmpty(profileId)}, "rowid", BANNER_AD_ROW);
                return list.isEmpty() ? null : list;
            }
        }, callback);
    }

    private static final RowMapper<BannerAds> BANNER_AD_ROW = new RowMapper<BannerAds>() {
        @Override
        public BannerAds map(Cursor c) {
            BannerAds ad = new BannerAds();
            ad.setBannerAdsID(text(c, "BannerAdsID"));
            ad.setProfileID(text(c, "ProfileID"));
            ad.setImageUrl(text(c, "ImageUrl"));
            ad.setHyperlink_Url(text(c, "Hyperlink_Url"));
            ad.setIsAdMob(text(c, "IsAdMob"));
            return ad;
        }
    };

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
                replaceAll(db, TABLE_DEFAULT_IMAGES, copy, new ValuesMapper<DefaultImages>() {
                    @Override
                    public ContentValues values(DefaultImages image) {
                        if (image == null || image.getName() == null) {
                            return null;
                        }
                        ContentValues values = new ContentValues();
                        values.put("Name", image.getName());
                        values.put("Value", image.getValue());
                        return values;
                    }
                });
                return copy;
            }
        }, callback);
    }

    /**
     * Reports the help content of one screen (Constants.HOME or Constants.SEARCH) as a
     * HelpContent, or null when none is stored.
     */
    public void fetchHelpContent(int queryId, DbQueryCallback<? super HelpContent> callback, String helpType) {
        fetchFirst(queryId, callback, TABLE_HELP_CONTENT, "HelpType = ?", new String[]{nullToEmpty(helpType)}, new RowMapper<HelpContent>() {
            @Override
            public HelpContent map(Cursor c) {
                HelpContent content = new HelpContent();
                content.setContent(text(c, "Content"));
                content.setLastPublishDate(text(c, "LastPublishDate"));
                return content;
            }
        });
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
            this.profileId = nullToEmpty(profileId);
            this.id = id;
            this.countKey = countKey;
            this.status = status;
            this.values = values;
        }
    }

    /**
     * Deletes or replaces each item by profile and id in one transaction, then, when a context is
     * given, marks the businesses whose content changed and adds the new items to their tab
     * counts. Items without an id are skipped; a null list stores nothing.
     */
    private <T> void saveSyncItems(String table, String idColumn, List<T> list, SyncItemMapper<? super T> mapper, Context context) {
        if (list == null) {
            return;
        }
        List<SyncItem> items = new ArrayList<>();
        for (T model : list) {
            SyncItem item = mapper.item(model);
            item.values.put(idColumn, item.id);
            item.values.put("ProfileID", item.profileId);
            items.add(item);
        }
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
                if (holds(db, table, where, args, item.values)) {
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

    /**
     * The rows of a table that match, each made into a model.
     */
    private static <T> List<T> readList(SQLiteDatabase db, String table, String selection, String[] args, String orderBy, RowMapper<T> mapper) {
        List<T> list = new ArrayList<>();
        Cursor c = db.query(table, null, selection, args, null, null, orderBy);
        try {
            while (c.moveToNext()) {
                list.add(mapper.map(c));
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * Reports the matching rows as a List of models.
     */
    private <T> void fetchList(int queryId, DbQueryCallback<? super List<T>> callback, final String table, final String selection,
                               final String[] args, final String orderBy, final RowMapper<T> mapper) {
        runAsync(queryId, new Query<List<T>>() {
            @Override
            public List<T> run(SQLiteDatabase db) {
                return readList(db, table, selection, args, orderBy, mapper);
            }
        }, callback);
    }

    /**
     * Reports the rows of one business as a List of models.
     */
    private <T> void fetchByProfile(int queryId, DbQueryCallback<? super List<T>> callback, String table, String profileId,
                                    String orderBy, RowMapper<T> mapper) {
        fetchList(queryId, callback, table, "ProfileID = ?", new String[]{nullToEmpty(profileId)}, orderBy, mapper);
    }

    /**
     * Reports the one matching row (the selection is on the table's key) as a model, or null.
     */
    private <T> void fetchFirst(int queryId, DbQueryCallback<? super T> callback, final String table, final String selection,
                                final String[] args, final RowMapper<T> mapper) {
        runAsync(queryId, new Query<T>() {
            @Override
            public T run(SQLiteDatabase db) {
                List<T> list = readList(db, table, selection, args, null, mapper);
                return list.isEmpty() ? null : list.get(0);
            }
        }, callback);
    }

    /**
     * Stores each item in one transaction, replacing the row with the same key.
     */
    private static <T> void replaceAll(SQLiteDatabase db, String table, List<T> items, ValuesMapper<? super T> mapper) {
        db.beginTransaction();
        try {
            for (T item : items) {
                ContentValues values = mapper.values(item);
                if (values != null) {
                    db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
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

    /**
     * Whether the matching row holds each of the values, compared as text.
     */
    private static boolean holds(SQLiteDatabase db, String table, String selection, String[] args, ContentValues values) {
        Cursor c = db.query(table, null, selection, args, null, null, null, "1");
        try {
            if (!c.moveToFirst()) {
                return false;
            }
            for (String column : values.keySet()) {
                if (!TextUtils.equals(c.getString(c.getColumnIndexOrThrow(column)), values.getAsString(column))) {
                    return false;
                }
            }
            return true;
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
    private static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
