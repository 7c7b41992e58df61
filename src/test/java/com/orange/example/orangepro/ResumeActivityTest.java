/*
 * Tests the resume screen. Each test logs a user in through openUserCenter with its own phone
 * number and opens ResumeActivity from the user centre. It then drives the choice pickers, the
 * photo popup, and the degree and experience sub-screens. The server's log is the evidence:
 * openResume waits for a new ResumeWork index request, lines and logLine read update requests with
 * their form fields, and count totals uploads and album updates. Sub-screens are followed from the
 * resume and returned to, and each wait checks either the log or a view before the assertions read
 * them.
 */
package com.orange.example.orangepro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.widget.GridView;
import android.widget.ListView;

import com.orange.example.orangepro.activity.ResumeActivity;
import com.orange.example.orangepro.activity.ResumeAddDegreeActivity;
import com.orange.example.orangepro.activity.ResumeAddExperActivity;
import com.orange.example.orangepro.activity.UserInfoActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Jobs 11-13: the resume screen, opened from the user centre, and its degree and experience screens. */
public class ResumeActivityTest extends HostedTest {

    private ResumeActivity openResume(MainActivity main) {
        // The request count taken before the tap lets the wait tell this screen's load apart from
        // one made by an earlier resume screen in the same test.
        int loads = count("POST /api/ResumeWork/index");
        tap(main, R.id.ll_resume);
        ResumeActivity resume = follow(main, ResumeActivity.class);
        Host.waitFor("resume", () -> count("POST /api/ResumeWork/index") > loads);
        Host.settle(3);
        return resume;
    }

    /** Sets the open month dialog to the month and confirms. */
    private static void month(int year, int month) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at zero, so month 9 is passed as 8. The day is fixed at
        // the first and the positive button confirms.
        dialog.updateDate(year, month - 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.step();
    }

    private List<String> lines(String prefix) {
        // Matches lines in log order by prefix, so the result can be compared with an expected
        // sequence of requests.
        return server.log().stream().filter(l -> l.startsWith(prefix)).collect(Collectors.toList());
    }

