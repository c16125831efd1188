// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize): no platform app runs here, so no share answer comes back, and a sign-in waits for the platform's activity result
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    /**
     * The request code of the platform's sign-in answer. The answer comes, as on a device, as an activity result
     * that the app hands to onActivityResult: RESULT_OK with an Intent whose String extras are the auth data
     * (e.g. "access_token", "openid", "uid"; each extra becomes an entry of onComplete's Map); RESULT_CANCELED is
     * onCancel; any other result, or RESULT_OK without extras, is onError.
     */
    public static final int REQUEST_CODE_AUTH = 32973;
    /** The action onComplete/onError/onCancel report for a sign-in (Umeng's ACTION_AUTHORIZE). */
    private static final int ACTION_AUTHORIZE = 0;

    private static final UMShareAPI sInstance = new UMShareAPI();

    private SHARE_MEDIA mAuthPlatform;
    private UMAuthListener mAuthListener;

    public static UMShareAPI get(Context context) {
        return sInstance;
    }

    /** Starts signing in with the platform: the listener waits for the platform's answer (see REQUEST_CODE_AUTH). */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        mAuthPlatform = platform;
        mAuthListener = listener;
    }

    /** Hands a platform app's answer to the pending sign-in; a pending share gets none here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_AUTH || mAuthListener == null) return;
        UMAuthListener listener = mAuthListener;
        SHARE_MEDIA platform = mAuthPlatform;
        mAuthListener = null;
        mAuthPlatform = null;
        Bundle extras = data == null ? null : data.getExtras();
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel(platform, ACTION_AUTHORIZE);
        } else if (resultCode == Activity.RESULT_OK && extras != null && !extras.isEmpty()) {
            Map<String, String> auth = new HashMap<>();
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (value instanceof String) auth.put(key, (String) value);
            }
            listener.onComplete(platform, ACTION_AUTHORIZE, auth);
        } else {
            listener.onError(platform, ACTION_AUTHORIZE, new IllegalStateException(platform + " sign-in failed (result " + resultCode + ")"));
        }
    }
}
