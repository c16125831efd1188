/*
 * Collects a medical record for a safe plan: a header with a user-info row and a single-choice
 * project tag row sits above a question list. On data setup the presenter loads the latest case
 * and the project list. When the list arrives, the tags are built, the first is preselected and
 * its questions are shown, and each tag click swaps in that project's questions. Changing project
 * after answering asks for confirmation first. Submit copies the answers into the presenter,
 * validates them, and on success posts a MedicalRecordAddEvent, opens a chat for the returned
 * order and closes.
 */
package cn.mivevex.customer.view.safeplan.v;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelnevel.core.dialog.ConfirmDialog;
import com.pelnevel.core.widget.flowlayout.FlowLayout;
import cn.mivevex.core.widget.flowlayoutpure.TagAdapter;
import cn.mivevex.core.widget.flowlayoutpure.TagFlowLayout;
import cn.mivevex.core.widget.flowlayoutpure.TagView;
import cn.mivevex.customer.R;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.eventbus.MedicalRecordAddEvent;
import cn.mivevex.customer.util.ChatLauncher;
import cn.mivevex.customer.util.PreferenceUtils;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.medicalrecord.m.MedicalRecordUserEditTempInfo;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordEditUserInfoActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;
import cn.mivevex.customer.view.safeplan.adapter.QuestionListAdapter;
import cn.mivevex.customer.view.safeplan.m.PlanProjectListResponse;
import cn.mivevex.customer.view.safeplan.p.SafePlanMedicalRecordAddPresenter;
import cn.mivevex.customer.view.safeplan.p.impl.SafePlanMedicalRecordAddPresenterImpl;
import cn.mivevex.customer.view.safeplan.v.view.SafePlanMedicalRecordAddView;

import com.lidroid.xutils.view.annotation.ViewInject;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Set;

public class SafePlanMedicalRecordAddActivity extends BaseActivity implements View.OnClickListener, SafePlanMedicalRecordAddView {

    @ViewInject(R.id.tv_back_icon)
    TextView backIcon;

    @ViewInject(R.id.title)
    TextView titleText;

    @ViewInject(R.id.txt_commit)
    TextView commitButton;

    /**
     * This view lives in the inflated list header, so it is looked up by hand in initViews rather
     * than injected.
     */
    TagFlowLayout tagLayout;

    private TagAdapter<PlanProjectListResponse.Project> tagAdapter;

    @ViewInject(R.id.lv_question)
    private ListView questionList;

    private QuestionListAdapter questionAdapter;

    private SafePlanMedicalRecordAddPresenter presenter;

