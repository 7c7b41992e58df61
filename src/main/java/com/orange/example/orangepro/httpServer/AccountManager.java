/*
 * Turns each account, resume and job action into a parameter map and hands it to the
 * AccountHttpHelper singleton, with the auth token where one is needed. The caller's UnionCallBack
 * is passed through unchanged, so results and errors reach the caller only through it. Every
 * method starts from getServerPublicParams, which returns a new empty sorted map, so no request
 * shares parameters with another. The class keeps no per-request state; its only field is the
 * static instance behind getInstance, and callers may also construct their own.
 */
package com.orange.example.orangepro.httpServer;

import android.content.Context;
import android.text.TextUtils;

import com.orange.example.orangepro.bean.UserInfo;
import com.orange.example.orangepro.interfaces.UnionCallBack;
import com.orange.example.orangepro.utils.PreferenceUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * http接口——账户接口Helper
 */
public class AccountManager {
    /**
     * Public and static, so any code can read or replace the shared instance directly; getInstance
     * fills it only while it is null.
     */
    public static AccountManager manager;

    /**
     * Lazy creation without synchronization; two threads calling this at once can each create an
     * instance. LoginActivity and UserCenterFragment also build their own instances with new instead
     * of using this.
     */
    public static AccountManager getInstance() {
        if (manager == null) {
            manager = new AccountManager();
        }
        return manager;
    }
    /**
     * Returns a new TreeMap on each call, so keys are held in alphabetical order whatever the
     * order of the put calls; e.g. in requestUpdateUserInfo avatar sorts before sex although sex
     * is put first. A TreeMap rejects null keys but accepts null values.
     */
    public static Map<String, Object> getServerPublicParams() {
        return new TreeMap<String, Object>();
    }

    /**
     * Needs no token: the map carries only the phone number under mobile.
     */
    public void requestVerifyCode(String telNum, final UnionCallBack unionCallBack) {
        Map<String, Object> signParams = getServerPublicParams();
        signParams.put("mobile", telNum);
        AccountHttpHelper.getInstance().requestSMSCode(signParams, unionCallBack);
    }

    /**
     * Pairs the phone number with the SMS code; this is the one request here that passes the
     * Context on to AccountHttpHelper.
     */
    public void requestLogin(Context context,String telNum, String smsCode, final UnionCallBack unionCallBack) {
        Map<String, Object> signParams = getServerPublicParams();
        signParams.put("mobile", telNum);
        signParams.put("sms_code", smsCode);
        AccountHttpHelper.getInstance().requestLogin(context,signParams, unionCallBack);
    }
    /**
     * No body fields: the user is identified only by the authorization token, which
     * UserCenterFragment reads from preferences.
     */
    public void requestUserInfo(Context context , String authorization, final UnionCallBack unionCallBack){
        Map<String,Object> signParams = getServerPublicParams();
        AccountHttpHelper.getInstance().requestUserInfo(signParams,authorization,unionCallBack);
    }

    public void requestUpdateUserInfo(Context context , String authorization,
                                      UserInfo userInfo ,final UnionCallBack unionCallBack){

        // Puts all ten bean fields into the map as they are, empty or null ones included, so the
        // map always holds the whole profile rather than only the changed fields.
        Map<String,Object> signParams = getServerPublicParams();
        signParams.put("sex",userInfo.getSex());
        signParams.put("avatar",userInfo.getAvatar());
        signParams.put("real_name",userInfo.getReal_name());
        signParams.put("id_card",userInfo.getIdCard());
        signParams.put("work_life",userInfo.getWorkLife());
        signParams.put("nation",userInfo.getNation());
        signParams.put("marital_status",userInfo.getMarital_status());
        signParams.put("permanent_address",userInfo.getPermanent_address());
        signParams.put("current_address",userInfo.getCurrent_address());
        signParams.put("special_status",userInfo.getSpecial_status());
        AccountHttpHelper.getInstance().requestUpdateUserInfo(signParams,authorization,unionCallBack);

    }
    /**
     * Unlike the other profile requests this one takes no token and sends only an empty map.
     */
    public void requestUserInfoOptions(Context context , final UnionCallBack unionCallBack){
        Map<String,Object> signParams = getServerPublicParams();
        AccountHttpHelper.getInstance().requestUserinfoOption(signParams,unionCallBack);
    }
    public void requestUserInfoDetail(Context context , String authorization, final UnionCallBack unionCallBack){
        Map<String,Object> signParams = getServerPublicParams();
        AccountHttpHelper.getInstance().requestUserinfoDetail(signParams,authorization,unionCallBack);
    }
    public void requestResumeJobRequire(Context context , String authorization, final UnionCallBack unionCallBack){
        Map<String,Object> signParams = getServerPublicParams();
        AccountHttpHelper.getInstance().requestResumeJobRequire(signParams,authorization,unionCallBack);
    }

