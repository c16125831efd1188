/*
 * Shows one earlier case per page in a ViewPager and loads the cases from the server in batches of
 * 10 for the doctor id from the intent. initData starts the first request with a progress
 * indicator. Each non-empty successful reply increments pageNumber and appends to the adapter, and
 * selecting the second-to-last page fetches the next batch without a progress indicator. The
 * `loading` flag keeps requests from overlapping. For the current case, the top-right button opens
 * either the solution detail or order submission. A reply with code 1007 and no loaded items
 * switches to an empty view whose text opens the doctor chat.
 */
package cn.mivevex.customer.view.medicalrecord.v;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MedicalRecordDetailPagerAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.mode.MyCaseMirrorList;
import cn.mivevex.customer.mode.ResponseNormal;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.List;

/**
 * 曾经在该医生建立过病案的病案列表
 *
 */
public class MedicalRecordListActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.viewpager)
    ViewPager viewPager;

    @ViewInject(R.id.tv_back_icon)
    TextView backButton;

    @ViewInject(R.id.right_img)
    ImageView rightImage;

    @ViewInject(R.id.imgV_right_ent)
    ImageView rightButton;

    @ViewInject(R.id.imgV_left_ent)
    ImageView leftButton;

    @ViewInject(R.id.tv_no_data_body)
    TextView emptyText;

    /**
     * Holds the appended cases; updateRightButton and openDetail index its items with
     * currentPosition.
     */
    private MedicalRecordDetailPagerAdapter pagerAdapter;

    /**
     * 当前所属医生
     */
    private int doctorId;

    /**
     * Used only when launching the chat from the empty view.
     */
    private int customerId;

    /**
     * 当前病案的方案是否可直接查看
     */
    private boolean isShowSolution;

    /**
     * 病案列表页面的当前页index
     */
    private int currentPosition = 0;

    /**
     * 分页信息
     */
    private int pageNumber = 1;
    /**
     * Set before each request and cleared in both callbacks; while it is true, loadCases does
     * nothing.
     */
    private boolean loading = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_record_list;
    }

    @Override
    protected void initViews() {

        // header view
        RelativeLayout rlHeaderView = (RelativeLayout) findViewById(R.id.rv_title);
        TextView title = (TextView) rlHeaderView.findViewById(R.id.title);
        title.setText("我的病案");

        backButton.setOnClickListener(this);
        rightImage.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);

        setupPager();
    }

    @Override
    protected void initData() {
        doctorId = getIntent().getIntExtra("doctorId", 0);
        customerId = getIntent().getIntExtra("customerId", 0);

        loadCases(true);
    }

    private void loadCases(boolean showProgress) {
        // With a missing doctorId extra (0), no request is made, and the empty view is never shown
        // because only the callback triggers it.
        if (doctorId > 0 && !loading) {
            loading = true;
            ApiClient.getInstance().requestCaseMirrorList(this, doctorId, pageNumber, 10, showProgress, new CasesCallback());
        }
    }

    private void setupPager() {
        pagerAdapter = new MedicalRecordDetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                updateRightButton();
                updateArrows();
                // 翻到倒数第二页时加载下一页
                if (position + 2 == pagerAdapter.getCount()) {
                    loadCases(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgV_left_ent:
                goPrevious();
                break;
            case R.id.imgV_right_ent:
                goNext();
                break;
            // The empty text gets this listener only inside showEmptyState.
            case R.id.tv_no_data_body:
                openChat();
                break;
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.right_img:
                openDetail();
                break;
            default:
                break;
        }
    }

    private void openChat() {
        ChatLauncher.launch(this, customerId, doctorId, 2,
                1, CustomerChatActivity.class, ChatCache.get(this));
    }

    /**
     * 点击按钮后： 方案详情或提交订单的跳转
     */
    private void openDetail() {

        // 列表为空，不能查看详情
        if (pagerAdapter == null || pagerAdapter.getItems() == null || pagerAdapter.getItems().size() <= currentPosition) {
            ToastUtils.show(IDRApplication.getInstance().getApplication(), R.string.json_erro);
            return;
        }

        // Relies on isShowSolution having been set for this position by updateRightButton.
        if (isShowSolution) {
            Intent intent = new Intent(MedicalRecordListActivity.this, SolutionDetailActivity.class);
            intent.putExtra("solution_id", pagerAdapter.getItems().get(currentPosition).solutionId);
            intent.putExtra("activity_page_come_from", "ThisPageComeFromSolutionList");
            startActivity(intent);
        }
        else {
            // 跳转到提交订单
            Intent intent = new Intent(MedicalRecordListActivity.this, SubmitOrderActivity.class);
            intent.putExtra("solution_id", pagerAdapter.getItems().get(currentPosition).solutionId);
            startActivity(intent);
        }
    }


    /**
     * 上一页
     */
    private void goPrevious() {
        if (viewPager != null && currentPosition > 0) {
            // setCurrentItem fires onPageSelected, which stores the position again and refreshes
            // the buttons.
            currentPosition--;
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * 下一页
     */
    private void goNext(){
        if (viewPager != null && pagerAdapter != null && currentPosition < pagerAdapter.getCount() -1) {
            currentPosition++;
            viewPager.setCurrentItem(currentPosition);
        }
    }

    /**
     * Appends rather than replaces, so batches accumulate in request order.
     */
    private void showCases(List<MyCaseMirrorList.MyCaseMirrorDetailInfo> cases) {
        if (viewPager == null || pagerAdapter == null) {
            return;
        }
        pagerAdapter.addItems(cases);
    }

    /**
     * 更新右上角的"按钮"
     */
    private void updateRightButton() {
        if (pagerAdapter == null || pagerAdapter.getItems() == null || pagerAdapter.getItems().size() <= currentPosition) {
            // 列表为空，不能操作
            return;
        }

        // Assigned before the view null check, so openDetail gets the correct flag even without
        // the button view.
        isShowSolution = pagerAdapter.getItems().get(currentPosition).solutionIsShow;
        if(null == rightImage){
        	return;
        }

        // Only a case with a positive solutionId enables the button; its image then depends on
        // isShowSolution.
        if(null != pagerAdapter && pagerAdapter.getCount() > currentPosition && pagerAdapter.getItems().get(currentPosition).solutionId > 0) {
            // 有方案id时可操作
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setEnabled(true);
            if (isShowSolution) {
                rightImage.setBackgroundResource(R.drawable.selector_lookover_btn);
            }
            else {
                rightImage.setBackgroundResource(R.drawable.selector_shop_btn);
            }

        }else{
            // 没方案Id不能操作
            rightImage.setBackgroundResource(R.mipmap.btn_look_over_unable);
            // The button is disabled but not hidden, so a previously visible button stays visible
            // with the unavailable image.
            rightImage.setEnabled(false);
        }
    }

    private void updateArrows() {
        if (currentPosition == 0) {
            setLeftButtonVisibility(View.GONE);
        }
        else {
            setLeftButtonVisibility(View.VISIBLE);
        }
        // The right arrow is hidden on the last loaded case; it reappears after the next batch
        // arrives and updateArrows runs.
        if (pagerAdapter != null && currentPosition < pagerAdapter.getCount() - 1) {
            setRightButtonVisibility(View.VISIBLE);
        }
        else {
            setRightButtonVisibility(View.GONE);
        }
    }

    private void setRightButtonVisibility(int visibility) {
        if (null != rightButton) {
            rightButton.setVisibility(visibility);
        }
    }

    private void setLeftButtonVisibility(int visibility) {
        if (null != leftButton) {
            leftButton.setVisibility(visibility);
        }
    }

    /**
     * 当列表为空时展示的状态
     */
    private void showEmptyState() {
        // Acts only when nothing is loaded, so a 1007 reply for a later batch leaves the shown
        // cases in place.
        if (pagerAdapter == null || pagerAdapter.getCount() <= 0) {
            // 无病案

            if (viewPager != null) {
                viewPager.setVisibility(View.GONE);
            }
            if (emptyText != null) {
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setOnClickListener(this);
            }

            if (rightImage != null) {
                rightImage.setBackgroundResource(R.mipmap.btn_look_over_unable);
                // Removing the listener makes the top-right button inert in the empty state.
                rightImage.setOnClickListener(null);
            }
        }
    }

    private class CasesCallback implements StringCallback {

        @Override
        public void onSuccess(String responseData) {
            if (!TextUtils.isEmpty(responseData)) {
                ResponseNormal<MyCaseMirrorList> responseNormal = JsonUtils.fromJson(responseData,
                        new TypeToken<ResponseNormal<MyCaseMirrorList>>() {
                        }.getType());
                if (responseNormal != null) {
                    // Code 0 with an empty or missing list changes nothing, and pageNumber stays
                    // the same, so the next trigger requests the same batch again.
                    if (responseNormal.code == 0) {
                        if (responseNormal.data != null && responseNormal.data.customerCases != null
                                && responseNormal.data.customerCases.size() > 0) {
                            // Incremented only after a non-empty batch, so the next request asks
                            // for the following batch.
                            pageNumber++;
                            showCases(responseNormal.data.customerCases);
                            // The first batch does not arrive through onPageSelected, so the
                            // top-right button and arrows are set here.
                            updateRightButton();
                            updateArrows();
                        }
                    }else if(1007 == responseNormal.code){
                        showEmptyState();
                    }
                }
            }
            // Cleared for every reply, including empty, unparsable and error ones, so later page
            // turns can request again.
            loading = false;
        }

        @Override
        public void onFailure(String s) {
            loading = false;
        }
    }
}
