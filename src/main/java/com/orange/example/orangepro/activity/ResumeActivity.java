/*
 * Shows and edits the signed-in user's resume: profile header, job preferences, education, work
 * experience and a grid of work photos. Every onResume calls getData, which fires independent
 * server requests and hands each result to an init method on the UI thread. Picker choices are
 * written straight back through updateJobRequire, one field per call. Photos come from the gallery
 * or the camera through onActivityResult, go to Qiniu storage in uploadImg, and have their URL
 * added to the album. The screen then refreshes itself by running onResume again.
 */
package com.orange.example.orangepro.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orange.example.orangepro.MainActivity;
import com.orange.example.orangepro.R;
import com.orange.example.orangepro.adapter.ResumeExperAdapter;
import com.orange.example.orangepro.adapter.ResumeWorkPicAdapter;
import com.orange.example.orangepro.bean.DegreeInfoBean;
import com.orange.example.orangepro.bean.ResumeExperInfoBean;
import com.orange.example.orangepro.bean.ResumeJobRequireBean;
import com.orange.example.orangepro.bean.ResumeOptionsBean;
import com.orange.example.orangepro.bean.UserInfoDetailBean;
import com.orange.example.orangepro.common.UploadManagerQiniu;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.httpServer.CommonManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.pickerview.SingleOptionsPicker;
import com.orange.example.orangepro.utils.LogUtil;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.orange.example.orangepro.utils.UiUtil;
import com.orange.example.orangepro.view.CircleImageView;
import com.orange.example.orangepro.view.MyGridView;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks on every editable row of the resume and on the photo-source popup, so all
 * taps go through the single onClick switch.
 */
public class ResumeActivity extends BaseActivity implements View.OnClickListener {
    private CircleImageView iv_user_logo;
    private TextView tv_user_name;
    private LinearLayout ll_job_status;
    private TextView tv_job_status;
    private LinearLayout ll_recruit;
    private TextView tv_recruit;
    private LinearLayout ll_salary;
    private TextView tv_salary;
    private TextView tv_add_degree;
    private LinearLayout ll_job_city;
    private TextView tv_job_city;
    private TextView tv_degree_school;
    private TextView tv_degree_major;
    private TextView tv_degree_time;

