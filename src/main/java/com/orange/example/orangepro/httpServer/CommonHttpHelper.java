/*
 * Wraps the app's server endpoints behind one lazily created helper. Each request method passes a
 * URL constant, the caller's parameter map (or null) and an OkHttp Callback to HttpUtil.postNew,
 * then reports the outcome to the caller's UnionCallBack. Every callback takes the same path: a
 * transport failure gives onFailure with the network-error text, and a non-200 HTTP code or an
 * unparsable body gives onFailure with the server-error text. A 200 body is read as a JSON
 * envelope whose integer status must equal 1000; then the data field becomes a bean or a list of
 * beans, mostly through Gson, and goes to onSuccess, while any other status forwards the
 * envelope's msg string to onFailure. The helper keeps no per-request state, and results reach
 * callers only through the callbacks, since every method returns void.
 */
package com.orange.example.orangepro.httpServer;

import com.google.gson.Gson;
import com.orange.example.orangepro.bean.CityAllBean;
import com.orange.example.orangepro.bean.IndexBannerBean;
import com.orange.example.orangepro.bean.IndexJobTypeBean;
import com.orange.example.orangepro.bean.IndexNewsBean;
import com.orange.example.orangepro.bean.IndexNoticeBean;
import com.orange.example.orangepro.bean.IndexWeatherBean;
import com.orange.example.orangepro.bean.JobDetailBean;
import com.orange.example.orangepro.bean.JobListBean;
import com.orange.example.orangepro.bean.JobScreenInfoBean;
import com.orange.example.orangepro.bean.LocGetCityNameBean;
import com.orange.example.orangepro.bean.QiNiuBean;
import com.orange.example.orangepro.bean.ResumeOptionsBean;
import com.orange.example.orangepro.bean.UpdateApkInfoBean;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.LogUtil;
import com.zaaach.citypicker.model.City;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用网络相关
 */
public class CommonHttpHelper {

    /**
     * The single shared instance, created on the first getInstance call. The class has no other
     * fields, so this object carries no data from one request to the next.
     */
    private static CommonHttpHelper sInstance;

    private CommonHttpHelper() {
    }

