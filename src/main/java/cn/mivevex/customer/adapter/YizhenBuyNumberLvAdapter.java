/*
 * Lists purchase records: each row shows the buyer's round avatar with setting_default as its
 * default, the name masked by StringUtil.getRealNameWithSecret, and the purchase time as
 * TimeUtil.diffTime renders it.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Service;
import cn.mivevex.customer.utils.StringUtil;

import com.pelnevel.core.util.ImageUtils;

import java.util.List;

/**
 * 义诊的购买记录：买家的头像、名字（打码）和购买时间
 */
public class YizhenBuyNumberLvAdapter extends AbstractAdapter<Service.ServiceFlow> {

	public YizhenBuyNumberLvAdapter(Context context, List<Service.ServiceFlow> list) {
		super(context, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_yizhen_buy_number, null);
		}
		Service.ServiceFlow flow = mList.get(position);
		// The avatar is loaded again on every bind, so a recycled row does not keep the previous
		// buyer's picture.
		ImageUtils.displayImageRoundImg(R.mipmap.setting_default, flow.getCustomerAvatar(),
				(ImageView) convertView.findViewById(R.id.buyer_avatar));
		((TextView) convertView.findViewById(R.id.buyer_name)).setText(StringUtil.getRealNameWithSecret(flow.getCustomerName()));
		((TextView) convertView.findViewById(R.id.buy_time)).setText(TimeUtil.diffTime(flow.getCreateTime()));
		return convertView;
	}
}
