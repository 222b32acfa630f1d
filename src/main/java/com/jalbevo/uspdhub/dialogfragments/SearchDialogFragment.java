package com.jalbevo.uspdhub.dialogfragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbevo.uspdhub.R;

/**
 * Asks for the code of a business. An empty code is refused in the dialog, which stays open; any
 * other code closes it and goes to the listener, trimmed.
 */
public class SearchDialogFragment extends DialogFragment implements View.OnClickListener {

    private EditText editTextSearch;
    private Button buttonSearch, buttonCancel;
    private SearchClickListener mListener;

    public interface SearchClickListener {
        void onSerach(String strSearch);
    }

    /**
     * May be called after show(), because the listener is only read when Search is tapped.
     */
    public void setListener(SearchClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_search, container, false);
        editTextSearch = (EditText) view.findViewById(R.id.editText_search_code);
        buttonSearch = (Button) view.findViewById(R.id.button_search);
        buttonCancel = (Button) view.findViewById(R.id.button_search_cancel);
        buttonSearch.setOnClickListener(this);
        buttonCancel.setOnClickListener(this);
        // The keyboard's search key acts as the Search button.
        editTextSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    onSearchClicked();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v == buttonSearch) {
            onSearchClicked();
        } else if (v == buttonCancel) {
            dismiss();
        }
    }

    private void onSearchClicked() {
        String strSearch = editTextSearch.getText().toString().trim();
        if (strSearch.length() == 0) {
            editTextSearch.setError(getString(R.string.shell_search_empty));
            return;
        }
        dismiss();
        if (mListener != null) {
            mListener.onSerach(strSearch);
        }
    }
}
