/*
 * A recording indicator dialog. It inflates dialog_speaking and starts the progress image's frame
 * animation at once. The caller can set a message and switch between the animated state and a
 * cancel image shown while the finger slides up.
 */
package cn.mivevex.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.R;

public class SpeakintDialog extends Dialog {
	private ImageView progressBar;
	private TextView textView;
	private ImageView imageView;
	private LayoutInflater inflater;
	
	public SpeakintDialog(Context context) {
		super(context, R.style.speaking_dialog);
		inflater = LayoutInflater.from(context);
		init();
	}

	private void init() {
		View v = inflater.inflate(R.layout.dialog_speaking, null);
		progressBar = (ImageView) v.findViewById(R.id.speaking_progressbar);
		imageView = (ImageView) v.findViewById(R.id.speaking_cancle);
		textView = (TextView) v.findViewById(R.id.speaking_tv);
		// The progress image's drawable must be an AnimationDrawable or this cast throws; the
		// animation starts before the dialog is shown.
		AnimationDrawable customerVoice = (AnimationDrawable) progressBar.getDrawable();
		customerVoice.start();
		setContentView(v);
	}

	public void setContent(String msg) {
		textView.setText(msg);
	}

	@Override
	public void dismiss() {
		if (isShowing()) {
			super.dismiss();
		}
	}

	/**
	 * 取消录音的标志，手指向上滑动后出现
	 * 
	 * @param isCancle
	 *            是否是手指向上滑动的状态
	 */
	public void toggleView(boolean isCancle) {
		// Exactly one of the two images is visible at a time.
		if (isCancle) {
			imageView.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
		} else {
			imageView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
	}
}
