/*
 * Declares the app's server endpoints as a Retrofit interface, and Retrofit generates its
 * implementation: each method maps one POST path, relative to a base URL ending in "api/", to a
 * request object that Gson writes as the JSON body and a response type that Gson reads back. A
 * method only builds a Call; nothing is sent until the caller runs execute() or enqueue() on it,
 * and each Call runs at most once, so a retry needs clone(). Paths group by server area (User,
 * Tools, Events, Business, CallButtons, Surveys, Forms, Bulletins, Invitations, Common, Sync).
 * Several methods share one response type, so that model class must fit every endpoint that
 * returns it.
 */
package com.jalbevo.uspdhub.network.api;

import com.jalbevo.uspdhub.formodule.response.FormResponseData;
import com.jalbevo.uspdhub.formodule.response.list.GetAllFormsResponseData;
import com.jalbevo.uspdhub.models.AboutUs;
import com.jalbevo.uspdhub.models.DefaultImages;
import com.jalbevo.uspdhub.models.Home;
import com.jalbevo.uspdhub.models.Notification.NotificationResponseData;
import com.jalbevo.uspdhub.models.Tools;
import com.jalbevo.uspdhub.models.bulletins.BulletinsData;
import com.jalbevo.uspdhub.models.custommodules.CustomModulesData;
import com.jalbevo.uspdhub.models.events.EventCalendar;
import com.jalbevo.uspdhub.models.invitation.InvitationResponseData;
import com.jalbevo.uspdhub.models.myprofiledetails.MyProfileDetailsData;
import com.jalbevo.uspdhub.models.photo.PhotoResponseData;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallButtonAdOnsItemResponseData;
import com.jalbevo.uspdhub.models.profile.ProfileDetailsByBCodeResponseData;
import com.jalbevo.uspdhub.models.profile.ProfileResponseData;
import com.jalbevo.uspdhub.models.profile.SubAppResponsedata;
import com.jalbevo.uspdhub.models.pscaddonsitems.PSCAddOnsItemResponseData;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallAddOnsItemResponseData;
import com.jalbevo.uspdhub.models.restpasscode.ResetPasscodeResponseData;
import com.jalbevo.uspdhub.models.socialmedialink.SocialMediaLinkResponseData;
import com.jalbevo.uspdhub.models.survey.SurveyResponseData;
import com.jalbevo.uspdhub.models.survey.question.InsertResponseData;
import com.jalbevo.uspdhub.models.survey.question.QuestionResponseData;
import com.jalbevo.uspdhub.models.sync.SyncResponseData;
import com.jalbevo.uspdhub.models.weblinks.WebLinksResponseData;
import com.jalbevo.uspdhub.network.api.request.AboutUsRequest;
import com.jalbevo.uspdhub.network.api.request.BrandedAppRequest;
import com.jalbevo.uspdhub.network.api.request.BulletinByProfileIDRequest;
import com.jalbevo.uspdhub.network.api.request.CheckingDeviceBlockSenderModeRequest;
import com.jalbevo.uspdhub.network.api.request.CustomModulesByIDRequest;
import com.jalbevo.uspdhub.network.api.request.DefaultImageRequest;
import com.jalbevo.uspdhub.network.api.request.DeleteAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.EventCalendarRequest;
import com.jalbevo.uspdhub.network.api.request.EventDetailsByID;
import com.jalbevo.uspdhub.network.api.request.EventListViewRequest;
import com.jalbevo.uspdhub.network.api.request.EventsBySelectedMonthRequest;
import com.jalbevo.uspdhub.network.api.request.FavoritesProfileDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.HomeTabRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.InsertAppOpenCountRequest;
import com.jalbevo.uspdhub.network.api.request.InsertBannerAdsClickCountRequest;
import com.jalbevo.uspdhub.network.api.request.InsertSurveyAnswerRequest;
import com.jalbevo.uspdhub.network.api.request.MyProfileDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.NotificationRequest;
import com.jalbevo.uspdhub.network.api.request.OTP_GenerateMobileRequest;
import com.jalbevo.uspdhub.network.api.request.PSCDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.PhotoRequest;
import com.jalbevo.uspdhub.network.api.request.PrivateCallDetailsByCustomIDRequest;
import com.jalbevo.uspdhub.network.api.request.ProfileDetailsByBCodeRequest;
import com.jalbevo.uspdhub.network.api.request.QuestionOptionsRequest;
import com.jalbevo.uspdhub.network.api.request.ResetPassCodeRequest;
import com.jalbevo.uspdhub.network.api.request.SMS_OptInRequest;
import com.jalbevo.uspdhub.network.api.request.SendEmailRequest;
import com.jalbevo.uspdhub.network.api.request.SocialMediaRequest;
import com.jalbevo.uspdhub.network.api.request.SubAppRequest;
import com.jalbevo.uspdhub.network.api.request.SubAppSearchRequest;
import com.jalbevo.uspdhub.network.api.request.SurveyDetailsByIDRequest;
import com.jalbevo.uspdhub.network.api.request.SurveyRequest;
import com.jalbevo.uspdhub.network.api.request.SyncDataRequest;
import com.jalbevo.uspdhub.network.api.request.ToolsRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateAppUserMobileNoRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateDeviceDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.UpdateMyProfileDetailsRequest;
import com.jalbevo.uspdhub.network.api.request.ValidateMobileAppPinRequest;
import com.jalbevo.uspdhub.network.api.request.WebLinksRequest;
import com.jalbevo.uspdhub.network.api.request.forms.AllFormsRequest;
import com.jalbevo.uspdhub.network.api.request.forms.FormDataByIDRequest;
import com.jalbevo.uspdhub.network.api.request.forms.InsertFormDataRequest;
import com.jalbevo.uspdhub.network.api.request.invitation.InsertUpdateInvitation;
import com.jalbevo.uspdhub.network.api.request.invitation.InvitationProfileDetailsByIDRequest;
import com.jalbevo.uspdhub.network.api.request.invitation.ProfileDetailsByQRCodeUrlsRequest;
import com.jalbevo.uspdhub.network.api.request.privatecalladdons.InsertPrivateCallAddonsCallHistory;
import com.jalbevo.uspdhub.network.api.request.privatecalladdons.PrivateCallbuttonAddonsItemRequest;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.InsertPublicCallAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.network.api.request.publiccalladdons.PublicCallbuttonAddOnsItemRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.InsertPSCAddonsCallHistoryRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.IsNewDataAvailableInQRConnectModuleRequest;
import com.jalbevo.uspdhub.network.api.request.qrconnect.PSCAddOnsItemRequest;
import com.jalbevo.uspdhub.network.api.response.OnSuccessResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * Paths have no leading slash, so they resolve under the base URL: "Tools/GetSelectedTools"
 * becomes ".../api/Tools/GetSelectedTools", whereas "/Tools/GetSelectedTools" would drop the
 * "api/" segment. A non-2xx reply leaves body() null and puts the content in errorBody(), so
 * callers check isSuccessful() before reading the model.
 */
