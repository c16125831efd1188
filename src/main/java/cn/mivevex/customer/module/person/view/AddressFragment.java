/*
 * Lists the user's delivery addresses in an EasyRecyclerView and lets the user add, edit or delete
 * them. When opened through newPickInstance(true), it also lets the user pick one address and
 * return it to the caller. The presenter loads and deletes the data and reports back through
 * showAddresses, removeAddress and showNetworkError. Adding and editing both open
 * EditAddressFragment with request code 2001, and a result code of -1 from that screen triggers a
 * reload. A picked address goes back under the key "address" with result code -1.
 */
package cn.mivevex.customer.module.person.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.AddressAdapter;
import cn.mivevex.customer.module.base.BaseToolBarFragment;
import cn.mivevex.customer.module.person.m.AddressListInfo.AddressList;
import cn.mivevex.customer.module.person.presenters.AddressPresenter;
import cn.mivevex.customer.module.person.presenters.contracts.AddressContract;
import cn.mivevex.customer.widget.NoNetworkView;

import cn.mivevex.customer.util.RecyclerViewUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;

import java.util.List;

/**
 * 地址列表
 */
public class AddressFragment extends BaseToolBarFragment<AddressPresenter> implements AddressContract.AddressView {
    @Bind(R.id.recycler_view)
    EasyRecyclerView mRecyclerView;

    AddressAdapter addressAdapter;
    /**
     * Read from the isPickAddress argument in initData. Only when it is true is an
     * AddressItemClickListener handed to the adapter.
     */
    private boolean pickMode = false;

    public static AddressFragment newInstance() {
        Bundle args = new Bundle();
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 挑选地址
     */
    public static AddressFragment newPickInstance(boolean pickMode) {
        Bundle args = new Bundle();
        args.putBoolean("isPickAddress", pickMode);
        AddressFragment fragment = new AddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_address;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        collapsingToolbarLayout.setTitle("收货地址");
        // Defaults to false, so newInstance, which puts no flag in its Bundle, opens the list in
        // plain manage mode.
        pickMode = getArguments().getBoolean("isPickAddress", false);

        presenter.loadAddressList();
        RecyclerViewUtils.setDivider(mRecyclerView, R.color.app_line, 0.0f, 15.0f, 0.0f);
        addressAdapter = new AddressAdapter(getContext());
        mRecyclerView.setAdapter(addressAdapter);
        // The delete and edit listeners are set in both modes; the pick listener below is set only
        // in pick mode.
        addressAdapter.setOnDeleteClickListener(AddressFragmentClickListener.create(this));
        addressAdapter.setOnEditClickListener(AddressViewClickListener.create(this));
        if (pickMode) {
            addressAdapter.a(AddressItemClickListener.create(this));
        }
        // The empty layout is not shown automatically here: showAddresses and removeAddress switch
        // to it when no addresses remain. The error view's relink action is built from this
        // fragment.
        mRecyclerView.setEmptyView(R.layout.layout_empty_address);
        mRecyclerView.setErrorView(new NoNetworkView(getContext()).setRelinkListener(AddressClickListener.create(this)));
    }

    /**
     * The view's tag must be an Integer address id. A tag of any other type throws
     * ClassCastException, and a null tag throws NullPointerException on unboxing. The row
     * disappears only later, when the presenter calls removeAddress.
     */
    void onClick(View view) {
        presenter.deleteAddress((Integer) view.getTag());
    }

    void setAddrView(View view) {
        // The tag must hold the AddressList to edit. The same request code 2001 as for adding is
        // used, so a successful save from either path reloads the list.
        startForResult(EditAddressFragment.newEditInstance((AddressList) view.getTag()), 2001);
    }

    /**
     * Sends back the entry at position under the key address with result code -1, the value of
     * Activity.RESULT_OK, and then closes this list. The entry is cast to AddressList, so the
     * adapter must hold AddressList items.
     */
    void setAddrToMail(int position) {
        // 选中地址后带回上一页
        AddressList address = (AddressList) addressAdapter.c(position);
        Bundle bundle = new Bundle();
        bundle.putSerializable("address", address);
        setFragmentResult(-1, bundle);
        pop();
    }

    void setLogistic() {
        // Fetches the whole list again from the presenter instead of changing the adapter
        // directly.
        presenter.loadAddressList();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Reuses the generic text menu and renames its item to the add address label.
        inflater.inflate(R.menu.text_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.text_menu);
        menuItem.setTitle("添加地址");
        menuItem.setOnMenuItemClickListener(AddressFragmentMenuItemClickListener.create(this));
    }

    /**
     * Opens an empty form titled for adding, under request code 2001. Returning false does not
     * consume the click, so normal menu dispatch goes on.
     */
    boolean onMenuItemClick(MenuItem item) {
        startForResult(EditAddressFragment.newTitledInstance("添加收货地址"), 2001);
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // Only a successful result (-1, as sent by EditAddressFragment.onSaveSuccess) for request
        // 2001 triggers a reload. Cancelled or unrelated results leave the list as it is.
        if (requestCode == 2001 && resultCode == -1) {
            presenter.loadAddressList();
        }
    }

    @Override
    public void showAddresses(List<AddressList> addresses) {
        addressAdapter.h();
        addressAdapter.a(addresses);
        // The adapter is given the list first; after that, a null or empty list also switches the
        // recycler to its empty layout.
        if (addresses == null || addresses.isEmpty()) {
            mRecyclerView.showEmpty();
        }
    }

    @Override
    public void removeAddress(int id) {
        // Scans the adapter's current items and passes each one whose id matches to the adapter.
        // Afterwards the empty layout is shown if the adapter's list is empty.
        List<AddressList> lists = addressAdapter.l();
        for (AddressList addressList : lists) {
            if (addressList.id == id) {
                addressAdapter.a(addressList);
            }
        }
        if (addressAdapter.l().isEmpty()) {
            mRecyclerView.showEmpty();
        }
    }

    @Override
    public void showNetworkError() {
        // Replaces the list with the NoNetworkView that initData set as the error view.
        mRecyclerView.showError();
    }
}
