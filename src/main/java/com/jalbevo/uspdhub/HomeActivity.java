package com.jalbevo.uspdhub;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.Menu;
import android.view.MenuItem;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.FavoritesFragment;
import com.jalbevo.uspdhub.fragments.HomeFragment;
import com.jalbevo.uspdhub.fragments.SearchFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.schedule.SynJobService;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

/**
 * The app's main screen. Its content is a business's Home or the Search screen, switched through
 * switchContent; Favorites (the stored businesses) slides in from the start edge. On launch it
 * opens the last selected business's Home, else Favorites when businesses are stored, else
 * Search; a "ScannedUri" extra is searched as a code instead. Its menu opens Data Sync, the
 * notification settings and the phone-number step, and turns the passcode of private modules on
 * and off.
 */
public class HomeActivity extends BaseActivity implements HomeFragment.OnToolsClickListener {

    /**
     * Set while a survey's questions are on screen, so a tap on another tool first asks to stop
     * the survey named surveyNAme.
     */
    public static boolean isINSurveyQuesFrg = false;
    public static String surveyNAme = "";

    private static final String TAG_FAVORITES = "Favorites";

    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    private FavoritesFragment mFavoritesFragment;
    /**
     * The fragment last put in the content; set at once, while its transaction may still be
     * pending.
     */
    private Fragment mContentFragment;
    /**
     * A code to search once the Search screen's view exists.
     */
    private String mPendingSearchCode;
    private boolean isActivityResumed;
    /**
     * Set while a code scanned at launch is searched with businesses stored, until Favorites'
     * first list load has asked for the last selected business's Home, which is not shown over
     * the code's results.
     */
    private boolean isKeepingScannedSearch;
    private DatabaseQueryManager databaseQueryManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        databaseQueryManager = DatabaseQueryManager.getInstance(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.shell_drawer_open, R.string.shell_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(new ColorDrawable(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this)));
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState == null) {
            mFavoritesFragment = new FavoritesFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.favorites_frame, mFavoritesFragment, TAG_FAVORITES).commit();
            openFirstScreen();
            syncOnLaunch();
        } else {
            mFavoritesFragment = (FavoritesFragment) getSupportFragmentManager().findFragmentByTag(TAG_FAVORITES);
            mContentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        }
    }

    private void openFirstScreen() {
        String scannedUri = getIntent().getStringExtra("ScannedUri");
        if (scannedUri != null && scannedUri.trim().length() > 0) {
            isKeepingScannedSearch = databaseQueryManager.isBusinesessExists();
            getFavorities(scannedUri, true);
            return;
        }
        Company lastSelected = null;
        String lastPid = Preferences.getString(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, this);
        if (!lastPid.equals("")) {
            lastSelected = databaseQueryManager.getBusinessByProfileId(lastPid);
        }
        if (lastSelected != null) {
            switchContent(HomeFragment.getInstance(lastSelected), lastSelected.getPName(), false);
        } else if (databaseQueryManager.isBusinesessExists()) {
            // Favorites opens the first stored business behind it; the user sees the list first.
            mDrawerLayout.openDrawer(GravityCompat.START, false);
        } else {
            switchContent(SearchFragment.getInstance(false), Preferences.getString(Preferences.PrefType.SEARCHTITLE, this), false);
        }
    }

    /**
     * The launch sync of every stored business, when both the home-screen sync (off when the
     * launch came with a scanned code) and the sync-on-launch setting are on.
     */
    private void syncOnLaunch() {
        if (Preferences.getBoolean(Preferences.PrefType.IS_SYNC_IN_HOME, this)
                && Preferences.getBooleanDefultTrue(Preferences.PrefType.IsDataSynOnAppLaunch, this)
                && databaseQueryManager.isBusinesessExists()) {
            SynJobService.enqueueWork(this, new Intent(this, SynJobService.class));
        }
    }

    /**
     * Shows the fragment as the content, titled. A Home of the business already shown, or a
     * plain Search while Search is shown, keeps the present screen, unless the switch follows a
     * data sync (isFromDataSync), which rebuilds it with the fresh data. A switch the user chose
     * closes Favorites; the first content of the launch and switches after a sync leave it as it
     * is.
     */
    public void switchContent(Fragment fragment, String title, boolean isFromDataSync) {
        if (isKeepingScannedSearch && fragment instanceof HomeFragment) {
            isKeepingScannedSearch = false;
            return;
        }
        boolean isFirstContent = mContentFragment == null;
        if (isFromDataSync || !isSameContent(mContentFragment, fragment)) {
            mContentFragment = fragment;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, fragment).commitAllowingStateLoss();
        }
        setScreenTitle(title);
        if (!isFromDataSync && !isFirstContent) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
    }

    private boolean isSameContent(Fragment current, Fragment fragment) {
        if (current instanceof HomeFragment && fragment instanceof HomeFragment) {
            String pid = getHomePid(current);
            return pid != null && pid.equals(getHomePid(fragment));
        }
        if (current instanceof SearchFragment && fragment instanceof SearchFragment) {
            // A Search that opens its search box by itself is always shown anew.
            Bundle arguments = fragment.getArguments();
            return arguments == null || !arguments.getBoolean(BundleUtils.KEY_SHOW_SEARCH_ALERT, false);
        }
        return false;
    }

    private static String getHomePid(Fragment homeFragment) {
        Bundle arguments = homeFragment.getArguments();
        Company company = arguments == null ? null : arguments.getParcelable(BundleUtils.KEY_COMPANY);
        return company == null ? null : company.getPID();
    }

    private void setScreenTitle(String title) {
        if (title == null || title.trim().length() == 0) {
            title = getString(mContentFragment instanceof SearchFragment ? R.string.shell_search_default_title : R.string.app_name);
        }
        setTitle(title);
    }

    /**
     * Closes Favorites onto the business's Home. If the content is not a Home, the last selected
     * business's Home is opened.
     */
    public void switchToHome() {
        if (!(mContentFragment instanceof HomeFragment)) {
            Company company = databaseQueryManager.getBusinessByProfileId(
                    Preferences.getString(Preferences.PrefType.LAST_SELECTED_BUSINESS_PID, this));
            if (company != null) {
                switchContent(HomeFragment.getInstance(company), company.getPName(), false);
            }
        }
        mDrawerLayout.closeDrawer(GravityCompat.START);
    }

    public boolean isSearchFragment() {
        return mContentFragment instanceof SearchFragment;
    }

    /**
     * Searches the code (a scanned or deep-link code) on the Search screen, which becomes the
     * content if it is not; isCloseMenu also closes Favorites.
     */
    public void getFavorities(String bCode, boolean isCloseMenu) {
        if (bCode == null || bCode.trim().length() == 0) {
            return;
        }
        if (!(mContentFragment instanceof SearchFragment)) {
            switchContent(SearchFragment.getInstance(false), Preferences.getString(Preferences.PrefType.SEARCHTITLE, this), false);
        }
        if (isCloseMenu) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        }
        mPendingSearchCode = bCode.trim();
        if (isActivityResumed) {
            getSupportFragmentManager().executePendingTransactions();
            runPendingSearch();
        }
    }

    private void runPendingSearch() {
        if (mPendingSearchCode != null && mContentFragment instanceof SearchFragment && mContentFragment.getView() != null) {
            String code = mPendingSearchCode;
            mPendingSearchCode = null;
            ((SearchFragment) mContentFragment).SearchFavorites(code);
        }
    }

    /**
     * A business added from Search has been synced: Favorites shows its new-item counts.
     */
    public void updateToolsInFavScreen() {
        if (mFavoritesFragment != null) {
            mFavoritesFragment.notifyDataChangedTools();
        }
    }

    /**
     * The open business's details changed in a sync: Favorites' header and the title follow.
     */
    public void updateBussineDetaisl(Company company) {
        if (company != null) {
            if (mFavoritesFragment != null) {
                mFavoritesFragment.bindToViews(company);
            }
            setScreenTitle(company.getPName());
        }
    }

    /**
     * A tool was opened (its new-item count cleared) or refreshed: Favorites' counts follow.
     */
    @Override
    public void onToolClicked(String profileid) {
        if (mFavoritesFragment != null) {
            mFavoritesFragment.notifyDataChangedTools();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActivityResumed = true;
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        runPendingSearch();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActivityResumed = false;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_home, menu);
        menu.findItem(R.id.action_passcode).setChecked(Preferences.getBoolean(Preferences.PrefType.IS_PASSCODE_ON_OFF, this));
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int id = item.getItemId();
        if (id == R.id.action_data_sync) {
            startActivity(new Intent(this, DataSyncActivity.class));
            return true;
        } else if (id == R.id.action_notification_settings) {
            startActivity(new Intent(this, PushNotificationSettingsActivity.class));
            return true;
        } else if (id == R.id.action_phone_number) {
            // Without "isFromSettingScreen" the step returns here when it ends.
            startActivity(new Intent(this, OTG_Activity.class));
            return true;
        } else if (id == R.id.action_passcode) {
            item.setChecked(!item.isChecked());
            Preferences.add(Preferences.PrefType.IS_PASSCODE_ON_OFF, item.isChecked(), this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
