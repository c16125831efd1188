/*
 * Turns the emoji panel's callbacks into a Listener. Each tapped emoji arrives as a BQMode, is
 * copied into a new EmojiItem and handed on, and a delete tap is passed on as it is.
 */
package cn.mivevex.core.emoji;

import android.content.Context;
import android.view.View;

import cn.mivevex.core.bean.EmojiItem;
import cn.mivevex.core.manager.BQManager;
import com.melrotec.module.message.mode.BQMode;

/**
 * The emoji panel below the chat's input: same as {@link BQManager}.
 */
public class EmojiPanel extends BQManager {

    public interface Listener {
        void onEmojiSelected(EmojiItem item);

        void onDeleteClicked();
    }

    /**
     * The callback keeps listener and uses it only when the panel reports a tap, so a null
     * listener fails at the first tap rather than here.
     */
    public EmojiPanel(Context context, final Listener listener) {
        super(context, new OnClickEmojiListener() {
            @Override
            public void deleteExpression() {
                listener.onDeleteClicked();
            }

            @Override
            public void emojiListener(BQMode mode) {
                // Id, text and English text are copied, so the listener gets an EmojiItem whose
                // getCode works.
                EmojiItem item = new EmojiItem();
                item.setImgId(mode.getImgId());
                item.setImgText(mode.getImgText());
                item.setImgTextEn(mode.getImgTextEn());
                listener.onEmojiSelected(item);
            }
        });
    }

    public View getView() {
        return getBQView();
    }
}
