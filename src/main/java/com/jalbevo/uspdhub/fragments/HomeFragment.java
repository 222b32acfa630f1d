/*
 * Drives the home screen for one business profile: a header built from the profile, a rotating
 * banner strip that switches between image banners and an AdView, and a paged grid of tools whose
 * selection swaps the details area below. The tools come from the local database when they are
 * cached for the profile's PID, and otherwise from a network request whose result is then cached.
 * Both paths end in bindToHlistView, whose item clicks go to setFragment. A three-state slider,
 * advanced by taps on the handle, controls how much of the tools and details panels is shown. An
 * auto-sync broadcast receiver, registered in onCreate and removed in onDestroy, reloads the
 * header, banners and tools. The host activity must implement OnToolsClickListener.
 */
package com.jalbevo.uspdhub.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.jalbevo.uspdhub.ContactUsActivity;
import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.activities.PasscodeActivity;
import com.jalbevo.uspdhub.adapter.BannerAdapter;
import com.jalbevo.uspdhub.database.DbQueryCallback;
import com.jalbevo.uspdhub.dialogfragments.SearchHelpContentActivity;
import com.jalbevo.uspdhub.formodule.ui.FormModuleListFragment;
import com.jalbevo.uspdhub.fullscreen.AboutAndHomeFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.LinksFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.NotificationFullScreenActivity;
import com.jalbevo.uspdhub.fullscreen.SocialLinksFullScreenActivity;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPager;
import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPagerAdapter;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.HelpContent;
import com.jalbevo.uspdhub.models.Tool;
import com.jalbevo.uspdhub.models.Tools;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertBannerAdsClickCountRequest;
import com.jalbevo.uspdhub.network.api.request.ToolsRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.AppDialog;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.CommonDialog;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.FlurryUtils;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Host fragment for the home screen. It is its own callback for the tools database query, for
 * clicks and touches on the slider handle and arrows, for banner clicks, and for the Google API
 * client used by the Directions tool. mCompany is reached through the class names HomeFragment and
 * BaseFragment, so it is a static field shared by every instance, not per-fragment state.
 */
