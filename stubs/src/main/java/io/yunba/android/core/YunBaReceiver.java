// Stand-in for YunBa push's YunBaReceiver (io.yunba.android.core): the app's receiver of YunBa broadcasts extends it
package io.yunba.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class YunBaReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
