/*
 * Screen for submitting a refund request made of free text plus attached pictures, driven by a
 * RefundPresenter. initView reads the order id and refund state from the intent; a state of 1
 * jumps straight to the submitted layout and skips the picture grid and text setup. In the grid, a
 * tap on the cell after the last picture opens a photo popup. The popup requests permissions, and
 * their grant callbacks launch the camera (1123) or the gallery (1122); onActivityResult then adds
 * the file path to the grid. Submitting passes the text and pictures to the presenter, and
 * onRefundResult switches to the waiting layout; finish hands the known refund state back to the
 * caller.
 */
package cn.mivevex.customer.view.safeplan.v;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import cn.mivevex.core.utils.DeviceUtils;
import cn.mivevex.core.utils.ImageUriUtils;
import com.pelnevel.core.util.IntentUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.adapter.PictureGridAdapter;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.view.WatchPictureActivity;
import cn.mivevex.customer.view.base.BaseActivity;
import cn.mivevex.customer.view.safeplan.m.PlanRefundResultInfo;
import cn.mivevex.customer.view.safeplan.p.RefundPresenter;
import cn.mivevex.customer.view.safeplan.p.impl.RefundPresenterImpl;
import cn.mivevex.customer.view.safeplan.v.iview.RefundView;
import cn.mivevex.customer.widget.PhotoSelectPopup;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退款
 */
public class SafePlanRefundActivity extends BaseActivity implements AdapterView.OnItemClickListener, RefundView {

    @ViewInject(R.id.title)
    private TextView titleText;
    @ViewInject(R.id.tv_right_text_title)
    private TextView submitButton;
    @ViewInject(R.id.apply_refund_layout)
    private View refundLayout;
    @ViewInject(R.id.content_et)
    private EditText contentEdit;
    @ViewInject(R.id.apply_success_and_wait)
    private View successWaitLayout;
    @ViewInject(R.id.root_view)
    private View rootView;
    @ViewInject(R.id.pic_gv)
    private GridView picGrid;

    /**
     * Holds the picture URI strings shown in the grid; it stays null when the screen opens in the
     * submitted state, because initView returns before creating it.
     */
    private PictureGridAdapter picAdapter;

    /**
     * -1 means the caller passed no state. Any other value is returned to the caller by finish(),
     * and it is overwritten by the server's state after a submit.
     */
    private int refundState;
    /**
     * Path of the picture being added. It is set before the camera starts or from the gallery
     * result, cleared when the popup opens, and kept in instance state so a recreated activity can
     * still add the camera's file (the 1123 result carries no path).
     */
    private String picturePath;
    private RefundPresenter presenter;

    /**
     * A refund_state of 1 makes the screen open directly in the submitted state; any other value,
     * or a missing extra (read as -1), shows the input form.
     */
    public static Intent newIntent(Context context, int orderId, int refundState) {
        Intent intent = new Intent(context, SafePlanRefundActivity.class);
        intent.putExtra("orderid", orderId);
        intent.putExtra("refund_state", refundState);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_refund;
    }

    @Override
    protected void initView() {
        presenter = new RefundPresenterImpl(this, this);
        titleText.setText("申请退款");
        submitButton.setText("提交申请");
        submitButton.setVisibility(View.VISIBLE);
        // Starts in the same color CharLimitWatcher uses for empty text; the color only changes
        // once the text changes.
        submitButton.setTextColor(ContextCompat.getColor(IDRApplication.getInstance().getApplication(), R.color.follow_up_black_tp_text));

        if (getIntent() != null) {
            // Both extras default to -1 when missing, and the order id is passed to the presenter
            // as is, even when it is -1.
            refundState = getIntent().getIntExtra("refund_state", -1);
            int orderid = getIntent().getIntExtra("orderid", -1);
            presenter.setOrderId(orderid);
            // State 1 means a request was already submitted: hide submit, show the waiting layout
            // and return before the grid, its adapter and the text watcher are set up.
            if (getIntent().getIntExtra("refund_state", -1) == 1) {
                submitButton.setVisibility(View.GONE);
                showSubmittedState();
                return;
            }
        }

        picAdapter = new PictureGridAdapter(this, new ArrayList<String>());
        picGrid.setAdapter(picAdapter);
        picGrid.setOnItemClickListener(this);
        contentEdit.addTextChangedListener(new CharLimitWatcher());

    }

