/*
 * Collects a rating, a text comment and up to three pictures for an assistant, and submits them
 * through CommentImagePresenter. newInstance stores the assistant id, service group number, avatar
 * and name as arguments, and initData shows the avatar and name and attaches the rating and text
 * listeners. Pictures come from the camera or the gallery, chosen in a popup; onActivityResult
 * passes each resulting path to addPicture, which registers it with the presenter and adds a
 * removable thumbnail to the flow layout. The right title button validates the input and calls
 * submitComment, and onCommentSubmitted returns RESULT_OK to the caller and pops this fragment.
 */
package cn.mivevex.customer.module.message.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.config.Constants;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.message.presenter.CommentImagePresenter;
import cn.mivevex.customer.module.message.contract.ChatContract;
import cn.mivevex.customer.preference.ImagePickAction;

import com.pelnevel.core.widget2.PopupSelector;
import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import com.pelnevel.core.util.PathUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.util.StorageUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.CusRatingBar;
import com.pelnevel.core.widget.flowlayout.FlowLayout;
import com.tbruyelle.rxpermissions.RxPermissions;

import rx.Subscription;

/**
 * 添加评论
 */
public class AddCommentFragment extends BaseTitleFragment<CommentImagePresenter> implements TextWatcher, ChatContract.Presenter {
    @Bind(R.id.score_crb)
    CusRatingBar scoreCrb;
    @Bind(R.id.assistant_avatar_iv)
    ImageView assistantAvatarIv;
    @Bind(R.id.assistant_name_tv)
    TextView assistantNameTv;
    @Bind(R.id.comment_content_et)
    EditText commentContentEt;
    @Bind(R.id.comment_content_tv)
    TextView commentContentTv;
    @Bind(R.id.flow_layout)
    FlowLayout flowLayout;

    /**
     * Target file for a camera shot. It is set before the camera is launched and is saved in
     * onSaveInstanceState and restored in onViewStateRestored, so onActivityResult can still find
     * it if the fragment is recreated while the camera is open.
     */
    String imagePath;
    /**
     * Created on the first add-picture click and reused for later clicks.
     */
    private PopupSelector actionSheet;
    /**
     * Starts at 0, and onClick treats 0 as no rating and refuses to submit.
     */
    int score = 0;

    /**
     * @param assistantId      陪诊id
     * @param assistantAvatar  陪诊头像
     * @param assistantName    陪诊姓名
     * @param contractGroupNum 就诊服务编号
     */
    public static AddCommentFragment newInstance(int assistantId, String assistantAvatar, String assistantName, int contractGroupNum) {
        Bundle args = new Bundle();
        args.putInt("assistantId", assistantId);
        args.putInt("groupId", contractGroupNum);
        args.putString("avatar", assistantAvatar);
        args.putString("name", assistantName);
        AddCommentFragment fragment = new AddCommentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_comment;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("评论");
        mRightTv.setText("提交");
        GlideImageLoader.loadCircleImage(context2, R.mipmap.default_iv, getArguments().getString("avatar"), assistantAvatarIv);
        // When DisplayUtils.isEmpty reports the name as empty, an empty string is shown instead of
        // the argument value.
        assistantNameTv.setText(DisplayUtils.isEmpty(getArguments().getString("name")) ? "" : getArguments().getString("name"));
        scoreCrb.setOnGradeListener(AddCommentRatingListener.create(this));
        commentContentEt.addTextChangedListener(this);
    }

