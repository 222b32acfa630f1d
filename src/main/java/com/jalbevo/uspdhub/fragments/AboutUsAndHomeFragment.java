/*
 * Shows one HTML page of a company, loaded through the database query manager. getInstance packs
 * the company, header title and image, page choice and module id into the arguments, and onCreate
 * reads them back. onCreateView then starts a fetch by the company's PID. The DbQueryCallback
 * methods pass the result to showContent, which switches between the WebView and the empty
 * message.
 */
package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.utils.BundleUtils;

/**
 * The About Us or the Home page of a business: the HTML the sync stored for it, in a WebView.
 * The user module id HomeFragment passes is kept in the arguments; these two pages do not use it.
 */
public class AboutUsAndHomeFragment extends BaseFragment implements DbQueryCallback<Object> {

    public static final String KEY_IS_ABOUT_US = "AboutUs";
    /**
     * The query ids let onQueryCompleted tell which fetch answered and check the result's type
     * against it.
     */
    private static final int QUERY_ABOUT_US = 2021;
    private static final int QUERY_HOME = 2022;
    private boolean isAboutUs;
    private WebView webView;

    public static AboutUsAndHomeFragment getInstance(Company mCompany, String str_title, String img_url,
                                                     boolean isAboutUs, String userModuleId) {
        AboutUsAndHomeFragment fragment = new AboutUsAndHomeFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, img_url);
        args.putBoolean(KEY_IS_ABOUT_US, isAboutUs);
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            readToolArguments(arg);
            isAboutUs = arg.getBoolean(KEY_IS_ABOUT_US);
        }
        emptyMsg = getString(R.string.no_content_found);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_home, container, false);
        findViewInBaseFragment(view);
        setHederTitle(str_title, str_title_img_url);
        webView = (WebView) view.findViewById(R.id.webView_content);
        // Without a company or a query manager there is nothing to fetch, so the empty state shows
        // at once.
        if (mCompany != null && database_query_manager != null) {
            showProgreesBar();
            if (isAboutUs) {
                database_query_manager.fetchAboutUs(QUERY_ABOUT_US, this, mCompany.getPID());
            } else {
                database_query_manager.fetchHome(QUERY_HOME, this, mCompany.getPID());
            }
        } else {
            showContent(null);
        }
        return view;
    }

    private void showContent(String html) {
        hideProgressBar();
        // Null, empty or whitespace-only HTML counts as no content: the WebView is hidden and the
        // empty message is shown.
        boolean isEmpty = html == null || html.trim().length() == 0;
        showEmptyMessage(isEmpty);
        if (webView != null) {
            webView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
            if (!isEmpty) {
                // With a null base URL the HTML is loaded as data, and naming UTF-8 lets non-ASCII
                // text render correctly.
                webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
            }
        }
    }

    @Override
    public void onQueryCompleted(int queryId, Object data) {
        // A mismatched id or an unexpected data type falls through to the empty state instead of
        // failing on a cast.
        if (queryId == QUERY_ABOUT_US && data instanceof AboutUs) {
            showContent(((AboutUs) data).getHtmlContent());
        } else if (queryId == QUERY_HOME && data instanceof Home) {
            showContent(((Home) data).getHomeContent());
        } else {
            showContent(null);
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        showContent(null);
    }
}
