/*
 * Previews a photo before sending and returns either a compressed copy or the original path. The
 * photo path comes from the arguments, and Glide loads it into a zoomable view. The checkbox
 * selects the original. On send, an unchecked box asks the presenter to compress, and the
 * presenter answers through showText; a checked box returns the path at once. Both routes end in
 * finishWithPhoto, which sets the fragment result and closes the page.
 */
package cn.mivevex.customer.module.message.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.Bind;
import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment;
import cn.mivevex.customer.module.message.presenter.ImageCompressPresenter;
import cn.mivevex.customer.module.message.contract.TextContract;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pelnevel.core.utils.FileUtils;
import com.pelnevel.core.widget.photoview.PhotoView;

public class PreSendImgFragment extends BaseTitleFragment<ImageCompressPresenter> implements CompoundButton.OnCheckedChangeListener, TextContract.Presenter {

    @Bind(R.id.img)
    PhotoView iv;
    @Bind(R.id.toggle)
    CheckBox checkBox;

    private String photoUrl;
    private boolean originalChecked = false;

    public static PreSendImgFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("photoUrl",url);
        PreSendImgFragment fragment = new PreSendImgFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pre_send_img;
    }


    @Override
    protected void initViews() {
        createComponent().inject(this);
    }

    @Override
    protected void initData() {
        mTitleTv.setText("图片详情");
        photoUrl = getArguments().getString("photoUrl");
        // Caches all variants on disk and skips the fade animation, so the image appears fitted to
        // the view without a transition.
        Glide.with(this).load(photoUrl).fitCenter().diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(iv);
        checkBox.setOnCheckedChangeListener(this);
    }


    /**
     * 压缩成功
     * @param compressPath
     */
    @Override
    public void showText(String compressPath) {
        finishWithPhoto(compressPath);
    }

    /**
     * The result carries RESULT_OK and the chosen path under photoUrl. It is set before the page
     * closes.
     */
    private void finishWithPhoto(String url){
        Bundle bundle = new Bundle();
        bundle.putString("photoUrl",url);
        this.setFragmentResult(Activity.RESULT_OK, bundle);
        closePage();
    }

    @OnClick({R.id.send_img})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send_img:
                if(!originalChecked){
                    //压缩
                    presenter.compressImage(photoUrl);
                }else{
                    finishWithPhoto(photoUrl);
                }
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            originalChecked = true;
            checkBox.setTextColor(getResources().getColor(R.color.black));
            // When checked, the label shows the file size appended, in black. When unchecked, the
            // plain label returns in the other color.
            checkBox.setText("  原图"+ FileUtils.getFileSize(photoUrl));
        }else{
            originalChecked = false;
            checkBox.setTextColor(getResources().getColor(R.color.btn_black_p));
            checkBox.setText("  原图");
        }
    }
}