    /**
     * Option lists come in id/value pairs filled side by side in initOptionsData, so index i in an
     * id list and in its values list always describe the same option.
     */
    private List<String> jobStatusIdList = new ArrayList<>();
    private List<String> jobStatusValuesList = new ArrayList<>();
    private List<String> salaryIdList = new ArrayList<>();
    private List<String> salaryValuesList = new ArrayList<>();
    /**
     * The recruit and degree lists are public static, so any class can read them without holding
     * this activity, and every instance shares one copy.
     */
    public static List<String> recruitIdList = new ArrayList<>();
    public static List<String> recruitValuesList = new ArrayList<>();
    public static List<String> degreeIdList = new ArrayList<>();
    public static List<String> degreeValuesList = new ArrayList<>();
    private LinearLayout ll_degree_info;
    private ListView lv_exper;
    private ResumeExperAdapter adapter;
    private TextView tv_add_exper;
    private TextView tv_add_pic;
    private MyGridView gv_work_pic;
    private PopupWindow popupWindow;
    /**
     * Target file for the camera capture; cameraPic recreates it and onActivityResult reads it when
     * request 10003 returns. Its path is fixed, so a screen recreated meanwhile reads the same file.
     */
    File outputfile = new File(Environment.getExternalStorageDirectory() + "/", "output.png");
    /**
     * Last degree record from the server, kept so a tap on the degree block can pass it to the
     * edit screen.
     */
    DegreeInfoBean bean;
    private static final int ADD_DEGREE = 100001;
    private ResumeWorkPicAdapter simpleAdapter;
    /**
     * Backing list for the experience adapter; getData may replace this reference, so
     * initExperData always passes the current one to the adapter.
     */
    private List<ResumeExperInfoBean> experDatas = new ArrayList<>();
    /**
     * Album photo URLs shown in the grid; filled from the job-require response and extended after
     * each upload.
     */
    private List<String> imageItem = new ArrayList<>();
    private String avatarUrl = "";
    private TextView tv_save_pic;
    /**
     * Province and city ids from the last city pick; they are sent as strings in updateJobRequire.
     */
    private int selectProId;
    private int selectCityId;
    private String selectJobStatus;
    private String selectRecruit;
    private String selectSalary;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resume);
        // Views and adapters must exist before any request result arrives, because the callbacks
        // write into them directly.
        initView();
        imageItem.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Data is fetched here rather than in onCreate, so returning from the user-info, degree or
        // experience screens shows their latest changes.
        getData();
    }


    private void initView() {
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ResumeActivity.this.finish();
            }
        });

        ((TextView) findViewById(R.id.tv_common_title)).setText("我的简历");

        iv_user_logo = (CircleImageView) findViewById(R.id.iv_user_logo);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        findViewById(R.id.rl_to_user_info).setOnClickListener(this);
        ll_job_status = (LinearLayout) findViewById(R.id.ll_job_status);
        ll_job_status.setOnClickListener(this);
        tv_job_status = (TextView) findViewById(R.id.tv_job_status);
        ll_recruit = (LinearLayout) findViewById(R.id.ll_recruit);
        ll_recruit.setOnClickListener(this);
        tv_recruit = (TextView) findViewById(R.id.tv_recruit);
        ll_salary = (LinearLayout) findViewById(R.id.ll_salary);
        ll_salary.setOnClickListener(this);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        ll_job_city = (LinearLayout) findViewById(R.id.ll_job_city);
        ll_job_city.setOnClickListener(this);
        tv_job_city = (TextView) findViewById(R.id.tv_job_city);
        tv_add_degree = (TextView) findViewById(R.id.tv_add_degree);
        tv_add_degree.setOnClickListener(this);
        tv_degree_school = (TextView) findViewById(R.id.tv_degree_school);
        tv_degree_major = (TextView) findViewById(R.id.tv_degree_major);
        tv_degree_time = (TextView) findViewById(R.id.tv_degree_time);
        ll_degree_info = (LinearLayout) findViewById(R.id.ll_degree_info);
        ll_degree_info.setOnClickListener(this);
        tv_add_exper = (TextView) findViewById(R.id.tv_add_exper);
        tv_add_exper.setOnClickListener(this);
        lv_exper = (ListView) findViewById(R.id.lv_exper);
        // The adapter is built on the current experDatas list; a later replacement of that list
        // must be pushed to it with setData.
        adapter = new ResumeExperAdapter(this, experDatas);
        lv_exper.setAdapter(adapter);
        lv_exper.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the edit screen for the tapped experience, passing its work id as a string
                // extra.
                ResumeExperInfoBean bean = experDatas.get(position);
                String workId = bean.getWork_id() + "";
                Intent intent = new Intent(ResumeActivity.this, ResumeAddExperActivity.class);
                intent.putExtra("experId", workId);
                startActivity(intent);
            }
        });
        gv_work_pic = (MyGridView) findViewById(R.id.gv_work_pic);
        tv_add_pic = (TextView) findViewById(R.id.tv_add_pic);
        tv_add_pic.setOnClickListener(this);
        simpleAdapter = new ResumeWorkPicAdapter(this, imageItem);
        gv_work_pic.setAdapter(simpleAdapter);

        // A long press asks for confirmation before deletePic removes the photo at that grid
        // position.
        gv_work_pic.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(ResumeActivity.this);
                normalDialog.setTitle("提示");
                normalDialog.setMessage("确定删除当前照片吗?");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                deletePic(position);
                            }
                        });
                normalDialog.setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // 显示
                normalDialog.show();
                return false;
            }
        });
        tv_save_pic = (TextView) findViewById(R.id.tv_save_pic);
    }

    /**
     * Asks the server to delete the photo at the given grid position by its URL. The local list
     * and grid change only after the server reports success. A failure leaves the photo in place
     * without any message.
     */
    private void deletePic(final int position) {

        // The position was captured when the long press happened, so the list must not have
        // changed in between.
        String imgUrl = imageItem.get(position);
        String token = PreferenceUtil.getString(this, "token");
        AccountManager.getInstance().requestResumePicDelete(this, token, imgUrl, new UnionCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public String onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This callback runs outside the UI thread, so the list and adapter are
                        // changed through runOnUiThread.
                        imageItem.remove(position);
                        simpleAdapter.setData(imageItem);
                        simpleAdapter.notifyDataSetChanged();
                        UiUtil.showShortToast(ResumeActivity.this, "删除成功");
                    }
                });
                return null;
            }
        });
    }


    /**
     * Fires five independent requests: user info, option lists, job requirements, degree and
     * experience. They all use the stored token. Each success is cast to its bean type and applied
     * on the UI thread. Results can arrive in any order, so no init method may depend on another
     * having run. Failure callbacks do nothing, so the views keep whatever they showed before.
     */
    private void getData() {
        String token = PreferenceUtil.getString(this, "token");
        AccountManager.getInstance().requestUserInfoDetail(this, token, new UnionCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public String onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UserInfoDetailBean bean = (UserInfoDetailBean) o;
                        initInfoData(bean);
                    }
                });
                return null;
            }
        });
        CommonManager.getInstance().requestResumeOptions(new UnionCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public String onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResumeOptionsBean bean = (ResumeOptionsBean) o;
                        initOptionsData(bean);
                    }
                });
                return null;
            }
        });

        AccountManager.getInstance().requestResumeJobRequire(this, token, new UnionCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public String onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ResumeJobRequireBean bean = (ResumeJobRequireBean) o;
                        initJobRequireData(bean);
                    }
                });
                return null;
            }
        });

        AccountManager.getInstance().requestResumeDegreeInfo(this, token, new UnionCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public String onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored in the field as well as shown, so the degree block can later pass
                        // it on for editing.
                        bean = (DegreeInfoBean) o;
                        initDegreeInfo(bean);
                    }
                });
                return null;
            }
        });

        AccountManager.getInstance().requestResumeExperInfo(this, token, new UnionCallBack() {
            @Override
            public void onFailure(String msg) {

            }

            @Override
            public String onSuccess(Object o) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On the first load the returned list becomes experDatas itself. Later
                        // loads copy into the existing list, so the reference the adapter already
                        // holds stays valid.
                        if (experDatas.size() == 0) {
                            experDatas = (List<ResumeExperInfoBean>) o;
                        } else {
                            List<ResumeExperInfoBean> data = (List<ResumeExperInfoBean>) o;
                            experDatas.clear();
                            experDatas.addAll(data);
                        }
                        initExperData(experDatas);
                    }
                });
                return null;
            }
        });
        // Runs at once, before any request returns, so it only redraws whatever photos are already
        // in memory.
        initWorkPic();
    }

    /**
     * Redraws the photo grid from imageItem; when the list is empty the grid is left as it is.
     */
    private void initWorkPic() {
        if (imageItem.size() > 0) {
            simpleAdapter.setData(imageItem);
            simpleAdapter.notifyDataSetChanged();
        }
    }

    private void initExperData(List<ResumeExperInfoBean> experDatas) {
        adapter.setData(experDatas);
        adapter.notifyDataSetChanged();
    }

    /**
     * A non-null school switches the screen from the "add degree" link to the filled degree block.
     * A null school switches it back. The time line reads as degree value, a bar, the end time and
     * the graduation suffix, for example a degree value and "2018" give the value, "|2018" and
     * then the suffix. It is set only when a last degree is present.
     */
    private void initDegreeInfo(DegreeInfoBean bean) {
        if (bean.getGraduate_school() != null) {
            ll_degree_info.setVisibility(View.VISIBLE);
            tv_degree_school.setText(bean.getGraduate_school());
            tv_degree_major.setText(bean.getMajor());
            if (bean.getLast_degree() != null) {
                tv_degree_time.setText(bean.getLast_degree().getValue() + "|" + bean.getEnd_time() + "毕业");
            }
            tv_add_degree.setVisibility(View.GONE);
        } else {
            ll_degree_info.setVisibility(View.GONE);
            tv_add_degree.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies the saved job preferences and replaces the photo list with the server album. The
     * province and city are joined with no separator. Because the album list is cleared first, it
     * replaces anything added locally.
     */
    private void initJobRequireData(ResumeJobRequireBean bean) {

        tv_job_status.setText(bean.getJob_status());
        tv_salary.setText(bean.getExpect_salary());
        tv_job_city.setText(bean.getProvince() + bean.getCity());
        tv_recruit.setText(bean.getRecruit_position());
        imageItem.clear();
        imageItem.addAll(bean.getAlbum());
        simpleAdapter.setData(imageItem);
        simpleAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the four pairs of id/value lists from the options response. Each list is cleared
     * first, so repeated onResume calls do not pile up duplicates. Recruit ids go through + "" to
     * be stored as strings.
     */
    private void initOptionsData(ResumeOptionsBean bean) {
        jobStatusIdList.clear();
        jobStatusValuesList.clear();
        // For example, if job status entry 0 has key_id "1", then jobStatusIdList[0] is "1" and
        // jobStatusValuesList[0] is that entry's label.
        for (int i = 0; i < bean.getJob_status().size(); i++) {
            jobStatusIdList.add(bean.getJob_status().get(i).getKey_id());
            jobStatusValuesList.add(bean.getJob_status().get(i).getValue());
        }
        recruitIdList.clear();
        recruitValuesList.clear();
        for (int i = 0; i < bean.getRecruit_position().size(); i++) {
            recruitIdList.add(bean.getRecruit_position().get(i).getKey_id() + "");
            recruitValuesList.add(bean.getRecruit_position().get(i).getValue());
        }

        salaryIdList.clear();
        salaryValuesList.clear();
        for (int i = 0; i < bean.getSalary().size(); i++) {
            salaryIdList.add(bean.getSalary().get(i).getKey_id());
            salaryValuesList.add(bean.getSalary().get(i).getValue());
        }
        degreeValuesList.clear();
        degreeIdList.clear();
        for (int i = 0; i < bean.getDegree().size(); i++) {
            degreeIdList.add(bean.getDegree().get(i).getKey_id());
            degreeValuesList.add(bean.getDegree().get(i).getValue());
        }
    }

    private void initInfoData(UserInfoDetailBean bean) {
        // The avatar is loaded only when a URL is present; otherwise the image view keeps its
        // current content.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            Picasso.get().load(bean.getAvatar()).into(iv_user_logo);
        }
        tv_user_name.setText(bean.getReal_name());
    }

    @Override
    public void onClick(View v) {
        // Each preference row opens a picker over its values list. The chosen index is looked up
        // in the matching id list, and only that id is sent, so the other update arguments are
        // empty strings.
        switch (v.getId()) {

            case R.id.rl_to_user_info:
                startActivity(new Intent(ResumeActivity.this, UserInfoActivity.class));
                break;
            case R.id.ll_job_status:
                SingleOptionsPicker.openOptionsPicker(this, jobStatusValuesList, 1, tv_job_status, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // If the user picks index 2, the text shows jobStatusValuesList[2] and
                        // jobStatusIdList[2] is the id sent to the server.
                        tv_job_status.setText(jobStatusValuesList.get(options1));
                        selectJobStatus = jobStatusIdList.get(options1);
                        updateJobRequire(selectJobStatus, "", "", "", "","");
                    }
                });
                break;

            case R.id.ll_job_city:
                // The city picker has two levels over MainActivity's province names and
                // per-province city names; the third level is null.
                SingleOptionsPicker.openThreeOptionsPicker(this, 0, 0, 0, MainActivity.Provincestr, MainActivity.Citystr, null, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The label joins the province name and the city name at the same indexes.
                        // The ids come from options1Items and options2Items, which use the same
                        // index layout.
                        String str = MainActivity.Provincestr.get(options1)
                                + MainActivity.Citystr.get(options1).get(option2);
                        selectCityId = MainActivity.options2Items.get(options1).get(option2);
                        selectProId = MainActivity.options1Items.get(options1);
                        tv_job_city.setText(str);
                        updateJobRequire("", selectProId+"", selectCityId+"", "", "","");
                    }
                });
                break;

            case R.id.ll_recruit:
                SingleOptionsPicker.openOptionsPicker(this, recruitValuesList, 1, tv_recruit, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_recruit.setText(recruitValuesList.get(options1));
                        selectRecruit = recruitIdList.get(options1);
                        updateJobRequire("", "", "", "", "",selectRecruit);
                    }
                });
                break;

            case R.id.ll_salary:
                SingleOptionsPicker.openOptionsPicker(this, salaryValuesList, 1, tv_salary, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_salary.setText(salaryValuesList.get(options1));
                        selectSalary = salaryIdList.get(options1);
                        updateJobRequire("", "", "", selectSalary, "","");
                    }
                });
                break;

            case R.id.tv_add_degree:
                startActivity(new Intent(ResumeActivity.this, ResumeAddDegreeActivity.class));
                break;

            case R.id.ll_degree_info:
                Intent intent = new Intent(ResumeActivity.this, ResumeAddDegreeActivity.class);
                // The current degree bean goes to the edit screen as a JSON string extra, so that
                // screen can fill in its form.
                intent.putExtra("degreeInfoBean", new Gson().toJson(bean));
                startActivity(intent);
                break;
            case R.id.tv_add_exper:
                startActivity(new Intent(ResumeActivity.this, ResumeAddExperActivity.class));
                break;
            case R.id.tv_add_pic:
                // Builds a full-screen popup with gallery, camera and cancel choices. The gallery
                // and camera buttons call back into this same onClick.
                View contentview = LayoutInflater.from(this).inflate(R.layout.pop_pick_image_options, null);
                contentview.findViewById(R.id.pop_pic).setOnClickListener(this);
                contentview.findViewById(R.id.pop_camera).setOnClickListener(this);
                // The last argument makes the popup focusable, so it takes touches and the back
                // key while it is showing.
                popupWindow = new PopupWindow(contentview, LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, true);
                contentview.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                    }
                });
                popupWindow.setOutsideTouchable(true);
                popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
                // The anchor view only supplies a window token; Gravity.CENTER with zero offsets
                // centres the popup on the screen.
                popupWindow.showAtLocation(ll_recruit, Gravity.CENTER, 0, 0);
                break;
            case R.id.pop_pic:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Opens the system picker for external images; the result comes back to
                // onActivityResult under code 10002.
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, UserInfoActivity.SCAN_OPEN_PHONE);
                break;
            case R.id.pop_camera:
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                cameraPic();
                break;
        }
    }

    /**
     * Prepares a fixed output file in external storage, hands its URI to the camera app and waits
     * for request 10003. An old file is deleted and recreated, so each capture starts from an
     * empty file. A failure to create it is only printed, and the camera is launched anyway.
     */
    private void cameraPic() {
        try {
            if (outputfile.exists()) {
                outputfile.delete();
            }
            outputfile.createNewFile();
        } catch (Exception e) {
            e.printStackTrace();
        }

        Uri imageuri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            imageuri = FileProvider.getUriForFile(this, "com.example.studyapp.fileprovider", outputfile);
        } else {
            imageuri = Uri.fromFile(outputfile);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageuri);
        startActivityForResult(intent, UserInfoActivity.PHONE_CAMERA);
    }

    /**
     * Sends a partial update of the job preferences. Callers pass only the field they changed and
     * empty strings for the rest. The album argument carries one newly uploaded photo URL. A
     * success reloads the screen from the server, and a failure shows its message.
     */
    public void updateJobRequire(String job_status, String province_number, String city_number, String expect_salary, String album,String recruit_position) {
        String token = PreferenceUtil.getString(this, "token");
        AccountManager.getInstance().requestResumeJobRequiredUpdate(this, token, job_status, province_number, city_number, expect_salary, album,recruit_position, new UnionCallBack() {
            @Override
            public void onFailure(String msg) {
                UiUtil.showShortToastOnUiThread(ResumeActivity.this, msg);
            }

            @Override
            public String onSuccess(Object o) {
                LogUtil.d("更新成功");
                // Running onResume again repeats getData, so the album is reloaded from the
                // server once the update is stored there.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                    }
                });
                return null;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks and captures end here, so nothing is uploaded.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case UserInfoActivity.PHONE_CAMERA:
                // The camera wrote into the file chosen in cameraPic, so its path is uploaded
                // directly.
                String path = outputfile.getAbsolutePath();
                uploadImg(path);
                break;
            case UserInfoActivity.SCAN_OPEN_PHONE:
                Uri uri = data.getData();
                // A gallery pick returns a URI, which getFilePath turns into a file path for the
                // uploader. A provider that gives no file path is reported instead.
                String imagePath = getFilePath(this, uri);
                if (imagePath == null) {
                    UiUtil.showShortToast(this, "无法读取所选图片");
                    break;
                }
                uploadImg(imagePath);
                break;
        }
    }

    public static String getFilePath(Context context, Uri uri) {
        if (null == uri) {
            return null;
        }
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return data;
    }

    /**
     * Uploads the file with the Qiniu upload token from preferences, passing null for the key and
     * for the options. On success the response hash is appended to the stored image domain to form
     * the photo URL. The stored domain must therefore end with its own separator, since none is
     * added. The URL is then shown in the grid and saved to the album.
     */
    private void uploadImg(String path) {
        UploadManager uploadManager = new UploadManagerQiniu(this).getUploadManager();
        LogUtil.d("path==" + path);
        uploadManager.put(path, null, PreferenceUtil.getString(this, "qiniuToken"), new UpCompletionHandler() {
            @Override
            public void complete(String s, ResponseInfo info, JSONObject response) {
                // Both outcomes are logged, but only a successful upload changes the list or the
                // server album.
                if (info.isOK()) {
                    Log.i("qiniu", "Upload Success");
                    try {
                        String hash = response.getString("hash");
                        String url = PreferenceUtil.getString(ResumeActivity.this, "qiniuImgDomain") + hash;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                imageItem.add(url);
                                simpleAdapter.setData(imageItem);
                                simpleAdapter.notifyDataSetChanged();
                                // The new URL is sent through the album argument, with every other
                                // preference left empty.
                                updateJobRequire("", "", "", "", url,"");
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.i("qiniu", "Upload Fail");
                }
                Log.i("qiniu", s + ",\r\n " + info + ",\r\n " + response);
            }
        }, null);
    }

}
