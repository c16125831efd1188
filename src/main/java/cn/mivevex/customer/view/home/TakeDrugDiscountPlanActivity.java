/*
 * Shows a notice about recording medicine intake. When the caller says the user has no service
 * yet, it also shows a button that leads into a consultation. start passes the screen title and
 * the "hasService" flag as extras, which initViews reads. The button asks the server whether a
 * pooled case already exists. It then sends the user either to the waiting screen for that case or
 * to the inquiry options, and closes this screen in both cases.
 */
package cn.mivevex.customer.view.home;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.mode.ExistPoolCaseInfo;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.InquiryOptionsActivity;
import cn.mivevex.customer.view.message.WaitAdmissionsActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class TakeDrugDiscountPlanActivity extends BaseActivity {

    @ViewInject(R.id.title)           private TextView titleView;
    @ViewInject(R.id.text_blow_tv)    private TextView blowTextView;
    @ViewInject(R.id.activity_discount_btn)private Button discountBtn;

    /**
     * Set from the server reply on each button press and read only inside that same callback.
     */
    private  ExistPoolCaseInfo.Data caseData;
    public static void start(Context from, String title, boolean hasService) {
        Intent intent = new Intent(from, TakeDrugDiscountPlanActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("hasService", hasService);
        from.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_take_drug_discount;
    }

    @Override
    protected void initViews() {
        titleView.setText(getIntent().getStringExtra("title"));
        showNotice();
        // A missing "hasService" extra counts as true, so the button is made visible only when
        // start explicitly passed false.
        if (!getIntent().getBooleanExtra("hasService", true) ) {

            discountBtn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.tv_back_icon, R.id.activity_discount_btn})
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.activity_discount_btn:

            ApiClient.getInstance().checkExistPoolCase(this, true, ExistPoolCaseInfo.class, new DataCallback() {
                @Override
                public void onSuccess(Object result) {
                    caseData = ((ExistPoolCaseInfo) result).getData();
                    // An existing case hands its doctor list and caseMirrorId to
                    // WaitAdmissionsActivity. Otherwise a new inquiry begins and the stored
                    // "inquiry_wait_time" is reset to 0 as a long.
                    if (caseData.isExistCase()) {
                        Intent intent =new Intent (TakeDrugDiscountPlanActivity.this, WaitAdmissionsActivity.class);
                        intent.putExtra("doctorList", caseData.getDoctorList());
                        intent.putExtra("caseMirrorId", caseData.getCaseMirrorId());
                        startActivity(intent);
                    } else {
                        ActivityUtils.startActivity(TakeDrugDiscountPlanActivity.this, InquiryOptionsActivity.class);
                        PreferenceUtils.put(TakeDrugDiscountPlanActivity.this, "inquiry_wait_time", 0l);
                    }
                    // Runs after either branch, so going back from the next screen does not return
                    // here; a failed check leaves this screen unchanged.
                    finish();
                }

                @Override
                public void onFailure(String errMessage) {
                }
            });
            break;
        case R.id.tv_back_icon:

            finish();
            break;
        }
    }

    /**
     * Sets a 13 sp base size, then appends alternating pieces. Normal pieces use 13 dp in the
     * regular text color. Highlighted pieces, the role and the coupon, use 15 dp in a second color
     * resource.
     */
    public void showNotice() {
        blowTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        blowTextView.setText("请遵循医嘱，记录服药情况。\n");

        SpannableString textRole = new SpannableString("特邀陪诊师 ");
        textRole = applyHighlightStyle(textRole);
        blowTextView.append(textRole);

        SpannableString textInfo = new SpannableString("全疗程指导。\n" +
                                                        "疗程结束，\n" +
                                                        "您将获得 ");
        textInfo = applyNormalStyle(textInfo);
        blowTextView.append(textInfo);

        SpannableString textOffer = new SpannableString("复诊优惠券一张\n");
        textOffer = applyHighlightStyle(textOffer);
        blowTextView.append(textOffer);


        SpannableString textSeason = new SpannableString("冬日祝您身体健康！");
        textSeason = applyNormalStyle(textSeason);
        blowTextView.append(textSeason);
    }

    /**
     * Puts a color span and a 13 dp absolute size span over the whole string and returns it. Null
     * or empty input yields a new empty string instead, so the caller always gets something it can
     * append.
     */
    private SpannableString applyNormalStyle(SpannableString text) {
        if (text != null && text.length() != 0) {
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_black_text)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(13)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            text = new SpannableString("");
        }
        return text;
    }

    /**
     * Same as applyNormalStyle, but with the highlight color and a 15 dp size.
     */
    private SpannableString applyHighlightStyle(SpannableString text) {
        if (text != null && text.length() != 0) {
            text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.follow_up_important_btn)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(DensityUtils.dpToPx(15)), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } else {
            text = new SpannableString("");
        }
        return text;
    }
}
