package cn.mivevex.customer.view.safeplan.v.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.BaseFragment;

/**
 *不参加保障计划Fragment
 */
public class NotPartInSafePlanFragment extends BaseFragment {
    public NotPartInSafePlanFragment() {

    }

    @Override
    protected ViewGroup createView(LayoutInflater inflater, Bundle savedInstanceState) {
        return (ViewGroup)View.inflate(getContext(), R.layout.fragment_not_part_in_safe_plan, null);
    }
}
