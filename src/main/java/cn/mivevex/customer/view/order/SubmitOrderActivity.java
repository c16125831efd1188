/*
 * Drives the order-confirmation screen for a herbal prescription. It gets the order summary either
 * directly from the intent or, given only a solution id, from SolutionDetailMamager through the
 * SolutionDetailIView callbacks. It shows dose count, weight and number of doses to buy, then
 * requests provider prices and a provider dictionary in parallel. The two responses can arrive in
 * either order: the price response builds the list adapter, and the dictionary response only
 * refreshes an adapter that already exists. Tapping a provider row fills the shared
 * OrderSubmitRequest and opens PayOrderActivity; a PayFinishCloseActivityEvent on EventBus closes
 * this screen.
 */
package cn.mivevex.customer.view.order;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.core.utils.ParseDataUtils;
import cn.mivevex.core.widget.InnerListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.HospitalPricesAdapter;
import cn.mivevex.customer.eventbus.PayFinishCloseActivityEvent;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.manager.viewmanager.SolutionDetailIView;
import cn.mivevex.customer.manager.viewmanager.SolutionDetailMamager;
import cn.mivevex.customer.mode.DictionaryInfo;
import cn.mivevex.customer.mode.DrugPriceInfo;
import cn.mivevex.customer.mode.DrugTypeList;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.HospitalPricesShowInfo;
import cn.mivevex.customer.mode.OrderSubmitRequest;
import cn.mivevex.customer.mode.SubmitOrderShowInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives setConsultantMoney, setDrugType and setSolutionView from SolutionDetailMamager when the
 * order is loaded by solution id rather than passed in the intent.
 */
public class SubmitOrderActivity extends BaseActivity implements SolutionDetailIView,View.OnClickListener {

    @ViewInject(R.id.imgV_pres_type)
    ImageView mImgVPresType;
    @ViewInject(R.id.tv_pres_type)
    TextView mTvPresType;
    @ViewInject(R.id.ll_pres_type)
    LinearLayout mLlPresType;
    @ViewInject(R.id.tv_pres_com)
    TextView mTvPresCom;
    @ViewInject(R.id.imgV_subt)
    ImageView mImgVSubt;
    @ViewInject(R.id.tv_pres_count)
    TextView mTvPresCount;
    @ViewInject(R.id.imgV_add)
    ImageView mImgVAdd;
    @ViewInject(R.id.lv_hospital_prices)
    private InnerListView mLvHospitalPrices;
    private HospitalPricesAdapter mHospitalPricesAdapter;
    @ViewInject(R.id.imgV_remark_tag)
    ImageView mImgVRemark;
    @ViewInject(R.id.tv_remark)
    EditText mEdtRemark;

    /**
     * Null until the intent or the solution-detail callback supplies it, which is why every
     * handler checks it first.
     */
    private SubmitOrderShowInfo mSubmitOrderShowInfo;

    private SolutionDetailMamager mSolutionDetailMamager;

    private DrugTypeList mDrugTypeList;

    private String mSelectDrugType;

    /**
     * Defaults to 1 (entered from a solution); 2 means a prescription order. It controls the
     * recommended-count text, the drug-type fetch, and whether the image and drug list go into the
     * request.
     */
    private int mSubmitOrderyType;

    private double mConsultantMoney;

    /**
     * Provider code to unit price, parsed from the price response; null until that response
     * arrives, and each provider key becomes one list row.
     */
    private Map<String,Double> mDrugPriceMap;

    /**
     * Per-provider processing costs, handed unchanged to the adapter.
     */
    private Map<String,Map<String,Double>> mProcessCostMap;

    private ArrayList<DictionaryInfo.DictionaryList> mDrugProvideList;

    /**
     * Never drops below 1: it starts from bestBuyCount or 1, and decrementing stops at 1.
     */
    private int mWantBuyCounts = 1;

    /**
     * Set from the price response and copied into the request only when a row is clicked.
     */
    private double mFreight;

