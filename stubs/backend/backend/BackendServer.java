// Stand-in for the app's backend (stubs/, see README): a small HTTP server on 127.0.0.1:80 that
// answers the ad-settings call, the category lists and the images. stubs/hosts points
// backend.example at it. Run on its own: java stubs/backend/backend/BackendServer.java [images folder]
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

public class BackendServer {
    static final String[] KEYS = {"banner_key", "interstitial_key", "fb_banner", "fb_interstitial", "fb_native"};
    static final String[] CATEGORIES = {"allselfieboys", "mirrorboys", "bicycleboy", "carboy", "landscapeboy"};

    /** Serves the images in the category folders under images, and the keys in stubs/backend/keys.properties. */
    public static HttpServer start(final File images) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/addmob_admin/api.php", exchange -> {
            String packageName = "";
            for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] nameValue = pair.split("=", 2);
                if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], "UTF-8").equals("package_name")) {
                    packageName = URLDecoder.decode(nameValue[1], "UTF-8");
                }
            }
            Properties keys = new Properties();
            try (InputStream in = new FileInputStream("stubs/backend/keys.properties")) {
                keys.load(in);
            }
            StringBuilder json = new StringBuilder();
            for (String key : KEYS) {
                String value = keys.getProperty(packageName + "." + key);
                if (value != null) {
                    json.append(json.length() == 0 ? "" : ",").append(quote(key)).append(':').append(quote(value));
                }
            }
            send(exchange, 200, "application/json", ("{" + json + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/desi_girl/selfieposewithcat.php", exchange -> {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/";
            StringBuilder json = new StringBuilder();
            for (String category : CATEGORIES) {
                String[] files = new File(images, category).list();
                files = files == null ? new String[0] : files;
                Arrays.sort(files);
                json.append(json.length() == 0 ? "{" : ",").append(quote(category)).append(":[");
                for (int i = 0; i < files.length; i++) {
                    json.append(i == 0 ? "" : ",").append(quote(base + category + "/" + files[i]));
                }
                json.append(']');
            }
            send(exchange, 200, "application/json", (json + "}").getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> {
            File file = new File(images, exchange.getRequestURI().getPath().substring("/images/".length()));
            if (!file.isFile()) {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
            }
        });
        server.start();
        return server;
    }

    static String quote(String text) {
        return '"' + text.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        start(new File(args.length > 0 ? args[0] : "stubs/backend/images"));
        System.out.println("Backend stand-in listening on http://127.0.0.1:80/");
    }
}
