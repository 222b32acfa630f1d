/*
 * Pages through a list of parcelable photos with a ViewPager whose inner adapter inflates one
 * title, description and image page per photo on demand. The screen and its back bar take the
 * stored colours, and either back view closes the activity.
 */
package com.jalbevo.uspdhub;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbevo.uspdhub.models.photo.Photo;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import static com.jalbevo.uspdhub.utils.Preferences.PrefType.APP_BG_COLOR;
import static com.jalbevo.uspdhub.utils.Preferences.PrefType.TITLE_BAR_COLOR;

/**
 * Shows a gallery's photos large, one a page, opening at the tapped one. PhotoListFragment passes
 * the list as the "photos" extra and the tapped index as "position".
 */
public class PhotoDeatisActivity extends BaseActivity implements View.OnClickListener {

    private List<Photo> list_photos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_details);
        setHomeScreenSyn(false);
        findViewById(R.id.container_photo_details).setBackgroundColor(Preferences.getColor(APP_BG_COLOR, this));
        findViewById(R.id.ll_photo_details_back).setBackgroundColor(Preferences.getColor(TITLE_BAR_COLOR, this));
        findViewById(R.id.imageview_photo_details_back).setOnClickListener(this);
        findViewById(R.id.textView_photo_details_back).setOnClickListener(this);
        // A missing extra becomes an empty list, so the adapter reports zero pages instead of
        // failing.
        list_photos = getIntent().getParcelableArrayListExtra("photos");
        if (list_photos == null) {
            list_photos = new ArrayList<>();
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager_photos);
        viewPager.setAdapter(new PhotoPagerAdapter());
        int position = getIntent().getIntExtra("position", 0);
        // An index outside the list is ignored and the pager stays on the first page; for example
        // position 5 with 3 photos opens photo 0.
        if (position >= 0 && position < list_photos.size()) {
            // false jumps straight to the page without a scroll animation.
            viewPager.setCurrentItem(position, false);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two back views use this listener, so any click here closes the screen.
        finish();
    }

    private class PhotoPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list_photos.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the container explicitly below as
            // PagerAdapter requires.
            View page = LayoutInflater.from(PhotoDeatisActivity.this).inflate(R.layout.item_photo_details, container, false);
            Photo photo = list_photos.get(position);
            ((TextView) page.findViewById(R.id.textView_photo_details_title)).setText(Utils.getHtmlText(photo.getPhotoTitle()));
            ((TextView) page.findViewById(R.id.textView_photo_details_description)).setText(Utils.getHtmlText(photo.getPhotoDescription()));
            // The image loads asynchronously into the page's ImageView with the shared display
            // options.
            ImageLoader.getInstance().displayImage(photo.getImageUrl(), (ImageView) page.findViewById(R.id.imageView_photo_details), Utils.configureOptions());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages scrolled out of the pager's range are removed from the container and rebuilt
            // when they come back.
            container.removeView((View) object);
        }
    }
}
