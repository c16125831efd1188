/*
 * Shows a customer's case records for one doctor as swipeable pages, loaded from the server ten at
 * a time through the follow manager. Each successful non-empty response is appended to the pager
 * adapter and advances mRequestPageNo. Selecting the second-to-last page asks for the next batch,
 * and mIsLoading prevents overlapping requests. The top-right button either opens the solution or
 * starts payment, depending on the current item's solutionIsShow flag. If the server reports code
 * 1007 while nothing is loaded, a no-data view appears that opens a conversation with the doctor.
 */
package cn.mivevex.customer.view.followUp;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.core.utils.ParseDataUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MedicalRecordDetailPagerAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.MessageRecordsDBService;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.mode.MyCaseMirrorList;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.utils.ContactCustomerAdminUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CommunicationActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 病案镜
 */
public class MedicalRecordListActivity extends BaseActivity implements View.OnClickListener {
    @ViewInject(R.id.tv_back_icon)
    TextView tvBackIcon;
    @ViewInject(R.id.right_img)
    ImageView imgVLook;

    @ViewInject(R.id.tv_no_data_body)
    TextView mTvNoDataBody;
    @ViewInject(R.id.viewpager)
    ViewPager mViewPager;
    @ViewInject(R.id.imgV_left_ent)
    ImageView mImgVLeftEnt;
    @ViewInject(R.id.imgV_right_ent)
    ImageView mImgVRightEnt;
    private MedicalRecordDetailPagerAdapter mMedicalRecordDetailPagerAdapter;
    private int mCurrentPage = 0;
    /**
     * Refreshed from the current item by setLookSchemeOrGoToPay; onLookSchemeOrPay reads it to
     * choose between the solution screen and the order screen.
     */
    private boolean mCurrentPageIsShowSolution;
    /**请求参数 页码*/
    private int mRequestPageNo = 1;
    /**
     * Set just before a request is sent and cleared in both listener callbacks, whatever the
     * outcome.
     */
    private boolean mIsLoading = false;
    private int mCustomerId;
    private int mDoctorId;

    @Override
    protected int initLayout() {
        return R.layout.activity_medical_record_list;
    }

    @Override
    protected void initView() {
        RelativeLayout rvTitle = (RelativeLayout) findViewById(R.id.rv_title);
        TextView tvMyTitle = (TextView) rvTitle.findViewById(R.id.title);
        tvMyTitle.setText("我的病案");

        tvBackIcon.setText("首页");
        tvBackIcon.setOnClickListener(this);

        imgVLook.setOnClickListener(this);

        mImgVRightEnt.setOnClickListener(this);
        mImgVLeftEnt.setOnClickListener(this);

        initViewPager();
    }

    @Override
    protected void initData() {
        mDoctorId = getIntent().getIntExtra("doctorId",0);
        mCustomerId = getIntent().getIntExtra("customerId",0);

        // The first load shows a progress dialog; later loads triggered by scrolling pass false.
        requesMirrorDetailList(true);
    }

    /**
     * No request is sent when doctorId is missing (0 by default) or when a load is already
     * running; in that case a page-selection trigger is simply lost until the next qualifying
     * selection.
     */
    private void requesMirrorDetailList(boolean showDialog) {
        // 正在加载时不重复请求
        if(mDoctorId > 0 && !mIsLoading){
            mIsLoading = true;
            CustomerManagerControl.getFollowManager().myCaseMirrorDetailList(
                    MedicalRecordListActivity.this,
                    mDoctorId,
                    mRequestPageNo,
                    10,
                    showDialog,
                    new CaseMirrorDetailLisListener());
        }
    }

