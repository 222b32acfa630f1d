/*
 * Drives the forms feature inside Robolectric against the test back end. A list fragment fetches
 * the forms, and a tapped row starts FormModuleActivity, whose element views are filled and
 * submitted. The back end's recorded requests are then checked for the uploaded image and for each
 * element's value. Other tests cover validation messages read from the alert dialog, clearing a
 * paragraph, the hour format of a hidden time, an image on the cancel button, the address service
 * with a shadowed Geocoder, and the add-on page's JavaScript bridge. Each test starts a server and
 * stores business 1001 first. openForm and TestServer.await poll the main looper until replies
 * have built the screen.
 */
package com.jalbevo.uspdhub.formodule;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.ShellTestData;
import com.jalbevo.uspdhub.TestServer;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.formodule.ui.FormModuleActivity;
import com.jalbevo.uspdhub.formodule.ui.FormModuleListFragment;
import com.jalbevo.uspdhub.formodule.views.AddImageElement;
import com.jalbevo.uspdhub.formodule.views.CheckBoxGroupElement;
import com.jalbevo.uspdhub.formodule.views.CustomTextInputLayout;
import com.jalbevo.uspdhub.formodule.views.DropDownElement;
import com.jalbevo.uspdhub.formodule.views.NumberElement;
import com.jalbevo.uspdhub.formodule.views.ParagraphElement;
import com.jalbevo.uspdhub.formodule.views.RadioGroupElement;
import com.jalbevo.uspdhub.formodule.views.ScannerElement;
import com.jalbevo.uspdhub.formodule.views.SignaturePadElement;
import com.jalbevo.uspdhub.fragments.CustomModuleFragment;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.helper.WebAppInterface;
import com.jalbevo.uspdhub.location.FetchAddressIntentService;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.function.Supplier;

import backend.BackendServer;

