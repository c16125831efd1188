/*
 * Binds promotion services to rows that show the doctor's avatar, name, hospital and title, the
 * service name with its type, how many people bought it and how many remain. Each row reads the
 * doctor and promotion objects nested in the Service. A view holder kept as the row tag serves
 * recycled rows.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Service;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.utils.StringUtil;

import java.util.List;

public class PromotionListAdapter extends AbstractAdapter<Service> {

    public PromotionListAdapter(Context ctx, List<Service> datas) {
        super(ctx, datas);
    }

    @Override
    public int getCount() {
        // Reports zero rows when the list is null.
        return (mList != null && mList.size() != 0) ? mList.size() : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Service mPromotion = mList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_promotion_list, null);
            holder.doctorHeaderIv = (ImageView) convertView.findViewById(R.id.doctor_header);
            holder.doctorNameTv = (TextView) convertView.findViewById(R.id.doctor_name);
            holder.hospitalTv = (TextView) convertView.findViewById(R.id.hospital);
            holder.doctorTitleTv = (TextView) convertView.findViewById(R.id.doctor_title);
            holder.doctorGoodAtTv = (TextView) convertView.findViewById(R.id.doctor_goodat);
            holder.buyNumberTv = (TextView) convertView.findViewById(R.id.buy_number);
            holder.leftNumberTv = (TextView) convertView.findViewById(R.id.left_number);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ImageUtils.displayImageRoundImg(
                R.mipmap.message_default_icon, mPromotion.getDoctor().getAvatar(),
                holder.doctorHeaderIv);

        holder.doctorNameTv.setText(mPromotion.getDoctor().getName());
        holder.hospitalTv.setText(StringUtil.getHospital(mPromotion.getDoctor().getHospitalAuditState(), mPromotion.getDoctor().getHospital()));

        // An empty title falls back to a fixed default text, which differs from the default used
        // in the doctor list.
        if (!StringUtils.isEmpty(mPromotion.getDoctor().getTitle())) {
            holder.doctorTitleTv.setText(mPromotion.getDoctor().getTitle());
        } else {
            holder.doctorTitleTv.setText("执业中医师");
        }

        // The type name is appended after " # " only when present: name X with type Y shows "X #
        // Y", and otherwise just the name appears.
        if (!StringUtils.isEmpty(mPromotion.getTypeName())) {
            holder.doctorGoodAtTv.setText(mPromotion.getName() + " # " + mPromotion.getTypeName());
        } else {
            holder.doctorGoodAtTv.setText(mPromotion.getName());
        }

        // The bought count is the total minus what is left, so number 50 and leftNumber 12 show 38
        // buyers.
        holder.buyNumberTv.setText("已有" + (mPromotion.getPromotion().getNumber() - mPromotion.getPromotion().getLeftNumber()) + "人购买");
        // Appending an empty string turns the int into text; passing the int straight to setText
        // would make it be read as a string resource id.
        holder.leftNumberTv.setText(mPromotion.getPromotion().getLeftNumber() + "");

        return convertView;
    }

    private class ViewHolder {
        ImageView doctorHeaderIv;
        TextView doctorNameTv;
        TextView hospitalTv;
        TextView doctorTitleTv;
        TextView doctorGoodAtTv;
        TextView buyNumberTv;
        TextView leftNumberTv;
    }
}
