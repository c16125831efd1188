/*
 * Lets the user edit a case's drug list and returns it to the caller. It receives the current
 * drugs and the chosen drug ids as intent extras, shows every drug from the local DrugsDBService
 * table in a horizontal picker that the search box filters, and appends picked drugs to an adapter
 * built over drugList. drugList and selectored are kept aligned by position: a pick adds to both,
 * and a swipe delete removes the same index from both. Saving requires every drug to have a
 * nonzero amount no larger than its max dosage, then asks for confirmation before returning both
 * lists with RESULT_OK.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PrescribeNameAdapter;
import cn.mivevex.customer.adapter.UpdateCaseAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.DrugsDBService;
import cn.mivevex.customer.dialog.DRDialog;
import com.melrotec.module.db.table.DrugList;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.utils.DialogUtil;
import cn.mivevex.customer.utils.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.HorizontalListView;
import cn.mivevex.customer.view.widget.swipelistview.InnerSwipeMenuListView;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenu;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuCreator;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuItem;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuListView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class UpdateCaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, TextWatcher {
	
	@ViewInject(R.id.update_case_listView)
	private InnerSwipeMenuListView updateCaseListView;
	@ViewInject(R.id.open_left_menu)
	private ImageView back;
	@ViewInject(R.id.prescribe_name_lv)
	private HorizontalListView								prescribeNameListView;
	@ViewInject(R.id.search_prescribe)
	private EditText										searchPrescribe;
	private ArrayList<Drugs>									drugList;
	private UpdateCaseAdapter								updateCaseAdapter;
	private PrescribeNameAdapter							prescribeNameAdapter;
	private DrugsDBService									drugsDbService;
	private List<DrugList>									drugListData;
	private List<Drugs>										prescribeNameList;
	private List<Drugs>										findDrugs;
	private Drugs											drug;
	@ViewInject(R.id.save)
	private TextView save;
	@ViewInject(R.id.sv)
	private ScrollView sv;
	private ArrayList<Integer>	selectored;
	@Override
	protected int initLayout() {
		return R.layout.activity_update_case;
	}
	
	@Override
	protected void initView() {
		// Precondition: the launching intent must carry extras, because getExtras() is
		// dereferenced directly. Only the "selectored" and "drugs" entries may be absent, and each
		// then falls back to an empty list.
		selectored = (ArrayList<Integer>) getIntent().getExtras().getSerializable("selectored");
		if(selectored == null){
			selectored = new ArrayList<Integer>();
		}
		drugList = (ArrayList<Drugs>) getIntent().getExtras().getSerializable("drugs");
		if (null == drugList) {
			drugList = new ArrayList<Drugs>();
		}
		save.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		save.setOnClickListener(this);
		searchPrescribe.addTextChangedListener(this);
		prescribeNameListView.setOnItemClickListener(this);
		initListViewMenu();
	}
	
	@Override
	protected void initData() {
		// All DrugList rows are loaded once and kept in drugListData; afterTextChanged reuses them
		// to restore the full picker list when the search is cleared.
		drugsDbService = DrugsDBService.getInstance(IDRApplication.getInstance().getApplication());
		drugListData = drugsDbService.findAll(DrugList.class);
		prescribeNameList = new ArrayList<Drugs>();
		// The helper appends to the list it is given and returns that same list, so this
		// assignment keeps the same object.
		prescribeNameList = drugListDataToPrescribeNameList(drugListData, prescribeNameList);
		updateCaseAdapter = new UpdateCaseAdapter(this, drugList);
		updateCaseListView.setAdapter(updateCaseAdapter);
		prescribeNameAdapter = new PrescribeNameAdapter(this, prescribeNameList);
		prescribeNameListView.setAdapter(prescribeNameAdapter);
	}

	/**
	 * Builds one Drugs per database row with amount 0.0, copying id, name, unit, type code and max
	 * dosage. It appends to the caller's list and returns it, so 3 rows added to an empty list
	 * give 3 entries. The drug field is left holding the last converted row.
	 */
	private List<Drugs> drugListDataToPrescribeNameList(List<DrugList> drugList,List<Drugs> prescribeNameList) {
		for (int i = 0; i < drugList.size(); i++) {
			drug = new Drugs(drugList.get(i).getId(), 0.0, drugList.get(i).getName(), drugList.get(i).getUnit(), drugList.get(i).getDrugTypeCode(), drugList.get(i).getMaxDosage());
			prescribeNameList.add(drug);
		}
		return prescribeNameList;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.open_left_menu:
			// Leaving with a non-empty list asks for confirmation first; an empty list just
			// finishes without returning a result.
			if(drugList.size()>0){
				showDialogCancel("取消", "放弃");
			}else{
				finish();
			}
			break;
		case R.id.save:
			if(drugList.size()>0){
				// Stops at the first failing drug: an amount of 0.0 shows a toast, and an amount
				// above a nonzero max dosage opens the limit dialog. A max dosage of 0.0 skips the
				// limit check, so amount 15 with max 10 is rejected while amount 15 with max 0
				// passes.
				for(int i = 0 ; i < drugList.size();i++){
					double dweight = drugList.get(i).getAmount();
					if(dweight == 0.0){
						ToastUtils.show(this, "请添加所有药物用量");
						return;
					}else {
						if(drugList.get(i).getMaxDosage()!=0.0){
							if(dweight > drugList.get(i).getMaxDosage()){
								showDialogDrugMax("确定", drugList.get(i).getName(),drugList.get(i).getMaxDosage(),drugList.get(i).getUnit());
								return;
							}
						}
					} 
				} 
				// Reached only after every drug passes both checks.
				showDialogSave("取消","确定");
			}else{
				ToastUtils.show(this, "请添加方案详情");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Returns both lists under the same keys they were read from, so the caller can pass them
	 * straight back on the next launch.
	 */
	private void saveCaseData() {
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("drugs", drugList);
		mBundle.putSerializable("selectored", selectored);
		intent.putExtras(mBundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	private void showDialogCancel(String leftButtonText, String rightButtonText) {
		DRDialog dialog = new DRDialog(this, "提示", "是否放弃编辑药品清单",new DRDialog.DRDialogOnclickListener() {
			@Override
			public void submit() {
				finish();
			}
			@Override
			public void cancel() {
			}
		});
		dialog.setLeftButtonText(leftButtonText);
		dialog.setRightButtonText(rightButtonText);
		dialog.show();
	}

	private void showDialogSave(String leftButtonText, String rightButtonText) {
		DRDialog dialog = new DRDialog(this, "提示", "是否保存方案",new DRDialog.DRDialogOnclickListener() {
			@Override
			public void submit() {
				saveCaseData();
			}
			@Override
			public void cancel() {
			}
		});
		dialog.setLeftButtonText(leftButtonText);
		dialog.setRightButtonText(rightButtonText);
		dialog.show();
	}

	/**
	 * Single-button dialog whose callbacks are both empty, so closing it leaves the user editing.
	 * The message joins the drug name, the max dosage and its unit.
	 */
	private void showDialogDrugMax(String leftButtonText, String drugName,double maxDosage,String maxUnit) {
		DRDialog dialog = new DRDialog(this, "提示", drugName+"超过最大剂量"+maxDosage+maxUnit,new DRDialog.DRDialogOnclickListener() {
			@Override
			public void submit() {}
			@Override
			public void cancel() {}
		});
		dialog.setLeftButtonText(leftButtonText);
		dialog.hideRightButton();
		dialog.show();
	}
	/**
	 * Each row gets exactly one swipe item, so the delete action is always menu index 0.
	 */
	private void initListViewMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
					SwipeMenuItem delItem = new SwipeMenuItem(getApplicationContext());
					delItem.setBackground(new ColorDrawable(Color.rgb(249, 63, 37)));
					delItem.setWidth(getResources().getDimensionPixelSize(R.dimen.work_time_item_menu_width));
					delItem.setTitle("删除");
					delItem.setTitleSize(StringUtils.px2dip(UpdateCaseActivity.this, 30));
					delItem.setTitleColor(Color.WHITE);
					menu.addMenuItem(delItem);
			}
		};
		updateCaseListView.setMenuCreator(creator);
		updateCaseListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// Removes the drug from the adapter, its amount input and its id at the
						// same position. Because position is an int, selectored.remove takes it as
						// an index rather than as a value, which keeps the id list aligned with
						// the row order.
						updateCaseAdapter.remove(drugList.get(position));
						updateCaseAdapter.removeEditTextData(position);
						selectored.remove(position);
						break;
				}
				return false;
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rejects a drug whose id is already in selectored, so the same drug cannot be added
		// twice.
		if(selectored.size() !=0 ){
			for(int i = 0; i< selectored.size();i++){
				if(prescribeNameAdapter.getItem(position).getDrugId()==selectored.get(i)){
					ToastUtils.show(this, "已选择过该药方");
					return;
				}
			}
		}
		selectored.add(prescribeNameAdapter.getItem(position).getDrugId());
		updateCaseAdapter.addData(prescribeNameAdapter.getItem(position));
		// Scrolls by the list's height to bring the newly added row into view. Clearing the search
		// afterwards triggers afterTextChanged, which restores the full picker list.
		sv.scrollTo(0, updateCaseListView.getHeight());
		searchPrescribe.setText("");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key first dismisses a showing progress dialog. Otherwise it behaves like
			// the back image, and it always returns true, so the default back handling never runs.
			if (DialogUtil.isDialogShowing()) {
				DialogUtil.dismissProgessDirectly();
				return true;
			}
			if(drugList.size()>0){
				showDialogCancel("取消", "放弃");
			}else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// findDrugs is reused on every keystroke and cleared first, because the conversion helper
		// appends to it.
		if(findDrugs == null){
			findDrugs = new ArrayList<Drugs>();
		}else{
			findDrugs.clear();
		}
		// Text made only of spaces is not treated as empty here, so it reaches the query below as
		// an empty string after trim.
		if(StringUtils.isEmpty(editable.toString())){
			prescribeNameAdapter.overData(drugListDataToPrescribeNameList(drugListData,findDrugs));
		}else{
			List<DrugList> finds = drugsDbService.findAll(DrugList.class,"py","pingyin","name", editable.toString().trim());
			
			prescribeNameAdapter.overData(drugListDataToPrescribeNameList(finds,findDrugs));
			prescribeNameListView.initView();
		}
	}
}
