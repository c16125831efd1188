/*
 * Popup of text options on BasePopupWindow. initView creates the vertical container that setItems
 * later fills, so setItems needs initView to have run first. A tap on an option dismisses the
 * popup and then calls an AdapterView.OnItemClickListener with a null AdapterView and the option
 * index as both position and id. show places the popup relative to the anchor with bottom gravity
 * and no offset.
 */
package com.pelnevel.core.widget2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mivevex.core.popuowindow.BasePopupWindow;

/**
 * 底部弹出的选项列表，点一项先关闭再回调（position 为选项序号）
 */
public class PopupSelector extends BasePopupWindow {

    private LinearLayout container;
    private AdapterView.OnItemClickListener listener;

    public PopupSelector(Context context) {
        super(context);
    }

    @Override
    public View initView() {
        container = new LinearLayout(mContext);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        return container;
    }

    public PopupSelector setItems(String... items) {
        // Clearing first means a repeated call replaces the options rather than appending to them.
        container.removeAllViews();
        float density = mContext.getResources().getDisplayMetrics().density;
        for (int i = 0; i < items.length; i++) {
            final int position = i;
            TextView item = new TextView(mContext);
            item.setText(items[i]);
            item.setGravity(Gravity.CENTER);
            item.setTextSize(16);
            item.setTextColor(0xFF333333);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (listener != null) {
                        // position is captured per row by the final local, so each click reports
                        // its own index and not the loop's last value.
                        listener.onItemClick(null, v, position, position);
                    }
                }
            });
            // Each option row is 50 dp tall, converted with density, for example 150 px at density
            // 3.
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * density)));
            // A 1 px divider goes only between rows, so n items get n − 1 lines, and an empty
            // array leaves the container empty.
            if (i < items.length - 1) {
                View line = new View(mContext);
                line.setBackgroundColor(0xFFE0E0E0);
                container.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
            }
        }
        return this;
    }

    public PopupSelector setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show(View anchor) {
        showPopwindowLocation(anchor, Gravity.BOTTOM, 0, 0);
    }
}
