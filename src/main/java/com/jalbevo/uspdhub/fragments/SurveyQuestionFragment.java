/*
 * Loads one survey's questions from the server, builds an input for each, checks that all are
 * answered and sends the answers. onCreate starts the questions request, and also a details
 * request when no survey name was passed. The rows are drawn by bindQuestions, which needs both
 * the layout and the answer; whichever arrives second calls it, with isLoaded marking that the
 * questions are in. list_questions and answerViews are kept index for index, and onClick relies on
 * that to pair each question id with its answer. A successful send closes the survey by popping
 * the back stack or by finishing the activity.
 */
package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.survey.Survey;
import com.jalbevo.uspdhub.models.survey.SurveyResponseData;
import com.jalbevo.uspdhub.models.survey.question.InsertResponseData;
import com.jalbevo.uspdhub.models.survey.question.Question;
import com.jalbevo.uspdhub.models.survey.question.QuestionResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.InsertSurveyAnswerRequest;
import com.jalbevo.uspdhub.network.api.request.QuestionOptionsRequest;
import com.jalbevo.uspdhub.network.api.request.SurveyDetailsByIDRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Constants;
import com.jalbevo.uspdhub.utils.ErrorUtil;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The questions of one survey (Surveys/GetQuestion_Options) and the sending of the answers
 * (Surveys/InsertSurveyAnswers), shown by SurveyFragment and by SurveyQuestionFullScreenActivity.
 * A question with options of type "Checkbox" takes several options, one with options of any other
 * type takes one, and one without options takes text. Every question must be answered.
 * <p>
 * While it exists HomeActivity.isINSurveyQuesFrg is true and HomeActivity.surveyNAme holds the
 * survey's name, so that a tool tapped on Home first asks whether to stop the survey.
 */
public class SurveyQuestionFragment extends BaseFragment implements View.OnClickListener {

    protected static final String LOG_TAG = "SurveyQuestionFragment";
    /**
     * Argument key for the survey's name; its value may be null, which triggers the details
     * request in onCreate.
     */
    private static final String KEY_SURVEY_NAME = "com.jalbevo.uspdhub.survey.name";
    /**
     * Matched ignoring case against the question type; any other type that has options gets radio
     * buttons.
     */
    private static final String TYPE_CHECKBOX = "Checkbox";
    /**
     * surveyName can be filled in later by surveyDetailsServiceCall, which also updates the header
     * title.
     */
    private String surveyId, surveyName;
    /**
     * Index i of this list and of answerViews describe the same question; bindQuestions clears and
     * rebuilds both together to keep them aligned.
     */
    private final List<Question> list_questions = new ArrayList<>();
    /**
     * One view per question, in order: a RadioGroup, a LinearLayout of CheckBoxes or an EditText.
     */
    private final List<View> answerViews = new ArrayList<>();
    private LinearLayout ll_questions;
    private Button btn_submit;
    /**
     * Set once the questions have arrived, so that a layout created after the response, or created
     * again after a back press, is filled at once by onCreateView.
     */
    private boolean isLoaded;

