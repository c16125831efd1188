/*
 * Shows the user's coupons in a list, lets them add one by typing a code or by confirming a code
 * passed in from a scan, and, when opened for selection, returns the chosen coupons to the caller.
 * The activity owns the views and hands every data decision to CouponsPresenter. The presenter
 * loads and adds coupons, tracks the selection and calls back into refreshAdapter, onAddSuccess
 * and reloadCoupons. The adapter asks the activity whether a coupon or position is selectable, and
 * the activity in turn asks the presenter. finish() always puts the presenter's selected coupons
 * into a RESULT_OK result.
 */
package cn.mivevex.customer.view.coupon.v;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.CouponsAdapter;
import cn.mivevex.customer.dialog.InputDialog;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.coupon.presenter.CouponsPresenter;
import cn.mivevex.customer.mode.CouponsInfo;
import cn.mivevex.customer.view.coupon.v.callback.CouponsCallback;
import cn.mivevex.customer.view.pay.m.CreateOrderTempInfo;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class CouponsActivity extends BaseActivity
        implements CouponsAdapter.Callback, CouponsCallback{
    @ViewInject(R.id.title) private TextView titleText;
    @ViewInject(R.id.tv_right_text_title) private TextView rightText;
    @ViewInject(R.id.lv) private ListView listView;
    @ViewInject(R.id.no_data_coupons_view) private View emptyView;
    @ViewInject(R.id.no_data_iv) private ImageView emptyImage;
    @ViewInject(R.id.no_data_tv) private TextView emptyText;
    private CouponsPresenter presenter;
    private CouponsAdapter adapter;
    /**
     * True when the caller passed coupons_can_select; it turns on selection in the adapter and
     * makes the presenter receive the order draft.
     */
    private boolean canSelect;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupons;
    }

    @Override
    protected void initView() {
        presenter = new CouponsPresenter(this);
        initTitleViews();
    }

    @Override
    protected void initData() {
        super.initData();
        canSelect = getIntent().getBooleanExtra("coupons_can_select", false);
        if(canSelect){
            // The order draft from the intent reaches the presenter only on a selection screen; in
            // list-only mode it is never set.
            presenter.setCreateOrderTempInfo((CreateOrderTempInfo) getIntent().
                    getSerializableExtra("createOrderTempInfo"));
        }
        // The adapter must exist before any load completes, because refreshAdapter skips the
        // update while adapter is null.
        this.initAdapter();
        String qrcode = getIntent().getStringExtra("coupons_qr_code");
        // A scanned code replaces the first load: the dialog's confirm adds the coupon, and its
        // cancel triggers the load instead.
        if(!TextUtils.isEmpty(qrcode)){
            this.showQrCodeDialog(qrcode);
        }else{
            presenter.loadCoupons(this);
        }
    }

    private void initTitleViews(){
        titleText.setText("我的优惠券");
        rightText.setText("添加");
        rightText.setTextColor(this.getResources().getColor(R.color.follow_up_important_btn));
        rightText.setVisibility(View.VISIBLE);
        emptyImage.setImageResource(R.mipmap.no_data_coupons);
        emptyText.setText("暂无可用的优惠券");
    }

    @OnClick({R.id.tv_back_icon, R.id.tv_right_text_title})
    public void onClick(View v){
        switch(v.getId()){
        case R.id.tv_back_icon:
            finish();
            break;
        case R.id.tv_right_text_title:
            showAddCouponDialog();
            break;
        }
    }

    @Override
    public void finish() {
        Intent i = new Intent();
        if(presenter != null){
            i.putExtra("select_coupons_key", presenter.getSelectedCoupons());
        }
        setResult(RESULT_OK, i);
        super.finish();
    }

    @Override
    public void onAddSuccess() {
        ToastUtils.show(IDRApplication.getInstance().getApplication(), "添加成功！");
        if(presenter != null){
            presenter.loadCoupons(this);
        }
    }

    @Override
    public void reloadCoupons(boolean canCancel) {
        if(canCancel && presenter != null) {
            presenter.loadCoupons(this);
        }
    }

    @Override
    public void refreshAdapter() {
        // Skips the update while the adapter, presenter or coupon list is missing, so an early
        // callback never passes null to the adapter.
        if(adapter != null && presenter != null
                && presenter.getCoupons() != null){
            adapter.setCoupons(presenter.getCoupons());
            adapter.notifyDataSetChanged();
        }
    }

    private void initAdapter(){
        adapter = new CouponsAdapter(this);
        adapter.setCallback(this);
        adapter.setSelectable(canSelect);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
    }

    /**
     * Created on the first tap of the add button and reused, so later taps show the same dialog
     * instance.
     */
    private InputDialog dialog;
    private void showAddCouponDialog(){
        if(dialog == null){
            dialog = new InputDialog(this, new InputDialog.Listener() {
                @Override
                public void onConfirm(String s) {
                    if(presenter != null){
                        presenter.addCoupon(CouponsActivity.this, s, false/*是否来源于二维码扫描*/);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        dialog.show();
    }

    private void showQrCodeDialog(String code){
        // A new dialog is built for each scanned code and prefilled with it; unlike the add dialog
        // it is not cached.
        InputDialog d = new InputDialog(this, code, new InputDialog.Listener() {
            @Override
            public void onConfirm(String s) {
                presenter.addCoupon(CouponsActivity.this, s, true);
            }

            @Override
            public void onCancel() {
                if(presenter != null) {
                    presenter.loadCoupons(CouponsActivity.this);
                }
            }
        });
        d.setCode(code);
        d.show();
    }



    @Override
    public boolean isSelectable(CouponsInfo.Coupons coupons) {
        // A null presenter or a null coupon counts as not selectable.
        return presenter != null && coupons != null ?
                presenter.checkSelectable(coupons) : false;
    }

    @Override
    public boolean isPositionSelectable(int position) {
        return presenter != null ? presenter.checkPositionSelectable(position) : false;
    }

    @Override
    public void removeCoupon(CouponsInfo.Coupons coupons) {
        if(presenter != null){
            presenter.onCouponClicked(coupons);
        }
        if(adapter != null){
            adapter.notifyDataSetChanged();
        }
    }
}
