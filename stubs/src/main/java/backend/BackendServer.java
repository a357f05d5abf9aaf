/*
 * Stands in for the app's HTTP backend: the server behind https://backend.example/appapi/index.php/v71/
 * (App's EasyHttpUtils.init), API.BASE_URL (https://app.example/appapi/index.php/v71/) and the
 * Retrofit ApiService, which can't be had. It runs on the JDK's com.sun.net.httpserver on a
 * loopback port and answers the routes the app's jobs call from data it keeps: what the app posts
 * to it, and the operator's records in resources backend/seed.json (Store). The app reaches it
 * through the system property toyo.backend.url, set to url().
 *
 * This file is the dispatcher only: the routes of each part live in a file of their own
 * (AppRoutes, AccountRoutes, ...), each adding its routes in addRoutes below. The operator's
 * records name the pictures the server itself serves as {server}/...; answers carry them as this
 * server's own address (root()), so they work on any port.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class BackendServer {

    /** The system property the app's HTTP clients read their base URL from. */
    public static final String URL_PROPERTY = "toyo.backend.url";
    /** Where the routes sit, as in the app's own base URLs. */
    public static final String BASE_PATH = "/appapi/index.php/v71/";

    /** One route: computes the answer (serialised to JSON) from the request and the store. */
    public interface Route {
        Object answer(Request request);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Store store;
    private final HttpServer http;
    // Keys in lower case: the backend's controllers are called in mixed case (TuBu/..., tubu/...).
    private final Map<String, Route> routes = new HashMap<>();

    private BackendServer(Store store, int port) throws IOException {
        this.store = store;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[] {127, 0, 0, 1}), port), 0);
        http.createContext("/", this::handle);
        addRoutes();
    }

    private void addRoutes() {
        AppRoutes.addTo(this);
        AccountRoutes.addTo(this);
        EventRoutes.addTo(this);
        SportRoutes.addTo(this);
        PeopleRoutes.addTo(this);
        MessageRoutes.addTo(this);
        VoiceRoomRoutes.addTo(this);
        HomeRoutes.addTo(this);
        SearchRoutes.addTo(this);
        CourseRoutes.addTo(this);
        MediaRoutes.addTo(this);
        MatchRoutes.addTo(this);
        PersonalCircleRoutes.addTo(this);
        SportMomentRoutes.addTo(this);
        CircleRoutes.addTo(this);
        CollectionAndRunSetRoutes.addTo(this);
        ExposureRoutes.addTo(this);
        MoreRoutes.addTo(this);
        ParkCommunityMemberRoutes.addTo(this);
        StorageRoutes.addTo(this);
        AudioCommentRoutes.addTo(this);
        OldHomeRoutes.addTo(this);
        CirclePostRoutes.addTo(this);
        ParkRoutes.addTo(this);
        ClubRoutes.addTo(this);
        SquareRoutes.addTo(this);
        NewsRoutes.addTo(this);
        FollowRoutes.addTo(this);
        VipMediaRoutes.addTo(this);
        EventPeopleRoutes.addTo(this);
        LegacyMatchRoutes.addTo(this);
    }

    /** Starts a server with the seed data on the loopback port given (0: any free port). */
    public static BackendServer start(int port) throws IOException {
        BackendServer server = new BackendServer(Store.fromSeed(), port);
        server.http.start();
        ImAccounts.serve(server.store);
        return server;
    }

    public void add(String route, Route answer) {
        routes.put(route.toLowerCase(Locale.ROOT), answer);
    }

    /** The route of a name, or null (SearchRoutes adds its kinds to HomeRoutes' search routes). */
    Route route(String route) {
        return routes.get(route.toLowerCase(Locale.ROOT));
    }

    /** A handler of its own for a path beside the JSON routes (the file store: uploads and files). */
    void serve(String path, HttpHandler handler) {
        http.createContext(path, handler);
    }

    public Store store() {
        return store;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The base URL in the form the app's clients take: http://127.0.0.1:PORT/appapi/index.php/v71/ */
    public String url() {
        return root() + BASE_PATH.substring(1);
    }

    /** The server's own address, http://127.0.0.1:PORT/, which {server}/ in the records stands for. */
    public String root() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Request request = Request.read(exchange, store);
            String path = exchange.getRequestURI().getPath();
            // trimmed: the code writes a few routes with a stray space ("cp/Invitation ", " recommend/...")
            String name = (path.startsWith(BASE_PATH) ? path.substring(BASE_PATH.length()) : path.substring(1)).trim();
            Route route = routes.get(name.toLowerCase(Locale.ROOT));
            if (route == null) {
                route = pathRoute(name, request);
            }
            if (route == null) {
                status = 404;
                body = GSON.toJson(Reply.fail("404", "no route " + name));
            } else {
                synchronized (store) {
                    body = GSON.toJson(route.answer(request)).replace("{server}/", root());
                }
            }
        } catch (RuntimeException e) {
            status = 500;
            body = GSON.toJson(Reply.fail("500", String.valueOf(e)));
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * A route the code writes with its parameters in the path ("news/getList/mid/5/page/1",
     * "Cp/matchWithRecommend/uid/7"): the route of the first two parts, the pairs after them added
     * to the request's parameters. Null when there is no such route.
     */
    private Route pathRoute(String name, Request request) {
        String[] parts = name.split("/");
        Route route = parts.length > 2 ? routes.get((parts[0] + "/" + parts[1]).toLowerCase(Locale.ROOT)) : null;
        for (int i = 2; route != null && i + 1 < parts.length; i += 2) {
            request.params.putIfAbsent(parts[i], parts[i + 1]);
        }
        return route;
    }

    /** java backend.BackendServer [PORT]: runs until stopped, printing the setting for the app. */
    public static void main(String[] args) throws IOException {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("-D" + URL_PROPERTY + "=" + server.url());
    }
}
