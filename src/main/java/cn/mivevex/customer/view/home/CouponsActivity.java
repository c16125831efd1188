/*
 * Shows the user's coupons and can return one checked coupon to the caller. A list passed in
 * "couponslist" is shown as given; without one, the list is fetched from the server. Every finish
 * returns RESULT_OK with the adapter's checked position and the current list. The add button opens
 * AddGiftDialog to bind a code and then reloads. A "giftCode" extra opens a prefilled dialog after
 * each successful load until binding it reports code 0.
 */
package cn.mivevex.customer.view.home;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.CouponsAdapter;
import cn.mivevex.customer.dialog.AddGiftDialog;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;

import org.json.JSONObject;

public class CouponsActivity extends BaseActivity {

    @ViewInject(R.id.tv_back_icon)
    private TextView leftTv;

    @ViewInject(R.id.tv_right_text_title)
    private TextView rightTv;

    @ViewInject(R.id.title)
    private TextView titleTv;

    @ViewInject(R.id.lv)
    private ListView lv;

    @ViewInject(R.id.no_data_iv)
    private ImageView noDataIv;

    @ViewInject(R.id.no_data_tv)
    private TextView noDataTv;

    @ViewInject(R.id.no_data_coupons_view)
    private View noDataView;

    private ArrayList<CouponsInfo.Coupons> couponsList;
    private CouponsAdapter adapter;
    private boolean isCheckCoupon;
    private int checkPosition = -1;

    private static final String TITLE = "我的优惠券";
    private static final String RIGHT = "添加";
    private String giftCode;

    @Override
    protected int initLayout() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void initView() {
        initHeader();

        giftCode = getIntent().getStringExtra("giftCode");

        couponsList = (ArrayList<CouponsInfo.Coupons>) getIntent().getSerializableExtra("couponslist");
        if (couponsList == null) {
            isCheckCoupon = false;
            // An empty list lets the adapter be built before the request returns; getCoupons then
            // replaces it.
            couponsList = new ArrayList<CouponsInfo.Coupons>();
            getCoupons();
        } else {
            isCheckCoupon = true;
        }
        // The "canCheck" extra, defaulting to true, is what finally decides isCheckCoupon,
        // whichever branch ran above.
        isCheckCoupon = getIntent().getBooleanExtra("canCheck", true);

        adapter = new CouponsAdapter(this, couponsList, isCheckCoupon);
        if (isCheckCoupon) {
            checkPosition = getIntent().getIntExtra("couponscheckposition",
                    -1);
            adapter.setCheckPosition(checkPosition);

            adapter.setOnCheckListener(new CouponsAdapter.OnCheckListener() {

                // Tapping the checked row clears the choice: with 2 checked, tapping 2 gives -1,
                // which is also pushed to the adapter. Tapping 3 stores 3 here only.
                @Override
                public void onCheck(int position) {
                    if (checkPosition == position) {
                        checkPosition = -1;
                        adapter.setCheckPosition(checkPosition);
                    } else {
                        checkPosition = position;
                    }
                }
            });
        }

        lv.setAdapter(adapter);
        lv.setEmptyView(noDataView);
    }

    private void initHeader() {
        titleTv.setText(TITLE);
        rightTv.setText(RIGHT);
        rightTv.setTextColor(getResources().getColor(
                R.color.follow_up_important_btn));
        rightTv.setVisibility(View.VISIBLE);

        noDataIv.setImageResource(R.mipmap.no_data_coupons);
        noDataTv.setText("暂无可用的优惠券");

        String title = getIntent().getStringExtra("previous_page_title");
        leftTv.setText(TextUtils.isEmpty(title) ? "返回" : title);
    }

    @OnClick({R.id.tv_back_icon, R.id.tv_right_text_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;

            case R.id.tv_right_text_title:
                addCoupons();
                break;

            default:
                break;
        }
    }

    /**
     * Covers the back icon and the system back key alike, so the caller always gets RESULT_OK. The
     * position is read from the adapter because the adapter holds the final check state.
     */
    @Override
    public void finish() {
        checkPosition = adapter.getCheckPosition();

        Intent intent = new Intent();
        intent.putExtra("couponscheckposition", checkPosition);
        intent.putExtra("couponslist", couponsList);
        setResult(Activity.RESULT_OK, intent);

        super.finish();
    }

    /**
     * Created on the first add and reused afterwards.
     */
    AddGiftDialog dialog;

    private void addCoupons() {
        if (dialog == null) {

            dialog = new AddGiftDialog(this,
                    new AddGiftDialog.DRDialogOnclickListener() {

                        @Override
                        public void submit(String code) {
                            CustomerManagerControl.getUserManager().bindCoupon(CouponsActivity.this, code, new ManagerStringListener() {
                                @Override
                                public void onSuccess(String data) {
                                    // Any successful response reloads the list without looking at
                                    // its content; errors are ignored.
                                    getCoupons();
                                }

                                @Override
                                public void onError(String errorMsg) {

                                }
                            });
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
        dialog.show();
    }

    private void getCoupons() {
        CustomerManagerControl
                .getUserManager()
                .getCoupons(this, CouponsInfo.class, new ManagerDataListener() {

                    @Override
                    public void onSuccess(Object data) {
                        CouponsInfo info = (CouponsInfo) data;
                        // Replaces the field so that finish returns the server's list.
                        couponsList = info.data.couponList;
                        adapter.refresh(couponsList);

                        // Runs after every successful load, so the prefilled dialog keeps
                        // reappearing until giftCode is cleared.
                        if (!StringUtils.isEmpty(giftCode)) {
                            showAddGiftDialog(giftCode);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
    }

    private void showAddGiftDialog(String code) {
        AddGiftDialog giftDialog = new AddGiftDialog(this, code,
                new AddGiftDialog.DRDialogOnclickListener() {

                    @Override
                    public void submit(String code) {
                        CustomerManagerControl.getUserManager().bindCoupon(CouponsActivity.this, code, new ManagerStringListener() {
                            @Override
                            public void onSuccess(String data) {
                                try {
                                    int result = new JSONObject(data).getInt("code");
                                    // Only code 0 clears giftCode and reloads; any other code or a
                                    // parse failure leaves the screen unchanged.
                                    if (result == 0) {// 添加礼品券成功
                                        ToastUtils.show(CouponsActivity.this, "添加成功！");
                                        giftCode = "";
                                        getCoupons();
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {

                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }
                });
        giftDialog.setGiftCode(code);
        giftDialog.show();
    }
}
