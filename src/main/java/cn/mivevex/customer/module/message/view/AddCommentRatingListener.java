/*
 * Forwards each grade reported by a CusRatingBar straight into AddCommentFragment.score, with no
 * range check. Instances come only from create, because the constructor is private.
 */
package cn.mivevex.customer.module.message.view;

import com.pelnevel.core.widget.CusRatingBar;

final class AddCommentRatingListener implements CusRatingBar.OnGradeListener {
  private final AddCommentFragment fragment;

  private AddCommentRatingListener(AddCommentFragment fragment) {
    this.fragment = fragment;
  }

  public static CusRatingBar.OnGradeListener create(AddCommentFragment fragment) {
    return new AddCommentRatingListener(fragment);
  }

  @Override
  public void onGradeChanged(int grade) {
    fragment.score = grade;
  }
}
