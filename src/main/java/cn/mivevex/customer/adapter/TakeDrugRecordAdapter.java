/*
 * Lists take-drug records: each row shows the record's creation time, and the photo and reply text
 * come from the first entry of its picList. Rows are recycled, so both branches of getView set the
 * photo and the reply on every call.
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
import cn.mivevex.customer.mode.TakeDrugRecordInfo;

import com.bumptech.glide.Glide;
import com.pelnevel.core.image.ImageLoader;

import java.util.List;

/**
 * The take-drug records: the day of each, its first photo and the reply to it.
 */
public class TakeDrugRecordAdapter extends AbstractAdapter<TakeDrugRecordInfo.Data.RecordList> {

    public TakeDrugRecordAdapter(Context ctx, List<TakeDrugRecordInfo.Data.RecordList> data) {
        super(ctx, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_take_drug_record, null);
        }
        TakeDrugRecordInfo.Data.RecordList record = mList.get(position);
        ((TextView) convertView.findViewById(R.id.record_time_tv)).setText(TimeUtil.fullTimeAndDay(record.createTime));
        TextView reply = (TextView) convertView.findViewById(R.id.record_reply_tv);
        ImageView photo = (ImageView) convertView.findViewById(R.id.record_photo_iv);
        // A record with a null or empty picList gets an empty reply and a cleared photo; otherwise
        // a recycled row would keep the previous record's picture and reply.
        if (record.picList != null && !record.picList.isEmpty()) {
            TakeDrugRecordInfo.Data.RecordList.PicList pic = record.picList.get(0);
            // A missing reply is written as an empty string, clearing any text left from a
            // recycled row.
            reply.setText(pic.replyContent == null ? "" : pic.replyContent);
            ImageLoader.displayImage(0, pic.picUrl, photo);
        } else {
            reply.setText("");
            // Glide.clear cancels any load still pending on this view, so a late image meant for
            // an earlier record cannot land after the drawable is cleared.
            Glide.clear(photo);
            photo.setImageDrawable(null);
        }
        return convertView;
    }
}
