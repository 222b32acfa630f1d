package com.jalbevo.uspdhub;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {

    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The next activity started by any screen, waiting while the splash's own thread sleeps.
     */
    private Intent nextStartedActivity(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void launchGoesFromSplashThroughTheIntroductionToHome() throws Exception {
        final SlapshScreenActivity splash = Robolectric.buildActivity(SlapshScreenActivity.class).setup().get();
        Intent next = nextStartedActivity(20000);
        assertNotNull(next);
        assertEquals(InroductionActivity.class.getName(), next.getComponent().getClassName());
        // The splash's thread finishes it right after starting the next screen.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return splash.isFinishing();
            }
        });
        assertTrue(splash.isFinishing());
        assertTrue(DatabaseQueryManager.getInstance(app).isDefaultImagesExist());

        InroductionActivity intro = Robolectric.buildActivity(InroductionActivity.class, next).setup().get();
        intro.findViewById(R.id.button_intro_continue).performClick();
        assertTrue(Preferences.getBoolean(Preferences.PrefType.INTRO_SCREEN_FIRST_LANCH_VIDEO, app));
        assertEquals(HomeActivity.class.getName(), nextStartedActivity(1000).getComponent().getClassName());

        // The next launch has the defaults stored and goes straight to Home.
        Robolectric.buildActivity(SlapshScreenActivity.class).setup();
        next = nextStartedActivity(10000);
        assertNotNull(next);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, server.received("Common/GetAppDefultImages").size());
    }

    @Test
    public void phoneNumberStepRefusesAnEmptyNumberAndCompletesWithTheCode() throws Exception {
        Intent intent = new Intent(app, OTG_Activity.class).putExtra("isFromSettingScreen", true);
        final OTG_Activity otg = Robolectric.buildActivity(OTG_Activity.class, intent).setup().get();
        final EditText number = (EditText) otg.findViewById(R.id.editText_mobile_number);
        final EditText code = (EditText) otg.findViewById(R.id.editText_otp_code);

        otg.findViewById(R.id.button_send_code).performClick();
        assertEquals(otg.getString(R.string.shell_otp_number_empty), String.valueOf(number.getError()));

        number.setText("2175550123");
        otg.findViewById(R.id.button_send_code).performClick();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return otg.findViewById(R.id.ll_otp_code).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.VISIBLE, otg.findViewById(R.id.ll_otp_code).getVisibility());
        assertTrue(server.received("User/UpdateAppUserMobileNumber").isEmpty());

        String sent = server.sentCode("2175550123");
        code.setText(sent.equals("1111") ? "2222" : "1111");
        otg.findViewById(R.id.button_verify_code).performClick();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return otg.getSupportFragmentManager().findFragmentByTag("AppDialog") != null;
            }
        });
        // A wrong code is told and keeps the step open.
        assertNotNull(otg.getSupportFragmentManager().findFragmentByTag("AppDialog"));
        assertTrue(!otg.isFinishing());
        assertEquals(Constants.PhoneNumnerSetupValue.IN_VERFICATION_SCREEN,
                Preferences.getInt(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));

        code.setText(sent);
        otg.findViewById(R.id.button_verify_code).performClick();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return otg.isFinishing();
            }
        });
        assertEquals(Constants.PhoneNumnerSetupValue.SETUP_COMPLETTED,
                Preferences.getInt(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));
        assertEquals("2175550123", server.received("User/UpdateAppUserMobileNumber").get(1).get("MobileNumber").getAsString());
        assertEquals(HomeActivity.class.getName(), shadowOf(otg).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void noThanksStoresThatChoice() {
        Intent intent = new Intent(app, OTG_Activity.class).putExtra("isFromSettingScreen", true);
        OTG_Activity otg = Robolectric.buildActivity(OTG_Activity.class, intent).setup().get();
        otg.findViewById(R.id.button_no_thanks).performClick();
        assertEquals(Constants.PhoneNumnerSetupValue.NO_THANKS,
                Preferences.getInt(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, app));
        assertTrue(otg.isFinishing());
    }
}
