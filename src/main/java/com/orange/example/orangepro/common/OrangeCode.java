/*
 * Groups shared string constants into two nested final classes that are used by reference and
 * never instantiated. SPCode holds the keys under which values are saved in SharedPreferences.
 * ServerParams holds the parameter names used for server data. Callers refer to the constant
 * rather than the literal, so changing a value here changes the key everywhere at once.
 */
package com.orange.example.orangepro.common;

/*
 * 常量集合
 *
 */

public class OrangeCode {

    // SharedPreferences中数据的key
    public static final class SPCode{
        // token值
        public static final String TOKEN = "token";

        // 七牛token
        public static final String QINIUTOKEN = "qiniuToken";

        // 七牛图片域名
        public static final String QINIUIMGDOMAIN = "qiniuImgDomain";

        // 七牛上传域名
        public static final String QINIUUPDOMAIN = "qiniuUpdumain";


    }

    /**
     * Each value is the exact key string used, so two constants with the same value would collide.
     */
    public static final class ServerParams{

        public static final String SEX="sex";
        public static final String AUTHORIZATION="authorization";
        // 姓名
        public static final String REALNAME = "real_name";

        // 身份证号码
        public static final String IDCARD = "id_card";

        // 电话号码
        public static final String TELNUM = "mobile";

        // 验证码
        public static final String SMSCODE = "sms_code";
        // 婚育情况
        public static final String MARITALSTATUS = "marital_status";
        // 工作经验
        public static final String WORKLIFE = "work_life";
        //特殊身份
        public static final String SPECIAL_STATUS = "special_status";
        // 民族
        public static final String NATION = "nation";
        // 户籍地址
        public static final String PERMANENT_ADDRESS = "permanent_address";
        // 现住地址
        public static final String CURRENT_ADDRESS = "current_address";
        // 头像
        public static final String AVATAR = "avatar";

    }
}
