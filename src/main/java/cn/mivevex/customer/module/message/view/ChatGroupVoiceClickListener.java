/*
 * Raw RxJava Action1 that casts each emission to VoiceOnClickEvent and forwards it to
 * ChatGroupFragment.onVoiceClickEvent.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.VoiceOnClickEvent;
import rx.functions.Action1;

final class ChatGroupVoiceClickListener implements Action1 {
  private final ChatGroupFragment fragment;

  private ChatGroupVoiceClickListener(ChatGroupFragment fragment) {
    this.fragment = fragment;
  }

  public static Action1 create(ChatGroupFragment fragment) {
    return new ChatGroupVoiceClickListener(fragment);
  }

  /**
   * Because the Action1 type is raw, this cast is the only type check, so a wrong type fails only
   * at runtime.
   */
  @Override public void call(Object event) {
    this.fragment.onVoiceClickEvent((VoiceOnClickEvent) event);
  }
}
