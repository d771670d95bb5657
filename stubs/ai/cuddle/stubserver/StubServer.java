// Stand-in for the Cuddle backend (REST API, Sync Gateway pull, auto-suggest WebSocket), served over HTTPS on loopback from data.json; paths in notes/api-paths.md.
package ai.cuddle.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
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
    private final Map<String, ObjectNode> analyses = new LinkedHashMap<>();  // analysisId -> AnalysisItem + {analysis}
    private final Map<String, Map<String, ObjectNode>> syncDocs = new HashMap<>(); // db -> id -> {seq, deleted, channels, doc}
    private final List<Route> routes = new ArrayList<>();
    private final List<String> received = new ArrayList<>();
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

    /** The requests received so far, each as "METHOD path" and its body (for a caller that checks what the app sent). */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    private Response dispatch(Request request) throws Exception {
        synchronized (this) {
            received.add(request.method + " " + request.path + (request.body.length > 0 ? " " + request.bodyText() : ""));
        }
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
        open("POST", "/app/versions", (r, m, u) -> appVersions(MAPPER.readTree(r.body)));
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
        route("GET", "/api/users/([^/]+)/banners", (r, m, u) -> json(200, obj().set("banners", MAPPER.createArrayNode())));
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
            // a corrected interpretation (feedback.change) asks the original question with the change applied
            AnswerEngine.Interpretation in = engine.interpret(text);
            JsonNode change = detail.path("feedback").path("change");
            if ("MEASURE".equals(change.path("type").asText())) {
                in = engine.withMeasure(in, change.path("old").path("entity").asText(), change.path("new").path("entity").asText());
            } else if ("BUSINESS_OBJECT".equals(change.path("type").asText())) {
                in = engine.withBusinessObject(in, change.path("old").path("entity").asText(), change.path("old").path("label").asText(), change.path("new").path("label").asText());
            } else if ("CURATED_ANALYSIS_CHANGE".equals(change.path("type").asText())) {
                JsonNode used = change.path("changedCuratedAnalysis").path("usedEntity");
                in = engine.withFilter(in, used.path("entity").asText(), used.path("label").asText());
            }
            // a question that fits a curated analysis is answered with its business object's measures
            AnswerEngine.Interpretation curated = engine.curated(in);
            if (curated != null) in = curated;
            ObjectNode reply = newInsight(u, project(r, u), in.question).deepCopy();
            reply.put("question_id", "q-" + reply.path("query").path("insightID").asText());
            reply.set("interpretation", engine.interpretation(in, text));
            if (curated != null) ((ObjectNode) reply.path("interpretation")).set("curatedAnalysis", engine.curatedAnalysis(curated));
            return json(200, reply);
        });
        route("POST", "/api/(answers|insights/answer)", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            JsonNode query = body.has("query") && body.path("query").isObject() ? body.path("query") : body;
            String text = query.path("question").asText(query.path("label").asText(""));
            JsonNode picked = query.path("attributes").path(0);
            JsonNode attribute = engine.attribute(picked.path("type").asText(picked.path("label").asText("")));
            if (!text.isEmpty() && engine.interpret(text).measures.isEmpty() && attribute != null && picked.path("filterValues").size() > 0) {
                // a business-object query (one value of an attribute, no question): that business object's measures for the value
                AnswerEngine.Interpretation one = engine.withPeriod(engine.interpret(""), query.path("period").path("label").asText(""));
                for (JsonNode measure : engine.dataset().path("measures")) {
                    for (JsonNode b : measure.path("businessObjects")) if (b.asText().equals(attribute.path("businessObject").asText()) && !one.measures.contains(measure)) one.measures.add(measure);
                }
                one = engine.withFilter(one, attribute.path("name").asText(), picked.path("filterValues").path(0).path("filterValue").asText());
                if (one != null) text = one.question;
            }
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
        route("GET", "/api/users/([^/]+)/nudges/count", (r, m, u) -> {
            int total = 0, active = 0, unread = 0;
            for (ObjectNode entry : syncDocs.get("notification").values()) {
                JsonNode doc = entry.path("doc");
                if (entry.path("deleted").asBoolean() || !doc.path("userID").asText().equals(u.path("userID").asText())
                        || doc.path("cleared").asBoolean()) continue;
                total++;
                if (doc.path("activeStatus").asText().equals("active")) active++;
                if (!doc.path("status").asText().equals("read")) unread++;
            }
            return json(200, obj().put("total", total).put("active", active).put("unread", unread));
        });
        route("DELETE", "/api/users/([^/]+)/nudges/inactive", (r, m, u) -> {
            List<String> ids = new ArrayList<>();
            for (ObjectNode entry : syncDocs.get("notification").values()) {
                JsonNode doc = entry.path("doc");
                if (!entry.path("deleted").asBoolean() && doc.path("userID").asText().equals(u.path("userID").asText())
                        && doc.path("activeStatus").asText().equals("inactive") && !doc.path("cleared").asBoolean()) ids.add(doc.path("_id").asText());
            }
            return json(200, changeNudges(u, ids.isEmpty() ? null : String.join(",", ids), "cleared", true));
        });
        route("DELETE", "/api/users/([^/]+)/nudges", (r, m, u) -> json(200, changeNudges(u, r.query.get("ids"), "cleared", true)));
        route("PUT", "/api/nudges/read", (r, m, u) -> json(200, changeNudges(u, r.query.get("ids"), "status", "read")));
        // data discovery and onboarding
        route("GET", "/api/data/transactions", (r, m, u) -> {
            ArrayNode list = MAPPER.createArrayNode();
            list.addObject().put("name", engine.dataset().path("name").asText()).put("displayName", engine.dataset().path("displayName").asText());
            // and the dataset seen from each of its business objects (their attributes and measures)
            for (JsonNode bo : engine.dataset().path("businessObjects")) {
                list.addObject().put("name", engine.dataset().path("name").asText() + "." + bo.path("name").asText())
                        .put("displayName", engine.dataset().path("displayName").asText() + ": " + bo.path("label").asText());
            }
            return json(200, list);
        });
        route("GET", "/api/data/transactions/([^/]+)/(attributes|measures)", (r, m, u) -> {
            ArrayNode list = MAPPER.createArrayNode();
            String object = m.group(1).contains(".") ? m.group(1).substring(m.group(1).indexOf('.') + 1) : null;
            for (JsonNode e : engine.dataset().path(m.group(2))) {
                if (object != null && !e.path("businessObject").asText().equals(object) && !e.path("businessObjects").toString().contains("\"" + object + "\"")) continue;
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
            // the app's OnboardingQuestions: groups {name, onBoardingQuestions:[{question}]}, one per measure the questions name
            Map<String, ObjectNode> groups = new LinkedHashMap<>();
            for (JsonNode q : data.path("onboardingQuestions")) {
                List<JsonNode> measures = engine.interpret(q.asText()).measures;
                String name = measures.isEmpty() ? "Questions" : measures.get(0).path("label").asText();
                groups.computeIfAbsent(name, n -> obj().put("name", n)).withArray("onBoardingQuestions").addObject().put("question", q.asText());
            }
            ArrayNode list = MAPPER.createArrayNode();
            groups.values().forEach(list::add);
            return json(200, list);
        });
        route("POST", "/api/onboarding/flags", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            u.with("onboardingFlags").put(body.path("type").asText(""), body.path("source").asText(""));
            ObjectNode config = userConfig(u, project(r, u)); // the app reads the flags from the synced UserConfig.onBoardingStates
            config.with("onBoardingStates").with(body.path("type").asText("")).put(body.path("source").asText(""), true);
            saveUserConfig(u, project(r, u), config);
            return json(200, obj().put("status", "SUCCESS").put("message", "SUCCESS"));
        });
        route("GET", "/api/data/search", (r, m, u) -> json(200, dataSearch(r.query.getOrDefault("text", ""))));
        route("POST", "/api/curated-analysis/search", (r, m, u) -> json(200, curatedSearch(u, project(r, u), MAPPER.readTree(r.body))));
        // analysis, explore and pills: computed from the question of the query sent
        route("POST", "/api/analysis/drivers", (r, m, u) -> {
            AnswerEngine.Interpretation in = interpretQuery(MAPPER.readTree(r.body));
            String problem = in.measures.isEmpty() ? "No measure in \"" + in.question + "\"" : engine.driversUnavailable(in);
            // a failed analysis is the app's AnalysisResponse too, its error in analysis[0].errors
            if (problem != null) {
                ObjectNode failed = obj();
                failed.putArray("analysis").addObject().putArray("errors").addObject().put("code", 422).put("type", "NO_DRIVERS").put("displayMessage", problem);
                return json(422, failed);
            }
            return json(200, engine.drivers(in, "drv-" + UUID.randomUUID().toString().substring(0, 8)));
        });
        route("POST", "/api/(queries/details|queries/latest-details)", (r, m, u) ->
                json(200, explore(u, project(r, u), interpretQuery(MAPPER.readTree(r.body)), null)));
        route("POST", "/api/explore/explorable", (r, m, u) -> {
            AnswerEngine.Interpretation in = interpretQuery(MAPPER.readTree(r.body));
            boolean explorable = false;
            if (!in.measures.isEmpty()) for (List<AnswerEngine.Interpretation> g : engine.explorations(in).values()) explorable |= !g.isEmpty();
            return json(200, MAPPER.getNodeFactory().booleanNode(explorable));
        });
        route("POST", "/api/explore/period-change", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            JsonNode interpretation = body.path("interpretation");
            String question = interpretation.path("originalQuery").asText("");
            if (question.isEmpty()) {
                StringBuilder text = new StringBuilder();
                for (JsonNode e : interpretation.path("entities")) text.append(' ').append(e.path("token").asText(e.path("label").asText("")));
                question = text.toString().trim();
            }
            AnswerEngine.Interpretation in = engine.interpret(question);
            return json(200, explore(u, project(r, u), engine.withPeriod(in, body.path("periodLabel").asText("")), null));
        });
        route("POST", "/api/explore", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            JsonNode explorable = body.path("explorable");
            JsonNode query = explorable.path("query").isObject() ? explorable.path("query") : explorable;
            if (query.path("label").asText("").isEmpty() && query.path("question").asText("").isEmpty() && !insights.containsKey(query.path("insightID").asText())) {
                query = body.path("group").path("queries").path(0).path("query");
            }
            String group = body.path("group").path("groupDetail").path("type").asText(null);
            return json(200, explore(u, project(r, u), interpretQuery(query), group));
        });
        route("POST", "/api/explore/feedback", (r, m, u) -> {
            ObjectNode config = userConfig(u, project(r, u));
            config.withArray("feedback").addObject().put("command", "exploreFeedback").set("data", MAPPER.readTree(r.body));
            saveUserConfig(u, project(r, u), config);
            return json(200, obj().put("status", "SUCCESS"));
        });
        route("POST", "/api/pills/more", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            ObjectNode pills = obj();
            for (Map.Entry<String, AnswerEngine.Interpretation> pill : engine.pills(interpretQuery(body.path("query"))).entrySet()) {
                ObjectNode query = (ObjectNode) newInsight(u, project(r, u), pill.getValue().question).path("query");
                if (pill.getKey().startsWith("by ")) query.put("type", "BY_PILL"); // a break-down pill (PillsUtils.groupPills)
                pills.set(pill.getKey(), query);
            }
            return json(200, pills);
        });
        route("POST", "/api/pills/period", (r, m, u) -> {
            JsonNode data = MAPPER.readTree(r.body).path("periodPillData");
            AnswerEngine.Interpretation in = interpretQuery(data.path("query"));
            if (data.hasNonNull("selectedPeriod")) in = engine.withPeriod(in, data.path("selectedPeriod").asText());
            if (data.hasNonNull("periodicity")) in = engine.withGrain(in, data.path("periodicity").asText());
            return json(200, newInsight(u, project(r, u), in.question));
        });
        route("POST", "/api/answers/latest", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            return json(200, newInsight(u, project(r, u), engine.latest(interpretQuery(body.path("query").isObject() ? body.path("query") : body)).question));
        });
        route("POST", "/api/answers/click-through", (r, m, u) -> clickThrough(r, u, MAPPER.readTree(r.body).path("request")));
        route("POST", "/api/answers/additional-info", (r, m, u) -> {
            JsonNode body = MAPPER.readTree(r.body);
            AnswerEngine.Interpretation in = interpretQuery(body.path("query").isObject() ? body.path("query") : body);
            ObjectNode info = obj();
            for (JsonNode e : in.measures) info.putObject(e.path("name").asText()).put("title", e.path("label").asText()).put("glossary", e.path("description").asText());
            List<JsonNode> attributes = new ArrayList<>();
            if (in.groupAttribute != null) attributes.add(in.groupAttribute);
            for (String name : in.filters.keySet()) if (!attributes.contains(engine.attribute(name))) attributes.add(engine.attribute(name));
            for (JsonNode e : attributes) info.putObject(e.path("name").asText()).put("title", e.path("label").asText()).put("glossary", e.path("description").asText());
            return json(200, info);
        });
        route("POST", "/api/nudges/details", (r, m, u) -> json(200, nudgeDetails(u, project(r, u), MAPPER.readTree(r.body).path("query"))));
        // auto analysis: a driver analysis of the document's query, run at once
        route("GET", "/api/auto-analysis", (r, m, u) -> json(200, autoAnalysisList(r, u)));
        route("GET", "/api/auto-analysis/counts", (r, m, u) -> json(200, autoAnalysisCounts(u)));
        route("POST", "/api/auto-analysis/applicable", (r, m, u) -> json(200, obj().put("compliant",
                !interpretQuery(MAPPER.readTree(r.body).path("document").path("query")).measures.isEmpty())));
        route("POST", "/api/auto-analysis", (r, m, u) -> json(200, invokeAutoAnalysis(r, u)));
        route("DELETE", "/api/auto-analysis/([^/]+)", (r, m, u) -> {
            ObjectNode item = analyses.get(m.group(1));
            if (item == null || !item.path("userID").asText().equals(u.path("userID").asText())) {
                return json(404, error("NOT_FOUND", "No analysis " + m.group(1)));
            }
            analyses.remove(m.group(1));
            return json(200, obj().put("status", "SUCCESS").put("id", m.group(1)));
        });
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
            if (type.equalsIgnoreCase("GOOGLE") || type.equalsIgnoreCase("MICROSOFT")) {
                String email = idTokenEmail(form.get("id_token"));
                for (ObjectNode candidate : users.values()) {
                    if (email != null && (candidate.path("email").asText().equalsIgnoreCase(email)
                            || candidate.path("username").asText().equalsIgnoreCase(email))) {
                        user = candidate;
                    }
                }
            } else {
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
            }
            if (user == null) {
                return json(401, loginError("INVALID_USER"));
            }
        }
        ObjectNode login = tokens(user).put("isError", false).put("error", false).put("status", "SUCCESS")
                .put("userID", user.path("userID").asText()).put("email", user.path("email").asText())
                .put("firstName", user.path("firstName").asText()).put("lastName", user.path("lastName").asText());
        // the user's projects as the login screen lists them (ProjectSelectionDialogLogin): as in the synced userprojects doc
        ObjectNode projects = syncDocs.get("user_projects").get("userprojects::" + user.path("userID").asText());
        login.set("projects", projects == null ? obj().arrayNode() : projects.path("doc").path("projects").deepCopy());
        return json(200, login);
    }

    /**
     * The id token that the Google and Microsoft sign-in stand-ins hand the app (set GoogleSignInStandIn.nextIdToken /
     * MsalSignInStandIn.nextToken to it): an unsigned JWT (alg none) whose payload names the user's email.
     */
    public static String idToken(String email) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = obj().put("alg", "none").put("typ", "JWT").toString();
        String payload = obj().put("iss", "stand-in").put("email", email).put("preferred_username", email).toString();
        return b64.encodeToString(header.getBytes(StandardCharsets.UTF_8)) + "."
                + b64.encodeToString(payload.getBytes(StandardCharsets.UTF_8)) + ".";
    }

    /** The email of an id token made by idToken (also read from preferred_username, upn), or null. */
    private static String idTokenEmail(String token) {
        if (token == null) return null;
        String[] parts = token.split("\\.", -1);
        if (parts.length != 3) return null;
        try {
            JsonNode payload = MAPPER.readTree(Base64.getUrlDecoder().decode(parts[1]));
            for (String claim : new String[]{"email", "preferred_username", "upn"}) {
                if (payload.hasNonNull(claim)) return payload.path(claim).asText();
            }
        } catch (Exception e) {
            return null;
        }
        return null;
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

    // ---- analysis, explore, pills, search ----

    /** The interpretation of a query sent back by the app: its insight's question, else its question or label. */
    private AnswerEngine.Interpretation interpretQuery(JsonNode query) {
        ObjectNode insight = insights.get(query.path("insightID").asText());
        String question = insight != null ? insight.path("question").asText()
                : query.path("question").asText(query.path("label").asText(""));
        return engine.interpret(question);
    }

    /** Follow-up questions (app's GroupResponseVO); each query is a new insight whose answer is computed now. Two per group unless one group is asked. */
    private ObjectNode explore(ObjectNode u, String project, AnswerEngine.Interpretation in, String onlyGroup) {
        ObjectNode vo = obj();
        ObjectNode title = vo.putObject("exploreTitle").put("periodTitle", in.periodLabel);
        for (JsonNode m : in.measures) title.withArray("entities").addObject().put("category", "MEASURE").put("label", m.path("label").asText()).put("entity", m.path("name").asText());
        if (in.groupAttribute != null) title.withArray("entities").addObject().put("category", "ATTRIBUTE")
                .put("label", in.groupAttribute.path("label").asText()).put("entity", in.groupAttribute.path("name").asText());
        vo.putObject("explorable").put("question", in.question).put("label", in.question);
        ArrayNode groups = vo.putArray("groups");
        if (in.measures.isEmpty()) return vo;
        Map<String, String> names = new LinkedHashMap<>();
        names.put("BREAKDOWN", "Break it down");
        names.put("TREND", "Over time");
        names.put("DRILL_DOWN", "Drill down");
        names.put("OTHER_PERIODS", "Other periods");
        for (Map.Entry<String, List<AnswerEngine.Interpretation>> g : engine.explorations(in).entrySet()) {
            List<AnswerEngine.Interpretation> list = g.getValue();
            if (list.isEmpty() || (onlyGroup != null && !onlyGroup.equals(g.getKey()))) continue;
            int shown = onlyGroup != null ? list.size() : Math.min(2, list.size());
            ObjectNode group = groups.addObject();
            ObjectNode detail = group.putObject("groupDetail").put("type", g.getKey()).put("name", names.get(g.getKey()))
                    .put("sectionSubtitle", in.question);
            String layout = data.path("exploreLayouts").path(g.getKey()).asText("card_pills");
            detail.putObject("config").put("layoutType", layout).put("learnable", false).put("moreApplicable", list.size() > 2)
                    .put("moreAvailable", shown < list.size()).put("shouldPrefetchAnswer", !layout.equals("card_pills"));
            ArrayNode queries = group.putArray("queries");
            for (AnswerEngine.Interpretation next : list.subList(0, shown)) {
                ObjectNode item = queries.addObject();
                item.set("query", newInsight(u, project, next.question).path("query"));
                item.putObject("relation").put("type", g.getKey()).put("parentQuestion", in.question);
                item.put("numeric", next.groupAttribute == null && next.timeGrain == null); // a single number
            }
        }
        return vo;
    }

    /** {transaction name: DataOnCuddleSearchItem} of the transactions, attributes and measures whose names match the text. */
    private ObjectNode dataSearch(String text) {
        String t = text.toLowerCase(Locale.ROOT).trim();
        JsonNode ds = engine.dataset();
        boolean whole = ds.path("name").asText().toLowerCase(Locale.ROOT).contains(t) || ds.path("displayName").asText().toLowerCase(Locale.ROOT).contains(t);
        ArrayNode attributes = MAPPER.createArrayNode();
        ArrayNode measures = MAPPER.createArrayNode();
        for (JsonNode a : ds.path("attributes")) {
            if (!whole && !matches(a, t)) continue;
            ObjectNode item = attributes.addObject().put("displayName", a.path("label").asText()).put("glossary", a.path("description").asText())
                    .put("description", a.path("description").asText());
            item.set("synonyms", a.path("synonyms"));
            item.putArray("businessObjects").addObject().put("label", a.path("businessObject").asText());
        }
        for (JsonNode m : ds.path("measures")) {
            if (!whole && !matches(m, t)) continue;
            ObjectNode item = measures.addObject().put("transaction", ds.path("name").asText()).put("transactionDisplayName", ds.path("displayName").asText())
                    .put("displayName", m.path("label").asText()).put("glossary", m.path("description").asText()).put("description", m.path("description").asText());
            item.set("synonyms", m.path("synonyms"));
        }
        ObjectNode out = obj();
        if (!t.isEmpty() && (attributes.size() > 0 || measures.size() > 0)) {
            out.putObject(ds.path("name").asText()).<ObjectNode>set("attributeList", attributes).set("measureList", measures);
        }
        return out;
    }

    private static boolean matches(JsonNode entity, String text) {
        if (text.isEmpty()) return false;
        if (entity.path("name").asText().toLowerCase(Locale.ROOT).contains(text) || entity.path("label").asText().toLowerCase(Locale.ROOT).contains(text)) return true;
        for (JsonNode s : entity.path("synonyms")) if (s.asText().toLowerCase(Locale.ROOT).contains(text)) return true;
        return false;
    }

    /** [CuratedAnalysis] ALL_BO_OF_ATTRIBUTE: every measure of the attribute's business object for the value asked. */
    private ArrayNode curatedSearch(ObjectNode u, String project, JsonNode body) {
        ArrayNode out = MAPPER.createArrayNode();
        JsonNode asked = body.path("attribute");
        JsonNode attribute = engine.attribute(asked.path("label").asText(asked.path("name").asText("")));
        if (attribute == null) return out;
        String value = asked.path("filterValues").path(0).path("filterValue").asText(asked.path("filterValues").path(0).path("label").asText(""));
        String base = body.path("query").path("label").asText(body.path("interpretation").path("originalQuery").asText(""));
        AnswerEngine.Interpretation in = engine.interpret(base);
        if (body.hasNonNull("periodLabel")) in = engine.withPeriod(in, body.path("periodLabel").asText());
        String bo = attribute.path("businessObject").asText();
        ObjectNode analysis = MAPPER.createObjectNode().put("type", "ALL_BO_OF_ATTRIBUTE")
                .put("description", "All measures of " + bo + " for " + attribute.path("label").asText() + (value.isEmpty() ? "" : " " + value));
        ObjectNode title = analysis.putObject("displayTitle").put("isIntendedPeriod", true).put("topic", bo);
        ObjectNode filter = title.putArray("filters").addObject().put("label", attribute.path("label").asText());
        if (!value.isEmpty()) filter.putArray("filterValues").addObject().put("label", value).put("filterValue", value);
        ArrayNode templates = analysis.putObject("request").putArray("answerTemplates");
        for (JsonNode m : engine.dataset().path("measures")) {
            boolean ofObject = false;
            for (JsonNode b : m.path("businessObjects")) ofObject |= b.asText().equals(bo);
            if (!ofObject) continue;
            AnswerEngine.Interpretation one = in.copy(in.question);
            one.measures.clear();
            one.measures.add(m);
            one = value.isEmpty() ? engine.withGroup(one, attribute) : engine.withFilter(one, attribute.path("name").asText(), value);
            if (one == null) return out;
            ObjectNode answer = newInsight(u, project, one.question);
            ObjectNode track = answer.deepCopy();
            track.put("insightID", answer.path("query").path("insightID").asText()).put("question", one.question).put("title", one.question);
            templates.add(track);
            title.set("period", answer.path("query").path("period"));
        }
        if (templates.size() > 0) out.add(analysis);
        return out;
    }

    /** The answer narrowed to the clicked value (dataObject: the clicked row or {attribute, value}, as JSON or plain text). */
    private Response clickThrough(Request r, ObjectNode u, JsonNode request) throws Exception {
        AnswerEngine.Interpretation in = interpretQuery(request.path("query"));
        String raw = request.path("dataObject").asText("");
        JsonNode clicked;
        try {
            clicked = MAPPER.readTree(raw);
        } catch (Exception notJson) {
            clicked = MAPPER.getNodeFactory().textNode(raw);
        }
        if (clicked == null) clicked = MAPPER.getNodeFactory().textNode(raw);
        AnswerEngine.Interpretation narrowed = null;
        if (clicked.isObject()) {
            String attribute = clicked.path("attribute").asText(clicked.path("category").asText(clicked.path("name").asText("")));
            String value = clicked.path("value").asText(clicked.path("categoryValue").asText(clicked.path("filterValue").asText("")));
            if (!attribute.isEmpty() && !value.isEmpty()) narrowed = engine.withFilter(in, attribute, value);
            for (Iterator<Map.Entry<String, JsonNode>> it = clicked.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> f = it.next();
                boolean time = f.getKey().equalsIgnoreCase("month") || f.getKey().equalsIgnoreCase("quarter") || f.getKey().equalsIgnoreCase("year");
                if (engine.attribute(f.getKey()) == null && !time) continue;
                JsonNode v = f.getValue().isObject() ? f.getValue().path("value") : f.getValue();
                AnswerEngine.Interpretation next = v.isValueNode() ? engine.withFilter(narrowed == null ? in : narrowed, f.getKey(), v.asText()) : null;
                if (next != null) narrowed = next;
            }
        } else {
            for (JsonNode a : engine.dataset().path("attributes")) {
                if (narrowed == null) narrowed = engine.withFilter(in, a.path("name").asText(), clicked.asText().trim());
            }
        }
        if (narrowed == null) {
            return json(400, error("NO_CLICKED_VALUE", "No attribute value in " + raw));
        }
        return json(200, newInsight(u, project(r, u), narrowed.question));
    }

    /** AlertResponse for a query: its answer now, the follow of it if any, and the previous period as the follow-up. */
    private ObjectNode nudgeDetails(ObjectNode u, String project, JsonNode query) {
        AnswerEngine.Interpretation in = interpretQuery(query);
        ObjectNode answer = newInsight(u, project, in.question);
        ObjectNode alert = obj();
        alert.set("query", answer.path("query"));
        alert.set("answer", answer.path("answer"));
        if (in.start != null && !in.measures.isEmpty()) {
            alert.set("followUpQuery", engine.query(engine.named(engine.previous(in)), answer.path("query").path("insightID").asText() + "-previous"));
        }
        String value = "";
        for (Iterator<Map.Entry<String, JsonNode>> it = answer.path("answer").path("result").path(0).fields(); it.hasNext(); ) {
            JsonNode display = it.next().getValue().path("display");
            value = display.path("prefix").asText("") + display.path("label").asText("") + display.path("suffix").asText("");
        }
        alert.put("notificationText", in.question + ": " + value).put("status", "unread").put("createdTime", System.currentTimeMillis());
        for (JsonNode f : userConfig(u, project).path("nudges").path("follow")) {
            if (f.path("question").asText().equalsIgnoreCase(in.question) || f.path("key").asText().equals(query.path("insightID").asText())) {
                alert.put("followId", f.path("followId").asText());
            }
        }
        return alert;
    }

    private ObjectNode invokeAutoAnalysis(Request r, ObjectNode u) throws Exception {
        JsonNode body = MAPPER.readTree(r.body);
        AnswerEngine.Interpretation in = interpretQuery(body.path("document").path("query"));
        String id = "aa-" + UUID.randomUUID().toString().substring(0, 8);
        double now = System.currentTimeMillis();
        ObjectNode item = obj().put("id", id).put("analysisId", id).put("created", now).put("updated", now).put("read", false)
                .put("userID", u.path("userID").asText()).put("title", "Why did " + in.question + " change?");
        if (in.measures.isEmpty()) {
            item.put("status", "Failed").put("enableRetry", true);
        } else {
            ObjectNode answer = newInsight(u, project(r, u), in.question);
            item.put("status", "Completed").put("enableRetry", false).put("insightId", answer.path("query").path("insightID").asText());
            item.set("analysis", engine.drivers(in, answer.path("query").path("insightID").asText()));
        }
        analyses.put(id, item);
        ObjectNode reply = item.deepCopy();
        reply.remove("analysis");
        return reply;
    }

    private ObjectNode autoAnalysisList(Request r, ObjectNode u) {
        String status = r.query.getOrDefault("status", "").replace('_', ' ');
        String text = r.query.getOrDefault("text", "").toLowerCase(Locale.ROOT);
        String read = r.query.getOrDefault("readStatus", "");
        List<ObjectNode> list = new ArrayList<>();
        for (ObjectNode item : analyses.values()) {
            if (!item.path("userID").asText().equals(u.path("userID").asText())) continue;
            if (!status.isEmpty() && !item.path("status").asText().equalsIgnoreCase(status)) continue;
            if (!text.isEmpty() && !item.path("title").asText().toLowerCase(Locale.ROOT).contains(text)) continue;
            if (!read.isEmpty() && item.path("read").asBoolean() != read.equalsIgnoreCase("read")) continue;
            list.add(item);
        }
        if (!"false".equals(r.query.get("isDes"))) java.util.Collections.reverse(list);
        int limit = Math.max(1, Integer.parseInt(r.query.getOrDefault("limit", "8")));
        int page = Math.max(1, Integer.parseInt(r.query.getOrDefault("page", "1")));
        int pages = Math.max(1, (list.size() + limit - 1) / limit);
        ObjectNode out = obj();
        ArrayNode items = out.putArray("items");
        for (ObjectNode item : list.subList(Math.min(list.size(), (page - 1) * limit), Math.min(list.size(), page * limit))) {
            ObjectNode copy = item.deepCopy();
            copy.remove("analysis");
            items.add(copy);
        }
        out.put("total", list.size());
        String self = "api/auto-analysis?page=";
        ObjectNode links = out.putObject("links").put("first", self + 1).put("last", self + pages).put("self", self + page);
        if (page < pages) links.put("next", self + (page + 1)); else links.putNull("next");
        return out;
    }

    private ObjectNode autoAnalysisCounts(ObjectNode u) {
        int all = 0, unread = 0, completed = 0, failed = 0;
        for (ObjectNode item : analyses.values()) {
            if (!item.path("userID").asText().equals(u.path("userID").asText())) continue;
            all++;
            if (!item.path("read").asBoolean()) unread++;
            if (item.path("status").asText().equals("Completed")) completed++; else failed++;
        }
        return obj().put("total", all).put("unread", unread).put("all", all).put("completed", completed).put("failed", failed)
                .put("queued", 0).put("inProgress", 0);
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
            String insightID = id.isTextual() ? id.asText() : id.path(id.has("insightId") ? "insightId" : "insightID").asText();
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
            // the followed question's query (measures, attributes: the nudge's "more info"), labelled as the follow
            ObjectNode query = computed.path("query").isObject() ? (ObjectNode) computed.path("query").deepCopy() : obj();
            doc.set("query", query.put("label", follow.path("label").asText()).put("type", "FOLLOW"));
            doc.set("answer", computed.path("answer"));
        }
        doc.put("activeStatus", activeStatus);
        putSync("notification", id, doc, userID + project + "active");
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

    private void seedUser(ObjectNode user) {
        String userID = user.path("userID").asText();
        ObjectNode projects = obj().put("userID", userID);
        ArrayNode list = projects.putArray("projects");
        for (JsonNode name : user.path("projects")) {
            for (JsonNode p : data.path("projects")) {
                if (p.path("name").asText().equals(name.asText())) {
                    // the app reads a project as Project{id, name (shown), organizationId, organizationName}
                    ObjectNode project = p.deepCopy();
                    project.put("id", p.path("name").asText()).put("name", p.path("displayName").asText());
                    for (JsonNode org : data.path("organizations")) {
                        if (org.path("id").asText().equals(user.path("organizationId").asText())) {
                            project.put("organizationId", org.path("id").asText()).put("organizationName", org.path("name").asText());
                        }
                    }
                    list.add(project);
                }
            }
            ObjectNode config = obj().put("userID", userID).put("project", name.asText())
                    .put("projectID", name.asText()).put("purged", false); // UserConfig.projectID / purged as the app reads them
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

    /**
     * Matches a database name loosely: case is ignored, non-letters are dropped, and aliases such
     * as "active" map to the notification store. Sync Gateway serves a database only under its
     * exact name.
     */
    private String syncDb(String name) {
        String n = name.toLowerCase(Locale.ROOT).replaceAll("[^a-z]", "");
        if (n.equals("userinfo")) return "user_info";
        if (n.equals("userprojects") || n.equals("userproject")) return "user_projects";
        if (n.equals("notification") || n.equals("notifications") || n.equals("active")) return "notification";
        if (n.equals("events") || n.equals("event")) return "events";
        return null;
    }

    /**
     * Only the _changes feed is served under /syncgateway. Other Sync Gateway paths, such as a
     * single document, _bulk_get or _local checkpoints, find no route and get 404 here.
     */
    private Response changes(Request r, String dbName) {
        String auth = r.header("authorization");
        ObjectNode user = null;
        // Only HTTP Basic credentials checked against the user's syncPassword are read. A Sync
        // Gateway session cookie, which Sync Gateway also accepts, gets 401 here.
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
            allowed.add(userID + p.asText() + "active");
        }
        // Here the channels parameter filters the feed on its own, whereas Sync Gateway applies it
        // only together with filter=sync_gateway/bychannel.
        String requested = r.query.get("channels");
        List<String> channels = new ArrayList<>();
        for (String c : requested == null ? allowed.toArray(new String[0]) : requested.split(",")) {
            if (allowed.contains(c.trim())) channels.add(c.trim());
        }
        // Only since is read; limit, feed and style are ignored. Every request therefore returns
        // all newer matching changes at once and never long-polls, unlike Sync Gateway.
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
            // Documents are included unless include_docs is false, the reverse of Sync Gateway,
            // where include_docs defaults to false.
            if (entry.path("deleted").asBoolean()) change.put("deleted", true);
            else if (!"false".equals(r.query.get("include_docs"))) change.set("doc", entry.path("doc"));
        }
        feed.put("last_seq", String.valueOf(sequence));
        return json(200, feed);
    }

    // ---- auto-suggest WebSocket ----

    private void autoSuggest(String text, HttpsStubTransport.WebSocketSender sender) throws Exception {
        synchronized (this) {
            received.add("WS /nodeserver/auto-suggest " + text);
        }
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
                for (JsonNode m : ds.path("measures")) suggest(suggestion, m.path("label").asText(), m.path("name").asText(), "MEASURE", last, m.path("synonyms"), null);
                for (JsonNode a : ds.path("attributes")) suggest(suggestion, a.path("label").asText(), a.path("name").asText(), "ATTRIBUTE", last, a.path("synonyms"), null);
                // business objects: the values of each attribute, "in <attribute>"
                for (JsonNode a : ds.path("attributes")) {
                    List<String> seen = new ArrayList<>();
                    for (JsonNode row : ds.path("rows")) {
                        String v = row.path(a.path("name").asText()).asText();
                        if (!seen.contains(v)) {
                            seen.add(v);
                            suggest(suggestion, v, a.path("name").asText(), "BUSINESS_OBJECT", last, MAPPER.createArrayNode(), a.path("label").asText());
                        }
                    }
                }
            }
        }
        sender.send(reply.toString());
    }

    private static void suggest(ArrayNode out, String label, String value, String category, String typed, JsonNode synonyms, String typeLabel) {
        List<String> names = new ArrayList<>();
        names.add(label);
        for (JsonNode s : synonyms) names.add(s.asText());
        for (String name : names) {
            if (name.toLowerCase(Locale.ROOT).startsWith(typed) || name.toLowerCase(Locale.ROOT).contains(" " + typed)) {
                ObjectNode item = out.addObject().put("label", label).put("value", value).put("category", category)
                        .put("type", category).put("text", label).put("span", typed);
                if (typeLabel != null) item.put("typeLabel", typeLabel);
                if (!name.equals(label)) item.putArray("matchedTokens").add(name);
                return;
            }
        }
    }

    /** The versions of the asking app (its name and type) that data.json lists, as they are there. */
    private Response appVersions(JsonNode app) {
        ArrayNode versions = MAPPER.createArrayNode();
        for (JsonNode version : data.path("appVersions")) {
            if (version.path("appName").equals(app.path("appName")) && version.path("type").equals(app.path("type"))) versions.add(version);
        }
        return json(200, versions);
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
