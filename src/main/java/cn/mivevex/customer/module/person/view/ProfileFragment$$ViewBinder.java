/*
 * Binds ProfileFragment's five view fields from its layout, routes clicks on the four profile rows
 * to its onClick, and clears those fields on unbind. bind runs the parent binder first so the
 * toolbar fields are set, and unbind also runs the parent's unbind. Each findRequiredView call
 * fails if its id is absent, and the message names the field or method being bound. The clicks go
 * through DebouncingOnClickListener, so a second tap arriving before the first has been handled is
 * dropped.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseToolBarFragment$$ViewBinder;

public class ProfileFragment$$ViewBinder<T extends ProfileFragment> extends BaseToolBarFragment$$ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        super.bind(finder, target, source);

        target.mRootView = finder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
        // castView casts the found view to the field's declared type; the id and field name are
        // passed again so a view of the wrong type can be reported.
        target.mAvatarIv = finder.castView(finder.findRequiredView(source, R.id.avatar_iv, "field 'mAvatarIv'"), R.id.avatar_iv, "field 'mAvatarIv'");
        target.mSurnameTv = finder.castView(finder.findRequiredView(source, R.id.surname_tv, "field 'mSurnameTv'"), R.id.surname_tv, "field 'mSurnameTv'");
        target.mBirthdayTv = finder.castView(finder.findRequiredView(source, R.id.birthday_tv, "field 'mBirthdayTv'"), R.id.birthday_tv, "field 'mBirthdayTv'");
        target.mSexTv = finder.castView(finder.findRequiredView(source, R.id.sex_tv, "field 'mSexTv'"), R.id.sex_tv, "field 'mSexTv'");
        ((View) finder.findRequiredView(source, R.id.item_avatar, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        // All four rows call the same target.onClick, which tells them apart by
                        // view id, so a new row here also needs a case there.
                        target.onClick(view);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.item_surname, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.onClick(view);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.item_birthday, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.onClick(view);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.item_sex, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.onClick(view);
                    }
                }
        );
    }

    @Override
    public void unbind(T target)
    {
        super.unbind(target);

        // Only the fields are cleared; the click listeners set in bind are not removed here.
        target.mRootView = null;
        target.mAvatarIv = null;
        target.mSurnameTv = null;
        target.mBirthdayTv = null;
        target.mSexTv = null;
    }
}
