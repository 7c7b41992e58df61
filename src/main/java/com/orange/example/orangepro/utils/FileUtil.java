/*
 * Reads and writes typed values in a private SharedPreferences file chosen by name, and offers
 * small file-path helpers. Each write method has an array form, which pairs keys and values by
 * index and commits once, and a single-value form that wraps its arguments in one-element arrays.
 * Read methods return fixed defaults for missing keys: "" for String, -1 for int, long and float,
 * and false for boolean. As a result, a stored -1 or false cannot be told apart from an absent
 * key. All read methods reassign the static sharedPreferences field before use, so it carries no
 * state between calls.
 */
package com.orange.example.orangepro.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;

public class FileUtil {
    /**
     * Scratch reference to the last file opened by a read method; each read sets it again before
     * using it.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * 获取SharedPreferences
     *
     * @param context
     * @param fileName 文件名
     * @return
     */
    private static SharedPreferences getSharedPreferences(Context context, String fileName) {
        // MODE_PRIVATE limits the file to this app; Android caches the instance per file name, so
        // repeated calls return the same object.
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    /**
     * 用来获取SharedPreferences里的编辑器
     *
     * @param context
     * @return SharedPreferences里的编辑器
     */
    private static SharedPreferences.Editor getEditor(Context context, String fileName) {
        return getSharedPreferences(context, fileName).edit();
    }

    /**
     * 保存String数组
     * @param context
     * @param keys  所保存String数组的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String[] keys,
                                                       String[] condition, String fileName) {

        // Values are taken from condition at the same index as each key; a condition array shorter
        // than keys throws ArrayIndexOutOfBoundsException, extra values are ignored, and an empty
        // keys array commits no change.
        SharedPreferences.Editor edit = getEditor(context, fileName);
        int i = 0;
        for (String key : keys) {
            edit.putString(key, condition[i]);
            i++;
        }
        // commit writes before returning, so a following read in the same process sees the new
        // values.
        edit.commit();
    }

    /**
     * 提交String
     * @param context
     * @param key
     * @param condition
     */
    public static void saveToSharedPreferences(Context context, String key,
                                                       String condition, String fileName) {
        // Wraps the single pair so the array version does the put and commit.
        saveToSharedPreferences(context, new String[]{key}, new String[]{condition}, fileName);
    }

    /**
     * 保存int数组
     * @param context
     * @param keys 所保存int数组的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String[] keys,
                                                       int[] condition, String fileName) {

        SharedPreferences.Editor edit = getEditor(context, fileName);
        int i = 0;
        for (String key : keys) {
            // Same index pairing as the String form; putInt replaces any earlier value under the
            // key, even one of another type.
            edit.putInt(key, condition[i]);
            i++;
        }
        edit.commit();
    }

    /**
     * 提交int
     * @param context
     * @param key
     * @param condition
     */
    public static void saveToSharedPreferences(Context context, String key,
                                                       int condition, String fileName) {
        saveToSharedPreferences(context, new String[]{key}, new int[]{condition}, fileName);
    }

    /**
     * 保存long数组
     * @param context
     * @param keys 保存long数组的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String[] keys,
                                                       long[] condition, String fileName) {

        SharedPreferences.Editor edit = getEditor(context, fileName);
        int i = 0;
        for (String key : keys) {
            // Same index pairing as the other array writers; long values keep their full 64-bit
            // range.
            edit.putLong(key, condition[i]);
            i++;
        }
        edit.commit();
    }

    /**
     * 保存long变量
     * @param context
     * @param key 保存long的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String key,
                                                       long condition, String fileName) {
        saveToSharedPreferences(context, new String[]{key}, new long[]{condition}, fileName);
    }

    /**
     * 保存float数组
     * @param context
     * @param keys 保存float数组的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String[] keys,
                                                       float[] condition, String fileName) {

        SharedPreferences.Editor edit = getEditor(context, fileName);
        int i = 0;
        for (String key : keys) {
            // Same index pairing; stored as float, so a double passed by a caller must already be
            // narrowed.
            edit.putFloat(key, condition[i]);
            i++;
        }
        edit.commit();
    }

    /**
     * 保存float变量
     * @param context
     * @param key 保存float变量的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String key,
                                                       float condition, String fileName) {
        saveToSharedPreferences(context, new String[]{key}, new float[]{condition}, fileName);
    }

    /**
     * 保存boolean数组
     * @param context
     * @param keys 保存boolean数组的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String[] keys,
                                                       boolean[] condition, String fileName) {

        SharedPreferences.Editor edit = getEditor(context, fileName);
        int i = 0;
        for (String key : keys) {
            // Same index pairing; reading a missing boolean later gives false.
            edit.putBoolean(key, condition[i]);
            i++;
        }
        edit.commit();
    }

    /**
     * 保存boolean变量
     * @param context
     * @param key 保存boolean变量的key
     * @param condition 所保存的值
     */
    public static void saveToSharedPreferences(Context context, String key,
                                                       boolean condition, String fileName) {
        saveToSharedPreferences(context, new String[]{key}, new boolean[]{condition}, fileName);
    }

    /**
     * 获取String数组
     * @param context
     * @param keys 从SharedPreferences读取数组的key
     * @return 数组
     */
    public static String[] getStringFromSharedPreferences(Context context, String[] keys, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        // The result always has keys.length entries, in key order; a missing key yields "".
        String[] out = new String[keys.length];
        int i = 0;
        for (String key : keys) {
            // getString throws ClassCastException if the key was stored with a non-String type.
            out[i] = sharedPreferences.getString(key, "");
            i++;
        }
        return out;
    }

    /**
     * 获取String
     * @param context
     * @param key 获取String的key
     * @return
     */
    public static String getStringFromSharedPreferences(Context context, String key, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        return sharedPreferences.getString(key, "");
    }

    /**
     * 获取int数组
     * @param context
     * @param keys 获取int数组的key
     * @return
     */
    public static int[] getIntFromSharedPreferences(Context context, String[] keys, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        int[] out = new int[keys.length];
        int i = 0;
        for (String key : keys) {
            // Missing keys give -1, the same value a caller could have stored.
            out[i] = sharedPreferences.getInt(key, -1);
            i++;
        }
        return out;
    }

    /**
     * 获取int
     * @param context
     * @param key 获取int的key
     * @return
     */
    public static int getIntFromSharedPreferences(Context context, String key, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        return sharedPreferences.getInt(key, -1);
    }

    /**
     * 获取long数组
     * @param context
     * @param keys 获取long数组的key
     * @return
     */
    public static long[] getLongFromSharedPreferences(Context context, String[] keys, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        long[] out = new long[keys.length];
        int i = 0;
        for (String key : keys) {
            // A literal -1 widens to -1L; missing and stored -1 look alike.
            out[i] = sharedPreferences.getLong(key, -1);
            i++;
        }
        return out;
    }

    /**
     * 获取long
     * @param context
     * @param key 获取long的key
     * @return
     */
    public static long getLongFromSharedPreferences(Context context,
                                                    String key, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        return sharedPreferences.getLong(key, -1);
    }

    /**
     * 获取float数组
     * @param context
     * @param keys 获取float数组的key
     * @return
     */
    public static float[] getFloatFromSharedPreferences(Context context,
                                                        String[] keys, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        float[] out = new float[keys.length];
        int i = 0;
        for (String key : keys) {
            // The int -1 widens to -1.0f, the same default the single-key version uses.
            out[i] = sharedPreferences.getFloat(key, -1);
            i++;
        }
        return out;
    }

    /**
     * 获取float
     * @param context
     * @param key 获取float的key
     * @return
     */
    public static float getFloatFromSharedPreferences(Context context,
                                                      String key, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        return sharedPreferences.getFloat(key, -1.0f);
    }

    /**
     * 获取boolean数组
     * @param context
     * @param keys 获取boolean数组的key
     * @return
     */
    public static boolean[] getBooleanFromSharedPreferences(Context context,
                                                            String[] keys, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        boolean[] out = new boolean[keys.length];
        int i = 0;
        for (String key : keys) {
            // A missing key reads as false.
            out[i] = sharedPreferences.getBoolean(key, false);
            i++;
        }
        return out;
    }

    /**
     * 获取boolean变量
     * @param context
     * @param key 获取boolean的key
     * @return
     */
    public static boolean getBooleanFromSharedPreferences(Context context,
                                                          String key, String fileName) {

        sharedPreferences = getSharedPreferences(context, fileName);
        return sharedPreferences.getBoolean(key, false);

    }

    /**
     * 检测文件或目录是否存在
     */
    public static boolean hasFile(String path) {
        File file = new File(path);
        // True for directories as well as files.
        return file.exists();
    }

    /**
     * 去掉"file://"前缀，返回文件路径
     */
    @SuppressLint("NewApi")
    public static String getApkPath(String fileUri) {
        return fileUri.replace("file://", "");
    }

    /**
     * 删除文件或文件夹
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            // File.delete does not recurse, so only an empty directory is removed; the result is
            // discarded.
            file.delete();
        }
    }
    /**
     * 删除文件或文件夹
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        // Returns false both when the path does not exist and when deletion fails; the
        // short-circuit skips delete for missing paths.
        return file.exists() && file.delete();
    }
}
