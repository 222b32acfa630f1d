/*
 * Builds a form screen from a server definition. It loads the definition by form, item and
 * user-module ids, turns each element into a view chosen by its type string, and records each view
 * in formDataMap under its element id. On submit, validateFields checks the elements in server
 * order and stops at the first failure, writing each value into its FormData. Picked images are
 * uploaded first, then generateJson posts every map entry. GPS elements get addresses from the
 * fused last location, a geocoding intent service and, as a fallback, a web reverse-geocode task,
 * with COMMON_ID standing for all hidden GPS elements.
 */
package com.jalbevo.uspdhub.formodule.ui;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.Patterns;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.formodule.OnElementClickListener;
import com.jalbevo.uspdhub.formodule.ScannerActivity;
import com.jalbevo.uspdhub.formodule.models.AddImage;
import com.jalbevo.uspdhub.formodule.models.DropDownItem;
import com.jalbevo.uspdhub.formodule.models.FormData;
import com.jalbevo.uspdhub.formodule.response.Element;
import com.jalbevo.uspdhub.formodule.response.FormResponse;
import com.jalbevo.uspdhub.formodule.response.FormResponseData;
import com.jalbevo.uspdhub.formodule.response.Setting;
import com.jalbevo.uspdhub.formodule.views.AddImageElement;
import com.jalbevo.uspdhub.formodule.views.CheckBox;
import com.jalbevo.uspdhub.formodule.views.CheckBoxGroupElement;
import com.jalbevo.uspdhub.formodule.views.CustomTextInputLayout;
import com.jalbevo.uspdhub.formodule.views.DateElement;
import com.jalbevo.uspdhub.formodule.views.DropDownElement;
import com.jalbevo.uspdhub.formodule.views.HeaderElement;
import com.jalbevo.uspdhub.formodule.views.LabelView;
import com.jalbevo.uspdhub.formodule.views.NumberElement;
import com.jalbevo.uspdhub.formodule.views.ParagraphElement;
import com.jalbevo.uspdhub.formodule.views.RadioGroup;
import com.jalbevo.uspdhub.formodule.views.RadioGroupElement;
import com.jalbevo.uspdhub.formodule.views.ScannerElement;
import com.jalbevo.uspdhub.formodule.views.SignaturePadElement;
import com.jalbevo.uspdhub.formodule.views.SpinnerView;
import com.jalbevo.uspdhub.formodule.views.TimeElement;
import com.jalbevo.uspdhub.helper.ImageUploadAsynTsk;
import com.jalbevo.uspdhub.helper.OnKeyboardVisibilityListener;
import com.jalbevo.uspdhub.location.FetchAddressIntentService;
import com.jalbevo.uspdhub.location.LocationUtils;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.forms.FormDataByIDRequest;
import com.jalbevo.uspdhub.network.api.request.forms.FormRequest;
import com.jalbevo.uspdhub.network.api.request.forms.InsertFormDataRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;
import com.jalbevo.uspdhub.ui.Selector;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.ImagePicker;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the single listener for image picking, image upload results, element clicks, the
 * keyboard bar buttons and keyboard visibility changes, so those callbacks all work on the same
 * formDataMap and view fields.
 */
