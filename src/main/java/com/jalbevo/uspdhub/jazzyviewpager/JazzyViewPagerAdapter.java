/*
 * Pages a list of tools across a ViewPager, four to a page in one row. Each slot shows an icon
 * loaded from a URL, a title, a newly-added count badge and, for some tool types, a private
 * marker. The constructor computes the page count once from the list size, and instantiateItem
 * builds each page on demand through loadGridLayout, which maps the page index and column to a
 * tool index. A tap reports that tool index to the listener set by setOnItemClick.
 * setSelectedIndex decides which tool shows its selected icon on pages built after the call.
 */
package com.jalbevo.uspdhub.jazzyviewpager;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;
import com.jalbevo.uspdhub.models.Tool;
import com.jalbevo.uspdhub.ui.ProgressWheel;
import com.jalbevo.uspdhub.utils.LogUtils;
import com.jalbevo.uspdhub.utils.Preferences;
import com.jalbevo.uspdhub.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class JazzyViewPagerAdapter extends PagerAdapter {

    /**
     * Slots per page; both the page count and the index arithmetic in loadGridLayout depend on it.
     */
    public static final int NUM_COLUMN = 4;
    /**
     * With a single row, the outer loop in loadGridLayout runs once.
     */
    static final int NUM_ROW = 1;
    /**
     * Scratch field that loadGridLayout overwrites for every slot; the click handler reads the
     * tool index from the ImageView id instead.
     */
    int position;
    /**
     * -1 matches no tool index, so no slot shows its selected icon until setSelectedIndex is
     * called.
     */
    int selectedIndex = -1;
    /**
     * Set once in the constructor, so getCount keeps returning it even if the list changes later.
     */
    int num_pages = 0;
    /**
     * Filled by getViewPagerCount and used by loadGridLayout to tell real slots from empty ones.
     */
    int list_size = 0;
    private final String TAG = "JazzyViewPagerAdapter";
    private onItemClickListener itemClickListener = null;
    private Context mContext;
    private List<Tool> mtoolsList;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private boolean isNetWorkAvailable = false;
    DisplayImageOptions options;

    public interface onItemClickListener {

        /**
         * Callback when tool item click to perform any operation
         */
        public void onItemCilcked(int selectedPosition);
    }

    /**
     * The list must be non-null because its size is read here to compute the page count.
     */
    public JazzyViewPagerAdapter(Context context, List<Tool> mToolsList) {

        this.mContext = context;
        mtoolsList = mToolsList;
        num_pages = getViewPagerCount();
        options = Utils.configureOptions();
    }

    public void setOnItemClick(onItemClickListener listener) {

        this.itemClickListener = listener;
    }

    @Override
    public int getCount() {
        return num_pages;
    }

    /**
     * Check whether the given view belongs to the page object.
     *
     * @return true if the view (or the first child of its outline container)
     *         is the page object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {

        // A page may be wrapped in an OutlineContainer, and then the page object is its first
        // child rather than the view itself.
        if (view instanceof OutlineContainer) {
            return ((OutlineContainer) view).getChildAt(0) == object;
        } else {
            return view == object;
        }
    }

    /**
     * Calculate number of required pages based on total number of tools in
     * list.
     *
     * @return number of pages
     */
    private int getViewPagerCount() {
        // Rounds up: 9 tools give 9 / 4 = 2 with remainder 1, so 3 pages; 8 tools give exactly 2;
        // an empty list gives 0 pages.
        list_size = mtoolsList.size();
        int temp = list_size / NUM_COLUMN;
        temp = ((list_size % NUM_COLUMN) > 0) ? temp + 1 : temp;
        return temp;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The layout is both added to the container and returned as the page object, which
        // destroyItem later casts back to LinearLayout.
        LinearLayout linearLayout = loadGridLayout(position);
        container.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }

    /**
     * @param index :
     *                  Index of the page
     */
    private LinearLayout loadGridLayout(int index) {
        try {
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.removeAllViews();

            // Attach Tools in 1st Horizontal List
            for (int i = 0; i < NUM_ROW; i++) {

                // Every page gets exactly four slots, filled or not, so the weights split the row
                // into equal quarters.
                for (int j = 0; j < NUM_COLUMN; j++) {

                    // Creating a new View item
                    View view = LayoutInflater.from(mContext).inflate(
                            R.layout.horizontal_list_item, null);
                    final ImageView imageview = (ImageView) view
                            .findViewById(R.id.btn_hlistitem);
                    TextView titleView = (TextView) view
                            .findViewById(R.id.tv_hlistitem);
                    TextView countView = (TextView) view
                            .findViewById(R.id.textView_count);
                    View privateView = view.findViewById(R.id.textView_private);
                    // For example, page 2 starts at tool 8.
                    int pageStart = (index * NUM_COLUMN);
                    int count;

                    // Absolute tool index: with 9 tools, page 2 covers indexes 8 to 11, of which
                    // only 8 exists, so 9 to 11 become empty slots.
                    position = pageStart + j;
                    // Set for every slot, empty ones included.
                    imageview.setContentDescription(String.valueOf(position));

                    if (position < list_size) {

                        // hide divider for last item in each row
                        if (3 == j || list_size - 1 == position) {

                            // j == 3 is the last column because NUM_COLUMN is 4; the last tool on
                            // a partly filled page also loses its divider.
                            view.findViewById(R.id.view_divider).setVisibility(
                                    View.INVISIBLE);

                        }

                        // The view id is the tool index, which the click handler passes to the
                        // listener.
                        imageview.setId(position);

                        // The add-on tab types key their count on the user module ID, while every
                        // other tool keys it on its own ID. The Private types show the private
                        // marker, and the forms add-on type always has a count of 0. AddOnTab and
                        // PublicCallAddOnsTab leave the marker as the layout defines it.
                        if (mtoolsList.get(position).getID()
                                .equalsIgnoreCase("AddOnTab")) {
                            count = Preferences.getNewlyAddedCount(mContext,
                                    mtoolsList.get(position).getProfileId(),
                                    mtoolsList.get(position).getUserModuleID());
                        } else if (mtoolsList.get(position).getID()
                                .equalsIgnoreCase("PrivateAddOnTab")) {
                            count = Preferences.getNewlyAddedCount(mContext,
                                    mtoolsList.get(position).getProfileId(),
                                    mtoolsList.get(position).getUserModuleID());
                            privateView.setVisibility(View.VISIBLE);
                        } else if (mtoolsList.get(position).getID()
                                .equalsIgnoreCase("PrivateCallAddOnsTab")) {
                            count = Preferences.getNewlyAddedCount(mContext,
                                    mtoolsList.get(position).getProfileId(),
                                    mtoolsList.get(position).getUserModuleID());
                            privateView.setVisibility(View.VISIBLE);
                        } else if (mtoolsList.get(position).getID()
                                .equalsIgnoreCase("PublicCallAddOnsTab")) {
                            count = Preferences.getNewlyAddedCount(mContext,
                                    mtoolsList.get(position).getProfileId(),
                                    mtoolsList.get(position).getUserModuleID());
                        } else if (mtoolsList.get(position).getID()
                                .equalsIgnoreCase("PrivateSmartConnectAddOnsTab")) {
                            count = Preferences.getNewlyAddedCount(mContext,
                                    mtoolsList.get(position).getProfileId(),
                                    mtoolsList.get(position).getUserModuleID());
                            privateView.setVisibility(View.VISIBLE);
                        } else if (mtoolsList.get(position).getID().equalsIgnoreCase("PrivateFormsModuleAddOnsTab")){
                            count = 0;
                            privateView.setVisibility(View.VISIBLE);

                        } else {
                            count = Preferences.getNewlyAddedCount(mContext,
                                    mtoolsList.get(position).getProfileId(),
                                    mtoolsList.get(position).getID());
                            privateView.setVisibility(View.GONE);
                        }
                        LogUtils.LOGV(TAG,
                                " " + mtoolsList.get(position).getID() + "   "
                                        + count);
                        // show the newly added count badge
                        if (count != 0) {

                            countView.setVisibility(View.VISIBLE);
                            countView.setText("" + count);
                        } else {
                            // INVISIBLE rather than GONE keeps the badge's space when the count is
                            // zero.
                            countView.setVisibility(View.INVISIBLE);
                        }
                        // The selected tool loads its selected icon and hides the progress wheel
                        // at once. Other tools load the default icon and hide the wheel only when
                        // the load completes or fails. An empty icon string starts no load.
                        if (position == selectedIndex) {
                            if (!mtoolsList.get(position).getIconSelected()
                                    .equalsIgnoreCase("")) {
                                view.findViewById(R.id.pb_hlistview)
                                        .setVisibility(View.GONE);
                                imageLoader.displayImage(mtoolsList
                                                .get(position).getIconSelected(), imageview,
                                        options);
                            }

                        } else {
                            if (!mtoolsList.get(position).getIconDefault()
                                    .equalsIgnoreCase("")) {
                                final View progress = view
                                        .findViewById(R.id.pb_hlistview);
                                final ProgressWheel progressView = (ProgressWheel) progress;
                                // The wheel is tinted before the load starts, so it shows in the
                                // app's colour while the image is fetched.
                                Utils.setProgressViewColor(progressView,
                                        mContext);
                                imageLoader.displayImage(mtoolsList.get(position).getIconDefault(), imageview, options,
                                        new ImageLoadingListener() {

                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {

                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                                                // The wheel is hidden on failure too, so a failed
                                                // load does not leave it spinning.
                                                progress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                                                progress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingCancelled(String imageUri, View view) {

                                            }
                                        });
                            }

                        }
                        titleView
                                .setText(Utils.getHtmlText(mtoolsList.get(position).getName()));
                        // Width 0 with weight 1 gives each of the four slots an equal share of the
                        // row.
                        linearLayout.addView(view, new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                        // The handler reads the id rather than position, because later slots
                        // overwrite position before any tap happens.
                        imageview.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                if (itemClickListener != null) {

                                    itemClickListener.onItemCilcked(imageview
                                            .getId());
                                }
                            }
                        });

                    } else {

                        // empty slot: hide its divider and the item itself
                        view.findViewById(R.id.view_divider).setVisibility(
                                View.GONE);
                        // INVISIBLE keeps the placeholder's quarter width, so the real items on a
                        // last, partly filled page keep the same size as on full pages.
                        view.setVisibility(View.INVISIBLE);
                        linearLayout.addView(view, new LinearLayout.LayoutParams(
                                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
                    }

                }
            }
            return linearLayout;
        } catch (Exception ex) {
            // A failure while building the page is printed, and an empty LinearLayout is returned
            // so the pager still gets a page object.
            ex.printStackTrace();

        }

        return new LinearLayout(mContext);
    }

    /**
     * Read only in loadGridLayout, so pages already built keep their icons until they are
     * instantiated again.
     */
    public void setSelectedIndex(int index) {

        selectedIndex = index;
    }
}
