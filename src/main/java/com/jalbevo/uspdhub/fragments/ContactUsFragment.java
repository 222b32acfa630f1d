/*
 * Shows a business's phone, email and address as tappable rows; a row is hidden when its value is
 * blank, and an empty message shows when all three are blank. onCreate reads the arguments and
 * builds the three values once. onCreateView binds them into rows that share onClick, which turns
 * the tapped row's value into a dial, mail or map intent and opens it through open. mCompany is
 * static in BaseFragment, so reading it here also sets the business that every other BaseFragment
 * sees.
 */
package com.jalbevo.uspdhub.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.Locale;

/**
 * The Contact and Tips tools (source type "M" and "T"): the business's phone, email and address. A tap on the phone dials
 * it, on the email writes to it and on the address shows it on a map. The address lines follow
 * the business's Is... flags, as the Home header does.
 */
public class ContactUsFragment extends BaseFragment implements View.OnClickListener {

    /**
     * True inside ContactUsActivity, whose title bar already names the tool.
     */
    private boolean isFromActivity;
    /**
     * Trimmed values built in onCreate. They stay null when no business was given, and isEmpty
     * treats null as blank.
     */
    private String phone, email, address;

    /**
     * Unlike toolArguments, this packs no empty message. The source type goes under its key, and
     * the activity flag goes under a literal key that onCreate reads back.
     */
    public static ContactUsFragment getInstance(Company mCompany, String str_title, String img_url,
                                                String sourceType, boolean isFromActivity) {
        ContactUsFragment fragment = new ContactUsFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, img_url);
        args.putString(BundleUtils.KEY_TOOLS_SOURCETYPE, sourceType);
        args.putBoolean("isFromActivity", isFromActivity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mCompany = arg.getParcelable(BundleUtils.KEY_COMPANY);
            str_title = arg.getString(BundleUtils.KEY_TOOLS_TITLE);
            str_title_img_url = arg.getString(BundleUtils.KEY_TOOLS_IMG_URL);
            isFromActivity = arg.getBoolean("isFromActivity");
        }
        // The values are built once here, so the rows show the business as it was when the
        // fragment was created.
        if (mCompany != null) {
            phone = text(mCompany.getMobileNumber());
            email = text(mCompany.getEmail());
            address = getAddress(mCompany);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contactus, container, false);
        findViewInBaseFragment(view);
        setHederTitle(Utils.getHtmlText(str_title), str_title_img_url);
        view.findViewById(R.id.base_header).setVisibility(isFromActivity ? View.GONE : View.VISIBLE);
        bindRow(view, R.id.ll_contact_phone, R.id.textView_contact_phone, phone);
        bindRow(view, R.id.ll_contact_email, R.id.textView_contact_email, email);
        bindRow(view, R.id.ll_contact_address, R.id.textView_contact_address, address);
        // The empty message shows only when none of the three rows is shown.
        boolean hasNone = isEmpty(phone) && isEmpty(email) && isEmpty(address);
        view.findViewById(R.id.textView_contact_empty).setVisibility(hasNone ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * A blank value hides its row. Otherwise the row shows the value and sends taps to onClick,
     * which tells rows apart by rowId, so these ids must match its cases.
     */
    private void bindRow(View view, int rowId, int textId, String value) {
        View row = view.findViewById(rowId);
        if (isEmpty(value)) {
            row.setVisibility(View.GONE);
        } else {
            ((TextView) view.findViewById(textId)).setText(value);
            row.setVisibility(View.VISIBLE);
            row.setOnClickListener(this);
        }
    }

    /**
     * "Address, City, State Zip" of the parts the business shows.
     */
    private static String getAddress(Company company) {
        // Each part is added only when its Is... flag is "true". With all flags on, "12 Main St",
        // "Springfield", "IL" and "62701" give "12 Main St, Springfield, IL 62701". With only
        // state and zip shown, the result is "IL 62701". With only zip shown, the trim drops the
        // leading space and gives "62701".
        StringBuilder line = new StringBuilder();
        if (isShown(company.getIsAddress())) {
            line.append(Utils.getHtmlText(company.getAddress()));
        }
        String cityLine = "";
        if (isShown(company.getIsCity())) {
            cityLine = Utils.getHtmlText(company.getCity());
        }
        if (isShown(company.getIsState()) && !isEmpty(company.getState())) {
            cityLine = cityLine + (cityLine.length() > 0 ? ", " : "") + Utils.getHtmlText(company.getState());
        }
        if (isShown(company.getIsZipCode()) && !isEmpty(company.getZipcode())) {
            cityLine = (cityLine + " " + Utils.getHtmlText(company.getZipcode())).trim();
        }
        if (cityLine.length() > 0) {
            line.append(line.length() > 0 ? ", " : "").append(cityLine);
        }
        return line.toString();
    }

    /**
     * The check ignores case, so "True" and "TRUE" show the part; null or any other text hides it.
     */
    private static boolean isShown(String flag) {
        return flag != null && flag.toLowerCase(Locale.US).equals("true");
    }

    /**
     * Null, empty or whitespace-only text counts as blank.
     */
    private static boolean isEmpty(String value) {
        return value == null || value.trim().length() == 0;
    }

    private static String text(String value) {
        return value == null ? "" : value.trim();
    }

    @Override
    public void onClick(View v) {
        hideKeyboard();
        switch (v.getId()) {
            case R.id.ll_contact_phone:
                // Spaces are removed before dialing, so "555 123 4567" becomes tel:5551234567.
                open(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.replaceAll(" ", ""))));
                break;
            case R.id.ll_contact_email:
                open(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                break;
            case R.id.ll_contact_address:
                // With coordinates 0,0, the q parameter asks the map app to search for the encoded
                // address text.
                open(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address))));
                break;
        }
    }

    private void open(Intent intent) {
        Utils.setHomeScreenSyn(false, getActivity());
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Utils.showToast(getActivity(), getString(R.string.contact_no_app));
        }
    }

    /**
     * Called by HomeFragment before it changes the tool, so no keyboard stays up over the next one.
     */
    public void hideKeyboard() {
        // The window token comes from the fragment's view, so nothing is done before the view
        // exists or once the fragment has no activity.
        if (getActivity() != null && getView() != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        }
    }
}
