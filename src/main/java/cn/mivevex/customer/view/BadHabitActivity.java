/*
 * Edits one inquiry item of a medical case. The preset options appear in a grid, and text the user
 * types is kept as an extra option with id 0. initView moves any id-0 option out of the item's
 * list into the text box and gives the adapter the remaining non-null options. Save replaces the
 * item's options with the adapter's list and appends the typed text as a new id-0 option. It then
 * serialises the whole inquiry list with MedicalCaseActivity.getCaseDetailJson, sends it as
 * caseDetailJson, and on success returns the case as result 1102.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.BadHabitGridViewAdapter;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.InquiryItem;
import cn.mivevex.customer.mode.MyCaseInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class BadHabitActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {
	@ViewInject(R.id.activity_bad_habit_header_back)
	private ImageView back;
	@ViewInject(R.id.activity_bad_habit_header_save)
	private Button save;
	@ViewInject(R.id.activity_bad_habit_edittext)
	private EditText editText;
	@ViewInject(R.id.activity_bad_habit_cancle)
	private ImageView cancleText;
	@ViewInject(R.id.activity_bad_habit_gridview)
	private GridView gridView;
	@ViewInject(R.id.activity_bad_habit_input_count)
	private TextView textCount;
	private BadHabitGridViewAdapter badHabitGridViewAdapter;
	private UserManager userManager;
	private int position;
	private MyCaseInfo.ItemOption itemOption;
	private MyCaseInfo myCase;
	private MyCaseInfo preMyCaseInfo;

	@Override
	protected int initLayout() {
		return R.layout.activity_bad_habit;
	}

	@Override
	protected void initView() {
		userManager = new UserManager(this);
		myCase = (MyCaseInfo) getIntent().getSerializableExtra("datas");
		// This is the passed-in free-text option; it is replaced below if the item's own list
		// holds an id-0 option.
		itemOption = (MyCaseInfo.ItemOption)getIntent().getSerializableExtra("nid0Option");
		position = getIntent().getIntExtra("position", -1);
		// preMyCaseInfo refers to the same object as myCase; save edits and sends it.
		preMyCaseInfo = myCase;
		List<InquiryItem> inquiryItems = myCase.data.icase.getInquiryItemList();
		// Only with a position is the adapter built and the text box filled; without one the grid
		// receives a null adapter.
		if (position != -1) {
			/*
			 * 把当前position的那个itemOption挑出来，因为BadHabitGridViewAdapter需要的是
			 * 除自己手动输入之外其它医生是预存的选项
			 */
			for(int i = 0;i < inquiryItems.get(position).getItemOptionList().size();i++){
				if(inquiryItems.get(position).getItemOptionList().get(i) != null && inquiryItems.get(position).getItemOptionList().get(i).getId() == 0){
					itemOption = inquiryItems.get(position).getItemOptionList().get(i);
					inquiryItems.get(position).getItemOptionList().remove(i);
				}
			}
			List<MyCaseInfo.ItemOption> itemOptionListx = new ArrayList<MyCaseInfo.ItemOption>();
			for(int i = 0;i < inquiryItems.get(position).getItemOptionList().size();i++){
				if(inquiryItems.get(position).getItemOptionList().get(i) != null){
					itemOptionListx.add(inquiryItems.get(position).getItemOptionList().get(i));
				}
			}
			badHabitGridViewAdapter = new BadHabitGridViewAdapter(this,itemOptionListx, gridView);
			if(itemOption != null && itemOption.getContent().length() > 0 && !"".equals(itemOption.getContent())){
				editText.setText(itemOption.getContent());
			}
			// The counter starts at 200 minus the length of the existing text, so 35 characters
			// show 165.
			textCount.setText(200 - (itemOption != null ? itemOption.getContent().length() : 0) + "");
		}
		editText.addTextChangedListener(this);
		cancleText.setOnClickListener(this);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		gridView.setAdapter(badHabitGridViewAdapter);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_bad_habit_header_back:
			finish();
			break;
		case R.id.activity_bad_habit_header_save:
			String editStr = editText.getText().toString();
			// The cast requires the adapter to return an ArrayList; any other List type throws
			// ClassCastException here.
			ArrayList<MyCaseInfo.ItemOption> list = (ArrayList<MyCaseInfo.ItemOption>) badHabitGridViewAdapter.getItemOptions();
			preMyCaseInfo.data.icase.getInquiryItemList().get(position).setItemOptionList(list);
			// Only non-empty text is appended, so clearing the box removes the typed option from
			// the saved list.
			if(!"".equals(editStr) && editStr.length() > 0){
				itemOption = new MyCaseInfo.ItemOption();
				itemOption.setSelected(true);
				itemOption.setId(0);
				itemOption.setContent(editStr);
				preMyCaseInfo.data.icase.getInquiryItemList().get(position).getItemOptionList().add(itemOption);
			}
			String jsonString = MedicalCaseActivity.getCaseDetailJson(preMyCaseInfo
					.data.icase.getInquiryItemList(), gson);
			// If the request fails, onError returns false and the screen stays open, but the
			// option changes are already applied to preMyCaseInfo in memory.
			userManager.updateMyCase(preMyCaseInfo.data.icase.getId(),
					"caseDetailJson", jsonString, new ARequestListener() {
						@Override
						public void onSuccess(String result) {
							Intent intent = new Intent();
							intent.putExtra("result", preMyCaseInfo);
							setResult(1102, intent);
							finish();
						}

						@Override
						public boolean onError(String error) {
							return false;
						}
					});
			break;
		case R.id.activity_bad_habit_cancle:
			// Clearing the box fires afterTextChanged, which resets the counter to 200.
			editText.setText("");
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// At 200 characters the count reaches 0. The message shows only when the count is exactly
		// 0, so longer text just makes the number negative.
		int count = 200 - s.toString().length();
		textCount.setText(count + "");
		if (count == 0) {
			ToastUtils.show(this, "您输入的字数已满");
		}
	}
}
