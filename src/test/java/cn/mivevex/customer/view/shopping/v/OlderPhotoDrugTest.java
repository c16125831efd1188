/*
 * Runs one prescription-photo purchase under Robolectric, from a picked gallery image to a paid
 * order, passing each screen's started intent or result to the next by hand. The drug table is
 * loaded before any screen opens, a small white JPEG is written as the photo, and two medicines
 * with gram amounts make up the prescription. The test checks the per-pharmacy prices for three
 * doses, then the order and charge recorded on the server. It then follows a WeChat payment the
 * server does not confirm, and finally a repayment of the same order from the result page once the
 * server marks it paid. The drug database singletons are reset before each test.
 */
package cn.mivevex.customer.view.shopping.v;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.db.DbUtilsHelper;
import cn.mivevex.customer.db.DrugsDBService;
import cn.mivevex.customer.utils.LoginUtils;
import cn.mivevex.customer.view.ImgActivity;
import cn.mivevex.customer.view.home.BuyPicDrugActivity;
import cn.mivevex.customer.view.order.ChooseDrugTypeActivity;
import cn.mivevex.customer.view.order.PayOrderActivity;
import cn.mivevex.customer.view.order.PayResultNewActivity;
import cn.mivevex.customer.view.order.SubmitOrderActivity;

import com.google.gson.JsonObject;
import com.melrotec.module.db.table.DrugList;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Medicine bought by a photo of a prescription (TakePicActivity -> ImgActivity -> BuyPicDrugActivity ->
 * SubmitOrderActivity with ChooseDrugTypeActivity -> PayOrderActivity -> PayResultNewActivity).
 */
public class OlderPhotoDrugTest extends OlderShoppingSupport {

    /**
     * Setting both statics to null makes the next helper or getInstance call build them again for
     * the current test's application.
     */
    @Before
    public void freshDrugTable() throws Exception {
        // the drug table's helpers hold the database of the application they first saw
        setStatic(DbUtilsHelper.class, "db", null);
        setStatic(DrugsDBService.class, "drugsDBService", null);
    }

