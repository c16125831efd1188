/*
 * Chat screen that hosts CustomerChatFragment and, when it is first needed, DoctorServiceFragment
 * in one container, swapping them with a two-tab radio group. Intent extras set the mode: gType
 * and fromType pick the opening animation, which finish mirrors, and initData reads the chat
 * fields, exposed through public getters, and decides which of the tabs, progress link and
 * feedback link appear. In the tabbed mode it asks ApiClient for the doctor's online state and
 * tells the chat fragment to show or hide its offline notice. A CloseEvent2 only sets a flag that
 * onStart turns into a switch back to the chat tab.
 */
package cn.mivevex.customer.view.message;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.mivevex.core.util.KeyboardUtils2;
import cn.mivevex.core.util.DialogStackUtils;
import com.pelnevel.core.utils.NotificationUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.constants.IntentKeys;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.eventbus.CloseEvent2;
import cn.mivevex.customer.fragment.CustomerChatFragment;
import cn.mivevex.customer.fragment.DoctorServiceFragment;
import cn.mivevex.customer.util.IdUtils;
import cn.mivevex.customer.mode.DoctorChatInfo;
import cn.mivevex.customer.view.SplashActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.common.v.EvaluationActivity;
import cn.mivevex.customer.module.home.view.HomeActivity;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import de.greenrobot.event.EventBus;

/**
 * 聊天界面
 *
 */
