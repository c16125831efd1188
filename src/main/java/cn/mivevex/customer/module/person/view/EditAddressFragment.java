/*
 * Form for adding or editing a delivery address, with a three-level province, city and district
 * picker. newTitledInstance opens an empty form under a custom title. newEditInstance fills the
 * fields from an AddressList and passes its id to the presenter. The presenter supplies the
 * province tree through showProvinces. Each finished picker scroll updates the stored indexes and
 * rebuilds the city and district columns from them. Saving passes the trimmed fields and the
 * chosen area code to the presenter, and onSaveSuccess returns result code -1 before it closes the
 * screen.
 */
package cn.mivevex.customer.module.person.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.person.m.AddressListInfo.AddressList;
import cn.mivevex.customer.module.person.m.AreaInfo;
import cn.mivevex.customer.module.person.presenters.AreaPresenter;
import cn.mivevex.customer.module.person.presenters.contracts.AreaContract;

import com.bigkoo.pickerview.OptionsPickerView;
import com.pelnevel.core.utils.KeyboardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;

import java.util.ArrayList;

/**
 * 修改地址
 */

public class EditAddressFragment extends BaseTitleFragment<AreaPresenter> implements AreaContract.EditAddressView {


    @Bind(R.id.name_et)
    ClearEditText mNameEt;
    @Bind(R.id.phone_et)
    ClearEditText mPhoneEt;
    @Bind(R.id.area_tv)
    TextView mAreaTv;
    @Bind(R.id.address_detail_tv)
    ClearEditText mAddressDetailTv;

    /**
     * 省级选中位置
     */
    int provinceIndex;
    /**
     * 市级选中位置
     */
    int cityIndex;
    /**
     * 区级选中位置
     */
    int districtIndex;

    /**
     * Code of the finest chosen level that has a non-empty code. It starts from the edited
     * address's code, and for a new address it stays null until a selection is confirmed.
     */
    String areaCode;

    /**
     * 选择地区
     */
    private OptionsPickerView areaPicker;
    /**
     * Column levels checked by onFinish: 0 is the province column, 1 the city column and 2 the
     * district column.
     */
    private final int levelProvince = 0;
    private final int levelCountry = 0;
    private final int levelCity = 1;
    private final int levelDistrict = 2;
    /**
     * The picker's columns. provinces holds the full tree. cities and districts each hold a single
     * list: the children of the currently selected province and of the selected city, rebuilt by
     * refreshPicker.
     */
    ArrayList<AreaInfo> provinces = new ArrayList<>();
    ArrayList<ArrayList<AreaInfo>> cities = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<AreaInfo>>> districts = new ArrayList<>();

    public static EditAddressFragment newTitledInstance(String title) {
        Bundle args = new Bundle();
        args.putSerializable("title", title);
        EditAddressFragment fragment = new EditAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }


    public static EditAddressFragment newEditInstance(AddressList addressList) {
        Bundle args = new Bundle();
        args.putSerializable("address", addressList);
        EditAddressFragment fragment = new EditAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_address;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        String title = getArguments().getString("title");
        // A missing or empty title falls back to the edit heading.
        mTitleTv.setText(TextUtils.isEmpty(title) ? "编辑收货地址" : title);
        mRightTv.setText("保存");
        // Only newEditInstance sets address. For a new address the fields stay blank and no id is
        // given to the presenter.
        AddressList addressList = (AddressList) getArguments().getSerializable("address");
        if (addressList != null) {
            mNameEt.setText(addressList.name == null ? "" : addressList.name);
            mPhoneEt.setText(addressList.phoneNumber == null ? "" : addressList.phoneNumber);
            mAreaTv.setText(addressList.areaName == null ? "" : addressList.areaName);
            mAddressDetailTv.setText(addressList.address == null ? "" : addressList.address);
            areaCode = addressList.areaCode;
            presenter.setAddressId(addressList.id);
        }
        // refreshPicker, which showProvinces calls, writes into areaPicker, so the picker has to
        // exist before that happens.
        initAreaPicker();
    }