    /** A photo of a prescription in the gallery. */
    private static File photo() throws Exception {
        // Written into the app's cache directory; its absolute path is what the preview must
        // forward to the buying screen as photoUrl.
        File file = new File(app().getCacheDir(), "prescription.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; the try block closes the stream, so the file is complete before
            // its URI is handed back as the pick result.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks the medicine with this name from the list of all medicines and adds this many grams. */
    private static void add(BuyPicDrugActivity buy, String name, String grams) {
        AdapterView<ListAdapter> all = buy.findViewById(R.id.all_drug_lv);
        // rows gives the text of each row, so the position is the name's index among them; a
        // missing name fails with the name as the message.
        int position = rows(all).indexOf(name);
        assertTrue(name, position >= 0);
        all.performItemClick(all.getAdapter().getView(position, null, all), position, 0);
        // Checks the click picked this medicine before its grams are typed and added.
        assertEquals(name, text(buy, R.id.drug_tv));
        type(buy, R.id.number_et, grams);
        tap(buy, R.id.add_btn);
    }

    @Test
    public void photoPrescriptionOrderedByTypeAndPharmacyUnpaidThenPaidAgainByWeChat() throws Exception {
        signIn5("13800005201", "孙七");
        int addressId = address("孙七", "中山路2号");
        // the older app loads the medicines into its table once signed in
        LoginUtils.getAllDrugsInfo(app());
        // The table fills asynchronously; the null check covers findAll giving nothing yet, and
        // the wait ends when all 8 medicines are in.
        waitUntil(() -> {
            List<DrugList> drugs = DrugsDBService.getInstance(app()).findAll(DrugList.class);
            return drugs != null && drugs.size() == 8;
        });
        installWeChat();

        // the gallery's photo
        TakePicActivity take = open(TakePicActivity.class, new Intent(app(), TakePicActivity.class));
        assertImagesShow(take.getWindow().getDecorView());
        tap(take, R.id.recently_img);
        // The recent-photo tap must start a pick for result, which the test answers itself with
        // the file's URI.
        ShadowActivity.IntentForResult gallery = shadowOf(take).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        File photo = photo();
        shadowOf(take).receiveResult(gallery.intent, android.app.Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ImgActivity preview = open(ImgActivity.class, openedForResult(take, ImgActivity.class));
        tap(preview, R.id.use_pic);
        Intent toBuy = openedForResult(preview, BuyPicDrugActivity.class);
        assertEquals(photo.getAbsolutePath(), toBuy.getStringExtra("photoUrl"));

        // the medicines of the photo, by hand: 党参 10 g and 白术 6 g
        BuyPicDrugActivity buy = open(BuyPicDrugActivity.class, toBuy);
        assertImagesShow(buy.getWindow().getDecorView());
        tap(buy, R.id.right_text);
        // Going on before any medicine is added gives this toast.
        assertEquals("选择要购买的药物！", ShadowToast.getTextOfLatestToast());
        add(buy, "党参", "10");
        add(buy, "白术", "6");
        tap(buy, R.id.right_text);
        SubmitOrderActivity submit = open(SubmitOrderActivity.class, opens(buy, SubmitOrderActivity.class));
        // 2 medicines at 10 + 6 = 16.0 g per dose; non-breaking spaces in the view's text become
        // plain spaces before comparing.
        assertEquals("共有 2 味药   单幅 16.0 克", text(submit, R.id.tv_pres_com).replace('\u00a0', ' '));
        assertImagesShow(submit.getWindow().getDecorView());

        // the drug type: 饮片, from the types the pharmacies make
        waitUntil(() -> submit.findViewById(R.id.ll_pres_type).hasOnClickListeners());
        tap(submit, R.id.ll_pres_type);
        Intent toTypes = openedForResult(submit, ChooseDrugTypeActivity.class);
        ChooseDrugTypeActivity types = open(ChooseDrugTypeActivity.class, toTypes);
        AdapterView<ListAdapter> typeList = types.findViewById(R.id.lv);
        // Row 1 must be 饮片 with its shipping note; on failure the row texts are the message.
        assertTrue(rows(typeList).toString(), rows(typeList).get(1).startsWith("饮片"));
        assertTrue(rows(typeList).toString(), rows(typeList).get(1).contains("付款后2天内发货"));
        tapRow(typeList, 1);
        // Advances the main looper 200 ms so a delayed finish of the type screen runs before
        // isFinishing is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(types.isFinishing());
        // The type screen's result code and intent are delivered to the order screen by hand.
        shadowOf(submit).receiveResult(toTypes, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("饮片", text(submit, R.id.tv_pres_type));

        // three doses; each pharmacy's price: 党参 10 g at 0.12 and 白术 6 g at 0.08 = 1.68 a dose at 同仁堂 (2.02 at 冬日国药)
        tap(submit, R.id.imgV_add);
        tap(submit, R.id.imgV_add);
        AdapterView<ListAdapter> pharmacies = submit.findViewById(R.id.lv_hospital_prices);
        waitUntil(() -> pharmacies.getAdapter() != null && pharmacies.getAdapter().getCount() == 2);
        // Three doses: 1.68 × 3 = 5.04 and 2.02 × 3 = 6.06, one row per pharmacy in that order;
        // row 0 is the one tapped.
        assertEquals("[￥5.04, ￥6.06]", rows(pharmacies).toString());
        tapRow(pharmacies, 0);
        PayOrderActivity pay = open(PayOrderActivity.class, opens(submit, PayOrderActivity.class));
        // A 12.0 delivery fee, so the total is 5.04 + 12.0 = 17.04.
        assertEquals("￥12.0", text(pay, R.id.tv_send_prices));
        assertImagesShow(pay.getWindow().getDecorView());
        // The pay layout has no coupon description view at all.
        assertNull(pay.findViewById(R.id.tv_use_coupon_des));
        assertEquals("￥17.04", text(pay, R.id.tv_total_prices));
        // The address arrives asynchronously; the name shows once it has.
        waitUntil(() -> "孙七".equals(text(pay, R.id.tv_address_username)));

        // WeChat, confirmed: the photo is uploaded, the order created at the shown price, and paid in WeChat
        AdapterView<ListAdapter> payWays = pay.findViewById(R.id.lv_pay);
        waitUntil(() -> payWays.getAdapter() != null && payWays.getAdapter().getCount() == 2);
        tapRow(payWays, 0);
        // The right button of the confirm dialog submits the order.
        dialogWith("您确定提交订单吗？").findViewById(R.id.idr_dialog_right).performClick();
        ShadowActivity.IntentForResult payment = paymentScreen(pay);
        JsonObject order = lastOrder();
        assertEquals(17.04, order.get("price").getAsDouble(), 0.001);
        assertEquals(addressId, order.get("addressId").getAsInt());
        assertEquals("YP", order.get("drugTypeCode").getAsString());
        assertEquals("DRUG_PROVIDE_TRT", order.get("drugProvideCode").getAsString());
        // buyNumber is the dose count set on the order screen, 3.
        assertEquals(3, order.get("buyNumber").getAsInt());
        assertTrue(order.get("imageUrl").getAsString().contains("/files/"));
        JSONObject charge = charge(payment);
        assertEquals("wx", charge.getString("channel"));
        // The charge amount is in hundredths: 17.04 × 100 = 1704.
        assertEquals(1704, charge.getInt("amount"));
        assertFalse(weChatPays(pay, payment).prepayId.isEmpty());

        // WeChat said done, but the server has no payment: the failure page, the order still unpaid
        Intent failedIntent = opened(pay, PayResultNewActivity.class);
        assertFalse(failedIntent.getBooleanExtra("paySuccess", true));
        assertEquals("订单尚未支付", ShadowToast.getTextOfLatestToast());
        // The result page is built from that intent here so its repay button can be driven.
        ActivityController<PayResultNewActivity> result = Robolectric.buildActivity(PayResultNewActivity.class, failedIntent).setup();
        assertEquals("支付失败", text(result.get(), R.id.tv_pay_result_stats_des));
        assertEquals(0, order(order.get("id").getAsInt()).get("isPay").getAsInt());

        // paying again from the result page (the pay way window, WeChat checked first), now paid
        tap(result.get(), R.id.repay_btn);
        PopupWindow window = shownPopup();
        // The window's submit repays with the way already checked, WeChat.
        window.getContentView().findViewById(R.id.submit).performClick();
        ShadowActivity.IntentForResult again = paymentScreen(result.get());
        // The repayment reuses the first order; the last order is still that one.
        assertEquals(order.get("id").getAsInt(), lastOrder().get("id").getAsInt());
        // Marked paid before WeChat reports done, so this time the payment check succeeds.
        server.markPaid(order.get("id").getAsInt());
        weChatPays(result.get(), again);
        Intent paidIntent = opened(result.get(), PayResultNewActivity.class);
        assertTrue(paidIntent.getBooleanExtra("paySuccess", false));
        // Delivered to the result page already open, whose text must then switch to success.
        result.newIntent(paidIntent);
        assertEquals("支付成功", text(result.get(), R.id.tv_pay_result_stats_des));
        assertEquals(1, order(order.get("id").getAsInt()).get("isPay").getAsInt());
    }
}
