/*
 * Builds and submits a drug purchase order from the drugs passed in the intent, plus a delivery
 * address, a supply option, a drug form, a quantity, a coupon and a payment channel. initView
 * reads the extras and starts the loads: payment ways, supply options and the address list. A
 * successful supply-option load then starts the drug-type, price and coupon loads. Each choice is
 * kept as an index into its loaded list, with -1 meaning not chosen, and the processing cost and
 * total price are worked out again once a type, a supply option and the price maps are all
 * present. The payment popup's submit starts either a plain order or, when a local photo was
 * passed, a photo order after the image is uploaded; drugInfo collects display values that are
 * attached to every returned result intent.
 */
package cn.mivevex.customer.view.home;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.DrugExpandableLvAdapter;
import cn.mivevex.customer.adapter.StoreWayAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.manager.netmanager.UserManager;
import cn.mivevex.customer.manager.viewmanager.CouponManager;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.DrugPriceInfo;
import cn.mivevex.customer.mode.DrugProvideInfo;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.popwindow.PayWayWindow;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.utils.UploadUtil;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.customerself.AddressActivity;
import cn.mivevex.customer.view.widget.InnerExpandableListView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确定药品订单，选择收药地址、支付方式、购买数量、药状、优惠券
 */

public class ConfirmDrugOrderActivity extends BaseActivity implements OnClickListener, PayWayWindow.OnSubmit {

    @ViewInject(R.id.left_img)
    private ImageView back;

    @ViewInject(R.id.title)
    private TextView title;

    @ViewInject(R.id.root)
    private RelativeLayout root;

    /**
     * List of supply options; rows come from the DRUG_PROVIDE dictionary and each shows a price
     * once getDrugPrice has filled it in.
     */
    @ViewInject(R.id.choose_store_way_lv)
    private InnerListView chooseStoreWayLv;

    /**
     * Expandable list of the drugs passed in the "choosedrugs" extra.
     */
    @ViewInject(R.id.expand_lv)
    private InnerExpandableListView exLv;

    @ViewInject(R.id.processcost_tv)
    private TextView processcostTv;

    /**
     * Row holding the processing cost; updateProcesscost makes it visible only once a cost is
     * found for the current type and supply pair.
     */
    @ViewInject(R.id.processcost_ll)
    private LinearLayout processcostLl;

    @ViewInject(R.id.total_price_tv)
    private TextView totalPriceTv;

    @ViewInject(R.id.freight_tv)
    private TextView freight_tv;
    @ViewInject(R.id.conpous_number)
    private TextView coupousNumberTv;
    @ViewInject(R.id.drug_type_tv)
    private TextView drugTypeTv;
    @ViewInject(R.id.to_choose_drug_type)
    private RelativeLayout toChooseDrugTypeRl;

    /**
     * Arrow on the drug-type row; it is hidden when a recommended drug type fixes the choice.
     */
    @ViewInject(R.id.arr2)
    private ImageView arrowIv;

    @ViewInject(R.id.username)
    private TextView usernameTv;
    @ViewInject(R.id.userphone)
    private TextView userPhoneTv;
    @ViewInject(R.id.useraddress)
    private TextView userAddressTv;
    @ViewInject(R.id.add_btn)
    private ImageView addBtn;
    @ViewInject(R.id.minus_btn)
    private ImageView minusBtn;
    @ViewInject(R.id.buy_number)
    private TextView buyNumberTv;

    @ViewInject(R.id.to_choose_coupons_rl)
    private RelativeLayout toCouponsRl;


    /**
     * Placeholder row asking for an address; setAddress hides it and shows addressDetailRl
     * instead.
     */
    @ViewInject(R.id.to_choose_address_rl)
    private RelativeLayout toChooseAddress;

    @ViewInject(R.id.address_detail_rl)
    private RelativeLayout addressDetailRl;
    @ViewInject(R.id.submit_btn)
    private Button submitBtn;

