/*
 * Stand-in for the app's content API server (not available here): a small working replacement
 * that answers the app's signed POST requests from the plain data files in stubs/server/data.
 * Start: ContentApiServer <port> [data dir]; it listens on 127.0.0.1 only.
 */
package contentapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HexFormat;
import java.util.Map;

public class ContentApiServer {

    /** The key the app signs with: sign = md5(key + salt). */
    public static final String SIGNING_KEY = "SIGNING_KEY_PLACEHOLDER";

    private static final Map<String, String> FILES = Map.of(
            "get_wallpaper", "wallpapers.json",
            "get_ringtone", "ringtones.json",
            "get_sms", "sms.json",
            "get_quiz", "quiz.json",
            "get_app_details", "app_details.json");

    private final HttpServer server;
    private final Path dataDir;
    private final String key;

    public ContentApiServer(int port, Path dataDir, String key) throws IOException {
        this.dataDir = dataDir;
        this.key = key;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    public ContentApiServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address for AppConfig.apiUrl. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api.php";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            answer = answer(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            answer = status("Bad request");
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    String answer(String form) throws Exception {
        String data = "";
        for (String pair : form.split("&")) {
            if (pair.startsWith("data=")) {
                data = URLDecoder.decode(pair.substring(5), StandardCharsets.UTF_8);
            }
        }
        JsonObject request = JsonParser.parseString(
                new String(Base64.getMimeDecoder().decode(data), StandardCharsets.UTF_8)).getAsJsonObject();
        String salt = request.get("salt").getAsString();
        byte[] digest = MessageDigest.getInstance("MD5").digest((key + salt).getBytes(StandardCharsets.UTF_8));
        if (!HexFormat.of().formatHex(digest).equals(request.get("sign").getAsString())) {
            return status("Unauthorized access: bad signature");
        }
        String file = FILES.get(request.get("method_name").getAsString());
        if (file == null) {
            return status("Unauthorized access: unknown method");
        }
        JsonObject answer = new JsonObject();
        answer.add("CHRISTMAS_APP", JsonParser.parseString(Files.readString(dataDir.resolve(file))));
        return answer.toString();
    }

    private static String status(String message) {
        JsonObject entry = new JsonObject();
        entry.addProperty("success", "-1");
        entry.addProperty("msg", message);
        JsonArray items = new JsonArray();
        items.add(entry);
        JsonObject answer = new JsonObject();
        answer.add("CHRISTMAS_APP", items);
        return answer.toString();
    }

    public static void main(String[] args) throws IOException {
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data");
        ContentApiServer server = new ContentApiServer(Integer.parseInt(args[0]), data, SIGNING_KEY).start();
        System.out.println("Content API stand-in at " + server.url());
    }
}