public class FormModuleActivity extends AppCompatActivity implements ImagePicker.ImageAttachmentListener,
        ImageUploadAsynTsk.OnImageUploadListener, OnElementClickListener, View.OnClickListener, OnKeyboardVisibilityListener {

    private static final String TAG = FormModuleActivity.class.getSimpleName();
    /**
     * Element id used for a location request that fills every hidden GPS element at once. The
     * network receiver, createForm and resetElements pass it to getAddress, and both result paths
     * branch on it. An element whose id is 0 would be routed the same way.
     */
    private static final int COMMON_ID = 0;


    private LinearLayout mParentView;
    private Button mButtonOK;
    private View mKeyboardOptionLayout;
    private View mPrevious, mNext, mDone;
    private ScrollView mScrollView;

    /**
     * Keyed by element id. SparseArray keeps keys in ascending order, so keyAt walks in id order,
     * not server or layout order. generateJson, gotoNextElement, gotoPreviousElement and
     * setUpNextButtons all depend on that order. Only views added through the two-argument and
     * three-argument addToParentView get an entry, so labels, min/max hints, buttons and the
     * cancel/reset row are never submitted.
     */
    private SparseArray<FormData> formDataMap = new SparseArray<>();
    /**
     * Filled by validateAddImageElement during one validateFields pass and cleared at the start of
     * each pass, so a failed submit never carries images into the next attempt.
     */
    private List<AddImage> mFormDataImageList = new ArrayList<>();
    private Button mButtonSubmit, mButtonCancel, mButtonReset;
    /**
     * In-form copies of the layout's submit and cancel buttons, placed inside mParentView at the
     * element's position. They are created only when the form has Submit or Cancel elements, so
     * either one may stay null.
     */
    private Button mButtonCancelProgramatically, mButtonSubmitProgramatically;
    private ImagePicker mImagePicker;
    /**
     * Read from intent extras in onCreate. They identify the form in both the load request and the
     * insert request.
     */
    private String mFormId, mCustomId, mUserModuleId;
    private Company mCompany;
    private FormResponse mFormResponse;
    private LinearLayout mLoadingView;
    private TextView mLoadingMsg;
    private ProgressBar mProgressBar;
    /**
     * Puts the company parcelable and the three ids under the same keys that onCreate reads back.
     * Any new extra has to be added in both places.
     */
    public static void startActivity(Activity activity, Company company, String formId,
                                     String itemId, String userModuleId){
        Intent intent=new Intent(activity, FormModuleActivity.class);
        intent.putExtra("com.jalbevo.uspdhub.pid", company);
        intent.putExtra(BundleUtils.KEY_FORM_ID,formId);
        intent.putExtra(BundleUtils.KEY_ITEM_ID,itemId);
        intent.putExtra(BundleUtils.KEY_USER_MODULE_ID,userModuleId);
        activity.startActivity(intent);
    }

    /**
     * Bundle keys that onSaveInstanceState writes and updateValuesFromBundle reads. The two must
     * stay in step.
     */
    private static final String ADDRESS_REQUESTED_KEY = "address-request-pending";
    private static final String LOCATION_ADDRESS_KEY = "location-address";
    /**
     * Provides the entry point to Google Play services.
     */
    private FusedLocationProviderClient mFusedLocationClient;
    /**
     * Represents a geographical location.
     */
    private Location mLastLocation;
    /**
     * Receiver registered with this Activity to get the response from FetchAddressIntentService.
     */
    private AddressResultReceiver mResultReceiver;
    /**
     * Whether an address request is pending. Kept in the saved instance state and reset to false
     * when an address (or an error message) is delivered.
     */
    private boolean mAddressRequested;
    /**
     * The formatted location address.
     */
    private String mAddressOutput;
    /**
     * Request code for the fine-location permission. onRequestPermissionsResult acts on this code
     * only after it has passed every result to the image picker.
     */
    private static final int REQUEST_PERMISSIONS_REQUEST_CODE = 34;
    /**
     * Normal and pressed backgrounds for the in-form submit button. They are loaded separately,
     * and the selector is built only once both are non-null.
     */
    private Drawable drawableNormal;
    private Drawable drawableSelected;
    private ImageLoader imageLoader;
    /**
     * Horizontal row created on the first Cancel or Reset element and reused for the other, so the
     * two buttons share one line wherever the first of them appears in the form.
     */
    private LinearLayout mResenCancelButtonLayout;
    /**
     * Limits hidden-GPS lookups to one COMMON_ID request per build or reset, because one result
     * fills every hidden GPS element. resetElements clears it so the next reset asks again.
     */
    private boolean isHiddenAddressRequested=false;
    /**
     * Counts elements without IsHidden=1, including headers and buttons, as well as unknown types
     * that create no view. onVisibilityChanged shows the keyboard bar only when the count is above
     * 4.
     */
    private int mVisibleElementSize=0;
    /**
     * Each time a connectivity broadcast reports a connected network, this asks again for the
     * shared hidden-GPS address. It does so even when the form has no hidden GPS element, in which
     * case the result fills nothing. It runs on the main thread, so it cannot run before onCreate
     * has set mFusedLocationClient.
     */
    private BroadcastReceiver mNetworkDetectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    getAddress(COMMON_ID);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must come before setKeyboardVisibilityListener and findViews, because
        // both read views from the inflated layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_module);
        // Registered here and unregistered in onDestroy. Moving either call alone would leave the
        // pair unbalanced.
        registerReceiver(mNetworkDetectReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        setStatusBarColor();
        setKeyboardVisibilityListener(this);
        imageLoader=ImageLoader.getInstance();
        // Without extras all ids and mCompany stay null, and getFormDataById reads
        // mCompany.getPID() from it.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mCompany = extras.getParcelable("com.jalbevo.uspdhub.pid");
            mFormId = extras.getString(BundleUtils.KEY_FORM_ID);
            mCustomId = extras.getString(BundleUtils.KEY_ITEM_ID);
            mUserModuleId = extras.getString(BundleUtils.KEY_USER_MODULE_ID);
        }
        Utils.setHomeScreenSyn(false, this);
        mImagePicker = new ImagePicker(this);
        findViews();
        // Starts the asynchronous load. Retrofit posts the callback to the main thread, so
        // createForm, which may call getAddress, runs only after setUpLocation below has created
        // mFusedLocationClient.
        getFormDataById();
        setUpLocation(savedInstanceState);
    }

    /**
     * Tints the status bar with a darker shade of the stored title bar color on Lollipop and
     * later. Any failure is printed and the default color stays.
     */
    private void setStatusBarColor() {
        /*tint the status bar with a darker title bar color on lollipop and above*/
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Utils.darker(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this)));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Looks up the fixed layout views once. Next, previous and done all route to this activity's
     * onClick, and the keyboard bar takes the stored title bar color.
     */
    private void findViews() {
        try {
            mScrollView = (ScrollView) findViewById(R.id.scrollView);
            mParentView = (LinearLayout) findViewById(R.id.parentView);
            mLoadingView = (LinearLayout) findViewById(R.id.loadingView);
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            mLoadingMsg = (TextView) findViewById(R.id.loadingMsg);
            mButtonOK = (Button) findViewById(R.id.buttonOK);
            mButtonCancel = (Button) findViewById(R.id.cancelView);
            mButtonSubmit = (Button) findViewById(R.id.submitView);
            mKeyboardOptionLayout = findViewById(R.id.keyBoardOptionLayout);
            mNext = findViewById(R.id.next);
            mPrevious = findViewById(R.id.previous);
            mDone = findViewById(R.id.done);
            mNext.setOnClickListener(this);
            mPrevious.setOnClickListener(this);

            mDone.setOnClickListener(this);
            mKeyboardOptionLayout.setBackgroundColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR, this));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * With a network, shows the spinner and posts the ids, app id, company PID, unique id, device
     * id and device type. A server alert or an empty or failed response ends in an OK dialog that
     * finishes the screen. Without a network it shows "retry", which calls this method again.
     */
    private void getFormDataById() {
        if (NetworkConnection.isNetworkAvailable(this)) {
            showLoadingView();
            final FormDataByIDRequest formDataByIDRequest = new FormDataByIDRequest(mFormId, mUserModuleId, mCustomId,
                    getString(R.string.app_id), mCompany.getPID(),
                    Preferences.getUniqueID(this),Preferences.getDeviceID(this), getString(R.string.device_type));
            final ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<FormResponseData> call = apiService.getFormDataByID(formDataByIDRequest);

            call.enqueue(new Callback<FormResponseData>() {

                @Override
                public void onResponse(Call<FormResponseData> call, Response<FormResponseData> response) {
                    hideLoadingView();
                    try {
                        if (response.isSuccessful()) {
                            FormResponseData formResponseData = response.body();
                            if (formResponseData != null && formResponseData.getResponse() != null) {
                                FormResponse formResponse = formResponseData.getResponse();
                                // A non-null alert means the server declined to supply the form,
                                // so its text is shown instead and no views are built.
                                if(formResponse.getAlert()!=null){
                                  showError(formResponse.getAlert(),true);
                                }else {
                                    createForm(formResponseData);
                                }
                            } else {
                                showError(getString(R.string.error_something),true);
                            }
                        } else {
                            showError(getString(R.string.error_something),true);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<FormResponseData> call, Throwable t) {
                    hideLoadingView();
                    // Transport failures show the throwable's message with an OK button that
                    // closes the screen and offers no retry.
                    showError(t.getLocalizedMessage(),true);
                }
            });
        } else {
            showError("No connection!",false);
        }
    }

    /**
     * Rebuilds the element count and appends one or more views per element into mParentView, in
     * server order. The header color is set through a GradientDrawable cast, and the try block
     * swallows the failure if the background is any other drawable type. An empty or null element
     * list shows an error that closes the screen.
     */
    private void createForm(FormResponseData formResponseData) {
        mVisibleElementSize=0;
        mFormResponse = formResponseData.getResponse();
        if(mFormResponse==null){
            showError("something went wrong",true);
            return;
        }
        try {
            TextView formTitle = (TextView)findViewById(R.id.formTitle);
            formTitle.setVisibility(View.VISIBLE);
            formTitle.setText(Utils.fromHtml(mFormResponse.getTitle()));
            GradientDrawable drawable = (GradientDrawable)findViewById(R.id.headerView).getBackground();
            drawable.setColor(Preferences.getColor(Preferences.PrefType.TITLE_BAR_COLOR,this));
        }catch (Exception e){
            e.printStackTrace();
        }
       if(mFormResponse.getElements()==null){
           showError("No elements found.",true);
       }else if(mFormResponse.getElements().size()==0){
           showError("No elements found.",true);
       }else {
           int i=0;
           // Type strings are matched without regard to case. A type not listed here adds no view
           // and no map entry, but it still raises mVisibleElementSize unless it is marked hidden.
           while (i < mFormResponse.getElements().size()) {
               final Element element = mFormResponse.getElements().get(i);
               if (("ShortText".equalsIgnoreCase(element.getElementType())) ||
                       ("LongText".equalsIgnoreCase(element.getElementType())) ||
                       ("Url".equalsIgnoreCase(element.getElementType())) ||
                       ("Phone".equalsIgnoreCase(element.getElementType())) ||
                       ("EmailAddress".equalsIgnoreCase(element.getElementType())) ||
                       ("Email".equalsIgnoreCase(element.getElementType()))) {
                   // Text-like types share one input view. The LabelView receives whether the
                   // element comes after the first one.
                   addToParentView(new LabelView(this, element,i>0));
                   CustomTextInputLayout tfInputLayout = new CustomTextInputLayout(this, element);
                   addToParentView(tfInputLayout, element);
               } else if (("Number".equalsIgnoreCase(element.getElementType())) || "Decimal".equalsIgnoreCase(element.getElementType())) {
                   addToParentView(new LabelView(this, element,i>0));
                   NumberElement numberElement = new NumberElement(this, element);
                   addToParentView(numberElement, element);
                   // The hint appears only when the minimum or maximum is positive.
                   // validateNumberFiled uses the same rule, treating zero or negative bounds as
                   // no limit.
                   if(numberElement.getMinimum()>0 || numberElement.getMaximum() >0) {
                       LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                       layoutParams.gravity = Gravity.END;
                       TextView minMaxValue=new TextView(this);
                       minMaxValue.setText(numberElement.getMinMaxValue());
                       minMaxValue.setLayoutParams(layoutParams);
                       addToParentView(minMaxValue);
                   }
               } else if ("paragraph".equalsIgnoreCase(element.getElementType())) {
                   // The paragraph view receives the scroll view so it can work with the page's
                   // scrolling.
                   ParagraphElement paragraphElement = new ParagraphElement(this, element, mScrollView);
                   addToParentView(paragraphElement, element);
               } else if ("Checkbox".equalsIgnoreCase(element.getElementType()) || "CheckBoxGroup".equalsIgnoreCase(element.getElementType())) {
                   CheckBoxGroupElement checkBoxGroupElement = new CheckBoxGroupElement(this, element);
                   addToParentView(checkBoxGroupElement, element);
               } else if ("RadioGroup".equalsIgnoreCase(element.getElementType()) || "Radio".equalsIgnoreCase(element.getElementType())) {
                   RadioGroupElement radioGroupElement = new RadioGroupElement(this, element);
                   addToParentView(radioGroupElement, element);
               } else if ("Dropdown".equalsIgnoreCase(element.getElementType())) {
                   DropDownElement dropDownElement = new DropDownElement(this, element);
                   // Opening the dropdown only closes the keyboard. It does not clear focus,
                   // unlike the activity's own onElementClick.
                   dropDownElement.setOnElementClickListener(new OnElementClickListener() {
                       @Override
                       public void onElementClick() {
                           hideKeyBoard();
                       }
                   });
                   addToParentView(dropDownElement, element);
               } else if ("Date".equalsIgnoreCase(element.getElementType())) {
                   // A hidden date gets no label and stays out of the layout but still has a map
                   // entry, so validateDateElement fills in today's date and the value is
                   // submitted. The same holds for hidden times below.
                   if (isElementHidden(element.getSettings())) {
                       DateElement dateElement = new DateElement(this, element);
                       addToParentView(dateElement, element, true);
                   } else {
                       addToParentView(new LabelView(this, element,true));
                       DateElement dateElement = new DateElement(this, element);
                       addToParentView(dateElement, element);
                       dateElement.setOnElementClickListener(this);
                   }
               } else if ("Time".equalsIgnoreCase(element.getElementType())) {
                   if (isElementHidden(element.getSettings())) {
                       TimeElement timeElement = new TimeElement(this, element);
                       addToParentView(timeElement, element, true);
                   } else {
                       addToParentView(new LabelView(this, element,true));
                       TimeElement timeElement = new TimeElement(this, element);
                       addToParentView(timeElement, element);
                       timeElement.setOnElementClickListener(this);
                   }
               } else if ("Signature".equalsIgnoreCase(element.getElementType())) {
                   // Clicking on the pad sends onElementClick here, which closes the keyboard and
                   // clears focus so typing does not continue into a field behind it.
                   SignaturePadElement signaturePadElement = new SignaturePadElement(this, element);
                   signaturePadElement.setOnElementClickListener(this);
                   addToParentView(signaturePadElement, element);
               } else if ("ImageUpload".equalsIgnoreCase(element.getElementType())) {
                   final AddImageElement addImageElement = new AddImageElement(this, element);
                   addImageElement.setOnElementClickListener(this);
                   addToParentView(addImageElement, element);
                   // Both the frame and the add-image control open the picker with this element's
                   // id. image_attachment treats its from argument as an element id when it looks
                   // up formDataMap, so that id is what ties a picked image to this view.
                   addImageElement.getFrameLayout().setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           hideKeyBoard();
                           mImagePicker.imagepicker(element.getElementId());
                       }
                   });

                   addImageElement.setOnAddImageClickListener(new AddImageElement.OnAddImageClickListener() {
                       @Override
                       public void OnAddImageClick() {
                           mImagePicker.imagepicker(element.getElementId());
                       }
                   });
               } else if ("Header".equalsIgnoreCase(element.getElementType())) {
                   HeaderElement headerElement = new HeaderElement(this, element.getElementLabel());
                   addToParentView(headerElement, element);

               } else if ("QRCode".equalsIgnoreCase(element.getElementType()) || "BarCode".equalsIgnoreCase(element.getElementType())) {
                   // The scanner view gets the required flag once, from the element settings. A
                   // click starts ScannerActivity with request code 2 and this element's id.
                   // onActivityResult reads the id back under the same extra key to route the
                   // scanned text.
                   final ScannerElement barCodeElement = new ScannerElement(this, element, isElementRequired(element.getSettings()));
                   barCodeElement.setOnElementClickListener(this);
                   addToParentView(barCodeElement, element);
                   barCodeElement.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           hideKeyBoard();
                           if (barCodeElement.getScannerType().equalsIgnoreCase("QRCode") || barCodeElement.getScannerType().equalsIgnoreCase("BarCode")) {
                               Intent intent = new Intent(FormModuleActivity.this, ScannerActivity.class);
                               intent.putExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", element.getElementId());
                               intent.putExtra("com.uspdhub.com.SCANNER_TYPE_DATA_EXTRA", element.getElementType());
                               startActivityForResult(intent, 2);
                           }
                       }
                   });
               } else if ("GPS".equalsIgnoreCase(element.getElementType())) {
                   // A visible GPS element runs on click: without the fine-location permission it
                   // asks for it, with GPS off it shows a dialog, otherwise it requests an address
                   // for this element's own id.
                   final ScannerElement scannerElement = new ScannerElement(this, element, isElementRequired(element.getSettings()));
                   scannerElement.setOnElementClickListener(this);
                   addToParentView(scannerElement, element);

                   scannerElement.setVisibility(View.VISIBLE);
                   scannerElement.setOnClickListener(new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           hideKeyBoard();
                           if (scannerElement.getScannerType().equalsIgnoreCase("GPS")) {
                               if (!checkPermissions()) {
                                   requestPermissions();
                               } else if (LocationUtils.isGpsEnable(FormModuleActivity.this))
                                   getAddress(element.getElementId());
                               else
                                   Utils.showDialog(FormModuleActivity.this, getString(R.string.dialog_gpserrormsg));
                           }
                       }
                   });
                   // A hidden GPS view stays in the layout as GONE, unlike hidden date and time
                   // views, which are never added. Only the first hidden GPS element issues the
                   // shared COMMON_ID request, since that one result fills all of them.
                   if(scannerElement.isHidden()) {
                       scannerElement.setVisibility(View.GONE);
                       if(!isHiddenAddressRequested) {
                           getAddress(COMMON_ID);
                       }
                       isHiddenAddressRequested=true;
                   }
               } else if ("Submit".equalsIgnoreCase(element.getElementType())) {
                   // Submit and Reset or Cancel add no map entry, so validation and submission
                   // skip them.
                   addSubmitButton(element);
               } else if ("Reset".equalsIgnoreCase(element.getElementType()) || "Cancel".equalsIgnoreCase(element.getElementType())) {
                   addCancelResetButton(element);
               }
               // Buttons and headers are counted too, so a form with three inputs plus Submit and
               // Cancel reaches 5 and shows the keyboard bar.
               if (!isElementHidden(element.getSettings())) mVisibleElementSize++;
               i++;
           }
           downloadButtonImage();
           // The submit image waits for layout so the button has a measured width and height for
           // ImageSize. The listener is not removed, so every later layout pass loads both images
           // again.
           mButtonSubmitProgramatically.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
               @Override
               public void onGlobalLayout() {
                   downloadSubmitButtonImage();
               }
           });
       }
    }

    /**
     * Shows the layout's submit button with the element label and adds a second submit button
     * inside the form at the element's position. Both run validateFields, so the two entry points
     * behave the same.
     */
    private void addSubmitButton(Element element) {

        mButtonSubmit.setVisibility(View.VISIBLE);
        mButtonSubmit.setText(Utils.fromHtml(element.getElementLabel()));
        mButtonSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

        // The 16 here is in raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,16,0,0);
        mButtonSubmitProgramatically=new Button(this);
        mButtonSubmitProgramatically.setLayoutParams(layoutParams);
        mButtonSubmitProgramatically.setTextColor(Color.WHITE);
        mButtonSubmitProgramatically.setText(mButtonSubmit.getText());
        mButtonSubmitProgramatically.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validateFields();
            }
        });

        mButtonSubmitProgramatically.setBackgroundResource(R.drawable.submit_btn_selector);
        addToParentView(mButtonSubmitProgramatically);
    }

    /**
     * Runs on each submit. It clears every mapped value to null, then checks elements in server
     * order. Each validator returns true on error after it has shown its own dialog. The loop
     * stops at the first failure, so later elements are left with null data. When everything
     * passes, images are uploaded before generateJson, or generateJson runs directly when there
     * are none.
     */
    private void validateFields() {
        mFormDataImageList.clear();
        hideKeyBoard();

        boolean valid = true;
        int i = 0;
        while (i < mFormResponse.getElements().size()) {
            Element element = mFormResponse.getElements().get(i);
            FormData formData = formDataMap.get(element.getElementId(), null);
            if (formData != null) formData.setData(null);
            // Each branch tests the type before its validator runs, so a validator runs only for
            // its own type. A matching type whose validator returns false drops through the
            // remaining branches without effect, because their type tests fail.
            if ((("ShortText".equalsIgnoreCase(element.getElementType())) ||
                    ("LongText".equalsIgnoreCase(element.getElementType())) ||
                    ("Url".equalsIgnoreCase(element.getElementType())) ||
                    ("Phone".equalsIgnoreCase(element.getElementType())) ||
                    ("EmailAddress".equalsIgnoreCase(element.getElementType())) ||
                    ("Email".equalsIgnoreCase(element.getElementType()))) && validateInputFiled(element)) {
                valid = false;
                break;
            } else if (("Number".equalsIgnoreCase(element.getElementType()) ||
                    "Decimal".equalsIgnoreCase(element.getElementType())) && validateNumberFiled(element)) {
                valid = false;
                break;
            } else if ("paragraph".equalsIgnoreCase(element.getElementType()) && validateParagraph(element)) {
                valid = false;
                break;
            } else if (("Checkbox".equalsIgnoreCase(element.getElementType()) ||
                    "CheckBoxGroup".equalsIgnoreCase(element.getElementType())) && validateCheckBoxGroupElement(element)) {
                valid = false;
                break;
            } else if (("Radio".equalsIgnoreCase(element.getElementType()) ||
                    "RadioGroup".equalsIgnoreCase(element.getElementType())) && validateRadioGroupElement(element)) {
                valid = false;
                break;
            } else if ("Dropdown".equalsIgnoreCase(element.getElementType()) && validateDropDownElement(element)) {
                valid = false;
                break;
            } else if ("Date".equalsIgnoreCase(element.getElementType()) && validateDateElement(element)) {
                valid = false;
                break;
            } else if ("Time".equalsIgnoreCase(element.getElementType()) && validateTimeElement(element)) {
                valid = false;
                break;
            } else if (("BarCode".equalsIgnoreCase(element.getElementType()) ||
                    "QRCode".equalsIgnoreCase(element.getElementType())) && validateScanCode(element)) {
                valid = false;
                break;
            } else if ("GPS".equalsIgnoreCase(element.getElementType()) && validateScanCode(element)) {
                valid = false;
                break;
            } else if ("Signature".equalsIgnoreCase(element.getElementType()) && validateSignatureElement(element)) {
                valid = false;
                break;
            } else if ("ImageUpload".equalsIgnoreCase(element.getElementType()) && validateAddImageElement(element)) {
                valid = false;
                break;
            } else if ("Header".equalsIgnoreCase(element.getElementType())) {
                // Headers are never invalid. They only copy their text into the map so the header
                // is sent with the other values.
                getHeaderElement(element.getElementId());
            }
            i++;
        }
        if (valid) {
            if (mFormDataImageList.size() > 0) {
                // onUploadSuccess continues to generateJson and onUploadFailed shows a dialog, so
                // the form is posted only after every image has uploaded.
                ImageUploadAsynTsk imageUploadAsynTsk = new ImageUploadAsynTsk(this, mCompany.getPID(), mFormDataImageList);
                imageUploadAsynTsk.execute();
                imageUploadAsynTsk.setOnImageUploadListenr(this);
            } else {
                generateJson();
            }
        }
    }

    /**
     * Stores the header view's text as the element's value. It does nothing when the entry is
     * missing or holds a different view type.
     */
    private void getHeaderElement(Integer elementId) {
        FormData formData = formDataMap.get(elementId,null);
        if(formData!=null){
            View view = formData.getView();
            if(view!=null){
                if(view instanceof HeaderElement){
                    formData.setData(((HeaderElement)view).getText());
                }
            }
        }
    }

    /**
     * Both buttons get weight 1.0 with zero width, so they split the row evenly, with a 4-pixel
     * gap on their inner sides. Cancel also shows the layout's cancel button, and either cancel
     * closes the screen. Reset exists only inside the form and calls resetElements.
     */
    private void addCancelResetButton(Element element) {
        if (mResenCancelButtonLayout == null) {
            mResenCancelButtonLayout = new LinearLayout(this);
            addToParentView(mResenCancelButtonLayout);
        }

        if ("Cancel".equalsIgnoreCase(element.getElementType())) {
            mButtonCancel.setVisibility(View.VISIBLE);
            mButtonCancel.setText(Utils.fromHtml(element.getElementLabel()));
            mButtonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                    finish();
                }
            });


            mButtonCancelProgramatically = new Button(this);
            mButtonCancelProgramatically.setText(mButtonCancel.getText());
            mButtonCancelProgramatically.setBackgroundResource(R.drawable.submit_btn_selector);
            mButtonCancelProgramatically.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.setMargins(0, 16, 4, 0);
            mButtonCancelProgramatically.setLayoutParams(layoutParams);
            mButtonCancelProgramatically.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyBoard();
                    finish();
                }
            });
            mResenCancelButtonLayout.addView(mButtonCancelProgramatically);
        } else {
            mButtonReset = new Button(this);
            mButtonReset.setText(Utils.fromHtml(element.getElementLabel()));
            mButtonReset.setBackgroundResource(R.drawable.submit_btn_selector);
            mButtonReset.setTextColor(Color.WHITE);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
            layoutParams.setMargins(4, 16, 0, 0);
            mButtonReset.setLayoutParams(layoutParams);
            mButtonReset.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetElements();
                }
            });
            mResenCancelButtonLayout.addView(mButtonReset);
        }

    }

    /**
     * A required element with zero images fails. Otherwise the file names are joined with "##", so
     * images a.jpg and b.jpg give "a.jpg##b.jpg". Each image is queued in mFormDataImageList for
     * upload. The value is rewritten on each pass of the loop and ends as the full joined string.
     */
    private boolean validateAddImageElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId(), null);
        if (formData != null) {
            View view = formData.getView();
            if (view != null) {
                if (view instanceof AddImageElement) {
                    AddImageElement addImageElement = (AddImageElement) view;
                    if (isElementRequired(element.getSettings()) && addImageElement.getImageListSize() == 0) {
                        showElementRequiredErrorMsg(element.getElementLabel());
                        return true;
                    }
                    if (addImageElement.getImageListSize() > 0) {
                        List<AddImage> addImageList = addImageElement.getImageList();
                        String fileNames = "";
                        for (int i = 0; i < addImageList.size(); i++) {
                            AddImage addImage = addImageList.get(i);
                            if (i == 0) {
                                fileNames = addImage.getFileName();
                            } else {
                                fileNames = fileNames + "##" + addImage.getFileName();
                            }
                            formData.setData(fileNames);
                            mFormDataImageList.add(addImage);
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fails only when the paragraph is editable, required and has a null result. In every other
     * case its result is stored, and that result may be null.
     */
    private boolean validateParagraph(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        boolean hasError = false;
        if (view instanceof ParagraphElement) {
            ParagraphElement paragraphElement = (ParagraphElement) view;
            if (paragraphElement.isEditable() && paragraphElement.getResult() == null && paragraphElement.isRequired()) {
                hasError = true;
                showElementRequiredErrorMsg(element.getElementLabel());
            } else {
                formData.setData(paragraphElement.getResult());
            }
        }
        return hasError;
    }

    /**
     * A required pad that is empty fails. A non-empty pad is stored as Base64 of its PNG, and a
     * blank optional pad keeps null. Base64.DEFAULT wraps output with line breaks, so the stored
     * string contains newlines.
     */
    private boolean validateSignatureElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        boolean hasError = false;
        if (view instanceof SignaturePadElement) {
            SignaturePadElement signaturePadElement = (SignaturePadElement) view;
            if (signaturePadElement.isRequired() && signaturePadElement.isEmpty()) {
                hasError = true;
                showElementRequiredErrorMsg(element.getElementLabel());
            } else if (!signaturePadElement.isEmpty()) {
                Bitmap bitmap = signaturePadElement.getSignatureBitmap();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // compress bitmap before encoding to base64 string.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
                byte[] bytes = byteArrayOutputStream.toByteArray();
                String bitmapString = Base64.encodeToString(bytes, Base64.DEFAULT);
                Log.v("OutPut", element.getElementLabel() + ":" + bitmapString);
                formData.setData(bitmapString);
            }
        }
        return hasError;
    }

    /**
     * Hidden GPS elements never fail. They store an empty string when GPS is off, and otherwise
     * whatever result has arrived, which is null if no address came back yet. Visible scanners,
     * including visible GPS, fail only when required and still without a result.
     */
    private boolean validateScanCode(Element element) {
        boolean hasError = false;
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        if (view instanceof ScannerElement) {
            ScannerElement scannerElement = (ScannerElement) view;
            if ("GPS".equalsIgnoreCase(scannerElement.getScannerType()) && isElementHidden(element.getSettings())) {
                if (!LocationUtils.isGpsEnable(this)) {
                    formData.setData("");
                } else {
                    formData.setData(scannerElement.getResult());
                }
            } else {
                if (isElementRequired(element.getSettings()) && scannerElement.getResult() == null) {
                    hasError = true;
                    showElementRequiredErrorMsg(element.getElementLabel());
                } else if (scannerElement.getResult() != null) {
                    formData.setData(scannerElement.getResult());
                }
            }
        }
        return hasError;
    }

    /**
     * A visible time fails only when required and unpicked. A hidden time is stamped with the
     * current time in 12-hour form: 00:05 becomes "12:05 AM", 12:30 becomes hour 0 and then "12:30
     * PM", and 13:07 becomes "01:07 PM".
     */
    private boolean validateTimeElement(Element element) {

        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        boolean hasError = false;
        if (view instanceof TimeElement) {
            TimeElement timeElement = (TimeElement) view;
            if (!timeElement.isHidden()) {
                if (isElementRequired(element.getSettings()) && !timeElement.isTimeSelected()) {
                    hasError = true;
                    showElementRequiredErrorMsg(element.getElementLabel());
                } else {
                    formData.setData(timeElement.getTime());
                    LogUtils.LOGI("TimeValidation", element.getElementId() + "--" + timeElement.getTime());
                }
            } else {
                Calendar calendar = Calendar.getInstance(); //Current date
                int mHour = calendar.get(Calendar.HOUR_OF_DAY);
                int mMinute = calendar.get(Calendar.MINUTE);
                String AM_PM;
                if (mHour < 12) {
                    AM_PM = "AM";
                } else {
                    AM_PM = "PM";
                    mHour = mHour - 12;
                }
                timeElement.setTime(String.format("%02d", mHour == 0 ? 12 : mHour) + ":" + String.format("%02d", mMinute) + " " + AM_PM);
                timeElement.setTimeSelected(true);
                formData.setData(timeElement.getTime());
            }
        }
        return hasError;
    }

    /**
     * A hidden date, judged by the view's own flag, is set to today as MM/dd/yyyy. Calendar.MONTH
     * counts from 0, so month index 2 and day 5 give "03/05/" followed by the year. A visible date
     * passes when it is not required or has been picked, and its getDate value is stored in either
     * case.
     */
    private boolean validateDateElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        boolean hasError = false;
        if (view instanceof DateElement) {
            DateElement dateElement = (DateElement) view;
            if (dateElement.isHidden()) {
                Calendar calendar = Calendar.getInstance(); //Current date
                int mYear = calendar.get(Calendar.YEAR);
                int mMonth = calendar.get(Calendar.MONTH);
                int mDay = calendar.get(Calendar.DAY_OF_MONTH);
                dateElement.mDate = String.format("%02d", mMonth + 1) + "/" + String.format("%02d", mDay) + "/" + mYear;
                dateElement.setDateSelected(true);
                formData.setData(dateElement.getDate());
            } else if ((dateElement.isHidden() || !isElementRequired(element.getSettings()) || dateElement.isDateSelected())) {
                formData.setData(dateElement.getDate());
            } else {
                hasError = true;
                showElementRequiredErrorMsg(element.getElementLabel());
            }
        }
        return hasError;
    }

    /**
     * Position 0 is treated as the no-choice entry. It fails when required and is otherwise left
     * null. A real choice stores the HTML-parsed pair value, which generateJson later turns into
     * text with String.valueOf.
     */
    private boolean validateDropDownElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        boolean hasError = false;
        if (view instanceof DropDownElement) {
            DropDownElement dropDownElement = (DropDownElement) view;
            SpinnerView spinnerView = dropDownElement.getSpinnerView();
            int position = spinnerView.getSelectedItemPosition();
            DropDownItem dropDownItem = (DropDownItem) spinnerView.getSelectedItem();
            if (spinnerView.isRequired() && position == 0) {
                hasError = true;
                showElementRequiredErrorMsg(element.getElementLabel());
            } else if (position > 0) {
                formData.setData(Utils.fromHtml(dropDownItem.getPairValue()));
            }
        }
        return hasError;
    }

    /**
     * Scans only direct children that are CheckBox views and joins the checked labels with "##",
     * so Red and Blue give "Red##Blue". No checks fails when required and otherwise stores null,
     * not an empty string.
     */
    private boolean validateCheckBoxGroupElement(Element element) {
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        boolean hasError = false;
        if (view instanceof CheckBoxGroupElement) {
            CheckBoxGroupElement checkBoxGroupElement = (CheckBoxGroupElement) view;
            CheckBox checkBox;
            String checkBoxValue = "";
            for (int i = 0; i < checkBoxGroupElement.getChildCount(); i++) {
                View childView = checkBoxGroupElement.getChildAt(i);
                if (childView instanceof CheckBox) {
                    checkBox = (CheckBox) childView;
                    if (checkBox.isChecked()) {
                        if (checkBoxValue.equalsIgnoreCase("")) {
                            checkBoxValue = String.valueOf(checkBox.getText());
                        } else {
                            checkBoxValue = checkBoxValue + "##" + checkBox.getText();
                        }
                    }
                }
            }
            if (isElementRequired(element.getSettings()) && checkBoxValue.equalsIgnoreCase("")) {
                hasError = true;
                showElementRequiredErrorMsg(element.getElementLabel());
            } else {
                formData.setData("".equalsIgnoreCase(checkBoxValue) ? null : checkBoxValue);
            }
        }
        return hasError;
    }

    /**
     * The RadioGroup is found inside the element by the element's own id, so RadioGroupElement has
     * to give its group that id. A negative checked id means no choice: it fails when required and
     * leaves null otherwise.
     */
    private boolean validateRadioGroupElement(Element element) {

        FormData formData = formDataMap.get(element.getElementId());
        RadioGroupElement radioGroupElement = (RadioGroupElement) formData.getView();
        RadioGroup radioGroup = (RadioGroup) radioGroupElement.findViewById(element.getElementId());
        int checkedID = radioGroup.getCheckedRadioButtonId();
        boolean hasError = false;
        if (checkedID < 0 && isElementRequired(element.getSettings())) {
            hasError = true;
            showElementRequiredErrorMsg(element.getElementLabel());
        } else {
            if (checkedID >= 0) {
                formData.setData(radioGroupElement.getChechedValue());
            }
        }
        return hasError;
    }

    /**
     * True only when a setting named IsRequired, in any case, has the value "1". A null or empty
     * list gives false. isElementHidden below applies the same rule to IsHidden.
     */
    private boolean isElementRequired(List<Setting> settingList) {
        boolean isRequired = false;
        if (settingList != null && settingList.size() > 0) {
            for (int i = 0; i < settingList.size(); i++) {
                Setting setting = settingList.get(i);
                if (setting.getKeyName().equalsIgnoreCase("IsRequired") && setting.getPairValue().equalsIgnoreCase("1")) {
                    isRequired = true;
                    break;
                }
            }
        }
        return isRequired;
    }

    private boolean isElementHidden(List<Setting> settingList) {
        boolean isHidden = false;
        if (settingList != null && settingList.size() > 0) {
            for (int i = 0; i < settingList.size(); i++) {
                Setting setting = settingList.get(i);
                if (setting.getKeyName().equalsIgnoreCase("IsHidden") && setting.getPairValue().equalsIgnoreCase("1")) {
                    isHidden = true;
                    break;
                }
            }
        }
        return isHidden;
    }

    /**
     * Checks the trimmed text against the settings in list order and stops at the first required
     * or MinCharactersLength failure. With a minimum of 5, "abc" fails and "abcde" passes. It then
     * checks the format: Phone needs exactly 12 characters of any kind, Email and EmailAddress
     * must match Patterns.EMAIL_ADDRESS, and Url must match Patterns.WEB_URL. The trimmed text, or
     * null when empty, is stored even when the check fails.
     */
    private boolean validateInputFiled(Element element) {
        boolean hasError = false;
        FormData formData = formDataMap.get(element.getElementId());
        View view = formData.getView();
        if (view instanceof CustomTextInputLayout) {
            CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) view;
            String result = customTextInputLayout.getEditText().getText().toString().trim();
            if (element.getSettings() != null && element.getSettings().size() > 0) {
                int i = 0;
                while (i < element.getSettings().size()) {
                    final Setting setting = element.getSettings().get(i);
                    // The required check only fires for empty text, and the length check only for
                    // non-empty text, so each setting is relevant to just one of the two cases.
                    if (result.equalsIgnoreCase("") && setting.getKeyName().equalsIgnoreCase("IsRequired")
                            && setting.getPairValue().equalsIgnoreCase("1")) {
                        hasError = true;
                        Utils.showDialog(this,element.getElementLabel()+" Required.");
                        Toast.makeText(this, element.getElementLabel(), Toast.LENGTH_SHORT).show();
                        break;
                    } else if (!result.equalsIgnoreCase("") && setting.getKeyName().equalsIgnoreCase("MinCharactersLength") &&
                            Integer.parseInt(setting.getPairValue()) > result.length()) {
                        hasError = true;
                        Utils.showDialog(this,element.getElementLabel() +" "+setting.getKeyName()+":"+setting.getPairValue());
                        break;
                    }
                    i++;
                }
            }

            // If their is no error then check filed regEx
            if (!hasError && !result.equalsIgnoreCase("")) {
                if (!element.getElementType().equalsIgnoreCase("Decimal")) {
                    if (element.getElementType().equalsIgnoreCase("Phone") && result.length() != 12) {
                        hasError = true;
                        showInputFiledError(element.getElementLabel(), customTextInputLayout);

                    } else if ((element.getElementType().equalsIgnoreCase("EmailAddress") || element.getElementType().equalsIgnoreCase("Email"))
                            && !Patterns.EMAIL_ADDRESS.matcher(result).matches()) {
                        hasError = true;
                        showInputFiledError(element.getElementLabel(), customTextInputLayout);

                    } else if (element.getElementType().equalsIgnoreCase("Url") && !Patterns.WEB_URL.matcher(result).matches()) {
                        hasError = true;
                        showInputFiledError(element.getElementLabel(), customTextInputLayout);
                    }
                }
            }
            formData.setData("".equalsIgnoreCase(result) ? null : result);
        }
        return hasError;
    }

    /**
     * The required check comes first. Number parses as a long and applies only the positive
     * bounds, cast to int: with min 1 and max 100, 150 fails with the "between" message, and with
     * min 10 and no max, 5 fails. Decimal needs digits on both sides of a dot and a whole part
     * other than "-", so "3.5" passes while ".5", "3." and "-.5" fail. "1.2.3" passes those checks
     * but parseDouble throws, and the catch block reports it.
     */
    private boolean validateNumberFiled(Element element) {
        try {
            boolean hasError = false;
            FormData formData = formDataMap.get(element.getElementId());
            View view = formData.getView();
            if (view instanceof NumberElement) {
                NumberElement numberElement = (NumberElement) view;
                final String result = numberElement.getText().toString().trim();
                if (element.getSettings() != null && element.getSettings().size() > 0) {
                    for (int i = 0; i < element.getSettings().size(); i++) {
                        final Setting setting = element.getSettings().get(i);
                        if (result.equalsIgnoreCase("") && setting.getKeyName().equalsIgnoreCase("IsRequired")
                                && setting.getPairValue().equalsIgnoreCase("1")) {
                            hasError = true;
                            Utils.showDialog(this, element.getElementLabel() + " Required.");
                            Toast.makeText(this, element.getElementLabel(), Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                }
                // If their is no error then check filed regEx
                if (!hasError && !result.equalsIgnoreCase("")) {
                    if (element.getElementType().equalsIgnoreCase("Number")) {
                        final int max = (int) numberElement.getMaximum();
                        final int min = (int) numberElement.getMinimum();
                        long mResult = Long.parseLong(result);
                        if (min > 0 && max > 0 && (mResult < min || mResult > max)) {
                            showInputFiledError(element.getElementLabel(), " between " + min + " to " + max);
                            hasError = true;
                        } else if (min > 0 && mResult < min) {
                            showInputFiledError(element.getElementLabel(), " Grater than " + min);
                            hasError = true;

                        } else if (max > 0 && mResult > max) {
                            showInputFiledError(element.getElementLabel(), " Less than " + max);
                            hasError = true;
                        }
                    } else if (element.getElementType().equalsIgnoreCase("Decimal")) {
                        if (!result.contains(".")) {
                            hasError = true;
                            showInputFieldError(element.getElementLabel());
                        } else {
                            String[] decimalFlied = result.split("\\.");
                            if (decimalFlied.length > 1 && decimalFlied[1].length() > 0 && decimalFlied[0].length()>0 && !decimalFlied[0].equalsIgnoreCase("-")) {
                                Double.parseDouble(result);
                            }else {
                                hasError = true;
                                showInputFieldError(element.getElementLabel());
                            }
                        }
                    }
                }
                formData.setData("".equalsIgnoreCase(result) ? null : result);
            }
            return hasError;
        } catch (NumberFormatException e) {
            e.printStackTrace();
            Utils.showToast(this, "Not a valid number");
            return true;
        }
    }

    /**
     * The layout argument is not used. The dialog reads "Enter valid" followed by the label.
     */
    private void showInputFiledError(String label, CustomTextInputLayout customTextInputLayout) {
        Utils.showDialog(this,String.format("Enter valid %s", label));
    }

    private void showInputFiledError(String label, String message) {
        Utils.showDialog(this,String.format("%s %s", label, message));
    }

    private void showInputFieldError(String label) {
        Utils.showDialog(this,String.format("Please enter valid %s ", label+"."));
    }

    private void showElementRequiredErrorMsg(String label) {
        Utils.showDialog(this,String.format("%s Required.", label));
    }

    /**
     * Sends one entry per mapped element in ascending id order, headers and hidden fields
     * included. Null values become an empty string. Other values are converted with String.valueOf
     * and passed through Utils.stringToHtmlStringJson, so Spanned dropdown values go out as their
     * plain text.
     */
    private void generateJson() {
        List<FormRequest> formRequestList = new ArrayList<>();

        for (int i=0; i<formDataMap.size(); i++) {
            int key = formDataMap.keyAt(i);
            FormData formData = formDataMap.get(key);
            Object data = formData.getData();
            FormRequest formRequest = new FormRequest();
            formRequest.setElementId(key);
            if (data != null) {
                formRequest.setElementValue(Utils.stringToHtmlStringJson(String.valueOf(data)));
            } else {
                formRequest.setElementValue("");
            }
            formRequestList.add(formRequest);
        }
        insertFormData(formRequestList);
    }

    /**
     * Posts the values with the form, module, company and app ids and the literal source "App". A
     * success with a body hides the whole form and shows the server's message with an OK button
     * that closes the screen. HTTP errors go to ErrorUtil by status code, and a failure shows the
     * throwable's message.
     */
    private void insertFormData(List<FormRequest> formRequestList) {
        if (NetworkConnection.isNetworkAvailable(this)) {
            Utils.showProgressDialog(this,"","Submitting form....");
            InsertFormDataRequest formDataRequest = new InsertFormDataRequest(mFormId,mUserModuleId,mCompany.getPID(), mCompany.getUID(),getString(R.string.app_id),mCustomId,
                    Preferences.getUniqueID(this), "App", getString(R.string.device_type), formRequestList);
            final ApiInterface apiService = ApiClient.getClient(this).create(ApiInterface.class);
            Call<OnSuccessResponse> call = apiService.insertFormData(formDataRequest);

            call.enqueue(new Callback<OnSuccessResponse>() {

                @Override
                public void onResponse(Call<OnSuccessResponse> call, Response<OnSuccessResponse> response) {
                    Utils.hideProgressDialog();
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            mParentView.setVisibility(View.GONE);
                            showSuccessMessage(response.body().getResponse());
                        } else {
                            Utils.showDialog(FormModuleActivity.this,getString(R.string.error_something));
                        }
                    } else {
                        ErrorUtil.showErrorDialog(response.code(),FormModuleActivity.this);
                    }
                }

                @Override
                public void onFailure(Call<OnSuccessResponse> call, Throwable t) {
                    Utils.hideProgressDialog();
                    Utils.showDialog(FormModuleActivity.this,t.getLocalizedMessage());
                }
            });
        } else {
            Utils.showNetWorkErrorDialog(this);
        }
    }

    /**
     * Tags the view with its element id and records it. Only a GPS scanner copies its own hidden
     * flag, and every other view is stored as visible, which is what the keyboard navigation
     * checks. put replaces any earlier entry with the same id.
     */
    private void addToParentView(View view, Element element) {
        view.setTag(element.getElementId());
        mParentView.addView(view);
        FormData formData = new FormData();
        formData.setView(view);
        formData.setElementType(element.getElementType());
        // Check whether the view is hidden or displayed
        if (view instanceof ScannerElement && "GPS".equalsIgnoreCase(element.getElementType())) {
            formData.setHidden(((ScannerElement) view).isHidden());
        } else {
            formData.setHidden(false);
        }
        formDataMap.put(element.getElementId(), formData);
    }

    /**
     * The view stays out of the layout when hidden but still gets a map entry, so it is validated,
     * stamped and submitted like a visible one.
     */
    private void addToParentView(View view, Element element, boolean isHidden) {
        view.setTag(element.getElementId());
        if (!isHidden) {
            mParentView.addView(view);
        }
        FormData formData = new FormData();
        formData.setView(view);
        formData.setElementType(element.getElementType());
        formData.setHidden(isHidden);
        formDataMap.put(element.getElementId(), formData);
    }

    /**
     * Adds the view to the layout only. With no map entry, it is never validated or submitted.
     */
    private void addToParentView(View view) {
        mParentView.addView(view);
    }

    /**
     * Clears each mapped view by its type and its stored value. Hidden dates and times only drop
     * their selected flag, because validation stamps them again. The guard is cleared first so the
     * first hidden GPS element met here issues one new COMMON_ID request for all of them.
     */
    private void resetElements() {
        isHiddenAddressRequested=false;
        if (mFormResponse != null){
            for (int i=0; i< mFormResponse.getElements().size(); i++) {
                Element element = mFormResponse.getElements().get(i);
                FormData formData = formDataMap.get(element.getElementId(), null);
                if (formData != null) {
                    if (formData.getView() != null) {
                        formData.setData(null);
                        View view = formData.getView();
                        if (view instanceof CustomTextInputLayout) {
                            EditText editText = ((CustomTextInputLayout) view).getEditText();
                            if (editText != null){
                                editText.setText("");
                            }
                        } else if (view instanceof ParagraphElement) {
                            ((ParagraphElement) view).clear();
                        } else if (view instanceof NumberElement) {
                            ((NumberElement) view).clear();
                        } else if (view instanceof DateElement) {
                            ((DateElement) view).setDateSelected(false);
                        } else if (view instanceof TimeElement) {
                            ((TimeElement) view).setTimeSelected(false);
                        } else if (view instanceof RadioGroupElement) {
                            ((RadioGroupElement) view).clearCheck();
                        } else if (view instanceof CheckBoxGroupElement) {
                            ((CheckBoxGroupElement) view).reset();
                        } else if (view instanceof DropDownElement) {
                            ((DropDownElement) view).reset();
                        } else if (view instanceof SignaturePadElement) {
                            ((SignaturePadElement) view).clearSignature();
                        } else if (view instanceof ScannerElement) {
                            ScannerElement scannerElement=((ScannerElement) view);
                            scannerElement.clearData();
                            if("GPS".equalsIgnoreCase(scannerElement.getScannerType()) && isElementHidden(element.getSettings())) {
                                if(!isHiddenAddressRequested) {
                                    getAddress(COMMON_ID);
                                    isHiddenAddressRequested=true;
                                }
                            }
                        } else if (view instanceof AddImageElement) {
                            AddImageElement addImageElement = (AddImageElement) view;
                            addImageElement.clear();
                        }
                    }
                }
            }
        }
    }

    /**
     * The Handler is created on the main thread during onCreate, so
     * AddressResultReceiver.onReceiveResult runs on the main thread and can touch views and
     * formDataMap.
     */
    private void setUpLocation(Bundle savedInstanceState) {
        // Set defaults, then update using values stored in the Bundle.
        mResultReceiver = new AddressResultReceiver(new Handler());
        mAddressRequested = false;
        mAddressOutput = "";
        updateValuesFromBundle(savedInstanceState);
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
    }

    /**
     * Updates fields based on data stored in the bundle.
     *
     * @param savedInstanceState The activity state saved in the Bundle.
     */
    private void updateValuesFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Check savedInstanceState to see if the address was previously requested.
            if (savedInstanceState.keySet().contains(ADDRESS_REQUESTED_KEY)) {
                mAddressRequested = savedInstanceState.getBoolean(ADDRESS_REQUESTED_KEY);
            }
            // Check savedInstanceState to see if the location address string was previously found
            // and stored in the Bundle.
            if (savedInstanceState.keySet().contains(LOCATION_ADDRESS_KEY)) {
                mAddressOutput = savedInstanceState.getString(LOCATION_ADDRESS_KEY);
            }
        }
    }

    /**
     * Sends the receiver, the last location and the element id. onReceiveResult reads the id back
     * from the result bundle under the same key, which is how a result finds its element or the
     * COMMON_ID group.
     */
    private void startIntentService(int elementId) {
        Intent intent = new Intent(this, FetchAddressIntentService.class);
        intent.putExtra("com.uspdhub.com.generic.RECEIVER", mResultReceiver);
        intent.putExtra("com.uspdhub.com.generic.LOCATION_DATA_EXTRA", mLastLocation);
        intent.putExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA", elementId);
        startService(intent);
    }


    /**
     * Takes the last known location rather than asking for a new fix. A null location only logs,
     * leaving the element unchanged. A device with no Geocoder gets a snackbar and does not reach
     * the web fallback. The listeners are tied to this activity, so Play services drops them when
     * it stops.
     */
    private void getAddress(final int id) {
        mFusedLocationClient.getLastLocation()
                .addOnSuccessListener(this, new OnSuccessListener<Location>() {
                    @Override
                    public void onSuccess(Location location) {
                        // Got last known location. In some rare situations this can be null.
                        if (location == null) {
                            Log.w(TAG, "onSuccess:null");
                            return;
                        }
                        mLastLocation = location;
                        // Determine whether a Geocoder is available.
                        if (!Geocoder.isPresent()) {
                            showSnackbar(getString(R.string.no_geocoder_available));
                            return;
                        }
                        startIntentService(id);
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.w(TAG, "getLastLocation:onFailure", e);
                    }
                });

    }


    /**
     * Updates the address in the UI.
     */
    private void displayAddressOutput(String addressOutput, int elementId, int resultCode) {
        // Handles only single-element results. An unknown id or a view that is not a
        // ScannerElement is ignored.
        FormData formData = formDataMap.get(elementId);
        if (formData != null) {
            View view = formData.getView();
            if (view instanceof ScannerElement) {
                ScannerElement scannerElement = (ScannerElement) view;
                // SUCCESS_RESULT shows the service's address. Other codes retry through the web
                // geocoder if a location is known.
                if (resultCode == LocationUtils.SUCCESS_RESULT) {
                   scannerElement.setTextScanResult(addressOutput);
                } else {
                    if (mLastLocation != null) {
                        new ReverseGeoCodeTask().execute(elementId);
                    } else {
                        scannerElement.setError("Unable to recieve location, Please try after some time.");
                    }
                }
            }
        }
    }

    /**
     * Shows a toast with the given text.
     */
    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves the pending flag and the last address so updateValuesFromBundle can restore them after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean(ADDRESS_REQUESTED_KEY, mAddressRequested);
        savedInstanceState.putString(LOCATION_ADDRESS_KEY, mAddressOutput);
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Names the file from the element id plus a yyyyMMddHHmmss stamp, so element 12 gives "12_",
     * then 14 digits, then ".jpg". The image is added to the view with the picker, and only
     * validateAddImageElement moves it into the upload list.
     */
    @Override
    public void image_attachment(int from, int image_id, String encoded_string, Bitmap bitmap, Uri selectedImageUri) {
        FormData formData = formDataMap.get(from, null);
        if (formData != null) {
            View view = formData.getView();
            if (view != null) {
                if (view instanceof AddImageElement) {
                    AddImageElement addImageElement = (AddImageElement) view;
                    AddImage addImage = new AddImage();
                    addImage.setBitmap(bitmap);
                    addImage.setUri(selectedImageUri);
                    Date date = new Date();
                    String currentDate = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                    addImage.setFileName(from + "_" + currentDate + ".jpg");
                    addImageElement.addImage(addImage, mImagePicker);
                }
            }
        }
    }

    @Override
    public void onUploadSuccess() {
        // Upload is finished, so the joined file names written during validation can now be
        // posted.
        generateJson();
    }

    @Override
    public void onUploadFailed() {
        Utils.showDialog(this,"Failed to upload image, Please try again later.");
    }

    /**
     * Shared click handling for date, time, signature, image and scanner elements: it closes the
     * keyboard and drops focus so no text field keeps receiving input.
     */
    @Override
    public void onElementClick() {
        hideKeyBoard();
        removeFocus();
    }

    @Override
    public void onClick(View v) {
        if (v == mNext) {
            gotoNextElement();
        } else if (v == mPrevious) {
            gotoPreviousElement();
        } else if (v == mDone) {
            removeFocus();
            hideKeyBoard();
        }
    }

    /**
     * Walks the map from the highest id down. Once the focused text or number field is found, the
     * next one below it gets focus and is scrolled to with a 40-pixel margin, and Previous is
     * hidden at index 0. If a non-text element that is not hidden comes first, the keyboard closes
     * and the page scrolls to it. Exceptions are swallowed so a bad view cannot crash the bar.
     */
    private void gotoPreviousElement() {
        try {
            mNext.setVisibility(View.VISIBLE);
            boolean hasFocus = false;
            for (int i = formDataMap.size() - 1; i >= 0; i--) {
                int id = formDataMap.keyAt(i);
                FormData formData = formDataMap.get(id);
                View view = formData.getView();
                if (view instanceof CustomTextInputLayout) {
                    CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) view;
                    if (hasFocus && customTextInputLayout.getEditText() != null) {
                        customTextInputLayout.getEditText().requestFocus();
                        focusOnView(customTextInputLayout);
                        mPrevious.setVisibility(i==0?View.GONE:View.VISIBLE);
                        break;
                    } else if (customTextInputLayout.getEditText() != null && customTextInputLayout.getEditText().isFocused()) {
                        hasFocus = true;
                    }
                } else if (view instanceof NumberElement) {
                    NumberElement numberElement = (NumberElement) view;
                    if (hasFocus) {
                        numberElement.requestFocus();
                        focusOnView(numberElement);
                        mPrevious.setVisibility(i==0?View.GONE:View.VISIBLE);
                        break;
                    } else if (numberElement.isFocused()) {
                        hasFocus = true;
                    }
                } else if (hasFocus && !formData.isHidden()) {
                    hideKeyBoard();
                    removeFocus();
                    focusOnViewNoTop(view);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Mirror of gotoPreviousElement in ascending id order. It hides Next when the target is the
     * last map entry, and stops at the first visible non-text element after the focused field.
     */
    private void gotoNextElement() {
        try {
            mPrevious.setVisibility(View.VISIBLE);
            boolean hasFocus = false;
            int size = formDataMap.size();
            for (int i = 0; i < size; i++) {
                int id = formDataMap.keyAt(i);
                FormData formData = formDataMap.get(id);
                View view = formData.getView();
                if (view instanceof CustomTextInputLayout) {
                    CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) view;
                    if (hasFocus && customTextInputLayout.getEditText() != null) {
                        customTextInputLayout.getEditText().requestFocus();
                        mNext.setVisibility(i==size-1?View.GONE:View.VISIBLE);
                        focusOnView(customTextInputLayout);
                        break;
                    } else if (customTextInputLayout.getEditText() != null && customTextInputLayout.getEditText().isFocused()) {
                        hasFocus = true;
                    }
                } else if (view instanceof NumberElement) {
                    NumberElement numberElement = (NumberElement) view;
                    if (hasFocus) {
                        mNext.setVisibility(i==size-1?View.GONE:View.VISIBLE);
                        numberElement.requestFocus();
                        focusOnView(numberElement);
                        break;
                    } else if (numberElement.isFocused()) {
                        hasFocus = true;
                    }
                } else if (hasFocus && !formData.isHidden()) {
                    hideKeyBoard();
                    removeFocus();
                    focusOnViewNoTop(view);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void removeFocus() {
        mParentView.clearFocus();
    }

    /**
     * Shows a {@link Snackbar}.
     *
     * @param mainTextStringId The id for the string resource for the Snackbar text.
     * @param actionStringId   The text of the action item.
     * @param listener         The listener associated with the Snackbar action.
     */
    private void showSnackbar(final int mainTextStringId, final int actionStringId,
                              View.OnClickListener listener) {
        // Stays until dismissed and carries one action button.
        Snackbar.make(findViewById(android.R.id.content),
                getString(mainTextStringId),
                Snackbar.LENGTH_INDEFINITE)
                .setAction(getString(actionStringId), listener).show();
    }

    /**
     * Shows a {@link Snackbar} using {@code text}.
     *
     * @param text The Snackbar text.
     */
    private void showSnackbar(final String text) {
        View container = findViewById(android.R.id.content);
        if (container != null) {
            Snackbar.make(container, text, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Return the current state of the permissions needed.
     */
    private boolean checkPermissions() {
        // Only fine location is checked, which matches the single permission that
        // requestPermissions asks for.
        int permissionState = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION);
        return permissionState == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        boolean shouldProvideRationale =
                ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.ACCESS_FINE_LOCATION);
        // Provide an additional rationale to the user. This would happen if the user denied the
        // request previously, but didn't check the "Don't ask again" checkbox.
        if (shouldProvideRationale) {
            Log.i(TAG, "Displaying permission rationale to provide additional context.");
            showSnackbar(R.string.permission_rationale,
                    android.R.string.ok, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request permission
                            ActivityCompat.requestPermissions(FormModuleActivity.this,
                                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                    REQUEST_PERMISSIONS_REQUEST_CODE);
                        }
                    });
        } else {
            Log.i(TAG, "Requesting permission");
            // Request permission. It's possible this can be auto answered if device policy
            // sets the permission in a given state or the user denied the request
            // previously and checked "Never ask again".
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    REQUEST_PERMISSIONS_REQUEST_CODE);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        Log.i(TAG, "onRequestPermissionResult");
        // The image picker sees every result first, so its own request codes are handled there and
        // this method only reacts to the location code.
        mImagePicker.request_permission_result(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSIONS_REQUEST_CODE) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled, and you
                // receive empty arrays.
                Log.i(TAG, "User interaction was cancelled.");
            } else if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                // Permission denied; offer a shortcut to the app settings via a SnackBar.
                showSnackbar(R.string.permission_denied_explanation,
                        R.string.settings, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Build intent that displays the App settings screen.
                                Intent intent = new Intent();
                                intent.setAction(
                                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                // The settings screen is opened for a hard-coded package name,
                                // which has to match the app's package.
                                Uri uri = Uri.fromParts("package",
                                        "com.jalbevo.uspdhub", null);
                                intent.setData(uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The picker handles every result. Request code 2 is the scanner: the text comes from
        // ScannedResult and the element id defaults to 0 when absent, so a missing id finds no
        // element unless one has id 0.
        mImagePicker.onActivityResult(requestCode, resultCode, intent);
        if(resultCode== Activity.RESULT_OK && requestCode==2 && intent!=null){
            String result = intent.getStringExtra("ScannedResult");
            int elementId = intent.getIntExtra("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA",0);
            updateScanElement(result,elementId);
        }
    }

    private void updateScanElement(String result, int elementId) {
        FormData formData = formDataMap.get(elementId);
        if(formData!=null){
            View view = formData.getView();
            if(view instanceof ScannerElement){
                ((ScannerElement)view).setTextScanResult(result);
            }
        }
    }

    /**
     * Uses mParentView's window token, so it works whichever child holds focus.
     */
    private void hideKeyBoard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(inputManager!=null) {
            inputManager.hideSoftInputFromWindow(mParentView.getWindowToken(), 0);
        }
    }


    /**
     * The same overlay serves for loading, errors and the success message. This mode shows the
     * spinner and hides the button.
     */
    private void showLoadingView(){
        mLoadingView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mButtonOK.setVisibility(View.GONE);
        mLoadingMsg.setText("Loading...");
    }

    private void hideLoadingView(){
        mLoadingView.setVisibility(View.GONE);
    }

    /**
     * isError picks the button: "OK" closes the screen and "retry" loads the form again. Each call
     * replaces the previous click listener.
     */
    private void showError(String msg, final boolean isError){
        mLoadingView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLoadingMsg.setText(msg);
        mButtonOK.setVisibility(View.VISIBLE);
        mButtonOK.setText(isError ? "OK" : "retry");
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isError) {
                    finish();
                }else {
                    getFormDataById();
                }
            }
        });
    }

    /**
     * Hides the layout buttons so the form cannot be submitted again behind the message.
     */
    private void showSuccessMessage(String message) {
        mButtonSubmit.setVisibility(View.GONE);
        mButtonCancel.setVisibility(View.GONE);

        mLoadingView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mLoadingMsg.setText(message);
        mButtonOK.setVisibility(View.VISIBLE);
        mButtonOK.setText("OK");
        mButtonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * The slide animation is applied after super, when the finish has already been requested.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_down, R.anim.slide_up);
    }


    /**
     * Receiver for data sent from FetchAddressIntentService.
     */
    private class AddressResultReceiver extends ResultReceiver {
        /**
         * Delivers on the Handler given in setUpLocation, which is the main thread.
         */
        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        /**
         * Receives data sent from FetchAddressIntentService and updates the UI.
         */
        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {

            // Display the address string or an error message sent from the intent service.
            mAddressOutput = resultData.getString("com.uspdhub.com.generic.RESULT_DATA_KEY");
            // The service's string is stored in mAddressOutput, so onSaveInstanceState keeps the
            // most recent one.
            int elementID = resultData.getInt("com.uspdhub.com.ELEMENT_ID_DATE_EXTRA");
           // COMMON_ID results fill every hidden ScannerElement. SUCCESS_RESULT is taken as
           // success and the service's string is stored unchanged. Any other code falls back to
           // ReverseGeoCodeTask, which relies on mLastLocation having been set in getAddress
           // before the service was started.
           if(elementID==COMMON_ID){
               if(resultCode== LocationUtils.SUCCESS_RESULT){
                   // common for hidden location
                   int size = formDataMap.size();
                   for (int i=0; i<size; i++) {
                       int key = formDataMap.keyAt(i);
                       FormData formData = formDataMap.get(key);
                       if (formData != null) {
                           View view = formData.getView();
                           if (view instanceof ScannerElement) {
                               ScannerElement scannerElement=((ScannerElement)view);
                               if(scannerElement.isHidden()){
                                   scannerElement.setResult(mAddressOutput);
                               }
                           }
                       }
                   }
               }else {
                   new ReverseGeoCodeTask().execute(COMMON_ID);
               }
           }else {
               displayAddressOutput(mAddressOutput, elementID, resultCode);
           }
            // Reset.
            mAddressRequested = false;
        }
    }

    /**
     * Loads with Utils.configureOptions and no target size. Either button may be missing, so each
     * one is checked before use.
     */
    public void downloadButtonImage() {
        // Reset and Cancel, where the form has them, share one bitmap loaded from the stored
        // ContinueButton URL with "2018" appended. It is kept apart from the submit images.
        String imageUrl=Preferences.getString(Preferences.PrefType.ContinueButton,this)+"2018";
        try {
            imageLoader.loadImage(imageUrl, Utils.configureOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    Drawable drawableButton = new BitmapDrawable(getResources(), loadedImage);
                    if (mButtonReset != null) mButtonReset.setBackground(drawableButton);
                    if (mButtonCancelProgramatically != null) mButtonCancelProgramatically.setBackground(drawableButton);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads the normal image at the button's measured size and the pressed image from the same URL
     * with "_n_" replaced by "_s_", so "btn_n_1.png" becomes "btn_s_1.png". The pattern has no
     * regex metacharacters. Whichever load finishes second builds the selector. Pre-Jelly Bean
     * devices use setBackgroundDrawable.
     */
    public void downloadSubmitButtonImage() {
        try {
            ImageSize imageSize = new ImageSize(mButtonSubmitProgramatically.getWidth(), mButtonSubmitProgramatically.getHeight());
            final String imageUrlNormal = Preferences.getString(Preferences.PrefType.ContinueButton, this);
            imageLoader.loadImage(imageUrlNormal, imageSize, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    drawableNormal = new BitmapDrawable(getResources(), loadedImage);
                    if (drawableSelected != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mButtonSubmitProgramatically.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        } else {
                            mButtonSubmitProgramatically.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        }
                    }
                }
            });

            final String imageUrlSelector = imageUrlNormal.replaceAll("_n_", "_s_");
            imageLoader.loadImage(imageUrlSelector, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    drawableSelected = new BitmapDrawable(getResources(), loadedImage);

                    if (drawableNormal != null) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            mButtonSubmitProgramatically.setBackgroundDrawable(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        } else {
                            mButtonSubmitProgramatically.setBackground(Selector.setSelectorDrawable(drawableSelected, drawableNormal));
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Guesses keyboard visibility from how much of the root view the visible frame leaves
     * uncovered. The threshold is 148 dp on Lollipop and later and 100 dp before. At density 2.0
     * that is 296 px, so a 1920 px root with an 1100 px frame differs by 820 and counts as shown.
     * Only changes of state are reported.
     */
    private void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        final View parentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private int defaultKeyboardHeightDP = 100;
            private int EstimatedKeyboardDP = defaultKeyboardHeightDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);
            private final Rect rect = new Rect();
            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }

    /**
     * The previous, next and done bar only appears for forms with more than 4 counted elements. It
     * follows the keyboard and recalculates its arrows each time.
     */
    @Override
    public void onVisibilityChanged(boolean visible) {
       if(mFormResponse!=null) {
           if(mVisibleElementSize > 4) {
               mKeyboardOptionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
               setUpNextButtons();
           }
       }
    }

    /**
     * Finds the focused text or number field in id order and hides Next when it is the last map
     * entry, or Previous when it is the first. With 6 entries and focus at index 5, size becomes 5
     * and Next is hidden. With a single entry, index 0 is also the last, so only Next hides.
     */
    private void setUpNextButtons() {
        mNext.setVisibility(View.VISIBLE);
        mPrevious.setVisibility(View.VISIBLE);
        if (mFormResponse != null) {
            if (mFormResponse.getElements().size() > 0) {
                int size = formDataMap.size();
                for (int i=0; i<size; i++) {
                    int key = formDataMap.keyAt(i);
                    FormData formData = formDataMap.get(key);
                    View view = formData.getView();
                    if (view instanceof CustomTextInputLayout) {
                        CustomTextInputLayout customTextInputLayout = (CustomTextInputLayout) view;
                        if (customTextInputLayout.getEditText() != null && customTextInputLayout.getEditText().isFocused()) {
                            size--;
                            if (i == size) {
                                mNext.setVisibility(View.GONE);
                            }else if(i==0){
                                mPrevious.setVisibility(View.GONE);
                            }
                            break;
                        }
                    } else if (view instanceof NumberElement) {
                        NumberElement numberElement = (NumberElement) view;
                        if (numberElement.isFocused()) {
                            size--;
                            if (i == size) {
                                mNext.setVisibility(View.GONE);
                            }else if(i==0){
                                mPrevious.setVisibility(View.GONE);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

   /**
    * Posted so the scroll runs after pending layout, when getTop is current. It stops 40 pixels
    * above the view so the field's top stays visible.
    */
   private void focusOnView(final View view){
        try {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, view.getTop() - 40);
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Same as focusOnView, but the view is scrolled right to the top edge, for elements that take
     * no keyboard input.
     */
    private void focusOnViewNoTop(final View view){
        try {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    mScrollView.smoothScrollTo(0, view.getTop() );
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fallback address lookup through the Google Maps geocoding web service. It runs on a
     * background thread, reads mLastLocation, and returns the first result's formatted_address
     * when status is OK. Any other status, no results, or an IO or JSON error gives null.
     */
    class ReverseGeoCodeTask extends AsyncTask<Integer, Void, String>
    {
        /**
         * The latitude and longitude are appended to this base, separated by a comma.
         */
        private static final String GEOCODE_API_ENDPOINT_BASE = "https://maps.googleapis.com/maps/api/geocode/json?latlng=";
        private static final String JSON_PROPERTY_REQUEST_STATUS = "status";
        private static final String JSON_PROPERTY_RESULTS = "results";
        private static final String JSON_PROPERTY_FORMATTED_ADDRESS = "formatted_address";
        private static final String STATUS_OK = "OK";

        public ReverseGeoCodeTask()
        {

        }

        private int elementID;
        @Override
        protected String doInBackground(Integer... integers) {
            // Kept for onPostExecute, which runs on the main thread and must know which element,
            // or the COMMON_ID group, to update.
            this.elementID = integers[0];
            String url = GEOCODE_API_ENDPOINT_BASE + mLastLocation.getLatitude()+","+mLastLocation.getLongitude();
            HttpURLConnection urlConnection = null;
            try {
                urlConnection = (HttpURLConnection) new URL(url).openConnection();
                InputStream in = new BufferedInputStream(urlConnection.getInputStream());
                BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                StringBuilder result = new StringBuilder();
                String line;
                while ((line = reader.readLine()) !=null){
                    result.append(line);
                }

                // The whole response is read into one string before parsing.
                JSONObject object = new JSONObject(result.toString());
                if(object.getString(JSON_PROPERTY_REQUEST_STATUS).equals(STATUS_OK)){
                    JSONArray results = object.getJSONArray(JSON_PROPERTY_RESULTS);
                    if(results.length() > 0){
                        return results.getJSONObject(0).getString(JSON_PROPERTY_FORMATTED_ADDRESS);
                    }else {
                        return null;
                    }
                }else {
                    return null;
                }

            } catch (IOException |JSONException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (urlConnection != null) urlConnection.disconnect();
            }
        }

        @Override
        protected void onPostExecute(String addressDetails) {
            super.onPostExecute(addressDetails);
            if(addressDetails != null){
                // Stored value: "lat,lng##formatted address##accuracy", with accuracy in meters
                // rounded, so 14.6 becomes 15. COMMON_ID writes this silently to every hidden GPS
                // element, and a single id shows it on that element.
                String address = mLastLocation.getLatitude()+","+mLastLocation.getLongitude()+"##"+addressDetails+"##"+Math.round(mLastLocation.getAccuracy());
                if(this.elementID == COMMON_ID){
                    int size = formDataMap.size();
                    for (int i=0; i<size; i++) {
                        int key = formDataMap.keyAt(i);
                        FormData formData = formDataMap.get(key);
                        if (formData != null) {
                            View view = formData.getView();
                            if (view instanceof ScannerElement) {
                                ScannerElement scannerElement=((ScannerElement)view);
                                if(scannerElement.isHidden()){
                                    scannerElement.setResult(address);
                                }
                            }
                        }
                    }
                }else {
                    FormData formData = formDataMap.get(this.elementID);
                    ScannerElement scannerElement = null;
                    if (formData != null) {
                        View view = formData.getView();
                        if (view instanceof ScannerElement) {
                            scannerElement =((ScannerElement)view);
                        }
                        if(scannerElement!=null) {
                           scannerElement.setTextScanResult(address);
                        }
                    }
                }
            }else{
                // A failed COMMON_ID lookup changes nothing, so hidden GPS elements keep their
                // previous result or none. A single element shows an error text instead.
                if(elementID != COMMON_ID) {
                    FormData formData = formDataMap.get(this.elementID);
                    if (formData != null) {
                        View view = formData.getView();
                        ScannerElement scannerElement =null;
                        if (view instanceof ScannerElement) {
                            scannerElement =((ScannerElement)view);
                        }
                        if(scannerElement!=null) {
                            scannerElement.setError("Unable to receive location, Please try after some time.");
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(mNetworkDetectReceiver);
        super.onDestroy();
    }
}
