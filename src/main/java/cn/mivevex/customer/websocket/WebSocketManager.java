/*
 * Keeps one process-wide WebSocket connection: connect builds a client for the given URL, sends an
 * auth message once the socket opens, and routes incoming JSON text frames by their v and gType
 * fields. Frames with v equal to 1 and gType 1 go to a lazily created MessageNotifier, and those
 * with gType 4 go to a lazily created SystemCommandDispatcher; gType 3 and all other values are
 * ignored, and binary frames are only logged. Each connect call replaces the client field, and
 * disconnect and isConnected act on whatever client it holds at that moment.
 */
package cn.mivevex.customer.websocket;

import cn.mivevex.customer.module.message.m.MessageData;
import cn.mivevex.customer.module.message.handler.MessageNotifier;
import cn.mivevex.customer.module.message.handler.SystemCommandDispatcher;
import cn.mivevex.customer.network.PushConfig;
import cn.mivevex.customer.preference.AppPrefs;

import com.melrotec.module.message.socket.SocketListener;
import com.pelnevel.core.utils.DisplayUtils;
import com.pelnevel.core.util.JsonUtils;
import com.pelnevel.core.utils.Logger;

import okhttp3.Response;

import okio.ByteString;

/**
 * 初始化socket链接
 */

public class WebSocketManager {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile WebSocketManager instance;
    /**
     * Replaced on every connect call, so disconnect and isConnected only ever see the latest
     * client.
     */
    private WebSocketClient client;
    /**
     * Created on the first gType 1 frame and reused after that, including across reconnects,
     * because it lives on the singleton.
     */
    private MessageNotifier chatHandler;
    private SystemCommandDispatcher noticeHandler;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private WebSocketManager() {

    }

    public static WebSocketManager getInstance() {
        // The outer null check skips locking once the instance exists; the inner check, made under
        // the lock, stops two threads that both saw null from creating two instances.
        if (null == instance) {
            synchronized (WebSocketManager.class) {
                if (null == instance) {
                    instance = new WebSocketManager();
                }
            }
        }
        return instance;
    }

    public void connect(String url) {
        client = new WebSocketClient.Builder().url(url).build();
        client.connect();
        client.setListener(new SocketListener() {
            @Override
            public void onResponse(Response response) {
                super.onResponse(response);
                Logger.error("webSocket", "onOpen");
            }

            @Override
            public void onTextMessage(String msg) {
                super.onTextMessage(msg);
                Logger.error("webSocket text", msg);
                // Empty frames are skipped before any JSON parsing.
                if (!DisplayUtils.isEmpty(msg)) {
                    MessageData messageData = JsonUtils.fromJson(msg, MessageData.class);
                    // A null parse result or any version other than 1 drops the frame; for
                    // example, v 1 with gType 4 reaches noticeHandler, while v 2 with gType 1 goes
                    // nowhere.
                    if (null != messageData && 1 == messageData.v) {
                        if (1 == messageData.gType) {
                            if (null == chatHandler) {
                                chatHandler = new MessageNotifier();
                            }
                            chatHandler.handleMessage(messageData);
                        } else if (3 == messageData.gType) {
                            // 不处理
                        } else if (4 == messageData.gType) {
                            if (null == noticeHandler) {
                                noticeHandler = new SystemCommandDispatcher();
                            }
                            noticeHandler.dispatch(messageData);
                        }
                    }
                }
            }

            @Override
            public void onBinaryMessage(ByteString bytes) {
                super.onBinaryMessage(bytes);
                Logger.error("webSocket bytes", bytes.toString());
            }

            @Override
            public void onConnected() {
                // Authenticates as soon as the socket opens, using the stored token and customerId
                // (an empty string and 0 when they are absent), the current time in milliseconds
                // and a final argument of 1.
                client.send(DisplayUtils.buildAuthMessage(
                        PushConfig.PUSH_URL,
                        AppPrefs.getString("token", ""),
                        System.currentTimeMillis(),
                        AppPrefs.getInt("customerId", 0),
                        1));
                super.onConnected();
                Logger.error("webSocket", "onReconnect");
            }

            @Override
            public void onClosing(int code, String reason) {
                super.onClosing(code, reason);
                Logger.error("webSocket", "onClosing");
            }

            @Override
            public void onClosed(int code, String reason) {
                super.onClosed(code, reason);
                Logger.error("webSocket", "onClosed");
            }

            @Override
            public void onFailure(Throwable t, Response response) {
                super.onFailure(t, response);
                Logger.error("webSocket", "onFailure");
            }
        });
    }

    /**
     * Does nothing if connect was never called; the client reference is kept afterwards, so
     * isConnected then depends on client.isOpen().
     */
    public void disconnect() {
        if (null != client) {
            client.close();
        }
    }

    public boolean isConnected() {
        // Returns false before the first connect; after that it reflects the open state of the
        // most recent client.
        return client != null && client.isOpen();
    }
}
