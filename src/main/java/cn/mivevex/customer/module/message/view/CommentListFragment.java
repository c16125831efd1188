/*
 * Lists one assistant's comments page by page and opens AddCommentFragment to write a new one.
 * initData sets up the list, registers this fragment for the adapter's footer callbacks and loads
 * page 1. showComments records the page it receives, so t_ requests the page after it. When
 * AddCommentFragment returns RESULT_OK under request code -1, the list reloads from page 1.
 */
package cn.mivevex.customer.module.message.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.viewholder.CommentViewHolder;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.common.v.ShowImageFragment;
import cn.mivevex.customer.module.message.m.CommentInfo;
import cn.mivevex.customer.module.message.presenter.CommentPresenter;
import cn.mivevex.customer.module.message.contract.CommentContract;
import cn.mivevex.customer.preference.UiHelper;
import cn.mivevex.customer.widget.swiperecycler.SwipeRefreshRecyclerView;

import java.util.List;

/**
 * 文 件 名: CommentListFragment
 * 描    述: 评论列表
 */
public class CommentListFragment extends BaseTitleFragment<CommentPresenter> implements CommentContract.Presenter,
        com.jude.easyrecyclerview.a.e.b, com.jude.easyrecyclerview.a.e.e_2 {
    @Bind(R.id.fragment_comment_list)
    SwipeRefreshRecyclerView recyclerView;
    @Bind(R.id.add_comment_rl)
    RelativeLayout addCommentRl;

    private com.jude.easyrecyclerview.a.e adapter;
    /**
     * Last page number delivered to showComments; it starts at 1 for the first load.
     */
    private int page = 1;
    int assistantId;

    /**
     * The arguments are forwarded unchanged to AddCommentFragment in onClick.
     */
    public static CommentListFragment newInstance(int assistantId, String assistantAvatar, String assistantName, int contractGroupNum) {
        Bundle args = new Bundle();
        args.putInt("assistantId", assistantId);
        args.putString("avatar", assistantAvatar);
        args.putString("name", assistantName);
        args.putInt("groupId", contractGroupNum);
        CommentListFragment fragment = new CommentListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment;
    }

    @Override
    protected void initViews() {
        this.createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("评价");
        assistantId = getArguments().getInt("assistantId");
        UiHelper.addDividerLine(recyclerView, 15.0F, 0.0F);
        recyclerView.setAdapter(adapter = new com.jude.easyrecyclerview.a.e<CommentInfo.CommentList>(context2) {
            @Override
            public com.jude.easyrecyclerview.a.a_2 a(ViewGroup parent, int viewType) {
                // The clicked view's tag is cast to String and opened as a single image in
                // ShowImageFragment.
                return new CommentViewHolder(parent,
                        view -> CommentListFragment.this.start(ShowImageFragment.newInstance((String) view.getTag())));
            }
        });
        recyclerView.setRefreshListener(CommentListRefreshListener.create(this));
        UiHelper.setEmptyMessage(recyclerView, "暂无评价");
        adapter.a(R.layout.footer_loading_more, (com.jude.easyrecyclerview.a.e.e_2) this);
        adapter.b(R.layout.footer_nomore);
        adapter.a(R.layout.footer_error, (com.jude.easyrecyclerview.a.e.b) this);
        // The initial load passes true, while reloads and later pages pass false.
        presenter.loadComments(page, true, assistantId);
        addCommentRl.setOnClickListener(CommentListClickListener.create(this));
    }

    void onClick(View view) {
        // Request code -1 must match the check in onFragmentResult, or the list will not reload
        // after a new comment.
        startForResult(AddCommentFragment.newInstance(assistantId,
                getArguments().getString("avatar"), getArguments().getString("name"),
                getArguments().getInt("groupId")), -1);
    }

    final void loadFirstPage() {
        presenter.loadComments(1, false, assistantId);
    }

    @Override
    public void t_() {
        // For example, after page 3 has been shown this requests page 4. page only advances when
        // showComments reports a new page.
        presenter.loadComments(page + 1, false, assistantId);
    }

    @Override
    public void j() {
    }

    @Override
    public void k() {// 显示错误时tryagain按钮监听
        adapter.c();
    }

    @Override
    public void showComments(int page, List<CommentInfo.CommentList> commentList) {
        this.page = page;
        // Page 1 means a fresh list: adapter.i() is called and the refresh indicator is stopped
        // before appending. Later pages only append.
        if (page == 1) {
            adapter.i();
            recyclerView.setRefreshing(false);
        }
        adapter.a(commentList);
    }

    @Override
    public void removeComment(int removePosition) {
        if (removePosition == 1) {
            recyclerView.setRefreshing(false);
        } else {
            adapter.b();
        }
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
        super.onFragmentResult(requestCode, resultCode, bundle);
        // Reloading page 1 brings the newly added comment into the list.
        if (requestCode == -1 && resultCode == Activity.RESULT_OK) {
            loadFirstPage();
        }
    }
}
