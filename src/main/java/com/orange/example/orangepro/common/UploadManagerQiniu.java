/*
 * Builds a Qiniu upload manager whose upload host is the domain kept in the app's preferences
 * under QINIUUPDOMAIN, sent as plain HTTP.
 */
package com.orange.example.orangepro.common;

import android.content.Context;

import com.orange.example.orangepro.utils.PreferenceUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

/**
 * 七牛上传：上传域名取自服务器下发并保存的qiniuUpdumain
 */
public class UploadManagerQiniu {
    private final Context context;

    public UploadManagerQiniu(Context context) {
        this.context = context;
    }

    public UploadManager getUploadManager() {
        // The domain is read on each call, so a manager built after the preference changes uses
        // the new domain.
        String upDomain = PreferenceUtil.getString(context, OrangeCode.SPCode.QINIUUPDOMAIN);
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{upDomain}))
                .useHttps(false)
                .build();
        return new UploadManager(config);
    }
}
