package com.melrotec.module.message.socket;

import okhttp3.Response;

import okio.ByteString;

/**
 * Every callback is an empty default, so subclasses override only the events they handle.
 */
public abstract class SocketListener {

    /**
     * 表示接受一个有效的消息。
     * @param response
     */
    public void onResponse(Response response) {

    }

    /**
     * 接收到消息。
     * @param text
     */
    public void onTextMessage(String text) {

    }

    /**
     * 接收到消息。
     * @param bytes ByteString
     */
    public void onBinaryMessage(ByteString bytes) {

    }

    /**
     * 连接开启。
     */
    public void onConnected() {

    }

    /**
     * 表示发起连接关闭。
     * @param code
     * @param reason
     */
    public void onClosing(int code, String reason) {

    }

    /**
     * 表示连接被关闭。
     *
     * @param code
     * @param reason
     */
    public void onClosed(int code, String reason) {

    }

    public void onFailure(Throwable throwable, Response response) {

    }
}
