/*
 * Builds each pager page as a stretched ImageView filled by the image loader, with a click
 * listener bound to that page's banner. Paging works with both a plain pager and JazzyViewPager,
 * whose outline frames are unwrapped when matching pages.
 */
package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalbevo.uspdhub.jazzyviewpager.JazzyViewPager;
import com.jalbevo.uspdhub.jazzyviewpager.OutlineContainer;
import com.jalbevo.uspdhub.models.BannerAds;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The banner ads of a business as pages, one image each. Tapping a banner hands it to the
 * listener, which opens its link. The pager is hidden while there is no banner to show.
 */
public class BannerAdapter extends PagerAdapter {

    private Context mContext;
    private List<BannerAds> mBannerAdsList;
    private OnBannerAdsClickListener mListener;

    public interface OnBannerAdsClickListener {
        void onBannerClick(BannerAds mBannerAds);
    }

    public BannerAdapter(Context context, List<BannerAds> bannerAdsList, JazzyViewPager viewPager, OnBannerAdsClickListener listener) {
        this.mContext = context;
        this.mBannerAdsList = bannerAdsList;
        this.mListener = listener;
        // Hidden once here; getCount returns zero in the same cases, so an empty pager never asks
        // for a page.
        if (bannerAdsList == null || bannerAdsList.isEmpty()) {
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return mBannerAdsList == null ? 0 : mBannerAdsList.size();
    }

    /**
     * JazzyViewPager frames each page in an OutlineContainer, so the page is its first child.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        }
        // Any other pager holds the ImageView directly, the object instantiateItem returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // final so the click listener below captures this page's banner.
        final BannerAds bannerAds = mBannerAdsList.get(position);
        ImageView imageView = new ImageView(mContext);
        // FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ImageLoader.getInstance().displayImage(bannerAds.getImageUrl(), imageView, Utils.configureOptions());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener a tap does nothing.
                if (mListener != null) {
                    mListener.onBannerClick(bannerAds);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The ImageView returned by instantiateItem is removed when the pager drops the page.
        container.removeView((View) object);
    }
}
