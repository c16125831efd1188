/*
 * One page of the emoji picker. A GridView shows the images of the given list, and the delete cell
 * is drawn with a fixed delete icon. A tap on any cell passes that cell's BQMode to the OnBQClick
 * callback.
 */
package cn.mivevex.core.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.mivevex.core.R;
import com.melrotec.module.message.mode.BQMode;
import cn.mivevex.core.pager.HomeBasePager;

import java.util.List;

/**
 * 表情布局
 *
 */
public class BQPage extends HomeBasePager implements AdapterView.OnItemClickListener{

    private OnBQClick callback;
    private static final int MAX_BIAOQING_SIZE = 18;
    private LinearLayout rootView;
    private GridView gridView;
    private List<BQMode> mList;

    public void setOnBQClickCallback(OnBQClick mCallback) {
        this.callback = mCallback;
    }

    public BQPage(Context context, List<BQMode> list) {
        super(context);
        this.mList = list;
        // gridView must already be set here, so initView has to run during the super constructor.
        gridView.setAdapter(new BQAdapter());
    }

    @Override
    public View initView() {
        rootView = (LinearLayout) View.inflate(mContext, R.layout.page_bq, null);
        gridView = (GridView) rootView.findViewById(R.id.biaoqing_gv);
        gridView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The callback has to be set with setOnBQClickCallback before the first tap; position
        // indexes mList directly because the adapter shows the list in order.
        callback.addEmoji(mList.get(position));
    }



    private class BQAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new cell is inflated only when no old view is offered, and its
            // ImageView is cached in a ViewHolder tag for reuse.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.expression_img, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.expression_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Items whose text equals the delete_expression string show the delete icon instead of
            // their own image id.
            if (!mList.get(position).getImgText().equals(mContext.getResources().getString(R.string.delete_expression))) {
                viewHolder.imageView.setImageResource(mList.get(position).getImgId());
            } else {
                viewHolder.imageView.setImageResource(R.mipmap.delete_emoj);
            }

            return convertView;
        }
    }


    public class ViewHolder {
        public ImageView imageView;
    }

    public interface OnBQClick {
        public void addEmoji(BQMode mode);
    }
}
