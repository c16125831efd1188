/*
 * Binds a VoiceOnClickEvent at creation, then casts each emitted value to Boolean and calls
 * ChatGroupFragment.toggleMode with that event and value.
 */
package cn.mivevex.customer.module.message.view;

import cn.mivevex.customer.event.VoiceOnClickEvent;
import rx.functions.Action1;

final class ChatGroupVoiceToggleListener implements Action1 {
  private final ChatGroupFragment fragment;

  /**
   * The same event is reused for every emission this listener receives.
   */
  private final VoiceOnClickEvent event;

  private ChatGroupVoiceToggleListener(ChatGroupFragment fragment, VoiceOnClickEvent event) {
    this.fragment = fragment;
    this.event = event;
  }

  public static Action1 create(ChatGroupFragment fragment, VoiceOnClickEvent event) {
    return new ChatGroupVoiceToggleListener(fragment, event);
  }

  @Override public void call(Object value) {
    this.fragment.toggleMode(event, (Boolean) value);
  }
}
