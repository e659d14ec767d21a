/*
 * Stand-in for the app's update server (https://www.toolsuite.example/appviewer/checkupdate),
 * which can't be had here. A JDK HttpsServer that answers each check from its request and the
 * latest version given on the command line:
 *
 *   java stubs/updateserver/UpdateServer.java keystore=<p12> password=<pw> version=<name> code=<n> url=<download url> [port=443]
 *
 * A request whose vcode is lower than code gets update_type 1 with that url and version, any
 * other number gets update_type 0, and a missing or non-numeric vcode gets a non-zero code.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {

    public static void main(String[] args) throws Exception {
        Map<String, String> settings = pairs(args);
        char[] password = settings.get("password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(settings.get("keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        int port = Integer.parseInt(settings.getOrDefault("port", "443"));
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/appviewer/checkupdate", exchange -> answer(exchange, settings));
        server.start();
        System.out.println("listening on 127.0.0.1:" + port);
    }

    private static void answer(HttpExchange exchange, Map<String, String> settings) throws java.io.IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String vcode = pairs(query == null ? new String[0] : query.split("&")).get("vcode");
        String body;
        try {
            int latest = Integer.parseInt(settings.get("code"));
            int updateType = Integer.parseInt(vcode) < latest ? 1 : 0;
            body = "{\"code\":0,\"data\":{\"update_type\":" + updateType + ",\"url\":\"" + json(settings.get("url"))
                    + "\",\"version\":\"" + json(settings.get("version")) + "\"}}";
        } catch (NumberFormatException e) {
            body = "{\"code\":1,\"msg\":\"vcode is missing or not a number\"}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** key=value items; the first of a repeated key counts. */
    private static Map<String, String> pairs(String[] items) {
        Map<String, String> map = new HashMap<>();
        for (String item : items) {
            int eq = item.indexOf('=');
            if (eq > 0) {
                map.putIfAbsent(item.substring(0, eq), item.substring(eq + 1));
            }
        }
        return map;
    }

    private static String json(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
