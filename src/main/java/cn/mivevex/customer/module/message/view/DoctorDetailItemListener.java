/*
 * Holds one DoctorDetailFragment and implements the library interface c for it. Instances come
 * only from create, and a(int) does nothing beyond delegating to the fragment.
 */
package cn.mivevex.customer.module.message.view;

/**
 * Passes the clicked position unchanged to DoctorDetailFragment.openCaseDetail.
 */
final class DoctorDetailItemListener implements com.jude.easyrecyclerview.a.e.c {
  private final DoctorDetailFragment fragment;

  private DoctorDetailItemListener(DoctorDetailFragment fragment) {
    this.fragment = fragment;
  }

  public static com.jude.easyrecyclerview.a.e.c create(DoctorDetailFragment fragment) {
    return new DoctorDetailItemListener(fragment);
  }

  @Override
  public void a(int position) {
    fragment.openCaseDetail(position);
  }
}