    /**
     * @param surveyName null when only the survey's id is known; the name is then read from the
     *                   server (Surveys/GetSurveyDetailsByID).
     */
    public static SurveyQuestionFragment getInstance(Company mCompany, String surveyId, String surveyName, String img_url) {
        // Builds its own argument bundle rather than the shared tool arguments; onCreate reads
        // back exactly these four keys.
        SurveyQuestionFragment fragment = new SurveyQuestionFragment();
        Bundle args = new Bundle();
        args.putParcelable(BundleUtils.KEY_COMPANY, mCompany);
        args.putString(BundleUtils.KEY_ITEM_ID, surveyId);
        args.putString(KEY_SURVEY_NAME, surveyName);
        args.putString(BundleUtils.KEY_TOOLS_IMG_URL, img_url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            mCompany = arg.getParcelable(BundleUtils.KEY_COMPANY);
            surveyId = arg.getString(BundleUtils.KEY_ITEM_ID);
            surveyName = arg.getString(KEY_SURVEY_NAME);
            str_title_img_url = arg.getString(BundleUtils.KEY_TOOLS_IMG_URL);
        }
        // Set before any request and cleared in onDestroy and closeSurvey, so Home can tell that a
        // survey is open.
        HomeActivity.isINSurveyQuesFrg = true;
        // A null name leaves HomeActivity.surveyNAme unchanged until the details answer, if one
        // comes, sets it.
        if (surveyName != null) {
            HomeActivity.surveyNAme = surveyName;
        }
        // Without a business no request is made, so the layout stays without questions and with no
        // progress shown.
        if (mCompany != null) {
            showProgreesBar();
            // The two requests run side by side; the details answer only changes the title, so the
            // order in which they return does not matter.
            if (surveyName == null) {
                surveyDetailsServiceCall();
            }
            questionsServiceCall();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container no layout is made, ll_questions stays null, and bindQuestions returns
        // without doing anything.
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_survey_questions, container, false);
        super.findViewInBaseFragment(view);
        ll_questions = (LinearLayout) view.findViewById(R.id.ll_survey_questions);
        btn_submit = (Button) view.findViewById(R.id.button_survey_submit);
        btn_submit.setOnClickListener(this);
        // The generic title is shown until surveyDetailsServiceCall supplies the name.
        setHederTitle(surveyName != null ? surveyName : getString(R.string.addons_survey_title), str_title_img_url);
        // Handles the case where the questions came back before this layout existed.
        if (isLoaded) {
            bindQuestions();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HomeActivity.isINSurveyQuesFrg = false;
    }

    private void surveyDetailsServiceCall() {
        // Without a network this call returns silently; the questions request reports the missing
        // connection.
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            return;
        }
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.getSurveyDetailsByID(new SurveyDetailsByIDRequest(mCompany.getPID(), surveyId))
                .enqueue(new Callback<SurveyResponseData>() {
                    @Override
                    public void onResponse(@NonNull Call<SurveyResponseData> call, @NonNull Response<SurveyResponseData> response) {
                        SurveyResponseData result = response.body();
                        // A null activity means the fragment is detached, so no views are touched.
                        // Retrofit gives a null body for a response that did not succeed.
                        if (getActivity() == null || result == null || result.getSurveys() == null) {
                            return;
                        }
                        for (Survey survey : result.getSurveys()) {
                            // Every survey whose id matches sets the name, so with duplicates the
                            // last one wins; with no match the generic title stays.
                            if (survey.getSurveyID() != null && survey.getSurveyID().equals(surveyId)) {
                                surveyName = survey.getSurveyName();
                                HomeActivity.surveyNAme = surveyName;
                                setHederTitle(surveyName, str_title_img_url);
                            }
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<SurveyResponseData> call, @NonNull Throwable t) {
                        // The generic title stays.
                    }
                });
    }

    private void questionsServiceCall() {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            apiInterface.getQuestionOptions(new QuestionOptionsRequest(mCompany.getPID(), surveyId))
                    .enqueue(new Callback<QuestionResponseData>() {
                        @Override
                        public void onResponse(@NonNull Call<QuestionResponseData> call, @NonNull Response<QuestionResponseData> response) {
                            // The answer can arrive after the fragment has left its activity; the
                            // views are then not updated.
                            if (getActivity() == null) {
                                return;
                            }
                            hideProgressBar();
                            // A non-2xx reply shows an error dialog for its code and leaves the
                            // questions and isLoaded unchanged.
                            if (response.isSuccessful()) {
                                QuestionResponseData result = response.body();
                                list_questions.clear();
                                // A missing body or list counts as no questions, which shows the
                                // empty message and hides the submit button.
                                if (result != null && result.getQuestions() != null) {
                                    list_questions.addAll(result.getQuestions());
                                }
                                isLoaded = true;
                                bindQuestions();
                            } else {
                                ErrorUtil.showErrorDialog(response.code(), getActivity());
                            }
                        }

                        @Override
                        public void onFailure(@NonNull Call<QuestionResponseData> call, @NonNull Throwable t) {
                            hideProgressBar();
                            Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
                        }
                    });
        } else {
            // No request is made and nothing retries it later; the user sees the toast with an
            // empty form.
            hideProgressBar();
            Utils.showCustomToast(getActivity(), getString(R.string.no_network_connection));
        }
    }

