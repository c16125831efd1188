/*
 * Shows the app-wide pay dictionary as a PopupSelector list and passes the picked entry's code and
 * name to up to two listeners. Each call to showAtLocation, or to show, which calls it, refills
 * the codes and names lists through loadPayWays before showing. Those lists therefore line up by
 * index with the items on screen, which have one cancel item added at the end. The click listener
 * set in the constructor reads both lists by the clicked position.
 */
package cn.mivevex.customer.popup;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.mivevex.customer.app.IDRApplication;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnevel.core.widget2.PopupSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的支付方式：列出应用存下的支付渠道字典（IDRApplication 的 payDictionaryList，每项有 code 和 name），
 * 点一项先关闭，再回调该渠道的 code 和 name；最后一项“取消”只关闭
 */
public class BottomPopupWindow extends PopupSelector {

    public interface OnSelectListener {
        void onSelect(String payWayCode, String payWayName);
    }

    public interface OnActionSelectListener {
        void onActionSelect(String payWayCode, String payWayName);
    }

    /**
     * codes and names are parallel: entry i of each comes from the same dictionary object, and
     * position i on screen shows names entry i.
     */
    private final List<String> codes = new ArrayList<String>();
    private final List<String> names = new ArrayList<String>();
    private OnSelectListener selectListener;
    private OnActionSelectListener actionSelectListener;

    public BottomPopupWindow(Context context) {
        super(context);
        // Set once here, so it works on whatever lists the last loadPayWays built. For example,
        // two pay ways give the items [n0, n1, 取消], and position 2, the cancel item, returns
        // before any listener is called.
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position >= codes.size()) {
                    return;
                }
                // Either listener may be null; when both are set, each gets the same code and
                // name.
                if (selectListener != null) {
                    selectListener.onSelect(codes.get(position), names.get(position));
                }
                if (actionSelectListener != null) {
                    actionSelectListener.onActionSelect(codes.get(position), names.get(position));
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        selectListener = listener;
    }

    public void setOnActionSelectListener(OnActionSelectListener listener) {
        actionSelectListener = listener;
    }

    /**
     * 每次显示时按当前的支付渠道字典列出
     */
    private void loadPayWays() {
        // Clearing first keeps the indexes aligned with the new items; without it, a second show
        // would append copies after the old entries.
        codes.clear();
        names.clear();
        List<?> dictionary = IDRApplication.getInstance().getPayDictionaryList();
        if (dictionary != null) {
            // The items have no known type, so Gson turns each into a JSON tree and their fields
            // are read by key. An item that is not a JSON object is skipped in both lists, which
            // keeps the lists aligned.
            Gson gson = new Gson();
            for (Object item : dictionary) {
                JsonElement element = gson.toJsonTree(item);
                if (!element.isJsonObject()) {
                    continue;
                }
                JsonObject object = element.getAsJsonObject();
                codes.add(getString(object, "code"));
                names.add(getString(object, "name"));
            }
        }
        // The list is copied so the cancel item is not added to names, which must keep the same
        // length as codes.
        List<String> items = new ArrayList<String>(names);
        items.add("取消");
        setItems(items.toArray(new String[items.size()]));
    }

    /**
     * A missing or JSON-null field becomes an empty string, so each object adds exactly one entry
     * to each list.
     */
    private static String getString(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The lists must be loaded before showing so that the click positions match what is
        // displayed.
        loadPayWays();
        showPopwindowLocation(parent, gravity, x, y);
    }

    public void show(View parent, int gravity, int x, int y) {
        showAtLocation(parent, gravity, x, y);
    }

    public void close() {
        dismiss();
    }
}
