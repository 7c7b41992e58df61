/*
 * Wraps the account, resume and job-collection HTTP requests in one lazily created helper. Each
 * method sends its parameter map through HttpUtil's postNew and turns the reply into a call on the
 * caller's UnionCallBack. Every reply takes the same path: a call that gets no response yields the
 * network-error text, a non-200 HTTP code or unparsable JSON yields the server-error text, and a
 * 200 body whose "status" is 1000 counts as success. On success, onSuccess gets null, an empty
 * string, a hand-built UserInfo, a Gson-mapped bean or a list of beans, depending on the method;
 * any other status passes the body's "msg" to onFailure. The login request stores the returned
 * token in preferences under "token", and only the SMS code, login and option requests send no
 * token argument.
 */
package com.orange.example.orangepro.httpServer;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orange.example.orangepro.bean.DegreeInfoBean;
import com.orange.example.orangepro.bean.ResumeExperInfoBean;
import com.orange.example.orangepro.bean.ResumeJobRequireBean;
import com.orange.example.orangepro.bean.UserInfo;
import com.orange.example.orangepro.bean.UserInfoDetailBean;
import com.orange.example.orangepro.bean.UserInfoOptionBean;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.LogUtil;
import com.orange.example.orangepro.utils.PreferenceUtil;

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
 * Keeps no per-request state, so one shared object can serve every screen; each request builds its
 * own anonymous okhttp Callback that holds the UnionCallBack it must answer.
 */
public class AccountHttpHelper {

    /**
     * Set by the first getInstance call and reused afterward; no method in this class clears it.
     */
    private static AccountHttpHelper sInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private AccountHttpHelper() {
    }

