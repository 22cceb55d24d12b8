/*
 * Stand-in for the app's API server, which can't be had here. It keeps its state in memory and
 * prints each request. Endpoints, all POST with JSON:
 *   /users                      makes a user: {"userId": n}
 *   /users/{userId}/app-version {"appVersionCode": n} gives 404 for an unknown user, else records
 *                               it: {"hasVersionChanged": n < latest, "latestVersionCode": latest}
 *   /exceptions                 keeps a crash report
 * Run alone: java stubs/server/ApiServer.java [port, default 8642 as in server_base_url]
 *                                             [latest published version code, default 1]
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    /** Each user's last recorded app version code, 0 until one is sent. */
    public static final Map<String, Integer> appVersionCodes = new ConcurrentHashMap<>();
    public static final List<String> exceptionReports = new CopyOnWriteArrayList<>();

    private static final Pattern APP_VERSION_PATH = Pattern.compile("/users/([^/]+)/app-version");
    private static final Pattern APP_VERSION_CODE = Pattern.compile("\"appVersionCode\"\\s*:\\s*(\\d+)");

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 8642, args.length > 1 ? Integer.parseInt(args[1]) : 1);
    }

    public static HttpServer start(int port, int latestVersionCode) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
            String body = scanner.hasNext() ? scanner.next() : "";
            System.out.println("ApiServer: " + exchange.getRequestMethod() + " " + path + " "
                    + (body.length() > 200 ? body.substring(0, 200) + "..." : body));

            Matcher appVersionPath = APP_VERSION_PATH.matcher(path);
            Matcher appVersionCode = APP_VERSION_CODE.matcher(body);
            if (!exchange.getRequestMethod().equals("POST")) {
                answer(exchange, 405, "{\"error\": \"POST only\"}");
            } else if (path.equals("/users")) {
                String userId = String.valueOf(appVersionCodes.size() + 1);
                appVersionCodes.put(userId, 0);
                answer(exchange, 200, "{\"userId\": " + userId + "}");
            } else if (appVersionPath.matches()) {
                if (!appVersionCodes.containsKey(appVersionPath.group(1))) {
                    answer(exchange, 404, "{\"error\": \"Unknown user\"}");
                } else if (!appVersionCode.find()) {
                    answer(exchange, 400, "{\"error\": \"appVersionCode missing\"}");
                } else {
                    int versionCode = Integer.parseInt(appVersionCode.group(1));
                    appVersionCodes.put(appVersionPath.group(1), versionCode);
                    answer(exchange, 200, "{\"hasVersionChanged\": " + (versionCode < latestVersionCode)
                            + ", \"latestVersionCode\": " + latestVersionCode + "}");
                }
            } else if (path.equals("/exceptions")) {
                exceptionReports.add(body);
                answer(exchange, 200, "{}");
            } else {
                answer(exchange, 404, "{\"error\": \"Not found\"}");
            }
        });
        server.start();
        System.out.println("ApiServer: listening on 127.0.0.1:" + port + ", latest version code " + latestVersionCode);
        return server;
    }

    private static void answer(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream outputStream = exchange.getResponseBody()) {
            outputStream.write(bytes);
        }
    }
}
