/*
 * Checks that older screens start with the extras their callers give them, and that every view
 * field they inject or bind is set. `start` packs the extras into an intent. `faultsOf` builds the
 * activity with Robolectric and runs the main looper for about half a second. It then collects the
 * null view fields that `missingViews` finds in the activity and its support fragments, what
 * `blankImages` reports, or the crash. `screensStartWithTheirViews` first creates the server state
 * those screens read (doctor page, questions, a safe plan with a solution, orders), then asserts
 * that no screen reports a fault. The other test walks the photo buy flow from picking a picture
 * to the order and its row in my orders.
 */
package cn.mivevex.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.customer.db.DbUtilsHelper;
import cn.mivevex.customer.db.DrugsDBService;
import cn.mivevex.customer.manager.viewmanager.MedicalRecordEditManager;
import cn.mivevex.customer.mode.Drugs;
import cn.mivevex.customer.mode.MedicalRecordQuestionInfo;
import cn.mivevex.customer.mode.SingleInquiryInfo;
import cn.mivevex.customer.mode.SolutionDetailInfo;
import cn.mivevex.customer.utils.LoginUtils;
import cn.mivevex.customer.view.BuyPicDrugActivity;
import cn.mivevex.customer.view.ChooseAddressActivity;
import cn.mivevex.customer.view.DifferentBetweenBuyAndNoBuyActivity;
import cn.mivevex.customer.view.DoctorOnLineTimeActivity;
import cn.mivevex.customer.view.EmptyActivity;
import cn.mivevex.customer.view.MyServiceActivity;
import cn.mivevex.customer.view.NewDoctorDetailActivity;
import cn.mivevex.customer.view.OrderCommentActivity;
import cn.mivevex.customer.view.PhotoActivity;
import cn.mivevex.customer.view.TakePicBugDrugActivity;
import cn.mivevex.customer.view.UpdateCaseActivity;
import cn.mivevex.customer.view.WBShareActivity;
import cn.mivevex.customer.view.common.v.EvaluationActivity;
import cn.mivevex.customer.view.common.v.LogisticsDetailActivity;
import cn.mivevex.customer.view.home.NewDoctorActivity;
import cn.mivevex.customer.view.home.ScanCodeActivity;
import cn.mivevex.customer.view.home.StewDrugAssistantActivity;
import cn.mivevex.customer.view.home.TakeDrugDiscountPlanActivity;
import cn.mivevex.customer.view.home.TakeDrugRecordActivity;
import cn.mivevex.customer.view.medicalrecord.v.MedicalRecordAddActivity;
import cn.mivevex.customer.view.pay.m.CreateOrderDrugTempInfo;
import cn.mivevex.customer.view.pay.v.PayDrugOrderActivity;
import cn.mivevex.customer.view.payresult.PayResultDrugActivity;
import cn.mivevex.customer.view.safeplan.v.SafePlanMedicalRecordEditActivity;
import cn.mivevex.customer.view.safeplan.v.SolutionDetailSafePlanActivity;
import cn.mivevex.customer.view.safeplan.v.SolutionEmptyDetailSafePlanActivity;
import cn.mivevex.customer.view.shopping.v.PictureBuyDrugExample;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.melrotec.module.db.table.DrugList;

import java.io.File;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Each older screen that no other test opens starts as its caller starts it, and every view it injects
 * (xUtils @ViewInject) or binds (ButterKnife @Bind), its own and those of the fragments it shows, is found.
 */
public class OlderScreensTest extends OlderShoppingSupport {

    /** The screen's start: its class and the extras its caller puts (name, value, ...). */
    private static Intent start(Class<? extends Activity> type, Object... extras) {
        // The extras come as name, value pairs, so an odd count fails on `extras[k + 1]`.
        Bundle bundle = new Bundle();
        for (int k = 0; k < extras.length; k += 2) {
            String key = (String) extras[k];
            Object value = extras[k + 1];
            // The branches are checked in order, and anything that is not an Integer, Boolean,
            // String or non-empty Parcelable list goes to `putSerializable`. This includes null
            // values (such as `"drugs", null`) and empty lists.
            if (value instanceof Integer) bundle.putInt(key, (Integer) value);
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else if (value instanceof String) bundle.putString(key, (String) value);
            else if (value instanceof ArrayList && !((ArrayList<?>) value).isEmpty() && ((ArrayList<?>) value).get(0) instanceof Parcelable) {
                // Only the first element is checked as Parcelable, so the cast is unchecked for
                // the rest of the list.
                bundle.putParcelableArrayList(key, (ArrayList<? extends Parcelable>) value);
            } else bundle.putSerializable(key, (Serializable) value);
        }
        // The intent targets the application context with the class, so `intent.getComponent()`
        // later names the screen for `faultsOf`.
        return new Intent(app(), type).putExtras(bundle);
    }

