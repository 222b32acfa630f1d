package com.jalbevo.uspdhub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Rows of a list whose items stand under category headings (web links, forms): a heading row is an
 * instance of the category class given, every other row an item. Only item rows can be tapped.
 * The list screen makes the views of both kinds in getView.
 */
public abstract class CategoryRowsAdapter extends BaseAdapter {

    protected static final int TYPE_CATEGORY = 0;
    protected static final int TYPE_ITEM = 1;

    protected final LayoutInflater mInflater;
    protected final List<Object> mRows;
    private final Class<?> mCategoryClass;

    protected CategoryRowsAdapter(Context context, List<Object> rows, Class<?> categoryClass) {
        mInflater = LayoutInflater.from(context);
        mRows = rows;
        mCategoryClass = categoryClass;
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return mRows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return mCategoryClass.isInstance(mRows.get(position)) ? TYPE_CATEGORY : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItemViewType(position) == TYPE_ITEM;
    }
}
