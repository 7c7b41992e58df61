/*
 * Robolectric tests open the job detail page from the nearby list. They check what the page shows,
 * its picture filters, dialling, collecting and joining after login, and how two pages for one job
 * handle the server's refusals. Each flow taps a view, confirms the AlertDialog by its message,
 * then waits for the icon, toast or finishing state the reply produces. The server log shows which
 * request was sent. The helpers find the nearby list, open a row, confirm dialogs, and read texts
 * and icon resources.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.orange.example.orangepro.activity.JobDetailActivity;
import com.orange.example.orangepro.activity.LoginActivity;
import com.orange.example.orangepro.fragment.NearbyFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 9: a job's detail page from the nearby list, with dial, collect and join. */
public class JobDetailTest extends HostedTest {

    @Test
    public void showsTheJobDialsCollectsAndJoinsAfterLogin() {
        MainActivity main = startMain();
        tap(main, R.id.ll_main_nearby);
        ListView jobs = nearbyList(main);
        // The first page of the nearby list holds 10 rows.
        Host.waitFor("nearby list", () -> jobs.getChildCount() == 10);

        // Opening a job while logged out leads to LoginActivity. After login the same row is
        // opened again, and this time it reaches the detail page.
        openJob(jobs, 2);
        logIn(follow(main, LoginActivity.class), "13800000009");
        openJob(jobs, 2);
        JobDetailActivity detail = follow(main, JobDetailActivity.class);
        Host.waitFor("job detail", () -> text(detail, R.id.tv_job_title).length() > 0);
        // The texts are compared in the order of the ids passed to texts.
        assertEquals(Arrays.asList("电子厂普工", "5500-7500元/月", "月结:5500-7500元/月", "2360", "40", "初中及以下", "男女不限"),
                texts(detail, R.id.tv_job_title, R.id.tv_job_salary, R.id.tv_job_settlement, R.id.tv_job_basic_salary,
                        R.id.tv_job_age, R.id.tv_job_degree, R.id.tv_job_sex));
        assertEquals("流水线组装与检测，坐班为主，空调车间，长期稳定。", text(detail, R.id.tv_job_comm_brief));
        assertEquals(Arrays.asList("五险一金", "包吃", "包住", "加班补助", "交通补贴"),
                Host.texts(detail.findViewById(R.id.ll_index_job_fuli)));
        assertEquals(Arrays.asList("华创电子科技有限公司", "外资|1000人以上", "深圳市宝安区福永大道66号", "该职位已通过平台审核",
                        "企业营业执照已核验，工厂实地已考察"),
                texts(detail, R.id.tv_job_comm_title, R.id.tv_job_comm_info, R.id.tv_job_comm_address,
                        R.id.tv_job_shenhe_title, R.id.tv_job_comm_shenhe_detail));
        assertEquals(5f, ((RatingBar) detail.findViewById(R.id.rb_job_comm_level)).getRating(), 0f);
        Host.waitFor("company logo", () -> server.log().contains("GET /img/logo_3.png")
                && ((ImageView) detail.findViewById(R.id.iv_job_comm_logo)).getDrawable() != null);

        // The picture banner's first child is its ViewPager.
        ViewPager pictures = (ViewPager) ((ViewGroup) detail.findViewById(R.id.convenientBanner)).getChildAt(0);
        // The all filter shows 6 pictures and each other tab narrows them to 2. Going back to all
        // restores 6 with the same first colour.
        assertPictures(pictures, 6, "#8D6E63");
        tap(detail, R.id.tv_img_work);
        assertPictures(pictures, 2, "#5C6BC0", "#7986CB");
        tap(detail, R.id.tv_img_life);
        assertPictures(pictures, 2, "#26A69A", "#4DB6AC");
        tap(detail, R.id.tv_img_real);
        assertPictures(pictures, 2, "#8D6E63", "#A1887F");
        tap(detail, R.id.tv_img_all);
        assertPictures(pictures, 6, "#8D6E63");

        tap(detail, R.id.ll_contact);
        // When the job has a phone number, the contact tap starts an ACTION_DIAL intent with a
        // tel: URI.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-0000-0301", dial.getDataString());

        // Collect asks for confirmation first. The icon switches to the pressed resource only
        // after the add request, which carries recruit_id 3 for row 2.
        tap(detail, R.id.iv_collect);
        confirm("确定收藏当前工作吗？");
        assertSoon(R.drawable.icon_job_collect_press, () -> shownIcon(detail));
        assertTrue(server.log().contains("POST /api/UserCollect/add {recruit_id=3}"));

        tap(detail, R.id.ll_to_join);
        confirm("确定报名当前工作吗？");
        // A successful join finishes the page. Reopening the row then shows the joined state: a
        // changed label, a hidden icon, a row that can't be clicked, and the collect icon still
        // pressed.
        Host.waitFor("joined", detail::isFinishing);
        assertTrue(server.log().contains("POST /api/ResumeDeliver {recruit_id=3}"));
        assertEquals("报名成功", lastToast());

        openJob(jobs, 2);
        JobDetailActivity again = follow(main, JobDetailActivity.class);
        assertSoon("已经报名", () -> text(again, R.id.tv_join));
        assertEquals(View.GONE, again.findViewById(R.id.iv_join).getVisibility());
        assertFalse(again.findViewById(R.id.ll_to_join).isClickable());
        assertEquals(R.drawable.icon_job_collect_press, shownIcon(again));
    }

