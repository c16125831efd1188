/*
 * Lists all comments for one doctor in a paged list. The first page arrives ready-made as a
 * serialized CommentInfo extra, together with the doctor's avatar, name and remaining count, which
 * fill a header view added above the list. Reaching the end of the list triggers OnLoadMore, which
 * fetches the next page by doctorId and appends it through the same adapter. The page field tracks
 * the last page loaded.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CommentListViewAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.core.widget.RefreshListView;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 全部评论界面
 * */
public class DoctorCommentDetailActivity extends BaseActivity implements View.OnClickListener, RefreshListView.IOnLoadMoreListener {
	private String doctorAvatar;
	private String doctorName;
	/**
	 * Defaults to -1 when the extra is absent, and the header then shows that value as is.
	 */
	private int remainNumber;
	private int doctorId;
	private CommentInfo commentInfo;
	@ViewInject(R.id.back)
	private ImageView back;
	@ViewInject(R.id.doctor_detail_osv)
	private ScrollView sv;
	@ViewInject(R.id.doctor_comment_listview)
	private RefreshListView commentListView;
	private CommentListViewAdapter adapter;
	private UserManager userManager;
	/**
	 * Last page loaded; it starts at 1 because the first page comes in the intent rather than from
	 * the server.
	 */
	private int page = 1;
	private CircleImageView doctorAvatarPic;
	private TextView doctorNameTv;
	private TextView doctorLike;
	@Override
	protected int initLayout() {
		return R.layout.activity_doctor_comment_detail;
	}
	@Override
	protected void initView() {
		Intent intent = getIntent();
		doctorAvatar = intent.getStringExtra("doctorAvatar");
		doctorName = intent.getStringExtra("doctorName");
		remainNumber = intent.getIntExtra("remainNumber", -1);
		doctorId = intent.getIntExtra("doctorId", -1);
		commentInfo = (CommentInfo) intent.getSerializableExtra("commentInfo");
		RelativeLayout ll = (RelativeLayout) View.inflate(this, R.layout.activity_doctor_comment_header, null);
		doctorAvatarPic = (CircleImageView) ll.findViewById(R.id.doctor_avatar_pic);
		doctorNameTv = (TextView) ll.findViewById(R.id.doctor_name_tv);
		doctorLike = (TextView) ll.findViewById(R.id.doctor_like);
		commentListView.addHeaderView(ll);
		ImageUtil.displayNormalImgDoctor(doctorAvatar, doctorAvatarPic);
		doctorNameTv.setText(doctorName);
		doctorLike.setText("剩余接诊数 : " + remainNumber + "人");
		back.setOnClickListener(this);
		commentListView.setOnLoadMoreListener(this);
	}

	@Override
	protected void initData() {
		// Requires commentInfo from initView. The adapter is created only once, so a repeat call
		// reuses it along with any pages already appended.
		if (adapter == null) {
			adapter = new CommentListViewAdapter(this, commentInfo.data.comments);
		}
		commentListView.setAdapter(adapter);
		// Reports true when page equals totalPage; for example, a totalPage of 1 makes the first
		// page also the last.
		commentListView.onLoadMoreComplete(page == commentInfo.page.totalPage ? true : false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnLoadMore() {
		if (null == userManager) {
			userManager = new UserManager(this);
		}
		// Page is advanced before the request, so the callback compares the new number against
		// totalPage. For example, from page 1 this asks for page 2, and if totalPage is 2 it
		// reports the list as complete.
		page = page + 1;
		userManager.getDoctorCommentListNoDialog(page, doctorId,new ARequestListener() {
			
			@Override
			public void onSuccess(String result) {
				CommentInfo loadMoreinfo = gson.fromJson(result, CommentInfo.class);
				// A null or empty list adds nothing and ends the loading state as the last page.
				if (loadMoreinfo.data.comments != null && loadMoreinfo.data.comments.size() > 0) {
					adapter.addAll(loadMoreinfo.data.comments);
					commentListView.onLoadMoreComplete(page == loadMoreinfo.page.totalPage ? true : false);
				} else {
					commentListView.onLoadMoreComplete(true);
				}
			}
			
			@Override
			public boolean onError(String error) {
				// Rolls page back so that the next load-more retries the same page instead of
				// skipping it.
				page = page - 1;
				commentListView.onLoadMoreComplete(false);
				return false;
			}
		});
	}
}
