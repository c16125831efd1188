/*
 * Shows the conversation list and a header notice that close-revisit events drive. initViews
 * injects the presenter. initData builds the list adapter and the header view, and sets up three
 * RxBus subscriptions observed on the main thread, handing each Subscription to the presenter.
 * Load-finish and new-message events ask the presenter to reload the list, and the result comes
 * back through showContacts. A close-revisit event is stored in the presenter and applied at once;
 * onLazyInitView replays it, and onSupportVisible pushes its text into the header again. Tapping a
 * row closes the revisit for that group and posts an event to open the group chat page.
 */
package cn.mivevex.customer.module.message.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.revisit.CloseRevisitHeaderView;
import cn.mivevex.customer.adapter.viewholder.GroupMessageViewHolder;
import cn.mivevex.customer.event.CloseRevisitEvent;
import cn.mivevex.customer.event.LoadMessageFinishEvent;
import cn.mivevex.customer.event.StartBrotherEvent;
import cn.mivevex.customer.module.base.BaseToolBarFragment;
import cn.mivevex.customer.module.message.m.ReceiverMessageEvent;
import cn.mivevex.customer.module.message.presenter.RevisitPresenter;
import cn.mivevex.customer.module.message.contract.ContactContract;
import cn.mivevex.customer.util.RecyclerViewUtils;

import com.melrotec.module.db.table.ContactList;
import com.pelnevel.core.util.ClickUtils;
import com.pelnevel.core.utils.Logger;
import com.pelnevel.core.util.RxBus;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MessageListFragment extends BaseToolBarFragment<RevisitPresenter> implements ContactContract.Presenter,RecyclerArrayAdapter.OnItemClickListener {


    @Bind(R.id.fragment_message_list)
    EasyRecyclerView recyclerView;

    private RecyclerArrayAdapter<ContactList> contactAdapter;
    /**
     * Holds the CloseRevisitHeaderView that is handed to the list adapter when a close event
     * disables pay. Its notice text comes from the event's weekly content.
     */
    CloseRevisitHeaderView messageAdapter;

    /**
     * The arguments bundle is left empty, so the fragment takes no input.
     */
    public static MessageListFragment newInstance() {

        Bundle args = new Bundle();
        MessageListFragment fragment = new MessageListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_message_list;
    }



    @Override
    protected void initViews() {
        // The presenter is injected here, so initData and onLazyInitView can use it.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        toolbar.setNavigationIcon(null);
        collapsingToolbarLayout.setTitle("消息");
        RecyclerViewUtils.addDividerLine(recyclerView,80,0);
        RecyclerViewUtils.setEmptyMessage(recyclerView,"暂无对话消息");
        // Every row uses GroupMessageViewHolder, whatever the view type.
        recyclerView.setAdapter(contactAdapter = new RecyclerArrayAdapter<ContactList>(getActivity()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new GroupMessageViewHolder(parent);
            }
        });
        contactAdapter.setOnItemClickListener(this);
        messageAdapter = new CloseRevisitHeaderView();

        subscribeEvents();
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Replays a close event stored earlier. It is posted on the list view with a 10 ms delay
        // instead of running inline.
        if(presenter.getCloseRevisitEvent() != null){
            recyclerView.postDelayed(() -> onCloseRevisit(presenter.getCloseRevisitEvent()),10L);
        }
    }

    /**
     * All three streams are moved to the main thread because their handlers touch views or start
     * list reloads from the UI.
     */
    private void subscribeEvents(){
        // 读取到消息
        Subscription subscription = RxBus.getInstance().toObservable(LoadMessageFinishEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageListLoadFinishListener.create(this));
        presenter.addSubscription(subscription);
        // 接收到消息
        Subscription reciverSubScription = RxBus.getInstance().toObservable(ReceiverMessageEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MessageListReceiverListener.create(this));
        presenter.addSubscription(reciverSubScription);

        Subscription closeSubScription = RxBus.getInstance().toObservable(CloseRevisitEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
        .subscribe(MessageListCloseRevisitListener.create(this));
        presenter.addSubscription(closeSubScription);
    }

    void onLoadMessageFinish(LoadMessageFinishEvent event) {
        // Reloads only when the event asks for it. A finish event with needRefresh false leaves
        // the list as it is.
        if (event.needRefresh) {
            presenter.loadRevisitList();
        }
    }

    void onReceiverMessage(ReceiverMessageEvent event) {
        presenter.loadRevisitList();
    }

    void onCloseRevisitEvent(CloseRevisitEvent event) {
        // The event is stored before it is applied, so onLazyInitView and onSupportVisible (shown again) can
        // replay it later.
        presenter.setCloseRevisitEvent(event);
        onCloseRevisit(event);
    }

    private void onCloseRevisit(CloseRevisitEvent event){
        Logger.error("close",event.weekly.content + "----" + event.isDisablePay + "----" + event.weekly.isDisablePay);
        // contactAdapter stays null until initData runs, so an event that arrives earlier changes
        // nothing here.
        if(contactAdapter != null && event != null){
            // With pay disabled, the header goes to a() only when e() returns 0, and the list then
            // scrolls to the top. In either case a MessageListCloseRevisitRunnable built from this
            // fragment and the event is posted 10 ms later. Otherwise d() runs only when e() is
            // above 0.
            if(event.isDisablePay ){
                if(contactAdapter.e() == 0){
                    contactAdapter.a(messageAdapter);
                    recyclerView.scrollToPosition(0);
                }
                recyclerView.postDelayed(MessageListCloseRevisitRunnable.create(this, event),10L);
            }else{
                if(contactAdapter.e() > 0){
                    contactAdapter.d();
                }
            }
        }
    }


    /**
     * Sets the header's notice text to the event's weekly content.
     */
    void applyCloseRevisit(CloseRevisitEvent event) {
        messageAdapter.setNotifyText(event.weekly.content);
    }

    @Override
    public void onItemClick(int position) {
        // Taps that the fast double click check catches are ignored, so one quick pair of taps
        // opens one chat page.
        if(!ClickUtils.isFastDoubleClick()) {
            ContactList contact = contactAdapter.getItem(position);
            if(contact != null){
                // Closes the revisit for the tapped group first. It then requests the chat page
                // through a StartBrotherEvent that carries a new ChatGroupFragment for the group's
                // ID and name.
                presenter.closeRevisit(contact.getGroupId());
                RxBus.getInstance().post(new StartBrotherEvent(ChatGroupFragment.newInstance(contact.getGroupId(),contact.getGroupName())));
            }
        }
    }

    @Override
    public void showContacts(List<ContactList> contacts) {
        // A null list takes the showEmpty() branch. An empty non-null list still goes through i() and
        // addAll.
        if (contacts != null) {
            contactAdapter.i();
            contactAdapter.addAll(contacts);
        }else {
            // 没有数据
            recyclerView.showEmpty();
        }
    }



    @Override
    public void onSupportVisible() {
       // Each time the fragment becomes visible, the list reloads. If both the header and a stored
       // close event exist, the stored text is written into the header again.
       presenter.loadRevisitList();

        if( messageAdapter != null && presenter.getCloseRevisitEvent() != null){
            messageAdapter.setNotifyText(presenter.getCloseRevisitEvent().weekly.content);
        }
    }
}