    public void requestResumeDegreeUpdate(Context context , String authorization,
                                          int degree , String graduate_school,String major,String start_time,String end_time,
                                          final UnionCallBack unionCallBack){
        Map<String,Object> signParams = getServerPublicParams();
        // degree is an int and is boxed to Integer; the dates go in exactly as the caller
        // formatted them, with no checks here.
        signParams.put("degree",degree);
        signParams.put("graduate_school",graduate_school);
        signParams.put("major",major);
        signParams.put("start_time",start_time);
        signParams.put("end_time",end_time);

        AccountHttpHelper.getInstance().requestResumeDegreeUpdate(signParams,authorization,unionCallBack);
    }
    public void requestResumeDegreeInfo(Context context , String authorization, final UnionCallBack unionCallBack){

        Map<String,Object> signParams = getServerPublicParams();

        AccountHttpHelper.getInstance().requestResumeDegreeInfo(signParams,authorization,unionCallBack);
    }
    public void requestResumeExperUpdate(Context context , String authorization ,String work_id,String recruit_position_id,
                                         String work_unit,String start_time , String end_time, String album ,
                                         final UnionCallBack unionCallBack){

        Map<String,Object> signParams = getServerPublicParams();
        // The same work_id key is used by requestResumeExperById and requestResumeExperDelete to
        // pick out one entry.
        signParams.put("work_id",work_id);
        signParams.put("recruit_position_id",recruit_position_id);
        signParams.put("work_unit",work_unit);
        signParams.put("start_time",start_time);
        signParams.put("end_time",end_time);
        signParams.put("album",album);

        AccountHttpHelper.getInstance().requestResumeExperUpdate(signParams,authorization,unionCallBack);
    }

    public void requestResumeExperInfo(Context context , String authorization, final UnionCallBack unionCallBack){

        Map<String,Object> signParams = getServerPublicParams();

        AccountHttpHelper.getInstance().requestResumeExperInfo(signParams,authorization,unionCallBack);
    }

    public void requestResumeExperById(Context context , String authorization, String work_id ,final UnionCallBack unionCallBack){

        Map<String,Object> signParams = getServerPublicParams();
        signParams.put("work_id",work_id);

        AccountHttpHelper.getInstance().requestResumeExperInfoById(signParams,authorization,unionCallBack);
    }

    public void requestResumeExperDelete(Context context , String authorization, String work_id ,final UnionCallBack unionCallBack){

        Map<String,Object> signParams = getServerPublicParams();
        signParams.put("work_id",work_id);

        AccountHttpHelper.getInstance().requestResumeExperDelete(signParams,authorization,unionCallBack);

    }

    public void requestResumeJobRequiredUpdate(Context context , String authorization,
                                               String job_status,
                                               String province_number,String city_number,
                                               String expect_salary,
                                               String album,String recruit_position,
                                               final UnionCallBack unionCallBack){
        Map<String,Object> signParams = getServerPublicParams();
        // Every field is optional and only non-empty ones go into the map, e.g. a call with only
        // expect_salary "5000" yields a map with that single key.
        if(!TextUtils.isEmpty(job_status)){
            signParams.put("job_status",job_status);
        }
        // city_number depends on province_number: it is added whenever the province is set, even
        // if it is empty itself, and left out whenever the province is empty.
        if(!TextUtils.isEmpty(province_number)){
            signParams.put("province_number",province_number);
            signParams.put("city_number",city_number);
        }
        if(!TextUtils.isEmpty(expect_salary)){

            signParams.put("expect_salary",expect_salary);
        }
        if(!TextUtils.isEmpty(recruit_position)){
            signParams.put("recruit_position",recruit_position);
        }
        if(!TextUtils.isEmpty(album)){
            signParams.put("album",album);
        }
        // If every argument is empty the map stays empty and the request carries only the token.
        AccountHttpHelper.getInstance().requestResumeRequiredUpdate(signParams,authorization,unionCallBack);
    }


    public void requestResumePicDelete(Context context , String authorization, String album ,final UnionCallBack unionCallBack){

        Map<String,Object> signParams = getServerPublicParams();
        // album is the same key that requestResumeExperUpdate and requestResumeJobRequiredUpdate
        // send.
        signParams.put("album",album);

        AccountHttpHelper.getInstance().requestResumePicDelete(signParams,authorization,unionCallBack);
    }


    public void requestJobCollectOrDelete(Context context , String authorization, String recruit_id,int collectStatus,final UnionCallBack unionCallBack){

        Map<String,Object> signParams = getServerPublicParams();
        signParams.put("recruit_id",recruit_id);
        // Only 0 selects add; any other value, such as 1 or -1, selects delete, and both paths use
        // the same map holding recruit_id.
        if(collectStatus == 0){
            AccountHttpHelper.getInstance().requestJobCollectAdd(signParams,authorization,unionCallBack);
        }else{
            AccountHttpHelper.getInstance().requestJobCollectdelete(signParams,authorization,unionCallBack);
        }

    }
    public void requestJobJoin(Context context , String recruit_id,final UnionCallBack unionCallBack){
        // Unlike the other token requests, this one reads the token itself from preferences under
        // "token" instead of taking it as an argument.
        String  authorization = PreferenceUtil.getString(context,"token");
        Map<String,Object> signParams = getServerPublicParams();
        signParams.put("recruit_id",recruit_id);
        AccountHttpHelper.getInstance().requestJobJoin(signParams,authorization,unionCallBack);
    }


}
