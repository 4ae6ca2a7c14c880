package webservice;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the app's web service, on the JDK's HTTP server at 127.0.0.1. addpoors.php stores
 * the form fields of an entry, viewpoors.php lists every entry stored so far, and getversion.php
 * lists the version codes of a data file (stubs/versions.txt), read anew at each request.
 */
public class PinsServer {

    public static HttpServer start(int port, final Path versions) throws IOException {
        final List<Map<String, String>> poors = Collections.synchronizedList(new ArrayList<Map<String, String>>());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/addpoors.php", exchange -> {
            Map<String, String> poor = new LinkedHashMap<>();
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String field : form.split("&")) {
                String[] pair = field.split("=", 2);
                poor.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                        pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
            }
            poors.add(poor);
            answer(exchange, Collections.singletonMap("success", 1));
        });
        server.createContext("/viewpoors.php", exchange -> answer(exchange, Collections.singletonMap("poors", poors)));
        server.createContext("/getversion.php", exchange -> {
            List<Map<String, String>> codes = new ArrayList<>();
            for (String code : Files.readAllLines(versions)) {
                if (!code.trim().isEmpty()) {
                    codes.add(Collections.singletonMap("version_code", code.trim()));
                }
            }
            answer(exchange, Collections.singletonMap("version", codes));
        });
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, Object body) throws IOException {
        byte[] json = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, json.length);
        exchange.getResponseBody().write(json);
        exchange.close();
    }
}
