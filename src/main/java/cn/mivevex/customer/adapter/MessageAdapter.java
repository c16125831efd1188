/*
 * Wraps MessageListAdapter so the chat screens can use either of two callback interfaces. Each
 * constructor wraps its interface in a SetOnReSendMessage that passes the four base callbacks on,
 * so only those four calls ever reach the host. The public methods below come in pairs of names
 * that call the same base method.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;

import com.melrotec.module.db.table.Message;

import java.util.List;

/**
 * The chat's message list: same as {@link MessageListAdapter}, with the callbacks under the names
 * the chat screens use.
 */
public class MessageAdapter extends MessageListAdapter {

    public interface OnMessageActionListener {
        void resendMessage(Message message);

        void onMedicalRecordClick();

        void onPayClick(int consultantRecordId);

        void onDoctorHeaderClick(int doctorId);
    }

    public interface ActionCallback {
        void resendMessage(Message message);

        void openMedicalRecord();

        void openConsultation(int consultantRecordId);

        void onDoctorInfoClick(int doctorId);

        void openSafePlan(int planId);
    }

    /**
     * listener is used without a null check inside the wrapper, so a null one fails when the base
     * first makes a callback, not here.
     */
    public MessageAdapter(Context context, List<Message> messages, final OnMessageActionListener listener, String chatAvatar) {
        super(context, messages, new SetOnReSendMessage() {
            @Override
            public void reSendMessage(Message message) {
                listener.resendMessage(message);
            }

            @Override
            public void goToSendMedicalRecord() {
                listener.onMedicalRecordClick();
            }

            @Override
            public void goToConsultation(int recordId) {
                // The base's record id reaches the host as consultantRecordId.
                listener.onPayClick(recordId);
            }

            @Override
            public void clickHeader(int chatId) {
                // The base's chatId reaches the host as the doctor id.
                listener.onDoctorHeaderClick(chatId);
            }
        }, chatAvatar);
    }

    public MessageAdapter(Context context, List<Message> messages, final ActionCallback callback, String chatAvatar) {
        super(context, messages, new SetOnReSendMessage() {
            @Override
            public void reSendMessage(Message message) {
                callback.resendMessage(message);
            }

            @Override
            public void goToSendMedicalRecord() {
                callback.openMedicalRecord();
            }

            @Override
            public void goToConsultation(int recordId) {
                callback.openConsultation(recordId);
            }

            @Override
            public void clickHeader(int chatId) {
                // The base's chatId reaches the host as the doctor id, the same as in the other
                // constructor.
                callback.onDoctorInfoClick(chatId);
            }
        }, chatAvatar);
    }

    /**
     * 加在前面（更早的消息）
     */
    public void addMessages(List<Message> messages) {
        addFirstData(messages);
    }

    /**
     * Same as addMessages: the messages go before the ones already shown.
     */
    public void addOlderMessages(List<Message> messages) {
        addFirstData(messages);
    }

    /**
     * 离开会话：停止并释放语音播放
     */
    public void release() {
        stopSound();
    }

    public void dismissPopup() {
        // Only stops the voice playback, the same as release.
        release();
    }

    public String getSelectedText() {
        // Returns the base's getContent, the same as getCopyText.
        return getContent();
    }

    public String getCopyText() {
        return getContent();
    }
}
