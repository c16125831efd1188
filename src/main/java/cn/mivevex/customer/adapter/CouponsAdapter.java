/*
 * Binds a list of coupons to rows that show the amount to two decimals and the days left, and in
 * choosing mode marks which rows are chosen. There are two ways of choosing. When a Callback is
 * set, it decides which rows are marked and receives every tap. Otherwise the adapter keeps a
 * single checkPosition itself, moves it on a tap, reports it through OnCheckListener and redraws.
 * The choosing flag comes from the constructor or setSelectable and is read on every getView call.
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
import cn.mivevex.customer.mode.CouponsInfo;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 优惠券的适配器
 */
public class CouponsAdapter extends AbstractAdapter<CouponsInfo.Coupons> {

    private OnCheckListener callback;

    /**
     * -1 means no row is chosen. This is read and written only while no Callback is set.
     */
    private int checkPosition = -1;

    private static final int COUPONS_CALCULATE_TYPE_ONE = 1;
    private static final int COUPONS_CALCULATE_TYPE_TWO = 2;
    private static final int COUPONS_CALCULATE_TYPE_THREE = 3;

    /**
     * When false, getView sets no click listener, and every row shows useIv instead of checkIv.
     */
    private boolean canCheck;   // 是否可以选择

    public CouponsAdapter(Context context, List<CouponsInfo.Coupons> list, boolean isChoose) {
        super(context, list);
        this.canCheck = isChoose;
    }

    public CouponsAdapter(Context context) {
        this(context, null, false);
    }

    public void setCheckPosition(int position) {
        checkPosition = position;
    }

    public int getCheckPosition() {
        return checkPosition;
    }

    public void setOnCheckListener(OnCheckListener onClickListener) {
        this.callback = onClickListener;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is never asked to index into it.
        return mList == null || mList.size() <= 0 ? 0 : super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_coupons, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CouponsInfo.Coupons coupons = mList.get(position);
        // Shown with exactly two decimals in the default locale; a base amount of 5 becomes
        // "5.00".
        holder.priceTv.setText(String.format("%.2f", Double.valueOf(coupons.getBaseNum())));
        holder.deadlineTv.setText(getDeadlineStr(coupons.getEndTime()));

        if (canCheck) {
            // A new listener is made on each bind, so a recycled row reports the position it shows
            // now.
            convertView.setOnClickListener(new MyClickListener(position));
            // A set Callback overrides checkPosition. Without one, only the row equal to
            // checkPosition is marked, so with checkPosition 2 only row 2 shows checkIv.
            if (selectCallback != null ? selectCallback.isPositionSelectable(position) : position == checkPosition) {
                holder.checkIv.setVisibility(View.VISIBLE);
                holder.useIv.setVisibility(View.GONE);
            } else {
                holder.checkIv.setVisibility(View.GONE);
                holder.useIv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.checkIv.setVisibility(View.GONE);
            holder.useIv.setVisibility(View.VISIBLE);
        }

        switch (coupons.getCalculateType()) {
            case COUPONS_CALCULATE_TYPE_ONE:
                break;
            case COUPONS_CALCULATE_TYPE_TWO:
                break;
            case COUPONS_CALCULATE_TYPE_THREE:
                break;
            default:
                break;
        }

        return convertView;
    }

    /**
     * 点击回调
     */
    private class MyClickListener implements View.OnClickListener {
        /**
         * Fixed when the row is bound; it is used to look up the coupon when the row is tapped.
         */
        private int mPosition;

        public MyClickListener(int position) {
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // On this path, a coupon the callback rejects is ignored, and an accepted one goes to
            // removeCoupon. The adapter does not redraw here, so the marks change only when the
            // list is next refreshed.
            if (selectCallback != null) {
                if (selectCallback.isSelectable(mList.get(mPosition))) {
                    selectCallback.removeCoupon(mList.get(mPosition));
                }
                return;
            }
            // Replacing the single index un-chooses the previous row. The listener hears the new
            // index before notifyDataSetChanged moves checkIv.
            checkPosition = mPosition;
            if (callback != null) {
                callback.onCheck(checkPosition);
            }
            notifyDataSetChanged();
        }
    }

    private String getDeadlineStr(long endTime) {
        // The whole days left between now and the end time, as TimeUtil counts them, shown as a
        // bare number.
        int day = TimeUtil.getLeftTimeOfDay(endTime, System.currentTimeMillis());
        return String.valueOf(day);
    }

    class ViewHolder {
        @ViewInject(R.id.price_tv)
        private TextView priceTv;           // 价格
        @ViewInject(R.id.deadline_tv)
        private TextView deadlineTv;        // 剩余天数
        @ViewInject(R.id.check_iv)
        private View checkIv;               // 是否选中
        @ViewInject(R.id.use_iv)
        private ImageView useIv;

        public ViewHolder(View view) {
            // Fills every @ViewInject field by looking up its id in the inflated row.
            ViewUtils.inject(this, view);
        }
    }

    public interface OnCheckListener {
        void onCheck(int position);
    }

    /**
     * When non-null, this replaces checkPosition both for marking rows and for handling taps.
     */
    private Callback selectCallback;

    public void setCallback(Callback callback) {
        this.selectCallback = callback;
    }

    public void setSelectable(boolean selectable) {
        // Does not redraw; rows take the new mode the next time they are bound.
        this.canCheck = selectable;
    }

    public void setCoupons(List<CouponsInfo.Coupons> coupons) {
        // Swaps the list reference without notifying, so visible rows change only on the next
        // refresh.
        mList = coupons;
    }

    /**
     * The coupon list of view/coupon/v/CouponsActivity, whose presenter keeps the chosen coupons.
     */
    public interface Callback {
        /** Whether this coupon can be chosen for the order. */
        boolean isSelectable(CouponsInfo.Coupons coupons);

        /** Whether the coupon of this row is chosen. */
        boolean isPositionSelectable(int position);

        /** The coupon was tapped: chosen, or no longer chosen. */
        void removeCoupon(CouponsInfo.Coupons coupons);
    }

}
