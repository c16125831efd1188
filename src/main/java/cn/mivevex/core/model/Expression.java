package cn.mivevex.core.model;

import com.melrotec.module.message.mode.BQMode;

/**
 * An expression of the expression panel: same as {@link BQMode}, its text is what goes into the
 * message.
 */
public class Expression extends BQMode {

    public String getText() {
        return getImgText();
    }
}