    //显示已提交申请状态UI
    private void showSubmittedState() {
        refundLayout.setVisibility(View.GONE);
        successWaitLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The switch acts only on the back and submit ids; any other bound view reaching it does
     * nothing.
     */
    @OnClick({2131624580, 2131624218, 2131624582})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title:
                submitRefund();
                break;
        }
    }


    @Override
    public void finish() {
        // A result is sent only when a state is known. For example, opening with refund_state 0
        // returns 0, or the state set by onRefundResult is returned; with -1 the caller gets the
        // default cancelled result.
        if (refundState != -1) {
            Intent intent = new Intent();
            intent.putExtra("refund_state", refundState);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    //申请退款
    private void submitRefund() {
        String content = contentEdit.getText().toString().trim();
        List<String> images = picAdapter.getAllData();

        presenter.applyRefund(content, images);
    }

    @Override
    public void onRefundResult(PlanRefundResultInfo info) {
        if (info != null && info.data != null) {
            refundState = info.data.state;
        }
        contentEdit.setText("");
        submitButton.setVisibility(View.GONE);
        refundLayout.setVisibility(View.GONE);
        successWaitLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideKeyboard(contentEdit, this);
        // Positions 0 to size-1 are pictures and position size is the extra add cell; for example,
        // with 2 pictures, position 2 opens the popup and position 1 previews the second picture.
        if (position == picAdapter.getAllData().size()) {
            showPhotoDialog();
        } else {
            // The cast to ArrayList lets the list go into the intent as a Serializable extra; the
            // viewer returns it under the same key, which the 2024 branch of onActivityResult
            // reads.
            ArrayList<String> data = (ArrayList<String>) picAdapter.getAllData();
            Intent intent = new Intent(this, WatchPictureActivity.class);
            intent.putExtra("currentPosition", position);
            intent.putExtra("selectedPicture", data);
            startActivityForResult(intent, 2024);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picturePath", picturePath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        picturePath = savedInstanceState.getString("picturePath");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled camera, gallery or viewer results are dropped, leaving picturePath and the
        // grid unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Gallery pick: the file path is resolved from the returned intent; a path that can't
            // be resolved ends up empty and is skipped by addPictureToGrid.
            case 1122:
                if (data != null) {
                    picturePath = ImageUriUtils.getPathFromIntent(SafePlanRefundActivity.this, data);
                    addPictureToGrid();
                }
                break;
            // Camera: the result intent is not read; the file is the one at picturePath, set in
            // onCameraPermissionGranted before the camera started.
            case 1123:
                addPictureToGrid();
                break;
            case 2024:
                // The returned list replaces the grid's whole data set, so removals made in the
                // viewer take effect here.
                ArrayList<String> resultList = (ArrayList<String>) data.getSerializableExtra("selectedPicture");
                picAdapter.refresh(resultList);
                break;
        }
    }

    //添加图片到GridView中
    private void addPictureToGrid() {
        if (!TextUtils.isEmpty(picturePath)) {
            picAdapter.addData("file://" + picturePath);
        }
    }

    //显示选择图片的对话框
    private void showPhotoDialog() {
        // Cleared so that a path left over from an earlier pick can't be added again by a later
        // result.
        picturePath = null;
        new PhotoSelectPopup(SafePlanRefundActivity.this, new PhotoSelectPopup.OnSelectListener() {

            @Override
            public void onGallerySelected() {
                // When this returns true, the request is left to the rationale path:
                // onStorageRationale shows a toast and requests again with the same code 115.
                if (MPermissions.shouldShowRequestPermissionRationale(SafePlanRefundActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE", 115)) {
                    return;
                } else {
                    MPermissions.requestPermissions(SafePlanRefundActivity.this, 115, "android.permission.WRITE_EXTERNAL_STORAGE");
                }

            }

            @Override
            public void onCameraSelected() {
                // Nothing happens when the device can't take photos. The camera request also asks
                // for storage access, because the photo is written to a file under
                // AppConfig.imageDir.
                if (DeviceUtils.canTakePhoto()) {
                    if (MPermissions.shouldShowRequestPermissionRationale(SafePlanRefundActivity.this, "android.permission.CAMERA", 111)) {
                        return;
                    } else {
                        MPermissions.requestPermissions(SafePlanRefundActivity.this, 111, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
                    }
                }
            }

            @Override
            public void onCancel() {

            }
        }).show(rootView);
    }

    /**
     * =============== 权限回调处理 ================
     */

    @PermissionGrant(111)
    public void onCameraPermissionGranted() {
        // A timestamp-based name keeps each shot distinct, e.g. <imageDir>/123456.png; the path is
        // kept in the field for the 1123 result.
        picturePath = AppConfig.imageDir + "/" + System.currentTimeMillis() + ".png";
        IntentUtils.takePhoto(this, picturePath, 1123);
    }

    /**
     * Denial does nothing, so no picture is added.
     */
    @PermissionDenied(111)
    public void onCameraPermissionDenied() {
    }

    @ShowRequestPermissionRationale(111)
    public void onCameraRationale() {
        // Shows the explanation toast, then asks again right away for the same two permissions
        // that onCameraSelected requests.
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 111, "android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    @PermissionGrant(115)
    public void onStoragePermissionGranted() {
        // The picked image comes back through onActivityResult under code 1122.
        IntentUtils.pickPhoto(this, 1122);
    }

    /**
     * Denial leaves the grid unchanged.
     */
    @PermissionDenied(115)
    public void onStoragePermissionDenied() {
    }

    @ShowRequestPermissionRationale(115)
    public void onStorageRationale() {
        // Same pattern as the camera rationale: a toast, then a new storage request with code 115.
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 115, "android.permission.WRITE_EXTERNAL_STORAGE");
    }


    /**
     * =============== 输入框文字监听 ================
     */
    private class CharLimitWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // This is an exact match: the toast appears only when the length is exactly 1000, and
            // not for other lengths.
            if (s.toString().length() == 1000) {
                ToastUtils.show(SafePlanRefundActivity.this, "您输入的字数已满");
            }
            // Whitespace-only text counts as empty, so submit is disabled and greyed out until
            // real text is typed.
            if (TextUtils.isEmpty(s.toString().trim())) {
                submitButton.setEnabled(false);
                submitButton.setTextColor(ContextCompat.getColor(IDRApplication.getInstance().getApplication(), R.color.follow_up_black_tp_text));
            } else {
                submitButton.setEnabled(true);
                submitButton.setTextColor(ContextCompat.getColor(IDRApplication.getInstance().getApplication(), R.color.follow_up_black_text));
            }
        }
    }
}