public interface ApiInterface {

    /**
     * The server matches each path string exactly as written, spelling and underscores included.
     * Java method names may differ from their paths, as several below do.
     */
    @POST("User/CheckingDeviceBlockSenderMode")
    Call<OnSuccessResponse> checkingDeviceBlockSenderMode(@Body CheckingDeviceBlockSenderModeRequest request);

    /**
     * Returns a single Tools object rather than a list, so the Gson model has to match the whole
     * JSON object the server sends.
     */
    @POST("Tools/GetSelectedTools")
    Call<Tools> getSelectedTools(@Body ToolsRequest request);

    @POST("Sync/GetSyncData")
    Call<SyncResponseData> getSyncData(@Body SyncDataRequest request);

    @POST("Tools/GetAboutUsDetails")
    Call<AboutUs> getAboutUsDetails(@Body AboutUsRequest request);

    /**
     * This is the only endpoint here whose response is a bare JSON array, read as a List of
     * DefaultImages; the path keeps the spelling "Defult".
     */
    @POST("Common/GetAppDefultImages")
    Call<List<DefaultImages>> getDefaultImages(@Body DefaultImageRequest request);

    /**
     * The four Events endpoints from here all decode into EventCalendar. A field added to that
     * model for one of them is looked for in all four replies, and where it is absent Gson leaves
     * it at its Java default.
     */
    @POST("Events/GetCalendarEvents")
    Call<EventCalendar> getCalendarEvents(@Body EventCalendarRequest request);

