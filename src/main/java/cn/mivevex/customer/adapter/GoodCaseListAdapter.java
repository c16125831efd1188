/*
 * Lists recommended cases with one image banner row inserted among them, and tapping the banner
 * opens NewDoctorActivity. With three or more cases the banner sits at position 3; otherwise it is
 * the last row. getNormalTypeItem shifts positions after the banner back by one to reach the case.
 * Each case row shows tags joined into a title, relative time, description, reply count and doctor
 * details, and the first row also shows a marker image.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.RecommendCaseListInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.view.home.NewDoctorActivity;

import java.util.List;

public class GoodCaseListAdapter extends AbstractAdapter<RecommendCaseListInfo.RecommendCase> {

    /**
     * Row type values; getItemViewType returns the same numbers as literals 0 and 1.
     */
    private static final int NORMAL_TYPE = 0;
    private static final int POSITION_5_TYPE = 1;

    private String imgUrl;

    public GoodCaseListAdapter(Context context, List<RecommendCaseListInfo.RecommendCase> datas, String img) {
        super(context, datas);
        this.imgUrl = img;

    }

    @Override
    public int getCount() {
        // Count covers the cases plus the single banner row.
        return mList.size() + 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 5 cases give 6 rows with the banner at 3, and 2 cases give 3 rows with the
        // banner at 2.
        return mList.size() >= 3 ? (position == 3 ? 1 : 0) : (position == mList.size() ? 1 : 0);
    }

    private View getNormalTypeItem(int position, View convertView) {
        RecommendCaseListInfo.RecommendCase mCase;
        // Rows before the banner map directly and rows after it skip it, so position 4 reads case
        // 3. With fewer than three cases every case row is below 3, so no shift happens.
        if (position < 3) {
            mCase = mList.get(position);
        } else {
            mCase = mList.get(position - 1);
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_good_case, null);
            holder.position1Iv = (ImageView) convertView.findViewById(R.id.position1_iv);
            holder.titleTv = (TextView) convertView.findViewById(R.id.title);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time);
            holder.contentTv = (TextView) convertView.findViewById(R.id.content);
            holder.replyNumberTv = (TextView) convertView.findViewById(R.id.reply);
            holder.supportTv = (TextView) convertView.findViewById(R.id.support);
            holder.hospitalTv = (TextView) convertView.findViewById(R.id.hospital);
            holder.doctorTitleTv = (TextView) convertView.findViewById(R.id.doctor_title);
            holder.doctorAdviseTv = (TextView) convertView.findViewById(R.id.doctor_advise);
            holder.doctorImg = (ImageView) convertView.findViewById(R.id.doctor_header);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The marker is shown only on the first row and hidden again on recycled views.
        if (position == 0) {
            holder.position1Iv.setVisibility(View.VISIBLE);
        } else {
            holder.position1Iv.setVisibility(View.GONE);
        }
        holder.titleTv.setText(getTitle(mCase.getTags()));
        holder.timeTv.setText(TimeUtil.getTimeAfterCreate(mCase.getCreateTime()));
        holder.contentTv.setText(mCase.getDescribe());
        holder.replyNumberTv.setText("共" + mCase.getReplyCnt() + "条回复");
        holder.supportTv.setText(mCase.getDoctor().getScanCnt() + "");
        // A doctor with an empty title falls back to a default title text.
        holder.doctorTitleTv.setText(StringUtils.isEmpty(mCase.getDoctor().getTitle())?"执业医师":mCase.getDoctor().getTitle());
        holder.hospitalTv.setText(mCase.getDoctor().getHospital());
        holder.doctorAdviseTv.setText(mCase.getDiagnose());

        ImageUtils.displayNormalImg(R.mipmap.home_doctor_default_icon, mCase.getDoctor().getAvatar(), holder.doctorImg);
        return convertView;
    }

    /**
     * Joins the ';'-separated tags with " # ", so "a;b;c" becomes "a # b # c". String.split drops
     * trailing empty pieces, so "a;b;" gives "a # b".
     */
    private String getTitle(String tag) {
        String[] tags = tag.split(";");
        String title = "";
        for (int i = 0; i < tags.length; i++) {
            title += tags[i];
            if (i != tags.length - 1) {
                title += " # ";
            }
        }
        return title;
    }

    private View getPosition5TypeItem(int position, View converView) {
        ImageView iv;
        if (converView == null) {
            converView = View.inflate(mContext, R.layout.item_good_case_position5, null);
            iv = (ImageView) converView.findViewById(R.id.posiiton5_iv);
            // The tag holds the image view itself instead of a holder object, and the else branch
            // reads it back the same way.
            converView.setTag(iv);
        } else {
            iv = (ImageView) converView.getTag();
        }
        ImageUtils.displayNormalImg(R.mipmap.default_vedio,
                imgUrl, iv);
        // The listener is set on each bind; the click ignores the position and opens the same
        // screen every time.
        converView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mContext.startActivity(new Intent(mContext, NewDoctorActivity.class));

            }
        });
        return converView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemViewType(position) == NORMAL_TYPE ? getNormalTypeItem(position, convertView) : getPosition5TypeItem(position, convertView);
    }

    private class ViewHolder {
        ImageView position1Iv; // 最新的标识
        TextView titleTv, timeTv, contentTv, replyNumberTv, supportTv, hospitalTv,
                doctorTitleTv, doctorAdviseTv;
        ImageView doctorImg;
    }
}
