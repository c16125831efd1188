/*
 * List adapter that shows health news rows. Each new row is inflated from item_health_news, its
 * views are bound through xUtils annotation injection into a ViewHolder, and the holder is stored
 * as the row's tag. Recycled rows fetch the stored holder instead of injecting again. getView then
 * fills the cover image, title, date and description from the item at that position.
 */
package cn.mivevex.customer.mode;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import com.pelnevel.core.widget.EllipsizingTextView;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import com.pelnevel.core.image.ImageLoader;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

public class HealthNewsAdapter extends AbstractAdapter<HealthNewsInfo.Data.HealthNewsList> {

    private class ViewHolder {
        @ViewInject(R.id.title_tv)
        TextView titleTv;
        @ViewInject(R.id.time_tv)
        TextView timeTv;
        @ViewInject(R.id.des_tv)
        EllipsizingTextView desTv;
        @ViewInject(R.id.cover_iv)
        ImageView coverIv;

        public ViewHolder(View view) {
            ViewUtils.inject(this, view);
        }
    }

    public HealthNewsAdapter(Context context, List<HealthNewsInfo.Data.HealthNewsList> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        HealthNewsInfo.Data.HealthNewsList healthNewsList = getItem(position);
        if (convertView == null) {
            // Inflating with a null parent means the root's layout params from the XML are not
            // applied.
            convertView = View.inflate(parent.getContext(),
                    R.layout.item_health_news, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
            ImageLoader.loadImage(R.mipmap.default_vedio,healthNewsList.imageUrl,viewHolder.coverIv);
            viewHolder.titleTv.setText(healthNewsList.title == null ? "" : healthNewsList.title);
            // The empty-string concatenation turns the result of formatDate into a String, so a
            // null result is shown as the text null.
            viewHolder.timeTv.setText("" + DateUtils.formatDate(healthNewsList.time));
            viewHolder.desTv.setMaxLines(3);
            viewHolder.desTv.setText(healthNewsList.newsDescription == null ? "" : healthNewsList.newsDescription);
        return convertView;
    }
}
