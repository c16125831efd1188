/*
 * Press-and-hold voice recording button. A press opens the speaking dialog and starts recording to
 * a file named after the start time in milliseconds. Dragging upward past a dimension threshold
 * switches the dialog to a cancel prompt. On release, the clip is deleted if the finger ended
 * above the cancel distance or the recording lasted under two seconds. Otherwise it is handed to
 * the listener with its full path, start time and length in seconds. A cancelled gesture stops the
 * recording and removes the file.
 */
package cn.mivevex.customer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import cn.mivevex.core.dialog.SpeakintDialog;
import cn.mivevex.customer.R;
import cn.mivevex.customer.preference.AudioRecorder;
import cn.mivevex.customer.storage.StoragePaths;

import java.io.File;

/**
 * 长按录音控件
 */
public class TouchToSpeak  extends RelativeLayout{
    /**
     * Y position of the initial press. The upward drag distance is touchStartY minus the current
     * Y, so a positive value means the finger moved up.
     */
    private int touchStartY;

    //语音对话框
    private SpeakintDialog voiceDialog;
    //是否取消发送语音
    private boolean cancelSend = false;
    /**
     * Set on each press and reused to build the path under the voice directory on release or
     * cancel.
     */
    private String fileName;

    private long startTime;
    private long endTime;
    private float duration;
    private OnVoiceListener  sendVoiceListener;

    //录音类
    private AudioRecorder recorder;

    private Context context;


    public TouchToSpeak(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        voiceDialog = new SpeakintDialog(context);
        recorder = new AudioRecorder();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        // Returning true for DOWN keeps the following MOVE and UP events coming to this view.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = (int)event.getY();
                result = startRecording();
                break;
            case MotionEvent.ACTION_UP:
                result = onTouchUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                result = onTouchMove(event);
                break;
            case MotionEvent.ACTION_CANCEL:
                recorder.stopRecording();
                voiceDialog.dismiss();
                // Removes the partial recording before the event goes on to the superclass
                // handling.
                new File(StoragePaths.voiceDir +"/"+ fileName).delete();
                // falls through to the default handling
            default:
                result = super.onTouchEvent(event);
                break;
        }
        return result;
    }

    /**
     * 手指放开
     */
    private boolean onTouchUp(MotionEvent event) {
        voiceDialog.dismiss();
        int currY = (int)event.getY();
        if ((touchStartY - currY) > getResources().getDimension(R.dimen.cancel_send_voice)) {//手指松开时候，如果滑动距离超过取消距离，则取消发送
            recorder.stopRecording();
            File file = new File(StoragePaths.voiceDir +"/"+ fileName);
            if (file.exists()) {
                file.delete();
            }
        }else if ((touchStartY - currY) <= getResources().getDimension(R.dimen.send_voice)) {//向上滑动还没有超过发送距离时候，正常发送
            recorder.stopRecording();
            endTime = System.currentTimeMillis();
            // Long division truncates, so 2700 ms gives a duration of 2.0.
            duration = (endTime-startTime)/1000;
            //检查下录音时间,如果小于2s，取消发送语音
            if (((endTime-startTime)/1000)>1L){
                sendVoiceListener.sendVoice(StoragePaths.voiceDir +"/"+ fileName, startTime, duration);
            }else {
                File file = new File(StoragePaths.voiceDir +"/"+ fileName);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * 手指滑动
     */
    private boolean onTouchMove(MotionEvent event) {
        int currY = (int)event.getY();
        // Only updates the dialog. The cancel decision itself is made again from the release
        // position in onTouchUp.
        if ((touchStartY - currY) > getResources().getDimension(R.dimen.cancel_send_voice)) {//手指滑动时候，如果滑动距离超过取消距离，则改变话筒动画显示，同时提示松开手指，取消发送
            cancelSend = true;
            voiceDialog.toggleView(cancelSend);
            voiceDialog.setContent("松开手指,取消发送");
        }else if ((touchStartY - currY) <= getResources().getDimension(R.dimen.send_voice)) {
            cancelSend = false;
            voiceDialog.toggleView(cancelSend);
            voiceDialog.setContent("手指上滑,取消发送");
        }
        return true;
    }



    /**
     * 开始录音
     * @return
     */
    private boolean startRecording() {
        voiceDialog.show();
        voiceDialog.toggleView(false);
        startTime = System.currentTimeMillis();
        // The millisecond start time gives each press its own name; for example, a start time of
        // 123456 gives 123456.amr.
        fileName = startTime+ ".amr";
        recorder.startRecording(fileName);//开始录音
        return true;
    }

    /**
     * The length passed to the listener is the truncated whole-second count computed in onTouchUp.
     */
    public interface OnVoiceListener{
        /**
         * 发送语音
         * @param fileName  文件名称
         * @param createdTime  录音开始时间
         * @param length  语音时长（秒）
         */
        void sendVoice(String fileName,Long  createdTime ,float length);
    }

    /**
     * 添加发送语音监听
     * @param listener
     */
    public void setOnSendVoiceMessage(OnVoiceListener  listener){
        this.sendVoiceListener =listener;
    }
}
