/*
 * Edits the highest-degree section of a resume. The screen can pre-fill its form from a
 * JSON-encoded DegreeInfoBean passed as an intent extra. It lets the user pick a degree from the
 * lists held in ResumeActivity and pick start and end months, then sends everything through
 * AccountManager when the right-hand button is pressed. The fields startTime, endTime and
 * selectDegreeId carry the chosen values from the pickers to the save, while the text views only
 * display them. A successful save shows a toast and closes the screen on the UI thread.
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

import com.google.gson.Gson;
import com.orange.example.orangepro.R;
import com.orange.example.orangepro.bean.DegreeInfoBean;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.pickerview.SingleOptionsPicker;
import com.orange.example.orangepro.utils.PreferenceUtil;
import com.orange.example.orangepro.utils.UiUtil;

import java.util.Calendar;

public class ResumeAddDegreeActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_degree_title;
    private EditText et_degree_field;
    private TextView tv_degree_start_time;
    private TextView tv_degree_end_time;
    private Calendar calendar;
    /**
     * Month strings in year.month form, set either from the loaded bean or by the date dialogs,
     * and sent unchanged on save.
     */
    private String startTime;
    private String endTime;
    private TextView tv_degree_title;
    /**
     * Degree key id kept as a decimal string and parsed to int on save; until initData or the
     * picker sets it, the save asks for a degree instead.
     */
    private String selectDegreeId;
    private EditText et_degree_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_resume_degree);
        // Captured once, so both date dialogs always open on the date the screen was created, not
        // on a previously chosen date.
        calendar = Calendar.getInstance();
        initView();

        // The extra is parsed only when it is present and non-empty; without it the form starts
        // blank and the save sends whatever the user picks.
        if( getIntent().getStringExtra("degreeInfoBean") != null && !TextUtils.isEmpty(getIntent().getStringExtra("degreeInfoBean"))) {
            DegreeInfoBean degreeInfoBean = new Gson().fromJson(getIntent().getStringExtra("degreeInfoBean"), DegreeInfoBean.class);
            initData(degreeInfoBean);
        }
    }

    /**
     * Copies the bean into both the views and the fields the save reads, so saving without changes
     * resends the loaded values; getLast_degree() must be non-null here.
     */
    private void initData(DegreeInfoBean degreeInfoBean) {
        tv_degree_end_time.setText(degreeInfoBean.getEnd_time());
        tv_degree_start_time.setText(degreeInfoBean.getStart_time());

        et_degree_name.setText(degreeInfoBean.getGraduate_school());
        et_degree_field.setText(degreeInfoBean.getMajor());
        tv_degree_title.setText(degreeInfoBean.getLast_degree().getValue());
        startTime = degreeInfoBean.getStart_time();
        endTime = degreeInfoBean.getEnd_time();
        // Concatenation turns the numeric key id into the same string form the picker stores, so
        // the later parseInt sees a single representation.
        selectDegreeId = "" + degreeInfoBean.getLast_degree().getKey_id();
    }

    /**
     * Binds the views once; onClick relies on these references, so this must run after
     * setContentView and before any click can arrive.
     */
    private void initView() {
        TextView tv_address_name = (TextView) findViewById(R.id.tv_common_title);
        tv_address_name.setText("最高学历");

        findViewById(R.id.btn_common_right).setVisibility(View.VISIBLE);
        findViewById(R.id.btn_common_right).setOnClickListener(this);
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ll_degree_title = (LinearLayout) findViewById(R.id.ll_degree_title);
        ll_degree_title.setOnClickListener(this);

        tv_degree_title = (TextView) findViewById(R.id.tv_degree_title);
        et_degree_name = (EditText) findViewById(R.id.et_degree_name);
        et_degree_field = (EditText) findViewById(R.id.et_degree_field);
        tv_degree_start_time = (TextView) findViewById(R.id.tv_degree_start_time);
        tv_degree_start_time.setOnClickListener(this);
        tv_degree_end_time = (TextView) findViewById(R.id.tv_degree_end_time);
        tv_degree_end_time.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_degree_title:
                // The callback indexes degreeValuesList and degreeIdList with the same position,
                // so the two static lists must stay parallel.
                SingleOptionsPicker.openOptionsPicker(this, ResumeActivity.degreeValuesList, 1, tv_degree_title, new SingleOptionsPicker.OnPickerOptionsClickListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View view) {
                        tv_degree_title.setText(ResumeActivity.degreeValuesList.get(options1));
                        selectDegreeId = ResumeActivity.degreeIdList.get(options1);
                    }
                });
                break;
            case R.id.tv_degree_start_time:
                // theme 2: holo dark dialog theme
                new DatePickerDialog(this, 2, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // DatePicker months are zero-based, hence the +1; for example, picking
                        // March 2020 gives month 2 and yields 2020.3. The day is dropped.
                        startTime = "" + year + "." + (month + 1);
                        tv_degree_start_time.setText(startTime);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.tv_degree_end_time:
                new DatePickerDialog(this, 2, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Same year.month format as the start date; the code does not compare it
                        // against startTime.
                        endTime = "" + year + "." + (month + 1);
                        tv_degree_end_time.setText(endTime);

                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.btn_common_right:

                if (TextUtils.isEmpty(selectDegreeId)) {
                    UiUtil.showShortToast(this, "请选择学历");
                    break;
                }
                String major = et_degree_field.getText().toString().trim();
                String school = et_degree_name.getText().toString().trim();

                // The token stored in preferences goes with the request; the trimmed school and
                // major texts may be empty and are sent as they are.
                String token = PreferenceUtil.getString(this, "token");
                AccountManager.getInstance().requestResumeDegreeUpdate(this, token, Integer.parseInt(selectDegreeId), school, major, startTime, endTime, new UnionCallBack() {
                    @Override
                    public String onSuccess(Object responseBean) {
                        // The success callback may arrive off the main thread, so the toast and
                        // finish are posted to the UI thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UiUtil.showShortToast(ResumeAddDegreeActivity.this, "保存成功");
                                finish();
                            }
                        });
                        return null;
                    }

                    @Override
                    public void onFailure(String result) {
                        // The failure text is shown as received, and the screen stays open so the
                        // user can try again.
                        UiUtil.showShortToastOnUiThread(ResumeAddDegreeActivity.this, result);
                    }
                });
                break;
            default:
                break;
        }
    }
}
