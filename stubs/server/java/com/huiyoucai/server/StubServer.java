/*
 * Stand-in for the app's server: a small HTTP server on loopback that does the work the app's
 * callers expect (members, sessions, SMS codes, what is posted and listed back) and answers in the
 * {"code":"100","msg":…,"data":…} shape, and serves the H5 pages that the app loads into its
 * WebViews as plain HTML (PageApi). Its reference data is data/reference.json. Run it with
 * `java … com.huiyoucai.server.StubServer` (port from the system property "server.port", 8089
 * when unset); tests start it in-process on a free port.
 */
package com.huiyoucai.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    /** One endpoint: answers a request with the data of a "100" reply, or throws Refused. */
    public interface Api {
        Object answer(Request request);
    }

    /** A refusal with the code and message the app shows. */
    public static class Refused extends RuntimeException {
        final String code;

        public Refused(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A reply sent as it is, not in the {"code","msg","data"} shape (for callers that parse a bare array or object). */
    public static class Bare {
        final Object body;

        public Bare(Object body) {
            this.body = body;
        }
    }

    /** A reply sent as it is with its own content type: an HTML page, or an uploaded file's bytes. */
    public static class Page {
        final String type;
        final byte[] body;

        public Page(String html) {
            this("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        public Page(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** A member of the server. */
    public static class Member {
        public int id;
        public String mobile = "";
        public String pwd = "";
        /** The WeChat and QQ accounts linked to the member: the openId by memberType ("1", "2"). */
        public final Map<String, String> openIds = new LinkedHashMap<String, String>();
        public int memberType;
        public String nickname = "";
        public String logoUrl = "";
        /** The items saved as favourites (column/<column>/collection/save/…), newest last. */
        final List<Integer> favourites = new ArrayList<Integer>();
        /** The items whose detail pages the member opened, newest last. */
        final List<Integer> visited = new ArrayList<Integer>();
        /** The last item id when the pushed and the recommended lists were cleared (清空). */
        int pushedCleared, recommendedCleared;
    }

    /** A request: its path and its parameters (query or form). */
    public class Request {
        public final String path;
        public final Map<String, String> params;

        Request(String path, Map<String, String> params) {
            this.path = path;
            this.params = params;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The bytes of a file part of a multipart form. */
        public byte[] file(String name) {
            return param(name).getBytes(StandardCharsets.ISO_8859_1);
        }

        /** A field of the "json" parameter. */
        public String json(String name) {
            String json = params.get("json");
            if (json == null || json.isEmpty()) {
                return "";
            }
            JsonElement value = JsonParser.parseString(json).getAsJsonObject().get(name);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        /** The member of the cookieSessionId sent, or null. */
        public Member member() {
            return sessions.get(param("cookieSessionId"));
        }

        /** The member of the cookieSessionId sent; refuses a request without a valid session. */
        public Member signedIn() {
            Member member = member();
            if (member == null) {
                throw new Refused("300", "请先登录");
            }
            return member;
        }
    }

    final Gson gson = new Gson();
    final JsonObject reference;
    final Map<String, Api> apis = new LinkedHashMap<String, Api>();
    final Map<String, Member> sessions = new ConcurrentHashMap<String, Member>();
    final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    final Map<Integer, Member> members = new LinkedHashMap<Integer, Member>();
    final Items items;
    private final Random random = new Random();
    private HttpServer http;

    public StubServer() {
        InputStream in = StubServer.class.getResourceAsStream("/reference.json");
        reference = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        items = new Items(reference.getAsJsonArray("items"));
        serveReference();
        AccountApi.register(this);
        BindingApi.register(this);
        MessageApi.register(this);
        DetailApi.register(this);
        SubscribeApi.register(this);
        ColumnListApi.register(this);
        HubApi.register(this);
        MeApi.register(this);
        RecordApi.register(this);
        PageApi.register(this);
    }

    /**
     * Each key of reference.json is a path served with its value as data; a key ending in "/"
     * holds an object whose members are served at the paths below it (e.g. "get/city/" + id).
     */
    private void serveReference() {
        for (final Map.Entry<String, JsonElement> e : reference.entrySet()) {
            if (e.getKey().equals("items")) {
                continue; // the item store's seed (Items)
            }
            if (e.getKey().endsWith("/")) {
                api(e.getKey(), r -> {
                    JsonElement below = e.getValue().getAsJsonObject().get(r.path.substring(e.getKey().length()));
                    if (below == null) {
                        throw new Refused("404", "无数据");
                    }
                    return below;
                });
            } else {
                api(e.getKey(), r -> e.getValue());
            }
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer();
        server.start(Integer.parseInt(System.getProperty("server.port", "8089")));
        System.out.println("server stand-in at " + server.url());
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one). */
    public StubServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Serves a path; a path ending in "/" also serves every path below it that no longer one serves. */
    public void api(String path, Api api) {
        apis.put(path, api);
    }

    /** The SMS code last sent to a phone, as the server's log shows it. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The member a session belongs to, or null. */
    public Member memberOf(String session) {
        return sessions.get(session);
    }

    String sendSms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** Checks the code sent to a phone; the caller spends it (smsCodes.remove) once the request succeeds. */
    void checkSms(String mobile, String code) {
        if (code.isEmpty() || !code.equals(smsCodes.get(mobile))) {
            throw new Refused("305", "验证码错误");
        }
    }

    String newSession(Member member) {
        String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(session, member);
        return session;
    }

    synchronized Member find(String field, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Member m : members.values()) {
            if ("mobile".equals(field) ? value.equals(m.mobile) : m.openIds.containsValue(value)) {
                return m;
            }
        }
        return null;
    }

    synchronized Member add(Member member) {
        member.id = members.size() + 1;
        members.put(member.id, member);
        return member;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Map<String, String> params = new HashMap<String, String>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), params);
        } else {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        Api api = apis.get(path);
        if (api == null) {
            String below = "";
            for (Map.Entry<String, Api> e : apis.entrySet()) {
                if (e.getKey().endsWith("/") && path.startsWith(e.getKey()) && e.getKey().length() > below.length()) {
                    below = e.getKey();
                    api = e.getValue();
                }
            }
        }
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        int status = 200;
        Object sent = reply;
        Page page = null;
        if (api == null) {
            status = 404;
            reply.put("code", "404");
            reply.put("msg", "not found: " + path);
        } else {
            try {
                Object data = api.answer(new Request(path, params));
                page = data instanceof Page ? (Page) data : null;
                sent = data instanceof Bare ? ((Bare) data).body : reply;
                reply.put("code", "100");
                reply.put("msg", "成功");
                reply.put("data", data);
            } catch (Refused refused) {
                reply.put("code", refused.code);
                reply.put("msg", refused.getMessage());
            }
        }
        byte[] out = page != null ? page.body : gson.toJson(sent).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", page != null ? page.type : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream os = exchange.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseQuery(String query, Map<String, String> params) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    /** The parts of a multipart form; a file part's bytes are kept as an ISO-8859-1 string (see Request.file). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> params) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = headers.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            params.put(name, headers.contains("filename=") ? content
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
