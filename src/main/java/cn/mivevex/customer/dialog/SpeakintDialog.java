/*
 * Voice-input overlay that shows a status text alongside either a progress spinner or a cancel
 * image. The constructor inflates the layout and keeps the three views, so setContent and
 * toggleView can be called at any time after construction. toggleView switches between the
 * recording look and the cancel look.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.mivevex.customer.R;

/**
 * 语音对话框
 */
public class SpeakintDialog extends Dialog {

    private TextView textView;
    private ProgressBar progressBar;
    private ImageView imageView;
    private LayoutInflater inflater;

    public SpeakintDialog(Context context) {
        super(context, R.style.speaking_dialog);
        inflater = LayoutInflater.from(context);
        init();
    }

    private void init() {
        // Inflated with no parent, then set as the dialog's content.
        View view = inflater.inflate(R.layout.dialog_speaking, null);
        progressBar = (ProgressBar) view.findViewById(R.id.speaking_progressbar);
        imageView = (ImageView) view.findViewById(R.id.speaking_cancle);
        textView = (TextView) view.findViewById(R.id.speaking_tv);
        setContentView(view);
    }

    public void setContent(String content) {
        textView.setText(content);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    /**
     * With true, the cancel image and a coloured text background are shown and the spinner is
     * hidden. With false, the spinner is shown, the image hidden and the background cleared.
     */
    public void toggleView(boolean isCancle) {
        if (isCancle) {
            imageView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            textView.setBackgroundResource(R.color.background_speak_cancle);
        } else {
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            textView.setBackgroundDrawable(null);
        }
    }
}
