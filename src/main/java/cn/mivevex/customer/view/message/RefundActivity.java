/*
 * Refund request screen: shows the service's icon, name and price from the intent, collects a
 * reason and pictures, and submits them. Pictures come from the camera (result 1123) or the
 * gallery (1124) after MPermissions checks with codes 111 and 115, and WatchPictureActivity (2024)
 * can return a replacement list. On submit, the pictures are uploaded first and their URLs are
 * sent as a JSON array; with no pictures an empty string is sent. A successful refund stores a
 * local message, updates the cached conversation, broadcasts a chat update, posts a
 * ServiceStateEvent and closes with RESULT_OK.
 */
package cn.mivevex.customer.view.message;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevel.core.utils.ActivityUtils;
import com.pelnevel.core.utils.KeyboardUtils;
import cn.mivevex.core.util.SdCardUtils;
import com.pelnevel.core.util.StringUtils;
import com.pelnevel.core.util.ToastUtils;
import cn.mivevex.customer.R;
import cn.mivevex.customer.config.AppConfig;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.adapter.ImagePickerAdapter;
import cn.mivevex.customer.db.ChatCache;
import cn.mivevex.customer.db.MessageDao;
import cn.mivevex.customer.net.api.ApiClient;
import cn.mivevex.customer.net.api.DataCallback;
import cn.mivevex.customer.eventbus.ServiceStateEvent;
import cn.mivevex.customer.dialog.PhotoPickerDialog;
import com.pelnevel.core.util.ImageUtils;
import cn.mivevex.customer.util.ImageUploader;
import com.melrotec.module.message.emoji.MessageFactory;
import cn.mivevex.customer.mode.BaseData;
import com.melrotec.module.db.table.Message;
import cn.mivevex.customer.mode.MessageRecords;
import cn.mivevex.customer.view.WatchPictureActivity;
import cn.mivevex.customer.view.base.BaseActivity;

