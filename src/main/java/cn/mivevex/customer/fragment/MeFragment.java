/*
 * Builds the "me" page: after inflating its layout it shows the customer's avatar and name, routes
 * clicks on the header picture and seven menu rows through one onClick switch, and shows or hides
 * an attention icon from a stored flag. Some targets are opened for a result, and onActivityResult
 * reacts by result code: refreshing the user info, returning to the login page, or hiding the
 * attention icon. The header and name views are filled in onViewCreated and again by setUserInfo
 * with the same reads.
 */
package cn.mivevex.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.DifferentBetweenBuyAndNoBuyActivity;
import cn.mivevex.customer.view.customerself.FeedBackActivity;
import cn.mivevex.customer.view.LoginActivity;
import cn.mivevex.customer.view.MyCaseActivity;
import cn.mivevex.customer.view.MyServiceActivity;
import cn.mivevex.customer.view.NewDoctorCaseActivity;
import cn.mivevex.customer.view.SettingActivity;
import cn.mivevex.customer.view.TuiJianActivity;
import cn.mivevex.customer.view.UserCenterActivity;
import cn.mivevex.customer.view.widget.CircleImageView;

import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * “我的”界面
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {


    @ViewInject(R.id.fragment_me_myorder)
    private RelativeLayout myOrder;

    @ViewInject(R.id.fragment_me_mycase)
    private RelativeLayout myCase;

    @ViewInject(R.id.fragment_me_mymedical)
    private RelativeLayout myMedical;

    @ViewInject(R.id.fragment_me_settings)
    private RelativeLayout settings;

    @ViewInject(R.id.fragment_me_fankui)
    private RelativeLayout fankui;

    @ViewInject(R.id.fragment_me_tuijian)
    private RelativeLayout tuijian;

    @ViewInject(R.id.fragment_me_headpic)
    private CircleImageView headpicIv;

    @ViewInject(R.id.fragment_me_name)
    private TextView nameTv;

    @ViewInject(R.id.fragment_me_different)
    private RelativeLayout different;

    @ViewInject(R.id.attention_iv)
    private ImageView attentionIv;

    @Override
    public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_me, null);
        return viewGroup;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // User info is read through IDRApplication.getInstance() here and in setUserInfo. Both
        // need data.customer to be non-null.
        IDRApplication application = IDRApplication.getInstance();
        UserInfo userInfo = application.getUserInfo();
        ImageUtil.displayNormalImgCustomer(userInfo.data.customer.getAvatar(), headpicIv);
        nameTv.setText(userInfo.data.customer.getName());

        // All eight views share this fragment as listener and onClick tells them apart by view id,
        // so a view registered here also needs a case there.
        myOrder.setOnClickListener(this);
        myCase.setOnClickListener(this);
        myMedical.setOnClickListener(this);
        settings.setOnClickListener(this);
        fankui.setOnClickListener(this);
        headpicIv.setOnClickListener(this);
        tuijian.setOnClickListener(this);
        different.setOnClickListener(this);
        // The icon is shown when the hasAttention flag reads true, with true given as the third
        // argument to SpUtils.getBoolean; this check runs again on every view creation.
        if (SpUtils.getBoolean(getActivity(), "hasAttention", true)) {
            attentionIv.setVisibility(View.VISIBLE);
        } else {
            attentionIv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // intent collects targets opened with a plain startActivity; branches that open for a
        // result reset it to null so the shared call at the end does not start the same page a
        // second time.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.fragment_me_headpic:
                intent = new Intent(getActivity(), UserCenterActivity.class);
                // Request codes used in this switch are 1101 for UserCenterActivity, 0 for
                // MyCaseActivity, 1 for SettingActivity and 2 for
                // DifferentBetweenBuyAndNoBuyActivity.
                startActivityForResult(intent, 1101);
                intent = null;
                break;
            case R.id.fragment_me_myorder:
                intent = new Intent(getActivity(), MyServiceActivity.class);
                break;
            case R.id.fragment_me_mycase:
                // The case row opens NewDoctorCaseActivity, while the medical row below opens
                // MyCaseActivity.
                intent = new Intent(getActivity(), NewDoctorCaseActivity.class);
                break;
            case R.id.fragment_me_mymedical:
                intent = new Intent(getActivity(), MyCaseActivity.class);
                startActivityForResult(intent, 0);
                intent = null;
                break;
            case R.id.fragment_me_settings:
                intent = new Intent(getActivity(), SettingActivity.class);
                startActivityForResult(intent, 1);
                intent = null;
                break;
            case R.id.fragment_me_fankui:
                intent = new Intent(getActivity(), FeedBackActivity.class);
                break;
            case R.id.fragment_me_tuijian:
                intent = new Intent(getActivity(), TuiJianActivity.class);
                break;
            case R.id.fragment_me_different:
                intent = new Intent(getActivity(), DifferentBetweenBuyAndNoBuyActivity.class);
                startActivityForResult(intent, 2);
                intent = null;
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Branches on resultCode only, so the same handling applies whatever requestCode the
        // finished page was started with; for example any page returning 1102 refreshes the avatar
        // and name.
        if (resultCode == 1102) {
            // 设置用户信息
            setUserInfo();
        }
        // 返回登录页
        else if (resultCode == 1119) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            // Finishing the host activity after launching the login page takes it off the back
            // stack.
            getActivity().finish();
        } else if (resultCode == 110) {
            // Hiding only changes the current view; the stored hasAttention flag is not written
            // here, so onViewCreated decides the icon again next time.
            attentionIv.setVisibility(View.GONE);
        }
    }

    private void setUserInfo() {
        String url = IDRApplication.getInstance().getUserInfo().data.customer.getAvatar();
        ImageUtil.displayNormalImgCustomer(url, headpicIv);
        nameTv.setText(IDRApplication.getInstance().getUserInfo().data.customer.getName());
    }
}
