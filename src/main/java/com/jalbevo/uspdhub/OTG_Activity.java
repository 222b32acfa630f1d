/*
 * Walks the user through confirming a phone number in two server calls. onCreate records that the
 * step is under way; sendCode checks the typed number and the network, posts it with the app and
 * device ids, and on a "success" reply keeps the number and reveals the code row. verifyCode then
 * posts that kept number with the typed code, and a "success" reply marks the step completed. Both
 * completion and "No thanks" end in goOn, and one progress dialog field is shared by the two
 * requests.
 */
package com.jalbevo.uspdhub;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.OTP_GenerateMobileRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateAppUserMobileNoRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The phone-number step (Constants.PhoneNumnerSetupValue): the number, a code sent to it
 * (User/OTPGenerate_Mobile), then the code (User/UpdateAppUserMobileNumber). A confirmed number
 * completes the step; "No thanks" stores that choice. Opened as a launch step
 * ("isFromSettingScreen") it goes on to Home, otherwise it returns to its caller.
 */
public class OTG_Activity extends BaseActivity implements View.OnClickListener {

    private EditText editTextMobileNumber, editTextCode;
    private View buttonSendCode, buttonVerify, buttonNoThanks, llCode;
    private ProgressDialog mProgressDialog;
    private boolean isFromSettingScreen;
    /**
     * The number the code was sent to; the code is checked against this number even if the box
     * was edited since.
     */
    private String mMobileNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otg);
        // An absent extra reads as false, so the screen simply finishes back to whoever started
        // it.
        isFromSettingScreen = getIntent().getBooleanExtra("isFromSettingScreen", false);
        // Until the step ends here, later launches come back to it.
        Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, Constants.PhoneNumnerSetupValue.IN_VERFICATION_SCREEN, this);

        editTextMobileNumber = (EditText) findViewById(R.id.editText_mobile_number);
        editTextCode = (EditText) findViewById(R.id.editText_otp_code);
        llCode = findViewById(R.id.ll_otp_code);
        buttonSendCode = findViewById(R.id.button_send_code);
        buttonVerify = findViewById(R.id.button_verify_code);
        buttonNoThanks = findViewById(R.id.button_no_thanks);
        // All three buttons share this activity as listener; onClick tells them apart by comparing
        // the view references.
        buttonSendCode.setOnClickListener(this);
        buttonVerify.setOnClickListener(this);
        buttonNoThanks.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == buttonSendCode) {
            sendCode();
        } else if (v == buttonVerify) {
            verifyCode();
        } else if (v == buttonNoThanks) {
            // Overwrites the in-verification value written in onCreate before leaving.
            Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, Constants.PhoneNumnerSetupValue.NO_THANKS, this);
            goOn();
        }
    }

    private void sendCode() {
        // Trimmed first, so a number of only spaces counts as empty and is rejected below.
        final String number = editTextMobileNumber.getText().toString().trim();
        if (number.length() == 0) {
            editTextMobileNumber.setError(getString(R.string.shell_otp_number_empty));
            return;
        }
        // Checked before the progress dialog opens, so an offline tap leaves no dialog to dismiss.
        if (!NetworkConnection.isNetworkAvailable(this)) {
            Utils.showNetWorkErrorDialog(this);
            return;
        }
        showProgress();
        OTP_GenerateMobileRequest request = new OTP_GenerateMobileRequest(number, getString(R.string.app_id),
                Preferences.getUniqueID(this), getString(R.string.device_type));
        // The call runs in the background; Retrofit delivers these callbacks on the main thread,
        // so they may touch views directly.
        ApiClient.getClient(this).create(ApiInterface.class).otp_GenerateMobile(request).enqueue(new Callback<OnSuccessResponse>() {
            @Override
            public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                hideProgress();
                OnSuccessResponse body = response.body();
                // A null body, as Retrofit gives for a non-2xx reply, or any other response text
                // falls to the failure dialog.
                if (body != null && "success".equalsIgnoreCase(body.getResponse())) {
                    // A failed send leaves any earlier saved number and the code row as they were.
                    mMobileNumber = number;
                    llCode.setVisibility(View.VISIBLE);
                    Utils.showToast(OTG_Activity.this, getString(R.string.shell_otp_code_sent));
                } else {
                    Utils.showDialog(OTG_Activity.this, getString(R.string.shell_otp_send_failed));
                }
            }

            @Override
            public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                hideProgress();
                // Transport failures, such as no connection or a timeout, show the exception's
                // message.
                Utils.showDialog(OTG_Activity.this, t.getLocalizedMessage());
            }
        });
    }

    private void verifyCode() {
        String code = editTextCode.getText().toString().trim();
        if (code.length() == 0) {
            editTextCode.setError(getString(R.string.shell_otp_code_empty));
            return;
        }
        if (!NetworkConnection.isNetworkAvailable(this)) {
            Utils.showNetWorkErrorDialog(this);
            return;
        }
        showProgress();
        // Unlike the send request, this one also carries the device id.
        UpdateAppUserMobileNoRequest request = new UpdateAppUserMobileNoRequest(mMobileNumber, code, getString(R.string.app_id),
                Preferences.getUniqueID(this), Preferences.getDeviceID(this), getString(R.string.device_type));
        ApiClient.getClient(this).create(ApiInterface.class).updateAppUserMobileNumber(request).enqueue(new Callback<OnSuccessResponse>() {
            @Override
            public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                hideProgress();
                OnSuccessResponse body = response.body();
                if (body != null && "success".equalsIgnoreCase(body.getResponse())) {
                    // Replaces the in-verification value from onCreate before leaving the screen.
                    Preferences.add(Preferences.PrefType.PHONE_NUMBER_SCREEN_SETUP_VALUE, Constants.PhoneNumnerSetupValue.SETUP_COMPLETTED, OTG_Activity.this);
                    goOn();
                } else {
                    // Any reply but "success", a null body included, is taken as a wrong code; the
                    // code row stays open for another try.
                    Utils.showDialog(OTG_Activity.this, getString(R.string.shell_otp_wrong_code));
                }
            }

            @Override
            public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                hideProgress();
                Utils.showDialog(OTG_Activity.this, t.getLocalizedMessage());
            }
        });
    }

    /**
     * Shared end of both exits: Home is started only for the launch path, and finish always
     * follows.
     */
    private void goOn() {
        if (isFromSettingScreen) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    private void showProgress() {
        // Shows a fresh dialog each time; hideProgress dismisses the one held here.
        mProgressDialog = ProgressDialog.show(this, null, "Please wait...");
    }

    private void hideProgress() {
        // The null check covers a hide before any dialog was shown.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
