/*
 * Binds a list of recommended apps to rows that show an icon, a "name - intro" line, a star score
 * and a download button. getView reuses inflated rows through a ViewHolder kept in the view tag,
 * then rebinds every field from the item at that position. Tapping the download button builds an
 * Intent for DownloadService with the item's Android URL, id, icon URL and name, and starts that
 * service with the adapter's context.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.IntroduceAppInfo;
import cn.mivevex.customer.service.DownloadService;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.view.widget.CusRatingBar;

import java.util.List;

public class IntroduceAppAdapter extends AbstractAdapter<IntroduceAppInfo.RecommendApp> {

	public IntroduceAppAdapter(Context context,List<IntroduceAppInfo.RecommendApp> data) {
		super(context, data);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		IntroduceAppInfo.RecommendApp recommendApp = mList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_introduce_app,
					null);

			holder = new ViewHolder();

			holder.iv = (ImageView) convertView.findViewById(R.id.iv);
			holder.des = (TextView) convertView.findViewById(R.id.des);
			holder.ratingBar = (CusRatingBar) convertView
					.findViewById(R.id.ratingbar);
			holder.download = (ImageView)convertView.findViewById(R.id.download);

			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();

		}
		// The default icon resource goes to ImageUtils together with the item's remote icon URL.
		ImageUtils.displayNormalImg(R.mipmap.message_image_default_icon, recommendApp.getIcon(),
				holder.iv);
		holder.des.setText(recommendApp.getName()+" - "+recommendApp.getIntro());
		holder.ratingBar.setScore(recommendApp.getRecommendLevel());
		// The listener is cleared when there is no Android URL, because a recycled row would
		// otherwise keep the previous app's download handler.
		if(!StringUtils.isEmpty(recommendApp.getAndroidUrl())){
			holder.download.setOnClickListener(new DownLoadclick(position));
		} else {
			holder.download.setOnClickListener(null);
		}

		return convertView;
	}

	private class ViewHolder {
		ImageView iv;
		TextView des;
		CusRatingBar ratingBar;
		ImageView download;
	}

	/**
	 * Holds only the row position and reads the item from mList when tapped, so the click acts on
	 * whatever item is at that position at tap time.
	 */
	private class DownLoadclick implements View.OnClickListener {
		private int position;
		public DownLoadclick(int position){
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			startDownloadService(mList.get(position).getId(),mList.get(position).getAndroidUrl(), mList.get(position).getIcon(), mList.get(position).getName());
		}
	}

	/**
	 * The item id is also used as notifyId, and the extras "url", "notifyId", "iconUrl" and "name"
	 * are what the started service gets in its Intent.
	 */
	public void startDownloadService(int notifyId, String url, String imgUrl, String name) {
		Intent i = new Intent(mContext, DownloadService.class);
		i.putExtra("url", url);
		i.putExtra("notifyId", notifyId);
		i.putExtra("iconUrl", imgUrl);
		i.putExtra("name", name);
		mContext.startService(i);
	}
}
