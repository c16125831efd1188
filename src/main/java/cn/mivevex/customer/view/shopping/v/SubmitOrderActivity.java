/*
 * Shows a drug order summary, lets the user choose a dosage form, change the number of doses and
 * add a remark, then lists hospital price rows; clicking a row hands the order to the payment
 * screen. initData builds an OrderPresenterImpl from the intent. The presenter holds the shared
 * CreateOrderDrugTempInfo, which the click, result and view handlers read and edit in place. The
 * SubmitOrderView methods are the entry points the presenter can call back into, and showOrderInfo
 * in turn asks the presenter to load hospital prices. The screen also closes itself when a
 * DrugPayFinishEvent reports a finished payment.
 */
package cn.mivevex.customer.view.shopping.v;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.DrugPayFinishEvent;
import cn.mivevex.customer.mode.DrugTypeList;
import cn.mivevex.customer.mode.HospitalPricesShowInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.order.v.ChooseDrugTypeActivity;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;
import cn.mivevex.customer.view.pay.v.PayDrugOrderActivity;
import cn.mivevex.customer.view.shopping.a.DrugAdapter;
import cn.mivevex.customer.view.shopping.b.OrderPresenter;
import cn.mivevex.customer.view.shopping.b.a.OrderPresenterImpl;
import cn.mivevex.customer.view.shopping.v.a.SubmitOrderView;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 提交订单界面
 */

public class SubmitOrderActivity extends BaseActivity implements View.OnClickListener, SubmitOrderView {

    // 共XX味药  单幅XXX克
    @ViewInject(R.id.tv_pres_com)
    TextView presCompText;

    // 剂型 请选择
    @ViewInject(R.id.tv_pres_type)
    TextView presTypeText;
    /**
     * Row that opens the dosage-form chooser; it only gets a click listener in
     * showPresTypeSelector, so until then tapping it does nothing.
     */
    @ViewInject(R.id.ll_pres_type)
    LinearLayout presTypeLayout;
    /**
     * Arrow beside the dosage-form row, made visible by showPresTypeSelector when the form can be
     * chosen.
     */
    @ViewInject(R.id.imgV_pres_type)
    ImageView presTypeArrow;

    // 共取XX剂
    @ViewInject(R.id.tv_pres_count)
    TextView presCountText;
    @ViewInject(R.id.imgV_subt)
    ImageView subtButton;
    @ViewInject(R.id.imgV_add)
    ImageView addButton;

    // 备注
    @ViewInject(R.id.tv_remark)
    EditText remarkEdit;
    /**
     * Tapping this icon moves focus and the cursor into remarkEdit; the trimmed remark text is
     * copied into the order when a hospital row is clicked.
     */
    @ViewInject(R.id.imgV_remark_tag)
    ImageView remarkTagIcon;

    // TitleBar
    @ViewInject(R.id.title)
    TextView tvTitle;
    @ViewInject(R.id.tv_back)
    TextView tvBack;
    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;

