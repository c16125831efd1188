/*
 * Title-bar variant of SimpleFragment. onCreateView inflates fragment_base_title as a LinearLayout
 * root, appends the subclass layout at full size, and gives the left image a listener from
 * SimpleTitleClickListener; the title and right text fields are declared for ButterKnife binding.
 */
package cn.mivevex.customer.module.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import cn.mivevex.customer.R;

public abstract class SimpleTitleFragment extends SimpleFragment {

    @Bind(R.id.right_tv)
    protected TextView mRightTv;
    @Bind(R.id.title_tv)
    protected TextView mTitleTv;
    protected ImageView leftImageView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inherited from SimpleFragment; the root must be a LinearLayout for the cast
        // below.
        rootView = inflater.inflate(R.layout.fragment_base_title, null);
        ((LinearLayout) rootView).addView(inflater.inflate(getLayoutId(), null),
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // left_iv is found directly on rootView, because @Bind fields are not yet set during
        // onCreateView.
        leftImageView = (ImageView) rootView.findViewById(R.id.left_iv);
        leftImageView.setOnClickListener(SimpleTitleClickListener.create(this));
        return rootView;
    }

    // Click handler of the left title image
    static void onLeftClick(SimpleTitleFragment fragment, View view) {
        // pop() removes this fragment from the Fragmentation back stack.
        fragment.pop();
    }
}
