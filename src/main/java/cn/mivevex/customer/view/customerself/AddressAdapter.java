/*
 * Lists delivery addresses for choosing or editing one. getView fills each row with the name, the
 * street address plus the zone and the phone plus the city, both split out of the area name by
 * StringUtil. In edit mode every row shows an edit button and hides the mark. Otherwise the mark
 * follows the checked row when checking is allowed, or the address's default flag when it is not.
 * check, setUnderEdit and setSelected change this state and redraw the whole list.
 */
package cn.mivevex.customer.view.customerself;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.core.widget.AbstractAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.utils.StringUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 选择收件地址
 * (The older versions' address list of AddressActivity.)
 */
public class AddressAdapter extends AbstractAdapter<AddressInfo.Address> {
    /**
     * Starts at 0, so the first row is checked until check or setSelected moves it. It is read
     * only when mCanCheck is true and the list is not in edit mode.
     */
    private int checkPosition;
    private Context mContext;
    private boolean mIsUnderEdit;//编辑状态
    /**
     * When false, the mark shows each address's own default flag instead of the checked row.
     */
    private boolean mCanCheck;
    public AddressAdapter(Context context, List<AddressInfo.Address> data,boolean cancheck) {
        super(context,data);
        mContext=context;
        mCanCheck=cancheck;
    }

    public void check(int position){
        checkPosition=position;
        notifyDataSetChanged();
    }

    public void setUnderEdit(boolean underEdit){
        mIsUnderEdit=underEdit;
        notifyDataSetChanged();
    }

    public void setEditMode(boolean editMode){
        setUnderEdit(editMode);
    }

    /**
     * Checks the row of the address with this id (AddressActivity keeps the chosen address's id).
     */
    public void setSelected(int addressId){
        // Every row is scanned. If several rows share the id, the last one stays checked and each
        // match redraws the list. If none matches, the check stays where it was.
        for(int i=0;i<getCount();i++){
            if(getItem(i).getAddressId()==addressId){
                check(i);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressInfo.Address address=mList.get(position);

        ViewHolder holder;
        if(convertView==null){
            convertView=View.inflate(mContext, R.layout.item_customerself_address,null);
            holder=new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (ViewHolder) convertView.getTag();
        }
        holder.name.setText(address.getName());
        holder.addressDetail.setText(address.getAddress() + StringUtil.splitAreaGetZone(address.getAreaName()));
        holder.phoneAddressBrief.setText(address.getPhoneNumber() + StringUtil.splitAreaGetCity(address.getAreaName()));

        if(mIsUnderEdit){
            holder.editAddress.setVisibility(View.VISIBLE);
        }else{
            holder.editAddress.setVisibility(View.GONE);
        }

        // The listener is set again on every bind, so a reused row edits the address it shows now
        // and not the one it was first made for.
        holder.editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editAddress(address);
            }
        });

        if(mIsUnderEdit){
            holder.defaultAddressIcon.setVisibility(View.GONE);
        }else{
            if(mCanCheck){
                if (checkPosition == position) {
                    holder.defaultAddressIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.defaultAddressIcon.setVisibility(View.GONE);
                }
            }else{
                if(address.isDefault()){
                    holder.defaultAddressIcon.setVisibility(View.VISIBLE);
                }else{
                    holder.defaultAddressIcon.setVisibility(View.GONE);
                }
            }
        }

        return convertView;
    }

    /**
     * mContext must be an Activity for this cast. The address is sent both as its id and as the
     * whole object, and the result comes back under request code 1128.
     */
    private void editAddress(AddressInfo.Address address){
        Intent intent=new Intent(mContext, EditAddressActivity.class);
        intent.putExtra("addressid", address.getAddressId());
        intent.putExtra("address", address);
        ((Activity)mContext).startActivityForResult(intent, 1128);
    }


    class ViewHolder{
        @ViewInject(R.id.name)
        TextView name;
        @ViewInject(R.id.address_detail)
        TextView addressDetail;
        @ViewInject(R.id.phone_and_address_brief)
        TextView phoneAddressBrief;
        @ViewInject(R.id.default_address_icon)
        View defaultAddressIcon;
        @ViewInject(R.id.edit_address)
        View editAddress;

        /**
         * ViewUtils fills the annotated fields from rootView by their ids.
         */
        public ViewHolder(View rootView){
            ViewUtils.inject(this,rootView);
        }
    }
}
