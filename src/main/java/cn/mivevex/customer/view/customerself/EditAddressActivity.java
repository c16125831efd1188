/*
 * Screen for creating or editing a delivery address. It reads the address id from the launching
 * intent and, when editing, also reads the existing address to fill the form. It then loads the
 * province, city and district lists level by level from the server to feed a three-column picker.
 * Scrolling a picker column reloads the levels below it, and confirming a selection writes the
 * names into the three area fields and picks the deepest non-empty area code. Saving validates the
 * form and posts it with that code, and deleting and leaving each go through a confirmation
 * dialog.
 */
package cn.mivevex.customer.view.customerself;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.util.KeyboardUtils2;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;
import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.ProvinceInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.view.WheelOptions;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑新增地址
 */

public class EditAddressActivity extends BaseActivity {
	@ViewInject(R.id.title)
	private TextView titleTv;
	@ViewInject(R.id.tv_right_text_title)
	private TextView rightTextTv;
	@ViewInject(R.id.name_et)
	private ClearEditText nameEt;
	@ViewInject(R.id.detail_address_et)
	private ClearEditText detailEt;
	@ViewInject(R.id.province_tv)
	private TextView provinceTv;
	@ViewInject(R.id.city_tv)
	private TextView cityTv;
	@ViewInject(R.id.zone_tv)
	private TextView zoneTv;
	@ViewInject(R.id.phone_et)
	private ClearEditText phoneEt;
	@ViewInject(R.id.delete_address)
	private View deleteAddressView;//删除地址按钮

	private OptionsPickerView picker;
	private ApiClient addressApi;
	/**
	 * -1 means a new address; any other value is the id of the address being edited and also
	 * enables deletion.
	 */
	private int addressId;
	private AddressInfo.Address address;

	/**
	 * Code sent on save. It is set from the existing address when editing, then replaced on picker
	 * confirmation by the deepest level with a non-empty code.
	 */
	private String areaCode;
	/**
	 * Picker data: provinces holds every province, while cities and districts each hold a single
	 * inner list for the currently chosen province and city. This is why lookups always use index
	 * 0 at the outer levels.
	 */
	private ArrayList<ProvinceInfo.Province> provinces = new ArrayList<>();
	private ArrayList<ArrayList<ProvinceInfo.Province>> cities = new ArrayList<>();
	private ArrayList<ArrayList<ArrayList<ProvinceInfo.Province>>> districts = new ArrayList<>();

	/**
	 * Current wheel positions. loadAreas uses them to choose which child list to fetch next and to
	 * restore the picker selection.
	 */
	private int provinceIndex = 0;
	private int cityIndex = 0;
	private int zoneIndex = 0;

