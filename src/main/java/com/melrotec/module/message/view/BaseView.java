/*
 * Base class that builds its view once, in the constructor, through createView, and keeps it for
 * getView2.
 */
package com.melrotec.module.message.view;

import android.content.Context;
import android.view.View;

public abstract class BaseView {

    public Context context;

    private View view;

    public BaseView(Context context) {
        this.context = context;
        // createView runs from this constructor before subclass field initializers, so overrides
        // must not depend on their own fields.
        this.view = createView();
    }


    /**
     * 创建显示视图
     *
     * @return
     */
    public abstract View createView();

    public View getView2() {
        return view;
    }
}
