package cn.mivevex.core.util;

import android.content.Context;

import com.melrotec.module.message.emoji.EmojiParser;

/**
 * Same as {@link EmojiParser}: parse gives the text with its expressions shown as pictures.
 */
public class FaceParser extends EmojiParser {

    public FaceParser(Context context) {
        super(context);
    }
}
