/*
 * Handles phone-number login with an SMS code. The get-code button validates the number, disables
 * itself and starts a 60-second countdown before requesting a code; if the request fails, the
 * main-thread handler re-enables it. The login button sends the number and the code. On success it
 * sets MainActivity.isLogined, sets the result RESULT_OK for the launching screen, and finishes.
 * The back button sets RESULT_CANCELED before finishing.
 */
package com.orange.example.orangepro.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.orange.example.orangepro.MainActivity;
import com.orange.example.orangepro.R;
import com.orange.example.orangepro.httpServer.AccountManager;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.UiUtil;

public class LoginActivity extends Activity implements View.OnClickListener {

    private Context mContext;
    private AccountManager mAccountManager;
    private EditText et_tel;
    private TextView tv_getCode;
    private TextView tv_toLogin;
    private boolean isVerifyCodeBtnClick = false;

    private EditText et_verify;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_register);
        // From API 21 the window draws the status bar background, coloured white. Any exception is
        // printed and the screen still opens.
        try {//状态栏变白色
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                Window window = getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.white));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // mContext is this activity, so the login callback can cast it back to Activity for
        // runOnUiThread.
        mContext = this;
        mAccountManager = new AccountManager();
        initView();
    }

    private void initView() {
        findViewById(R.id.btn_common_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        TextView tv_common_title = findViewById(R.id.tv_common_title);
        tv_common_title.setText("登录");

//发送验证码
        tv_getCode = ((TextView) findViewById(R.id.tv_getCode));
        tv_getCode.setOnClickListener(this);
        et_tel = ((EditText) findViewById(R.id.et_tel));

//去登录
        tv_toLogin = ((TextView) findViewById(R.id.tv_toLogin));
        tv_toLogin.setOnClickListener(this);
        et_verify = ((EditText) findViewById(R.id.et_verify));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_getCode:
                String tel = et_tel.getText().toString();
                if (UiUtil.validateTel(mContext, tel)) {
                    // The button is disabled and the countdown started before the request, so
                    // further taps do nothing while it is pending. A failure undoes both through
                    // the handler.
                    tv_getCode.setClickable(false);
                    countDownTimer.start();
                    isVerifyCodeBtnClick = true;
                    mAccountManager.requestVerifyCode(tel, new UnionCallBack() {
                        @Override
                        public String onSuccess(Object o) {
                            return "";
                        }

                        @Override
                        public void onFailure(String msg) {
                            // This callback may run off the main thread. The toast therefore uses
                            // the UI-thread helper, and the button reset is posted to the handler
                            // instead of touching the views here.
                            UiUtil.showShortToastOnUiThread(mContext, msg);
                            handler.sendEmptyMessage(0);
                        }
                    });
                }


                break;
            case R.id.tv_toLogin:
                login();
                break;
        }
    }

    private void login() {
        String tel = et_tel.getText().toString();
        // Only the code is trimmed; the number is sent as typed.
        String smsCode = et_verify.getText().toString().trim();
        mAccountManager.requestLogin(this, tel, smsCode, new UnionCallBack() {
            @Override
            public String onSuccess(Object o) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "登录成功", Toast.LENGTH_SHORT).show();
                        // The static flag exposes the login state through MainActivity, and the
                        // result tells the launching screen before finish.
                        MainActivity.isLogined = true;
                        setResult(RESULT_OK);
                        finish();
                    }
                });

                return null;
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    // 验证码请求失败时在主线程重置发送按钮
    Handler handler = new Handler(new Handler.Callback() {
        // Any message triggers the reset, whatever its what value. Returning false lets Handler
        // also call its own handleMessage, which does nothing here.
        @Override
        public boolean handleMessage(Message msg) {
                resetGetSMSCode();
            return false;
        }
    });

    /**
     * The timer is cancelled first so that pending onTick calls cannot overwrite the resend label
     * set just below.
     */
    private void resetGetSMSCode() {
        countDownTimer.cancel();
        tv_getCode.setClickable(true);
        tv_getCode.setText("重新发送");

    }

    // 60秒倒计时
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        // Ticks about once a second and shows the whole seconds left using integer division; for
        // example, 59,400 ms left gives "59秒后重发".
        @Override
        public void onTick(long millisUntilFinished) {
            tv_getCode.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        // After the full 60 s, the button is re-enabled with the resend label, the same end state
        // resetGetSMSCode produces.
        @Override
        public void onFinish() {
            tv_getCode.setClickable(true);
            tv_getCode.setText("重新发送");
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        countDownTimer.cancel();
    }
}
