/*
 * Lets the user pick a shipping address from a swipeable list, then creates a drug order and runs
 * payment. initView reads the order parameters from the Intent and loads the address list. Each
 * row's swipe menu offers edit (menu index 0) and delete (index 1). The confirm button creates
 * either a solution order or, when solutionId is -1, a customer order built from the drug list and
 * image URLs. The order response comes back to this activity's onSuccess, which keeps orderId and
 * opens a pay-way dialog. PayCallback then launches payment with request 1, and isPayCallback
 * confirms the result before the success screen opens with request 678.
 */
package cn.mivevex.customer.view;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.AddressListViewAdapter;
import cn.mivevex.customer.dialog.ChoosePayWayDialog;
import cn.mivevex.customer.dialog.DRDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.DrugsInfo;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenu;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuCreator;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuItem;
import cn.mivevex.customer.view.widget.swipelistview.SwipeMenuListView;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 收货地址界面的Activity
 *
 */
public class ChooseAddressActivity extends BaseActivity implements View.OnClickListener, ARequestListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.activity_adress_back)
	private ImageView back;
	@ViewInject(R.id.activity_adress_button)
	private Button okBtn;
	@ViewInject(R.id.activity_add_address_bt)
	private Button addAddressBt;
	@ViewInject(R.id.activity_address_listview)
	private SwipeMenuListView listView;
	private AddressListViewAdapter adapter;
	private UserManager userManager;
	private AddressInfo addressInfo;
	private List<AddressInfo.Address> addressList;
	private int buyNumber;
	private int solutionId;
	private String drugType;
	private String drugProvide;
	/**
	 * Stays -1 until an order response is parsed; onSuccess offers payment only when the parsed id
	 * is not -1.
	 */
	private int orderId = -1;
	private ArrayList<Drugs> drugList;
	private ArrayList<String> imgs;
	/**
	 * Position of the checked row, or -1 for none. Clicks, adds and deletes keep it in step with
	 * adapter.checkState.
	 */
	private int current = -1;
	/**
	 * Built once by showPayErrorDialog and reused on later failures.
	 */
	DRDialog payErrorDialog;
	@Override
	protected int initLayout() {
		return R.layout.activity_choose_address;
	}

	@Override
	protected void initView() {
		// The curIndex extra is used as the purchase quantity in both order requests.
		buyNumber = getIntent().getIntExtra("curIndex", -1);
		drugType = getIntent().getStringExtra("drugType");
		solutionId = getIntent().getIntExtra("solutionId", -1);
		drugProvide = getIntent().getStringExtra("drugProvide");
		drugList = (ArrayList<Drugs>) getIntent().getSerializableExtra("drug");
		imgs = (ArrayList<String>) getIntent().getSerializableExtra("imgs");
		userManager = new UserManager(this);
		userManager.getAddressList(new ARequestListener() {

			@Override
			public void onSuccess(String result) {
				addressInfo = gson.fromJson(result, AddressInfo.class);
				addressList = addressInfo.data.addrList;
				// A null or empty list leaves adapter null. onClick treats that as no address yet,
				// and onActivityResult creates the adapter on the first add.
				if (addressList != null && addressList.size() != 0) {
					adapter = new AddressListViewAdapter(ChooseAddressActivity.this, addressList);
					listView.setAdapter(adapter);
				}
			}

			@Override
			public boolean onError(String error) {
				return false;
			}
		});
		initListViewMenu();
		okBtn.setOnClickListener(this);
		addAddressBt.setOnClickListener(this);
		back.setOnClickListener(this);
		listView.setOnItemClickListener(this);
	}

	private void initListViewMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem writeItem = new SwipeMenuItem(ChooseAddressActivity.this);
				writeItem.setBackground(new ColorDrawable(Color.rgb(0x84, 0x70, 0x71)));
				writeItem.setWidth(getResources().getDimensionPixelSize(R.dimen.my_doctor_item_menu_width));
				writeItem.setTitle("编辑");
				writeItem.setTitleSize(StringUtils.px2dip(ChooseAddressActivity.this, 30));
				writeItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(writeItem);

				SwipeMenuItem delItem = new SwipeMenuItem(ChooseAddressActivity.this);
				delItem.setBackground(new ColorDrawable(Color.rgb(0xf2, 0x50, 0x4e)));
				delItem.setWidth(getResources().getDimensionPixelSize(R.dimen.my_doctor_item_menu_width));
				delItem.setTitle("删除");
				delItem.setTitleSize(StringUtils.px2dip(ChooseAddressActivity.this, 30));
				delItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(delItem);

			}
		};
		listView.setMenuCreator(creator);
		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				switch (index) {
				case 0:
					Intent intent = new Intent(ChooseAddressActivity.this, AddAddressActivity.class);
					intent.putExtra("position", position);
					intent.putExtra("address", (Serializable) addressList.get(position));
					// Request 432 pairs with result 4321 in onActivityResult, which replaces the
					// row at the position sent here.
					startActivityForResult(intent, 432);
					break;
				case 1:
					userManager.deleteAddress(addressList.get(position).getId(), new ARequestListener() {

						@Override
						public void onSuccess(String result) {
							// Example: with current at 3, deleting row 1 shifts the checked row up
							// so current becomes 2. Deleting row 3 clears the selection to -1, and
							// deleting row 5 leaves it at 3.
							addressList.remove(position);
							if (position == current) {
								current = -1;
							} else if (position < current) {
								current--;
							}
							adapter.checkState(current);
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
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_adress_back:
			finish();
			break;
		case R.id.activity_add_address_bt:
			startActivityForResult(new Intent(this, AddAddressActivity.class), 234);
			break;
		case R.id.activity_adress_button:
			// A null adapter means no address was ever listed or added.
			if (adapter != null) {
				AddressInfo.Address address = adapter.getAddress();
				if (address == null) {
					ToastUtils.show(this, "请选择收货地址！");
				} else {
					if (solutionId != -1) {
						// This activity is the listener, so the new order id arrives in its own
						// onSuccess.
						userManager.createDrugOrder(buyNumber, drugType, solutionId, drugProvide, address.getId(), this);
					} else {
						List<DrugsInfo> drugInfoList = new ArrayList<DrugsInfo>();
						// Each Drugs item is reduced to its drug id and amount. The resulting list
						// and the image URLs are then sent as JSON strings.
						for (int i = 0; i < drugList.size(); i++) {
							DrugsInfo drugInfo = new DrugsInfo(drugList.get(i).getDrugId(), drugList.get(i).getAmount());
							drugInfoList.add(drugInfo);
						}
						String drugs = gson.toJson(drugInfoList);
						String imageUrls = gson.toJson(imgs);
						userManager.createCustomerDrugOrder(drugs, imageUrls, buyNumber, drugType, drugProvide,
								address.getId(), this);
					}
				}
			} else {
				ToastUtils.show(this, "请先添加收货地址！");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 234 with result 1234 returns a newly added address in the "address" extra.
		if (requestCode == 234) {
			if (resultCode == 1234) {
				AddressInfo.Address address = (AddressInfo.Address) data.getSerializableExtra("address");
				if (adapter == null) {
					addressList = new ArrayList<AddressInfo.Address>();
					addressList.add(address);
					adapter = new AddressListViewAdapter(ChooseAddressActivity.this, addressList);
					listView.setAdapter(adapter);
				} else {
					adapter.addData(address);
				}
				// Incrementing moves the check one row down; starting from -1, it checks row 0.
				current++;
				adapter.checkState(current);
			}
		} else if (requestCode == 432) {
			if (resultCode == 4321) {
				// The position is returned as it was sent in the edit intent. The old entry is
				// removed and the edited one is inserted at the same index.
				int position = data.getIntExtra("position", -1);
				addressList.remove(position);
				addressList.add(position, (AddressInfo.Address) data.getSerializableExtra("address"));
				adapter.notifyDataSetChanged();
			}
		} else if (requestCode == 1) {
			// Request 1 is the payment activity; -1 is RESULT_OK and 0 is RESULT_CANCELED. A
			// pay_result of "success" is verified with isPay, "fail" shows the error dialog, and
			// any other value is reported as cancelled.
			if (resultCode == -1) {
				String result = data.getExtras().getString("pay_result");
				if (result.equals("success")) {
					userManager.isPay(orderId, new isPayCallback());
				} else if (result.equals("fail")) {
					showPayErrorDialog();
				} else {
					ToastUtils.show(this, "您已经取消付款!");
				}
			} else if (resultCode == 0) {
				ToastUtils.show(this, "您已经取消付款");
			}
		} else if (requestCode == 678) {
			// When the success screen returns 678, this activity passes the same code to its own
			// caller and closes.
			if (resultCode == 678) {
				setResult(678);
				finish();
			}
		}
	}

	@Override
	public void onSuccess(String result) {
		// Reads data.orderId from the order response. On a JSONException, the error is only
		// printed, orderId keeps its old value, and no dialog opens.
		try {
			JSONObject jsondata = new JSONObject(result);
			JSONObject jsonorderid = jsondata.getJSONObject("data");
			orderId = jsonorderid.getInt("orderId");
			if (-1 != orderId) {
				new ChoosePayWayDialog(this, new ChoosePayWayDialog.onItemClick() {

					@Override
					public void onClick(String str) {
						// The value chosen in the dialog is passed to pleasePay together with the
						// stored orderId.
						userManager.pleasePay(orderId, str,new PayCallback());
					}
				}).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	private void showPayErrorDialog(){
		if (payErrorDialog==null) {
			// Both button handlers are empty and the left button is hidden, so the dialog only
			// shows the message.
			payErrorDialog = new DRDialog(this, "提示", "购买出现故障,请联系客服,联系电话： 400-0000000",
					new DRDialog.DRDialogOnclickListener() {

				@Override
				public void submit() {
				}

				@Override
				public void cancel() {
				}
			});
			payErrorDialog.hideLeftButton();
		}
		payErrorDialog.show();
	}
	@Override
	public boolean onError(String error) {
		return false;
	}
	/**
	 * Handles the payment request response. It extracts data.charge, puts its JSON text into the
	 * charge extra, and starts a component named from this app's package with request code 1. Any
	 * parse or launch exception shows the pay error dialog.
	 */
	private class PayCallback implements ARequestListener {

		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsondata = new JSONObject(result);
				JSONObject jsoncharge = jsondata.getJSONObject("data");
				JSONObject jsonstr = jsoncharge.getJSONObject("charge");
				Intent intent = new Intent();
				String packageName = getPackageName();
				ComponentName componentName = new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity");
				intent.setComponent(componentName);
				intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", jsonstr.toString());
				startActivityForResult(intent, 1);
			} catch (Exception e) {
				e.printStackTrace();
				showPayErrorDialog();
			}
		}

		@Override
		public boolean onError(String error) {
			return false;
		}

	}

	/**
	 * Checks the server's payment confirmation. Code 5001 shows the error dialog, and any other
	 * code opens PaySucessActivity with request 678. A request error also shows the dialog, while
	 * a parse exception is only printed.
	 */
	private class isPayCallback implements ARequestListener {
		@Override
		public void onSuccess(String result) {
			try {
				JSONObject jsondata = new JSONObject(result);
				int code = jsondata.getInt("code");
				
				if (code == 5001) {
						showPayErrorDialog();
				} else {
					startActivityForResult(new Intent(ChooseAddressActivity.this, PaySucessActivity.class), 678);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		@Override
		public boolean onError(String error) {
			showPayErrorDialog();
			return false;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Tapping the row that is already checked does nothing; otherwise the tapped position
		// becomes current and is checked.
		if (current != position) {
			current = position;
			adapter.checkState(position);
		}
	}

}
