/*
 * Click handler for one comment thumbnail. It stores that image's URL as the clicked view's tag
 * and then calls the holder's shared click listener, which can read the URL back with getTag.
 */
package cn.mivevex.customer.adapter.viewholder;

import android.view.View;

final class CommentImageClickListener implements View.OnClickListener {
    private final CommentViewHolder owner;
    private final String imageUrl;

    private CommentImageClickListener(CommentViewHolder owner, String imageUrl) {
        this.owner = owner;
        this.imageUrl = imageUrl;
    }

    public static View.OnClickListener create(CommentViewHolder holder, String instance) {
        return new CommentImageClickListener(holder, instance);
    }

    @Override
    public void onClick(View v) {
        // The tag is set before the shared listener runs, so the listener sees this thumbnail's
        // URL.
        v.setTag(imageUrl);
        owner.clickListener.onClick(v);
    }
}
