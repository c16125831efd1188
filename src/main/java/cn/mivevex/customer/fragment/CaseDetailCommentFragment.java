/*
 * Lists the comments on a case solution and lets the user post a new one. onViewCreated takes the
 * SolutionDetailInfo from CaseDetailActivity and shows its comment list through a
 * CommentListViewAdapter, or shows a no-comment image instead; it then wires up the text watcher
 * and the send button. Typing toggles the send button, and pressing it calls
 * UserManager.publishComment. On success, a local Comment is passed to the activity and the list
 * is either refreshed or, for the first comment, built. The datas list and commentListViewAdapter
 * are shared between onViewCreated and that success callback.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CommentListViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.CaseDetailActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 评论界面
 * 
 */
public class CaseDetailCommentFragment extends BaseFragment implements TextWatcher, View.OnClickListener {

	@ViewInject(R.id.fragment_case_detail_comment_listview)
	private ListView listView;
	@ViewInject(R.id.fragment_case_detail_comment_nocomment)
	private ImageView noComment;
	@ViewInject(R.id.fragment_case_detail_comment_edittext)
	private EditText edittext;
	@ViewInject(R.id.fragment_case_detail_comment_send_button)
	private Button sendButton;
	/**
	 * Holds at most one entry, the solution's comment list, and is non-empty exactly when an
	 * adapter has been set on the list view; the success callback branches on its size.
	 */
	private List<List<CommentInfo.Comment>> datas;
	private CommentListViewAdapter commentListViewAdapter;
	private UserManager userManager;
	private SolutionDetailInfo solutionDetailInfo;
	private UserInfo userInfo;

	@Override
	public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_case_detail_comment, null);
		return viewGroup;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		userManager = new UserManager(getActivity());
		userInfo = IDRApplication.getInstance().getUserInfo();
		solutionDetailInfo = ((CaseDetailActivity) getActivity()).getSolutionDetail();
		// Returning here also skips attaching the watcher and the click listener, so with no
		// solution detail, typing never shows the send button and nothing can be sent.
		if(solutionDetailInfo.data.solutionDetail==null){
			return;
		}
		datas = new ArrayList<List<CommentInfo.Comment>>();
		if (solutionDetailInfo.data.solutionDetail.getComments().size() > 0) {
			noComment.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			commentListViewAdapter = new CommentListViewAdapter(getActivity(), solutionDetailInfo.data.solutionDetail.getComments());
			datas.add(solutionDetailInfo.data.solutionDetail.getComments());
			listView.setAdapter(commentListViewAdapter);
		} else {
			noComment.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		}
		edittext.addTextChangedListener(this);
		sendButton.setOnClickListener(this);
	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#beforeTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#onTextChanged(java.lang.CharSequence, int, int, int)
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	/*
	 * (non-Javadoc)
	 * @see android.text.TextWatcher#afterTextChanged(android.text.Editable)
	 */
	@Override
	public void afterTextChanged(Editable s) {
		// Both tests pass for any non-empty text, including whitespace: " " shows the button,
		// while clearing the field hides it.
		if (!"".equals(edittext.getText().toString()) && edittext.getText().toString().length() > 0) {
			sendButton.setVisibility(View.VISIBLE);
		} else {
			sendButton.setVisibility(View.GONE);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fragment_case_detail_comment_send_button:
			final String scontent = edittext.getText().toString();
			// The ids are read from the solution detail at click time; scontent is final, so the
			// callback uses the text that was sent even if the field changes meanwhile.
			int nserviceMirrorId = solutionDetailInfo.data.solutionDetail.getServiceMirrorId();
			int nsolutionId = solutionDetailInfo.data.solutionDetail.getId();
			int doctorid = solutionDetailInfo.data.solutionDetail.getDoctorId();
			userManager.publishComment(nserviceMirrorId, nsolutionId, doctorid, scontent, new ARequestListener() {

				@Override
				public void onSuccess(String result) {
					CommentInfo.Comment comment = new CommentInfo().new Comment();
					comment.setCustomerId(1);
					// The timestamp is the device's current time in milliseconds, not a value
					// returned by the server.
					comment.setTime(new Date().getTime());
					comment.setCustomerName(userInfo.data.customer.getName());
					comment.setContent(scontent);
					((CaseDetailActivity) getActivity()).addComment(comment);
					// A non-empty datas means onViewCreated already built the adapter. Otherwise
					// this is the first comment, so the group and the adapter are created here
					// over the activity's comment list.
					if (datas.size() >= 1) {
						commentListViewAdapter.notifyDataSetChanged();
					} else {
						listView.setVisibility(View.VISIBLE);
						noComment.setVisibility(View.GONE);
						List<CommentInfo.Comment> list = solutionDetailInfo.data.solutionDetail.getComments();
						comment.setCustomerAvatar(userInfo.data.customer.getAvatar());
						comment.setDoctorServiceMirrorId(1);
						datas.add(list);
						commentListViewAdapter = new CommentListViewAdapter(getActivity(), list);
						listView.setAdapter(commentListViewAdapter);
					}
					// Clearing the field fires afterTextChanged, which hides the send button
					// again.
					edittext.setText("");
				}

				@Override
				public boolean onError(String error) {
					// On failure, the typed text stays in the field and nothing is added to the
					// list.
					return false;
				}
			});
			break;
		}
	}

}