    @Test
    public void refusedCollectOrJoinLeavesThePageAsItWasWithTheServersMessage() {
        MainActivity main = startLoggedIn("13800000010");
        tap(main, R.id.ll_main_nearby);
        ListView jobs = nearbyList(main);
        Host.waitFor("nearby list", () -> jobs.getChildCount() == 10);
        // the same job open twice: the second page does not learn what the first one did
        openJob(jobs, 1);
        JobDetailActivity first = follow(main, JobDetailActivity.class);
        openJob(jobs, 1);
        JobDetailActivity second = follow(main, JobDetailActivity.class);
        Host.waitFor("both pages", () -> "仓库分拣员".equals(text(first, R.id.tv_job_title))
                && "仓库分拣员".equals(text(second, R.id.tv_job_title)));

        // This job has no phone number, so no activity starts and a toast explains why.
        tap(first, R.id.ll_contact);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertEquals("很抱歉，暂未提供电话", lastToast());

        tap(first, R.id.iv_collect);
        confirm("确定收藏当前工作吗？");
        assertSoon(R.drawable.icon_job_collect_press, () -> shownIcon(first));
        // The second page still shows the uncollected icon, so it tries to add again. The server
        // refuses with its own message and the icon stays as it was. A further tap still asks to
        // collect, which shows each page keeps its own state; that dialog is cancelled.
        tap(second, R.id.iv_collect);
        confirm("确定收藏当前工作吗？");
        assertSoon("已经收藏过该职位", HostedTest::lastToast);
        assertEquals(R.drawable.icon_job_collect, shownIcon(second));
        tap(second, R.id.iv_collect);
        assertEquals("确定收藏当前工作吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The first page knows it collected, so its tap asks to cancel and sends delete with
        // recruit_id 2.
        tap(first, R.id.iv_collect);
        confirm("确定取消收藏当前工作吗？");
        assertSoon(R.drawable.icon_job_collect, () -> shownIcon(first));
        assertTrue(server.log().contains("POST /api/UserCollect/delete {recruit_id=2}"));

        tap(first, R.id.ll_to_join);
        confirm("确定报名当前工作吗？");
        Host.waitFor("joined", first::isFinishing);
        // Joining from the second page after the first page joined is refused: the page stays open
        // and keeps its join label.
        tap(second, R.id.ll_to_join);
        confirm("确定报名当前工作吗？");
        assertSoon("您已报名该职位，请勿重复报名", HostedTest::lastToast);
        assertFalse(second.isFinishing());
        assertEquals("我要报名", text(second, R.id.tv_join));
    }

    /** The banner's page count, and the colours of its first pages (the stand-in's pictures are plain colours). */
    private static void assertPictures(ViewPager pager, int count, String... first) {
        // Count and colours are compared as one string so that assertSoon can retry until the
        // pager and its pictures settle. For example, the all filter must read "6 [#8D6E63]".
        assertSoon(count + " " + Arrays.asList(first), () -> pager.getAdapter().getCount() + " " + colours(pager, first.length));
    }

    private static List<String> colours(ViewPager pager, int pages) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < pages; i++) {
            View page = pager.findViewWithTag(i);
            Drawable picture = page == null ? null : ((ImageView) page.findViewById(R.id.ivPost)).getDrawable();
            // The pixel at (1,1) is masked to its RGB bits and printed as six hex digits. A page
            // not yet created, or one without a bitmap, gives null, which keeps the comparison
            // failing until it loads.
            out.add(picture instanceof BitmapDrawable
                    ? String.format("#%06X", ((BitmapDrawable) picture).getBitmap().getPixel(1, 1) & 0xFFFFFF) : null);
        }
        return out;
    }

    private static ListView nearbyList(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NearbyFragment) {
                return fragment.getView().findViewById(R.id.lv_nearby_job);
            }
        }
        throw new AssertionError("no nearby tab");
    }

    private static void openJob(ListView jobs, int position) {
        shadowOf(jobs).performItemClick(position);
        // Host.step lets the click start its activity before a caller follows it.
        Host.step();
    }

    private static void confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails unless the latest dialog is showing and carries exactly this message, then presses
        // the positive button.
        assertTrue(dialog.isShowing());
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
    }

    private static int shownIcon(JobDetailActivity detail) {
        // Identifies the collect icon by the resource it was created from, read through the
        // Robolectric drawable shadow.
        return shadowOf(((ImageView) detail.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Collects the text of each given id in argument order.
     */
    private static List<String> texts(android.app.Activity activity, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) {
            out.add(text(activity, id));
        }
        return out;
    }
}
