/*
 * Connects SettingFragment's title and cache-size labels to their layout views, and sends clicks
 * from the left icon, the three setting rows and the logout button to the fragment's single
 * onClick. Unlike the other binders here, it implements ButterKnife.ViewBinder directly, so there
 * is no parent binder to call. findRequiredView fails when an id is absent, and its message names
 * the field or method being bound.
 */
package cn.mivevex.customer.module.person.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;

public class SettingFragment$$ViewBinder<T extends SettingFragment> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source)
    {
        // castView converts the view to the field's TextView type, and a view of another type
        // fails with the field name in the message.
        target.mTitleTv = finder.castView(finder.findRequiredView(source, R.id.title_tv, "field 'mTitleTv'"), R.id.title_tv, "field 'mTitleTv'");
        target.mCacheSizeTv = finder.castView(finder.findRequiredView(source, R.id.cache_size_tv, "field 'mCacheSizeTv'"), R.id.cache_size_tv, "field 'mCacheSizeTv'");
        ((View) finder.findRequiredView(source, R.id.left_iv, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        // All five listeners call the same target.onClick, which dispatches on
                        // view id, so a new clickable id needs both a listener here and a case
                        // there.
                        target.onClick(view);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.item_advise, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.onClick(view);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.item_clear_cache, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.onClick(view);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.item_about_us, "method 'onClick'")).setOnClickListener(
                new DebouncingOnClickListener()
                {
                    @Override
                    public void doClick(View view)
                    {
                        target.onClick(view);
                    }
                }
        );
        ((View) finder.findRequiredView(source, R.id.btn_logout, "method 'onClick'")).setOnClickListener(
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
        // Only the two fields are nulled; the click listeners are left on their views.
        target.mTitleTv = null;
        target.mCacheSizeTv = null;
    }
}
