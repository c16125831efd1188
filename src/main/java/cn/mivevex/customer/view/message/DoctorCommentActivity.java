/*
 * Shows all comments for one doctor as a paged list with pull-to-refresh and load-more, plus a
 * comment box that is shown only to users who have paid for something from that doctor. The doctor
 * id comes from the "doctorId" intent extra and is sent with every request. initData starts two
 * independent requests: one decides whether the comment box is visible, the other loads page 1
 * into the adapter. currentPage is the paging state shared by the refresh and load-more callbacks.
 * A successful comment submission clears the input and reloads page 1 through onRefresh.
 */
package cn.mivevex.customer.view.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CommentListViewAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.mode.ProjectTypeCountInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生评论页面
 */
public class DoctorCommentActivity extends BaseActivity implements RefreshListView.OnRefreshListener, RefreshListView.OnLoadMoreListener{


    @ViewInject(R.id.title)
    private TextView titleText;

    @ViewInject(R.id.lv)
    private RefreshListView listView;

    @ViewInject(R.id.edittext)
    private ClearEditText commentEditText;

    /**
     * Set from the intent, or -1 when the extra is absent; the value is sent unchanged to all
     * three API calls.
     */
    private int doctorId;

    @ViewInject(R.id.no_data_comment_view)
    private View noDataView;
    @ViewInject(R.id.no_data_iv)
    private ImageView noDataImage;
    @ViewInject(R.id.no_data_tv)
    private TextView noDataText;

    /**
     * 评论是否可见
     */
    @ViewInject(R.id.layout_comment)
    private View commentLayout;

    private CommentListViewAdapter commentAdapter;

    /**
     * 1-based number of the last page loaded successfully. It changes only in success callbacks,
     * so a failed load-more asks for the same page again next time.
     */
    private int currentPage = 1;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_doctor_comment;
    }

    @Override
    protected void initViews() {
        doctorId = getIntent().getIntExtra("doctorId", -1);
        titleText.setText("所有评论");
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);

        noDataImage.setImageResource(R.mipmap.no_data_comment_iv);
        noDataText.setText("暂时还没有任何人评论");

        // The adapter starts with an empty list, so the empty view set below shows until the first
        // non-empty page arrives.
        commentAdapter = new CommentListViewAdapter(this, new ArrayList<CommentInfo.Comment>());
        listView.setAdapter(commentAdapter);

        listView.setEmptyView(noDataView);
    }

    @Override
    protected void initData() {
        // The visibility check and the first page load run in parallel, and neither waits for the
        // other.
        updateCommentLayoutVisibility();

        loadComments(true);
    }

    @OnClick({R.id.send_btn, R.id.tv_back_icon})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send_btn:
                submitComment();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh reloads page 1 without the loading indicator that the first load uses.
        loadComments(false);
    }

    @Override
    public void onLoadMore() {
        loadMoreComments();
    }


    /**
     * 加载评论信息
     */
    private void loadComments(boolean showLoading) {
        ApiClient.getInstance().getDoctorComments(this, doctorId, 1, CommentInfo.class, showLoading,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object content) {
                        // Paging resets to page 1 even when the returned list is empty.
                        currentPage = 1;
                        List<CommentInfo.Comment> commentList = ((CommentInfo) content).getData().getComments();
                        // On a null or empty list the adapter is not refreshed, so rows already
                        // shown stay, and the load-more flag keeps its previous value.
                        if (null != commentList && !commentList.isEmpty()) {
                            commentAdapter.refresh(commentList);
                            if (((CommentInfo) content).getPage() != null) {
                                // For example, with totalPages 3 this enables load-more at page 1.
                                // After load-more reaches page 3, 3 < 3 is false and load-more is
                                // disabled.
                                listView.setCanLoadMore(currentPage < ((CommentInfo) content).getPage().getTotalPages());
                            }
                            listView.stopRefresh();
                        } else {
                            listView.stopRefresh();
                        }
                    }

                    @Override
                    public void onFailure(String error) {

                        listView.stopRefresh();
                    }
                });
    }

    /**
     * 加载更多评论
     */
    private void loadMoreComments() {
        // Computed once and captured by the callback, so the page that is requested is the same
        // page recorded on success.
        final int nextPage = currentPage + 1;
        ApiClient.getInstance().getDoctorComments(this, doctorId, nextPage, CommentInfo.class, false,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object content) {
                        // The counter advances even if the page comes back empty.
                        currentPage = nextPage;

                        List<CommentInfo.Comment> commentList = ((CommentInfo) content).getData().getComments();
                        if (null != commentList && !commentList.isEmpty()) {
                            // Appends to the existing rows, unlike refresh, which replaces them.
                            commentAdapter.addData(commentList);
                            if (((CommentInfo) content).getPage() != null) {
                                listView.setCanLoadMore(currentPage < ((CommentInfo) content).getPage().getTotalPages());
                            }

                            listView.stopLoadMore();
                        } else {

                            listView.stopLoadMore();
                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        listView.stopLoadMore();
                    }
                });
    }

    private void submitComment() {
        String content = commentEditText.getText().toString().trim();
        // The input is trimmed first, so whitespace-only input is rejected here with a toast.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.show(this, "请输入要评论的内容！");
            return;
        }

        // The literal "doctorId" is passed alongside the numeric id. No loading indicator is shown
        // on failure and no message is displayed.
        ApiClient.getInstance().addComment(this, "doctorId", doctorId, content, true,
                new StringCallback() {
                    @Override
                    public void onSuccess(String content) {
                        ToastUtils.show(DoctorCommentActivity.this, "评价成功");
                        commentEditText.setText("");

                        // Reloads page 1 and resets paging, so the list reflects the server state
                        // after the new comment.
                        onRefresh();
                    }

                    @Override
                    public void onFailure(String error) {
                    }
                });
    }

    /**
     * 更新评论是否可见
     */
    public void updateCommentLayoutVisibility() {
        ApiClient.getInstance().getProjectTypeCount(this, doctorId, ProjectTypeCountInfo.class, true, new DataCallback() {
            @Override
            public void onSuccess(Object content) {
                // With no content or no paid-count block, the layout keeps whatever visibility it
                // already has.
                if (content == null || ((ProjectTypeCountInfo) content).getData().getAlreadyPaidCount() == null) {
                    return;
                }

                ProjectTypeCountInfo.Data.AlreadyPaidCount alreadyPaidCount = ((ProjectTypeCountInfo) content).getData().getAlreadyPaidCount();
                int service = alreadyPaidCount.getService();
                int drug = alreadyPaidCount.getDrug();
                int advice = alreadyPaidCount.getConsultant();
                // 只有购买过服务、药品或咨询的用户才能评论
                boolean isVisible = service + drug + advice > 0;

                commentLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(String error) {
                // A failed check hides the comment box.
                commentLayout.setVisibility(View.GONE);
            }
        });
    }
}