    @Test
    public void showsTheHeaderSavesEachPreferenceAtOnceAndAddsAndDeletesWorkPhotos() throws Exception {
        MainActivity main = openUserCenter("13800000020");
        // a profile saved earlier: name and avatar
        new OkHttpClient().newCall(new Request.Builder().url(server.baseUrl() + "api/UserInfo/update")
                .header("authorization", stored("token")).post(new FormBody.Builder().add("real_name", "李四")
                        .add("avatar", stored("qiniuImgDomain") + "logo_8.png").build()).build()).execute().close();
        ResumeActivity resume = openResume(main);
        assertEquals("李四", text(resume, R.id.tv_user_name));
        Host.waitFor("avatar", () -> logLine("GET /img/logo_8.png") != null);
        tap(resume, R.id.rl_to_user_info);
        follow(resume, UserInfoActivity.class);

        tap(resume, R.id.ll_job_status);
        // The first three pickers send the picked index plus one: job status 1 gives job_status=2,
        // and position 2 gives recruit_position=3. The two-level city pick sends the province and
        // city numbers shown in the log below.
        pick(1);
        tap(resume, R.id.ll_recruit);
        pick(2);
        tap(resume, R.id.ll_salary);
        pick(2);
        tap(resume, R.id.ll_job_city);
        pick(1, 0);
        // Waits for all four updates so the log comparison sees every picker's request.
        Host.waitFor("city saved", () -> count("POST /api/ResumeExp/update") == 4);
        // each picker sends only its own field
        assertEquals(Arrays.asList("POST /api/ResumeExp/update {job_status=2}", "POST /api/ResumeExp/update {recruit_position=3}",
                "POST /api/ResumeExp/update {expect_salary=3}", "POST /api/ResumeExp/update {city_number=3301, province_number=33}"),
                lines("POST /api/ResumeExp/update"));
        tap(resume, R.id.btn_common_back);
        // A new ResumeActivity reads its texts from the server's stored resume, so these values
        // prove the updates were kept.
        resume = openResume(main);
        assertEquals(Arrays.asList("在职-月内到岗", "普工", "5000-8000", "浙江省杭州市"), Arrays.asList(text(resume, R.id.tv_job_status),
                text(resume, R.id.tv_recruit), text(resume, R.id.tv_salary), text(resume, R.id.tv_job_city)));

        // work photos from the gallery and from the camera
        GridView grid = resume.findViewById(R.id.gv_work_pic);
        tap(resume, R.id.tv_add_pic);
        popupTap(R.id.pop_pic);
        // The gallery choice must start ACTION_PICK for a result. The result then delivers a
        // picture's Uri as its data.
        Intent gallery = shadowOf(resume).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        shadowOf(resume).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(galleryPicture(resume, "work.png", 0xff336699)));
        Host.waitFor("gallery photo", () -> count("POST /api/ResumeExp/update {album=") == 1 && grid.getCount() == 1);
        tap(resume, R.id.tv_add_pic);
        popupTap(R.id.pop_camera);
        Intent camera = shadowOf(resume).getNextStartedActivityForResult().intent;
        // The camera result carries no data, so the second upload must come from this output.png
        // in external storage.
        picture(new File(Environment.getExternalStorageDirectory(), "output.png"), 0xff996633);
        shadowOf(resume).receiveResult(camera, Activity.RESULT_OK, null);
        // the grid is reloaded from the server after the album update
        Host.waitFor("album reloaded", () -> count("POST /api/ResumeExp/update {album=") == 2
                && logLine("POST /api/ResumeExp/").startsWith("POST /api/ResumeExp/index"));
        Host.settle(3);
        assertEquals(2, count("UPLOAD "));
        // The album entries are read back from the grid and matched in order against the two
        // update lines.
        List<String> album = Arrays.asList((String) grid.getItemAtPosition(0), (String) grid.getItemAtPosition(1));
        assertEquals(2, grid.getCount());
        assertEquals(Arrays.asList("POST /api/ResumeExp/update {album=" + album.get(0) + "}",
                "POST /api/ResumeExp/update {album=" + album.get(1) + "}"), lines("POST /api/ResumeExp/update {album"));

