/*
 * Shows a case's inquiry items in two linked lists: a left menu and a right content list, which
 * are kept in step by a scroll listener and a click listener that share the isLeftCilck flag.
 * initView reads the case, an optional option and a position from the intent, and appends that
 * option to the item at that position. It then keeps only the items that fit the user's sex. On
 * save, the right adapter's items are turned into JSON and sent through UserManager.updateMyCase.
 * On success the updated case is returned to the caller with result code 1102.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MedicalCaseLeftListViewAdapter;
import cn.mivevex.customer.adapter.MedicalCaseRightListViewAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.CaseDetailJson;
import cn.mivevex.customer.mode.DetailJson;
import cn.mivevex.customer.mode.InquiryItem;
import cn.mivevex.customer.mode.MyCaseInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 详细病历
 */
public class MedicalCaseActivity extends BaseActivity implements View.OnClickListener{
	
	@ViewInject(R.id.activity_medical_case_detail_left_listview)
	private ListView leftListView;  //菜单
	
	@ViewInject(R.id.activity_medical_case_detail_right_listview)
	private ListView rightListView; //菜单内容
	private MedicalCaseLeftListViewAdapter leftAdapter;
	private MedicalCaseRightListViewAdapter rightAdapter;
	
	/**
	 * Set true by a left-menu click so that scrolling of the right list does not move the left
	 * list back; any scroll-state change on the right list clears it.
	 */
	private boolean isLeftCilck = true;
	
	private MyCaseInfo myCase;
	
	private MyCaseInfo.ItemOption itemOption;
	
	private Button save;
	
	private ImageView back;
	
	private UserManager userManager;
	
	private int position;
	
	@Override
	protected int initLayout() {
		return R.layout.activity_medical_case_detail;
	}

	@Override
	protected void initView() {
		save = (Button) findViewById(R.id.activity_medical_case_detail_header_save);
		back = (ImageView) findViewById(R.id.activity_medical_case_detail_header_back);
		userManager = new UserManager(this);
		myCase =  (MyCaseInfo) getIntent().getSerializableExtra("datas");
		
		itemOption = (MyCaseInfo.ItemOption) getIntent().getSerializableExtra("nid0Option");
		position = getIntent().getIntExtra("position", -1);
		// -1 means the caller flagged no item; otherwise the passed option is appended to that
		// item's options so it is included when the options are serialized.
		if(position!=-1){
			myCase.data.icase.getInquiryItemList().get(position).getItemOptionList().add(itemOption);
		}
		
		
		List<InquiryItem> datas = myCase.data.icase.getInquiryItemList();
		List<InquiryItem> d = new ArrayList<InquiryItem>();
		for (int i = 0; i < datas.size(); i++) {
			// An item is kept when the user's sex is 0, the item's sex is 0, or the two match; for
			// example, a user with sex 1 keeps items with sex 0 or 1 and drops those with sex 2.
			if(IDRApplication.getInstance().getUserInfo().data.customer.getSex() == 0 || datas.get(i).getSex() == 0 ||  datas.get(i).getSex() == IDRApplication.getInstance().getUserInfo().data.customer.getSex()){
				d.add(datas.get(i));
			}
		}
		
		// Both adapters get the same filtered list d, so left index i and right index i refer to
		// the same item, which both listeners rely on.
		rightAdapter = new MedicalCaseRightListViewAdapter(this, d,rightListView);
		rightListView.setAdapter(rightAdapter);
		rightListView.setOnScrollListener(new RightListViewScroll());
		
		leftAdapter = new MedicalCaseLeftListViewAdapter(this, d);
		leftListView.setAdapter(leftAdapter);
		
		leftListView.setOnItemClickListener(new LeftListViewItemClick());
		
		save.setOnClickListener(this);
		
		back.setOnClickListener(this);
	}
	
	/**
	 * 右边滑动事件监听器
	 *
	 */
	private class RightListViewScroll implements AbsListView.OnScrollListener{

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			isLeftCilck = false;
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// After the user scrolls the right list, its first visible row index becomes the
			// highlighted and selected row on the left.
			if(!isLeftCilck){
				//右边滑动的时候，根据可见的item滑动左边ListView
				leftAdapter.setCurPosition(firstVisibleItem);
				leftListView.setSelection(firstVisibleItem);
			}
		}
	}
	
	/**
	 * 左边ListView Item点击事件监听器
	 *
	 */
	private class LeftListViewItemClick implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			
			//右边ListView 跳转到响应位置
			rightListView.setSelection(position);
			
			// Setting the flag makes onScroll skip re-syncing the left list until the user next
			// scrolls the right one.
			leftAdapter.setCurPosition(position);
			isLeftCilck = true;
		}
	}

	/**
	 * Builds one DetailJson per item. A selected option with id 0 becomes the free-text
	 * otherOption, and a later one replaces an earlier one; other selected ids go into
	 * choiceOptions; null or unselected options are skipped. For example, options {0 "x" selected,
	 * 5 selected, 7 unselected} give otherOption "x" and choiceOptions [5]. Only the list is
	 * serialized, so the result is a JSON array rather than the wrapper object.
	 */
	protected static String getCaseDetailJson(List<InquiryItem> data,Gson gson){
		CaseDetailJson json = new CaseDetailJson();
		List<DetailJson> list = new ArrayList<DetailJson>();
		for (int i = 0; i < data.size(); i++) {
			DetailJson detailJson = new DetailJson();
			detailJson.setInquiryItemId(data.get(i).getId());
			List<Integer> choiceOptions = new ArrayList<Integer>();
			for (MyCaseInfo.ItemOption option : data.get(i).getItemOptionList()) {
				if(option != null && option.isSelected()){
					if(option.getId() == 0){
						detailJson.setOtherOption(option.getContent());
					}else{
						choiceOptions.add(option.getId());
					}
				}
			}
			detailJson.setChoiceOptions(choiceOptions);
			list.add(detailJson);
		}
		json.setList(list);
		String jsonString = gson.toJson(json.getList());
		return jsonString;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_medical_case_detail_header_back:
			finish();
			break;

		case R.id.activity_medical_case_detail_header_save:
			final List<InquiryItem> data = rightAdapter.getInquiryItemList();
			String jsonString = getCaseDetailJson(data, gson);
			int id = myCase.data.icase.getId();
			String field = "caseDetailJson";
			userManager.updateMyCase(id, field, jsonString,new ARequestListener() {
				@Override
				public void onSuccess(String result) {
					// The local case is changed only after the server accepts the update; onError
					// returns false and the page stays open.
					myCase.data.icase.setInquiryItemList(data);
					Intent intent = new Intent();
					intent.putExtra("result", myCase);
					// MyCaseActivity reads "result" when this code comes back.
					setResult(1102, intent);
					finish();
				}
				
				@Override
				public boolean onError(String error) {
					return false;
				}
			});
			break;
		default:
			break;
		}
		
	}

}
