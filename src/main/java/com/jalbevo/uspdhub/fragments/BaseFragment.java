package com.jalbevo.uspdhub.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the business's Home and of the tool screens. It keeps the business that is open, the
 * database manager, the tool's title, icon, empty message and id, and the views of the shared list
 * layout (layout/base_list.xml): the header with the tool's name and icon, the search box, the
 * pull-to-refresh list, the empty text and the progress wheel.
 */
public class BaseFragment extends Fragment {

    /**
     * Static: the business open on Home is seen by every tool screen and by Favorites.
     */
    public static Company mCompany;
    public static DatabaseQueryManager database_query_manager;
    protected String str_title, str_title_img_url, emptyMsg, toolId;
    protected boolean isFirstSync, isPullToReferesh;
    protected ListView listview;
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected TextView tv_empty;
    private TextView tv_header_title;
    private ImageView img_header_icon;
    private View searchView;
    private ProgressWheel progressWheel;
    /**
     * Remembered so showProgreesBar may be called before the views exist (from onCreate); the
     * wheel takes this state when findViewInBaseFragment finds it.
     */
    private boolean isProgressShown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (database_query_manager == null && getActivity() != null) {
            database_query_manager = DatabaseQueryManager.getInstance(getActivity());
        }
    }

    /**
     * The arguments every tool screen is given: the business, the tool's title and icon, and its
     * no-items message.
     */
    protected static Bundle toolArguments(Company mCompany, String str_title, String img_url, String emptyMessage) {
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        args.putString(BundleUtils.KEY_TOOLS_TITLE, str_title);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, img_url);
        args.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, emptyMessage);
        return args;
    }

    /**
     * toolArguments with the tool's id, which its new-item count is kept under.
     */
    protected static Bundle toolArguments(Company mCompany, String str_title, String img_url, String emptyMessage,
                                          String mToolId) {
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage);
        args.putString(BundleUtils.KEY_TOOLS_TOOLID, mToolId);
        return args;
    }

    /**
     * The arguments of an add-on tool: toolArguments, the add-on's user module id and whether it
     * is a private add-on.
     */
    protected static Bundle addOnArguments(Company mCompany, String str_title, String img_url, String emptyMessage,
                                           String userModuleId, boolean isPrivateModule) {
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage);
        args.putString(BundleUtils.KEY_USER_MODULE_ID, userModuleId);
        args.putBoolean(BundleUtils.KEY_TOOLS_IS_PRIVATE_MODULE, isPrivateModule);
        return args;
    }

    /**
     * Reads the values of toolArguments back.
     */
    protected void readToolArguments(Bundle arg) {
        mCompany = arg.getParcelable(BundleUtils.KEY_COMPANY);
        str_title = arg.getString(BundleUtils.KEY_TOOLS_TITLE);
        str_title_img_url = arg.getString(BundleUtils.KEY_TOOLS_IMG_URL);
        emptyMsg = arg.getString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE);
    }

    /**
     * Finds the views of layout/base_list.xml in the given view; a view the layout lacks stays
     * null.
     */
    protected void findViewInBaseFragment(View v) {
        tv_header_title = (TextView) v.findViewById(R.id.textView_header_title);
        img_header_icon = (ImageView) v.findViewById(R.id.imageView_header_icon);
        searchView = v.findViewById(R.id.editText_search);
        listview = (ListView) v.findViewById(R.id.listview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_layout);
        tv_empty = (TextView) v.findViewById(R.id.textView_empty);
        progressWheel = (ProgressWheel) v.findViewById(R.id.progress_wheel);
        if (getActivity() != null) {
            View header = v.findViewById(R.id.base_header);
            if (header != null) {
                header.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
            }
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setColorSchemeColors(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
            }
            Utils.setProgressViewColor(progressWheel, getActivity());
        }
        if (progressWheel != null) {
            progressWheel.setVisibility(isProgressShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * findViewInBaseFragment for a tool's list: no search box, the tool's name and icon in the
     * header.
     */
    protected void findViewInToolFragment(View v) {
        findViewInBaseFragment(v);
        hideSearchView();
        setHederTitle(str_title, str_title_img_url);
    }

    protected void hideSearchView() {
        if (searchView != null) {
            searchView.setVisibility(View.GONE);
        }
    }

    /**
     * The tool's name and its selected icon in the header.
     */
    protected void setHederTitle(String title, String imgUrl) {
        if (tv_header_title != null) {
            tv_header_title.setText(title);
        }
        if (img_header_icon != null) {
            if (imgUrl != null && imgUrl.length() > 0) {
                img_header_icon.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(imgUrl, img_header_icon, Utils.configureOptions());
            } else {
                img_header_icon.setVisibility(View.GONE);
            }
        }
    }

    protected void showProgreesBar() {
        isProgressShown = true;
        if (progressWheel != null) {
            progressWheel.setVisibility(View.VISIBLE);
        }
    }

    protected void hideProgressBar() {
        isProgressShown = false;
        if (progressWheel != null) {
            progressWheel.setVisibility(View.GONE);
        }
    }

    protected void stopRefreshing() {
        if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Ends the wait for the tool's items: the progress wheel and the pull to refresh.
     */
    protected void stopProgress() {
        hideProgressBar();
        stopRefreshing();
    }

    /**
     * The tool's items are asked of the server, and there is no network.
     */
    protected void stopProgressForNoNetwork() {
        stopProgress();
        Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
    }

    /**
     * The answer to the request for a tool's list (sub-apps, surveys). Once the screen's activity
     * is gone nothing is done; otherwise the progress wheel goes, and a successful answer's body
     * (null for no content) is given to onListAnswered, while an error answer shows its dialog and
     * a failed request its message, both ending the pull to refresh.
     */
    protected abstract class ToolListCallback<R> implements Callback<R> {

        protected abstract void onListAnswered(R result);

        @Override
        public void onResponse(@NonNull Call<R> call, @NonNull Response<R> response) {
            if (getActivity() == null) {
                return;
            }
            hideProgressBar();
            if (response.isSuccessful()) {
                onListAnswered(response.body());
            } else {
                stopRefreshing();
                ErrorUtil.showErrorDialog(response.code(), getActivity());
            }
        }

        @Override
        public void onFailure(@NonNull Call<R> call, @NonNull Throwable t) {
            stopProgress();
            Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
        }
    }

    /**
     * The list's rows have changed: the adapter (when made) shows them, or the tool's no-items
     * message shows in place of the list.
     */
    protected void showListRows(BaseAdapter adapter, boolean isEmpty) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        showEmptyMessage(isEmpty);
    }

    /**
     * Shows the tool's no-items message in place of the list, or the list when it has rows.
     */
    protected void showEmptyMessage(boolean isEmpty) {
        if (tv_empty != null) {
            tv_empty.setText(emptyMsg != null && emptyMsg.length() > 0 ? emptyMsg : getString(R.string.no_items_found));
            tv_empty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        if (listview != null) {
            listview.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Opens a link of a tool in the app that handles it (a browser, or the site's own app). A link
     * stored without a scheme ("www.site.com") is opened as http.
     */
    protected void openLink(String url) {
        if (getActivity() == null || url == null || url.trim().length() == 0) {
            return;
        }
        url = url.trim();
        if (!url.contains("://")) {
            url = "http://" + url;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Utils.showCustomToast(getActivity(), getString(R.string.no_app_to_open_link));
        }
    }

    /**
     * Called once a tool's own request has stored new items: tells the user how many new items the
     * tool holds, or, without a count, the app's new-content message.
     */
    protected void showNewContentFoundToast(String pid, String toolId, Context context) {
        if (context == null) {
            return;
        }
        int count = Preferences.getNewlyAddedCount(context, pid, toolId);
        String message;
        if (count > 0) {
            message = context.getResources().getQuantityString(R.plurals.new_items_found, count, count);
        } else {
            message = Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentToastMsg, context));
            if (message == null || message.trim().length() == 0) {
                message = context.getString(R.string.new_content_found);
            }
        }
        Utils.showCustomToast(context, message);
    }

    /**
     * The tool has been seen: its new-item count (kept per profile under the tool id, or the user
     * module id for add-ons) goes back to 0, so its badge disappears.
     */
    protected void clearCount(String pid, String key) {
        if (getActivity() != null && pid != null && key != null) {
            Preferences.addTabCount(pid, key, 0, getActivity());
        }
    }

    /**
     * Pops every screen the open tool pushed on the child back stack, so a newly chosen tool starts
     * from an empty stack.
     */
    protected void clearBackStack() {
        try {
            FragmentManager manager = getChildFragmentManager();
            if (manager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
                manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