        // a long press and confirm deletes a photo on the server and in the grid
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.waitFor("photo deleted", () -> grid.getCount() == 1);
        assertEquals("删除成功", lastToast());
        assertEquals("POST /api/ResumeExp/deleteAlbum {album=" + album.get(0) + "}", logLine("POST /api/ResumeExp/deleteAlbum"));
        // The remaining photo moves up to position 0.
        assertEquals(album.get(1), grid.getItemAtPosition(0));
    }

    @Test
    public void aCameraPhotoSurvivesARecreatedScreenAndAPictureWithoutAFileIsReported() {
        ResumeActivity resume = openResume(openUserCenter("13800000024"));
        tap(resume, R.id.tv_add_pic);
        popupTap(R.id.pop_pic);
        Intent gallery = shadowOf(resume).getNextStartedActivityForResult().intent;
        File file = new File(resume.getExternalCacheDir(), "shared.png");
        picture(file, 0xff336699);
        shadowOf(resume).receiveResult(gallery, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(resume, "com.example.studyapp.fileprovider", file)));
        assertEquals("无法读取所选图片", lastToast());

        tap(resume, R.id.tv_add_pic);
        popupTap(R.id.pop_camera);
        picture(new File(Environment.getExternalStorageDirectory(), "output.png"), 0xff996633);
        ResumeActivity again = recreate(resume);
        // The activity is recreated while the camera is away, and onActivityResult is called on
        // the new instance with 10003 and no data. The photo must still be uploaded and saved
        // once.
        again.onActivityResult(10003, Activity.RESULT_OK, null);
        Host.waitFor("camera photo saved", () -> count("POST /api/ResumeExp/update {album=") == 1);
        assertEquals(1, count("UPLOAD "));
    }

    @Test
    public void addsTheDegreeAndEditsItFromTheResume() {
        ResumeActivity resume = openResume(openUserCenter("13800000021"));
        // A new user's resume hides the degree block and offers the add link.
        assertFalse(resume.findViewById(R.id.ll_degree_info).isShown());
        tap(resume, R.id.tv_add_degree);
        ResumeAddDegreeActivity degree = follow(resume, ResumeAddDegreeActivity.class);
        tap(degree, R.id.ll_degree_title);
        // pick(3) is sent as degree=4 in the save below.
        pick(3);
        type(degree, R.id.et_degree_name, "华南理工大学");
        type(degree, R.id.et_degree_field, "软件工程");
        tap(degree, R.id.tv_degree_start_time);
        month(2015, 9);
        tap(degree, R.id.tv_degree_end_time);
        month(2019, 7);
        tap(degree, R.id.btn_common_right);
        // A successful save closes the sub-screen, so isFinishing marks its end.
        Host.waitFor("degree saved", degree::isFinishing);
        assertEquals("保存成功", lastToast());
        // the picked degree's id goes with the save
        assertEquals("POST /api/ResumeDegree/update {degree=4, end_time=2019.7, graduate_school=华南理工大学, major=软件工程, "
                + "start_time=2015.9}", logLine("POST /api/ResumeDegree/update"));
        returnTo(resume);
        Host.waitFor("degree block", () -> resume.findViewById(R.id.ll_degree_info).isShown());
        assertEquals("本科|2019.7毕业", text(resume, R.id.tv_degree_time));
        assertFalse(resume.findViewById(R.id.tv_add_degree).isShown());

        tap(resume, R.id.ll_degree_info);
        ResumeAddDegreeActivity edit = follow(resume, ResumeAddDegreeActivity.class);
        // The edit screen opens with all five saved values filled in.
        assertEquals(Arrays.asList("本科", "华南理工大学", "软件工程", "2015.9", "2019.7"), Arrays.asList(text(edit, R.id.tv_degree_title),
                text(edit, R.id.et_degree_name), text(edit, R.id.et_degree_field), text(edit, R.id.tv_degree_start_time),
                text(edit, R.id.tv_degree_end_time)));
        type(edit, R.id.et_degree_field, "计算机科学与技术");
        tap(edit, R.id.tv_degree_end_time);
        month(2019, 6);
        tap(edit, R.id.btn_common_right);
        Host.waitFor("degree edited", edit::isFinishing);
        assertEquals("POST /api/ResumeDegree/update {degree=4, end_time=2019.6, graduate_school=华南理工大学, "
                + "major=计算机科学与技术, start_time=2015.9}", logLine("POST /api/ResumeDegree/update"));
        returnTo(resume);
        // The resume reloads after the edit, so the test waits on the degree text before reading
        // the major.
        Host.waitFor("degree shown", () -> text(resume, R.id.tv_degree_time).equals("本科|2019.6毕业"));
        assertEquals("计算机科学与技术", text(resume, R.id.tv_degree_major));
    }

    @Test
    public void addsEditsAndDeletesAnExperience() {
        ResumeActivity resume = openResume(openUserCenter("13800000022"));
        ListView list = resume.findViewById(R.id.lv_exper);
        tap(resume, R.id.tv_add_exper);
        ResumeAddExperActivity add = follow(resume, ResumeAddExperActivity.class);
        // A new experience has no delete button. It appears on an edit once the record has loaded,
        // which the waits below rely on.
        assertFalse(add.findViewById(R.id.tv_exper_delete).isShown());
        tap(add, R.id.ll_exper_type);
        pick(1);
        type(add, R.id.et_exper_name, "顺丰速运");
        tap(add, R.id.tv_exper_start_time);
        month(2019, 8);
        tap(add, R.id.tv_exper_end_time);
        month(2021, 3);
        tap(add, R.id.btn_common_right);
        Host.waitFor("experience saved", add::isFinishing);
        assertEquals("保存成功", lastToast());
        returnTo(resume);
        Host.waitFor("experience listed", () -> list.getCount() == 1);
        Host.settle(1);
        assertEquals(Arrays.asList("顺丰速运", "快递员", "2019.8~2021.3"), Host.texts(list));

        shadowOf(list).performItemClick(0);
        ResumeAddExperActivity edit = follow(resume, ResumeAddExperActivity.class);
        Host.waitFor("experience loaded", () -> edit.findViewById(R.id.tv_exper_delete).isShown());
        assertEquals(Arrays.asList("快递员", "顺丰速运"), Arrays.asList(text(edit, R.id.tv_exper_type), text(edit, R.id.et_exper_name)));
        type(edit, R.id.et_exper_name, "京东物流");
        tap(edit, R.id.ll_exper_type);
        // pick(4) is sent as recruit_position_id=5, and work_id=1 in the save names the record
        // being edited.
        pick(4);
        tap(edit, R.id.btn_common_right);
        Host.waitFor("experience edited", edit::isFinishing);
        assertEquals("POST /api/ResumeWork/update {end_time=2021.3, recruit_position_id=5, start_time=2019.8, work_id=1, "
                + "work_unit=京东物流}", logLine("POST /api/ResumeWork/update"));
        returnTo(resume);
        Host.waitFor("experience changed", () -> Host.texts(list).contains("京东物流"));
        assertEquals(Arrays.asList("京东物流", "保安", "2019.8~2021.3"), Host.texts(list));

        // an edit that leaves the type sends the loaded type's id
        shadowOf(list).performItemClick(0);
        ResumeAddExperActivity rename = follow(resume, ResumeAddExperActivity.class);
        Host.waitFor("experience loaded", () -> rename.findViewById(R.id.tv_exper_delete).isShown());
        type(rename, R.id.et_exper_name, "京东快递");
        tap(rename, R.id.btn_common_right);
        Host.waitFor("experience renamed", rename::isFinishing);
        assertEquals("POST /api/ResumeWork/update {end_time=2021.3, recruit_position_id=5, start_time=2019.8, work_id=1, "
                + "work_unit=京东快递}", logLine("POST /api/ResumeWork/update"));
        returnTo(resume);

        shadowOf(list).performItemClick(0);
        ResumeAddExperActivity delete = follow(resume, ResumeAddExperActivity.class);
        Host.waitFor("experience loaded", () -> delete.findViewById(R.id.tv_exper_delete).isShown());
        tap(delete, R.id.tv_exper_delete);
        Host.waitFor("experience deleted", delete::isFinishing);
        assertEquals("删除成功", lastToast());
        returnTo(resume);
        // Deleting closes the sub-screen, and the reloaded list must become empty.
        Host.waitFor("list empty", () -> list.getCount() == 0);
    }

    @Test
    public void refusedDegreeAndExperienceSavesAreShownAndTheScreenStays() {
        ResumeActivity resume = openResume(openUserCenter("13800000023"));
        tap(resume, R.id.tv_add_degree);
        ResumeAddDegreeActivity degree = follow(resume, ResumeAddDegreeActivity.class);
        // With no degree picked, the toast is asserted straight away without waiting on the
        // server.
        tap(degree, R.id.btn_common_right);
        assertEquals("请选择学历", lastToast());
        tap(degree, R.id.ll_degree_title);
        pick(2);
        tap(degree, R.id.btn_common_right);
        // With a degree but no school, the server refuses the save. Its REFUSED line is awaited,
        // and the toast must carry the server's message while the screen stays open.
        Host.waitFor("degree refused", () -> logLine("REFUSED /api/ResumeDegree/update") != null);
        Host.settle(2);
        assertEquals("请填写毕业院校", lastToast());
        assertFalse(degree.isFinishing());

        tap(resume, R.id.tv_add_exper);
        ResumeAddExperActivity exper = follow(resume, ResumeAddExperActivity.class);
        type(exper, R.id.et_exper_name, "顺丰速运");
        tap(exper, R.id.btn_common_right);
        // The experience has a name but no position, so the server refuses it the same way and the
        // screen stays open.
        Host.waitFor("experience refused", () -> logLine("REFUSED /api/ResumeWork/update") != null);
        Host.settle(2);
        assertEquals("请选择工作岗位", lastToast());
        assertFalse(exper.isFinishing());
    }
}
