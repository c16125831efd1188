/*
 * Feedback form where the user types a message, attaches images until presenter.isFull reports the
 * limit (the toast names three), and sends the message to the presenter. Taking or choosing a
 * photo is handed to the presenter, which receives onActivityResult and reports each image back
 * through showPicture. Each image becomes a removable tile in the flow layout and is registered
 * with the presenter by url. The presenter reports a successful send through onFeedbackSuccess,
 * which disables the form and closes it.
 */
package cn.mivevex.customer.module.person.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.person.presenters.FeedbackPresenter;
import cn.mivevex.customer.module.person.presenters.contracts.ContentContract;

import com.pelnevel.core.image.GlideImageLoader;
import com.pelnevel.core.widget2.PopupSelector;
import com.pelnevel.core.utils.KeyboardUtils;
import com.pelnevel.core.utils.ScreenUtils;
import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.flowlayout.FlowLayout;

/**
 * 意见反馈
 */

public class FeedbackFragment extends BaseTitleFragment<FeedbackPresenter> implements ContentContract.FeedbackView {

    @Bind(R.id.content_et)
    EditText mContentEt;
    @Bind(R.id.add_pic_iv)
    View mAddImgView;
    @Bind(R.id.remove_iv)
    ImageView mRemoveIv;

    @Bind(R.id.flow_layout)
    FlowLayout mFlowLayout;

    /**
     * Created on the first add-picture tap and reused after that.
     */
    PopupSelector popupSelector;

    public static FeedbackFragment newInstance() {
        Bundle args = new Bundle();
        FeedbackFragment fragment = new FeedbackFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("给示例应用提意见");
        mRightTv.setText("发送");
    }

    @OnClick({R.id.add_pic_iv, R.id.right_tv})
    public void onClick(View view) {
        // The keyboard is hidden for both buttons before either case runs.
        KeyboardUtils.hideKeyboard(getContext(), mContentEt);
        switch (view.getId()) {
            case R.id.add_pic_iv:
                // Checked before the picker opens, so the photo menu never appears when the
                // presenter reports the image set is full.
                if (presenter.isFull()) {
                    ToastUtils.showToast(getContext(), "最多上传3张图片");
                    return;
                }
                showPhotoPicker();
                break;
            case R.id.right_tv:
                String content = mContentEt.getText().toString().trim();
                // Empty or whitespace-only text is refused with a toast; images alone cannot be
                // sent.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(getContext(), "请输入意见内容");
                    return;
                }
                presenter.submitFeedback(content);
                break;
            default:
                break;
        }
    }

    private void showPhotoPicker() {
        if (popupSelector == null) {
            popupSelector = new PopupSelector(getContext())
                    .setItems("拍照", "从手机相册选择", "取消")
                    .setOnItemClickListener(FeedbackItemClickListener.create(this));
        }
        popupSelector.show(leftImageView);
    }

    /**
     * Positions follow the item order set in showPhotoPicker: 0 is the camera and 1 the gallery.
     * Position 2, cancel, does nothing here.
     */
    void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
        switch (position) {
            case 0:
                presenter.pickCameraImage(this);
                break;
            case 1:
                presenter.pickGalleryImage(this);
                break;
            default:
                break;
        }
    }

    /**
     * 图片回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed to the presenter whatever its request or result code.
        presenter.onImagePicked(requestCode, resultCode, data);
    }

    /**
     * Registers url with the presenter, then builds a tile with a 10dp right margin and an 8dp
     * bottom margin. It loads url into the tile's image through GlideImageLoader and gives the
     * tile's remove icon a listener that carries this tile and url.
     */
    private void addPicture(String url) {
        presenter.addImage(url);
        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, ScreenUtils.dp2px(getContext(), 10.0f), ScreenUtils.dp2px(getContext(), 8.0f));
        // Inflated with a null parent, so the tile's layout params come only from the margins
        // passed to addView.
        View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_add_pic, null);
        ImageView pic = (ImageView) itemView.findViewById(R.id.picture_iv);
        GlideImageLoader.loadRoundImage(getContext(), R.drawable.default_img, url, pic);
        itemView.findViewById(R.id.remove_iv).setOnClickListener(FeedbackClickListener.create(this, itemView, url));
        mFlowLayout.addView(itemView, layoutParams);
    }

    /**
     * Removes the tile from the flow layout and its url from the presenter, so the two stay in
     * step.
     */
    void onClick(View itemView, String url, View view) {
        mFlowLayout.removeView(itemView);
        presenter.removeImage(url);
    }

    @Override
    public void showPicture(String path) {
        addPicture(path);
    }

    @Override
    public void onFeedbackSuccess() {
        ToastUtils.showToast(getContext(), "反馈成功", Toast.LENGTH_LONG);
        // The flow layout, add view and send button are disabled before pop, so they stop
        // responding while the screen closes.
        mFlowLayout.setEnabled(false);
        mAddImgView.setEnabled(false);
        mRightTv.setEnabled(false);
        pop();
    }
}
