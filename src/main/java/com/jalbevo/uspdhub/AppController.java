/*
 * Application subclass that holds process-wide state for the app. onCreate stores the single
 * instance for static access, configures Universal Image Loader and then loads a placeholder image
 * whose URI comes from preferences, keeping the resulting bitmap in noImage once it arrives. It
 * also holds the last known latitude and longitude as strings and forwards profile and favourite
 * deletions to the database singleton.
 */
package com.jalbevo.uspdhub;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.jalbevo.uspdhub.database.USPDhubDB;
import com.jalbevo.uspdhub.models.Company;
import com.jalbevo.uspdhub.utils.Preferences;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.StorageUtils;

public class AppController extends Application {

    public static final String TAG = AppController.class.getSimpleName();

    /**
     * Assigned in onCreate, so getInstance returns null if called before the Application has been
     * created.
     */
    private static AppController mInstance;
    private String mLatitude, mLongitude;
    private Bitmap noImage;

    public String getmLatitude() {
        // Returns "" instead of null so callers can put the value straight into requests or text
        // without a null check.
        return mLatitude == null ? "" : mLatitude;
    }

    public void setmLatitude(String mLatitude) {
        this.mLatitude = mLatitude;
    }

    public String getmLongitude() {
        return mLongitude == null ? "" : mLongitude;
    }

    public void setmLongitude(String mLongitude) {
        this.mLongitude = mLongitude;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // The loader must be initialised before the loadImage call below;
        // ImageLoader.getInstance() throws if it is used before init.
        initImageLoader(this);
        // Loading is asynchronous, so getNoImage returns null until onLoadingComplete runs, and
        // stays null if the load fails.
        ImageLoader.getInstance().loadImage(Preferences.getString(Preferences.PrefType.NoImage, AppController.this), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                setNoImage(loadedImage);
            }
        });
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public void initImageLoader(Context context) {
        // Thread priority is NORM_PRIORITY - 2, which is 3. LIFO makes the newest request load
        // first, which suits scrolling lists. File names are MD5 hashes of the URI, the disk cache
        // in the app cache directory has no size limit, and only one decoded size per URI is kept
        // in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.
                Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCache(new UnlimitedDiscCache(StorageUtils.getCacheDirectory(context)))
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
        ImageLoader.getInstance().init(config);
    }

    public void deleteAllProfileDetails(String profileId) {
        // Delegates to the database helper, removing every stored detail for the given profile id.
        USPDhubDB.shareInstance(this).deleteAllProfileDetails(profileId);
    }

    public void deleteFavorite(Company business) {
        USPDhubDB.shareInstance(this).deleteBusiness(business);
    }

    public Bitmap getNoImage() {
        return noImage;
    }

    public void setNoImage(Bitmap noImage) {
        this.noImage = noImage;
    }
}
