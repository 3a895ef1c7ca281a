/*
 * Stands in for the forum's server and for the iTunes Search API, for tests and local runs.
 * Loaded from the two data files beside it.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

public final class StubServer {
    public final JSONObject config;
    private final HttpServer http;
    private final JSONArray users, messages, podcasts;
    private final Map<String, String> tokens = new HashMap<>();
    private int nextId = 1;

    private StubServer() throws IOException, JSONException {
        JSONObject seed = new JSONObject(read("stubs/server/forum.json"));
        config = seed.getJSONObject("config");
        users = seed.getJSONArray("users");
        messages = seed.getJSONArray("messages");
        for (int i = 0; i < messages.length(); i++) {
            messages.getJSONObject(i).put("id", String.valueOf(nextId++));
        }
        podcasts = new JSONArray(read("stubs/server/podcasts.json"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start() throws IOException {
        try {
            return new StubServer();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    public String forumUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/forum";
    }

    public String searchUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/search";
    }

    public void stop() {
        http.stop(0);
    }

    private static String read(String path) throws IOException {
        return new String(Files.readAllBytes(Paths.get(path)), "UTF-8");
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String out = null;
        int code = 200;
        try {
            if (path.startsWith("/forum/") && "POST".equals(ex.getRequestMethod())) {
                Scanner in = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
                JSONObject req = new JSONObject(in.hasNext() ? in.next() : "{}");
                synchronized (this) {
                    out = Objects.toString(forum(path.substring(7), req), null);
                }
            } else if (path.equals("/search") && "GET".equals(ex.getRequestMethod())) {
                out = search(ex.getRequestURI().getRawQuery()).toString();
            }
        } catch (Exception e) {
            code = 400;
            out = "{\"error\":\"Bad request\"}";
        }
        if (out == null) {
            code = 404;
            out = "{\"error\":\"Not found\"}";
        }
        byte[] b = out.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    private static JSONObject error(String message) throws JSONException {
        return new JSONObject().put("error", message);
    }

    private JSONObject forum(String action, JSONObject req) throws JSONException {
        String name = req.optString("userName");
        String email = req.optString("email");
        JSONObject user;
        switch (action) {
            case "config":
                return config;
            case "signin":
                user = find("userName", name);
                return user == null ? error("Unknown user") : user.optString("password")
                        .equals(req.optString("password")) ? session(user) : error("Wrong password");
            case "social":
                String account = req.optString("account");
                if (req.optString("provider").isEmpty() || account.isEmpty()) {
                    return error("Unknown account");
                }
                user = find("userName", account);
                if (user == null) {
                    user = new JSONObject().put("userName", account)
                            .putOpt("email", account.contains("@") ? account : null);
                    users.put(user);
                }
                return session(user);
            case "signup":
                if (!"1".equals(config.optString("allowRegistration"))) {
                    return error("Registration is closed");
                }
                if (find("userName", name) != null) {
                    return error("User name is taken");
                }
                if (find("email", email) != null) {
                    return error("Email is taken");
                }
                user = new JSONObject(req, new String[] {"userName", "password", "email", "name"});
                users.put(user);
                return session(user);
            case "reset":
                return find("email", email) == null ? error("No account with this email") : new JSONObject();
            case "signout":
                tokens.remove(req.optString("token"));
                return new JSONObject();
            case "messages":
            case "message":
            case "send":
                return messaging(action, req);
            default:
                return null;
        }
    }

    private JSONObject messaging(String action, JSONObject req) throws JSONException {
        String me = tokens.get(req.optString("token"));
        if (me == null) {
            return error("Not signed in");
        }
        if ("send".equals(action)) {
            if (find("userName", req.optString("to")) == null) {
                return error("Unknown recipient");
            }
            if (req.optString("body").isEmpty()) {
                return error("Empty message");
            }
            JSONObject m = new JSONObject(req, new String[] {"to", "body"}).put("from", me)
                    .put("id", String.valueOf(nextId++)).put("subject", req.optString("subject"))
                    .put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            messages.put(m);
            return new JSONObject().put("message", view(m));
        }
        String box = req.optString("box");
        boolean conv = "conversation".equals(box);
        if (!conv && !"inbox".equals(box)) {
            return error("Unknown box");
        }
        boolean one = "message".equals(action);
        int page = req.optInt("page", 0), size = req.optInt("pageSize", 0), n = 0;
        if (!one && (page < 1 || size < 1)) {
            return error("Bad page");
        }
        JSONArray arr = new JSONArray();
        for (int i = messages.length() - 1; i >= 0; i--) {
            JSONObject m = messages.getJSONObject(i);
            if (!me.equals(m.optString("to")) && !(conv && me.equals(m.optString("from")))) {
                continue;
            }
            if (one && m.optString("id").equals(req.optString("id"))) {
                return new JSONObject().put("message", view(m));
            }
            if (!one && n++ / size == page - 1) {
                arr.put(view(m));
            }
        }
        return one ? error("Unknown message") : new JSONObject().put("messages", arr);
    }

    private static JSONObject view(JSONObject m) throws JSONException {
        return new JSONObject(m, new String[] {"id", "subject", "body", "date"})
                .put("userName", m.get("from"));
    }

    private JSONObject session(JSONObject user) throws JSONException {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.getString("userName"));
        return new JSONObject().put("token", token).put("user",
                new JSONObject(user, new String[] {"userName", "avatarUrl"}));
    }

    private JSONObject find(String key, String value) throws JSONException {
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if (!value.isEmpty() && value.equals(user.optString(key))) {
                return user;
            }
        }
        return null;
    }

    /**
     * Only the term parameter is read, and it is matched as a lower-cased substring of
     * collectionName alone, with no cap on results. The iTunes Search API also reads parameters
     * such as media, entity and limit, matches more fields, and returns at most the limit, 50 by
     * default.
     */
    private JSONObject search(String query) throws IOException, JSONException {
        String term = "";
        for (String p : (query == null ? "" : query).split("&")) {
            if (p.startsWith("term=")) {
                term = URLDecoder.decode(p.substring(5), "UTF-8").trim().toLowerCase(Locale.ROOT);
            }
        }
        JSONArray res = new JSONArray();
        for (int i = 0; !term.isEmpty() && i < podcasts.length(); i++) {
            JSONObject p = podcasts.getJSONObject(i);
            if (p.optString("collectionName").toLowerCase(Locale.ROOT).contains(term)) {
                res.put(p);
            }
        }
        return new JSONObject().put("resultCount", res.length()).put("results", res);
    }
}