import com.google.gson.Gson;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.zhy.m.permission.MPermissions;
import com.zhy.m.permission.PermissionDenied;
import com.zhy.m.permission.PermissionGrant;
import com.zhy.m.permission.ShowRequestPermissionRationale;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/*申请退款页*/
public class RefundActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    @ViewInject(R.id.tv_back_icon)
    private TextView backIcon;
    @ViewInject(R.id.title)
    private TextView titleView;
    @ViewInject(R.id.header_iv)
    private ImageView headerImage;
    @ViewInject(R.id.service_name)
    private TextView serviceNameView;
    @ViewInject(R.id.price)
    private TextView priceView;
    @ViewInject(R.id.et)
    private EditText reasonEdit;
    @ViewInject(R.id.gv)
    private GridView pictureGrid;
    @ViewInject(R.id.root)
    private LinearLayout rootLayout;
    @ViewInject(R.id.tv_right_text_title)
    private TextView submitView;
    /*服务记录的Id*/
    private int serviceRecordId;
    /*服务的图标*/
    private String serviceIcon;
    /*服务的名称*/
    private String serviceName;
    /*服务的价格*/
    private Double price;
    /**
     * Grid adapter; onItemClick treats its last position as the add-picture cell.
     */
    private ImagePickerAdapter pictureAdapter;
    /**
     * Created on the first submit that has pictures and reused after that.
     */
    private ImageUploader uploader;
    /**
     * Path of the photo being taken or chosen. It is kept in the instance state so a camera result
     * that arrives after the activity is recreated still finds its file.
     */
    private String picturePath;
    /**
     * List given to the adapter when it is created, and replaced by the list WatchPictureActivity
     * returns.
     */
    private ArrayList<String> pictures = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_refund;
    }

    @Override
    protected void init() {
        titleView.setText("申请退款");
        // Missing extras give -1 for the record id and the price. The price is boxed into a Double
        // and shown after the ￥ sign, so 12 reads as ￥12.0.
        serviceRecordId = getIntent().getIntExtra("serviceRecordId", -1);
        serviceIcon = getIntent().getStringExtra("serviceIcon");
        serviceName = getIntent().getStringExtra("serviceName");
        price = getIntent().getDoubleExtra("price", -1);
        submitView.setVisibility(View.VISIBLE);
        submitView.setTextColor(getResources().getColor(R.color.text_black_tp));
        submitView.setText("提交");
        submitView.setOnClickListener(this);
        ImageUtils.displayImage(R.mipmap.message_default_icon, serviceIcon, headerImage);
        serviceNameView.setText(serviceName);
        priceView.setText("￥"+price);
        // The adapter is created only once and keeps the pictures list it was given.
        if (pictureAdapter == null) {
            pictureAdapter = new ImagePickerAdapter(this, pictures);
        }
        pictureGrid.setAdapter(pictureAdapter);
        pictureGrid.setOnItemClickListener(this);
        backIcon.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KeyboardUtils.hideSoftInput(reasonEdit, this);
        // The last position opens the picker. Any other position opens WatchPictureActivity at
        // that position with the current list, and its result under 2024 replaces the list.
        if (position == pictureAdapter.getCount() - 1) {
            showPicturePicker();
        } else {
            Intent intent = new Intent(this, WatchPictureActivity.class);
            intent.putExtra("currentPosition", position);
            intent.putExtra("selectedPicture", pictures);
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
        // Only RESULT_OK is handled, so a cancelled camera or gallery leaves the grid unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1123:
                    // The camera app wrote to the picturePath set in takePhoto, so only that path
                    // needs adding.
                    addPicturePath();
                    break;
                case 1124:
                    if (data != null) {
                        Uri originalUri = data.getData();
                        // A file: URI already holds the path. A content URI is looked up in
                        // MediaStore's DATA column, and picturePath stays null when the cursor is
                        // null or empty or lacks that column, so nothing is added.
                        if (originalUri.toString().contains("file:")) {
                            picturePath = originalUri.getPath();
                        } else {
                            String[] filePathColumn = {MediaStore.Images.Media.DATA};
                            Cursor cursor = getContentResolver().query(originalUri, filePathColumn, null, null, null);
                            picturePath = null;
                            if (cursor != null) {
                                int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                                if (cursor.moveToFirst() && columnIndex >= 0) {
                                    picturePath = cursor.getString(columnIndex);
                                }
                                cursor.close();
                            }
                        }
                        addPicturePath();
                    }
                    break;
                case 2024:
                    // Replaces both the field and the adapter's data with the list the viewer
                    // returns.
                    ArrayList<String> path = (ArrayList<String>) data.getSerializableExtra("selectedPicture");
                    pictures = path;
                    pictureAdapter.refresh(path);
                    break;
            }
        }
    }

    private void addPicturePath() {
        if (!TextUtils.isEmpty(picturePath)) {
            pictureAdapter.addData("file://" + picturePath);
        }
    }

    private void showPicturePicker() {
        // Clears the previous path before a new pick starts; takePhoto or the gallery result sets
        // it again.
        picturePath = null;
        PhotoPickerDialog dialog = new PhotoPickerDialog(this, new PhotoPickerDialog.PhotoSourceListener() {
            @Override
            public void onTakePhoto() {
                // Without an SD card the camera option does nothing. When a rationale is due, the
                // request is left to showCameraRationale, which shows a message and asks again;
                // otherwise camera and storage are requested here under code 111.
                if (SdCardUtils.hasSdCard()) {
                    if (!MPermissions.shouldShowRequestPermissionRationale(RefundActivity.this,
                            Manifest.permission.CAMERA, 111)) {
                        MPermissions.requestPermissions(RefundActivity.this, 111,
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                }
            }

            @Override
            public void onChoosePhoto() {
                // Same pattern for the gallery, asking only for storage under code 115.
                if (!MPermissions.shouldShowRequestPermissionRationale(RefundActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, 115)) {
                    MPermissions.requestPermissions(RefundActivity.this, 115,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(rootLayout);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back_icon:
                finish();
                break;
            case R.id.tv_right_text_title:
                // A blank reason stops the submission with a message.
                if (StringUtils.isEmpty(reasonEdit.getText().toString())) {
                    ToastUtils.show(this, "请填写退款原因");
                    break;
                }
                // With no pictures, nothing is uploaded and the refund is sent with an empty image
                // string.
                if (pictures.size() == 0) {
                    submitRefund("");
                    break;
                }
                if (uploader == null) {
                    uploader = new ImageUploader(this);
                }
                // Pictures are uploaded under the refund_image type. On success, the returned URLs
                // become a JSON array such as ["u1","u2"] for submitRefund; on failure nothing is
                // submitted.
                uploader.upload(pictures, "refund_image", new ImageUploader.UploadCallback() {
                    @Override
                    public void onSuccess(List<String> result) {
                        String imagesUrl = new Gson().toJson(result);
                        submitRefund(imagesUrl);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.show(RefundActivity.this, "图片上传失败，请重试");
                    }
                });
                break;
        }
    }
    /**
     * 提交退款
     */
    private void submitRefund(String data) {
        // Sends the record id, the reason text, the price and the image JSON. On success the
        // response is cast to BaseData to read the new messageId.
        ApiClient.getInstance().applyRefund(RefundActivity.this, serviceRecordId, reasonEdit.getText().toString(), price, data, true, BaseData.class, new DataCallback() {
            @Override
            public void onSuccess(Object data) {
                ToastUtils.show(RefundActivity.this, "申请退款成功");
                // Needs a logged-in customer. The doctor id comes from the launching intent and is
                // -1 when absent.
                int customerId = IDRApplication.getInstance().getLoginInfo().getData().getCustomer().getCustomerId();
                int doctorId = getIntent().getIntExtra("doctorId", -1);
                /*存储数据库的相关数据*/
                Message message = MessageFactory.createMessage(customerId, 1, 6, 4, 1,
                        customerId, 2, doctorId, "");
                // Marks the local message with state 1 and the server's messageId before inserting
                // it.
                message.setState(1);
                message.setmId(((BaseData) data).getData().getMessageId());
                MessageDao.getInstance(getApplicationContext()).insert(message);
                /*更新缓存表对应的会话*/
                ChatCache chatCache = ChatCache.getInstance(getApplicationContext());
                // Looks up the cached conversation between this customer and doctor with chat type
                // 2. It then gets the same 1, 6, 4 type values as the message, an empty text and
                // the current time.
                MessageRecords records = chatCache.findRecord(MessageRecords.class, customerId, doctorId, 2);
                //更新指定的会话
                records.setgType(1);
                records.setbType(6);
                records.setmType(4);
                records.setTs(System.currentTimeMillis());
                records.setMsg("");
                chatCache.updateRecord(records);

                //更新会话界面
                Intent intent = new Intent();
                // The broadcast carries the chat id, the message id and the same type values, so
                // receivers of this action can place the new message.
                intent.setAction("cn.mivevex.customer.ACTION_CHAT");
                intent.putExtra("chatId", doctorId);
                intent.putExtra("chatType", 2);
                intent.putExtra("messageId", ((BaseData) data).getData().getMessageId());
                intent.putExtra("gType", 1);
                intent.putExtra("bType", 6);
                intent.putExtra("mType", 4);
                sendBroadcast(intent);
                // Sets RESULT_OK for the caller and posts ServiceStateEvent(5) on the default
                // EventBus before the screen closes.
                setResult(RESULT_OK);
                EventBus.getDefault().post(new ServiceStateEvent(5));
                finish();
            }

            @Override
            public void onFailure(String error) {
                ToastUtils.show(RefundActivity.this, "申请退款失败，请重试");
            }
        });
    }

    @PermissionGrant(111)
    public void takePhoto() {
        // Runs once permission 111 is granted. It makes a new .png path named by the current
        // milliseconds and starts the camera app to write there, with result code 1123.
        picturePath = AppConfig.PICTURE_DIR + "/" + System.currentTimeMillis() + ".png";
        ActivityUtils.openCamera(this, picturePath, 1123);
    }

    /**
     * A camera denial is ignored and the grid stays unchanged.
     */
    @PermissionDenied(111)
    public void onCameraDenied() {
    }

    @ShowRequestPermissionRationale(111)
    public void showCameraRationale() {
        // Shows why the photo permission is needed, then requests camera and storage again, so the
        // request still happens after the rationale.
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 111, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @PermissionGrant(115)
    public void pickPhoto() {
        // Opens the gallery with code 1124; onActivityResult resolves the result to a file path.
        ActivityUtils.openGallery(this, 1124);
    }

    /**
     * A storage denial is ignored and the grid stays unchanged.
     */
    @PermissionDenied(115)
    public void onStorageDenied() {
    }

    @ShowRequestPermissionRationale(115)
    public void showStorageRationale() {
        // Same as the camera rationale, but it asks only for storage.
        ToastUtils.show(this, R.string.request_permission_photo);
        MPermissions.requestPermissions(this, 115, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
