/*
 * Tracks a group of EditTexts, each paired with a minimum trimmed length. One watcher instance is
 * registered on every field through watch; after any field changes it re-checks all fields. It
 * then reports the current validity and whether that validity differs from the previous check.
 * watch and setListener chain in either order, and state is still tracked while no listener is
 * set.
 */
package com.pelnevel.core.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 监听若干输入框：每个都达到给定长度时为有效，
 * 每次输入变化都告诉 listener 有效性是否改变了、现在是否有效
 */
public class StateWatcher implements TextWatcher {

    public interface Listener {
        void onStateChanged(boolean changed, boolean valid);
    }

    private final List<EditText> editTexts = new ArrayList<>();
    /**
     * Kept parallel to editTexts: index i holds the minimum length for field i.
     */
    private final List<Integer> lengths = new ArrayList<>();
    private Listener listener;
    /**
     * Last computed result. It starts false, so the first check that finds every field long enough
     * reports changed as true.
     */
    private boolean valid;

    public StateWatcher watch(EditText editText, int length) {
        editTexts.add(editText);
        lengths.add(length);
        editText.addTextChangedListener(this);
        return this;
    }

    public StateWatcher setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean nowValid = true;
        for (int i = 0; i < editTexts.size(); i++) {
            // Whitespace is trimmed before comparing, so "  ab " counts as length 2 against a
            // minimum of 3 and makes the group invalid.
            if (editTexts.get(i).getText().toString().trim().length() < lengths.get(i)) {
                nowValid = false;
            }
        }
        boolean changed = nowValid != valid;
        valid = nowValid;
        if (listener != null) {
            // Called after every edit, not only when validity flips. A caller that cares only
            // about transitions must test changed.
            listener.onStateChanged(changed, valid);
        }
    }
}
