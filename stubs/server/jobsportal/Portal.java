/*
 * 本地替身的业务部分：代替招聘门户 API 服务器（httpServer/Url.java 的各接口）的数据与状态。
 * 种子数据来自 data.json；用户、验证码、token、简历、收藏、报名都只在内存中。
 */
package jobsportal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class Portal {

    static final int OK = 1000;
    // 需要登录但没有有效 token
    static final int NEED_LOGIN = 1001;
    // 参数不对或业务上不允许
    static final int REFUSED = 1002;

    /** 拒绝：status 不是 1000，msg 给用户看 */
    static class Refusal extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** 一个用户（以手机号区分）的资料与简历 */
    static class User {
        String real_name = "";
        String id_card = "";
        String avatar = "";
        String permanent_address = "";
        String current_address = "";
        int sex;
        int work_life;
        int nation;
        int marital_status;
        int special_status;
        int job_status;
        int province_number;
        int city_number;
        int expect_salary;
        int recruit_position;
        final List<String> album = new ArrayList<>();
        // 学历：degree、graduate_school、major、start_time、end_time；未填写时为 null
        Map<String, String> degree;
        final Map<Integer, Work> works = new LinkedHashMap<>();
        final Set<Integer> collects = new LinkedHashSet<>();
        final Set<Integer> delivers = new LinkedHashSet<>();
    }

    /** 一条工作经历 */
    static class Work {
        int work_id;
        int recruit_position_id;
        String work_unit = "";
        String start_time = "";
        String end_time = "";
    }

    private final JsonObject data;
    private final Consumer<String> logger;
    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> companies = new HashMap<>();
    private final Map<Integer, JsonObject> provinces = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> cities = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> cityProvince = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private int nextWorkId = 1;
    private int appVersion;
    // 设置后代替 package_url（默认为 <baseUrl>download/<package_file>）
    private String packageUrl;
    private String baseUrl = "";

    // 七牛上传凭证的密钥，每次启动随机生成
    private final String accessKey;
    private final String secretKey;
    private final String bucket;

    Portal(JsonObject data, Consumer<String> logger) {
        this.data = data;
        this.logger = logger;
        for (JsonElement e : data.getAsJsonArray("jobs")) {
            jobs.put(e.getAsJsonObject().get("recruit_id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement e : data.getAsJsonArray("companies")) {
            companies.put(e.getAsJsonObject().get("company_id").getAsInt(), e.getAsJsonObject());
        }
        for (JsonElement p : data.getAsJsonArray("provinces")) {
            JsonObject province = p.getAsJsonObject();
            provinces.put(province.get("id").getAsInt(), province);
            for (JsonElement c : province.getAsJsonArray("sub")) {
                int id = c.getAsJsonObject().get("id").getAsInt();
                cities.put(id, c.getAsJsonObject());
                cityProvince.put(id, province);
            }
        }
        appVersion = data.getAsJsonObject("app_version").get("version_int").getAsInt();
        accessKey = "AK" + randomHex(10);
        secretKey = randomHex(20);
        bucket = data.get("qiniu_bucket").getAsString();
    }

    synchronized void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    synchronized void setAppVersion(int versionInt) {
        appVersion = versionInt;
    }

    synchronized void setPackageUrl(String url) {
        packageUrl = url;
    }

    /** 处理一个 /api/... 请求，返回 data；拒绝时抛 Refusal */
    synchronized JsonElement call(String path, Map<String, String> p, String token) throws Refusal {
        switch (path) {
            case "/api/sms/login":
                return smsLogin(p);
            case "/api/login":
                return login(p);
            case "/api/UserInfo":
                return userInfo(user(token));
            case "/api/UserInfo/update":
                return updateUserInfo(user(token), p);
            case "/api/Resume/index":
                return resume(user(token));
            case "/api/ResumeScreen/index":
                return userInfoOptions();
            case "/api/ResumeScreen/resume":
                return resumeOptions();
            case "/api/ResumeExp/index":
                return jobRequire(user(token));
            case "/api/ResumeExp/update":
                return updateJobRequire(user(token), p);
            case "/api/ResumeExp/deleteAlbum":
                return deleteAlbum(user(token), p);
            case "/api/ResumeDegree/index":
                return degree(user(token));
            case "/api/ResumeDegree/update":
                return updateDegree(user(token), p);
            case "/api/ResumeWork/index":
                return works(user(token));
            case "/api/ResumeWork/read":
                return work(findWork(user(token), p));
            case "/api/ResumeWork/update":
                return updateWork(user(token), p);
            case "/api/ResumeWork/delete":
                return deleteWork(user(token), p);
            case "/api/UserCollect/add":
                return collect(user(token), p, true);
            case "/api/UserCollect/delete":
                return collect(user(token), p, false);
            case "/api/ResumeDeliver":
                return deliver(user(token), p);
            case "/api/Recruit/home":
                return jobHome(p);
            case "/api/Recruit/index":
                return jobList(p);
            case "/api/Recruit/read":
                return jobDetail(p, token);
            case "/api/Recruit/screen":
                return jobScreen();
            case "/api/RecruitPosition/home":
                return jobTypes();
            case "/api/City/getAllArea":
                return allArea();
            case "/api/city":
                return pickerCities();
            case "/api/City/getCityByLatAndLng":
                return cityByLatLng(p);
            case "/api/Weather/index":
                return weather(p);
            case "/api/home/banner":
                return banners();
            case "/api/News/home":
                return news();
            case "/api/Notice/home":
                return notices();
            case "/api/AppVersion/android":
                return appVersionInfo();
            case "/api/public/getQiNiuToken":
                return qiniuToken();
            default:
                return null;
        }
    }

    // ---------------------------------------------------------------- 登录

    private JsonElement smsLogin(Map<String, String> p) throws Refusal {
        String mobile = param(p, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Refusal(REFUSED, "手机号码格式不正确");
        }
        String code = String.format(Locale.US, "%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        // 短信网关的替身：验证码写进日志
        logger.accept("SMS mobile=" + mobile + " code=" + code);
        return new JsonPrimitive("");
    }

    private JsonElement login(Map<String, String> p) throws Refusal {
        String mobile = param(p, "mobile");
        String code = param(p, "sms_code");
        String expected = smsCodes.get(mobile);
        if (expected == null) {
            throw new Refusal(REFUSED, "请先获取验证码");
        }
        if (!expected.equals(code)) {
            throw new Refusal(REFUSED, "验证码错误");
        }
        smsCodes.remove(mobile);
        if (!users.containsKey(mobile)) {
            users.put(mobile, new User());
        }
        String token = randomHex(16);
        tokens.put(token, mobile);
        JsonObject o = new JsonObject();
        o.addProperty("token", token);
        return o;
    }

    private User user(String token) throws Refusal {
        User user = token == null ? null : users.get(tokens.get(token));
        if (user == null) {
            throw new Refusal(NEED_LOGIN, "请先登录");
        }
        return user;
    }

    // ---------------------------------------------------------------- 个人资料

    private JsonElement userInfo(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("avatar", u.avatar);
        o.addProperty("real_name", u.real_name);
        o.addProperty("resume_process", resumeProcess(u));
        o.addProperty("interview", u.delivers.size());
        o.addProperty("collect", u.collects.size());
        return o;
    }

    /** 简历完整度：十项各占 10% */
    private int resumeProcess(User u) {
        int done = 0;
        if (!u.real_name.isEmpty()) done++;
        if (u.sex != 0) done++;
        if (!u.avatar.isEmpty()) done++;
        if (!u.id_card.isEmpty()) done++;
        if (u.work_life != 0 && u.nation != 0 && u.marital_status != 0 && u.special_status != 0) done++;
        if (!u.permanent_address.isEmpty() && !u.current_address.isEmpty()) done++;
        if (u.job_status != 0 && u.city_number != 0 && u.expect_salary != 0 && u.recruit_position != 0) done++;
        if (!u.album.isEmpty()) done++;
        if (u.degree != null) done++;
        if (!u.works.isEmpty()) done++;
        return done * 10;
    }

    private JsonElement updateUserInfo(User u, Map<String, String> p) throws Refusal {
        // 没有发送（空值）的字段保持不变；先全部检查，再一起保存
        Integer sex = intParam(p, "sex");
        if (sex != null && sex != 1 && sex != 2) {
            throw new Refusal(REFUSED, "性别不正确");
        }
        String idCard = param(p, "id_card");
        if (!idCard.isEmpty() && !idCard.matches("\\d{17}[\\dXx]")) {
            throw new Refusal(REFUSED, "身份证号码格式不正确");
        }
        int workLife = optionParam(p, "work_life", "work_life", u.work_life);
        int nation = optionParam(p, "nation", "nation", u.nation);
        int marital = optionParam(p, "marital_status", "marital", u.marital_status);
        int special = optionParam(p, "special_status", "special", u.special_status);
        if (sex != null) {
            u.sex = sex;
        }
        u.work_life = workLife;
        u.nation = nation;
        u.marital_status = marital;
        u.special_status = special;
        u.real_name = textParam(p, "real_name", u.real_name);
        u.id_card = textParam(p, "id_card", u.id_card);
        u.avatar = textParam(p, "avatar", u.avatar);
        u.permanent_address = textParam(p, "permanent_address", u.permanent_address);
        u.current_address = textParam(p, "current_address", u.current_address);
        return new JsonPrimitive("");
    }

    private JsonElement resume(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("real_name", u.real_name);
        o.addProperty("id_card", u.id_card);
        o.addProperty("sex", u.sex);
        o.addProperty("avatar", u.avatar);
        o.addProperty("permanent_address", u.permanent_address);
        o.addProperty("current_address", u.current_address);
        o.add("work_life", keyValue("work_life", u.work_life));
        o.add("nation", keyValue("nation", u.nation));
        o.add("marital_status", keyValue("marital", u.marital_status));
        o.add("special_status", keyValue("special", u.special_status));
        return o;
    }

    private JsonElement userInfoOptions() {
        JsonObject o = new JsonObject();
        o.add("work_life", options("work_life"));
        o.add("marital", options("marital"));
        o.add("nation", options("nation"));
        o.add("special", options("special"));
        return o;
    }

    // ---------------------------------------------------------------- 简历：求职意向与照片

    private JsonElement resumeOptions() {
        JsonObject o = new JsonObject();
        o.add("job_status", options("job_status"));
        o.add("recruit_position", options("positions"));
        o.add("salary", options("salary"));
        o.add("degree", options("degree"));
        return o;
    }

    private JsonElement jobRequire(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("job_status", optionValue("job_status", u.job_status));
        o.addProperty("expect_salary", optionValue("salary", u.expect_salary));
        o.addProperty("recruit_position", optionValue("positions", u.recruit_position));
        JsonObject province = provinces.get(u.province_number);
        JsonObject city = cities.get(u.city_number);
        o.addProperty("province", province == null ? "" : province.get("name").getAsString());
        o.addProperty("city", city == null ? "" : city.get("name").getAsString());
        JsonArray album = new JsonArray();
        for (String url : u.album) {
            album.add(url);
        }
        o.add("album", album);
        return o;
    }

    private JsonElement updateJobRequire(User u, Map<String, String> p) throws Refusal {
        int jobStatus = optionParam(p, "job_status", "job_status", u.job_status);
        int salary = optionParam(p, "expect_salary", "salary", u.expect_salary);
        int position = optionParam(p, "recruit_position", "positions", u.recruit_position);
        int provinceNumber = u.province_number;
        int cityNumber = u.city_number;
        Integer province = intParam(p, "province_number");
        if (province != null) {
            Integer city = intParam(p, "city_number");
            if (!provinces.containsKey(province)) {
                throw new Refusal(REFUSED, "省份不存在");
            }
            if (city != null && cityProvince.get(city) != provinces.get(province)) {
                throw new Refusal(REFUSED, "城市不存在");
            }
            provinceNumber = province;
            cityNumber = city == null ? 0 : city;
        }
        String album = param(p, "album");
        u.job_status = jobStatus;
        u.expect_salary = salary;
        u.recruit_position = position;
        u.province_number = provinceNumber;
        u.city_number = cityNumber;
        if (!album.isEmpty() && !u.album.contains(album)) {
            u.album.add(album);
        }
        return new JsonPrimitive("");
    }

    private JsonElement deleteAlbum(User u, Map<String, String> p) throws Refusal {
        if (!u.album.remove(param(p, "album"))) {
            throw new Refusal(REFUSED, "照片不存在");
        }
        return new JsonPrimitive("");
    }

    // ---------------------------------------------------------------- 简历：学历

    private JsonElement degree(User u) {
        JsonObject o = new JsonObject();
        if (u.degree != null) {
            int degreeId = Integer.parseInt(u.degree.get("degree"));
            o.add("last_degree", keyValue("degree", degreeId));
            o.addProperty("graduate_school", u.degree.get("graduate_school"));
            o.addProperty("major", u.degree.get("major"));
            o.addProperty("start_time", u.degree.get("start_time"));
            o.addProperty("end_time", u.degree.get("end_time"));
        }
        return o;
    }

    private JsonElement updateDegree(User u, Map<String, String> p) throws Refusal {
        Integer degreeId = intParam(p, "degree");
        if (degreeId == null || findOption("degree", degreeId) == null) {
            throw new Refusal(REFUSED, "请选择学历");
        }
        String school = param(p, "graduate_school");
        if (school.isEmpty()) {
            throw new Refusal(REFUSED, "请填写毕业院校");
        }
        Map<String, String> d = new HashMap<>();
        d.put("degree", "" + degreeId);
        d.put("graduate_school", school);
        d.put("major", param(p, "major"));
        d.put("start_time", param(p, "start_time"));
        d.put("end_time", param(p, "end_time"));
        u.degree = d;
        return new JsonPrimitive("");
    }

    // ---------------------------------------------------------------- 简历：工作经历

    private JsonElement works(User u) {
        JsonArray a = new JsonArray();
        for (Work w : u.works.values()) {
            a.add(work(w));
        }
        return a;
    }

    private JsonObject work(Work w) {
        JsonObject o = new JsonObject();
        o.addProperty("work_id", w.work_id);
        o.addProperty("recruit_position", optionValue("positions", w.recruit_position_id));
        o.addProperty("work_unit", w.work_unit);
        o.addProperty("start_time", w.start_time);
        o.addProperty("end_time", w.end_time);
        return o;
    }

    private Work findWork(User u, Map<String, String> p) throws Refusal {
        Integer id = intParam(p, "work_id");
        Work w = id == null ? null : u.works.get(id);
        if (w == null) {
            throw new Refusal(REFUSED, "工作经历不存在");
        }
        return w;
    }

    private JsonElement updateWork(User u, Map<String, String> p) throws Refusal {
        // work_id 为空时新增一条
        Work w;
        if (param(p, "work_id").isEmpty()) {
            w = new Work();
        } else {
            w = findWork(u, p);
        }
        int position = optionParam(p, "recruit_position_id", "positions", w.recruit_position_id);
        String unit = textParam(p, "work_unit", w.work_unit);
        if (position == 0) {
            throw new Refusal(REFUSED, "请选择工作岗位");
        }
        if (unit.isEmpty()) {
            throw new Refusal(REFUSED, "请填写工作单位");
        }
        w.recruit_position_id = position;
        w.work_unit = unit;
        w.start_time = textParam(p, "start_time", w.start_time);
        w.end_time = textParam(p, "end_time", w.end_time);
        if (w.work_id == 0) {
            w.work_id = nextWorkId++;
            u.works.put(w.work_id, w);
        }
        return new JsonPrimitive("");
    }

    private JsonElement deleteWork(User u, Map<String, String> p) throws Refusal {
        u.works.remove(findWork(u, p).work_id);
        return new JsonPrimitive("");
    }

    // ---------------------------------------------------------------- 收藏与报名

    private JsonObject findJob(Map<String, String> p, String name) throws Refusal {
        Integer id = intParam(p, name);
        JsonObject job = id == null ? null : jobs.get(id);
        if (job == null) {
            throw new Refusal(REFUSED, "职位不存在");
        }
        return job;
    }

    private JsonElement collect(User u, Map<String, String> p, boolean add) throws Refusal {
        int id = findJob(p, "recruit_id").get("recruit_id").getAsInt();
        if (add) {
            if (!u.collects.add(id)) {
                throw new Refusal(REFUSED, "已经收藏过该职位");
            }
        } else if (!u.collects.remove(id)) {
            throw new Refusal(REFUSED, "没有收藏该职位");
        }
        return new JsonPrimitive("");
    }

    private JsonElement deliver(User u, Map<String, String> p) throws Refusal {
        int id = findJob(p, "recruit_id").get("recruit_id").getAsInt();
        if (!u.delivers.add(id)) {
            throw new Refusal(REFUSED, "您已报名该职位，请勿重复报名");
        }
        return new JsonPrimitive("");
    }

    // ---------------------------------------------------------------- 职位

    private JsonElement jobHome(Map<String, String> p) {
        double[] fix = fix(p);
        JsonArray a = new JsonArray();
        for (JsonObject job : jobs.values()) {
            if (job.get("hot").getAsInt() == 1) {
                a.add(jobItem(job, fix));
            }
        }
        return a;
    }

    private JsonElement jobList(Map<String, String> p) throws Refusal {
        String title = param(p, "title").toLowerCase(Locale.ROOT);
        Integer positionId = intParam(p, "position_id");
        Integer degreeId = intParam(p, "degree");
        Integer salaryId = intParam(p, "salary_range");
        Integer cityId = intParam(p, "city_id");
        String order = param(p, "order");
        List<Integer> welfare = new ArrayList<>();
        for (String w : param(p, "welfare").split(",")) {
            if (!w.trim().isEmpty()) {
                welfare.add(toInt(w.trim(), "welfare"));
            }
        }
        JsonObject range = salaryId == null ? null : findOption("salary", salaryId);
        if (salaryId != null && range == null) {
            throw new Refusal(REFUSED, "薪资范围不存在");
        }
        final double[] fix = fix(p);

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject job : jobs.values()) {
            if (!title.isEmpty() && !job.get("title").getAsString().toLowerCase(Locale.ROOT).contains(title)) continue;
            if (positionId != null && job.get("position_id").getAsInt() != positionId) continue;
            if (degreeId != null && job.get("degree_id").getAsInt() != degreeId) continue;
            if (cityId != null && job.get("city_id").getAsInt() != cityId) continue;
            if (range != null) {
                // 职位的薪资区间与所选范围 [min, max) 有交集（max 为 0 表示不封顶）
                int min = range.get("min").getAsInt();
                int max = range.get("max").getAsInt();
                if (job.get("salary_max").getAsInt() <= min) continue;
                if (max != 0 && job.get("salary_min").getAsInt() >= max) continue;
            }
            List<Integer> has = new ArrayList<>();
            for (JsonElement w : job.getAsJsonArray("welfare")) {
                has.add(w.getAsInt());
            }
            if (!has.containsAll(welfare)) continue;
            found.add(job);
        }

        Comparator<JsonObject> byId = Comparator.comparingInt(j -> j.get("recruit_id").getAsInt());
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(
                j -> distance(fix[0], fix[1], j.get("lat").getAsDouble(), j.get("lng").getAsDouble()));
        if ("2".equals(order)) {
            // 薪资最高
            found.sort(Comparator.comparingInt((JsonObject j) -> j.get("salary_max").getAsInt()).reversed().thenComparing(byId));
        } else if ("3".equals(order)) {
            // 最新发布
            found.sort(Comparator.comparing((JsonObject j) -> j.get("publish_time").getAsString()).reversed().thenComparing(byId));
        } else if (fix != null) {
            // 离我最近（也是有定位时的默认顺序）
            found.sort(byDistance.thenComparing(byId));
        } else {
            found.sort(byId);
        }

        Integer page = intParam(p, "page");
        Integer limit = intParam(p, "limit");
        int pageNo = page == null || page < 1 ? 1 : page;
        int size = limit == null || limit < 1 ? 10 : Math.min(limit, 50);
        JsonArray a = new JsonArray();
        for (int i = (pageNo - 1) * size; i < found.size() && i < pageNo * size; i++) {
            a.add(jobItem(found.get(i), fix));
        }
        return a;
    }

    private JsonObject jobItem(JsonObject job, double[] fix) {
        JsonObject company = companies.get(job.get("company_id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("recruit_id", job.get("recruit_id").getAsInt());
        o.addProperty("title", job.get("title").getAsString());
        o.addProperty("position_name", optionValue("positions", job.get("position_id").getAsInt()));
        o.addProperty("salary", salaryText(job));
        o.addProperty("distance", fix == null ? ""
                : formatDistance(distance(fix[0], fix[1], job.get("lat").getAsDouble(), job.get("lng").getAsDouble())));
        o.addProperty("logo", image(company.get("logo").getAsString()));
        o.addProperty("company_name", company.get("company_name").getAsString());
        o.add("welfare", welfareNames(job));
        o.addProperty("hot", job.get("hot").getAsInt());
        o.addProperty("urgent", job.get("urgent").getAsInt());
        return o;
    }

    private JsonElement jobDetail(Map<String, String> p, String token) throws Refusal {
        // 不带 token 可以查看（收藏、报名标记为 0）；带了无效 token 则要求重新登录
        User u = token == null ? null : user(token);
        JsonObject job = findJob(p, "id");
        int id = job.get("recruit_id").getAsInt();
        JsonObject company = companies.get(job.get("company_id").getAsInt());
        JsonObject o = new JsonObject();
        o.addProperty("title", job.get("title").getAsString());
        o.addProperty("salary", salaryText(job));
        o.addProperty("settlement", job.get("settlement").getAsString());
        o.addProperty("basic_salary", job.get("basic_salary").getAsInt());
        o.addProperty("age", job.get("age").getAsInt());
        o.addProperty("degree", optionValue("degree", job.get("degree_id").getAsInt()));
        o.addProperty("sex", job.get("sex").getAsString());
        o.addProperty("brief", job.get("brief").getAsString());
        o.add("welfare", welfareNames(job));
        o.addProperty("logo", image(company.get("logo").getAsString()));
        o.addProperty("company_name", company.get("company_name").getAsString());
        o.addProperty("star", company.get("star").getAsNumber());
        o.addProperty("nature", company.get("nature").getAsString());
        o.addProperty("scale", company.get("scale").getAsString());
        o.addProperty("address", company.get("address").getAsString());
        o.addProperty("publish", job.get("publish").getAsString());
        o.addProperty("state", job.get("state").getAsString());
        o.addProperty("contact_tel", job.get("contact_tel").getAsString());
        o.add("real_scene", images(job.getAsJsonArray("real_scene")));
        o.add("work_scene", images(job.getAsJsonArray("work_scene")));
        o.add("life_scene", images(job.getAsJsonArray("life_scene")));
        o.addProperty("collect", u != null && u.collects.contains(id) ? 1 : 0);
        o.addProperty("deliver", u != null && u.delivers.contains(id) ? 1 : 0);
        return o;
    }

    private JsonElement jobScreen() {
        JsonObject o = new JsonObject();
        o.add("recruit_position", options("positions"));
        o.add("recruit_order", options("recruit_order"));
        o.add("welfare", options("welfare"));
        o.add("degree", options("degree"));
        o.add("salary", options("salary"));
        return o;
    }

    private JsonElement jobTypes() {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("positions")) {
            JsonObject position = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", position.get("key_id").getAsInt());
            o.addProperty("title", position.get("value").getAsString());
            o.addProperty("icon", image(position.get("icon").getAsString()));
            a.add(o);
        }
        return a;
    }

    private String salaryText(JsonObject job) {
        return job.get("salary_min").getAsInt() + "-" + job.get("salary_max").getAsInt() + "元/月";
    }

    private JsonArray welfareNames(JsonObject job) {
        JsonArray a = new JsonArray();
        for (JsonElement w : job.getAsJsonArray("welfare")) {
            a.add(optionValue("welfare", w.getAsInt()));
        }
        return a;
    }

    /** 请求里的定位（lat、lng）；没有、无法解析或为 0,0（尚未定位）时为 null */
    private static double[] fix(Map<String, String> p) {
        try {
            double lat = Double.parseDouble(param(p, "lat"));
            double lng = Double.parseDouble(param(p, "lng"));
            if (lat == 0 && lng == 0) {
                return null;
            }
            return new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** 两点间的球面距离（米） */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    /** 不足 1 公里写米（"850m"），否则写一位小数的公里（"3.2km"） */
    static String formatDistance(double meters) {
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        return String.format(Locale.US, "%.1fkm", meters / 1000);
    }

    // ---------------------------------------------------------------- 地区与天气

    private JsonElement allArea() {
        JsonArray a = new JsonArray();
        for (JsonObject province : provinces.values()) {
            JsonObject po = new JsonObject();
            po.addProperty("id", province.get("id").getAsInt());
            po.addProperty("name", province.get("name").getAsString());
            JsonArray cityList = new JsonArray();
            for (JsonElement c : province.getAsJsonArray("sub")) {
                JsonObject city = c.getAsJsonObject();
                JsonObject co = new JsonObject();
                co.addProperty("id", city.get("id").getAsInt());
                co.addProperty("name", city.get("name").getAsString());
                JsonArray areaList = new JsonArray();
                for (JsonElement ar : city.getAsJsonArray("sub")) {
                    JsonObject ao = new JsonObject();
                    ao.addProperty("id", ar.getAsJsonObject().get("id").getAsInt());
                    ao.addProperty("name", ar.getAsJsonObject().get("name").getAsString());
                    areaList.add(ao);
                }
                co.add("sub", areaList);
                cityList.add(co);
            }
            po.add("sub", cityList);
            a.add(po);
        }
        return a;
    }

    private JsonElement pickerCities() {
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, JsonObject> e : cities.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("name", e.getValue().get("name").getAsString());
            o.addProperty("province", cityProvince.get(e.getKey()).get("name").getAsString());
            o.addProperty("pinyin", e.getValue().get("pinyin").getAsString());
            o.addProperty("code", "" + e.getKey());
            a.add(o);
        }
        return a;
    }

    private JsonElement cityByLatLng(Map<String, String> p) throws Refusal {
        double[] fix;
        try {
            fix = new double[]{Double.parseDouble(param(p, "lat")), Double.parseDouble(param(p, "lng"))};
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "经纬度不正确");
        }
        int nearest = 0;
        double best = Double.MAX_VALUE;
        for (Map.Entry<Integer, JsonObject> e : cities.entrySet()) {
            double d = distance(fix[0], fix[1], e.getValue().get("lat").getAsDouble(), e.getValue().get("lng").getAsDouble());
            if (d < best) {
                best = d;
                nearest = e.getKey();
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("city", cities.get(nearest).get("name").getAsString());
        o.addProperty("city_id", nearest);
        return o;
    }

    private JsonElement weather(Map<String, String> p) throws Refusal {
        String name = param(p, "city");
        for (JsonObject city : cities.values()) {
            String cityName = city.get("name").getAsString();
            // 城市名带不带“市”字都认
            if (!name.isEmpty() && (cityName.equals(name) || cityName.equals(name + "市") || name.equals(cityName + "市"))) {
                JsonObject w = city.getAsJsonObject("weather");
                JsonObject o = new JsonObject();
                o.addProperty("city", cityName);
                o.addProperty("temperature", w.get("temperature").getAsString());
                o.addProperty("weather", w.get("weather").getAsString());
                return o;
            }
        }
        throw new Refusal(REFUSED, "暂无该城市的天气");
    }

    // ---------------------------------------------------------------- 首页内容

    private JsonElement banners() {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("banner_id", b.get("banner_id").getAsInt());
            o.addProperty("jump_type", b.get("jump_type").getAsInt());
            o.addProperty("picture", image(b.get("picture").getAsString()));
            o.addProperty("title", b.get("title").getAsString());
            a.add(o);
        }
        return a;
    }

    private JsonElement news() {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", n.get("title").getAsString());
            o.addProperty("url", baseUrl + "news/" + n.get("id").getAsInt());
            a.add(o);
        }
        return a;
    }

    private JsonElement notices() {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("notices")) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", n.get("title").getAsString());
            o.addProperty("url", baseUrl + "notice/" + n.get("id").getAsInt());
            a.add(o);
        }
        return a;
    }

    /** 新闻或公告的网页正文：kind 为 news 或 notices；没有时为 null */
    synchronized String[] article(String kind, int id) {
        for (JsonElement e : data.getAsJsonArray(kind)) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsInt() == id) {
                return new String[]{n.get("title").getAsString(), n.get("content").getAsString()};
            }
        }
        return null;
    }

    private JsonElement appVersionInfo() {
        JsonObject v = data.getAsJsonObject("app_version");
        JsonObject o = new JsonObject();
        o.addProperty("version_int", appVersion);
        o.addProperty("package_url", packageUrl != null ? packageUrl
                : baseUrl + "download/" + v.get("package_file").getAsString());
        return o;
    }

    synchronized String packageFile() {
        return data.getAsJsonObject("app_version").get("package_file").getAsString();
    }

    // ---------------------------------------------------------------- 七牛上传凭证

    private JsonElement qiniuToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", bucket);
        policy.addProperty("deadline", Instant.now().getEpochSecond() + 3600);
        String encodedPolicy = base64(policy.toString().getBytes(StandardCharsets.UTF_8));
        String token = accessKey + ":" + sign(encodedPolicy) + ":" + encodedPolicy;
        String host = baseUrl.replaceFirst("^http://", "").replaceFirst("/$", "");
        JsonObject o = new JsonObject();
        o.addProperty("qiniu_token", token);
        o.addProperty("upload_domain", host);
        o.addProperty("img_domain", baseUrl + "img/");
        return o;
    }

    /** 检查上传凭证；有效时返回 null，否则返回错误说明 */
    synchronized String checkUploadToken(String token) {
        if (token == null || token.isEmpty()) {
            return "token not specified";
        }
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[0].equals(accessKey) || !MessageDigest.isEqual(
                sign(parts[2]).getBytes(StandardCharsets.UTF_8), parts[1].getBytes(StandardCharsets.UTF_8))) {
            return "bad token";
        }
        // Only scope and deadline are checked. Other put-policy fields that Qiniu enforces, such
        // as fsizeLimit or insertOnly, are not looked at here.
        try {
            JsonObject policy = new com.google.gson.JsonParser().parse(
                    new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            String scope = policy.get("scope").getAsString();
            // Any scope of the form "bucket:..." passes here without being compared to the
            // uploaded key. Qiniu requires the upload key to match the key named in such a scope.
            if (!scope.equals(bucket) && !scope.startsWith(bucket + ":")) {
                return "incorrect region, please use another bucket";
            }
            if (policy.get("deadline").getAsLong() < Instant.now().getEpochSecond()) {
                return "expired token";
            }
        } catch (RuntimeException e) {
            return "bad token";
        }
        return null;
    }

    private String sign(String encodedPolicy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return base64(mac.doFinal(encodedPolicy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] bytes) {
        return Base64.getUrlEncoder().encodeToString(bytes);
    }

    // ---------------------------------------------------------------- 小工具

    /** 参数值（去掉首尾空白）；没有时为空串 */
    static String param(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null || v.trim().equals("null") ? "" : v.trim();
    }

    private static int toInt(String v, String name) throws Refusal {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Refusal(REFUSED, "参数错误：" + name);
        }
    }

    private static Integer intParam(Map<String, String> p, String name) throws Refusal {
        String v = param(p, name);
        return v.isEmpty() ? null : toInt(v, name);
    }

    private static String textParam(Map<String, String> p, String name, String old) {
        String v = param(p, name);
        return v.isEmpty() ? old : v;
    }

    /** 选项参数：没有发送或为 0（未选择）时保持 old，否则必须是 list 中的 key_id */
    private int optionParam(Map<String, String> p, String name, String list, int old) throws Refusal {
        Integer v = intParam(p, name);
        if (v == null || v == 0) {
            return old;
        }
        if (findOption(list, v) == null) {
            throw new Refusal(REFUSED, "参数错误：" + name);
        }
        return v;
    }

    private JsonObject findOption(String list, int id) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("key_id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private String optionValue(String list, int id) {
        JsonObject o = findOption(list, id);
        return o == null ? "" : o.get("value").getAsString();
    }

    /** {"key_id":id,"value":...}；未选择时 key_id 为 0、value 为空串 */
    private JsonObject keyValue(String list, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("key_id", id);
        o.addProperty("value", optionValue(list, id));
        return o;
    }

    /** 选项列表，只留 key_id 与 value */
    private JsonArray options(String list) {
        JsonArray a = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list)) {
            JsonObject o = new JsonObject();
            o.add("key_id", e.getAsJsonObject().get("key_id"));
            o.add("value", e.getAsJsonObject().get("value"));
            a.add(o);
        }
        return a;
    }

    /** 数据里的图片名加上图片域名 */
    private String image(String name) {
        return name.isEmpty() || name.startsWith("http") ? name : baseUrl + "img/" + name;
    }

    private JsonArray images(JsonArray names) {
        JsonArray a = new JsonArray();
        for (JsonElement e : names) {
            a.add(image(e.getAsString()));
        }
        return a;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
