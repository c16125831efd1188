/*
 * Binds doctors to rows that show a round avatar, the name, the hospital with the title, up to
 * three expertise tags in a FlowLayout, and an online or offline status with an icon. Rows are
 * recycled through a ViewHolder whose fields xUtils injects. The expertise tags are created again
 * as new TextViews on every bind.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.module.auth.m.DoctorInfo;
import cn.mivevex.customer.utils.DimenUtils;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.StringUtil;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class DoctorAdapter extends AbstractAdapter<DoctorInfo.Doctor> {

    public DoctorAdapter(Context context, List<DoctorInfo.Doctor> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates with the parent's context, so the row takes its theme from the list.
            convertView = View.inflate(parent.getContext(), R.layout.item_doctor_online, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        DoctorInfo.Doctor itemData = getItem(position);

        ImageUtils.displayImageRoundImg(R.mipmap.setting_default, itemData.getAvatar(),
                holder.avatarIv);
        holder.nameTv.setText(itemData.getName());

        // The hospital text comes from StringUtil.getHospital, which is given both the audit state
        // and the hospital name.
        String hospitalStr = StringUtil.getHospital(
                itemData.getHospitalAuditState(), itemData.getHospital());
        String titleStr = "";
        // A null or empty title falls back to a fixed title, which is joined to the hospital text
        // by one space.
        if (TextUtils.isEmpty(itemData.getTitle())) {
            titleStr = "执业中医师";
        } else {
            titleStr = itemData.getTitle();
        }
        holder.hospitalTitleTv.setText(hospitalStr + " " + titleStr);

        // Runs on every bind, so a recycled row never keeps the previous doctor's tags.
        setUpExpertiseArea(holder.expertiseAreaFl, itemData.getExpertiseArea());

        // 在线状态, 1: 在线
        Drawable drawable;
        // Only the value 1 counts as online; any other value, including 0, shows the offline icon
        // and the leave-a-message text.
        if (itemData.getOnlineState() == 1) {
            // 在线
            drawable = parent.getContext().getResources().getDrawable(R.mipmap.online);
            holder.onlineStateTv.setText("可立即咨询");
        } else {
            // 离线
            drawable = parent.getContext().getResources().getDrawable(R.mipmap.offline);
            holder.onlineStateTv.setText("可留言给医生");
        }
        // 设置Icon图标
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        holder.onlineStateTv.setCompoundDrawables(drawable, null, null, null);

        return convertView;
    }

    /**
     * 设置医生擅长的疾病
     *
     * @param expertiseAreaFl
     * @param expertiseArea
     */
    private void setUpExpertiseArea(FlowLayout expertiseAreaFl, String expertiseArea) {
        // Both branches clear the layout first; an empty expertise string leaves it with no tags.
        if (TextUtils.isEmpty(expertiseArea)) {
            expertiseAreaFl.removeAllViews();
        } else {
            expertiseAreaFl.removeAllViews();
            // Splits on a full-width or an ASCII comma. "A，B,C,D" gives four parts, and only A, B
            // and C are kept. An empty part between two commas still becomes an empty tag.
            String[] areas = expertiseArea.split("，|,");
            String[] newAreas = null;
            // Caps the tags at three; fewer parts give that many tags.
            if (areas.length >= 3) {
                newAreas = new String[3];
            } else {
                newAreas = new String[areas.length];
            }
            for (int i = 0; i < areas.length && i < newAreas.length; i++) {
                newAreas[i] = areas[i];
            }

            // One params object is shared by every tag: 8dp above and 10dp to the right, so tags
            // that wrap to a new line stay apart.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            params.setMargins(0, DimenUtils.dip2px(8), DimenUtils.dip2px(10), 0);

            for (String area : newAreas) {
                createTagItem(expertiseAreaFl, params, area);
            }
        }
    }

    private void createTagItem(FlowLayout expertiseAreaFl, ViewGroup.MarginLayoutParams params, String area) {
        // Each tag is white 12sp text centred on the tag shape, with 10dp padding at the sides and
        // 4dp at top and bottom.
        TextView textView = new TextView(expertiseAreaFl.getContext());
        textView.setText(area);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setBackgroundResource(R.drawable.shape_doctor_item_tag);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(DimenUtils.dip2px(10), DimenUtils.dip2px(4),
                DimenUtils.dip2px(10), DimenUtils.dip2px(4));
        expertiseAreaFl.addView(textView, params);
    }

    private class ViewHolder {
        @ViewInject(R.id.avatar_iv)
        ImageView avatarIv;
        @ViewInject(R.id.name_tv)
        TextView nameTv;
        @ViewInject(R.id.hospital_title_tv)
        TextView hospitalTitleTv;
        @ViewInject(R.id.expertise_area_fl)
        FlowLayout expertiseAreaFl;
        @ViewInject(R.id.online_state_tv)
        TextView onlineStateTv;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }
}
