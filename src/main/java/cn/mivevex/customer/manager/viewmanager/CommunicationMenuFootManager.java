/*
 * Inflates the footer under the consultation input that holds the photo, camera and case buttons,
 * and forwards their clicks to the OnClickMenuFootViewListener given to the constructor. The view
 * fields are only filled when getMenuFootView runs initView. hideSendCaseIb therefore depends on
 * getMenuFootView having been called first. Each call to getMenuFootView inflates a new view and
 * rebinds the fields to it.
 */
package cn.mivevex.customer.manager.viewmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import cn.mivevex.customer.R;

/**
 * 咨询页面下方“发图”、“本地相册”、“选择病历”View的初始化与处理
 */
public class CommunicationMenuFootManager implements View.OnClickListener{

    private LinearLayout menuFootView;
    private ImageButton sendImage;
    private ImageButton sendPic;
    private ImageButton sendCase;
    private LinearLayout sendCaseLl;
    private Context mContext;
    /**
     * This listener receives every forwarded click. Passing null would make any button press
     * throw.
     */
    private OnClickMenuFootViewListener onClickMenuFootViewListener;

    public CommunicationMenuFootManager(Context context, OnClickMenuFootViewListener onClickMenuFootViewListener) {
        this.mContext = context;
        this.onClickMenuFootViewListener = onClickMenuFootViewListener;
    }

    public View getMenuFootView(){
        // Inflating with a null parent drops the root's XML layout params. The code therefore sets
        // full-width, wrap-height params by hand right after.
        menuFootView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.communication_foot_view_choose, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        menuFootView.setLayoutParams(params);
        initView();
        return menuFootView;
    }

    private void initView() {
        sendImage = (ImageButton) menuFootView.findViewById(R.id.send_picture);
        sendPic = (ImageButton) menuFootView.findViewById(R.id.send_camera_pic);
        sendCase = (ImageButton) menuFootView.findViewById(R.id.send_case);
        // The case button's container is kept separately so the whole row can be hidden, not just
        // the button.
        sendCaseLl = (LinearLayout) menuFootView.findViewById(R.id.send_case_ll);
        sendImage.setOnClickListener(this);
        sendPic.setOnClickListener(this);
        sendCase.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dispatched by view id. Ids other than the three buttons fall through to
        // default and are ignored.
        switch (v.getId()) {
            case R.id.send_picture:
                onClickMenuFootViewListener.clickPhoto();
                break;

            case R.id.send_camera_pic:
                onClickMenuFootViewListener.clickCamera();
                break;

            case R.id.send_case:
                onClickMenuFootViewListener.clickCase();
                break;

            default:
                break;
        }
    }

    /***
     * 隐藏选择病历按钮
     */
    public void hideSendCaseIb(){
        // sendCaseLl is null until getMenuFootView has run. GONE also frees the space the
        // container took, unlike INVISIBLE.
        sendCaseLl.setVisibility(View.GONE);
    }

    /***
     * 图片、相册、病历点击处理回调接口
     */
    public interface OnClickMenuFootViewListener{
        /** 点击图片 */
        void clickPhoto();

        /** 点击相机 */
        void clickCamera();

        /** 点击病历 */
        void clickCase();
    }
}
