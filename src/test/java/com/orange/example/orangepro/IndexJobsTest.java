/*
 * Robolectric tests start MainActivity against a local HTTP server and check the index and nearby
 * tabs. They cover the province, city and area tables and the city picker list filled at start,
 * the stored upload settings, and the weather and city labels after a location fix or a picked
 * city. They also check the index sections and the clicks that lead into the nearby tab or web
 * pages, and replies that arrive after detach or are refused. Each test reads state through
 * MainActivity's static fields and through fragment views found by the view helper. Most checks
 * wait on the server's request log or on view text before asserting.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.orange.example.orangepro.activity.MyWebActivity;
import com.orange.example.orangepro.fragment.IndexFragment;
import com.orange.example.orangepro.fragment.NearbyFragment;
import com.orange.example.orangepro.httpServer.Url;
import com.zaaach.citypicker.model.City;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Jobs 1-5: start data, locate, index tab, city picking on the index label, web pages. */
public class IndexJobsTest extends HostedTest {
    /**
     * Expected notice texts indexed by pager position: page n shows NOTICES[n] and opens
     * notice/(n+1), so tests read the pager's current item instead of assuming page 0.
     */
    private static final String[] NOTICES = {"平台不会以任何名义向求职者收取费用", "端午节期间客服工作时间调整", "新功能上线：简历可上传工作照片"};

    @Test
    public void startFillsTheCityTablesAndStoresTheUploadToken() {
        // The picker entries are rebuilt from allCity as name/province/code in province order; for
        // example, the second entry is the 4403 city under the first province. The pinyin of the
        // first and fifth entries is checked as well.
        startMain();
        assertEquals(Arrays.asList("广东省", "浙江省"), MainActivity.Provincestr);
        assertEquals(2, MainActivity.Citystr.size());
        assertEquals(2, MainActivity.Areastr.size());
        List<String> picker = new ArrayList<>();
        for (City city : IndexFragment.allCity) {
            picker.add(city.getName() + "/" + city.getProvince() + "/" + city.getCode());
        }
        assertEquals(Arrays.asList("广州市/广东省/4401", "深圳市/广东省/4403", "\u4e1c\u839e\u5e02/广东省/4419",
                "杭州市/浙江省/3301", "宁波市/浙江省/3302"), picker);
        assertEquals("guangzhoushi", IndexFragment.allCity.get(0).getPinyin());
        assertEquals("ningboshi", IndexFragment.allCity.get(4).getPinyin());

        Host.waitFor("upload token", () -> stored("qiniuToken") != null);
        assertEquals(3, stored("qiniuToken").split(":").length);
        assertEquals("127.0.0.1:" + server.port(), stored("qiniuUpdumain"));
        assertEquals(server.baseUrl() + "img/", stored("qiniuImgDomain"));
    }

    @Test
    public void aDeviceFixNamesTheCityForTheIndexAndReloadsTheNearbyList() {
        MainActivity main = startMain();
        // The nearby tab is opened before the fix so that its list exists and the reload caused by
        // the fix can be seen.
        tap(main, R.id.ll_main_nearby);
        // These coordinates fall in the 4403 city. The reply to getCityByLatAndLng then drives the
        // index labels, the current-city statics and the nearby label.
        Host.feedLocation(22.5431, 114.0579);
        View index = view(main, IndexFragment.class);
        Host.waitFor("weather of the located city", () -> "26~31℃ 阵雨".equals(text(index, R.id.tv_weather_detail)));
        assertEquals("深圳市", text(index, R.id.tv_weather_title));
        assertEquals("深圳市", text(index, R.id.tv_loc_text));
        assertEquals("深圳市", MainActivity.currentCityName);
        assertEquals("4403", MainActivity.currentCityCode);
        // The log lists form fields in key order, as every expected line shows. Building the text
        // from MainActivity.lat and lng avoids depending on how the fed coordinates are formatted.
        String fix = "lat=" + MainActivity.lat + ", ";
        assertTrue(server.log().contains("POST /api/City/getCityByLatAndLng {" + fix + "lng=" + MainActivity.lng + "}"));

        View nearby = view(main, NearbyFragment.class);
        // The reload carries the new city_id and the fix, and starts again at page 1 with 10 rows
        // per page.
        String reload = "POST /api/Recruit/index {city_id=4403, " + fix + "limit=10, lng=" + MainActivity.lng + ", page=1}";
        Host.waitFor("nearby reload", () -> server.log().contains(reload));
        Host.waitFor("nearby list", () -> titles(nearby, R.id.lv_nearby_job).equals(Arrays.asList("快递配送员", "电子厂普工")));
        assertEquals("深圳市", text(nearby, R.id.tv_loc_text));
        // Row texts come in view order: tag, salary, title, then the benefit tags. The seventh
        // text is the distance, which is checked only by pattern because it depends on the fix.
        List<String> row = Host.texts(((ViewGroup) nearby.findViewById(R.id.lv_nearby_job)).getChildAt(0));
        assertEquals(Arrays.asList("快递员", "7000-10000元/月", "快递配送员", "五险一金", "加班补助", "交通补贴"), row.subList(0, 6));
        assertTrue(row.get(6), row.get(6).matches("距离：\\d+m"));
    }