    // 各医院药品推荐配置列表
    @ViewInject(R.id.lv_hospital_prices)
    private InnerListView hospitalPriceList;
    /**
     * Stays null until setupHospitalPriceAdapter runs, which is why showHospitalPrices and both
     * refresh methods return early before then.
     */
    private DrugAdapter drugAdapter;
    /**
     * Created in initData only when the intent holds order data or a non-zero solution_id;
     * otherwise it stays null and each handler that needs it shows a toast or returns.
     */
    private OrderPresenter orderPresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initViews() {
        // Pairs with the unregister in onDestroy; it lets onEventMainThread close this screen when
        // payment finishes.
        EventBus.getDefault().register(this);
        tvBackIcon.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setText("取消");
        tvBack.setOnClickListener(this);
        tvTitle.setText("提交订单");
        subtButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        remarkTagIcon.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before the base teardown stops further payment events from reaching a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus delivers this on the main thread by its method-name convention; events with
     * finished false are ignored and the screen stays open.
     */
    public void onEventMainThread(DrugPayFinishEvent drugPayFinishEvent) {
        if (drugPayFinishEvent.finished) {
            finish();
        }
    }

    @Override
    protected void initData() {
        // 支付中转信息数据结构
        CreateOrderDrugTempInfo cote = (CreateOrderDrugTempInfo) getIntent().getSerializableExtra("createOrderDrugTempInfo");
        // Stays 0 when order data is present, so the presenter then gets both the order object and
        // a zero solution id.
        int solution_id = 0;

        // 没有订单数据时改用方案 id
        if (cote == null) {
            solution_id = getIntent().getIntExtra("solution_id", 0);
            // With neither order data nor a solution id, the screen shows an error and never
            // creates the presenter.
            if (solution_id == 0) {
                ToastUtils.show(SubmitOrderActivity.this, R.string.date_erro);
                return;
            }
        }

        // 订单类型
        int orderType = getIntent().getIntExtra("key_order_type", 2);
        // A missing key_order_type defaults to 2. Type 3 also enables dosage-form selection, and
        // the order type decides the extra lines in showOrderInfo and the orderGoodsTag set on
        // item click.
        orderPresenter = new OrderPresenterImpl(this);
        orderPresenter.setOrderType(orderType);
        if (orderType == 3) {
            orderPresenter.enableDrugTypeSelect(this);
        }
        orderPresenter.setOrderInfo(cote);
        orderPresenter.setSolutionId(solution_id);
        // Order data and solution id must be set before this call, since loadOrderInfo receives
        // only this view.
        orderPresenter.loadOrderInfo(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // 取消
                finish();
                break;
            case R.id.ll_pres_type:
                // 剂型
                openDrugTypeChooser();
                break;
            case R.id.imgV_subt:
                // -
                decreaseCount();
                break;
            case R.id.imgV_add:
                // +
                increaseCount();
                break;
            case R.id.imgV_remark_tag:
                // 备注
                focusRemarkInput();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the raw number; callers pass realBuyCount from the shared order object.
     */
    private void setPresCount(int realBuyCount) {
        presCountText.setText(String.valueOf(realBuyCount));
    }

    /**
     * 减少购买数量
     */
    private void decreaseCount() {
        if (orderPresenter == null || orderPresenter.getOrderInfo() == null) {
            ToastUtils.show(SubmitOrderActivity.this, R.string.date_erro);
            return;
        }

        // The count never goes below 1: from 2 it drops to 1, and at 1 a tap does nothing, not
        // even a refresh.
        if (orderPresenter.getOrderInfo().realBuyCount > 1) {
            orderPresenter.getOrderInfo().realBuyCount--;
            setPresCount(orderPresenter.getOrderInfo().realBuyCount);
            refreshAdapterCount();
        }
    }

    /**
     * 增加购买数量
     */
    private void increaseCount() {
        if (orderPresenter == null || orderPresenter.getOrderInfo() == null) {
            ToastUtils.show(SubmitOrderActivity.this, R.string.date_erro);
            return;
        }

        // No upper bound is applied to the count.
        orderPresenter.getOrderInfo().realBuyCount++;
        setPresCount(orderPresenter.getOrderInfo().realBuyCount);
        refreshAdapterCount();
    }

    @Override
    public void showHospitalPrices() {
        if (orderPresenter != null) {
            ArrayList<HospitalPricesShowInfo> drugList = orderPresenter.getHospitalPrices();
            // Only refreshes an adapter already built by setupHospitalPriceAdapter; a null price
            // list or a missing adapter leaves the list as it is.
            if (drugList == null || hospitalPriceList == null || drugAdapter == null) {
                return;
            }

            // 刷新列表数据
            drugAdapter.setHospitalPrices(drugList);
            drugAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupHospitalPriceAdapter() {
        if (orderPresenter == null || orderPresenter.getOrderInfo() == null || hospitalPriceList == null) {
            return;
        }

        ArrayList<HospitalPricesShowInfo> drugList = orderPresenter.getHospitalPrices();
        // No prices means no adapter, so row clicks and refreshes stay inert until this runs with
        // data.
        if (drugList == null) {
            return;
        }

        // The adapter starts from the presenter's prices and configs plus the current dosage form,
        // dose count and consultant original price; later form or count changes reach it through
        // refreshAdapterDrugType and refreshAdapterCount.
        drugAdapter = new DrugAdapter(SubmitOrderActivity.this);
        drugAdapter.setHospitalPrices(drugList);
        drugAdapter.setDrugTypeCode(orderPresenter.getOrderInfo().drugTypeCode);
        drugAdapter.setBuyCount(orderPresenter.getOrderInfo().realBuyCount);
        drugAdapter.setPriceConfig(orderPresenter.getPriceConfig());
        drugAdapter.setProvideConfig(orderPresenter.getProvideConfig());
        drugAdapter.setConsultantOriginalPrice(orderPresenter.getOrderInfo().getDrugConsultantOriginalPrice());
        hospitalPriceList.setAdapter(drugAdapter);

        // 列表点击事件处理
        hospitalPriceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // presenter 或订单数据为空
                if (orderPresenter == null || orderPresenter.getOrderInfo() == null) {
                    ToastUtils.show(SubmitOrderActivity.this, R.string.date_erro);
                    return;
                }

                // The order object is edited in place, so values set below stay on it if the user
                // comes back from payment and picks another row.
                CreateOrderDrugTempInfo cote = orderPresenter.getOrderInfo();

                // 没有选择剂型
                if (TextUtils.isEmpty(cote.drugTypeCode)) {
                    ToastUtils.show(SubmitOrderActivity.this, "请选择剂型");
                    return;
                }


                // 当前医院未提供该剂型的费用数据
                if (!drugAdapter.supportsDrugType(position)) {
                    ToastUtils.show(SubmitOrderActivity.this, "暂不支持该药剂");
                    return;
                }

                // 验证当前渲染渠道数据是否为空
                HospitalPricesShowInfo hospitalPricesShowInfo = drugAdapter.getPriceInfo(position);
                if (hospitalPricesShowInfo == null) {
                    ToastUtils.show(SubmitOrderActivity.this, R.string.date_erro);
                    return;
                }

                // The remark, the clicked row's provide type and the order type are copied onto
                // the order just before hand-off.
                cote.message = remarkEdit.getText().toString().trim();
                cote.drugProvideCode = drugAdapter.getPriceInfo(position).provideType;
                cote.orderType = orderPresenter.getOrderType();

                // Type 2 sets tag 4, or 4 | 0x10 = 20 when a consultant original price above 0
                // exists. Type 3 sets 8, and any other type keeps the tag already on the order.
                switch (cote.orderType) {
                    case 2:
                        cote.orderGoodsTag = 4;
                        // 有咨询原价时附加标记
                        if (cote.getDrugConsultantOriginalPrice() > 0) {
                            cote.orderGoodsTag = cote.orderGoodsTag | 0x10;
                        }
                        break;
                    case 3:
                        cote.orderGoodsTag = 8;
                        break;
                }

                // The clicked row's tempTotalDrugPrices becomes the order's single original price.
                cote.setDrugSingleOriginalPrice(drugAdapter.getPriceInfo(position).tempTotalDrugPrices);

                // 支付界面
                Intent intent = new Intent(SubmitOrderActivity.this, PayDrugOrderActivity.class);
                // Uses the same extra key that initData reads, so the payment screen receives the
                // edited order.
                intent.putExtra("createOrderDrugTempInfo", cote);
                startActivity(intent);
            }
        });
    }

    private void openDrugTypeChooser() {
        if (orderPresenter == null || orderPresenter.getOrderInfo() == null) {
            ToastUtils.show(SubmitOrderActivity.this, R.string.date_erro);
            return;
        }

        // Passes the presenter's type list and the current code so the chooser can mark the
        // selection; the answer comes back in onActivityResult under request code 13101.
        Intent filterOrderByIntent = new Intent(SubmitOrderActivity.this, ChooseDrugTypeActivity.class);
        filterOrderByIntent.putExtra("key_drug_type_list", orderPresenter.getDrugTypeList());
        filterOrderByIntent.putExtra("key_drug_type_select", orderPresenter.getOrderInfo().drugTypeCode);
        startActivityForResult(filterOrderByIntent, 13101);
    }

    private void focusRemarkInput() {
        if (remarkEdit != null) {
            remarkEdit.requestFocus();
            // Puts the cursor at the index equal to the trimmed text length, which is the end of
            // the text when it has no leading or trailing whitespace.
            remarkEdit.setSelection(remarkEdit.getText().toString().trim().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 13101:
                switch (resultCode) {
                    // Only request 13101 with result 13201 and a non-null DrugType updates the
                    // order; other codes leave the dosage form unchanged.
                    case 13201:
                        if (data != null) {
                            DrugTypeList.DrugType drugType = (DrugTypeList.DrugType) data.getSerializableExtra("key_drug_object_select");
                            if (drugType != null && orderPresenter != null && orderPresenter.getOrderInfo() != null) {
                                // Code and name are stored on the shared order before the label
                                // and adapter refresh, because refreshAdapterDrugType reads the
                                // code back from the order.
                                orderPresenter.getOrderInfo().drugTypeCode = drugType.drugType;
                                orderPresenter.getOrderInfo().drugTypeName = drugType.name;
                                setPresTypeName(drugType.name);
                                refreshAdapterDrugType();
                            }
                        }
                        break;
                }
                break;
        }
    }

    private void setPresTypeName(String drugTypeName) {
        // An empty name leaves the previous label in place.
        if (presTypeText != null && !TextUtils.isEmpty(drugTypeName)) {
            presTypeText.setText(drugTypeName);
        }
    }

    @Override
    public void showPresTypeSelector() {
        if (presTypeArrow != null) {
            presTypeArrow.setVisibility(View.VISIBLE);
        }

        if (presTypeLayout != null) {
            presTypeLayout.setOnClickListener(this);
        }
    }

    /**
     * 初始化订单信息
     */
    @Override
    public void showOrderInfo() {
        if (orderPresenter == null || orderPresenter.getOrderInfo() == null) {
            return;
        }

        CreateOrderDrugTempInfo cote = orderPresenter.getOrderInfo();

        StringBuilder showInfo = new StringBuilder();
        // Builds HTML for Html.fromHtml. With 12 drugs of 150 g per dose, the first line reads 共有
        // 12 味药, then three non-breaking spaces, then 单幅 150 克, with the numbers bold and
        // coloured.
        showInfo.append("共有 <b><font color='#b55646'>")
                .append(cote.everyDrugNumberCount)
                .append("</font></b> 味药")
                .append("&nbsp;&nbsp;&nbsp;")
                .append("单幅 <b><font color='#b55646'>")
                .append(cote.everyDrugWeight)
                .append("</font></b> 克");

        // Only type 2 adds a line with the recommended dose count, plus the treatment weeks when
        // treatTime is above 0.
        if (orderPresenter.getOrderType() == 2) {
            showInfo.append("<br>")
                    .append("医生推荐购买 <b><font color='#b55646'>")
                    .append(cote.bestBuyCount)
                    .append("</font></b> 副");

            if (cote.treatTime > 0) {
                showInfo.append("  (治疗 <b><font color='#b55646'>")
                        .append(cote.treatTime)
                        .append("</font></b> 周)");
            }
        }

        // The summary, dosage-form label and count are filled before the hospital price request,
        // which sends the drug list serialized to JSON.
        presCompText.setText(Html.fromHtml(showInfo.toString()));

        // 显示默认药剂名称
        setPresTypeName(cote.drugTypeName);

        // 显示购买数量
        setPresCount(cote.realBuyCount);

        // 初始化医院药品费用信息
        orderPresenter.loadHospitalPrices(this, JsonUtils.toJson(cote.drugsList));
    }

    /**
     * Pushes the new dosage-form code into the built adapter; before the adapter exists, the code
     * is picked up when setupHospitalPriceAdapter reads the order.
     */
    public void refreshAdapterDrugType() {
        if (orderPresenter == null || orderPresenter.getOrderInfo() == null || hospitalPriceList == null || drugAdapter == null) {
            return;
        }

        // 刷新列表数据
        drugAdapter.setDrugTypeCode(orderPresenter.getOrderInfo().drugTypeCode);
        drugAdapter.notifyDataSetChanged();
    }

    /**
     * Before the adapter exists only the count text changes, and the adapter takes realBuyCount
     * when it is built.
     */
    public void refreshAdapterCount() {
        if (orderPresenter == null || orderPresenter.getOrderInfo() == null || hospitalPriceList == null || drugAdapter == null) {
            return;
        }

        // 刷新列表数据
        drugAdapter.setBuyCount(orderPresenter.getOrderInfo().realBuyCount);
        drugAdapter.notifyDataSetChanged();
    }
}
