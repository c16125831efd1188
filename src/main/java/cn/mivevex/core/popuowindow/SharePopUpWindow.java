/*
 * Share popup with Sina, WeChat, WeChat Moments, QQ and Qzone buttons. Tapping a button builds a
 * Umeng ShareAction for that platform from the title, content, image URL and link given to the
 * constructor. Results come back through umShareListener, which closes the popup on success, error
 * or cancel, and shows a toast only on success. onClick casts the context to Activity, so the
 * popup must be created with one. That Activity has to forward its onActivityResult to this class.
 */
package cn.mivevex.core.popuowindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import cn.mivevex.core.R;
import com.pelnevel.core.util.StringUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class SharePopUpWindow extends BasePopupWindow implements
		OnClickListener {

	private String mImgUrl;
	private String mUrl;
	private String mContent;
	private SHARE_MEDIA mMedia;
	private String mTitle;

	public SharePopUpWindow(Context context, String title, String content,
			String imgUrl, String url) {
		super(context);
		mContent = content;
		mImgUrl = imgUrl;
		mUrl = url;
		mTitle = title;
		// Clears the Umeng Config.IsToastTip flag, so the success toast the listener shows is the
		// one the user sees.
		Config.IsToastTip = false;
	}

	/**
	 * Shared by every ShareAction built in onClick, so each outcome ends with the popup closed.
	 */
	private UMShareListener umShareListener = new UMShareListener() {

		// 分享成功
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(mContext, " 分享成功啦", Toast.LENGTH_SHORT).show();
			popupWindow.dismiss();
		}

		// 分享失败
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			popupWindow.dismiss();
		}

		// 分享取消
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			popupWindow.dismiss();
		}
	};

	@Override
	public void onClick(View v) {
		Log.e("xxxxxxxxxxxxxxxxx", Config.IsToastTip + "cccccccccccccccccccccc");
		int vid = v.getId();
		// Title and content are joined with no separator. Sina also appends the link to the text,
		// while the other platforms pass it as the target URL.
		String content = mTitle + mContent;
		if (vid == R.id.sina) {
			mMedia = SHARE_MEDIA.SINA;
			// This branch always attaches an image built from mImgUrl, with no check for an empty
			// URL.
			UMImage image = new UMImage(mContext, mImgUrl);// 分享的图标可为urL
			new ShareAction((Activity) mContext).setPlatform(SHARE_MEDIA.SINA)
					.setCallback(umShareListener)
					.withText(content + mUrl) // 分享内容
					.withMedia(image)
					.share();
		} else {
			if (vid == R.id.wechat) {
				mMedia = SHARE_MEDIA.WEIXIN;
			} else if (vid == R.id.qq) {
				mMedia = SHARE_MEDIA.QQ;
			} else if (vid == R.id.qzone) {
				mMedia = SHARE_MEDIA.QZONE;
			} else if (vid == R.id.wechat_circle) {
				mMedia = SHARE_MEDIA.WEIXIN_CIRCLE;
			}
			ShareAction action = null;
			// Only Moments also receives the text as title and follow field. Every other platform
			// gets just text and target URL.
			if (mMedia != SHARE_MEDIA.WEIXIN_CIRCLE) {
				action = new ShareAction((Activity) mContext)
						.setPlatform(mMedia).withText(content)
						.withTargetUrl(mUrl).setCallback(umShareListener);
			} else {// 微信朋友圈
				action = new ShareAction((Activity) mContext)
						.setPlatform(mMedia).withTitle(content)
						.withText(content)
						.withFollow(content).withTargetUrl(mUrl)
						.setCallback(umShareListener);
			}

			// The image is attached only when an image URL was given.
			if (!StringUtils.isEmpty(mImgUrl)) {
				action.withMedia(new UMImage(mContext, mImgUrl));
			}
			action.share();
		}
	}

	@Override
	public View initView() {
		// All five buttons route to onClick, which tells them apart by view id.
		View rootView = View.inflate(mContext, R.layout.share_popupwindow, null);
		rootView.findViewById(R.id.wechat).setOnClickListener(this);
		rootView.findViewById(R.id.wechat_circle).setOnClickListener(this);
		rootView.findViewById(R.id.qq).setOnClickListener(this);
		rootView.findViewById(R.id.qzone).setOnClickListener(this);
		rootView.findViewById(R.id.sina).setOnClickListener(this);
		return rootView;
	}

	/** 需在呼出分享的Activity的onActivityResult中调用 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the activity result to UMShareAPI for this popup's context.
		UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
	}
}
