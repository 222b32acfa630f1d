package com.jalbevo.uspdhub.formodule.models;

import android.view.View;

/**
 * The view built for one form element and the value collected from it at submit time. data is
 * null until validation stores a value.
 */
public class FormData {

    private View view;
    private String elementType;
    private boolean hidden;
    private Object data;

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }

    public String getElementType() {
        return elementType;
    }

    public void setElementType(String elementType) {
        this.elementType = elementType;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
