// Stand-in for the Cuddle backend (REST API, Sync Gateway pull, auto-suggest WebSocket), served over HTTPS on loopback from data.json; paths in notes/api-paths.md.
package ai.cuddle.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ai.cuddle.stubserver.HttpsStubTransport.Request;
import ai.cuddle.stubserver.HttpsStubTransport.Response;

public final class StubServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final long TOKEN_SECONDS = 3600;

    private final JsonNode data;
    private final AnswerEngine engine;
    private final Map<String, ObjectNode> users = new LinkedHashMap<>();
    private final Map<String, String[]> accessTokens = new HashMap<>();   // token -> {userID, expiry millis}
    private final Map<String, String> refreshTokens = new HashMap<>();    // token -> userID
    private final Map<String, ObjectNode> insights = new HashMap<>();     // insightID -> {userID, project, question, updatedAt, answer}
    private final Map<String, Map<String, ObjectNode>> syncDocs = new HashMap<>(); // db -> id -> {seq, deleted, channels, doc}
    private final List<Route> routes = new ArrayList<>();
    private long sequence;
    private HttpsStubTransport transport;

    public StubServer() throws Exception {
        this(loadData());
    }

    StubServer(JsonNode data) {
        this.data = data;
        this.engine = new AnswerEngine(data.path("dataset"));
        for (String db : new String[]{"user_info", "user_projects", "notification", "events"}) {
            syncDocs.put(db, new LinkedHashMap<>());
        }
        for (JsonNode user : data.path("users")) {
            ObjectNode copy = user.deepCopy();
            users.put(copy.path("userID").asText(), copy);
            seedUser(copy);
        }
        defineRoutes();
    }

    // ---- lifecycle ----

    /** Starts on the given port (0: any free one) and returns the port. Makes the JVM trust the server's certificate. */
    public synchronized int start(int port) throws Exception {
        File tls = new File(System.getProperty("stub.tls.dir", "target/stub-tls"));
        HttpsStubTransport.ensureCertificate(tls);
        trustJvmWide(tls);
        Map<String, HttpsStubTransport.WebSocketHandler> ws = new HashMap<>();
        ws.put("/nodeserver/auto-suggest", this::autoSuggest);
        transport = new HttpsStubTransport(port, tls, this::dispatch, ws);
        return transport.port();
    }

    public synchronized void stop() {
        if (transport != null) {
            transport.stop();
            transport = null;
        }
    }

    /** The value for the app's ENV preference. */
    public String getBaseUrl() {
        return "https://127.0.0.1:" + transport.port() + "/";
    }

    /** The value for the app's "syncgateway" preference. */
    public String getSyncGatewayUrl() {
        return getBaseUrl() + "syncgateway/";
    }

    /** Sets javax.net.ssl.trustStore to the server's trust store unless the command line set one. */
    static void trustJvmWide(File tls) {
        if (System.getProperty("javax.net.ssl.trustStore") == null) {
            System.setProperty("javax.net.ssl.trustStore", new File(tls, "truststore.p12").getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", HttpsStubTransport.STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer server = new StubServer();
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8443);
        System.out.println("Stub server on " + server.getBaseUrl() + " (trust store "
                + System.getProperty("javax.net.ssl.trustStore") + ")");
        Thread.currentThread().join();
    }

    private static JsonNode loadData() throws Exception {
        String path = System.getProperty("stub.data");
        if (path != null) {
            return MAPPER.readTree(new File(path));
        }
        try (InputStream in = StubServer.class.getResourceAsStream("data.json")) {
            if (in != null) {
                return MAPPER.readTree(in);
            }
        }
        return MAPPER.readTree(new File("stubs/ai/cuddle/stubserver/data.json"));
    }

    // ---- routing ----

    private interface Action {
        Response run(Request request, Matcher path, ObjectNode user) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean authenticated;
        final Action action;

        Route(String method, String pattern, boolean authenticated, Action action) {
            this.method = method;
            this.pattern = Pattern.compile(pattern);
            this.authenticated = authenticated;
            this.action = action;
        }
    }

    private void route(String method, String pattern, Action action) {
        routes.add(new Route(method, pattern, true, action));
    }

    private void open(String method, String pattern, Action action) {
        routes.add(new Route(method, pattern, false, action));
    }

    private Response dispatch(Request request) throws Exception {
        boolean pathMatched = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(request.path);
            if (!m.matches()) {
                continue;
            }
            pathMatched = true;
            if (!route.method.equals(request.method)) {
                continue;
            }
            synchronized (this) {
                ObjectNode user = null;
                if (route.authenticated) {
                    user = bearerUser(request);
                    if (user == null) {
                        return json(401, error("UNAUTHORIZED", "Missing or expired access token"));
                    }
                }
                return route.action.run(request, m, user);
            }
        }
        return json(pathMatched ? 405 : 404, error("NOT_FOUND", request.method + " " + request.path));
    }

    private ObjectNode bearerUser(Request request) {
        String auth = request.header("authorization");
        if (auth == null || !auth.startsWith("Bearer ")) {
            return null;
        }
        String[] entry = accessTokens.get(auth.substring(7).trim());
        if (entry == null || Long.parseLong(entry[1]) < System.currentTimeMillis()) {
            return null;
        }
        return users.get(entry[0]);
    }

    private void defineRoutes() {
        // configuration and login
        open("GET", "/api/configuration", (r, m, u) -> json(200, obj().set("settings", data.path("configuration"))));
        open("GET", "/auth/sso-options", (r, m, u) -> json(200, obj().set("value", data.path("ssoOptions"))));
        open("POST", "/auth/token", (r, m, u) -> token(r));
        route("POST", "/auth/change-password", (r, m, u) -> changePassword(r, u));
        // account
        route("POST", "/api/users/([^/]+)/terms/accept", (r, m, u) -> {
            u.put("acceptedTerms", true);
            return json(200, obj().put("userID", u.path("userID").asText()).put("accepted", true));
        });
        route("GET", "/api/users/([^/]+)/timezone", (r, m, u) -> json(200, timezone(u)));
        route("PUT", "/api/users/([^/]+)/timezone", (r, m, u) -> {
            String tz = r.query.get("timezone");
            if (tz == null || !data.path("timezones").has(tz)) {
                return json(400, error("INVALID_TIMEZONE", "Unknown timezone " + tz));
            }
            u.put("timezone", tz);
            return json(200, timezone(u));
        });
        route("GET", "/api/organizations/([^/]+)", (r, m, u) -> {
            for (JsonNode org : data.path("organizations")) {
                if (org.path("id").asText().equals(m.group(1))) {
                    return json(200, obj().set("organization", org));
                }
            }
            return json(404, error("NOT_FOUND", "No organization " + m.group(1)));
        });
        route("GET", "/api/users/([^/]+)/guides", (r, m, u) -> json(200, data.path("guides")));
        route("GET", "/api/users/([^/]+)/banners", (r, m, u) -> json(200, MAPPER.createArrayNode()));
        route("GET", "/api/users/([^/]+)/sync-password", (r, m, u) -> m.group(1).equals(u.path("userID").asText())
                ? new Response(200, "text/plain", u.path("syncPassword").asText())
                : json(403, error("FORBIDDEN", "Not your user")));
        route("POST", "/api/device/(register|update|unregister)", (r, m, u) -> {
            JsonNode device = MAPPER.readTree(r.body);
            ArrayNode devices = u.withArray("devices");
            String token = device.path("token").asText(device.path("newToken").asText(""));
            for (Iterator<JsonNode> it = devices.elements(); it.hasNext(); ) {
                JsonNode d = it.next();
                if (d.path("token").asText().equals(token) || d.path("token").asText().equals(device.path("oldToken").asText())) {
                    it.remove();
                }
            }
            if (!m.group(1).equals("unregister") && !token.isEmpty()) {
                devices.addObject().put("token", token).put("deviceType", device.path("deviceType").asText("Android"));
            }
            return json(200, obj().put("status", "SUCCESS").put("token", token));
        });
        // questions and answers
        route("POST", "/api/questions", (r, m, u) -> {
            JsonNode question = MAPPER.readTree(r.body);
            JsonNode detail = question.path("question");
            String text = detail.path("query").asText(question.path("query").asText(""));
            if (text.isEmpty()) {
                return json(400, error("NO_QUESTION", "question.query is empty"));
            }
            return json(200, newInsight(u, project(r, u), text));
        });
        route("POST", "/api/(answers|insights/answer)", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            JsonNode query = body.has("query") && body.path("query").isObject() ? body.path("query") : body;
            String text = query.path("question").asText(query.path("label").asText(""));
            return text.isEmpty() ? json(400, error("NO_QUESTION", "query.question is empty"))
                    : json(200, newInsight(u, project(r, u), text));
        });
        route("GET", "/api/insights/([^/]+)/(document|tracks)", (r, m, u) -> document(r, m.group(1)));
        route("POST", "/api/insights/visualization-state", (r, m, u) -> json(200, obj().put("status", "SUCCESS")));
        // commands and trackboards
        route("POST", "/api/commands", (r, m, u) -> command(r, u));
        route("POST", "/api/trackboards/bulk-add", (r, m, u) -> bulkAdd(r, u));
        // follow
        route("POST", "/api/follow/check", (r, m, u) -> json(200, canFollow(u, project(r, u), MAPPER.readTree(r.body))));
        route("POST", "/api/follow", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            String event = body.path("event").asText("follow");
            return json(200, event.equalsIgnoreCase("unfollow") ? unfollow(u, project(r, u), body) : follow(u, project(r, u), body));
        });
        route("POST", "/api/follow/max", (r, m, u) -> json(200, obj().put("maxNumberOfFollowsAllowed", maxFollows())));
        // nudges
        route("GET", "/api/nudges/([^/]+)", (r, m, u) -> {
            ObjectNode entry = syncDocs.get("notification").get(m.group(1));
            return entry == null || entry.path("deleted").asBoolean() ? json(404, error("NOT_FOUND", "No nudge " + m.group(1)))
                    : json(200, entry.path("doc"));
        });
        route("GET", "/api/users/([^/]+)/nudges", (r, m, u) -> {
            ArrayNode result = MAPPER.createArrayNode();
            for (ObjectNode entry : syncDocs.get("notification").values()) {
                JsonNode doc = entry.path("doc");
                if (!entry.path("deleted").asBoolean() && doc.path("userID").asText().equals(u.path("userID").asText())
                        && !doc.path("cleared").asBoolean()) {
                    result.addObject().put("id", doc.path("_id").asText()).put("notificationText", doc.path("notificationText").asText())
                            .put("insightID", doc.path("insightID").asText()).put("status", doc.path("status").asText())
                            .put("createdTime", doc.path("createdTime").asLong());
                }
            }
            return json(200, obj().<ObjectNode>set("result", result).putNull("next"));
        });
        route("DELETE", "/api/users/([^/]+)/nudges", (r, m, u) -> json(200, changeNudges(u, r.query.get("ids"), "cleared", true)));
        route("PUT", "/api/nudges/read", (r, m, u) -> json(200, changeNudges(u, r.query.get("ids"), "status", "read")));
        // data discovery and onboarding
        route("GET", "/api/data/transactions", (r, m, u) -> {
            ArrayNode list = MAPPER.createArrayNode();
            list.addObject().put("name", engine.dataset().path("name").asText()).put("displayName", engine.dataset().path("displayName").asText());
            return json(200, list);
        });
        route("GET", "/api/data/transactions/([^/]+)/(attributes|measures)", (r, m, u) -> {
            ArrayNode list = MAPPER.createArrayNode();
            for (JsonNode e : engine.dataset().path(m.group(2))) {
                ObjectNode item = list.addObject().put("name", e.path("name").asText()).put("displayName", e.path("label").asText())
                        .put("description", e.path("description").asText());
                item.set("synonyms", e.path("synonyms"));
                ArrayNode bos = item.putArray("businessObjects");
                if (e.has("businessObject")) bos.addObject().put("label", e.path("businessObject").asText());
                for (JsonNode bo : e.path("businessObjects")) bos.addObject().put("label", bo.asText());
            }
            return json(200, list);
        });
        route("GET", "/api/onboarding/questions", (r, m, u) -> {
            ArrayNode list = MAPPER.createArrayNode();
            for (JsonNode q : data.path("onboardingQuestions")) list.addObject().put("question", q.asText());
            return json(200, list);
        });
        // auto analysis: none run on this stand-in
        route("GET", "/api/auto-analysis", (r, m, u) -> json(200, obj().<ObjectNode>set("items", MAPPER.createArrayNode()).put("total", 0)));
        route("GET", "/api/auto-analysis/counts", (r, m, u) -> json(200, obj().put("total", 0).put("unread", 0)));
        route("POST", "/api/auto-analysis/applicable", (r, m, u) -> json(200, obj().put("compliant", false)));
        // sync gateway
        open("GET", "/syncgateway/([^/]+)/_changes", (r, m, u) -> changes(r, m.group(1)));
    }

    // ---- auth ----

    private Response token(Request r) {
        Map<String, String> form = r.form();
        String grant = form.getOrDefault("grant_type", "password");
        ObjectNode user = null;
        if (grant.equals("refresh_token")) {
            String userID = refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            user = userID == null ? null : users.get(userID);
            if (user == null) {
                return json(401, loginError("INVALID_TOKEN"));
            }
        } else {
            String type = form.getOrDefault("loginType", "CUDDLE");
            boolean allowed = false;
            for (JsonNode option : data.path("ssoOptions")) allowed |= option.asText().equalsIgnoreCase(type);
            if (!allowed || !type.equalsIgnoreCase("CUDDLE")) {
                return json(403, loginError("DISABLED_AUTHENTICATION_TYPE"));
            }
            for (ObjectNode candidate : users.values()) {
                if (candidate.path("username").asText().equalsIgnoreCase(form.getOrDefault("username", ""))
                        && candidate.path("password").asText().equals(form.getOrDefault("password", null))) {
                    user = candidate;
                }
            }
            if (user == null) {
                return json(401, loginError("INVALID_USER"));
            }
        }
        return json(200, tokens(user).put("isError", false).put("error", false).put("status", "SUCCESS")
                .put("userID", user.path("userID").asText()).put("email", user.path("email").asText())
                .put("firstName", user.path("firstName").asText()).put("lastName", user.path("lastName").asText()));
    }

    private ObjectNode tokens(ObjectNode user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, new String[]{user.path("userID").asText(),
                String.valueOf(System.currentTimeMillis() + TOKEN_SECONDS * 1000)});
        refreshTokens.put(refresh, user.path("userID").asText());
        return obj().put("accesstoken", access).put("refreshtoken", refresh).put("expiresin", TOKEN_SECONDS);
    }

    private static ObjectNode loginError(String status) {
        return obj().put("isError", true).put("error", true).put("status", status);
    }

    private Response changePassword(Request r, ObjectNode u) throws Exception {
        JsonNode body = MAPPER.readTree(r.body);
        String old = body.path("oldPassword").asText(body.path("currentPassword").asText(""));
        String fresh = body.path("newPassword").asText(body.path("password").asText(""));
        if (!u.path("password").asText().equals(old) || fresh.length() < 8) {
            return json(400, error("INVALID_PASSWORD", "The old password is wrong or the new one is shorter than 8"));
        }
        u.put("password", fresh);
        return json(200, tokens(u));
    }

    private ObjectNode timezone(ObjectNode u) {
        ObjectNode tz = obj().put("value", u.path("timezone").asText());
        tz.set("options", data.path("timezones"));
        return tz;
    }

    private String project(Request r, ObjectNode u) {
        String header = r.header("x-projectid");
        for (JsonNode p : u.path("projects")) {
            if (p.asText().equals(header)) return header;
        }
        return u.path("projects").path(0).asText();
    }

    // ---- insights ----

    private ObjectNode newInsight(ObjectNode user, String project, String question) {
        String id = "ins-" + UUID.randomUUID().toString().substring(0, 8);
        ObjectNode answer = engine.answer(question, id);
        ObjectNode insight = obj().put("userID", user.path("userID").asText()).put("project", project)
                .put("question", question).put("updatedAt", System.currentTimeMillis());
        insight.set("answer", answer);
        insights.put(id, insight);
        return answer;
    }

    /** The tracked document (Tracks JSON), recomputed now; 304 when it has not changed since "since". */
    private Response document(Request r, String insightID) {
        ObjectNode insight = insights.get(insightID);
        if (insight == null) {
            return json(404, error("NOT_FOUND", "No insight " + insightID));
        }
        ObjectNode fresh = engine.answer(insight.path("question").asText(), insightID);
        JsonNode before = insight.path("answer").deepCopy();
        if (!withoutTimes(before).equals(withoutTimes(fresh.deepCopy()))) {
            insight.set("answer", fresh);
            insight.put("updatedAt", System.currentTimeMillis());
        }
        String since = r.query.get("since");
        if (since != null && !since.isEmpty() && Long.parseLong(since) >= insight.path("updatedAt").asLong()) {
            return new Response(304, "application/json", "");
        }
        ObjectNode track = insight.path("answer").deepCopy();
        track.put("insightID", insightID);
        track.put("lastUpdatedAt", String.valueOf(insight.path("updatedAt").asLong()));
        return json(200, track);
    }

    private static JsonNode withoutTimes(JsonNode answer) {
        if (answer.path("answer").isObject()) ((ObjectNode) answer.path("answer")).remove("createdAt");
        return answer;
    }

    // ---- commands: they change the user's documents that the next pull returns ----

    private Response command(Request r, ObjectNode u) throws Exception {
        JsonNode command = MAPPER.readTree(r.body);
        String name = command.path("command").asText();
        JsonNode d = command.path("data");
        String project = project(r, u);
        ObjectNode config = userConfig(u, project);
        ArrayNode boards = config.withArray("trackboards");
        String board = d.path("trackboard").asText(d.path("trackboardName").asText(""));
        switch (name) {
            case "track": {
                String insightID = d.path("insightID").asText();
                if (!insights.containsKey(insightID)) {
                    return json(404, error("NOT_FOUND", "No insight " + insightID));
                }
                track(boards, board, insightID, d.path("userPreferences").path("userPreferredViz").asText(null));
                break;
            }
            case "untrack": {
                ObjectNode found = findBoard(boards, board);
                if (found == null) return json(404, error("NOT_FOUND", "No trackboard " + board));
                removeInsight(found.withArray("insights"), d.path("insightID").asText());
                break;
            }
            case "renameTrackboard": {
                ObjectNode found = findBoard(boards, board);
                String newName = d.path("newName").asText("").trim();
                if (found == null) return json(404, error("NOT_FOUND", "No trackboard " + board));
                ObjectNode clash = findBoard(boards, newName);
                if (newName.isEmpty() || (clash != null && clash != found)) return json(409, error("NAME_IN_USE", newName));
                found.put("name", newName).put("displayName", newName);
                break;
            }
            case "deleteTrackboard": {
                ObjectNode found = findBoard(boards, board);
                if (found == null) return json(404, error("NOT_FOUND", "No trackboard " + board));
                for (Iterator<JsonNode> it = boards.elements(); it.hasNext(); ) if (it.next() == found) it.remove();
                break;
            }
            case "follow":
                saveUserConfig(u, project, config);
                return json(200, follow(u, project, d));
            case "unfollow":
                saveUserConfig(u, project, config);
                return json(200, unfollow(u, project, d));
            default:
                // answer feedback and other commands are recorded on the user config
                config.withArray("feedback").addObject().put("command", name).set("data", d);
        }
        saveUserConfig(u, project, config);
        return json(200, obj().put("status", "SUCCESS").put("command", name));
    }

    private Response bulkAdd(Request r, ObjectNode u) throws Exception {
        JsonNode body = MAPPER.readTree(r.body);
        String project = project(r, u);
        ObjectNode config = userConfig(u, project);
        String board = body.path("trackboardName").asText();
        ObjectNode response = obj().put("trackboardName", board);
        ArrayNode ok = response.putArray("success");
        ArrayNode failed = response.putArray("error");
        ObjectNode target = null;
        for (JsonNode id : body.path("insights")) {
            String insightID = id.isTextual() ? id.asText() : id.path("insightID").asText();
            if (insights.containsKey(insightID)) {
                target = track(config.withArray("trackboards"), board, insightID, null);
                ok.add(insightID);
            } else {
                failed.add(insightID);
            }
        }
        response.put("trackboardId", target == null ? null : target.path("id").asText());
        saveUserConfig(u, project, config);
        return json(200, response);
    }

    private ObjectNode track(ArrayNode boards, String board, String insightID, String viz) {
        ObjectNode found = findBoard(boards, board);
        if (found == null) {
            found = boards.addObject().put("id", "tb-" + UUID.randomUUID().toString().substring(0, 8))
                    .put("name", board).put("displayName", board).put("subtitle", "").put("locked", false)
                    .put("displayType", "card").put("isGridTrackboard", false).putNull("templateID");
            found.putArray("insights");
        }
        ArrayNode list = found.withArray("insights");
        removeInsight(list, insightID);
        ObjectNode item = list.addObject().put("insightID", insightID).put("trackId", insightID)
                .put("title", insights.get(insightID).path("question").asText()).put("hideTitle", false).put("authorized", true);
        if (viz != null) item.put("userPreferredViz", viz);
        return found;
    }

    private static ObjectNode findBoard(ArrayNode boards, String nameOrId) {
        for (JsonNode b : boards) {
            if (b.path("name").asText().equalsIgnoreCase(nameOrId) || b.path("id").asText().equals(nameOrId)) {
                return (ObjectNode) b;
            }
        }
        return null;
    }

    private static void removeInsight(ArrayNode list, String insightID) {
        for (Iterator<JsonNode> it = list.elements(); it.hasNext(); ) {
            if (it.next().path("insightID").asText().equals(insightID)) it.remove();
        }
    }

    // ---- follow / nudges ----

    private int maxFollows() {
        return data.path("maxNumberOfFollowsAllowed").asInt(5);
    }

    private static String followKey(JsonNode body) {
        JsonNode query = body.path("query");
        if (query.isObject()) {
            return query.path("insightID").asText(query.path("question").asText(query.path("label").asText("")));
        }
        return "";
    }

    private static String followIdOf(JsonNode body) {
        for (JsonNode n : new JsonNode[]{body.path("follow"), body.path("data"), body}) {
            if (n.hasNonNull("followId")) return n.path("followId").asText();
        }
        return null;
    }

    private ObjectNode canFollow(ObjectNode u, String project, JsonNode body) {
        ObjectNode nudges = userConfig(u, project).with("nudges");
        ObjectNode response = obj().put("maxNumberOfFollowsAllowed", maxFollows());
        String key = followKey(body);
        String followId = followIdOf(body);
        for (JsonNode f : nudges.withArray("follow")) {
            if (f.path("followId").asText().equals(followId) || (!key.isEmpty() && f.path("key").asText().equals(key))) {
                response.put("status", "FOLLOWING").putObject("follow").put("followId", f.path("followId").asText());
                return response;
            }
        }
        if (nudges.withArray("follow").size() >= maxFollows()) {
            response.put("status", "DENY_FOLLOW").putArray("error").add("EXCEEDS_FOLLOW_COUNT");
            return response;
        }
        response.put("status", "ALLOW_FOLLOW");
        return response;
    }

    private ObjectNode follow(ObjectNode u, String project, JsonNode body) {
        ObjectNode check = canFollow(u, project, body);
        if (!check.path("status").asText().equals("ALLOW_FOLLOW")) {
            return check;
        }
        ObjectNode config = userConfig(u, project);
        ObjectNode nudges = config.with("nudges");
        String followId = followIdOf(body);
        ObjectNode previous = null;
        for (Iterator<JsonNode> it = nudges.withArray("unfollow").elements(); it.hasNext(); ) {
            JsonNode f = it.next();
            if (f.path("followId").asText().equals(followId)) {
                previous = (ObjectNode) f;
                it.remove();
            }
        }
        ObjectNode entry;
        if (previous != null) {
            entry = previous;
            entry.remove("reason");
        } else {
            JsonNode query = body.path("query");
            String question = query.path("question").asText(query.path("label").asText(""));
            if (question.isEmpty() && insights.containsKey(query.path("insightID").asText())) {
                question = insights.get(query.path("insightID").asText()).path("question").asText();
            }
            if (question.isEmpty()) {
                return obj().put("status", "DENY_FOLLOW").put("maxNumberOfFollowsAllowed", maxFollows());
            }
            followId = "fol-" + UUID.randomUUID().toString().substring(0, 8);
            entry = obj().put("id", followId).put("followId", followId).put("key", followKey(body))
                    .put("label", question).put("question", question).put("modifiedBy", "USER");
        }
        nudges.withArray("follow").add(entry);
        saveUserConfig(u, project, config);
        putNudge(u, project, entry, "active");
        ObjectNode response = obj().put("status", "FOLLOWING").put("maxNumberOfFollowsAllowed", maxFollows());
        response.putObject("follow").put("followId", entry.path("followId").asText());
        return response;
    }

    private ObjectNode unfollow(ObjectNode u, String project, JsonNode body) {
        ObjectNode config = userConfig(u, project);
        ObjectNode nudges = config.with("nudges");
        String followId = followIdOf(body);
        String key = followKey(body);
        for (Iterator<JsonNode> it = nudges.withArray("follow").elements(); it.hasNext(); ) {
            ObjectNode f = (ObjectNode) it.next();
            if (f.path("followId").asText().equals(followId) || (!key.isEmpty() && f.path("key").asText().equals(key))) {
                it.remove();
                f.put("reason", "Unfollowed by you");
                nudges.withArray("unfollow").add(f);
                saveUserConfig(u, project, config);
                putNudge(u, project, f, "inactive");
                ObjectNode response = obj().put("status", "ALLOW_FOLLOW").put("maxNumberOfFollowsAllowed", maxFollows());
                response.putObject("follow").put("followId", f.path("followId").asText());
                return response;
            }
        }
        return obj().put("status", "ALLOW_FOLLOW").put("maxNumberOfFollowsAllowed", maxFollows());
    }

    /** A nudge for a followed query, with its answer computed now. */
    private void putNudge(ObjectNode u, String project, JsonNode follow, String activeStatus) {
        String userID = u.path("userID").asText();
        String id = "nudge::" + follow.path("followId").asText();
        ObjectNode existing = syncDocs.get("notification").get(id);
        ObjectNode doc = existing == null ? null : (ObjectNode) existing.path("doc").deepCopy();
        if (doc == null) {
            ObjectNode computed = engine.answer(follow.path("question").asText(), "nud-" + follow.path("followId").asText());
            doc = obj().put("userID", userID).put("cleared", false).put("createdTime", System.currentTimeMillis())
                    .put("insightID", computed.path("query").path("insightID").asText()).put("status", "unread")
                    .put("followId", follow.path("followId").asText()).put("uniqueKey", follow.path("followId").asText());
            JsonNode first = computed.path("answer").path("result").path(0);
            String value = "";
            for (Iterator<Map.Entry<String, JsonNode>> it = first.fields(); it.hasNext(); ) {
                JsonNode display = it.next().getValue().path("display");
                value = display.path("prefix").asText("") + display.path("label").asText("") + display.path("suffix").asText("");
            }
            doc.put("notificationText", follow.path("label").asText() + ": " + value);
            doc.putArray("tags");
            doc.putObject("query").put("label", follow.path("label").asText()).put("type", "FOLLOW");
            doc.set("answer", computed.path("answer"));
        }
        doc.put("activeStatus", activeStatus);
        putSync("notification", id, doc, hash(userID + project, "active"));
    }

    private ObjectNode changeNudges(ObjectNode u, String ids, String field, Object value) {
        ArrayNode changed = MAPPER.createArrayNode();
        if (ids != null) {
            for (String id : ids.split(",")) {
                ObjectNode entry = syncDocs.get("notification").get(id.trim());
                if (entry == null || !entry.path("doc").path("userID").asText().equals(u.path("userID").asText())) continue;
                ObjectNode doc = entry.path("doc").deepCopy();
                if (value instanceof Boolean) doc.put(field, (Boolean) value); else doc.put(field, String.valueOf(value));
                putSync("notification", id.trim(), doc, entry.path("channels").path(0).asText());
                changed.add(id.trim());
            }
        }
        return obj().put("status", "SUCCESS").set("ids", changed);
    }

    // ---- synced documents (Sync Gateway stand-in) ----

    /** SaltedTextHasher.hash(text, salt): lowercase hex SHA-256 of the UTF-8 bytes of text + salt. */
    static String hash(String text, String salt) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((text + salt).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void seedUser(ObjectNode user) {
        String userID = user.path("userID").asText();
        ObjectNode projects = obj().put("userID", userID);
        ArrayNode list = projects.putArray("projects");
        for (JsonNode name : user.path("projects")) {
            for (JsonNode p : data.path("projects")) {
                if (p.path("name").asText().equals(name.asText())) list.add(p);
            }
            ObjectNode config = obj().put("userID", userID).put("project", name.asText());
            config.putArray("trackboards");
            config.putObject("nudges").putArray("follow");
            config.with("nudges").putArray("unfollow");
            saveUserConfig(user, name.asText(), config);
        }
        putSync("user_projects", "userprojects::" + userID, projects, userID);
        for (JsonNode board : user.path("trackboards")) {
            String project = board.path("project").asText();
            ObjectNode config = userConfig(user, project);
            for (JsonNode question : board.path("questions")) {
                JsonNode answer = newInsight(user, project, question.asText());
                track(config.withArray("trackboards"), board.path("name").asText(), answer.path("query").path("insightID").asText(), null);
            }
            saveUserConfig(user, project, config);
        }
    }

    private ObjectNode userConfig(ObjectNode user, String project) {
        String id = "userconfig::" + user.path("userID").asText() + "::" + project;
        ObjectNode entry = syncDocs.get("user_info").get(id);
        return entry == null ? obj() : (ObjectNode) entry.path("doc").deepCopy();
    }

    private void saveUserConfig(ObjectNode user, String project, ObjectNode config) {
        String userID = user.path("userID").asText();
        putSync("user_info", "userconfig::" + userID + "::" + project, config, userID + project);
    }

    private void putSync(String db, String id, ObjectNode body, String channel) {
        Map<String, ObjectNode> docs = syncDocs.get(db);
        ObjectNode previous = docs.get(id);
        ObjectNode doc = body.deepCopy();
        doc.remove("_rev");
        doc.remove("_id");
        if (previous != null && withoutMeta(previous.path("doc")).equals(doc)) {
            return;
        }
        int generation = previous == null ? 1 : Integer.parseInt(previous.path("doc").path("_rev").asText().split("-")[0]) + 1;
        ObjectNode stored = obj().put("_id", id).put("_rev", generation + "-" + UUID.randomUUID().toString().replace("-", ""));
        stored.setAll(doc);
        ObjectNode entry = obj().put("seq", ++sequence).put("deleted", false);
        entry.putArray("channels").add(channel);
        entry.set("doc", stored);
        docs.remove(id);
        docs.put(id, entry);
    }

    private static JsonNode withoutMeta(JsonNode doc) {
        ObjectNode copy = doc.deepCopy();
        copy.remove("_id");
        copy.remove("_rev");
        return copy;
    }

    private String syncDb(String name) {
        String n = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        if (n.equals("userinfo")) return "user_info";
        if (n.equals("userprojects") || n.equals("userproject")) return "user_projects";
        if (n.equals("notification") || n.equals("notifications") || n.equals("active")) return "notification";
        if (n.equals("events") || n.equals("event")) return "events";
        return null;
    }

    private Response changes(Request r, String dbName) {
        String auth = r.header("authorization");
        ObjectNode user = null;
        if (auth != null && auth.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
            ObjectNode candidate = users.get(pair[0]);
            if (candidate != null && pair.length == 2 && candidate.path("syncPassword").asText().equals(pair[1])) user = candidate;
        }
        if (user == null) {
            return json(401, obj().put("error", "Unauthorized").put("reason", "Login required"));
        }
        String db = syncDb(dbName);
        if (db == null) {
            return json(404, obj().put("error", "not_found").put("reason", "no such database " + dbName));
        }
        String userID = user.path("userID").asText();
        List<String> allowed = new ArrayList<>();
        allowed.add(userID);
        for (JsonNode p : user.path("projects")) {
            allowed.add(userID + p.asText());
            allowed.add(hash(userID + p.asText(), "active"));
        }
        String requested = r.query.get("channels");
        List<String> channels = new ArrayList<>();
        for (String c : requested == null ? allowed.toArray(new String[0]) : requested.split(",")) {
            if (allowed.contains(c.trim())) channels.add(c.trim());
        }
        long since = 0;
        try {
            since = Long.parseLong(r.query.getOrDefault("since", "0"));
        } catch (NumberFormatException ignored) {
        }
        ObjectNode feed = obj();
        ArrayNode results = feed.putArray("results");
        for (ObjectNode entry : syncDocs.get(db).values()) {
            if (entry.path("seq").asLong() <= since || !channels.contains(entry.path("channels").path(0).asText())) continue;
            ObjectNode change = results.addObject().put("seq", entry.path("seq").asLong()).put("id", entry.path("doc").path("_id").asText());
            change.putArray("changes").addObject().put("rev", entry.path("doc").path("_rev").asText());
            if (entry.path("deleted").asBoolean()) change.put("deleted", true);
            else if (!"false".equals(r.query.get("include_docs"))) change.set("doc", entry.path("doc"));
        }
        feed.put("last_seq", String.valueOf(sequence));
        return json(200, feed);
    }

    // ---- auto-suggest WebSocket ----

    private void autoSuggest(String text, HttpsStubTransport.WebSocketSender sender) throws Exception {
        JsonNode request = MAPPER.readTree(text);
        String typed = "";
        for (String field : new String[]{"text", "question", "query", "searchText", "input", "term"}) {
            if (request.hasNonNull(field) && request.path(field).isTextual()) {
                typed = request.path(field).asText();
                break;
            }
        }
        String[] words = typed.toLowerCase(Locale.ROOT).trim().split("\\s+");
        String last = words.length == 0 ? "" : words[words.length - 1];
        ObjectNode reply = obj().put("correlationID", request.path("correlationID").asText());
        ArrayNode suggestion = reply.putArray("suggestion");
        if (!last.isEmpty()) {
            synchronized (this) {
                JsonNode ds = engine.dataset();
                for (JsonNode m : ds.path("measures")) suggest(suggestion, m.path("label").asText(), m.path("name").asText(), "M", last, m.path("synonyms"));
                for (JsonNode a : ds.path("attributes")) suggest(suggestion, a.path("label").asText(), a.path("name").asText(), "A", last, a.path("synonyms"));
                for (JsonNode b : ds.path("businessObjects")) suggest(suggestion, b.path("label").asText(), b.path("name").asText(), "BO", last, MAPPER.createArrayNode());
                for (JsonNode a : ds.path("attributes")) {
                    List<String> seen = new ArrayList<>();
                    for (JsonNode row : ds.path("rows")) {
                        String v = row.path(a.path("name").asText()).asText();
                        if (!seen.contains(v)) {
                            seen.add(v);
                            suggest(suggestion, v, a.path("name").asText(), "A", last, MAPPER.createArrayNode());
                        }
                    }
                }
            }
        }
        sender.send(reply.toString());
    }

    private static void suggest(ArrayNode out, String label, String value, String category, String typed, JsonNode synonyms) {
        List<String> names = new ArrayList<>();
        names.add(label);
        for (JsonNode s : synonyms) names.add(s.asText());
        for (String name : names) {
            if (name.toLowerCase(Locale.ROOT).startsWith(typed) || name.toLowerCase(Locale.ROOT).contains(" " + typed)) {
                ObjectNode item = out.addObject().put("label", label).put("value", value).put("category", category)
                        .put("type", category).put("text", label);
                item.putArray("matchedTokens").add(name);
                return;
            }
        }
    }

    // ---- helpers ----

    private static ObjectNode obj() {
        return MAPPER.createObjectNode();
    }

    private static ObjectNode error(String status, String message) {
        return obj().put("isError", true).put("status", status).put("message", message);
    }

    private static Response json(int status, JsonNode body) {
        return new Response(status, "application/json; charset=utf-8", body.toString());
    }
}
