// Stand-in for Aliyun push's CloudPushService (com.alibaba.sdk.android.push): records the bound account and answers success
package com.alibaba.sdk.android.push;

public class CloudPushService {
    private String mAccount;

    public void bindAccount(String account, CommonCallback callback) {
        mAccount = account;
        if (callback != null) callback.onSuccess(account);
    }

    public void unbindAccount(CommonCallback callback) {
        String account = mAccount;
        mAccount = null;
        if (callback != null) callback.onSuccess(account == null ? "" : account);
    }
}
