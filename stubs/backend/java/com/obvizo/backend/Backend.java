package com.obvizo.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend, for the start command and the tests: a com.sun.net.httpserver server on the host and
 * port of settings' appbaseurl, holding only the routes that the app calls, over the data files of stubs/backend/data
 * (paths are from the project's root, Maven's working directory).
 * <li>GET /apiv3/feeds/&lt;feed&gt;?page=N[&amp;sort=F][&amp;id=I]: page N (from 1, PAGE_SIZE items) of the items of
 * data/feeds/&lt;feed&gt;.json, as {"items": [...], "nextPage": full url of page N+1 (with the same sort), or null on
 * the last page}; a file {"infos": {...}, "items": [...]} (a Twitter account's profile and its tweets) gives the
 * "infos" with each page. With sort, the items are first ordered by the text of their field F, or by field G from last to
 * first for "-G"; with id, only the item of that id is kept. Item links that the data give as paths ("thumbnail", "videourl", "picture", "avatar", "commentsurl"...) are made full urls on
 * this server.</li>
 * <li>GET /apiv3/comments/&lt;item&gt;?page=N: page N of the item's comments, newest first, paged as the feeds: those
 * of data/comments/&lt;item&gt;.json (none without it) after the ones posted since the start.</li>
 * <li>POST /apiv3/comments/&lt;item&gt; with the form fields name and text: stores the comment, dated now, before the
 * item's others, and answers it (201).</li>
 * <li>GET /apiv3/search/&lt;feed&gt;?keywords=K[&amp;filters=F][&amp;geoloc=lat,lng]&amp;page=N: page N of the items of that
 * feed that hold every word of K (in their name, subtitle or field values, whatever the case) and match the filters F,
 * a JSON object of profile field ids (the fields of settings' PROFILE section) and values: a dropdown field's value is the
 * index of its choice, which the item's field of that name must be; any other field's value must be in the item's
 * field. With a position, the items come nearest first. Its nextPage keeps "geoloc=[GEOLOC]" for the app to fill in.</li>
 * <li>GET /files/&lt;path&gt;: the file data/files/&lt;path&gt; (thumbnails, videos, pictures).</li>
 * <li>POST /apiv3/users/&lt;route&gt; (a form): the accounts, read from data/accounts.json, then kept in memory. login
 * (login = e-mail or name, password), signup (name, email, password, field.&lt;id&gt;...), social/facebook and
 * social/twitter (id, token, name, email: the identity that the sign-in hands back; a new identity gets a new account)
 * answer {"user", "token"}, the token naming the session; update (token, field.&lt;id&gt;...) answers {"user"}; logout
 * (token) ends the session; available (login) tells whether no account uses the e-mail; forgot (email) answers
 * {"message"} for an e-mail of an account. A user is {"id", "name", "email", "picture" (if any), "groups", "fields"}; a refused request
 * answers {"error"} with a 4XX status.</li>
 * <li>POST /apiv3/loyalty/&lt;route&gt; (a form with the session's token): history answers {"items": the gifts that the
 * user redeemed, the last first, "nextPage": null}; redeem (gift = the id of a gift of data/feeds/loyalty/gifts.json)
 * adds a copy of the gift, its "date" the date and time of now, to them and answers {"item": that copy}. The redeemed
 * gifts are kept in memory by account; a refused request answers {"error"} with a 4XX status.</li>
 * <li>POST /apiv3/chat/&lt;route&gt; (a form with the session's token): the users' conversations and their messages, read
 * from data/chat.json, then kept in memory. list answers {"conversations"} of the user, newest first, each {"id", "user"
 * (the other user {"id", "name", "picture"}, null when no account has its id), "lastmessage", "date", "unread"}; delete,
 * read and block (conversation = its id) take it out of the user's list, mark it read, or block the other user (it
 * leaves the blocker's list and no message can be sent in it), and answer the list. messages (user = the other user's
 * id) answers {"conversation", "messages"} (each {"from", "text", "date"}) and marks them read; send (conversation,
 * text) adds the message, unread for the other user, and answers the same.</li>
 * <li>GET /apiv3/getAdSettings?platform=P: the ad campaigns of the platform, {"campains": {"&lt;campaign&gt;": {"banner",
 * "splash", "homeBanner", "homeRectangle": lists of ads {"imageurl", "linkurl", "internalurl"}}}}, from data/ads.json.</li>
 * <li>GET /apiv3/adclick/&lt;ad&gt;: a tap on the ad, counted (see clicks).</li>
 * <li>POST /apiv3/geopush/&lt;id&gt;/ping with the form field action: records what the user did with the geopush (see
 * geopushPings).</li>
 * Anything else answers 404.
 */
public class Backend {

    public static final File DATA = new File("stubs/backend/data");
    public static final int PAGE_SIZE = 3;

    private static final String SETTINGS = "src/main/assets/settings.json";
    private static final String FEEDS_ROUTE = "/apiv3/feeds/";
    private static final String USERS_ROUTE = "/apiv3/users/";
    private static final String COMMENTS_ROUTE = "/apiv3/comments/";
    private static final String SEARCH_ROUTE = "/apiv3/search/";
    private static final String LOYALTY_ROUTE = "/apiv3/loyalty/";
    private static final File GIFTS = new File(DATA, "feeds/loyalty/gifts.json");
    private static final String CHAT_ROUTE = "/apiv3/chat/";
    private static final List<String> CHAT_ROUTES = Arrays.asList("list", "delete", "read", "block", "messages", "send");
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    private static final String[] LINK_FIELDS = {"thumbnail", "videourl", "avatar", "image", "bannerimage", "largethumbnail", "commentsurl", "picture", "imageurl", "linkurl"};
    private static final Pattern PAGE_PARAM = Pattern.compile("(?:^|&)page=(\\d+)");
    private static final Pattern SORT_PARAM = Pattern.compile("(?:^|&)sort=([^&]+)");
    private static final Pattern ID_PARAM = Pattern.compile("(?:^|&)id=([^&]+)");
    private static final String GEOPUSH_ROUTE = "/apiv3/geopush/";
    private static final String PINGS_PROPERTY = Backend.class.getName() + ".geopushPings";
    // The server is kept in the system properties, so that it is started once per JVM even when Robolectric loads this
    // class in more than one class loader.
    private static final String SERVER_PROPERTY = Backend.class.getName();
    private static final ObjectMapper MAPPER = new ObjectMapper();
    // The comments of each item asked for, with the ones posted, for the server's life
    private static final Map<String, List<JsonNode>> COMMENTS = new HashMap<>();
    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private static final String ADCLICK_ROUTE = "/apiv3/adclick/";
    private static final String CLICKS_PROPERTY = Backend.class.getName() + ".clicks";

    private static ArrayNode sAccounts;
    private static ArrayNode sConversations;
    private static final Map<String, ObjectNode> SESSIONS = new HashMap<>();
    private static final Map<String, ArrayNode> REDEEMED_GIFTS = new HashMap<>();

    /**
     * Starts the server, unless it runs already.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get(SERVER_PROPERTY) != null) {
            return;
        }
        URI base = URI.create(MAPPER.readTree(new File(SETTINGS)).path("appbaseurl").asText());
        HttpServer server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort() != -1 ? base.getPort() : 80), 0);
        server.createContext(FEEDS_ROUTE, Backend::feed);
        server.createContext(COMMENTS_ROUTE, Backend::comments);
        server.createContext(SEARCH_ROUTE, Backend::search);
        server.createContext("/files/", Backend::file);
        server.createContext(USERS_ROUTE, Backend::users);
        server.createContext(LOYALTY_ROUTE, Backend::loyalty);
        server.createContext(CHAT_ROUTE, Backend::chat);
        server.createContext(GEOPUSH_ROUTE, Backend::geopushPing);
        server.createContext("/apiv3/getAdSettings", Backend::adSettings);
        server.createContext(ADCLICK_ROUTE, Backend::adClick);
        server.start();
        System.getProperties().put(SERVER_PROPERTY, server);
    }

    /**
     * Stops the server, so that requests fail until the next start.
     */
    public static synchronized void stop() {
        HttpServer server = (HttpServer) System.getProperties().remove(SERVER_PROPERTY);
        if (server != null) {
            server.stop(0);
        }
    }

    private static void feed(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DATA, "feeds/" + path.substring(FEEDS_ROUTE.length()) + ".json");
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "No such feed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = exchange.getRequestURI().getQuery() != null ? exchange.getRequestURI().getQuery() : "";
        Matcher sortParam = SORT_PARAM.matcher(query);
        String sort = sortParam.find() ? sortParam.group(1) : null;
        Matcher idParam = ID_PARAM.matcher(query);
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");

        JsonNode data = MAPPER.readTree(file);
        List<JsonNode> items = new ArrayList<>();
        (data.isArray() ? data : data.path("items")).forEach(items::add);
        if (idParam.find()) {
            String id = idParam.group(1);
            items.removeIf(item -> !item.path("id").asText().equals(id));
        }
        if (sort != null) {
            String field = sort.startsWith("-") ? sort.substring(1) : sort;
            Comparator<JsonNode> order = Comparator.comparing(item -> item.path(field).asText());
            items.sort(sort.startsWith("-") ? order.reversed() : order);
        }
        ObjectNode answer = page(exchange, items, sort != null ? "&sort=" + sort : "");
        if (data.has("infos")) {
            answer.set("infos", withFullLinks(data.get("infos").deepCopy(), base));
        }
        send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(answer));
    }

    /**
     * The page that the query asks for (page=N, from 1) of the items, and the full url of the next one, with the rest
     * of the query given, or null on the last page.
     */
    private static ObjectNode page(HttpExchange exchange, List<JsonNode> items, String restOfQuery) {
        String query = exchange.getRequestURI().getQuery() != null ? exchange.getRequestURI().getQuery() : "";
        Matcher pageParam = PAGE_PARAM.matcher(query);
        int page = pageParam.find() ? Math.max(1, Integer.parseInt(pageParam.group(1))) : 1;
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        ObjectNode answer = MAPPER.createObjectNode();
        ArrayNode pageItems = answer.putArray("items");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(items.size(), page * PAGE_SIZE); i++) {
            pageItems.add(withFullLinks(items.get(i).deepCopy(), base));
        }
        answer.put("nextPage", page * PAGE_SIZE < items.size() ? base + exchange.getRequestURI().getPath() + "?page=" + (page + 1) + restOfQuery : null);
        return answer;
    }

    private static void comments(HttpExchange exchange) throws IOException {
        String item = exchange.getRequestURI().getPath().substring(COMMENTS_ROUTE.length());
        List<JsonNode> comments;
        synchronized (COMMENTS) {
            comments = COMMENTS.get(item);
            if (comments == null) {
                comments = new ArrayList<>();
                File file = new File(DATA, "comments/" + item + ".json");
                if (!item.contains("..") && file.isFile()) {
                    MAPPER.readTree(file).forEach(comments::add);
                }
                COMMENTS.put(item, comments);
            }
        }
        synchronized (comments) {
            if ("POST".equals(exchange.getRequestMethod())) {
                ObjectNode comment = MAPPER.createObjectNode();
                comment.put("id", item + "-" + (comments.size() + 1));
                for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] pair = field.split("=", 2);
                    if (pair.length == 2 && (pair[0].equals("name") || pair[0].equals("text"))) {
                        comment.put(pair[0].equals("name") ? "author" : "text", URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
                    }
                }
                comment.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
                comments.add(0, comment);
                send(exchange, 201, "application/json", MAPPER.writeValueAsBytes(comment));
            } else {
                send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(page(exchange, comments, "")));
            }
        }
    }

    private static void search(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DATA, "feeds/" + path.substring(SEARCH_ROUTE.length()) + ".json");
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "No such feed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String query = exchange.getRequestURI().getRawQuery() != null ? exchange.getRequestURI().getRawQuery() : "";
        String[] words = param(query, "keywords", "").toLowerCase().trim().split("\\s+");
        JsonNode filters = MAPPER.readTree(param(query, "filters", "{}"));
        String[] position = param(query, "geoloc", "").split(",");

        List<JsonNode> items = new ArrayList<>();
        for (JsonNode item : MAPPER.readTree(file)) {
            StringBuilder text = new StringBuilder(item.path("name").asText() + " " + item.path("subtitle").asText());
            item.path("fields").forEach(value -> text.append(' ').append(value.asText()));
            boolean matches = true;
            for (String word : words) {
                matches &= text.toString().toLowerCase().contains(word);
            }
            for (Iterator<Map.Entry<String, JsonNode>> it = filters.fields(); it.hasNext(); ) {
                Map.Entry<String, JsonNode> filter = it.next();
                JsonNode field = profileField(filter.getKey());
                String value = item.path("fields").path(field.path("name").asText()).asText().toLowerCase();
                matches &= "DROPDOWN".equals(field.path("fieldtype").asText())
                        ? value.equalsIgnoreCase(field.path("choices").path(filter.getValue().asInt(-1)).asText(null))
                        : value.contains(filter.getValue().asText().toLowerCase());
            }
            if (matches) {
                items.add(item);
            }
        }
        if (position.length == 2) {
            double lat = Double.parseDouble(position[0]);
            double lng = Double.parseDouble(position[1]);
            double cos = Math.cos(Math.toRadians(lat));
            items.sort(Comparator.comparingDouble(item -> Math.pow(item.path("latitude").asDouble() - lat, 2)
                    + Math.pow((item.path("longitude").asDouble() - lng) * cos, 2)));
        }
        send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(page(exchange, items, query.contains("geoloc=") ? "&geoloc=[GEOLOC]" : "")));
    }

    /**
     * The decoded value of the query's parameter, or the default without one.
     */
    private static String param(String query, String name, String defaultValue) {
        Matcher matcher = Pattern.compile("(?:^|&)" + name + "=([^&]*)").matcher(query);
        return matcher.find() ? URLDecoder.decode(matcher.group(1), StandardCharsets.UTF_8) : defaultValue;
    }

    /**
     * The field of that id in the PROFILE section of settings (a missing node when there is none).
     */
    private static JsonNode profileField(String id) throws IOException {
        for (JsonNode section : MAPPER.readTree(new File(SETTINGS)).path("sections")) {
            if ("PROFILE".equals(section.path("type").asText())) {
                for (JsonNode field : section.path("fields")) {
                    if (id.equals(field.path("id").asText())) {
                        return field;
                    }
                }
            }
        }
        return MAPPER.missingNode();
    }

    private static ObjectNode withFullLinks(ObjectNode node, String base) {
        for (String link : LINK_FIELDS) {
            if (node.path(link).asText().startsWith("/")) {
                node.put(link, base + node.get(link).asText());
            }
        }
        return node;
    }

    private static void adSettings(HttpExchange exchange) throws IOException {
        Matcher platform = Pattern.compile("(?:^|&)platform=([^&]+)").matcher(String.valueOf(exchange.getRequestURI().getQuery()));
        JsonNode ads = MAPPER.readTree(new File(DATA, "ads.json")).path(platform.find() ? platform.group(1) : "");
        if (!ads.isObject()) {
            send(exchange, 404, "text/plain", "No ads for this platform".getBytes(StandardCharsets.UTF_8));
            return;
        }
        for (JsonNode campaign : ads.path("campains")) {
            for (JsonNode kind : campaign) {
                kind.forEach(ad -> withFullLinks((ObjectNode) ad, "http://" + exchange.getRequestHeaders().getFirst("Host")));
            }
        }
        send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(ads));
    }

    /**
     * The taps on each ad since the start, kept in the system properties as the server is.
     */
    @SuppressWarnings("unchecked")
    public static Map<String, Integer> clicks() {
        return (Map<String, Integer>) System.getProperties().computeIfAbsent(CLICKS_PROPERTY, key -> new ConcurrentHashMap<String, Integer>());
    }

    private static void adClick(HttpExchange exchange) throws IOException {
        clicks().merge(exchange.getRequestURI().getPath().substring(ADCLICK_ROUTE.length()), 1, Integer::sum);
        send(exchange, 200, "text/plain", "Recorded".getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The geopush pings since the start, "&lt;id&gt;:&lt;action&gt;", kept in the system properties as the server is.
     */
    @SuppressWarnings("unchecked")
    public static List<String> geopushPings() {
        return (List<String>) System.getProperties().computeIfAbsent(PINGS_PROPERTY, key -> new java.util.concurrent.CopyOnWriteArrayList<String>());
    }

    private static void geopushPing(HttpExchange exchange) throws IOException {
        Matcher ping = Pattern.compile(GEOPUSH_ROUTE + "([^/]+)/ping").matcher(exchange.getRequestURI().getPath());
        Matcher action = Pattern.compile("(?:^|&)action=([^&]+)").matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        if (!"POST".equals(exchange.getRequestMethod()) || !ping.matches() || !action.find()) {
            send(exchange, 400, "application/json", "{\"error\": \"A ping is a POST of an action\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        geopushPings().add(ping.group(1) + ":" + URLDecoder.decode(action.group(1), StandardCharsets.UTF_8));
        send(exchange, 200, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
    }

    private static void users(HttpExchange exchange) throws IOException {
        if (sAccounts == null) {
            sAccounts = (ArrayNode) MAPPER.readTree(new File(DATA, "accounts.json"));
        }
        Map<String, String> form = readForm(exchange);
        String route = exchange.getRequestURI().getPath().substring(USERS_ROUTE.length());
        String identity = route.replace("social/", "");
        ObjectNode account = SESSIONS.get(form.get("token"));
        ObjectNode answer = MAPPER.createObjectNode();
        String error = null;
        if (route.equals("login")) {
            account = find("email", form.get("login")) != null ? find("email", form.get("login")) : find("name", form.get("login"));
            error = account == null || !account.path("password").asText().equals(form.get("password")) ? "Wrong login or password" : null;
        } else if (route.equals("available") || route.equals("signup")) {
            error = find("email", form.get(route.equals("signup") ? "email" : "login")) != null ? "An account already uses this e-mail" : null;
            if (route.equals("signup") && (isBlank(form.get("name")) || isBlank(form.get("email")) || isBlank(form.get("password")))) {
                error = "A name, an e-mail and a password are needed";
            } else if (route.equals("signup") && error == null) {
                account = newAccount(form.get("name"), form.get("email")).put("password", form.get("password"));
            }
        } else if (route.equals("social/facebook") || route.equals("social/twitter")) {
            error = isBlank(form.get("id")) || isBlank(form.get("token")) ? "The " + identity + " sign-in gave no identity" : null;
            account = error != null ? null : find(identity, form.get("id"));
            if (error == null && account == null) {
                account = newAccount(form.get("name"), form.get("email")).put(identity, form.get("id"));
            }
        } else if (route.equals("update") || route.equals("logout")) {
            error = account == null ? "Your session has ended, please log in again" : null;
        } else if (route.equals("forgot")) {
            error = find("email", form.get("email")) == null ? "No account uses this e-mail" : null;
            answer.put("message", "A new password was sent to " + form.get("email"));
        } else {
            error = "No such route";
        }
        if (error != null) {
            send(exchange, route.equals("login") ? 401 : 400, "application/json", MAPPER.writeValueAsBytes(answer.removeAll().put("error", error)));
            return;
        }
        if (account != null && !route.equals("logout")) {
            for (Map.Entry<String, String> param : form.entrySet()) {
                if (param.getKey().startsWith("field.")) {
                    ((ObjectNode) account.path("fields")).put(param.getKey().substring("field.".length()), param.getValue());
                }
            }
            answer.set("user", withFullLinks(account.deepCopy().without(Arrays.asList("password", "facebook", "twitter")), "http://" + exchange.getRequestHeaders().getFirst("Host")));
        }
        if (route.equals("logout")) {
            SESSIONS.remove(form.get("token"));
        } else if (account != null && !route.equals("update")) {
            String token = UUID.randomUUID().toString();
            SESSIONS.put(token, account);
            answer.put("token", token);
        }
        send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(answer));
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8), URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void loyalty(HttpExchange exchange) throws IOException {
        Map<String, String> form = readForm(exchange);
        String route = exchange.getRequestURI().getPath().substring(LOYALTY_ROUTE.length());
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        ObjectNode account = SESSIONS.get(form.get("token"));
        if (account == null || !(route.equals("history") || route.equals("redeem"))) {
            String error = account == null ? "Your session has ended, please log in again" : "No such route";
            send(exchange, 400, "application/json", MAPPER.writeValueAsBytes(MAPPER.createObjectNode().put("error", error)));
            return;
        }
        ArrayNode redeemed = REDEEMED_GIFTS.computeIfAbsent(account.path("id").asText(), id -> MAPPER.createArrayNode());
        ObjectNode answer = MAPPER.createObjectNode();
        if (route.equals("redeem")) {
            ObjectNode gift = null;
            for (JsonNode item : MAPPER.readTree(GIFTS)) {
                if (item.path("id").asText().equals(form.get("gift"))) {
                    gift = ((ObjectNode) item).put("date", LocalDateTime.now().format(DATE_FORMAT));
                }
            }
            if (gift == null) {
                send(exchange, 404, "application/json", MAPPER.writeValueAsBytes(answer.put("error", "No such gift")));
                return;
            }
            redeemed.insert(0, gift);
            answer.set("item", withFullLinks(gift.deepCopy(), base));
        } else {
            ArrayNode items = answer.putArray("items");
            redeemed.forEach(gift -> items.add(withFullLinks(gift.deepCopy(), base)));
            answer.putNull("nextPage");
        }
        send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(answer));
    }

    private static void chat(HttpExchange exchange) throws IOException {
        if (sConversations == null) {
            sConversations = (ArrayNode) MAPPER.readTree(new File(DATA, "chat.json"));
        }
        Map<String, String> form = readForm(exchange);
        String route = exchange.getRequestURI().getPath().substring(CHAT_ROUTE.length());
        ObjectNode account = SESSIONS.get(form.get("token"));
        String me = account != null ? account.path("id").asText() : null;
        // The user's conversation that the request names, by its id or by the other user.
        ObjectNode conversation = null;
        for (ObjectNode candidate : conversationsOf(me)) {
            if (candidate.path("id").asText().equals(form.get("conversation")) || !me.equals(form.get("user")) && has(candidate.path("users"), form.get("user"))) {
                conversation = candidate;
            }
        }
        String error = !CHAT_ROUTES.contains(route) ? "No such route" : account == null ? "Your session has ended, please log in again"
                : conversation == null && !route.equals("list") ? "No such conversation" : null;
        if (error == null && route.equals("send")) {
            error = isBlank(form.get("text")) ? "A message needs a text" : conversation.path("blockedby").size() > 0 ? "This conversation is blocked" : null;
        }
        if (error != null) {
            send(exchange, account == null ? 401 : 400, "application/json", MAPPER.writeValueAsBytes(MAPPER.createObjectNode().put("error", error)));
            return;
        }
        if (route.equals("send")) {
            conversation.withArrayProperty("messages").addObject().put("from", me).put("text", form.get("text")).put("date", LocalDateTime.now().format(DATE));
            conversation.putArray("readby");
        }
        if (route.equals("delete") || route.equals("block")) {
            conversation.withArrayProperty(route.equals("delete") ? "deletedby" : "blockedby").add(me);
        } else if (!route.equals("list") && !has(conversation.path("readby"), me)) {
            conversation.withArrayProperty("readby").add(me);
        }
        ObjectNode answer = MAPPER.createObjectNode();
        if (route.equals("messages") || route.equals("send")) {
            answer.put("conversation", conversation.path("id").asInt()).set("messages", conversation.path("messages"));
        } else {
            ArrayNode list = answer.putArray("conversations");
            List<ObjectNode> conversations = conversationsOf(me);
            conversations.sort(Comparator.comparing((ObjectNode c) -> lastMessage(c).path("date").asText()).reversed());
            for (ObjectNode c : conversations) {
                ObjectNode other = null;
                for (JsonNode user : c.path("users")) {
                    other = user.asText().equals(me) ? other : find("id", user.asText());
                }
                ObjectNode item = list.addObject().put("id", c.path("id").asInt()).put("lastmessage", lastMessage(c).path("text").asText())
                        .put("date", lastMessage(c).path("date").asText()).put("unread", !has(c.path("readby"), me));
                item.set("user", other == null ? null : withFullLinks(other.deepCopy().retain("id", "name", "picture"), "http://" + exchange.getRequestHeaders().getFirst("Host")));
            }
        }
        send(exchange, 200, "application/json", MAPPER.writeValueAsBytes(answer));
    }

    /**
     * The conversations in the user's list: the user's own, unless the user deleted them or blocked the other user.
     */
    private static List<ObjectNode> conversationsOf(String userId) {
        List<ObjectNode> conversations = new ArrayList<>();
        for (JsonNode conversation : sConversations) {
            if (has(conversation.path("users"), userId) && !has(conversation.path("deletedby"), userId) && !has(conversation.path("blockedby"), userId)) {
                conversations.add((ObjectNode) conversation);
            }
        }
        return conversations;
    }

    private static JsonNode lastMessage(JsonNode conversation) {
        return conversation.path("messages").path(conversation.path("messages").size() - 1);
    }

    private static boolean has(JsonNode array, String value) {
        for (JsonNode item : array) {
            if (item.asText().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static ObjectNode find(String key, String value) {
        for (JsonNode account : sAccounts) {
            if (value != null && value.equalsIgnoreCase(account.path(key).asText(null))) {
                return (ObjectNode) account;
            }
        }
        return null;
    }

    private static ObjectNode newAccount(String name, String email) {
        String id = "u" + (sAccounts.size() + 1);
        ObjectNode account = sAccounts.addObject().put("id", id).put("name", name).put("email", email);
        account.putArray("groups");
        account.putObject("fields");
        return account;
    }

    private static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }

    private static void file(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(DATA, path.substring(1));
        if (path.contains("..") || !file.isFile()) {
            send(exchange, 404, "text/plain", "No such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        send(exchange, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
