package cn.mivevex.customer.view.safeplan.p.impl;

import android.content.Context;
import android.text.TextUtils;

import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.utils.UploadUtil;
import cn.mivevex.customer.view.safeplan.m.PlanRefundResultInfo;
import cn.mivevex.customer.view.safeplan.p.RefundPresenter;
import cn.mivevex.customer.view.safeplan.v.iview.RefundView;

import java.util.List;

/**
 * 退款申请：有图片时先上传，再把原因和图片地址交给服务器；服务器给出退款状态
 */
public class RefundPresenterImpl implements RefundPresenter {

    private final Context context;
    private final RefundView view;
    private int orderId;

    public RefundPresenterImpl(Context context, RefundView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    @Override
    public void applyRefund(final String content, List<String> images) {
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(IDRApplication.getInstance().getApplication(), "请填写退款原因");
            return;
        }
        if (images == null || images.isEmpty()) {
            submit(content, "");
            return;
        }
        new UploadUtil(context).uploadImages(images, "refund_image", new UploadUtil.OnImagesUploadListener() {
            @Override
            public void onUploadSuccess(List<String> urls) {
                submit(content, JsonUtils.toJson(urls));
            }

            @Override
            public void onUploadError(String error) {
            }
        });
    }

    private void submit(String content, String photoUrls) {
        ApiClient.getInstance().applyPlanRefund(context, orderId, content, photoUrls, true, PlanRefundResultInfo.class,
                new DataCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        PlanRefundResultInfo info = (PlanRefundResultInfo) data;
                        if (info != null && info.getCode() == 0) {
                            view.onRefundResult(info);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                    }
                });
    }
}
