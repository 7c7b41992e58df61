/*
 * Settings screen, started by MainActivity for result 10001. Logging out clears the stored token,
 * marks MainActivity as logged out and closes the screen; MainActivity then brings the index tab
 * back.
 */
package com.orange.example.orangepro.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.orange.example.orangepro.MainActivity;
import com.orange.example.orangepro.R;
import com.orange.example.orangepro.utils.PreferenceUtil;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText("设置");

        findViewById(R.id.tv_setting_logout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_setting_logout:
                //退出登录：清除token
                PreferenceUtil.putString(this, "token", "");
                MainActivity.isLogined = false;
                finish();
                break;
        }
    }
}
