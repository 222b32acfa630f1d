package com.jalbevo.uspdhub;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.schedule.SchedulingService;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.List;

import static com.jalbevo.uspdhub.utils.BundleUtils.KEY_SYNC_COMPLETE;
import static com.jalbevo.uspdhub.utils.LogUtils.LOGD;
import static com.jalbevo.uspdhub.utils.LogUtils.LOGE;
import static com.jalbevo.uspdhub.utils.LogUtils.LOGV;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.IsDataSynOnAppLaunch;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.TITLE_BAR_COLOR;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.USER_SYNC_TIME;

/**
 * Manual data sync screen. Tapping the sync icon checks the network and that at least one business
 * is stored, then starts SchedulingService with isFromManualSync, spins the icon and rotates
 * progress messages on a Handler. When a broadcast with ACTION__SYNC_COMPLETED_INTENT arrives, the
 * receiver stops the animation and messages, shows the new last-sync time and a toast, and
 * re-enables the icon. The checkbox stores whether data should sync at app launch. The receiver is
 * registered in onCreate and unregistered in onDestroy, so it lives as long as the activity.
 */
public class DataSyncActivity extends BaseActivity implements Animation.AnimationListener {
    /**
     * Action of the broadcast that SyncCompleReceiver listens for; the sender must use the same
     * string for the screen to update.
     */
    public static final String ACTION__SYNC_COMPLETED_INTENT = "custom.intent.action.sync_completed";
    private ImageView imageView_sync_now;
    private CheckBox checkBoxIsSyncOnLaunch;
    private TextView textView_last_sync_time;
    private SyncCompleReceiver compleReceiver;
    Animation animRotate;
    TextView textView_progress;
    private Handler handlerProgress;
    Runnable runnable;
    /**
     * Index of the next entry of arr_progress_message to show, reset to 0 by
     * stopProgressMessageHandler.
     */
    int count = 0;
    /**
     * Only the first three entries are used by the timed runnable; the fourth text is set directly
     * by the receiver when the sync completes.
     */
    String[] arr_progress_message = {"Loading pictures...", "Getting all the notifications...", "Just a few more seconds...you are almost there", "Thanks for your patience"};

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_datasnyc);
        findViews();
        setHomeScreenSyn(false);
        try {
            // A missing view or colour resource is caught below, so the screen still opens without
            // the header styling.
            findViewById(R.id.header).setBackgroundDrawable(new ColorDrawable(Preferences.getInt(TITLE_BAR_COLOR, DataSyncActivity.this)));
            findViewById(R.id.ll_actionbar_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DataSyncActivity.this.finish();
                }
            });
            ((TextView) findViewById(R.id.textView_Actionbar_Title)).setText("Data Sync");
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    private void findViews() {
        textView_progress = (TextView) findViewById(R.id.textView_datasync_progress);
        textView_last_sync_time = (TextView) findViewById(R.id.textview_last_synced_time);
        // Shows the last sync time saved in preferences, which the receiver refreshes after each
        // sync.
        textView_last_sync_time.setText(Preferences.getString(USER_SYNC_TIME, this));
        imageView_sync_now = (ImageView) findViewById(R.id.imageview_sync_now);
        imageView_sync_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is disabled first and re-enabled on every failure path below; on
                // success it stays disabled until the completion broadcast arrives.
                setSyncButtonClickable(false);
                if (NetworkConnection.isNetworkAvailable(DataSyncActivity.this)) {
                    List<Company> businessList = DatabaseQueryManager.getInstance(getApplicationContext()).getAllBusiness();
                    // Syncing with no stored businesses would have nothing to fetch, so the user
                    // is asked to add one instead.
                    if (businessList != null && !businessList.isEmpty()) {
                        Intent msgIntent = new Intent(DataSyncActivity.this, SchedulingService.class);
                        msgIntent.putExtra("isFromManualSync", true);
                        startService(msgIntent);
                        imageView_sync_now.startAnimation(animRotate);
                        showProgressMessage();
                    } else {
                        setSyncButtonClickable(true);
                        Utils.showDialog(DataSyncActivity.this, "Please add at least one " + getString(R.string.general_business_name).toLowerCase());
                    }
                } else {
                    setSyncButtonClickable(true);
                    Utils.showNetWorkErrorDialog(DataSyncActivity.this);
                }
            }
        });
        animRotate = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.rotate);
        animRotate.setAnimationListener(this);
        // The receiver is created once here, so the single unregister in onDestroy matches it.
        registerReciver();

        checkBoxIsSyncOnLaunch = (CheckBox) findViewById(R.id.checkBoxIsSynOnLunch);
        // Removing the listener before setChecked keeps the initial state from being written back
        // to preferences as if the user had changed it.
        checkBoxIsSyncOnLaunch.setOnCheckedChangeListener(null);
        // Defaults to true when the preference has never been saved.
        checkBoxIsSyncOnLaunch.setChecked(Preferences.getBooleanDefultTrue(IsDataSynOnAppLaunch, this));
        checkBoxIsSyncOnLaunch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                Preferences.add(IsDataSynOnAppLaunch, isChecked, DataSyncActivity.this);
            }
        });

    }

    protected void showProgressMessage() {
        textView_progress.setText("Fetching data...");
        handlerProgress = new Handler();
        // Trace from count 0: entry 0 shows at once, entry 1 after 2 s, entry 2 after 4 s, and the
        // run at 6 s finds count 3 and stops, resetting count to 0.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    LOGD("adasd", "adas");
                    if (count < 3) {
                        LOGE("adasd", "adas");
                        textView_progress.setText(arr_progress_message[count]);
                        count++;
                        // Posting the same runnable again forms the loop; removeCallbacks on it in
                        // stopProgressMessageHandler cancels the next step.
                        handlerProgress.postDelayed(runnable, 2000);
                    } else {
                        LOGV("adasd", "adas");
                        stopProgressMessageHandler();
                    }
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                    stopProgressMessageHandler();
                } catch (Exception e) {
                    e.printStackTrace();
                    stopProgressMessageHandler();
                }
            }
        };
        startRepeatingTask();
    }

    public void stopProgressMessageHandler() {
        if (handlerProgress != null) {
            if (handlerProgress != null) {
                handlerProgress.removeCallbacks(runnable);
            }
        }
        // Resetting count means the next manual sync starts again from the first message.
        count = 0;
    }

    void startRepeatingTask() {
        // The first step runs synchronously on the calling thread; later steps are posted by the
        // runnable itself.
        runnable.run();
    }

    private void registerReciver() {
        IntentFilter filter = new IntentFilter(ACTION__SYNC_COMPLETED_INTENT);
        compleReceiver = new SyncCompleReceiver();
        registerReceiver(compleReceiver, filter);
    }

    private void unRegisterReciever() {
        unregisterReceiver(compleReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances registerReciver in onCreate so the receiver is not left registered after the
        // activity is destroyed.
        unRegisterReciever();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Enables or disables the sync now button.
     *
     * @param isEnable true for enable the sync button or false for disable the sync button.
     */
    private void setSyncButtonClickable(boolean isEnable) {
        imageView_sync_now.setClickable(isEnable);
    }

    /**
     * Inner class so it can update this activity's views directly; it runs on the main thread.
     */
    class SyncCompleReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                imageView_sync_now.clearAnimation();
                textView_last_sync_time.setText(Preferences.getString(USER_SYNC_TIME, DataSyncActivity.this));
                // The toast text comes from the KEY_SYNC_COMPLETE extra; a broadcast without
                // extras throws here and is caught, skipping the remaining updates.
                Utils.showCustomToast(DataSyncActivity.this, intent.getExtras().getString(KEY_SYNC_COMPLETE, ""));
                textView_progress.setText("Thanks for your patience");
                stopProgressMessageHandler();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In the finally block the icon is re-enabled even when the updates above fail, so
                // the user can retry.
                setSyncButtonClickable(true);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar home arrow behaves like the back key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
