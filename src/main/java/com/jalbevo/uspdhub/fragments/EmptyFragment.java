package com.jalbevo.uspdhub.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Fills the tool area of Home with nothing: used when the chosen tool opens elsewhere (a call, the
 * contact screen, a full-screen activity), so the previous tool's screen does not stay behind.
 */
public class EmptyFragment extends Fragment {

    public static EmptyFragment getInstance() {
        return new EmptyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }
}
