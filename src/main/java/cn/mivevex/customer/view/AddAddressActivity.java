/*
 * Collects a delivery address and saves it through UserManager, either as a new address or as an
 * edit of one passed in with its list position. Province, city and district are picked level by
 * level: tapping a row asks the server for that level's areas, onSuccess shows them in an
 * AreaWheelDialog, and submit stores the chosen code. nowLevel is what ties these three steps to
 * the same level. Once the server returns the address id, secussedAddress rebuilds the address
 * from the fields and hands it back as the activity result.
 */
package cn.mivevex.customer.view;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.dialog.AreaWheelDialog;
import cn.mivevex.customer.manager.UserManager;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.Area;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.utils.StringUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import com.pelnevel.core.util.ToastUtils;

import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, ARequestListener, AreaWheelDialog.AreaDialogOnclickListener{
	@ViewInject(R.id.activity_add_adress_back)
	private ImageView back;
	@ViewInject(R.id.activity_add_adress_edittext_person)
	private EditText person;
	@ViewInject(R.id.activity_add_adress_edittext_phone)
	private EditText phone;
	@ViewInject(R.id.activity_add_address_area_content)
	private TextView areaTv;
	@ViewInject(R.id.activity_add_address_city_content)
	private TextView cityTv;
	@ViewInject(R.id.activity_add_address_province_content)
	private TextView provinceTv;
	@ViewInject(R.id.activity_add_adress_edittext_postcode)
	private EditText postCode;
	@ViewInject(R.id.activity_add_adress_edittext_detail)
	private EditText detailAddress;
	@ViewInject(R.id.activity_add_adress_next)
	private Button next;
	@ViewInject(R.id.activity_add_privince)
	private RelativeLayout province;
	@ViewInject(R.id.activity_add_city)
	private RelativeLayout city;
	@ViewInject(R.id.activity_add_area)
	private RelativeLayout area;
	@ViewInject(R.id.title)
	private TextView title;
	private UserManager userManager;
	/**
	 * Stays -1 until a row is tapped; onSuccess and submit read it to know which level the area
	 * list and the choice belong to.
	 */
	private int nowLevel = -1;
	private static final int PRIVINCE_LEVEL = 1;
	private static final int CITY_LEVEL = 2;
	private static final int AREA_LEVEL = 3;
	private String areaCode;
	private Area areas;
	private String privinceCode;
	private String cityCode;
	/**
	 * Set true only when submit receives a district, or forced true in edit mode; the add request
	 * is sent only while it is true.
	 */
	private boolean isAllArea = false;
	/**
	 * -1 means a new address; any other value is the caller's index of the address being edited
	 * and is echoed back in the result.
	 */
	private int position = -1;
	private AddressInfo.Address updateAddress;
	@Override
	protected int initLayout() {
		return R.layout.activity_add_address;
	}

	@Override
	protected void initView() {
		position = getIntent().getIntExtra("position", -1);
		if(position != -1){
			title.setText("修改收货地址");
			updateAddress = (AddressInfo.Address) getIntent().getSerializableExtra("address");
			// The stored area name must hold three space-separated parts (province, city,
			// district), the shape secussedAddress writes; fewer parts make the index lookups
			// below throw.
			String[] str = updateAddress.getAreaName().split(" ");
			person.setText(updateAddress.getName());
			phone.setText(updateAddress.getPhoneNumber());
			postCode.setText(updateAddress.getPostcode());
			provinceTv.setText(str[0]);
			cityTv.setText(str[1]);
			areaTv.setText(str[2]);
			detailAddress.setText(updateAddress.getAddress());
		}
		userManager = new UserManager(this);
		back.setOnClickListener(this);
		next.setOnClickListener(this);
		province.setOnClickListener(this);
		city.setOnClickListener(this);
		area.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_add_adress_back:
			finish();
			break;
		case R.id.activity_add_adress_next:
			// Each text field is checked on its own first, so the user gets a message naming the
			// missing field rather than the generic one below.
			if(StringUtils.isEmpty(person.getText().toString())){
				ToastUtils.show(this, "请填写收货人姓名");
				return;
			}
			if(StringUtils.isEmpty(phone.getText().toString())){
				ToastUtils.show(this, "请添加手机号码");
				return;
			}
			if(StringUtils.isEmpty(postCode.getText().toString())){
				ToastUtils.show(this, "请填写邮政编码");
				return;
			}
			if(StringUtils.isEmpty(detailAddress.getText().toString())){
				ToastUtils.show(this, "请填写详细地址");
				return;
			}
			if(position != -1){
				// In edit mode the district counts as complete, because an untouched selection can
				// reuse the stored area code.
				isAllArea = true;
				if (isInputRight()&& isAllArea) {
					//完善地址建模，有可能省市区有一个为空
					if(StringUtils.isEmpty(privinceCode)){
						if(StringUtils.isEmpty(cityCode)){
							if(StringUtils.isEmpty(areaCode)){
								areaCode = updateAddress.getAreaCode();
							}
						}else{
							if(StringUtils.isEmpty(areaCode)){
								ToastUtils.show(AddAddressActivity.this, "请先选择对应的区");
								return;
							}
						}
					}else{
						if(StringUtils.isEmpty(cityCode)){
							if(StringUtils.isEmpty(areaCode) && privinceCode.substring(0, 2).equals(updateAddress.getAreaCode().substring(0, 2))){
								areaCode = updateAddress.getAreaCode();
							}else{
								ToastUtils.show(AddAddressActivity.this, "请先选择对应的市和区");
								return;
							}
							
						}else{
							if(StringUtils.isEmpty(areaCode)){
								if(cityCode.substring(0, 4).equals(updateAddress.getAreaCode().substring(0, 4))){
									areaCode = updateAddress.getAreaCode();
								}else{
									ToastUtils.show(AddAddressActivity.this, "请选择对应的区");
									return;
								}
							}
						}
					}
					// On success the new id is read from data.id in the JSON reply. A parse
					// failure is only printed, and onError returns false; in both cases the screen
					// stays open.
					userManager.updateAddress(updateAddress.getId(),areaCode, detailAddress.getText().toString().trim(),
							postCode.getText().toString().trim(),person.getText().toString().trim(), 
							phone.getText().toString().trim(), new ARequestListener() {
								@Override
								public void onSuccess(String result) {
									try {
										int addressId = new JSONObject(result).getJSONObject("data").getInt("id");
										secussedAddress(position,addressId);
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
								
								@Override
								public boolean onError(String error) {
									return false;
								}
							});
				}
				// Returns here so that edit mode never falls through to the add request below.
				return;
			}
			// A new address needs a district chosen through submit, which is the only place that
			// sets isAllArea in add mode.
			if (isInputRight() && isAllArea) {
				userManager.addAddress(areaCode, detailAddress.getText().toString().trim(),
						postCode.getText().toString().trim(),person.getText().toString().trim(), 
						phone.getText().toString().trim(), new ARequestListener() {
							@Override
							public void onSuccess(String result) {
								try {
									int addressId = new JSONObject(result).getJSONObject("data").getInt("id");
									secussedAddress(position,addressId);
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							
							@Override
							public boolean onError(String error) {
								return false;
							}
						});
			} else {
				ToastUtils.show(this, "请将信息填写完整");
			}
			break;
		case R.id.activity_add_privince:
			// Provinces are requested with the parent code "0"; later levels pass the code of the
			// level above.
			userManager.getArea(PRIVINCE_LEVEL, "0",this);
			nowLevel = PRIVINCE_LEVEL;
			break;
		case R.id.activity_add_city:
			// In edit mode with no fresh province, the province code is derived from the stored
			// code: "110105" gives "11" + "0000" = "110000".
			if(privinceCode != null || position != -1){
				if(StringUtils.isEmpty(privinceCode)){
					privinceCode = updateAddress.getAreaCode().substring(0, 2)+"0000";
				}
				userManager.getArea(CITY_LEVEL,privinceCode,this);
				nowLevel = CITY_LEVEL;
			}else{
				ToastUtils.show(this, "请先选择省份级别省市");
			}
			break;
		case R.id.activity_add_area:
			// && binds tighter than ||, so this reads as (province and city chosen) or edit mode.
			// In edit mode with no province picked, the city code is derived: "110105" becomes
			// "110100".
			if(privinceCode != null && cityCode !=null || position != -1){
				if(StringUtils.isEmpty(privinceCode)){
					if(StringUtils.isEmpty(cityCode)){
						cityCode = updateAddress.getAreaCode().substring(0, 4)+"00";
					}
				}else{
					if(StringUtils.isEmpty(cityCode)){
						ToastUtils.show(AddAddressActivity.this, "请选择对一个的市");
						return;
					}
				}
				userManager.getArea(AREA_LEVEL,cityCode,this);
				nowLevel = AREA_LEVEL;
			}else{
				ToastUtils.show(this, "请先选择省和市");
			}
			break;
		}
	}
	
	/**
	 * True only when all four text fields hold text, since isEdittextEmpty returns true for a
	 * non-empty field.
	 */
	private boolean isInputRight() {
		return isEdittextEmpty(person) && isEdittextEmpty(phone)
				&& isEdittextEmpty(postCode) && isEdittextEmpty(detailAddress);
	}

	private boolean isEdittextEmpty(EditText editText) {
		if (editText.getText() != null && editText.getText().toString().length() > 0
				&& !"".equals(editText.getText().toString())) {
			return true;
		}
		return false;
	}

	@Override
	public void onSuccess(String result) {
		// Every reply builds a new dialog titled by nowLevel; an unexpected level leaves the title
		// empty.
		areas = gson.fromJson(result, Area.class);
		String title = "";
		switch(nowLevel){
		case PRIVINCE_LEVEL:
			title = "省份级别";
			break;
		case CITY_LEVEL:
			title = "地区级别";
			break;
		case AREA_LEVEL:
			title = "区县级别";
			break;
		}
		dialog = new AreaWheelDialog(this, title, areas.data.list);
		dialog.setOnDialogClickListener(this);
		dialog.show();
	}
	@Override
	public boolean onError(String error) {
		return false;
	}
	AreaWheelDialog dialog;

	@Override
	public void cancle() {
		
	}

	/**
	 * Picking a level blanks the labels below it and clears the stored codes of the lower levels.
	 */
	@Override
	public void submit(String nameString, String codeString) {
		// Only the district branch sets isAllArea, so a new address becomes sendable only after
		// all three levels are chosen in order.
		switch(nowLevel){
		case PRIVINCE_LEVEL:
			provinceTv.setText(nameString);
			privinceCode = codeString;
			cityCode = null;
			areaCode = null;
			isAllArea = false;
			cityTv.setText("");
			areaTv.setText("");
			break;
		case CITY_LEVEL:
			cityTv.setText(nameString);
			cityCode = codeString;
			areaCode = null;
			isAllArea = false;
			areaTv.setText("");
			break;
		case AREA_LEVEL:
			areaTv.setText(nameString);
			areaCode = codeString;
			isAllArea = true;
			break;
		}
	}

	/**
	 * The area name is joined with single spaces so that edit mode can split it back into three
	 * labels. Edits return result code 4321 together with the position, and new addresses return
	 * 1234.
	 */
	private void secussedAddress(int position,int addressId) {
		AddressInfo.Address address = new AddressInfo().new Address();
		address.setId(addressId);
		address.setName(person.getText().toString().trim());
		address.setPhoneNumber(phone.getText().toString().trim());
		address.setAreaCode(areaCode);
		address.setAreaName(provinceTv.getText().toString()+" "+cityTv.getText().toString()+" "+areaTv.getText().toString());
		address.setAddress(detailAddress.getText().toString().trim());
		address.setPostcode(postCode.getText().toString().trim());
		Intent intent = new Intent();
		intent.putExtra("address", address);
		if(position != -1){
			intent.putExtra("position", position);
			setResult(4321,intent);
		}else{
			setResult(1234,intent);
		}
		finish();
	}
}
