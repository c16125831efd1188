/*
 * Uploads one local file in two network steps. First it requests upload tokens for the file's MD5
 * and extension. Then UploadFunc sends the file body to the returned upload URL. The download URL
 * is passed out through a one-slot array that UploadFunc fills, and the callback reads it once the
 * chain succeeds.
 */
package cn.mivevex.customer.preference;

import android.content.Context;

import cn.mivevex.customer.network.LoadingResultSubscriber;
import cn.mivevex.customer.network2.RequestParams;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.net.ResultCallback;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.utils.Md5Utils;
import com.pelnevel.core.util.RxUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUploader {
    public static void upload(Context context, String filterPath, String bizCode, boolean loading, final UploadCallback callback) {
        filterPath = filterPath.replace("file://", "");
        File file = new File(filterPath);
        List<String> fileMd5List = new ArrayList<>();

        // The token request carries a JSON list holding a single MD5, and UploadFunc uses that
        // same string to look up the returned URLs.
        fileMd5List.add(Md5Utils.md5(file));
        String fileListJson = JsonUtils.toJson(fileMd5List);

        // Takes the text after the last dot, so "/sdcard/a.jpg" gives "jpg"; a path with no dot
        // falls back to "png".
        String extension = "png";
        int index = filterPath.lastIndexOf(".");
        if (index != -1) {
            extension = filterPath.substring(index + 1, filterPath.length());
        }
        // A final array lets UploadFunc store the download URL, which the anonymous callback reads
        // later.
        final String[] urlHolder = {""};
        ServiceLocator.getFileService()
                .uploadFile(RequestParams.uploadTokenParams(extension, bizCode, fileListJson))
                .flatMap(UploadFunc.create(fileMd5List, file, urlHolder))
                .compose(RxUtils.transformer())
                .subscribe(new LoadingResultSubscriber(context, loading, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        if (callback != null) {
                            // Passes on the URL captured during flatMap rather than the
                            // subscriber's result object.
                            callback.onSuccess(urlHolder[0]);
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        if (callback != null) {
                            callback.onError(errorMsg);
                        }
                    }
                }));
    }

    public interface UploadCallback {
        void onSuccess(String url);

        void onError(String errorMsg);
    }
}
