/*
 * Collects a new user's nickname, birth year and sex across three pages of a pager, then sends
 * them in one profile update. The page views are inflated in initPages and served by
 * SetupPagerAdapter. The next button advances them, while currentPage, not the pager, records
 * which step is active. The page-change listener keeps the back icon and button label in step with
 * the page shown. On a successful update the cached UserInfo in IDRApplication is changed to
 * match, HomeActivity is started if it is not already active, and this screen finishes.
 */
package cn.mivevex.customer.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.view.widget.wheel.OnWheelChangedListener;
import cn.mivevex.customer.view.widget.wheel.WheelView;
import cn.mivevex.customer.view.widget.wheel.adapter.ArrayWheelAdapter;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.module.home.view.HomeActivity;
import cn.mivevex.customer.view.widget.NoScrollViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddNameActivity extends Activity implements View.OnClickListener {
    private ImageView backIcon;
    private Button nextButton;
    private NoScrollViewPager viewPager;
    /**
     * Holds the three page views in the order name, birthday, sex. The adapter indexes into it by
     * pager position, so this order is also the step order that currentPage follows.
     */
    private List<View> pages;
    private int[] pageLayouts = {R.layout.fragment_set_nameandheadpic,
            R.layout.fragment_set_birthday, R.layout.fragment_set_sex};
    /**
     * 第一页用户设置姓名头像
     */
    private ViewGroup nameLayout;
    /**
     * 第二页用户设置生日
     */
    private ViewGroup birthdayLayout;
    /**
     * 第三页用户设置性别
     */
    private ViewGroup sexLayout;

    private EditText nameEditText;
    private WheelView birthdayWheel;
    private RadioGroup sexGroup;
    private TextView sexDesc;
    /**
     * 年份列表
     */
    private String[] years = null;

    /**
     * Step index 0..2, driven by onClick. It must stay equal to the pager's current item, because
     * the next button decides what to validate from this field and not from the pager.
     */
    private int currentPage = FIRST_PAGE;
    private static final int FIRST_PAGE = 0;
    /**
     * Year text picked on the wheel. It is set to the default entry in initPages, updated by the
     * wheel listener, and parsed as an int when saving.
     */
    private String birthYear;
    private String nickname;
    /**
     * 1-男 2-女
     */
    private int sex = 1;

    /**
     * Sent with the profile update and copied into the cached customer on success.
     */
    private String avatarUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 无标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_userinfo);

        findViewsById();
        initYears();
        initPages();
    }

    private void findViewsById() {
        backIcon = ((ImageView) findViewById(R.id.back));
        nextButton = ((Button) findViewById(R.id.btn));
        viewPager = (NoScrollViewPager) findViewById(R.id.vp);
    }

    /**
     * 初始化年份列表
     */
    private void initYears() {

        // Built only once. Index i holds the year 1900 + i, so an array length of currentYear -
        // 1899 makes the last entry the current year.
        if (years == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            int currentYear = calendar.get(Calendar.YEAR);

            years = new String[currentYear - 1899];

            for (int i = 0, len = years.length; i < len; i++) {
                years[i] = (i + 1900) + "";
            }
        }
    }

    /**
     * Inflates the three pages and wires their widgets before the adapter is set, so
     * instantiateItem always finds a ready view in pages.
     */
    private void initPages() {
        // Back is hidden on the first step; onPageSelected shows it again on later pages.
        backIcon.setVisibility(View.GONE);
        backIcon.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pages = new ArrayList<View>();
        nameLayout = (ViewGroup) View.inflate(this,
                R.layout.fragment_set_nameandheadpic, null);
        birthdayLayout = (ViewGroup) View.inflate(this,
                R.layout.fragment_set_birthday, null);
        sexLayout = (ViewGroup) View.inflate(this,
                R.layout.fragment_set_sex, null);
        nameEditText = (EditText) nameLayout.findViewById(R.id.name_et);
        birthdayWheel = (WheelView) birthdayLayout
                .findViewById(R.id.birthaday_wv);
        sexGroup = (RadioGroup) sexLayout.findViewById(R.id.sex_group);
        // sexDesc is looked up a few lines later. That is enough, because this listener runs only
        // on a later check change, after initPages has returned.
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.man_btn) {
                    sex = 1;
                    sexDesc.setText("您是男性");
                } else {
                    sex = 2;
                    sexDesc.setText("您是女性");
                }
            }
        });
        sexDesc = (TextView) sexLayout.findViewById(R.id.sex_des);
        pages.add(nameLayout);
        pages.add(birthdayLayout);
        pages.add(sexLayout);

        viewPager.setAdapter(new SetupPagerAdapter());
        birthdayWheel
                .setViewAdapter(new ArrayWheelAdapter(this, years));
        // initYears fills index 90 with 1900 + 90, so the wheel opens on that year. birthYear is
        // set to the same entry here because the change listener fires only on later moves.
        birthdayWheel.setCurrentItem(90);
        birthYear = years[90];
        birthdayWheel
                .addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel,
                                                 int oldValue, int newValue) {
                        birthYear = years[newValue];
                    }
                });
        nextButton.setOnClickListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int id) {
                if (id == FIRST_PAGE) {
                    backIcon.setVisibility(View.GONE);
                } else {
                    backIcon.setVisibility(View.VISIBLE);
                }
                // Only the non-final label is reset here. The '完成' label is set by onClick when
                // stepping onto the last page, so going back from it restores '下一步'.
                if (id != pages.size() - 1) {
                    nextButton.setText("下一步");
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    /**
     * 适配器
     */
    public class SetupPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Returns 0 before pages exists, so a count query made before initPages sees an empty
            // pager.
            return pages != null ? pages.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page view is added to the container and returned itself as the key, which
            // isViewFromObject then matches by identity.
            container.addView(pages.get(position), 0);
            return pages.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // currentPage is decremented before paging back so it stays equal to the item
                // shown; at step 0 nothing happens.
                if (currentPage >= 1)
                    viewPager.setCurrentItem(--currentPage);
                break;
            case R.id.btn:
                switch (currentPage) {
                    case FIRST_PAGE:
                        // The trimmed nickname must be non-empty. Otherwise the toast is shown and
                        // break leaves the step unchanged.
                        nickname = nameEditText.getText().toString().trim();
                        if (StringUtils.isEmpty(nickname)) {
                            ToastUtils.show(this, "请输入昵称！");
                            break;
                        }

                        // Stepping from 0 leaves currentPage at 1, so the '完成' check below is
                        // false here; it only holds when case 1 moves to step 2.
                        currentPage++;
                        viewPager.setCurrentItem(currentPage, true);
                        if (currentPage > 1) {
                            nextButton.setText("完成");
                        }
                        break;
                    case 1:
                        currentPage++;
                        viewPager.setCurrentItem(currentPage, true);
                        if (currentPage > 1) {
                            nextButton.setText("完成");
                        }
                        break;
                    case 2:
                        // 完成并保存数据
                        if (sex < 0) {
                            ToastUtils.show(this, "请选择性别！");
                            break;
                        }

                        final Calendar calendar = Calendar.getInstance();
                        // Month 0 with day 1 is January 1 of the chosen year. The hour, minute
                        // and second are kept from the current time. The calendar is final so the callback can cache the same
                        // millis that were sent.
                        calendar.set(Integer.parseInt(birthYear), 0, 1);

                        // On success the cached customer is rewritten field by field and the whole
                        // UserInfo is stored back, so code that reads IDRApplication's UserInfo
                        // sees the new values.
                        ApiClient.getInstance().updateUserInfo(this, avatarUrl, nickname,
                                calendar.getTimeInMillis(), sex, true, new StringCallback() {
                                    @Override
                                    public void onSuccess(String response) {


                                        UserInfo userInfo = IDRApplication.getInstance().getUserInfo();
                                        userInfo.getData().getCustomer()
                                                .setAvatar(avatarUrl);
                                        userInfo.getData().getCustomer()
                                                .setName(nickname);
                                        userInfo.getData().getCustomer()
                                                .setBirthday(calendar.getTimeInMillis());
                                        userInfo.getData().getCustomer()
                                                .setSex(sex);
                                        IDRApplication.getInstance().setUserInfo(userInfo);
                                        // 需要跳转到主界面
                                        if (!HomeActivity.isActive) {
                                            startActivity(new Intent(
                                                    AddNameActivity.this, HomeActivity.class));
                                        }
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String e) {

                                    }
                                });

                        break;
                    default:
                        break;
                }
                break;
            // These cases repeat the radio-group listener's mapping, 1 for man and 2 for woman,
            // for clicks that reach this listener directly.
            case R.id.man_btn:
                sex = 1;
                sexDesc.setText("您是男性");
                break;
            case R.id.woman_btn:
                sex = 2;
                sexDesc.setText("您是女性");
                break;
            default:
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves the whole flow rather than stepping to the previous page. It opens
        // HomeActivity if that is not active, finishes, and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!HomeActivity.isActive) {
                startActivity(new Intent(this,
                        HomeActivity.class));
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
