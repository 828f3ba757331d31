/*
 * Stand-in for the servers the app talks to, which can't be had here: the app's REST back end
 * (www.rest-host.example) and the social networks' APIs. It answers on this machine's ports 80
 * (http) and 443 (https), each host by its name, computing every answer from the request and the
 * data files of stubs/server/data; images are plain solid-colour PNGs made from their name.
 * The JVM points the hosts at this machine with -Djdk.net.hosts.file and trusts the certificate
 * made at build time (scripts/stub-certs.sh).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves both the HTTP and the HTTPS listener from one handler and routes each request by its Host
 * header. Image paths get a one-colour PNG, the back end host goes to backend(), and every other
 * host goes to social(). Answers are built from the JSON data files, which are read again on each
 * request that needs them. The answer comes back as JSON with status 200, with a Status's own
 * code, with 404 when null, or as 500 text on any exception. start() must run first; it builds
 * both listeners once per JVM and later hands back the same instance. The handler runs on two
 * pools of four threads, so the shared pushTokens, log and bearers lists are copy-on-write.
 */
public class StubServer implements HttpHandler {

    public static final String BACKEND = "www.rest-host.example";
    private static final String API = "/api/rest/1.1/";

    private static StubServer running;

    private final File dataDir;
    private final Gson gson = new Gson();
    /** Push tokens received, as "appId:token". */
    public final List<String> pushTokens = new CopyOnWriteArrayList<String>();
    /** Each request, as "METHOD host path", for the log and the tests. */
    public final List<String> log = new CopyOnWriteArrayList<String>();

    private StubServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /**
     * Starts the server once per JVM, on the ports of stub.http.port (80) and stub.https.port
     * (443), with the data of stub.data (stubs/server/data) and the key store of stub.keystore.
     */
    public static synchronized StubServer start() throws Exception {
        if (running != null) {
            return running;
        }
        StubServer server = new StubServer(new File(System.getProperty("stub.data", "stubs/server/data")));
        HttpServer http = HttpServer.create(new InetSocketAddress(Integer.getInteger("stub.http.port", 80)), 50);
        http.createContext("/", server);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();

        KeyStore keyStore = KeyStore.getInstance("JKS");
        char[] password = "changeit".toCharArray();
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub/keystore.jks"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(Integer.getInteger("stub.https.port", 443)), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
        running = server;
        return server;
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stub server listening on ports 80 and 443");
    }

