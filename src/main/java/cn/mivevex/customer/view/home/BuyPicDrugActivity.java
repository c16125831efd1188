/*
 * Lets the user pick drugs with amounts to go with a photo, then hands that list and the photo
 * path to SubmitOrderActivity. initView loads the photo through BitmapUtils.rotaingImageView with
 * an angle of 90. It also turns every DrugList row from DrugsDBService into a Drugs entry for the
 * horizontal list, and wires the search field, the amount field and the keyboard listener. Typing
 * in the search field refills that list from the database. Tapping a drug swaps the search field
 * for the amount row, and the add button checks the amount, appends the drug to chooseDrugs
 * through SelectedDrugAdapter and switches back to search. A PayFinishCloseActivityEvent posted on
 * EventBus closes the screen.
 */
package cn.mivevex.customer.view.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.mivevex.core.dialog.IDRDialog;
import cn.mivevex.core.utils.BitmapUtils;
import cn.mivevex.core.utils.DialogUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.utils.UIUtils;
import cn.mivevex.core.widget.HorizontalListView;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenu;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuCreator;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuItem;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PrescribeNameAdapter;
import cn.mivevex.customer.adapter.SelectedDrugAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.DrugsDBService;
import cn.mivevex.customer.eventbus.PayFinishCloseActivityEvent;
import com.melrotec.module.db.table.DrugList;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.SubmitOrderShowInfo;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class BuyPicDrugActivity extends BaseActivity implements View.OnClickListener, TextWatcher, ListenerHeightChangeView.KeyBoradStateListener {

	@ViewInject(R.id.left_img)
	private ImageView back;

	@ViewInject(R.id.right_text)
	private TextView next;

	@ViewInject(R.id.all_drug_lv)
	private HorizontalListView allDrugLv;

	@ViewInject(R.id.root)
	private ListenerHeightChangeView root;


	@ViewInject(R.id.add_btn)
	private TextView addBtn;

	@ViewInject(R.id.drug_number)
	private TextView drugNumberTv;

	@ViewInject(R.id.input_number_ll)
	private LinearLayout inputNumberLl;


	@ViewInject(R.id.english_et)
	private EditText englishEt;

	@ViewInject(R.id.number_et)
	private EditText numberEt;

	@ViewInject(R.id.drug_tv)
	private TextView drugTv;

	@ViewInject(R.id.choosed_drug_lv)
	private SwipeMenuListView choosedDrugLv;

	@ViewInject(R.id.noData)
	private TextView noDataTv;

	@ViewInject(R.id.sv)
	private ScrollView sv;

	@ViewInject(R.id.pic_iv)
	private ImageView picIv;

	private DrugsDBService drugsDbService;

	/**
	 * Full database result, kept so that clearing the search text can rebuild the whole list
	 * without querying again.
	 */
	private List<DrugList> drugListData;
	private List<Drugs> prescribeNameList;
	private PrescribeNameAdapter prescribeNameAdapter;
	/**
	 * Reused for every search result and cleared on each text change; once the search text
	 * changes, the adapter shows this list, and item clicks index into it while the search text is
	 * not empty.
	 */
	private List<Drugs> findDrugs;
	/**
	 * Drug picked from the horizontal list that is waiting for an amount; set by the item click
	 * and read by addDrug.
	 */
	private Drugs chooseDrug = null;
	/**
	 * Backing list for SelectedDrugAdapter, the duplicate check and the delete menu, and the list
	 * that the next button sends to the order screen.
	 */
	private ArrayList<Drugs> chooseDrugs=new ArrayList<Drugs>();
	private SelectedDrugAdapter selectedDrugAdapter;

	private String url;
	private boolean isChooseDrug = false;

	@Override
	protected int initLayout() {
		return R.layout.activity_buy_pic_drug;
	}

	@Override
	protected void initView() {
		EventBus.getDefault().register(this);
		initHeader();


		url = getIntent().getStringExtra("photoUrl");
		Bitmap bp = BitmapUtils.rotaingImageView(90,
				ImageUtils.getBitmap("file://" + url));

		picIv.setImageBitmap(bp);

		drugsDbService = DrugsDBService
				.getInstance(IDRApplication.getInstance().getApplication());

		drugListData = drugsDbService.findAll(DrugList.class);
		prescribeNameList = new ArrayList<Drugs>();
		// The helper appends to the list it is given and returns that same list.
		prescribeNameList = drugListDataToPrescribeNameList(drugListData,
				prescribeNameList);
		prescribeNameAdapter = new PrescribeNameAdapter(this,
				prescribeNameList);
		allDrugLv.setAdapter(prescribeNameAdapter);
		allDrugLv.setOnItemClickListener(new AllDrugListItemClickListener());

		englishEt.addTextChangedListener(this);
		// The amount field has its own watcher, which only resets the delete-key counter used by
		// keyDelDown.
		numberEt.addTextChangedListener(new numberEtTextWatch());

		addBtn.setOnClickListener(this);
		root.setKeyBordStateListener(this);
		choosedDrugLv.setEmptyView(noDataTv);

	}

	@Override
	protected void onDestroy() {
		// Matches the register call in initView so the bus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(PayFinishCloseActivityEvent event) {
		if (event.needFinish) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	private void initHeader(){
		back.setOnClickListener(this);
		next.setText("下一步");
		next.setTextColor(this.getResources().getColor(R.color.text_orange));
		next.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			// The adapter is created inside addDrug on the first successful add. This branch
			// therefore also attaches it to the list view and installs the swipe delete menu and
			// the left-icon handler, once; later adds only call addDrug.
			if (selectedDrugAdapter == null) {
				if (addDrug()) {
					choosedDrugLv.setAdapter(selectedDrugAdapter);
					initListViewMenu();

					selectedDrugAdapter
							.setOnLeftIconClickListener(new SelectedDrugAdapter.onLeftIconClick() {

								@Override
								public void click(int position) {
									choosedDrugLv.smoothOpenMenu(position);

								}

							});
				} else {
					return;
				}
			} else {
				if (!addDrug()) {
					return;
				}
			}
			// Reached only after a successful add; it returns the screen to search mode for the
			// next drug.
			changeToFirst();
			break;

		case R.id.left_img:

			checkFinish();

			break;

		case R.id.right_text:

			if (chooseDrugs == null || chooseDrugs.size() <= 0) {
				ToastUtils.show(this, "选择要购买的药物！");
			}else {
				Intent intent = new Intent(this, SubmitOrderActivity.class);
				SubmitOrderShowInfo submitOrderShowInfo=new SubmitOrderShowInfo();
				submitOrderShowInfo.drugsList=chooseDrugs;
				submitOrderShowInfo.imageUrl=url;
				intent.putExtra("key_SubmitOrderShowInfo", submitOrderShowInfo);
				intent.putExtra("key_SubmitOrderComeFrom",2);
				startActivity(intent);
			}
			break;
		default:
			break;
		}

	}

	private void checkFinish() {
		new IDRDialog(BuyPicDrugActivity.this, "是否放弃拍照购药",
				new IDRDialog.IDRDialogOnclickListener() {

					@Override
					public void submit() {
						setResult(Activity.RESULT_OK);
						finish();
					}

					@Override
					public void cancel() {

					}
				}).show();
	}

	/**
	 * Returns true only when the drug was appended. It needs a chosen drug and a non-empty amount.
	 * "abc" fails to parse, and "1000.5" fails the limit while "1000" passes, each with its own
	 * toast. The amount is written to chooseDrug before the duplicate check.
	 */
	private boolean addDrug() {

		boolean isAddSucceed = false;

		if (chooseDrug != null && !StringUtils.isEmpty(numberEt.getText().toString())) {

			double amount;
			try {
				amount = Double.parseDouble(numberEt.getText().toString());
			} catch (NumberFormatException e) {
				ToastUtils.show(this, "请填写药物剂量！");
				return false;
			}

			if (amount > 1000) {
				ToastUtils.show(this, "药物剂量最大不能超过1000！");
				return false;
			}

			chooseDrug.setAmount(amount);

			if (!checkHadAdd(chooseDrugs, chooseDrug)) {
				if (selectedDrugAdapter == null) {
					selectedDrugAdapter = new SelectedDrugAdapter(this,
							chooseDrugs);
				}

				selectedDrugAdapter.addData(chooseDrug);
				isAddSucceed = true;
			} else {
				ToastUtils.show(this, "已添加过这种药！");
			}

		} else {
			ToastUtils.show(this, "请填写药物剂量！");
		}

		return isAddSucceed;
	}

	/**
	 * Linear scan that treats two drugs as the same when their names are equal, whatever their
	 * amounts or ids.
	 */
	private boolean checkHadAdd(List<Drugs> drugs, Drugs drug) {

		boolean hasSame = false;
		for (Drugs temp : drugs) {
			if (temp.getName().equals(drug.getName())) {
				hasSame = true;
				break;
			}
		}
		return hasSame;
	}

	private class AllDrugListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {

			// The position indexes the list the adapter was last given: the initial list while the
			// search text is empty, otherwise the search results in findDrugs.
			if (StringUtils.isEmpty(englishEt.getText().toString())) {
				chooseDrug = prescribeNameList.get(position);
			} else {
				chooseDrug = findDrugs.get(position);
			}
			// Rejects a drug already in the selection here, so the amount row never opens for a
			// duplicate.
			if (checkHadAdd(chooseDrugs, chooseDrug)) {
				ToastUtils.show(BuyPicDrugActivity.this, "已添加过这种药！");
			} else {

				englishEt.setVisibility(View.GONE);
				inputNumberLl.setVisibility(View.VISIBLE);
				drugTv.setText(chooseDrug.getName());
				numberEt.setText("");
				numberEt.requestFocus();
				isChooseDrug = true;

				UIUtils.showInputKeyboard(numberEt);
			}

		}
	}

	/**
	 * Each row gets one swipe item, so index 0 is delete; it removes chooseDrugs.get(position)
	 * through the adapter so that the list and the view stay in step.
	 */
	private void initListViewMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu, int position) {

				SwipeMenuItem deleteItem = new SwipeMenuItem(
						BuyPicDrugActivity.this);

				deleteItem.setBackground(R.color.normal_background);
				deleteItem.setWidth(getResources().getDimensionPixelSize(
						R.dimen.listview_menu_width));
				deleteItem.setIcon(R.mipmap.icon_lv_delete);
				menu.addMenuItem(deleteItem);

			}
		};

		choosedDrugLv.setMenuCreator(creator);
		choosedDrugLv
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
												   int index) {

						switch (index) {
						case 0:

							selectedDrugAdapter
									.remove(chooseDrugs.get(position));

							break;
						}
						return false;
					}
				});
	}

	@Override
	public void stateChange(int status) {
		switch (status) {
		// keyboard shown
		case 1:
			// Scrolls to the bottom so the input area stays visible above the keyboard, then puts
			// focus back on the amount field.
			sv.fullScroll(ScrollView.FOCUS_DOWN);
			numberEt.requestFocus();
			break;
		default:
			break;
		}
	}

	/**
	 * Each row becomes a Drugs with amount 0.00 and is appended to nameList. Callers pass either a
	 * fresh list or findDrugs, which they have just cleared.
	 */
	private List<Drugs> drugListDataToPrescribeNameList(List<DrugList> data,
														List<Drugs> nameList) {
		for (int i = 0; i < data.size(); i++) {
			Drugs drug = new Drugs(data.get(i).getId(), 0.00, data.get(i)
					.getName(), data.get(i).getUnit(), data.get(i)
					.getDrugTypeCode(), data.get(i).getMaxDosage());
			nameList.add(drug);
		}

		return nameList;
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
		if (findDrugs == null) {
			findDrugs = new ArrayList<Drugs>();
		} else {
			findDrugs.clear();
		}
		if (StringUtils.isEmpty(s.toString())) {

			// Empty text rebuilds the full list from the cached drugListData instead of querying.
			prescribeNameAdapter.refresh(drugListDataToPrescribeNameList(
					drugListData, findDrugs));// 添加所有药物
		} else {
			// The trimmed text is passed with the column names "py", "pingyin" and "name";
			// allDrugLv.initView is called only on this search path.
			List<DrugList> findDrugList = drugsDbService.findAll(
					DrugList.class, "py", "pingyin", "name",
							s.toString().trim());
			prescribeNameAdapter.refresh(drugListDataToPrescribeNameList(
					findDrugList, findDrugs));
			allDrugLv.initView();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// DEL is acted on only in amount mode, and the key still goes on to super.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			if (inputNumberLl.getVisibility() == View.VISIBLE) {
				keyDelDown();
			}
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 是否弹框
			if (DialogUtils.isDialogShowing()) {
				DialogUtils.dismissProgessDirectly();
			} else {

				checkFinish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

	/**
	 * 输入剂量框没内容时，按一次删除键恢复到初始界面;有内容的时候按删除键，当内容为空时按两次删除键恢复到初始界面
	 */
	int keyDelDownCount = 1;

	/**
	 * Any edit of the amount field sets keyDelDownCount to 0, so two DEL presses on an empty field
	 * are needed before leaving amount mode.
	 */
	private class numberEtTextWatch implements TextWatcher {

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
			keyDelDownCount = 0;
		}
	}

	/**
	 * Counts DEL presses only while the amount field is empty. From 0, the first press makes 1 and
	 * the second makes 2, which returns to search and resets the counter to 0.
	 */
	private void keyDelDown() {
		if (StringUtils.isEmpty(numberEt.getText().toString())) {
			keyDelDownCount++;
			if (keyDelDownCount >= 2) {
				changeToFirst();
				keyDelDownCount = 0;
			}
		}
	}

	private void changeToFirst() {
		inputNumberLl.setVisibility(View.GONE);
		englishEt.setVisibility(View.VISIBLE);
		englishEt.findFocus();
		// Clearing the text fires afterTextChanged, which reloads the full drug list for the next
		// pick.
		englishEt.setText("");
		isChooseDrug = false;

		englishEt.requestFocus();
		sv.fullScroll(ScrollView.FOCUS_DOWN);
	}

}
