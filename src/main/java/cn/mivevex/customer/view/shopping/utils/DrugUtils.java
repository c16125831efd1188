/*
 * Filters a prescription's drug list down to the entries that should be shown.
 */
package cn.mivevex.customer.view.shopping.utils;

import cn.mivevex.customer.mode.Drugs;

import java.util.ArrayList;
import java.util.List;

/**
 * 药方里的药品
 */
public class DrugUtils {

    /**
     * 要显示的药：有用量的那些（空的、用量为 0 的不显示）；列表为 null 时为空列表
     */
    public static List<Drugs> getDisplayDrugs(List<Drugs> drugs) {
        // Each call builds a new list, so the caller's list is never changed and the order is
        // kept.
        List<Drugs> display = new ArrayList<Drugs>();
        if (drugs != null) {
            for (Drugs drug : drugs) {
                // Null entries and amounts of 0 or below are dropped. For example, amounts [2, 0,
                // 5] keep the first and the last.
                if (drug != null && drug.getAmount() > 0) {
                    display.add(drug);
                }
            }
        }
        return display;
    }
}
