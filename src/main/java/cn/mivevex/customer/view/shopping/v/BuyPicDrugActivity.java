/*
 * Lets the user build a drug order from a photo taken earlier: the photo path arrives in the
 * intent, and the screen shows the image beside a list of every drug stored in the local database.
 * Typing into the search field filters that list, tapping a drug swaps the search field for a
 * quantity row, and the add button moves the drug and its amount into a swipe-deletable list. The
 * right title button hands the chosen drugs and the photo path to SubmitOrderActivity. A
 * successful DrugPayFinishEvent from EventBus closes this screen with RESULT_OK.
 */
package cn.mivevex.customer.view.shopping.v;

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

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.utils.BitmapUtils;
import cn.mivevex.core.util.DialogStackUtils;
import cn.mivevex.core.util.KeyboardUtils2;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.HorizontalListView;
import cn.mivevex.core.widget.ListenerHeightChangeView;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenu;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuCreator;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuItem;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.AllDrugAdapter;
import cn.mivevex.customer.adapter.SelectedDrugAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.DbManager;
import cn.mivevex.customer.eventbus.DrugPayFinishEvent;
import com.pelnevel.core.image.ImageLoader;
import com.melrotec.module.db.table.DrugList;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 拍照购药
 * 
 */
public class BuyPicDrugActivity extends BaseActivity implements TextWatcher, View.OnClickListener, ListenerHeightChangeView.KeyboardHeightListener {

	@ViewInject(R.id.tv_back_icon)
	private TextView backIcon;
	@ViewInject(R.id.tv_right_text_title)
	private TextView rightTitle;

	@ViewInject(R.id.pic_iv)
	private ImageView picImage;
	
	@ViewInject(R.id.choosed_drug_lv)
	private SwipeMenuListView drugListView;
	@ViewInject(R.id.all_drug_lv)
	private HorizontalListView allDrugListView;
	
	@ViewInject(R.id.english_et)
	private EditText englishEdit;
	@ViewInject(R.id.input_number_ll)
	private LinearLayout inputNumberLayout;
	@ViewInject(R.id.drug_tv)
	private TextView drugNameView;
	@ViewInject(R.id.number_et)
	private EditText numberEdit;
	@ViewInject(R.id.add_btn)
	private TextView addButton;
	@ViewInject(R.id.noData)
	private TextView noDataView;
	
	@ViewInject(R.id.root)
	private ListenerHeightChangeView rootLayout;
	@ViewInject(R.id.sv)
	private ScrollView scrollView;
	
