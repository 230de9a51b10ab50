/*
 * Keeps a valid-or-invalid flag for each registered input field, with each field paired to a tip
 * icon, and updates the icon as text and focus change. addEditText pairs a field with its icon and
 * attaches a text watcher and the shared focus listener. These call the subclass hooks onTextEmpty
 * and updateView, while updateState records a verdict and sets the icon. getInputState reports
 * whether every registered field is currently valid. Both maps are created together on the first
 * registration, so lookups made before that find null maps and return defaults.
 */
package com.selvora.mobile.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.selvora.game.sdk.base.IResourceStore;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class YJPasswordObserver {


    private Context mContext;
    /**
     * Holds one icon per field; stateMap is keyed by the icon, so getEditState and setEditState
     * reach a field's flag through this map first.
     */
    private Map<EditText, ImageView> inputMap;
    private Map<ImageView, Boolean> stateMap;

    private IResourceStore resource;

    public YJPasswordObserver(@NonNull Context context, @NonNull IResourceStore resource) {
        this.mContext = context;
        this.resource = resource;
    }

    /**
     * Validates a field only when it loses focus with text in it, and leaves empty text to the
     * watcher's onTextEmpty call. The cast expects an EditText, which is what addEditText
     * supplies.
     */
    public View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editText = (EditText) v;
            if (!hasFocus) {
                //失去焦点
                if (!TextUtils.isEmpty(editText.getText())) {
                    updateView(editText);
                }
            }
        }
    };

    public abstract void onTextEmpty(EditText editText);

    public abstract void initInputMap();

    /**
     * Reached both from text changes and from focus loss, so one edit followed by leaving the
     * field runs it twice.
     */
    public abstract void updateView(EditText editText);


    /**
     * Null when nothing is registered yet or the field is unknown.
     */
    public ImageView getCurrentTipView(EditText editText) {
        ImageView imageView = null;
        if (inputMap != null && !inputMap.isEmpty()) {
            imageView = inputMap.get(editText);
        }
        return imageView;
    }

    public void addEditText(EditText editText, ImageView tipView) {
        if (inputMap == null) {
            inputMap = new HashMap<>();
            stateMap = new HashMap<>();
        }
        // A new field starts as valid, so an untouched field does not make getInputState fail.
        // Re-adding a field replaces its icon but attaches a second watcher.
        inputMap.put(editText, tipView);
        //默认
        stateMap.put(tipView, true);
        editText.addTextChangedListener(new EditTextWatcher(editText, this));

        editText.setOnFocusChangeListener(focusChangeListener);
    }

    public boolean getEditState(EditText et) {

        boolean state = false;
        if (inputMap != null && stateMap != null) {
            ImageView imageView = inputMap.get(et);
            if (imageView != null) {
                state = stateMap.get(imageView);
            }
        }
        // False for a field that was never registered.
        return state;
    }

    public ImageView setEditState(EditText et, boolean state) {

        ImageView imageView = null;
        if (inputMap != null && stateMap != null) {
            imageView = inputMap.get(et);
            if (imageView != null) {
                stateMap.put(imageView, state);
            }
        }
        return imageView;
    }

    private void onTextChanged(EditText editText) {

        updateView(editText);
    }

    public void updateState(boolean b, EditText editText) {

        // The flag is stored before the icon is touched, so getInputState sees the verdict even
        // when the icon ends up hidden.
        ImageView tipView = setEditState(editText, b);

        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            // Empty text hides the icon whatever the verdict. Non-empty text leaves the icon
            // visible with the true or error image.
            if (TextUtils.isEmpty(editText.getText())) {
                tipView.setVisibility(View.GONE);
            } else {
                setTips(b, tipView);
            }
        }

    }

    private void setTips(boolean b, ImageView tipView) {

        if (b) {
            // Decodes a fresh bitmap from the store's drawable id on every call; nothing is
            // cached.
            tipView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resource.loadDrawable("yj_icon_tip_true")));
        } else {
            tipView.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), resource.loadDrawable("yj_icon_tip_error")));
        }

    }

    public boolean getInputState() {
        // Starts true, so having no fields counts as valid, and stops at the first invalid flag.
        // States true, false and true give false whatever order the HashMap iterates in.
        boolean b = true;
        if (inputMap != null && !inputMap.isEmpty()) {
            for (EditText editText : inputMap.keySet()) {
                b = getEditState(editText);
                if (!b) {
                    break;
                }
            }
        }
        return b;
    }


    private class EditTextWatcher implements TextWatcher {

        private EditText editText;
        private YJPasswordObserver passwordObserver;

        public EditTextWatcher(EditText editText, YJPasswordObserver passwordObserver) {
            this.editText = editText;
            this.passwordObserver = passwordObserver;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            if (TextUtils.isEmpty(s)) {
                passwordObserver.onTextEmpty(editText);
            } else {
                passwordObserver.onTextChanged(editText);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    public String getPasswordShortNumericalTips() {

        // Supplies 6 and 8 as format arguments; a looked-up string with more than two placeholders
        // would make String.format throw.
        return String.format(resource.getString("yj_password_must_be_text"), 6, 8);
    }

    public String getEmptyPasswordTips() {
        return resource.getString("hx_empty_pwd_tip_text");
    }

    public String getEnterPasswordAgainTips() {
        return resource.getString("yj_enter_password_again_text");
    }

    public String getPasswordNotIdenticalTips() {
        return resource.getString("yj_password_not_identical");
    }
}