    /**
     * Builds one label and one answer view per question.
     */
    private void bindQuestions() {
        // The layout is not there yet; onCreateView calls this method again once isLoaded is true.
        if (ll_questions == null) {
            return;
        }
        // Clearing both lists before rebuilding keeps them aligned; otherwise a rebuild would add
        // new views after the old ones and shift every index used by onClick.
        ll_questions.removeAllViews();
        answerViews.clear();
        for (int i = 0; i < list_questions.size(); i++) {
            Question question = list_questions.get(i);
            TextView label = new TextView(getActivity());
            // Numbering starts at 1: the question at index 0 is labelled "1. ".
            label.setText((i + 1) + ". " + Utils.getHtmlText(question.getQuestionText()));
            label.setTextSize(17);
            label.setTextColor(0xFF212121);
            label.setPadding(0, 16, 0, 8);
            ll_questions.addView(label);

            // A null option list is treated as empty, so that question gets a text field.
            List<String> options = question.getOptions() != null ? question.getOptions() : new ArrayList<String>();
            View answerView;
            // The option check comes before the type check: a "Checkbox" question with no options
            // still gets an EditText.
            if (options.isEmpty()) {
                EditText editText = new EditText(getActivity());
                editText.setHint(R.string.addons_survey_answer_hint);
                answerView = editText;
            } else if (TYPE_CHECKBOX.equalsIgnoreCase(question.getQuestionType())) {
                LinearLayout boxes = new LinearLayout(getActivity());
                boxes.setOrientation(LinearLayout.VERTICAL);
                for (String option : options) {
                    CheckBox checkBox = new CheckBox(getActivity());
                    checkBox.setText(option);
                    boxes.addView(checkBox);
                }
                answerView = boxes;
            } else {
                RadioGroup group = new RadioGroup(getActivity());
                for (String option : options) {
                    RadioButton radioButton = new RadioButton(getActivity());
                    // readAnswer finds the chosen option by looking up the group's checked id, so
                    // each button gets its own id.
                    radioButton.setId(View.generateViewId());
                    radioButton.setText(option);
                    group.addView(radioButton);
                }
                answerView = group;
            }
            ll_questions.addView(answerView);
            answerViews.add(answerView);
        }
        showEmptyMessage(list_questions.isEmpty());
        // With no questions there is nothing to submit, so the button is hidden.
        btn_submit.setVisibility(list_questions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * The answer shown by one answer view: the chosen option, the chosen options joined by commas,
     * or the trimmed text; "" when nothing is chosen or typed.
     */
    private static String readAnswer(View answerView) {
        // RadioGroup is itself a ViewGroup, so it has to be tested before the last branch, which
        // treats any remaining view as a group of CheckBoxes.
        if (answerView instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) answerView;
            // With nothing chosen the checked id is -1, the lookup finds no view, and the result
            // is "".
            View checked = group.findViewById(group.getCheckedRadioButtonId());
            return checked instanceof RadioButton ? ((RadioButton) checked).getText().toString() : "";
        } else if (answerView instanceof EditText) {
            return ((EditText) answerView).getText().toString().trim();
        } else {
            List<String> chosen = new ArrayList<>();
            ViewGroup boxes = (ViewGroup) answerView;
            for (int i = 0; i < boxes.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) boxes.getChildAt(i);
                if (checkBox.isChecked()) {
                    chosen.add(checkBox.getText().toString());
                }
            }
            // For example, ticking "A" and "C" gives "A,C", and ticking none gives "", which
            // onClick rejects.
            return TextUtils.join(",", chosen);
        }
    }