    /**
     * One request object is reused; each row click overwrites its fields before it is passed to
     * the payment screen.
     */
    private OrderSubmitRequest mOrderSubmitRequest = new OrderSubmitRequest();

    private int mSolutionId;

    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;

    @ViewInject(R.id.tv_back)
    TextView tvBack;

    @ViewInject(R.id.title)
    TextView tvTitle;

    @Override
    protected int initLayout() {
        return R.layout.activity_submit_order;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy, so events stop once the activity is gone.
        EventBus.getDefault().register(this);
        tvBackIcon.setVisibility(View.GONE);
        tvBack.setVisibility(View.VISIBLE);
        tvBack.setText("取消");
        tvBack.setOnClickListener(this);

        tvTitle.setText("提交订单");

        mImgVSubt.setOnClickListener(this);
        mImgVAdd.setOnClickListener(this);
        mImgVRemark.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 支付完成，收到通知关闭支付时，关闭此页
     * @param event
     */
    public void onEventMainThread(PayFinishCloseActivityEvent event){
        if(event.needFinish){
            finish();
        }
    }

    @Override
    protected void initData() {
        // Missing extras fall back to type 1 and solution id 0; an id of 0 means no remote lookup.
        mSubmitOrderShowInfo = (SubmitOrderShowInfo) getIntent().getSerializableExtra("key_SubmitOrderShowInfo");
        mSubmitOrderyType = getIntent().getIntExtra("key_SubmitOrderComeFrom", 1);
        mSolutionId = getIntent().getIntExtra("solution_id", 0);
        if (mSubmitOrderShowInfo != null) {
            mConsultantMoney = mSubmitOrderShowInfo.consultantMoney;
            // A zero count is derived from the list size, e.g. 8 drugs in drugsList gives
            // drugNumberCount 8.
            if (mSubmitOrderShowInfo.drugNumberCount == 0 && mSubmitOrderShowInfo.drugsList != null) {
                mSubmitOrderShowInfo.drugNumberCount = mSubmitOrderShowInfo.drugsList.size();
            }

            // A bestBuyCount of 0 or less is replaced by 1, keeping the buy count at least 1.
            mWantBuyCounts = mSubmitOrderShowInfo.bestBuyCount > 0 ? mSubmitOrderShowInfo.bestBuyCount : 1;

            // A zero weight is rebuilt as the sum of all drug amounts, e.g. 10 + 15 + 5 gives 30
            // grams per dose.
            if (mSubmitOrderShowInfo.everyDrugWeight == 0 && mSubmitOrderShowInfo.drugsList != null) {
                double countWeight = 0;
                for (Drugs itemInfo : mSubmitOrderShowInfo.drugsList) {
                    countWeight += itemInfo.getAmount();
                }
                mSubmitOrderShowInfo.everyDrugWeight = countWeight;
            }

            // With no type supplied, the default code and its display name are filled in before
            // the view reads them.
            if (TextUtils.isEmpty(mSubmitOrderShowInfo.defaultDrugType)) {
                mSubmitOrderShowInfo.defaultDrugType = "DRUG_TYPE_YC";
                mSubmitOrderShowInfo.defaultDrugName = "药材";
            }
            // Runs after the fill-ins above so the summary shows derived counts, not zeros.
            setOrderDrugView();
            mSelectDrugType = mSubmitOrderShowInfo.defaultDrugType;
            // Prices are requested only for a non-empty drug list; otherwise no adapter is built
            // and the provider list stays empty.
            if (mSubmitOrderShowInfo.drugsList != null && mSubmitOrderShowInfo.drugsList.size() > 0) {
                getDrugPrice(ParseDataUtils.toJson(mSubmitOrderShowInfo.drugsList));
            }

        }else if(mSolutionId > 0){
            mSolutionDetailMamager = new SolutionDetailMamager(this);
            mSolutionDetailMamager.requestSolutionDetail(this, mSolutionId);
        }

        // Runs whichever branch supplied the data.
        if (mSubmitOrderyType == 2) {//处方订单进入，通过接口获取支持的药材类型列表
            getSupportDrugType();
        }
    }

    @Override
    public void onClick(View view) {

        // The drug-type row receives clicks only after setViewChoolseDrugType has attached this
        // listener.
        switch (view.getId()) {
            case R.id.ll_pres_type:
                onChooseDrugType();
                break;
            case R.id.imgV_subt:
                onSubtDrugsQuantity();
                break;
            case R.id.imgV_add:
                onAddDrugsQuantity();
                break;
            case R.id.imgV_remark_tag:
                onEditRequestFocus();
                break;
            case R.id.tv_back:
                finish();
                break;
        }
    }


    /**
     * Builds the summary as an HTML string so counts can be coloured, then pushes the type name
     * and buy count to their views.
     */
    private void setOrderDrugView() {

        if (mSubmitOrderShowInfo != null) {
            StringBuilder stbPresCom = new StringBuilder();
            stbPresCom.append("共有 <font color='#b55646'>" + mSubmitOrderShowInfo.drugNumberCount + "</font> 味药");
            stbPresCom.append("&nbsp;&nbsp;&nbsp;");
            stbPresCom.append("单幅 <font color='#b55646'>" + mSubmitOrderShowInfo.everyDrugWeight + "</font> 克");
            // The recommended dose count, and the treatment weeks when positive, appear only for
            // solution-based orders.
            if(mSubmitOrderyType == 1){//从方案进入时，才显示推荐购买
                stbPresCom.append("<br>");
                stbPresCom.append("医生推荐购买 <font color='#b55646'>" + mSubmitOrderShowInfo.bestBuyCount + "</font> 副");
                if (mSubmitOrderShowInfo.treatTime > 0) {
                    stbPresCom.append("  (治疗 <font color='#b55646'>" + mSubmitOrderShowInfo.treatTime + "</font> 周)");
                }
            }

            mTvPresCom.setText(Html.fromHtml(stbPresCom.toString()));
            setViewSelectDrugTypeName(mSubmitOrderShowInfo.defaultDrugName);

            setWantBuyDrugCounts(mWantBuyCounts);
        }
    }


    /**
     * 设置订购副数
     *
     * @param counts
     */
    private void setWantBuyDrugCounts(int counts) {
        // Concatenating with an empty string turns the int into text.
        mTvPresCount.setText("" + counts);
    }

    /**
     * 操作副数减
     */
    private void onSubtDrugsQuantity() {
        // At 1 the tap is ignored, so the count stays at least 1.
        if (mWantBuyCounts > 1) {
            mWantBuyCounts--;
            setWantBuyDrugCounts(mWantBuyCounts);
            // The adapter exists only after prices have loaded; until then only the number on
            // screen changes.
            if (mLvHospitalPrices != null && mHospitalPricesAdapter != null) {
                mHospitalPricesAdapter.setWantBuyCount(mWantBuyCounts);
                mHospitalPricesAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 操作副数加
     */
    private void onAddDrugsQuantity() {
        // No upper limit is enforced on the count.
        mWantBuyCounts++;
        setWantBuyDrugCounts(mWantBuyCounts);
        if (mLvHospitalPrices != null && mHospitalPricesAdapter != null) {
            mHospitalPricesAdapter.setWantBuyCount(mWantBuyCounts);
            mHospitalPricesAdapter.notifyDataSetChanged();
        }

    }


    /**
     * 获取支持的药材类型
     */
    private void getSupportDrugType() {
        // Parses the drug-type response by hand: only a code of 0 is used, and every other code,
        // an empty body or a JSON error leaves the type selector disabled.
        CustomerManagerControl.getFollowManager().getSupportDrugType(this, true, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject object = new JSONObject(result);
                        int resultCode = object.getInt("code");
                        if (resultCode == 0) {
                            // drugTypeList is read as text holding a list of strings, and each
                            // string is parsed again as a DrugType; entries that yield null are
                            // skipped.
                            String drugTypeList = object.getJSONObject("data").getString("drugTypeList");
                            List<String> drugTypeStrList = (List) ParseDataUtils.parseGSON(drugTypeList, new TypeToken<List<String>>() {
                            }.getType());
                            if (drugTypeStrList != null && drugTypeStrList.size() > 0) {
                                DrugTypeList.DrugType drugType;
                                mDrugTypeList = new DrugTypeList();
                                mDrugTypeList.drugTypeList = new ArrayList<DrugTypeList.DrugType>();
                                for (String str : drugTypeStrList) {
                                    drugType = (DrugTypeList.DrugType) ParseDataUtils.parseGSON(str, new TypeToken<DrugTypeList.DrugType>() {
                                    }.getType());
                                    if (drugType != null) {
                                        mDrugTypeList.drugTypeList.add(drugType);
                                    }
                                }
                                // The type selector is enabled only if at least one type parsed.
                                if (mDrugTypeList.drugTypeList.size() > 0) {
                                    setViewChoolseDrugType();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 获取药材价格
     *
     * @param chooseDrugs
     */
    private void getDrugPrice(String chooseDrugs) {
        // Reads data.priceMap from the response; its nested drugPriceMap and processCostMap are
        // taken as JSON text and parsed with Gson into maps.
        CustomerManagerControl.getUserManager().getDrugPrice(this, chooseDrugs, DrugPriceInfo.class, true, new ManagerStringListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject priceMap = new JSONObject(result).getJSONObject("data").getJSONObject("priceMap");
                    // A missing key throws JSONException, which is caught below, so no adapter is
                    // built.
                    mFreight = priceMap.getDouble("freight");

                    String drugPriceMapStr = priceMap.getString("drugPriceMap");
                    mDrugPriceMap = (Map) ParseDataUtils.parseGSON(drugPriceMapStr,new TypeToken<Map<String,Double>>(){
                    }.getType());

                    String processCostMap = priceMap.getString("processCostMap");
                    mProcessCostMap = (Map) ParseDataUtils.parseGSON(processCostMap,new TypeToken<Map<String,Map<String,Double>>>(){
                    }.getType());
                    // Builds the adapter now that mDrugPriceMap is set; icon URLs are filled in
                    // only if the dictionary has already arrived.
                    initHospitalPricesAdapter();//此方法中，先后判断是否整合好数据
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });

        // Runs in parallel with the price request; when it finishes after the prices,
        // updateHospitalImage re-inserts the rows with icon URLs.
        CustomerManagerControl.getUserManager().getDictionary(this, "DRUG_PROVIDE", DictionaryInfo.class, false, new ManagerDataListener() {
            @Override
            public void onSuccess(Object data) {
                mDrugProvideList = ((DictionaryInfo)data).getData().getDictionaryList();
                if(mDrugProvideList != null){
                    updateHospitalImage();
                }
            }

            @Override
            public void onError(String error) {

            }
        });

    }

    /**
     * 针对供应商返回相应url
     * @param drugProvideCode
     * @return
     */
    private String getHospitalUrl(String drugProvideCode) {
        // Returns an empty string when the dictionary is not loaded, the code is empty, or no
        // entry matches.
        if(mDrugProvideList != null && !TextUtils.isEmpty(drugProvideCode)){
            for(DictionaryInfo.DictionaryList info : mDrugProvideList){
                if(TextUtils.equals(drugProvideCode, info.getCode())){
                    return info.getIconUrl();
                }
            }
        }
        return "";
    }

    /**
     * 加工HospitalPricesShowInfo数据
     */
    private List<HospitalPricesShowInfo> createHospitalPricesShowInfo(){
        // Null means prices are not loaded yet; both callers return early on it.
        if(mDrugPriceMap == null){
            return null;
        }

        List<HospitalPricesShowInfo> mHospitalList = new ArrayList<>();
        // One row per provider key in the price map, carrying that provider's unit price.
        for(Map.Entry<String, Double> entry : mDrugPriceMap.entrySet()){
            HospitalPricesShowInfo item = new HospitalPricesShowInfo();
            item.provideType = entry.getKey();
            // Three known provider codes get bundled icons; any other code keeps the default
            // imgRes and relies on iconUrl.
            if(TextUtils.equals(entry.getKey(),"DRUG_PROVIDE_TRT")){
                item.imgRes = R.mipmap.icon_hospital_tongrentang;
            }else if(TextUtils.equals(entry.getKey(),"DRUG_PROVIDE_AUTH")){
                item.imgRes = R.mipmap.icon_hospital_dayaofang;
            }else if(TextUtils.equals(entry.getKey(),"DRUG_PROVIDE_DRGY")){
                item.imgRes = R.mipmap.icon_hospital_dognri;
            }

            // Empty when the dictionary response has not arrived yet.
            item.iconUrl = getHospitalUrl(entry.getKey());
            item.typeName = entry.getKey();
            item.unitPrice = entry.getValue();
            mHospitalList.add(item);
        }
        return mHospitalList;
    }

    /**
     * 整合数据进入adapter跟新视图
     */
    private void updateHospitalImage(){
        // Rebuilds the rows so they pick up dictionary icon URLs, but only replaces the data in an
        // adapter that already exists; before the prices arrive it does nothing.
        List<HospitalPricesShowInfo> mHospitalList = createHospitalPricesShowInfo();
        if(mHospitalList == null){
            return;
        }
        if (mLvHospitalPrices != null && mHospitalPricesAdapter != null) {
            mHospitalPricesAdapter.setHospitalPricesList(mHospitalList);
            mHospitalPricesAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化adapter  前提：mDrugPriceMap已经加载好
     */
    private void initHospitalPricesAdapter() {
        if (mLvHospitalPrices == null) {
            return;
        }
        List<HospitalPricesShowInfo> mHospitalList = createHospitalPricesShowInfo();
        if (mHospitalList == null) {
            return;
        }
        // A new adapter is created each time, carrying the current type, count, processing costs
        // and consultant fee, and replaces any earlier one.
        mHospitalPricesAdapter = new HospitalPricesAdapter(this);
        mHospitalPricesAdapter.setHospitalPricesList(mHospitalList);
        mHospitalPricesAdapter.setSelectDrugType(mSelectDrugType);
        mHospitalPricesAdapter.setWantBuyCount(mWantBuyCounts);
        mHospitalPricesAdapter.setProcessCostMap(mProcessCostMap);
        mHospitalPricesAdapter.setConsultantMoney(mConsultantMoney);
        mLvHospitalPrices.setAdapter(mHospitalPricesAdapter);
        mLvHospitalPrices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Values are copied at click time, so the latest count, drug type and remark are
                // sent.
                if (mOrderSubmitRequest != null && mSubmitOrderShowInfo != null) {
                    mOrderSubmitRequest.tempFreight = mFreight;
                    mOrderSubmitRequest.solutionId = mSubmitOrderShowInfo.solutionId;
                    mOrderSubmitRequest.tempEveryDrugsCount = mSubmitOrderShowInfo.drugNumberCount;
                    mOrderSubmitRequest.tempEveryDrugsWeight = mSubmitOrderShowInfo.everyDrugWeight;
                    mOrderSubmitRequest.buyNumber = mWantBuyCounts;
                    mOrderSubmitRequest.drugTypeCode = mSelectDrugType;
                    // The provider and total come from the clicked row; the total is the value the
                    // adapter holds for that row.
                    mOrderSubmitRequest.drugProvideCode = mHospitalPricesAdapter.getItem(position).provideType;
                    mOrderSubmitRequest.tempTotalPrices = mHospitalPricesAdapter.getItem(position).tempTotalPrices;
                    mOrderSubmitRequest.message = mEdtRemark.getText().toString().trim();
                    mOrderSubmitRequest.drugTypeName = mSubmitOrderShowInfo.defaultDrugName;

                    // Only prescription orders carry the local image and the full drug list.
                    if (mSubmitOrderyType == 2) {
                        mOrderSubmitRequest.localImageUrl = mSubmitOrderShowInfo.imageUrl;
                        mOrderSubmitRequest.drugLists = mSubmitOrderShowInfo.drugsList;
                    }
                }

                Intent intent = new Intent(SubmitOrderActivity.this, PayOrderActivity.class);
                intent.putExtra("key_order_submit_request", mOrderSubmitRequest);
                intent.putExtra("key_SubmitOrderComeFrom", mSubmitOrderyType);
                startActivity(intent);
            }
        });

    }

    @Override
    public void setConsultantMoney(double consultantMoney) {
        mConsultantMoney = consultantMoney;
        if (mLvHospitalPrices != null && mHospitalPricesAdapter != null) {
            mHospitalPricesAdapter.setConsultantMoney(mConsultantMoney);
            mHospitalPricesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setDrugType(String drugType) {
        // An empty type is ignored, so the current selection is kept.
        if (!TextUtils.isEmpty(drugType)) {
            mSelectDrugType = drugType;
        }
    }

    @Override
    public void setSolutionView() {
        // Replaces the summary with the manager's copy, resets the buy count from bestBuyCount,
        // redraws it and requests prices; the count, weight and default-type fill-ins from
        // initData are not applied on this path.
        if(mSolutionDetailMamager != null && mSolutionDetailMamager.getSubmitOrderShowInfo() != null){
            mSubmitOrderShowInfo = mSolutionDetailMamager.getSubmitOrderShowInfo();
            mWantBuyCounts = mSubmitOrderShowInfo.bestBuyCount > 0 ? mSubmitOrderShowInfo.bestBuyCount : 1;
            setOrderDrugView();
            getDrugPrice(ParseDataUtils.toJson(mSubmitOrderShowInfo.drugsList));
        }
    }

    /**
     * 处方订单进入(供应商服务)，设置药材类型view
     */
    private void setViewChoolseDrugType() {
        // Shows the selector arrow and makes the type row clickable, which it is not by default.
        if (mImgVPresType != null) {
            mImgVPresType.setVisibility(View.VISIBLE);
        }
        if (mLlPresType != null) {
            mLlPresType.setOnClickListener(this);
        }
    }

    /**
     * 打开选择药材类型activity,进行药材类型选择
     */
    private void onChooseDrugType() {
        // Request code 13101 is matched in onActivityResult; the current type is passed so the
        // chooser can mark it.
        Intent intent = new Intent(this, ChooseDrugTypeActivity.class);
        intent.putExtra("key_drug_type_list", mDrugTypeList);
        intent.putExtra("key_drug_type_select", mSelectDrugType);
        startActivityForResult(intent, 13101);
    }

    /**
     * 备注输入框获取焦点，光标移至末尾
     */
    private void onEditRequestFocus() {

        if (mEdtRemark != null) {
            mEdtRemark.requestFocus();
            // The cursor goes to the trimmed length, e.g. "abc  " has length 5 but the cursor
            // lands at 3.
            mEdtRemark.setSelection(mEdtRemark.getText().toString().trim().length());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 13201 from the type chooser is handled; any other result leaves the
        // selection unchanged.
        if (requestCode == 13101 && resultCode == 13201) {
            if (data != null) {
                DrugTypeList.DrugType drugTypeInfo = (DrugTypeList.DrugType) data.getSerializableExtra("key_drug_object_select");
                if (drugTypeInfo != null) {
                    mSelectDrugType = drugTypeInfo.drugType;
                    setViewSelectDrugTypeName(drugTypeInfo.name);
                    if (mSubmitOrderShowInfo != null) {
                        // Keeps the display name in step so the next row click sends the matching
                        // drugTypeName.
                        mSubmitOrderShowInfo.defaultDrugName = drugTypeInfo.name;
                    }

                    if (mHospitalPricesAdapter != null) {
                        mHospitalPricesAdapter.setSelectDrugType(mSelectDrugType);
                        mHospitalPricesAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    private void setViewSelectDrugTypeName(String typeName) {
        // An empty name leaves the previous label in place.
        if (mTvPresType != null && !TextUtils.isEmpty(typeName)) {
            mTvPresType.setText(typeName);
        }
    }
}
