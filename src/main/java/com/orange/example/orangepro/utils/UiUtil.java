/*
 * Static helpers for dialogs, toasts, permissions, density and input checks. One shared
 * ProgressDialog lives in sProgressDialog: each show method hides the previous one first, then
 * opens an indeterminate, non-cancelable dialog. Toasts are inflated from a layout looked up by
 * name and shown at once, with the last one kept in sToast. The OnUiThread variants cast the
 * Context to Activity and post work with runOnUiThread, so they need an Activity. The two validate
 * methods show a short toast when input is rejected.
 */
package com.orange.example.orangepro.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

public class UiUtil {
    private static Toast sToast;
    private static ProgressDialog sProgressDialog;

    /**
     * 弹出请求数据ProgressDialog
     *
     * @param context
     */
    public static void showProgressDialog(Context context) {
        // Hiding first keeps a single referenced dialog; without it the earlier one would stay on
        // screen with no reference to dismiss it.
        hideProgressDialog(context);
        // Arguments: no title, indeterminate true, cancelable false, so the back key cannot close
        // it.
        sProgressDialog = ProgressDialog.show(context, null, "努力加载中，请稍候……", true, false);
    }

    /**
     * 主线程弹出请求数据ProgressDialog
     *
     * @param context
     */
    public static void showProgressDialogOnUiThread(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                hideProgressDialog(context);
                sProgressDialog = ProgressDialog.show(context, null, "努力加载中，请稍候……", true, false);
            }
        });
    }

    /**
     * 关闭ProgressDialog
     *
     * @param context
     */
    public static void hideProgressDialog(Context context) {
        // A dialog that is no longer showing keeps its reference here, unlike the UI-thread
        // variant.
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }


    /**
     * 主线程关闭ProgressDialog
     *
     * @param context
     */
    public static void hideProgressDialogOnUiThread(final Context context) {
        ((Activity) context).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Dismisses whenever a dialog exists, whether or not it is showing.
                if (sProgressDialog != null) {
                    sProgressDialog.dismiss();
                    sProgressDialog = null;
                }

            }
        });
    }

    /**
     * 请求权限
     *
     * @param context
     * @param permissions
     */
    public static void requestSelfPermission(final Context context,
                                             final String[] permissions) {
        // Fixed request code 1; the activity's permission result callback receives this same code
        // for every request made here.
        int requestCode = 1;
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    /**
     * 显示或隐藏密码
     *
     * @param isChecked
     * @param etx
     */
    public static void setPasswordVisibility(boolean isChecked, EditText etx) {
        // true shows plain text; both branches move the cursor to the end so it stays after the
        // last character when the display changes.
        if (isChecked) {
            etx.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etx.setSelection(etx.getText().length());
        } else {
            etx.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etx.setSelection(etx.getText().length());
        }
    }

    public static float getDensity(Activity act) {
        DisplayMetrics metric = new DisplayMetrics();
        // density is the scale from dp to px, e.g. 2.0 on an xhdpi screen.
        act.getWindowManager().getDefaultDisplay().getMetrics(metric);
        return metric.density;
    }

    /**
     * 跳转系统默认浏览器
     */
    public static void jumpToBrowser(Context context, String url) {
        Intent intent = new Intent();
        // The string is Intent.ACTION_VIEW; the system picks a handler for the URL's scheme, and
        // startActivity throws ActivityNotFoundException if none exists.
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        context.startActivity(intent);
    }

    /**
     * 根据手机的分辨率从dp的单位转成为px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values: 10dp at
        // density 1.5 gives 15.5 and then 15, and 10.5dp gives 16.25 and then 16.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Layout and view ids are resolved by name at run time; the toast is already shown when
     * returned, so callers must not call show again.
     */
    private static Toast makeToastText(Context context, String message,
                                       int duration) {
        View toastRoot = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(context, "any_orange_toast"), null);
        TextView mTextView = (TextView) toastRoot
                .findViewById(ResourceUtils.getId(context, "any_tv_message"));
        mTextView.setText(message);
        sToast = new Toast(context);
        sToast.setDuration(duration);
        sToast.setView(toastRoot);
        sToast.show();
        return sToast;
    }

    private static Toast makeToastText(Context context, int messageID,
                                       int duration) {
        View toastRoot = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId(context, "any_orange_toast"), null);
        TextView mTextView = (TextView) toastRoot.findViewById(ResourceUtils.getId(context, "any_tv_message"));
        mTextView.setText(context.getResources().getText(messageID));
        sToast = new Toast(context);
        sToast.setDuration(duration);
        sToast.setView(toastRoot);
        sToast.show();
        return sToast;
    }

    /**
     * short toast
     *
     * @param context
     * @param messageID
     */
    public static void showShortToast(Context context, int messageID) {
        // The application context is passed so the toast does not keep a reference to an activity.
        sToast = makeToastText(context.getApplicationContext(), messageID, Toast.LENGTH_SHORT);
    }

    /**
     * long toast
     *
     * @param context
     * @param message
     */
    public static void showLongToast(Context context, String message) {
        sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_LONG);
    }

    /**
     * short toast
     *
     * @param context
     * @param message
     */
    public static void showShortToast(Context context, String message) {
        sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
    }

    /**
     * short toast
     *
     * @param context
     * @param message
     */
    public static void showShortToastOnUiThread(final Context context, final String message) {
        Activity act = (Activity) context;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                sToast = makeToastText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * short toast
     *
     * @param context
     * @param messageID
     */
    public static void showShortToastOnUiThread(final Context context, final int messageID) {
        Activity act = (Activity) context;
        act.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This variant passes the activity context itself, unlike the String variant.
                sToast = makeToastText(context, messageID, Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 验证短信验证码的格式
     *
     * @param context
     * @param smsCode
     * @return
     */
    public static boolean validateSmsCode(Context context, String smsCode) {
        boolean validate = true;
        // 四位验证码
        if (!smsCode.matches("[0-9]{4}")) {
            validate = false;
            UiUtil.showShortToast(context, "验证码为4位数字哦～");
        }
        return validate;
    }

    /**
     * 验证手机号的格式
     *
     * @param context
     * @param tel
     * @return
     */
    public static boolean validateTel(Context context, String tel) {
        boolean validate = true;
        // Accepts any 11-character string that begins with 1 and parses as a long.
        if (!ValidatorUtil.validatePhoneNum(tel)) {
            validate = false;
            UiUtil.showShortToast(context, "手机号码不正确～");
        }
        return validate;
    }

}