    @Test
    public void indexTabShowsItsSectionsAndAJobTypeOpensNearbyFiltered() {
        MainActivity main = startMain();
        View index = view(main, IndexFragment.class);
        ViewPager banner = pager(index, R.id.convenientBanner);
        // The banner picture loads asynchronously, so the test polls until the drawable is a
        // bitmap. The 720-pixel width and the request for the current page's image then confirm
        // where the picture came from; the file name is 1-based.
        Host.waitFor("banner picture", () -> picture(banner) != null);
        assertEquals(3, banner.getAdapter().getCount());
        assertEquals(720, picture(banner).getBitmap().getWidth());
        assertTrue(server.log().contains("GET /img/banner_" + (banner.getCurrentItem() + 1) + ".png"));

        // Each of the five sections comes from its own request, so all must be present: 4 job
        // rows, 3 news rows, some type cells, a notice adapter and the default weather.
        Host.waitFor("index lists", () -> ((ViewGroup) index.findViewById(R.id.lv_job)).getChildCount() == 4
                && ((ViewGroup) index.findViewById(R.id.lv_news)).getChildCount() == 3
                && ((ViewGroup) index.findViewById(R.id.recycleview_type)).getChildCount() > 0
                && pager(index, R.id.convenient_notice).getAdapter() != null
                && "26~32℃ 晴".equals(text(index, R.id.tv_weather_detail)));
        assertEquals("\u4e1c\u839e\u5e02", text(index, R.id.tv_weather_title));
        ViewGroup jobs = index.findViewById(R.id.lv_job);
        // Rows differ in length because badges appear only on some jobs. The first row has one
        // badge and three benefits, and the second has two badges and four benefits, so the
        // distance sits at index 7 and index 10 respectively.
        List<String> row = Host.texts(jobs.getChildAt(0));
        assertEquals(Arrays.asList("服务员", "热", "4000-5500元/月", "餐厅服务员", "包吃", "包住", "加班补助"), row.subList(0, 7));
        assertTrue(row.get(7).startsWith("距离："));
        row = Host.texts(jobs.getChildAt(1));
        assertEquals(Arrays.asList("普工", "热", "急", "5500-7500元/月", "电子厂普工", "五险一金", "包吃", "包住", "加班补助",
                "交通补贴"), row.subList(0, 10));
        assertTrue(row.get(10).startsWith("距离："));
        assertEquals(Arrays.asList("求职季来临，如何写好一份简历", "入职前要看清劳动合同的这几项", "面试常见问题与回答技巧"),
                Host.texts(index.findViewById(R.id.lv_news)));
        RecyclerView types = index.findViewById(R.id.recycleview_type);
        assertEquals(6, types.getAdapter().getItemCount());
        assertEquals(Arrays.asList("服务员", "快递员", "普工"), Host.texts(types).subList(0, 3));
        ViewPager notices = pager(index, R.id.convenient_notice);
        assertEquals(3, notices.getAdapter().getCount());
        // Notice pages are tagged with their position, so findViewWithTag(n) finds the page on
        // screen.
        int n = notices.getCurrentItem();
        assertEquals(Arrays.asList("公告", NOTICES[n]), Host.texts(notices.findViewWithTag(n)));

        // The third type cell switches to the nearby tab filtered by position_id 3. Host.step lets
        // the switch run before visibility is checked.
        types.getChildAt(2).performClick();
        Host.step();
        View nearby = view(main, NearbyFragment.class);
        assertTrue(nearby.isShown() && !index.isShown());
        assertEquals("普工", text(nearby, R.id.tv_screen_recruit));
        Host.waitFor("filtered list", () -> titles(nearby, R.id.lv_nearby_job).equals(Arrays.asList("仓库分拣员", "电子厂普工", "电子厂操作工")));
        // No fix was fed in this test, so the filtered request carries lat and lng of 0.0.
        assertTrue(server.log().contains("POST /api/Recruit/index {lat=0.0, limit=10, lng=0.0, page=1, position_id=3}"));
    }

