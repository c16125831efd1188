/*
 * Drives the app's picture screens under Robolectric against the test server and helpers inherited
 * from OlderChatSupport. The tests cover a chat picture opened full screen and closed by a tap,
 * refund pictures picked, looked at, removed and uploaded, an avatar picked from the gallery,
 * cropped and uploaded, a picture sent as it is or shrunk, and a picture handed back for deletion.
 * sentPicture seeds the server with an uploaded image message so the chat has a picture cell to
 * tap. Gallery answers MediaStore queries from its static path list, which avatarChosenAndUploaded
 * fills and then registers under the MediaStore authority.
 */
package cn.mivevex.customer.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import cn.mivevex.customer.OlderChatSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.view.message.CommunicationActivity;
import cn.mivevex.customer.view.message.RefundActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Pictures: a chat picture full screen (view/ShowChatImageActivity, the fullest copy), the pictures picked for
 * a refund (WatchPictureActivity), a new avatar (PhotoActivity, updateCustomerInfo), a picture before it is sent
 * (PreSendImgActivity), a picture to delete (DeletePhotoActivity).
 */
public class OlderPicturesTest extends OlderChatSupport {

    /** The phone's gallery (MediaStore), with the pictures the test put there. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, so the tests and every provider instance share it; avatarChosenAndUploaded
         * clears it before adding its one path, so entries from an earlier run do not show up in
         * the grid.
         */
        public static final List<String> pictures = new ArrayList<>();

