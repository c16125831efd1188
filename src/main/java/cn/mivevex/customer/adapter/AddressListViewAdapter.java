/*
 * Shows a list of addresses, each row with a name, a phone number, an area and an address plus a
 * check icon, and tracks one chosen row. A map from row index to drawable holds each row's icon.
 * checkState marks one index checked and the rest unchecked, and getAddress returns the address at
 * that index. addData and refreshData change the list, then clear the choice and reset every icon
 * to unchecked, so no index is left pointing at a different address after the rows shift.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.AddressInfo.Address;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressListViewAdapter extends BaseAdapter {

	private Context mContext;
	private List<Address> mList;
	private static final int SHOW_ADDRESS = 0;
	private static final int ADD_ADDRESS = 1;
	/**
	 * Index of the chosen row, or -1 when no row is chosen; getAddress reads it.
	 */
	private int checkePosition = -1;

	/**
	 * Maps row index to icon drawable. It is filled for indices 0 to size-1 so that getView can
	 * look up any address row it draws.
	 */
	private Map<Integer, Integer> states = new HashMap<Integer, Integer>();

	public AddressListViewAdapter(Context context, List<Address> datas) {
		this.mContext = context;
		if (datas == null) {
			this.mList = new ArrayList<Address>();
		} else {
			// A non-null list is kept as the same object, so addData and refreshData also change
			// the caller's list.
			this.mList = datas;
		}
		for (int i = 0; i < mList.size(); i++) {
			states.put(i, R.drawable.icon_unchecked);
		}
	}

	public Address getAddress() {
		return checkePosition >= 0 ? mList.get(checkePosition) : null;
	}

	/**
	 * Example: with four addresses, checkState(2) gives index 2 the checked icon and indices 0, 1
	 * and 3 the unchecked icon, then redraws.
	 */
	public void checkState(int position) {
		this.checkePosition = position;
		for (int i = 0; i < mList.size(); i++) {
			if (position == i) {
				states.put(i, R.drawable.icon_checked);
			} else {
				states.put(i, R.drawable.icon_unchecked);
			}
		}
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// The add row is the type for the index one past the last address.
		if (position == mList.size()) {
			return ADD_ADDRESS;
		}
		return SHOW_ADDRESS;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself as an Integer, not the Address, and returns null from
		// getCount onward.
		return position >= getCount() ? null : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void addData(Address address) {
		if (address != null) {
			// Inserting at index 0 moves every existing address down by one. That is why the
			// chosen index is cleared and all icons are reset below.
			mList.add(0, address);
			checkePosition = -1;
			for (int i = 0; i < mList.size(); i++) {
				states.put(i, R.drawable.icon_unchecked);
			}
		}
		// This line also runs for a null address, so the list redraws with nothing changed.
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Address address = mList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			if (getItemViewType(position) == SHOW_ADDRESS) {
				convertView = View.inflate(mContext,
						R.layout.item_address_listview, null);
				holder.userNameTv = (TextView) convertView
						.findViewById(R.id.item_address_username_tv);
				holder.addressTv = (TextView) convertView
						.findViewById(R.id.item_address_address_tv);
				holder.imageview = (ImageView) convertView
						.findViewById(R.id.item_address_radio_btn);
				// Only the address row gets a holder as its tag.
				convertView.setTag(holder);
			} else if (getItemViewType(position) == ADD_ADDRESS) {
				convertView = View.inflate(mContext,
						R.layout.item_add_address, null);
			}

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (getItemViewType(position) == SHOW_ADDRESS) {
			holder.imageview.setBackgroundResource(states.get(position));
			// The name is followed by the phone in parentheses, e.g. name N and phone 123 give
			// "N(123)". The area and the address are joined with one space.
			holder.userNameTv.setText(address.getName() + "("
					+ address.getPhoneNumber() + ")");
			holder.addressTv.setText(address.getAreaName() + " "
					+ address.getAddress());
		}
		return convertView;
	}

	private static class ViewHolder {

		TextView userNameTv;

		TextView addressTv;

		ImageView imageview;
	}

	/**
	 * 刷新函数
	 * 
	 * @param addressList
	 */
	public void refreshData(List<Address> addressList) {
		// A null list is ignored entirely, with no redraw. Otherwise the contents are replaced in
		// place, the choice is cleared and every icon is reset.
		if (addressList != null) {
			mList.clear();
			mList.addAll(addressList);
			checkePosition = -1;
			for (int i = 0; i < mList.size(); i++) {
				states.put(i, R.drawable.icon_unchecked);
			}
			this.notifyDataSetChanged();
		}
	}
}
