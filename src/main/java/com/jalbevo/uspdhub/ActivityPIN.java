/*
 * Asks the user for a PIN and checks it against the server before letting the caller continue. A
 * tap on the submit button sends the typed text to sendPin, which rejects empty input locally and
 * otherwise posts the app name and PIN through Retrofit. The asynchronous callback either finishes
 * the activity with RESULT_OK when the server answers "success", or restores the button and shows
 * an inline, HTTP-code or network error. showProgressBar swaps the button and spinner so only one
 * request is visible as pending at a time.
 */
package com.jalbevo.uspdhub;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.ValidateMobileAppPinRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Utils;

import retrofit2.Call;
import retrofit2.Response;

public class ActivityPIN extends BaseActivity {
    private EditText editTextPin;
    private Handler _Handler;
    private Runnable _Runnable;
    private ProgressWheel progressBar;
    Button mBtnSubmit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pin);

        editTextPin = (EditText) findViewById(R.id.edittext_pin);
        progressBar = (ProgressWheel) findViewById(R.id.pin_progress);
        // Tints the spinner through the shared helper so it matches the app colours used
        // elsewhere.
        Utils.setProgressViewColor(progressBar, this);
        mBtnSubmit = (Button) findViewById(R.id.button_send_pin);
        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pin = editTextPin.getText().toString();
                // The PIN is read at click time, so whatever is in the field when the button is
                // pressed is what gets validated.
                sendPin(pin);
            }
        });
    }

    private void sendPin(String pin) {
        // Clears any earlier error first so a stale "wrong pin" message does not stay under a new
        // attempt.
        editTextPin.setError(null);
        // TextUtils.isEmpty covers both null and "", so no request is made for a blank field.
        if (TextUtils.isEmpty(pin)) {
            editTextPin.setError("enter pin number");
        } else {

            // The button is hidden before the call is queued so it cannot be pressed again while
            // this request is in flight.
            showProgressBar(true);

            // The request carries the app_name string together with the PIN, so the server checks
            // the PIN for this app.
            ValidateMobileAppPinRequest validateMobileRequest = new ValidateMobileAppPinRequest(getString(R.string.app_name), pin);
            ApiInterface apiService = ApiClient.getClient(ActivityPIN.this).create(ApiInterface.class);
            Call<OnSuccessResponse> call = apiService.validateMobileAppPin(validateMobileRequest);
            // enqueue runs the call off the main thread and delivers onResponse or onFailure back
            // on the main thread, so the views can be touched directly inside them.
            call.enqueue(new retrofit2.Callback<OnSuccessResponse>() {
                @Override
                public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {

                    if (response.isSuccessful()) {
                        OnSuccessResponse onSuccessResponse = response.body();

                        if (onSuccessResponse != null) {

                            // The comparison ignores case, so "SUCCESS" or "Success" also count,
                            // and any other value is treated as a wrong PIN.
                            if ("success".equalsIgnoreCase(onSuccessResponse.getResponse())) {
                                // RESULT_OK tells the activity that started this one that the PIN
                                // was accepted; the spinner is not reset because the screen is
                                // closing.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                showProgressBar(false);
                                editTextPin.setError(getString(R.string.pin_wrong));
                                return;
                            }
                        }

                    } else {
                        showProgressBar(false);
                        // A non-2xx status, for example 401 or 500, is passed as its numeric code
                        // to the shared error dialog.
                        ErrorUtil.showErrorDialog(response.code(), ActivityPIN.this);
                    }
                }

                @Override
                public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                    showProgressBar(false);
                    // Transport failures such as no connection or a timeout reach here, and the
                    // exception message is shown with an empty title.
                    Utils.showDialog(ActivityPIN.this, "", t.getMessage());
                }
            });


        }
    }

    /**
     * true shows the spinner and hides the button; false does the reverse. The button becomes
     * INVISIBLE rather than GONE so the layout keeps its space while the spinner is up.
     */
    private void showProgressBar(boolean b) {
        if (b) {
            progressBar.setVisibility(View.VISIBLE);
            mBtnSubmit.setVisibility(View.INVISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            mBtnSubmit.setVisibility(View.VISIBLE);
        }
    }


}
