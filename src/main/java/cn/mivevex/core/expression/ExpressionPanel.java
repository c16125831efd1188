/*
 * Turns the expression panel's callbacks into an OnExpressionListener. Each tapped item arrives as
 * a BQMode, is copied into a new Expression and handed on, and a delete tap is passed on as it is.
 */
package cn.mivevex.core.expression;

import android.content.Context;
import android.view.View;

import cn.mivevex.core.manager.BQManager;
import cn.mivevex.core.model.Expression;
import com.melrotec.module.message.mode.BQMode;

/**
 * The expression panel below the chat's input: same as {@link BQManager}.
 */
public class ExpressionPanel extends BQManager {

    public interface OnExpressionListener {
        void onExpressionSelected(Expression expression);

        void onDeleteSelected();
    }

    /**
     * The callback keeps listener and calls it only when the panel reports a tap, so a null
     * listener fails at the first tap, not at construction.
     */
    public ExpressionPanel(Context context, final OnExpressionListener listener) {
        super(context, new OnClickEmojiListener() {
            @Override
            public void deleteExpression() {
                listener.onDeleteSelected();
            }

            @Override
            public void emojiListener(BQMode mode) {
                // Id, text and English text are copied over, so the listener gets an Expression
                // whose getText works.
                Expression expression = new Expression();
                expression.setImgId(mode.getImgId());
                expression.setImgText(mode.getImgText());
                expression.setImgTextEn(mode.getImgTextEn());
                listener.onExpressionSelected(expression);
            }
        });
    }

    public View getView() {
        return getBQView();
    }
}