    /*************************************************************************************************
     ** DISPATCH
     *************************************************************************************************/

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceAll(":\\d+$", "");
            String path = exchange.getRequestURI().getRawPath();
            Map<String, List<String>> params = parseQuery(exchange.getRequestURI().getRawQuery());
            byte[] body = readAll(exchange.getRequestBody());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                params.putAll(parseQuery(new String(body, StandardCharsets.UTF_8)));
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                params.putAll(parseMultipart(body, contentType.substring(contentType.indexOf("boundary=") + 9)));
            }
            String line = exchange.getRequestMethod() + " " + (exchange instanceof HttpsExchange ? "https://" : "http://") + host + exchange.getRequestURI();
            log.add(line);
            System.out.println("[stub] " + line);

            if (path.startsWith("/images/") || (host.equals("graph.facebook.com") && path.endsWith("/picture"))) {
                // Graph's picture edge normally answers with a redirect to the image; here the PNG
                // itself comes back with status 200. For that host the name is the whole path
                // after the first slash, so pictures of different ids get different colours.
                send(exchange, 200, "image/png", image(path.substring(path.startsWith("/images/") ? 8 : 1)));
                return;
            }
            Object answer;
            if (host.equals(BACKEND)) {
                answer = backend(path, params);
            } else {
                answer = social(host, path, params, exchange);
            }
            if (answer == null) {
                send(exchange, 404, "application/json", "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8));
            } else if (answer instanceof Status) {
                send(exchange, ((Status) answer).code, "application/json", gson.toJson(((Status) answer).body).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An answer with another status than 200. */
    static class Status {
        final int code;
        final Object body;

        Status(int code, Object body) {
            this.code = code;
            this.body = body;
        }
    }

    /*************************************************************************************************
     ** THE APP'S BACK END
     *************************************************************************************************/

    private Object backend(String path, Map<String, List<String>> params) throws IOException {
        JsonObject data = read("backend.json");
        JsonObject apps = data.getAsJsonObject("apps");
        String[] p = path.replaceAll("/+$", "").split("/");
        // The app's own site URL: /sites/{id}/json/{posts|post|categories|page}
        if (p.length >= 5 && p[1].equals("sites") && p[3].equals("json")) {
            JsonObject app = apps.getAsJsonObject(p[2]);
            return app == null ? null : site(app, p[4], param(params, "post_id", null), params);
        }
        if (!path.startsWith(API)) {
            return null;
        }
        String[] r = path.substring(API.length()).replaceAll("/+$", "").split("/");
        switch (r[0]) {
            case "build":
                if (r.length == 3 && r[1].equals("app")) {
                    return init(apps, r[2]);
                }
                return login(data, apps, param(params, "login"), param(params, "password"));
            case "app":
                return init(apps, r[1]);
            case "beacons": {
                JsonObject app = apps.getAsJsonObject(param(params, "id"));
                if (app == null) {
                    return null;
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("change", true);
                answer.addProperty("change_date", app.getAsJsonObject("init").get("date").getAsString());
                answer.add("beacons", app.has("beacons") ? app.get("beacons") : new JsonArray());
                return answer;
            }
            case "push":
                if (apps.has(param(params, "id")) && param(params, "udid").length() > 0) {
                    pushTokens.add(param(params, "id") + ":" + param(params, "udid"));
                    return true;
                }
                return false;
            case "site":
            case "wordpress": {
                JsonObject app = r.length >= 3 ? apps.getAsJsonObject(r[1]) : null;
                return app == null ? null : site(app, r[2], r.length > 3 ? r[3] : null, params);
            }
            case "map":
                return byId(data.getAsJsonObject("maps"), r[1]);
            case "portfolio":
                return byId(data.getAsJsonObject("portfolios"), r[1]);
            case "prestashop":
                return shop(r, params);
            default:
                return null;
        }
    }

    private static JsonElement byId(JsonObject all, String id) {
        return all.has(id) ? all.get(id) : null;
    }

    /**
     * The user's sites, with their name and logo, and success true; wrong credentials answer success false.
     */
    private Object login(JsonObject data, JsonObject apps, String login, String password) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject user = e.getAsJsonObject();
            if (user.get("login").getAsString().equalsIgnoreCase(login) && user.get("password").getAsString().equals(password)) {
                JsonArray sites = new JsonArray();
                int order = 0;
                for (JsonElement id : user.getAsJsonArray("sites")) {
                    JsonObject init = apps.getAsJsonObject(id.getAsString()).getAsJsonObject("init");
                    JsonObject site = new JsonObject();
                    site.addProperty("id", id.getAsInt());
                    site.addProperty("name", apps.getAsJsonObject(id.getAsString()).get("name").getAsString());
                    site.addProperty("logo", init.get("logo").getAsString());
                    site.addProperty("order", ++order);
                    sites.add(site);
                }
                JsonObject answer = new JsonObject();
                answer.add("data", sites);
                answer.addProperty("success", true);
                return answer;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        return answer;
    }

    private Object init(JsonObject apps, String id) {
        JsonObject app = apps.getAsJsonObject(id);
        if (app == null) {
            return null;
        }
        JsonObject init = app.getAsJsonObject("init").deepCopy();
        init.getAsJsonObject("architecture").addProperty("nb_tabs", init.getAsJsonObject("architecture").getAsJsonArray("tabs").size());
        return init;
    }

    /**
     * Posts, one post, the categories and a page of an app's site. The post list holds the posts
     * of the categories asked (cat[]), newest first, count a page.
     */
    private Object site(JsonObject app, String what, String id, Map<String, List<String>> params) {
        switch (what) {
            case "posts":
                if (id != null) {
                    return find(app.getAsJsonArray("posts"), "id", id);
                }
                List<String> cats = params.containsKey("cat[]") ? params.get("cat[]") : Collections.<String>emptyList();
                List<JsonObject> posts = new ArrayList<JsonObject>();
                for (JsonElement e : app.getAsJsonArray("posts")) {
                    JsonObject post = e.getAsJsonObject();
                    boolean inCategory = cats.isEmpty();
                    for (String c : post.get("categories").getAsString().split(",")) {
                        inCategory |= cats.contains(c);
                    }
                    if (inCategory) {
                        posts.add(post);
                    }
                }
                Collections.sort(posts, (a, b) -> b.get("date").getAsString().compareTo(a.get("date").getAsString()));
                int count = Integer.parseInt(param(params, "count", "10"));
                int page = Integer.parseInt(param(params, "page", "1"));
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * count; i < Math.min(posts.size(), page * count); i++) {
                    JsonObject post = posts.get(i).deepCopy();
                    post.remove("content");
                    list.add(post);
                }
                JsonObject answer = new JsonObject();
                answer.addProperty("total", posts.size());
                answer.addProperty("nbpages", (posts.size() + count - 1) / count);
                answer.add("data", list);
                return answer;
            case "post":
                return find(app.getAsJsonArray("posts"), "id", id);
            case "categories":
                JsonObject answer2 = new JsonObject();
                answer2.add("data", app.getAsJsonArray("categories"));
                return answer2;
            case "page":
                return app.getAsJsonObject("pages").get(id);
            default:
                return null;
        }
    }

    /*************************************************************************************************
     ** PRESTASHOP
     *************************************************************************************************/

    /**
     * The shop named by url, when key is its key: its categories, its products (of the categories
     * id_category_default "[a|b]", or the ids "[a|b]", whose name or description holds the text of
     * title/description "%[text]%", sorted by sort, limit "offset,count") or one product.
     */
    private Object shop(String[] r, Map<String, List<String>> params) throws IOException {
        JsonObject shop = read("shop.json").getAsJsonObject(param(params, "url"));
        JsonObject answer = new JsonObject();
        if (shop == null || !shop.get("key").getAsString().equals(param(params, "key"))) {
            answer.addProperty("success", false);
            return answer;
        }
        answer.addProperty("success", true);
        if (r[1].equals("categories")) {
            answer.add("categories", shop.getAsJsonArray("categories"));
            return answer;
        }
        JsonArray products = new JsonArray();
        if (r.length == 3) {
            JsonObject product = find(shop.getAsJsonArray("products"), "id", r[2]);
            if (product != null) {
                products.add(product);
            }
            answer.add("products", products);
            return answer;
        }
        List<String> categories = idList(param(params, "id_category_default", null));
        List<String> ids = idList(param(params, "id", null));
        String text = param(params, "title").replaceAll("^%\\[|\\]%$", "").toLowerCase();
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : shop.getAsJsonArray("products")) {
            JsonObject product = e.getAsJsonObject();
            if ((categories == null || categories.contains(product.get("id_category_default").getAsString()))
                    && (ids == null || ids.contains(product.get("id").getAsString()))
                    && (product.get("name").getAsString().toLowerCase().contains(text)
                    || product.get("description").getAsString().toLowerCase().contains(text))) {
                found.add(product);
            }
        }
        String sort = param(params, "sort");
        if (sort.startsWith("name_")) {
            Collections.sort(found, (a, b) -> a.get("name").getAsString().compareToIgnoreCase(b.get("name").getAsString()));
            if (sort.equals("name_desc")) {
                Collections.reverse(found);
            }
        }
        int offset = 0, count = found.size();
        if (param(params, "limit").contains(",")) {
            offset = Integer.parseInt(param(params, "limit").split(",")[0].trim());
            count = Integer.parseInt(param(params, "limit").split(",")[1].trim());
        }
        for (int i = offset; i < Math.min(found.size(), offset + count); i++) {
            products.add(found.get(i));
        }
        answer.add("products", products);
        return answer;
    }

    /** "[3|7]" as ["3", "7"]; no list at all as null. */
    private static List<String> idList(String list) {
        if (list == null || list.length() == 0) {
            return null;
        }
        List<String> ids = new ArrayList<String>();
        for (String id : list.replaceAll("[\\[\\]]", "").split("\\|")) {
            if (id.trim().length() > 0) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    /*************************************************************************************************
     ** SOCIAL NETWORKS
     *************************************************************************************************/

    /** Bearer tokens given to Twitter clients. */
    private final List<String> bearers = new CopyOnWriteArrayList<String>();

    private Object social(String host, String path, Map<String, List<String>> params, HttpExchange exchange) throws IOException {
        JsonObject data = read("social.json");
        String[] p = path.replaceAll("/+$", "").split("/");
        switch (host) {
            case "graph.facebook.com":
                return facebook(data.getAsJsonObject("facebook"), p, params, exchange);
            case "api.twitter.com":
                return twitter(data.getAsJsonObject("twitter"), path, params, exchange);
            case "picasaweb.google.com":
                return picasa(data.getAsJsonObject("picasa"), p, params);
            case "pinterestapi.co.uk": {
                JsonObject user = data.getAsJsonObject("pinterest").getAsJsonObject(p[1]);
                JsonObject answer = new JsonObject();
                answer.add("body", user == null ? new JsonArray() : user.get("boards"));
                return user == null ? null : answer;
            }
            case "api.pinterest.com": {
                // /v3/pidgets/boards/{user}/{board}/pins/
                String board = path.substring("/v3/pidgets/boards".length(), path.length() - "pins/".length());
                JsonObject user = data.getAsJsonObject("pinterest").getAsJsonObject(board.split("/")[1]);
                if (user == null || !user.getAsJsonObject("pins").has(board)) {
                    return null;
                }
                JsonObject pins = new JsonObject();
                pins.add("pins", user.getAsJsonObject("pins").get(board));
                JsonObject answer = new JsonObject();
                answer.add("data", pins);
                return answer;
            }
            case "api.instagram.com": {
                // /v1/users/{id}/media/recent/?client_id=&max_id=
                JsonArray media = data.getAsJsonObject("instagram").getAsJsonArray(p[3]);
                if (media == null) {
                    return null;
                }
                int start = after(media, "id", param(params, "max_id"));
                JsonObject answer = new JsonObject();
                answer.add("data", slice(media, start, 20));
                JsonObject pagination = new JsonObject();
                if (start + 20 < media.size()) {
                    pagination.addProperty("next_url", "https://api.instagram.com" + path + "?client_id=" + param(params, "client_id")
                            + "&max_id=" + media.get(start + 19).getAsJsonObject().get("id").getAsString());
                }
                answer.add("pagination", pagination);
                return answer;
            }
            case "www.googleapis.com":
                return youtube(data.getAsJsonObject("youtube").getAsJsonArray(param(params, "channelId")), params);
            case "vimeo.com": {
                // /api/v2/{user}/videos.json?page=N, 20 a page
                JsonArray videos = data.getAsJsonObject("vimeo").getAsJsonArray(p[3]);
                return videos == null ? null : slice(videos, (Integer.parseInt(param(params, "page", "1")) - 1) * 20, 20);
            }
            case "api.dailymotion.com": {
                // /user/{user}/videos?limit=&page=
                JsonArray videos = data.getAsJsonObject("dailymotion").getAsJsonArray(p[2]);
                if (videos == null) {
                    return null;
                }
                int limit = Integer.parseInt(param(params, "limit", "10"));
                int page = Integer.parseInt(param(params, "page", "1"));
                JsonObject answer = new JsonObject();
                answer.addProperty("page", String.valueOf(page));
                answer.addProperty("limit", String.valueOf(limit));
                answer.addProperty("has_more", page * limit < videos.size());
                answer.add("list", slice(videos, (page - 1) * limit, limit));
                return answer;
            }
            default:
                return null;
        }
    }

    /**
     * Graph: a page's posts, events and albums and an album's photos, limit at a time from the
     * "after" cursor (the id of the last one given), with that cursor and paging.next while more
     * remain; the app's token is checked.
     */
    private Object facebook(JsonObject facebook, String[] p, Map<String, List<String>> params, HttpExchange exchange) {
        if (!facebook.get("app_token").getAsString().equals(param(params, "access_token"))) {
            JsonObject error = new JsonObject();
            error.addProperty("message", "Invalid OAuth access token.");
            error.addProperty("type", "OAuthException");
            JsonObject answer = new JsonObject();
            answer.add("error", error);
            // Graph's OAuth errors also carry a numeric code; this error object has only message
            // and type, so a client that branches on the code finds none.
            return new Status(400, answer);
        }
        if (p.length != 4) {
            return null;
        }
        JsonArray items;
        if (p[3].equals("photos")) {
            items = facebook.getAsJsonObject("albums").getAsJsonArray(p[2]);
        } else {
            JsonObject page = facebook.getAsJsonObject("pages").getAsJsonObject(p[2]);
            items = page == null ? null : page.getAsJsonArray(p[3]);
        }
        if (items == null) {
            return null;
        }
        int limit = Integer.parseInt(param(params, "limit", "25"));
        int start = after(items, "id", param(params, "after"));
        JsonArray list = slice(items, start, limit);
        JsonObject answer = new JsonObject();
        answer.add("data", list);
        JsonObject paging = new JsonObject();
        JsonObject cursors = new JsonObject();
        if (list.size() > 0) {
            cursors.addProperty("before", list.get(0).getAsJsonObject().get("id").getAsString());
        }
        paging.add("cursors", cursors);
        // The last page has neither an after cursor nor a next link.
        if (start + limit < items.size()) {
            // Graph's real paging cursors are opaque encoded strings; here both cursors are plain
            // item ids. after() finds them by scanning for that id, so a cursor that names no item
            // quietly restarts the list at its first item instead of being refused.
            cursors.addProperty("after", list.get(list.size() - 1).getAsJsonObject().get("id").getAsString());
            String query = exchange.getRequestURI().getRawQuery().replaceAll("&after=[^&]*", "").replace("%7c", "|").replace("%7C", "|");
            paging.addProperty("next", "https://graph.facebook.com" + exchange.getRequestURI().getRawPath() + "?" + query
                    + "&after=" + cursors.get("after").getAsString());
        }
        answer.add("paging", paging);
        return answer;
    }

    /**
     * Twitter: the token exchange (a registered client's Basic credentials give a bearer token)
     * and an account's timeline for a bearer that was given, newest first, count at a time from
     * max_id (included).
     */
    private Object twitter(JsonObject twitter, String path, Map<String, List<String>> params, HttpExchange exchange) throws IOException {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        authorization = authorization == null ? "" : authorization;
        if (path.equals("/oauth2/token")) {
            String credentials = authorization.startsWith("Basic ")
                    ? new String(java.util.Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8) : "";
            for (JsonElement e : twitter.getAsJsonArray("clients")) {
                JsonObject client = e.getAsJsonObject();
                if (credentials.equals(client.get("key").getAsString() + ":" + client.get("secret").getAsString())
                        && param(params, "grant_type").equals("client_credentials")) {
                    // Twitter's token endpoint gives an app the same bearer token on repeated
                    // calls; here each exchange makes a new random token. The tokens are kept only
                    // in this JVM's memory, so a token from an earlier run is refused with 401.
                    String token = java.util.UUID.randomUUID().toString();
                    bearers.add(token);
                    JsonObject answer = new JsonObject();
                    answer.addProperty("token_type", "bearer");
                    answer.addProperty("access_token", token);
                    return answer;
                }
            }
            return new Status(403, JsonParser.parseString("{\"errors\":[{\"code\":99,\"message\":\"Unable to verify your credentials\"}]}"));
        }
        if (!authorization.startsWith("Bearer ") || !bearers.contains(authorization.substring(7))) {
            return new Status(401, JsonParser.parseString("{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}"));
        }
        JsonArray tweets = twitter.getAsJsonObject("accounts").getAsJsonArray(param(params, "screen_name"));
        if (!path.equals("/1.1/statuses/user_timeline.json") || tweets == null) {
            return null;
        }
        List<JsonObject> sorted = new ArrayList<JsonObject>();
        for (JsonElement e : tweets) {
            sorted.add(e.getAsJsonObject());
        }
        Collections.sort(sorted, (a, b) -> Long.compare(b.get("id").getAsLong(), a.get("id").getAsLong()));
        long maxId = Long.parseLong(param(params, "max_id", String.valueOf(Long.MAX_VALUE)));
        int count = Integer.parseInt(param(params, "count", "20"));
        JsonArray answer = new JsonArray();
        for (JsonObject tweet : sorted) {
            if (tweet.get("id").getAsLong() <= maxId && answer.size() < count) {
                answer.add(tweet);
            }
        }
        return answer;
    }

    /**
     * Picasa: a user's albums, or an album's photos, max-results at a time from start-index
     * (from 1), with a "next" link while more remain.
     */
    private Object picasa(JsonObject picasa, String[] p, Map<String, List<String>> params) {
        // /data/feed/api/user/{user}[/albumid/{album}]
        JsonObject user = p.length > 5 ? picasa.getAsJsonObject(p[5]) : null;
        if (user == null) {
            return null;
        }
        boolean album = p.length > 7;
        JsonArray items = user.getAsJsonArray(album ? "photos" : "albums");
        int start = Integer.parseInt(param(params, "start-index", "1"));
        int max = Integer.parseInt(param(params, "max-results", "25"));
        JsonArray entries = new JsonArray();
        for (JsonElement e : slice(items, start - 1, max)) {
            JsonObject item = e.getAsJsonObject();
            JsonObject entry = new JsonObject();
            entry.add("title", text(item.get("title").getAsString()));
            if (!album) {
                entry.add("gphoto$id", text(item.get("id").getAsString()));
                entry.add("gphoto$numphotos", text(item.get("numphotos").getAsString()));
            }
            JsonObject thumbnail = new JsonObject();
            thumbnail.addProperty("url", item.get("thumb").getAsString());
            JsonArray thumbnails = new JsonArray();
            thumbnails.add(thumbnail);
            JsonObject group = new JsonObject();
            group.add("media$thumbnail", thumbnails);
            entry.add("media$group", group);
            entries.add(entry);
        }
        JsonArray links = new JsonArray();
        if (start - 1 + max < items.size()) {
            JsonObject next = new JsonObject();
            next.addProperty("rel", "next");
            next.addProperty("href", "https://picasaweb.google.com" + String.join("/", p) + "?alt=json&start-index=" + (start + max) + "&max-results=" + max);
            links.add(next);
        }
        JsonObject feed = new JsonObject();
        feed.add("entry", entries);
        feed.add("link", links);
        JsonObject answer = new JsonObject();
        answer.add("feed", feed);
        return answer;
    }

    /** YouTube's search of a channel's videos, maxResults at a time, from pageToken (an index). */
    private Object youtube(JsonArray videos, Map<String, List<String>> params) {
        if (videos == null) {
            return null;
        }
        // YouTube's page tokens are opaque; here a token is "p" followed by the start index, as
        // built at nextPageToken below, and only the first character is dropped before parsing. A
        // token in any other form fails in parseInt and answers 500.
        int start = param(params, "pageToken").length() > 0 ? Integer.parseInt(param(params, "pageToken").substring(1)) : 0;
        int max = Integer.parseInt(param(params, "maxResults", "5"));
        JsonArray items = new JsonArray();
        for (JsonElement e : slice(videos, start, max)) {
            JsonObject video = e.getAsJsonObject();
            JsonObject id = new JsonObject();
            // YouTube's search items also carry kind fields, in the item and in its id; here the
            // id holds only videoId. The thumbnail URLs point at this server's own image path on
            // the back end host rather than at YouTube's image host.
            id.addProperty("videoId", video.get("id").getAsString());
            JsonObject thumbnails = new JsonObject();
            for (String size : new String[]{"default", "high"}) {
                JsonObject thumbnail = new JsonObject();
                thumbnail.addProperty("url", "http://www.rest-host.example/images/" + video.get("id").getAsString() + "-" + size + ".png");
                thumbnails.add(size, thumbnail);
            }
            JsonObject snippet = new JsonObject();
            snippet.addProperty("publishedAt", video.get("date").getAsString());
            snippet.addProperty("title", video.get("title").getAsString());
            snippet.addProperty("description", video.get("description").getAsString());
            snippet.add("thumbnails", thumbnails);
            JsonObject item = new JsonObject();
            item.add("id", id);
            item.add("snippet", snippet);
            items.add(item);
        }
        JsonObject answer = new JsonObject();
        if (start + max < videos.size()) {
            answer.addProperty("nextPageToken", "p" + (start + max));
        }
        answer.add("items", items);
        return answer;
    }

    private static JsonObject text(String value) {
        JsonObject text = new JsonObject();
        text.addProperty("$t", value);
        return text;
    }

    /** The index after the item whose key is cursor; 0 without a cursor. */
    private static int after(JsonArray items, String key, String cursor) {
        for (int i = 0; i < items.size() && cursor.length() > 0; i++) {
            if (items.get(i).getAsJsonObject().get(key).getAsString().equals(cursor)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static JsonArray slice(JsonArray items, int start, int count) {
        JsonArray slice = new JsonArray();
        for (int i = Math.max(0, start); i < Math.min(items.size(), start + count); i++) {
            slice.add(items.get(i));
        }
        return slice;
    }

    /*************************************************************************************************
     ** HELPERS
     *************************************************************************************************/

    JsonObject read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String param(Map<String, List<String>> params, String name) {
        return param(params, name, "");
    }

    static String param(Map<String, List<String>> params, String name, String otherwise) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? otherwise : values.get(0);
    }

    static Map<String, List<String>> parseQuery(String query) throws IOException {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        if (query == null) {
            return params;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            if (!params.containsKey(key)) {
                params.put(key, new ArrayList<String>());
            }
            params.get(key).add(value);
        }
        return params;
    }

    static Map<String, List<String>> parseMultipart(byte[] body, String boundary) {
        Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
        String text = new String(body, StandardCharsets.UTF_8);
        for (String part : text.split("--" + boundary.replace("\"", ""))) {
            int name = part.indexOf("name=\"");
            int start = part.indexOf("\r\n\r\n");
            if (name < 0 || start < 0) {
                continue;
            }
            String key = part.substring(name + 6, part.indexOf('"', name + 6));
            params.put(key, new ArrayList<String>(Collections.singletonList(part.substring(start + 4).replaceAll("\r\n$", ""))));
        }
        return params;
    }

    /** A 48 x 48 PNG of one colour, made from the image's name. */
    static byte[] image(String name) throws IOException {
        int rgb = (name.hashCode() & 0x3f3f3f) | 0xa0a0a0;
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