	ConfirmDialog confirmDialog;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_edit_address1;
	}

	@Override
	protected void initData() {
		initTitleBar();

		// A missing extra yields -1, so the screen opens in create mode.
		addressId = getIntent().getIntExtra("addressid", -1);

		if (addressId != -1) {//修改地址
			address = (AddressInfo.Address) getIntent().getSerializableExtra("address");
			nameEt.setText(address.getName());
			phoneEt.setText(address.getPhoneNumber());

			areaCode = address.getAreaCode();
			// The stored area name is split on spaces into province, city and district parts. For
			// example, "A B C" fills all three fields, while "A B" leaves the district empty.
			provinceTv.setText(parseProvince(address.getAreaName()));
			cityTv.setText(parseCity(address.getAreaName()));
			zoneTv.setText(parseZone(address.getAreaName()));
			detailEt.setText(address.getAddress());

			deleteAddressView.setVisibility(View.VISIBLE);
		}

		addressApi = ApiClient.getInstance();
		picker = new OptionsPickerView<>(this);

		// When a column stops scrolling, the levels below it are refetched: the province wheel
		// reloads cities and then districts, and the city wheel reloads only districts.
		picker.setOnScrollFinishListener(new WheelOptions.onScrollFinishListener() {
			@Override
			public void onFinish(int column, int index) {
				if (column == 0) {
					provinceIndex = index;
					loadAreas(2, provinces.get(provinceIndex).getCode());
				} else if (column == 1) {
					cityIndex = index;
					loadAreas(3, cities.get(0).get(cityIndex).getCode());
				} else if (column == 2) {
					zoneIndex = index;
				}
			}
		});

		picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {//地址选择回调
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {

				// Placeholder entries added by loadAreas have empty names and codes, so a missing
				// level shows as blank text. For example, a province with no cities falls through
				// both earlier code checks below and uses the province code. If all three codes
				// are empty, areaCode keeps its previous value.
				String provinceTx = provinces.get(options1).getName();
				String cityTx = cities.get(0).get(option2).getName();
				String zoneTx = districts.get(0).get(0).get(options3).getName();
				provinceTv.setText(TextUtils.isEmpty(provinceTx) ? "" : provinceTx);
				cityTv.setText(TextUtils.isEmpty(cityTx) ? "" : cityTx);
				zoneTv.setText(TextUtils.isEmpty(zoneTx) ? "" : zoneTx);

				//三级联动效果
				if (!StringUtils.isEmpty(districts.get(0).get(0).get(options3).getCode())) {//若三级联动的地址选择则将地区码设为市级联地区的第三级联地区码
					areaCode = districts.get(0).get(0).get(options3).getCode();
				} else if (!StringUtils.isEmpty(cities.get(0).get(option2).getCode())) {//若二级联动的地址选择则将地区码设为市级联地区的第二级联地区码
					areaCode = cities.get(0).get(option2).getCode();
				} else if (!StringUtils.isEmpty(provinces.get(options1).getCode())) {//若未二级联动的选择则将地区码设为省级联地区的第一级联地区码
					areaCode = provinces.get(options1).getCode();
				}

			}
		});

		// Starts the chain at level 1 with an empty parent code. Each level's success callback
		// requests the next, so provinces arrive first, then the cities of the province at
		// provinceIndex, then the districts of the first city.
		loadAreas(1, "");
	}

	private void initTitleBar() {
		titleTv.setText("地址");

		rightTextTv.setVisibility(View.VISIBLE);
		rightTextTv.setTextColor(getResources().getColor(R.color.follow_up_important_btn));
		rightTextTv.setText("保存");
	}

	@OnClick({R.id.tv_back_icon, R.id.tv_right_text_title,
			  R.id.province_tv, R.id.city_tv, R.id.zone_tv, R.id.delete_address})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back_icon:
				confirmExit();
				break;
			case R.id.tv_right_text_title:
				saveAddress();
				break;
			case R.id.province_tv:
			case R.id.city_tv:
			case R.id.zone_tv:
				// Hides the soft keyboard before showing the picker; all three area fields open
				// the same picker.
				KeyboardUtils2.hideKeyboard(provinceTv);
				picker.show();//显示选择地区对话框
				break;
			case R.id.delete_address:
				confirmDelete();
				break;
		}
	}

	/**
	 * Checks run in a fixed order and only the first failing one is shown. Only the province field
	 * is tested for the area, so city and district may be blank.
	 */
	private void saveAddress() {//校验地址信息并保存
		String name = nameEt.getText().toString().trim();
		String phone = phoneEt.getText().toString().trim();
		String area = provinceTv.getText().toString();
		String detail = detailEt.getText().toString().trim();

		if (StringUtils.isEmpty(name)) {
			ToastUtils.show(this, "请输入收货人的姓名");
		} else if (StringUtils.isEmpty(detail)) {
			ToastUtils.show(this, "请输入详细地址");
		} else if (StringUtils.isEmpty(area)) {
			ToastUtils.show(this, "请选择省市区");
		} else if (StringUtils.isEmpty(phone)) {
			ToastUtils.show(this, "请输入收货人的电话号码");
		} else if (!GenderFormatter.isPhoneNumber(phone)) {
			ToastUtils.show(this, "请输入正确的手机号码!");
		} else {
			// For a new address the id is passed as -1. The screen closes with RESULT_OK only when
			// the response JSON has code 0; any other code, unparsable JSON or a failed request
			// leaves it open without a message.
			addressApi.saveAddress(this, addressId, areaCode, detail, name, phone, true, new StringCallback() {
				@Override
				public void onSuccess(String result) {
					try {
						JSONObject json = new JSONObject(result);
						if (json.getInt("code") == 0) {
							setResult(RESULT_OK);
							finish();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String content) {

				}
			});
		}
	}

	/**
	 * Fetches the list for one level (1 province, 2 city, 3 district) under the given parent code
	 * and, on success, moves on to the next level. A level above 3 does nothing, which ends the
	 * chain. A failed request stops the chain and leaves the lower levels as they were.
	 */
	private void loadAreas(final int level, String code) {
		if (level <= 3) {
			addressApi.getAreaList(this, level, code, ProvinceInfo.class, new DataCallback() {//加载对应代码地区列表
				@Override
				public void onSuccess(Object data) {
					ProvinceInfo info = (ProvinceInfo) data;
					String newCode = "";

					ArrayList<ProvinceInfo.Province> list = info.getData().getList();
					switch (level) {
						case 1:
							// The province list replaces the field, and the code at provinceIndex
							// becomes the parent for the city request.
							provinces = list;
							newCode = provinces.get(provinceIndex).getCode();
							break;
						case 2:
							// Resetting the city position means a newly loaded city list always
							// starts at its first city.
							cityIndex = 0;
							cities.clear();
							if (list != null && list.size() > 0) {
								cities.add(list);
								newCode = cities.get(0).get(cityIndex).getCode();
							} else {
								// With no cities, a single blank placeholder keeps the column
								// non-empty. newCode stays "", so the district request uses an
								// empty parent code.
								ArrayList<ProvinceInfo.Province> newCities = new ArrayList<>();
								ProvinceInfo.Province temp = new ProvinceInfo().new Province();
								temp.setCode("");
								temp.setName("");
								newCities.add(temp);
								cities.add(newCities);
							}
							break;
						case 3:
							zoneIndex = 0;
							districts.clear();
							if (list != null && list.size() > 0) {
								ArrayList<ArrayList<ProvinceInfo.Province>> temp1 = new ArrayList<>();
								temp1.add(list);
								districts.add(temp1);
							} else {
								// Same blank placeholder as for cities, used when a city has no
								// districts.
								ArrayList<ProvinceInfo.Province> temp2 = new ArrayList<>();
								ProvinceInfo.Province temp = new ProvinceInfo().new Province();
								temp.setCode("");
								temp.setName("");
								temp2.add(temp);
								ArrayList<ArrayList<ProvinceInfo.Province>> temp1 = new ArrayList<>();
								temp1.add(temp2);

								districts.clear();
								districts.add(temp1);
							}

							if (picker == null) {
								picker = new OptionsPickerView(EditAddressActivity.this);
							}

							// Only level 3 rebuilds the picker, so it reflects new data once
							// districts arrive. The chosen province and city positions are kept
							// and the district position restarts at 0.
							picker.setTextSize(15);
							picker.setPicker(provinces, cities, districts, false);
							picker.setTitle("选择城市");
							picker.setCyclic(false, false, false);
							picker.setSelectOptions(provinceIndex, cityIndex, zoneIndex);
							break;
					}

					// Reached for every level, including 3, where the level 4 call does nothing.
					loadAreas(level + 1, newCode);
				}

				@Override
				public void onFailure(String errorInfo) {
					// 请求失败，获取信息失败
				}
			});
		}
	}

	/**
	 * The dialog is created once and reused; confirming returns RESULT_CANCELED.
	 */
	private void confirmExit() {
		if (confirmDialog == null) {
			confirmDialog = new ConfirmDialog(this, "确认退出地址编辑？", new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void onConfirm() {
					setResult(RESULT_CANCELED);
					finish();
				}

				@Override
				public void onCancel() {

				}
			});
		}
		confirmDialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through the same exit confirmation as the title-bar back icon and is
		// consumed; other keys get the default handling.
		boolean result = false;
		// 返回键弹出退出确认
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	private void confirmDelete() {
		new ConfirmDialog(this, "确认删除该地址?", new ConfirmDialog.ConfirmDialogListener() {
			@Override
			public void onConfirm() {
				deleteAddress();
			}

			@Override
			public void onCancel() {

			}
		}).show();
	}

	/**
	 * Returns the first space-separated part of the area name, or "" for a null or empty name.
	 */
	private String parseProvince(String s) {
		String res = "";

		if (!TextUtils.isEmpty(s)) {
			String[] areas = s.split(" ");
			if (areas.length >= 1 && !TextUtils.isEmpty(areas[0])) {
				res = areas[0];
			}
		}

		return res;
	}

	/**
	 * Second part, e.g. "A B C" gives "B"; fewer than two parts gives "".
	 */
	private String parseCity(String s) {
		String res = "";

		if (!TextUtils.isEmpty(s)) {
			String[] areas = s.split(" ");
			if (areas.length >= 2 && !TextUtils.isEmpty(areas[1])) {
				res = areas[1];
			}
		}

		return res;
	}

	/**
	 * Third part, e.g. "A B C" gives "C"; fewer than three parts gives "".
	 */
	private String parseZone(String s) {
		String res = "";

		if (!TextUtils.isEmpty(s)) {
			String[] areas = s.split(" ");
			if (areas.length >= 3 && !TextUtils.isEmpty(areas[2])) {
				res = areas[2];
			}
		}

		return res;
	}

	/**
	 * Runs only for an existing address. It finishes with RESULT_OK when the response code is 0,
	 * the same result a save gives.
	 */
	private void deleteAddress() {
		if (addressId != -1) {
			addressApi.deleteAddress(EditAddressActivity.this, addressId, true,
					new StringCallback() {
						@Override
						public void onSuccess(String result) {
							try {
								JSONObject json = new JSONObject(result);

								if (json.getInt("code") == 0) {
									setResult(RESULT_OK);
									finish();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onFailure(String content) {

						}
					});
		}
	}

}
