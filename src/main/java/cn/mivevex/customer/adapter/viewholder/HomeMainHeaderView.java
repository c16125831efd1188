/*
 * Builds the home screen header: a banner pager with a dot indicator, category labels, a
 * horizontal doctor list, a case count and a revisit notice. Each setter stores its value in a
 * field and writes it to the views only when they exist. a(ViewGroup) inflates and binds the
 * layout, creates both adapters in initViews and replays the stored values through refreshData.
 * Clicks on labels, doctors and the fixed items are forwarded to the listeners given to
 * setClickListeners. That call should come before a(ViewGroup), because the banner adapter
 * captures its listener when it is created.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.BannerPagerAdapter;
import cn.mivevex.customer.adapter.HomeDoctorAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.event.CloseRevisitEvent;
import cn.mivevex.customer.event.OnVoiceClickListener;
import cn.mivevex.customer.module.auth.view.LoginMainActivity;
import cn.mivevex.customer.module.home.m.BannerListInfo;
import cn.mivevex.customer.module.home.m.CategoryListInfo;
import cn.mivevex.customer.module.home.m.DoctorList;

import com.pelnevel.core.utils.ActivityUtils;
import com.jude.easyrecyclerview.a.e;

import java.util.List;

public class HomeMainHeaderView implements e.a_2 {
    @Bind(R.id.view_page)
    ViewPager mViewPager;
    @Bind(R.id.page_indicator_ll)
    LinearLayout mIndicatorLayout;
    @Bind(R.id.label_layout)
    ViewGroup mLabelLayout;
    @Bind(R.id.doctor_rv)
    RecyclerView mDoctorRv;

    @Bind(R.id.case_num_tv)
    TextView mCaseNumTv;
    @Bind(R.id.close_revisit_ll)
    LinearLayout closeRevisitLl;
    @Bind(R.id.revisit_notify_tv)
    TextView revisitNotifyTv;
    @Bind(R.id.item_recommend_doctor)
    ImageView recommendDoctor;
    
    /**
     * categoryClickListener and doctorClickListener are package-visible and are invoked by the
     * static onCategoryClick and onHeaderItemClick.
     */
    View.OnClickListener categoryClickListener;
    private View.OnClickListener bannerClickListener;
    private View.OnClickListener moreDoctorClickListener;
    private View.OnClickListener viewCaseClickListener;
    private View.OnClickListener recommendDoctorClickListener;
    View.OnClickListener doctorClickListener;
    private OnVoiceClickListener voiceClickListener;

    Context context;
    private View headerView;

    /**
     * Both adapters are created in initViews and stay null until then, which is why setBanners and
     * setDoctors check them.
     */
    BannerPagerAdapter bannerAdapter;
    HomeDoctorAdapter doctorAdapter;
    /**
     * These hold the last values given to the setters, kept so refreshData can apply them when the
     * header is inflated.
     */
    private int caseNum;
    List<CategoryListInfo.CategoryList> categories;
    List<BannerListInfo.BannerList> banners;
    List<DoctorList> doctors;
    private CloseRevisitEvent revisitEvent;

    public HomeMainHeaderView(Context context) {
        this.context = context;
    }

    @Override
    public View a(ViewGroup parent) {
        headerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_home_main, null);
        ButterKnife.bind(this, headerView);
        initViews();
        // refreshData runs after initViews because it needs both adapters.
        refreshData();
        return headerView;
    }

    private void refreshData() {
        setCaseNum(caseNum);
        setCategories(categories);
        // Banners are replayed only into an adapter with no pages yet.
        if (bannerAdapter.getCount() == 0) {
            setBanners(banners);
        }
        if (doctorAdapter.k() == 0) {
            setDoctors(doctors);
        }
        // A notice received before inflation is applied now; if none was received, nothing
        // changes.
        if (revisitEvent != null) {
            updateRevisitNotice(revisitEvent);
        }
    }

    private void initViews() {
        // The current bannerClickListener is handed to the new adapter here, so a banner listener
        // set after a(ViewGroup) does not reach it.
        mViewPager.setAdapter(bannerAdapter = new BannerPagerAdapter(mViewPager.getContext(), bannerClickListener));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Dots are recoloured only when one exists for the page. For example, with 3 dots,
                // page 1 marks dot 1 selected and dots 0 and 2 unselected, while page 3 changes
                // nothing.
                if (mIndicatorLayout.getChildCount() > position) {
                    for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
                        ImageView indicator = (ImageView) mIndicatorLayout.getChildAt(i);
                        indicator.setImageResource(position == i ? R.mipmap.indicator_dot_p : R.mipmap.indicator_dot_n);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDoctorRv.setLayoutManager(layoutManager);
        mDoctorRv.setAdapter(doctorAdapter = new HomeDoctorAdapter(context));

        // Covers the case where setClickListeners ran before inflation; if it runs later, it
        // applies the listener itself.
        applyVoiceListener();

        // Doctor item click: the doctor id is passed on through the tag of a placeholder view
        doctorAdapter.a(HeaderItemClickListener.create(this));
    }

    static void onHeaderItemClick(HomeMainHeaderView headerView, int position) {
        // The new View exists only to carry the doctor's id in its tag, the same way category
        // clicks carry theirs.
        View view = new View(headerView.context);
        if (headerView.doctorClickListener != null) {
            view.setTag(((DoctorList) headerView.doctorAdapter.l().get(position)).id);
            headerView.doctorClickListener.onClick(view);
        }
    }

    private void applyVoiceListener() {
        if (voiceClickListener != null && doctorAdapter != null) {
            doctorAdapter.setOnVoiceClickListener(voiceClickListener);
        }
    }

    @Override
    public void a(View headerView) {

    }

    /**
     * mPayView becomes the recommended-doctor listener. Any argument may be null, and onClick
     * checks for null before calling the fixed-item listeners.
     */
    public void setClickListeners(
            View.OnClickListener categories,
            View.OnClickListener banner,
            View.OnClickListener doctorMore,
            View.OnClickListener viewCase,
            View.OnClickListener mPayView,
            View.OnClickListener doctor,
            OnVoiceClickListener voiceClickListener) {
        categoryClickListener = categories;
        bannerClickListener = banner;
        moreDoctorClickListener = doctorMore;
        viewCaseClickListener = viewCase;
        recommendDoctorClickListener = mPayView;
        doctorClickListener=doctor;
        this.voiceClickListener = voiceClickListener;
        applyVoiceListener();
    }

    @OnClick({R.id.item_view_case, R.id.item_more_case, R.id.item_more_doctor, R.id.item_recommend_doctor})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_more_doctor:
                if (moreDoctorClickListener != null) {
                    moreDoctorClickListener.onClick(v);
                }
                break;
            case R.id.item_view_case:
            case R.id.item_more_case:
                if (viewCaseClickListener != null) {
                    viewCaseClickListener.onClick(v);
                }
                break;
            case R.id.item_recommend_doctor:
                // The recommended-doctor listener runs only for a logged-in user; otherwise, and
                // also when that listener is null, the login screen opens.
                if (recommendDoctorClickListener != null&&IDRApplication.getInstance().isLogin()) {
                    recommendDoctorClickListener.onClick(v);
                }else{
                    ActivityUtils.startActivity(context, LoginMainActivity.class);
                    return;
                }
                break;
        }
    }


    public void setCaseNum(int sum) {
        this.caseNum = sum;
        if (mCaseNumTv != null) {
            // Concatenation turns the number into text; setText with an int would treat it as a
            // string resource id.
            mCaseNumTv.setText("" + sum);
        }
    }

    /**
     * 设置常见疾病
     */
    public void setCategories(List<CategoryListInfo.CategoryList> categories) {
        this.categories = categories;
        // Labels are filled by position: child i of mLabelLayout gets categories[i]. With 6
        // children and 4 categories, children 4 and 5 keep their text and get no new listener, and
        // any extra categories are not shown. A child that is not a TextView must be a ViewGroup
        // whose first child is one.
        if (mLabelLayout != null && categories != null) {
            for (int i = 0; i < mLabelLayout.getChildCount(); i++) {
                if(categories.size()>i) {
                    CategoryListInfo.CategoryList cl = categories.get(i);
                    TextView tv;
                    if (mLabelLayout.getChildAt(i) instanceof TextView) {
                        tv = (TextView) mLabelLayout.getChildAt(i);
                        tv.setText(cl.name == null ? "" : cl.name);
                    } else {
                        tv = (TextView) ((ViewGroup) mLabelLayout.getChildAt(i)).getChildAt(0);
                        tv.setText(cl.name == null ? "" : cl.name);
                    }
                    tv.setOnClickListener(CategoryItemClickListener.create(this, cl));
                }
            }
        }
    }

    static void onCategoryClick(HomeMainHeaderView headerView, CategoryListInfo.CategoryList cl, View view) {
        view.setTag(cl.id);
        // categoryClickListener must be set before a label is clicked, because it is called
        // without a null check.
        headerView.categoryClickListener.onClick(view);
    }

    /**
     * 设置Banner
     */
    public void setBanners(List<BannerListInfo.BannerList> banners) {
        this.banners = banners;
        // A null or empty list is still cached but leaves the pager and dots as they were.
        if (bannerAdapter != null && banners != null && !banners.isEmpty()) {
            setIndicatorCount(banners.size());
            bannerAdapter.setBanners(banners);
        }
    }

    /**
     * 医生信息
     */
    public void setDoctors(List<DoctorList> doctors) {
        this.doctors = doctors;
        if (doctorAdapter != null && doctors != null) {
            doctorAdapter.h();
            doctorAdapter.a(doctors);
        }
    }

    /**
     * 随访信息
     */
    public void updateRevisitNotice(CloseRevisitEvent isClosed) {
        revisitEvent = isClosed;
        // Before binding, the views are null, so the event is only cached for refreshData.
        if (closeRevisitLl != null && revisitNotifyTv != null && recommendDoctor != null) {
            // isClosed must be non-null, and so must isClosed.weekly when isDisablePay is set. If
            // the event disables pay but weekly does not, the recommended-doctor view is shown.
            if (isClosed.isDisablePay) {
                closeRevisitLl.setVisibility(View.VISIBLE);
                revisitNotifyTv.setText(isClosed.weekly.content);
                if(isClosed.weekly.isDisablePay){
                    recommendDoctor.setVisibility(View.GONE);
                } else {
                    recommendDoctor.setVisibility(View.VISIBLE);
                }
            } else {
                // Without the disable flag, the notice is hidden and the recommended-doctor view
                // is shown.
                closeRevisitLl.setVisibility(View.GONE);
                recommendDoctor.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 页面指示
     */
    public void setIndicatorCount(int size) {
        if (mIndicatorLayout != null) {
            mIndicatorLayout.removeAllViews();
            // The dot row is hidden for 0 or 1 banners but is still rebuilt. Dot 0 starts selected
            // to match the pager's first page, and each dot's tag holds its index.
            mIndicatorLayout.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            for (int i = 0; i < size; i++) {
                ImageView indicator = new ImageView(context);
                indicator.setImageResource(i == 0 ? R.mipmap.indicator_dot_p : R.mipmap.indicator_dot_n);
                indicator.setTag(i);
                mIndicatorLayout.addView(indicator);
            }
        }
    }
}