public class HomeFragment extends BaseFragment implements DbQueryCallback<Object>, View.OnClickListener, View.OnTouchListener, BannerAdapter.OnBannerAdsClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private static final String LOG_TAG = HomeFragment.class.getSimpleName();
    /**
     * Upper-cased ID of the tool last opened by setFragment. It is static so it outlives the
     * fragment, and it is used as the prefix of the event names sent from call(),
     * onRequestPermissionsResult and onConnected.
     */
    public static String TAB_NAME = "";
    /**
     * Action of the broadcast that AutoSyncCompleteReceiver listens for. Whatever sends the sync
     * result must use exactly this string, or the home screen never refreshes after a sync.
     */
    public static final String ACTION_AUTOSYNC_COMPLETED_INTENT =
            "custom.intent.action.autosync_completed";
    private LinearLayout main;
    private CirclePageIndicator mIndicator;
    private View headerView, btn_left_arrow, btn_right_arrow;
    private ProgressBar progressBar_tools;
    private JazzyViewPager jazzyPager, bannerPager;
    /**
     * Request code for PasscodeActivity. onActivityResult matches it to either open the private
     * tool that was tapped or clear the highlight.
     */
    private static final int PASSCODE_REQUEST_CODE = 10010;
    private ImageView img_profile_logo, img_profile_bg, img_profile_long_logo;
    private TextView textViewProfileName, textViewProfileAddress, textViewCity, textViewEmergency, tv_tools_errorText;
    private List<Tool> list_tools;
    private JazzyViewPagerAdapter adapter;
    private BannerAdapter mBannerAdapter;
    private ImageButton imgBtn_handle;
    /**
     * Index passed to the last setFragment call. The receiver resets it to -1 after a sync that
     * changed this profile's tools.
     */
    private int previousToolSlectedPos = -1;
    /**
     * True once tools were found in the database for this profile. findViews shows the no-network
     * message only when this is false and the device is offline.
     */
    private boolean isToolsExistInDb;
    private ContactUsFragment mConatctUsFragment;
    /**
     * Device coordinates as text, filled in onConnected from the last known location and used to
     * build the directions request.
     */
    private String str_lattitude = "0", str_longitude = "0";
    protected GoogleApiClient mGoogleApiClient;
    protected Location mLastLocation;
    /**
     * Slider state; onClick moves it CLOSED to PARTIAL_OPENED to FULLY_OPENED and back to CLOSED.
     * setFragment also promotes PARTIAL_OPENED to FULLY_OPENED, and fullyOpenWithOutAnimation
     * jumps straight to FULLY_OPENED.
     */
    private SliderStatus sliderStatus = SliderStatus.CLOSED;
    private FrameLayout fl_home_detials_conatainer;
    private LinearLayout linearLayout;
    /**
     * Index of the tool currently shown. showSurveyBackDialog reopens this tool after the user
     * agrees to leave a survey.
     */
    private int currnetToolPos = 0;
    /**
     * Default target height for the background image load, in pixels. The pre-draw listener in
     * bindToViews replaces it with the measured size, but only after the first load has already
     * been requested.
     */
    int finalHeight = 1100;
    int finalWidth = 720;
    /**
     * Position of the last tapped tool. It is kept across the passcode round trip, and
     * bindToHlistView and onActivityResult use it to restore the pager page.
     */
    private int tool_last_item_selected_pos = 0;
    private AutoSyncCompleteReceiver completeReceiver;
    private Animation animationUp;
    private LinearLayout rootlayout;
    private boolean isFromPushNotifications, isFromForeGroundNoti;
    private Handler mHandler;
    /**
     * Delay in milliseconds between banner rotations. mBannerRunable reposts itself with this
     * delay, so each banner stays for 4 seconds.
     */
    private int mInterval = 4000;
    private List<BannerAds> mBannerAdsList;
    private AdView mAdView;
    private AdRequest mAdRequest;
    private String pushId = "";
    String mobileNum = "";
    boolean durationExpired = false;
    /**
     * Index of the next banner to show. mBannerRunable advances it and wraps it back to 0, and
     * restBanner resets it.
     */
    int mBannerITemPos = 0;
    /**
     * Static flag, true between onResume and onPause, so other code can tell whether the home
     * screen is in front.
     */
    public static boolean isHomeFragmentVisible = false;
    private OnToolsClickListener mToolsClickListener;
    /**
     * Set by AutoSyncCompleteReceiver. Together with isFromPushNotifications it makes
     * bindToHlistView open the Notifications tool once after a sync.
     */
    private boolean isFromDataSync;

    /**
     * Banner rotation loop run on mHandler. Each run shows banner mBannerITemPos, chooses between
     * the AdView and the image pager from that banner's IsAdMob flag, advances the index and posts
     * itself again after mInterval. With three banners the pages go 0, 1, 2, 0 and so on, and the
     * jump back to 0 is not animated because smooth scrolling is requested only for positions
     * above 0.
     */
    Runnable mBannerRunable = new Runnable() {
        @Override
        public void run() {
            try {
                LogUtils.LOGV("Loop", "" + mBannerITemPos);
                bannerPager.setCurrentItem(mBannerITemPos, mBannerITemPos > 0);
                if (mBannerAdsList != null & mBannerAdsList.size() > mBannerITemPos) {
                    if ("True".equalsIgnoreCase(mBannerAdsList.get(mBannerITemPos).getIsAdMob())) {
                        bannerPager.setVisibility(View.GONE);
                        requestAds();
                    } else {
                        mAdView.setVisibility(View.GONE);
                        bannerPager.setVisibility(View.VISIBLE);
                    }
                }
                mBannerITemPos++;
                // Wraps the index. With three banners, index 3 becomes 0, so the next run starts
                // the cycle again.
                if (mBannerAdsList.size() <= mBannerITemPos)
                    mBannerITemPos = 0;
            } catch (ArrayIndexOutOfBoundsException ae) {
                mBannerITemPos = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The repost sits outside the try, so the loop keeps running even after a caught
            // exception. It ends only when stopBannerRepeatingTask removes the callback.
            mHandler.postDelayed(mBannerRunable, mInterval);
        }
    };

    /**
     * The three positions of the sliding panel. Only onClick, setFragment and
     * fullyOpenWithOutAnimation move between them.
     */
    private enum SliderStatus {
        PARTIAL_OPENED, FULLY_OPENED, CLOSED
    }

    /**
     * Builds the fragment with the company in its arguments. onCreate reads the company back from
     * the arguments and would fail without it, so this factory is the expected way to create the
     * fragment.
     */
    public static HomeFragment getInstance(Company mCompany) {
        HomeFragment mHomeFragment = new HomeFragment();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        mHomeFragment.setArguments(mBundle);
        return mHomeFragment;
    }

    /**
     * Captures the host activity as the tools listener. A host that does not implement
     * OnToolsClickListener fails here at attach time with a ClassCastException instead of later in
     * updateCountInHomeAndFavScreen.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This makes sure that the container activity has implemented
        // the callback interface. If not, it throws an exception
        try {
            mToolsClickListener = (OnToolsClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement NoticeDialogListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Google API client is only built here. It is connected on demand by getLocation and
        // disconnected again in onStop.
        buildGoogleApiClient();
        Utils.showPrivateModuleAlert(getActivity());
        Bundle mBundle = getArguments();
        // The static mCompany is replaced from the arguments on every create, so the newest
        // HomeFragment decides which profile the shared field holds.
        mCompany = mBundle.getParcelable(BundleUtils.KEY_COMPANY);
        if (mBundle.containsKey(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS)) {
            isFromPushNotifications = mBundle.getBoolean(BundleUtils.KEY_FROM_PUSH_NOTIFICATIONS);
            isFromForeGroundNoti = mBundle.getBoolean(BundleUtils.KEY_PUSH_FOREGROUND, false);
        }
        // Push notification ID, empty when not launched from a push. It is handed on to the
        // Notifications tool so that tool can use the matching notification.
        pushId = mBundle.getString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, "");
        // Cached tools are loaded from the database, and the result arrives in onQueryCompleted.
        // With no cache and a network connection the tools are fetched instead. With neither,
        // nothing is requested here and findViews shows the tap-to-retry message.
        if (mCompany != null && database_query_manager.isToolsExits(mCompany.getPID())) {
            getTools(mCompany.getPID());
            isToolsExistInDb = true;
        } else if (NetworkConnection.isNetworkAvailable(getActivity())) {
            callSelectedToolsServiceCall();
        }
        // Registers the auto-sync receiver on the activity. unRegisterReciever in onDestroy is its
        // only matching unregister, so the two calls must stay paired.
        registerReciver();
        mHandler = new Handler();
        deleteOlderEvetns();
        // On the first home visit the help flow runs once, and the flag is then stored as false so
        // later creates skip it.
        if (Preferences.getBoolean(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_HOME, getActivity())) {
            showHelpContent();
            Preferences.add(Preferences.PrefType.HELP_SHOW_FIRAT_TIME_HOME, false, getActivity());
        }
    }

    /**
     * Builds the client with this fragment as both connection and failure callback and with the
     * location services API, which onConnected needs for the last known location.
     */
    protected synchronized void buildGoogleApiClient() {
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API).build();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting on stop means the next Directions tap finds the client disconnected, so
        // getLocation calls connect and waits for onConnected.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Loads help content and may open SearchHelpContentActivity. The help item's last publish date
     * is used as a preference key, so each new publish date opens the help once and resets the
     * "don't show on home" choice. Content already seen opens again only while that choice is off.
     */
    private void showHelpContent() {
        database_query_manager.fetchHelpContent(Constants.FETCH_HELP_CONTENT, new DbQueryCallback<Object>() {
            @Override
            public void onQueryCompleted(int queryId, Object data) {
                if (data != null && data instanceof HelpContent) {
                    HelpContent mHelpContent = (HelpContent) data;
                    if (!Preferences.getBoolean(mHelpContent.getLastPublishDate(), getActivity())) {
                        Preferences.add(mHelpContent.getLastPublishDate(), true, getActivity());
                        Preferences.add(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_HOME, false, getActivity());
                        Intent mIntent = new Intent(getActivity(), SearchHelpContentActivity.class);
                        mIntent.putExtra("HomeHelp", "");
                        startActivity(mIntent);
                    } else if (!Preferences.getBoolean(Preferences.PrefType.HELP_CONTENT_DONT_SHOW_HOME, getActivity())) {
                        Intent mIntent = new Intent(getActivity(), SearchHelpContentActivity.class);
                        mIntent.putExtra("HomeHelp", "");
                        startActivity(mIntent);
                    }
                }
            }

            @Override
            public void onQueryResultsFailed(int queryId, String message) {
            }
        }, "HomeHelp");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Without a company the fragment has no view. findViews never runs, so the view fields
        // stay null.
        if (mCompany == null) {
            return null;
        }
        View mView = inflater.inflate(R.layout.fragment_home, container, false);
        findViews(mView);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the banners from the database, and onPause stops their rotation, so
        // the rotation is running only while the screen is in front.
        isHomeFragmentVisible = true;
        setBanner();
        try {
            // If the last tapped tool is the passcode-protected private call tool and the passcode
            // is on, its content is replaced with an empty fragment on return, so the passcode
            // must be entered again. A null list_tools throws here and is caught below.
            if (tool_last_item_selected_pos > -1 && list_tools.get(tool_last_item_selected_pos).getID().equalsIgnoreCase("PrivateCallAddOnsTab") && Preferences.getBoolean(Preferences.PrefType.IS_PASSCODE_ON_OFF, getActivity())) {
                changeToolsFragment(EmptyFragment.getInstance());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds and wires every view, binds the company header, and then opens the slider. Everything
     * runs in one try, so an exception part-way leaves the remaining views unbound and only logs
     * the error.
     */
    private void findViews(View mView) {
        try {
            mView.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));
            progressBar_tools = (ProgressBar) mView.findViewById(R.id.progressBar_tools);
            bannerPager = (JazzyViewPager) mView.findViewById(R.id.banner_viewpager);
            // Consuming every touch that reaches the banner pager itself stops its own touch
            // handling from paging, so paging is left to mBannerRunable.
            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            headerView = mView.findViewById(R.id.business_header_home);
            img_profile_long_logo = (ImageView) mView.findViewById(R.id.imageView_profileLogo_Long_home);
            img_profile_logo = (ImageView) mView.findViewById(R.id.imageView_profileLogo);
            textViewProfileName = (TextView) mView.findViewById(R.id.textView_ProfileName);
            textViewProfileAddress = (TextView) mView.findViewById(R.id.textView_ProfileAddress);
            textViewCity = (TextView) mView.findViewById(R.id.textView_City);
            textViewEmergency = (TextView) mView.findViewById(R.id.textView_emergency);
            tv_tools_errorText = (TextView) mView.findViewById(R.id.tv_tools_errorText);
            tv_tools_errorText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error text retries the network fetch of the tools.
                    callSelectedToolsServiceCall();
                }
            });
            img_profile_bg = (ImageView) mView.findViewById(R.id.img_profile_bg);
            imgBtn_handle = (ImageButton) mView.findViewById(R.id.img_handle);
            imgBtn_handle.setOnClickListener(this);
            imgBtn_handle.setOnTouchListener(this);
            jazzyPager = (JazzyViewPager) mView.findViewById(R.id.jazzy_pager);
            // Shows the left arrow on any page after the first and hides the right arrow on the
            // last page. For three pages: page 0 shows only the right arrow, page 1 shows both,
            // and page 2 shows only the left arrow.
            jazzyPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    try {
                        if (position > 0)
                            btn_left_arrow.setVisibility(View.VISIBLE);
                        else
                            btn_left_arrow.setVisibility(View.GONE);
                        if (position == jazzyPager.getAdapter().getCount() - 1)
                            btn_right_arrow.setVisibility(View.GONE);
                        else
                            btn_right_arrow.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            mIndicator = (CirclePageIndicator) mView.findViewById(R.id.indicator);
            mIndicator.setFillColor(Preferences.getInt(Preferences.PrefType.TITLE_BAR_COLOR, getActivity()));
            fl_home_detials_conatainer = (FrameLayout) mView
                    .findViewById(R.id.details_container);
            fl_home_detials_conatainer.setBackgroundColor(Preferences.getColor(Preferences.PrefType.APP_BG_COLOR, getActivity()));
            linearLayout = (LinearLayout) mView.findViewById(R.id.items_partial);
            rootlayout = (LinearLayout) mView.findViewById(R.id.rootlayout);
            main = (LinearLayout) mView.findViewById(R.id.main);
            main.setVisibility(View.GONE);
            animationUp = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_chaitu);
            mAdView = (AdView) mView.findViewById(R.id.adView);
            btn_left_arrow = mView.findViewById(R.id.button_left_arrow);
            btn_right_arrow = mView.findViewById(R.id.button_right_arrow);
            btn_left_arrow.setOnClickListener(this);
            btn_right_arrow.setOnClickListener(this);
            // The handle image comes from a stored URL when one is set; otherwise the layout's own
            // image stays.
            if (!Preferences.getString(Preferences.PrefType.Slider, getActivity()).equalsIgnoreCase(""))
                ImageLoader.getInstance().displayImage(Preferences.getString(Preferences.PrefType.Slider, getActivity()), imgBtn_handle, Utils.configureOptions());

            // Taps on the short-logo header and on the long logo are both forwarded to the handle,
            // so they advance the slider exactly as a tap on the handle does.
            mView.findViewById(R.id.business_header_home).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgBtn_handle.performClick();
                }
            });
            img_profile_long_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    imgBtn_handle.performClick();
                }
            });
            bindToViews(mCompany);
            // Offline with no cached tools: the spinner is hidden and a retry message is shown.
            // Tapping that message calls callSelectedToolsServiceCall.
            if (!isToolsExistInDb && !NetworkConnection.isNetworkAvailable(getActivity())) {
                if (progressBar_tools != null) {
                    progressBar_tools.setVisibility(View.GONE);
                }
                if (tv_tools_errorText != null) {
                    tv_tools_errorText.setVisibility(View.VISIBLE);
                }
                tv_tools_errorText.setText(getString(R.string.no_network_connection) + "\n tap to retry");
            }
            // Launch from a push opens the panels fully at once, so bindToHlistView can show the
            // Notifications tool. Otherwise a delayed handle click moves the slider from CLOSED to
            // PARTIAL_OPENED.
            if (isFromPushNotifications) {
                fullyOpenWithOutAnimation();
            } else {
                openToolsView();
            }
            insertBusinessDetails(mCompany);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openToolsView() {
        // Clicks the handle after 300 ms. This plays the first slide animation shortly after the
        // view is built and leaves sliderStatus at PARTIAL_OPENED.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imgBtn_handle.performClick();
            }
        }, 300);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Fetches this profile's tools from the server. The null checks on the spinner and error text
     * cover the call from onCreate, which runs before onCreateView has found those views.
     */
    private void callSelectedToolsServiceCall() {
        if (progressBar_tools != null) {
            progressBar_tools.setVisibility(View.VISIBLE);
        }
        if (tv_tools_errorText != null) {
            tv_tools_errorText.setVisibility(View.GONE);
        }
        ToolsRequest mtoolsRequest = new ToolsRequest(mCompany.getPID(),
                getString(R.string.app_id),
                Preferences.getUniqueID(getActivity()),
                Preferences.getDeviceID(getActivity()),
                getString(R.string.device_type),
                Preferences.getString(Preferences.PrefType.DEVICE_DENSITY, getActivity()),
                getString(R.string.app_name),
                getString(R.string.tablet_name));

        ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        Call<Tools> call = mApiInterface.getSelectedTools(mtoolsRequest);
        call.enqueue(new Callback<Tools>() {
            @Override
            public void onResponse(Call<Tools> call, Response<Tools> response) {
                progressBar_tools.setVisibility(View.GONE);
                // HTTP 200 with a body: each tool is stamped with the response's profile ID, which
                // setFragment later passes to clearCount. A non-empty list is then shown and
                // cached. An empty list or a null body shows a tap-to-retry message, as do 204 and
                // every other status code.
                if (response.code() == 200) {
                    Tools mTools = response.body();
                    if (mTools != null) {
                        list_tools = mTools.getSubTools();
                        for (Tool tool : list_tools != null ? list_tools : new ArrayList<Tool>()) {
                            tool.setProfileId(mTools.getProfileID());
                        }
                        if (list_tools != null && !list_tools.isEmpty() && getActivity() != null) {
                            tv_tools_errorText.setVisibility(View.GONE);
                            bindToHlistView(list_tools);
                            // Caches the fetched tools. Later creates for this profile then take
                            // the database path in onCreate.
                            database_query_manager.insertOrUpdateTools(list_tools, false);
                        } else {
                            tv_tools_errorText.setText("There are no tools available. \n Tap to refresh");
                            tv_tools_errorText.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_tools_errorText.setText("Error \n Tap to retry");
                        tv_tools_errorText.setVisibility(View.VISIBLE);
                    }
                } else if (response.code() == 204) {
                    tv_tools_errorText.setText("There are no tools available.\n Tap to reload.");
                    tv_tools_errorText.setVisibility(View.VISIBLE);
                } else {
                    tv_tools_errorText.setText("Error \n Tap to retry");
                    tv_tools_errorText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Tools> call, Throwable t) {
                // On a network failure only the spinner is hidden and a toast is shown. The error
                // text stays hidden, so the tap-to-retry path is not offered.
                progressBar_tools.setVisibility(View.GONE);
                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Asynchronous database read. The result returns through this fragment's onQueryCompleted with
     * query ID FETCH_BUSINESS_TOOLS.
     */
    private void getTools(String pid) {
        database_query_manager.fetchTools(Constants.FETCH_BUSINESS_TOOLS, this, pid);
    }

    @Override
    public void onQueryCompleted(int queryId, Object data) {
        try {
            // Query FETCH_BUSINESS_TOOLS returns the tools cached for this profile. An empty result
            // only hides the spinner.
            if (data != null && queryId == Constants.FETCH_BUSINESS_TOOLS && data instanceof List<?>) {
                // Unchecked cast: every element of the query result is assumed to be a Tool. When
                // the list is not empty, the host is also told about this profile through
                // updateCountInHomeAndFavScreen.
                list_tools = (List<Tool>) data;
                if (!list_tools.isEmpty()) {
                    bindToHlistView(list_tools);
                    updateCountInHomeAndFavScreen();
                } else {
                    progressBar_tools.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new pager adapter for the tools and restores the page of the last tapped tool. It
     * also sets the item click routing, and when the fragment was opened from a notification it
     * opens the Notifications tool.
     */
    private void bindToHlistView(List<Tool> lisTools) {
        try {
            progressBar_tools.setVisibility(View.GONE);
            jazzyPager.setVisibility(View.VISIBLE);
            list_tools = lisTools;
            adapter = new JazzyViewPagerAdapter(getActivity(), lisTools);
            jazzyPager.setAdapter(adapter);
            mIndicator.setViewPager(jazzyPager);
            // The right arrow starts visible only when the tools do not fit on one page, that is
            // when there are more than NUM_COLUMN tools.
            if (list_tools.size() > JazzyViewPagerAdapter.NUM_COLUMN) {
                btn_right_arrow.setVisibility(View.VISIBLE);
            }
            if (tool_last_item_selected_pos != 0 && lisTools.size() > tool_last_item_selected_pos) {
                // Page of the last tapped tool. Both operands are ints, so the division already
                // truncates before Math.round. For example, with 4 columns position 7 gives 7 / 4
                // = 1, which is the second page.
                jazzyPager.setCurrentItem(Math.round(tool_last_item_selected_pos / JazzyViewPagerAdapter.NUM_COLUMN));
            }
            adapter.setOnItemClick(new JazzyViewPagerAdapter.onItemClickListener() {
                @Override
                public void onItemCilcked(int position) {
                    Tool mTool = list_tools.get(position);
                    // While a survey is running, any tool tap first asks for confirmation. The
                    // tapped tool is not opened from here.
                    if (HomeActivity.isINSurveyQuesFrg) {
                        showSurveyBackDialog();
                    } else {
                        // The private call tool with the passcode on goes through PasscodeActivity
                        // first. Its position is saved so that onActivityResult can open it once
                        // the code has been accepted.
                        if (mTool.getID().equalsIgnoreCase("PrivateCallAddOnsTab") && Preferences.getBoolean(Preferences.PrefType.IS_PASSCODE_ON_OFF, getActivity())) {
                            Utils.setHomeScreenSyn(false, getActivity());
                            tool_last_item_selected_pos = position;
                            startActivityForResult(new Intent(getActivity(), PasscodeActivity.class).putExtra(BundleUtils.KEY_PASSCODE_FORGOT_PID, BaseFragment.mCompany.getPID()), PASSCODE_REQUEST_CODE);
                        } else {
                            // These tools open an activity, dialog or call, or content that is not
                            // highlighted in the grid, so the grid selection is not changed for
                            // them.
                            if (mTool.getID().equalsIgnoreCase("ContactTab") || mTool.getID().equalsIgnoreCase("TipsTab") || mTool.getID().equalsIgnoreCase("DirectionsTab") || mTool.getID().equalsIgnoreCase("HomeTab") || mTool.getID().equalsIgnoreCase("AboutUsTab") || mTool.getID().equalsIgnoreCase("SocialMediaTab")) {
                                setFragment(position);
                                tool_last_item_selected_pos = position;
                            } else {
                                if (mTool.getID().equalsIgnoreCase("WebLinksTab") || mTool.getID().equalsIgnoreCase("NotificationsTab")) {
                                    tool_last_item_selected_pos = position;
                                    setFragment(position);
                                    // Setting the adapter again rebuilds the pages, which resets
                                    // the pager to its first page. The page of the tapped tool is
                                    // therefore restored and the indicator is bound to the pager
                                    // again.
                                    jazzyPager.setAdapter(adapter);
                                    jazzyPager.setCurrentItem(Math.round(position / JazzyViewPagerAdapter.NUM_COLUMN));
                                    mIndicator.setViewPager(jazzyPager);
                                } else {
                                    tool_last_item_selected_pos = position;
                                    setFragment(position);
                                    // Other tools are highlighted in the grid. The adapter is set
                                    // again so the new selected index is drawn, and the page and
                                    // indicator are restored.
                                    adapter.setSelectedIndex(position);
                                    jazzyPager.setAdapter(adapter);
                                    jazzyPager.setCurrentItem(Math.round(position / JazzyViewPagerAdapter.NUM_COLUMN));
                                    mIndicator.setViewPager(jazzyPager);
                                }
                            }
                        }
                    }
                }
            });
            // The Notifications tool is opened when launched from a foreground notification, or
            // from a push once a sync has completed. Every flag involved is cleared afterwards, so
            // this happens once per launch. If no tool has the ID NotificationsTab, only the flags
            // are cleared.
            if (isFromForeGroundNoti || (isFromPushNotifications && isFromDataSync)) {
                isFromDataSync = false;
                for (int i = 0; i < lisTools.size(); i++) {
                    if (lisTools.get(i).getID().equalsIgnoreCase("NotificationsTab")) {
                        setFragment(i);
                        adapter.setSelectedIndex(i);
                        jazzyPager.setAdapter(adapter);
                        jazzyPager.setCurrentItem(Math.round(i / JazzyViewPagerAdapter.NUM_COLUMN));
                        mIndicator.setViewPager(jazzyPager);
                        break;
                    }
                }
                isFromPushNotifications = false;
                isFromForeGroundNoti = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the tool at index by its ID. Some tools replace the details container with a child
     * fragment. Others put an empty fragment there and start an activity, dial, or ask for
     * directions. For several tools, content that the full-screen preference is on for opens in a
     * full-screen activity instead. Many branches call clearCount both before and after switching
     * content. An ID that matches no branch changes no content but still updates TAB_NAME,
     * currnetToolPos and the slider.
     */
    protected void setFragment(int index) {
        try {
            if (list_tools != null && !list_tools.isEmpty()) {
                // Closes the keyboard of a visible contact fragment before its content is
                // replaced.
                if (mConatctUsFragment != null && mConatctUsFragment.isVisible()) {
                    mConatctUsFragment.hideKeyboard();
                }
                Tool toolObject = list_tools.get(index);
                TAB_NAME = toolObject.getID().toUpperCase();
                currnetToolPos = index;
                if (toolObject.getID().equalsIgnoreCase("CallTab")) {
                    // The call tool shows a confirmation dialog for the profile's mobile number
                    // and leaves an empty details area.
                    call();
                    changeToolsFragment(EmptyFragment.getInstance());
                    FlurryUtils.createEvent(TAB_NAME + "_VIEW");
                } else if (toolObject.getID().equalsIgnoreCase("ContactTab")) {
                    changeToolsFragment(EmptyFragment.getInstance());
                    Intent mIntent = new Intent(getActivity(), ContactUsActivity.class);
                    mIntent.putExtra(BundleUtils.KEY_COMPANY, mCompany);
                    mIntent.putExtra(BundleUtils.KEY_TOOLS_TITLE, toolObject.getName());
                    mIntent.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, toolObject.getIconSelected());
                    // Contact and Tips open the same activity. Only the source type differs: "M"
                    // for Contact and "T" for Tips.
                    mIntent.putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "M");
                    startActivity(mIntent);
                } else if (toolObject.getID().equalsIgnoreCase("TipsTab")) {
                    changeToolsFragment(EmptyFragment.getInstance());
                    Intent mIntent = new Intent(getActivity(), ContactUsActivity.class);
                    mIntent.putExtra(BundleUtils.KEY_COMPANY, mCompany);
                    mIntent.putExtra(BundleUtils.KEY_TOOLS_TITLE, toolObject.getName());
                    mIntent.putExtra(BundleUtils.KEY_TOOLS_IMG_URL, toolObject.getIconSelected());
                    mIntent.putExtra(BundleUtils.KEY_TOOLS_SOURCETYPE, "T");
                    startActivity(mIntent);
                } else if (toolObject.getID().equalsIgnoreCase("DirectionsTab")) {
                    // Starts the permission check or the location lookup. The directions
                    // themselves open from onConnected once a location is available.
                    showDirection();
                    changeToolsFragment(EmptyFragment.getInstance());
                } else if (toolObject.getID().equalsIgnoreCase("AboutUsTab")) {
                    // Inline when content is not full screen. Otherwise the full-screen activity
                    // gets the same values in a bundle under the key "bundle", and the boolean
                    // "AboutUs" tells it whether to show About Us (true) or Home (false).
                    if (!Preferences.isContentFullScreen(getActivity()))
                        changeToolsFragment(AboutUsAndHomeFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), true, toolObject.getUserModuleID()));
                    else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, toolObject.getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, toolObject.getIconSelected());
                        mBundle.putBoolean("AboutUs", true);
                        mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, toolObject.getUserModuleID());
                        Intent mIntent = new Intent(getActivity(), AboutAndHomeFullScreenActivity.class);
                        mIntent.putExtra("bundle", mBundle);
                        startActivity(mIntent);
                    }
                } else if (toolObject.getID().equalsIgnoreCase("HomeTab")) {
                    if (!Preferences.isContentFullScreen(getActivity()))
                        changeToolsFragment(AboutUsAndHomeFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), false, toolObject.getUserModuleID()));
                    else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, toolObject.getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, toolObject.getIconSelected());
                        mBundle.putBoolean("AboutUs", false);
                        mBundle.putString(BundleUtils.KEY_USER_MODULE_ID, toolObject.getUserModuleID());
                        Intent mIntent = new Intent(getActivity(), AboutAndHomeFullScreenActivity.class);
                        mIntent.putExtra("bundle", mBundle);
                        startActivity(mIntent);
                    }
                } else if (toolObject.getID().equalsIgnoreCase("SocialMediaTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                    if (!Preferences.isContentFullScreen(getActivity()))
                        changeToolsFragment(SocailLinksFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getID()));
                    else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, toolObject.getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, toolObject.getIconSelected());
                        mBundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, toolObject.getNoItemsMessage());
                        mBundle.putString(BundleUtils.KEY_TOOLS_TOOLID, toolObject.getID());
                        Intent mIntent = new Intent(getActivity(), SocialLinksFullScreenActivity.class);
                        mIntent.putExtra("bundle", mBundle);
                        startActivity(mIntent);
                    }
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                } else if (toolObject.getID().equalsIgnoreCase("WebLinksTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                    if (!Preferences.isContentFullScreen(getActivity()))
                        changeToolsFragment(WebLinksFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getID()));
                    else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, toolObject.getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, toolObject.getIconSelected());
                        mBundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, toolObject.getNoItemsMessage());
                        mBundle.putString(BundleUtils.KEY_TOOLS_TOOLID, toolObject.getID());
                        Intent mIntent = new Intent(getActivity(), LinksFullScreenActivity.class);
                        mIntent.putExtra("bundle", mBundle);
                        startActivity(mIntent);
                    }
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                } else if (toolObject.getID().equalsIgnoreCase("NotificationsTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                    if (!Preferences.isContentFullScreen(getActivity()))
                        changeToolsFragment(NotificationFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), pushId));
                    else {
                        changeToolsFragment(EmptyFragment.getInstance());
                        Bundle mBundle = new Bundle();
                        mBundle.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
                        mBundle.putString(BundleUtils.KEY_TOOLS_TITLE, toolObject.getName());
                        mBundle.putString(BundleUtils.KEY_TOOLS_IMG_URL, toolObject.getIconSelected());
                        mBundle.putString(BundleUtils.KEY_TOOLS_EMPTYMESSAGE, toolObject.getNoItemsMessage());
                        mBundle.putString(BundleUtils.kEY_PUSH_NOTIFICATIONS_ID, pushId);
                        Intent mIntent = new Intent(getActivity(), NotificationFullScreenActivity.class);
                        mIntent.putExtra("bundle", mBundle);
                        startActivity(mIntent);
                    }
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                } else if (toolObject.getID().equalsIgnoreCase("GalleryTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                    changeToolsFragment(PhotoListFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getID()));
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                } else if (toolObject.getID().equalsIgnoreCase("EventCalendarTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                    // The only tool loaded through changeToolsWithChildFragment. The calendar or
                    // list choice comes from the company's IsCalendarView text compared
                    // case-insensitively with "true".
                    changeToolsWithChildFragment(EventsFragment.getInstance(mCompany,
                            toolObject.getName(),
                            toolObject.getIconSelected(),
                            mCompany.getIsCalendarView().toLowerCase().equalsIgnoreCase("true"),
                            toolObject.getNoItemsMessage(),
                            toolObject.getID(),
                            toolObject.getUserModuleID()));
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                } else if (toolObject.getID().equalsIgnoreCase("BulletinsTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                    changeToolsFragment(BulletinFragments.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getID(), toolObject.getUserModuleID()));
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                } else if (toolObject.getID().equalsIgnoreCase("SurveysTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                    // Display order type for the survey. Non-numeric text is logged and the type
                    // stays 0.
                    int type = 0;
                    try {
                        type = Integer.parseInt(toolObject.getDisplayOrderType());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    changeSurveyToolsFragment(SurveyFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), type));
                    // Saves the survey name for the confirmation message in showSurveyBackDialog.
                    HomeActivity.surveyNAme = toolObject.getName();
                    clearCount(toolObject.getProfileId(), toolObject.getID());
                } else if (toolObject.getID().equalsIgnoreCase("AddOnTab") || toolObject.getID().equalsIgnoreCase("PrivateAddOnTab")) {
                    // For both add-on tools the count is cleared under the user module ID rather
                    // than the tool ID, and the last constructor argument tells the fragment
                    // whether the add-on is the private one.
                    clearCount(toolObject.getProfileId(), toolObject.getUserModuleID());
                    changeToolsFragment(CustomModuleFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getUserModuleID(), toolObject.getID().equalsIgnoreCase("PrivateAddOnTab")));
                    clearCount(toolObject.getProfileId(), toolObject.getUserModuleID());
                } else if (toolObject.getID().equalsIgnoreCase("SubAppsTab")) {
                    changeToolsFragment(SubAppsFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getID()));
                } else if (toolObject.getID().equalsIgnoreCase("PrivateCallAddOnsTab")) {
                    // The private call tool clears the count under "Callbutton" followed by the
                    // module ID, and afterwards under the plain module ID.
                    clearCount(toolObject.getProfileId(), "Callbutton" + toolObject.getUserModuleID());
                    changeToolsFragment(PrivateCallButtonAddOnsFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getUserModuleID(), false));
                    clearCount(toolObject.getProfileId(), toolObject.getUserModuleID());
                } else if (toolObject.getID().equalsIgnoreCase("PublicCallAddOnsTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getUserModuleID());
                    changeToolsFragment(PublicCallButtonAddOnsFragment.getInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getUserModuleID(), false));
                    clearCount(toolObject.getProfileId(), toolObject.getUserModuleID());
                } else if (toolObject.getID().equalsIgnoreCase("PrivateSmartConnectAddOnsTab")) {
                    clearCount(toolObject.getProfileId(), toolObject.getUserModuleID());
                    // sliderStatus is read here before the promotion below. Tapping this tool with
                    // the slider only partly open therefore passes false, even though the panel is
                    // fully opened right afterwards.
                    changeToolsFragment(PSCFragmentNew.newInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getUserModuleID(), false, sliderStatus == SliderStatus.FULLY_OPENED));
                    clearCount(toolObject.getProfileId(), toolObject.getUserModuleID());
                } else if (toolObject.getID().equalsIgnoreCase("FormsModuleAddOnsTab") || toolObject.getID().equalsIgnoreCase("PrivateFormsModuleAddOnsTab")) {
                    changeToolsFragment(FormModuleListFragment.newInstance(mCompany, toolObject.getName(), toolObject.getIconSelected(), toolObject.getNoItemsMessage(), toolObject.getUserModuleID()));
                }
                // Choosing a tool from the partly open slider expands it, so the details container
                // becomes visible.
                if (sliderStatus == SliderStatus.PARTIAL_OPENED) {
                    sliderStatus = SliderStatus.FULLY_OPENED;
                    fullyOpen();
                }
                updateCountInHomeAndFavScreen();
            }
            previousToolSlectedPos = index;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tells the host which profile was acted on. A failing callback is logged and does not stop
     * the caller.
     */
    private void updateCountInHomeAndFavScreen() {
        try {
            mToolsClickListener.onToolClicked(mCompany.getPID());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the details container using this fragment's child manager. clearBackStack runs
     * first, and mConatctUsFragment is dropped because the contact fragment is no longer shown.
     */
    public void changeToolsWithChildFragment(Fragment fragment) {
        mConatctUsFragment = null;
        clearBackStack();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.details_container, fragment);
        transaction.commit();
    }

    /**
     * Same steps as changeToolsWithChildFragment: clear the contact reference, clear the back
     * stack, then replace the container without adding to the back stack. The commit runs
     * asynchronously.
     */
    public void changeToolsFragment(Fragment fragment) {
        mConatctUsFragment = null;
        clearBackStack();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.details_container, fragment);
        transaction.commit();
    }

    /**
     * Unlike the other change methods, this one keeps mConatctUsFragment and tags the fragment
     * "ContactUs". That tag is how onActivityResult finds it to forward results.
     */
    public void changeConatcaUSTipsFragment(Fragment fragment) {
        clearBackStack();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.details_container, fragment, "ContactUs");
        transaction.commit();
    }

    public void changeSurveyToolsFragment(Fragment fragment) {
        mConatctUsFragment = null;
        clearBackStack();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.details_container, fragment);
        transaction.commit();
    }

    @Override
    public void onQueryResultsFailed(int queryId, String error) {
        if (error != null && queryId == Constants.FETCH_BUSINESS_TOOLS)
            Utils.showCustomToast(getActivity(), error);
    }

    /**
     * Results are first forwarded to a child tagged "ContactUs" or, if there is none, to one
     * tagged "showCustomMsgDialog", because those children may start activities through this
     * fragment. The passcode result is then handled here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment mContactFrgament = getChildFragmentManager().findFragmentByTag("ContactUs");
        Fragment mDetailsFragment = getChildFragmentManager().findFragmentByTag("showCustomMsgDialog");
        if (mContactFrgament != null) {
            mContactFrgament.onActivityResult(requestCode, resultCode, data);
        } else if (mDetailsFragment != null) {
            mDetailsFragment.onActivityResult(requestCode, resultCode, data);
        }
        if (Activity.RESULT_OK == resultCode && requestCode == PASSCODE_REQUEST_CODE) {
            try {
                // On success the saved private tool is opened and highlighted 500 ms later rather
                // than inside the callback. The pager page is restored because setting the adapter
                // again resets it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setFragment(tool_last_item_selected_pos);
                        adapter.setSelectedIndex(tool_last_item_selected_pos);
                        jazzyPager.setAdapter(adapter);
                        jazzyPager.setCurrentItem(Math.round(tool_last_item_selected_pos / JazzyViewPagerAdapter.NUM_COLUMN));
                    }
                }, 500);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (Activity.RESULT_CANCELED == resultCode && requestCode == PASSCODE_REQUEST_CODE) {
            // A cancelled passcode clears the grid highlight, so the private tool does not look
            // selected.
            resetAdapter();
        }
    }

    /**
     * Clears the selected tool in the grid. Setting the adapter again makes the pager redraw its
     * pages without the highlight.
     */
    private void resetAdapter() {
        try {
            if (adapter != null) {
                adapter.setSelectedIndex(-1);
                jazzyPager.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header from the company. With a short logo it shows the small logo, address, city
     * line and emergency number. Otherwise it shows only the long logo. The background image loads
     * in both cases. A null company clears the texts and sets the static mCompany to null.
     */
    private void bindToViews(Company mCompany) {
        try {
            if (mCompany != null) {
                this.mCompany = mCompany;
                headerView.setVisibility(View.GONE);
                img_profile_long_logo.setVisibility(View.GONE);
                // Every logo load that fails or returns no bitmap falls back to the stored "coming
                // soon" icon.
                if (mCompany.getIsShortLogo().toLowerCase().equalsIgnoreCase("true")) {
                    headerView.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mCompany.getPLogo(), img_profile_logo, Utils.configureOptions(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            ImageLoader.getInstance().displayImage(Preferences.getString(Preferences.PrefType.CommingSoonIcon, getActivity()), img_profile_logo, Utils.configureOptions());
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (loadedImage == null)
                                ImageLoader.getInstance().displayImage(Preferences.getString(Preferences.PrefType.CommingSoonIcon, getActivity()), img_profile_logo, Utils.configureOptions());
                        }
                    });
                    textViewProfileName.setVisibility(View.GONE);
                    if (mCompany.getIsAddress().toLowerCase(Locale.US).equalsIgnoreCase("true")) {
                        // "&amp;" is turned back into "&" before the text goes through
                        // Utils.getHtmlText. The city, state and zip code below get the same
                        // treatment.
                        textViewProfileAddress.setText(Utils.getHtmlText(mCompany.getAddress().replace("&amp;", "&")));
                        textViewProfileAddress.setVisibility(View.VISIBLE);
                    } else {
                        textViewProfileAddress.setVisibility(View.GONE);
                    }
                    // Builds the city line from the fields flagged for display. City
                    // "Springfield", state "IL" and zip "62701" give "Springfield, IL 62701". The
                    // comma is added only when the state is also shown and not empty. A zip shown
                    // without city or state starts with a space.
                    String line = "";
                    if (mCompany.getIsCity().toLowerCase(Locale.US).equalsIgnoreCase("true")) {
                        line = line + mCompany.getCity().trim().replace("&amp;", "&");
                        if (mCompany.getIsState() != null && mCompany.getIsState().toLowerCase(Locale.US).equalsIgnoreCase("true") && mCompany.getState().length() > 0) {
                            line = line + ", ";
                        }
                    }
                    if (mCompany.getIsState() != null && mCompany.getIsState().toLowerCase(Locale.US).equalsIgnoreCase("true")) {
                        line = line + mCompany.getState().trim().replace("&amp;", "&");
                    }
                    if (mCompany.getIsZipCode() != null && mCompany.getIsZipCode().toLowerCase(Locale.US).equalsIgnoreCase("true")) {
                        line = line + " " + mCompany.getZipcode().trim().replace("&amp;", "&");
                    }
                    textViewCity.setText(Utils.getHtmlText(line));
                    if (mCompany.getIsEmergencyNumber() != null && mCompany.getIsEmergencyNumber().equalsIgnoreCase("true")) {
                        textViewEmergency.setText(Utils.getHtmlText(mCompany.getEmergencyNumber()));
                        textViewEmergency.setVisibility(View.VISIBLE);
                    } else {
                        textViewEmergency.setText("");
                        textViewEmergency.setVisibility(View.GONE);
                    }
                } else {
                    img_profile_long_logo.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(mCompany.getPLogo(), img_profile_long_logo, Utils.configureOptions());
                }
                // Records the background view's measured size at its first draw, then removes the
                // listener so it runs once. The load below uses finalWidth and finalHeight right
                // away, so the first bind asks for the default 720 x 1100 size, and later binds
                // such as those after a sync use the measured size.
                img_profile_bg.getViewTreeObserver().addOnPreDrawListener(
                        new ViewTreeObserver.OnPreDrawListener() {
                            public boolean onPreDraw() {
                                img_profile_bg.getViewTreeObserver().removeOnPreDrawListener(this);
                                finalHeight = img_profile_bg.getMeasuredHeight();
                                finalWidth = img_profile_bg.getMeasuredWidth();
                                return true;
                            }
                        });
                ImageSize mTargetSize = new ImageSize(finalWidth, finalHeight);
                ImageLoader.getInstance().loadImage(mCompany.getProfile_BG(), mTargetSize, Utils.configureOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (loadedImage != null) {
                            try {
                                img_profile_bg.setImageBitmap(loadedImage);
                            } catch (Exception e) {
                                // If setting the bitmap throws, the same bitmap is set as the view
                                // background instead.
                                img_profile_bg.setBackground(new BitmapDrawable(getResources(), loadedImage));
                            }
                        } else {
                            // No bitmap or a failed load falls back to the stored default profile
                            // background image.
                            ImageLoader.getInstance().displayImage(Preferences.getString(Preferences.PrefType.ProfileBGImage, getActivity()), img_profile_bg, Utils.configureOptions());
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        super.onLoadingFailed(imageUri, view, failReason);
                        ImageLoader.getInstance().displayImage(Preferences.getString(Preferences.PrefType.ProfileBGImage, getActivity()), img_profile_bg, Utils.configureOptions());
                    }
                });
            } else {
                textViewCity.setText("");
                textViewProfileAddress.setText("");
                textViewProfileName.setText("");
                textViewEmergency.setText("");
                img_profile_logo.setImageResource(android.R.color.transparent);
                HomeFragment.mCompany = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every space from the number, so "555 123 4567" becomes "5551234567". It then asks
     * for confirmation before dialling. Without a company, mobileNum keeps its earlier value,
     * which starts as an empty string.
     */
    private void call() {
        if (HomeFragment.mCompany != null) {
            mobileNum = HomeFragment.mCompany.getMobileNumber();
            mobileNum = mobileNum.replaceAll(" ", "");
        }
        CommonDialog cd = CommonDialog.newInstance("", "Are you sure you want to call " + mobileNum + "?", "OK", false);
        cd.show(getActivity().getSupportFragmentManager(), "CallDialog");
        cd.setOnCommonDialogClickListener(new CommonDialog.onCommonDialogClickListenr() {
            @Override
            public void onPostiveButtonClick() {
                // From API 23 CALL_PHONE must be granted at runtime. Request code PHONE_CALL is
                // handled in onRequestPermissionsResult below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (getActivity().checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, Constants.PermissionRequest.PHONE_CALL);
                    } else {
                        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNum)));
                        FlurryUtils.createEvent(TAB_NAME + "_DIALED");
                    }
                } else {
                    startActivity(new Intent(Intent.ACTION_CALL).setData(Uri.parse("tel:" + mobileNum)));
                    FlurryUtils.createEvent(TAB_NAME + "_DIALED");
                }
                // Runs on every positive click, whether or not the call went ahead or permission
                // was still pending.
                Utils.setHomeScreenSyn(false, getActivity());
            }
        });
    }

    private void showDirection() {
        requestLocationPermission();
    }

    @Override
    public void onClick(View v) {
        // The handle steps the slider through its three states. The arrows move one pager page:
        // the left arrow never goes below page 0, and the right arrow only moves while the next
        // index is below the number of tools.
        if (v == imgBtn_handle) {
            if (sliderStatus == SliderStatus.CLOSED) {
                sliderStatus = SliderStatus.PARTIAL_OPENED;
                partialOpen();
            } else if (sliderStatus == SliderStatus.PARTIAL_OPENED) {
                sliderStatus = SliderStatus.FULLY_OPENED;
                fullyOpen();
            } else if (sliderStatus == SliderStatus.FULLY_OPENED) {
                sliderStatus = SliderStatus.CLOSED;
                close();
            }
        } else if (v == btn_left_arrow) {
            int previousItem = jazzyPager.getCurrentItem() - 1;
            if (previousItem >= 0)
                jazzyPager.setCurrentItem(previousItem, true);
        } else if (v == btn_right_arrow) {
            int nextItem = jazzyPager.getCurrentItem() + 1;
            if (list_tools != null && nextItem < list_tools.size())
                jazzyPager.setCurrentItem(nextItem, true);
        }
    }

    /**
     * Consumes every touch, so the click listener is reached only through performClick on
     * ACTION_UP. The empty default case means the fall-through from that case changes nothing.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                v.performClick();
            }
            default: {
            }
        }
        return true;
    }

    /**
     * Layout animation for a panel's children. Each child fades in over 100 ms and slides up over
     * 500 ms from one of its own heights below its place. Each later child starts a quarter of the
     * animation's length after the one before.
     */
    public static void setLayoutAnim_slideupfrombottom(ViewGroup panel) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(100);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set,
                0.25f);
        panel.setLayoutAnimation(controller);
    }

    /**
     * Like setLayoutAnim_slideupfrombottom, but the fade lasts 500 ms and each child drops in from
     * ten of its own heights above its place.
     */
    public static void setLayoutAnim_slidedownfromtop(ViewGroup panel) {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF,
                0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                TranslateAnimation.RELATIVE_TO_SELF, -10.0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(500);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set,
                0.25f); //0.25 is delay in between each row or column
        panel.setLayoutAnimation(controller);
    }

    private void partialOpen() {
        firstSlideAnim();
    }

    /**
     * Shows the tools row, the details container and the partial tools area, then plays the
     * slide-in animation on the root layout. onClick and setFragment set sliderStatus themselves
     * before calling this.
     */
    private void fullyOpen() {
        main.setVisibility(View.VISIBLE);
        fl_home_detials_conatainer.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        rootlayout.startAnimation(animationUp);
    }

    /**
     * Same visibility changes as fullyOpen but with no animation. It also sets the state itself,
     * because it is called from findViews and not from onClick.
     */
    private void fullyOpenWithOutAnimation() {
        main.setVisibility(View.VISIBLE);
        fl_home_detials_conatainer.setVisibility(View.VISIBLE);
        linearLayout.setVisibility(View.VISIBLE);
        sliderStatus = SliderStatus.FULLY_OPENED;
    }

    private void close() {
        slideDown();
    }


    /**
     * Plays the slide-up animation on the handle and the tools row, then marks both INVISIBLE. A
     * view with a running animation is still drawn while INVISIBLE, so the slide shows, and
     * onAnimationEnd leaves both views VISIBLE.
     */
    public void firstSlideAnim() {
        try {
            Animation slideup = AnimationUtils.loadAnimation(getActivity(), R.anim.slideup);
            slideup.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    main.setVisibility(View.VISIBLE);
                    imgBtn_handle.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            imgBtn_handle.startAnimation(slideup);
            main.startAnimation(slideup);
            imgBtn_handle.setVisibility(View.INVISIBLE);
            main.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Slides the panel down by the screen height minus the banner height, both in pixels. A banner
     * 200 px high on a 1920 px screen gives a move of 1720 px.
     */
    public void slideDown() {
        try {
            int height = bannerPager.getMeasuredHeight();
            DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            final int slideDistance = displayMetrics.heightPixels - height;
            TranslateAnimation animate = new TranslateAnimation(0, 0, 0, slideDistance);
            animate.setDuration(500);
            // One animation object drives the details container, the tools row and the handle. At
            // its end only the container and the row become GONE, so the handle is still there to
            // open the slider again.
            fl_home_detials_conatainer.startAnimation(animate);
            main.startAnimation(animate);
            imgBtn_handle.startAnimation(animate);
            animate.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    fl_home_detials_conatainer.setVisibility(View.GONE);
                    main.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Asks before leaving a running survey. OK clears the survey flag, pops the activity's back
     * stack and reopens currnetToolPos, which is the tool shown before the tap, not the tool just
     * tapped. Cancel only closes the dialog.
     */
    private void showSurveyBackDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(HomeActivity.surveyNAme + " will be stopped, proceed?");
        alertDialogBuilder.setPositiveButton(getResources().getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                HomeActivity.isINSurveyQuesFrg = false;
                getActivity().getSupportFragmentManager().popBackStack();
                setFragment(currnetToolPos);
            }
        });

        alertDialogBuilder.setNegativeButton(getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = alertDialogBuilder.show();
        TextView textView = (TextView) alertDialog.findViewById(android.R.id.message);
        // The message view exists only once the dialog is shown, which is why centering comes
        // after show().
        textView.setGravity(Gravity.CENTER);

        alertDialog.show();
    }

    /**
     * Register the receiver for autosync response
     */
    private void registerReciver() {
        // The receiver is registered on the activity, not on the fragment. It keeps receiving
        // after the view is gone until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(
                ACTION_AUTOSYNC_COMPLETED_INTENT);
        completeReceiver = new AutoSyncCompleteReceiver();
        getActivity().registerReceiver(completeReceiver, filter);
    }

    /**
     * Un register the AutoSyncCompleteReceiver
     */
    private void unRegisterReciever() {
        getActivity().unregisterReceiver(completeReceiver);
    }

    /**
     * Refreshes the business details, banner and tools when an auto sync completes.
     */
    class AutoSyncCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Set before anything else, so the next bindToHlistView after a push launch opens
                // the Notifications tool.
                isFromDataSync = true;
                boolean isUpdated = intent.getBooleanExtra("updateAll", false);
                // The header and banners are reloaded only while the fragment is visible. A sync
                // that arrives in the background is not replayed later.
                if (isVisible()) {
                    updateBusinessDetails();
                    restBanner();
                }
                if (isVisible() && mCompany != null && isUpdated && database_query_manager.isToolsExits(mCompany.getPID())) {
                    boolean isToolsUpdated = false;
                    if (mCompany != null) {
                        // UPDATED_CONTENT_PROFILEIDS holds comma-separated profile IDs. With
                        // "12,34" and PID "34" the tools count as updated, the new-content popup
                        // may show, and the previous selection is forgotten. The list is cleared
                        // below after every broadcast, handled or not.
                        for (String profileid : Preferences.getString(Preferences.PrefType.UPDATED_CONTENT_PROFILEIDS, getActivity()).split(",")) {
                            if (mCompany.getPID().equalsIgnoreCase(profileid)) {
                                isToolsUpdated = true;
                                break;
                            }
                        }
                    }
                    getTools(mCompany.getPID());
                    if (isToolsUpdated) {
                        isToolsExistInDb = true;
                        showPopUpWindow();
                        previousToolSlectedPos = -1;
                    }
                } else if (isVisible() && mCompany != null) {
                    // Without the "updateAll" extra, or with no cached tools, a visible fragment
                    // still reloads its tools from the database.
                    getTools(mCompany.getPID());
                }
                Preferences.add(Preferences.PrefType.UPDATED_CONTENT_PROFILEIDS, "", getActivity());
                updateCountInHomeAndFavScreen();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the stored new-content message as HTML, but only while the internal notification
     * preference is on.
     */
    public void showPopUpWindow() {
        if (Preferences.getBoolean(Preferences.PrefType.INERNAL_NOTIFICATION_ON_OFF, getActivity())) {
            try {
                Utils.showDialog(getActivity(), Utils.getHtmlText(Preferences.getString(Preferences.PrefType.NewContentToastMsg, getActivity())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isHomeFragmentVisible = false;
        // Stops the banner loop. onResume restarts it through setBanner.
        stopBannerRepeatingTask();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver from onCreate and destroys the AdView.
        unRegisterReciever();
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    /**
     * Query FETCH_BANNER_ADS loads this profile's banners. A null result or a failed query hides
     * both the pager and the AdView and stops the rotation.
     */
    private void setBanner() {
        if (mCompany != null && mCompany.getPID() != null) {
            database_query_manager.getBannerAds(Constants.FETCH_BANNER_ADS, mCompany.getPID(), new DbQueryCallback<Object>() {
                @Override
                public void onQueryCompleted(int queryId, Object data) {
                    if (queryId == Constants.FETCH_BANNER_ADS) {
                        try {
                            if (data != null) {
                                // The first result is stored as the list itself. Later results are
                                // copied into that same list, so the loop and the new adapter
                                // share one list object.
                                if (mBannerAdsList == null)
                                    mBannerAdsList = (List<BannerAds>) data;
                                else {
                                    mBannerAdsList.clear();
                                    mBannerAdsList.addAll((List<BannerAds>) data);
                                }
                                mBannerAdapter = new BannerAdapter(getActivity(), mBannerAdsList, bannerPager, HomeFragment.this);
                                bannerPager.setAdapter(mBannerAdapter);
                                startBannerRepeatingTask();
                            } else
                                hideBanner();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onQueryResultsFailed(int queryId, String error) {
                    hideBanner();
                }
            });
        }
    }

    /**
     * The first banner decides whether the AdView or the image pager shows first. The loop starts
     * only with two or more banners: mBannerRunable is run once directly and then keeps reposting
     * itself. A single banner stays without rotation.
     */
    void startBannerRepeatingTask() {
        if (mBannerAdsList != null && mBannerAdsList.size() > 0) {
            if ("True".equalsIgnoreCase(mBannerAdsList.get(0).getIsAdMob())) {
                requestAds();
            } else {
                bannerPager.setVisibility(View.VISIBLE);
                mAdView.setVisibility(View.GONE);
            }
            if (mBannerAdsList.size() > 1) {
                mBannerITemPos = 0;
                bannerPager.setVisibility(View.VISIBLE);
                if (mBannerRunable != null)
                    mBannerRunable.run();
            }
        }
    }

    void stopBannerRepeatingTask() {
        try {
            if (mHandler != null && mBannerRunable != null)
                mHandler.removeCallbacks(mBannerRunable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sends the device and profile details to the server, but only while
     * IS_APP_DEVICE_DETAILS_INSERTED is true. Both the response and any failure are ignored.
     */
    private void insertBusinessDetails(Company mCompany) {
        try {
            if (Preferences.getBoolean(Preferences.PrefType.IS_APP_DEVICE_DETAILS_INSERTED, getActivity())) {
                InsertAppDeviceDetailsRequest mAppDeviceDetailsRequest = new InsertAppDeviceDetailsRequest(mCompany.getPID(),
                        Preferences.getDeviceID(getActivity()),
                        getString(R.string.device_type),
                        mCompany.getPName(),
                        mCompany.getAddress(),
                        getString(R.string.app_id),
                        Preferences.getUniqueID(getActivity()),
                        Utils.getAppVersion(getActivity()));

                ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                Call<OnSuccessResponse> call = mApiInterface.insertAppDeviceDetails(mAppDeviceDetailsRequest);
                call.enqueue(new Callback<OnSuccessResponse>() {
                    @Override
                    public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                    }

                    @Override
                    public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the rotation and hides both the image pager and the AdView, which leaves the banner
     * area empty.
     */
    private void hideBanner() {
        stopBannerRepeatingTask();
        bannerPager.setVisibility(View.GONE);
        mAdView.setVisibility(View.GONE);
    }

    /**
     * Loads this profile's events and passes a non-empty list with the query manager to
     * Utils.getOldEvents. It reads mCompany directly, so it relies on onCreate having set the
     * company first.
     */
    private void deleteOlderEvetns() {
        database_query_manager.fetchEvents(Constants.FETCH_EVENTS, new DbQueryCallback<Object>() {
            @Override
            public void onQueryCompleted(int queryId, Object data) {
                if (data != null && data instanceof List<?>) {
                    try {
                        List events = (List) data;
                        if (events != null && !events.isEmpty()) {
                            Utils.getOldEvents(events, database_query_manager);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onQueryResultsFailed(int queryId, String error) {

            }
        }, mCompany.getPID());
    }

    /**
     * Reloads the company from the database by its PID, rebinds the header, and passes the new
     * company to a HomeActivity host. mCompany is replaced by the lookup result before the null
     * check, so a missing row leaves it null.
     */
    private void updateBusinessDetails() {
        try {
            if (mCompany != null) {
                mCompany = database_query_manager.getBusinessByProfileId(mCompany.getPID());
                if (mCompany != null && mCompany.getPID() != null) {
                    bindToViews(mCompany);
                    Activity activity = getActivity();
                    if (activity instanceof HomeActivity) {
                        ((HomeActivity) activity).updateBussineDetaisl(mCompany);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the loop and rewinds to the first banner before reloading, so the loop does not run
     * twice and no stale index outlives the new list.
     */
    private void restBanner() {
        stopBannerRepeatingTask();
        mBannerITemPos = 0;
        setBanner();
    }

    /**
     * Reports a banner click to the server when a network is available. The response and any
     * failure are ignored.
     */
    private void insertBannerAdsClickCount(String bannerAdID) {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            try {
                InsertBannerAdsClickCountRequest insertBannerAdsClickCountRequest = new InsertBannerAdsClickCountRequest(mCompany.getPID(), bannerAdID, getString(R.string.app_id),
                        Preferences.getUniqueID(getActivity()), Preferences.getDeviceID(getActivity()), getString(R.string.device_type));
                ApiInterface mApiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
                Call<String> call = mApiInterface.insertBannerAdsClickCount(insertBannerAdsClickCountRequest);
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onBannerClick(BannerAds mBannerAds) {
        try {
            // Only banners with a link do anything. Every space is removed and the ends trimmed
            // before the link opens in a new task, and the click is then reported.
            if (mBannerAds.getHyperlink_Url() != null && !mBannerAds.getHyperlink_Url().equalsIgnoreCase("")) {
                String url = mBannerAds.getHyperlink_Url().replaceAll(" ", "");
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(intent);
                Utils.setHomeScreenSyn(false, getActivity());
                insertBannerAdsClickCount(mBannerAds.getBannerAdsID());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code PHONE_CALL, the call permission asked for in call(), is handled here.
        // Exactly one granted result is needed to dial.
        if (requestCode == Constants.PermissionRequest.PHONE_CALL) {
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Dials mobileNum as set by call(), the same number the dialog asked about.
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobileNum)));
                FlurryUtils.createEvent(TAB_NAME + "_DIALED");
            } else {
                Utils.showCustomToast(getActivity(), getString(R.string.call_permission_denied));
            }
        }
    }

    /**
     * The location permission is requested on the activity with code LOCATION, so its result is
     * delivered to the host activity rather than to this fragment.
     */
    private void requestLocationPermission() {
        // Below API 23 the location permission is granted at install time, so the lookup starts
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(getActivity(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Utils.setHomeScreenSyn(false, getActivity());
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        Constants.PermissionRequest.LOCATION);
            } else {
                getLocation();
            }
        } else {
            getLocation();
        }
    }

    private void getLocation() {
        if (LocationUtils.isGpsEnable(getActivity())) {
            // A client still connected from an earlier tap gets no new onConnected.
            if (mGoogleApiClient.isConnected()) {
                onConnected(null);
            } else {
                mGoogleApiClient.connect();
            }
        } else {
            // With GPS off, the dialog offers the system location settings. Cancel does nothing,
            // and the user has to tap Directions again after turning GPS on.
            AppDialog.newInstance("", "Enable GPS in your settings", "SETTINGS", "CANCEL", new AppDialog.onAppDialogkListenr() {
                @Override
                public void onPostiveButtonClick() {
                    Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(myIntent);
                }

                @Override
                public void onNativeButtonClick() {

                }
            }).show(getActivity().getSupportFragmentManager(), "ShowDialog");
        }
    }

    /**
     * Runs after connect succeeds, or directly from getLocation when the client is already
     * connected. It opens a maps directions request from the device's last known location to the
     * company's latitude and longitude and records the direction event. With no last location it
     * shows a toast and records the event with placeholder text.
     */
    @Override
    @SuppressLint("MissingPermission")
    public void onConnected(Bundle connectionHint) {
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            str_lattitude = String.valueOf(mLastLocation.getLatitude());
            str_longitude = String.valueOf(mLastLocation.getLongitude());
            String sAddr = "http://maps.google.com/maps?saddr=" + str_lattitude + "," + str_longitude + "&daddr=" + mCompany.getLatitude() + "," + mCompany.getLongitude();
            startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(sAddr)));
            FlurryUtils.createDitectionEvent(TAB_NAME, str_lattitude, str_longitude);
        } else {
            Toast.makeText(getActivity(), "No location detected", Toast.LENGTH_LONG)
                    .show();
            FlurryUtils.createDitectionEvent(TAB_NAME, "Current location not found", "Current location not found");
        }
    }

    /**
     * Failures are ignored, so a failed connection opens no directions and gives the user no
     * message.
     */
    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnectionSuspended(int cause) {
        // initialize Google API again
        mGoogleApiClient.connect();
    }

    /**
     * Redraws the tool grid from the current adapter data without creating a new adapter.
     */
    private void refreshToolsAdapter() {
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the AdView in place of the image pager. The first call builds one AdRequest and loads
     * it. Later calls only resume the existing AdView, so the same loaded ad is reused.
     */
    private void requestAds() {
        bannerPager.setVisibility(View.GONE);
        mAdView.setVisibility(View.VISIBLE);
        if (mAdRequest == null) {
            mAdRequest = new AdRequest.Builder().build();
            mAdView.loadAd(mAdRequest);
        } else {
            if (mAdView != null)
                mAdView.resume();
        }
    }

    /**
     * Implemented by the host activity. onToolClicked receives the profile ID after a tool is
     * opened, after tools load from the database, and after each auto-sync broadcast.
     */
    public interface OnToolsClickListener {
        public void onToolClicked(String profileid);
    }
}
