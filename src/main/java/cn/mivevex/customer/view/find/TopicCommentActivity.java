/*
 * Lists the replies to one topic as groups of replies and lets the user post a new reply, either
 * to the topic itself or to the last reply of a tapped group. Pages come from the comments API:
 * pull-to-refresh reloads page 1 through loadComments, which rebuilds the adapter, and load-more
 * appends the next page to the shared replyGroups. replyIndex, shared by the item-click, keyboard
 * and send paths, records which group a reply targets, with -1 meaning the topic itself. After a
 * successful post, the reply is built locally from the current user and the sent text and added to
 * the adapter without a reload.
 */
package cn.mivevex.customer.view.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.mivevex.core.util.DialogStackUtils;
import cn.mivevex.core.util.KeyboardUtils2;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.TopicCommentAdapter;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.mode.TopicCommentInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicCommentActivity extends BaseActivity implements TextWatcher,View.OnClickListener,AdapterView.OnItemClickListener,ListenerHeightChangeView.KeyboardHeightListener,RefreshListView.OnRefreshListener,RefreshListView.OnLoadMoreListener{
    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;

    @ViewInject(R.id.title)
    private TextView titleView;

    @ViewInject(R.id.root)
    private ListenerHeightChangeView rootLayout;

    @ViewInject(R.id.lv)
    private RefreshListView listView;

    @ViewInject(R.id.edittext)
    private EditText inputEdit;

    @ViewInject(R.id.send_button)
    private Button sendButton;

    /**
     * Taken from the "topicId" extra, which defaults to -1 when it is absent.
     */
    private int topicId;
    private TopicCommentInfo topic;
    private TopicCommentAdapter commentAdapter;
    /**
     * Each inner list is one reply thread, in the order of the server's id lists; new replies are
     * addressed to the last item of a thread.
     */
    private List<List<TopicCommentInfo.ReplyInfo>> replyGroups;

    private String content;
    private int currentPage =1;
    /**
     * List position of the tapped group, or -1 for a reply to the topic itself; group index =
     * replyIndex - 1, because list positions are one ahead of group indexes.
     */
    private int replyIndex = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_topic_comment;
    }

    /**
     * The context is cast to Activity so the result comes back through startActivityForResult;
     * passing a non-Activity context throws ClassCastException.
     */
    public static void start(Context context,int topicId,String titleText){
        Intent intent = new Intent(context,TopicCommentActivity.class);
        intent.putExtra("topicId", topicId);
        intent.putExtra("titleTxt",titleText);
        ((Activity)context).startActivityForResult(intent,0);
    }

    @Override
    protected void initViews() {
        String title = null;
        if (getIntent()!=null) {
            title = getIntent().getStringExtra("titleTxt");
        }
        // Falls back to a default title when the extra is missing or empty.
        titleView.setText(TextUtils.isEmpty(title)?"所有评论":title);
        topicId = getIntent().getIntExtra("topicId", -1);
        rootLayout.setKeyBordStateListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        sendButton.setOnClickListener(this);
        inputEdit.addTextChangedListener(this);
        listView.setOnRefreshListener(this);
        listView.setOnLoadMoreListener(this);
        backIcon.setOnClickListener(this);
        // The first load uses criticalRefresh true with page 1, since currentPage starts at 1.
        loadComments(true, currentPage);
    }

    /**
     * Loads one page and replaces the list with it through a new adapter. The current page changes
     * only when the page has groups.
     */
    private void loadComments(final boolean criticalRefresh, final int loadPage){
        ApiClient.getInstance().getTopicComments(this, topicId, loadPage, TopicCommentInfo.class, criticalRefresh, new DataCallback() {
            @Override
            public void onSuccess(Object dao) {
                topic = (TopicCommentInfo) dao;
                replyGroups = parseReplyGroups(topic.getData());
                if(replyGroups != null && replyGroups.size() != 0){
                    commentAdapter = new TopicCommentAdapter(TopicCommentActivity.this,replyGroups);

                    listView.setAdapter(commentAdapter);
                    listView.setOnItemClickListener(TopicCommentActivity.this);

                    listView.refreshComplete();
                    currentPage = loadPage;
                    // For example, page 1 of 3 enables load-more, while page 3 of 3 disables it.
                    listView.setCanLoadMore(currentPage < topic.getPage().getTotalPages());
                } else {
                    // An empty list still gets an adapter, so a first reply posted later can be
                    // added to it.
                    replyGroups = new ArrayList<>();
                    commentAdapter = new TopicCommentAdapter(TopicCommentActivity.this,replyGroups);
                    listView.setAdapter(commentAdapter);
                    listView.setOnItemClickListener(TopicCommentActivity.this);
                    listView.refreshComplete();
                    listView.setCanLoadMore(false);
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                // On failure the old list and page are kept; only the refresh indicator is
                // stopped.
                listView.refreshComplete();
            }
        });
    }

    private void loadMoreComments(final int loadPage){
        ApiClient.getInstance().getTopicComments(this, topicId, loadPage, TopicCommentInfo.class, false, new DataCallback() {
            @Override
            public void onSuccess(Object dao) {
                TopicCommentInfo comment = (TopicCommentInfo)dao;
                List<List<TopicCommentInfo.ReplyInfo>> more = parseReplyGroups(((TopicCommentInfo)dao).getData());
                // More pages are appended only when a list already exists; currentPage advances in
                // either case.
                if(replyGroups != null && more != null){
                    replyGroups.addAll(more);
                    commentAdapter.notifyDataSetChanged();
                }

                currentPage = loadPage;
                listView.setCanLoadMore(currentPage < comment.getPage().getTotalPages());
                listView.loadMoreComplete();
            }

            @Override
            public void onFailure(String errorMsg) {
                listView.loadMoreComplete();
            }
        });
    }

    /**
     * Builds the groups by looking each id up in the reply map. For example, id lists [[3,7],[9]]
     * yield two groups: replies 3 and 7, then reply 9. Returns null, rather than an empty list,
     * when there are no id lists.
     */
    public List<List<TopicCommentInfo.ReplyInfo>> parseReplyGroups(TopicCommentInfo.Data data) {
        List<List<TopicCommentInfo.ReplyInfo>> result = null;
        if(data.getReplyIdsList() != null && data.getReplyIdsList().size() != 0){
            result = new ArrayList<>();
            List<TopicCommentInfo.ReplyInfo> temp;
            for(List<Integer> replyIds : data.getReplyIdsList()){
                temp = new ArrayList();
                for(Integer replyId : replyIds){
                    temp.add(data.getReplyMap().get(replyId));
                }
                result.add(temp);
            }
        }
        return result;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
        if (replyGroups != null && replyGroups.size() > 0) {
            if (replyIndex != position) {
                replyIndex = position;
                listView.setSelection(position);
            }
            // The hint names the author of the group's last reply, which sendReply also uses as
            // the reply target.
            int count = replyGroups.get(position - 1).size();
            inputEdit.setHint("回复 : " + replyGroups.get(position - 1).get(count - 1).getUserName());
        }
        // The keyboard opens on every tap, even when there are no groups and the reply will go to
        // the topic.
        KeyboardUtils2.show(inputEdit);
    }

    @Override
    public void onKeyboardStateChanged(int state) {
        switch (state) {
            case 1:
                // In state 1 the list scrolls back to the chosen group; with replyIndex -1 this
                // passes -1 to setSelection.
                listView.setSelection(replyIndex);
                break;
            case 0:
                // In state 0 the reply target resets to the topic only if the input is blank, so
                // drafted text keeps its target.
                if (StringUtils.isEmpty(inputEdit.getText().toString().trim())) {
                    inputEdit.setHint("回复 : 楼主");
                    replyIndex = -1;
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode==KeyEvent.KEYCODE_BACK){
            if(DialogStackUtils.isShowing()){
                DialogStackUtils.dismiss();
            } else {
                // Always reports RESULT_OK, so the caller may refresh whether or not anything was
                // posted.
                setResult(RESULT_OK);
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onLoadMore() {
        // Requests the page after the last one that loaded successfully.
        loadMoreComments(currentPage+1);
    }

    @Override
    public void onRefresh() {
        // A refresh always starts again from page 1, without the critical-refresh flag.
        loadComments(false,1);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The button shows for any non-empty text, including only spaces; sendReply trims before
        // checking length.
        if(!"".equals(inputEdit.getText().toString()) && inputEdit.getText().toString().length()>0)
            sendButton.setVisibility(View.VISIBLE);
        else
            sendButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                sendReply();
                break;
            case R.id.tv_back_icon:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    private void sendReply() {
        content = inputEdit.getText().toString().trim();
        // Valid length is 5 to 300 characters after trimming; outside that range only a toast is
        // shown and nothing is sent.
        if (content.length() < 5) {
            ToastUtils.show(this, "回复字数不能小于5个字!");
        } else if(content.length() > 300){
            ToastUtils.show(this, "回复字数不能大于300字!");
        } else {
            if (replyIndex == -1) {
                // A null reply id posts the reply against the topic itself.
                ApiClient.getInstance().replyTopic(this, content, topicId, (Integer) null,false, replyCallback);
            } else {
                int count = replyGroups.get(replyIndex - 1).size();
                // Targets the last reply in the chosen group, the same one named in the hint.
                Integer replyId = replyGroups.get(replyIndex - 1).get(count - 1).getReplyId();
                ApiClient.getInstance().replyTopic(this, content, topicId, replyId, false, replyCallback);
            }
        }
    }

    StringCallback replyCallback = new StringCallback() {
        @Override
        public void onSuccess(String dao) {
            TopicCommentInfo.ReplyInfo replyInfo;
            // Stays -1 if the response lacks data.replyId; the reply is then still shown locally
            // with that id.
            int replyId = -1;
            try {
                JSONObject json = new JSONObject(dao);
                json = json.getJSONObject("data");
                replyId = json.getInt("replyId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (replyIndex == -1) {
                if(replyGroups == null){
                    replyGroups = createFirstReplyGroup(replyId);
                    commentAdapter = new TopicCommentAdapter(TopicCommentActivity.this, replyGroups);
                    listView.setAdapter(commentAdapter);
                    listView.setOnItemClickListener(TopicCommentActivity.this);
                } else {
                    replyInfo = buildReply(replyId);
                    List<TopicCommentInfo.ReplyInfo> mostRecent = new ArrayList<>();
                    mostRecent.add(replyInfo);
                    commentAdapter.addReplyList(mostRecent);
                }
            } else {
                replyInfo = buildReply(replyId);
                List<TopicCommentInfo.ReplyInfo> mostRecent = new ArrayList<>();
                // The new list copies the chosen thread and adds the new reply at its end, then it
                // is handed to addReplyList.
                mostRecent.addAll(replyGroups.get(replyIndex - 1));
                mostRecent.add(replyInfo);
                commentAdapter.addReplyList(mostRecent);
                // Only a group reply clears the target here; replyIndex was already -1 in the
                // topic case.
                replyIndex = -1;
            }
            inputEdit.setHint("回复 : 楼主");
            inputEdit.setText("");
            KeyboardUtils2.hide(inputEdit);
            // Scrolls to the last group index using the local replyGroups.
            listView.setSelection(replyGroups.size()-1);
            // topic is null if no page ever loaded; in that case the load-more footer is not
            // offered.
            if(topic != null && currentPage < topic.getPage().getTotalPages()){
                listView.showLoadMoreFooter();
            }
        }

        @Override
        public void onFailure(String errorMsg) {

        }
    };

    /**
     * Used when no list exists yet, so the first posted reply becomes a one-item group.
     */
    private List<List<TopicCommentInfo.ReplyInfo>> createFirstReplyGroup(int replyId) {
        List<List<TopicCommentInfo.ReplyInfo>> result = new ArrayList<>();
        List<TopicCommentInfo.ReplyInfo> group = new ArrayList<>();
        TopicCommentInfo.ReplyInfo replyInfo = buildReply(replyId);
        group.add(replyInfo);
        result.add(group);
        return result;
    }

    private TopicCommentInfo.ReplyInfo buildReply(int replyId) {
        TopicCommentInfo.ReplyInfo replyInfo = new TopicCommentInfo().new ReplyInfo();
        replyInfo.setUserName(IDRApplication.getInstance().getUserInfo().getData().getCustomer().getName());
        replyInfo.setAvatar(IDRApplication.getInstance().getUserInfo().getData().getCustomer().getAvatar());
        // Reads the content field set by sendReply, so this must run after a send and before the
        // next one changes it.
        replyInfo.setContent(content);
        // Uses the device clock, not a server time, since the reply is built locally.
        replyInfo.setCreateTime(System.currentTimeMillis());
        replyInfo.setReplyId(replyId);
        return replyInfo;
    }
}
