/*
 * Drives the search pages with Robolectric, signed in as an older customer through
 * OlderHomeSupport. The first test goes from the home screen's search bar into SearchActivity and
 * searches by a typed keyword. It opens a doctor's chat from a result, then runs a second search
 * from the hot service-type grid, and finally checks that the keyword survives as history in the
 * same page and in a new SearchActivity. The second test covers input that is refused: a keyword
 * of spaces, and empty input on SearchActivity and on SearchDoctorActivity.
 */
package cn.mivevex.customer.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.mivevex.core.widget.RefreshListView;
import cn.mivevex.customer.OlderHomeSupport;
import cn.mivevex.customer.R;
import cn.mivevex.customer.view.Home1Activity;
import cn.mivevex.customer.view.message.CustomerChatActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Searching doctors and services by keyword, with the search history. */
public class OlderSearchTest extends OlderHomeSupport {

    @Test
    public void homeSearchFindsDoctorsByKeywordAndByServiceTypeAndKeepsTheHistory() throws Exception {
        OlderHomeSupport.signInOlder("13900002041", "搜一搜");
        Home1Activity home = Robolectric.buildActivity(Home1Activity.class).setup().get();
        home.findViewById(R.id.search_ll).performClick();
        // next returns the intent the home page started, and the search page is built from that
        // same intent so it receives whatever extras home put on it.
        Intent open = next(home);
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();

        EditText input = search.findViewById(R.id.edittext);
        TextView button = search.findViewById(R.id.cancle);
        input.setText("脾胃");
        // Once the input holds text the button is labelled as the search action, which is why the
        // click below runs a search instead of closing the page.
        assertEquals("搜索", button.getText().toString());
        button.performClick();
        RefreshListView results = search.findViewById(R.id.result_lv);
        // Results load asynchronously, so the test waits for more than two adapter rows; row 0 is
        // not a result, which is why the first doctor is read at index 1.
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 2);
        List<String> rows = OlderHomeSupport.rows(results);
        assertTrue(rows.toString(), rows.get(1).contains("张仲和"));
        // findViewById returns null when the row holds no view with that id, so a doctor row in
        // the search results must have no voice layout.
        assertNull(results.getAdapter().getView(1, null, results).findViewById(R.id.voice_layout));
        OlderHomeSupport.assertDoctorRowReadable(results, 1);
        OlderHomeSupport.tapRow(results, 1);
        Intent chat = next(search);
        assertEquals(CustomerChatActivity.class.getName(), chat.getComponent().getClassName());
        // The tapped doctor's row leads to chat 1 on the test server.
        assertEquals(1, chat.getIntExtra("chatId", -1));

        // a service type of the hot grid searches by its code
        GridView types = search.findViewById(R.id.gv);
        waitUntil(() -> types.getAdapter() != null);
        // performItemClick takes the view, its position and its id; both position and id are 2
        // here, so this picks the third service type in the grid.
        types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
        waitUntil(() -> OlderHomeSupport.rows(results).toString().contains("李素问"));
        // The type search replaces the keyword results instead of adding to them, so the doctor
        // from the keyword search must be gone.
        assertFalse(OlderHomeSupport.rows(results).toString().contains("张仲和"));

        // the typed keyword is kept: tapping the input shows it as history, and a new page still has it
        input.performClick();
        ListView history = search.findViewById(R.id.history_lv);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertTrue(OlderHomeSupport.rows(history).toString().contains("脾胃"));
        // This SearchActivity is built without an intent and still lists the keyword, so the
        // history is kept beyond a single activity instance.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(OlderHomeSupport.rows((ListView) again.findViewById(R.id.history_lv)).toString().contains("脾胃"));
    }

    @Test
    public void emptyKeywordClosesTheSearchAndSpacesAreRefused() throws Exception {
        OlderHomeSupport.signInOlder("13900002042", "空搜索");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edittext)).setText("   ");
        search.findViewById(R.id.cancle).performClick();
        // Text made only of spaces is refused with a toast, and the page stays open.
        assertEquals("您输入的全是空格！", ShadowToast.getTextOfLatestToast());
        assertFalse(search.isFinishing());
        ((EditText) search.findViewById(R.id.edittext)).setText("");
        search.findViewById(R.id.cancle).performClick();
        // With the input empty, the same button closes the page instead of searching.
        assertTrue(search.isFinishing());

        SearchDoctorActivity doctors = Robolectric.buildActivity(SearchDoctorActivity.class).setup().get();
        EditText input = doctors.findViewById(R.id.input_et);
        // onEditorAction with IME_ACTION_SEARCH stands for the keyboard's search key, pressed here
        // before any text is typed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        input.setText("李素问");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RefreshListView results = doctors.findViewById(R.id.search_result_lv);
        waitUntil(() -> OlderHomeSupport.rows(results).toString().contains("上海市中医医院"));
        assertEquals(View.VISIBLE, results.getVisibility());
    }
}
