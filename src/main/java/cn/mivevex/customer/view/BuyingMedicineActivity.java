/*
 * Shows a prescription passed in the "solution" intent extra and lets the user pick a dosage type,
 * a supplier and a count from 1 to 30, then asks the server for the total price before opening the
 * address screen. The DRUG_TYPE dictionary request runs first, and its success starts the
 * DRUG_PROVIDE request, whose success makes the first price request. Each later change of type,
 * store or count calls computeSolutionPrice again. A request sequence number drops replies from
 * superseded requests, and toPay blocks the buy button until the latest reply has been parsed.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DrugTypeAdapter;
import cn.mivevex.customer.dialog.WheelDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.manager.groupmanager.BuyDrugManager;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.DialogUtil;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.view.widget.ExpandableTextView;
import com.pelnevel.core.widget.flowlayout.FlowLayout;
import cn.mivevex.customer.view.widget.InnerGridView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 购买中药界面
 */
public class BuyingMedicineActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	/** 加载数据时的转圈等待 **/
	@ViewInject(R.id.pb)
	private ProgressBar pb;

	/** 返回按钮 **/
	@ViewInject(R.id.activity_buy_medicine_header_back)
	private ImageView back;

	/**
	 * 用户信息
	 **/
	/** 医生头像 **/
	@ViewInject(R.id.activity_buy_medicine_headpicture)
	private CircleImageView doctorPictureIv;
	/** 医生姓名 **/
	@ViewInject(R.id.activity_buy_medicine_doctorname)
	private TextView doctorNameTv;

	/** 配方信息 **/
	/** 药方信息 **/
	@ViewInject(R.id.info_content)
	private ExpandableTextView drugInfo;
	/** 药方重量 **/
	@ViewInject(R.id.buying_medicine_weight)
	private TextView buyWeight;
	/**
	 * Weight of one dose, taken from BuyDrugManager after getDrugsMes; it stays 0 when the
	 * prescription has no drugs.
	 */
	private double drugWeight = 0;
	/** 数量选择 **/
	@ViewInject(R.id.buying_medicine_count_rl)
	private RelativeLayout buyCountRl;
	/**
	 * Count picker; kept in a field so the back key can dismiss it and submit can close it.
	 */
	private WheelDialog dialog;
	/**
	 * 购买数量选择器内容
	 */
	private String[] heights = null;
	/** 相关信息 **/
	private UserManager userManager;
	/**
	 * Builds the drug text and weight from the drug list, and fills the type description for
	 * whichever dictionary entry is selected.
	 */
	private BuyDrugManager buyDrugManager;
	/** 药方详情 **/
	private SolutionDetailInfo solutionDetail;
	private Gson gson;
	
	@ViewInject(R.id.buying_medicine_count)
	private TextView buyCount;
	/**
	 * Number of doses bought, starting at 7; the wheel index is curIndex - 1 because its options
	 * are "1" to "30".
	 */
	int curIndex = 7;

	/** 药方类型 **/
	// 药方类型列表
	@ViewInject(R.id.drug_type_gv)
	private InnerGridView drugTypeGridView;
	/**
	 * Created only once the DRUG_TYPE reply arrives, so onItemClick relies on the grid having an
	 * adapter by the time it is clicked.
	 */
	private DrugTypeAdapter drugTypeAdapter;
	// 药方说明
	@ViewInject(R.id.drug_type_info)
	private TextView drugTypeDes;
	// 获取药方类型列表
	private DictionaryInfo drugTypeInfo;
	// 推荐药方类型
	private String recommendDrugType = "";
	// 支持药方类型
	private String supportDrugType = "";
	// 字典内容，药方类型
	private List<DictionaryInfo.DictionaryList> dictionaryList;
	/**
	 * Supported subset of the type dictionary; null when supportDrugType is empty, and every
	 * lookup then falls back to dictionaryList with the same currentDrugType index.
	 */
	private List<DictionaryInfo.DictionaryList> data;
	// 选中药方位置
	private int currentDrugType = 0;

	/** 药材店 **/
	// 获取药材店列表
	private DictionaryInfo drugStoreInfo;
	@ViewInject(R.id.activity_buying_medicine_drugstore)
	private FlowLayout drugStore;
	// 字典内容，药材店
	private List<DictionaryInfo.DictionaryList> dictionaryStoreList;
	// 选中药材店位置
	private int currentDrugStroe = 0;
	/**
	 * bgMap and textcolor map a store index to its background drawable and text color;
	 * showDrugStore and refreshView apply them to the store views.
	 */
	private SparseIntArray bgMap = new SparseIntArray();
	private SparseIntArray textcolor = new SparseIntArray();

	/** 购买处方 **/
	// 立即购买
	@ViewInject(R.id.activity_buy_medicine_btn_buy)
	private Button buyBtn;
	// 购买中药总价格
	@ViewInject(R.id.buying_medicine_totalprice)
	private TextView buyDrugPrice;
	// 总价格
	private double totalPrice = 0;
	// 是否可以支付
	private boolean toPay = false;
	// 最近一次价格请求的序号
	private int priceRequestSeq = 0;

	@Override
	protected int initLayout() {
		return R.layout.activity_buying_medicine;
	}

	@Override
	protected void initView() {
		buyCount.setText(curIndex + "");
		solutionDetail = (SolutionDetailInfo) getIntent().getSerializableExtra("solution");
		// A null or empty drug list shows the placeholder text and leaves drugWeight at 0.
		List<SolutionDetailInfo.Drug> drugList = solutionDetail.data.solutionDetail.getDrugList();
		recommendDrugType = solutionDetail.data.solutionDetail.getRecommendDrugType();
		supportDrugType = solutionDetail.data.solutionDetail.getSupportDrugType();
		ImageUtil.displayNormalImgDoctor(getIntent().getStringExtra("doctorpicture"), doctorPictureIv);
		doctorNameTv.setText(getIntent().getStringExtra("doctorname"));
		buyDrugManager = new BuyDrugManager(this);
		if (drugList != null && drugList.size() != 0) {
			String str = buyDrugManager.getDrugsMes(drugList);
			drugInfo.setText(str);
			drugWeight = buyDrugManager.getDrugWeight();
		} else {
			drugInfo.setText("暂无信息");
		}
		// The total weight is weight per dose times count, for example 12.5 × 7 = 87.5 g.
		buyWeight.setText(drugWeight * curIndex + " g");
		buyBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		buyCountRl.setOnClickListener(this);
		drugTypeGridView.setOnItemClickListener(this);
	}

	@Override
	protected void initData() {
		userManager = new UserManager(BuyingMedicineActivity.this);
		// 获取药方类型
		userManager.getDictionary("DRUG_TYPE", new ARequestListener() {

			@Override
			public void onSuccess(String result) {
				gson = new Gson();
				drugTypeInfo = gson.fromJson(result, DictionaryInfo.class);
				// dictionaryList is read before the null check, so it is assumed that the reply
				// always carries a data object.
				dictionaryList = drugTypeInfo.data.dictionaryList;
				if (dictionaryList == null || dictionaryList.size() == 0) {
					// 获取失败
				} else {
					// 获取成功
					// 如果有支持的药方类型（支持药方类型通过逗号隔开，最后要转换成数组格式）
					if (!StringUtils.isEmpty(supportDrugType)) {
						// 如果用户输入（，），过滤成（；）
						String[] drugList = supportDrugType.replaceAll(",", ";").replaceAll("，", ";").split(";");
						// The separators are normalised first, so "A，B,C" splits into A, B, C;
						// each code is matched against the dictionary codes in string order.
						// Unknown codes are dropped, and a repeated code adds its entry twice.
						data = new ArrayList<DictionaryInfo.DictionaryList>();
						// 遍历支持的药方类型
						for (int i = 0; i < drugList.length; i++) {
							// 遍历药方类型
							for (int j = 0; j < dictionaryList.size(); j++) {
								// 如果获取的全部药方种类等于支持的类型（均为code）
								if (dictionaryList.get(j).code.equals(drugList[i])) {
									data.add(dictionaryList.get(j));
								}
							}
						}
						// The adapter gets currentDrugType as the checked position and the
						// recommended type code.
						drugTypeAdapter = new DrugTypeAdapter(BuyingMedicineActivity.this, data, currentDrugType, recommendDrugType);
						drugTypeGridView.setAdapter(drugTypeAdapter);
					} else {
						// 可用的药方类型为全部药方类型
						drugTypeAdapter = new DrugTypeAdapter(BuyingMedicineActivity.this, dictionaryList, currentDrugType,
								recommendDrugType);
						drugTypeGridView.setAdapter(drugTypeAdapter);
					}
					// If no supported code matched, data is empty, and the description falls back
					// to dictionaryList.
					if (data != null && data.size() != 0) {
						buyDrugManager.showDrugTypeDes(data.get(currentDrugType), drugTypeDes);
					} else {
						buyDrugManager.showDrugTypeDes(dictionaryList.get(currentDrugType), drugTypeDes);
					}
					// 获取药材店
					initdrugStore();
				}
			}

			@Override
			public boolean onError(String error) {
				return false;
			}
		});
	}

	/**
	 * 初始化药材店信息
	 */
	private void initdrugStore() {
		// Chained after the type dictionary so that dictionaryList and data exist before
		// computeSolutionPrice reads them.
		userManager.getDictionary("DRUG_PROVIDE", new ARequestListener() {
			@Override
			public void onSuccess(String result) {
				if (gson == null) {
					gson = new Gson();
				}
				drugStoreInfo = gson.fromJson(result, DictionaryInfo.class);
				dictionaryStoreList = drugStoreInfo.data.dictionaryList;
				if (dictionaryStoreList == null || dictionaryStoreList.size() == 0) {
					// 获取失败
				} else {
					showDrugStore(dictionaryStoreList);
					// First price request, using the initial type, store 0 and count 7.
					computeSolutionPrice();
				}
			}

			@Override
			public boolean onError(String error) {
				return false;
			}
		});
	}

	/**
	 * 根据药方，药材店，个数，计算价格
	 */
	protected void computeSolutionPrice() {
		// Until the store list has loaded, type or count changes make no request.
		if (dictionaryStoreList == null || dictionaryStoreList.size() == 0) {
			return;
		}
		// The spinner is shown for every price request and hidden again when the latest request succeeds or fails.
		if (pb.getVisibility() == View.GONE) {
			pb.setVisibility(View.VISIBLE);
		}
		// Cleared for every new request, so buying is blocked while a price is pending.
		toPay = false;
		// Each request captures its own number. If request 1 replies after request 2 was sent, 1
		// != 2 and the reply is ignored, so the spinner stays until reply 2 arrives.
		final int seq = ++priceRequestSeq;
		String code;
		if (data == null || data.size() == 0) {
			code = dictionaryList.get(currentDrugType).code;
		} else {
			code = data.get(currentDrugType).code;
		}
		// The server is sent the store code, type code, count and solution id; onClick later
		// passes the same values to the address screen.
		userManager.computeSolutionPrice(dictionaryStoreList.get(currentDrugStroe).code, code, curIndex,
				solutionDetail.data.solutionDetail.getId(), new ARequestListener() {
					@Override
					public void onSuccess(String result) {
						if (seq != priceRequestSeq) {
							return;
						}
						if (pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
						}
						try {
							JSONObject json = new JSONObject(result);
							// On a JSONException toPay stays false and the previous price text
							// stays on screen.
							totalPrice = json.getJSONObject("data").getJSONObject("prescriptionDrugPrice").getDouble("totalPrice");
							buyDrugPrice.setText("￥" + totalPrice);
							toPay = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean onError(String error) {
						// A stale error is ignored so that it cannot hide the spinner of the newer
						// request.
						if (seq != priceRequestSeq) {
							return false;
						}
						if (pb.getVisibility() == View.VISIBLE) {
							pb.setVisibility(View.GONE);
						}
						return false;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_buy_medicine_header_back:
			finish();
			break;
		case R.id.activity_buy_medicine_btn_buy:
			// Purchase proceeds only when the latest price parsed and is non-zero.
			if (!toPay || totalPrice == 0) {
				ToastUtils.show(this, "正在继续按价格");
			} else {
				/** 进入下一个页面，选择地址 **/
				Intent intent = new Intent(this, ChooseAddressActivity.class);
				// 药方id
				intent.putExtra("solutionId", solutionDetail.data.solutionDetail.getId());
				// 购买数量
				intent.putExtra("curIndex", curIndex);
				// 药方类型
				if (data == null || data.size() == 0) {
					// The type code comes from the same list, data or dictionaryList, that the
					// price request used.
					intent.putExtra("drugType", dictionaryList.get(currentDrugType).code);
				} else {
					intent.putExtra("drugType", data.get(currentDrugType).code);
				}
				// 药店
				intent.putExtra("drugProvide", dictionaryStoreList.get(currentDrugStroe).code);
				startActivity(intent);
			}
			break;
		case R.id.buying_medicine_count_rl:
			selectBuyCount();
			break;
		default:
			break;
		}
	}

	/**
	 * 选择购买数量
	 */
	private void selectBuyCount() {

		if (heights == null) {
			// The options "1" to "30" are built once and reused for every later dialog.
			heights = new String[30];
			for (int i = 0; i < heights.length; i++) {
				heights[i] = (i + 1) + "";
			}
		}
		dialog = new WheelDialog(BuyingMedicineActivity.this, "购买数量", heights, curIndex - 1,
				new WheelDialog.DRDialogOnclickListener() {
					@Override
					public void submit(String msg) {
						// msg is one of the option strings, so parsing always yields 1 to 30.
						curIndex = Integer.valueOf(msg);
						buyCount.setText(curIndex + "");
						buyWeight.setText(drugWeight * curIndex + "g");
						dialog.dismiss();
						computeSolutionPrice();
					}
				});
		dialog.show();
	}

	/**
	 * 显示药材店列表
	 */
	public void showDrugStore(List<DictionaryInfo.DictionaryList> dictionaryStoreList) {
		// The first pass sets the selected store to red with white text and all others to white.
		for (int i = 0; i < dictionaryStoreList.size(); i++) {
			if (i == currentDrugStroe) {
				bgMap.put(i, R.drawable.background_button_red);
				textcolor.put(i, getResources().getColor(R.color.white));
			} else {
				bgMap.put(i, R.drawable.background_button_white);
				textcolor.put(i, getResources().getColor(R.color.drug_type_name));
			}
		}
		// Spacing and padding in dp are converted to pixels for the current screen density.
		int textPaddingV = StringUtils.dip2px(BuyingMedicineActivity.this, 10);
		int textPaddingH = StringUtils.dip2px(BuyingMedicineActivity.this, 7);
		int textPadding = StringUtils.dip2px(BuyingMedicineActivity.this, 5);
		// 子控件间距
		drugStore.setHorizontalSpacing(textPaddingH);
		drugStore.setVerticalSpacing(textPaddingV);
		// Views are added in list order, so child i of the flow layout is store i, which
		// refreshView relies on.
		for (int i = 0; i < dictionaryStoreList.size(); i++) {
			TextView tv = new TextView(this);
			String text = dictionaryStoreList.get(i).name;
			tv.setText(text);
			tv.setTextColor(textcolor.get(i));
			tv.setBackgroundResource(bgMap.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(textPadding, textPadding, textPadding, textPadding);
			tv.setFocusable(true);
			tv.setClickable(true);
			tv.setOnClickListener(new DrugStoreOnClick(i));
			drugStore.addView(tv);
		}
	}

	/** 流式布局文字，点击事件 */
	class DrugStoreOnClick implements View.OnClickListener {

		/**
		 * Index of this store in dictionaryStoreList and in the flow layout's children.
		 */
		private int position;

		public DrugStoreOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// 转换背景色，原位置置空
			if (position != currentDrugStroe) {
				// Tapping the store that is already selected does nothing.
				for (int i = 0; i < dictionaryStoreList.size(); i++) {
					if (i == position) {
						bgMap.put(i, R.drawable.background_button_red);
						textcolor.put(i, getResources().getColor(R.color.white));
					} else {
						bgMap.put(i, R.drawable.background_button_white);
						textcolor.put(i, getResources().getColor(R.color.drug_type_name));
					}
				}
				refreshView();
				// 重新设置当前位置
				currentDrugStroe = position;
				// Runs after currentDrugStroe is updated so that the request uses the newly chosen
				// store.
				computeSolutionPrice();
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Reselecting the current type makes no new request.
		if (currentDrugType != position) {
			// The adapter updates its own checked state, while currentDrugType keeps the index
			// used for lookups here.
			drugTypeAdapter.checkDrugType(position);
			currentDrugType = position;
			if (data == null || data.size() == 0) {
				buyDrugManager.showDrugTypeDes(dictionaryList.get(currentDrugType), drugTypeDes);
			} else {
				buyDrugManager.showDrugTypeDes(data.get(currentDrugType), drugTypeDes);
			}
			computeSolutionPrice();
		}
	}

	public void refreshView() {
		for (int i = 0; i < dictionaryStoreList.size(); i++) {
			// This cast assumes showDrugStore added the only children, one TextView per store.
			TextView tv = (TextView) drugStore.getChildAt(i);
			tv.setTextColor(textcolor.get(i));
			tv.setBackgroundResource(bgMap.get(i));
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back first dismisses the progress dialog if one is showing; otherwise it closes the
		// count picker and finishes. Either way the key is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (DialogUtil.isDialogShowing()) {
				DialogUtil.dismissProgessDirectly();
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				finish();
			}
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}
}
