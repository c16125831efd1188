// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): no platform app runs here, so no share answer ever comes back
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

public class UMShareAPI {
    private static final UMShareAPI sInstance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** Hands a platform app's answer to the pending share; none is pending here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
