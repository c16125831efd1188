/*
 * Binds the feedback form after the title base binder: the content field, the add picture view,
 * the remove icon and the flow layout that holds picked images. The add picture view and the
 * right-hand title text both send debounced clicks to the target's onClick(View); the title text
 * is not stored in a field here. unbind clears the superclass fields first and then the four
 * fields of this form.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class FeedbackFragment$$ViewBinder<T extends FeedbackFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);
    View view;
    view = finder.findRequiredView(source, R.id.content_et, "field 'mContentEt'");
    target.mContentEt = finder.castView(view, R.id.content_et, "field 'mContentEt'");
    view = finder.findRequiredView(source, R.id.add_pic_iv, "field 'mAddImgView' and method 'onClick'");
    // The add picture view is stored as a plain View, so no cast is needed.
    target.mAddImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.remove_iv, "field 'mRemoveIv'");
    target.mRemoveIv = finder.castView(view, R.id.remove_iv, "field 'mRemoveIv'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'mFlowLayout'");
    target.mFlowLayout = finder.castView(view, R.id.flow_layout, "field 'mFlowLayout'");
    view = finder.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);
    target.mContentEt = null;
    target.mAddImgView = null;
    target.mRemoveIv = null;
    target.mFlowLayout = null;
  }
}
