package com.jalbevo.uspdhub.jazzyviewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewPager that frames every page an adapter adds in an OutlineContainer, whose outline shows
 * while the pages move. Adapters find their page inside the frame (see
 * JazzyViewPagerAdapter.isViewFromObject), and removing a page removes its frame.
 */
public class JazzyViewPager extends ViewPager {

    /**
     * White, half transparent, so the outline shows on light and dark pages.
     */
    private static final int OUTLINE_COLOR = 0x80FFFFFF;

    public JazzyViewPager(Context context) {
        super(context);
        init();
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                setOutlinesVisible(state != SCROLL_STATE_IDLE);
            }
        });
    }

    private void setOutlinesVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof OutlineContainer) {
                ((OutlineContainer) child).setOutlineVisible(visible);
            }
        }
    }

    /**
     * Pages come only from the adapter, so views added before an adapter is set (decor views from
     * the layout) are kept as they are.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (getAdapter() != null && !(child instanceof OutlineContainer)) {
            OutlineContainer container = new OutlineContainer(getContext());
            container.setOutlineColor(OUTLINE_COLOR);
            container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            super.addView(container, index, generateDefaultLayoutParams());
        } else {
            super.addView(child, index, params);
        }
    }

    /**
     * An adapter removes the page it added; its frame goes with it.
     */
    @Override
    public void removeView(View view) {
        if (view.getParent() instanceof OutlineContainer && view.getParent().getParent() == this) {
            OutlineContainer container = (OutlineContainer) view.getParent();
            container.removeView(view);
            super.removeView(container);
        } else {
            super.removeView(view);
        }
    }
}