    /**
     * Creates the instance on first use and returns that same object on later calls. The null
     * check and the assignment are not synchronized; the helper holds no state, so any instance
     * behaves identically.
     */
    public static CommonHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CommonHttpHelper();
        }
        return sInstance;
    }

    /**
     * 首页Banner
     */
    public void requestIndexBanner(final UnionCallBack unionCallBack) {
        // Sends null parameters to the banner endpoint. The anonymous Callback below is the
        // template that every other request method repeats almost line for line, so a change to
        // the envelope rules has to be made in each copy.
        HttpUtil.getInstance().postNew(Url.INDEXBANNERURL, null, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // OkHttp calls this when the request could not complete, for example on a
                // connection failure, a timeout or a cancellation. The exception is only logged,
                // and the caller gets a fixed message instead of the exception.
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                // The body is read into a string before the HTTP code is checked, so it is logged
                // in every case. An OkHttp response body can be consumed only once, which is why
                // all later parsing works on this string and not on the body.
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                // Only exactly 200 counts as success here; any other code, including other 2xx
                // codes such as 204, takes the server-error branch below.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        // The envelope's status decides the outcome. With
                        // {"status":1000,"data":[...]} the array is mapped to banners, while
                        // {"status":1001,"msg":"x"} sends "x" to onFailure. If status is missing
                        // or not numeric, getInt throws and control jumps to the catch block.
                        if (bodyJson.getInt("status") == 1000) {
                            List<IndexBannerBean> list = new ArrayList<>();
                            JSONArray data = bodyJson.getJSONArray("data");
                            for (int i = 0; i < data.length(); i++) {
                                // Fields are copied by hand rather than with Gson. getInt and
                                // getString throw when a key is missing, so one incomplete banner
                                // fails the whole list with the server-error message instead of
                                // skipping that item; getInt still accepts a numeric string such
                                // as "3".
                                JSONObject jo = data.getJSONObject(i);
                                IndexBannerBean bannerBean = new IndexBannerBean();
                                bannerBean.setBanner_id(jo.getInt("banner_id"));
                                bannerBean.setJump_type(jo.getInt("jump_type"));
                                bannerBean.setPicture(jo.getString("picture"));
                                bannerBean.setTitle(jo.getString("title"));
                                list.add(bannerBean);
                            }
                            // An empty data array still reaches onSuccess, with an empty list, so
                            // callers must handle the case of zero banners themselves.
                            unionCallBack.onSuccess(list);
                        } else {
                            // If a non-1000 envelope has no msg key, getString throws, and the
                            // caller sees the generic server-error text instead.
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        // Reached on malformed JSON or on a missing or mistyped key anywhere in
                        // the parse above; the caller then receives only the server-error message.
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    // For non-200 responses the body already read is not examined. Only the HTTP
                    // reason phrase is logged, and the caller gets the same text for a 404 as for
                    // a 500.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 首页天气
     */
    public void requestIndexWeather(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Follows the same envelope rules as requestIndexBanner, but data here is one object,
        // decoded with Gson instead of mapped by hand into a list.
        HttpUtil.getInstance().postNew(Url.INDEXWEATHERURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            Gson gson = new Gson();
                            // getString on an object value returns that object's JSON text, which
                            // Gson then parses. Fields absent from the JSON are left unset in
                            // IndexWeatherBean rather than causing an error, unlike the strict
                            // hand mapping used for banners.
                            IndexWeatherBean indexWeatherBean = gson.fromJson(bodyJson.getString("data"), IndexWeatherBean.class);
                            unionCallBack.onSuccess(indexWeatherBean);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 首页常规职位列表
     */
    public void requestIndexJobList(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Returns the home page's regular job list as List<JobListBean>. The params map is
        // forwarded untouched, so any paging or filter keys are whatever the caller puts into it.
        HttpUtil.getInstance().postNew(Url.INDEXJOBLISTURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            List<JobListBean> jobListBeans = new ArrayList<>();
                            JSONArray ja = bodyJson.getJSONArray("data");
                            for (int i = 0; i < ja.length(); i++) {
                                // Each array element is turned back into JSON text and decoded on
                                // its own, with a new Gson per element. The list keeps the
                                // server's element order, so a data array of five jobs yields a
                                // five-item list in the same order.
                                JobListBean jobListBean = new Gson().fromJson(ja.get(i).toString(), JobListBean.class);
                                jobListBeans.add(jobListBean);
                            }
                            unionCallBack.onSuccess(jobListBeans);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 附近工作
     */
    public void requestNearbyJobList(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Parses the response exactly as requestIndexJobList does, into List<JobListBean>; only
        // the endpoint differs. The parsing code is duplicated rather than shared, so a change to
        // how JobListBean is decoded must be made in both places.
        HttpUtil.getInstance().postNew(Url.NEARBYJOBLISTURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            List<JobListBean> jobListBeans = new ArrayList<>();
                            JSONArray ja = bodyJson.getJSONArray("data");
                            for (int i = 0; i < ja.length(); i++) {
                                JobListBean jobListBean = new Gson().fromJson(ja.get(i).toString(), JobListBean.class);
                                jobListBeans.add(jobListBean);
                            }
                            unionCallBack.onSuccess(jobListBeans);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 职位详情
     */
    public void requestJobDetail(Map<String, Object> params, String token, final UnionCallBack unionCallBack) {
        // Unlike the other methods, this one uses the postNew overload that also takes the token
        // string. The token is passed through exactly as given, and HttpUtil decides how it is
        // sent.
        HttpUtil.getInstance().postNew(Url.JOBDETAILURL, params, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            // The job detail arrives as a single object under data and is decoded
                            // in one step into JobDetailBean, which then goes to onSuccess.
                            JobDetailBean jobDetailBean = new Gson().fromJson(bodyJson.getString("data"), JobDetailBean.class);
                            unionCallBack.onSuccess(jobDetailBean);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 创建简历所需选项类型
     */
    public void requestResumeOptions(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Fetches the option sets needed to build a resume, returned to the caller as one
        // ResumeOptionsBean rather than as a list.
        HttpUtil.getInstance().postNew(Url.RESUMEOPTIONSURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            // The keys in the data object must match ResumeOptionsBean's field
                            // names, or their serialized names, for Gson to fill them; unmatched
                            // keys are ignored.
                            ResumeOptionsBean resumeOptionsBean = new Gson().fromJson(bodyJson.getString("data"), ResumeOptionsBean.class);
                            unionCallBack.onSuccess(resumeOptionsBean);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 获取城市列表
     */
    public void requestCityList(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Result is a List<CityAllBean>, with one bean for each element of the data array, in the
        // server's order.
        HttpUtil.getInstance().postNew(Url.COMMONCITYURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            JSONArray ja = bodyJson.getJSONArray("data");
                            List<CityAllBean> datas = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                // Elements are decoded independently. A data array with three city
                                // entries gives a three-item list, and an empty array gives an
                                // empty list on the success path.
                                CityAllBean bean = new Gson().fromJson(ja.get(i).toString(), CityAllBean.class);
                                datas.add(bean);
                            }
                            unionCallBack.onSuccess(datas);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 获取所有城市列表
     */
    public void requestAllAreaList(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Differs from requestCityList in its endpoint and in decoding each element straight into
        // the City model of the citypicker library instead of CityAllBean.
        HttpUtil.getInstance().postNew(Url.COMMONCHOICECITYURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            JSONArray ja = bodyJson.getJSONArray("data");
                            List<City> datas = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                // Gson fills City by matching JSON keys to its field names. Keys
                                // the model does not declare are dropped, and fields with no
                                // matching key stay unset.
                                City bean = new Gson().fromJson(ja.get(i).toString(), City.class);
                                datas.add(bean);
                            }
                            unionCallBack.onSuccess(datas);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 七牛文件上传Token
     */
    public void requestQiniuToken(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Requests the upload credential described by QiNiuBean. Nothing is cached here, so every
        // call makes a new request to the endpoint.
        HttpUtil.getInstance().postNew(Url.QINIUTOKEN, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            // The data object's JSON text is decoded whole into QiNiuBean and
                            // passed to onSuccess with no further checks.
                            QiNiuBean qiNiuBean = new Gson().fromJson(bodyJson.getString("data"), QiNiuBean.class);
                            unionCallBack.onSuccess(qiNiuBean);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 首页新闻列表
     */
    public void requestIndexNewsList(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Loads the home page's news items, returned as List<IndexNewsBean> in the order the
        // server sends them.
        HttpUtil.getInstance().postNew(Url.INDEXNEWSURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            // getJSONArray throws if data is missing or is not an array, for
                            // example an object or null. The caller then gets the server-error
                            // message, not an empty list.
                            JSONArray ja = bodyJson.getJSONArray("data");
                            List<IndexNewsBean> datas = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                IndexNewsBean bean = new Gson().fromJson(ja.get(i).toString(), IndexNewsBean.class);
                                datas.add(bean);
                            }
                            unionCallBack.onSuccess(datas);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 职位筛选
     */
    public void requestJobScreen(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Loads the available job filter choices as a single JobScreenInfoBean.
        HttpUtil.getInstance().postNew(Url.JOBSCREENURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            // The whole data object becomes one bean, so the caller receives every
                            // filter group in a single onSuccess call.
                            JobScreenInfoBean jobScreenInfoBean = new Gson().fromJson(bodyJson.getString("data"), JobScreenInfoBean.class);
                            unionCallBack.onSuccess(jobScreenInfoBean);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 获取当前城市信息
     */
    public void requestLocGetCityName(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Sends the caller's params to the city-name endpoint and returns a single
        // LocGetCityNameBean. What the params must contain is set by the caller and the server.
        HttpUtil.getInstance().postNew(Url.LOCGETCITYNAME, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            // Decoded like the other single-object responses: data's JSON text
                            // goes through Gson into LocGetCityNameBean, and a status other than
                            // 1000 sends the server's msg to onFailure instead.
                            LocGetCityNameBean locGetCityNameBean = new Gson().fromJson(bodyJson.getString("data"), LocGetCityNameBean.class);
                            unionCallBack.onSuccess(locGetCityNameBean);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 检测更新
     */
    public void requestUpdateApkInfo(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Asks the server for update information and returns it as one UpdateApkInfoBean. Nothing
        // here compares it with the installed version; that decision is left to the caller.
        HttpUtil.getInstance().postNew(Url.UPDATEAPKURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            // Missing fields in data stay unset in UpdateApkInfoBean, so a caller
                            // reading them should allow for empty values.
                            UpdateApkInfoBean updateApkInfoBean = new Gson().fromJson(bodyJson.getString("data"), UpdateApkInfoBean.class);
                            unionCallBack.onSuccess(updateApkInfoBean);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 首页职位分类
     */
    public void requestIndexTypeList(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Returns the home page's job categories as List<IndexJobTypeBean>.
        HttpUtil.getInstance().postNew(Url.INDEXTYPEURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            JSONArray ja = bodyJson.getJSONArray("data");
                            List<IndexJobTypeBean> datas = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                // Same decoding loop as the other list endpoints: one Gson decode
                                // per element, keeping array order and length.
                                IndexJobTypeBean bean = new Gson().fromJson(ja.get(i).toString(), IndexJobTypeBean.class);
                                datas.add(bean);
                            }
                            unionCallBack.onSuccess(datas);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }

    /**
     * 首页职位通知信息
     */
    public void requestIndexNoticeList(Map<String, Object> params, final UnionCallBack unionCallBack) {
        // Returns the home page's job notices as List<IndexNoticeBean>. The transport, HTTP-code
        // and envelope handling match every other request method.
        HttpUtil.getInstance().postNew(Url.INDEXNOTICEURL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                final String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject bodyJson = new JSONObject(body);
                        if (bodyJson.getInt("status") == 1000) {
                            JSONArray ja = bodyJson.getJSONArray("data");
                            List<IndexNoticeBean> datas = new ArrayList<>();
                            for (int i = 0; i < ja.length(); i++) {
                                // Each notice is decoded from its own element's JSON text, so a
                                // data array of two notices yields a two-item list.
                                IndexNoticeBean bean = new Gson().fromJson(ja.get(i).toString(), IndexNoticeBean.class);
                                datas.add(bean);
                            }
                            // The list reaches onSuccess only after every element has decoded; a
                            // failure part-way through leaves the caller with just the
                            // server-error message, never a partial list.
                            unionCallBack.onSuccess(datas);
                        } else {
                            String msg = bodyJson.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");
                }
            }
        });
    }


}
