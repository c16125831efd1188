/*
 * Binds the views and click handlers of ChatGroupFragment's layout into that fragment, after the
 * base title binder has bound its own fields. bind looks up each id in source, casts the view and
 * stores it in the matching field. It gives the send, voice, back, camera and photo controls a
 * debouncing listener, and each of these listeners forwards to the single target.onClick, which
 * branches on the view id. unbind clears the same fields after the base class has cleared its own,
 * so it is meant to follow bind for the same target.
 */
package cn.mivevex.customer.module.message.view;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;
import cn.mivevex.customer.widget.TouchToSpeak;

public class ChatGroupFragment$$ViewBinder<T extends ChatGroupFragment> extends BaseTitleFragment$$ViewBinder<T> {
  /**
   * The description strings only appear in the error ButterKnife raises when a view is missing or
   * has the wrong type. Every lookup here is required, so a layout that lacks any of these ids
   * fails at bind time rather than leaving a null field to surface later.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    view = finder.findRequiredView(source, R.id.chat_group_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    target.swipeRefreshLayout = finder.castView(view, R.id.chat_group_swipe_refresh_layout, "field 'swipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.chat_group_panel_root, "field 'chatGroupKeyBoardPanel'");
    target.chatGroupKeyBoardPanel = finder.castView(view, R.id.chat_group_panel_root, "field 'chatGroupKeyBoardPanel'");
    view = finder.findRequiredView(source, R.id.chat_group_rv, "field 'chatGroupRv'");
    target.chatGroupRv = finder.castView(view, R.id.chat_group_rv, "field 'chatGroupRv'");
    view = finder.findRequiredView(source, R.id.sub_panel_emoji, "field 'panelEmoji'");
    // panelEmoji and panelMenu are declared as plain View, so there is no castView step and any
    // view type with that id is accepted.
    target.panelEmoji = view;
    view = finder.findRequiredView(source, R.id.sub_panel_Menu, "field 'panelMenu'");
    target.panelMenu = view;
    view = finder.findRequiredView(source, R.id.chat_group_foot_input_content_expression, "field 'expressionIv'");
    target.expressionIv = finder.castView(view, R.id.chat_group_foot_input_content_expression, "field 'expressionIv'");
    view = finder.findRequiredView(source, R.id.chat_group_foot_input_content_menu, "field 'menuIv'");
    target.menuIv = finder.castView(view, R.id.chat_group_foot_input_content_menu, "field 'menuIv'");
    view = finder.findRequiredView(source, R.id.chat_group_foot_input_content_et, "field 'inputContentEt'");
    target.inputContentEt = finder.castView(view, R.id.chat_group_foot_input_content_et, "field 'inputContentEt'");
    view = finder.findRequiredView(source, R.id.biaoqing_vp, "field 'bQVp'");
    target.bQVp = finder.castView(view, R.id.biaoqing_vp, "field 'bQVp'");
    view = finder.findRequiredView(source, R.id.biaoqing_point, "field 'bQPointLayout'");
    target.bQPointLayout = finder.castView(view, R.id.biaoqing_point, "field 'bQPointLayout'");
    // One lookup serves both the field and the click binding, so the description names both uses
    // and a failure points at either one.
    view = finder.findRequiredView(source, R.id.chat_group_foot_input_content_send, "field 'sendMessageTv' and method 'onClick'");
    target.sendMessageTv = finder.castView(view, R.id.chat_group_foot_input_content_send, "field 'sendMessageTv'");
    // The debouncing listener drops a repeat click that arrives before it re-arms, so a fast
    // double tap reaches onClick only once. Every listener here calls the same onClick, which
    // tells the controls apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_group_foot_input_content_voice, "field 'voiceIv' and method 'onClick'");
    target.voiceIv = finder.castView(view, R.id.chat_group_foot_input_content_voice, "field 'voiceIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.chat_group_foot_input_content_tts, "field 'pressSpeakTts'");
    target.pressSpeakTts = finder.castView(view, R.id.chat_group_foot_input_content_tts, "field 'pressSpeakTts'");
    // left_iv, send_camera and send_photo are bound only for clicks, so they get no field and
    // unbind has nothing of theirs to reset.
    view = finder.findRequiredView(source, R.id.left_iv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.send_camera, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.send_photo, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    // Only fields are reset here: the thirteen set in bind, after the base binder has handled its
    // own.
    super.unbind(target);

    target.swipeRefreshLayout = null;
    target.chatGroupKeyBoardPanel = null;
    target.chatGroupRv = null;
    target.panelEmoji = null;
    target.panelMenu = null;
    target.expressionIv = null;
    target.menuIv = null;
    target.inputContentEt = null;
    target.bQVp = null;
    target.bQPointLayout = null;
    target.sendMessageTv = null;
    target.voiceIv = null;
    target.pressSpeakTts = null;
  }
}
