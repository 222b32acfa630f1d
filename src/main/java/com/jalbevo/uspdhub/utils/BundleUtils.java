/*
 * Gathers the string keys under which values are stored in and read back from Android Bundles, so
 * the code that puts a value and the code that gets it agree on one spelling. A key carries no
 * type: the reader must use the same typed getter as the writer, because a Bundle getter for
 * another type returns its default instead of the stored value. Most keys share the
 * com.jalbevo.uspdhub prefix, which keeps them apart from keys that other code places in the same
 * bundle.
 */
package com.jalbevo.uspdhub.utils;

public class BundleUtils {
	public static String KEY_TOOLS_TITLE = "com.jalbevo.uspdhub.toolstitle";
	public static String KEY_TOOLS_IMG_URL = "com.jalbevo.uspdhub.toolsimageurl";
	public static String KEY_TOOLS_SOURCETYPE = "com.jalbevo.uspdhub.sourcetype";
	public static String KEY_TOOLS_TOOLID = "com.jalbevo.uspdhub.tabId";
	/**
	 * Being final, this key is a compile-time constant that the compiler copies into each class
	 * that uses it. Keys without final are read from their field when the code runs, so they give
	 * the same text only while that field is left unassigned.
	 */
	public static final String KEY_PID = "com.jalbevo.uspdhub.pid";
	public static String KEY_COMPANY = "com.jalbevo.uspdhub.company";
	public static String KEY_HTML_DATA = "com.jalbevo.uspdhub.html.data";
	public static String KEY_ITEM_ID = "com.jalbevo.uspdhub.item.id";
	public static String KEY_FORM_ID = "com.jalbevo.uspdhub.form.id";
	public static String KEY_FROM_PUSH_NOTIFICATIONS = "com.jalbevo.uspdhub.pushnotifications";
	public static String kEY_PUSH_NOTIFICATIONS_ID = "com.jalbevo.uspdhub.pushnotifications.id";
	public static String kEY_PUSH_IS_SYSTEM = "com.jalbevo.uspdhub.pushnotifications.system";
	public static String KEY_PUSH_NOTIFICATIONS_PROFILEID = "com.jalbevo.uspdhub.pushnotifications.profileid";
	public static String kEY_PUSH_NOTIFICATIONS_MESSAGE = "com.jalbevo.uspdhub.pushnotifications.message";
	public static String KEY_DO_URL_SCHEME = "com.jalbevo.uspdhub.do.url.scheme";
	public static String KEY_FROM_URL_SCHEME_ACTIVITY = "com.jalbevo.uspdhub.from.urlscheme";
	public static String KEY_IS_FROM_OTP_SCREEN = "com.jalbevo.uspdhub.from.optscreen";
	public static String KEY_PHONE_MODULE_TERMSANDCONS = "com.jalbevo.uspdhub.phone.termsandconds";
	public static String KEY_TOOLS_IS_PRIVATE_MODULE = "com.jalbevo.uspdhub.is.private.module";
	public static String KEY_PUSH_FOREGROUND = "com.jalbevo.uspdhub.foreground.push";
	public static String KEY_USER_MODULE_ID = "com.jalbevo.uspdhub.usermodule.id";
	public static String KEY_PASSCODE_FORGOT_PID = "com.jalbevo.uspdhub.passcode.pid";
	public static String KEY_PASSCODE_STATUS = "com.jalbevo.uspdhub.passcode.status";
	public static String KEY_TOOLS_EMPTYMESSAGE = "com.jalbevo.uspdhub.emptymsg";
	public static String KEY_TOOLS_DISPAY_ORDER_TYPE = "com.jalbevo.uspdhub.display.order.type";
	public static String kEY_PUSH_QUOTE_TITLE = "com.jalbevo.uspdhub.quotetitle";
	public static String KEY_TOOLS_START_DATE = "com.jalbevo.uspdhub.startdate";
	public static String KEY_TOOLS_END_DATE = "com.jalbevo.uspdhub.enddate";
	public static String kEY_PUSH_PLAY_SOUND = "com.jalbevo.uspdhub.playsound";
	public static String KEY_SHOW_SEARCH_ALERT = "com.jalbevo.uspdhub.isshowsearchalert";
	public static String KEY_DETAILS_DESCRIPTION = "com.jalbevo.uspdhub.description";
	public static String KEY_DETAILS_SHARELINK = "com.jalbevo.uspdhub.sharelink";
	public static String KEY_DETAILS_ITEM_TITLE = "com.jalbevo.uspdhub.detailsitemtitle";
	public static String KEY_DETAILS_EVENT_START_DATE = "com.jalbevo.uspdhub.details.startdate";
	public static String KEY_DETAILS_EVENT_END_DATE = "com.jalbevo.uspdhub.details.enddate";
	public static String KEY_DETAILS_BULLETIN_ISCONTACTUS = "com.jalbevo.uspdhub.bulletinisconatatcuus";
	public static String KEY_DETAILS_BULLETIN_ISALTERNATIVENUMBER = "com.jalbevo.uspdhub.isalternativenumber";
	public static String KEY_TOOLS_IS_PRIVATE_CALL_BUTTON = "com.jalbevo.uspdhub.privatecallbuttonaddons";
	public static String KEY_SCAN_RESULT = "com.jalbevo.uspdhub.qrcode.scan.result";
	public static String KEY_SYNC_FROM_HOME = "com.jalbevo.uspdhub.sync.home";
	public static String KEY_SYNC_COMPLETE = "com.jalbevo.uspdhub.sync.completed";
	/**
	 * This key and the two at the end of the class have no package prefix, so they stay distinct
	 * only while no other key in the same bundle uses the same bare text.
	 */
	public final static String KEY_VIDEO_URL = "video.url";
	public static String KEY_HTML_CONTENT = "com.jalbevo.uspdhub.htmlcontent";
	public final static String KEY_VIDEO_TYPE = "video.type";
	public final static String KEY_SUBAPP_PID = "subapp_pid";
}
