// Stand-in for YunBa push's YunBaManager (io.yunba.android.manager): no push service runs here; a message reaches the app only when a MESSAGE_RECEIVED_ACTION broadcast is sent (by a test, as the service would)
package io.yunba.android.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.MqttToken;

public class YunBaManager {
    /** The action of the broadcast that carries a pushed message. */
    public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.android.MESSAGE_RECEIVED_ACTION";
    /** The String extra of that broadcast holding the message text. */
    public static final String MQTT_MSG = "message";

    private static String sAlias;

    /** Names this device for pushes to alias; the listener hears success on the main thread. */
    public static void setAlias(Context context, String alias, final IMqttActionListener listener) {
        sAlias = alias;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onSuccess(new MqttToken("YunBa"));
        });
    }
}