    /**
     * This row sits in the list header as well, and tapping it opens the user-info editor.
     */
    private RelativeLayout userInfoLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_safe_plan_medical_record_add;
    }

    @Override
    protected void initViews() {
        titleText.setText("");
        backIcon.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        LinearLayout headView = (LinearLayout) View.
                inflate(this, R.layout.layout_safe_plan_medical_record_head, null);
        // The header is added before initQuestionList sets the adapter. ListView before API 19
        // rejects headers added after setAdapter.
        questionList.addHeaderView(headView);
        userInfoLayout = (RelativeLayout) headView.findViewById(R.id.relay_userinfo);
        userInfoLayout.setOnClickListener(this);
        tagLayout = (TagFlowLayout) headView.findViewById(R.id.tablayout_classification);
        initQuestionList();
    }

    @Override
    protected void initData() {
        presenter = new SafePlanMedicalRecordAddPresenterImpl(this);
        // Both loads start together. The project list reports back through onProjectListLoaded,
        // which fills the tags and questions.
        presenter.loadLatestCase(this);
        presenter.loadProjectList(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.relay_userinfo:
                openUserInfoEdit();
                break;
            case R.id.txt_commit:
                submit();
                break;
            default:
                break;
        }
    }

    // 打开编辑用户信息
    private void openUserInfoEdit() {
        startUserInfoEdit();
    }

    /**
     * This rebuilds the adapter and all listeners each time it is called. Max and min select
     * counts of 1 keep exactly one project selected.
     */
    public void showProjects(final List<PlanProjectListResponse.Project> projects) {

        tagLayout.setMaxSelectCount(1);
        tagLayout.setMinSelectCount(1);

        tagAdapter = new TagAdapter<PlanProjectListResponse.Project>(projects) {
            @Override
            public View getView(FlowLayout parent, int position, PlanProjectListResponse.Project t) {
                TextView tv = (TextView) View.inflate(SafePlanMedicalRecordAddActivity.this,
                        R.layout.item_safe_plan_medical_record_product, null);
                tv.setText(t.name);
                return tv;
            }
        };
        tagLayout.setAdapter(tagAdapter);

        // A tag click selects nothing by itself; selection happens only when this listener calls
        // doSelect.
        tagLayout.setOnItemClickInterceptEvent(new cn.mivevex.core.widget.flowlayoutpure.TagFlowLayout.OnItemClickInterceptListener() {

            @Override
            public void onItemClick(final TagView rootview, final int position) {
                if (presenter != null && questionAdapter != null) {
                   // If any question has an answer, switching projects would replace those
                   // questions, so a dialog asks first. onCancel does nothing, so no doSelect runs
                   // and the current tag stays selected.
                   if (presenter.hasAnyAnswer(questionAdapter.getData())) {// 有选中的项，点击后就会弹出提示对话框
                        ConfirmDialog confirmDialog =
                                new ConfirmDialog(SafePlanMedicalRecordAddActivity.this, "", new ConfirmDialog.ConfirmDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        if (tagLayout != null){
                                            tagLayout.doSelect(rootview, position);
                                        }
                                    }
                                    @Override
                                    public void onCancel() {

                                    }
                                });
                        confirmDialog.setPositiveText("");
                        confirmDialog.setNegativeText("");
                        confirmDialog.show();

                    } else { // 选择其它选项
                        if (tagLayout != null){
                            tagLayout.doSelect(rootview, position);
                        }
                    }
                } else {// 直接选择其它选项
                    if (tagLayout != null) {
                        tagLayout.doSelect(rootview, position);
                    }
                }
            }
        });
        tagLayout.setOnTagClickListener(new cn.mivevex.core.widget.flowlayoutpure.TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // The position is checked against the list this adapter was built from. For
                // example, with 3 projects a position of 3 is ignored.
                if (projects != null && projects.size() > position && projects.get(position) != null){
                    onProjectSelected(projects.get(position).projectId);
                }
                return false;
            }
        });

        // 标签切换事件，一般用于单选中
        tagLayout.setOnSelectListener(new cn.mivevex.core.widget.flowlayoutpure.TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
            }
        });
    }

    @Override
    public void onProjectListLoaded() {
        if (presenter != null) {
            showProjects(presenter.getProjects());
            if (tagLayout != null && tagAdapter != null){
                // Index 0 is preselected so the tag row matches the questions that
                // selectFirstProjectItems supplies just below.
                tagAdapter.setSelectedList(new int[]{0});
            }
        }
        showQuestionList(presenter.selectFirstProjectItems());
    }

    @Override
    public void onSubmitSuccess(int orderId) {
        // The event is posted before the chat opens and this page finishes, so listeners learn of
        // the new record right away.
        EventBus.getDefault().post(new MedicalRecordAddEvent(true));
        // The customer id comes from preferences and falls back to 0 if it is absent.
        ChatLauncher.startChat(this, PreferenceUtils.getInt(this,"customerId", 0),
                orderId,
                5,
                6,
                CustomerChatActivity.class,
                ChatCache.get(this));
        finish();
    }

    /**
     * The id is stored in the presenter before the list is replaced, so a later submit is tied to
     * the project now on screen. Answers shown for the previous project are dropped from view.
     */
    private void onProjectSelected(int projectId) {
        if (presenter != null) {
            presenter.setSelectedProjectId(projectId);
            showQuestionList(presenter.getQuestionsByProjectId(projectId));
        }
    }


    private void initQuestionList() {
        questionAdapter = new QuestionListAdapter(this);
        questionList.setAdapter(questionAdapter);
    }

    public void showQuestionList(List<PlanProjectListResponse.SalePlanMedicalQuesion> questions) {
        // This can run before initQuestionList has built the adapter, so nothing is set until both
        // adapter and list exist.
        if (questionAdapter != null && questionList != null)
            questionAdapter.setData(questions);
    }

    private void submit() {
        if (presenter != null && questionAdapter != null) {
            // The adapter holds the user's current answers. They are pushed into the presenter
            // before validateForm so validation sees them, and the request is sent only when
            // validation passes.
            presenter.setQuestions(questionAdapter.getData());
            if (presenter.validateForm()) {
                presenter.submit(this);
            }
        }
    }

    private void startUserInfoEdit() {
        Intent intent = new Intent(this, MedicalRecordEditUserInfoActivity.class);
        intent.putExtra("title", "");
        intent.putExtra("key_is_show_work_view", true);
        // The editor receives the presenter's current temp info. Its result comes back under the
        // same request code, 15000, handled in onActivityResult.
        intent.putExtra("case_edit_user_info", presenter.getTempInfo());
        startActivityForResult(intent, 15000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 15000:
                // The temp info is replaced only on RESULT_OK with a non-null extra. Cancelling
                // the editor keeps the previous info.
                if (resultCode == RESULT_OK && data != null && data.getSerializableExtra("case_edit_user_info") != null && presenter != null) {
                    presenter.setTempInfo((MedicalRecordUserEditTempInfo) data.getSerializableExtra("case_edit_user_info"));
                }
                break;
        }
        // super runs for every request code, not just the one handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
