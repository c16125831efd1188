// Stand-in for Umeng share's ShareAction (com.umeng.socialize): collects a share; no platform app is installed here, so sharing fails
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private SHARE_MEDIA mPlatform;
    private UMShareListener mListener;
    private String mText, mTitle, mTargetUrl, mFollow;
    private UMImage mMedia;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withFollow(String follow) {
        mFollow = follow;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        mMedia = image;
        return this;
    }

    /**
     * This stub never shares: with a callback set it always reports onError, and without one it
     * does nothing. Umeng's ShareAction hands the share to the platform.
     */
    public void share() {
        if (mListener != null) {
            mListener.onError(mPlatform, new IllegalStateException("no app for " + mPlatform + " is installed"));
        }
    }
}
