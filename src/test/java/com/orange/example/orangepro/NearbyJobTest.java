/*
 * Drives the nearby tab and the index's job-type grid against the server's recruit endpoints. Each
 * list request is checked by the form fields in its log line, and each result by the job titles
 * shown. Helpers find the nearby fragment's view, open filter popups through the application
 * shadow's latest popup, tap list or grid rows, and read welfare choices from text colour.
 * assertSoon polls until the latest list request or the titles match. The tests cover searching
 * and filtering in sequence, replies held until the tab is detached, and filters tapped before
 * their options arrive.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orange.example.orangepro.adapter.JobAdapter;
import com.orange.example.orangepro.bean.JobListBean;
import com.orange.example.orangepro.fragment.NearbyFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 8: the nearby tab's list, keyword search, filter popups, and the index's job types. */
public class NearbyJobTest extends HostedTest {

    /**
     * This is the toast expected when a filter is tapped before its options have loaded.
     */
    private static final String LOADING = "正在加载数据，请稍后再试";

    @Test
    public void listsTheCitysJobsNearestFirstAndSearchesAndFiltersThem() {
        MainActivity main = startMain();
        Host.feedLocation(23.094, 113.324);
        // The fed location sets the current city code. Waiting for it ensures the first list
        // request carries city_id=4401.
        Host.waitFor("located city", () -> "4401".equals(MainActivity.currentCityCode));
        tap(main, R.id.ll_main_nearby);
        View nearby = nearby(main);
        assertQuery("{city_id=4401, limit=10, page=1}");
        assertList(nearby, "仓库分拣员", "仓库保安", "餐厅服务员", "后厨帮厨");
        String first = lastListRequest();
        // assertQuery strips lat and lng, so they are checked here as text. The request must
        // contain exactly what concatenating MainActivity.lat and lng produces.
        assertTrue(first, first.contains("lat=" + MainActivity.lat) && first.contains("lng=" + MainActivity.lng));
        assertEquals("广州市", text(nearby, R.id.tv_loc_text));

        EditText search = nearby.findViewById(R.id.et_search);
        search.setText("服务员");
        // Calling onEditorAction with IME_ACTION_SEARCH acts as pressing the keyboard's search
        // key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertQuery("{city_id=4401, limit=10, page=1, title=服务员}");
        assertList(nearby, "餐厅服务员");
        // the row shows this job's welfare, not the tags of the job it showed before
        ViewGroup row = nearby.findViewById(R.id.lv_nearby_job);
        assertEquals(Arrays.asList("包吃", "包住", "加班补助"), Host.texts(row.getChildAt(0).findViewById(R.id.ll_index_job_fuli)));
        // nor the logo of the job it showed before, when this job has none
        ImageView logo = row.getChildAt(0).findViewById(R.id.iv_index_job_logo);
        // The old logo must have loaded before the row is rebound. A null drawable afterwards then
        // shows that the adapter cleared it.
        Host.waitFor("logo", () -> logo.getDrawable() != null);
        JobListBean noLogo = new Gson().fromJson("{\"title\":\"店员\",\"welfare\":[]}", JobListBean.class);
        // The existing row view is passed as convertView to a new JobAdapter holding a job built
        // from JSON with no logo, as a list does when it recycles a row.
        new JobAdapter(main, new ArrayList<>(Arrays.asList(noLogo))).getView(0, row.getChildAt(0), row);
        assertNull(logo.getDrawable());

        ListView positions = popupList(nearby, R.id.ll_scree_recruit);
        assertEquals(Arrays.asList("服务员", "快递员", "普工", "销售", "保安", "厨师"), Host.texts(positions));
        // In this test each sent id is the tapped index plus one. Index 4 gives position_id=5,
        // order index 1 gives order=2, and welfare rows 1 and 2 give welfare=2,3.
        choose(positions, 4);
        assertEquals("保安", text(nearby, R.id.tv_screen_recruit));
        assertQuery("{city_id=4401, limit=10, page=1, position_id=5}");
        assertList(nearby, "仓库保安");

        ListView orders = popupList(nearby, R.id.ll_screen_order);
        assertEquals(Arrays.asList("离我最近", "薪资最高", "最新发布"), Host.texts(orders));
        choose(orders, 1);
        assertEquals("薪资最高", text(nearby, R.id.tv_screen_order));
        // Choosing an order keeps the earlier position_id in the request.
        assertQuery("{city_id=4401, limit=10, order=2, page=1, position_id=5}");
        assertList(nearby, "仓库保安");

        View welfare = openPopup(nearby, R.id.ll_screen_fuli).getContentView();
        GridView basic = welfare.findViewById(R.id.gv_fu_basic);
        assertEquals(Arrays.asList("五险一金", "包吃", "包住", "周末双休", "加班补助", "交通补贴"), Host.texts(basic));
        checkBox(basic, 1).performClick();
        checkBox(basic, 2).performClick();
        choose(welfare.findViewById(R.id.gv_fuli_degree), 0);
        choose(welfare.findViewById(R.id.gv_fuli_range), 1);
        welfare.findViewById(R.id.tv_screen_fu_submit).performClick();
        // The welfare submit sends degree, salary_range and welfare with city_id but drops order
        // and position_id, and the list widens to three jobs.
        assertQuery("{city_id=4401, degree=1, limit=10, page=1, salary_range=2, welfare=2,3}");
        assertList(nearby, "仓库保安", "餐厅服务员", "后厨帮厨");

        tap(main, R.id.ll_main_index);
        RecyclerView types = main.findViewById(R.id.recycleview_type);
        // Tapping the third job type on the index switches to the nearby tab. That type becomes
        // the only filter, giving position_id=3.
        View type = types.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("普工", text(type, R.id.tv_index_job_title));
        type.performClick();
        Host.step();
        assertTrue(nearby.isShown());
        assertEquals("普工", text(nearby, R.id.tv_screen_recruit));
        assertQuery("{city_id=4401, limit=10, page=1, position_id=3}");
        assertList(nearby, "仓库分拣员");

        // the picker's first row is the city shown: picked, its jobs are asked for by its own code
        click(nearby, R.id.tv_loc_text);
        // The city picker is an AlertDialog whose view is a ListView. Its row 0 is the city shown,
        // so city_id stays 4401 and every other filter is dropped.
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(0);
        assertQuery("{city_id=4401, limit=10, page=1}");
        assertList(nearby, "仓库分拣员", "仓库保安", "餐厅服务员", "后厨帮厨");
    }