    @POST("Events/GetListViewEvents")
    Call<EventCalendar> getListViewEvents(@Body EventListViewRequest request);

    @POST("Events/GetEventsBySelectedMonth")
    Call<EventCalendar> getEventsBySelectedMonth(@Body EventsBySelectedMonthRequest request);

    /**
     * The request type here is EventDetailsByID, without the Request suffix that the other body
     * classes carry.
     */
    @POST("Events/GetEventDetailsById")
    Call<EventCalendar> getEventDetailsByID(@Body EventDetailsByID request);

    @POST("Tools/GetPushNotifications")
    Call<NotificationResponseData> getPushNotifications(@Body NotificationRequest request);

    @POST("Tools/GetSocialMediaLinks")
    Call<SocialMediaLinkResponseData> getSocialMediaLinks(@Body SocialMediaRequest request);

    /**
     * The Java name adds "get" to the path HomeTabDetails; the reply maps to Home.
     */
    @POST("Tools/HomeTabDetails")
    Call<Home> getHomeTabDetails(@Body HomeTabRequest request);

    /**
     * Both Business favorites endpoints return ProfileResponseData, just as the two sub-app
     * endpoints below, by parent PID and by search, share SubAppResponsedata.
     */
    @POST("Business/GetBrandedAppFavorites")
    Call<ProfileResponseData> getBrandedAppFavorites(@Body BrandedAppRequest request);

    @POST("Business/GetFavoritesProfileDetails")
    Call<ProfileResponseData> getFavoritesProfileDetails(@Body FavoritesProfileDetailsRequest request);

    @POST("Business/GetSubAppsByParentPID")
    Call<SubAppResponsedata> getSubAppsByParentPID(@Body SubAppRequest request);

    @POST("Business/GetSubAppsBySearch")
    Call<SubAppResponsedata> getSubAppsBySearch(@Body SubAppSearchRequest request);

    /**
     * getWebLinks posts to GetWeblinks_CategoriesByPID, so searching for this call by its path
     * finds it where searching by method name does not.
     */
    @POST("Tools/GetWeblinks_CategoriesByPID")
    Call<WebLinksResponseData> getWebLinks(@Body WebLinksRequest request);

    /**
     * CallButtons endpoints come in three families, public call, private call and PSC, and each
     * family has an items fetch and a call-history insert; the ByCustomID lookups return only
     * OnSuccessResponse.
     */
    @POST("CallButtons/GetPublicCallbuttonAddons_Items")
    Call<PublicCallAddOnsItemResponseData> getPublicCallbuttonAddonsItems(@Body PublicCallbuttonAddOnsItemRequest request);

    @POST("CallButtons/InsertPublicCallAddons_CallHistory")
    Call<OnSuccessResponse> insertPublicCallAddons_CallHistory(@Body InsertPublicCallAddonsCallHistoryRequest request);

    @POST("CallButtons/GetPrivateCallbuttonDetails_ByCustomID")
    Call<OnSuccessResponse> getPrivateCallButtonDetailsByCustomID(@Body PrivateCallDetailsByCustomIDRequest request);

    @POST("CallButtons/GetPrivateCallbuttonAddons_Items")
    Call<PrivateCallButtonAdOnsItemResponseData> getPrivateCallbuttonAddons_Items(@Body PrivateCallbuttonAddonsItemRequest request);

