/*
 * Shows the detail of one case record: a header with the record's date and time, a tongue image,
 * the user's name, sex, age, height and weight, and the symptom text, above a list of questions
 * and answers. onCreate reads the record from the fragment arguments. onCreateView builds the view
 * once and hands it to initViews, which copies the record's fields into the header. The question
 * list's adapter gets the record's questionsAndAnswers. initViews depends on onCreate having run
 * first, since it reads caseMirrorDetail; when no record was passed, the header keeps its layout
 * defaults and the adapter gets null.
 */
package cn.mivevex.customer.fragment;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.util.DateUtils;
import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.MedicalRecordDetailQuestionAdapter;
import cn.mivevex.customer.util.GenderFormatter;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.mode.MyCaseMirrorList;

public class MedicalRecordDetailFragment extends Fragment {
    private View rootView;

    private RefreshListView listView; // 问题列表

    private TextView yearMonthText; // 年月
    private TextView yearWeekText; // 星期
    private TextView timeText; // 病历生成时间
    private ImageView tongueImage; // 舌像图
    private TextView userNameText; // 用户名
    private TextView userSexText; // 性别
    private TextView userAgeText; // 年龄
    private TextView userHeightText; // 身高
    private TextView userWeightText; // 体重
    private TextView symptomText; // 症状

    /**
     * Record passed in through the arguments under "key_case_mirror_detail". It stays null when
     * the arguments are missing, and every use below checks for that.
     */
    private MyCaseMirrorList.MyCaseMirrorDetailInfo caseMirrorDetail;
    private MedicalRecordDetailQuestionAdapter questionAdapter;

    public static MedicalRecordDetailFragment newInstance(Bundle args) {
        MedicalRecordDetailFragment fragment = new MedicalRecordDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The cast assumes the Serializable stored under this key is a MyCaseMirrorDetailInfo;
            // any other type throws ClassCastException here.
            caseMirrorDetail = (MyCaseMirrorList.MyCaseMirrorDetailInfo) bundle.getSerializable("key_case_mirror_detail");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is reused only while it is still attached to an old parent: it is detached and
        // returned without re-binding. If rootView is null, or exists but has no parent, a fresh
        // layout is inflated and initViews runs again.
        if (rootView != null && rootView.getParent() != null) {
            try {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_medical_record, container, false);
            initViews(rootView);
        }
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The header is inflated separately and added to the list, so it scrolls with the questions
     * instead of staying fixed above them.
     */
    private void initViews(View rootView) {
        listView = (RefreshListView) rootView.findViewById(R.id.lv);
        // 头部布局
        RelativeLayout headerView = (RelativeLayout) View.inflate(getActivity(), R.layout.layout_medical_record_list_header_view, null);
        yearMonthText = (TextView) headerView.findViewById(R.id.tv_year_month);
        yearWeekText = (TextView) headerView.findViewById(R.id.tv_year_week);
        timeText = (TextView) headerView.findViewById(R.id.tv_time);
        tongueImage = (ImageView) headerView.findViewById(R.id.imgV_tongue);
        userNameText = (TextView) headerView.findViewById(R.id.tv_user_name);
        userSexText = (TextView) headerView.findViewById(R.id.tv_user_sex);
        userHeightText = (TextView) headerView.findViewById(R.id.tv_user_height);
        userAgeText = (TextView) headerView.findViewById(R.id.tv_user_age);
        userWeightText = (TextView) headerView.findViewById(R.id.tv_user_weight);
        symptomText = (TextView) headerView.findViewById(R.id.tv_symptom);

        if (null != caseMirrorDetail) {
            // The same createTime feeds three fields: the full date goes through setYearMonthText
            // for span styling, while the weekday and time are set as plain text.
            setYearMonthText("" + DateUtils.formatFullDate(caseMirrorDetail.createTime));
            yearWeekText.setText("星期" + DateUtils.getWeekDay(caseMirrorDetail.createTime));
            timeText.setText("" + DateUtils.formatTime(caseMirrorDetail.createTime));
            userNameText.setText("" + caseMirrorDetail.name);
            userSexText.setText(GenderFormatter.formatSex(caseMirrorDetail.sex));
            userHeightText.setText(caseMirrorDetail.height + "cm");
            // Age is only computed for a positive birthday; with 0 or less the age view keeps its
            // layout text.
            if (caseMirrorDetail.birthday > 0) {
                userAgeText.setText("" + DateUtils.getAge(caseMirrorDetail.birthday));
            }
            userWeightText.setText(caseMirrorDetail.weight + "kg");
            symptomText.setText("" + caseMirrorDetail.describe);
            // Only the first entry of caseImageList is displayed; a null or empty list leaves the
            // tongue image unchanged.
            if (null != caseMirrorDetail.caseImageList && caseMirrorDetail.caseImageList.size() > 0) {
                ImageLoader.displayImage(R.mipmap.icon_shangchuan, caseMirrorDetail.caseImageList.get(0), tongueImage);
            }
        }
        // The header is added before setAdapter, so it sits at position 0 and the first question
        // appears at position 1.
        listView.addHeaderView(headerView);
        questionAdapter = new MedicalRecordDetailQuestionAdapter(getActivity(),
                null != caseMirrorDetail ? caseMirrorDetail.questionsAndAnswers : null);
        listView.setAdapter(questionAdapter);
    }

    /**
     * Does nothing if the views are not yet bound or the text is null or empty. Text of any length
     * other than 16 is set unstyled.
     */
    private void setYearMonthText(String yearMonthTime) {
        if (null != yearMonthText && !TextUtils.isEmpty(yearMonthTime)) {
            // 16 位的日期时间文本中加粗放大三段数字
            if (yearMonthTime.length() == 16) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(yearMonthTime);
                // Each of the three ranges gets a bold StyleSpan and a 40-pixel AbsoluteSizeSpan.
                // End indices are exclusive, so a 16-character string is styled at indices 0–3,
                // 7–8 and 12–13, and the characters between them keep the TextView's normal style.
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(40), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 7, 9, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(40), 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD), 12, 14, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                spannableString.setSpan(new AbsoluteSizeSpan(40), 12, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                yearMonthText.setText(spannableString);
            } else {
                yearMonthText.setText(yearMonthTime);
            }
        }
    }
}
