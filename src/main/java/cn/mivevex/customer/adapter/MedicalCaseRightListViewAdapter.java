/*
 * Lists InquiryItem questions, one row per item plus one extra trailing row with a different
 * layout. Each question row shows a checkbox for every option whose id is not 0, and an EditText
 * that stands for the id-0 free-text option. Rows are built once per position and kept in map, so
 * later binds reuse the cached view instead of the one the ListView offers. Checkbox toggles and
 * text edits write straight into the items' option lists, which getInquiryItemList hands back. The
 * index field and a touch listener remember the last row tapped so its EditText gets focus again
 * when that row is rebound.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.mode.InquiryItem;
import cn.mivevex.customer.mode.MyCaseInfo;
import cn.mivevex.customer.utils.StringUtils;

import java.util.List;

public class MedicalCaseRightListViewAdapter extends BaseAdapter implements
		AdapterView.OnItemSelectedListener {

	private Context context;
	private LayoutInflater inflater;
	private List<InquiryItem> datas;
	private ListView listView;

	/**
	 * Position to built row view; once an entry exists the row is never inflated again.
	 */
	private SparseArray<View> map = new SparseArray<View>();
	/**
	 * Positions whose checkboxes have been added, so a row's option checkboxes are created only on
	 * its first build.
	 */
	private SparseBooleanArray isAddCheckBox;

	boolean hasId0;
	private Integer editTextIndex = -1;

	public MedicalCaseRightListViewAdapter(Context context,
			List<InquiryItem> list, ListView listView) {
		this.inflater = LayoutInflater.from(context);
		this.datas = list;
		this.context = context;
		isAddCheckBox = new SparseBooleanArray();
		this.listView = listView;
		// The adapter listens for selection itself to switch descendant focus on the list.
		this.listView.setOnItemSelectedListener(this);
	}

	public List<InquiryItem> getInquiryItemList() {

		return datas;
	}

	@Override
	public int getCount() {
		int t = datas.size();
		// One more than the data size, for the trailing row that getItemViewType reports as type
		// 1.
		return t + 1;
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// 下面的方法处是计算需要的ViewType个数，一共有两种View
	public int getViewTypeCount() {
		return 2;
	}

	// 设置每一项的ViewType，根据不同的ViewType返回不同的ViewHolder
	public int getItemViewType(int position) {
		// position 等于 datas.size() 时使用Type1，否则使用Type0
		if (position == datas.size()) {
			return 1;
		} else {

			return 0;
		}
	}

	/**
	 * 得到Item的View视图
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		int curPosition = position;
		ViewHolder holder = null;
		// Cache lookup by position; a cached row is returned as is, so data changes after the
		// first build do not rebuild its checkboxes.
		if (map.get(curPosition) == null) {
			if (curPosition < datas.size()) {
				// Shared field overwritten with the current item's options before they are turned
				// into views.
				itemOptions = datas.get(curPosition).getItemOptionList();

				convertView = inflater.inflate(
						R.layout.item_medical_case_right_listview, null);
				holder = new ViewHolder();
				holder.positionTextView = (TextView) convertView
						.findViewById(R.id.item_medical_case_right_listview_position);
				holder.questionTextView = (TextView) convertView
						.findViewById(R.id.item_medical_case_right_listview_question);
				holder.checkBoxGroup = (LinearLayout) convertView
						.findViewById(R.id.item_medical_case_right_listview_checkbox_group);
				holder.editText = (EditText) convertView
						.findViewById(R.id.item_medical_case_right_listview_edittext);
				// The position travels on the tag so MyTextWatcher can find which item to update.
				holder.editText.setTag(curPosition);
				holder.editText
						.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								editTextIndex = (Integer) v.getTag();
							}

						});
				// Each row gets its own watcher bound to its own holder, so edits always go to
				// that row's item.
				MyTextWatcher myTextWatcher = new MyTextWatcher(holder);
				holder.editText.addTextChangedListener(myTextWatcher);
				if (!isAddCheckBox.get(curPosition, false)) {
					for (int j = 0; j < itemOptions.size(); j++) {
						final int jj = j;
						MyCaseInfo.ItemOption option = itemOptions.get(j);

						if (option != null) {
							// A selected id-0 option fills the EditText; an unselected id-0 option
							// produces no view. Because the watcher is already attached, this
							// setText runs afterTextChanged, which rewrites the same content and
							// keeps the option selected.
							if (itemOptions.get(j).getId() == 0
									&& itemOptions.get(j).isSelected()) {

								holder.editText.setText(option.getContent());
							} else {
								if (itemOptions.get(j).getId() != 0) {
									LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.MATCH_PARENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									params.topMargin = StringUtils.dip2px(
											context, 3f);
									CheckBox checkBox = new CheckBox(context);
									checkBox.setTextColor(Color.BLACK);
									checkBox.setText(option.getContent());
									checkBox.setChecked(option.isSelected());
									checkBox.setButtonDrawable(context
											.getResources()
											.getDrawable(
													R.drawable.selector_checkbox));
									checkBox.setLayoutParams(params);
									// curPosition and jj are captured, so the toggle updates the
									// option at the same list index that created this checkbox.
									checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
										@Override
										public void onCheckedChanged(
												CompoundButton buttonView,
												boolean isChecked) {
											datas.get(curPosition)
													.getItemOptionList()
													.get(jj).setSelected(
															isChecked);
										}
									});
									holder.checkBoxGroup.addView(checkBox);
								}
							}
						}

					}
					isAddCheckBox.put(curPosition, true);
				}
				map.put(curPosition, convertView);
				convertView.setTag(holder);
			} else {
				// The trailing row has no holder; holder stays null, so the text and focus code
				// below is skipped for it.
				convertView = inflater.inflate(
						R.layout.item_medical_case_right_lastitem, null);
				map.put(curPosition, convertView);
			}
		} else {
			convertView = map.get(curPosition);
			holder = (ViewHolder) convertView.getTag();
		}
		if (curPosition < datas.size()) {
			// Numbering is one-based, e.g. position 0 shows "1、".
			holder.positionTextView.setText((position + 1) + "、");
			holder.questionTextView.setText(datas.get(curPosition).getQuestion());
		}
		if (holder != null) {
			// Rebinding the row last tapped puts focus back on its EditText.
			if (index == position)
				holder.editText.requestFocus();

			holder.editText.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Records the tapped row on finger release; returning false leaves the touch
					// to the EditText's normal handling.
					if (event.getAction() == MotionEvent.ACTION_UP)
						index = position;
					return false;
				}
			});
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView positionTextView;// 题号
		TextView questionTextView;// 问题
		LinearLayout checkBoxGroup;// 选项
		EditText editText;
	}

	/**
	 * Position of the last row whose EditText was tapped, -1 until one is.
	 */
	private int index = -1;
	/**
	 * Scratch option reassigned by the text handlers each time they append a new free-text entry.
	 */
	MyCaseInfo.ItemOption option = new MyCaseInfo.ItemOption();
	private List<MyCaseInfo.ItemOption> itemOptions;

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Allows the selected row's EditText to take focus; nothing-selected blocks descendants
		// again.
		listView.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		EditText editText = (EditText) view
				.findViewById(R.id.item_medical_case_right_listview_edittext);
		editText.requestFocus();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

		listView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
	}

	class MedittextFocusChange implements View.OnFocusChangeListener {
		private ViewHolder mHolder;

		public MedittextFocusChange(ViewHolder holder) {
			mHolder = holder;
		}

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			int position = (Integer) mHolder.editText.getTag();
			if (!hasFocus) {				
				if (!StringUtils.isEmpty(mHolder.editText.getText().toString())) {
					for (int i = 0; i < datas.get(position).getItemOptionList()
							.size(); i++) {
						if (datas.get(position).getItemOptionList().get(i) != null) {
							if (datas.get(position).getItemOptionList().get(i) .getId()==0) {
								datas.get(position).getItemOptionList().get(i)
										.setSelected(true);
								datas.get(position).getItemOptionList().get(i)
										.setContent(							
												mHolder.editText.getText()
														.toString());
								hasId0 = true;
								return;
							}
						}

					}
					if (!StringUtils.isEmpty(mHolder.editText.getText().toString())) {
						option = new MyCaseInfo.ItemOption();
						option.setId(0);
						option.setSelected(true);
						option.setContent(						
								mHolder.editText.getText().toString());							
						datas.get(position).getItemOptionList().add(option);
						System.out.println("---------------add");
					}

				} else {

					for (int i = 0; i < datas.get(position).getItemOptionList()
							.size(); i++) {
						if (datas.get(position).getItemOptionList().get(i) != null
								&& datas.get(position).getItemOptionList().get(i)
								.getId() == 0) {
							datas.get(position).getItemOptionList().get(i)
									.setSelected(false);
						}
					}
				}
			}

		}
	}
	/**
	 * Keeps the item's id-0 option in step with the row's EditText after every change.
	 */
	class MyTextWatcher implements TextWatcher {
		private ViewHolder mHolder;

		public MyTextWatcher(ViewHolder holder) {
			mHolder = holder;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {	
			// The tag set in getView gives the item this EditText belongs to.
			int position = (Integer) mHolder.editText.getTag();
			// Non-empty text updates the first id-0 option and returns; e.g. options [id 3, id 0]
			// with text "abc" leave the id-0 option selected with content "abc".
			if (!StringUtils.isEmpty(mHolder.editText.getText().toString())) {
				for (int i = 0; i < datas.get(position).getItemOptionList()
						.size(); i++) {
					if (datas.get(position).getItemOptionList().get(i) != null) {
						if (datas.get(position).getItemOptionList().get(i) .getId()==0) {
							datas.get(position).getItemOptionList().get(i)
									.setSelected(true);
							datas.get(position).getItemOptionList().get(i)
									.setContent(							
											mHolder.editText.getText()
													.toString());
							hasId0 = true;
							return;
						}
					}

				}
				// When no id-0 option exists yet, one is appended, so the next keystroke finds and
				// updates it instead of adding another.
				if (!StringUtils.isEmpty(mHolder.editText.getText().toString())) {
					option = new MyCaseInfo.ItemOption();
					option.setId(0);
					option.setSelected(true);
					option.setContent(						
							mHolder.editText.getText().toString());							
					datas.get(position).getItemOptionList().add(option);
					System.out.println("---------------add");
				}
			} else {
				// Empty text deselects every id-0 option but leaves its content in place.
				for (int i = 0; i < datas.get(position).getItemOptionList()
						.size(); i++) {
					if (datas.get(position).getItemOptionList().get(i) != null
							&& datas.get(position).getItemOptionList().get(i)
							.getId() == 0) {
						datas.get(position).getItemOptionList().get(i)
								.setSelected(false);
					}
				}
			}
		}
	}
}
