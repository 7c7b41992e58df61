/*
 * Base of the secondary screens. It gives them the same status bar colour as the main window;
 * each subclass inflates its own layout and wires its own title bar.
 */
package com.orange.example.orangepro.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.orange.example.orangepro.R;

public class BaseActivity extends Activity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //沉浸式状态栏，与首页一致
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.main_index_tv_pressed));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
