/*
 * Looks up a layout or view id by its resource name in the app's own package.
 */
package com.orange.example.orangepro.utils;

import android.content.Context;

/**
 * 按名称查找资源id
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        // getIdentifier gives 0 when no resource has that name.
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