    @Test
    public void pickingACityOnTheIndexLabelSetsLabelWeatherAndCurrentCity() {
        MainActivity main = startMain();
        View index = view(main, IndexFragment.class);
        index.findViewById(R.id.tv_loc_text).performClick();
        // The label click opens an AlertDialog whose view is a ListView. It has six rows for five
        // cities because the first row repeats the city shown.
        ListView list = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        assertEquals(6, rows.size());
        assertTrue(rows.containsAll(Arrays.asList("广州市", "深圳市", "\u4e1c\u839e\u5e02", "杭州市", "宁波市")));
        // Picking by name, not by position, keeps the test independent of row order.
        shadowOf(list).performItemClick(rows.indexOf("杭州市"));
        Host.waitFor("weather of the picked city", () -> "22~29℃ 小雨".equals(text(index, R.id.tv_weather_detail)));
        assertEquals("杭州市", text(index, R.id.tv_weather_title));
        assertEquals("杭州市", text(index, R.id.tv_loc_text));
        assertEquals("杭州市", MainActivity.currentCityName);
        assertEquals("3301", MainActivity.currentCityCode);

        // Cancelling the dialog shows a toast and must leave both the label and the current code
        // unchanged.
        index.findViewById(R.id.tv_loc_text).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Host.step();
        assertEquals("\u53d6\u6d88\u9009\u62e9", ShadowToast.getTextOfLatestToast());
        assertEquals("杭州市", text(index, R.id.tv_loc_text));
        assertEquals("3301", MainActivity.currentCityCode);

        // the first row is the city shown: picked, it keeps that city's code
        index.findViewById(R.id.tv_loc_text).performClick();
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(0);
        assertEquals("杭州市", MainActivity.currentCityName);
        assertEquals("3301", MainActivity.currentCityCode);
    }

    @Test
    public void repliesThatArriveAfterTheIndexTabIsDetachedAreDropped() {
        // Every index request is held so that no reply can arrive before the fragment is detached.
        // Releasing them afterwards delivers all six replies to a fragment without a view, and the
        // test passes only if none of them raises a crash.
        String[] paths = {"/api/home/banner", "/api/Weather/index", "/api/Recruit/home", "/api/News/home",
                "/api/RecruitPosition/home", "/api/Notice/home"};
        for (String path : paths) {
            server.hold(path);
        }
        MainActivity main = startMain();
        detach(main, IndexFragment.class);
        for (String path : paths) {
            server.release(path);
        }
        Host.settle(4);
        assertEquals(new ArrayList<>(), crashes);
    }

    @Test
    public void newsNoticeAndTrainTicketTileOpenTheirPages() {
        MainActivity main = startMain();
        View index = view(main, IndexFragment.class);
        ListView news = index.findViewById(R.id.lv_news);
        ViewPager notices = pager(index, R.id.convenient_notice);
        Host.waitFor("news and notices", () -> news.getChildCount() == 3 && notices.getAdapter() != null);

        // Row positions are 0-based while page ids are 1-based: news row 1 opens news/2, and
        // notice n opens notice/(n+1).
        shadowOf(news).performItemClick(1);
        assertPage(main, server.baseUrl() + "news/2", "入职前要看清劳动合同的这几项");
        int n = notices.getCurrentItem();
        notices.findViewWithTag(n).performClick();
        assertPage(main, server.baseUrl() + "notice/" + (n + 1), NOTICES[n]);
        // The railway tile opens a fixed URL constant, not a page on the test server.
        index.findViewById(R.id.rl_to_railway).performClick();
        assertPage(main, Url.RAILWAYURL, "\u8d2d\u7968");
    }

