/*
 * 本地替身：代替招聘门户 API 服务器（httpServer/Url.java 的 api/... 接口）和七牛云存储
 * （SDK 的表单上传 POST /，以及图片域名 GET /img/<key>）。只监听 127.0.0.1。
 * 数据文件：系统属性 jobsportal.data 给出的路径，否则为当前目录（或其上级目录）下的 stubs/server/data.json。
 */
package jobsportal;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class JobsPortalServer {

    private final HttpServer http;
    private final ExecutorService pool;
    private final Portal portal;
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    // 上传的文件，按 key 存放
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    // 数据里提到的图片（纯色 PNG），按文件名存放
    private final Map<String, byte[]> pictures = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    // hold(path) 暂缓回复的接口，按路径存放放行的闸门
    private final Map<String, CountDownLatch> held = new ConcurrentHashMap<>();
    // answerPage(path) 的接口：回复 HTML 页面而不是 JSON
    private final Set<String> pageAnswered = ConcurrentHashMap.newKeySet();

    private JobsPortalServer(int port, JsonObject data) throws IOException {
        portal = new Portal(data, this::record);
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("images").entrySet()) {
            JsonObject spec = e.getValue().getAsJsonObject();
            pictures.put(e.getKey(), solidPng(Color.decode(spec.get("color").getAsString()),
                    spec.get("width").getAsInt(), spec.get("height").getAsInt()));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        portal.setBaseUrl(baseUrl());
    }

    /** 启动；port 为 0 时任选空闲端口 */
    public static JobsPortalServer start(int port) {
        try (Reader reader = Files.newBufferedReader(dataFile().toPath(), StandardCharsets.UTF_8)) {
            JsonObject data = new JsonParser().parse(reader).getAsJsonObject();
            return new JobsPortalServer(port, data);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static File dataFile() throws IOException {
        String setting = System.getProperty("jobsportal.data");
        if (setting != null && !setting.isEmpty()) {
            return new File(setting);
        }
        for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
            File f = new File(dir, "stubs/server/data.json");
            if (f.isFile()) {
                return f;
            }
        }
        throw new IOException("stubs/server/data.json not found");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** 到目前为止的日志（每个请求一行，另有 SMS、UPLOAD 行） */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** AppVersion/android 返回的 version_int（默认取数据文件中的值） */
    public void setAppVersion(int versionInt) {
        portal.setAppVersion(versionInt);
    }

    /** AppVersion/android 返回的 package_url（默认为 <baseUrl>download/<package_file>） */
    public void setPackageUrl(String url) {
        portal.setPackageUrl(url);
    }

    /** 暂缓该接口（如 /api/Recruit/screen）的回复，直到 release(path)：回复迟到的网络 */
    public void hold(String path) {
        held.put(path, new CountDownLatch(1));
    }

    /** 放行 hold(path) 暂缓的回复 */
    public void release(String path) {
        CountDownLatch latch = held.remove(path);
        if (latch != null) {
            latch.countDown();
        }
    }

    /** 该接口此后以 200 回复一张 HTML 页面（如网关、门户的页面），不是 API 的 JSON */
    public void answerPage(String path) {
        pageAnswered.add(path);
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8096;
        JobsPortalServer server = start(port);
        System.out.println(server.baseUrl());
    }

    private void record(String line) {
        System.out.println(line);
        log.add(line);
    }

    // ---------------------------------------------------------------- 分发

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/api/")) {
                api(ex, method, path, body);
            } else if (method.equals("POST") && path.equals("/")) {
                upload(ex, body);
            } else if (path.startsWith("/img/")) {
                record(method + " " + path);
                // Only the path is read, so image-processing query parameters such as imageView2,
                // which Qiniu's domains apply, still return the original bytes here.
                String key = URLDecoder.decode(path.substring("/img/".length()), "UTF-8");
                byte[] bytes = uploads.containsKey(key) ? uploads.get(key) : pictures.get(key);
                if (bytes == null) {
                    send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, imageType(bytes), bytes);
                }
            } else if (path.startsWith("/news/") || path.startsWith("/notice/")) {
                record(method + " " + path);
                page(ex, path);
            } else if (path.equals("/download/" + portal.packageFile())) {
                record(method + " " + path);
                send(ex, 200, "application/vnd.android.package-archive", packageBytes());
            } else {
                record(method + " " + path);
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            record("ERROR " + e);
            try {
                send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException | RuntimeException alreadySent) {
                // 响应头已经发出
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String method, String path, byte[] body) throws IOException {
        Map<String, String> params = new TreeMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), params);
        }
        record(method + " " + path + " " + params);
        CountDownLatch latch = held.get(path);
        if (latch != null) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        if (pageAnswered.contains(path)) {
            String html = "<html><head><title>上网认证</title></head><body>请先登录网络</body></html>";
            send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            return;
        }
        // 登录 token 在 authorization 头中（也接受同名表单字段）
        String token = ex.getRequestHeaders().getFirst("authorization");
        if (token == null || token.isEmpty()) {
            token = params.get("authorization");
        }
        if (token != null && token.isEmpty()) {
            token = null;
        }
        JsonObject reply = new JsonObject();
        try {
            JsonElement data = portal.call(path, params, token);
            if (data == null) {
                reply.addProperty("status", 404);
                reply.addProperty("msg", "接口不存在");
                sendJson(ex, 404, reply);
                return;
            }
            reply.addProperty("status", Portal.OK);
            reply.addProperty("msg", "成功");
            reply.add("data", data);
        } catch (Portal.Refusal r) {
            record("REFUSED " + path + " status=" + r.status + " msg=" + r.getMessage());
            reply.addProperty("status", r.status);
            reply.addProperty("msg", r.getMessage());
        }
        sendJson(ex, 200, reply);
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    // ---------------------------------------------------------------- 七牛表单上传

    private void upload(HttpExchange ex, byte[] body) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Map<String, byte[]> parts = new HashMap<>();
        String boundary = null;
        if (type != null && type.startsWith("multipart/form-data")) {
            for (String piece : type.split(";")) {
                piece = piece.trim();
                if (piece.startsWith("boundary=")) {
                    boundary = piece.substring("boundary=".length()).replace("\"", "");
                }
            }
        }
        if (boundary != null) {
            parseMultipart(body, boundary, parts);
        }
        String token = text(parts.get("token"));
        String key = text(parts.get("key"));
        String crc = text(parts.get("crc32"));
        byte[] file = parts.get("file");
        record("UPLOAD key=" + key + " bytes=" + (file == null ? 0 : file.length) + " crc32=" + crc);
        String error = portal.checkUploadToken(token);
        if (error != null) {
            uploadReply(ex, 401, "error", error, null, null);
            return;
        }
        if (file == null) {
            uploadReply(ex, 400, "error", "file is empty", null, null);
            return;
        }
        if (!crc.isEmpty()) {
            CRC32 crc32 = new CRC32();
            crc32.update(file);
            if (!crc.equals("" + crc32.getValue())) {
                uploadReply(ex, 406, "error", "crc32 not match", null, null);
                return;
            }
        }
        // Unlike Qiniu, this stub uses the lowercase hex SHA-1 of the bytes as the returned hash
        // and as the default key. Qiniu uses its own etag, which for small files is the URL-safe
        // Base64 of a marker byte followed by the SHA-1.
        String hash = sha1(file);
        if (key.isEmpty()) {
            key = hash;
        }
        // A later upload under the same key always replaces the earlier bytes here. Qiniu refuses
        // an upload to an existing key with different content unless the policy scope names that
        // key.
        uploads.put(key, file);
        // The reply is always just hash and key. Qiniu would shape it by any returnBody in the put
        // policy.
        uploadReply(ex, 200, "hash", hash, "key", key);
    }

    private void uploadReply(HttpExchange ex, int code, String name1, String value1, String name2, String value2)
            throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty(name1, value1);
        if (name2 != null) {
            o.addProperty(name2, value2);
        }
        ex.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
        sendJson(ex, code, o);
    }

    /** 把 multipart/form-data 的各部分按 name 放进 into（文件部分即其字节） */
    private static void parseMultipart(byte[] body, String boundary, Map<String, byte[]> into) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headersEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // 去掉分隔符前的 CRLF
            String name = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    int i = line.indexOf("name=\"");
                    if (i >= 0) {
                        name = line.substring(i + 6, line.indexOf('"', i + 6));
                    }
                }
            }
            if (name != null && contentEnd >= headersEnd + 4) {
                byte[] content = new byte[contentEnd - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                into.put(name, content);
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8).trim();
    }

    private static String sha1(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(bytes)) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- 图片、网页、安装包

    private static byte[] solidPng(Color color, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = color.getRGB();
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
            return "image/png";
        }
        if (b.length > 2 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) {
            return "image/jpeg";
        }
        return "application/octet-stream";
    }

    private void page(HttpExchange ex, String path) throws IOException {
        String[] parts = path.split("/");
        String[] article = null;
        if (parts.length == 3 && parts[2].matches("\\d{1,9}")) {
            article = portal.article(parts[1].equals("news") ? "news" : "notices", Integer.parseInt(parts[2]));
        }
        if (article == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(article[0])
                + "</title></head><body><h1>" + escape(article[0]) + "</h1><p>" + escape(article[1])
                + "</p></body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** 下载更新用的安装包：一个只含说明文件的 zip */
    private static byte[] packageBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("README.txt"));
            zip.write("placeholder package".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- 发送

    private void sendJson(HttpExchange ex, int code, JsonObject o) throws IOException {
        send(ex, code, "application/json; charset=utf-8", gson.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
