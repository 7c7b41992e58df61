package com.orange.example.orangepro.interfaces;

/**
 * 总的网络请求回调接口
 */

public interface UnionCallBack<T> {
    /**
     * 成功回调
     */
    String onSuccess(T event);

    /**
     * 错误回调
     */
    void onFailure(String msg);
}
