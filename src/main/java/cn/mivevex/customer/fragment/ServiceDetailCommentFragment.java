/*
 * Shows the paged comment list for one service: when commentInfo holds a first page, onViewCreated
 * either shows an empty-state icon or attaches the list adapter, then loads further pages on
 * demand through UserManager, parsing each JSON response with Gson and appending its comments.
 * pageNo and the adapter are fields of the fragment, so a recreated view reuses what earlier loads
 * gathered.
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
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.widget.ScrollRefreshListView;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 功能：对服务的评论界面
 */
public class ServiceDetailCommentFragment extends BaseFragment {
    @ViewInject(R.id.fragment_servicedetail_comment_listview)
    private ScrollRefreshListView listView;
    @ViewInject(R.id.fragment_servicedetail_comment_imageview)
    private ImageView iconNoComment;
    // 网络请求对象
    private UserManager userManager;
    // 评论信息实体
    private CommentInfo commentInfo;
    // Gson解析类
    private Gson gson;
    // 评论页列表的适配器
    private CommentListViewAdapter adapter;
    // 分页
    private int pageNo = 1;
    /**
     * Passed unchanged as the first argument of every getServiceCommentList request.
     */
    private int nid;
    // 是否第一次加载
    private boolean isFirst = true;

    /**
     * 创建fragment时
     */
    @Override
    public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_servicedetail_comment, null);
        isFirst = false;
        gson = new Gson();
        return viewGroup;
    }

    /**
     * fragment消亡时回调的方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirst = true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The manager is created once and kept across view re-creations.
        if (userManager == null) {
            userManager = new UserManager(getActivity());
        }
        // With commentInfo null, only the manager is set up and the list gets no adapter and no
        // load-more listener.
        if (commentInfo != null) {
            List<CommentInfo.Comment> adapterList = commentInfo.data.comments;
            if (adapterList == null || adapterList.size() == 0) {
                iconNoComment.setVisibility(View.VISIBLE);
                iconNoComment.setImageResource(R.drawable.icon_no_comment);
                // Returning here also skips registering the load-more listener, so an empty first
                // page never requests more.
                return;
            }
            listView.setVisibility(View.VISIBLE);
            iconNoComment.setVisibility(View.GONE);
            // 设置适配器
            if (adapter == null) {
                adapter = new CommentListViewAdapter(getActivity(), adapterList);
                listView.setAdapter(adapter);
                // 加载完成,设置停止加载
                listView.onLoadMoreComplete(pageNo != commentInfo.page.totalPage ? false : true);
            } else {
                // Reattaching the existing adapter keeps every comment appended by earlier loads.
                listView.setAdapter(adapter);
                // 加载完成,设置停止加载
                listView.onLoadMoreComplete(pageNo != commentInfo.page.totalPage ? false : true);
            }
            // 添加加载更多的监听
            listView.setOnLoadMoreListener(new ScrollRefreshListView.IOnLoadMoreListener() {
                @Override
                public void OnLoadMore() {
                    // pageNo is advanced before the request so it names the page being fetched;
                    // onError steps it back so the same page is asked for on the next attempt.
                    pageNo++;
                    userManager.getServiceCommentList(nid, pageNo, false, new ARequestListener() {
                        @Override
                        public void onSuccess(String result) {
                            CommentInfo comment = gson.fromJson(result, CommentInfo.class);
                            adapter.addAll(comment.data.comments);
                            listView.onLoadMoreComplete(pageNo == comment.page.totalPage);
                        }

                        @Override
                        public boolean onError(String result) {
                            pageNo--;
                            listView.onLoadMoreComplete(false);
                            return false;
                        }
                    });
                }
            });
        }
    }

}
