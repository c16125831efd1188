/*
 * Shows the questions of a patient's first consultation four to a page, one
 * MedicalRecordEditFirstFragment per page in a swipeable pager, with arrow buttons and a
 * "current/total" page indicator. The question list from the intent goes into a
 * MedicalRecordEditManager, which is exposed through getMedicalRecordEditManager from the
 * implemented interface. Each arrow move posts a MedicalRecordFirstEvent carrying the page being
 * left before the index changes. Going forward from the last page opens MedicalRecordAddActivity
 * with the questions, the manager's first-select flag and chat details, and this screen closes
 * when that screen returns result 2001.
 */
package cn.mivevex.customer.view.followUp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.mivevex.core.widget.clipviewpager.ClipViewPager;
import cn.mivevex.core.widget.clipviewpager.ScalePageTransformer;
import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.MedicalRecordFirstEvent;
import cn.mivevex.customer.fragment.MedicalRecordEditFirstFragment;
import cn.mivevex.customer.manager.viewmanager.MedicalRecordEditManager;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 编辑患者首次问诊
 */
public class MedicalRecordEditFirstActivity extends BaseActivity implements View.OnClickListener , IChangeMedicalRecordEditFirstActivity {

    /** 每页问题数量*/
    public static final int EACHPAGE_QUESTION_COUNT = 4;
    /**
     * Key under which each page fragment receives its zero-based page index; the select-flag key
     * below carries the manager's first-select flag to the next screen.
     */
    public static final String BUNDLE_KEY_CURRENT_PAGE = "key_current_page";
    public static final String BUNDLE_KEY_SELECT_FLAG = "key_select_flag";
    /* 提示页数 */
    public static int PAGER_SIZE = 0;

    /**
     * Lets onActivityResult recognise the result coming back from MedicalRecordAddActivity.
     */
    private static final int REQUEST_CODE_GOTO_SEND_CASE = 1233;

    /* 当前页数 */
    private int mCurrentPage = 0;
    /* 本页面的页数 */
    private int mPagerSize = 0;

    @ViewInject(R.id.viewpager)
    private ClipViewPager mViewPager;

    @ViewInject(R.id.imgV_close)
    private ImageView mImgVClose;
    @ViewInject(R.id.imgV_left_ent)
    private ImageView mImgVLeftEnt;
    @ViewInject(R.id.imgV_right_ent)
    private ImageView mImgVRightEnt;
    @ViewInject(R.id.imgV_bottom_center)
    private ImageView mImgVBottomCenterEnt;
    @ViewInject(R.id.tv_page)
    private TextView mTvPage;

    private int mDoctorId;

