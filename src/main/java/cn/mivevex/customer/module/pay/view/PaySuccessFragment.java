/*
 * Shows the payment success screen and sends the user back to an earlier screen named by the
 * classReference argument. The back key and the title's left image both pop the back stack to that
 * class when the name resolves.
 */
package cn.mivevex.customer.module.pay.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleTitleFragment;

/**
 * 支付成功
 */
public class PaySuccessFragment extends SimpleTitleFragment {
    public static PaySuccessFragment newInstance(String title, String content, String classReference) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("content", content);
        bundle.putString("classReference", classReference);
        PaySuccessFragment myFragment = new PaySuccessFragment();
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Bind(R.id.pay_img)
    ImageView payImg;
    @Bind(R.id.pay_state)
    TextView payState;
    @Bind(R.id.pay_content)
    TextView payContent;
    @Bind(R.id.repay_btn)
    Button repayBtn;
    /**
     * Read by SuccessClickListener as well as onBackPressed; stays null if the name cannot be
     * resolved, and then neither one navigates.
     */
    Class targetClass;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay;
    }

    @Override
    protected void initData() {
        try {
            String target = getArguments().getString("classReference");
            // Class.forName needs a fully qualified name; if no class matches, the exception is
            // only printed and targetClass stays null.
            targetClass= Class.forName(target);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        mTitleTv.setText(getArguments().getString("title"));
        payContent.setText(getArguments().getString("content"));
        payImg.setImageResource(R.mipmap.pay_success);
        payState.setText("购买成功");
        // The left title image does the same pop-to-target as the back key.
        leftImageView.setOnClickListener(SuccessClickListener.create(this));
    }

    @Override
    public boolean onBackPressed() {
        // popTo with false leaves the target screen itself on the stack; true is returned whether
        // or not a target was found.
        if(targetClass!=null)
            popTo(targetClass,false);
        return true;
    }
}