        /**
         * Returning true marks the provider as loaded when Robolectric creates it.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The uri, projection, selection and sort order are ignored: every path in pictures
         * becomes one row of (_ID, DATA) with 1-based ids, so two paths give rows (1, first) and
         * (2, second), and an empty list gives an empty cursor.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA});
            for (int i = 0; i < pictures.size(); i++) cursor.addRow(new Object[]{i + 1, pictures.get(i)});
            return cursor;
        }

        /**
         * Every uri reports a PNG type, whichever row it names.
         */
        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A picture the customer sent earlier from another device: uploaded, then sent to the doctor. */
    private static String sentPicture(UserInfo me, File file) throws Exception {
        // The upload request names one digest key, "m1", and the reply keys its slot by that same
        // name under data.files; the slot carries both uploadUrl and downloadUrl.
        JsonObject place = post(me, "/api/open/uploadFile", "suffix", "png", "type", "im_image", "contentMd5s", "[\"m1\"]")
                .getAsJsonObject("data").getAsJsonObject("files").getAsJsonObject("m1");
        byte[] bytes = java.nio.file.Files.readAllBytes(file.toPath());
        // The raw file bytes are PUT to uploadUrl with a PNG body; the response is closed at once
        // because only the stored file matters.
        new OkHttpClient().newCall(new Request.Builder().url(place.get("uploadUrl").getAsString())
                .put(RequestBody.create(MediaType.parse("image/png"), bytes)).build()).execute().close();
        String url = place.get("downloadUrl").getAsString();
        // Sends an image message (mType 2) to chat 1, whose msg JSON carries the download URL and
        // a fixed 40x30 size; the returned URL is what the chat must later hand to the full-screen
        // screen.
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "2", "msg",
                "{\"url\":\"" + url + "\",\"width\":40,\"height\":30}");
        return url;
    }

    /** A picture in the chat opens full screen; a tap closes it. */
    @Test
    public void chatPictureFullScreen() throws Exception {
        UserInfo me = signIn("13800030601", "褚一");
        String url = sentPicture(me, picture("sent.png"));
        CommunicationActivity chat = open(CommunicationActivity.class, new Intent(app(), CommunicationActivity.class)
                .putExtra("chatId", 1).putExtra("chatName", "张仲和").putExtra("chatType", 2).putExtra("gType", 1));
        // The chat fills its list from the history asynchronously, so the image cell exists only
        // after the history arrives; tapping earlier would find no view.
        waitUntil(() -> chat.findViewById(R.id.item_activity_message_image_s_image) != null);
        tap(chat, R.id.item_activity_message_image_s_image);
        Intent intent = opens(chat, ShowChatImageActivity.class);
        // The full-screen screen receives the exact message URL under the "chatimage" extra.
        assertEquals(url, intent.getStringExtra("chatimage"));

        ShowChatImageActivity show = open(ShowChatImageActivity.class, intent);
        ImageView image = (ImageView) show.findViewById(R.id.show_chat_image);
        // The drawable is set only once the picture has loaded from the URL, so touches before
        // that would hit an empty view.
        waitUntil(() -> image.getDrawable() != null);
        // A down and an up at the same point, 50 ms apart, form a tap; idling the main looper for
        // a second then lets any posted or delayed handlers run before finishing is checked.
        image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 20, 20, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(show.isFinishing());
    }

    /** The pictures picked for a refund: one is looked at and removed; the rest are uploaded with the refund. */
    @Test
    public void refundPicturesWatchedAndUploaded() throws Exception {
        UserInfo me = signIn("13800030602", "褚二");
        // A text message to chat 1 and a bought service give this customer a message record with
        // that doctor; the wait on ChatCache makes sure the record for (id(me), 1, 2) is stored
        // before the refund screen opens.
        post(me, "/api/customer/sendMessage", "rType", "2", "rId", "1", "mType", "1", "msg", "张医生好");
        // The order id from buyService is passed to the refund screen as serviceRecordId and later
        // used to find the order row on the server.
        int order = buyService(me, 101);
        cn.mivevex.customer.utils.LoginUtils.getMessageRecords(app(), id(me));
        waitUntil(() -> cn.mivevex.customer.db.ChatCache.getInstance(app())
                .findRecord(cn.mivevex.customer.mode.MessageRecords.class, id(me), 1, 2) != null);
        RefundActivity refund = open(RefundActivity.class, new Intent(app(), RefundActivity.class)
                .putExtra("serviceRecordId", order).putExtra("serviceName", "脾胃调理月度服务").putExtra("price", 199.0)
                .putExtra("doctorId", 1));
        GridView grid = (GridView) refund.findViewById(R.id.gv);
        File first = picture("r1.png");
        File second = picture("r2.png");
        for (File f : new File[]{first, second}) {
            // Idling first lets the previous round's result reach the adapter, so getCount() - 1
            // points at the current last cell.
            shadowOf(Looper.getMainLooper()).idle();
            // The grid's last cell opens the picker popup; with two pictures added the grid shows
            // two pictures plus that cell, hence the count of 3 below.
            grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
            tapText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从相册选择");
            // The ACTION_PICK intent the popup started is answered with the file URI as its data,
            // which is how the refund screen learns the chosen file.
            shadowOf(refund).receiveResult(started(refund, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        }
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent watchIntent = opens(refund, WatchPictureActivity.class);
        WatchPictureActivity watch = open(WatchPictureActivity.class, watchIntent);
        // The title reads position over count, so the first of two pictures shows "1/2" and, after
        // right_img removes one, "1/1".
        assertEquals("1/2", text(watch, R.id.title));
        tap(watch, R.id.right_img);
        assertEquals("1/1", text(watch, R.id.title));
        tap(watch, R.id.tv_back_icon);
        assertTrue(watch.isFinishing());
        // The watch screen's result intent is delivered to the refund screen by hand; the refund
        // grid then drops the removed picture, leaving one picture plus the add cell, so the count
        // is 2.
        shadowOf(refund).receiveResult(watchIntent, Activity.RESULT_OK, shadowOf(watch).getResultIntent());
        assertEquals(2, grid.getAdapter().getCount());

        type(refund.getWindow().getDecorView(), R.id.et, "不需要了");
        tap(refund, R.id.tv_right_text_title);
        toasted("申请退款成功");
        JsonObject applied = server.table("orders").stream().filter(o -> o.get("id").getAsInt() == order).findFirst().get();
        // The order row keeps _refundImages as a JSON array in a string; its first entry downloads
        // to the size of the second file, showing that the removed picture was the first and only
        // the remaining one was uploaded.
        String image = new JsonParser().parse(applied.get("_refundImages").getAsString()).getAsJsonArray().get(0).getAsString();
        assertEquals(second.length(), download(image).length);
    }

    /** A new avatar from the phone's pictures: cropped, uploaded, and set as the customer's avatar. */
    @Test
    public void avatarChosenAndUploaded() throws Exception {
        UserInfo me = signIn("13800030603", "褚三");
        File photo = picture("portrait.png");
        // The list is cleared and given one path before the provider is created, so the grid's
        // query sees exactly this photo.
        Gallery.pictures.clear();
        Gallery.pictures.add(photo.getPath());
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        Robolectric.buildContentProvider(Gallery.class).create(info);

        // The flag extra 2012 is passed as the screen expects it; the right title button then
        // reads "拍照".
        PhotoActivity photos = open(PhotoActivity.class, new Intent(app(), PhotoActivity.class).putExtra("flag", 2012));
        GridView grid = (GridView) photos.findViewById(R.id.activity_photo_gridview);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 1);
        assertEquals("拍照", text(photos, R.id.tv_right_text_title));
        int position = -1;
        // The photo's index is found by comparing each adapter item with its path rather than
        // assuming a position; if none matches, position stays -1.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (photo.getPath().equals(grid.getAdapter().getItem(i))) position = i;
        }
        grid.performItemClick(null, position, position);
        // Picking a picture starts the crop action on the file URI; the result hands back a
        // 256x256 blue bitmap under "data".
        Intent crop = started(photos, "com.android.camera.action.CROP");
        assertEquals(Uri.fromFile(photo), crop.getData());
        Bitmap cropped = Bitmap.createBitmap(256, 256, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        shadowOf(photos).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));

        waitUntil(photos::isFinishing);
        // Once the screen finishes, the server's avatar is a /files/ URL whose download is not
        // empty, the app's cached customer carries the same URL, and the customer id is unchanged.
        String avatar = server.customer("13800030603").get("avatar").getAsString();
        assertTrue(avatar.contains("/files/"));
        assertTrue(download(avatar).length > 0);
        assertEquals(avatar, IDRApplication.getInstance().getUserInfo().getData().getCustomer().getAvatar());
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        assertEquals(id(me), server.customer("13800030603").get("id").getAsInt());
    }

    /** The picture about to be sent: as it is, or made smaller first. */
    @Test
    public void pictureBeforeSending() throws Exception {
        signIn("13800030604", "褚四");
        File photo = picture("toSend.png");
        PreSendImgActivity original = open(PreSendImgActivity.class, new Intent(app(), PreSendImgActivity.class)
                .putExtra("photoUrl", photo.getPath()));
        assertEquals("预览图片", text(original, R.id.title));
        ((CheckBox) original.findViewById(R.id.toggle)).setChecked(true);
        assertTrue(text(original, R.id.toggle).startsWith("原图"));
        assertNotEquals("原图", text(original, R.id.toggle));
        tap(original, R.id.send_img);
        assertEquals(photo.getPath(), shadowOf(original).getResultIntent().getStringExtra("photoUrl"));

        // A fresh screen leaves the toggle unchecked, so sending shrinks the picture first; that
        // work finishes asynchronously, hence the wait before reading the result.
        PreSendImgActivity smaller = open(PreSendImgActivity.class, new Intent(app(), PreSendImgActivity.class)
                .putExtra("photoUrl", photo.getPath()));
        tap(smaller, R.id.send_img);
        waitUntil(smaller::isFinishing);
        String sent = shadowOf(smaller).getResultIntent().getStringExtra("photoUrl");
        // The shrunk copy has a new path and a non-empty file.
        assertNotEquals(photo.getPath(), sent);
        assertTrue(new File(sent).length() > 0);
    }

    /** A picture to delete hands its position back; going back hands nothing. */
    @Test
    public void pictureDeleted() throws Exception {
        signIn("13800030605", "褚五");
        File photo = picture("toDelete.png");
        DeletePhotoActivity delete = open(DeletePhotoActivity.class, new Intent(app(), DeletePhotoActivity.class)
                .putExtra("path", "file://" + photo.getPath()).putExtra("position", 2));
        assertNotNull(delete.findViewById(R.id.activity_delete_photo_imageview));
        tap(delete, R.id.activity_delete_photo_header_deletepicture);
        // Deleting answers with result code 1102 and the same position, 2, in the result intent.
        assertEquals(1102, shadowOf(delete).getResultCode());
        assertEquals(2, shadowOf(delete).getResultIntent().getIntExtra("position", -1));

        DeletePhotoActivity back = open(DeletePhotoActivity.class, new Intent(app(), DeletePhotoActivity.class)
                .putExtra("path", "file://" + photo.getPath()).putExtra("position", 0));
        tap(back, R.id.activity_delete_photo_header_back);
        assertTrue(back.isFinishing());
        // Going back finishes with RESULT_CANCELED and leaves the picture visible.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertEquals(View.VISIBLE, back.findViewById(R.id.activity_delete_photo_imageview).getVisibility());
    }
}