    @OnClick({R.id.right_tv, R.id.add_pic_iv})
    public void onClick(View v) {
        // The keyboard is hidden before either branch runs, so the popup or toast that follows is
        // not covered by it.
        KeyboardUtils.hideKeyboard(context2, commentContentEt);
        switch (v.getId()) {
            case R.id.add_pic_iv://添加照片
                // The limit check is left to presenter.isFull; the fragment keeps no picture count
                // of its own.
                if (presenter.isFull()) {//最多上传三张照片
                    ToastUtils.show(getContext(), "最多上传3张图片");
                } else {
                    showPhotoChooser();
                }
                break;
            case R.id.right_tv://评论
                // The checks run in order, rating first and then non-blank content, and the first
                // one that fails shows a toast and returns without calling the presenter. For
                // example, content "   " trims to "" and is rejected.
                if (score == 0) {
                    ToastUtils.show(IDRApplication.getInstance().getApplication(), "请为陪诊医生打分");
                    return;
                }
                String content = commentContentEt.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(context2, "请填写评价内容");
                    return;
                }
                int assistantId = getArguments().getInt("assistantId");//陪诊id
                int groupId = getArguments().getInt("groupId");//就诊服务
                presenter.submitComment(assistantId, groupId, score, content);
                break;
        }
    }

    /**
     * 添加图片:拍照或从相册选择
     */
    private void showPhotoChooser() {
        if (null == actionSheet) {
            actionSheet = new PopupSelector(getContext())
                    .setItems("拍照", "从手机相册选择", "取消")
                    .setOnItemClickListener(AddCommentClickListener.create(this));
        }
        actionSheet.show(leftImageView);
    }

    /**
     * The position follows the item order set in showPhotoChooser: 0 is the camera, 1 is the
     * gallery, and 2 (cancel) falls to default and does nothing.
     */
    void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
            case 0://拍照
                if (StorageUtils.isAvailable()) {
                    // A millisecond timestamp gives each shot its own .png file under
                    // Constants.IMAGE_SAVE_PATH. When StorageUtils.isAvailable returns false, the
                    // whole camera branch is skipped and imagePath keeps its old value.
                    imagePath = Constants.IMAGE_SAVE_PATH + "/" + System.currentTimeMillis() + ".png";
                    Subscription subscription = new RxPermissions(activity)
                            .request("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                            .subscribe(new ImagePickAction(this, 2, imagePath));
                    // The subscription is handed to the presenter to keep, rather than being held
                    // by the fragment.
                    presenter.addSubscription(subscription);
                }
                break;
            case 1: {//从相册选择
                Subscription subscription = new RxPermissions(activity)
                        .request("android.permission.WRITE_EXTERNAL_STORAGE")
                        .subscribe(new ImagePickAction(this, 1));
                presenter.addSubscription(subscription);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("imagePath", imagePath);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            imagePath = savedInstanceState.getString("imagePath");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery branch needs non-null data to resolve the chosen image's path. The camera
        // branch does not read data and uses the stored imagePath instead. Any result other than
        // RESULT_OK adds nothing.
        if (requestCode == 1122 && resultCode == Activity.RESULT_OK && null != data) {//从相册图片选择
            String path = PathUtils.getImagePath(activity, data);
            if (!DisplayUtils.isEmpty(path)) {
                addPicture(path);
            }
        } else if (requestCode == 1123 && resultCode == Activity.RESULT_OK) {//从相机
            if (!DisplayUtils.isEmpty(imagePath)) {
                addPicture(imagePath);
            }
        }
    }

    /**
     * 添加图片
     *
     * @param path 本地图片地址
     */
    private void addPicture(String path) {
        // The presenter is told first so that its list matches the thumbnails. The path captured
        // in the remove listener lets onSendClick remove that same entry later.
        presenter.addImage(path);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right and bottom margins of 10dp and 8dp separate thumbnails within a row and between
        // wrapped rows.
        params.setMargins(0, 0, ScreenUtils.dp2px(context2, 10f), ScreenUtils.dp2px(context2, 8f));
        final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_add_pic, null);
        ImageView pictureIv = (ImageView) view.findViewById(R.id.picture_iv);
        GlideImageLoader.loadRoundImage(getContext(), R.drawable.default_img, path, pictureIv);
        view.findViewById(R.id.remove_iv).setOnClickListener(AddCommentSendClickListener.create(this, view, path));
        flowLayout.addView(view, params);
    }

    /**
     * view is the thumbnail container that addPicture added and path is the image it shows; the
     * clicked view v is not used.
     */
    void onSendClick(View view, String path, View v) {
        flowLayout.removeView(view);
        presenter.removeImage(path);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Counts every character, including spaces, against 50; for example, 12 typed characters
        // show "12/50".
        commentContentTv.setText(s.toString().length() + "/50");
    }

    @Override
    public void onCommentSubmitted() {
        ToastUtils.show(context2, "评价成功", Toast.LENGTH_LONG);
        // CommentListFragment starts this fragment with request code -1 and reloads its first page
        // when it receives RESULT_OK here.
        setFragmentResult(Activity.RESULT_OK, null);
        pop();
    }
}
