/*
 * Holds, as static strings, the endpoint addresses the app calls. Every address except one is
 * built by appending a relative path to the HTTPS base address. That only works because the base
 * ends with a slash and no path starts with one. For example, the update-APK address resolves to
 * the base followed by api/AppVersion/android. Since the base is a final constant, each
 * concatenation is a constant expression fixed when this class is compiled. The railway-ticket
 * address is the exception: it points at a separate host and does not use the base.
 */
package com.orange.example.orangepro.httpServer;

/**
 * Only the base address is final; every other field is a mutable static. Assigning one at runtime
 * changes the address for every later reader, while a string that was read earlier keeps its old
 * value. Several addresses share a resource segment and differ only in the last part. The four
 * ResumeWork addresses (index, read, update and delete) are one example, and ResumeExp with index,
 * update and deleteAlbum is another. When adding an address, follow the same pattern of base plus
 * a path with no leading slash.
 */
public class Url {
    /**
     * 基础url（HTTPS）
     */
    public static final String OAUTH_BASE_URL_HTTP = "https://api.jobs-portal.example/";

    /**
     * 火车票查询URL
     */
    public static String RAILWAYURL = "https://m.elong.com/";

    /**
     * 更新APK_URL
     */
    public static String UPDATEAPKURL = OAUTH_BASE_URL_HTTP + "api/AppVersion/android";

    /**
     * 获取登陆验证码URL
     */
    public static String GETVERIFYCODE = OAUTH_BASE_URL_HTTP + "api/sms/login";

    /**
     * 登陆URL
     */
    public static String LOGINURL = OAUTH_BASE_URL_HTTP + "api/login";

    /**
     * 获取用户信息URL
     */
    public static String USERINFOURL = OAUTH_BASE_URL_HTTP + "api/UserInfo";

    /**
     * 更新用户信息URL
     */
    public static String UPDATEUSERINFOURL = OAUTH_BASE_URL_HTTP + "api/UserInfo/update";

    /**
     * 首页banner轮播
     */
    public static String INDEXBANNERURL = OAUTH_BASE_URL_HTTP + "api/home/banner";

    /**
     * 简历配置选项
     */
    public static String USERINFOOPTIONURL = OAUTH_BASE_URL_HTTP + "api/ResumeScreen/index";

    /**
     * 用户简历详情
     */
    public static String USERINFODETAILURL = OAUTH_BASE_URL_HTTP + "api/Resume/index";

    /**
     * 首页天气详情
     */
    public static String INDEXWEATHERURL = OAUTH_BASE_URL_HTTP + "api/Weather/index";

    /**
     * 首页列表
     */
    public static String INDEXJOBLISTURL = OAUTH_BASE_URL_HTTP + "api/Recruit/home";

    /**
     * 岗位附近列表
     */
    public static String NEARBYJOBLISTURL = OAUTH_BASE_URL_HTTP + "api/Recruit/index";

    /**
     * 岗位详情
     */
    public static String JOBDETAILURL = OAUTH_BASE_URL_HTTP + "api/Recruit/read";

    /**
     * 简历配置信息
     */
    public static String RESUMEOPTIONSURL = OAUTH_BASE_URL_HTTP + "api/ResumeScreen/resume";

    /**
     * 简历期望岗位信息
     */
    public static String RESUMEJOBREQUIREURL = OAUTH_BASE_URL_HTTP + "api/ResumeExp/index";

    /**
     * 简历学历更新
     */
    public static String RESUMEDEGREEUPDATEURL = OAUTH_BASE_URL_HTTP + "api/ResumeDegree/update";

    /**
     * 简历学历信息
     */
    public static String RESUMEDEGREEINFOURL = OAUTH_BASE_URL_HTTP + "api/ResumeDegree/index";

    /**
     * 简历工作经历更新
     */
    public static String RESUMEEXPERUPDATE = OAUTH_BASE_URL_HTTP + "api/ResumeWork/update";

    /**
     * 简历工作经历信息列表
     */
    public static String RESUMEEXPERINFO = OAUTH_BASE_URL_HTTP + "api/ResumeWork/index";

    /**
     * 根据id获取工作经历信息
     */
    public static String RESUMEEXPERBYIDURL = OAUTH_BASE_URL_HTTP + "api/ResumeWork/read";

    /**
     * 根据id删除某条工作经历
     */
    public static String RESUMEEXPERDELETEURL = OAUTH_BASE_URL_HTTP + "api/ResumeWork/delete";

    /**
     * 简历期望岗位信息更新
     */
    public static String RESUMEJOBREQUIREDUPDATE = OAUTH_BASE_URL_HTTP + "api/ResumeExp/update";

    /**
     * 获取全部市地址
     */
    public static String COMMONCITYURL = OAUTH_BASE_URL_HTTP + "api/City/getAllArea";

    /**
     * 选择市地址
     */
    public static String COMMONCHOICECITYURL = OAUTH_BASE_URL_HTTP + "api/city";

    /**
     * 获取七牛云token
     */
    public static String QINIUTOKEN = OAUTH_BASE_URL_HTTP + "api/public/getQiNiuToken";

    /**
     * 删除简历图片
     */
    public static String DELETERESUMEPIC = OAUTH_BASE_URL_HTTP + "api/ResumeExp/deleteAlbum";

    /**
     * 首页新闻
     */
    public static String INDEXNEWSURL = OAUTH_BASE_URL_HTTP + "api/News/home";

    /**
     * 添加收藏
     */
    public static String JOBCOLLECTADD = OAUTH_BASE_URL_HTTP + "api/UserCollect/add";

    /**
     * 取消收藏
     */
    public static String JOBCOLLECTDELETE = OAUTH_BASE_URL_HTTP + "api/UserCollect/delete";

    /**
     * 投递简历
     */
    public static String JOBJOINURL = OAUTH_BASE_URL_HTTP + "api/ResumeDeliver";

    /**
     * 岗位要求筛选信息
     */
    public static String JOBSCREENURL = OAUTH_BASE_URL_HTTP + "api/Recruit/screen";

    /**
     * 根据经纬度获取城市名称
     */
    public static String LOCGETCITYNAME = OAUTH_BASE_URL_HTTP + "api/City/getCityByLatAndLng";

    /**
     * 首页职业种类
     */
    public static String INDEXTYPEURL = OAUTH_BASE_URL_HTTP + "api/RecruitPosition/home";

    /**
     * 首页公告信息
     */
    public static String INDEXNOTICEURL = OAUTH_BASE_URL_HTTP + "api/Notice/home";
}
