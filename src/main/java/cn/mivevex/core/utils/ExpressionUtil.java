package cn.mivevex.core.utils;

import android.content.Context;
import android.text.Spannable;

import com.melrotec.module.message.emoji.EmojiParser;

/**
 * Same as {@link EmojiParser}: a message's text with its expressions shown as pictures.
 */
public class ExpressionUtil extends EmojiParser {

    public ExpressionUtil(Context context) {
        super(context);
    }

    public Spannable getSmiledText(String text) {
        return parse(text);
    }
}
