/*
 * Shows a list of drugs as one collapsible group in an InnerExpandableListView. The group header
 * gives the number of drugs and an up or down arrow. The children are one row per drug followed by
 * one summary row. The constructor totals the drug amounts once, and the summary row shows that
 * total beside the purchase count passed in. The summary row's collapse control calls back into
 * the same list view to close group 0.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.view.widget.InnerExpandableListView;

import java.util.ArrayList;

public class DrugExpandableLvAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Purchase count shown in the summary row; zero or less hides the summary text.
	 */
	private int mBuyAcount;
	/**
	 * Sum of every drug's amount, fixed at construction, so later changes to the list are not
	 * added in.
	 */
	private int mBuyAmount = 0;
	private ArrayList<Drugs> mDrugs;
	/**
	 * The list view this adapter feeds, kept so the summary row can collapse the group.
	 */
	private InnerExpandableListView mExLv;

	public DrugExpandableLvAdapter(Context context, int buyAcount, ArrayList<Drugs> drugs, InnerExpandableListView exLv) {
		mContext = context;
		mDrugs = drugs;
		mBuyAcount = buyAcount;
		mExLv = exLv;
		// Example: amounts 10 and 15 give mBuyAmount 25, shown as "25g" in the summary row.
		for (int i = 0; i < mDrugs.size(); i++) {
			mBuyAmount += mDrugs.get(i).getAmount();
		}
	}

	@Override
	public int getGroupCount() {
		return 1;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// One extra child after the drugs: with 3 drugs there are 4 children and position 3 is the
		// summary row.
		return mDrugs.size() + 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mDrugs.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = View.inflate(mContext, R.layout.item_expand_drug_group, null);
			holder.number = (TextView) convertView.findViewById(R.id.drug_number);
			holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.number.setText(mDrugs.size() + "");
		if (isExpanded) {
			holder.arrow.setImageResource(R.mipmap.arrow_up);
		} else {
			holder.arrow.setImageResource(R.mipmap.arrow_down);
		}
		return convertView;
	}

	@Override
	public int getChildTypeCount() {
		// Two types, one per child layout, so the list only recycles a view into a row of the same
		// layout and the tag casts in getNormalView and getEndView hold.
		return 2;
	}

	final private int CHILD_TYPE_NORMAL = 0;
	final private int CHILD_TYPE_END = 1;

	@Override
	public int getChildType(int groupPosition, int childPosition) {
		// Only the position just past the last drug is the summary row.
		return mDrugs.size() == childPosition ? CHILD_TYPE_END : CHILD_TYPE_NORMAL;
	}

	private View getNormalView(int childPosition, View convertView) {
		Drugs drug = mDrugs.get(childPosition);
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = View.inflate(mContext, R.layout.item_expand_drug_child, null);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.descript = (TextView) convertView.findViewById(R.id.descript);
			holder.amount = (TextView) convertView.findViewById(R.id.amount);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		holder.name.setText(drug.getName());
		// Cleared on every bind so a recycled row shows no leftover text.
		holder.descript.setText("");
		holder.amount.setText(drug.getAmount() + "g");
		return convertView;
	}

	private View getEndView(int childPosition, View convertView) {
		ChildEndHolder holder;
		if(convertView == null){
			holder = new ChildEndHolder();
			convertView = View.inflate(mContext, R.layout.item_expand_drug_end, null);
			holder.buyAcount = (TextView) convertView.findViewById(R.id.buy_acount);
			holder.buyAmount = (TextView) convertView.findViewById(R.id.buy_amount);
			holder.shouqi = (TextView) convertView.findViewById(R.id.shouqi);
			holder.footText = (RelativeLayout) convertView.findViewById(R.id.foottext);
			convertView.setTag(holder);
		}else{
			holder = (ChildEndHolder) convertView.getTag();
		}
		// With no purchase count the whole summary text block is hidden, but the collapse control
		// still works.
		if (mBuyAcount > 0) {
			holder.footText.setVisibility(View.VISIBLE);
			holder.buyAcount.setText(mBuyAcount + "");
			holder.buyAmount.setText(mBuyAmount + "g");
		} else {
			holder.footText.setVisibility(View.GONE);
		}

		// A new listener is set on each bind, and it collapses group 0, the only group.
		holder.shouqi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mExLv.collapseGroup(0);

			}
		});

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		// Picks the builder from the child type, so the summary row never reaches getNormalView's
		// list lookup.
		return getChildType(groupPosition, childPosition) == CHILD_TYPE_NORMAL ? getNormalView(childPosition,
				convertView) : getEndView(childPosition, convertView);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupHolder {
		TextView number;
		ImageView arrow;
	}

	class ChildHolder {
		TextView name;
		TextView descript;
		TextView amount;
	}

	class ChildEndHolder {
		TextView buyAcount;
		TextView buyAmount;
		RelativeLayout footText;
		TextView shouqi;
	}
}
