package stubserver;

import android.util.Base64;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's own server, which can't be had here: a small working server on loopback,
 * at the address Myurl reads (system property valmelia.server, default http://localhost:8086).
 * It issues tokens and checks the derived token and sign the app sends; keeps users, their scores
 * and the SMS codes (it logs each code it "sends" and keeps it under a seqno); and serves the app
 * info and the domain lists from the data files in stubs/stubserver/data, where "{server}" stands
 * for its own address, and those files themselves under /files/ (the APK among them); keeps
 * uploaded avatars and serves them back under /upload/; keeps who follows which companies; and
 * answers the module list, near shops (nearest first), ads and news (channels and search).
 */
public class AppServer {

    public static final String BASE = System.getProperty("valmelia.server", "http://localhost:8086");
    private static final File DATA = new File("stubs/stubserver/data");

    private static final Set<String> tokens = ConcurrentHashMap.newKeySet();
    /** seqno of each code sent: the phone and the code */
    public static final Map<String, String[]> codes = new ConcurrentHashMap<>();
    private static JSONObject users;
    private static org.json.JSONArray companies;
    /** Followed company ids, in follow order, per device and user ("mobileId|customerId"). */
    private static final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    private static File uploads;
    /** The app info (vsDtype 10000); tests may change it. */
    public static JSONObject appInfo;

    /** Starts the server once for this JVM; later calls do nothing. */
    public static synchronized void start() throws IOException, JSONException {
        if (System.getProperty("valmelia.server.started") != null) {
            return;
        }
        users = new JSONObject(data("users.json"));
        appInfo = new JSONObject(data("appinfo.json"));
        companies = new org.json.JSONArray(data("companies.json"));
        uploads = Files.createTempDirectory("uploads").toFile();
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", URI.create(BASE).getPort()), 0);
        server.createContext("/", AppServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "AppServer");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty("valmelia.server.started", BASE);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = params(exchange);
        String path = exchange.getRequestURI().getPath();
        System.out.println("AppServer " + path + " " + params);
        if (path.startsWith("/files/") || path.startsWith("/upload/")) {
            File folder = path.startsWith("/files/") ? DATA : uploads;
            sendFile(exchange, new File(folder, path.substring(path.indexOf('/', 1) + 1)));
            return;
        }
        String answer;
        try {
            switch (path) {
                case "/app/getToken":
                    String token = UUID.randomUUID().toString();
                    tokens.add(token);
                    answer = new JSONObject().put("returnCode", "0").put("returnMsg", "成功")
                            .put("data", new JSONObject().put("token", token)).toString();
                    break;
                case "/app/service":
                    answer = checkToken(params.get("token")) ? service(params) : result("1", "token无效").toString();
                    break;
                case "/app/sendCode":
                    answer = checkToken(params.get("token")) ? sendCode(params.get("phone")) : result("1", "token无效").toString();
                    break;
                case "/app/service64":
                    answer = checkToken(params.get("token")) ? saveUser(params) : result("1", "token无效").toString();
                    break;
                case "/app/noface":
                    answer = noface(params);
                    break;
                case "/nearshop/shops":
                    answer = nearShops(params);
                    break;
                case "/news/Interface/banner":
                case "/news/Interface/channel":
                case "/news/search":
                    answer = news(path, params.get("keyword"));
                    break;
                case "/cms/listMore":
                case "/cms/saveComCust":
                case "/cms/deleteComCust":
                    answer = companies(path, params);
                    break;
                case "/app/allDomains":
                    answer = checkSign(params.get("time"), params.get("sign")) ? data("domains.json")
                            : new JSONObject().put("returnCode", "1").put("returnMsg", "签名错误").toString();
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
            return;
        }
        byte[] body = answer.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The business interface; vsDtype says which operation. */
    private static String service(Map<String, String> params) throws IOException, JSONException {
        JSONObject user = users.optJSONObject(String.valueOf(params.get("vsInData1")));
        switch (String.valueOf(params.get("vsDtype"))) {
            case "10000":
                return new JSONObject().put("returnCode", "0").put("data", appInfo).toString();
            case "11000":
                return new JSONObject().put("returnCode", "0").put("data", new JSONObject(data("ad.json"))).toString();
            case "102":
                if (user == null) {
                    return result("1", "用户不存在").toString();
                }
                return new JSONObject().put("data", result("0", "成功").getJSONObject("data")
                        .put("vsOutData12", user.getString("score"))).toString();
            default:
                return result("1", "未知的操作").toString();
        }
    }

    /**
     * The interfaces named by the interface parameter: getAppModuleInfoList answers the modules,
     * upload stores an avatar and answers its path.
     */
    private static String noface(Map<String, String> params) throws IOException, JSONException {
        if ("getAppModuleInfoList".equals(params.get("interface"))) {
            return data("modules.json");
        }
        if ("upload".equals(params.get("interface")) && params.containsKey("file")) {
            return new JSONObject().put("returnCode", "0").put("returnMsg", "上传成功")
                    .put("data", "/upload/" + params.get("file")).toString();
        }
        return new JSONObject().put("returnCode", "1").put("returnMsg", "参数错误").toString();
    }

    /**
     * Follows per device and user: listMore answers every followed company (custs) and one page of
     * the others (uncusts); saveComCust and deleteComCust follow and unfollow one.
     */
    private static synchronized String companies(String path, Map<String, String> params) throws JSONException {
        Set<String> followed = follows.computeIfAbsent(params.get("mobileId") + "|" + params.get("customerId"),
                key -> new java.util.LinkedHashSet<>());
        if (path.endsWith("saveComCust")) {
            followed.add(params.get("companyId"));
        } else if (path.endsWith("deleteComCust")) {
            followed.remove(params.get("companyId"));
        }
        org.json.JSONArray custs = new org.json.JSONArray();
        org.json.JSONArray uncusts = new org.json.JSONArray();
        for (String id : followed) {
            for (int i = 0; i < companies.length(); i++) {
                if (companies.getJSONObject(i).getString("companyId").equals(id)) {
                    custs.put(companies.getJSONObject(i));
                }
            }
        }
        int size = Integer.parseInt(params.getOrDefault("size", "20"));
        int first = (Integer.parseInt(params.getOrDefault("page", "1")) - 1) * size;
        for (int i = 0, n = 0; i < companies.length(); i++) {
            if (!followed.contains(companies.getJSONObject(i).getString("companyId")) && n++ >= first && uncusts.length() < size) {
                uncusts.put(companies.getJSONObject(i));
            }
        }
        return new JSONObject().put("code", "200").put("msg", "成功")
                .put("data", new JSONObject().put("custs", custs).put("uncusts", uncusts)).toString();
    }

    /** The shops of the data file with their distance in metres from lng/lat, nearest first. */
    private static String nearShops(Map<String, String> params) throws IOException, JSONException {
        double lng = Double.parseDouble(params.getOrDefault("lng", "0"));
        double lat = Double.parseDouble(params.getOrDefault("lat", "0"));
        org.json.JSONArray shops = new org.json.JSONArray(data("nearshops.json"));
        java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = shops.getJSONObject(i);
            double dx = (shop.getDouble("lng") - lng) * 111320 * Math.cos(Math.toRadians(lat));
            double dy = (shop.getDouble("lat") - lat) * 110540;
            sorted.add(shop.put("distance", String.valueOf(Math.round(Math.sqrt(dx * dx + dy * dy)))));
        }
        sorted.sort(java.util.Comparator.comparingLong(shop -> Long.parseLong(shop.optString("distance"))));
        return new JSONObject().put("data", new org.json.JSONArray(sorted)).toString();
    }

    /** The banner or channel news of the data file, or those of both whose title holds the keyword. */
    private static String news(String path, String keyword) throws IOException, JSONException {
        JSONObject news = new JSONObject(data("news.json"));
        org.json.JSONArray answer = new org.json.JSONArray();
        for (String list : new String[]{"banner", "channel"}) {
            org.json.JSONArray items = news.getJSONArray(list);
            for (int i = 0; i < items.length(); i++) {
                boolean wanted = keyword == null ? path.endsWith(list) : items.getJSONObject(i).getString("title").contains(keyword);
                if (wanted) {
                    answer.put(items.getJSONObject(i));
                }
            }
        }
        return new JSONObject().put("data", answer).toString();
    }

    /** Logs the code it "sends" and keeps it under a new seqno. */
    private static String sendCode(String phone) throws JSONException {
        String code = String.format("%04d", new java.util.Random().nextInt(10000));
        String seqno = UUID.randomUUID().toString();
        codes.put(seqno, new String[]{phone, code});
        System.out.println("AppServer 验证码 " + phone + ": " + code);
        return new JSONObject().put("returnCode", "0").put("returnMsg", "验证码已发送").put("data", seqno).toString();
    }

    /**
     * vsDtype 3, every field in Base64: binds a phone (with seqno and code) or changes the user's
     * name and head image, and answers the stored user.
     */
    private static synchronized String saveUser(Map<String, String> params) throws JSONException {
        if (!"3".equals(params.get("vsDtype"))) {
            return result("1", "未知的操作").toString();
        }
        String id = decode(params.get("vsInData0"));
        String phone = decode(params.get("vsInData2"));
        boolean bind = params.containsKey("seqno");
        if (bind) {
            String[] sent = codes.get(decode(params.get("seqno")));
            if (sent == null || !sent[0].equals(phone) || !sent[1].equals(decode(params.get("code")))) {
                return result("1", "验证码错误").toString();
            }
        }
        JSONObject user = users.optJSONObject(id);
        for (java.util.Iterator<String> ids = users.keys(); user == null && ids.hasNext(); ) {
            String other = ids.next();
            if (users.getJSONObject(other).optString("uph").equals(phone)) {
                id = other;
                user = users.getJSONObject(other);
            }
        }
        if (user == null) {
            if (!bind) {
                return result("1", "用户不存在").toString();
            }
            int next = 10001;
            while (users.has(String.valueOf(next))) {
                next++;
            }
            id = String.valueOf(next);
            user = new JSONObject().put("score", "0");
            users.put(id, user);
        }
        String[][] fields = {{"una", "vsInData1"}, {"uph", "vsInData2"}, {"upw", "vsInData3"}, {"img", "vsInData15"}};
        for (String[] field : fields) {
            String value = decode(params.get(field[1]));
            if (!value.isEmpty()) {
                user.put(field[0], value);
            }
        }
        JSONObject answer = result("0", bind ? "绑定成功" : "修改成功");
        answer.getJSONObject("data").put("vsOutData0", encode(id)).put("vsOutData1", encode(user.optString("una")))
                .put("vsOutData2", encode(user.optString("uph"))).put("vsOutData3", encode(user.optString("upw")))
                .put("vsOutData15", encode(user.optString("img")));
        return answer.toString();
    }

    private static void sendFile(HttpExchange exchange, File file) throws IOException {
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.sendResponseHeaders(200, file.length());
        try (OutputStream out = exchange.getResponseBody()) {
            Files.copy(file.toPath(), out);
        }
    }

    private static JSONObject result(String vnResult, String msg) throws JSONException {
        return new JSONObject().put("returnCode", vnResult)
                .put("data", new JSONObject().put("vnResult", vnResult).put("vsResultmsg", msg));
    }

    /** The app sends base64("token:areaId") for a token it was given. */
    private static boolean checkToken(String derived) {
        String[] parts = decode(derived).split(":");
        return parts.length == 2 && tokens.contains(parts[0]);
    }

    /** The app signs with base64("areaId:time"), time being the one it sends, in milliseconds. */
    private static boolean checkSign(String time, String sign) {
        String[] parts = decode(sign).split(":");
        return parts.length == 2 && parts[1].equals(time)
                && Math.abs(System.currentTimeMillis() - Long.parseLong(time)) < 10 * 60 * 1000;
    }

    private static String decode(String base64) {
        try {
            return base64 == null ? "" : new String(Base64.decode(base64, Base64.NO_WRAP), "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return "";
        }
    }

    private static String encode(String text) {
        try {
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (IOException e) {
            return "";
        }
    }

    private static String data(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), "UTF-8").replace("{server}", BASE);
    }

    /**
     * The query parameters, then those of the body: a form, or multipart/form-data, whose files
     * are stored among the uploads under the name given as the parameter's value.
     */
    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        String form = body.toString("UTF-8");
        if (type.startsWith("multipart/form-data")) {
            form = null;
            String boundary = "--" + type.substring(type.indexOf("boundary=") + "boundary=".length());
            for (String part : body.toString("ISO-8859-1").split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                byte[] content = part.substring(split + 4, part.length() - 2).getBytes("ISO-8859-1");
                String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
                if (head.contains("filename=\"")) {
                    String stored = UUID.randomUUID() + "_" + head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
                    Files.write(new File(uploads, stored).toPath(), content);
                    params.put(name, stored);
                } else {
                    params.put(name, new String(content, "UTF-8"));
                }
            }
        }
        for (String pairs : new String[]{query, form}) {
            if (pairs == null || pairs.isEmpty()) {
                continue;
            }
            for (String pair : pairs.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }
}
