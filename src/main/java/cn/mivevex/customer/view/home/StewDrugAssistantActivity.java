/*
 * Turns a herb weight, typed by the user or prefilled from the server, into a water volume, a cup
 * count and a simmering time, and shows each as a large number followed by a unit. The text
 * watcher drives every recomputation. Empty or non-positive input greys the three values and
 * resets them to zero. A positive integer recolors them and calls showDosage. loadWeight fills the
 * field once at startup, which also passes through the watcher, and then reveals the detection
 * hint that any later edit hides again.
 */
package cn.mivevex.customer.view.home;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.StringCallback;
import cn.mivevex.customer.util.DensityUtils;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 熬药助手
 */
public class StewDrugAssistantActivity extends BaseActivity {

    @ViewInject(R.id.title)
    private TextView                    titleView;
    @ViewInject(R.id.drug_weight_et)
    private EditText                    weightEdit;
    @ViewInject(R.id.intelligent_detection_tv)
    private View                        intelligentDetectionView;
    @ViewInject(R.id.gram_of_water_tv)
    private TextView                    gramOfWaterView;
    @ViewInject(R.id.cup_of_water_tv)
    private TextView                    cupOfWaterView;
    @ViewInject(R.id.time_of_stew_tv)
    private TextView                    timeOfStewView;

    private final String        decoctingUrl = "http://www.app.example/html/activity/decocting.html";

    public static void start(Context from) {
        ActivityUtils.startActivity(from, StewDrugAssistantActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_stew_drug_assistant;
    }

    @Override
    protected void initViews() {
        titleView.setText("熬药助手");
        weightEdit.addTextChangedListener(new WeightTextWatcher());
        // Each value shows zero until a weight is typed or loaded.
        resetDosage();
    }

    @Override
    protected void initData() {
        loadWeight();
    }

    @OnClick({ R.id.lean_correct_stew_drug, R.id.tv_back_icon })
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.lean_correct_stew_drug:
            ActivityUtils.startActivityWithExtras(this, WebViewActivity.class, "address", decoctingUrl, "title", "熬药说明");
            break;
        case R.id.tv_back_icon:
            finish();
            break;
        }
    }

    /**
     * Water is 400 ml plus 1.5 ml per unit of weight, and a cup is 200 ml. The cup count rounds up
     * when the fractional cup is at least 0.4 and rounds down otherwise. Example: weight 100 gives
     * 550 ml, which is 2.75 cups rounded up to 3. Weight 400 gives 1000 ml, exactly 5 cups.
     */
    private void showDosage(int weight) {
        float waterCup = 400 + 1.5f * weight;   // 根据药量计算煎药水量
        int showCups;   // 水量（杯）
        if (waterCup / 200 - Math.floor(waterCup / 200) >= 0.4) { // 水量进位
            showCups = (int) Math.ceil(waterCup / 200);
        } else { // 水量舍位
            showCups = (int) Math.floor(waterCup / 200);
        }
        // Time is a flat 25 minutes for up to 6 cups, plus 2.5 minutes per extra cup. Example:
        // weight 1000 gives 1900 ml, 9.5 cups rounded to 10, so 25 + 4 × 2.5 = 35 minutes. Callers
        // pass only positive weights, so the cup count is at least 2 and the zero-time branch is
        // not reached from here.
        float showTime = 0; // 熬药时间
        if (showCups > 0) {
            if (showCups <= 6) { // 熬药时间按水量对应
                showTime = 25;
            } else if (showCups > 6) {
                showTime = 25 + (showCups - 6) * 2.5f;
            }
        }
        setValueWithUnit(gramOfWaterView, (int)waterCup, "毫升");
        setValueWithUnit(cupOfWaterView, showCups, "杯");
        setValueWithUnit(timeOfStewView, showTime, "分钟");
    }

    private void resetDosage() {
        setValueWithUnit(gramOfWaterView, 0, "毫升");
        setValueWithUnit(cupOfWaterView, 0, "杯");
        setValueWithUnit(timeOfStewView, 0, "分钟");
    }

    /**
     * Int arguments widen to float. A value with a fraction, such as 27.5, is printed as is, while
     * 35.0 is printed as 35. The number and its trailing space get a 40 dp absolute size span, and
     * the unit is appended afterwards so it keeps the view's own size.
     */
    private void setValueWithUnit(TextView textView, float value, String unit) {
        int bigTextSize = DensityUtils.dpToPx(40);
        Spannable spanValue;
        if (value > Math.floor(value)) { // 有小数，不进行精度转化
            spanValue = new SpannableString(value + " ");
        } else {
            spanValue = new SpannableString((int) value + " ");
        }
        spanValue.setSpan(new AbsoluteSizeSpan(bigTextSize), 0, spanValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanValue);
        textView.append(unit);
    }

    /**
     * Picks one of two color resources for all three values: the first while a positive weight is
     * shown, the second when they are reset.
     */
    private void setTextColors(boolean available) {
        gramOfWaterView.setTextColor(available ? getResources().getColor(R.color.follow_up_black_text) : getResources().getColor(R.color.follow_up_black_light_text));
        cupOfWaterView.setTextColor(available ? getResources().getColor(R.color.follow_up_black_text) : getResources().getColor(R.color.follow_up_black_light_text));
        timeOfStewView.setTextColor(available ? getResources().getColor(R.color.follow_up_black_text) : getResources().getColor(R.color.follow_up_black_light_text));
    }

    private class WeightTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit hides the hint, including the one made by loadWeight, which shows it
            // again only after its setText returns.
            if (intelligentDetectionView.getVisibility() == View.VISIBLE) {
                intelligentDetectionView.setVisibility(View.GONE);
            }
            if (TextUtils.isEmpty(s.toString())) {
                setTextColors(false);
                resetDosage();
                return;
            }

            int weight;
            try {
                // Non-digit text and values beyond int range, such as "3000000000", throw here.
                // The catch then leaves the values and colors already on screen.
                weight = Integer.valueOf(s.toString());
                if (weight > 0) {
                    setTextColors(true);
                    showDosage(weight);
                } else {
                    setTextColors(false);
                    resetDosage();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadWeight() {
        // Expects an integer "code", where 0 means success, and a numeric data.weight. The weight
        // is truncated, so 12.9 fills the field with 12. A non-positive weight leaves the field
        // untouched, and malformed JSON is only logged.
        ApiClient.getInstance().getDrugWeight(this, true, new StringCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (json.getInt("code") == 0) {
                        int weight = (int) json.getJSONObject("data").getDouble("weight");
                        if (weight > 0) {
                            weightEdit.setText(String.valueOf(weight));
                            intelligentDetectionView.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String result) {

            }
        });

    }
}