    @ViewInject(R.id.message)
    private EditText message;

    PayWayWindow payWayWindow;//支付方式弹框

    /**
     * Built only after the DRUG_PROVIDE dictionary loads, so it is null until then.
     */
    private StoreWayAdapter adapter;

    /**
     * Sent as JSON both to the price request and to order creation.
     */
    private ArrayList<Drugs> chooseDrugs;

    /**
     * Unit price for each supply option, keyed by supply code; filled by getDrugPrice.
     */
    private Map<String, Double> drugPriceMap;
    /**
     * Processing cost keyed first by drug-type code and then by supply code.
     */
    private Map<String, Map<String, Double>> processCostMap;

    private List<DrugProvideInfo.DictionaryList> drugProvideList;

    private UserManager userManager;
    private ArrayList<DictionaryInfo.DictionaryList> drugTypeList;

    /**
     * -1 means no cost is known for the current type and supply pair; updateTotalPrice does
     * nothing while it is -1.
     */
    private double processcost = -1;

    /**
     * Taken from the "solution_id" extra (-1 when absent) and sent only with plain, non-photo
     * orders.
     */
    private int solutionId;
    private double freight;//邮费
    private String photoUrl;//药的图片路径，有的话说明是医生的图片处方订单
    private String netPhotoUrl;//网络图片路径，有的话说明是医生的图片处方订单
    /**
     * Index into drugTypeList, or -1 when no type is chosen.
     */
    private int drugTypeCheckPosition = -1;

    /**
     * Index into drugProvideList, or -1 when no supply option is chosen.
     */
    private int drugStoreCheckPosition = -1;

    @Override
    protected int initLayout() {
        return R.layout.activity_confirm_drug_order;
    }

    @Override
    protected void initView() {
        title.setText("提交订单");
        userManager = CustomerManagerControl.getUserManager();
        couponManager = new CouponManager(this);
        // Every input for the order comes from intent extras; buyAcount defaults to -1 and is only
        // handed to the drug list adapter.
        chooseDrugs = (ArrayList<Drugs>) getIntent().getSerializableExtra("choosedrugs");
        solutionId = getIntent().getIntExtra("solution_id", -1);
        photoUrl = getIntent().getStringExtra("photoUrl");
        recommendDrugType = getIntent().getStringExtra("recommendDrugType");
        int buyAcount = getIntent().getIntExtra("buyacount", -1);

        if (chooseDrugs != null && chooseDrugs.size() > 0) {
            exLv.setAdapter(new DrugExpandableLvAdapter(this, buyAcount, chooseDrugs, exLv));
            // drugNumber counts entries in the drug list, not units bought.
            drugInfo.put("drugNumber", "" + chooseDrugs.size());
        }
        exLv.collapseGroup(0);
        // The submit button gets its listener only inside getPayWays, so it does nothing until the
        // payment ways are loaded or have failed to load.
        getPayWays();
        addressDetailRl.setOnClickListener(this);
        toChooseAddress.setOnClickListener(this);
        toChooseDrugTypeRl.setOnClickListener(this);

        addBtn.setOnClickListener(this);
        minusBtn.setOnClickListener(this);
        toCouponsRl.setOnClickListener(this);
        back.setOnClickListener(this);

        // The supply-option load also chains the drug-type, price and coupon loads, so it has to
        // run for any price to appear.
        getDrugProvide();
        getAddress();
    }

