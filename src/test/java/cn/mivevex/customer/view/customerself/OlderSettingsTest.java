/*
 * Drives the settings page of a signed-in older customer under Robolectric on a fixed 360×640dp
 * xhdpi screen. One test clicks each settings entry in turn and builds the next activity from the
 * intent that click produced, then checks the texts and intent extras on the page it opens. The
 * other test signs out and checks the result code, the server's record, the app's login flag, the
 * auto-login preference and a later API call. Each test signs in with its own phone number.
 */
package cn.mivevex.customer.view.customerself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import cn.mivevex.customer.OlderUserCenterSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.app.IDRApplication;
import cn.mivevex.customer.utils.SpUtils;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The settings (view/customerself/SettingActivity) and the pages they open. */
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class OlderSettingsTest extends OlderUserCenterSupport {

    /** General (clear the cache), the recommended apps from the server, privacy and about open from the settings. */
    @Test
    public void settingsOpenTheirPages() throws Exception {
        signInOlder("13760006051", "李四");
        // The storage permission is granted before any activity is built, because the general page
        // later deletes a file under the cache directory.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("设置", text(settings, R.id.title));
        // This layout has no activity_setting_logout view; sign-out goes through
        // activity_setting_login_out, as the second test shows.
        assertNull(settings.findViewById(R.id.activity_setting_logout));

        settings.findViewById(R.id.activity_setting_general).performClick();
        GeneralActivity general = Robolectric.buildActivity(GeneralActivity.class, started(settings)).setup().get();
        File cached = new File(cn.mivevex.customer.config.AppConfig.CACHE_DIR, "old.png");
        // Files.write throws if the parent directory is missing, so the cache directory is created
        // first.
        cached.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[]{1, 2, 3});
        general.findViewById(R.id.activity_general_clear_data).performClick();
        tap("确定");
        // The toast is waited for rather than checked at once, so the deletion has finished before
        // the file is checked.
        waitUntil(() -> "清除完毕".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(cached.exists());

        settings.findViewById(R.id.activity_setting_recommend_app).performClick();
        IntroduceAppActivity apps = Robolectric.buildActivity(IntroduceAppActivity.class, started(settings)).setup().get();
        ListView list = apps.findViewById(R.id.lv);
        // The adapter only appears once the recommended list has arrived, and exactly two entries
        // are expected.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("健康日记 - 记录每天的饮食和睡眠", text(list.getAdapter().getView(0, null, list), R.id.des));
        // Clicks row 0 at position 0 and id 0, which matches the first entry checked just above.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent page = started(apps);
        assertEquals("cn.mivevex.customer.view.WebViewActivity", target(page));
        assertEquals("http://www.app.example/recommend/1.html", page.getStringExtra("address"));

        settings.findViewById(R.id.activity_setting_privacy_state).performClick();
        // Privacy is not built as an activity; only the WebViewActivity target and its title extra
        // are checked.
        Intent privacy = started(settings);
        assertEquals("cn.mivevex.customer.view.WebViewActivity", target(privacy));
        assertEquals("隐私声明", privacy.getStringExtra("title"));

        settings.findViewById(R.id.activity_setting_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, started(settings)).setup().get();
        // The about page must show the same version name the application exposes.
        assertEquals(IDRApplication.APP_VERSION_NAME, text(about, R.id.activity_about_us_version_number));
        about.findViewById(R.id.activity_about_us_service_agreement).performClick();
        assertEquals("http://www.clinic-app.example/notice/customer-agreement.html", started(about).getStringExtra("address"));
    }

    /** Signing out ends the session on the server and in the app, and tells the caller. */
    @Test
    public void signOutEndsTheSession() throws Exception {
        signInOlder("13760006052", "李四");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.activity_setting_login_out).performClick();
        // The result code is only checked after the activity is finishing, since sign-out ends it.
        waitUntil(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        // The server's record for this phone must no longer carry a _token field.
        assertFalse(customer("13760006052").has("_token"));
        assertFalse(IDRApplication.getInstance().isLogin());
        // The default passed here is true, so this can only pass if false was stored.
        assertFalse(SpUtils.getBoolean(RuntimeEnvironment.getApplication(), "isautologin", true));
        // the ended session no longer signs a request
        assertEquals(403, call("/api/customer/getAddressList").get("code").getAsInt());
    }
}
