package com.jalbevo.uspdhub;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Window;
import android.view.WindowManager;

import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import static com.jalbevo.uspdhub.utils.LogUtils.LOGV;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.IS_SYNC_IN_HOME;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.TITLE_BAR_COLOR;

/**
 * Common parent for the app's screens, applying branding stored in preferences. onCreate picks an
 * alternate theme for certain pvcode resource values and, on Lollipop and later, paints the status
 * bar a darker shade of the saved title bar colour. Subclasses use the helpers to set the
 * home-screen sync flag, log and colour their toolbar.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before any subclass calls setContentView,
        // so views inflated later use it.
        setTheme();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            //Set statusbar color
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for setStatusBarColor to take effect.
            window.setStatusBarColor(Utils.darker(Preferences.getColor(TITLE_BAR_COLOR, BaseActivity.this)));

        }
    }

    public void setHomeScreenSyn(boolean b) {
        // Stores the IS_SYNC_IN_HOME flag; the Contact Us and Data Sync screens call this with
        // false when they open.
        Preferences.add(IS_SYNC_IN_HOME, b, this);
    }

    public void showLog(String message) {
        LOGV("BaseActivity", message);
    }

    public void setToolbarColor(Toolbar toolbar) {
        try {
            // Failures are caught and only logged, so a null toolbar or a bad colour value leaves
            // the toolbar unchanged instead of crashing.
            toolbar.setBackgroundColor(Preferences.getColor(TITLE_BAR_COLOR, this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setTheme() {
        // Only the pvcode values "4" and "7" switch to TwoVieTheme; any other value keeps the
        // theme from the manifest.
        if (getString(R.string.pvcode).equals("4")||getString(R.string.pvcode).equals("7")) {
            setTheme(R.style.TwoVieTheme);
        }
    }
}
