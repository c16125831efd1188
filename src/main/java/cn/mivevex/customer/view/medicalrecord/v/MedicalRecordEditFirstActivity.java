/*
 * Runs a paged questionnaire over the questions passed in the intent, four questions per page,
 * each page a MedicalRecordEditFirstFragment built from its page index. The activity exposes the
 * shared QuestionHolder through QuestionProvider. Swipes and the arrow buttons keep currentPage,
 * the page indicator and the arrows in step. Each button move first posts a PageChangeEvent
 * carrying the page being left. Pressing next on the last page serializes the answers to JSON and
 * opens CameraOptionsActivity; a CloseEvent, or that screen returning result code 2001, finishes
 * this one.
 */
package cn.mivevex.customer.view.medicalrecord.v;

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

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.core.widget.clipviewpager.ClipViewPager;
import cn.mivevex.core.widget.clipviewpager.DepthPageTransformer;
import cn.mivevex.customer.R;
import cn.mivevex.customer.eventbus.CloseEvent;
import cn.mivevex.customer.eventbus.PageChangeEvent;
import cn.mivevex.customer.fragment.MedicalRecordEditFirstFragment;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.CameraOptionsActivity;
import cn.mivevex.customer.view.medicalrecord.question.holder.QuestionHolder;
import cn.mivevex.customer.view.medicalrecord.v.provider.QuestionProvider;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MedicalRecordEditFirstActivity extends BaseActivity implements View.OnClickListener, QuestionProvider {
    // 总共页面数
    public static int pageCount = 0;
    // 本页面的页数
    private int questionPageCount = 0;

    @ViewInject(R.id.viewpager)
    private ClipViewPager viewPager;
    @ViewInject(R.id.imgV_close)
    private ImageView closeButton;
    @ViewInject(R.id.tv_page)
    private TextView pageIndicator;
    @ViewInject(R.id.imgV_left_ent)
    private ImageView leftButton;
    @ViewInject(R.id.imgV_right_ent)
    private ImageView rightButton;
    @ViewInject(R.id.imgV_bottom_center)
    private ImageView bottomButton;

    private QuestionHolder questionHolder;
    private int doctorId;
    private FragmentAdapter pagerAdapter;


    /**
     * Index of the shown page. Swipes set it through onPageSelected, and goNext and goPrevious set
     * it directly.
     */
    private int currentPage = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_medical_record_edit_first;
    }

    @Override
    protected void initViews() {
        // Registered here and unregistered in onDestroy, so CloseEvent is only delivered while the
        // activity exists.
        EventBus.getDefault().register(this);

        doctorId = getIntent().getIntExtra("doctorId", 0);

        // If this extra is missing, the page count stays 0.
        ArrayList baseQuestion = getIntent().getParcelableArrayListExtra("key_question_lists");
        questionHolder = new QuestionHolder();
        if (baseQuestion != null) {
            questionHolder.setQuestions(baseQuestion);

            // 每页 4 个问题
            int list_size = baseQuestion.size();
            // Rounds up: 8 questions give 2 pages, and 10 questions give 10 / 4 + 1 = 3 pages.
            if (list_size % 4 == 0) {
                questionPageCount = list_size / 4;
            }
            else {
                questionPageCount = list_size / 4 + 1;
            }
        }
        pageCount = questionPageCount;


        // Must follow the page count computation, because the adapter count and offscreen limit
        // read questionPageCount.
        initPager();

        updatePageIndicator();


        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        bottomButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    /**
     * 初始化页面滑动相关
     */
    private void initPager() {
        viewPager.setNoScroll(false);
        viewPager.setPageTransformer(true, new DepthPageTransformer());
        pagerAdapter = new FragmentAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeping this many pages on each side means no page's fragment is destroyed while swiping
        // through the questionnaire.
        viewPager.setOffscreenPageLimit(questionPageCount);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
                // The adapter does not override getItemPosition, so existing fragments are kept
                // and only the indicator visibly changes.
                pagerAdapter.notifyDataSetChanged();
                updatePageIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgV_close:
                finish();
                break;
            case R.id.imgV_left_ent:
                goPrevious();
                break;
            case R.id.imgV_right_ent:
                goNext();
                break;
            // The bottom button does the same as the right arrow; updateArrows shows it only on
            // the first page.
            case R.id.imgV_bottom_center:
                goNext();
                break;
            default:
                break;

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public QuestionHolder getQuestionHolder() {
        return questionHolder;
    }

    /**
     * Builds page i from a Bundle holding i; FragmentPagerAdapter calls getItem only for positions
     * whose fragment is not already in the FragmentManager.
     */
    class FragmentAdapter extends FragmentPagerAdapter {

        Map<String, Fragment> fragmentCache = new HashMap<String, Fragment>();

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Fragment res = new Fragment();
            Bundle param = new Bundle();
            param.putInt("key_current_page", i);
            res = MedicalRecordEditFirstFragment.newInstance(param);
            fragmentCache.put(i + "", res);
            return res;
        }

        @Override
        public int getCount() {
            // Stays 0 when the intent had no question list, so the pager shows no pages.
            return questionPageCount;
        }
    }



    /**
     * EventBus calls this on the main thread because of the onEventMainThread name, so finish()
     * runs on the UI thread.
     */
    public void onEventMainThread(CloseEvent event) {
        if (event.close) {
            finish();
        }
    }

    /**
     * 更新页码指示
     */
    private void updatePageIndicator() {
        updateArrows();
        String content;
        // On the last page the whole "n/n" uses one color. Otherwise, page 1 of 3 shows "1/" in a
        // second color and "3" in the first.
        if (currentPage + 1 == questionPageCount) {
            content = "<font color='#c0726e'>" + (currentPage + 1) + "/" + questionPageCount + "</font>";
        }
        else {
            content = "<font color='#9f9997'>" + (currentPage + 1) + "/</font><font color='#c0726e'>" + questionPageCount + "</font>";
        }
        pageIndicator.setText(Html.fromHtml(content));
    }

    private void updateArrows() {
        // The first page shows only the bottom button. Later pages show both arrows, and the right
        // arrow on the last page submits.
        if (currentPage == 0) {
            leftButton.setVisibility(View.GONE);
            rightButton.setVisibility(View.GONE);
            bottomButton.setVisibility(View.VISIBLE);
        }
        else {
            bottomButton.setVisibility(View.GONE);
            leftButton.setVisibility(View.VISIBLE);
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private void goNext() {
        if (viewPager != null) {
            // Posted before currentPage changes, so listeners get the page being left, even on the
            // last page.
            EventBus.getDefault().post(new PageChangeEvent(currentPage));
            // With 3 pages, currentPage 0 or 1 advances; at currentPage 2 the else branch submits.
            if (currentPage < questionPageCount - 1) {
                currentPage++;
                viewPager.setCurrentItem(currentPage);
                updatePageIndicator();
            }
            else {
                if (questionHolder != null) {
                    Intent imageOptionsIntent = new Intent(this, CameraOptionsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("doctorId", doctorId);
                    bundle.putString("key_question_jsonstr", questionHolder.toJsonString());
                    bundle.putString("chatAvatar", getIntent().getStringExtra("chatAvatar"));
                    bundle.putString("chatName", getIntent().getStringExtra("chatName"));
                    imageOptionsIntent.putExtra("bundle_send_followup_case", bundle);
                    // Request code 1233 is matched in onActivityResult.
                    startActivityForResult(imageOptionsIntent, 1233);
                }
                else {
                    ToastUtils.show(this, R.string.date_erro);
                }
            }
        }
    }


    private void goPrevious() {
        // On the first page nothing happens and no event is posted.
        if (viewPager != null && currentPage > 0) {
            EventBus.getDefault().post(new PageChangeEvent(currentPage));
            currentPage--;
            viewPager.setCurrentItem(currentPage);
            updatePageIndicator();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result leaves the questionnaire open for further edits.
        if (requestCode == 1233
                && resultCode == 2001) {
            finish();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
