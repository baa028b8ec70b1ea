/*
 * Stands in for the backend server of the class feature, which can't be had here: a small HTTP
 * server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers every path the plug-in calls from
 * in-memory state loaded from stubs/seed.json. Envelope {"code","msg","body"}, code 0 on success.
 */
package com.torbedor.k12.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Backend {

    private static final String CR = "/zybk/api/classRoom/";
    private static final String CI = "/zybk/api/circle/";
    private static final int MAX_CLASSES = 5;
    private static final int MAX_CORNER_BOOKS = 5;
    private static final String[] CERT_TEXT = {"未认证", "自动审核中", "认证失败", "已认证", "已取消认证", "自动审核通过", "自动审核失败", "认证中"};

    private static HttpServer server;
    private static ExecutorService pool;
    private static JSONObject seed;
    private static Map<String, JSONObject> users, classes, tasks, circles, books;
    private static Map<String, String> gradeNames, classNoNames;
    private static List<JSONObject> logs, punches;
    private static Map<String, byte[]> uploads;
    private static int seq;

    private interface H {
        Object run(Req q) throws Fail;
    }

    private static final class Fail extends Exception {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Map<String, H> ROUTES = new HashMap<>();

    static {
        ROUTES.put(CR + "queryArea", Backend::queryArea);
        ROUTES.put(CR + "querySchool", Backend::querySchool);
        ROUTES.put(CR + "create/teacher", q -> saveTeacher(q, true));
        ROUTES.put(CR + "teacher/update", q -> saveTeacher(q, false));
        ROUTES.put(CR + "teacher/certification/process", Backend::certProcess);
        ROUTES.put("/zybook3/u/p/api.php", Backend::uploadAvatar);
        ROUTES.put(CR + "allClass", Backend::allClass);
        ROUTES.put(CR + "createClass", Backend::createClass);
        ROUTES.put(CR + "classlist", Backend::classList);
        ROUTES.put(CR + "search", Backend::search);
        ROUTES.put(CR + "check/name", Backend::checkName);
        ROUTES.put(CR + "joinClass", Backend::joinClass);
        ROUTES.put(CR + "bind/code", Backend::bindCode);
        ROUTES.put(CR + "quitClass", Backend::quitClass);
        ROUTES.put(CR + "listStudent", Backend::listStudent);
        ROUTES.put(CR + "removeStudent", Backend::removeStudent);
        ROUTES.put(CR + "removeClass", Backend::removeClass);
        ROUTES.put(CR + "query/task", Backend::queryTask);
        ROUTES.put(CR + "create/reading/task", q -> publishPlan(q, 1));
        ROUTES.put(CR + "create/reading/taskOffline", q -> publishPlan(q, 2));
        ROUTES.put(CR + "close/task", Backend::closeTask);
        ROUTES.put(CR + "finish/task/today", Backend::finishToday);
        ROUTES.put(CR + "query/chapter", Backend::planChapters);
        ROUTES.put("/webintf/api/chapter", Backend::bookChapters);
        ROUTES.put("/webintf/api/cmd", Backend::chapterCommand);
        ROUTES.put(CR + "classmate/punch/card", q -> "upload".equals(q.s("act")) ? uploadImage(q) : clockOn(q));
        ROUTES.put(CR + "corne/list", Backend::classRoom);
        ROUTES.put(CR + "corne/teacher/list/all", Backend::teacherCorners);
        ROUTES.put(CR + "corne/add", Backend::cornerAdd);
        ROUTES.put(CR + "corne/delete/batch", Backend::cornerDelete);
        ROUTES.put(CI + "circle/list", Backend::circleList);
        ROUTES.put(CI + "circle/surplus", q -> ob("surplus", surplus(q.me())));
        ROUTES.put(CI + "circle/created", q -> ob("list", circleBeans(q.me(), true)));
        ROUTES.put(CI + "circle/corner", Backend::circleCorner);
        ROUTES.put(CI + "task/publish", Backend::circlePublish);
        ROUTES.put(CI + "task/info", Backend::circleTask);
    }

    private Backend() {
    }

    // ---------------------------------------------------------------- life cycle

    /** Binds 127.0.0.1 at classgrade.port (default 18765) once; loads the seed on the first call. */
    public static synchronized void start() {
        if (server != null) {
            return;
        }
        if (seed == null) {
            reset();
        }
        int port = Integer.parseInt(System.getProperty("classgrade.port", "18765"));
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("backend: can't bind 127.0.0.1:" + port, e);
        }
        server.createContext("/", Backend::serve);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        // The dispatcher thread takes the daemon flag of the thread that starts it, so the server
        // never keeps the JVM alive.
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Reloads the seed state (classgrade.seed, default stubs/seed.json). */
    public static synchronized void reset() {
        try {
            String path = System.getProperty("classgrade.seed", "stubs/seed.json");
            seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("backend: can't read the seed", e);
        }
        long today = today();
        users = index(seed.getJSONArray("users"), "usr");
        classes = index(seed.getJSONArray("classes"), "id");
        tasks = index(seed.getJSONArray("tasks"), "id");
        circles = index(seed.getJSONArray("circles"), "circleId");
        books = index(seed.getJSONArray("books"), "id");
        gradeNames = names(seed.getJSONArray("grades"));
        classNoNames = names(seed.getJSONArray("classNos"));
        logs = list(seed.getJSONArray("logs"));
        punches = list(seed.getJSONArray("punches"));
        uploads = new HashMap<>();
        seq = 1000;
        for (JSONObject o : logs) {
            o.put("day", today - o.getIntValue("ago"));
        }
        for (JSONObject o : punches) {
            o.put("day", today - o.getIntValue("ago"));
        }
        for (JSONObject t : tasks.values()) {
            t.put("startDay", today - t.getIntValue("start"));
            t.put("owner", t.containsKey("circleId") ? "g" + t.getString("circleId") : "c" + t.getString("classId"));
        }
        for (JSONObject c : classes.values()) {
            c.put("createTime", System.currentTimeMillis() - c.getLongValue("ago") * 86400000L);
        }
        for (JSONObject c : circles.values()) {
            c.put("createTime", System.currentTimeMillis() - c.getLongValue("ago") * 86400000L);
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            pool.shutdownNow();
            server = null;
        }
    }

    // ---------------------------------------------------------------- HTTP

    private static final class Req {
        final Map<String, String> p = new HashMap<>();
        byte[] raw;
        String base;

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int def) {
            return (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, d(k, def)));
        }

        double d(String k, double def) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        JSONObject me() {
            return user(s("usr"));
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/upload/")) {
                byte[] img;
                synchronized (Backend.class) {
                    img = uploads.get(path.substring(8));
                }
                send(ex, img == null ? 404 : 200, "image/jpeg", img == null ? new byte[0] : img);
                return;
            }
            H h = ROUTES.get(path);
            Req q = new Req();
            q.base = "http://" + ex.getRequestHeaders().getFirst("Host");
            parse(q, ex.getRequestURI().getRawQuery());
            q.raw = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type == null || !type.startsWith("multipart/")) {
                parse(q, new String(q.raw, StandardCharsets.ISO_8859_1));
            } else if (type.contains("boundary=")) {
                q.p.put("_boundary", type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim());
            }
            JSONObject out = new JSONObject(true);
            if (h == null) {
                out.fluentPut("code", 404).fluentPut("msg", "接口不存在").fluentPut("body", new JSONObject());
            } else {
                try {
                    Object body;
                    synchronized (Backend.class) {
                        body = h.run(q);
                    }
                    out.fluentPut("code", 0).fluentPut("msg", "").fluentPut("body", body);
                } catch (Fail f) {
                    out.fluentPut("code", f.code).fluentPut("msg", f.getMessage()).fluentPut("body", new JSONObject());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    out.fluentPut("code", 500).fluentPut("msg", "服务器开小差了，请稍后再试").fluentPut("body", new JSONObject());
                }
            }
            send(ex, h == null ? 404 : 200, "application/json; charset=utf-8",
                    JSON.toJSONString(out, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** k=v&k=v, values percent-decoded leniently (raw text and stray '%' pass); the first of a repeated key wins. */
    private static void parse(Req q, String s) {
        if (s == null) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = dec(eq < 0 ? pair : pair.substring(0, eq));
            if (!k.isEmpty() && !q.p.containsKey(k)) {
                q.p.put(k, eq < 0 ? "" : dec(pair.substring(eq + 1)));
            }
        }
    }

    private static String dec(String s) {
        boolean latin = true;
        for (int i = 0; i < s.length(); i++) {
            latin &= s.charAt(i) < 256;
        }
        byte[] b = s.getBytes(latin ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < b.length; i++) {
            int hi = i + 2 < b.length && b[i] == '%' ? Character.digit(b[i + 1], 16) : -1;
            int lo = hi < 0 ? -1 : Character.digit(b[i + 2], 16);
            if (lo >= 0) {
                out.write(hi * 16 + lo);
                i += 2;
            } else {
                out.write(b[i] == '+' ? ' ' : b[i]);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- helpers

    private static long today() {
        return LocalDate.now().toEpochDay();
    }

    private static String date(long epochDay) {
        return LocalDate.ofEpochDay(epochDay).toString();
    }

    private static Map<String, JSONObject> index(JSONArray a, String key) {
        Map<String, JSONObject> m = new LinkedHashMap<>();
        for (JSONObject o : list(a)) {
            m.put(o.getString(key), o);
        }
        return m;
    }

    private static List<JSONObject> list(JSONArray a) {
        List<JSONObject> l = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) {
            l.add(a.getJSONObject(i));
        }
        return l;
    }

    private static Map<String, String> names(JSONArray a) {
        Map<String, String> m = new LinkedHashMap<>();
        for (JSONObject o : list(a)) {
            m.put(o.getString("id"), o.getString("name"));
        }
        return m;
    }

    private static JSONObject ob(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    private static String str(JSONObject o, String k) {
        String v = o == null ? null : o.getString(k);
        return v == null ? "" : v;
    }

    private static String nextId() {
        return String.valueOf(++seq);
    }

    private static JSONArray page(List<?> l, int from, int size) {
        JSONArray a = new JSONArray();
        for (int i = Math.max(from, 0); i < l.size() && i < (long) from + size; i++) {
            a.add(l.get(i));
        }
        return a;
    }

    private static int pages(int total, int size) {
        return size <= 0 ? 1 : Math.max(1, (total + size - 1) / size);
    }

    private static JSONObject user(String usr) {
        JSONObject u = users.get(usr);
        if (u == null) {
            u = ob("usr", usr, "nick", usr, "name", "", "role", 0);
            users.put(usr, u);
        }
        return u;
    }

    private static String name(JSONObject u) {
        return str(u, "name").isEmpty() ? str(u, "nick") : str(u, "name");
    }

    private static JSONObject teacher(JSONObject me) throws Fail {
        if (me.getIntValue("role") != 1) {
            throw new Fail(1, "请先完成教师身份认证");
        }
        return me;
    }

    private static JSONObject klass(String id) throws Fail {
        JSONObject c = classes.get(id);
        if (c == null) {
            throw new Fail(1, "班级不存在");
        }
        return c;
    }

    private static JSONObject ownClass(Req q, String id) throws Fail {
        JSONObject c = klass(id);
        if (!str(c, "teacher").equals(q.s("usr"))) {
            throw new Fail(1, "你不是该班级的老师");
        }
        return c;
    }

    private static JSONObject book(String id) throws Fail {
        JSONObject b = books.get(id);
        if (b == null) {
            throw new Fail(1, "图书不存在");
        }
        return b;
    }

    private static List<JSONObject> roster(JSONObject c) {
        return list(c.getJSONArray("roster"));
    }

    private static JSONObject entry(JSONObject c, String usr) {
        for (JSONObject r : roster(c)) {
            if (!usr.isEmpty() && usr.equals(str(r, "usr"))) {
                return r;
            }
        }
        return null;
    }

    private static List<JSONObject> classesOf(String usr, boolean asTeacher) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject c : classes.values()) {
            if (asTeacher ? usr.equals(str(c, "teacher")) : entry(c, usr) != null) {
                l.add(c);
            }
        }
        return l;
    }

    private static JSONObject school(String code) {
        for (JSONObject s : list(seed.getJSONArray("schools"))) {
            if (s.getString("schoolCode").equals(code)) {
                return s;
            }
        }
        return null;
    }

    private static boolean vip(String schoolCode) {
        JSONObject s = school(schoolCode);
        return s != null && s.getIntValue("vip") == 1;
    }

    private static JSONObject teacherByInvite(String code) throws Fail {
        for (JSONObject u : users.values()) {
            if (u.getIntValue("role") == 1 && !code.isEmpty() && code.equals(str(u, "invite"))) {
                return u;
            }
        }
        throw new Fail(1, "邀请码不存在，请核对后重新输入");
    }

    private static void checkRoom(String usr) throws Fail {
        if (classesOf(usr, false).size() >= MAX_CLASSES) {
            throw new Fail(35124, "你已加入" + MAX_CLASSES + "个班级");
        }
    }

    private static int cert(JSONObject u) {
        int c = u.getIntValue("cert");
        return c == 7 && allSteps(u) ? 3 : c;
    }

    private static String certText(JSONObject u) {
        int c = cert(u);
        return c >= 0 && c < CERT_TEXT.length ? CERT_TEXT[c] : "";
    }

    private static JSONObject bookView(JSONObject b) {
        if (b == null) {
            return null;
        }
        int words = 0;
        JSONArray ch = b.getJSONArray("chapters");
        for (int i = 0; i < ch.size(); i++) {
            words += ch.getJSONArray(i).getIntValue(1);
        }
        return ob("id", b.getString("id"), "name", str(b, "name"), "author", str(b, "author"), "pic", str(b, "pic"),
                "desc", str(b, "desc"), "wordCount", words, "chapterCount", ch.size(), "bookRating", str(b, "bookRating"),
                "readingLevel", b.getJSONObject("readingLevel"));
    }

    private static JSONArray bookViews(JSONArray ids) {
        JSONArray a = new JSONArray();
        for (int i = 0; ids != null && i < ids.size(); i++) {
            a.add(bookView(books.get(ids.getString(i))));
        }
        return a;
    }

    // ---------------------------------------------------------------- plans

    private static JSONObject currentTask(String owner) {
        JSONObject last = null;
        for (JSONObject t : tasks.values()) {
            if (owner.equals(t.getString("owner"))) {
                if (running(t)) {
                    return t;
                }
                if (last == null || t.getLongValue("startDay") >= last.getLongValue("startDay")) {
                    last = t;
                }
            }
        }
        return last;
    }

    private static boolean running(JSONObject t) {
        return !t.getBooleanValue("closed") && today() <= t.getLongValue("startDay") + t.getIntValue("days") - 1;
    }

    private static JSONObject task(String id) throws Fail {
        JSONObject t = tasks.get(id);
        if (t == null) {
            throw new Fail(1, "阅读计划不存在");
        }
        return t;
    }

    private static int currentDay(JSONObject t) {
        return (int) Math.max(1, Math.min(today() - t.getLongValue("startDay") + 1, t.getIntValue("days")));
    }

    private static List<String> members(JSONObject t) {
        List<String> l = new ArrayList<>();
        String owner = t.getString("owner");
        if (owner.startsWith("g")) {
            JSONObject g = circles.get(owner.substring(1));
            if (g != null) {
                l.addAll(g.getJSONArray("members").toJavaList(String.class));
            }
        } else if (classes.containsKey(owner.substring(1))) {
            for (JSONObject r : roster(classes.get(owner.substring(1)))) {
                if (!str(r, "usr").isEmpty()) {
                    l.add(str(r, "usr"));
                }
            }
        }
        return l;
    }

    private static JSONObject punch(JSONObject t, String usr, long day) {
        for (JSONObject p : punches) {
            if (p.getString("task").equals(t.getString("id")) && p.getString("usr").equals(usr) && p.getLongValue("day") == day) {
                return p;
            }
        }
        return null;
    }

    /** Seconds read on a day: the reader's logs for an online plan, the clock-on minutes for a paper-book one. */
    private static long seconds(JSONObject t, String usr, long day) {
        if (t.getIntValue("type") == 2) {
            JSONObject p = punch(t, usr, day);
            return p == null ? 0 : p.getLongValue("minutes") * 60;
        }
        long s = 0;
        for (JSONObject l : logs) {
            if (l.getString("task").equals(t.getString("id")) && l.getString("usr").equals(usr) && l.getLongValue("day") == day) {
                s += l.getLongValue("seconds");
            }
        }
        return s;
    }

    private static boolean met(JSONObject t, String usr, long day) {
        return t.getIntValue("type") == 2 ? punch(t, usr, day) != null : seconds(t, usr, day) >= t.getIntValue("daily") * 60L;
    }

    private static List<Integer> ordinals(JSONObject t) {
        List<Integer> l = new ArrayList<>();
        for (String run : str(t, "chapters").split(",")) {
            String[] ab = run.trim().split("_");
            try {
                for (int o = Integer.parseInt(ab[0]); o <= Integer.parseInt(ab[ab.length - 1]); o++) {
                    l.add(o);
                }
            } catch (NumberFormatException ignored) {
                // an empty chapter list
            }
        }
        return l;
    }

    /** Chapter ordinal -> percent read, from the reader's logs. */
    private static Map<Integer, Integer> progress(JSONObject t, String usr) {
        Map<Integer, Integer> m = new HashMap<>();
        for (JSONObject l : logs) {
            JSONObject ch = l.getJSONObject("chapters");
            if (l.getString("task").equals(t.getString("id")) && l.getString("usr").equals(usr) && ch != null) {
                for (String k : ch.keySet()) {
                    m.merge(Integer.valueOf(k), ch.getIntValue(k), Math::max);
                }
            }
        }
        return m;
    }

    private static JSONObject personal(JSONObject t, String usr) {
        long start = t.getLongValue("startDay");
        long last = Math.min(today(), start + t.getIntValue("days") - 1);
        long total = 0;
        int days = 0;
        for (long d = start; d <= last; d++) {
            total += seconds(t, usr, d);
            days += met(t, usr, d) ? 1 : 0;
        }
        long todaySec = seconds(t, usr, today());
        Map<Integer, Integer> pr = progress(t, usr);
        List<Integer> ords = ordinals(t);
        JSONArray ch = books.containsKey(str(t, "book")) ? books.get(str(t, "book")).getJSONArray("chapters") : new JSONArray();
        float sum = 0;
        int words = 0, done = 0;
        for (int o : ords) {
            int p = pr.getOrDefault(o, 0);
            sum += p;
            words += o <= ch.size() ? ch.getJSONArray(o - 1).getIntValue(1) * p / 100 : 0;
            done += p >= 100 ? 1 : 0;
        }
        float progress = t.getIntValue("type") == 2 ? days / (float) t.getIntValue("days") : ords.isEmpty() ? 0 : sum / 100f / ords.size();
        return ob("totalTimes", total, "daysTimes", todaySec, "progress", progress, "readWordCount", words, "daysTask", days,
                "readProgress", Math.min(1f, todaySec / (t.getIntValue("daily") * 60f)), "chapterNums", done,
                "isCard", punch(t, usr, today()) != null);
    }

    private static JSONObject taskView(JSONObject t, String viewer) {
        List<String> members = members(t);
        int todayNum = 0;
        for (String m : members) {
            todayNum += met(t, m, today()) ? 1 : 0;
        }
        JSONObject v = ob("status", running(t) ? 1 : 2, "taskId", t.getString("id"),
                "startTime", t.getLongValue("startDay") * 86400000L, "currentDay", currentDay(t), "totalDays", t.getIntValue("days"),
                "todayNum", todayNum, "wordCount", t.getIntValue("words"), "planDailyTime", t.getIntValue("daily"),
                "chapterStr", str(t, "chapters"), "bookInfo", bookView(books.get(str(t, "book"))),
                "byChapterOrBook", t.getIntValue("by"), "taskType", t.getIntValue("type"), "teacherText", str(t, "text"));
        if (t.getIntValue("words") == 0 && books.containsKey(str(t, "book"))) {
            JSONArray ch = books.get(str(t, "book")).getJSONArray("chapters");
            int w = 0;
            for (int o : ordinals(t)) {
                w += o <= ch.size() ? ch.getJSONArray(o - 1).getIntValue(1) : 0;
            }
            v.put("wordCount", w);
        }
        if (members.contains(viewer)) {
            v.put("personal", personal(t, viewer));
        }
        return v;
    }

    private static JSONObject chart(JSONObject t) {
        JSONArray dates = new JSONArray(), times = new JSONArray();
        List<String> members = members(t);
        int cur = currentDay(t);
        for (int n = 1; n <= cur; n++) {
            long day = t.getLongValue("startDay") + n - 1;
            int ok = 0;
            long sec = 0;
            for (String m : members) {
                ok += met(t, m, day) ? 1 : 0;
                sec += seconds(t, m, day);
            }
            String text = day == today() ? "今日" : "第" + n + "日";
            dates.add(ob("text", text, "res", ok, "date", date(day)));
            times.add(ob("text", text, "res", members.isEmpty() ? 0 : sec / (float) members.size(), "date", date(day)));
        }
        return ob("trigger", true, "dateMap", dates, "timeMap", times);
    }

    private static JSONObject classBean(JSONObject c, String viewer) {
        JSONObject t = currentTask("c" + c.getString("id"));
        JSONObject teacher = users.get(str(c, "teacher"));
        int count = 0;
        for (JSONObject r : roster(c)) {
            count += str(r, "usr").isEmpty() ? 0 : 1;
        }
        JSONObject b = ob("classId", c.getString("id"), "classType", vip(str(c, "school")) ? 2 : 1,
                "tClassId", c.getString("no"), "tClassName", classNoNames.get(c.getString("no")),
                "tGradeId", c.getString("grade"), "tGradeName", gradeNames.get(c.getString("grade")), "count", count,
                "createTime", c.getLongValue("createTime"), "hasTask", t == null ? 0 : 1,
                "teacher", ob("name", teacher == null ? "" : name(teacher), "status", teacher == null ? 0 : cert(teacher),
                        "statusText", teacher == null ? "" : certText(teacher)));
        if (t != null) {
            b.put("taskDetail", taskView(t, viewer));
            if (viewer.equals(str(c, "teacher"))) {
                b.put("chartData", chart(t));
            }
        }
        return b;
    }

    private static JSONArray classBeans(List<JSONObject> l, String viewer) {
        JSONArray a = new JSONArray();
        for (JSONObject c : l) {
            a.add(classBean(c, viewer));
        }
        return a;
    }

    // ---------------------------------------------------------------- teacher profile, schools

    private static Object queryArea(Req q) {
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject a : list(seed.getJSONArray("areas"))) {
            if (str(a, "parent").equals(q.s("code"))) {
                l.add(ob("areaCode", a.getString("areaCode"), "areaName", a.getString("areaName"), "isEnd", a.getIntValue("isEnd"),
                        "firstLetter", str(a, "firstLetter"), "showLetter", str(a, "firstLetter")));
            }
        }
        int limit = q.i("limit", 40);
        return page(l, (q.i("page", 1) - 1) * limit, limit);
    }

    private static JSONObject schoolView(JSONObject s) {
        return ob("schoolCode", s.getString("schoolCode"), "schoolName", s.getString("schoolName"), "first", str(s, "first"),
                "firstLetter", str(s, "first"), "showLetter", str(s, "first"));
    }

    private static Object querySchool(Req q) {
        List<JSONObject> all = list(seed.getJSONArray("schools"));
        List<JSONObject> l = new ArrayList<>();
        if (q.p.containsKey("longitude")) {
            double x = q.d("longitude", 0), y = q.d("latitude", 0);
            all.sort((a, b) -> Double.compare(dist(a, x, y), dist(b, x, y)));
            // Nearby: within half a degree (some 50 km), nearest first.
            for (int i = 0; i < all.size() && i < q.i("limit", 20) && dist(all.get(i), x, y) <= 0.5; i++) {
                l.add(schoolView(all.get(i)));
            }
            return ob("count", l.size(), "msg", l);
        }
        for (JSONObject s : all) {
            if (s.getString("area").equals(q.s("code"))) {
                l.add(schoolView(s));
            }
        }
        int limit = q.i("limit", 20);
        return ob("count", l.size(), "msg", page(l, (q.i("page", 1) - 1) * limit, limit));
    }

    private static double dist(JSONObject s, double x, double y) {
        return Math.hypot(s.getDoubleValue("lng") - x, s.getDoubleValue("lat") - y);
    }

    private static Object saveTeacher(Req q, boolean create) throws Fail {
        JSONObject me = q.me();
        if (q.s("userName").isEmpty()) {
            throw new Fail(1, "请填写真实姓名");
        }
        if (school(q.s("school")) == null) {
            throw new Fail(1, "请选择学校");
        }
        if (create && me.getIntValue("role") == 1) {
            throw new Fail(1, "你已提交过教师认证");
        }
        if (!create) {
            teacher(me);
        }
        if (me.getIntValue("role") == 2 && !classesOf(str(me, "usr"), false).isEmpty()) {
            throw new Fail(1, "你已加入班级，请先退出班级");
        }
        me.put("role", 1);
        me.put("name", q.s("userName"));
        me.put("school", q.s("school"));
        me.put("cert", 7);
        me.put("valid", date(today() + 30));
        if (str(me, "invite").isEmpty()) {
            String code;
            do {
                code = String.valueOf(100000 + ++seq);
            } while (findInvite(code));
            me.put("invite", code);
        }
        return ob("date", str(me, "valid"));
    }

    private static boolean findInvite(String code) {
        for (JSONObject u : users.values()) {
            if (code.equals(str(u, "invite"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean[] steps(JSONObject u) {
        boolean[] s = new boolean[3];
        for (JSONObject c : classesOf(str(u, "usr"), true)) {
            s[0] = true;
            for (JSONObject t : tasks.values()) {
                if (t.getString("owner").equals("c" + c.getString("id"))) {
                    s[1] = true;
                    for (long d = t.getLongValue("startDay"); d <= today(); d++) {
                        int ok = 0;
                        for (String m : members(t)) {
                            ok += met(t, m, d) ? 1 : 0;
                        }
                        s[2] |= ok >= 10;
                    }
                }
            }
        }
        return s;
    }

    private static boolean allSteps(JSONObject u) {
        boolean[] s = steps(u);
        return s[0] && s[1] && s[2];
    }

    private static Object certProcess(Req q) throws Fail {
        JSONObject me = teacher(q.me());
        boolean[] s = steps(me);
        String[] texts = {"老师创建班级", "发布阅读计划", "10名学生完成1天阅读任务"};
        JSONArray info = new JSONArray();
        boolean first = true;
        for (int i = 0; i < 3; i++) {
            info.add(ob("status", s[i] ? 3 : first ? 2 : 1, "content", texts[i]));
            first &= s[i];
        }
        boolean done = s[0] && s[1] && s[2];
        // The tasks window is for a teacher in certification (7); a certified one, or one with none, gets none.
        return ob("isThereWindow", cert(me) == 7 ? 1 : 0, "isCertFinish", done ? 1 : 0,
                "top", ob("title", "完成以下任务即可通过教师认证", "date", "有效期至" + (str(me, "valid").isEmpty() ? date(today() + 30) : str(me, "valid"))),
                "info", info,
                "privilege", JSONArray.parseArray("[{\"title\":\"班级管理\",\"content\":\"创建班级，管理班级学生\"},"
                        + "{\"title\":\"阅读计划\",\"content\":\"为班级发布阅读计划，查看完成情况\"}]"),
                "buttonInfo", s[0] ? ob("url", "plugin://pluginwebdiff_schclass/ClassHomeFragment", "content", "去发布阅读计划")
                        : ob("url", "plugin://pluginwebdiff_schclass/TeacherSelectClassFragment", "content", "去创建班级"));
    }

    // ---------------------------------------------------------------- uploads

    /** The first part of a multipart body, leniently: from the first blank line to the last boundary (or the end). */
    private static byte[] part(Req q) {
        byte[] b = q.raw;
        String text = new String(b, StandardCharsets.ISO_8859_1);
        if (q.s("_boundary").isEmpty()) {
            return b;
        }
        int start = text.indexOf("\r\n\r\n");
        int end = text.lastIndexOf("\r\n--" + q.s("_boundary"));
        start = start < 0 ? 0 : start + 4;
        if (end < start) {
            end = b.length;
        }
        byte[] out = new byte[end - start];
        System.arraycopy(b, start, out, 0, out.length);
        return out;
    }

    private static String store(Req q) throws Fail {
        byte[] img = part(q);
        if (img.length == 0) {
            throw new Fail(1, "上传图片失败，请重试");
        }
        String id = nextId() + ".jpg";
        uploads.put(id, img);
        return q.base + "/upload/" + id;
    }

    private static Object uploadImage(Req q) throws Fail {
        return ob("saveImgurl", store(q));
    }

    private static Object uploadAvatar(Req q) throws Fail {
        String url = store(q);
        q.me().put("avatar", url);
        return ob("avatar", url);
    }

    // ---------------------------------------------------------------- classes and membership

    private static Object allClass(Req q) throws Fail {
        JSONObject me = teacher(q.me());
        return ob("classList", ob("kgrade", seed.getJSONArray("grades"), "kclass", seed.getJSONArray("classNos")),
                "createdList", classBeans(classesOf(str(me, "usr"), true), str(me, "usr")));
    }

    private static Object createClass(Req q) throws Fail {
        JSONObject me = teacher(q.me());
        String usr = str(me, "usr");
        List<JSONObject> mine = classesOf(usr, true);
        List<String[]> pairs = new ArrayList<>();
        for (String p : q.s("pair").split(",")) {
            String[] gc = p.trim().split("-");
            if (gc.length != 2 || !gradeNames.containsKey(gc[0]) || !classNoNames.containsKey(gc[1])) {
                throw new Fail(1, "请选择要创建的班级");
            }
            for (JSONObject c : mine) {
                if (c.getString("grade").equals(gc[0]) && c.getString("no").equals(gc[1])) {
                    throw new Fail(1, gradeNames.get(gc[0]) + classNoNames.get(gc[1]) + "已创建");
                }
            }
            pairs.add(gc);
        }
        int own = 0;
        for (JSONObject c : mine) {
            own += vip(str(c, "school")) ? 0 : 1;
        }
        if (!vip(str(me, "school")) && own + pairs.size() > MAX_CLASSES) {
            throw new Fail(1, "最多只能创建" + MAX_CLASSES + "个班级");
        }
        for (String[] gc : pairs) {
            String id = nextId();
            classes.put(id, ob("id", id, "teacher", usr, "school", str(me, "school"), "grade", gc[0], "no", gc[1],
                    "createTime", System.currentTimeMillis(), "corner", new JSONArray(), "roster", new JSONArray()));
        }
        return ob("inviteCode", str(me, "invite"), "isFirst", mine.isEmpty() ? 1 : 0);
    }

    private static Object classList(Req q) {
        JSONObject me = q.me();
        String usr = str(me, "usr");
        int role = me.getIntValue("role");
        JSONArray student = role == 2 ? classBeans(classesOf(usr, false), usr) : new JSONArray();
        if (role == 2 && student.isEmpty()) {
            student.add(ob("classId", "", "count", 0));
        }
        return ob("isOfflineShow", me.getIntValue("offline") == 1,
                "userInfo", ob("isFirst", role == 1 && classesOf(usr, true).isEmpty() ? 1 : 0, "name", name(me), "status", cert(me),
                        "statusText", certText(me), "invitationCode", str(me, "invite"), "roleType", role),
                "teacher", role == 1 ? classBeans(classesOf(usr, true), usr) : new JSONArray(), "student", student);
    }

    private static Object search(Req q) throws Fail {
        JSONObject t = teacherByInvite(q.s("inviteCode"));
        String usr = q.s("usr");
        JSONArray open = new JSONArray();
        for (JSONObject c : classesOf(str(t, "usr"), true)) {
            if (entry(c, usr) == null) {
                open.add(classBean(c, usr));
            }
        }
        int bound = 0;
        for (JSONObject c : classes.values()) {
            JSONObject r = entry(c, usr);
            bound |= r != null && !str(r, "code").isEmpty() && str(c, "school").equals(str(t, "school")) ? 1 : 0;
        }
        return ob("createdClass", open, "teacherName", name(t), "studentName", str(q.me(), "name"), "isBindCode", bound,
                "usr", str(t, "usr"), "isVipSchool", vip(str(t, "school")) ? 1 : 0);
    }

    private static Object checkName(Req q) throws Fail {
        String n = q.s("userName");
        if (n.isEmpty()) {
            throw new Fail(1, "姓名不能为空");
        }
        for (JSONObject u : users.values()) {
            if (u.getIntValue("role") == 2 && n.equals(str(u, "name")) && !str(u, "usr").equals(q.s("usr"))) {
                throw new Fail(33001, "已有同学使用这个姓名，请确认是你本人");
            }
        }
        return ob("userName", n);
    }

    private static void enrol(JSONObject me, String name) {
        me.put("role", 2);
        if (str(me, "name").isEmpty()) {
            me.put("name", name);
        }
    }

    private static Object joinClass(Req q) throws Fail {
        JSONObject me = q.me();
        String usr = str(me, "usr");
        if (me.getIntValue("role") == 1) {
            throw new Fail(1, "老师不能加入班级");
        }
        JSONObject t = teacherByInvite(q.s("inviteCode"));
        JSONObject c = classes.get(q.s("classId"));
        if (c == null || !str(c, "teacher").equals(str(t, "usr"))) {
            throw new Fail(1, "邀请码与班级不符，请核对后重新输入");
        }
        if (entry(c, usr) != null) {
            throw new Fail(1, "你已经在这个班级里了");
        }
        checkRoom(usr);
        String n = q.s("username").isEmpty() || "null".equals(q.s("username")) ? str(me, "name") : q.s("username");
        if (n.isEmpty()) {
            throw new Fail(1, "请填写你的真实姓名");
        }
        c.getJSONArray("roster").add(ob("usr", usr, "name", n, "code", ""));
        enrol(me, n);
        return ob("classId", c.getString("id"));
    }

    private static Object bindCode(Req q) throws Fail {
        JSONObject me = q.me();
        String usr = str(me, "usr");
        JSONObject t = teacherByInvite(q.s("inviteCode"));
        if (q.s("studentCode").isEmpty()) {
            throw new Fail(39000, "学籍号不存在，请确认后重新输入");
        }
        for (JSONObject c : classes.values()) {
            if (!str(c, "school").equals(str(t, "school"))) {
                continue;
            }
            for (JSONObject r : roster(c)) {
                if (!q.s("studentCode").equals(str(r, "code"))) {
                    continue;
                }
                if (!str(r, "usr").isEmpty() && !str(r, "usr").equals(usr)) {
                    throw new Fail(39001, "该学籍号已被占用，请确认后重新输入");
                }
                if (str(c, "teacher").isEmpty()) {
                    throw new Fail(39005, "该学籍号所在班级暂无班主任，可以直接选择班级加入");
                }
                if (me.getIntValue("role") == 1) {
                    throw new Fail(1, "老师不能加入班级");
                }
                if (str(r, "usr").isEmpty()) {
                    checkRoom(usr);
                    r.put("usr", usr);
                    if (str(r, "name").isEmpty()) {
                        r.put("name", q.s("name"));
                    }
                }
                enrol(me, str(r, "name"));
                return ob("classId", c.getString("id"));
            }
        }
        throw new Fail(39000, "学籍号不存在，请确认后重新输入");
    }

    private static Object quitClass(Req q) throws Fail {
        JSONObject c = klass(q.s("classId"));
        JSONObject r = entry(c, q.s("usr"));
        if (r == null) {
            throw new Fail(1, "你不在这个班级里");
        }
        drop(c, r);
        return ob("classId", c.getString("id"));
    }

    /** A pre-registered student keeps the code's row (free again); others leave the roster. */
    private static void drop(JSONObject c, JSONObject r) {
        if (str(r, "code").isEmpty()) {
            c.getJSONArray("roster").remove(r);
        } else {
            r.put("usr", "");
        }
    }

    private static Object listStudent(Req q) throws Fail {
        JSONObject c = ownClass(q, q.s("classId"));
        List<JSONObject> l = new ArrayList<>();
        int registered = 0;
        for (JSONObject r : roster(c)) {
            JSONObject u = users.get(str(r, "usr"));
            l.add(ob("usr", str(r, "usr"), "userName", str(r, "name"), "avatar", str(u, "avatar"), "classId", c.getString("id"),
                    "studentCode", str(r, "code")));
            registered += str(r, "usr").isEmpty() ? 0 : 1;
        }
        int limit = Math.max(1, q.i("limit", 20)), offset = q.i("offset", 0);
        return ob("list", page(l, offset, limit), "currentPage", offset / limit + 1, "totalPage", pages(l.size(), limit),
                "total", l.size(), "studentCount", registered, "classType", vip(str(c, "school")) ? 2 : 1);
    }

    private static Object removeStudent(Req q) throws Fail {
        JSONObject c = ownClass(q, q.s("classId"));
        for (JSONObject r : roster(c)) {
            if (q.s("student").isEmpty() ? !q.s("studentCode").isEmpty() && q.s("studentCode").equals(str(r, "code"))
                    : q.s("student").equals(str(r, "usr"))) {
                c.getJSONArray("roster").remove(r);
                return ob("classId", c.getString("id"));
            }
        }
        throw new Fail(1, "该学生不在班级中");
    }

    private static Object removeClass(Req q) throws Fail {
        JSONObject c = ownClass(q, q.s("classId"));
        classes.remove(c.getString("id"));
        return ob("classId", c.getString("id"));
    }

    // ---------------------------------------------------------------- class plans

    private static Object queryTask(Req q) throws Fail {
        return classBean(klass(q.s("classId")), q.s("usr"));
    }

    private static Object publishPlan(Req q, int type) throws Fail {
        teacher(q.me());
        JSONObject b = book(q.s("bookId"));
        List<JSONObject> targets = new ArrayList<>();
        for (String id : q.s("kclassId").split(",")) {
            JSONObject c = ownClass(q, id.trim());
            JSONObject t = currentTask("c" + c.getString("id"));
            boolean run = t != null && running(t);
            if (q.s("taskId").isEmpty() && run) {
                throw new Fail(1, gradeNames.get(c.getString("grade")) + classNoNames.get(c.getString("no")) + "已有进行中的阅读计划");
            }
            if (!q.s("taskId").isEmpty() && !(run && t.getString("id").equals(q.s("taskId")))) {
                throw new Fail(1, "阅读计划已结束，请重新发布");
            }
            targets.add(q.s("taskId").isEmpty() ? ob("id", nextId(), "classId", c.getString("id"), "owner", "c" + c.getString("id"),
                    "type", type, "startDay", today()) : t);
        }
        int whole = b.getJSONArray("chapters").size();
        JSONArray out = new JSONArray();
        for (JSONObject t : targets) {
            t.put("book", b.getString("id"));
            t.put("days", Math.max(1, q.i("planningCycle", 7)));
            t.put("daily", Math.max(1, q.i("dailyTime", 20)));
            t.put("text", q.s("teacherText"));
            t.put("by", type == 2 ? 1 : q.i("byChapterOrBook", 1));
            t.put("chapters", type == 2 || q.s("chapterStr").isEmpty() ? "1_" + whole : q.s("chapterStr"));
            t.put("words", type == 2 ? 0 : q.i("wordCount", 0));
            tasks.put(t.getString("id"), t);
            out.add(ob("kclassId", t.getString("classId"), "taskId", t.getString("id")));
        }
        return out;
    }

    private static Object closeTask(Req q) throws Fail {
        JSONObject t = task(q.s("taskId"));
        ownClass(q, str(t, "classId"));
        if (!running(t)) {
            throw new Fail(1, "阅读计划已结束");
        }
        t.put("closed", true);
        return ob("taskId", t.getString("id"));
    }

    private static Object finishToday(Req q) throws Fail {
        JSONObject t = task(q.s("taskId"));
        JSONArray no = new JSONArray(), ok = new JSONArray();
        for (String m : members(t)) {
            JSONObject u = user(m);
            (met(t, m, today()) ? ok : no).add(ob("usr", m, "pic", str(u, "avatar"), "nick", name(u),
                    "url", q.base + "/zybk/classRoom/student?usr=" + m));
        }
        return ob("userNo", no, "userOk", ok);
    }

    private static Object planChapters(Req q) throws Fail {
        JSONObject t = q.s("taskId").isEmpty() ? currentTask("c" + q.s("classId")) : task(q.s("taskId"));
        if (t == null) {
            throw new Fail(1, "暂无阅读计划");
        }
        JSONObject b = book(str(t, "book"));
        JSONArray ch = b.getJSONArray("chapters");
        Map<Integer, Integer> pr = progress(t, q.s("usr"));
        List<JSONObject> l = new ArrayList<>();
        for (int o : ordinals(t)) {
            if (o <= ch.size()) {
                int p = pr.getOrDefault(o, 0);
                l.add(chapter(b, o).fluentPut("progress", p).fluentPut("finished", p >= 100 ? 1 : 0));
            }
        }
        int size = Math.max(1, q.i("size", 20)), pg = Math.max(1, q.i("page", 1));
        return ob("chapterInfo", ob("list", page(l, (pg - 1) * size, size), "currentPage", pg, "totalPage", pages(l.size(), size),
                "pageSize", size, "totalRecord", l.size()));
    }

    private static JSONObject chapter(JSONObject b, int o) {
        JSONArray c = b.getJSONArray("chapters").getJSONArray(o - 1);
        return ob("id", o, "chapterName", c.getString(0), "price", 0, "wordCount", c.getString(1), "encStr", b.getString("id") + "_" + o);
    }

    private static Object bookChapters(Req q) throws Fail {
        JSONObject b = book(q.s("bid"));
        int n = b.getJSONArray("chapters").size(), size = Math.max(1, q.i("size", 20)), pg = Math.max(1, q.i("page", 1));
        JSONArray l = new JSONArray();
        for (int o = (pg - 1) * size + 1; o <= n && o <= pg * size; o++) {
            l.add(chapter(b, o));
        }
        return ob("page", ob("currentPage", pg, "pageSize", size, "totalRecord", n, "totalPage", pages(n, size)), "list", l);
    }

    private static Object chapterCommand(Req q) throws Fail {
        String[] bo = q.s("dk").split("_");
        JSONObject b = books.get(bo[0]);
        int o = bo.length == 2 && bo[1].matches("\\d+") ? Integer.parseInt(bo[1]) : 0;
        if (b == null || o < 1 || o > b.getJSONArray("chapters").size()) {
            throw new Fail(1, "章节不存在");
        }
        return ob("bookId", b.getString("id"), "chapterId", o, "chapterName", b.getJSONArray("chapters").getJSONArray(o - 1).getString(0));
    }

    private static Object clockOn(Req q) throws Fail {
        JSONObject t = task(q.s("taskId"));
        String usr = q.s("usr");
        if (!members(t).contains(usr)) {
            throw new Fail(1, "你不在这个班级里");
        }
        if (!running(t)) {
            throw new Fail(1, "阅读计划已结束，不能打卡");
        }
        if (punch(t, usr, today()) != null) {
            throw new Fail(1, "今天已经打过卡了，明天再来吧");
        }
        JSONArray images = new JSONArray();
        for (String s : q.s("images").split(",")) {
            if (!s.trim().isEmpty()) {
                images.add(s.trim());
            }
        }
        punches.add(ob("task", t.getString("id"), "usr", usr, "day", today(), "minutes", q.i("time", 0), "images", images));
        return new JSONArray().fluentAdd(ob("taskId", t.getString("id"), "time", q.i("time", 0), "images", images));
    }

    // ---------------------------------------------------------------- book corners

    private static Object classRoom(Req q) throws Fail {
        JSONObject c = klass(q.s("classId"));
        String usr = q.s("usr");
        boolean owner = usr.equals(str(c, "teacher"));
        if (!owner && entry(c, usr) == null) {
            throw new Fail(1, "你不在这个班级里");
        }
        JSONArray students = new JSONArray();
        for (JSONObject r : roster(c)) {
            if (!str(r, "usr").isEmpty()) {
                students.add(ob("usr", str(r, "usr"), "pic", str(users.get(str(r, "usr")), "avatar"), "nick", str(r, "name"),
                        "url", q.base + "/zybk/classRoom/student?usr=" + str(r, "usr") + "&classId=" + c.getString("id")));
            }
        }
        JSONObject t = users.get(str(c, "teacher"));
        return ob("students", students, "books", bookViews(c.getJSONArray("corner")),
                "teacherInfo", ob("status", t == null ? 0 : cert(t), "invitationCode", str(t, "invite"),
                        "statusText", t == null ? "" : certText(t), "name", t == null ? "" : name(t), "roleType", q.me().getIntValue("role")),
                "link", ob("show", owner ? 1 : 0, "title", "班级阅读报告", "url", q.base + "/zybk/classRoom/report?classId=" + c.getString("id")));
    }

    /** A class's corner, or a circle's (classId = circleId, tClassName = its name, no grade). */
    private static JSONObject corner(JSONObject c) {
        boolean g = c.containsKey("circleId");
        return ob("classId", g ? c.getString("circleId") : c.getString("id"), "tClassName", g ? c.getString("circleName") : classNoNames.get(c.getString("no")),
                "tGradeName", g ? "" : gradeNames.get(c.getString("grade")), "books", bookViews(c.getJSONArray("corner")));
    }

    /** The circle with this id if the user owns it, else the user's class. */
    private static JSONObject ownCorner(Req q, String id) throws Fail {
        JSONObject g = circles.get(id);
        return g != null && q.s("usr").equals(g.getString("owner")) ? g : ownClass(q, id);
    }

    private static Object teacherCorners(Req q) throws Fail {
        JSONArray a = new JSONArray();
        for (JSONObject c : classesOf(q.s("usr"), true)) {
            a.add(corner(c));
        }
        for (JSONObject g : circles.values()) {
            if (q.s("usr").equals(g.getString("owner"))) {
                a.add(corner(g));
            }
        }
        if (a.isEmpty()) {
            teacher(q.me());
        }
        return a;
    }

    private static Object cornerAdd(Req q) throws Fail {
        JSONObject c = ownCorner(q, q.s("classId"));
        JSONObject b = book(q.s("bookId"));
        JSONArray corner = c.getJSONArray("corner");
        if (corner.contains(b.getString("id"))) {
            throw new Fail(1, "《" + b.getString("name") + "》已在图书角中");
        }
        if (corner.size() >= MAX_CORNER_BOOKS) {
            throw new Fail(1, "图书角最多放" + MAX_CORNER_BOOKS + "本书");
        }
        corner.add(b.getString("id"));
        return corner(c);
    }

    private static Object cornerDelete(Req q) throws Fail {
        JSONArray data;
        try {
            data = JSON.parseArray(q.s("data"));
        } catch (RuntimeException e) {
            data = null;
        }
        if (data == null || data.isEmpty()) {
            throw new Fail(1, "请选择要移除的图书");
        }
        List<JSONObject> own = new ArrayList<>();
        for (JSONObject d : list(data)) {
            own.add(ownCorner(q, d.getString("kclassId")));
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < own.size(); i++) {
            own.get(i).getJSONArray("corner").removeAll(data.getJSONObject(i).getJSONArray("bookIds"));
            out.add(corner(own.get(i)));
        }
        return out;
    }

    // ---------------------------------------------------------------- circles

    private static int surplus(JSONObject me) {
        return me.getIntValue("circleQuota") - circleBeans(me, true).size();
    }

    private static JSONArray circleBeans(JSONObject me, boolean owned) {
        JSONArray a = new JSONArray();
        String usr = str(me, "usr");
        for (JSONObject g : circles.values()) {
            if (usr.equals(g.getString("owner")) || !owned && g.getJSONArray("members").contains(usr)) {
                JSONObject t = currentTask("g" + g.getString("circleId"));
                JSONObject owner = users.get(g.getString("owner"));
                a.add(ob("circleId", g.getString("circleId"), "circleName", g.getString("circleName"), "owner", g.getString("owner"),
                        "ownerName", owner == null ? "" : name(owner), "avatar", str(owner, "avatar"), "createTime", g.getLongValue("createTime"),
                        "memberMaxCount", g.getIntValue("memberMaxCount"), "memberCount", g.getJSONArray("members").size(),
                        "state", g.getIntValue("state"), "tag", g.getIntValue("tag"), "tagName", str(g, "tagName"),
                        "inTask", t != null && running(t) ? 1 : 0, "backColor", str(g, "backColor"), "backImage", str(g, "backImage"),
                        "backAlpha", g.getFloatValue("backAlpha"), "remark", str(g, "remark")));
            }
        }
        return a;
    }

    private static Object circleList(Req q) {
        JSONObject me = q.me();
        JSONArray all = circleBeans(me, false);
        int size = q.p.containsKey("pageSize") ? Math.max(1, q.i("pageSize", 20)) : Math.max(1, q.i("limit", 20));
        int pg = q.p.containsKey("page") ? Math.max(1, q.i("page", 1)) : Math.max(1, q.i("offset", 1));
        return ob("list", page(all, (pg - 1) * size, size), "pager", ob("page", pg, "totalPage", pages(all.size(), size)),
                "createAuth", me.getIntValue("circleQuota") > 0 ? 1 : 0, "surplus", surplus(me));
    }

    private static JSONObject circle(String id) throws Fail {
        JSONObject g = circles.get(id);
        if (g == null) {
            throw new Fail(1, "圈子不存在");
        }
        return g;
    }

    private static Object circleCorner(Req q) throws Fail {
        JSONObject g = circle(q.s("circleId"));
        JSONArray corner = g.getJSONArray("corner");
        return ob("isOwner", q.s("usr").equals(g.getString("owner")) ? 1 : 0, "maxBookNum", MAX_CORNER_BOOKS,
                "books", bookViews(corner), "verify", corner.isEmpty() ? ob("status", 0, "statusText", "未设置") : ob("status", 1, "statusText", "通过"));
    }

    private static Object circlePublish(Req q) throws Fail {
        List<JSONObject> gs = new ArrayList<>();
        for (String gid : q.s("circleId").split(",")) {
            JSONObject g = circle(gid.trim());
            if (!q.s("usr").equals(g.getString("owner"))) {
                throw new Fail(1, "只有圈主才能发布任务");
            }
            JSONObject cur = currentTask("g" + g.getString("circleId"));
            if (cur != null && running(cur)) {
                throw new Fail(1, g.getString("circleName") + "已有进行中的任务");
            }
            gs.add(g);
        }
        if (q.s("taskName").isEmpty()) {
            throw new Fail(1, "请填写任务名称");
        }
        long start, end;
        try {
            start = LocalDate.parse(q.s("startTime")).toEpochDay();
            end = q.s("endTime").isEmpty() ? start + 20 : LocalDate.parse(q.s("endTime")).toEpochDay();
        } catch (RuntimeException e) {
            throw new Fail(1, "请选择任务时间");
        }
        if (end < start) {
            throw new Fail(1, "结束时间不能早于开始时间");
        }
        JSONObject b = q.s("bookId").isEmpty() ? null : book(q.s("bookId"));
        JSONArray out = new JSONArray();
        for (JSONObject g : gs) {
            String id = nextId();
            tasks.put(id, ob("id", id, "circleId", g.getString("circleId"), "owner", "g" + g.getString("circleId"), "type", q.i("taskType", 1),
                    "book", b == null ? "" : b.getString("id"), "by", 1, "chapters", b == null ? "" : "1_" + b.getJSONArray("chapters").size(),
                    "days", (int) (end - start + 1), "daily", 20, "startDay", start, "name", q.s("taskName"), "text", q.s("taskDesc")));
            out.add(ob("groupId", g.getString("circleId"), "taskId", id));
        }
        return out;
    }

    private static Object circleTask(Req q) throws Fail {
        JSONObject g = circle(q.s("circleId"));
        JSONObject t = q.s("taskId").isEmpty() ? currentTask("g" + g.getString("circleId")) : task(q.s("taskId"));
        JSONObject owner = users.get(g.getString("owner"));
        JSONObject d = ob("classId", g.getString("circleId"), "classType", 0, "tClassId", "", "tClassName", g.getString("circleName"),
                "tGradeId", "", "tGradeName", "", "count", g.getJSONArray("members").size(),
                "teacher", ob("name", owner == null ? "" : name(owner), "status", owner == null ? 0 : cert(owner),
                        "statusText", owner == null ? "" : certText(owner)));
        if (t != null) {
            d.put("taskDetail", taskView(t, q.s("usr")));
            if (q.s("usr").equals(g.getString("owner"))) {
                d.put("chartData", chart(t));
            }
        }
        return d;
    }
}
