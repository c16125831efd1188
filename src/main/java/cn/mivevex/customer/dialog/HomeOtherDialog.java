/*
 * Shows a full-screen menu with three entries: buy drugs from a photo, a video topic list and a
 * drug-assistant screen. onCreateDialog builds a title-less dialog that does not close on outside
 * touches. xUtils binds the four item clicks to onClick. The photo item requests camera and
 * storage permissions under code 111. The result returns through onRequestPermissionsResult to
 * MPermissions, which uses the permission proxy to call takePicture on a grant or
 * onCameraPermissionDenied on a denial.
 */
package cn.mivevex.customer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;

import cn.mivevex.customer.R;
import cn.mivevex.customer.view.find.TopicListActivity;
import cn.mivevex.customer.view.home.StewDrugAssistantActivity;
import cn.mivevex.customer.view.shopping.v.TakePicActivity;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;

public class HomeOtherDialog extends DialogFragment {
    Dialog dialog;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getContext(), android.R.style.Theme_NoTitleBar);
        // The cast requires the fragment to be hosted by an Activity; any other context type
        // throws ClassCastException here.
        dialog.setOwnerActivity((Activity) getContext());
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setWindowAnimations(R.style.alpha_in_out);
        View rootView = View.inflate(getContext(), R.layout.dialog_home_other, null);
        dialog.setContentView(rootView);
        // Binds the @OnClick handler below to the inflated views; without it no item responds.
        ViewUtils.inject(this, rootView);
        return dialog;
    }

    @OnClick({R.id.item_take_photo_buy_drug, R.id.close_dialog, R.id.item_yangye_video, R.id.item_drug_assistant})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.item_take_photo_buy_drug:
                // The analytics event is logged right after the request, whatever the permission
                // outcome turns out to be.
                MPermissions.requestPermissions(this, 111, "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE");
                MobclickAgent.onEvent(getActivity(),"Pic_Buy_Drug");
                break;
            case R.id.close_dialog:
                // The close item is the only in-dialog way to dismiss, since outside touches are
                // disabled.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.item_yangye_video:
                MobclickAgent.onEvent(getActivity(), "Video_DR");
                TopicListActivity.start(getContext());
                break;
            case R.id.item_drug_assistant:
                StewDrugAssistantActivity.start(getContext());
                break;
            default:
                break;
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    /**
     * Invoked through the proxy when request 111 is granted.
     */
    @PermissionGrant(111)
    public void takePicture() {
        startActivity(new Intent(getActivity(), TakePicActivity.class));
    }

    // Nothing is done when the camera permission is denied.
    @PermissionDenied(111)
    public void onCameraPermissionDenied() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding to MPermissions is what triggers the proxy dispatch; without it takePicture
        // would never run.
        MPermissions.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
