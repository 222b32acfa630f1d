/*
 * Gson fills this from the SyncResponse object of a sync reply. ServerSyncDateTime and Data are
 * left null when absent, since only the list fields get defaults. Tools and BannerAds are lists of
 * lists, while every other list is flat.
 */
package com.jalbevo.uspdhub.models.sync;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.models.Tool;
import com.jalbevo.uspdhub.models.bulletins.Bulletin;
import com.jalbevo.uspdhub.models.custommodules.CustomModule;
import com.jalbevo.uspdhub.models.events.Event;
import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.models.privatecallbuttonadonsitems.PrivateCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.profile.Profile;
import com.jalbevo.uspdhub.models.pscaddonsitems.PrivateSmartConnect;
import com.jalbevo.uspdhub.models.publiccallbuttonaddonsitems.PublicCallbuttonAddOnsItems;
import com.jalbevo.uspdhub.models.socialmedialink.SMediaLinks;
import com.jalbevo.uspdhub.models.survey.SurveyCount;
import com.jalbevo.uspdhub.models.weblinks.WebLinkData;

import java.util.ArrayList;
import java.util.List;

/**
 * Everything one sync returns for the businesses asked for. The lists start empty, so a key missing
 * from the reply gives an empty list; a key sent as null still gives null.
 */
public class SyncResponse {

    /**
     * Server time of this sync, sent back as the last sync time next time.
     */
    @SerializedName("ServerSyncDateTime")
    @Expose
    private String ServerSyncDateTime;
    /**
     * Business profiles in this sync, read with the same Profile keys as the other profile
     * replies.
     */
    @SerializedName("BPDetails")
    @Expose
    private List<Profile> BPDetails = new ArrayList<>();

    /**
     * One list of tools per business.
     */
    @SerializedName("Tools")
    @Expose
    private List<List<Tool>> Tools = new ArrayList<>();
    @SerializedName("Bulletins")
    @Expose
    private List<Bulletin> Bulletins = new ArrayList<>();
    @SerializedName("CustomModules")
    @Expose
    private List<CustomModule> CustomModules = new ArrayList<>();
    @SerializedName("Photos")
    @Expose
    private List<Photo> Photos = new ArrayList<>();

    /**
     * Web links and their categories.
     */
    @SerializedName("Data")
    @Expose
    private WebLinkData Data;
    @SerializedName("SocialMediaLinks")
    @Expose
    private List<SMediaLinks> SocialMediaLinks = new ArrayList<>();
    @SerializedName("Events")
    @Expose
    private List<Event> Events = new ArrayList<>();
    /**
     * Each count carries its own ProfileID, so it can be matched to a business without relying on
     * list order.
     */
    @SerializedName("SurveyCounts")
    @Expose
    private List<SurveyCount> SurveyCounts = new ArrayList<>();

    /**
     * One list of banner ads per business.
     */
    @SerializedName("BannerAds")
    @Expose
    private List<List<BannerAds>> BannerAds = new ArrayList<>();
    /**
     * All three add-on lists hold AddOnItem subclasses; of these, only the public call items add a
     * field, PhoneNumber.
     */
    @SerializedName("PrivateCallbuttonAddOnsItems")
    @Expose
    private List<PrivateCallbuttonAddOnsItems> PrivateCallbuttonAddOnsItems = new ArrayList<>();
    @SerializedName("PublicCallbuttonAddOnsItems")
    @Expose
    private List<PublicCallbuttonAddOnsItems> PublicCallbuttonAddOnsItems = new ArrayList<>();
    @SerializedName("PrivateSmartConnects")
    @Expose
    private List<PrivateSmartConnect> PrivateSmartConnects = new ArrayList<>();

    /**
     * Getters hand back the field itself, not a copy, so a change to a returned list shows in this
     * response.
     */
    public String getServerSyncDateTime() {
        return ServerSyncDateTime;
    }

    public List<Profile> getBPDetails() {
        return BPDetails;
    }

    public List<List<Tool>> getTools() {
        return Tools;
    }

    public List<Bulletin> getBulletins() {
        return Bulletins;
    }

    public List<CustomModule> getCustomModules() {
        return CustomModules;
    }

    public List<Photo> getPhotos() {
        return Photos;
    }

    /**
     * Returns null when the reply had no Data key, unlike the list getters, because this field has
     * no default.
     */
    public WebLinkData getData() {
        return Data;
    }

    public List<SMediaLinks> getSocialMediaLinks() {
        return SocialMediaLinks;
    }

    public List<Event> getEvents() {
        return Events;
    }

    public List<SurveyCount> getSurveyCounts() {
        return SurveyCounts;
    }

    /**
     * Only the outer list has a default; inner lists come from the reply as Gson reads them.
     */
    public List<List<BannerAds>> getBannerAds() {
        return BannerAds;
    }

    public List<PrivateCallbuttonAddOnsItems> getPrivateCallbuttonAddOnsItems() {
        return PrivateCallbuttonAddOnsItems;
    }

    public List<PublicCallbuttonAddOnsItems> getPublicCallbuttonAddOnsItems() {
        return PublicCallbuttonAddOnsItems;
    }

    public List<PrivateSmartConnect> getPrivateSmartConnects() {
        return PrivateSmartConnects;
    }
}
