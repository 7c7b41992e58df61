/*
 * Turns each screen-level request into a parameter map and hands it to the matching
 * CommonHttpHelper method. Each request method starts from a fresh map from getServerPublicParams
 * and adds its own arguments under fixed string keys. It then forwards the map and the caller's
 * UnionCallBack, which is passed through untouched. Callers reach the methods through getInstance,
 * which shares one object; that object keeps no fields of its own.
 */
package com.orange.example.orangepro.httpServer;

import com.orange.example.orangepro.interfaces.UnionCallBack;

import java.util.Map;
import java.util.TreeMap;

/**
 * 通用类管理者
 *
 */
public class CommonManager {
    /**
     * Holds the shared instance. It is null until getInstance first runs, and because it is
     * public, other code can read or replace it directly.
     */
    public static CommonManager manager;

    public static CommonManager getInstance() {
        // Lazy creation: the first call builds the object, and later calls return that same object
        // unless the field has been reassigned.
        if (manager == null) manager = new CommonManager();
        return manager;
    }

    /**
     * 服务器公共参数
     */
    public static Map<String, Object> getServerPublicParams() {
        // Returns a new TreeMap on every call, so no two requests share parameters, and keys
        // iterate in alphabetical order. The map starts empty, so it holds only what the calling
        // method adds.
        return new TreeMap<>();
    }

    /**
     * 请求首页轮播图片
     */
    public void requestIndexBanner(UnionCallBack callBack) {
        // Unlike the other request methods, this one builds no parameter map; the helper receives
        // only the callback.
        CommonHttpHelper.getInstance().requestIndexBanner(callBack);
    }

    /**
     * 请求首页天气数据
     */
    public void requestIndexWeather(String city, UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        signMap.put("city", city);
        CommonHttpHelper.getInstance().requestIndexWeather(signMap, callBack);
    }

    /**
     * 请求首页推荐岗位列表
     */
    public void requestIndexJobList(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestIndexJobList(signMap, callBack);
    }

    /**
     * 请求附近岗位列表
     */
    public void requestNearbyJobList(String title, String page, String limit, String lat, String lng,
                                     String position_id, String order, String degree, String salary_range,
                                     String welfare, String city_id, UnionCallBack callBack) {
        // Eleven filter and paging values go in exactly as given, including nulls, which TreeMap
        // accepts as values. When iterated, the keys come out as city_id, degree, lat, limit, lng,
        // order, page, position_id, salary_range, title, welfare, not in the order they are put
        // in.
        Map<String, Object> signMap = getServerPublicParams();
        signMap.put("title", title);
        signMap.put("page", page);
        signMap.put("limit", limit);
        signMap.put("lat", lat);
        signMap.put("lng", lng);

        signMap.put("position_id", position_id);
        signMap.put("order", order);
        signMap.put("degree", degree);
        signMap.put("salary_range", salary_range);
        signMap.put("welfare", welfare);
        signMap.put("city_id", city_id);

        CommonHttpHelper.getInstance().requestNearbyJobList(signMap, callBack);
    }

    /**
     * 请求岗位详情
     */
    public void requestJobDetail(String id, String token, UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        signMap.put("id", id);
        // The token is passed as its own argument, not as a map entry, so the map carries only id.
        CommonHttpHelper.getInstance().requestJobDetail(signMap,token, callBack);
    }


    /**
     * 请求简历配置信息
     */
    public void requestResumeOptions(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestResumeOptions(signMap, callBack);
    }


    /**
     * 请求城市列表
     */
    public void requestAllCity(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestCityList(signMap, callBack);
    }

    /**
     * 获取七牛云token
     */
    public void requestQiniuToken(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestQiniuToken(signMap, callBack);
    }

    /**
     * 首页获取新闻列表
     */
    public void requestIndexNewsList(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestIndexNewsList(signMap, callBack);
    }

    /**
     * 请求筛选信息（区域、类别）
     */
    public void requestJobScreenInfo(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestJobScreen(signMap, callBack);
    }

    /**
     * 根据经纬度获取城市名称
     */
    public void requestLocGetCityName(String lat, String lng, UnionCallBack callBack) {
        // Coordinates are stored as the strings received; nothing here parses or range-checks
        // them.
        Map<String, Object> signMap = getServerPublicParams();
        signMap.put("lat", lat);
        signMap.put("lng", lng);
        CommonHttpHelper.getInstance().requestLocGetCityName(signMap, callBack);
    }

    /**
     * 请求更新APK
     */
    public void requestUpdateApkInfo(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestUpdateApkInfo(signMap, callBack);
    }

    /**
     * 请求首页职业种类列表
     */
    public void requestIndexTypeInfo(UnionCallBack callBack) {
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestIndexTypeList(signMap, callBack);
    }

    /**
     * 请求首页公告信息列表
     */
    public void requestIndexNoticeInfo(UnionCallBack callBack){
        Map<String, Object> signMap = getServerPublicParams();
        CommonHttpHelper.getInstance().requestIndexNoticeList(signMap, callBack);
    }
}
