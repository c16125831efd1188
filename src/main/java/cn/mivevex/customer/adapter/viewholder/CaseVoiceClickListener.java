/*
 * Click handler for a case row's voice block. It keeps the holder and the case item. On click it
 * passes the item's revisit voice URL and the holder's speakVoiceView to the holder's voice
 * listener, and does nothing when that listener is null.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;

import cn.mivevex.customer.module.home.m.CaseList;

final class CaseVoiceClickListener implements View.OnClickListener {
    private final CaseViewHolder owner;
    private final CaseList caseList;

    private CaseVoiceClickListener(CaseViewHolder owner, CaseList caseList) {
        this.owner = owner;
        this.caseList = caseList;
    }

    public static View.OnClickListener create(CaseViewHolder holder, CaseList instance) {
        return new CaseVoiceClickListener(holder, instance);
    }

    @Override
    public void onClick(View v) {
        if (owner.voiceListener != null)
            owner.voiceListener.onVoiceClick(caseList.revisitVoiceUrl, owner.speakVoiceView);
    }
}
