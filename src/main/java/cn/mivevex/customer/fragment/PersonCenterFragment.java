/*
 * Shows the personal center: the logged-in customer's avatar, name and phone, read from the
 * application's user info, plus entries that open the profile, orders, coupons, feedback and
 * settings screens. The profile and settings screens are started for a result. A successful return
 * from settings opens the code-login screen and finishes the host activity. A successful return
 * from the profile reloads the displayed info. Permission results are forwarded to MPermissions,
 * which calls takePicGranted or takePicDenied for request code 111.
 */
package cn.mivevex.customer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import com.pelnevel.core.image.ImageLoader;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.authentication.v.LoginWithCodeActivity;
import cn.mivevex.customer.view.coupon.v.CouponsActivity;
import cn.mivevex.customer.view.customerself.FeedBackActivity;
import cn.mivevex.customer.view.customerself.SettingActivity;
import cn.mivevex.customer.view.customerself.UserInfoActivity;
import cn.mivevex.customer.view.order.v.OrderListActivity;
import cn.mivevex.customer.view.shopping.v.TakePicActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

/**
 * 个人中心 Fragment
 */
public class PersonCenterFragment extends BaseFragment {

    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.avatar_iv)
    private ImageView avatarImage;
    @ViewInject(R.id.name_tv)
    private TextView nameText;
    @ViewInject(R.id.phone_tv)
    private TextView phoneText;

    private UserInfo.Customer customer;

    @Override
    public ViewGroup createContentView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_person_center, null);
        return (ViewGroup) view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Fills the header each time the view is created, after view injection has bound the text
        // and image fields.
        loadUserInfo();
    }

    private void loadUserInfo() {
        // Reads the application-wide user info on every call, so calling it again after the
        // profile screen returns shows the updated values.
        customer = IDRApplication.getInstance().getUserInfo().getData().getCustomer();
        titleText.setText("个人中心");
        ImageLoader.displayImage(R.mipmap.setting_default, customer.getAvatar(), avatarImage);
        nameText.setText(customer.getName());
        phoneText.setText(customer.getPhoneNumber());
    }

    @OnClick({R.id.item_mine_info, R.id.item_my_order, R.id.item_coupon, R.id.item_feedback, R.id.item_setting})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_mine_info: {
                Intent intent = new Intent(getActivity(), UserInfoActivity.class);
                // 2025 must match the check in onActivityResult that reloads the user info.
                startActivityForResult(intent, 2025);
                break;
            }
            case R.id.item_coupon: {
                ActivityUtils.startActivityWithExtra(getActivity(),
                        CouponsActivity.class,
                        "coupons_can_select",
                        false);
            }
            // The break sits outside the case block but still ends the coupon case.
            break;

            case R.id.item_feedback:
                FeedBackActivity.start(getContext());
                break;
            case R.id.item_setting: {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                // 2008 must match the check in onActivityResult that switches to the login screen.
                startActivityForResult(intent, 2008);
                break;
            }
            case R.id.item_my_order:
                ActivityUtils.startActivity(getActivity(),
                        OrderListActivity.class);

                // Last case, so no break is needed; opening the order list is also reported as an
                // "Order" analytics event.
                MobclickAgent.onEvent(getActivity(), "Order");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, and any other request code, change nothing.
        if (requestCode == 2008 && resultCode == Activity.RESULT_OK) {
            ActivityUtils.startActivity(getActivity(), LoginWithCodeActivity.class);
            getActivity().finish();
        } else if (requestCode == 2025 && resultCode == Activity.RESULT_OK) {
            loadUserInfo();
        }
    }

    @PermissionGrant(111)
    public void takePicGranted() {
        startActivity(new Intent(getActivity(), TakePicActivity.class));
    }

    @PermissionDenied(111)
    public void takePicDenied() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // MPermissions dispatches code 111 through the generated proxy to the annotated methods
        // below.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
