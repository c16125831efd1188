/*
 * Screen for buying the drugs passed in through the intent: it shows their details and total
 * weight, loads the DRUG_TYPE list and then the DRUG_PROVIDE list, and asks the server for a total
 * price whenever the count, drug type or store changes. The two dictionary requests are chained,
 * and pricing waits until both lists exist. A request counter drops stale price replies, and the
 * toPay flag blocks buying until the newest price has arrived. Buying hands the selections to the
 * address screen, and this screen closes when that one returns result 678.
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
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.DrugsInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.DialogUtil;
import cn.mivevex.customer.utils.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.CircleImageView;
import cn.mivevex.customer.view.widget.ExpandableTextView;
import com.pelnevel.core.widget.flowlayout.FlowLayout;
import cn.mivevex.customer.view.widget.InnerGridView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 购买处方药品 */
public class BuyPicDrugActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**头部*/
	@ViewInject(R.id.activity_buy_medicine_header_back) private ImageView back;
	/**购药进度条*/
	@ViewInject(R.id.pb) private ProgressBar pb;
	
	/**头像*/
	@ViewInject(R.id.activity_buy_medicine_headpicture) private CircleImageView doctorPictureIv;
	/**医生名字*/
	@ViewInject(R.id.activity_buy_medicine_doctorname) private TextView doctorNameTv;
	/**横线*/
	@ViewInject(R.id.header_horizenline) private View horizenLine;
	
	/**药品信息*/
	@ViewInject(R.id.info_content) private ExpandableTextView drugInfo;
	/**购药数量&重量*/
	@ViewInject(R.id.buying_medicine_weight) private TextView buyWeight;
	/**购药数量*/
	@ViewInject(R.id.buying_medicine_count_rl) private RelativeLayout buyCountRl;
	/**购药数量*/
	@ViewInject(R.id.buying_medicine_count) private TextView buyCount;
	/**
	 * Purchase count. It starts at 7 and becomes 1 to 30 after a wheel pick. It drives the weight
	 * text, the wheel's start index, the price request and the buy extras.
	 */
	int curIndex = 7;
	
	/**药房*/
	@ViewInject(R.id.activity_buying_medicine_drugstore) private FlowLayout drugStore;
	/**药品类型*/
	@ViewInject(R.id.drug_type_gv) private InnerGridView drugTypeGridView; 
	/**温馨提示*/
	@ViewInject(R.id.drug_type_info) private TextView drugTypeDes;
	
	/**购药总价*/
	@ViewInject(R.id.buying_medicine_totalprice) private TextView buyDrugPrice;
	/**支付按钮*/
	@ViewInject(R.id.activity_buy_medicine_btn_buy) private Button buyBtn;
	
	/**
	 * Null until DRUG_TYPE loads; computeSolutionPrice returns early while this or the store list
	 * is null.
	 */
	private List<DictionaryInfo.DictionaryList> dictionaryList;
	private DrugTypeAdapter drugTypeAdapter;
	private DictionaryInfo drugTypeInfo;
	private BuyDrugManager buyDrugManager;
	private ArrayList<Drugs> drugList;
	private List<DrugsInfo> drugInfoList;
	/**
	 * Weight of one unit, shown multiplied by curIndex. It stays 0 when no drugs were passed, so
	 * the text reads "0.0 g".
	 */
	private double drugWeight = 0;
	private DrugsInfo drugInfos;
	private ArrayList<String> imgs;
	
	/** 当前选中的药品类型 */
	private int currentDrugType = 0;
	private UserManager userManager;
	/**
	 * Kept in a field so the back key can dismiss a showing wheel.
	 */
	private WheelDialog dialog;
	
	@Override
	protected int initLayout() {
		return R.layout.activity_buying_medicine;
	}
	@Override
	protected void initView() {
		// The doctor header parts of the shared layout are hidden on this screen.
		doctorPictureIv.setVisibility(View.GONE);
		doctorNameTv.setVisibility(View.GONE);
		horizenLine.setVisibility(View.GONE);
		buyCount.setText(curIndex+"");
		// Both extras may be absent, so drugList and imgs can be null; the check below and
		// computeSolutionPrice allow for a null drugList.
		drugList = (ArrayList<Drugs>) getIntent().getSerializableExtra("drugs");
		imgs = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
		buyDrugManager = new BuyDrugManager(this);
		if(drugList==null || drugList.size() == 0){
			drugInfo.setText("暂无信息");
		}else {
			// The weight is read after getDrugsMesPic and only when drugs exist.
			String str = buyDrugManager.getDrugsMesPic(drugList);
			drugInfo.setText(str);
			drugWeight = buyDrugManager.getDrugWeight();
		}
		// With a unit weight of 12.5 and the default count of 7, this shows "87.5 g".
		buyWeight.setText(drugWeight*curIndex+" g");
		
		buyBtn.setOnClickListener(this);
		back.setOnClickListener(this);
		buyCountRl.setOnClickListener(this);
		drugTypeGridView.setOnItemClickListener(this);
	}
	@Override
	protected void initData() {
		userManager = new UserManager(this);
		// The store list is requested only from this success path. A failed or empty type list
		// therefore leaves no stores, no price, and the buy button blocked.
		userManager.getDictionary("DRUG_TYPE", new ARequestListener() {
			@Override
			public void onSuccess(String result) {
				drugTypeInfo = gson.fromJson(result, DictionaryInfo.class);
				dictionaryList = drugTypeInfo.data.dictionaryList;
				if (dictionaryList == null || dictionaryList.size() == 0) {
					return;
				}
				drugTypeAdapter = new DrugTypeAdapter(BuyPicDrugActivity.this, dictionaryList, currentDrugType,"");
				drugTypeGridView.setAdapter(drugTypeAdapter);
				
				// The description starts from currentDrugType, which is 0 at this point.
				buyDrugManager.showDrugTypeDes(dictionaryList.get(currentDrugType), drugTypeDes);
				
				initdrugStore();
			}
			@Override
			public boolean onError(String error) {
				return false;
			}
		});
	}
	private List<DictionaryInfo.DictionaryList> dictionaryStoreList;
	private DictionaryInfo drugStoreInfo;
	/**
	 * Second step of the chain; on success it builds the store chips and runs the first price
	 * request.
	 */
	private void initdrugStore() {
		userManager.getDictionary("DRUG_PROVIDE", new ARequestListener() {
			@Override
			public void onSuccess(String result) {
				drugStoreInfo = gson.fromJson(result, DictionaryInfo.class);
				dictionaryStoreList = drugStoreInfo.data.dictionaryList;
				if(dictionaryStoreList == null || dictionaryStoreList.size() == 0){
					return;
				}
				showDrugStore(dictionaryStoreList);
				computeSolutionPrice();
			}
			@Override
			public boolean onError(String error) {
				return false;
			}
		});
	}
	
	/**当前选中的药房*/
	private int currentDrugStroe = 0;
	/**
	 * These map a chip index to its background drawable and text colour. The selected index gets
	 * red with white text, and every other index gets white with drug_type_name.
	 */
	private SparseIntArray bgMap = new SparseIntArray();
	private SparseIntArray textcolor = new SparseIntArray();
	/**
	 * Appends one TextView chip per entry, so chip index i matches list index i; refreshView and
	 * DrugStoreOnClick rely on that order.
	 */
	public void showDrugStore(List<DictionaryInfo.DictionaryList> dictionaryStoreList) {
		for (int i = 0; i < dictionaryStoreList.size(); i++) {
			if (i == currentDrugStroe) {
				bgMap.put(i, R.drawable.background_button_red);
				textcolor.put(i, getResources().getColor(R.color.white));
			} else {
				bgMap.put(i, R.drawable.background_button_white);
				textcolor.put(i, getResources().getColor(R.color.drug_type_name));
			}
		}
		// Sizes are in dp and converted to pixels: 10 between rows, 7 between chips, 5 inside each
		// chip.
		int TextPaddingV = StringUtils.dip2px(this, 10.0f);
		int TextPaddingH = StringUtils.dip2px(this, 7.0f);
		int TextPadding = StringUtils.dip2px(this, 5.0f);
		drugStore.setHorizontalSpacing(TextPaddingH);
		drugStore.setVerticalSpacing(TextPaddingV);
		for (int i = 0; i < dictionaryStoreList.size(); i++) {
			TextView tv = new TextView(this);
			String text = dictionaryStoreList.get(i).name;
			tv.setText(text);
			tv.setTextColor(textcolor.get(i));
			tv.setBackgroundResource(bgMap.get(i));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(TextPadding, TextPadding, TextPadding, TextPadding);
			tv.setFocusable(true);
			tv.setClickable(true);
			tv.setOnClickListener(new DrugStoreOnClick(i));
			drugStore.addView(tv);
		}
	}
	/**
	 * Each chip's listener captures its list index at creation.
	 */
	class DrugStoreOnClick implements View.OnClickListener {
		private int position;

		public DrugStoreOnClick(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// Tapping the store that is already selected neither repaints nor requests a price.
			if (position != currentDrugStroe) {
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
				// The new index must be stored before computeSolutionPrice, because the request
				// reads currentDrugStroe.
				currentDrugStroe = position;
				computeSolutionPrice();
			}
		}
	}
	
	/**
	 * Builds the drug list as JSON pairs of id and amount, then asks for the price for the
	 * selected store code, type code and curIndex. The progress bar stays visible until the newest
	 * request answers.
	 */
	protected void computeSolutionPrice() {
		if (dictionaryStoreList == null || dictionaryList == null) {
			return;
		}
		if(pb.getVisibility() == View.GONE){
			pb.setVisibility(View.VISIBLE);
		}
		// Rebuilt on every call; a null drugList serialises as an empty JSON array.
		drugInfoList = new ArrayList<DrugsInfo>();
		for (int i = 0; drugList != null && i < drugList.size(); i++) {
			drugInfos = new DrugsInfo(drugList.get(i).getDrugId(),drugList.get(i).getAmount());
			drugInfoList.add(drugInfos);
		}
		String drugs = gson.toJson(drugInfoList);
		// Cleared before sending, so the buy button stays blocked until this request succeeds.
		toPay = false;
		// Each call takes a new id that its callbacks compare with the counter. If request 4
		// starts before reply 3 arrives, reply 3 is ignored and the bar stays up for request 4.
		final int requestId = ++priceRequestId;
		userManager.computeDrugPrice(dictionaryStoreList.get(currentDrugStroe).code, dictionaryList.get(currentDrugType).code,
				curIndex, drugs, new ARequestListener() {
					
					@Override
					public void onSuccess(String result) {
						if (requestId != priceRequestId) {
							return;
						}
						if(pb.getVisibility() == View.VISIBLE){
							pb.setVisibility(View.GONE);
						}
						
						try {
							JSONObject json = new JSONObject(result);
							// The reply is expected to hold data.totalPrice. On a parse failure
							// toPay stays false and the old price text remains.
							totalPrice = json.getJSONObject("data").getDouble("totalPrice");
							buyDrugPrice.setText("￥"+totalPrice);
							toPay = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public boolean onError(String error) {
						// An error from a stale request changes nothing. An error from the current
						// request hides the bar but leaves toPay false.
						if (requestId != priceRequestId) {
							return false;
						}
						if(pb.getVisibility() == View.VISIBLE){
							pb.setVisibility(View.GONE);
						}
						return false;
					}
				});
	}
	
	
	/** 刷新界面 */
	public void refreshView() {
		// Assumes drugStore's children are exactly the chips, in list order.
		for (int i = 0; i < dictionaryStoreList.size(); i++) {
			TextView tv = (TextView) drugStore.getChildAt(i);
			tv.setTextColor(textcolor.get(i));
			tv.setBackgroundResource(bgMap.get(i));
		}
	}
	
	
	private boolean toPay = false;
	private double totalPrice = 0;
	private int priceRequestId = 0;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_buy_medicine_header_back:
			this.finish();
			break;
		case R.id.activity_buy_medicine_btn_buy://购药处方信息
			// Blocked while a price is pending, after a failed request, or when the price is 0.
			if(!toPay || totalPrice == 0){
				ToastUtils.show(this, "正在继续按价格");
				return;
			}
			Intent intent = new Intent(this, ChooseAddressActivity.class);
			intent.putExtra("drug", drugList);
			intent.putExtra("imgs", imgs);
			intent.putExtra("curIndex", curIndex);
			intent.putExtra("drugType", dictionaryList.get(currentDrugType).code);
			intent.putExtra("drugProvide", dictionaryStoreList.get(currentDrugStroe).code);
			// Request code 678 is matched in onActivityResult.
			startActivityForResult(intent,678);
			break;
		case R.id.buying_medicine_count_rl:
			selectBuyCount();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the address screen also answers 678, the result is passed on to this screen's
		// caller and this screen closes.
		if(requestCode==678 && resultCode == 678){
			setResult(678);
			finish();
		}
	}
	
	
	private String[] heights = null;
	private void selectBuyCount() {
		// Choices "1" to "30" are built once. The wheel opens at index curIndex-1, so the default
		// count 7 selects index 6.
		if(heights == null){
			heights = new String[30];
			for (int i = 0; i < heights.length; i++) {
				heights[i] = (1 + i) + "";
			}
		}
		dialog = new WheelDialog(this,"购买数量",heights,curIndex-1, new WheelDialog.DRDialogOnclickListener() {
			@Override
			public void submit(String msg) {
				// msg is one of the heights strings, so it parses to 1 to 30.
				curIndex = Integer.valueOf(msg);
				buyCount.setText(curIndex+"");
				buyWeight.setText(drugWeight*curIndex+"g");
				dialog.dismiss();
				computeSolutionPrice();
			}
		});
		dialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Reselecting the current type does nothing. Items exist only once the adapter is set
		// after DRUG_TYPE loads.
		if (currentDrugType != position) {
			drugTypeAdapter.checkDrugType(position);
			currentDrugType = position;
			buyDrugManager.showDrugTypeDes(dictionaryList.get(currentDrugType), drugTypeDes);
			computeSolutionPrice();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed. If a progress dialog is showing, only that dialog closes;
		// otherwise any open wheel is dismissed and the screen finishes.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (DialogUtil.isDialogShowing()) {
				DialogUtil.dismissProgessDirectly();
			} else {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				this.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
