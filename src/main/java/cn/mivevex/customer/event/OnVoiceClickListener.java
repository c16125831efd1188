/*
 * Single-method callback that receives a content string and the ImageView named isUnReadVoiceIv.
 */
package cn.mivevex.customer.event;

import android.widget.ImageView;

public interface OnVoiceClickListener {

    void onVoiceClick(String content,
                      ImageView isUnReadVoiceIv);
}
