package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.person.m.AddressListInfo;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;

/**
 * 选择收件地址
 */
public class AddressAdapter extends RecyclerArrayAdapter<AddressListInfo.AddressList> {
    /**
     * The delete button's tag holds the address id and the edit button's tag the address itself,
     * as AddressFragment reads them back.
     */
    private View.OnClickListener onDeleteClickListener;
    private View.OnClickListener onEditClickListener;

    public AddressAdapter(Context context) {
        super(context);
    }

    public void setOnDeleteClickListener(View.OnClickListener listener) {
        onDeleteClickListener = listener;
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        onEditClickListener = listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(parent);
    }

    class ViewHolder extends BaseViewHolder<AddressListInfo.AddressList> {
        TextView name;
        TextView addressDetail;
        TextView phoneAddressBrief;
        View defaultAddressIcon;
        View editAddress;
        View deleteAddress;

        public ViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_address1);
            name = $(R.id.name);
            addressDetail = $(R.id.address_detail);
            phoneAddressBrief = $(R.id.phone_and_address_brief);
            defaultAddressIcon = $(R.id.default_address_icon);
            editAddress = $(R.id.edit_address);
            deleteAddress = $(R.id.delete_address);
        }

        @Override
        public void setData(AddressListInfo.AddressList address) {
            name.setText(address.name);
            // The detail line is the area name followed by the street address.
            addressDetail.setText((address.areaName == null ? "" : address.areaName) + (address.address == null ? "" : address.address));
            phoneAddressBrief.setText(address.phoneNumber);

            // Both branches set visibility explicitly. A recycled row otherwise keeps the state it had
            // for an earlier position.
            if (address.isDefault) {
                defaultAddressIcon.setVisibility(View.VISIBLE);
            } else {
                defaultAddressIcon.setVisibility(View.GONE);
            }

            // The tags are replaced on every bind so a recycled row acts on its current address, not
            // the one it was first built for.
            deleteAddress.setTag(address.id);
            deleteAddress.setOnClickListener(onDeleteClickListener);
            editAddress.setTag(address);
            editAddress.setOnClickListener(onEditClickListener);
        }
    }
}