    private void initViewPager() {
        mMedicalRecordDetailPagerAdapter = new MedicalRecordDetailPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMedicalRecordDetailPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
                // The button state is updated before the arrows, and both read the index that was
                // just stored.
                setLookSchemeOrGoToPay();
                setArrowVisibility();
                //滑动到倒数第二项，加载下一页
                if(position + 2 ==  mMedicalRecordDetailPagerAdapter.getCount()){
                    requesMirrorDetailList(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //上一页
            case R.id.imgV_left_ent:
                goPrevPage();
                break;
            //下一页
            case R.id.imgV_right_ent:
                goNextPage();
                break;
            //联系医生
            case R.id.tv_no_data_body:
                goContactDoctor();
                break;
            //首页
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.right_img:
                onLookSchemeOrPay();
                break;
            default:
                break;
        }
    }

    /**
     * 联系医生
     */
    private void goContactDoctor() {
        ContactCustomerAdminUtils.contactCustomerCommunication(this,
                mCustomerId,
                mDoctorId,
                2,
                1,
                CommunicationActivity.class,
                MessageRecordsDBService.getInstance(this));
    }


    /**
     * 查阅方案，或 去支付
     */
    private void onLookSchemeOrPay() {
        // Refuses to act, with an error toast, when the items are not loaded or the index is past
        // the loaded list.
        if (mMedicalRecordDetailPagerAdapter == null || mMedicalRecordDetailPagerAdapter.getItems() == null || mMedicalRecordDetailPagerAdapter.getItems().size() <= mCurrentPage) {
            ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.json_erro);
            return;
        }

        //如果是已付费，查阅方案
        if (mCurrentPageIsShowSolution) {
            Intent intent = new Intent(this, LookSchemeActivity.class);
            intent.putExtra("solution_id",
                    mMedicalRecordDetailPagerAdapter.getItems().get(mCurrentPage).solutionId);
            startActivity(intent);
        }
        //未支付，去支付
        else {
            Intent intent = new Intent(this, SubmitOrderActivity.class);
            intent.putExtra("solution_id",
                    mMedicalRecordDetailPagerAdapter.getItems().get(mCurrentPage).solutionId);
            startActivity(intent);
        }

    }

    /**
     * 前往上一页
     */
    private void goPrevPage() {
        if (mViewPager != null) {
            if (mCurrentPage > 0) {
                mCurrentPage--;
                mViewPager.setCurrentItem(mCurrentPage);
            }
        }
    }

    /**
     * 前往下一页
     */
    private void goNextPage() {
        // Stops at the last loaded item; more items come only through the page-selection trigger.
        if (mViewPager != null && mMedicalRecordDetailPagerAdapter != null && mCurrentPage < mMedicalRecordDetailPagerAdapter.getCount() - 1) {
            mCurrentPage++;
            mViewPager.setCurrentItem(mCurrentPage);
        }
    }

    /**
     * Appends rather than replaces, so pages already shown keep their positions.
     */
    private void updateMedicalRecordListPagerAdapter(List<MyCaseMirrorList.MyCaseMirrorDetailInfo> items) {
        if (mViewPager != null && mMedicalRecordDetailPagerAdapter != null) {
            mMedicalRecordDetailPagerAdapter.addItems(items);
        }
    }

    /**根据当前页设置查阅方案或去支付按钮*/
    private void setLookSchemeOrGoToPay() {
        // Leaves the cached flag and the button unchanged while the current index has no loaded
        // item.
        if (mMedicalRecordDetailPagerAdapter == null
                || mMedicalRecordDetailPagerAdapter.getItems() == null
                || mMedicalRecordDetailPagerAdapter.getItems().size() <= mCurrentPage) {
             return;
        }
        mCurrentPageIsShowSolution = mMedicalRecordDetailPagerAdapter.getItems().get(mCurrentPage).solutionIsShow;
        if (imgVLook != null) {
            // The button is enabled only when the current item has a positive solutionId. The
            // look-over or shop background follows the paid flag; otherwise a disabled image is
            // shown, and visibility is not changed.
            if (mMedicalRecordDetailPagerAdapter != null
                    && mMedicalRecordDetailPagerAdapter.getCount() > mCurrentPage
                    && mMedicalRecordDetailPagerAdapter.getItems().get(mCurrentPage).solutionId > 0) {
                imgVLook.setVisibility(View.VISIBLE);
                imgVLook.setEnabled(true);
                if (mCurrentPageIsShowSolution) {
                    imgVLook.setBackgroundResource(R.drawable.selector_lookover_btn );
                } else {
                    imgVLook.setBackgroundResource(R.drawable.selector_shop_btn);
                }
            } else {
                imgVLook.setBackgroundResource(R.mipmap.btn_look_over_unable);
                imgVLook.setEnabled(false);
            }
        }
    }

