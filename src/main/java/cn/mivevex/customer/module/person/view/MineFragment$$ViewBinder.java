/*
 * Binds MineFragment's avatar, name, phone and service count views by id and routes clicks on six
 * menu items to its onClick; unbind clears the four view fields again.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class MineFragment$$ViewBinder<T extends MineFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // Each required lookup fails with an error naming the field when the id is absent from the
        // layout, so the layout must keep all these ids.
        target.mAvatarIv = finder.castView(finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'"), R.id.avatar_iv, "field 'mAvatarIv'");
        target.mNameTv = finder.castView(finder.findRequiredView(source, R.id.name_tv, "field 'mNameTv'"), R.id.name_tv, "field 'mNameTv'");
        target.mPhoneTv = finder.castView(finder.findRequiredView(source, R.id.phone_tv, "field 'mPhoneTv'"), R.id.phone_tv, "field 'mPhoneTv'");
        target.mServiceCountTv = finder.castView(finder.findRequiredView(source, R.id.service_count_tv, "field 'mServiceCountTv'"), R.id.service_count_tv, "field 'mServiceCountTv'");
        // One listener instance serves all six items, and every click reaches the fragment's
        // single onClick, which switches on the view id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        };
        int[] ids = {R.id.item_mine_info, R.id.item_my_order, R.id.item_address, R.id.item_visit_record,
                R.id.item_service, R.id.item_setting};
        for (int id : ids) {
            ((View) finder.findRequiredView(source, id, "method 'onClick'")).setOnClickListener(listener);
        }
    }

    @Override
    public void unbind(T target) {
        // Only the view references are cleared; the click listeners set in bind stay on the views.
        target.mAvatarIv = null;
        target.mNameTv = null;
        target.mPhoneTv = null;
        target.mServiceCountTv = null;
    }
}
