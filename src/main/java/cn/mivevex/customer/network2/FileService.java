package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.common.m.UploadFileInfo;

import java.util.Map;

import okhttp3.aa;
import okhttp3.y;

import retrofit2.b.a_2;
import retrofit2.b.d;
import retrofit2.b.e;
import retrofit2.b.f;
import retrofit2.b.i;
import retrofit2.b.o;
import retrofit2.b.p;
import retrofit2.b.w;

import rx.c_2;

//文件上传下载相关接口
public interface FileService {

    @e
    @o(a = "/pub/v1/uploadFile")
    c_2<UploadFileInfo> uploadFile(@d Map<String, String> params);

    /**
     * The annotation gives no path, so urlPath is the only location argument. Type, MD5 and
     * encoding go under the Content-Type, Content-MD5 and Content-Encoding names on each call.
     */
    @p
    c_2<Object> uploadFileContent(@w String urlPath, @i(a = "Content-Type") String type, @i(a = "Content-MD5") String MD5, @i(a = "Content-Encoding") String encoding, @a_2 y type1);

    /**
     * Likewise takes its location only from urlPath.
     */
    @f
    c_2<aa> downloadFile(@w String urlPath);
}
