/*
 * Loads and shows a doctor's comments in a ScrollRefreshListView, using the DoctorDetailInfo held
 * by DoctorDetailActivity. onViewCreated requests the list through UserManager unless the doctor's
 * comment count is zero. The fragment itself receives the response as the ARequestListener:
 * onSuccess parses it with Gson and shows either the list or a no-comment image, and onError shows
 * a load-failed image. That image is clickable only after an error, and clicking it repeats the
 * request.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CommentListViewAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.module.message.m.DoctorDetailInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.DoctorDetailActivity;
import cn.mivevex.customer.view.widget.ScrollRefreshListView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DoctorDetailCommentFragment extends BaseFragment implements View.OnClickListener , ARequestListener{

	@ViewInject(R.id.fragment_servicedetail_comment_listview)
	private ScrollRefreshListView listView;
	@ViewInject(R.id.fragment_servicedetail_comment_imageview)
	private ImageView noComment;
	private UserManager userManager;
	private Gson gson;
	private CommentListViewAdapter adapter;
	private CommentInfo commentInfo;
	private DoctorDetailInfo doctorDetailInfo;
	private boolean isFirst = true;


	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_servicedetail_comment, null);
		isFirst = false;
		return viewGroup;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		isFirst = true;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		gson = new Gson();
		userManager = new UserManager(getActivity());
		doctorDetailInfo = ((DoctorDetailActivity)getActivity()).getDoctiorInfo();
		noComment.setOnClickListener(this);
		int commentNum = doctorDetailInfo.data.doctorInfo.getCommentNumber();
		// With zero comments no request is made, so the image and the list keep their layout
		// visibility.
		if(commentNum==0){
			return;
		}
		userManager.getDoctorCommentList(doctorDetailInfo.data.doctorInfo.getId(), this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_servicedetail_comment_imageview://没有网络
			userManager.getDoctorCommentList(doctorDetailInfo.data.doctorInfo.getId(), this);
			break;
		}
	}

	@Override
	public void onSuccess(String result) {
		commentInfo = gson.fromJson(result, CommentInfo.class);
		if (commentInfo.data.comments != null) {
			noComment.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// The adapter is built only on the first successful response, from that response's
			// comments; later responses reuse it.
			if (adapter == null)
				adapter = new CommentListViewAdapter(getActivity(), commentInfo.data.comments);
			if (commentInfo.page != null) {
				// 为ScrollRefreshListView 设置分页数据 是否已经是最后一页
				listView.onLoadMoreComplete(commentInfo.page.no == commentInfo.page.totalPage ? true : false);
			}
			listView.setAdapter(adapter);
		} else {
			listView.setVisibility(View.GONE);
			noComment.setImageResource(R.drawable.icon_no_comment);
			// An empty result is final, so the image is made non-clickable and tapping it no
			// longer retries.
			noComment.setClickable(false);
			noComment.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public boolean onError(String error) {
		listView.setVisibility(View.GONE);
		noComment.setImageResource(R.drawable.load_faild);
		// The image is made clickable after a failure, so a tap on it reaches onClick and requests
		// the list again.
		noComment.setClickable(true);
		noComment.setVisibility(View.VISIBLE);
		return false;
	}


}
