/*
 * Shows a membership page inside a WebViewFragment, loaded as the root child in web_content_fl,
 * under a bar with three actions. The back icon finishes the whole activity through onBackPressed.
 * The two buttons push VipPayFragment or InvitationCodeFragment on top. No presenter or injection
 * is involved.
 */
package cn.mivevex.customer.module.auth.view;

import android.view.View;

import butterknife.OnClick;

import cn.mivevex.customer.R;
import cn.mivevex.customer.module.base.SimpleFragment;
import cn.mivevex.customer.module.common.v.WebViewFragment;

public class VipDeclareFragment extends SimpleFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip_declare;
    }

    @Override
    protected void initViews() {
        // The web page lives in a child fragment, so this container keeps its own back and button
        // handling.
        loadRootFragment(R.id.web_content_fl, WebViewFragment.newInstance("http://wx.company.example/#/becomeMember?isApp=1"));
    }

    @OnClick({R.id.left_iv, R.id.goto_vip_btn, R.id.goto_invitation_code_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_iv:
                // Goes through onBackPressed so that the icon and the system back key both finish
                // the activity.
                onBackPressed();
                break;
            case R.id.goto_vip_btn:
                start(VipPayFragment.newInstance());
                break;
            case R.id.goto_invitation_code_btn:
                start(InvitationCodeFragment.newInstance());
                break;
            default:
                break;
        }
    }

    /**
     * Returns true after finishing, so the back event goes no further.
     */
    @Override
    public boolean onBackPressed() {
        activity.finish();
        return true;
    }
}
