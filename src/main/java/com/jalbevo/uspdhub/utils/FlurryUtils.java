/*
 * Wraps FlurryAgent analytics calls. A session is started and ended against a Context, and events
 * are logged within it. An event is either timed, opened by startEventSession and closed by
 * stopEventSession, or plain, with optional string parameters.
 */
package com.jalbevo.uspdhub.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.flurry.android.FlurryAgent;
import com.jalbevo.uspdhub.R;

import java.util.HashMap;
import java.util.Map;

public class FlurryUtils {
	public static final String TAG_FACEBOOK = "FACEBOOK";
	public static final String TAG_TWITTER = "TWITTER";

	public static void startEventSession(String eventName, String tab) {
		Map<String, String> flurryparams = new HashMap<String, String>();
		flurryparams.put("TabName", tab);
		// The true flag makes this a timed event. stopEventSession must pass the same name, and
		// both methods upper-case it with the device locale, so "home" and "HOME" close the same
		// event.
		FlurryAgent.logEvent(eventName.toUpperCase(), flurryparams, true);
	}

	public static void stopEventSession(String eventName) {
		FlurryAgent.endTimedEvent(eventName.toUpperCase());
	}

	public static void startSession(Context context) {
		FlurryAgent
				.onStartSession(context, context.getString(R.string.flurry_api_key));
		try {
			// A failure to read the package info is only printed, which leaves the session started
			// without a version name.
			PackageInfo pInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			String version = pInfo.versionName;
			FlurryAgent.setVersionName(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void stopSession(Context context) {
		FlurryAgent.onEndSession(context);
	}

	/**
	 * Unlike the timed and detection events, these event names are logged without upper-casing, so
	 * their case must match exactly.
	 */
	public static void createEvent(String eventName) {
		FlurryAgent.logEvent(eventName);
	}

	public static void createEventWithOutSession(String eventName, String title) {
		Map<String, String> flurryparams = new HashMap<String, String>();
		flurryparams.put("Value", title);
		FlurryAgent.logEvent(eventName, flurryparams);
	}

	public static void createShareEvent(String eventName, String tab,
			String title) {
		Map<String, String> flurryparams = new HashMap<String, String>();
		flurryparams.put("TabName", tab);
		flurryparams.put("Share Content Title", title);
		FlurryAgent.logEvent(eventName, flurryparams);
	}

	/**
	 * Count events created for detecting user location.
	 */
	public static void createDitectionEvent(String eventName, String lattitude,
			String longitude) {
		Map<String, String> flurryparams = new HashMap<String, String>();
		flurryparams.put("LATTITUDE", lattitude);
		flurryparams.put("LONGITUDE", longitude);
		FlurryAgent.logEvent(eventName.toUpperCase(), flurryparams);
	}
}
