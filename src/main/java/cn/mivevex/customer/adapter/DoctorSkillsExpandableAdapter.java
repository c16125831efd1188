/*
 * Feeds an AnimatedExpandableListView with skill groups and their option children. Each group row
 * shows a name and an English name on a background taken from a rotating set of five images.
 * Children are supplied through the base adapter's getRealChildView and getRealChildrenCount
 * hooks. A tap on a group's icon reports the group index to OnClickSkillListener, and every child
 * is selectable.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.DoctorSkillInfo;
import cn.mivevex.customer.view.widget.AnimatedExpandableListView;

import java.util.List;

public class DoctorSkillsExpandableAdapter extends
		AnimatedExpandableListView.AnimatedExpandableListAdapter {

	private List<DoctorSkillInfo.DoctorSkills> doctorSkillsList;
	/**
	 * The background is picked by group index modulo the five entries; group 7 uses index 2, the
	 * third image.
	 */
	private static final int[] doctorSkillsBg = {R.mipmap.inquiry_bg_1,
			R.mipmap.inquiry_bg_2, R.mipmap.inquiry_bg_3,
			R.mipmap.inquiry_bg_4, R.mipmap.inquiry_bg_5};

	private OnClickSkillListener onClickSkillListener;

	private Context mContext;

	public DoctorSkillsExpandableAdapter(Context context,
			List<DoctorSkillInfo.DoctorSkills> doctorSkillsList,
			OnClickSkillListener onClickSkillListener) {
		this.mContext = context;
		this.doctorSkillsList = doctorSkillsList;
		this.onClickSkillListener = onClickSkillListener;
	}

	@Override
	public int getGroupCount() {
		// The list is used as given and is expected to be non-null.
		return this.doctorSkillsList.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.doctorSkillsList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return this.doctorSkillsList.get(groupPosition).getOptions()
				.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// The ids are the positions themselves, so child ids repeat from one group to the next.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			holder = new GroupHolder();
			convertView = View.inflate(this.mContext,
					R.layout.item_doctor_skill_group, null);
			holder.groupRl = (RelativeLayout) convertView
					.findViewById(R.id.item_doctor_skill_group_rl);
			holder.groupName = (TextView) convertView
					.findViewById(R.id.item_doctor_skill_group_name);
			holder.groupEnName = (TextView) convertView
					.findViewById(R.id.item_doctor_skill_group_en_name);
			holder.groupIv = (ImageView) convertView
					.findViewById(R.id.item_doctor_skill_group_iv);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}

		// The background is set on every bind, so a recycled row takes the colour of the group it
		// now shows.
		holder.groupRl
				.setBackgroundResource(doctorSkillsBg[groupPosition
						% doctorSkillsBg.length]);
		holder.groupName.setText(this.doctorSkillsList.get(groupPosition)
				.getName());
		holder.groupEnName.setText(this.doctorSkillsList.get(groupPosition)
				.getEnName());

		// A new listener is made on each bind to capture the current groupPosition. The callback
		// is checked for null at tap time, not at bind time.
		holder.groupIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (DoctorSkillsExpandableAdapter.this.onClickSkillListener != null) {
					DoctorSkillsExpandableAdapter.this.onClickSkillListener
							.clickSkill(groupPosition);
				}
			}
		});

		return convertView;
	}

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			holder = new ChildHolder();
			convertView = View.inflate(this.mContext,
					R.layout.item_doctor_skill_child, null);
			holder.childName = (TextView) convertView
					.findViewById(R.id.item_doctor_skill_child_name);
			convertView.setTag(holder);
		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// Reached only for children counted by getRealChildrenCount. A group with null options
		// counts zero, so this never reads its missing list.
		holder.childName.setText(this.doctorSkillsList.get(groupPosition)
				.getOptions().get(childPosition).getName());
		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Null options count as zero children, so such a group expands to nothing.
		return this.doctorSkillsList.get(groupPosition).getOptions() != null ? this.doctorSkillsList
				.get(groupPosition).getOptions().size() : 0;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	private class GroupHolder {
		public RelativeLayout groupRl;
		public ImageView groupIv;
		public TextView groupName;
		public TextView groupEnName;
	}

	public class ChildHolder {
		public TextView childName;
	}

	public interface OnClickSkillListener {
		void clickSkill(int position);
	}

}
