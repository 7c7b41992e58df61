/*
 * Shows a web page inside the app. The intent extras "url" and "title" give the page to load and
 * the text of the common title bar; links opened from the page stay in this WebView. The back
 * button closes the screen.
 */
package com.orange.example.orangepro.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.orange.example.orangepro.R;

public class MyWebActivity extends BaseActivity {

    private WebView wv_my_web;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web);
        initView();
    }

    private void initView() {
        String url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");

        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_common_title.setText(title);

        wv_my_web = (WebView) findViewById(R.id.wv_my_web);
        wv_my_web.getSettings().setJavaScriptEnabled(true);
        // 页面内的链接仍在本WebView中打开，不跳到外部浏览器
        wv_my_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        if (!TextUtils.isEmpty(url)) {
            wv_my_web.loadUrl(url);
        }
    }
}
