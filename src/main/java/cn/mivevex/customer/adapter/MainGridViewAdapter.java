/*
 * Binds a list of ServiceData into grid cells: it loads the doctor avatar and service photo
 * through ImageUtil, fills the name, sales and price texts, and scatters the item's
 * comma-separated labels over six fixed label views. Price display depends on the promotion: when
 * one is in time, the final price is shown and the original is struck through beside it. Label
 * slots are drawn at random per position and remembered in labelSlots and isAddLabel, so rebinding
 * the same position reproduces the same arrangement. preRandoms holds the slots taken during one
 * getView call and is emptied before it returns. Refresh clears the remembered flags so the next
 * bind draws new slots.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.HotServiceInfo.ServiceData;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MainGridViewAdapter extends AbstractAdapter<ServiceData> {

	/**
	 * One generator shared by every position; it is only consulted when a position has no reusable
	 * slot layout.
	 */
	private Random random = new Random();
	/**
	 * Slots already used while laying out the current item; getRandom skips these, and the list is
	 * cleared at the end of each label pass so nothing carries over to the next item.
	 */
	private List<Integer> preRandoms = new ArrayList<Integer>();
	/**
	 * Marks positions whose labels have already been laid out. Once a position is marked, getView
	 * places its labels again in the slots recorded for it.
	 */
	private SparseBooleanArray isAddLabel = new SparseBooleanArray();
	/**
	 * Per position, the slot index chosen for each entry of the comma-split label string; entries
	 * for empty label pieces stay 0.
	 */
	private SparseArray<int[]> labelSlots = new SparseArray<int[]>();

	public MainGridViewAdapter(Context Context, List<ServiceData> datas) {
		super(Context, datas);
	}

	/**
	 * Only the flags are cleared; the stored slot arrays remain but are ignored, because getView
	 * treats a position as placed only when its flag is set.
	 */
	public void Refresh() {
		isAddLabel.clear();
	}

	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	private static class ViewHolder {
		CircleImageView headPicture;
		ImageView background;
		TextView doctorName;
		TextView serviceName;
		TextView soldCount;
		TextView doctorPrice;
		TextView doctorPrePrice;
		RelativeLayout doctorAvatar;

		TextView label1, label2, label3, label4, label5, label6;
		/**
		 * Index in this array is the slot number used by getRandom and labelSlots: 0 to 2 get a
		 * left margin, 3 to 5 a right margin.
		 */
		TextView[] labels;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		ServiceData serviceData = (ServiceData) mList.get(position);
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_main_gridview,
					null);
			viewHolder.headPicture = (CircleImageView) convertView
					.findViewById(R.id.main_gridview_item_touxiang);
			viewHolder.doctorName = (TextView) convertView
					.findViewById(R.id.main_gridview_doctor_name);
			viewHolder.serviceName = (TextView) convertView
					.findViewById(R.id.main_gridview_service_name);
			viewHolder.soldCount = (TextView) convertView
					.findViewById(R.id.main_gridview_service_day);
			viewHolder.doctorPrice = (TextView) convertView
					.findViewById(R.id.main_gridview_doctor_price);
			viewHolder.doctorPrePrice = (TextView) convertView
					.findViewById(R.id.main_gridview_doctor_preprice);
			viewHolder.doctorAvatar = (RelativeLayout) convertView
					.findViewById(R.id.main_gridview_item);
			viewHolder.background = (ImageView) convertView
					.findViewById(R.id.main_gridview_background);

			viewHolder.label1 = (TextView) convertView
					.findViewById(R.id.label1);
			viewHolder.label2 = (TextView) convertView
					.findViewById(R.id.label2);
			viewHolder.label3 = (TextView) convertView
					.findViewById(R.id.label3);
			viewHolder.label4 = (TextView) convertView
					.findViewById(R.id.label4);
			viewHolder.label5 = (TextView) convertView
					.findViewById(R.id.label5);
			viewHolder.label6 = (TextView) convertView
					.findViewById(R.id.label6);
			viewHolder.labels = new TextView[6];
			viewHolder.labels[0] = viewHolder.label1;
			viewHolder.labels[1] = viewHolder.label2;
			viewHolder.labels[2] = viewHolder.label3;
			viewHolder.labels[3] = viewHolder.label4;
			viewHolder.labels[4] = viewHolder.label5;
			viewHolder.labels[5] = viewHolder.label6;

			// Done once at inflation because the holder, and with it this paint flag, is reused
			// for every later bind of the view.
			viewHolder.doctorPrePrice.getPaint().setFlags(
					viewHolder.doctorPrePrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageUtil.displayNormalImgDoctor(serviceData.getDoctorAvatar(),
				viewHolder.headPicture);
		ImageUtil.displayNormalImgService(serviceData.getPhotoUrl(),
				viewHolder.background);

		viewHolder.doctorName.setText(serviceData.getDoctorName() + " 医师");
		viewHolder.serviceName.setText(serviceData.getName());

		viewHolder.soldCount.setText(serviceData.getSoldCount() + "人付款");
		// getInTime() == 1 selects the promotional layout; in every other case the struck-through
		// view is hidden and the plain price gets a trailing unit character.
		if (serviceData.getPromotion() != null) {
			if (serviceData.getPromotion().getInTime() == 1) {
				viewHolder.doctorPrePrice.setVisibility(View.VISIBLE);

				viewHolder.doctorPrice.setText("￥"
						+ StringUtils.getPrice(serviceData.getPromotion()
								.getFinalPrice()));
				viewHolder.doctorPrePrice.setText("￥"
						+ StringUtils.getPrice(serviceData.getPrice()));
			} else {
				viewHolder.doctorPrePrice.setVisibility(View.GONE);
				viewHolder.doctorPrice.setText("￥"
						+ StringUtils.getPrice(serviceData.getPrice()) + "元");
			}
		} else {
			viewHolder.doctorPrice.setText("￥"
					+ StringUtils.getPrice(serviceData.getPrice()) + "元");
			viewHolder.doctorPrePrice.setVisibility(View.GONE);
		}

		// A recycled view may still show labels from another item, so all six are hidden before
		// this item's labels are placed.
		for (int i = 0; i < viewHolder.labels.length; i++) {
			viewHolder.labels[i].setVisibility(View.INVISIBLE);
		}
		if (!"".equals(serviceData.getLabel())
				&& serviceData.getLabel().length() > 0) {
			String[] labels = serviceData.getLabel().split(",");
			int[] slots = labelSlots.get(position);
			// A saved layout is reused only if its length matches the current split; e.g. a saved
			// array of 2 for "a,b" is discarded when the label becomes "a,b,c", and three new
			// slots are drawn.
			boolean placed = isAddLabel.get(position, false) && slots != null
					&& slots.length == labels.length;
			if (!placed) {
				slots = new int[labels.length];
			}
			for (int i = 0; i < labels.length; i++) {
				if (!StringUtils.isEmpty(labels[i])) {
					// With six slots, once six are taken getRandom could find no free one, so any
					// further labels are dropped.
					if (preRandoms.size() >= viewHolder.labels.length) {
						break;
					}
					// On a reused layout the stored slot is taken as is; either way it is recorded
					// so the array can be saved below.
					int nowrandom = placed ? slots[i] : getRandom();
					slots[i] = nowrandom;
					viewHolder.labels[nowrandom].setVisibility(View.VISIBLE);
					viewHolder.labels[nowrandom].setText(labels[i]);
					RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.labels[nowrandom]
							.getLayoutParams();
					int margin = 0;
					// Shorter labels get wider margins: 2 characters or fewer give 8dp, 3 to 4
					// give 6dp, anything longer gives 3dp, converted to pixels by dip2px.
					if (labels[i].length() <= 2) {
						margin = StringUtils.dip2px(mContext, 8);
					} else if (2 < labels[i].length()
							&& labels[i].length() <= 4) {
						margin = StringUtils.dip2px(mContext, 6);
					} else {
						margin = StringUtils.dip2px(mContext, 3);
					}
					// Slots 0 to 2 are offset from the left edge and 3 to 5 from the right,
					// matching which side the slot sits on.
					if (nowrandom <= 2) {
						params.leftMargin = margin;
					} else {
						params.rightMargin = margin;
					}
					viewHolder.labels[nowrandom].setLayoutParams(params);
					preRandoms.add(nowrandom);
				}
			}
			preRandoms.clear();
			// Saving the slots and marking the position makes the next bind of this position show
			// the same arrangement.
			labelSlots.put(position, slots);
			isAddLabel.put(position, true);
		}

		return convertView;
	}

	// 随机选取一个本次尚未使用的标签位置
	private int getRandom() {
		int now;
		do {
			// nextInt(6) yields 0..5, so any of the six slots can be drawn. The loop
			// repeats until it finds a slot not yet used for this item.
			now = random.nextInt(6);
		} while (preRandoms.contains(now));
		return now;
	}

}
