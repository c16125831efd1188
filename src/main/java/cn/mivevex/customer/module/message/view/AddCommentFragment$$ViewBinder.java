/*
 * Binds AddCommentFragment's views after the base title bindings. bind looks up each required view
 * by id in source, casts it into the matching fragment field, and gives both the add-picture icon
 * and the right title text a debounced click listener that forwards to the fragment's onClick.
 * unbind clears the same six fields after the base unbind. Each lookup carries a description
 * naming the field or method, so ButterKnife's error for a missing view says which binding failed.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

public class AddCommentFragment$$ViewBinder<T extends AddCommentFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // super.bind runs first so the base class's fields, such as the title views, are set before
    // this class's fields.
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.assistant_avatar_iv, "field 'assistantAvatarIv'");
    target.assistantAvatarIv = finder.castView(view, R.id.assistant_avatar_iv, "field 'assistantAvatarIv'");
    view = finder.findRequiredView(source, R.id.assistant_name_tv, "field 'assistantNameTv'");
    target.assistantNameTv = finder.castView(view, R.id.assistant_name_tv, "field 'assistantNameTv'");
    view = finder.findRequiredView(source, R.id.score_crb, "field 'scoreCrb'");
    target.scoreCrb = finder.castView(view, R.id.score_crb, "field 'scoreCrb'");
    view = finder.findRequiredView(source, R.id.comment_content_et, "field 'commentContentEt'");
    target.commentContentEt = finder.castView(view, R.id.comment_content_et, "field 'commentContentEt'");
    view = finder.findRequiredView(source, R.id.comment_content_tv, "field 'commentContentTv'");
    target.commentContentTv = finder.castView(view, R.id.comment_content_tv, "field 'commentContentTv'");
    view = finder.findRequiredView(source, R.id.flow_layout, "field 'flowLayout'");
    target.flowLayout = finder.castView(view, R.id.flow_layout, "field 'flowLayout'");
    // This view only gets a listener and is not kept in a field, so unbind has nothing to clear
    // for it; the same holds for right_tv below.
    view = finder.findRequiredView(source, R.id.add_pic_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.right_tv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    super.unbind(target);

    target.assistantAvatarIv = null;
    target.assistantNameTv = null;
    target.scoreCrb = null;
    target.commentContentEt = null;
    target.commentContentTv = null;
    target.flowLayout = null;
  }
}
