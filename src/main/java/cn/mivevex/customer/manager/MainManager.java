/*
 * Issues the home-screen requests: hot services, service and doctor search, service detail, newest
 * doctors and the service-type menu. Each method fills the shared params field with new body
 * parameters and passes them, with the caller's listener, to NetworkService. The hasDialog flags
 * choose between NetworkService.postWithLoading and plain post.
 */
package cn.mivevex.customer.manager;

import android.content.Context;

import cn.mivevex.customer.adapter.MainGridViewAdapter;
import cn.mivevex.customer.net.ARequestListener;
import cn.mivevex.customer.net.NetworkService;

import com.lidroid.xutils.http.RequestParams;

public class MainManager {

	private Context context;

	private MainGridViewAdapter myGridViewAdapter;

	/**
	 * Shared by the request methods and replaced at the start of each one that sends parameters,
	 * so it holds only the latest request's parameters.
	 */
	RequestParams params;

	public MainManager(Context context) {
		this.context = context;
	}

	/**
	 * 
	 * 获取热门服务列表
	 * 
	 */
	public void initHotService(String pageNo, ARequestListener callback) {
		params = new RequestParams();
		// This endpoint takes the page under the key pageNO, while serviceSearch takes it as page;
		// page size is fixed at 10 here and in both search methods.
		params.addBodyParameter("pageNO", pageNo);
		params.addBodyParameter("pageSize", "10");
		NetworkService.post(context, "http://www.clinic-service.example:80/api/open/getHotService", params, callback);

	}

	/**
	 * 
	 * 获取带参数的热门服务列表
	 * 
	 */
	public void getHotServiceWithInfo(int page, String info, boolean type,
			boolean hasDialog, ARequestListener callback) {
		params = new RequestParams();
		// type true sends info as a service-type code, false as free-text keywords; e.g. type
		// false with info "cold" posts keywords=cold, the page and pageSize=10.
		if (type) {
			params.addBodyParameter("typeCode", info);
		} else {
			params.addBodyParameter("keywords", info);
		}
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("pageSize", "10");
		if (hasDialog) {
			NetworkService.postWithLoading(context,
					"http://www.clinic-service.example:80/api/open/serviceSearch", params, callback);
		} else {
			NetworkService.post(context, "http://www.clinic-service.example:80/api/open/serviceSearch",
					params, callback);
		}

	}

	/**
	 * 
	 * 搜索医生
	 * 
	 */
	public void searchDoctor(int page, String info, boolean hasDialog,
			ARequestListener callback) {
		params = new RequestParams();
		params.addBodyParameter("pageNO", page + "");
		params.addBodyParameter("pageSize", "10");
		params.addBodyParameter("doctorName", info);
		if (hasDialog) {
			NetworkService.postWithLoading(context, "http://www.clinic-service.example:80/api/open/searchDoctor",
					params, callback);
		} else {
			NetworkService.post(context, "http://www.clinic-service.example:80/api/open/searchDoctor", params,
					callback);
		}

	}

	public void search(int type, int page, String searchStr, boolean isType,
			boolean hasDialog, ARequestListener callback) {
		// type 1 searches services and passes isType on; type 2 searches doctors by name and
		// ignores isType; any other value sends no request and never calls the callback.
		switch (type) {
		case 1:
			getHotServiceWithInfo(page, searchStr, isType, hasDialog, callback);
			break;
		case 2:
			searchDoctor(page, searchStr, hasDialog, callback);
			break;
		default:
			break;
		}
	}

	/**
	 * 获取热门服务详情
	 */

	public void getHotServiceDetail(int serviceId, ARequestListener callback) {

		params = new RequestParams();
		params.addBodyParameter("serviceId", serviceId + "");
		NetworkService.postWithLoading(context, "http://www.clinic-service.example:80/api/open/getServiceDetailInfo",
				params, callback);

	}

	/**
	 * Same request as getHotServiceDetail, but sent through plain post instead of postWithLoading.
	 */
	public void getHotServiceDetailRefresh(int serviceId,
			ARequestListener callback) {
		params = new RequestParams();
		params.addBodyParameter("serviceId", serviceId + "");
		NetworkService.post(context, "http://www.clinic-service.example:80/api/open/getServiceDetailInfo", params,
				callback);

	}

	/**
	 * 最新入驻医生
	 */
	public void getNewDoctor(ARequestListener callback) {
		// Uses the NetworkService overload without parameters and leaves params untouched.
		NetworkService.post(context, "http://www.clinic-service.example:80/api/open/getAllNewDoctorInfo", callback);
	}

	public void getMenu(ARequestListener callback) {
		params = new RequestParams();
		// Asks the dictionary endpoint for the entries under parent code SERVICE_TYPE.
		params.addBodyParameter("pcode", "SERVICE_TYPE");
		NetworkService.post(context, "http://www.clinic-service.example:80/api/open/getDictionary", params, callback);
	}

}