    @Test
    public void cityTablesStayAlignedByIndexAtEveryLevel() {
        startMain();
        // The tables stay parallel by index. options1Items[i] is a province code whose cities are
        // options2Items[i] and Citystr[i], and options3Items[i][j] with Areastr[i][j] are the
        // areas of city j. For example, 4403 at [0][1] has areas 440304 to 440306.
        assertEquals(Arrays.asList(44, 33), MainActivity.options1Items);
        assertEquals(Arrays.asList(Arrays.asList(4401, 4403, 4419), Arrays.asList(3301, 3302)), MainActivity.options2Items);
        assertEquals(Arrays.asList(Arrays.asList("广州市", "深圳市", "\u4e1c\u839e\u5e02"), Arrays.asList("杭州市", "宁波市")),
                MainActivity.Citystr);
        assertEquals(Arrays.asList(
                Arrays.asList(Arrays.asList(440104, 440105, 440106), Arrays.asList(440304, 440305, 440306), Arrays.asList(441901, 441902)),
                Arrays.asList(Arrays.asList(330102, 330106, 330110), Arrays.asList(330203, 330212))), MainActivity.options3Items);
        assertEquals(Arrays.asList(
                Arrays.asList(Arrays.asList("越秀区", "海珠区", "天河区"), Arrays.asList("福田区", "南山区", "宝安区"), Arrays.asList("城区", "新区")),
                Arrays.asList(Arrays.asList("上城区", "西湖区", "余杭区"), Arrays.asList("海曙区", "鄞州区"))), MainActivity.Areastr);
    }

    @Test
    public void aFailedWeatherRequestLeavesTheLabelsAsTheyWere() {
        MainActivity main = startMain();
        View index = view(main, IndexFragment.class);
        // This is the start weather for the default city; the steps below must not change it.
        Host.waitFor("weather", () -> "26~32℃ 晴".equals(text(index, R.id.tv_weather_detail)));
        // refused: before any fix the picker's located row is the empty label, a name without weather
        index.findViewById(R.id.tv_loc_text).performClick();
        shadowOf((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(0);
        // The server refuses this weather request with status 1002, and the labels keep the
        // earlier city and weather instead of being cleared.
        Host.waitFor("refusal", () -> server.log().contains("REFUSED /api/Weather/index status=1002 msg=暂无该城市的天气"));
        Host.settle(4);
        assertEquals("\u4e1c\u839e\u5e02", text(index, R.id.tv_weather_title));
        assertEquals("26~32℃ 晴", text(index, R.id.tv_weather_detail));
        // unreachable: coming back to the index tab asks for the weather again
        server.stop();
        tap(main, R.id.ll_main_nearby);
        tap(main, R.id.ll_main_index);
        Host.settle(8);
        assertTrue(index.isShown());
        assertEquals("\u4e1c\u839e\u5e02", text(index, R.id.tv_weather_title));
        assertEquals("26~32℃ 晴", text(index, R.id.tv_weather_detail));
    }

    @Test
    public void beforeTheCityTableArrivesTheLabelShowsTheWaitingToast() {
        // The server is stopped before the activity is built, so the city table never arrives. A
        // label click must then show the waiting toast and open no picker dialog.
        server.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            view(main, IndexFragment.class).findViewById(R.id.tv_loc_text).performClick();
            assertEquals("\u6b63\u5728\u521d\u59cb\u5316\u6570\u636e\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",
                    text(ShadowToast.getLatestToast().getView(), R.id.any_tv_message));
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // The location client is shut down in finally so that it is released even when an
            // assertion fails.
            main.mLocationClient.onDestroy();
        }
    }

    /**
     * Follows the next started activity to MyWebActivity, then checks its title text and the URL
     * its WebView loaded last.
     */
    private void assertPage(MainActivity main, String url, String title) {
        MyWebActivity web = follow(main, MyWebActivity.class);
        assertEquals(title, text(web.getWindow().getDecorView(), R.id.tv_common_title));
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.wv_my_web)).getLastLoadedUrl());
    }

    /**
     * Returns the root view of the first fragment of the given type held by the support fragment
     * manager, and throws an AssertionError when none matches.
     */
    private static View view(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(type.getSimpleName() + " not added");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * A ConvenientBanner's first child is the ViewPager that holds its pages; this is used for
     * both the banner and the notice strip.
     */
    private static ViewPager pager(View root, int bannerId) {
        return (ViewPager) ((ConvenientBanner<?>) root.findViewById(bannerId)).getChildAt(0);
    }

    /** The picture the banner's current page shows, once Picasso has loaded it. */
    private static BitmapDrawable picture(ViewPager banner) {
        // Pages are tagged with their position. The method returns null while the page or its
        // bitmap is not there yet, so callers can poll it.
        View page = banner.findViewWithTag(banner.getCurrentItem());
        Object drawable = page == null ? null : ((ImageView) page.findViewById(R.id.ivPost)).getDrawable();
        return drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
    }

    /** The job titles a job list shows. */
    private static List<String> titles(View root, int listId) {
        // Reads the title of each attached row only, so the list reflects what is laid out, not
        // the adapter's full content.
        ViewGroup list = root.findViewById(listId);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), R.id.tv_index_job_com_name));
        }
        return out;
    }
}