    @POST("CallButtons/InsertPrivateCallAddons_CallHistory")
    Call<OnSuccessResponse> insertPrivateCallAddonsCallHistory(@Body InsertPrivateCallAddonsCallHistory request);

    /**
     * ResetPassCode and GetApp_MyProfileDetails are the User endpoints with their own response
     * models; the other User endpoints return OnSuccessResponse or String.
     */
    @POST("User/ResetPassCode")
    Call<ResetPasscodeResponseData> resetPassCode(@Body ResetPassCodeRequest request);

    @POST("CallButtons/GetPSCAddons_Items")
    Call<PSCAddOnsItemResponseData> getPSCAddonsItems(@Body PSCAddOnsItemRequest request);

    @POST("CallButtons/GetPrivateSmartConnectDetails_ByCustomID")
    Call<OnSuccessResponse> getPSCDetails_ByCustomID(@Body PSCDetailsByCustomIDRequest request);

    /**
     * This check decodes into the generic OnSuccessResponse, so its result is read from that
     * wrapper rather than from a dedicated model.
     */
    @POST("CallButtons/IsNewDataAvailableInQRConnectModule")
    Call<OnSuccessResponse> isNewDataAvailableInQRConnectModule(@Body IsNewDataAvailableInQRConnectModuleRequest request);

    /**
     * Returns Call<String>: Gson reads the body as a single JSON value into a String instead of
     * the OnSuccessResponse wrapper. InsertAppOpenCount and Insert_Update_App_MyProfileDetails
     * below do the same.
     */
    @POST("Common/InsertBannerAdsClickCount")
    Call<String> insertBannerAdsClickCount(@Body InsertBannerAdsClickCountRequest request);

    @POST("User/InsertAppDeviceDetails")
    Call<OnSuccessResponse> insertAppDeviceDetails(@Body InsertAppDeviceDetailsRequest request);

    @POST("CallButtons/InsertPSCAddons_CallHistory")
    Call<OnSuccessResponse> insertPSCAddons_CallHistory(@Body InsertPSCAddonsCallHistoryRequest request);

    /**
     * getInsertAppCount posts to an insert path despite its get prefix, and like
     * insertBannerAdsClickCount it yields a String.
     */
    @POST("Common/InsertAppOpenCount")
    Call<String> getInsertAppCount(@Body InsertAppOpenCountRequest request);

    /**
     * Device details have insert, update and delete endpoints, each taking its own request type
     * and each returning OnSuccessResponse.
     */
    @POST("User/DeleteAppDeviceDetails")
    Call<OnSuccessResponse> deleteAppDeviceDetails(@Body DeleteAppDeviceDetailsRequest request);

    @POST("Invitations/GetInvitationDetails_ProfileDetials_ByID")
    Call<InvitationResponseData> getInvitationDetailsProfileDetialsByID(@Body InvitationProfileDetailsByIDRequest request);

    /**
     * Insert_Update_Invitation takes InsertUpdateInvitation as its body and reports the outcome
     * only through OnSuccessResponse.
     */
    @POST("Invitations/Insert_Update_Invitation")
    Call<OnSuccessResponse> insertUpdateInvitation(@Body InsertUpdateInvitation request);

    /**
     * The lookup by QR code URLs returns the generic OnSuccessResponse, while the BCode lookup
     * below has its own ProfileDetailsByBCodeResponseData.
     */
    @POST("Business/GetProfileDetailsByQRCodeUrls")
    Call<OnSuccessResponse> getProfileDetailsByQRCodeUrls(@Body ProfileDetailsByQRCodeUrlsRequest request);

    @POST("Business/GetProfileDetailsByBCode")
    Call<ProfileDetailsByBCodeResponseData> getProfileDetailsByBCode(@Body ProfileDetailsByBCodeRequest request);

    @POST("Tools/GetAllPhotosByProfileID")
    Call<PhotoResponseData> getAllPhotosByProfileID(@Body PhotoRequest request);

