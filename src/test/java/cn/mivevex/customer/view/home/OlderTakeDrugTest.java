/*
 * Tests the take-drug pages with Robolectric on OlderShoppingSupport, checking both what each page
 * shows and the rows the test server holds afterwards. Before each test, external storage is
 * mounted and the camera and storage permissions are granted, so a photo can be picked. The record
 * test adds a record by photo, then completes the course and applies for the coupon, reading
 * couponNames and the customer's takeMedicineRecordState from the server. The other tests reach
 * the discount plan, the decocting assistant and the buy/no-buy page from a hosted
 * CustomerHomeFragment or from Home1Activity. They check which page each entry opens and how
 * server or preference state changes the result.
 */
package cn.mivevex.customer.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.OlderShoppingSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.dialog.FinishTakeDrugRecordDialog;
import cn.mivevex.customer.dialog.HomeOtherDialog;
import cn.mivevex.customer.fragment.CustomerHomeFragment;
import cn.mivevex.customer.fragment.MeFragment;
import cn.mivevex.customer.mode.UserInfo;
import cn.mivevex.customer.utils.SpUtils;
import cn.mivevex.customer.view.DifferentBetweenBuyAndNoBuyActivity;
import cn.mivevex.customer.view.Home1Activity;
import cn.mivevex.customer.view.WebViewActivity;
import cn.mivevex.customer.view.common.InquiryOptionsActivity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Take-drug records (TakeDrugRecordActivity: a record added by its photo, the list, the coupon applied
 * for in FinishTakeDrugRecordDialog), the discount plan (TakeDrugDiscountPlanActivity), the decocting assistant
 * (StewDrugAssistantActivity: the drug's weight and what it takes) and DifferentBetweenBuyAndNoBuyActivity.
 */
public class OlderTakeDrugTest extends OlderShoppingSupport {

    @Before
    public void phoneWithPictures() {
        // @Before runs ahead of every test; the photo steps need mounted storage and both
        // permissions already granted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Collects the names of every coupon row whose customerId equals the signed-in customerId, in
     * table order; the result is an empty array when there are none.
     */
    private static String[] couponNames() {
        return server.table("coupons").stream().filter(c -> c.get("customerId").getAsInt() == customerId)
                .map(c -> c.get("name").getAsString()).toArray(String[]::new);
    }

    @Test
    public void takeDrugRecordAddedByItsPhotoThenItsCouponAppliedFor() throws Exception {
        signIn5("13800005601", "冯二");
        // the page of a bought service starts the record
        HasPurchasedServiceActivity purchased = open(HasPurchasedServiceActivity.class, new Intent(app(), HasPurchasedServiceActivity.class));
        tap(purchased, R.id.start_record_take_medication);
        // opens returns the intent that purchased started for TakeDrugRecordActivity, and open
        // launches the record page with it.
        TakeDrugRecordActivity records = open(TakeDrugRecordActivity.class, opens(purchased, TakeDrugRecordActivity.class));
        assertEquals("服药记录", text(records, R.id.title));
        ListView list = records.findViewById(R.id.listView);
        // The empty view turns visible once the list has loaded with no records for this customer.
        waitUntil(() -> records.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        tap(records, R.id.confirm_btn);
        // With no new record, confirming is refused by a toast.
        assertEquals("无新增的服药记录，不能请求哦", ShadowToast.getTextOfLatestToast());

        // a photo of the medicine taken today, from the phone's pictures
        File photo = picture("dose.png");
        tap(records, R.id.photo_btn);
        tapText(shownPopup().getContentView(), "从相册选择");
        // startedWith finds the gallery intent the popup started. receiveResult then returns the
        // photo's file Uri as a successful result, as the page's onActivityResult would get it.
        shadowOf(records).receiveResult(startedWith(records, Intent.ACTION_PICK), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        toasted("新增服药记录成功");
        // the list, refreshed: the record between the pull and load rows
        waitUntil(() -> list.getAdapter().getCount() == 3);
        // findFirst().get() throws if the upload left no record row for this customer, so the test
        // fails here instead of on a null.
        JsonObject record = server.table("takeDrugRecords").stream().filter(r -> r.get("customerId").getAsInt() == customerId).findFirst().get();
        assertTrue(record.toString(), record.getAsJsonArray("picList").get(0).getAsJsonObject().get("picUrl").getAsString().contains("/files/"));
        // Adding the first record moves the customer's server state to 2; applying for the coupon
        // later moves it to 3.
        assertEquals(2, server.customer("13800005601").get("takeMedicineRecordState").getAsInt());

        // the course is done: asked again, the coupon is applied for
        tap(records, R.id.confirm_btn);
        // A lambda can only capture effectively final locals, so a one-slot array lets the wait
        // condition store the dialog it finds for use after the wait.
        FinishTakeDrugRecordDialog[] finish = new FinishTakeDrugRecordDialog[1];
        waitUntil(() -> (finish[0] = find(records.getSupportFragmentManager(), FinishTakeDrugRecordDialog.class)) != null && finish[0].isShowing());
        finish[0].getDialog().findViewById(R.id.confirm).performClick();
        // dialogWith finds the dialog showing the success text; pressing its right button is what
        // closes the records page.
        dialogWith("申请优惠券成功").findViewById(R.id.idr_dialog_right).performClick();
        assertTrue(records.isFinishing());
        assertTrue(java.util.Arrays.asList(couponNames()).contains("复诊优惠券"));
        assertEquals(3, server.customer("13800005601").get("takeMedicineRecordState").getAsInt());
        // The state is checked in the app's cached UserInfo as well, so the app's copy must have
        // been updated to 3 and not only the server's.
        assertEquals(3, IDRApplication.getInstance().getUserInfo().getData().getCustomer().getTakeMedicineRecordState());
        // nothing new to count: a second application is refused
        assertEquals(1006, call("/api/customer/applyTakeDrugCoupon").get("code").getAsInt());
    }

    @Test
    public void discountPlanLeadsToTheInquiryWithoutADoctorAndToTheBoughtServiceWithOne() throws Exception {
        signIn5("13800005602", "陈三");
        CustomerHomeFragment home = new CustomerHomeFragment();
        // Hosting the fragment gives it an activity and views, so its items can be clicked by id.
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(home);
        host.findViewById(R.id.item_re_visit_discount).performClick();
        TakeDrugDiscountPlanActivity plan = open(TakeDrugDiscountPlanActivity.class, opens(host, TakeDrugDiscountPlanActivity.class));
        assertEquals("复诊领优惠", text(plan, R.id.title));
        assertTrue(text(plan, R.id.text_blow_tv).contains("复诊优惠券一张"));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.activity_discount_btn).getVisibility());
        tap(plan, R.id.activity_discount_btn);
        opened(plan, InquiryOptionsActivity.class);
        // Without a bought service, the discount button opens the inquiry options and closes the
        // plan page.
        assertTrue(plan.isFinishing());

        // a service of doctor 1 bought and paid on another device: after the next sign-in he is the chief doctor
        int order = call("/api/customer/createServiceOrder", "serviceId", "101").getAsJsonObject("data").get("orderId").getAsInt();
        server.markPaid(order);
        // A fresh sign-in returns UserInfo that includes the service paid for outside the app.
        // Both it and its token are stored in the application before a new fragment is hosted, so
        // that fragment reads the new session.
        UserInfo signedIn = appLogin("13800005602", PASSWORD);
        IDRApplication.getInstance().setUserInfo(signedIn);
        IDRApplication.getInstance().setToken(signedIn.getData().getToken().getToken());
        OlderHomeSupport.FragmentHost again = OlderHomeSupport.host(new CustomerHomeFragment());
        again.findViewById(R.id.item_re_visit_discount).performClick();
        // With a service bought, the same discount item opens the bought-service page instead of
        // the plan.
        opens(again, HasPurchasedServiceActivity.class);
        again.findViewById(R.id.item_attending_doctor).performClick();
        Intent chat = opens(again, CustomerChatActivity.class);
        // The attending-doctor item opens chat 1, the chat with doctor 1 whose service 101 was
        // bought.
        assertEquals(1, chat.getIntExtra("chatId", -1));
    }

    @Test
    public void decoctingAssistantTakesTheLastMedicinesWeight() throws Exception {
        signIn5("13800005603", "褚四");
        // the medicine bought last: 15 g 党参 and 10 g 白术 a dose
        int solutionId = prescription("心脾两虚", 1, 15, 2, 10);
        int orderId = call("/api/customer/createDrugOrder", "solutionId", "" + solutionId, "drugProvide", "DRUG_PROVIDE_TRT",
                "drugType", "YP", "buyNumber", "7", "addressId", "" + address("褚四", "人民路4号"), "couponId", "0")
                .getAsJsonObject("data").get("orderId").getAsInt();
        // Only a paid order counts as the medicine bought last.
        server.markPaid(orderId);

        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(new CustomerHomeFragment());
        host.findViewById(R.id.home_others_iv).performClick();
        HomeOtherDialog[] others = new HomeOtherDialog[1];
        // HomeOtherDialog is a fragment dialog shown asynchronously, so it is looked up through
        // the host's fragment manager until it shows.
        waitUntil(() -> (others[0] = find(host.getSupportFragmentManager(), HomeOtherDialog.class)) != null && others[0].isShowing());
        others[0].getDialog().findViewById(R.id.item_drug_assistant).performClick();
        StewDrugAssistantActivity stew = open(StewDrugAssistantActivity.class, opens(host, StewDrugAssistantActivity.class));
        assertEquals("熬药助手", text(stew, R.id.title));
        // 25 g: 437 ml of water, two cups, 25 minutes
        waitUntil(() -> "25".equals(text(stew, R.id.drug_weight_et)));
        // The detection label shows while the weight is the one taken from the last order.
        assertEquals(View.VISIBLE, stew.findViewById(R.id.intelligent_detection_tv).getVisibility());
        assertEquals("437 毫升", text(stew, R.id.gram_of_water_tv));
        assertEquals("2 杯", text(stew, R.id.cup_of_water_tv));
        assertEquals("25 分钟", text(stew, R.id.time_of_stew_tv));
        // the customer's own weight: 800 g takes eight cups, 30 minutes
        type(stew, R.id.drug_weight_et, "800");
        // Typing a weight by hand hides the detection label and recomputes water, cups and time.
        assertEquals(View.GONE, stew.findViewById(R.id.intelligent_detection_tv).getVisibility());
        assertEquals("1600 毫升", text(stew, R.id.gram_of_water_tv));
        assertEquals("8 杯", text(stew, R.id.cup_of_water_tv));
        assertEquals("30 分钟", text(stew, R.id.time_of_stew_tv));
        type(stew, R.id.drug_weight_et, "");
        // An empty weight yields 0 cups instead of an error.
        assertEquals("0 杯", text(stew, R.id.cup_of_water_tv));
        tap(stew, R.id.lean_correct_stew_drug);
        Intent page = opens(stew, WebViewActivity.class);
        assertEquals("http://www.app.example/html/activity/decocting.html", page.getStringExtra("address"));
    }

    @Test
    public void differenceOfBuyingSeenFromTheMeTabHidesItsMark() throws Exception {
        signIn5("13800005604", "卫五");
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.me).performClick();
        MeFragment[] me = new MeFragment[1];
        // The Me tab's fragment and view are created after the click, so the test waits for both.
        waitUntil(() -> (me[0] = find(home.getSupportFragmentManager(), MeFragment.class)) != null && me[0].getView() != null);
        View mark = me[0].getView().findViewById(R.id.attention_iv);
        assertEquals(View.VISIBLE, mark.getVisibility());
        me[0].getView().findViewById(R.id.fragment_me_different).performClick();
        // The page is started for a result, so its result has to be handed back to home by hand
        // below.
        Intent toPage = openedForResult(home, DifferentBetweenBuyAndNoBuyActivity.class);
        DifferentBetweenBuyAndNoBuyActivity page = open(DifferentBetweenBuyAndNoBuyActivity.class, toPage);
        page.findViewById(R.id.activity_back).performClick();
        assertTrue(page.isFinishing());
        // Passing back the page's own result code and intent is what makes home hide the mark.
        // Idling the main looper then runs any work home posted in response.
        shadowOf(home).receiveResult(toPage, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, mark.getVisibility());
        // Reading with a default of true means a missing key would fail the check; the preference
        // must be stored as false.
        assertEquals(false, SpUtils.getBoolean(app(), "hasAttention", true));
    }
}
