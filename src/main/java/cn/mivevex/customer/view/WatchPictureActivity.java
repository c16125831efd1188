/*
 * Pages through the selected pictures passed in the intent, lets the user delete the one on
 * screen, and returns the edited list as the result. currentIndex follows the pager through
 * onPageSelected and tells the delete button which entry to drop. Both the back icon and key code
 * 4 set the list as the result, so the caller receives the edits.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.b.PictureAdapter;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 查看多张选中图片
 *
 */
public class WatchPictureActivity extends BaseActivity implements View.OnClickListener {
	@ViewInject(R.id.pic_vp)
	private ViewPager viewPager;
	@ViewInject(R.id.right_img)
	private ImageView rightImage;
	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.title)
	private TextView titleView;

	private int currentPosition;
	private int currentIndex;
	private ArrayList<String> selectedPictures;
	private PictureAdapter adapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_watch_pic;
	}

	@Override
	protected void initView() {
		currentPosition = getIntent().getIntExtra("currentPosition", -1);
		selectedPictures = (ArrayList<String>) getIntent().getSerializableExtra("selectedPicture");

		// A missing currentPosition extra reads as -1 and closes the page before any view is set
		// up.
		if (currentPosition == -1) {
			finish();
			return;
		}

		currentIndex = currentPosition;

		backIcon.setOnClickListener(this);
		// The title is one-based: position 0 of 3 pictures shows 1/3.
		titleView.setText(currentPosition + 1 + "/" + selectedPictures.size());
		rightImage.setImageResource(R.mipmap.clear_content);
		rightImage.setOnClickListener(this);
		adapter = new PictureAdapter(this, selectedPictures);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentPosition);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				titleView.setText(position + 1 + "/" + selectedPictures.size());
				currentIndex = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back_icon:
			Intent intent = new Intent();
			intent.putExtra("selectedPicture", selectedPictures);
			setResult(RESULT_OK, intent);
			finish();
			break;
		case R.id.right_img:
			if (selectedPictures.size() > 0) {
				// Removes the entry from the same list the adapter was built with, so
				// notifyDataSetChanged redraws the pages without it.
				selectedPictures.remove(currentIndex);
				adapter.notifyDataSetChanged();
			}
			updateTitle(selectedPictures);
			break;
		}
	}

	/**
	 * 更新标题
	 */
	private void updateTitle(ArrayList<String> selectedPictures) {
		// An emptied list blanks the title. Otherwise the title uses the pager's current item; for
		// example, item 1 after a deletion that leaves 2 pictures shows 2/2.
		if (selectedPictures == null || selectedPictures.isEmpty()) {
			titleView.setText("");
		} else {
			titleView.setText(viewPager.getCurrentItem() + 1 + "/" + selectedPictures.size());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set before the default key handling, so the caller gets the edited list
		// whichever way the page closes.
		if (keyCode == 4) {
			Intent intent = new Intent();
			intent.putExtra("selectedPicture", selectedPictures);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