    /**
     * The Surveys area has four endpoints: question options, all surveys, one survey by ID, and
     * answer insertion. The list call and the by-ID call share SurveyResponseData.
     */
    @POST("Surveys/GetQuestion_Options")
    Call<QuestionResponseData> getQuestionOptions(@Body QuestionOptionsRequest request);

    /**
     * GetAllSurveys is the only method here that starts with a capital letter; Retrofit accepts
     * it, and callers must use that exact name.
     */
    @POST("Surveys/GetAllSurveys")
    Call<SurveyResponseData> GetAllSurveys(@Body SurveyRequest request);

    @POST("Surveys/GetSurveyDetailsByID")
    Call<SurveyResponseData> getSurveyDetailsByID(@Body SurveyDetailsByIDRequest request);

    /**
     * Answer insertion decodes into InsertResponseData from the survey question package, not into
     * OnSuccessResponse.
     */
    @POST("Surveys/InsertSurveyAnswers")
    Call<InsertResponseData> insertSurveyAnswers(@Body InsertSurveyAnswerRequest request);

    /**
     * The Forms endpoints list all forms, fetch one form by ID, and insert filled data; the insert
     * replies with OnSuccessResponse.
     */
    @POST("Forms/GetAllForms")
    Call<GetAllFormsResponseData> getAllForms(@Body AllFormsRequest request);

    @POST("Forms/GetFormDataByID")
    Call<FormResponseData> getFormDataByID(@Body FormDataByIDRequest request);

    @POST("Forms/InsertFormData")
    Call<OnSuccessResponse> insertFormData(@Body InsertFormDataRequest request);

    /**
     * The profile read returns MyProfileDetailsData, but the matching Insert_Update write just
     * below returns a plain String.
     */
    @POST("User/GetApp_MyProfileDetails")
    Call<MyProfileDetailsData> getAppMyProfileDetails(@Body MyProfileDetailsRequest request);

    @POST("User/Insert_Update_App_MyProfileDetails")
    Call<String> insertUpdateApp_MyProfileDetails(@Body UpdateMyProfileDetailsRequest request);

    /**
     * The request class SMS_OptInRequest feeds the Insert_Update_SMSOptIn_IDs path, and the method
     * name lowercases that path to insert_update_SMSOptIn_Ids.
     */
    @POST("User/Insert_Update_SMSOptIn_IDs")
    Call<OnSuccessResponse> insert_update_SMSOptIn_Ids(@Body SMS_OptInRequest request);

    /**
     * getBulletins and getCustomModules both live under Bulletins on the server, even though the
     * Java names drop that word.
     */
    @POST("Bulletins/GetActiveBulletinsByProfileID")
    Call<BulletinsData> getBulletins(@Body BulletinByProfileIDRequest request);

    @POST("Bulletins/BulletinCustomModuleDataByID")
    Call<CustomModulesData> getCustomModules(@Body CustomModulesByIDRequest request);

    @POST("User/UpdateDeviceDetails")
    Call<OnSuccessResponse> updateDeviceDetails(@Body UpdateDeviceDetailsRequest request);

    /**
     * PIN validation, OTP generation, email sending and mobile number update all return
     * OnSuccessResponse, so their success or failure is read from that shared wrapper.
     */
    @POST("User/ValidateMobileAppPin")
    Call<OnSuccessResponse> validateMobileAppPin(@Body ValidateMobileAppPinRequest request);

    @POST("User/OTPGenerate_Mobile")
    Call<OnSuccessResponse> otp_GenerateMobile(@Body OTP_GenerateMobileRequest request);

    @POST("User/SendEmail")
    Call<OnSuccessResponse> sendEmail(@Body SendEmailRequest request);

    /**
     * The request class UpdateAppUserMobileNoRequest abbreviates "Number", unlike the path and the
     * method name.
     */
    @POST("User/UpdateAppUserMobileNumber")
    Call<OnSuccessResponse> updateAppUserMobileNumber(@Body UpdateAppUserMobileNoRequest request);

}