    @Test
    public void repliesThatArriveAfterTheNearbyTabIsDetachedAreDropped() {
        MainActivity main = startMain();
        // The server holds these three nearby-tab requests until the fragment is detached. The
        // late replies must then add nothing to the crashes list.
        String[] paths = {"/api/Recruit/index", "/api/home/banner", "/api/Recruit/screen"};
        for (String path : paths) {
            server.hold(path);
        }
        tap(main, R.id.ll_main_nearby);
        detach(main, NearbyFragment.class);
        for (String path : paths) {
            server.release(path);
        }
        Host.settle(4);
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void filtersWaitForTheirOptionsKeepEachOthersChoiceAndResetClearsTheWelfareChoices() {
        MainActivity main = startMain();
        // Only the screen-options path is held. The unfiltered list of ten still loads, and with
        // no location fed its requests carry no city_id.
        server.hold("/api/Recruit/screen");
        tap(main, R.id.ll_main_nearby);
        View nearby = nearby(main);
        assertList(nearby, "餐厅服务员", "仓库分拣员", "电子厂普工", "快递配送员", "商场导购", "外卖骑手", "电子厂操作工",
                "酒店服务员", "仓库保安", "后厨帮厨");
        for (int id : new int[]{R.id.ll_scree_recruit, R.id.ll_screen_order, R.id.ll_screen_fuli}) {
            // Each tap must add exactly one toast, the loading one, and no popup may have opened
            // once the loop ends.
            int toasts = ShadowToast.shownToastCount();
            click(nearby, id);
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(LOADING, lastToast());
        }
        assertNull(latestPopup());

        // the options come late: the user tries again until the order popup opens
        server.release("/api/Recruit/screen");
        // The condition clicks on every poll, so the order popup opens on the first poll after the
        // options arrive.
        Host.waitFor("order popup", () -> {
            click(nearby, R.id.ll_screen_order);
            return latestPopup() != null;
        });
        // Called without arguments, popupList reads the popup that the wait loop just opened.
        choose(popupList(), 2);
        assertQuery("{limit=10, order=3, page=1}");
        choose(popupList(nearby, R.id.ll_scree_recruit), 3);
        assertEquals("销售", text(nearby, R.id.tv_screen_recruit));
        assertEquals("最新发布", text(nearby, R.id.tv_screen_order));
        assertQuery("{limit=10, order=3, page=1, position_id=4}");
        assertList(nearby, "商场导购");

        View welfare = openPopup(nearby, R.id.ll_screen_fuli).getContentView();
        checkBox(welfare.findViewById(R.id.gv_fu_basic), 1).performClick();
        choose(welfare.findViewById(R.id.gv_fuli_degree), 1);
        choose(welfare.findViewById(R.id.gv_fuli_range), 1);
        welfare.findViewById(R.id.tv_screen_fu_submit).performClick();
        // As in the first test, the welfare submit sends no order or position_id, though both were
        // chosen just before.
        assertQuery("{degree=2, limit=10, page=1, salary_range=2, welfare=2}");
        assertList(nearby, "商场导购", "酒店服务员");

        // reopened, the popup shows the last choices; reset clears them and the next submit sends none
        welfare = openPopup(nearby, R.id.ll_screen_fuli).getContentView();
        GridView basic = welfare.findViewById(R.id.gv_fu_basic);
        GridView degree = welfare.findViewById(R.id.gv_fuli_degree);
        GridView range = welfare.findViewById(R.id.gv_fuli_range);
        // chosen reads text colour, so these lists show that the reopened popup still marks index
        // 1 in each grid.
        assertEquals(Arrays.asList(false, true, false, false, false, false), chosen(basic));
        assertEquals(Arrays.asList(false, true, false, false, false), chosen(degree));
        assertEquals(Arrays.asList(false, true, false, false), chosen(range));
        welfare.findViewById(R.id.tv_screen_fu_reset).performClick();
        Host.step();
        assertEquals(Arrays.asList(false, false, false, false, false, false), chosen(basic));
        assertEquals(Arrays.asList(false, false, false, false, false), chosen(degree));
        assertEquals(Arrays.asList(false, false, false, false), chosen(range));
        welfare.findViewById(R.id.tv_screen_fu_submit).performClick();
        // Ten titles mean the list is back to the unfiltered result. The query then must hold only
        // limit and page.
        Host.waitFor("unfiltered list", () -> titles(nearby).size() == 10);
        assertQuery("{limit=10, page=1}");
    }

    /**
     * Searches the attached fragments for NearbyFragment and fails the test with an AssertionError
     * when the tab has not been created.
     */
    private View nearby(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no nearby tab");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        Host.step();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * A popup counts as opened only when the latest popup is a different object from before and is
     * showing. Reopening the same PopupWindow instance would fail this check.
     */
    private static PopupWindow openPopup(View nearby, int id) {
        PopupWindow before = latestPopup();
        click(nearby, id);
        PopupWindow popup = latestPopup();
        assertTrue("popup opens", popup != null && popup != before && popup.isShowing());
        return popup;
    }

    private static ListView popupList(View nearby, int id) {
        openPopup(nearby, id);
        return popupList();
    }

    private static ListView popupList() {
        return latestPopup().getContentView().findViewById(R.id.lv_job_scree_recruit);
    }

    /** Taps a row of a popup's list or grid; a list's popup closes. */
    private static void choose(android.widget.AbsListView list, int position) {
        // The popup is captured before the tap, so for a ListView the assertion checks that this
        // same popup has closed.
        PopupWindow popup = latestPopup();
        shadowOf(list).performItemClick(position);
        Host.step();
        if (list instanceof ListView) {
            assertFalse(popup.isShowing());
        }
    }

    private static CheckBox checkBox(GridView grid, int position) {
        // getChildAt indexes laid-out children, so the position works only while every grid item
        // is on screen.
        return grid.getChildAt(position).findViewById(R.id.cb_fuli_title);
    }

    /** Which items of a welfare popup's grid show the chosen look (white text). */
    private static List<Boolean> chosen(GridView grid) {
        // An item counts as chosen only when its text colour equals R.color.white exactly.
        int white = RuntimeEnvironment.getApplication().getResources().getColor(R.color.white);
        List<Boolean> out = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.add(((TextView) grid.getChildAt(i).findViewById(R.id.cb_fuli_title)).getCurrentTextColor() == white);
        }
        return out;
    }

    private static List<String> titles(View nearby) {
        ViewGroup list = nearby.findViewById(R.id.lv_nearby_job);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Titles come from each visible row's tv_index_job_com_name view, so rows scrolled out
            // of view are not included.
            out.add(text(list.getChildAt(i), R.id.tv_index_job_com_name));
        }
        return out;
    }

    private static void assertList(View nearby, String... expected) {
        assertSoon(Arrays.asList(expected), () -> titles(nearby));
    }

    /** Waits for the list request with these form fields (the fix left out). */
    private void assertQuery(String expected) {
        assertSoon(expected, () -> {
            String line = lastListRequest();
            // The log line is cut from its first brace, and each lat or lng field is removed
            // together with its trailing comma and space. For example, {city_id=4401, lat=1.0,
            // limit=10} becomes {city_id=4401, limit=10}. Null before any list request keeps
            // assertSoon waiting.
            return line == null ? null : line.substring(line.indexOf('{')).replaceAll("(lat|lng)=[^,}]*(, )?", "");
        });
    }

    private String lastListRequest() {
        // The loop keeps overwriting, so the newest list request wins. The trailing space in the
        // prefix excludes longer paths that start with the same text.
        String last = null;
        for (String line : server.log()) {
            if (line.startsWith("POST /api/Recruit/index ")) {
                last = line;
            }
        }
        return last;
    }
}
