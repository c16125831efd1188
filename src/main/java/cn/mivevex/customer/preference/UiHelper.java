/*
 * Helpers that set up list views and date pickers. setupRecyclerView gives a list a vertical
 * LinearLayoutManager and a divider whose thickness and insets are given in dp and converted to
 * pixels. Three list types are handled by runtime type checks. Empty-state views come from one
 * shared layout with its text replaced. The date picker covers the years from 1900 to the current
 * year and starts at a given time or at a fixed default date.
 */
package cn.mivevex.customer.preference;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.widget.swiperecycler.SwipeRefreshRecyclerView;

import com.bigkoo.pickerview.TimePickerView;
import com.pelnevel.core.utils.ScreenUtils;
import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.decoration.DividerDecoration;

import java.util.Calendar;

/**
 * android ui relative helper.
 */
public class UiHelper {

    /**
     * add dived line
     *
     * @param view
     */
    public static void addDividerLine(ViewGroup view, float leftInset, float rightInset) {
        // Uses the app line color and a half-dp height, and draws the divider after the last item
        // too.
        setupRecyclerView(view, R.color.app_line, 0.5f, leftInset, rightInset, true);
    }

    /**
     * add dived line
     *
     * @param view
     */
    public static void setupRecyclerView(ViewGroup view, int color, float divideHeight, float leftInset,
                                         float rightInset, boolean isDrawLast) {
        // A null view is ignored silently.
        if (view != null) {
            Context context = view.getContext();

            LinearLayoutManager layoutManager = new LinearLayoutManager(context);

            // The dp values pass through dp2px; for example, 0.5 dp on a screen with density 2
            // becomes 1 px.
            DividerDecoration divider = new DividerDecoration(context.getResources().getColor(color),
                    ScreenUtils.dp2px(context, divideHeight), ScreenUtils.dp2px(context, leftInset), ScreenUtils
                    .dp2px(context, rightInset));
            if (!isDrawLast) {
                // Called only when the last divider should be hidden, and it always receives
                // false.
                divider.a(isDrawLast);
            }

            // The types are tried in this order; a view that matches none gets neither a layout
            // manager nor a divider.
            if (view instanceof SwipeRefreshRecyclerView) {
                ((SwipeRefreshRecyclerView) view).setLayoutManager(layoutManager);
                ((SwipeRefreshRecyclerView) view).addItemDecoration(divider);
            } else if (view instanceof EasyRecyclerView) {
                ((EasyRecyclerView) view).setLayoutManager(layoutManager);
                ((EasyRecyclerView) view).addItemDecoration(divider);
            } else if (view instanceof RecyclerView) {
                ((RecyclerView) view).setLayoutManager(layoutManager);
                ((RecyclerView) view).addItemDecoration(divider);
            }
        }
    }

    /**
     * @param rv       RecyclerView | EasyRecyclerView | SwipeRefreshRecyclerView
     * @param emptyMsg message
     */
    public static void setEmptyMessage(ViewGroup rv, String emptyMsg) {
        // Inflated with no parent, so the layout's root parameters are not applied here.
        View view = LayoutInflater.from(rv.getContext()).inflate(R.layout.customer_layout_empty, null);
        TextView emptyTv = (TextView) view.findViewById(R.id.empty_tv);
        emptyTv.setText(emptyMsg);
        // Only the two wrapper list types accept an empty view; a plain RecyclerView is left
        // unchanged.
        if (rv instanceof SwipeRefreshRecyclerView) {
            ((SwipeRefreshRecyclerView) rv).setEmptyView(view);
        } else if (rv instanceof EasyRecyclerView) {
            ((EasyRecyclerView) rv).setEmptyView(view);
        }
    }

    public static TimePickerView createDatePicker(Context context, TimePickerView.OnTimeSelectListener listener) {
        // A dateTime of 0 selects the default start date in the overload below.
        return createDatePicker(context, 0, listener);
    }

    /**
     * create picker.
     *
     * @param listener listener
     * @return TimePickerView
     */
    public static TimePickerView createDatePicker(Context context, long dateTime, TimePickerView.OnTimeSelectListener listener) {
        // The selectable year range runs from 1900 up to the current year.
        TimePickerView birthdayPicker = new TimePickerView(context, TimePickerView.Type.YEAR_MONTH_DAY, 1900, Calendar
                .getInstance().get(Calendar.YEAR));
        birthdayPicker.setCancelable(true);
        birthdayPicker.setCyclic(false);
        Calendar calendar = Calendar.getInstance();
        // A positive dateTime is used as-is; otherwise January 1, 1990 is set, while the time of
        // day is kept from now.
        if (dateTime > 0) {
            calendar.setTimeInMillis(dateTime);
        } else {
            calendar.set(Calendar.YEAR, 1990);
            calendar.set(Calendar.MONTH, Calendar.JANUARY);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        birthdayPicker.setTime(calendar.getTime());

        // Sets a fixed title text and hands selection to the caller's listener.
        birthdayPicker.setTitle("选择日期");
        birthdayPicker.setOnTimeSelectListener(listener);
        return birthdayPicker;
    }
}
