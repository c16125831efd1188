/*
 * Covers file transfer in two steps: uploadFile posts the suffix, type and MD5 list to get upload
 * details parsed into clz, and uploadUrl then PUTs the file itself to a URL the caller supplies.
 * downloadFile passes straight through to NetworkService. The private params field hides the
 * params field inherited from BaseManager, so both upload methods write to this class's own field.
 */
package cn.mivevex.customer.manager.netmanager;

import android.content.Context;

import cn.mivevex.customer.net.IRequestListener;
import cn.mivevex.customer.net.NetworkService;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.entity.FileUploadEntity;

import java.io.File;

/**
 * 文件上传manager
 */
public class UploadFileManager extends BaseManager {

    private RequestParams params;

    /**
     * 获取上传文件的url接口
     */
    public void uploadFile(Context context, String suffix, String type, String contentMd5s, boolean hasDialog,Class clz , ManagerDataListener listener){
        // This request starts from getRequestParams and so keeps the base class's common
        // parameters, unlike the PUT in uploadUrl.
        params = getRequestParams();

        params.addBodyParameter("suffix", suffix );
        params.addBodyParameter("type", type );
        params.addBodyParameter("contentMd5s", contentMd5s);

        if(hasDialog){
            getDataFromNetHasDialog(context, "http://www.clinic-app.example/api/open/uploadFile", params, clz, listener);
        }else{
            getDataFromNetNoDialog(context, "http://www.clinic-app.example/api/open/uploadFile", params, clz, listener);
        }
    }

    /**
     * 上传文件
     * @param contentType  文件类型
     * @param contentMd5   文件MD5
     * @param uploadUrl    上传文件的路径
     * @param file    需上传的文件
     * @param hasDialog  是否显示dialog
     */
    public void uploadUrl(Context context,String contentType,String contentMd5,String uploadUrl, File file,boolean hasDialog, final ManagerStringListener listener){
        // A bare RequestParams is used here instead of getRequestParams, so only the headers and
        // file body set below are sent.
        params = new RequestParams();

        /******************
         * 其中
         context： 上下文
         Content-Type, Content-MD5, Content-Encoding  请求的header
         bodyEntity  上传内容
         ******************/
        params.addHeader("Content-Type", contentType);
        // contentMd5 goes into the header unchanged, so the caller must supply it in the exact
        // form the upload URL expects.
        params.addHeader("Content-MD5", contentMd5);
        params.addHeader("Content-Encoding", "utf-8");
        // The body entity always declares image/jpeg, whatever contentType value was placed in the
        // header.
        params.setBodyEntity(new FileUploadEntity(file, "image/jpeg"));

        if(hasDialog){
            // The PUT variants take a string listener and no result class, so the response is not
            // parsed.
            getDataFromNetHasDialogPut(context, uploadUrl, params, listener);
        }else{
            getDataFromNetNoDialogPut(context, uploadUrl, params, listener);
        }
    }


    /**
     * 下载文件
     * @param path 下载路径
     * @param target   存放路径
     */
    public void downloadFile(Context context, String path,String target,IRequestListener listener){
        // hasDialog is not part of this call, so only NetworkService decides whether any progress
        // UI appears.
        NetworkService.downloadFile(context,path,target,listener);
    }

}
