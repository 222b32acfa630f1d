/*
 * Builds the detail dialog from five strings that newInstance packs into the arguments and
 * onCreate unpacks. The view renders the title and description from HTML, hides the date row when
 * it is empty, and sends both buttons to onClick. Sharing runs from the share button through
 * showShareList to share. The row index picked in the list dialog doubles as the Constants target,
 * so the slots that getShareItems fills must match those constants.
 */
package com.jalbevo.uspdhub.fragments;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.ShareItemAdapter;
import com.jalbevo.uspdhub.models.ShareItem;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.Locale;

/**
 * One bulletin, event or notification shown whole, with a share action. The share list offers the
 * targets of Constants (FACEBOOK to HANGOUTS) and sends the item's title and text through the
 * chosen app.
 */
public class ItemDetailsDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * HomeFragment forwards activity results to the child fragment under this tag.
     */
    public static final String TAG = "showCustomMsgDialog";

    /**
     * All five are set only in onCreate, from the arguments; with no arguments they stay null.
     */
    private String toolName, itemTitle, startDate, endDate, description;

    /**
     * endDate may be null or "" for items with one date.
     */
    public static ItemDetailsDialogFragment newInstance(String toolName, String itemTitle, String startDate, String endDate, String description) {
        ItemDetailsDialogFragment fragment = new ItemDetailsDialogFragment();
        // The keys come from BundleUtils and must match the ones onCreate reads.
        Bundle args = new Bundle();
        args.putString(BundleUtils.KEY_TOOLS_TITLE, toolName);
        args.putString(BundleUtils.KEY_DETAILS_ITEM_TITLE, itemTitle);
        args.putString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, startDate);
        args.putString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, endDate);
        args.putString(BundleUtils.KEY_DETAILS_DESCRIPTION, description);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the details over the tool screen; a second tap while they show does nothing.
     */
    public void show(FragmentManager manager) {
        // getFragmentManager can return null when the calling fragment is detached; then nothing
        // is shown.
        if (manager != null && manager.findFragmentByTag(TAG) == null) {
            show(manager, TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Bundle.getString with a default returns "" both for a missing key and for a null
            // value, so a null end date given to newInstance arrives here as "".
            toolName = args.getString(BundleUtils.KEY_TOOLS_TITLE, "");
            itemTitle = args.getString(BundleUtils.KEY_DETAILS_ITEM_TITLE, "");
            startDate = args.getString(BundleUtils.KEY_DETAILS_EVENT_START_DATE, "");
            endDate = args.getString(BundleUtils.KEY_DETAILS_EVENT_END_DATE, "");
            description = args.getString(BundleUtils.KEY_DETAILS_DESCRIPTION, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            // The title bar is removed before the content is inflated, because
            // requestWindowFeature must come before content is added. getDialog is null when the
            // fragment is not shown as a dialog.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_item_details, container, false);
        ((TextView) view.findViewById(R.id.textView_details_title)).setText(Utils.getHtmlText(itemTitle));
        TextView textViewDate = (TextView) view.findViewById(R.id.textView_details_date);
        // The date line is "" when there is neither an end nor a start, and then the date row is
        // set to GONE.
        String dateLine = getDateLine();
        textViewDate.setText(dateLine);
        textViewDate.setVisibility(dateLine.length() > 0 ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.textView_details_description)).setText(Utils.fromHtml(description));
        view.findViewById(R.id.button_details_share).setOnClickListener(this);
        view.findViewById(R.id.button_details_close).setOnClickListener(this);
        return view;
    }

    /**
     * "start - end", or the start alone when there is no end.
     */
    private String getDateLine() {
        // A blank or space-only end counts as absent; for example, start "4/2" with end "  " gives
        // "4/2".
        if (endDate == null || endDate.trim().length() == 0) {
            return startDate == null ? "" : startDate.trim();
        }
        // In the range branch, start and end are passed as stored into the details_date_range
        // string.
        return getString(R.string.details_date_range, startDate, endDate);
    }

    @Override
    public void onClick(View v) {
        // This fragment listens to both buttons, and any other view id is ignored.
        switch (v.getId()) {
            case R.id.button_details_share:
                showShareList();
                break;
            case R.id.button_details_close:
                dismiss();
                break;
        }
    }

    private void showShareList() {
        // Final so that the click listener indexes the same array the adapter shows.
        final ShareItem[] shareItems = getShareItems();
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.share_via)
                .setAdapter(new ShareItemAdapter(getActivity(), shareItems), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chooser is closed before the sharing app is started.
                        dialog.dismiss();
                        // which is the tapped row index. It equals the Constants target because
                        // getShareItems stores each item at its constant's index.
                        share(which, shareItems[which]);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Indexed by the Constants values FACEBOOK (0) to HANGOUTS (6).
     */
    private ShareItem[] getShareItems() {
        // HANGOUTS + 1 slots hold every target from 0 to HANGOUTS, which is seven when HANGOUTS is
        // 6.
        ShareItem[] items = new ShareItem[Constants.HANGOUTS + 1];
        items[Constants.FACEBOOK] = shareItem(R.string.share_facebook, R.drawable.share_facebook, "com.facebook.katana");
        items[Constants.TWITTER] = shareItem(R.string.share_twitter, R.drawable.share_twitter, "com.twitter.android");
        // E-mail and SMS carry no package: share sends them by URI scheme instead of to a named
        // app.
        items[Constants.EMAIL] = shareItem(R.string.share_email, R.drawable.share_email, null);
        items[Constants.SMS] = shareItem(R.string.share_sms, R.drawable.share_sms, null);
        items[Constants.GMAIL] = shareItem(R.string.share_gmail, R.drawable.share_gmail, "com.google.android.gm");
        items[Constants.WHATSAPP] = shareItem(R.string.share_whatsapp, R.drawable.share_whatsapp, "com.whatsapp");
        items[Constants.HANGOUTS] = shareItem(R.string.share_hangouts, R.drawable.share_hangouts, "com.google.android.talk");
        return items;
    }

    private ShareItem shareItem(int nameId, int iconId, String packageName) {
        // The name is resolved to a string now, and the icon is loaded through the activity.
        return new ShareItem(getString(nameId), ContextCompat.getDrawable(getActivity(), iconId), packageName);
    }

    /**
     * E-mail and SMS go to whichever app handles them; the other targets name their app's package.
     * The share is logged only when an app took it.
     */
    private void share(int target, ShareItem shareItem) {
        // Utils.getHtmlText turns the HTML title and description into text. The message is the
        // title, a blank line, then the description.
        String subject = Utils.getHtmlText(itemTitle);
        String text = subject + "\n\n" + Utils.getHtmlText(description);
        Intent intent;
        if (target == Constants.EMAIL) {
            // ACTION_SENDTO with a bare mailto: URI leaves only mail apps to handle it, with no
            // recipient filled in.
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        } else if (target == Constants.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
            // For smsto: intents the text goes in the "sms_body" extra, which messaging apps read.
            intent.putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // The send goes only to the chosen app's package. If that app is not installed,
            // startActivity throws ActivityNotFoundException, which is handled below.
            intent.setPackage(shareItem.getPackageName());
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        try {
            startActivity(intent);
            // This runs only if startActivity did not throw. Locale.US upper-casing keeps the
            // logged name from changing with the device's language rules.
            FlurryUtils.createShareEvent(shareItem.getName().toUpperCase(Locale.US), toolName, subject);
        } catch (ActivityNotFoundException e) {
            // The toast names the app that could not be found, by its display name.
            Utils.showToast(getActivity(), getString(R.string.share_app_not_found, shareItem.getName()));
        }
    }
}