    private MedicalRecordEditManager mMedicalRecordEditManager;
    private MedicalRecordEditPagerAdapter mMedicalRecordEditPagerAdapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_medical_record_edit_first;
    }

    @Override
    protected void initView() {
        // Defaults to 0 when the extra is absent and is forwarded unchanged in goNextPage.
        mDoctorId = getIntent().getIntExtra("doctorId", 0);
        ArrayList<SingleInquiryInfo> medicalRecordQuestionList = getIntent().getParcelableArrayListExtra("key_question_lists");
        mMedicalRecordEditManager = new MedicalRecordEditManager();
        if(medicalRecordQuestionList != null){
            mMedicalRecordEditManager.setQuestionAnswerList(medicalRecordQuestionList);
            int questionListLen = medicalRecordQuestionList.size();
            // Rounds up, so 10 questions at 4 per page give 3 pages and 8 questions give 2. If the
            // list extra is absent, this screen keeps a page count of 0.
            mPagerSize = (questionListLen % EACHPAGE_QUESTION_COUNT == 0) ? (questionListLen / EACHPAGE_QUESTION_COUNT) : (questionListLen / EACHPAGE_QUESTION_COUNT +1);
            // Copies the count into a static field shared by all instances, so if a later instance
            // gets no list, the value from an earlier one stays in place.
            PAGER_SIZE = mPagerSize;
        }

        // Must run after mPagerSize is known, because getCount and the offscreen limit read it;
        // setCurrentPage then draws "1/N" and the first-page buttons.
        initViewPager();
        setCurrentPage();

        mImgVLeftEnt.setOnClickListener(this);
        mImgVRightEnt.setOnClickListener(this);
        mImgVBottomCenterEnt.setOnClickListener(this);
        mImgVClose.setOnClickListener(this);
    }

    private void initViewPager() {
        mViewPager.setNoScroll(false);
        mViewPager.setPageTransformer(true, new ScalePageTransformer());
        mMedicalRecordEditPagerAdapter = new MedicalRecordEditPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mMedicalRecordEditPagerAdapter);
        // A limit equal to the page count keeps every page's fragment alive while paging;
        // ViewPager treats values below 1 as 1.
        mViewPager.setOffscreenPageLimit(mPagerSize);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Swiping does not go through goNextPage or goPrevPage, so no
                // MedicalRecordFirstEvent is posted here; only the index, indicator and buttons
                // are updated.
                mCurrentPage = position;
                // getCount reads mPagerSize, and this refresh makes the pager read it
                // again.
                mMedicalRecordEditPagerAdapter.notifyDataSetChanged();
                setCurrentPage();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id){
            case R.id.imgV_close:
                finish();
                break;
            case R.id.imgV_left_ent:
                goPrevPage();
                break;
            case R.id.imgV_bottom_center:
                goNextPage();
                break;
            case R.id.imgV_right_ent:
                goNextPage();
                break;
            default:
                break;
        }
    }

    /**
     * FragmentPagerAdapter calls getItem only for positions that have no attached fragment yet, so
     * each page's fragment is built once with its index in the bundle; the page count always
     * follows mPagerSize.
     */
    class MedicalRecordEditPagerAdapter extends FragmentPagerAdapter {
        FragmentManager fragmentManager;
        Map<String, Fragment> map = new HashMap<>();
        public MedicalRecordEditPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment  = new Fragment();
            Bundle bundle = new Bundle();
            bundle.putInt(BUNDLE_KEY_CURRENT_PAGE,position);  //传递当前 position 数.
            fragment = MedicalRecordEditFirstFragment.newInstance(bundle);
            map.put(position + "", fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mPagerSize;
        }
    }

    @Override
    public MedicalRecordEditManager getMedicalRecordEditManager() {
        return mMedicalRecordEditManager;
    }

    /**
     * 设置当前页码
     */
    private void setCurrentPage() {
        setBottomButton();
        String page;
        // On the last page the whole "N/N" uses one colour; otherwise only the total is in that
        // colour. For example, index 1 of 3 renders a grey "2/" followed by a coloured "3".
        if(mCurrentPage + 1 == mPagerSize) {
            page = "<font color='#c0726e'>" + (mCurrentPage + 1) +
                    "/" + mPagerSize +
                    "</font>";
        }else {
            page = "<font color='#9f9997'>" + (mCurrentPage + 1) +
                    "/</font>" +
                    "<font color='#c0726e'>" + mPagerSize +
                    "</font>";
        }
        mTvPage.setText(Html.fromHtml(page));
    }

    /**
     * 根据当前页设置底部按钮的显示
     */
    private void setBottomButton() {

       // Page 0 shows only the centre button, which moves forward; later pages show both arrows,
       // and on the last page the right arrow opens the add screen.
       if(mCurrentPage == 0){
           mImgVLeftEnt.setVisibility(View.GONE);
           mImgVRightEnt.setVisibility(View.GONE);
           mImgVBottomCenterEnt.setVisibility(View.VISIBLE);
       }else{
           mImgVBottomCenterEnt.setVisibility(View.GONE);
           mImgVLeftEnt.setVisibility(View.VISIBLE);
           mImgVRightEnt.setVisibility(View.VISIBLE);
       }
    }

    /**
     * 前往下一页
     */
    private void goNextPage() {
        if (mViewPager != null) {
            // 发送当前页事件
            EventBus.getDefault().post(new MedicalRecordFirstEvent(mCurrentPage));
            // With 3 pages, indexes 0 and 1 advance to the next page, while index 2 opens
            // MedicalRecordAddActivity instead.
            if (mCurrentPage < mPagerSize - 1) {
                mCurrentPage++;
                mViewPager.setCurrentItem(mCurrentPage);
                setCurrentPage();
            }else{
                Intent intent = new Intent(this, MedicalRecordAddActivity.class);
                intent.putExtra("doctorId",mDoctorId);
                intent.putParcelableArrayListExtra("key_question_lists", mMedicalRecordEditManager.getQuestionAnswerList());
                // The cast selects the Serializable overload of putExtra for the manager's flag.
                intent.putExtra(BUNDLE_KEY_SELECT_FLAG, (Serializable)mMedicalRecordEditManager.getFirstSelectFlag());
                // Avatar and name are passed through from this screen's own intent, as null when
                // they are absent.
                intent.putExtra("chatAvatar", getIntent().getStringExtra("chatAvatar"));
                intent.putExtra("chatName", getIntent().getStringExtra("chatName"));
                startActivityForResult(intent,REQUEST_CODE_GOTO_SEND_CASE);
            }
        }
    }

    private void goPrevPage(){
        if (mViewPager != null) {
            // On the first page nothing happens, and no event is posted.
            if(mCurrentPage > 0) {
                // 发送当前页事件
                EventBus.getDefault().post(new MedicalRecordFirstEvent(mCurrentPage));

                mCurrentPage--;
                mViewPager.setCurrentItem(mCurrentPage);
                setCurrentPage();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == REQUEST_CODE_GOTO_SEND_CASE ){
            // Result 2001 from the add screen closes this screen too; any other result leaves the
            // user on the page they left from.
            if(resultCode == 2001){
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
