package com.pelnevel.core.util;

import android.widget.EditText;

/**
 * {@link StateWatcher} whose inputs are added with add.
 */
public class InputLengthChecker extends StateWatcher {

    public InputLengthChecker add(EditText editText, int length) {
        watch(editText, length);
        return this;
    }
}
