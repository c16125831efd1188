/*
 * Connects the video player activity's views for ButterKnife without any base binder. bind looks
 * up the video view, the progress bar and two rate text views by ID, fails if the layout lacks any
 * of them, and stores each in its field. unbind sets those four fields back to null.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.ButterKnife;

import cn.mivevex.customer.R;

public class PlayerVideoActivity$$ViewBinder<T extends PlayerVideoActivity>
  implements ButterKnife.ViewBinder<T>
{
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source)
  {
    target.mVideoView = ((VideoView)finder.castView((View)finder.findRequiredView(source, R.id.buffer, "field 'mVideoView'"), R.id.buffer, "field 'mVideoView'"));
    target.pb = ((ProgressBar)finder.castView((View)finder.findRequiredView(source, R.id.probar, "field 'pb'"), R.id.probar, "field 'pb'"));
    target.downloadRateView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.download_rate, "field 'downloadRateView'"), R.id.download_rate, "field 'downloadRateView'"));
    target.loadRateView = ((TextView)finder.castView((View)finder.findRequiredView(source, R.id.load_rate, "field 'loadRateView'"), R.id.load_rate, "field 'loadRateView'"));
  }

  @Override
  public void unbind(T target)
  {
    target.mVideoView = null;
    target.pb = null;
    target.downloadRateView = null;
    target.loadRateView = null;
  }
}
