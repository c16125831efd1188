/*
 * Reads the Wi-Fi and mobile states on each connectivity broadcast and opens or closes the shared
 * WebSocketManager connection for a logged-in user. With exactly one network CONNECTED and no open
 * socket, it connects to a push URL built from the stored token, the current time, the stored
 * customer id and a fixed 1. With neither CONNECTED, it disconnects an open socket. With both
 * CONNECTED, no branch matches and the socket is left as it is.
 */
package cn.mivevex.customer.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.network.PushConfig;
import cn.mivevex.customer.preference.AppPrefs;
import cn.mivevex.customer.websocket.WebSocketManager;

import com.pelnevel.core.utils.DisplayUtils;

/**
 * 监听网络状态改变
 */
public class ConnectivityChangeBroadCastReceiver
        extends BroadcastReceiver {
    /**
     * Overwritten on every broadcast before being read, so they only carry the states from the
     * latest onReceive call.
     */
    NetworkInfo.State wifiState = null;
    NetworkInfo.State mobileState = null;
    WebSocketManager connection = WebSocketManager.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_WIFI);
        // getNetworkInfo returns null on devices without that network type; mapping null to
        // DISCONNECTED makes such a device count as not connected below.
        wifiState = wifiInfo != null ? wifiInfo.getState() : NetworkInfo.State.DISCONNECTED;

        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(
                ConnectivityManager.TYPE_MOBILE);
        mobileState = mobileInfo != null ? mobileInfo.getState() : NetworkInfo.State.DISCONNECTED;
        // Mobile up and Wi-Fi down, for example wifiState DISCONNECTED and mobileState CONNECTED,
        // takes this branch.
        if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED == mobileState) {
            if (IDRApplication.getInstance().isLogin()) {
                if (!connection.isConnected()) {
                    // Missing preferences fall back to an empty token and customer id 0, and those
                    // values still go into the URL.
                    connection.connect(DisplayUtils.buildPushUrl(PushConfig.PUSH_URL,
                            AppPrefs.getString("token", "")
                            , System.currentTimeMillis(),
                            AppPrefs.getInt("customerId", 0),
                            1));
                }
            }
        } else if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED == wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            if (IDRApplication.getInstance().isLogin()) {
                if (!connection.isConnected()) {
                    connection.connect(DisplayUtils.buildPushUrl(PushConfig.PUSH_URL,
                            AppPrefs.getString("token", "")
                            , System.currentTimeMillis(),
                            AppPrefs.getInt("customerId", 0),
                            1));
                }
            }
        } else if (wifiState != null && mobileState != null
                && NetworkInfo.State.CONNECTED != wifiState
                && NetworkInfo.State.CONNECTED != mobileState) {
            // A logged-out user keeps any open socket, since the disconnect only runs after
            // isLogin returns true.
            if (IDRApplication.getInstance().isLogin()) {
                if (connection.isConnected()) {
                    WebSocketManager.getInstance().disconnect();
                }
            }
        }
    }

}
