package com.jalbevo.uspdhub.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.ContentItemAdapter;
import com.jalbevo.uspdhub.helper.WebAppInterface;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;

import java.util.List;

/**
 * An add-on (custom module) tool: the pages the sync stored for it, each an HTML page shown in a
 * WebView. The page's script reaches the app through WebAppInterface, named "Android" there, so
 * Android.showForm(formId) opens a form and Android.showSurvey(surveyId) a survey. One page is
 * shown at once; several are listed by title first.
 */
public class CustomModuleFragment extends StoredListFragment<CustomModule> {

    /**
     * The name the pages' scripts call the app by.
     */
    public static final String JAVASCRIPT_INTERFACE_NAME = "Android";

    private String mUserModuleId;
    private View mPageLayout;
    private View mBackToList;
    private WebView mWebView;

    /**
     * @param isPrivate whether the tool is a private add-on; its pages show the same way
     */
    public static CustomModuleFragment getInstance(Company mCompany, String str_title, String img_url,
                                                   String emptyMessage, String userModuleId, boolean isPrivate) {
        CustomModuleFragment fragment = new CustomModuleFragment();
        fragment.setArguments(addOnArguments(mCompany, str_title, img_url, emptyMessage, userModuleId, isPrivate));
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mUserModuleId = arg.getString(BundleUtils.KEY_USER_MODULE_ID);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_module, container, false);
        findViewInBaseFragment(view);
        setHederTitle(str_title, str_title_img_url);
        mPageLayout = view.findViewById(R.id.layout_custom_module_page);
        mBackToList = view.findViewById(R.id.textView_custom_module_back);
        mWebView = (WebView) view.findViewById(R.id.webView_custom_module);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mBackToList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPageLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            }
        });
        startList(new ContentItemAdapter<CustomModule>(getActivity(), list_items) {
            @Override
            protected String getTitle(CustomModule item) {
                return item.getTitle();
            }

            @Override
            protected String getDateLine(CustomModule item) {
                return item.getPublishDate();
            }
        });
        return view;
    }

    @Override
    protected int getQueryId() {
        return Constants.FETCH_CUSTOM_MODULE;
    }

    @Override
    protected void queryItems(String pid) {
        database_query_manager.fetchCustomModules(Constants.FETCH_CUSTOM_MODULE, this, pid, mUserModuleId);
    }

    @Override
    protected void bindToListView(List<CustomModule> modules) {
        super.bindToListView(modules);
        if (list_items.size() == 1) {
            // A single page needs no list to choose from.
            showPage(list_items.get(0), false);
        }
    }

    /**
     * Shows the page in the WebView, its script bridged to the app for this page's item.
     */
    private void showPage(CustomModule module, boolean canGoBack) {
        if (mWebView == null) {
            return;
        }
        mWebView.removeJavascriptInterface(JAVASCRIPT_INTERFACE_NAME);
        mWebView.addJavascriptInterface(new WebAppInterface(getActivity(), module.getCustomID(), mUserModuleId, mCompany),
                JAVASCRIPT_INTERFACE_NAME);
        mWebView.loadDataWithBaseURL(null, module.getHtmlContent() == null ? "" : module.getHtmlContent(), "text/html", "utf-8", null);
        mBackToList.setVisibility(canGoBack ? View.VISIBLE : View.GONE);
        mSwipeRefreshLayout.setVisibility(View.GONE);
        mPageLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showPage(list_items.get(position), true);
    }
}
