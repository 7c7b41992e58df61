/*
 * Adds, edits or deletes one work-experience entry of a resume. When the intent carries an
 * experId, every onResume fetches that entry through AccountManager, fills the form and makes the
 * delete action visible; otherwise no fetch happens. The type picker reads the parallel lists in
 * ResumeActivity, and the two date dialogs produce year.month strings. The right-hand button sends
 * workId, the type id, the company text and both dates as one update. Save and delete each post a
 * success toast to the UI thread and then finish the screen.
 */
package com.orange.example.orangepro.activity;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.ResumeExperInfoBean;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.pickerview.SingleOptionsPicker;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.orange.example.orangepro.utils.UiUtil;

import java.util.Calendar;

public class ResumeAddExperActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_exper_type;
    private TextView tv_exper_start_time;
    private TextView tv_exper_end_time;
    private Calendar calendar;

    private LinearLayout ll_exper_type;

    private String startTime;
    private String endTime;
    private TextView tv_exper_delete;
    /**
     * Set by the type picker, from recruitIdList at the chosen position, or by initExper from the
     * loaded type's name, and sent as the type id on save.
     */
    private String selectExperTypeId;
    /**
     * Id of the entry being edited; onCreate overwrites it with the experId extra, which can leave
     * it null. Null or empty means there is no entry to fetch.
     */
    private String workId = "";
    private EditText et_exper_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_resume_exper);
        calendar = Calendar.getInstance();
        initView();

        // Read after initView but before the first onResume, which is what starts the fetch.
        workId = getIntent().getStringExtra("experId");
    }

    /**
     * Fetching on every resume refreshes the form each time the screen comes back, replacing any
     * unsaved view text and time fields with the server copy.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getExperInfo();
    }

    private void getExperInfo() {
        // TextUtils.isEmpty treats null and empty alike, so a new entry skips the request
        // entirely.
        if (!TextUtils.isEmpty(workId)) {

            String token = PreferenceUtil.getString(this, "token");
            AccountManager.getInstance().requestResumeExperById(this, token, workId, new UnionCallBack() {
                @Override
                public String onSuccess(final Object o) {

                    // The bean is cast and bound on the UI thread because the callback may run
                    // elsewhere; the cast expects the manager to deliver a ResumeExperInfoBean for
                    // this request.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            ResumeExperInfoBean bean = (ResumeExperInfoBean) o;
                            initExper(bean);
                        }
                    });

                    return null;
                }

                @Override
                public void onFailure(String msg) {
                    UiUtil.showShortToastOnUiThread(ResumeAddExperActivity.this, msg);
                }
            });
        }
    }

    /**
     * Fills the views and the type and date fields that the save reads, then makes the delete
     * action visible, since a loaded entry is one that can be deleted. The entry names its type, so
     * the id is looked up in ResumeActivity's parallel lists.
     */
    private void initExper(ResumeExperInfoBean bean) {

        tv_exper_type.setText(bean.getRecruit_position());
        int type = ResumeActivity.recruitValuesList.indexOf(bean.getRecruit_position());
        if (type >= 0) {
            selectExperTypeId = ResumeActivity.recruitIdList.get(type);
        }
        et_exper_name.setText(bean.getWork_unit());
        tv_exper_start_time.setText(bean.getStart_time());
        tv_exper_end_time.setText(bean.getEnd_time());

        startTime = bean.getStart_time();
        endTime = bean.getEnd_time();

        tv_exper_delete.setVisibility(View.VISIBLE);
    }

    private void initView() {
        TextView tv_address_name = (TextView) findViewById(R.id.tv_common_title);
        tv_address_name.setText("工作经验");

        findViewById(R.id.btn_common_right).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_common_right).setOnClickListener(this);
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_exper_type = (LinearLayout) findViewById(R.id.ll_exper_type);
        ll_exper_type.setOnClickListener(this);
        tv_exper_type = (TextView) findViewById(R.id.tv_exper_type);
        et_exper_name = (EditText) findViewById(R.id.et_exper_name);
        tv_exper_start_time = (TextView) findViewById(R.id.tv_exper_start_time);
        tv_exper_start_time.setOnClickListener(this);
        tv_exper_end_time = (TextView) findViewById(R.id.tv_exper_end_time);
        tv_exper_end_time.setOnClickListener(this);
        tv_exper_delete = (TextView) findViewById(R.id.tv_exper_delete);
        tv_exper_delete.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Read once before the switch, so the delete and save branches share the same token; the
        // picker and date branches ignore it.
        final String token = PreferenceUtil.getString(this, "token");
        switch (v.getId()) {
            case R.id.ll_exper_type:
                // The position options1 indexes both recruitValuesList and recruitIdList, so these
                // static lists must stay aligned.
                SingleOptionsPicker.openOptionsPicker(this, ResumeActivity.recruitValuesList, 1, tv_exper_type, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View view) {
                        tv_exper_type.setText(ResumeActivity.recruitValuesList.get(options1));
                        selectExperTypeId = ResumeActivity.recruitIdList.get(options1);
                    }
                });
                break;
            case R.id.tv_exper_start_time:
                // theme 2: holo dark dialog theme
                new DatePickerDialog(this, 2, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Zero-based month plus one; for example, June 2019 arrives as month 5 and
                        // yields 2019.6. The day is discarded.
                        startTime = "" + year + "." + (month + 1);
                        tv_exper_start_time.setText(startTime);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_exper_end_time:
                new DatePickerDialog(this, 2, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // End month uses the same format and is not compared with startTime.
                        endTime = "" + year + "." + (month + 1);
                        tv_exper_end_time.setText(endTime);

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_exper_delete:

                // Deletes by workId; on success the toast and finish are posted to the UI thread.
                AccountManager.getInstance().requestResumeExperDelete(this, token, workId, new UnionCallBack() {
                    @Override
                    public String onSuccess(Object o) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.showShortToast(ResumeAddExperActivity.this, "删除成功");
                                finish();
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onFailure(String msg) {
                        UiUtil.showShortToastOnUiThread(ResumeAddExperActivity.this, msg);
                    }
                });
                break;
            case R.id.btn_common_right:
                String comm = et_exper_name.getText().toString().trim();
                // One update call covers both new and existing entries, told apart only by workId;
                // the argument after endTime is always an empty string here.
                AccountManager.getInstance().requestResumeExperUpdate(this, token, workId, selectExperTypeId, comm, startTime, endTime, "", new UnionCallBack() {
                    @Override
                    public String onSuccess(Object o) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.showShortToast(ResumeAddExperActivity.this, "保存成功");
                                finish();
                            }
                        });

                        return null;
                    }

                    @Override
                    public void onFailure(String msg) {
                        // The failure message is shown as received, and the screen stays open with
                        // the user's input intact.
                        UiUtil.showShortToastOnUiThread(ResumeAddExperActivity.this, msg);
                    }
                });
                break;
            default:
                break;
        }
    }
}