public class CustomerChatActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**********************视图inject************************/

    @ViewInject(R.id.activity_communication_back)
    private ImageView backView;

    @ViewInject(R.id.activity_communication_left_text)
    private TextView leftTextView;

    @ViewInject(R.id.activity_communication_doctor_name)
    private TextView doctorNameView; // 标题

    @ViewInject(R.id.activity_communication_inquiry_progress)
    private ImageView inquiryProgressView; // 跳转

    @ViewInject(R.id.activity_communication_feed_back_customer_service)
    private TextView feedBackView;

    @ViewInject(R.id.activity_chat_rp)
    private RadioGroup chatRadioGroup;

    @ViewInject(R.id.activity_doctor_info_rb)
    private RadioButton doctorInfoRadio;

    @ViewInject(R.id.activity_chat_rb)
    private RadioButton chatRadio;

    /**********************自定义变量************************/

    private int chatId;

    private int chatType;

    private String chatName;

    private String chatAvatar;

    /**
     * Defaults to -1. Values 2, 3, 6 and 7 select the layout without tabs, and 2 together with
     * fromType 2 selects the vertical animations.
     */
    private int gType;

    /**
     * Defaults to 0; 2 relabels the left text as "首页" and hides the tabs and progress link.
     */
    private int fromType;

    private CustomerChatFragment chatFragment;

    private DoctorServiceFragment doctorServiceFragment;

    private FragmentManager fragmentManager;

    /**
     * Rebuilt for each tab switch in onCheckedChanged.
     */
    private FragmentTransaction fragmentTransaction;

    /**
     * The fragment now on screen; it starts as the chat fragment and is the one that receives
     * onActivityResult.
     */
    private Fragment currentFragment;

    private Fragment targetFragment;

    /**
     * 收到关闭事件后的标记，回到页面时切换到聊天tab
     */
    private boolean pendingChatSwitch = false;

    @Override
    protected void readIntentExtras() {
        // The entry animation is chosen here from gType and fromType, and finish uses the same
        // pair to pick the matching exit.
        fromType = getIntent().getIntExtra(IntentKeys.FROM_TYPE, 0);
        gType = getIntent().getIntExtra("gType", -1);
        if (gType == 2 && fromType == 2) {
            overridePendingTransition(R.anim.in_push_bottom_to_top, R.anim.in_stable_top);
        } else {
            overridePendingTransition(R.anim.in_push_right_to_left, R.anim.in_stable);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_customer_chat;
    }

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        backView.setOnClickListener(this);
        leftTextView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // -1 when the extra is missing; that value decides whether the progress link is usable
        // further down.
        chatId = getIntent().getIntExtra("chatId", -1);
        chatName = getIntent().getStringExtra("chatName");
        chatAvatar = getIntent().getStringExtra("chatAvatar");
        chatType = getIntent().getIntExtra("chatType", -1);

        fragmentManager = getSupportFragmentManager();
        chatFragment = new CustomerChatFragment();
        doctorServiceFragment = new DoctorServiceFragment();
        // Only the chat fragment is added now; the doctor service fragment is added on the first
        // switch to its tab.
        fragmentManager.beginTransaction().add(R.id.activity_communication_fl, chatFragment).commit();
        currentFragment = chatFragment;

        if (fromType == 2) {
            leftTextView.setText("首页");
            inquiryProgressView.setVisibility(View.GONE);
            chatRadioGroup.setVisibility(View.GONE);
            doctorNameView.setText(chatName);
        }

        // These chat types drop the tabs and progress link; the feedback link is added for 2, 6
        // and 7 but not for 3.
        if (gType == 2 || gType == 3 || gType == 6 || gType == 7) {
            inquiryProgressView.setVisibility(View.GONE);
            chatRadioGroup.setVisibility(View.GONE);
            if (gType == 2 || gType == 6 || gType == 7) {
                feedBackView.setVisibility(View.VISIBLE);
                feedBackView.setOnClickListener(this);
            }
            doctorNameView.setText(chatName);
        } else {
            chatRadioGroup.setOnCheckedChangeListener(this);
            // The online-state lookup happens only in the tabbed mode and uses the chat id; a
            // failure leaves the chat fragment's notice unchanged.
            ApiClient.getInstance().request(CustomerChatActivity.this, chatId, false, DoctorChatInfo.class, new DataCallback() {
                @Override
                public void onSuccess(Object object) {
                    DoctorChatInfo.DoctorOnlineState doctorOnlineState = ((DoctorChatInfo) object).getData().getDoctorOnlineState();
                    if (doctorOnlineState != null) {
                        // State 0 is treated as 2, so both show the offline notice with the
                        // doctor's reply message, while 1 or any other value hides it. A null
                        // state leaves the notice as it is.
                        if (doctorOnlineState.getOnlineState() == 0) {
                            doctorOnlineState.setOnlineState(2);
                        }
                        if (doctorOnlineState.getOnlineState() == 1) {
                            if (chatFragment != null) {
                                chatFragment.hideOfflineState();
                            }
                        } else if (doctorOnlineState.getOnlineState() == 2) {
                            if (chatFragment != null) {
                                chatFragment.showOfflineState(doctorOnlineState.getReplyMsg());
                            }
                        } else {
                            if (chatFragment != null) {
                                chatFragment.hideOfflineState();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String message) {

                }
            });


            // 如果未获取到咨询id，则不能获取咨询进度，否则就imgView显示为可点击状态
            if (IdUtils.isInvalidId(chatId)) {
                // With an invalid id the progress link is hidden and never gets a click listener.
                inquiryProgressView.setVisibility(View.GONE);
            } else {
                inquiryProgressView.setOnClickListener(this);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Clears notifications each time the screen comes to the foreground.
        NotificationUtils.clear(IDRApplication.getInstance().getApplication());
        if (pendingChatSwitch) {
            // setChecked on the chat tab fires onCheckedChanged, which swaps the fragment back;
            // the flag is cleared either way so the switch happens only once per event.
            if (!chatRadio.isChecked()) {
                chatRadio.setChecked(true);
            }
            pendingChatSwitch = false;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Uses the same gType/fromType test as readIntentExtras, so a screen that slid up from the
        // bottom slides back down.
        if (gType == 2 && fromType == 2) {
            overridePendingTransition(R.anim.in_stable_top, R.anim.out_push_top_to_bottom);
        } else {
            overridePendingTransition(R.anim.in_stable, R.anim.out_push_left_to_right);
        }
    }

    public int getChatId() {
        return chatId;
    }

    public int getChatType() {
        return chatType;
    }

    public String getChatName() {
        return chatName;
    }

    public String getChatAvatar() {
        return chatAvatar;
    }

    public int getGType() {
        return gType;
    }

    public int getFromType() {
        return fromType;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_communication_back:
            case R.id.activity_communication_left_text:
                // The splash screen is started first when the home (HomeActivity, which the older
                // FollowUpHomeActivity also is) is not marked active.
                if (!HomeActivity.isActive) {
                    startActivity(new Intent(this, SplashActivity.class));
                }
                finish();
                break;
            case R.id.activity_communication_inquiry_progress:
                // Opens the inquiry progress screen with the same chat id, name and avatar this
                // screen received.
                Intent intent = new Intent(this, CustomerInquiryDetailActivity.class);
                intent.putExtra("chatId", chatId);
                intent.putExtra("chatName", chatName);
                intent.putExtra("chatAvatar", chatAvatar);
                startActivity(intent);
                break;
            case R.id.activity_communication_feed_back_customer_service:
                EvaluationActivity.start(this, gType, chatId);
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int id) {
        switch (id) {
            case R.id.activity_chat_rb:
                targetFragment = chatFragment;
                break;
            case R.id.activity_doctor_info_rb:
                targetFragment = doctorServiceFragment;
                // The keyboard is hidden when leaving the chat tab so it does not stay over the
                // doctor service page.
                KeyboardUtils2.hideKeyboard(chatRadioGroup);
                break;
        }
        // The fragments are hidden and shown rather than replaced, so each keeps its state across
        // switches; the target is added only the first time.
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.hide(currentFragment);
        if (!targetFragment.isAdded()) {
            fragmentTransaction.add(R.id.activity_communication_fl, targetFragment);
        }
        fragmentTransaction.show(targetFragment);
        fragmentTransaction.commit();
        currentFragment = targetFragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: an open dialog is dismissed first, otherwise the chat fragment
        // decides, and only when it returns true does the screen leave.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (DialogStackUtils.hasDialog()) {
                DialogStackUtils.dismissDialog();
            } else if (chatFragment != null && chatFragment.handleBackPressed()) {
                // As with the back button, the splash screen is started when the home screen is
                // not active, so leaving does not end on an empty task.
                if (!HomeActivity.isActive) {
                    startActivity(new Intent(this, SplashActivity.class));
                }
                finish();
            }
            return handled;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Results for request 116 arrive here and in the next two methods through
     * CustomerChatActivity$$PermissionProxy; grant and deny take no action.
     */
    @PermissionGrant(116)
    public void onStoragePermissionGranted() {
    }

    @PermissionDenied(116)
    public void onStoragePermissionDenied() {
    }

    @ShowRequestPermissionRationale(116)
    public void showStoragePermissionRationale() {
        ToastUtils.showToast(this, R.string.request_permission_sd);
        // After the toast the storage permission is requested again with the same code 116.
        MPermissions.requestPermissions(this, 116, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the visible fragment gets the result, so a hidden tab never sees it.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Checking the radio fires onCheckedChanged to swap fragments; before initData has created the
     * fragment, this does nothing.
     */
    public void selectDoctorInfoTab() {
        if (doctorServiceFragment != null) {
            doctorInfoRadio.setChecked(true);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The event does not close this screen; it only marks the chat tab to be reselected when
     * onStart runs next.
     */
    public void onEventMainThread(CloseEvent2 closeEvent2) {
        if (closeEvent2.close) {
            pendingChatSwitch = true;
        }
    }

}
