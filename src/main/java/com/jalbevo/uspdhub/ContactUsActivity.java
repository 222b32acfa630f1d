package com.jalbevo.uspdhub;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.fragments.ContactUsFragment;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import static com.jalbevo.uspdhub.location.LocationUtils.startLocationService;
import static com.jalbevo.uspdhub.location.LocationUtils.stopLocationService;
import static com.jalbevo.uspdhub.utils.BundleUtils.KEY_COMPANY;
import static com.jalbevo.uspdhub.utils.BundleUtils.KEY_TOOLS_IMG_URL;
import static com.jalbevo.uspdhub.utils.BundleUtils.KEY_TOOLS_SOURCETYPE;
import static com.jalbevo.uspdhub.utils.BundleUtils.KEY_TOOLS_TITLE;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.APP_BG_COLOR;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.TITLE_BAR_COLOR;

/**
 * Hosts the Contact Us fragment for one company passed in the launching Intent, with a themed
 * header whose title or back icon closes the screen. The title comes either from the database tab
 * name, for source type "M", or from the Intent title. Fine location permission is requested at
 * creation, and the location service runs only while the activity is resumed and the permission is
 * held.
 */
public class ContactUsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTextViewTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contactus);
        // Clears the home-screen sync flag kept by BaseActivity.
        setHomeScreenSyn(false);
        findViewById(R.id.container_contactus).setBackgroundColor(Preferences.getColor(APP_BG_COLOR, ContactUsActivity.this));
        findViewById(R.id.ll_contacus_back).setBackgroundColor(Preferences.getColor(TITLE_BAR_COLOR, ContactUsActivity.this));
        mTextViewTitle = (TextView) findViewById(R.id.textViewContactTipTitle);
        ImageView imageviewContactusBack = (ImageView) findViewById(R.id.imageviewContactusBack);
        mTextViewTitle.setOnClickListener(this);
        imageviewContactusBack.setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, neither the title nor the fragment is set, and only the colours and
        // click listeners apply.
        if (bundle != null) {
            final Company com = bundle.getParcelable(KEY_COMPANY);
            // For source type "M" the title is the stored name of the "ContactTab" tab for the
            // company's PID; for any other value, including a missing one defaulting to "", the
            // Intent title is used, with "Back" when absent. If com is null in the "M" case,
            // getPID throws.
            if (bundle.getString(KEY_TOOLS_SOURCETYPE, "").equals("M")) {
                mTextViewTitle.setText(Utils.getHtmlText(DatabaseQueryManager.getInstance(ContactUsActivity.this).getTabName(com.getPID(), "ContactTab")));
            } else {
                mTextViewTitle.setText(Utils.getHtmlText(bundle.getString(KEY_TOOLS_TITLE, "Back")));
            }
            // After a configuration change the fragment manager restores the fragment itself, so
            // adding it again only on a fresh start avoids two stacked copies.
            if (savedInstanceState == null) {
                Fragment fragment = ContactUsFragment.getInstance(com, bundle.getString(KEY_TOOLS_TITLE), bundle.getString(KEY_TOOLS_IMG_URL), bundle.getString(KEY_TOOLS_SOURCETYPE), true);
                getSupportFragmentManager().beginTransaction().add(R.id.container_contactus, fragment).commit();
            }
        }

        // The request result is not acted on here; the onResume check below decides whether the
        // location service starts.
        if (!checkPermissions()) {
            ActivityCompat.requestPermissions(ContactUsActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.PermissionRequest.LOCATION);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the service depends on the permission each time the activity resumes, so a
        // grant takes effect at the next resume.
        if (checkPermissions()) {
            startLocationService(this);
        }
    }

    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(this,Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the start in onResume, so the service does not keep running while the screen
        // is in the background.
        stopLocationService(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageviewContactusBack:
            // Both the back icon and the title text close the screen.
            case R.id.textViewContactTipTitle:
                finish();
                break;
        }
    }


}
