package cn.mivevex.core.share;

import android.content.Context;
import android.view.View;

import cn.mivevex.core.popuowindow.SharePopUpWindow;

/**
 * Same as {@link SharePopUpWindow}, under the name some callers use; show is showPopwindowLocation.
 */
public class ShareDialog extends SharePopUpWindow {

	public ShareDialog(Context context, String title, String content, String imgUrl, String url) {
		super(context, title, content, imgUrl, url);
	}

	public void show(View parent, int gravity, int x, int y) {
		showPopwindowLocation(parent, gravity, x, y);
	}
}
