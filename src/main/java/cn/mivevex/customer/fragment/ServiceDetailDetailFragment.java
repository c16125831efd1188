/*
 * Inflates the service-detail layout and keeps a reference to its introduction TextView; onStart
 * only defers to the superclass and onViewCreated does nothing.
 */
package cn.mivevex.customer.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;

public class ServiceDetailDetailFragment extends BaseFragment {
    private TextView introduction;

    @Override
    public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_servicedetail_detail, null);
        // Looked up directly with findViewById rather than through @ViewInject; no text is set on
        // it within this class.
        introduction= (TextView) viewGroup.findViewById(R.id.fragment_servicedetail_introduction);
        return viewGroup;
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

}
