package com.jalbevo.uspdhub.fragments;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.models.AddOnItem;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base of the call button add-ons of a business (public and private call buttons, private smart
 * connect): the add-on's items as the sync stored them, listed by title in layout/fragment_addons.
 * A tap dials the item's number, looked up on the server where the device does not keep it, and
 * records the call.
 *
 * @param <T> the stored item of the add-on
 */
public abstract class CallButtonAddOnsFragment<T extends AddOnItem> extends BaseFragment implements DbQueryCallback<Object>, AdapterView.OnItemClickListener {

    protected String userModuleId;
    protected final List<T> list_items = new ArrayList<>();
    private ArrayAdapter<T> itemsAdapter;
    private boolean isLoaded;
    private ProgressDialog mProgressDialog;

    /**
     * The id this add-on's database query is asked and answered under.
     */
    protected abstract int getQueryId();

    /**
     * Asks the database for the add-on's stored items of the business, under getQueryId().
     */
    protected abstract void fetchItems(String pid);

    /**
     * Sends the record of a call to the item; called once the dialer is open.
     */
    protected abstract void insertCallHistory(T item);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            readToolArguments(arg);
            userModuleId = arg.getString(BundleUtils.KEY_USER_MODULE_ID);
        }
        // Add-on counts are kept under the user module id.
        toolId = userModuleId;
        if (mCompany != null && database_query_manager != null) {
            showProgreesBar();
            fetchItems(mCompany.getPID());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_addons, container, false);
        findViewInToolFragment(view);
        // The items change only with a sync, so there is nothing to pull.
        mSwipeRefreshLayout.setEnabled(false);
        listview.setOnItemClickListener(this);
        if (isLoaded) {
            bindToListView();
        }
        return view;
    }

    @Override
    public void onQueryCompleted(int queryId, Object data) {
        hideProgressBar();
        if (queryId == getQueryId() && data instanceof List<?>) {
            list_items.clear();
            list_items.addAll((List<T>) data);
            isLoaded = true;
            bindToListView();
        }
    }

    @Override
    public void onQueryResultsFailed(int queryId, String reason) {
        hideProgressBar();
        Utils.showCustomToast(getActivity(), reason);
    }

    private void bindToListView() {
        if (listview == null) {
            return;
        }
        clearCount(mCompany.getPID(), toolId);
        if (itemsAdapter == null) {
            itemsAdapter = new ArrayAdapter<T>(getActivity(), R.layout.list_item_addon, list_items) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View row = convertView != null ? convertView
                            : LayoutInflater.from(getContext()).inflate(R.layout.list_item_addon, parent, false);
                    bindRow(row, getItem(position));
                    return row;
                }
            };
        }
        if (listview.getAdapter() != itemsAdapter) {
            listview.setAdapter(itemsAdapter);
        }
        itemsAdapter.notifyDataSetChanged();
        showEmptyMessage(list_items.isEmpty());
    }

    /**
     * Shows the item in its row of layout/list_item_addon.xml: its title.
     */
    protected void bindRow(View row, T item) {
        ((TextView) row.findViewById(R.id.textView_addon_title)).setText(Utils.getHtmlText(item.getTitle()));
    }

    /**
     * For add-ons whose numbers are not kept on the device: without a network the user is told so
     * and false is returned; otherwise the wait for the number is shown and the caller sends the
     * request with the callback of dialOnAnswer.
     */
    protected boolean showNumberLookup() {
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showNetWorkErrorDialog(getActivity());
            return false;
        }
        mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.addons_loading));
        return true;
    }

    /**
     * Ends the wait for the item's number and dials the number the server answered with.
     */
    protected Callback<OnSuccessResponse> dialOnAnswer(final T item) {
        return new Callback<OnSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<OnSuccessResponse> call, @NonNull Response<OnSuccessResponse> response) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                if (getActivity() == null) {
                    return;
                }
                OnSuccessResponse result = response.body();
                if (!response.isSuccessful()) {
                    ErrorUtil.showErrorDialog(response.code(), getActivity());
                } else if (result != null && "success".equalsIgnoreCase(result.getResponse())
                        && !TextUtils.isEmpty(result.getPhoneNumber())) {
                    dial(item, result.getPhoneNumber());
                } else {
                    Utils.showDialog(getActivity(), getString(R.string.addons_call_no_number));
                }
            }

            @Override
            public void onFailure(@NonNull Call<OnSuccessResponse> call, @NonNull Throwable t) {
                if (mProgressDialog != null) {
                    mProgressDialog.dismiss();
                }
                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
            }
        };
    }

    protected void dial(T item, String phoneNumber) {
        try {
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber.replaceAll(" ", ""))));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            return;
        }
        FlurryUtils.createEvent(HomeFragment.TAB_NAME + "_DIALED");
        insertCallHistory(item);
    }

    /**
     * Sends a call record; its outcome is not shown.
     */
    protected void sendCallHistory(Call<OnSuccessResponse> call) {
        call.enqueue(new Callback<OnSuccessResponse>() {
            @Override
            public void onResponse(@NonNull Call<OnSuccessResponse> call, @NonNull Response<OnSuccessResponse> response) {
            }

            @Override
            public void onFailure(@NonNull Call<OnSuccessResponse> call, @NonNull Throwable t) {
            }
        });
    }
}
