/*
 * Uploads a local file with its suffix and type, with or without the loading variant of
 * NetworkService, and downloads a URL to a local path; each call builds its own parameters.
 */
package cn.mivevex.customer.manager;

import android.content.Context;

import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.net.NetworkService;

import com.lidroid.xutils.http.RequestParams;

import java.io.File;

public class UpLoadImageManager {

	private Context mContext;

	public UpLoadImageManager(Context context) {
		this.mContext = context;
	}

	/**
	 * 上传文件
	 * 
	 */
	public void uploadFile(String suffix, String type, File file,
			ARequestListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("suffix", suffix);
		params.addBodyParameter("type", type);
		// The File object itself is added rather than a string, so xUtils sends it as a file part
		// of the request body.
		params.addBodyParameter("file", file);
		NetworkService.postWithLoading(mContext, "http://www.clinic-service.example:80/api/open/uploadFile", params,
				listener);
	}

	/**
	 * 上传文件(不带对话框)
	 * 
	 * @param suffix
	 *            文件后缀名
	 * @param type
	 *            类型
	 * @param file
	 *            文件
	 * @param listener
	 */
	public void uploadFileNoDialog(String suffix, String type, File file,
			ARequestListener listener) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("suffix", suffix);
		params.addBodyParameter("type", type);
		params.addBodyParameter("file", file);
		NetworkService.post(mContext, "http://www.clinic-service.example:80/api/open/uploadFile", params, listener);
	}

	public void downloadFileNoDialog(String url, String path, ARequestListener listener) {
		// Passes the URL and destination path straight to NetworkService.downloadFile; the
		// listener receives its outcome.
		NetworkService.downloadFile(mContext, url, path, listener);
	}
}
