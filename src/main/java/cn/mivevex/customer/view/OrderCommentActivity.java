/*
 * Lists the comments for one record and lets the user post new ones. The record id comes from the
 * launching intent, and the same id is used both to load and to publish through UserManager. A
 * successful load fills the shared datas list and attaches the adapter. A failed load shows a
 * failure image that reloads when tapped. A successful post adds a locally built comment to the
 * list, without fetching the list again. The send button is shown only while the input box holds
 * text.
 */
package cn.mivevex.customer.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CommentListViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 类描述 /你医哈评论
 */
public class OrderCommentActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {
	@ViewInject(R.id.fragment_case_detail_comment_listview)
	private ListView listView;
	@ViewInject(R.id.fragment_case_detail_comment_nocomment)
	private ImageView noComment;
	@ViewInject(R.id.fragment_case_detail_comment_edittext)
	private EditText edittext;
	@ViewInject(R.id.fragment_case_detail_comment_send_button)
	private Button sendButton;
	@ViewInject(R.id.activity_back)
	private ImageView back;
	/**
	 * Read from the "recordId" extra, falling back to -1 when the extra is absent.
	 */
	private int recordId;
	private UserInfo userInfo;
	private UserManager userManager;
	private CommentListViewAdapter commentListViewAdapter;
	/**
	 * Backs the adapter. A load appends to this list and a successful send inserts into it, so the
	 * ListView only reflects a change after notifyDataSetChanged or after a new adapter is set.
	 */
	private List<CommentInfo.Comment> datas;

	@Override
	protected int initLayout() {
		return R.layout.activity_order_comment;
	}

	@Override
	protected void initView() {
		recordId = getIntent().getIntExtra("recordId", -1);
		userInfo = IDRApplication.getInstance().getUserInfo();
		userManager = new UserManager(this);
		datas = new ArrayList<CommentInfo.Comment>();
		loadComment();
		edittext.addTextChangedListener(this);
		sendButton.setOnClickListener(this);
		back.setOnClickListener(this);
	}

	private void loadComment() {
		userManager.getCommentByRecordId(recordId, new ARequestListener() {

			@Override
			public void onSuccess(String data) {
				try {
					// The server code picks the view state: 0 means comments came back and the
					// list is shown, 1007 shows the no-comment image, and any other code changes
					// nothing.
					switch (new JSONObject(data).getInt("code")) {
					case 0:
						noComment.setVisibility(View.GONE);
						listView.setVisibility(View.VISIBLE);
						CommentInfo commentInfo = gson.fromJson(data,
								CommentInfo.class);
						datas.addAll(commentInfo.data.comments);
						commentListViewAdapter = new CommentListViewAdapter(
								OrderCommentActivity.this, datas);
						listView.setAdapter(commentListViewAdapter);
						break;
					case 1007:
						noComment.setVisibility(View.VISIBLE);
						break;
					default:
						break;
					}
					// Once any response parses, the retry click that onError set on the image is
					// cleared, so tapping it no longer reloads.
					noComment.setOnClickListener(null);
				} catch (Exception e) {
				}
			}

			@Override
			public boolean onError(String error) {
				// On failure the empty-state image is reused as a load-failed image and made
				// clickable; onClick routes that click back to loadComment for a retry.
				noComment.setVisibility(View.VISIBLE);
				noComment.setImageResource(R.drawable.load_faild);
				noComment.setOnClickListener(OrderCommentActivity.this);
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_back:
			finish();
			break;
		case R.id.fragment_case_detail_comment_nocomment:
			loadComment();
			break;
		case R.id.fragment_case_detail_comment_send_button:
			final String content = edittext.getText().toString();
			userManager.publishCommentByRecordId(recordId, content,
					new ARequestListener() {

						@Override
						public void onSuccess(String data) {
							// The new comment is built locally from the sent text, the current
							// user's name and the current time in milliseconds, so it appears
							// without a round trip.
							CommentInfo.Comment comment = new CommentInfo().new Comment();
							comment.setCustomerId(1);
							comment.setTime(new Date().getTime());
							comment.setCustomerName(userInfo.data.customer
									.getName());
							comment.setContent(content);
							// With at least one comment already shown, the adapter exists, so the
							// new comment goes to index 0 (top) and the adapter is notified. With
							// none, the adapter may never have been built (for example after a
							// 1007 response), so the list is shown and a fresh adapter is created.
							if (datas.size() >= 1) {
								datas.add(0, comment);
								commentListViewAdapter.notifyDataSetChanged();
							} else {
								listView.setVisibility(View.VISIBLE);
								noComment.setVisibility(View.GONE);
								List<CommentInfo.Comment> list = new ArrayList<CommentInfo.Comment>();
								comment.setCustomerAvatar(userInfo.data.customer
										.getAvatar());
								comment.setDoctorServiceMirrorId(1);
								list.add(comment);
								datas.addAll(list);
								commentListViewAdapter = new CommentListViewAdapter(
										OrderCommentActivity.this, datas);
								listView.setAdapter(commentListViewAdapter);
							}
							edittext.setText("");
						}

						@Override
						public boolean onError(String error) {
							return false;
						}
					});
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Both checks are true exactly when the box is empty; in that case the send button is
		// hidden, so it can only be tapped while there is text.
		if ("".equals(edittext.getText().toString())
				|| edittext.getText().toString().length() <= 0) {
			sendButton.setVisibility(View.GONE);
		} else {
			sendButton.setVisibility(View.VISIBLE);
		}
	}

}
