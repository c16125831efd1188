/*
 * Builds the side-menu panel: it inflates the menu layout, shows the current customer's avatar and
 * name from the application-wide user info, and turns taps on the avatar area and on the radio
 * entries into activity launches. The xUtils-injected views must be in place before onViewCreated,
 * which registers the group listener and then fills in the user info. Selections are not kept,
 * since each handled entry unchecks itself before its page opens.
 */
package cn.mivevex.customer.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.utils.ImageUtil;
import cn.mivevex.customer.view.customerself.FeedBackActivity;
import cn.mivevex.customer.view.MyCaseActivity;
import cn.mivevex.customer.view.MyServiceActivity;
import cn.mivevex.customer.view.SettingActivity;
import cn.mivevex.customer.view.UserCenterActivity;
import cn.mivevex.customer.view.widget.CircleImageView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

/**
 * 功能描述：侧面板
 */
public class LeftMenuFragment extends BaseFragment implements
        RadioGroup.OnCheckedChangeListener {
    @ViewInject(R.id.leftmenu_group)
    private RadioGroup mRadioGroup;
    @ViewInject(R.id.leftmenu_avatar)
    private CircleImageView avatarImage;
    @ViewInject(R.id.leftmenu_username)
    private TextView userName;
    @ViewInject(R.id.leftmenu_edit_userinfo)
    private LinearLayout editUserInfo;
    @ViewInject(R.id.my_case)
    private RadioButton myCaseButton;
    @ViewInject(R.id.my_service)
    private RadioButton myServiceButton;
    @ViewInject(R.id.settings)
    private RadioButton settings;
    @ViewInject(R.id.feedback)
    private RadioButton feedback;

    @Override
    public ViewGroup onCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        // Inflates with a null parent, so the layout's root parameters are not resolved against
        // any container; the returned group becomes the fragment's view.
        ViewGroup leftMenuView = (ViewGroup) inflater.inflate(R.layout.fragment_left, null);
        return leftMenuView;
    }

    private void setUserInfo() {
        // Reads through IDRApplication.getInstance().getUserInfo().data.customer twice; if the
        // user info, its data or its customer is null this throws a NullPointerException, so it
        // may only run once user info is loaded.
        String url = IDRApplication.getInstance().getUserInfo().data.customer.getAvatar();
        ImageUtil.displayNormalImgCustomer(url, avatarImage);
        userName.setText(IDRApplication.getInstance().getUserInfo().data.customer.getName());
    }

    /**
     * 功能描述：头像点击事件
     */
    @OnClick(R.id.leftmenu_username_layout)
    public void leftMenuHeadPictureClick(View v) {
        // 启动用户个人中心页面
        Intent intent = new Intent(getActivity(), UserCenterActivity.class);
        // Request code 1101 is the same one MeFragment uses when its header picture opens this
        // page.
        startActivityForResult(intent, 1101);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRadioGroup.setOnCheckedChangeListener(this);
        // 设置用户信息
        setUserInfo();
    }

    /**
     * 功能描述：RadioButton的选中效果监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Intent intent = null;
        switch (checkedId) {
            case R.id.my_case:
                // 点击我的病历按钮,选中效果变为不选中，防止RadioButton选中效果影响
                myCaseButton.setChecked(false);
                Intent intent1 = new Intent(getActivity(), MyCaseActivity.class);
                // Launched for a result with request code 0 while intent stays null, so the shared
                // startActivity at the end is skipped for this entry and the page opens only once.
                startActivityForResult(intent1, 0);
                break;
            case R.id.my_service:
                myServiceButton.setChecked(false);
                intent = new Intent(getActivity(), MyServiceActivity.class);
                break;
            case R.id.settings:
                settings.setChecked(false);
                intent = new Intent(getActivity(), SettingActivity.class);
                break;
            case R.id.feedback:

                feedback.setChecked(false);
                intent = new Intent(getActivity(), FeedBackActivity.class);
                break;
            // An unknown id leaves intent null, so nothing is started.
            default:
                break;
        }
        // 启动对应页面
        if (intent != null) {
            startActivity(intent);
        }
    }
}
