/*
 * Fills a doctor list where each row gets a round avatar, a name, hospital text, a title, an
 * availability line and up to three short expertise tags. The tags are TextViews created at bind
 * time by addGoodAtTv. The view holder is stored as the row tag so recycled rows reuse their child
 * views, while the tag container is cleared and rebuilt on every bind.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.NewDoctorInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.StringUtil;

import java.util.List;

/**
 * 医生列表适配器
 */
public class NewDoctorAdapter extends AbstractAdapter<NewDoctorInfo.NewDoctor> {

    /**
     * Availability texts chosen by isOnline(): the first when it returns 1, the second for any
     * other value.
     */
    private static final String DOCTOR_STATE_ONLINE = "状态：可立即咨询";
    private static final String DOCTOR_STATE_NO_ONLINE = "状态：可留言给医师";

    public NewDoctorAdapter(Context ctx, List<NewDoctorInfo.NewDoctor> datas) {
        super(ctx, datas);
    }

    @Override
    public int getCount() {
        // Returns 0 when the list is null, so an adapter built without data shows an empty list
        // instead of failing.
        return (mList != null && mList.size() != 0) ? mList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewDoctorInfo.NewDoctor mDoctor = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_search_result, null);
            holder.doctorHeaderIv = (ImageView) convertView.findViewById(R.id.doctor_header);
            holder.doctorNameTv = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.hospitalTv = (TextView) convertView.findViewById(R.id.hospital);
            holder.doctorTitleTv = (TextView) convertView.findViewById(R.id.doctor_title);
            holder.doctorGoodAtLl = (LinearLayout) convertView.findViewById(R.id.doctor_goodat);
            holder.doctorStateTv = (TextView) convertView.findViewById(R.id.doctor_state);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageUtils.displayImageRoundImg(
                R.mipmap.message_default_icon, mDoctor.getAvatar(),
                holder.doctorHeaderIv);

        holder.doctorNameTv.setText(mDoctor.getName());
        holder.hospitalTv.setText(StringUtil.getHospital(mDoctor.getHospitalAuditState(), mDoctor.getHospital()));

        // A missing or empty title falls back to a fixed default title text.
        holder.doctorTitleTv.setText(!StringUtils
                .isEmpty(mDoctor.getTitle()) ? mDoctor.getTitle() : "执业医师");

        if (mDoctor.isOnline() == 1) {
            holder.doctorStateTv.setText(DOCTOR_STATE_ONLINE);
        } else {
            holder.doctorStateTv.setText(DOCTOR_STATE_NO_ONLINE);
        }


        // A recycled row still holds the tag views added for its previous doctor; without this
        // clear they would pile up.
        holder.doctorGoodAtLl.removeAllViews();
        if (!StringUtils.isEmpty(mDoctor.getExpertiseArea())) {
            // Full-width commas are changed to ASCII commas so both separators split. Example:
            // "A，B,,C,D" becomes [A, B, empty, C, D]. Five entries exceed three, so only indexes 0
            // to 2 are visited, the empty one is skipped, and only A and B appear.
            String[] goodAt = mDoctor.getExpertiseArea().replaceAll("，", ",").split(",");
            if (goodAt != null && goodAt.length > 0) {
                // at most three expertise tags are shown
                if (goodAt.length <= 3) {
                    for (int i = 0; i < goodAt.length; i++) {
                        if (!StringUtils.isEmpty(goodAt[i])) {
                            holder.doctorGoodAtLl.addView(addGoodAtTv(goodAt[i]));
                        }
                    }
                } else {
                    for (int i = 0; i < 3; i++) {
                        if (!StringUtils.isEmpty(goodAt[i])) {
                            holder.doctorGoodAtLl.addView(addGoodAtTv(goodAt[i]));
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * Builds one tag view with a 3dp left margin, 10sp orange text and a tag background. Text
     * longer than five characters is cut to its first four plus an ellipsis, so "abcdef" shows as
     * "abcd...", while a five-character entry is shown whole.
     */
    private TextView addGoodAtTv(String GoodAt) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = StringUtils.dip2px(mContext, 3);
        TextView skill = new TextView(mContext);
        skill.setBackgroundResource(R.drawable.background_goodat_tv);
        skill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        skill.setTextColor(mContext.getResources().getColor(R.color.text_orange));
        skill.setLayoutParams(params);
        skill.setText(GoodAt.length() > 5 ? GoodAt.substring(0, 4) + "..." : GoodAt);
        return skill;
    }

    private class ViewHolder {
        ImageView doctorHeaderIv;
        TextView doctorNameTv;
        TextView hospitalTv;
        TextView doctorTitleTv;
        LinearLayout doctorGoodAtLl;
        TextView doctorStateTv;
    }
}
