/*
 * A bound Android service that creates one HttpUtils instance in onCreate and returns a new
 * LocalBinder, which declares no methods, on every bind, while start requests go straight to the
 * default Service handling.
 */
package cn.mivevex.customer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.lidroid.xutils.HttpUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * [下载]
 */
public class DownloadService extends Service {

	private HttpUtils httpUtils;
	private Map<Integer, Integer> taskProgress = new HashMap<Integer, Integer>();

	@Override
	public IBinder onBind(Intent intent) {
		return new LocalBinder();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		httpUtils = new HttpUtils();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	public class LocalBinder extends Binder {}
}
