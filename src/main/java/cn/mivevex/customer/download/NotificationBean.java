/*
 * Builds a notification that auto-cancels when tapped and whose custom content view shows a given
 * bitmap in the remote_view layout. It uses the Notification(icon, tickerText, when) constructor.
 * The context is needed only for the package name that RemoteViews requires.
 */
package cn.mivevex.customer.download;

import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import cn.mivevex.customer.R;

public class NotificationBean extends Notification {
    private Context context;

    public NotificationBean(Context context, int icon, Bitmap b, CharSequence tickerText,
                            long when) {
        super(icon, tickerText, when);
        this.context = context;
        // Assignment replaces any flags set by the superclass constructor rather than adding to
        // them.
        this.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews contentView = new RemoteViews(this.context.getPackageName(),
                R.layout.remote_view);
        contentView.setImageViewBitmap(R.id.image, b);
        // Replaces the default content view with the bitmap layout.
        this.contentView = contentView;
    }

}