    /**
     * Uses the payment ways cached on the application when there are any; otherwise it fetches the
     * PAY dictionary, caches it, and only then wires the submit button to open the popup.
     */
    private void getPayWays() {
        payWays = IDRApplication.getInstance().getPayWays();
        if (payWays != null && payWays.size() > 0) {
            payWayWindow = new PayWayWindow(this);
            payWayWindow.setOnSubmit(this);
            submitBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    payWayWindow.showPopwindowLocation(root, Gravity.BOTTOM, 0, 0);
                }
            });
        } else {
            CustomerManagerControl.getUserManager().getDictionary(this, "PAY", DictionaryInfo.class, true, new ManagerDataListener() {
                @Override
                public void onSuccess(Object data) {
                    payWays = ((DictionaryInfo) data).getData().getDictionaryList();
                    IDRApplication.getInstance().setPayWays(payWays);
                    payWayWindow = new PayWayWindow(ConfirmDrugOrderActivity.this);
                    payWayWindow.setOnSubmit(ConfirmDrugOrderActivity.this);
                    submitBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            payWayWindow.showPopwindowLocation(root, Gravity.BOTTOM, 0, 0);
                        }
                    });
                }

                @Override
                public void onError(String error) {
                    // After a failed load, tapping submit retries the whole load instead of
                    // opening the popup.
                    submitBtn.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPayWays();
                        }
                    });
                }
            });
        }
    }


    /**
     * Loads the supply options, then builds their adapter and click handling before starting the
     * dependent loads.
     */
    private void getDrugProvide() {
        userManager.getDictionary(this, "DRUG_PROVIDE", DrugProvideInfo.class, true, new ManagerDataListener() {
            @Override
            public void onSuccess(Object o) {
                DrugProvideInfo info = (DrugProvideInfo) o;
                drugProvideList = info.getData().getDictionaryList();
                adapter = new StoreWayAdapter(ConfirmDrugOrderActivity.this, drugProvideList);
                chooseStoreWayLv.setAdapter(adapter);
                chooseStoreWayLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // A tap records the chosen index; the processing cost is looked up again
                        // only when a drug type is already chosen.
                        adapter.setCheck(position);
                        drugStoreCheckPosition = position;
                        if (drugTypeCheckPosition != -1) {
                            updateProcesscost();
                        }
                    }
                });
                // These three run only after drugProvideList and adapter exist, because
                // getDrugPrice loops over that list and refreshes that adapter.
                getDrugType(false, false);
                getDrugPrice();
                getCoupons();
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Null until getCoupons returns; it is replaced by the list returned from CouponsActivity.
     */
    private ArrayList<CouponsInfo.Coupons> coupons;
    private CouponManager couponManager;

    private void getCoupons() {
        couponManager.getCoupons(new CouponManager.afterGetCouponsListener() {
            @Override
            public void afterGetCoupons(ArrayList<CouponsInfo.Coupons> data) {
                coupons = data;
                // Shows how many coupons can be used, for example "3张可用".
                coupousNumberTv.setText(couponManager.getCanUseCouponsNumber(coupons) + "张可用");
            }
        });
    }

    /**
     * Asks the server for prices of the chosen drugs, serialized with all their fields, and reads
     * freight plus the two price maps from data.priceMap.
     */
    private void getDrugPrice() {
        userManager.getDrugPrice(this, new Gson().toJson(chooseDrugs), DrugPriceInfo.class, false, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject priceObj = new JSONObject(result);
                    JSONObject data = priceObj.getJSONObject("data");
                    JSONObject priceMap = data.getJSONObject("priceMap");
                    freight = priceMap.getDouble("freight");

                    freight_tv.setText(freight + "");
                    drugInfo.put("freight", freight + "");
                    Gson gson = new Gson();
                    // getString returns the nested object as JSON text, which Gson then turns into
                    // a typed map.
                    String drugPriceMapStr = priceMap.getString("drugPriceMap");
                    drugPriceMap = gson.fromJson(drugPriceMapStr, new TypeToken<Map<String, Double>>() {
                    }.getType());
                    String processCostMapStr = priceMap.getString("processCostMap");
                    processCostMap = gson.fromJson(processCostMapStr, new TypeToken<Map<String, Map<String, Double>>>() {
                    }.getType());
                    // Copies each supply option's unit price onto its row by supply code, so the
                    // list can show prices.
                    for (int i = 0; i < drugProvideList.size(); i++) {
                        DrugProvideInfo.DictionaryList provide = drugProvideList.get(i);
                        drugProvideList.get(i).setPrice(drugPriceMap.get(provide.getCode()));
                    }
                    adapter.notifyDataSetChanged();
                    // Both choices may have been made before the prices arrived, so the cost and
                    // total are worked out again here.
                    if (drugTypeCheckPosition != -1 && drugStoreCheckPosition != -1) {
                        updateProcesscost();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * Drug-type code from the intent; when set, that type is preselected and the type row will not
     * open the chooser.
     */
    private String recommendDrugType;
    private ArrayList<DictionaryInfo.DictionaryList> payWays;

    /**
     * Loads the drug types; hasDialog is passed on to the request, and toNextActivity opens the
     * chooser once the list is loaded.
     */
    private void getDrugType(boolean hasDialog, final boolean toNextActivity) {
        userManager.getDictionary(this, "DRUG_TYPE", DictionaryInfo.class, hasDialog, new ManagerDataListener() {
            @Override
            public void onSuccess(Object o) {
                DictionaryInfo info = (DictionaryInfo) o;
                drugTypeList = info.getData().getDictionaryList();
                if (!StringUtils.isEmpty(recommendDrugType)) {
                    arrowIv.setVisibility(View.INVISIBLE);
                    // The loop does not stop at the first match, so with repeated codes the last
                    // match is chosen; with no match the position stays as it was.
                    for (int i = 0; i < drugTypeList.size(); i++) {
                        if (drugTypeList.get(i).getCode().equals(recommendDrugType)) {
                            drugTypeCheckPosition = i;
                            drugTypeTv.setText(drugTypeList.get(i).getName());
                            drugInfo.put("drugType", drugTypeList.get(i).getName());
                        }
                    }
                } else if (!StringUtils.isEmpty(photoUrl)) {
                    String typeCode = SpUtils.getString(ConfirmDrugOrderActivity.this, "picDrugType", "");
                    if (StringUtils.isEmpty(typeCode)) {
                        drugTypeTv.setText(drugTypeList.get(0).getName());
                        drugInfo.put("drugType", drugTypeList.get(0).getName());
                        drugTypeCheckPosition = 0;
                    } else {
                        for (int i = 0; i < drugTypeList.size(); i++) {
                            if (drugTypeList.get(i).getCode().equals(typeCode)) {
                                drugTypeCheckPosition = i;
                                drugTypeTv.setText(drugTypeList.get(i).getName());
                                drugInfo.put("drugType", drugTypeList.get(i).getName());
                            }
                        }
                    }
                }
                if (toNextActivity) {
                    toChooseDrugType();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * Never drops below 1; the minus handler keeps it there.
     */
    private int buyCount = 1;
    /**
     * -1 until an address is chosen; checkCanBuy refuses the order while it is -1.
     */
    private int addressId = -1;
    private int recordId = -1;
    /**
     * Display values (drug count, freight, type name, total, count, photo URL) attached to result
     * intents in onActivityResult.
     */
    private HashMap<String, String> drugInfo = new HashMap<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_btn:
                // No upper limit is applied; the total is worked out again for the new count.
                buyCount++;
                buyNumberTv.setText(buyCount + "");
                updateTotalPrice();
                break;
            case R.id.address_detail_rl:
            case R.id.to_choose_address_rl:
                // Opens the address list in selection mode (request 1126) with the current list
                // and position so it can mark the current choice.
                Intent intent = new Intent(this, AddressActivity.class);
                intent.putExtra("cancheck", true);
                if (addressCheckPosition != -1) {
                    intent.putExtra("addressposition", addressCheckPosition);
                }
                intent.putExtra("addressList", addressList);
                startActivityForResult(intent, 1126);
                break;
            case R.id.to_choose_drug_type:
                // With types loaded, the chooser opens only when no recommended type is set.
                // Without them, the types are loaded with a dialog and the chooser follows only in
                // the same case.
                if (drugTypeList != null && drugTypeList.size() > 0) {
                    if(StringUtils.isEmpty(recommendDrugType)){
                        toChooseDrugType();
                    }
                } else {
                    if(StringUtils.isEmpty(recommendDrugType)){
                        getDrugType(true, true);
                    }else {
                        getDrugType(true, false);
                    }
                }
                break;
            case R.id.minus_btn:
                // Decreases by one but not below 1: 3 becomes 2, and 1 stays 1.
                buyCount = buyCount > 1 ? --buyCount : 1;
                buyNumberTv.setText(buyCount + "");
                updateTotalPrice();
                break;
            case R.id.to_choose_coupons_rl:
                // Request 1130 passes the coupon list and current choice so the coupon screen can
                // mark it.
                Intent toCoupons = new Intent(this, CouponsActivity.class);
                toCoupons.putExtra("couponslist", coupons);
                toCoupons.putExtra("couponscheckposition", couponCheckPosition);
                startActivityForResult(toCoupons, 1130);
                break;
            case R.id.left_img:
                finish();
                break;
        }
    }

    /**
     * Request 1129 passes the current index and the whole list; the result returns a new index
     * into that same list.
     */
    private void toChooseDrugType() {
        Intent intent = new Intent(this, ChooseDrugTypeActivity.class);
        intent.putExtra("drug_type_position", drugTypeCheckPosition);
        intent.putExtra("drug_type_list", drugTypeList);
        startActivityForResult(intent, 1129);
    }

    /**
     * Index into coupons, or -1 when no coupon is applied.
     */
    private int couponCheckPosition = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are used only when the child screen returned RESULT_OK with data.
        if (RESULT_OK == resultCode) {
            if (1126 == requestCode && data != null) {
                updateAddress(data);
            }
            if (1129 == requestCode && data != null) {
                // A returned -1 leaves the label alone; the cost is looked up again only if a
                // supply option is also chosen.
                drugTypeCheckPosition = data.getIntExtra("drug_type_position", -1);
                if (drugTypeCheckPosition != -1) {
                    drugTypeTv.setText(drugTypeList.get(drugTypeCheckPosition).getName());
                    drugInfo.put("drugType", drugTypeList.get(drugTypeCheckPosition).getName());
                    if (drugStoreCheckPosition != -1) {
                        updateProcesscost();
                    }
                }
            }

            if (1130 == requestCode && data != null) {
                couponCheckPosition = data.getIntExtra("couponscheckposition", -1);
                // The coupon list is replaced by the one returned, and the total is then worked
                // out again with the chosen coupon.
                coupons = ((ArrayList<CouponsInfo.Coupons>) data.getSerializableExtra("couponslist"));
                updateTotalPrice();
            }
        }
        // For any result with data, whatever the request code, the order details and the chosen
        // payment channel are put into the intent before it is handed to the superclass.
        if(data != null && payWayWindow != null){
            data.putExtra("drugInfo",drugInfo);
            data.putExtra("channelname",payWayWindow.getPayWayChannelName());
            data.putExtra("channel",payWayWindow.getPayWayChannel());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up processCostMap[type code][supply code]; both indexes must be valid. Example: type
     * "T1", supply "S2" and map {"T1":{"S2":8.0}} give 8.0, which is shown and then used in the
     * total.
     */
    private void updateProcesscost() {
        if (processCostMap == null) {
            return;
        }
        Map<String, Double> typeCosts = processCostMap.get(drugTypeList.get(drugTypeCheckPosition).getCode());
        Double cost = typeCosts == null ? null : typeCosts.get(drugProvideList.get(drugStoreCheckPosition).getCode());
        // A missing type entry or supply entry resets the cost to -1 and leaves the total shown as
        // it was.
        if (cost == null) {
            processcost = -1;
            return;
        }
        processcostLl.setVisibility(View.VISIBLE);
        processcost = cost;
        processcostTv.setText(processcost + "");
        updateTotalPrice();
    }

    private Double totalprice;

    /**
     * Total = unit price of the chosen supply × count + processing cost + freight. For example 50
     * × 2 + 8 + 10 = 118, and the chosen coupon is then applied through CouponManager.
     */
    private void updateTotalPrice() {
        if (drugStoreCheckPosition != -1 && processcost != -1) {
            totalprice = drugPriceMap.get(drugProvideList.get(drugStoreCheckPosition).getCode()) * buyCount + processcost + freight;
            if (couponCheckPosition != -1) {
                // The coupon row shows the chosen coupon's name, or the usable count when none is
                // chosen.
                coupousNumberTv.setText(coupons.get(couponCheckPosition).getName());
                totalprice = couponManager.getPriceAfterChooseCoupon(totalprice, coupons.get(couponCheckPosition));
            } else {
                coupousNumberTv.setText(couponManager.getCanUseCouponsNumber(coupons) + "张可用");
            }
            totalPriceTv.setText(StringUtils.getPrice(totalprice) + "");
            // The unformatted total and the count are kept for the result intents.
            drugInfo.put("totalPrice", totalprice + "");
            drugInfo.put("buyCount", buyCount + "");
        }
    }


    private ArrayList<AddressInfo.Address> addressList;
    /**
     * Holds 0 until an address is set, since it is never set to -1 at the start.
     */
    private int addressCheckPosition;

    /**
     * Takes the list and index returned by the address screen; the shown address and addressId
     * change only when the list is non-empty and an index other than -1 came back.
     */
    private void updateAddress(Intent data) {
        addressList = (ArrayList<AddressInfo.Address>) data.getSerializableExtra("address");
        addressCheckPosition = data.getIntExtra("addressposition", -1);
        if (addressList != null && addressList.size() > 0) {
            if (addressCheckPosition != -1) {
                addressId = addressList.get(addressCheckPosition).getAddressId();
                setAddress(addressList.get(addressCheckPosition));
            }
        }
    }

    /**
     * Called from the payment popup; the chosen channel is checked before anything else.
     */
    @Override
    public void submit() {
        if (StringUtils.isEmpty(payWayWindow.getPayWayChannel())) {
            ToastUtils.show(this, "请选择支付方式！");
            return;
        }
        //根据有无图片判断订单
        if (StringUtils.isEmpty(photoUrl)) {//药方订单
            createDrugOrderAndBuy();
        } else {
            //判断是否已经上传了图片
            if (StringUtils.isEmpty(netPhotoUrl)) {
                UploadUtil uploadUtil =new UploadUtil(this);
                uploadUtil.uploadImage(photoUrl, "drug_image", new UploadUtil.OnImageUploadListener() {
                    @Override
                    public void onUploadSuccess(String iconUrl) {
                        netPhotoUrl = iconUrl;
                        drugInfo.put("photourl",netPhotoUrl);
                        createPhotoDrugOrderAndBuy();
                    }

                    @Override
                    public void onUploadError(String error) {
                    }
                });
            }else{
                createPhotoDrugOrderAndBuy();
            }
        }

    }

    /**
     * Checks address, drug type, supply option and payment channel in that order, and shows a
     * toast only for the first one missing.
     */
    private boolean checkCanBuy() {
        boolean canBuy = false;
        if (addressId == -1) {
            ToastUtils.show(this, "请选择您的地址！");
        } else if (drugTypeCheckPosition == -1) {
            ToastUtils.show(this, "请选择药状！");
        } else if (drugStoreCheckPosition == -1) {
            ToastUtils.show(this, "请选择药房！");
        } else if (StringUtils.isEmpty(payWayWindow.getPayWayChannel())) {
            ToastUtils.show(this, "请选择支付方式!");
        } else {
            canBuy = true;
        }
        return canBuy;
    }

    private void createDrugOrderAndBuy() {
        if (checkCanBuy()) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            // Only fields marked with @Expose are serialized here, unlike the plain Gson used for
            // the price request.
            Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
            String drugs = gson.toJson(chooseDrugs);
            String drugType = drugTypeList.get(drugTypeCheckPosition).getCode();
            String provideType = drugProvideList.get(drugStoreCheckPosition).getCode();
            // -1 is sent when no coupon is chosen.
            int couponid = -1;
            if (couponCheckPosition != -1) {
                couponid = coupons.get(couponCheckPosition).getCouponId();
            }
            CustomerManagerControl.getUserManager().createDrugOrder(this, solutionId, drugs, buyCount, drugType, provideType, addressId, couponid, message.getText().toString().trim(), true, new ManagerStringListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The plain-order response carries the new record id under data.recordId.
                        recordId = data.getInt("recordId");
                        if (recordId != -1) {
                            payRecord();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    private void createPhotoDrugOrderAndBuy() {
        if (checkCanBuy()) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            Gson gson = gsonBuilder.excludeFieldsWithoutExposeAnnotation().create();
            String drugs = gson.toJson(chooseDrugs);
            String drugType = drugTypeList.get(drugTypeCheckPosition).getCode();
            // Saves the chosen type code so the next photo order preselects it in getDrugType.
            SpUtils.putString(this, "picDrugType", drugTypeList.get(drugTypeCheckPosition).getCode());
            String provideType = drugProvideList.get(drugStoreCheckPosition).getCode();
            int couponid = -1;
            if (couponCheckPosition != -1) {
                couponid = coupons.get(couponCheckPosition).getCouponId();
            }
            CustomerManagerControl.getUserManager().createPhotoDrugOrder(this, drugs, netPhotoUrl, buyCount, drugType, provideType, addressId, couponid, message.getText().toString().trim(), true, new ManagerStringListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        // The photo-order response names the id drugBuyRecordId instead.
                        recordId = data.getInt("drugBuyRecordId");
                        // getDouble throws when "price" is missing, which is caught below and
                        // skips payRecord.
                        data.getDouble("price");
                        if (recordId != -1) {
                            payRecord();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {

                }
            });
        }


    }

    /**
     * Reached only after an order returns a record id other than -1.
     */
    private void payRecord() {

    }


    /**
     * Loads the saved addresses and preselects one when the list is non-empty.
     */
    public void getAddress() {
        CustomerManagerControl.getUserManager().getAddressList(this, AddressInfo.class, true, new ManagerDataListener() {
            @Override
            public void onSuccess(Object object) {
                addressList = ((AddressInfo) object).getData().getAddressList();
                if (addressList != null) {
                    if (addressList.size() > 0) {
                        setDefaultAddress();
                    }
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * Picks the first address flagged as default; otherwise the first address. Because the default
     * check comes before the last-index check, a default in the last place still wins. With three
     * addresses and none default, the fallback at i = 2 selects index 0.
     */
    private void setDefaultAddress() {
        for (int i = 0; i < addressList.size(); i++) {
            AddressInfo.Address address = addressList.get(i);
            if (address.isDefault()) {
                setAddress(address);
                addressCheckPosition = i;
                addressId = address.getAddressId();
                break;
            }
            if (i == addressList.size() - 1) {
                setAddress(addressList.get(0));
                addressCheckPosition = 0;
                addressId = addressList.get(0).getAddressId();
                break;
            }
        }
    }

    /**
     * Replaces the placeholder row with the detail row and shows the area name and street address
     * separated by a space.
     */
    private void setAddress(AddressInfo.Address address) {
        toChooseAddress.setVisibility(View.GONE);
        addressDetailRl.setVisibility(View.VISIBLE);
        usernameTv.setText(address.getName());
        userPhoneTv.setText(address.getPhoneNumber());
        userAddressTv.setText(address.getAreaName() + " " + address.getAddress());
    }


}
