/*
 * Drives the PIN screen under Robolectric against a local test back end that is started before
 * each test and stopped after it. Each test enters a PIN through send, which fills the field and
 * clicks the send button. It then waits through TestServer.await for a visible outcome: the
 * activity finishing with RESULT_OK, an error on the field, or the "AppDialog" fragment appearing.
 * The requests the back end recorded are then checked by endpoint name.
 */
package com.jalbevo.uspdhub;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ActivityPINTest {

    /**
     * Started fresh in setUp and stopped in tearDown, so the requests a test checks come from a
     * server started for that test.
     */
    private BackendServer server;
    private ActivityPIN activity;
    private EditText pinField;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(ActivityPIN.class).setup().get();
        pinField = (EditText) activity.findViewById(R.id.edittext_pin);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The text is set before the click so that the click handler reads this PIN.
     */
    private void send(String pin) {
        pinField.setText(pin);
        activity.findViewById(R.id.button_send_pin).performClick();
    }

    @Test
    public void rightPinClosesWithOk() throws Exception {
        send("2468");
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return activity.isFinishing();
            }
        });
        // Repeated after the wait, so a wait that ends without the condition still fails the test
        // here.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The PIN arrives as the "PIN" member of the first body recorded for
        // User/ValidateMobileAppPin.
        assertEquals("2468", server.received("User/ValidateMobileAppPin").get(0).get("PIN").getAsString());
    }

    @Test
    public void wrongPinIsRefusedOnScreen() throws Exception {
        send("1357");
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return pinField.getError() != null;
            }
        });
        assertEquals(activity.getString(R.string.pin_wrong), String.valueOf(pinField.getError()));
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_send_pin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pin_progress).getVisibility());
    }

    @Test
    public void anErrorAnswerBringsTheButtonBack() throws Exception {
        // Makes the back end answer with status 500 and body "{}". The returned server is stopped
        // in finally, so it stops even when the wait throws.
        HttpServer failing = TestServer.answering(server, 500, "{}");
        try {
            send("2468");
            TestServer.await(new TestServer.Condition() {
                public boolean holds() {
                    return activity.getSupportFragmentManager().findFragmentByTag("AppDialog") != null;
                }
            });
        } finally {
            failing.stop(0);
        }
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("AppDialog");
        // The dialog's "message" argument carries the text for the 500 status.
        assertEquals("Internal Server Error.", dialog.getArguments().getString("message"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.button_send_pin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.pin_progress).getVisibility());
    }

    @Test
    public void emptyPinSendsNothing() throws Exception {
        send("");
        // Nothing here can be awaited, so a fixed 200 ms pause gives any request time to arrive
        // before the test asserts that none did.
        Thread.sleep(200);
        assertEquals("enter pin number", String.valueOf(pinField.getError()));
        assertTrue(server.received("User/ValidateMobileAppPin").isEmpty());
    }
}
