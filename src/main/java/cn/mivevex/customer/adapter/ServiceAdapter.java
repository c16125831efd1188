/*
 * Lists services in two row styles: a normal row with a round icon and the list price, and a
 * promotion row with a plain icon, the promotion's final price and its remaining count.
 * getItemViewType picks the style for each item, getView dispatches on it, and each style keeps
 * its own holder class, so a recycled row is only reused for the same style.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Service;
import com.pelnevel.core.util.ImageUtils;

import java.util.List;

public class ServiceAdapter extends AbstractAdapter<Service> {

    private final static int TYPE_NORMAL = 0;
    private final static int TYPE_PROMOTION = 1;

    public ServiceAdapter(Context context, List<Service> datas) {
        super(context, datas);
    }

    /**
     * A row is a promotion only when all four checks hold: a promotion object exists, the service
     * flags itself as promoted, the promotion's inTime is 1 and its auditState is 1. Any other
     * combination, including a null promotion, falls back to normal. The null check runs first, so
     * the later calls never reach a missing promotion.
     */
    public int getItemViewType(int position) {
        return mList.get(position).getPromotion() != null && mList.get(position).isPromotion() &&
                mList.get(position).getPromotion().getInTime() == 1 &&
                mList.get(position).getPromotion().getAuditState() == 1 ? TYPE_PROMOTION : TYPE_NORMAL;
    }

    /**
     * With two types, the list only hands getView a convertView that was inflated for the same
     * type, which keeps the holder casts in both builders valid.
     */
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (getItemViewType(position) == TYPE_NORMAL) {
            return getNormalService(position, convertView);
        } else {
            return getPromotionService(position, convertView);
        }

    }

    private View getNormalService(int position, View convertView) {
        ViewHolderNormal holderNormal;
        Service service = mList.get(position);
        if (convertView == null) {
            holderNormal = new ViewHolderNormal();
            convertView = View.inflate(mContext, R.layout.item_service_normal, null);
            holderNormal.servicePic = (ImageView) convertView.findViewById(R.id.service_pic);
            holderNormal.serviceName = (TextView) convertView.findViewById(R.id.service_name);
            holderNormal.servicePrice = (TextView) convertView.findViewById(R.id.price);
            convertView.setTag(holderNormal);
        } else {
            holderNormal = (ViewHolderNormal)convertView.getTag();
        }

        // Normal rows use the round image loader with a default icon; promotion rows below use the
        // plain loader.
        ImageUtils.displayImageRoundImg(R.mipmap.service_default_icon,service.getIcon(), holderNormal.servicePic);

        holderNormal.serviceName.setText(service.getName());
        // The price gets a yuan sign in front, so a price of 25 shows as ￥25.
        holderNormal.servicePrice.setText("￥"+service.getPrice());
        return convertView;
    }

    private View getPromotionService(int position, View convertView) {
        ViewHolderPromotion holderPromotion;
        Service service = mList.get(position);
        if (convertView == null) {
            holderPromotion = new ViewHolderPromotion();
            convertView = View.inflate(mContext, R.layout.item_service_promotion, null);
            holderPromotion.servicePic = (ImageView) convertView.findViewById(R.id.service_pic);
            holderPromotion.serviceName = (TextView) convertView.findViewById(R.id.service_name);
            holderPromotion.stateTv = (TextView) convertView.findViewById(R.id.chat_state);
            holderPromotion.priceTv = (TextView) convertView.findViewById(R.id.price);
            holderPromotion.lastChangeLl = (LinearLayout) convertView.findViewById(R.id.last_change_ll);
            holderPromotion.lastChangeTv = (TextView) convertView.findViewById(R.id.last_change_tv);
            convertView.setTag(holderPromotion);
        } else {
            holderPromotion = (ViewHolderPromotion)convertView.getTag();
        }

        ImageUtils.displayNormalImg(R.mipmap.service_default_icon,service.getIcon(), holderPromotion.servicePic);

        holderPromotion.serviceName.setText(service.getName());
        // Reads the promotion's final price; getItemViewType has already ensured a promotion is
        // present for this row.
        holderPromotion.priceTv.setText("￥"+service.getPromotion().getFinalPrice());
        // The left number is turned into text so setText does not take it as a resource id.
        holderPromotion.lastChangeTv.setText(service.getPromotion().getLeftNumber() + "");
        return convertView;
    }

    private class ViewHolderNormal {
        ImageView servicePic;
        TextView serviceName;
        TextView servicePrice;
    }

    private class ViewHolderPromotion {
        ImageView servicePic;
        TextView serviceName;
        TextView stateTv;
        TextView priceTv;
        LinearLayout lastChangeLl;
        TextView lastChangeTv;
        TextView cancle;
        TextView footLeftTv;

    }


}