    private void initAreaPicker() {
        areaPicker = new OptionsPickerView(getContext());
        areaPicker.setTextSize(15);
        areaPicker.setTitle("选择城市");
        areaPicker.setCancelable(true);

        /**
         * 滚动停止时记录当前级别的选中位置,并联动刷新下一级
         */

        areaPicker.setOnScrollFinishListener(EditAddressScrollFinishListener.create(this));

        /**
         * 点击确定后显示所选地区名称,并取最细一级的非空地区编码
         */
        areaPicker.setOnoptionsSelectListener(EditAddressOptionsSelectListener.create(this));
    }

    /**
     * Cascades a finished scroll. A new province resets the city and district to their first
     * entries, and a new city resets the district; both cases rebuild the lower columns. A
     * district change only records the index. Example: scrolling the province column to 3 gives
     * indexes (3, 0, 0), and the picker then shows that province's first city and that city's
     * districts.
     */
    void onFinish(int level, int index) {
        switch (level) {
            case levelProvince:
                provinceIndex = index;
                cityIndex = 0;
                districtIndex = 0;
                refreshPicker();
                break;
            case levelCity:
                cityIndex = index;
                districtIndex = 0;
                refreshPicker();
                break;
            case levelDistrict:
                districtIndex = index;
                break;
            default:
                break;
        }
    }

    /**
     * The city and district columns hold only the current branch, so those options index into
     * element 0. The label joins the three names and skips a null city or district name. The code
     * is taken from the district, else the city, else the province, and areaCode stays unchanged
     * when all three are empty. Example: a district with no code under a city that has one yields
     * the city code.
     */
    void onOptionsSelect(int provinceOption, int cityOption, int districtOption) {
            String provinceName = provinces.get(provinceOption).name;
            String cityName = cities.get(0).get(cityOption).name;
            String districtName = districts.get(0).get(0).get(districtOption).name;
            mAreaTv.setText(new StringBuffer(provinceName).append(cityName == null ? "" : cityName)
                    .append(districtName == null ? "" : districtName));
            if (!StringUtils.isEmpty(districts.get(0).get(0).get(districtOption).code)) {
                areaCode = districts.get(0).get(0).get(districtOption).code;
            } else if (!StringUtils.isEmpty(cities.get(0).get(cityOption).code)) {
                areaCode = cities.get(0).get(cityOption).code;
            } else if (!StringUtils.isEmpty(provinces.get(provinceOption).code)) {
                areaCode = provinces.get(provinceOption).code;
            }
    }

    /**
     * 点击监听
     */
    @OnClick({R.id.area_tv, R.id.right_tv})
    public void onClick(View view) {
        String name;
        String phone;
        String addressDetail;

        switch (view.getId()) {
            case R.id.right_tv:
                name = mNameEt.getText().toString().trim();
                phone = mPhoneEt.getText().toString().trim();
                addressDetail = mAddressDetailTv.getText().toString().trim();
                // Nothing is checked here: the trimmed values and areaCode, which may still be
                // null, go straight to the presenter.
                presenter.saveAddress(name, phone, areaCode, addressDetail);
                break;
            case R.id.area_tv:
                KeyboardUtils.hideKeyboard(getContext(), mNameEt);
                areaPicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void showProvinces(ArrayList<AreaInfo> areaInfos) {
        // Replaces the whole tree and redraws with the stored indexes, which must still be in
        // range for the new list.
        provinces = areaInfos;
        refreshPicker();
    }

    @Override
    public void onSaveSuccess() {
        ToastUtils.showToast(getContext(), "保存成功");
        // Result code -1 is the value AddressFragment checks before it reloads its list.
        setFragmentResult(-1, new Bundle());
        pop();
    }

    /**
     * Rebuilds the city and district columns from provinceIndex and cityIndex, then restores all
     * three selections. The chosen province must have more than cityIndex cities, or get throws.
     * Cyclic scrolling is turned off on every column.
     */
    final void refreshPicker() {
        cities.clear();
        cities.add(provinces.get(provinceIndex).sub);
        districts.clear();
        ArrayList<ArrayList<AreaInfo>> temps = new ArrayList<>();
        temps.add(provinces.get(provinceIndex).sub.get(cityIndex).sub);
        districts.add(temps);
        areaPicker.setPicker(provinces, cities, districts, false);
        areaPicker.setCyclic(false, false, false);
        areaPicker.setSelectOptions(provinceIndex, cityIndex, districtIndex);
    }
}
