package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.jalbevo.uspdhub.HomeActivity;
import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.fullscreen.SurveyQuestionFullScreenActivity;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.models.survey.Survey;
import com.jalbevo.uspdhub.models.survey.SurveyResponseData;
import com.jalbevo.uspdhub.network.NetworkConnection;
import com.jalbevo.uspdhub.network.api.ApiClient;
import com.jalbevo.uspdhub.network.api.ApiInterface;
import com.jalbevo.uspdhub.network.api.request.SurveyRequest;
import com.jalbevo.uspdhub.utils.BundleUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The surveys of a business (Surveys/GetAllSurveys). They are not stored; every opening and every
 * pull to refresh asks the server. A tap opens the survey's questions: in
 * SurveyQuestionFullScreenActivity while the full-screen preference is on, otherwise in place of
 * this list, on the back stack of the same container.
 */
public class SurveyFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    protected static final String LOG_TAG = "SurveyFragment";
    /**
     * The tool's display order type that lists the surveys by name; any other type keeps the
     * server's order.
     */
    private static final int DISPLAY_ORDER_BY_NAME = 2;
    private int displayOrderType;
    private final List<Survey> list_surveys = new ArrayList<>();
    private ArrayAdapter<Survey> surveyAdapter;
    private boolean isLoaded;

    public static SurveyFragment getInstance(Company mCompany, String str_title, String img_url,
                                             String emptyMessage, int displayOrderType) {
        SurveyFragment fragment = new SurveyFragment();
        Bundle args = toolArguments(mCompany, str_title, img_url, emptyMessage);
        args.putInt(BundleUtils.KEY_TOOLS_DISPAY_ORDER_TYPE, displayOrderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        if (arg != null) {
            readToolArguments(arg);
            displayOrderType = arg.getInt(BundleUtils.KEY_TOOLS_DISPAY_ORDER_TYPE);
        }
        toolId = "SurveysTab";
        if (mCompany != null) {
            showProgreesBar();
            surveyServiceCall();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        View view = inflater.inflate(R.layout.fragment_addons, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View v) {
        findViewInToolFragment(v);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                surveyServiceCall();
            }
        });
        listview.setOnItemClickListener(this);
        // Coming back from the questions the view is made again; the surveys already read are
        // shown at once.
        if (isLoaded) {
            bindToListView();
        }
    }

    private void surveyServiceCall() {
        if (NetworkConnection.isNetworkAvailable(getActivity())) {
            SurveyRequest request = new SurveyRequest(mCompany.getPID(), Preferences.getDeviceID(getActivity()),
                    Preferences.getUniqueID(getActivity()), getString(R.string.app_id));
            ApiInterface apiInterface = ApiClient.getClient(getActivity()).create(ApiInterface.class);
            apiInterface.GetAllSurveys(request).enqueue(new ToolListCallback<SurveyResponseData>() {
                @Override
                protected void onListAnswered(SurveyResponseData result) {
                    list_surveys.clear();
                    // A business without surveys may send no list at all.
                    if (result != null && result.getSurveys() != null) {
                        list_surveys.addAll(result.getSurveys());
                    }
                    sortSurveys();
                    isLoaded = true;
                    bindToListView();
                }
            });
        } else {
            stopProgressForNoNetwork();
        }
    }

    private void sortSurveys() {
        if (displayOrderType == DISPLAY_ORDER_BY_NAME) {
            Collections.sort(list_surveys, new Comparator<Survey>() {
                @Override
                public int compare(Survey first, Survey second) {
                    return String.valueOf(first.getSurveyName()).compareToIgnoreCase(String.valueOf(second.getSurveyName()));
                }
            });
        }
    }

    /**
     * The surveys have been seen, so the tool's count is cleared as HomeFragment does.
     */
    private void bindToListView() {
        if (listview == null) {
            return;
        }
        stopRefreshing();
        clearCount(mCompany.getPID(), toolId);
        if (surveyAdapter == null) {
            surveyAdapter = new ArrayAdapter<Survey>(getActivity(), R.layout.list_item_addon, list_surveys) {
                @NonNull
                @Override
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View row = convertView != null ? convertView
                            : LayoutInflater.from(getContext()).inflate(R.layout.list_item_addon, parent, false);
                    Survey survey = getItem(position);
                    ((TextView) row.findViewById(R.id.textView_addon_title)).setText(Utils.getHtmlText(survey.getSurveyName()));
                    TextView detail = (TextView) row.findViewById(R.id.textView_addon_detail);
                    String description = Utils.getHtmlText(survey.getDescription());
                    detail.setText(description);
                    detail.setVisibility(description.length() > 0 ? View.VISIBLE : View.GONE);
                    return row;
                }
            };
        }
        if (listview.getAdapter() != surveyAdapter) {
            listview.setAdapter(surveyAdapter);
        }
        surveyAdapter.notifyDataSetChanged();
        showEmptyMessage(list_surveys.isEmpty());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Survey survey = list_surveys.get(position);
        // Read by HomeFragment.showSurveyBackDialog and, in full screen, by the question screen.
        HomeActivity.surveyNAme = survey.getSurveyName();
        if (Preferences.isContentFullScreen(getActivity())) {
            SurveyQuestionFullScreenActivity.startActivity(getActivity(), mCompany, survey.getSurveyID(), true);
        } else {
            // getId() is the container this list was put in; the questions take its place until
            // they are sent or the back stack is popped.
            getFragmentManager().beginTransaction()
                    .replace(getId(), SurveyQuestionFragment.getInstance(mCompany, survey.getSurveyID(), survey.getSurveyName(), str_title_img_url))
                    .addToBackStack(null)
                    .commit();
        }
    }
}
