package cn.mivevex.core.utils;

import android.content.Context;
import android.text.Spannable;

import com.melrotec.module.message.emoji.EmojiParser;

/**
 * Same as {@link EmojiParser}: the text of an emoji code as it is shown (a picture).
 */
public class EmojiHelper extends EmojiParser {

    public EmojiHelper(Context context) {
        super(context);
    }

    public Spannable toDisplayText(String code) {
        return parse(code);
    }
}
