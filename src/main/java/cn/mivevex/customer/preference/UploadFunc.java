/*
 * The flatMap step of FileUploader. From the token response it takes the entry keyed by the file's
 * MD5, records that entry's download URL, and returns the request that puts the file bytes to the
 * entry's upload URL.
 */
package cn.mivevex.customer.preference;

import cn.mivevex.customer.module.common.m.UploadFileInfo;
import cn.mivevex.customer.network2.ServiceLocator;

import com.pelnevel.core.utils.DisplayUtils;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import rx.functions.Func1;

final class UploadFunc implements Func1 {
    private final List fileNames;
    private final File file;
    private final String[] urlHolder;

    @Override
    public Object call(Object o) {
        UploadFileInfo info = (UploadFileInfo) o;
        // Only the first name in the list is used; FileUploader always passes a list with exactly
        // one element.
        String encoded = DisplayUtils.encode(((String) fileNames.get(0)).toCharArray());
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), file);
        // The download URL is stored before the upload request is returned, so it is already set
        // when the subscriber's onSuccess runs.
        urlHolder[0] = info.data.files.get(fileNames.get(0)).get("downloadUrl");
        return ServiceLocator
                .getFileService()
                .uploadFileContent(info.data.files.get(fileNames.get(0)).get("uploadUrl"), info.data.contentType, encoded, "utf-8", requestBody);
    }

    private UploadFunc(List fileNames, File file, String[] urlHolder) {
        this.fileNames = fileNames;
        this.file = file;
        this.urlHolder = urlHolder;
    }

    public static Func1 create(List fileNames, File file, String[] urlHolder) {
        return new UploadFunc(fileNames, file, urlHolder);
    }
}