    /**
     * 根据当前 mCurrentPage 判断上一页下一页按钮显示
     */
    private void setArrowVisibility() {
        if (mCurrentPage == 0) {
            setImgVLeftEnt(View.GONE);
        } else {
            setImgVLeftEnt(View.VISIBLE);
        }

        // The right arrow hides on the last loaded item, even when more items may still be loaded
        // later.
        if (mMedicalRecordDetailPagerAdapter != null && mCurrentPage < mMedicalRecordDetailPagerAdapter.getCount() - 1) {
            setImgVRightEnt(View.VISIBLE);
        } else {
            setImgVRightEnt(View.GONE);
        }
    }

    private void setImgVRightEnt(int visibility) {
        if (mImgVRightEnt != null){
            mImgVRightEnt.setVisibility(visibility);
        }
    }

    private void setImgVLeftEnt(int visibility) {
        if (mImgVLeftEnt != null){
            mImgVLeftEnt.setVisibility(visibility);
        }
    }

    /**
     * 数据为空时，设置关键元素状态
     */
    private void setEmptyData() {
        // Only takes effect when the adapter has no items, so a 1007 code after earlier successful
        // loads leaves the loaded pages on screen.
        if (mMedicalRecordDetailPagerAdapter == null || mMedicalRecordDetailPagerAdapter.getCount() <= 0) {

            if (mViewPager != null) {
                mViewPager.setVisibility(View.GONE);
            }

            if (mTvNoDataBody != null) {
                mTvNoDataBody.setVisibility(View.VISIBLE);
                // The listener is attached only here, so the no-data text becomes clickable, to
                // contact the doctor, only in the empty state.
                mTvNoDataBody.setOnClickListener(this);
            }

            if (imgVLook != null) {
                imgVLook.setBackgroundResource(R.mipmap.btn_look_over_unable);
                // Removing the listener makes the look/pay button inert while there is no data.
                imgVLook.setOnClickListener(null);
            }
        }
    }

    private class CaseMirrorDetailLisListener implements ManagerStringListener {

        @Override
        public void onSuccess(String jsonStr) {
            // Code 0 with a non-empty list appends the items, and code 0 with an empty list
            // changes nothing. Code 1007 switches to the empty state, and any other code or a null
            // parse result is ignored.
            if (!TextUtils.isEmpty(jsonStr)) {
                Type type = new TypeToken<ResponseNormal<MyCaseMirrorList>>() {
                }.getType();
                ResponseNormal<MyCaseMirrorList> result = (ResponseNormal<MyCaseMirrorList>) ParseDataUtils.parseGSON(jsonStr, type);

                if (result != null) {
                    if (result.code == 0) {
                        if (result.data != null && result.data.customerCases != null && result.data.customerCases.size() > 0) {
                            mRequestPageNo++;
                            //加载成功并把数据加入adapter中
                            updateMedicalRecordListPagerAdapter(result.data.customerCases);
                            // Appending items fires no page-selection event, so the button and
                            // arrows are refreshed here, which also sets them up after the first
                            // load.
                            setLookSchemeOrGoToPay();
                            setArrowVisibility();
                        }
                    } else if (1007 == result.code) {
                        setEmptyData();
                    }
                }
            }

            // Cleared on every success path, including an empty or unparsable body, so later
            // scrolls can request again.
            mIsLoading = false;
        }

        @Override
        public void onError(String msg) {
            mIsLoading = false;
        }
    }
}
