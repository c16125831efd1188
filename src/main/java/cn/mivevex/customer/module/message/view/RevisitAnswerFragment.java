/*
 * Collects follow-up feedback as free text plus a four-level effect rating, then sends both with
 * the case id given at creation. The radio group's listener keeps effectScore and the evaluation
 * label in step with the chosen option. On submit, onClick checks the text first and the rating
 * second, then hands the reply to the injected presenter. The onComplete callback shows a toast
 * and pops the fragment.
 */
package cn.mivevex.customer.module.message.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.message.presenter.SendPresenter;
import cn.mivevex.customer.module.message.contract.ActionContract;

import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;

public class RevisitAnswerFragment extends BaseTitleFragment<SendPresenter>
        implements RadioGroup.OnCheckedChangeListener, ActionContract.Presenter {

    @Bind(R.id.revisit_et)
    EditText revisitEt;
    @Bind(R.id.revisit_rg)
    RadioGroup revisitRg;
    @Bind(R.id.revisit_evaluate_tv)
    TextView revisitEvaluateTv;

    /**
     * Zero means no rating has been chosen yet, and onClick refuses to send while it stays zero; a
     * chosen rating runs from 1 to 4.
     */
    int effectScore = 0;

    /**
     * The case id is kept in the arguments bundle so that onClick can read it back, even after the
     * fragment is recreated.
     */
    public static RevisitAnswerFragment newInstance(int caseExtendId) {
        Bundle args = new Bundle();
        args.putInt("caseExtendId", caseExtendId);

        RevisitAnswerFragment fragment = new RevisitAnswerFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_revisit_answer;
    }

    @Override
    protected void initViews() {
        // Injection has to happen here, before initData and onClick use presenter.
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        // Sets the screen title and the text of the right-hand action label.
        mTitleTv.setText("\u7597\u6548\u53cd\u9988");
        mRightTv.setText("\u63d0\u4ea4");

        revisitRg.setOnCheckedChangeListener(this);

        // Submit only when feedback text and an effect rating are both given
        mRightTv.setOnClickListener(RevisitAnswerClickListener.create(this));
    }

    void onClick(View v) {
        // Trimming makes whitespace-only text count as empty, and the same trimmed text is what
        // gets sent.
        if (StringUtils.isEmpty(revisitEt.getText().toString().trim())) {
            ToastUtils.show(IDRApplication.getInstance().getApplication(),
                    "\u8bf7\u5148\u586b\u5199\u53cd\u9988\u5185\u5bb9");
        } else if (effectScore == 0) {
            // Reached only when text is present, so this prompt asks for the rating alone.
            ToastUtils.show(IDRApplication.getInstance().getApplication(),
                    "\u8bf7\u5148\u9009\u62e9\u5eb7\u590d\u6548\u679c");
        } else {
            // Example: the text "ok " with the good option picked sends the case id, "ok" and 3.
            presenter.sendReply(getArguments().getInt("caseExtendId"),
                    revisitEt.getText().toString().trim(), effectScore);
        }
    }

    @Override
    public void onComplete() {
        ToastUtils.show(IDRApplication.getInstance().getApplication(), "\u53CD\u9988\u6210\u529F");
        // Closes this screen once the reply has been accepted.
        pop();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps each option to a score from 4 (very good) down to 1 and shows the matching label;
        // an id not listed leaves both the score and the label unchanged.
        switch (checkedId) {
            case R.id.revisit_very_good_rb:
                effectScore = 4;
                setEvaluateText(R.string.revisit_very_good_tv);
                break;
            case R.id.revisit_good_rb:
                effectScore = 3;
                setEvaluateText(R.string.revisit_good_tv);
                break;
            case R.id.revisit_little_good_rb:
                effectScore = 2;
                setEvaluateText(R.string.revisit_little_good_tv);
                break;
            case R.id.revisit_no_good_rb:
                effectScore = 1;
                setEvaluateText(R.string.revisit_no_good_tv);
                break;
        }
    }

    /**
     * Resolves the string resource and writes it to the evaluation label.
     */
    private void setEvaluateText(@StringRes int str) {
        revisitEvaluateTv.setText(getResources().getString(str));
    }

}
