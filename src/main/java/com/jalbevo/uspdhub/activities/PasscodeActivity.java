/*
 * Checks a typed code against the passcode stored locally for one business, looked up again by its
 * PID on each OK tap, and reports the outcome as the activity result. The forgot action posts the
 * PID with the device, unique and app ids and only shows the server's reply; no stored data
 * changes here.
 */
package com.jalbevo.uspdhub.activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalbevo.uspdhub.BaseActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.database.DatabaseQueryManager;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.restpasscode.ResetPasscodeResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.ResetPassCodeRequest;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for the passcode of the business whose PID comes under KEY_PASSCODE_FORGOT_PID before its
 * private call buttons open. The code entered must equal the stored business's passcode: then the
 * result is RESULT_OK; a wrong code stays on the screen with an error. Cancel and back give
 * RESULT_CANCELED. "Forgot passcode" asks the server to send a new one for that PID
 * (User/ResetPassCode).
 */
public class PasscodeActivity extends BaseActivity implements View.OnClickListener {

    private EditText editTextPasscode;
    private ProgressWheel progressBar;
    private View textViewForgot;
    private String mPid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);
        mPid = getIntent().getStringExtra(BundleUtils.KEY_PASSCODE_FORGOT_PID);
        editTextPasscode = (EditText) findViewById(R.id.edittext_passcode);
        progressBar = (ProgressWheel) findViewById(R.id.passcode_progress);
        Utils.setProgressViewColor(progressBar, this);
        textViewForgot = findViewById(R.id.textView_forgot_passcode);
        textViewForgot.setOnClickListener(this);
        findViewById(R.id.button_passcode_ok).setOnClickListener(this);
        findViewById(R.id.button_passcode_cancel).setOnClickListener(this);
        // Set at creation, so pressing back, which this class does not override, already yields
        // RESULT_CANCELED.
        setResult(RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.button_passcode_ok) {
            // Trimmed, so spaces around the code are ignored; " 1234 " matches a stored "1234".
            checkPasscode(editTextPasscode.getText().toString().trim());
        } else if (id == R.id.button_passcode_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.textView_forgot_passcode) {
            resetPasscode();
        }
    }

    private void checkPasscode(String passcode) {
        // Clears an earlier error first, so a stale message does not stay on after a retry.
        editTextPasscode.setError(null);
        if (TextUtils.isEmpty(passcode)) {
            editTextPasscode.setError(getString(R.string.addons_passcode_empty));
            return;
        }
        // Read from the database on every attempt, so the check uses whatever passcode is stored
        // at that moment.
        Company company = DatabaseQueryManager.getInstance(this).getBusinessByProfileId(mPid);
        // A business without a passcode opens with no code at all, so any code entered is wrong.
        if (company != null && passcode.equals(company.getPassCode())) {
            // The result is set before finish so the caller receives OK.
            setResult(RESULT_OK);
            finish();
        } else {
            // The screen stays open and the field keeps its text for another try.
            editTextPasscode.setError(getString(R.string.addons_passcode_wrong));
        }
    }

    private void resetPasscode() {
        // Checked before the progress wheel shows, so an offline tap changes nothing on screen.
        if (!NetworkConnection.isNetworkAvailable(this)) {
            Utils.showNetWorkErrorDialog(this);
            return;
        }
        showProgressBar(true);
        ResetPassCodeRequest request = new ResetPassCodeRequest(mPid, Preferences.getDeviceID(this),
                Preferences.getUniqueID(this), getString(R.string.app_id));
        ApiInterface apiInterface = ApiClient.getClient(this).create(ApiInterface.class);
        apiInterface.resetPassCode(request).enqueue(new Callback<ResetPasscodeResponseData>() {
            @Override
            public void onResponse(@NonNull Call<ResetPasscodeResponseData> call, @NonNull Response<ResetPasscodeResponseData> response) {
                showProgressBar(false);
                // A 2xx reply shows the server's message, or a fallback text when the body or its
                // message is empty.
                if (response.isSuccessful()) {
                    ResetPasscodeResponseData result = response.body();
                    Utils.showDialog(PasscodeActivity.this, result != null && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : getString(R.string.addons_passcode_reset_failed));
                } else {
                    // Non-2xx replies go to ErrorUtil with the HTTP status code.
                    ErrorUtil.showErrorDialog(response.code(), PasscodeActivity.this);
                }
            }

            @Override
            public void onFailure(@NonNull Call<ResetPasscodeResponseData> call, @NonNull Throwable t) {
                showProgressBar(false);
                // Transport failures show the exception's message under an empty title.
                Utils.showDialog(PasscodeActivity.this, "", t.getMessage());
            }
        });
    }

    /**
     * The forgot action is hidden while its request runs, so it is not sent twice.
     */
    private void showProgressBar(boolean b) {
        progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the link's space, so the layout does not shift while the wheel shows.
        textViewForgot.setVisibility(b ? View.INVISIBLE : View.VISIBLE);
    }
}
