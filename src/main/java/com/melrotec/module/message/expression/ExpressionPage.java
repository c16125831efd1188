/*
 * Shows one page of emoji icons in a grid and reports taps. Each cell shows its item's image,
 * unless the item's text equals the delete_expression string, in which case it shows the delete
 * icon. A tap passes the tapped item to the listener given to setListener.
 */
package com.melrotec.module.message.expression;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrotec.module.message.R;
import com.melrotec.module.message.mode.BQMode;
import com.melrotec.module.message.view.BaseView;

import java.util.List;

public class ExpressionPage extends BaseView implements AdapterView.OnItemClickListener {
    private LinearLayout pageLayout;
    private GridView gridView;
    private List<BQMode> modes;
    private EmojiSelectedListener listener;

    public void setListener(EmojiSelectedListener listener) {
        this.listener = listener;
    }

    public ExpressionPage(Context context, List<BQMode> modes) {
        super(context);
        this.modes = modes;
        // gridView is assigned only in createView, so this line needs that call to have run inside
        // super(context). modes is assigned just before, so the adapter already has the list when
        // the grid first asks for it.
        ExpressionAdapter adapter = new ExpressionAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    public View createView() {
        pageLayout = (LinearLayout) View.inflate(context, R.layout.page_bq, null);
        gridView = (GridView) pageLayout.findViewById(R.id.biaoqing_gv);
        gridView.setOnItemClickListener(this);
        return pageLayout;
    }

    private class ExpressionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return modes.size();
        }

        @Override
        public Object getItem(int position) {
            return modes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ExpressionViewHolder holder;
            // A recycled cell already carries its holder in the tag, so only a new cell inflates
            // the layout and looks up the ImageView.
            if (view == null) {
                holder = new ExpressionViewHolder();
                view = View.inflate(context, R.layout.expression_img, null);
                holder.icon = (ImageView) view.findViewById(R.id.expression_img);
                view.setTag(holder);
            } else {
                holder = (ExpressionViewHolder) view.getTag();
            }
            // The delete slot is recognised only by its text; an item whose imgText is null makes
            // this comparison throw.
            if (!modes.get(i).getImgText().equals(context.getResources().getString(R.string.delete_expression))) {
                holder.icon.setImageResource(modes.get(i).getImgId());
            } else {
                holder.icon.setImageResource(R.mipmap.delete_emoj);
            }
            return view;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // setListener must be called before the first tap, because listener is not checked for
        // null.
        listener.onEmojiSelected(modes.get(position));
    }

    public class ExpressionViewHolder {
        public ImageView icon;
    }

    public interface EmojiSelectedListener {
        void onEmojiSelected(BQMode mode);
    }
}
