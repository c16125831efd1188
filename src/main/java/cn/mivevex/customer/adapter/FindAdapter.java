/*
 * Lists topics, each row showing a title, read count, creation time, first picture and an embedded
 * list of the topic's replies. The reply adapter for each position is built once and kept in
 * adapterHolder, so rebinding a row after scrolling reuses it. refresh empties that cache before
 * the base class takes the new data, since positions may then hold other topics. Tapping a reply
 * opens the topic's detail screen with its id.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.utils.TimeUtil;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.TopicListInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.view.find.TopicDetailActivity;

import java.util.List;

public class FindAdapter extends AbstractAdapter<TopicListInfo.Topics> {

    private static final String READ_COUNT_STR = "次播放";
    /**
     * Reply adapters keyed by list position; they are valid only for the data set they were built
     * from.
     */
    SparseArray<AbstractAdapter> adapterHolder = new SparseArray<AbstractAdapter>();

    public FindAdapter(Context context, List<TopicListInfo.Topics> data) {
        super(context, data);
    }
    
    @Override
    public void refresh(List<TopicListInfo.Topics> arrayData) {
    	// Cleared first so no position keeps an adapter built from an old topic's replies.
    	adapterHolder.clear();
    	
    	super.refresh(arrayData);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final TopicListInfo.Topics topic = mList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_find, null);
            holder.nameTv = (TextView) convertView.findViewById(R.id.name);
            holder.playCountTv = (TextView) convertView.findViewById(R.id.play_count);
            holder.timeTv = (TextView) convertView.findViewById(R.id.time);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv);
            holder.lv = (InnerListView) convertView.findViewById(R.id.comment_lv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(topic.getTitle());
        holder.playCountTv.setText(topic.getReadCount() + READ_COUNT_STR);
        holder.timeTv.setText(TimeUtil.fullTime(topic.getCreateTime()));
        ImageUtils.displayNormalImg(R.mipmap.default_vedio, topic.getFirstPicUrl(), holder.iv);
        // The first bind of a position builds the reply adapter; later binds reuse the cached one.
        if(adapterHolder.get(position) == null){
        	FindCommentAdapter adapter = new FindCommentAdapter(mContext, topic.getReplys());
        	adapterHolder.put(position, adapter);
        	holder.lv.setAdapter(adapter);
        }else{
        	holder.lv.setAdapter(adapterHolder.get(position));
        }
        // Recycled rows must always open the topic they currently show
        holder.lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, TopicDetailActivity.class);
				// The topic is captured from this bind, so the tap opens that topic whichever
				// reply row was hit.
				intent.putExtra("topicId", topic.getTopicId());
				mContext.startActivity(intent);
			}
		});
        return convertView;
    }

    class ViewHolder {
        TextView nameTv, playCountTv, timeTv;
        ImageView iv;
        InnerListView lv;
    }

}
