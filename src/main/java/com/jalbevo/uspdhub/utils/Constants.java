/*
 * Collects fixed values shared across the app: change-type labels, date patterns, integer codes
 * that name database insert, fetch and delete operations and their outcomes, share targets, and
 * nested groups of permission, activity-result and phone-setup codes. Callers compare values they
 * receive against these fields, so changing a value changes every place that sends or checks it.
 */
package com.jalbevo.uspdhub.utils;

public final class Constants {
    public static final String ACTION_PLAY = "action.item.shortcut";
    /**
     * These labels differ in letter case, and String.equals is case-sensitive, so text compared
     * with them must match exactly, for example "delete" but "Modify".
     */
    public static String NEW = "New";
    public static String UPDATE = "Updated";
    public static String DELETE = "delete";
    public static String MODIFY = "Modify";
    public static String DATE_FORMAT = "MM/dd/yyyy";
    /**
     * Pattern letters follow SimpleDateFormat. Here hh is the 12-hour clock and needs the aa AM/PM
     * marker to be unambiguous. The survey pattern below uses the 24-hour HH in a year-first,
     * fixed-width order, so its strings sort as text in time order.
     */
    public static String DATE_TIME_FORMAT = "MM/dd/yyyy hh:mm:ss aa";
    public static String DATE_TIME_FORMAT_FOR_SURVEYS = "yyyy-MM-dd HH:mm:ss";
    public static final String HOME = "HomeHelp";
    public static final String SEARCH = "SearchHelp";
    public static final String EVENT_FRAGMRNT = "EVENT_FRAGMENT";
    /**
     * Database insert
     */
    public static final int INSERT_BUSINESS_TOOLS = 3001;
    /**
     * Insert codes are 3001 and above, fetch codes run from 2000 to 2024 and the delete code is
     * 4000, so one handler can tell from a code which kind of database operation it names.
     */
    public static final int INSERT_ABOUTUS = 3002;
    public static final int INSERT_HOME = 3003;
    public static final int INSERT_BULLETINS = 3004;
    public static final int INSERT_BULLETINS_CATEGORY = 3005;
    public static final int INSERT_EVENTS = 3006;
    public static final int INSERT_UPDATES = 3007;
    public static final int INSERT_SURVEYS = 3008;
    public static final int INSERT_PHOTOS = 3009;
    public static final int INSERT_SOCIALLINKS = 3010;
    public static final int INSERT_WEBLINKS = 3011;
    public static final int INSERT_WEBLINKS_CATEGORY = 3012;
    public static final int INSERT_DEFAULTIMAGES = 3013;
    public static final int INSERT_SUBAPPS = 30015;
    public static final int INSERT_CUSTOM_MODULE = 30015;
    public static final int INSERT_HELP_CONTENT = 30016;
    public static final int INSERT_PRIVATE_CALL_BUTTON_ADDONS = 30017;
    public static final int INSERT_PUBLIC_CALL_BUTTON_ADDONS = 30018;
    public static final int INSERT_PRIVATE_SMART_CONNECT_iTEMS = 30019;


    public static final int INSERT_BUSINESSSS = 30014;
    /**
     * Database fetch
     */
    public static final int FETCH_BUSINESS_TOOLS = 2001;
    public static final int FETCH_ABOUTUS = 2002;
    public static final int FETCH_HOME = 2003;
    public static final int FETCH_BULLETINS = 2004;
    public static final int FETCH_BULLETIN_CATEGORY = 2005;
    public static final int FETCH_EVENTS = 2006;
    public static final int FETCH_UDATES = 2007;
    public static final int FETCH_SURVEYS = 2008;
    public static final int FETCH_PHOTOS = 2009;
    public static final int FETCH_SOCIALLINKS = 2010;
    public static final int FETCH_WEBLINKS = 2011;
    public static final int FETCH_WEBLINKS_CATEGORY = 2012;
    public static final int FETCH_DEFAULT_IMAGES = 2013;
    public static final int FETCH_CUSTOM_MODULE = 2014;
    public static final int FETCH_PUSH_BULLETIN = 2015;
    public static final int FETCH_PUSH_EVENT = 2016;
    public static final int FETCH_PUSH_UPDATE = 2017;
    public static final int FETCH_PUSH_CUSTOMMODULE = 2018;
    public static final int FETCH_HELP_CONTENT = 2019;
    public static final int FETCH_BANNER_ADS = 2020;
    public static final int FETCH_PIDS = 2021;
    public static final int FETCH_PRIVATE_CALL_BUTTON_ADDONS = 2022;
    public static final int FETCH_PUBLIC_CALL_BUTTON_ADDONS = 2023;
    public static final int FETCH_PRIVATE_SMART_CONNECT_ITEMS = 2024;


    /**
     * Database fetch
     */
    public static final int FETCH_CATAGORY_BUSINESS = 2000;
    /**
     * Database operation success and failure
     */
    public static final int SUCCESS = 1;
    public static final int FAILURE = 2;
    public static final int RUNABLE = 3;
    public static final int PROGRESSDIALOG = 103;
    public static final int STATUS = 104;
    public static final int QUERY_SUCCESS = 1000;
    public static final int QUERY_FAILURE = 1001;
    /**
     * Failure
     */
    public static final String FAILURE_MESSAGE = "Unable to fetch data; please try again later.";
    public static final int DELETE_SUBAPPS = 4000;
    /**
     * Begins and ends with a slash, so it can be joined between a directory path and a file name
     * without adding separators.
     */
    public static final String NITIFICATION_CACHE_PATH = "/PushNotifications/";
    /**
     * Contains only '#' and letters, none of which is special in a Java regular expression, so
     * String.split with this text splits on it literally.
     */
    public static final String TAG_NOTIFICATION_SEPERATOR = "##ProfileSeparator##";
    /**
     * Share targets are numbered 0 to 6 with no gaps, so they can also index an array of seven
     * entries.
     */
    public static final int FACEBOOK = 0;
    public static final int TWITTER = 1;
    public static final int EMAIL = 2;
    public static final int SMS = 3;
    public static final int GMAIL = 4;
    public static final int WHATSAPP = 5;
    public static final int HANGOUTS = 6;

    /**
     * Request codes 0 to 6 are all distinct, so a permission result callback can switch on the
     * code it gets back to tell the requests apart.
     */
    public static class PermissionRequest {

        public static final int LOCATION = 0;
        public static final int PHONE_CALL = 1;
        public static final int WRITE_EXTERNAL_STORAGE = 2;
        public static final int PHONECALL_AND_LOCATION = 3;
        public static final int CAM = 4;
        public static final int CAMERA_AND_EXTERNAL_STORAGE = 5;
        public static final int CAMERA_AND_LOCATION = 6;

    }

    public static class IntentRequestCode {
        public static final int BARCODE = 300;
    }

    /**
     * NO_THANKS is 0, the same as the default of an int field that was never assigned, so an unset
     * value reads as this state.
     */
    public static class PhoneNumnerSetupValue {
        public static final int NO_THANKS = 0;
        public static final int IN_VERFICATION_SCREEN = 1;
        public static final int SETUP_COMPLETTED = 2;
    }
}
