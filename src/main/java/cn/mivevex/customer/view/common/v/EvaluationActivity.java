/*
 * Service rating screen for the target type passed as gType. Types 2, 6 and 7 each pick a label
 * used in the title, the rating caption and the input hint. Two rating bars store their scores in
 * speedScore and attitudeScore, and each change recolours the submit text to show whether both are
 * above zero. Submitting requires both scores, then sends the trimmed comment through the
 * presenter: type 2 uses the service call without a target, while types 6 and 7 send gType and
 * targetId. The presenter reports back through onSubmitSuccess or onSubmitError, and both show a
 * toast and close the screen.
 */
package cn.mivevex.customer.view.common.v;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.presenter.EvaluationPresenter;
import cn.mivevex.customer.view.common.presenter.impl.EvaluationPresenterImpl;
import cn.mivevex.customer.view.common.v.contract.EvaluationView;
import cn.mivevex.customer.view.widget.CusRatingBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 服务评价页
 */

public class EvaluationActivity extends BaseActivity implements EvaluationView {

    @ViewInject(R.id.title) private TextView titleTv;
    @ViewInject(R.id.tv_right_text_title) private TextView rightTextTv;
    @ViewInject(R.id.evaluation_target_tv) private TextView targetTv;
    @ViewInject(R.id.speed_crb) private CusRatingBar speedBar;
    @ViewInject(R.id.attitude_crb) private CusRatingBar attitudeBar;
    @ViewInject(R.id.input_et) private EditText inputEt;
    /**
     * Zero until the matching bar reports a grade; submitEvaluation refuses a score of zero or
     * less.
     */
    private int speedScore;
    private int attitudeScore;
    private int gType;
    private int targetId;
    private EvaluationPresenter presenter;

    /**
     * Launch helper; its extra keys must match those read in initViews.
     */
    public static void start(Context context,int gType,int targetId){
        Intent evaluationIntent = new Intent(context,EvaluationActivity.class);
        evaluationIntent.putExtra("gType",gType);
        evaluationIntent.putExtra("evaluation_target_id",targetId);
        context.startActivity(evaluationIntent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_evaluation;
    }

    @Override
    protected void initViews() {
        // Missing extras default to type 2 and target -1. A type other than 2, 6 or 7 leaves the
        // label empty, so the title reads only the fixed suffix.
        gType = getIntent().getIntExtra("gType",2);
        targetId = getIntent().getIntExtra("evaluation_target_id",-1);
        String targetName = "";
        switch (gType){
            case 2:
                targetName = "客服";
                break;
            case 6:
                targetName = "审核员";
                break;
            case 7:
                targetName = "私人陪护";
                break;
        }

        presenter = new EvaluationPresenterImpl(this,this);

        titleTv.setText(targetName+"服务评价");
        rightTextTv.setVisibility(View.VISIBLE);
        rightTextTv.setText("提交");
        // Starts in the inactive colour, because both scores are zero until a bar is rated.
        rightTextTv.setTextColor(getResources().getColor(R.color.follow_up_black_tp_text));


        targetTv.setText(targetName+"评分");
        speedBar.setOnGradeListener(new SpeedRatingListener());
        attitudeBar.setOnGradeListener(new AttitudeRatingListener());
        String hit = "请写下您对"+targetName+"意见或建议,我们时刻聆听您的声音!";
        inputEt.setHint(hit);

    }

    @OnClick({R.id.tv_back_icon,R.id.tv_right_text_title})
    public void onClick(View view){

        switch (view.getId()){
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title://提交
                submitEvaluation();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSubmitSuccess() {

        ToastUtils.show(this,"感谢参与评价");
        finish();

    }

    @Override
    public void onSubmitError() {

        ToastUtils.show(this,"感谢参与评价");
        finish();

    }

    /**
     * The inner listeners write the outer activity's fields, so the last grade from each bar is
     * the one submitted.
     */
    private class SpeedRatingListener implements CusRatingBar.OnGradeListener{
        @Override
        public void onGradeSelected(int score) {
            speedScore = score;
            refreshSubmitColor();
        }
    }

    private class AttitudeRatingListener implements CusRatingBar.OnGradeListener{
        @Override
        public void onGradeSelected(int score) {
            attitudeScore = score;
            refreshSubmitColor();
        }
    }

    private void refreshSubmitColor(){
        // For example, speed 3 with attitude 0 keeps the inactive colour; only when both are
        // positive does the colour switch.
        boolean isAllScoreGreat = speedScore>0&&attitudeScore>0;
        rightTextTv.setTextColor(isAllScoreGreat ? getResources().getColor(R.color.follow_up_important_btn)
                :getResources().getColor(R.color.follow_up_black_tp_text));
    }

    private void submitEvaluation(){
        if (speedScore<=0){
            ToastUtils.show(this,"请给回复速度评星");
            return;
        }
        if (attitudeScore<=0){
            ToastUtils.show(this,"请给服务态度评星");
            return;
        }

        String content = inputEt.getText().toString().trim();

        // A type other than 2, 6 or 7 passes the score checks but sends nothing.
        switch (gType){
            case 2:
                presenter.submitServiceEvaluation(speedScore,attitudeScore,content);
                break;
            case 6:
            case  7:
                presenter.submitTargetEvaluation(gType,targetId,speedScore,attitudeScore,content);
                break;
        }


    }



}
