/*
 * Builds a one-button message dialog on a given layout. The Builder collects title, message,
 * button text, cancelable flag and confirm listener, and create applies them to a new HintDialog.
 * The dialog hides the cancel view and the divider when the layout has them, and also hides any
 * text view whose value is empty. Tapping confirm closes the dialog before the listener runs. A
 * main-looper Handler drives dismissDelayed, and dismiss clears every pending delay.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.mivevex.customer.R;

/**
 * 提示框：标题、内容和一个确认按钮，点确认先关闭再回调。
 * 布局可以自定，其中标题、内容、确认按钮、取消按钮的 id 与默认布局 dialog_mivevex 相同
 * （idr_dialog_message、idr_dialog_content、idr_dialog_right、idr_dialog_left），没有的不显示
 */
public class HintDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    /**
     * Bound to the main looper, so the delayed dismiss runs on the UI thread whichever thread
     * calls dismissDelayed.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Private: instances come only from Builder.create, which fills the views looked up here.
     */
    private HintDialog(Context context, int layoutResId) {
        super(context, R.style.loading_dialog);
        setContentView(layoutResId);
        // Either view may be null when a custom layout lacks that id; Builder.setText then skips
        // it.
        titleView = (TextView) findViewById(R.id.idr_dialog_message);
        contentView = (TextView) findViewById(R.id.idr_dialog_content);
        View cancelView = findViewById(R.id.idr_dialog_left);
        View line = findViewById(R.id.idr_dialog_line);
        if (cancelView != null) {
            cancelView.setVisibility(View.GONE);
        }
        if (line != null) {
            line.setVisibility(View.GONE);
        }
    }

    /**
     * 内容文字的控件
     */
    public TextView getContentView() {
        return contentView;
    }

    /**
     * 显示 delayMillis 毫秒后自动关闭
     */
    public void dismissDelayed(long delayMillis) {
        // The delay counts from this call, not from show. Two calls leave two timers, but the
        // first one to fire runs dismiss, and that clears the other.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, delayMillis);
    }

    @Override
    public void dismiss() {
        // Pending delayed dismisses are cleared first, even when the dialog is not showing.
        handler.removeCallbacksAndMessages(null);
        // The super call is skipped when not showing, so calling dismiss again after the dialog is
        // gone only clears the handler.
        if (isShowing()) {
            super.dismiss();
        }
    }

    public static class Builder {
        private final Context context;
        private final int layoutResId;
        private String title;
        private String message;
        private String positiveText;
        /**
         * Defaults to true, which lets the back key close the dialog.
         */
        private boolean cancelable = true;
        private View.OnClickListener confirmListener;

        public Builder(Context context) {
            this(context, R.layout.dialog_mivevex);
        }

        public Builder(Context context, int layoutResId) {
            this.context = context;
            this.layoutResId = layoutResId;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setContent(String content) {
            return setMessage(content);
        }

        public Builder setPositiveText(String positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setConfirmListener(View.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setPositiveListener(View.OnClickListener listener) {
            return setConfirmListener(listener);
        }

        public HintDialog create() {
            final HintDialog dialog = new HintDialog(context, layoutResId);
            dialog.setCancelable(cancelable);
            setText(dialog.titleView, title);
            setText(dialog.contentView, message);
            TextView confirmView = (TextView) dialog.findViewById(R.id.idr_dialog_right);
            if (confirmView != null) {
                // Null or empty text keeps the button text set in the layout.
                if (!TextUtils.isEmpty(positiveText)) {
                    confirmView.setText(positiveText);
                }
                confirmView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog and its pending timers are gone before the listener runs.
                        dialog.dismiss();
                        if (confirmListener != null) {
                            confirmListener.onClick(v);
                        }
                    }
                });
            }
            return dialog;
        }

        public HintDialog build() {
            return create();
        }

        /**
         * A null view means the layout lacks that id, and nothing is done.
         */
        private static void setText(TextView view, String text) {
            if (view == null) {
                return;
            }
            view.setText(text);
            // Null or empty text hides the view, e.g. a builder with no title shows only the
            // content.
            view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }
}
