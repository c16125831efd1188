/*
 * Hosts the find page's fragment inside a plain screen: start opens the screen, the layout
 * supplies the container, and initView puts a new FindFragment into it.
 */
package cn.mivevex.customer.view.find;

import android.content.Context;

import com.pelnevel.core.utils.ActivityUtils;

import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.FindFragment;
import cn.mivevex.customer.view.base.BaseActivity;

/**
 * 视频话题的列表：页面里是发现页（FindFragment），点话题进话题详情
 */
public class TopicListActivity extends BaseActivity {

	public static void start(Context context) {
		ActivityUtils.startActivity(context, TopicListActivity.class);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_topic_list;
	}

	@Override
	protected void initView() {
		// replace puts this fragment in place of any fragment already in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.topic_list_container, new FindFragment()).commit();
	}
}
