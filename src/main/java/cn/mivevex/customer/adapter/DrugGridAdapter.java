/*
 * Builds a DrugAdapter over the given drugs and context; every row behaviour comes from
 * DrugAdapter.
 */
package cn.mivevex.customer.adapter;

import android.content.Context;
import android.widget.GridView;

import cn.mivevex.customer.mode.Drugs;

import java.util.List;

/**
 * 方案里的药（网格显示），即 DrugAdapter
 */
public class DrugGridAdapter extends DrugAdapter {

    public DrugGridAdapter(Context context, GridView gridView, List<Drugs> list) {
        super(context, list);
    }
}