    @Override
    public void onClick(View v) {
        // The submit button is the only view registered with this listener.
        if (v == btn_submit) {
            List<InsertSurveyAnswerRequest.Answer> answers = new ArrayList<>();
            // Goes through the questions in order and reads answerViews at the same index, which
            // relies on both lists having the same length.
            for (int i = 0; i < list_questions.size(); i++) {
                String answer = readAnswer(answerViews.get(i));
                // The first blank answer stops the loop and nothing is sent; for example, if
                // question 2 of 3 is blank, a dialog appears and no request is made.
                if (answer.length() == 0) {
                    Utils.showDialog(getActivity(), getString(R.string.addons_survey_answer_all));
                    return;
                }
                // Each answer is sent under its question's id, in the order the questions are
                // shown.
                answers.add(new InsertSurveyAnswerRequest.Answer(list_questions.get(i).getQuestionID(), answer));
            }
            sendAnswers(answers);
        }
    }

    private void sendAnswers(List<InsertSurveyAnswerRequest.Answer> answers) {
        if (!NetworkConnection.isNetworkAvailable(getActivity())) {
            Utils.showNetWorkErrorDialog(getActivity());
            return;
        }
        // Disabled so a second tap cannot send the answers twice while the request is running;
        // every failure path enables it again.
        btn_submit.setEnabled(false);
        showProgreesBar();
        // Locale.US keeps the digits and format the same whatever the device language; the time is
        // taken from the device clock at the moment of sending.
        String answerDate = new SimpleDateFormat(Constants.DATE_TIME_FORMAT_FOR_SURVEYS, Locale.US).format(new Date());
        InsertSurveyAnswerRequest request = new InsertSurveyAnswerRequest(mCompany.getPID(), surveyId,
                Preferences.getDeviceID(getActivity()), Preferences.getUniqueID(getActivity()),
                getString(R.string.app_id), answerDate, answers);
        ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
        apiInterface.insertSurveyAnswers(request).enqueue(new Callback<InsertResponseData>() {
            @Override
            public void onResponse(@NonNull Call<InsertResponseData> call, @NonNull Response<InsertResponseData> response) {
                if (getActivity() == null) {
                    return;
                }
                hideProgressBar();
                InsertResponseData result = response.body();
                // A send counts as successful only with a 2xx reply, a body, and a status of
                // "success" in any letter case.
                if (response.isSuccessful() && result != null && "success".equalsIgnoreCase(result.getStatus())) {
                    // The server's message is shown when it has one; otherwise the app's own
                    // confirmation text is used.
                    Utils.showCustomToast(getActivity(), TextUtils.isEmpty(result.getMessage())
                            ? getString(R.string.addons_survey_sent) : result.getMessage());
                    closeSurvey();
                } else {
                    // The answers are still on screen, so the user can send them again.
                    btn_submit.setEnabled(true);
                    Utils.showDialog(getActivity(), result != null && !TextUtils.isEmpty(result.getMessage())
                            ? result.getMessage() : getString(R.string.addons_survey_not_sent));
                }
            }

            @Override
            public void onFailure(@NonNull Call<InsertResponseData> call, @NonNull Throwable t) {
                hideProgressBar();
                // The layout may already be gone by the time the failure arrives, so the button is
                // checked before it is used.
                if (btn_submit != null) {
                    btn_submit.setEnabled(true);
                }
                Utils.showCustomToast(getActivity(), t.getLocalizedMessage());
            }
        });
    }

    /**
     * Back to the survey list when the questions were put on its back stack, otherwise the
     * full-screen activity is closed.
     */
    private void closeSurvey() {
        // Cleared here as well as in onDestroy, so Home stops treating the survey as open as soon
        // as it is sent.
        HomeActivity.isINSurveyQuesFrg = false;
        // SurveyFragment adds the questions to the back stack, so popping returns to the list;
        // with no back stack entry the questions are the activity's own screen, which is closed.
        if (getFragmentManager() != null && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
