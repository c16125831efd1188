/*
 * Checks that the daily-health entry on the customer home fragment starts DRDailyHealthActivity.
 * The news list must fill with more than three rows from the server, with the expected title in
 * row 1. Tapping row 2 must start WebViewActivity with that news page's address.
 */
package cn.mivevex.customer.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.fragment.CustomerHomeFragment;
import cn.mivevex.customer.view.WebViewActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Daily health news and the news page. */
public class OlderDailyHealthTest extends OlderHomeSupport {

    @Test
    public void dailyHealthListsTheNewsAndOpensOne() throws Exception {
        OlderHomeSupport.signInOlder("13900002051", "读资讯");
        // The fragment is attached to a host activity, so its click starts an intent that can be
        // read back.
        OlderHomeSupport.FragmentHost host = OlderHomeSupport.host(new CustomerHomeFragment());
        host.findViewById(R.id.item_daily_health).performClick();
        Intent open = next(host);
        assertEquals(DRDailyHealthActivity.class.getName(), open.getComponent().getClassName());

        DRDailyHealthActivity news = Robolectric.buildActivity(DRDailyHealthActivity.class, open).setup().get();
        RefreshListView list = news.findViewById(R.id.list_view);
        // More than three rows are required, because rows 1 and 2 are read below.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        List<String> rows = OlderHomeSupport.rows(list);
        assertTrue(rows.toString(), rows.get(1).contains("秋季养肺，从一碗梨汤开始"));
        // Row 2 leads to news item 2, as the address below shows.
        OlderHomeSupport.tapRow(list, 2);
        Intent page = next(news);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.health-app.example/html/news/2.html", page.getStringExtra("address"));
    }
}
