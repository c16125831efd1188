/*
 * Builds a centred, focusable popup that shows one doctor's details from a FollowUpDetailInfo. The
 * constructor stores the data before calling initView, which reads it to fill the avatar, name,
 * hospital, description and a flow of expertise tags. showPopupWindow dims the host window to 0.4
 * alpha before showing. The dismiss listener set in the constructor restores alpha 1.0 however the
 * popup closes, so the two must stay paired. The close icon is the in-layout way to dismiss it.
 */
package cn.mivevex.customer.popwindow;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.UIUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.FollowUpFirstInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.StringUtil;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

/**
 * 医生详情弹出框
 */
public class DoctorDetailInfoPopWindow implements View.OnClickListener {
    private Context mContext;
    private ImageView doctorPic;							//医生头像
    private TextView doctorName;							//医生姓名
    private TextView doctorHosptal;							//医生医院
    private FlowLayout doctorGoodAt;						//医生擅长
    private TextView doctorDes;								//医生介绍
    private ImageView closeIv;								//关闭按钮

    private PopupWindow pop;	    //弹出框
    private FollowUpFirstInfo.FollowUpDetailInfo followUpDetailInfo;

    /**
     * @param followUpDetailInfo  要展示的医生信息
     */
    public DoctorDetailInfoPopWindow(Context context, FollowUpFirstInfo.FollowUpDetailInfo followUpDetailInfo) {
        this.mContext = context;
        // Must be assigned before initView runs on the next line, because initView reads every
        // field of this object; a null info fails there.
        this.followUpDetailInfo = followUpDetailInfo;

        View popView = initView(context);
        // Width is the screen width minus the doctor_detail_popup_window_left_right dimension. For
        // example, a 1080 px screen and a 60 px dimension give a 1020 px wide popup. Height wraps
        // the content.
        pop = new PopupWindow(popView, context.getResources().getDisplayMetrics().widthPixels - (int) mContext.getResources().getDimension(R.dimen.doctor_detail_popup_window_left_right), WindowManager.LayoutParams.WRAP_CONTENT);//创建popupwindow
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.doctor_detail_window_anim_style); //设置PopupWindow动画效果
        // Restoring alpha here, rather than in onClick, also covers dismissals by back key or
        // outside touch, not just the close icon.
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                UIUtils.windowAlpha(context, 1.0f);//popwindow消失后窗口变亮
            }
        });
    }

    private View initView(Context context) {
        // 页面布局初始化
        View popView = View.inflate(context, R.layout.popupwindow_doctor_detail_info, null);
        doctorPic = (ImageView) popView.findViewById(R.id.popup_window_doctor_pic);
        doctorName = (TextView) popView.findViewById(R.id.popup_window_doctor_name);
        doctorHosptal = (TextView) popView.findViewById(R.id.popup_window_doctor_hospital);
        doctorGoodAt = (FlowLayout) popView.findViewById(R.id.popup_window_doctor_good_at_layout);
        doctorDes = (TextView) popView.findViewById(R.id.popup_window_doctor_des);
        closeIv = (ImageView) popView.findViewById(R.id.popup_window_doctor_detail_close_iv);

        closeIv.setOnClickListener(this);

        // 页面数据初始化
        ImageUtils.displayImageRoundImg(R.mipmap.message_default_icon,followUpDetailInfo.getAvatar() ,doctorPic);//头像
        // Name and description are set only when non-empty, so otherwise the layout's own default
        // text stays visible.
        if (!StringUtils.isEmpty(followUpDetailInfo.getName())) {
            doctorName.setText(followUpDetailInfo.getName());
        }

        // Unlike name and description, the hospital text is always set; StringUtil.getHospital
        // decides what to show from the audit state and the hospital value.
        doctorHosptal.setText(StringUtil.getHospital(followUpDetailInfo.getHospitalAuditState(), followUpDetailInfo.getHospital())); //医院名字


        if (!StringUtils.isEmpty(followUpDetailInfo.getInfo())) {
            doctorDes.setText(followUpDetailInfo.getInfo());
        }

        if (!StringUtils.isEmpty(followUpDetailInfo.getExpertiseArea())) {
            // Full-width Chinese commas are turned into ASCII commas so either separator splits
            // tags. For example, "A，B,,C" becomes "A,B,,C" and splits to A, B, "" and C. The empty
            // piece is skipped below, so only three tags are added.
            String doctorGoodAtS = followUpDetailInfo.getExpertiseArea().replaceAll("，", ",");
            String[] goodAt = doctorGoodAtS.split(",");
            for (int i = 0; i < goodAt.length; i++) {
                if (!StringUtils.isEmpty(goodAt[i])) {
                    doctorGoodAt.addView(createGoodAtTv(goodAt[i]));
                }
            }
        }

        return popView;
    }

    /**
     * 创建医生擅长标签
     */
    private TextView createGoodAtTv(String goodAtDes) {
        // Each tag gets white text on the tag background, margins of 5 left, 5 right and 10 top,
        // and 5 padding on every side, all converted by dip2px.
        TextView tv = new TextView(mContext);
        tv.setTextColor(Color.parseColor("#ffffff"));
        tv.setBackgroundResource(R.drawable.background_doctor_detail_good_at);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        params.leftMargin = StringUtils.dip2px(mContext, 5);
        params.rightMargin = StringUtils.dip2px(mContext, 5);
        params.topMargin = StringUtils.dip2px(mContext, 10);
        tv.setLayoutParams(params);
        tv.setText(goodAtDes);
        int padding = StringUtils.dip2px(mContext, 5);
        tv.setPadding(padding, padding, padding, padding);
        return tv;
    }


    /**
     * 显示弹框
     */
    public void showPopupWindow(View parent) {
        // Dimming happens just before showing; the dismiss listener from the constructor undoes
        // it.
        UIUtils.windowAlpha(mContext, 0.4f);//popwindow弹出时窗口变暗
        pop.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.popup_window_doctor_detail_close_iv: {
                // Dismiss is guarded so a repeated tap after the popup has already closed does
                // nothing.
                if(pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                break;
            }
            default:
                break;
        }
    }
}
