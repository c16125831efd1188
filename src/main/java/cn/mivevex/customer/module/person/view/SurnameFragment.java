/*
 * Lets the user enter a surname and hand it back to the fragment that opened this one. The right
 * title text gets a SurnameClickListener. saveSurname shows a toast for blank input and otherwise
 * returns the trimmed text under the key surname, with RESULT_OK, before closing.
 */
package cn.mivevex.customer.module.person.view;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import butterknife.Bind;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleTitleFragment;

import com.pelnevel.core.util.ToastUtils;
import com.pelnevel.core.widget.ClearEditText;

public class SurnameFragment extends SimpleTitleFragment
{
    @Bind(R.id.surname_et)
    ClearEditText mSurnameEt;

    public static SurnameFragment newInstance()
    {
        return new SurnameFragment();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_surname;
    }

    @Override
    protected void initData()
    {
        mTitleTv.setText("姓氏");
        mRightTv.setText("保存");
        mRightTv.setOnClickListener(SurnameClickListener.create(this));
    }

    final void saveSurname()
    {
        // The check runs after trim, so spaces-only input is rejected.
        if (TextUtils.isEmpty(mSurnameEt.getText().toString().trim()))
        {
            ToastUtils.show(getContext(), "姓氏不能为空");
            return;
        }

        Bundle bundle = new Bundle();
        // The text is trimmed again here, so outer spaces never reach the caller; for example, "
        // Ab " comes back as "Ab".
        bundle.putString("surname", mSurnameEt.getText().toString().trim());
        setFragmentResult(Activity.RESULT_OK, bundle);
        pop();
    }
}
