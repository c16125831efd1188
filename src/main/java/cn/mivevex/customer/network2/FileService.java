/*
 * Declares Retrofit calls for file transfer: a form POST that yields UploadFileInfo, a PUT of raw
 * bytes with caller-set headers, and a GET whose body comes back as ResponseBody. Nothing is sent
 * until an Observable is subscribed.
 */
package cn.mivevex.customer.network2;

import cn.mivevex.customer.module.base.BaseData;
import cn.mivevex.customer.module.common.m.UploadFileInfo;

import java.util.Map;

import okhttp3.ResponseBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import rx.Observable;

//文件上传下载相关接口
public interface FileService {

    @FormUrlEncoded
    @POST("/pub/v1/uploadFile")
    Observable<UploadFileInfo> uploadFile(@FieldMap Map<String, String> params);

    @PUT
    Observable<BaseData> uploadFileContent(@Url String urlPath, @Header("Content-Type") String type, @Header("Content-MD5") String MD5, @Header("Content-Encoding") String encoding, @Body RequestBody type1);

    @GET
    Observable<ResponseBody> downloadFile(@Url String urlPath);
}
