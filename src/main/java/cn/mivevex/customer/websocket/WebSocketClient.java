/*
 * Wraps an OkHttp WebSocket that pings every 30 seconds and forwards its events to the current
 * SocketListener. connect() opens a socket; after a close or a failure, reconnect() schedules
 * another connect() two seconds later unless close() has set closed. open and openResponse record
 * the last successful open, so setListener can replay onResponse and onConnected to a listener set
 * after the open. The fields are volatile because OkHttp and Rx threads touch them, and onOpen and
 * setListener share the instance lock.
 */
package cn.mivevex.customer.websocket;

import com.melrotec.module.message.socket.SocketListener;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import okio.ByteString;

import rx.Observable;
import rx.functions.Action1;

/**
 * 推送 socket 客户端：okhttp 的 WebSocket，事件转给 SocketListener。
 * 监听器可以在 connect() 之后再设置，事件到达时才读取它。
 */
public class WebSocketClient {

    private final OkHttpClient okHttpClient;
    private final Request request;
    /**
     * Replaced on each connect() and again in onOpen.
     */
    private volatile WebSocket webSocket;
    private volatile SocketListener listener;
    private volatile boolean open;
    private volatile boolean closed;
    /**
     * Read and written only under the instance lock.
     */
    private Response openResponse;

    private WebSocketClient(Builder builder) {
        okHttpClient = new OkHttpClient.Builder()
                .pingInterval(30, TimeUnit.SECONDS)
                .build();
        request = new Request.Builder().url(builder.url).build();
    }

    /**
     * WebSocketManager sets the listener right after connect(); an open that came first is
     * passed on here, so the auth message is still sent.
     */
    public synchronized void setListener(SocketListener listener) {
        this.listener = listener;
        // onOpen stores open and reads the listener in one locked block. As a result, a listener
        // set either before or after the open receives onResponse and onConnected.
        if (open && openResponse != null && listener != null) {
            listener.onResponse(openResponse);
            listener.onConnected();
        }
    }

    public void connect() {
        // Each call builds a new socket with its own callback object; events from an older socket
        // still reach the same listener.
        webSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                SocketListener current;
                synchronized (WebSocketClient.this) {
                    WebSocketClient.this.webSocket = webSocket;
                    open = true;
                    openResponse = response;
                    current = listener;
                }
                if (current != null) {
                    current.onResponse(response);
                    current.onConnected();
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                if (listener != null) {
                    listener.onTextMessage(text);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                if (listener != null) {
                    listener.onBinaryMessage(bytes);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                open = false;
                // OkHttp leaves it to the app to answer the peer's close, so this echoes the
                // peer's code and reason.
                webSocket.close(code, reason);
                if (listener != null) {
                    listener.onClosing(code, reason);
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                open = false;
                if (listener != null) {
                    listener.onClosed(code, reason);
                }
                // This also runs after a close started by close(); the closed flag in reconnect()
                // stops it from reconnecting.
                reconnect();
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                open = false;
                if (listener != null) {
                    listener.onFailure(t, response);
                }
                reconnect();
            }
        });
    }

    /**
     * After a failure or a close that close() didn't ask for, connects again two seconds later.
     */
    private void reconnect() {
        // Observable.timer runs on Rx's computation scheduler, so connect() is called from that
        // thread.
        Observable.timer(2, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long tick) {
                // closed is checked when the timer fires, so a close() within the two seconds
                // cancels the reconnect.
                if (!closed) {
                    connect();
                }
            }
        });
    }

    /**
     * False when the socket is not open or the text could not be queued.
     */
    public boolean send(String text) {
        return webSocket != null && webSocket.send(text);
    }

    public void close() {
        // Set before closing, so the reconnect that the resulting onClosed schedules does nothing.
        closed = true;
        open = false;
        if (webSocket != null) {
            // 1000 is the WebSocket normal-closure code.
            webSocket.close(1000, "close");
        }
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Carries only the URL; build() passes it to the private constructor.
     */
    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public WebSocketClient build() {
            return new WebSocketClient(this);
        }
    }
}