	/**
	 * Every drug row from the database, converted once in initContent; list positions match the
	 * rows the adapter shows while the search field is empty.
	 */
	private List<Drugs> allDrugs;
	/**
	 * Reused buffer for the current search hits; it is cleared and refilled on each text change,
	 * so click positions must be looked up here while a search is active.
	 */
	private List<Drugs> searchResults;
	/**
	 * The drug whose quantity is being entered; set by DrugItemClickListener and read by
	 * addSelectedDrug.
	 */
	private Drugs selectedDrug = null;
	/**
	 * Drugs already added; this list is given to SelectedDrugAdapter and is also sent to the order
	 * screen.
	 */
	private ArrayList<Drugs> selectedDrugs = new ArrayList<>();
	private List<DrugList> drugLists;
	private DbManager dbManager;
	private AllDrugAdapter drugAdapter;
	private SelectedDrugAdapter selectedAdapter;
	private boolean numberInputShown = false;
	/** 处拍照获取到的图片路径 */
	private String photoUrl;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_buy_pic_drug;
	}

	@Override
	protected void initContent() {
		
		// Must stay paired with the unregister in onDestroy so payment events stop reaching a
		// finished activity.
		EventBus.getDefault().register(this);

		setupTitleBar();

		photoUrl = getIntent().getStringExtra("photoUrl");
		// The image is loaded from the local file path and turned 90 degrees; if loading or
		// rotation returns null, the image view is left unset.
		Bitmap photoBm = ImageLoader.loadBitmap("file://" + photoUrl);
        if (photoBm != null) {
            photoBm = BitmapUtils.rotate(90f, photoBm);
            if (photoBm != null) {
                picImage.setImageBitmap(photoBm);
            }
        }

		dbManager = DbManager.getInstance(IDRApplication.getInstance().getApplication());
		drugLists = dbManager.findAll(DrugList.class);
		allDrugs = new ArrayList<Drugs>();
        // The adapter receives allDrugs, so its rows are in the same order as drugLists.
        allDrugs = convertDrugs(drugLists, allDrugs);
		drugAdapter = new AllDrugAdapter(this, allDrugs);
		allDrugListView.setAdapter(drugAdapter);

		allDrugListView.setOnItemClickListener(new DrugItemClickListener());
		englishEdit.addTextChangedListener(this);
		numberEdit.addTextChangedListener(new NumberTextWatcher());
		addButton.setOnClickListener(this);
		rootLayout.setKeyBordStateListener(this);
		drugListView.setEmptyView(noDataView);
		
	}

	@Override
	protected void onDestroy() {
		
		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	public void onEventMainThread(DrugPayFinishEvent event) {
		if (event.success) {
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * 设置标题
	 */
	private void setupTitleBar() {
		backIcon.setOnClickListener(this);

		rightTitle.setVisibility(View.VISIBLE);
		rightTitle.setText("");
		rightTitle.setTextColor(getResources().getColor(R.color.text_orange));
		rightTitle.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// The selected-drug adapter only exists after the first successful add, so the list view,
		// the swipe menu and the open-menu callback are wired up once, at that point; later adds
		// only append data.
		case R.id.add_btn:
			if (selectedAdapter == null) {
				if (!addSelectedDrug()) {
					break;
				}
				drugListView.setAdapter(selectedAdapter);
				setupSwipeMenu();

				selectedAdapter.setOnOpenMenuListener(new SelectedDrugAdapter.OnOpenMenuListener() {

					@Override
					public void onOpenMenu(int position) {
						drugListView.smoothOpenMenu(position);

					}
				});
			} else if (!addSelectedDrug()) {
				break;
			}
			// Runs only after a successful add, returning the input area to the search field.
			resetInputState();

			break;
		case R.id.tv_back_icon: // 返回
			confirmExit();
			break;
		case R.id.tv_right_text_title:

			// Starts the order screen with order type 3; with nothing added it only shows a toast.
			if (selectedDrugs != null && selectedDrugs.size() > 0) {
				Intent intent = new Intent(this,
						SubmitOrderActivity.class);
				CreateOrderDrugTempInfo createOrderDrugTempInfo = new CreateOrderDrugTempInfo();
				createOrderDrugTempInfo.drugsList = selectedDrugs;
				createOrderDrugTempInfo.localDrugImageUrl = photoUrl;
				intent.putExtra("createOrderDrugTempInfo",
						createOrderDrugTempInfo);
				intent.putExtra("key_order_type", 3);
				startActivity(intent);
			} else {
				ToastUtils.show(BuyPicDrugActivity.this, "选择要购买的药物！");
			}
			break;
		}

	}

	/**
	 * 确认退出提示
	 */
	private void confirmExit() {
		new ConfirmDialog(this, "", new ConfirmDialog.ConfirmDialogListener() {

			@Override
			public void onConfirm() {
				setResult(RESULT_OK);
				finish();
			}

			@Override
			public void onCancel() {
			}
		}).show();
	}

	/**
	 * 检查输入的是否合法
	 */
	private boolean addSelectedDrug() {
		// Returns true only when a quantity parses as a number no larger than 1000 and no drug
		// with the same name is already listed. For example, 1000 is accepted and 1000.5 is
		// rejected.
		boolean selectSuccess = false;
		if (selectedDrug == null || StringUtils.isEmpty(numberEdit.getText().toString())) {
			ToastUtils.show(BuyPicDrugActivity.this, "");
			return false;
		}
		double amount;
		try {
			amount = Double.parseDouble(numberEdit.getText().toString());
		} catch (NumberFormatException e) {
			ToastUtils.show(BuyPicDrugActivity.this, "");
			return false;
		}
		if (amount > 1000) {
			ToastUtils.show(BuyPicDrugActivity.this, "药物剂量最大不能超过1000！");
		} else {
			// The amount is written onto the shared Drugs object from allDrugs or searchResults
			// before the duplicate check runs.
			selectedDrug.setAmount(amount);
			if (!containsDrug(selectedDrugs, selectedDrug)) {
				// The adapter is created lazily around selectedDrugs, which onClick uses to detect
				// the first add.
				if (selectedAdapter == null) {
					selectedAdapter = new SelectedDrugAdapter(BuyPicDrugActivity.this, selectedDrugs);
				}
				selectedAdapter.addData(selectedDrug);
				selectSuccess = true;
			} else {
				ToastUtils.show(BuyPicDrugActivity.this, "已添加过这种药！");
			}
		}
		return selectSuccess;
	}

	/**
	 * Two drugs count as the same when their names are equal; ids and amounts are not compared.
	 */
	private boolean containsDrug(List<Drugs> list, Drugs drug) {
		for (Drugs d : list) {
			if (d.getName().equals(drug.getName())) {
				return true;
			}
		}
		return false;
	}
	
	private void setupSwipeMenu() {
		// create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu, int position) {
				SwipeMenuItem dItem = new SwipeMenuItem(BuyPicDrugActivity.this);
				dItem.setBackground(R.color.normal_background);
				dItem.setWidth(getResources().getDimensionPixelSize(R.dimen.listview_menu_width));
				dItem.setIcon(R.mipmap.icon_lv_delete);
				// add to menu
				menu.addMenuItem(dItem);

			}
		};
		// set creator
		drugListView.setMenuCreator(creator);

		// Index 0 is the only menu item, the delete icon, and it removes the drug at that row from
		// both the adapter and its backing list.
		drugListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					selectedAdapter.remove(selectedDrugs.get(position));
					break;
				}
				return false;
			}
		});
	}

	@Override
	public void onKeyboardStateChange(int state) {
		// Only state 1 is handled; other keyboard states are ignored.
		switch (state) {
		case 1:
			// 滚动到底部并聚焦数量输入框
			scrollView.fullScroll(View.FOCUS_DOWN);
			numberEdit.requestFocus();
			break;

		}
	}

	/**
	 * Appends one Drugs per database row to the given list, with 0 as the second constructor
	 * argument. If either argument is null it returns a new empty list instead of the one passed
	 * in.
	 */
	private List<Drugs> convertDrugs(List<DrugList> list, List<Drugs> drugs) {
        if (list != null && drugs != null) {
            for (int i = 0; i < list.size(); i++) {
                drugs.add(new Drugs(list.get(i).getId(), 0, list.get(i).getName(), list.get(i).getUnit(), list.get(i).getDrugTypeCode(), list.get(i).getMaxDosage()));
            }
        } else {
            drugs = new ArrayList<Drugs>();
        }

		return drugs;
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

		// searchResults is cleared instead of replaced so that its list object stays the same
		// across searches.
		if (searchResults == null) {
			searchResults = new ArrayList<Drugs>();
		} else {
			searchResults.clear();
		}
		
		// 查询所有数据
		if (StringUtils.isEmpty(s.toString())) {
            // An empty query reloads every row into searchResults, in the same order as allDrugs,
            // so tapping a row still resolves against allDrugs.
            drugAdapter.refresh(convertDrugs(drugLists, searchResults));
		}
		// 查询拼音库
        else {
            // The trimmed query is passed to dbManager.search together with the "pingyin" and
            // "name" arguments, and the matching rows become the new search results.
            List<DrugList> list = dbManager.search(DrugList.class, "", "pingyin", "name", s.toString().trim());
            drugAdapter.refresh(convertDrugs(list, searchResults));
            allDrugListView.a();
		}
	}

	private class DrugItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The index is taken from the list the adapter was last filled from, which depends on
			// whether a query is present.
			if (StringUtils.isEmpty(englishEdit.getText().toString())) {
				selectedDrug = allDrugs.get(position);
			} else {
				selectedDrug = searchResults.get(position);
			}
			// 如果这个药已经添加过了，则不能添加
			if (containsDrug(selectedDrugs, selectedDrug)) {
				ToastUtils.show(BuyPicDrugActivity.this, "已添加过这种药！");
			} else {

				englishEdit.setVisibility(View.GONE);
				inputNumberLayout.setVisibility(View.VISIBLE);
				drugNameView.setText(selectedDrug.getName());
				// Clearing the field also fires NumberTextWatcher, which sets backPressCount to 0.
				numberEdit.setText("");
				numberEdit.requestFocus();
				numberInputShown = true;
				KeyboardUtils2.showSoftInput(numberEdit);
			}
		}

	}

	private class NumberTextWatcher implements TextWatcher {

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
			// 重置退格使用次数
			backPressCount = 0;
		}
	}
	/** 退格使用次数 */
	int backPressCount = 1;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 数量输入状态，如果按了删除键
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			// Delete is handled only while the quantity row is visible, and the event still goes
			// on to super.
			if (inputNumberLayout.getVisibility() == View.VISIBLE) {
				onDeletePressed();
			}
		} 
		// 返回键
		else if (keyCode == KeyEvent.KEYCODE_BACK){
			// 退出dialog
			if (DialogStackUtils.isDialogShowing()) {
				DialogStackUtils.dismissDialog();
			} 
			// 退出页面
			else {
				confirmExit();
			}
			// Back is always consumed here: it closes an open dialog first, otherwise it asks
			// before leaving.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Trace: after a drug is chosen the count is 0; the first delete on an empty field makes it 1,
	 * the second makes it 2, which returns to the search field and sets the count back to 0.
	 */
	private void onDeletePressed() {
		
		//如果数量为空，连续两次删除（退格），弹出英文输入框
		if (StringUtils.isEmpty(numberEdit.getText().toString())) {
			backPressCount++;
			if (backPressCount >= 2) {
				// 退格到英文输入
				resetInputState();
				backPressCount = 0;
			}
		}
	}
	
	/**
	 * 重置输入区域状态
	 */
	private void resetInputState() {
		inputNumberLayout.setVisibility(View.GONE);
		englishEdit.setVisibility(View.VISIBLE);
		englishEdit.findFocus();
		// Clearing the search text fires afterTextChanged, which reloads the full drug list.
		englishEdit.setText("");
		numberInputShown = false;
		englishEdit.requestFocus();
		scrollView.fullScroll(View.FOCUS_DOWN);
	}
	
}
