/*
 * Connects the image preview page's views for ButterKnife. After the base title binder runs, bind
 * stores the photo view and the checkbox, and routes clicks on the send view to the fragment's
 * onClick. unbind runs the base unbind and clears the two fields.
 */
package cn.mivevex.customer.module.message.view;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.BaseTitleFragment$$ViewBinder;

import com.pelnevel.core.widget.photoview.PhotoView;

public class PreSendImgFragment$$ViewBinder<T extends PreSendImgFragment>
        extends BaseTitleFragment$$ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T fragment, Object source) {
        super.bind(finder, fragment, source);
        fragment.iv = ((PhotoView) finder.castView((View) finder.findRequiredView(source, R.id.img, "field 'iv'"), R.id.img, "field 'iv'"));
        fragment.checkBox = ((CheckBox) finder.castView((View) finder.findRequiredView(source, R.id.toggle, "field 'checkBox'"), R.id.toggle, "field 'checkBox'"));
        ((View) finder.findRequiredView(source, R.id.send_img, "method 'onClick'"))
                .setOnClickListener(new DebouncingOnClickListener() {
                    // DebouncingOnClickListener drops clicks that follow one another too quickly,
                    // so one burst of taps sends once. The clicked view is passed on so that
                    // onClick can check its ID.
                    @Override
                    public void doClick(View view) {
                        fragment.onClick(view);
                    }
                });
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);
        target.iv = null;
        target.checkBox = null;
    }
}
