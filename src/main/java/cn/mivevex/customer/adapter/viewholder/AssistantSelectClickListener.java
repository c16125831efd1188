/*
 * Click handler bound to one assistant row's select view. It keeps the row's holder and item, and
 * on click passes that item's id to the holder's action listener through onSelect.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;

import cn.mivevex.customer.module.message.m.AssistantListInfo;

final class AssistantSelectClickListener implements View.OnClickListener {
    private final AssistantViewHolder owner;
    private final AssistantListInfo.AssistantList assistant;

    private AssistantSelectClickListener(AssistantViewHolder owner, AssistantListInfo.AssistantList assistant) {
        this.owner = owner;
        this.assistant = assistant;
    }

    public static View.OnClickListener create(AssistantViewHolder holder, AssistantListInfo.AssistantList instance) {
        return new AssistantSelectClickListener(holder, instance);
    }

    @Override
    public void onClick(View v) {
        // owner.listener is read when the click happens, so the holder must have a non-null
        // listener by then.
        owner.listener.onSelect(assistant.id);
    }
}