import static com.jalbevo.uspdhub.TestScreens.host;
import static com.jalbevo.uspdhub.TestScreens.row;
import static com.jalbevo.uspdhub.TestScreens.tap;
import static com.jalbevo.uspdhub.TestScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The forms tool, the form screen and its element views against the back end's stand-in (seed
 * business 1001: form 1301 holds every element type, form 1302 the other spellings and hidden
 * ones), the address service, and the add-on page bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class FormModuleTest {

    private BackendServer server;
    private Application app;
    /**
     * The stored business, sent whole as the pid extra and used to build the list fragments.
     */
    private Company cafe;

    @Before
    public void setUp() throws Exception {
        // Started before the business is stored and any screen is built, so every request goes to
        // this test's server.
        server = TestServer.start();
        app = RuntimeEnvironment.getApplication();
        cafe = ShellTestData.storeBusiness(app, "1001");
    }

    @After
    public void tearDown() {
        // Stopped after every test, since the next TestServer.start binds the same port again.
        server.stop();
    }

    private FormModuleActivity openForm(Intent intent) throws InterruptedException {
        // setup() runs the lifecycle through resume, which starts the form fetch; the poll then
        // waits until the reply has added element views to parentView.
        final FormModuleActivity activity = Robolectric.buildActivity(FormModuleActivity.class, intent).setup().get();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return ((ViewGroup) activity.findViewById(R.id.parentView)).getChildCount() > 0;
            }
        });
        // If nothing arrives within about 5 s this still returns, and the test's own assertions
        // then fail.
        return activity;
    }

    private FormModuleActivity openForm(String formId) throws InterruptedException {
        Intent intent = new Intent(app, FormModuleActivity.class);
        // Opens a form directly with the extras the screen reads: the business object under the
        // pid key, the form ID, an empty item ID and user module 207.
        intent.putExtra("com.jalbevo.uspdhub.pid", cafe);
        intent.putExtra(BundleUtils.KEY_FORM_ID, formId);
        intent.putExtra(BundleUtils.KEY_ITEM_ID, "");
        intent.putExtra(BundleUtils.KEY_USER_MODULE_ID, "207");
        return openForm(intent);
    }

    /**
     * The form's views of one class, in screen order.
     */
    private static <T> List<T> views(Activity activity, Class<T> type) {
        // Only direct children of parentView are checked, so a view nested inside another
        // element's layout is not found.
        ViewGroup parent = (ViewGroup) activity.findViewById(R.id.parentView);
        List<T> found = new ArrayList<>();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (type.isInstance(parent.getChildAt(i))) {
                found.add(type.cast(parent.getChildAt(i)));
            }
        }
        return found;
    }

    private static String submitAndReadDialog(Activity activity) {
        activity.findViewById(R.id.submitView).performClick();
        // Idling the looper lets the validation dialog show before its message is read; dismissing
        // it leaves the form ready for the next submit.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        String message = String.valueOf(shadowOf(dialog).getMessage());
        dialog.dismiss();
        return message;
    }

    private static String value(JsonObject insert, int elementId) {
        // Scans FormData for the entry with this ElementID; a missing entry throws, so the failure
        // names the element.
        for (JsonElement element : insert.getAsJsonArray("FormData")) {
            if (element.getAsJsonObject().get("ElementID").getAsInt() == elementId) {
                return element.getAsJsonObject().get("ElementValue").getAsString();
            }
        }
        throw new AssertionError("No value for element " + elementId);
    }

    @Test
    public void formFromTheListIsFilledWithAnImageAndSent() throws Exception {
        // Built with user module 207, which the list request is expected to carry.
        FragmentActivity host = host(FormModuleListFragment.newInstance(cafe, "Forms", "", "No forms yet.", "207"));
        final ListView list = (ListView) host.findViewById(R.id.listview);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // The category heading, then its two forms.
        assertEquals("Requests", text(row(list, 0), R.id.textView_form_category_name));
        assertEquals("207", server.received("Forms/GetAllForms").get(0).get("UserModuleID").getAsString());
        // Tapping row 1, the first form under the heading, should start FormModuleActivity for
        // form 1301.
        tap(list, 1);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FormModuleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1301", intent.getStringExtra(BundleUtils.KEY_FORM_ID));

        // The captured intent itself is used to build the activity, so the form opens with exactly
        // the extras the list sent.
        FormModuleActivity form = openForm(intent);
        assertEquals("Catering request", ((TextView) form.findViewById(R.id.formTitle)).getText().toString());
        assertEquals(5, views(form, CustomTextInputLayout.class).size());
        assertEquals(2, views(form, NumberElement.class).size());
        assertEquals(3, views(form, ScannerElement.class).size());
        assertEquals(1, views(form, SignaturePadElement.class).size());

        // The name and the number typed here come back in the insert request below, as the values
        // of elements 3 and 8.
        views(form, CustomTextInputLayout.class).get(0).getEditText().setText("Ann Lee");
        views(form, NumberElement.class).get(0).setText("12");
        // Spinner position 2 and the fourth checkbox child are chosen here; the insert is later
        // expected to carry Wedding and Flowers.
        views(form, DropDownElement.class).get(0).getSpinnerView().setSelection(2);
        ((android.widget.CheckBox) views(form, CheckBoxGroupElement.class).get(0).getChildAt(3)).setChecked(true);

        // An image from the gallery, through the picker's dialog.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A real 40 by 30 PNG, so the element can decode what the content URI returns.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        final byte[] bytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier hands out a new stream on every call, so the image can be opened more than
        // once.
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(uri, new Supplier<InputStream>() {
            public InputStream get() {
                return new ByteArrayInputStream(bytes);
            }
        });
        AddImageElement imageElement = views(form, AddImageElement.class).get(0);
        // Tapping the frame opens the picker dialog, and its item at position 1 is expected to
        // launch a chooser.
        imageElement.getFrameLayout().performClick();
        android.support.v7.app.AlertDialog picker = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        picker.getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, gallery.getAction());
        // Delivering RESULT_OK with the URI feeds the gallery's reply into the activity, which
        // adds one image to the element.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals(1, imageElement.getImageListSize());
        // The element names the file itself; the same name must appear in the upload, among the
        // stored bytes and as the element's value.
        String fileName = imageElement.getImageList().get(0).getFileName();

        // The poll waits only for the insert; the upload is read right after it, so it is expected
        // to have been recorded by then.
        form.findViewById(R.id.submitView).performClick();
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return server.received("Forms/InsertFormData").size() == 1;
            }
        });
        JsonObject upload = server.received("FormsHandler.ashx").get(0);
        assertEquals("1001", upload.get("PID").getAsString());
        assertEquals(fileName, upload.getAsJsonArray("Files").get(0).getAsString());
        // uploads() maps file names to the bytes received; any non-empty body passes.
        assertTrue(server.uploads().get(fileName).length > 0);

        JsonObject insert = server.received("Forms/InsertFormData").get(0);
        assertEquals("1301", insert.get("FormID").getAsString());
        assertEquals("Ann Lee", value(insert, 3));
        assertEquals("12", value(insert, 8));
        assertEquals("Wedding", value(insert, 10));
        assertEquals("Flowers", value(insert, 12));
        // The image element sends the uploaded file's name as its value, and element 1 carries the
        // form's title.
        assertEquals(fileName, value(insert, 19));
        assertEquals("Catering request", value(insert, 1));
        // The hidden date is stamped when sent; the unsigned pad sends nothing.
        assertTrue(value(insert, 15).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertEquals("", value(insert, 20));
        // After sending, the confirmation appears in loadingMsg; the poll waits for it to be
        // non-empty.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return ((TextView) form.findViewById(R.id.loadingMsg)).getText().length() > 0;
            }
        });
        assertEquals("Thank you, your request has been sent.", ((TextView) form.findViewById(R.id.loadingMsg)).getText().toString());
    }

    @Test
    public void validationRefusesEmptyRequiredOutOfRangeAndUntickedGroup() throws Exception {
        FormModuleActivity form = openForm("1301");
        // Submitting the untouched form stops at the first required field, the name.
        assertEquals("Your name Required.", submitAndReadDialog(form));
        views(form, CustomTextInputLayout.class).get(0).getEditText().setText("Ann Lee");
        // 500 is outside the number element's range, so the message is expected to end with its
        // bounds, 1 to 200.
        views(form, NumberElement.class).get(0).setText("500");
        assertTrue(submitAndReadDialog(form).endsWith("between 1 to 200"));

        FormModuleActivity feedback = openForm("1302");
        views(feedback, CustomTextInputLayout.class).get(0).getEditText().setText("ann@example.com");
        // In form 1302 the email is filled and the radio group with view ID 32 gets its first
        // option, so the unticked checkbox group is the only missing answer.
        RadioGroupElement radio = views(feedback, RadioGroupElement.class).get(0);
        ((android.widget.RadioGroup) radio.findViewById(32)).check(((android.widget.RadioGroup) radio.findViewById(32)).getChildAt(0).getId());
        assertEquals("What did you like? Required.", submitAndReadDialog(feedback));
        // None of the refused submits may have reached the server.
        assertTrue(server.received("Forms/InsertFormData").isEmpty());
    }

    @Test
    public void resetEmptiesTheParagraphsAnswer() throws Exception {
        FormModuleActivity feedback = openForm("1302");
        // The paragraph's EditText is its second child, and getResult returns the text typed into
        // it.
        ParagraphElement paragraph = views(feedback, ParagraphElement.class).get(0);
        ((EditText) paragraph.getChildAt(1)).setText("Great coffee");
        assertEquals("Great coffee", paragraph.getResult());
        ArrayList<View> reset = new ArrayList<>();
        // The reset button is found anywhere in the window by its label, Clear.
        feedback.getWindow().getDecorView().findViewsWithText(reset, "Clear", View.FIND_VIEWS_WITH_TEXT);
        reset.get(0).performClick();
        // After the reset the answer is null, not an empty string.
        assertNull(paragraph.getResult());
    }

    @Test
    public void aHiddenTimeInTheTwelveOClockHourIsSentAsTwelve() throws Exception {
        // The zone where it is now half past noon.
        long now = System.currentTimeMillis();
        long day = 24 * 3600 * 1000L;
        // now % day is the time of day in UTC, so offset is how far ahead of UTC a clock must be
        // to read 12:30. At 03:00 UTC: (45,000,000 − 10,800,000 + 86,400,000) % 86,400,000 =
        // 34,200,000, that is UTC+9:30.
        long offset = ((12 * 3600 + 30 * 60) * 1000L - now % day + day) % day;
        TimeZone zone = TimeZone.getDefault();
        // Offsets past half a day are moved west: at 20:00 UTC the raw 59,400,000 (16.5 h) becomes
        // −27,000,000, UTC−7:30, which also reads 12:30 locally.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "HalfPastNoon"));
        // The finally block restores the earlier default zone even when an assertion fails, so
        // later tests run in their usual zone.
        try {
            FormModuleActivity feedback = openForm("1302");
            views(feedback, CustomTextInputLayout.class).get(0).getEditText().setText("ann@example.com");
            // The same required answers as in the validation test plus a ticked second checkbox,
            // so this submit passes.
            android.widget.RadioGroup radio = (android.widget.RadioGroup) feedback.findViewById(32);
            radio.check(radio.getChildAt(0).getId());
            ((android.widget.CheckBox) views(feedback, CheckBoxGroupElement.class).get(0).getChildAt(1)).setChecked(true);
            feedback.findViewById(R.id.submitView).performClick();
            TestServer.await(new TestServer.Condition() {
                public boolean holds() {
                    return server.received("Forms/InsertFormData").size() == 1;
                }
            });
            String sentAt = value(server.received("Forms/InsertFormData").get(0), 36);
            // A time between noon and one must be sent with the hour 12; the assertion message
            // shows the value that was sent.
            assertTrue(sentAt, sentAt.matches("12:\\d\\d PM"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aFormWithoutResetGivesTheButtonImageToCancel() throws Exception {
        // The second seeded form of the first business is reused under the new ID 1303 with its
        // element at index 8 removed, and the assertion checks that this element is the Reset one.
        JsonObject feedback = ShellTestData.seed().getAsJsonArray("Businesses").get(0).getAsJsonObject()
                .getAsJsonArray("Forms").get(1).getAsJsonObject();
        feedback.addProperty("FormID", "1303");
        assertEquals("Reset", feedback.getAsJsonArray("Elements").remove(8).getAsJsonObject().get("ElementType").getAsString());
        // putItem adds the form to business 1001's forms on the server, keyed by FormID, so the
        // form screen can fetch it.
        server.putItem("1001", "Forms", "FormID", feedback);
        // The ContinueButton preference names an image on this server; with no reset button, the
        // cancel button is expected to take it as its background.
        Preferences.add(Preferences.PrefType.ContinueButton, server.getBaseUrl() + "images/continue_n_1.png", app);

        FormModuleActivity form = openForm("1303");
        final ArrayList<View> cancel = new ArrayList<>();
        form.getWindow().getDecorView().findViewsWithText(cancel, "Cancel", View.FIND_VIEWS_WITH_TEXT);
        // The views are collected once by their Cancel text, then polled until one of them has a
        // bitmap background, that is until the image has loaded.
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                for (View button : cancel) {
                    if (button.getBackground() instanceof BitmapDrawable) {
                        return true;
                    }
                }
                return false;
            }
        });
        // Checked again after the poll, since TestServer.await returns without failing when time
        // runs out.
        boolean imaged = false;
        for (View button : cancel) {
            imaged |= button.getBackground() instanceof BitmapDrawable;
        }
        assertTrue(imaged);
    }

    /**
     * The Geocoder answering one address, as the device's would.
     */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "12 Main St, Springfield, IL 62701, USA");
            address.setLocality("Springfield");
            address.setAdminArea("IL");
            address.setPostalCode("62701");
            address.setCountryName("USA");
            return Collections.singletonList(address);
        }
    }

    private static Object[] fetchAddress(Location location) {
        final Object[] result = new Object[2];
        // With a null Handler, ResultReceiver calls onReceiveResult on the sending thread, so
        // result is filled by the time handleIntent returns.
        ResultReceiver receiver = new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                result[0] = resultCode;
                result[1] = resultData.getString("com.uspdhub.com.generic.RESULT_DATA_KEY");
            }
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FetchAddressIntentService.class);
        intent.putExtra("com.uspdhub.com.generic.RECEIVER", receiver);
        intent.putExtra("com.uspdhub.com.generic.LOCATION_DATA_EXTRA", location);
        intent.putExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", 18);
        // handleIntent runs the service's work on the test thread, after create() has built the
        // service.
        Robolectric.buildIntentService(FetchAddressIntentService.class, intent).create().handleIntent();
        return result;
    }

    private static Location location() {
        Location location = new Location("gps");
        location.setLatitude(39.78);
        location.setLongitude(-89.65);
        location.setAccuracy(9.6f);
        return location;
    }

    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void addressServiceGivesTheAddress() {
        Object[] result = fetchAddress(location());
        // Code 0 and the whole formatted string are checked: the coordinates first, then the
        // address parts, with fields separated by ##.
        assertEquals(0, result[0]);
        assertEquals("39.78,-89.65##12 Main St, ,Springfield,IL 62701##10", result[1]);
    }

    @Test
    public void addressServiceFailsWithoutLocationOrAddress() {
        // Without the shadow, the test expects no address to be found, which gives code 1 and the
        // no-address text.
        Object[] noAddress = fetchAddress(location());
        assertEquals(1, noAddress[0]);
        assertEquals(app.getString(R.string.no_address_found), noAddress[1]);
        // A null location also gives code 1, with its own message.
        Object[] noLocation = fetchAddress(null);
        assertEquals(1, noLocation[0]);
        assertEquals(app.getString(R.string.no_location_data_provided), noLocation[1]);
    }

    @Test
    public void addOnPageBridgeOpensTheForm() throws Exception {
        // The seeded custom modules are parsed with Gson, and each gets its order number parsed
        // from the string field before being stored, so the page list reads them from the
        // database.
        JsonArray stored = ShellTestData.seed().getAsJsonArray("Businesses").get(0).getAsJsonObject().getAsJsonArray("CustomModules");
        List<CustomModule> modules = new ArrayList<>();
        for (JsonElement element : stored) {
            CustomModule module = new Gson().fromJson(element, CustomModule.class);
            module.setItemOrderNumber(Integer.parseInt(module.getItemOrderNumberStr()));
            modules.add(module);
        }
        DatabaseQueryManager.getInstance(app).insertOrReplaceCustomModules(modules, app);

        // Hosted with user module 203, which the form intent is later expected to carry.
        FragmentActivity host = host(CustomModuleFragment.getInstance(cafe, "Menus", "", "No pages yet.", "203", false));
        final ListView list = (ListView) host.findViewById(R.id.listview);
        TestServer.await(new TestServer.Condition() {
            public boolean holds() {
                return list.getAdapter().getCount() == 3;
            }
        });
        // Row 2 is the page whose HTML calls Android.showForm; tapping it shows the WebView's
        // container and loads that HTML.
        tap(list, 2);
        WebView webView = (WebView) host.findViewById(R.id.webView_custom_module);
        assertEquals(View.VISIBLE, ((View) webView.getParent()).getVisibility());
        assertTrue(shadowOf(webView).getLastLoadDataWithBaseURL().data.contains("Android.showForm('1301')"));
        // The bridge registered under the name Android is taken from the WebView and called
        // directly, as the page's script would call it.
        WebAppInterface bridge = (WebAppInterface) shadowOf(webView).getJavascriptInterface("Android");
        assertNotNull(bridge);

        bridge.showForm("1301");
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(FormModuleActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("1301", intent.getStringExtra(BundleUtils.KEY_FORM_ID));
        // The item ID comes from the tapped page, and the user module from the fragment.
        assertEquals("903", intent.getStringExtra(BundleUtils.KEY_ITEM_ID));
        assertEquals("203", intent.getStringExtra(BundleUtils.KEY_USER_MODULE_ID));
        // showSurvey opens the survey screen instead.
        bridge.showSurvey("1201");
        assertEquals(SurveyQuestionFullScreenActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
