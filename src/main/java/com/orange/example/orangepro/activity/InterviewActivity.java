/*
 * Shows the interview assistant screen. It inflates its layout, makes the shared back button
 * finish the activity, and sets the common title bar text; all other behaviour comes from
 * BaseActivity.
 */
package com.orange.example.orangepro.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.orange.example.orangepro.R;

public class InterviewActivity extends BaseActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interview);
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_common_title = findViewById(R.id.tv_common_title);
        tv_common_title.setText("面试助手");
    }
}
