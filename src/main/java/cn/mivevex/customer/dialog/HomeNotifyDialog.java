/*
 * Shows a home-page notice as a non-cancelable dialog with one image and a close button, built
 * entirely in the constructor through initView. Tapping the image closes the dialog and hands the
 * clicked view, tagged with the notice link, to the caller's listener; the close button only
 * dismisses.
 */
package cn.mivevex.customer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.home.m.HomeNotifyInfo;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;

public class HomeNotifyDialog extends Dialog implements View.OnClickListener {

  private Context context;

  private ImageView notifyImage;

  private ImageView closeButton;

  private HomeNotifyInfo.HomeNotify notify;

  private View.OnClickListener listener;

  public HomeNotifyDialog(@NonNull Context context, HomeNotifyInfo.HomeNotify notify,
      View.OnClickListener listener) {
    super(context, R.style.loading_dialog);
    this.context = context;
    this.notify = notify;
    this.listener = listener;
    initView();
  }

  public void initView() {
    setContentView(R.layout.dialog_home_notify);
    // Back presses and outside taps do not close it, so the two image views are the only ways out.
    setCancelable(false);
    // Width is the screen width minus twice dp2px(45): if dp2px gives 135, a 1080-pixel screen
    // yields 810.
    getWindow().getAttributes().width =
        context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dp2px(context, 45.0F) * 2;
    getWindow().setWindowAnimations(R.style.home_notify_dialog_exit);
    notifyImage = (ImageView) findViewById(R.id.dialog_notify_iv);
    closeButton = (ImageView) findViewById(R.id.notify_close_iv);

    GlideImageLoader.loadRoundImage(context, R.drawable.default_img, notify.picture, notifyImage);

    notifyImage.setOnClickListener(this);
    closeButton.setOnClickListener(this);
  }

  @Override public void dismiss() {
    // Guarded so calling dismiss on a dialog that is not showing does nothing.
    if (isShowing()) {
      super.dismiss();
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.dialog_notify_iv:
        // Hand the notice link to the listener through the view tag
        v.setTag(notify.link);
        dismiss();
        listener.onClick(v);
        break;
      case R.id.notify_close_iv:
        dismiss();
        break;
      default:
        break;
    }
  }
}