    /**
     * The first call finds the field null and creates the helper; later calls skip the branch and
     * return the stored object.
     */
    public static AccountHttpHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AccountHttpHelper();
        }

        return sInstance;
    }

    /**
     * 根据手机号码获取验证码
     *
     * @param phoneMap
     * @param unionCallBack
     */
    public void requestSMSCode(Map<String, Object> phoneMap, final UnionCallBack unionCallBack) {
        // Uses the three-argument postNew, which takes no token; the phone map is passed through
        // unchanged.
        HttpUtil.getInstance().postNew(Url.GETVERIFYCODE, phoneMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // okhttp calls onFailure when the request could not complete, for example on a
                // connectivity problem, timeout or cancellation; the exception text goes only to
                // the log.
                LogUtil.w(e.toString());
                // The caller gets a fixed network-error text, not the exception, so every
                // transport problem looks the same to the UI.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // okhttp's Response.toString shows the protocol, code, reason phrase and URL,
                // which is enough to match a log line to a request.
                LogUtil.d("response = " + response.toString());
                // string() reads the whole body into memory, and okhttp allows it only once per
                // response, so the text is kept in body and reused for logging and parsing. It
                // runs before the status check, so the body is read even for non-200 replies.
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                // Only exactly 200 counts. Any other code, including other 2xx codes such as 201
                // or 204, takes the else branch and reports the server-error text.
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        // A body that is not a JSON object, such as an HTML error page, throws
                        // JSONException here and ends in the catch below.
                        JSONObject jsonObject = new JSONObject(body);
                        // The "status" field, not the HTTP code, decides success. Example:
                        // {"status":1000} calls onSuccess, while {"status":1001,"msg":"m"} calls
                        // onFailure("m"). A missing or non-numeric status throws and is reported
                        // as a server error.
                        if (jsonObject.getInt("status") == 1000) {
                            // Success carries null because the reply has no payload the caller
                            // needs; handlers must not read the argument.
                            unionCallBack.onSuccess(null);
                        } else {
                            // The server's "msg" text is passed to the caller unchanged. If "msg"
                            // is absent, getString throws and the caller gets the server-error
                            // text instead.
                            String msg = jsonObject.getString("msg");
                            unionCallBack.onFailure(msg);
                        }
                    } catch (JSONException e) {
                        // Parse errors are printed with printStackTrace, not LogUtil.
                        e.printStackTrace();
                        // The same server-error text is used for non-200 replies, so callers
                        // cannot tell a bad body from a bad HTTP code.
                        unionCallBack.onFailure("服务器错误～");
                    }
                } else {
                    // The HTTP reason phrase is only logged; it is not shown to the caller.
                    String message = response.message();
                    LogUtil.d("server response message : " + message);
                    unionCallBack.onFailure("服务器错误～");

                }
            }
        });
    }

    /**
     * 用户登录请求
     *
     * @param context
     * @param loginMap
     * @param unionCallBack
     */
    public void requestLogin(final Context context, Map<String, Object> loginMap, final UnionCallBack unionCallBack) {
        // The Context is needed only to reach PreferenceUtil. The token is written before
        // onSuccess is called, so a success handler can already read it back.
        HttpUtil.getInstance().postNew(Url.LOGINURL, loginMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                // As in requestSMSCode, a login that gets no response reports only the
                // network-error text.
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                // the body carries the login token, so only its length is logged
                LogUtil.d("response body length = " + body.length());
                // A rejected login that still returns HTTP 200 goes through the status check
                // below, so the server's reason reaches the caller through "msg".
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // A status of 1000 requires a "data" object with a "token" string. If
                            // either is missing, a JSONException is thrown and the caller gets the
                            // server-error text.
                            String token = jsonObject.getJSONObject("data").getString("token");
                            if (!TextUtils.isEmpty(token)) {
                                // Saved under the key "token". An empty token is skipped but the
                                // login is still reported as a success, and nothing here replaces
                                // a value stored earlier.
                                PreferenceUtil.putString(context, "token", token);
                            }
                            // The token is not handed to the callback; success carries null, as in
                            // requestSMSCode.
                            unionCallBack.onSuccess(null);
                        } else {
                            // Failed credentials arrive here as a non-1000 status, and the
                            // server's message is shown as is.
                            String msg = jsonObject.getString("msg");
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
     * 请求用户基本信息
     *
     * @param infoMap
     * @param unionCallBack
     */
    public void requestUserInfo(Map<String, Object> infoMap, String token, final UnionCallBack unionCallBack) {
        // Forwards the token through the four-argument postNew; how it is attached to the request
        // is decided inside HttpUtil.
        HttpUtil.getInstance().postNew(Url.USERINFOURL, infoMap, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // Filled field by field instead of through Gson, so exactly these five
                            // keys are read and each must be present in "data". Any other key is
                            // ignored, and a missing one throws and is reported as a server error.
                            UserInfo userInfo = new UserInfo();
                            // "data" must be a JSON object here; an array or a missing key throws
                            // JSONException.
                            JSONObject data = jsonObject.getJSONObject("data");
                            // getString also accepts non-string values and converts them to text,
                            // so a numeric value would arrive in its string form.
                            userInfo.setAvatar(data.getString("avatar"));
                            // getInt also accepts numeric strings such as "3". Non-numeric text
                            // throws, and the caller gets the server-error text.
                            userInfo.setCollect(data.getInt("collect"));
                            userInfo.setInterview(data.getInt("interview"));
                            userInfo.setReal_name(data.getString("real_name"));
                            // Like the other counters, resume_process must be an int or a numeric
                            // string; the value is stored as it comes, with no range check.
                            userInfo.setResume_process(data.getInt("resume_process"));
                            // The UserInfo arrives at the caller as the onSuccess argument, so
                            // handlers cast it back to UserInfo.
                            unionCallBack.onSuccess(userInfo);
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 请求更新用户基本信息
     *
     * @param infoMap
     * @param unionCallBack
     */
    public void requestUpdateUserInfo(Map<String, Object> infoMap, String token, final UnionCallBack unionCallBack) {

        // Sends the edited fields with the token; the reply's "data" is never read, only "status"
        // and "msg".
        HttpUtil.getInstance().postNew(Url.UPDATEUSERINFOURL, infoMap, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // Success passes an empty string instead of null, unlike
                            // requestSMSCode and requestLogin, so the argument is non-null but
                            // carries nothing.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 用户基本信息选项
     *
     * @param optionMap
     * @param unionCallBack
     */
    public void requestUserinfoOption(Map<String, Object> optionMap, final UnionCallBack unionCallBack) {
        // Sends the option map without a token, like requestSMSCode.
        HttpUtil.getInstance().postNew(Url.USERINFOOPTIONURL, optionMap, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // A new Gson is built for each reply; it fills UserInfoOptionBean by
                            // matching the keys of "data" to its field names.
                            Gson gson = new Gson();
                            // getString on an object value returns its JSON text, which Gson then
                            // parses again to build the bean. Keys with no matching field are
                            // skipped, and fields with no key keep their defaults.
                            UserInfoOptionBean userInfoOptionBean = gson.fromJson(jsonObject.getString("data"), UserInfoOptionBean.class);
                            // Handlers receive the bean as the onSuccess argument and cast it to
                            // UserInfoOptionBean.
                            unionCallBack.onSuccess(userInfoOptionBean);
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 获取用户基本信息
     *
     * @param info
     * @param unionCallBack
     */
    public void requestUserinfoDetail(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Same flow as requestUserinfoOption, but the token is sent and the result type is
        // UserInfoDetailBean.
        HttpUtil.getInstance().postNew(Url.USERINFODETAILURL, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            Gson gson = new Gson();
                            // Gson tolerates a partial "data": absent keys leave the bean's fields
                            // at their default values instead of failing the request.
                            UserInfoDetailBean userInfoDetailBean = gson.fromJson(jsonObject.getString("data"), UserInfoDetailBean.class);
                            // The detail bean is delivered as an Object and must be cast to
                            // UserInfoDetailBean by the handler.
                            unionCallBack.onSuccess(userInfoDetailBean);
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 获取期望工作信息
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeJobRequire(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Reads the expected-job data with the token and maps "data" through Gson, following the
        // same steps as requestUserinfoDetail.
        HttpUtil.getInstance().postNew(Url.RESUMEJOBREQUIREURL, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            Gson gson = new Gson();
                            // The whole "data" object becomes one ResumeJobRequireBean; the
                            // handler casts the onSuccess argument to that type.
                            ResumeJobRequireBean requireBean = gson.fromJson(jsonObject.getString("data"), ResumeJobRequireBean.class);
                            unionCallBack.onSuccess(requireBean);
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 修改学历信息
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeDegreeUpdate(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Sends the changed degree fields with the token; only "status" and "msg" of the reply are
        // used.
        HttpUtil.getInstance().postNew(Url.RESUMEDEGREEUPDATEURL, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // An empty string marks success, as in the other update requests.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 获取学历信息
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeDegreeInfo(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Fetches the degree data with the token and returns one DegreeInfoBean.
        HttpUtil.getInstance().postNew(Url.RESUMEDEGREEINFOURL, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // Same mapping as the other single-bean reads, with the Gson instance
                            // created inline; "data" is read as an object.
                            DegreeInfoBean degreeInfoBean = new Gson().fromJson(jsonObject.getString("data"), DegreeInfoBean.class);
                            unionCallBack.onSuccess(degreeInfoBean);
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 修改简历工作经历
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeExperUpdate(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Sends the edited work-experience fields with the token; the reply is checked only for
        // status 1000.
        HttpUtil.getInstance().postNew(Url.RESUMEEXPERUPDATE, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // No updated record is returned; a caller that needs the new state
                            // must request it again, for example with requestResumeExperInfo.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 返回简历工作经历
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeExperInfo(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Fetches all work-experience entries with the token; unlike the by-id request, "data"
        // here is an array.
        HttpUtil.getInstance().postNew(Url.RESUMEEXPERINFO, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // The list is created before the array is read, so an empty "data"
                            // array yields an empty list and still counts as success.
                            List<ResumeExperInfoBean> infoBeanList = new ArrayList<ResumeExperInfoBean>();
                            // Here "data" must be a JSON array. An object in that position throws,
                            // and the caller gets the server-error text.
                            JSONArray ja = jsonObject.getJSONArray("data");
                            // Each element is turned back into JSON text and mapped on its own, so
                            // element i becomes entry i of the list. Example: a three-element
                            // array gives a list of size 3 in the same order.
                            for (int i = 0; i < ja.length(); i++) {
                                // A new Gson is created for every element; the loop bound keeps
                                // ja.get(i) within range.
                                ResumeExperInfoBean experInfoBean = new Gson().fromJson(ja.get(i).toString(), ResumeExperInfoBean.class);
                                infoBeanList.add(experInfoBean);
                            }
                            // onSuccess receives a List<ResumeExperInfoBean>, so the handler casts
                            // to a list, not to a single bean.
                            unionCallBack.onSuccess(infoBeanList);
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 根据id返回工作经历
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeExperInfoById(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // The info map carries the id of the entry to fetch; this request maps a single object
        // rather than an array.
        HttpUtil.getInstance().postNew(Url.RESUMEEXPERBYIDURL, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // "data" must be an object here; the same class, ResumeExperInfoBean,
                            // is used for both the list and the single-entry replies.
                            ResumeExperInfoBean experInfoBean = new Gson().fromJson(jsonObject.getString("data"), ResumeExperInfoBean.class);
                            unionCallBack.onSuccess(experInfoBean);
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 删除简历工作经历
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeExperDelete(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Sends the delete request with the token; the info map selects what to remove, and only
        // the status decides the outcome.
        HttpUtil.getInstance().postNew(Url.RESUMEEXPERDELETEURL, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // Success carries an empty string; the handler learns nothing about
                            // what was removed, only that the status was 1000.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 更新期望工作
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumeRequiredUpdate(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Sends the updated expected-job fields with the token; this is the write counterpart of
        // requestResumeJobRequire.
        HttpUtil.getInstance().postNew(Url.RESUMEJOBREQUIREDUPDATE, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // The reply's "data" is ignored; a handler that needs fresh values
                            // must call requestResumeJobRequire again.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 删除简历图片
     *
     * @param info
     * @param unionCallBack
     */
    public void requestResumePicDelete(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Sends the picture-delete request with the token; the same success and failure texts
        // apply as in the other requests.
        HttpUtil.getInstance().postNew(Url.DELETERESUMEPIC, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // Like the other deletes, success is reported only through the status,
                            // with an empty string as the argument.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 收藏职位
     *
     * @param info
     * @param unionCallBack
     */
    public void requestJobCollectAdd(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Adds a job to the user's collection, sending the token so the server can tell which user
        // it is for.
        HttpUtil.getInstance().postNew(Url.JOBCOLLECTADD, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // A job that is already collected is handled only by the server's
                            // status and "msg"; this method passes that text on unchanged.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * 删除收藏的职位
     *
     * @param info
     * @param unionCallBack
     */
    public void requestJobCollectdelete(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        // Removes a collected job with the token; mirrors requestJobCollectAdd in every step
        // except the URL.
        HttpUtil.getInstance().postNew(Url.JOBCOLLECTDELETE, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // Success passes an empty string, so a handler can update its list
                            // without reading the argument.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
     * Sends the join request with the token and reports only success or failure. Success passes an
     * empty string, and the reply's "data" is ignored.
     */
    public void requestJobJoin(Map<String, Object> info, String token, final UnionCallBack unionCallBack) {
        HttpUtil.getInstance().postNew(Url.JOBJOINURL, info, token, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.w(e.toString());
                unionCallBack.onFailure("网络错误～");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Logs the raw response line before the body is read, so even a failed parse
                // leaves the request URL and code in the log.
                LogUtil.d("response = " + response.toString());
                String body = response.body().string();
                LogUtil.d("response body = " + body);
                if (response.code() == HttpURLConnection.HTTP_OK) {
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.getInt("status") == 1000) {
                            // An empty string marks success here as well, matching the other write
                            // requests in this helper.
                            unionCallBack.onSuccess("");
                        } else {
                            String msg = jsonObject.getString("msg");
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
