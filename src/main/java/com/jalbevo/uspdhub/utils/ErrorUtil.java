/*
 * Turns an HTTP status code into an error message: 204, 404 and 500 get their own text, and any
 * other code gets a general retry message. The two showErrorDialog overloads show that message
 * through Utils.showDialog on the given activity. getApiError only returns the text, so a caller
 * can show it in its own way.
 */
package com.jalbevo.uspdhub.utils;

import android.support.v4.app.FragmentActivity;

/**
 * Class For Com.jalbevo.uspdhub.utils ErrorUtil.
 */

public class ErrorUtil {

    public static void showErrorDialog(int statusCode, FragmentActivity activity) {
        switch (statusCode) {
            case 204:
                Utils.showDialog(activity, "Error204, no content.");
                break;

            case 404:
                Utils.showDialog(activity, "not found.");
                break;

            case 500:
                Utils.showDialog(activity, "Internal Server Error.");
                break;

            default:
                Utils.showDialog(activity, "Something went wrong please try again later.");
                break;
        }
    }

    /**
     * Only status 204 shows the caller's msg. For every other code msg is ignored and a fixed text
     * is shown, for example 404 gives "not found.".
     */
    public static void showErrorDialog(int statusCode, String msg, FragmentActivity activity) {
        switch (statusCode) {
            case 204:
                Utils.showDialog(activity, msg);
                break;

            case 404:
                Utils.showDialog(activity, "not found.");
                break;

            case 500:
                Utils.showDialog(activity, "Internal Server Error.");
                break;

            default:
                Utils.showDialog(activity, "Something went wrong please try again later");
                break;
        }

    }

    /**
     * Needs no activity and shows nothing; getApiError(418) falls to the default case and returns
     * the retry message.
     */
    public static String getApiError(int statusCode) {
        String msg = "";
        switch (statusCode) {
            case 204:
                msg = "No content.";
                break;

            case 404:
                msg = "service url not found.";
                break;

            case 500:
                msg = "Internal Server Error.";
                break;

            default:
                msg = "Something went wrong please try again later.";
                break;
        }
        return msg;
    }

}
