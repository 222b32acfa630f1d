/*
 * Checks the passcode screen for business 1001. A wrong or an empty code sets an error on the
 * field and keeps the screen open. The right code finishes it with RESULT_OK, and cancel finishes
 * it with RESULT_CANCELED. The forgot link sends a reset request for that business to the test
 * back end.
 */
package com.jalbevo.uspdhub.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.utils.BundleUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The passcode screen in front of the private call buttons of seed business 1001 (passcode 1357).
 */
@RunWith(RobolectricTestRunner.class)
public class PasscodeActivityTest {

    private BackendServer server;
    private PasscodeActivity activity;
    private EditText passcode;

    @Before
    public void setUp() throws Exception {
        // Started before the activity is built, so the uspdhub.server property already points at
        // this server when the screen sends requests.
        server = TestServer.start();
        ShellTestData.storeBusiness(RuntimeEnvironment.getApplication(), "1001");
        // The business ID travels under the forgot-passcode key, and the forgot test expects it
        // back as the ProfileID of the reset request.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PasscodeActivity.class)
                .putExtra(BundleUtils.KEY_PASSCODE_FORGOT_PID, "1001");
        activity = Robolectric.buildActivity(PasscodeActivity.class, intent).setup().get();
        passcode = (EditText) activity.findViewById(R.id.edittext_passcode);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Types the code and taps OK in one step; the tests assert right after it, so they expect the
     * check to finish within the click.
     */
    private void enter(String code) {
        passcode.setText(code);
        activity.findViewById(R.id.button_passcode_ok).performClick();
    }

    @Test
    public void wrongOrEmptyCodeIsRefusedAndTheRightOneOpens() {
        enter("2468");
        // String.valueOf turns a missing error into the text "null", so a field with no error
        // fails the comparison instead of throwing.
        assertEquals(activity.getString(R.string.addons_passcode_wrong), String.valueOf(passcode.getError()));
        enter("");
        assertEquals(activity.getString(R.string.addons_passcode_empty), String.valueOf(passcode.getError()));
        // Neither refused code may close the screen.
        assertFalse(activity.isFinishing());

        enter("1357");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void cancelGivesCanceled() {
        activity.findViewById(R.id.button_passcode_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void forgotAsksTheServerToResetThisBusinesssPasscode() throws Exception {
        activity.findViewById(R.id.textView_forgot_passcode).performClick();
        // The reset request does not finish within the click, so this polls for up to about 5 s
        // until the server has recorded it.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return !server.received("User/ResetPassCode").isEmpty();
            }
        });
        assertEquals("1001", server.received("User/ResetPassCode").get(0).get("ProfileID").getAsString());
    }
}
