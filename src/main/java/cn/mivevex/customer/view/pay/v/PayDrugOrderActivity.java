/*
 * Confirms a drug order before it is created: it shows the dose description, freight, total,
 * coupon and delivery address, and lists the payment ways. Two helpers share the work. A
 * DrugPresenterImpl holds the order temp info, coupons and addresses and creates the order. A
 * PayWayPresenter loads payment ways and answers through onDictionaryLoaded. initData takes
 * CreateOrderDrugTempInfo from the intent, shows the initial prices, then loads payment ways and
 * addresses. Tapping a payment way needs a selected address and a confirmation before createOrder
 * is called. The activity stays registered on EventBus from initViews to onDestroy, and a
 * DrugPayFinishEvent with finished set closes it.
 */
package cn.mivevex.customer.view.pay.v;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import cn.mivevex.core.util.MoneyUtil;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PaymentWayAdapter;
import cn.mivevex.customer.util.GenderFormatter;
import cn.mivevex.customer.mode.AddressInfo;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.coupon.v.CouponsActivity;
import cn.mivevex.customer.view.customerself.AddressActivity;
import cn.mivevex.customer.view.pay.helper.PayHelper;
import cn.mivevex.customer.view.pay.helper.PayWayContract;
import cn.mivevex.customer.view.pay.helper.PayWayPresenter;
import cn.mivevex.customer.view.pay.presenter.DrugOrderPresenter;
import cn.mivevex.customer.view.pay.presenter.impl.DrugPresenterImpl;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;
import cn.mivevex.customer.view.pay.m.CreateOrderTempInfo;
import cn.mivevex.customer.view.pay.v.contract.PayDrugView;
import cn.mivevex.customer.eventbus.DrugPayFinishEvent;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PayDrugOrderActivity extends BaseActivity implements View.OnClickListener,
        PayHelper.PayResultListener,PayWayContract.PayActionCallback,PayDrugView{

    @ViewInject(R.id.tv_back_icon)
    TextView backIcon;
    @ViewInject(R.id.tv_back)
    TextView backText;
    @ViewInject(R.id.title)
    TextView titleView;
    @ViewInject(R.id.rellayout_coupons)
    RelativeLayout couponsLayout;
    @ViewInject(R.id.tv_send_prices)
    TextView sendPrice;
    @ViewInject(R.id.tv_coupon_value)
    TextView couponValue;
    @ViewInject(R.id.tv_use_coupon_des)
    TextView useCouponDes;
    @ViewInject(R.id.rl_address)
    RelativeLayout addressLayout;
    @ViewInject(R.id.tv_address_empty_des)
    TextView addressEmptyDes;
    @ViewInject(R.id.tv_address_username)
    TextView addressUsername;
    @ViewInject(R.id.tv_address_detail)
    TextView addressDetail;
    @ViewInject(R.id.phone_and_address_brief)
    TextView phoneAndAddress;
    //总共的费用
    @ViewInject(R.id.tv_total_prices)
    TextView totalPrice;
    //所选药剂描述
    @ViewInject(R.id.tv_durgs_des)
    TextView drugsDes;
    @ViewInject(R.id.lv_pay)
    InnerListView payList;

    /**
     * Owns the drug temp info, selected coupons, address list and selected address, and creates
     * the order.
     */
    private DrugOrderPresenter presenter;
    /**
     * Loads the payment ways; showDictionaryList and isDictionaryEmpty read its list.
     */
    private PayWayPresenter dictionaryPresenter;
    private PaymentWayAdapter dictionaryAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_drug_order;
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy, so events stop arriving once the activity is
        // destroyed.
        EventBus.getDefault().register(this);
        dictionaryPresenter = new PayWayPresenter(this);
        presenter = new DrugPresenterImpl(this);
        presenter.setPayResultListener((PayHelper.PayResultListener) this);
        // init runs here, before initData hands the presenter its temp info.
        presenter.init();
        backIcon.setVisibility(View.GONE);
        backText.setVisibility(View.VISIBLE);
        backText.setText("");
        backText.setOnClickListener(this);
        titleView.setText("");
        addressLayout.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread through EventBus's onEventMainThread convention. Only an event with
     * finished true closes the screen.
     */
    public void onEventMainThread(DrugPayFinishEvent event){
         if(event.finished){
             finish();
         }
    }

    @Override
    protected void initData() {

        // A missing extra leaves the temp info null; loadOrderInfo then sets no prices and
        // showDrugDes writes nothing.
        presenter.setDrugTempInfo((CreateOrderDrugTempInfo) getIntent().getSerializableExtra("createOrderDrugTempInfo"));
        loadOrderInfo();
        loadPresenterData();
    }

    /**
     * The total is the single original price plus the consultant discount price plus freight,
     * summed with two MoneyUtil.add calls. For example, 60.0, 5.0 and 10.0 give 75.0.
     */
    private void loadOrderInfo(){
        showDrugDes();
        CreateOrderDrugTempInfo oldDrugTempInfo = presenter.getDrugTempInfo();
        if (oldDrugTempInfo != null) {
            // Freight is shown on its own and is also added into the total below.
            setSendPrice(oldDrugTempInfo.getFreightDiscountPrice()); //运费
            double drugOriginPrice = oldDrugTempInfo.getDrugSingleOriginalPrice();  //药品原价
            double discount = oldDrugTempInfo.getDrugConsultantDiscountPrice();//药品折扣价格

            discount = MoneyUtil.add(drugOriginPrice, discount);
            discount = MoneyUtil.add(discount,oldDrugTempInfo.getFreightDiscountPrice());
            setTotalPrice(discount);
        }
    }

    /**
     * Payment ways load first and the address list second; each reports back through its own
     * callback.
     */
    private void loadPresenterData(){
        loadDictionary();
        if(presenter != null) {
            presenter.loadAddress(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
             case R.id.tv_back:
                  finish();
                 break;
            case R.id.rl_address:
                openAddressList();
                break;
            case R.id.rellayout_coupons:
                openCoupons();
                break;
        }
    }

    public void loadDictionary(){
           if(dictionaryPresenter != null){
               dictionaryPresenter.loadPayWays(this);
           }
    }

    private void showDrugDes(){
        if(presenter != null){
            CreateOrderDrugTempInfo drugTempInfo = presenter.getDrugTempInfo();
            if(drugTempInfo != null && drugsDes != null){
                int drugNum = drugTempInfo.everyDrugNumberCount; //每剂数量
                double drugWeight = drugTempInfo.everyDrugWeight; //每剂重量
                int drugBuyCount = drugTempInfo.realBuyCount;  //所要买的剂数
                // Numbers print through plain concatenation, so a double weight of 12 shows as
                // "12.0".
                drugsDes.setText(Html.fromHtml("(每幅含 <b><font color='#b55646'>"+drugNum+"</font></b> 味药共 <b><font color='#b55646'>" + drugWeight + "</font></b> 克，共计 <b><font color='#b55646'>" +drugBuyCount + "</font></b> 副)"));
            }
        }
    }


    @Override
    public void setTotalPrice(double totalPriceValue) {
        // Requires the presenter as well, although the text only uses the passed value.
        if(totalPrice != null && presenter != null){
            totalPrice.setText(totalPriceValue + "");
        }
    }

    @Override
    public void setCouponValue(double couponValueValue) {
        if(couponValue != null){
            couponValue.setText(couponValueValue + "");
        }
    }

    @Override
    public void setCouponDes(String couponDesValue) {
        if(useCouponDes != null && couponDesValue != null){
            useCouponDes.setText(couponDesValue);
        }
    }


    public void setSendPrice(double freightDiscountPriceValue){
        if(sendPrice != null){
            // String.valueOf yields the same text as concatenating with an empty string, e.g.
            // "8.0".
            sendPrice.setText(String.valueOf(freightDiscountPriceValue));
        }
    }

    private void openCoupons(){
        if( presenter != null && presenter.getDrugTempInfo() != null){
            // The discount is reset before the temp info goes to the coupon picker. The picker's
            // answer returns under request code 1125.
            presenter.getDrugTempInfo().resetDiscountPrice();
            CreateOrderTempInfo createOrderTempInfo = new CreateOrderTempInfo();
            createOrderTempInfo.setOrderDrugTempInfo(presenter.getDrugTempInfo());
            Intent intent = new Intent(this, CouponsActivity.class);
            intent.putExtra("createOrderTempInfo", createOrderTempInfo);
            intent.putExtra("coupons_can_select", true);
            startActivityForResult(intent, 1125);
        }else {
            ToastUtils.show(this, R.string.date_erro);
        }
    }

    private void openAddressList(){
        // The current address list and selected position go into the intent only when the
        // presenter already has a list. The result returns under request code 1126.
        Intent intent = AddressActivity.createIntent(this,true);
        if(presenter != null && presenter.getAddressList() != null) {
            intent.putExtra("addressposition",presenter.getAddressPosition());
            intent.putExtra("addressList", presenter.getAddressList());
        }
        startActivityForResult(intent, 1126);
    }


    /**
     * Runs from onDictionaryLoaded and replaces any earlier adapter and click listener on payList.
     */
    private void showDictionaryList() {
        if(payList != null && dictionaryPresenter != null) {
            dictionaryAdapter = new PaymentWayAdapter(this,dictionaryPresenter.getPayWayList());
            payList.setAdapter(dictionaryAdapter);
            payList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // A missing or empty list and an out-of-range position both end the click
                    // without a dialog.
                    if(isDictionaryEmpty()){
                        return;
                    }
                    if(dictionaryPresenter.getPayWayList().size() > position) {
                        DictionaryInfo.DictionaryList dictionary = (DictionaryInfo.DictionaryList) dictionaryPresenter.getPayWayList().get(position);
                        if(dictionary != null){
                            showConfirmDialog(dictionary.getCode(),dictionary.getName());
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns true when the pay-way presenter, its list, or the list's contents are missing.
     */
    private boolean isDictionaryEmpty(){
        if(dictionaryPresenter == null || dictionaryPresenter.getPayWayList() == null || dictionaryPresenter.getPayWayList().isEmpty()){
            return true;
        }
        return false;
    }

    private void showConfirmDialog(final String code,final String name){
        // With a presenter but no selected address, only the toast is shown. With a null presenter
        // the dialog still opens, but submitOrder then does nothing.
        if(presenter != null && presenter.getSelectedAddress() == null) {
            ToastUtils.show(this, "请选择您的送货地址");
        }else {
            ConfirmDialog dialog = new ConfirmDialog(this, "", new ConfirmDialog.ConfirmDialogListener() {

                @Override
                public void onConfirm() {
                   submitOrder(code,name);
                }

                @Override
                public void onCancel() {

                }
            });
            dialog.setLeftButtonText("");
            dialog.setRightButtonText("");
            dialog.show();
        }
    }

    /**
     * Passes both the payment-way code and its display name to createOrder.
     */
    private void submitOrder(String paymentWay,String paywayName){
        if(presenter != null){
            presenter.createOrder(this,paymentWay,paywayName);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1125:
                // Coupons are stored and the price recomputed, the same order as in the
                // consultation screen.
                if (resultCode == Activity.RESULT_OK && data != null && presenter != null) {
                    ArrayList coupons = (ArrayList) data.getSerializableExtra("select_coupons_key");
                    presenter.setSelectedCoupons(coupons);
                    presenter.updateCouponPrice();
                }
                break;
            case 1126: //收件地址
                // A null address in the result is ignored. Otherwise it becomes the selected
                // address and the address views are redrawn.
                if(resultCode == Activity.RESULT_OK && data != null){
                    AddressInfo.Address address = (AddressInfo.Address) data.getSerializableExtra("address");
                    if(address != null){
                        if(presenter != null){
                            presenter.setSelectedAddress(address);
                        }
                        refreshAddress();
                    }
                }
                break;
            case 2006:
                // Request 2006 is forwarded to the PayHelper only on RESULT_OK.
                if(resultCode == Activity.RESULT_OK && presenter != null && presenter.getPayHelper() != null){
                    presenter.getPayHelper().onActivityResult(requestCode, resultCode, data);
                }
                break;
        }
        // super runs after the switch for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void onPayResult(boolean paySuccess, String resultMessage) {

    }

    @Override
    public void onDictionaryLoaded() {
        showDictionaryList();
    }

    @Override
    public void refreshAddress() {
        // With no selected address only the empty hint is made visible. The name, detail and phone
        // views are not cleared.
        if(presenter != null) {
            AddressInfo.Address address = presenter.getSelectedAddress();
            if (address == null) {
                if(addressEmptyDes != null) {
                    addressEmptyDes.setVisibility(View.VISIBLE);
                }

            } else {
                if(addressEmptyDes != null) {
                    addressEmptyDes.setVisibility(View.GONE);
                }
                if(addressUsername != null) {
                    addressUsername.setText(address.getName() + "");
                }

                if(addressDetail != null) {
                    // The street address is followed by the area text from
                    // GenderFormatter.formatAreaDetail. The phone line below uses formatAreaBrief.
                    addressDetail.setText(address.getAddress() + GenderFormatter.formatAreaDetail(address.getAreaName()));
                }

                if(phoneAndAddress != null) {
                    phoneAndAddress.setText(address.getPhoneNumber() + GenderFormatter.formatAreaBrief(address.getAreaName()));
                }
            }
        }
    }
}
