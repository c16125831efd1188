/*
 * Lists assistants to choose from and opens a group chat with the chosen one. The doctor id,
 * treatment type and channel given at creation are kept in the arguments and sent along with the
 * selection. initData builds the adapter with a tip header and asks the presenter to load.
 * showAssistants then fills the list and adjusts the titles by channel, and showGroup posts an
 * event carrying the chat fragment once the group exists. showLoadError switches the list to a
 * no-network view that has a relink listener built from this fragment.
 */
package cn.mivevex.customer.module.message.view;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.viewholder.AssistantViewHolder;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.module.base.BaseToolBarFragment;
import cn.mivevex.customer.module.common.v.WebViewTitleFragment;
import cn.mivevex.customer.module.message.m.AssistantListInfo;
import cn.mivevex.customer.module.message.m.CreateGroupInfo;
import cn.mivevex.customer.module.message.presenter.AssistantPresenter;
import cn.mivevex.customer.module.message.contract.AssistantContract;
import cn.mivevex.customer.preference.UiHelper;
import cn.mivevex.customer.widget.NoNetworkView;
import cn.mivevex.customer.widget.swiperecycler.SwipeRefreshRecyclerView;

import com.pelnevel.core.util.BusManager;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 选择健康管家
 */

public class SelectAssistantsFragment extends BaseToolBarFragment<AssistantPresenter>
        implements AssistantContract.Presenter {

    /**
     * Created in initData; showAssistants replaces its contents on each load.
     */
    private RecyclerArrayAdapter assistantAdapter;

    /**
     * Header row above the list; its title and action are set only when data arrives.
     */
    private SelectAssistantHeaderHolder tipAdapter;

    @Bind(R.id.recycler_view)
    SwipeRefreshRecyclerView recyclerView;

    public static SelectAssistantsFragment newInstance(int doctorId, int treatType,int channel) {
        Bundle args = new Bundle();
        args.putInt("doctorId", doctorId);
        args.putInt("treatType", treatType);
        args.putInt("channel", channel);

        SelectAssistantsFragment fragment = new SelectAssistantsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_assistants;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // Adds divider lines between the list items.
        UiHelper.addDividerLine(recyclerView, 97.0F, 15.0F);

        // The error view is attached before loading, so a failed first load has somewhere to show.
        recyclerView.setErrorView(new NoNetworkView(context)
                .setRelinkListener(SelectAssistantsClickListener.create(this)));

        assistantAdapter = new RecyclerArrayAdapter<AssistantListInfo.AssistantList>(context) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new AssistantViewHolder(parent,
                        new AssistantViewHolder.AssistantActionListener() {
                            @Override
                            public void onInfoClick(int id) {
                                start(WebViewTitleFragment.newInstance("简介",
                                        "http://wx.health.example/#/introduceAss/" + id));
                            }

                            @Override
                            public void onSelect(int id) {
                                // Choosing an assistant asks the presenter to create a group,
                                // passing the assistant id along with the three creation
                                // arguments.
                                presenter.createGroup(id, getArguments().getInt("doctorId"),
                                        getArguments().getInt("treatType"), getArguments().getInt("channel"));
                            }
                        });
            }
        };

        // The header is kept in tipAdapter so that showAssistants can retitle it later.
        assistantAdapter.addHeader(tipAdapter = new SelectAssistantHeaderHolder());

        recyclerView.setAdapter(assistantAdapter);
        // Loading starts only after the adapter is attached, so the results have a list to land
        // in.
        presenter.loadAssistants();
    }

    /**
     * Reloads the list from scratch.
     */
    void onClick(View v) {
        presenter.loadAssistants();
    }

    @Override
    public void showAssistants(AssistantListInfo info) {
        // A null response or missing data leaves the current list and titles untouched.
        if (info == null || info.data == null) {
            return;
        }
        // Channels 2 and 3 get their own toolbar title and header text; any other channel keeps
        // the existing ones.
        if (getArguments().getInt("channel") == 2){
            collapsingToolbarLayout.setTitle("请选择一名陪诊医生");
            tipAdapter.setTitle("了解陪诊医生");
        }else if (getArguments().getInt("channel") == 3) {
            collapsingToolbarLayout.setTitle("咨询陪诊医生");
            tipAdapter.setTitle("了解陪诊医生");
        }

        tipAdapter.setActionListener(SelectAssistantsSecondClickListener.create(this));
        // Clearing before addAll replaces the old rows instead of appending to them, so a reload
        // does not duplicate entries.
        assistantAdapter.clear();
        assistantAdapter.addAll(info.data.assistantList);
    }

    /**
     * Opens the article behind the header's action in a titled web view.
     */
    void onSecondClick(View v) {
        start(WebViewTitleFragment.newInstance("了解陪诊医生",
                "https://mp.weixin.qq.com/s/dX4Gm7DQkNnVIVj1qTVwSQ"));
    }

    @Override
    public void showLoadError() {
        recyclerView.showError();
    }

    /**
     * The chat screen is reached by posting an event on the bus rather than by calling start here,
     * using the new group's id and name.
     */
    @Override
    public void showGroup(CreateGroupInfo.Group group) {
        // 进入群聊天界面

        BusManager.getDefault().post(new StartBrotherEvent(ChatGroupFragment.newInstance(group.id, group.name)));
    }
}
