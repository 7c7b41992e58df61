/*
 * Shows the "my collection" screen: the common title bar with its title, and a back button that
 * closes the screen.
 */
package com.orange.example.orangepro.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.orange.example.orangepro.R;

public class CollectActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect);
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
        tv_common_title.setText("我的收藏");
    }
}
