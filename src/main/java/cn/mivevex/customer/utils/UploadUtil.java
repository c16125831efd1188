/*
 * Uploads local image files in two network steps. Each file is hashed with MD5, and the JSON list
 * of hashes is sent with a file suffix to uploadFile, whose UploadFileInfo reply maps each hash to
 * an "uploadUrl" and a "downloadUrl". Each file is then sent to its uploadUrl, and the matching
 * downloadUrl goes to the caller's listener. uploadImages handles a batch and reports success once
 * at the end, while the uploadImage overloads handle a single file.
 */
package cn.mivevex.customer.utils;

import android.content.Context;

import com.pelnevel.core.utils.Md5Utils;
import com.pelnevel.core.util.StringUtils;
import cn.mivevex.customer.manager.netmanager.CustomerManagerControl;
import cn.mivevex.customer.manager.netmanager.ManagerDataListener;
import cn.mivevex.customer.manager.netmanager.ManagerStringListener;
import cn.mivevex.customer.module.common.m.UploadFileInfo;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadUtil {

	private Context mContext;

	/**
	 * These fields are static and shared by every instance. uploadImages keeps its own counter
	 * and URL list for each batch instead.
	 */
	private static int uploadCount = 0;

	private static List<String> downLoadUrls;

	public UploadUtil(Context pContext) {
		super();
		this.mContext = pContext;
	}

	public void uploadImages(final List<String> endFiles,final String ImgType,
			final OnImagesUploadListener pUploadListener) {

		Gson gson = new Gson();

		final List<String> fileMd5List = new ArrayList<String>();

		final List<File> fileList = new ArrayList<File>();
		String path="";
		for (int i = 0; i < endFiles.size(); i++) {
			path = endFiles.get(i).replace("file://","");
			File newFile = new File(path);
			fileList.add(newFile);
			fileMd5List.add(Md5Utils.md5(newFile));
		}
		String contentMd5s = gson.toJson(fileMd5List);
		// One suffix serves the whole batch, taken from the last path after its final dot:
		// "/sdcard/a.jpg" gives "jpg", and a path with no dot keeps "png".
		String suffix = "png";
		int lastLength = path.lastIndexOf(".");
		if (lastLength != -1)
			suffix = path.substring(lastLength+1, path.length());
		CustomerManagerControl.getUploadFileManager().uploadFile(mContext,suffix, ImgType, contentMd5s, true, UploadFileInfo.class,new ManagerDataListener() {
			@Override
			public void onSuccess(Object pObject) {

				final UploadFileInfo uploadFileInfo = (UploadFileInfo)pObject;
				// A one-element array lets the anonymous callbacks increment a counter that Java
				// requires to be effectively final.
				final int[] batchCount = {0};
				final List<String> batchUrls = new ArrayList<String>();

				for (int i = 0; i < fileMd5List.size(); i++) {
					final int position = i;
					// The encoded hash is what gets sent, while the raw hash stays the lookup key
					// into getFiles().
					final String contentMd5 = StringUtils.encodeToString(fileMd5List.get(i).toCharArray());
					CustomerManagerControl.getUploadFileManager().uploadUrl(mContext,uploadFileInfo.getData().getContentType(),
							contentMd5,uploadFileInfo.getData().getFiles().get(fileMd5List.get(position)).get("uploadUrl"),
							fileList.get(i),true,new ManagerStringListener() {

						@Override
						public void onSuccess(String pJsonObj) {

							batchCount[0] += 1;

							// URLs are added in completion order, which can differ from the input
							// order. An empty input list starts no file uploads, so this success
							// path is never reached.
							batchUrls.add(uploadFileInfo.getData().getFiles().get(fileMd5List.get(position)).get("downloadUrl"));
							// Success is reported once, after every file has finished. Each
							// batch keeps its own count and URL list.
							if (batchCount[0] == fileList.size()){
								pUploadListener.onUploadSuccess(batchUrls);
							}
						}

						@Override
						public void onError(String pErrorString) {
							// Each failing file calls onUploadError separately, so one batch can
							// report several errors.
							pUploadListener.onUploadError(pErrorString);
						}
					});
				}
			}

			@Override
			public void onError(String pErrorCode) {
				pUploadListener.onUploadError(pErrorCode);
			}

		});
	}

	public void uploadImage(String endFile,String ImgType, boolean hasDialog,
							final OnImageUploadListener pUploadListener) {
		Gson gson = new Gson();
		String path = endFile.replace("file://","");
		final File file = new File(path);
		final List<String> fileMd5List = new ArrayList<String>();
		fileMd5List.add(Md5Utils.md5(file));
		String contentMd5s = gson.toJson(fileMd5List);
		String suffix = "png";
		int lastLength = path.lastIndexOf(".");
		if (lastLength!=-1)
			suffix = path.substring(lastLength+1,path.length());

		// hasDialog applies only to this first step; the second step always passes true.
		CustomerManagerControl.getUploadFileManager().uploadFile(mContext,suffix, ImgType, contentMd5s, hasDialog, UploadFileInfo.class,new ManagerDataListener() {
			@Override
			public void onSuccess(Object pObject) {
				final UploadFileInfo uploadFileInfo = (UploadFileInfo)pObject;
				final String contentMd5 = StringUtils.encodeToString(fileMd5List.get(0).toCharArray());
				CustomerManagerControl.getUploadFileManager().uploadUrl(mContext,uploadFileInfo.getData().getContentType(),
											   contentMd5,uploadFileInfo.getData().getFiles().get(fileMd5List.get(0)).get("uploadUrl"),
											   file,true,
											   new ManagerStringListener() {

					@Override
					public void onSuccess(String sting) {
						pUploadListener.onUploadSuccess(uploadFileInfo.getData().getFiles().get(fileMd5List.get(0)).get("downloadUrl"));
					}

					@Override
					public void onError(String pErrorString) {
						pUploadListener.onUploadError(pErrorString);
					}
				});
			}

			@Override
			public void onError(String pErrorCode) {
				pUploadListener.onUploadError(pErrorCode);
			}

		});
	}

	/**
	 * Defaults hasDialog to true.
	 */
	public void uploadImage(String endFile,String ImgType,
			final OnImageUploadListener pUploadListener) {
		uploadImage(endFile,ImgType, true, pUploadListener);
	}

	public interface OnImageUploadListener {
		void onUploadSuccess(String pUrl);

		void onUploadError(String pErrorString);
	}

	public interface OnImagesUploadListener {
		void onUploadSuccess(List<String> pUrls);

		void onUploadError(String pErrorString);
	}

}
