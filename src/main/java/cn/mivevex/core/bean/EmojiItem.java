package cn.mivevex.core.bean;

import com.melrotec.module.message.mode.BQMode;

/**
 * An emoji of the emoji panel: same as {@link BQMode}, its code is the text that goes into the
 * message.
 */
public class EmojiItem extends BQMode {

    public String getCode() {
        return getImgText();
    }
}