    /** The type's fields that ButterKnife binds: its @Bind stays in the class file only (CLASS retention). */
    private static Set<String> boundFields(Class<?> type) throws Exception {
        // The names of fields carrying `@Bind` in this one class, not its superclasses;
        // `missingViews` calls this once per class in the chain.
        Set<String> bound = new HashSet<>();
        // Reads the class's own bytecode through its class loader, turning the binary name into a
        // resource path (for example `a.b.C` becomes `a/b/C.class`).
        try (InputStream in = type.getClassLoader().getResourceAsStream(type.getName().replace('.', '/') + ".class")) {
            // `SKIP_CODE` leaves out method bodies because only field annotations are read.
            new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                @Override
                public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
                    // A visitor per field, so the anonymous class can capture that field's `name`.
                    return new FieldVisitor(Opcodes.ASM9) {
                        @Override
                        public AnnotationVisitor visitAnnotation(String annotation, boolean visible) {
                            // The annotation arrives as a type descriptor, so `butterknife.Bind`
                            // is matched in its `L...;` form.
                            if (annotation.equals("Lbutterknife/Bind;")) bound.add(name);
                            // Returning null skips the annotation's values, which are not needed.
                            return null;
                        }
                    };
                }
            }, ClassReader.SKIP_CODE);
        }
        return bound;
    }

    /** The fields of the object's classes (below the framework's) that xUtils injects or ButterKnife binds, and are null. */
    private static List<String> missingViews(Object screen) throws Exception {
        List<String> missing = new ArrayList<>();
        // Walks up from the screen's class and stops at the first class whose name starts with
        // `android.`. App base classes are checked too, but framework fields are not.
        for (Class<?> type = screen.getClass(); !type.getName().startsWith("android."); type = type.getSuperclass()) {
            Set<String> bound = boundFields(type);
            for (Field field : type.getDeclaredFields()) {
                // `@ViewInject` is found by reflection; `@Bind` only through the names read from
                // the class file.
                if (field.isAnnotationPresent(ViewInject.class) || bound.contains(field.getName())) {
                    field.setAccessible(true);
                    // Each missing view is reported as `Class.field`, so the final assertion names
                    // the exact declaring class.
                    if (field.get(screen) == null) missing.add(type.getSimpleName() + "." + field.getName());
                }
            }
        }
        return missing;
    }

    /** Starts the screen, lets what it loads arrive, and lists the views it lacks (or its crash). */
    private static List<String> faultsOf(Intent intent) throws Exception {
        // The screen class comes from the intent's component, which is set by `start` or by the
        // activity that started it.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        List<String> faults = new ArrayList<>();
        try {
            // `setup()` runs create, start, resume and visible in one call; a throw from any of
            // them lands in the catch below.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            // Polls for 500 ms of wall time, idling the main looper every 20 ms, so answers that
            // arrive late are delivered before the views are checked.
            long end = System.currentTimeMillis() + 500;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            Activity screen = controller.get();
            faults.addAll(missingViews(screen));
            faults.addAll(blankImages(screen.getWindow().getDecorView()));
            // Only fragments of the support manager are checked; framework fragments are not
            // gathered.
            if (screen instanceof FragmentActivity) {
                for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    faults.addAll(missingViews(fragment));
                }
            }
            // Ends the lifecycle so one screen does not stay alive while the next one starts.
            controller.pause().stop().destroy();
        } catch (Throwable e) {
            e.printStackTrace();
            // A crash is recorded as a fault instead of failing right away, so one broken screen
            // does not hide the faults of the others.
            faults.add(type.getSimpleName() + " does not start: " + e);
        }
        return faults;
    }

    /** The first-generation answer's data as the screen's model class. */
    private static <T> T data(JsonObject answer, Class<T> type) {
        // Only the answer's `data` object is mapped onto the model class.
        return new Gson().fromJson(answer.getAsJsonObject("data"), type);
    }

    /** The older app loads the medicines into its table once signed in (the table's helpers hold an earlier application's database). */
    private static void medicinesLoaded() throws Exception {
        // The drug helpers may still hold a database of an earlier test's application, so both are
        // cleared before loading.
        setStatic(DbUtilsHelper.class, "db", null);
        setStatic(DrugsDBService.class, "drugsDBService", null);
        // Starts the older app's medicine load; the wait below polls until the drug table can be
        // read.
        LoginUtils.getAllDrugsInfo(app());
        waitUntil(() -> DrugsDBService.getInstance(app()).findAll(DrugList.class) != null);
    }

    /**
     * The photo buy page: a picture of the medicine is picked from the phone's pictures and the medicines listed;
     * they are bought at a pharmacy and sent to an address, which makes the order.
     */
    @Test
    public void drugPictureIsPickedAndOrderedOnThePhotoBuyPage() throws Exception {
        // The phone numbers differ between the two tests, so each test gets its own account.
        signIn5("13700000982", "林秋");
        int addressId = address("林秋", "天河路2号");
        TakePicBugDrugActivity page = open(TakePicBugDrugActivity.class, new Intent(app(), TakePicBugDrugActivity.class));
        GridView pictures = (GridView) page.findViewById(R.id.activity_takepic_buydrug_gv);
        // Tapping position 0 of the empty grid opens the photo picker; `opens` checks that it is
        // `PhotoActivity`.
        pictures.performItemClick(null, 0, 0);
        pickInPhotos(page, opens(page, PhotoActivity.class), picture("medicine.png"));
        // One picked picture makes the grid's adapter count 2.
        assertEquals(2, pictures.getAdapter().getCount());

        // the medicines, picked on UpdateCaseActivity: 党参 10 g from the whole list, 白术 12 g from a search
        medicinesLoaded();
        tap(page, R.id.write_drug_list);
        // The medicine list is edited on a screen started for a result, which is delivered back by
        // hand further down.
        Intent toEdit = openedForResult(page, UpdateCaseActivity.class);
        UpdateCaseActivity edit = open(UpdateCaseActivity.class, toEdit);
        AdapterView<?> names = edit.findViewById(R.id.prescribe_name_lv);
        // Position 0 of the whole list adds 党参; after the search the list is filtered, so position
        // 0 adds 白术.
        names.performItemClick(null, 0, 0);
        ((EditText) edit.findViewById(R.id.search_prescribe)).setText("白术");
        names.performItemClick(null, 0, 0);
        ListView chosen = edit.findViewById(R.id.update_case_listView);
        ((EditText) chosen.getAdapter().getView(0, null, chosen).findViewById(R.id.item_update_case_amount)).setText("10");
        ((EditText) chosen.getAdapter().getView(1, null, chosen).findViewById(R.id.item_update_case_amount)).setText("12");
        tap(edit, R.id.save);
        // Saving asks for confirmation first; the right button accepts it, which sets the result
        // of `edit`.
        dialogWith("是否保存方案").findViewById(R.id.mivevex_dialog_nea_rightbutton).performClick();
        // Robolectric does not route results between screens, so the edit screen's result is
        // handed to the photo page here.
        shadowOf(page).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        tap(page, R.id.activity_takepic_buydrug_buybtn);
        Intent toBuy = openedForResult(page, BuyPicDrugActivity.class);
        BuyPicDrugActivity buy = open(BuyPicDrugActivity.class, toBuy);
        // The total appears only once the price answer arrives and is shown with a leading ￥.
        waitUntil(() -> text(buy, R.id.buying_medicine_totalprice).startsWith("￥"));
        tap(buy, R.id.activity_buy_medicine_btn_buy);
        ChooseAddressActivity choose = open(ChooseAddressActivity.class, openedForResult(buy, ChooseAddressActivity.class));
        ListView addresses = choose.findViewById(R.id.activity_address_listview);
        // Exactly one row is expected, the address created at the start of the test.
        waitUntil(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 1);
        tapRow(addresses, 0);
        tap(choose, R.id.activity_adress_button);
        // The pay dialog offering 支付宝 shows that the order was made, so `lastOrder()` can now be
        // read.
        dialogWith("支付宝");
        JsonObject order = lastOrder();
        assertEquals(addressId, order.get("addressId").getAsInt());
        assertEquals(2, order.getAsJsonArray("_drugList").size());
        // The first picture URL stored on the order must equal the first entry of the `imgs` extra
        // the buy page got.
        assertEquals(((ArrayList<?>) toBuy.getSerializableExtra("imgs")).get(0), order.getAsJsonArray("imageUrls").get(0).getAsString());
        // `substring(1)` drops the ￥ sign before parsing, and the prices are compared within
        // 0.001.
        assertEquals(order.get("price").getAsDouble(), Double.parseDouble(text(buy, R.id.buying_medicine_totalprice).substring(1)), 0.001);
        // my orders show it with no doctor, as the customer's photo order
        MyServiceActivity orders = open(MyServiceActivity.class, new Intent(app(), MyServiceActivity.class));
        ListView rows = orders.findViewById(R.id.my_service_list);
        // Waits for at least two rows, then reads the row at position 1, where the photo order is
        // shown.
        waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 1);
        TextView name = rows.getAdapter().getView(1, null, rows).findViewById(R.id.drug_order_doctorname);
        assertEquals("拍照购药", name.getText().toString());
    }

    /**
     * Sets up the server state the listed screens read, then checks them all in one pass.
     */
    @Test
    public void screensStartWithTheirViews() throws Exception {
        String phone = "13700000981";
        signIn5(phone, "林夏");
        medicinesLoaded();

        // the doctor's page opens his whole on-line time
        NewDoctorDetailActivity doctor = open(NewDoctorDetailActivity.class, new Intent(app(), NewDoctorDetailActivity.class)
                .putExtra("doctorId", 1).putExtra("doctorName", "张仲和").putExtra("doctorAvatar", ""));
        // A one-slot array lets the lambda store the intent it finds.
        Intent[] started = new Intent[1];
        // The click is repeated on each poll because the page may not react until its data has
        // loaded. Each poll also takes the next started activity.
        waitUntil(() -> {
            doctor.findViewById(R.id.doctor_work_time_rl).performClick();
            return (started[0] = shadowOf(doctor).getNextStartedActivity()) != null;
        });
        // The doctor page's own intent is kept, so the on-line time screen starts with exactly the
        // extras its caller gave it.
        Intent onlineTime = started[0];

        // the follow-up case's questions (MedicalRecordEditFirstActivity hands them on to the case it sends)
        ArrayList<SingleInquiryInfo> questions = data(call("/api/customer/getQuestions", "doctorId", "1"),
                MedicalRecordQuestionInfo.class).questions;
        MedicalRecordEditManager answers = new MedicalRecordEditManager();
        // The questions go through the manager, so the case screen gets the same answer list and
        // select flag that its caller hands on.
        answers.setQuestionAnswerList(questions);

        // a running safe plan, whose case the doctor answered with the plan's solution
        assertEquals(0, call("/api/customer/applySafePlan", "projectId", "2", "sex", "1", "birthday", "441763200000",
                "work", "", "height", "170", "weight", "60", "safe", "true", "questionsAndAnswers", "[]").get("code").getAsInt());
        // The server joins the account to plan 2 after the application, so the plan flow below has
        // a doctor and an assistant.
        server.joinPlan(phone, 2);
        JsonObject plan = call("/api/customer/getPlanFlow").getAsJsonObject("data").getAsJsonObject("planFlow");
        // The case is sent to the plan's assistant; its `caseMirrorId` is what the solution is
        // written against.
        int planCase = call("/api/customer/sendPlanCase", "doctorId", "2", "privateAssistantId", plan.get("privateAssistantId").getAsString(),
                "describe", "服药后胃口好转", "caseImageList", "[\"http://www.app.example/files/tongue.png\"]", "questionsAndAnswers", "[]")
                .getAsJsonObject("data").get("caseMirrorId").getAsInt();
        server.writeCaseSolution(planCase, "脾胃虚弱", 1, 10, 2, 12);
        // The plan's solution is fetched after it is written, so the safe plan detail screen gets
        // a filled `SolutionDetailInfo`.
        SolutionDetailInfo.Data planSolution = new Gson().fromJson(call("/api/customer/getPlanSolution"), SolutionDetailInfo.class).getData();
        ArrayList<SingleInquiryInfo> planQuestions = data(call("/api/customer/getQuestions", "doctorId", "" + plan.get("doctorId").getAsInt()),
                MedicalRecordQuestionInfo.class).questions;

        // medicine: a photographed prescription's drugs, ordered, paid and shipped; the doctor's prescription to pay for
        ArrayList<Drugs> drugs = new ArrayList<>(Arrays.asList(new Drugs(1, 10, "党参", "g", "YP", 30), new Drugs(2, 12, "白术", "g", "YP", 30)));
        // The file holds only the PNG signature bytes, which is enough for a path the buy screen
        // can list.
        File photo = new File(app().getCacheDir(), "prescription.png");
        Files.write(photo.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(photo.getPath()));
        // The temp order mirrors what the pay screen's caller builds from a prescription: doctor
        // 1, its solution, and both drugs.
        CreateOrderDrugTempInfo drugOrder = new CreateOrderDrugTempInfo();
        drugOrder.doctorId = 1;
        drugOrder.solutionId = prescription("脾胃虚弱", 1, 10, 2, 12);
        drugOrder.drugsList = drugs;
        drugOrder.drugTypeCode = "YP";
        drugOrder.drugTypeName = "饮片";
        drugOrder.drugProvideCode = "DRUG_PROVIDE_TRT";
        // The 7 bought here matches the `buyNumber` of the unpaid order made below from the same
        // solution.
        drugOrder.realBuyCount = 7;
        drugOrder.everyDrugNumberCount = 1;
        drugOrder.setDrugSingleOriginalPrice(2.16);
        int addressId = address("林夏", "天河路1号");
        int shipped = call("/api/customer/createPhotoDrugOrderV33", "drugs", "[{\"drugId\":1,\"amount\":10}]", "imageUrl", "",
                "buyNumber", "2", "drugTypeCode", "YP", "drugProvideCode", "DRUG_PROVIDE_TRT", "addressId", "" + addressId,
                "couponId", "0", "message", "").getAsJsonObject("data").get("orderId").getAsInt();
        // The photo order is paid and then shipped with a carrier and number, so the logistics
        // screen has a record to show.
        server.markPaid(shipped);
        server.shipOrder(shipped, "顺丰速运", "SF2001");
        // This order is left unpaid so that the pay result screen opens on an order that failed to
        // pay.
        int unpaid = call("/api/customer/createDrugOrderV33", "solutionId", "" + drugOrder.solutionId, "buyNumber", "7",
                "drugTypeCode", "YP", "drugProvideCode", "DRUG_PROVIDE_TRT", "addressId", "" + addressId, "couponId", "0",
                "message", "").getAsJsonObject("data").get("orderId").getAsInt();
        int service = call("/api/customer/createServiceOrder", "serviceId", "101").getAsJsonObject("data").get("orderId").getAsInt();
        // The service order is paid so the comment screen gets a bought service as its `recordId`.
        server.markPaid(service);

        // Each intent carries only the extras its caller puts; screens that need none start bare.
        List<Intent> screens = Arrays.asList(
                start(EmptyActivity.class),
                start(WBShareActivity.class),
                onlineTime,
                start(NewDoctorActivity.class),
                start(UpdateCaseActivity.class, "drugs", null, "selectored", null),
                start(MedicalRecordAddActivity.class, "doctorId", 1, "key_question_lists", answers.getQuestionAnswerList(),
                        "key_select_flag", answers.getFirstSelectFlag(), "chatAvatar", "", "chatName", "张仲和"),
                start(SafePlanMedicalRecordEditActivity.class, "doctorId", plan.get("doctorId").getAsInt(),
                        "privateAssistant_id", plan.get("privateAssistantId").getAsInt(),
                        "privateAssistant_portrait", plan.get("privateAssistantAvatar").getAsString(),
                        "privateAssistant_name", plan.get("privateAssistantName").getAsString(), "key_question_lists", planQuestions),
                start(SolutionDetailSafePlanActivity.class, "solution_data", planSolution),
                start(SolutionEmptyDetailSafePlanActivity.class),
                start(TakePicBugDrugActivity.class),
                start(BuyPicDrugActivity.class, "drugs", drugs, "imgs", photos),
                start(PictureBuyDrugExample.class),
                start(DifferentBetweenBuyAndNoBuyActivity.class),
                start(OrderCommentActivity.class, "recordId", service),
                start(EvaluationActivity.class, "gType", 2, "evaluation_target_id", 1),
                start(LogisticsDetailActivity.class, "drug_record_id", shipped),
                start(StewDrugAssistantActivity.class),
                start(TakeDrugDiscountPlanActivity.class, "title", "复诊领优惠", "hasService", false),
                start(TakeDrugDiscountPlanActivity.class, "title", "服药优惠计划", "hasService", true),
                start(TakeDrugRecordActivity.class),
                start(ScanCodeActivity.class),
                start(PayDrugOrderActivity.class, "createOrderDrugTempInfo", drugOrder),
                start(PayResultDrugActivity.class, "pay_way_name", "支付宝", "createOrderDrugTempInfo", drugOrder,
                        "paySuccess", false, "orderid", unpaid));
        List<String> faults = new ArrayList<>();
        for (Intent screen : screens) {
            faults.addAll(faultsOf(screen));
        }
        // Comparing with an empty list makes a failure print every fault of every screen at once.
        assertEquals(new ArrayList<String>(), faults);
    }
}
