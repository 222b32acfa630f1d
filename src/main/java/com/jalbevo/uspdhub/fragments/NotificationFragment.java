/*
 * Loads notifications straight from the server. When there is a company, onCreate starts
 * notificationServiceCall, which also serves pull to refresh. Each answer goes to bindToListView,
 * which refills the one list the adapter wraps and moves the notification matching pushId to the
 * top. The callbacks return early once the fragment has no activity, because the request can
 * finish after it has left the screen. A tap opens the notification in ItemDetailsDialogFragment
 * with its sent date and no end date.
 */
package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.adapter.ContentItemAdapter;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.Notification.NotificationResponseData;
import com.jalbevo.uspdhub.models.Notification.PushNotification;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.NotificationRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The push notifications a business has sent, as Tools/GetPushNotifications returns them. They
 * are not stored, so every opening and every pull to refresh asks the server. The notification the
 * app was opened from, when given, comes first.
 */
public class NotificationFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Read with "" as the default, so when arguments exist it is never null. When it is empty, no
     * notification is moved to the top.
     */
    private String pushId;
    /**
     * Final and changed only in place, because the adapter built in onCreateView holds this same
     * list.
     */
    private final List<PushNotification> list_notifications = new ArrayList<>();
    /**
     * Built in onCreateView; bindToListView passes it to showListRows.
     */
    private ContentItemAdapter<PushNotification> notificationAdapter;

    public static NotificationFragment getInstance(Company mCompany, String str_title, String img_url,
                                                   String emptyMessage, String pushId) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage);
        // The push id is added under its own key, after the common tool arguments.
        args.putString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, pushId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            // Must run before the mCompany check below, which depends on what it reads.
            readToolArguments(arg);
            pushId = arg.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, "");
        }
        // Without a company there is no PID to ask with, so no request is made. The request starts
        // in onCreate, before the view exists.
        if (mCompany != null) {
            showProgreesBar();
            notificationServiceCall();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content_list, container, false);
        findViewInToolFragment(view);
        notificationAdapter = new ContentItemAdapter<PushNotification>(getActivity(), list_notifications) {
            @Override
            protected String getTitle(PushNotification item) {
                return item.getTitle();
            }

            @Override
            protected String getDateLine(PushNotification item) {
                return item.getSentDate();
            }
        };
        listview.setAdapter(notificationAdapter);
        // Taps are handled by onItemClick below.
        listview.setOnItemClickListener(this);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh repeats the same request; bindToListView then replaces the rows rather
                // than adding to them.
                notificationServiceCall();
            }
        });
        return view;
    }

    private void notificationServiceCall() {
        // With no connection the request is skipped, stopProgressForNoNetwork ends the progress
        // state, and the rows already shown stay.
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            stopProgressForNoNetwork();
            return;
        }
        // The request carries the business PID, the push id (possibly ""), the device type and app
        // id from resources, and the device and unique ids from Preferences.
        NotificationRequest request = new NotificationRequest(mCompany.getPID(), pushId,
                getString(R.string.device_type), Preferences.getDeviceID(getActivity()),
                Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.getPushNotifications(request).enqueue(new Callback<NotificationResponseData>() {
            @Override
            public void onResponse(@NonNull Call<NotificationResponseData> call, @NonNull Response<NotificationResponseData> response) {
                // A detached fragment has no activity for its views or dialogs, so a late answer
                // is dropped.
                if (getActivity() == null) {
                    return;
                }
                stopProgress();
                // 204 (no content) is a business without notifications.
                if (response.isSuccessful()) {
                    NotificationResponseData result = response.body();
                    // A successful answer with no body binds null, which clears the list and shows
                    // it as empty.
                    bindToListView(result != null ? result.getNotifications() : null);
                } else {
                    // The HTTP code goes to ErrorUtil with the empty message. Earlier rows stay,
                    // and the empty message shows only if there are none.
                    ErrorUtil.showErrorDialog(response.code(), emptyMsg, getActivity());
                    showEmptyMessage(list_notifications.isEmpty());
                }
            }

            @Override
            public void onFailure(@NonNull Call<NotificationResponseData> call, @NonNull Throwable t) {
                if (getActivity() == null) {
                    return;
                }
                stopProgress();
                // On failure the rows are likewise kept, the empty message shows only when there
                // are none, and the exception's message appears as a toast.
                showEmptyMessage(list_notifications.isEmpty());
                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * The list is changed in place, as the adapter was built on it.
     */
    private void bindToListView(List<PushNotification> notifications) {
        // Cleared first, so a refresh replaces the earlier rows.
        list_notifications.clear();
        if (notifications != null) {
            for (PushNotification notification : notifications) {
                // A match is inserted at index 0, and the others keep the server's order. Example:
                // A, B, C with pushId matching C gives C, A, B. If several matched, the last one
                // would end up first.
                if (pushId != null && pushId.length() > 0 && pushId.equals(notification.getPushID())) {
                    list_notifications.add(0, notification);
                } else {
                    list_notifications.add(notification);
                }
            }
        }
        // Passes the adapter and whether the list is empty to showListRows.
        showListRows(notificationAdapter, list_notifications.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list_notifications, the list the adapter shows.
        PushNotification notification = list_notifications.get(position);
        // The null end date reaches the dialog as "", so only the sent date is shown.
        ItemDetailsDialogFragment.newInstance(str_title, notification.getTitle(), notification.getSentDate(), null,
                notification.getMessage()).show(getFragmentManager());
    }
}
