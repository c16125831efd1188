/*
 * Connects a DoctorDetailFragment to its inflated layout. bind looks up each view by resource id,
 * casts it to the type of the matching target field and stores it there. It also attaches click
 * listeners that forward to the fragment's single onClick handler, and unbind nulls the same
 * fields again. The base binder runs first in both methods, so fields declared by the title base
 * class are handled before this class's own. bind must run after the layout exists and before the
 * fragment touches any bound field; after unbind those fields are null.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

/**
 * The type parameter lets this binder serve DoctorDetailFragment and any subclass of it, while the
 * superclass binder handles fields inherited from the title base fragment.
 */
public class DoctorDetailFragment$$ViewBinder<T extends cn.mivevex.customer.module.message.view.DoctorDetailFragment> extends BaseTitleFragment$$ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Called first so fields declared by the base class are bound by its own binder before this
    // class's fields are touched.
    super.bind(finder, target, source);

    // One local is reused for every lookup; it only has to hold the view between the lookup, the
    // cast and any listener attachment.
    View view;
    // findRequiredView throws an exception naming the quoted field when the id is absent from
    // source, so a layout missing any of these ids stops binding there instead of leaving a null
    // field.
    view = finder.findRequiredView(source, R.id.no_network, "field 'noNetworkFl'");
    // castView throws if the found view is not of the field's declared type, for example if
    // no_network were not a FrameLayout.
    target.noNetworkFl = finder.castView(view, R.id.no_network, "field 'noNetworkFl'");
    view = finder.findRequiredView(source, R.id.relink_btn, "field 'relinkBtn' and method 'onClick'");
    target.relinkBtn = finder.castView(view, R.id.relink_btn, "field 'relinkBtn'");
    // The debouncing wrapper drops a repeated click that arrives before the previous one has been
    // processed, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every listener in this method forwards to the same onClick, which tells the views apart
        // by view.getId().
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_pic, "field 'doctorPic'");
    target.doctorPic = finder.castView(view, R.id.doctor_pic, "field 'doctorPic'");
    view = finder.findRequiredView(source, R.id.doctor_name, "field 'doctorName'");
    target.doctorName = finder.castView(view, R.id.doctor_name, "field 'doctorName'");
    view = finder.findRequiredView(source, R.id.doctor_title, "field 'doctorTitle'");
    target.doctorTitle = finder.castView(view, R.id.doctor_title, "field 'doctorTitle'");
    view = finder.findRequiredView(source, R.id.doctor_hospital, "field 'doctorHospital'");
    target.doctorHospital = finder.castView(view, R.id.doctor_hospital, "field 'doctorHospital'");
    view = finder.findRequiredView(source, R.id.doctor_down_line_tv_sv, "field 'doctorDownLineTvSv' and method 'onClick'");
    target.doctorDownLineTvSv = finder.castView(view, R.id.doctor_down_line_tv_sv, "field 'doctorDownLineTvSv'");
    // Same forwarding as above; onClick treats doctor_down_line_tv_sv and doctor_down_line_tv_top
    // as one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_on_line_tv_sv, "field 'doctorOnLineTvSv' and method 'onClick'");
    target.doctorOnLineTvSv = finder.castView(view, R.id.doctor_on_line_tv_sv, "field 'doctorOnLineTvSv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_des_tv, "field 'doctorDesTv'");
    target.doctorDesTv = finder.castView(view, R.id.doctor_des_tv, "field 'doctorDesTv'");
    view = finder.findRequiredView(source, R.id.fragment_doctor_detail_top_ll, "field 'fragmentDoctorDetailTopLl'");
    target.fragmentDoctorDetailTopLl = finder.castView(view, R.id.fragment_doctor_detail_top_ll, "field 'fragmentDoctorDetailTopLl'");
    view = finder.findRequiredView(source, R.id.play_bg, "field 'playBg'");
    target.playBg = finder.castView(view, R.id.play_bg, "field 'playBg'");
    view = finder.findRequiredView(source, R.id.play_rl, "field 'playRl' and method 'onClick'");
    target.playRl = finder.castView(view, R.id.play_rl, "field 'playRl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.speak_voice, "field 'speakVoice'");
    target.speakVoice = finder.castView(view, R.id.speak_voice, "field 'speakVoice'");
    view = finder.findRequiredView(source, R.id.send_voice_length, "field 'sendVoiceLength'");
    target.sendVoiceLength = finder.castView(view, R.id.send_voice_length, "field 'sendVoiceLength'");
    view = finder.findRequiredView(source, R.id.label_flow, "field 'labelFlow'");
    target.labelFlow = finder.castView(view, R.id.label_flow, "field 'labelFlow'");
    view = finder.findRequiredView(source, R.id.doctor_label_ll, "field 'doctorLabelLl'");
    target.doctorLabelLl = finder.castView(view, R.id.doctor_label_ll, "field 'doctorLabelLl'");
    view = finder.findRequiredView(source, R.id.doctor_case_list_rv, "field 'doctorCaseListRv'");
    target.doctorCaseListRv = finder.castView(view, R.id.doctor_case_list_rv, "field 'doctorCaseListRv'");
    view = finder.findRequiredView(source, R.id.doctor_case_list_ll, "field 'doctorCaseListLl'");
    target.doctorCaseListLl = finder.castView(view, R.id.doctor_case_list_ll, "field 'doctorCaseListLl'");
    view = finder.findRequiredView(source, R.id.fragment_doctor_detail_sv, "field 'doctorDetailSv'");
    target.doctorDetailSv = finder.castView(view, R.id.fragment_doctor_detail_sv, "field 'doctorDetailSv'");
    // This header copy gets its own listener, but onClick maps it to the same consultation type as
    // doctor_down_line_tv_sv.
    view = finder.findRequiredView(source, R.id.doctor_down_line_tv_top, "field 'doctorDownLineTvTop' and method 'onClick'");
    target.doctorDownLineTvTop = finder.castView(view, R.id.doctor_down_line_tv_top, "field 'doctorDownLineTvTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_on_line_tv_top, "field 'doctorOnLineTvTop' and method 'onClick'");
    target.doctorOnLineTvTop = finder.castView(view, R.id.doctor_on_line_tv_top, "field 'doctorOnLineTvTop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_sv_to_top_ll, "field 'doctorSvToTopLl'");
    target.doctorSvToTopLl = finder.castView(view, R.id.doctor_sv_to_top_ll, "field 'doctorSvToTopLl'");
    view = finder.findRequiredView(source, R.id.play_voice_ll, "field 'playVoiceLl' and method 'onClick'");
    target.playVoiceLl = finder.castView(view, R.id.play_voice_ll, "field 'playVoiceLl'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.doctor_top_sv, "field 'doctorTopSv'");
    target.doctorTopSv = finder.castView(view, R.id.doctor_top_sv, "field 'doctorTopSv'");
  }

  /**
   * Undoes bind so the fragment no longer holds references into a torn-down view hierarchy; the
   * base binder clears its own fields first.
   */
  @Override
  public void unbind(T target) {
    super.unbind(target);

    // Each field assigned in bind is cleared here; a field added to bind must also be added here
    // or it keeps pointing at its old view.
    target.noNetworkFl = null;
    target.relinkBtn = null;
    target.doctorPic = null;
    target.doctorName = null;
    target.doctorTitle = null;
    target.doctorHospital = null;
    target.doctorDownLineTvSv = null;
    target.doctorOnLineTvSv = null;
    target.doctorDesTv = null;
    target.fragmentDoctorDetailTopLl = null;
    target.playBg = null;
    target.playRl = null;
    target.speakVoice = null;
    target.sendVoiceLength = null;
    target.labelFlow = null;
    target.doctorLabelLl = null;
    target.doctorCaseListRv = null;
    target.doctorCaseListLl = null;
    target.doctorDetailSv = null;
    target.doctorDownLineTvTop = null;
    target.doctorOnLineTvTop = null;
    target.doctorSvToTopLl = null;
    target.playVoiceLl = null;
    target.doctorTopSv = null;
  }
}
