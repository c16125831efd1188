/*
 * Compresses an image file on disk and hands the absolute path of the compressed result to the
 * attached view. compressImage builds a Luban pipeline over the file, applies the shared RxHelper
 * transformer, and subscribes through a ProgressSubscriber. The subscription goes to
 * addSubscription, inherited from BasePresenter.
 */
package cn.mivevex.customer.module.message.presenter;

import android.content.Context;

import cn.mivevex.customer.module.base.BasePresenter;
import cn.mivevex.customer.module.message.contract.TextContract;
import cn.mivevex.customer.network.ProgressSubscriber;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.RxHelper;

import java.io.File;

import top.zibin.luban.Luban;

/**
 * 图片压缩显示模块
 */

public class ImageCompressPresenter extends BasePresenter<TextContract.Presenter> implements TextContract.View2 {
    private Context appContext;

    public ImageCompressPresenter(Context context) {
        appContext = context;
    }

    /**
     * Luban runs at gear 3 on the given path. Only success reaches the view, because the error
     * callback does nothing.
     */
    public void compressImage(String path) {
        addSubscription(Luban.get(appContext)
                .load(new File(path))
                .putGear(3)
                .asObservable()
                .compose(RxHelper.transformer())
                .subscribe(new ProgressSubscriber<File>(appContext, true, new ResultCallback<File>() {
                    @Override
                    public void onSuccess(File file) {
                        view.showText(file.getAbsolutePath());
                    }

                    @Override
                    public void onError(String message) {
                    }
                })));
    }
}
