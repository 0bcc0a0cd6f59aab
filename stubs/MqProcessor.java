/*
 * Stand-in for the MQ Processor, the maker's HTTP server, which can't be had here.
 * It serves one endpoint on 127.0.0.1: POST /api/keystore answers the bytes of a JKS file when the
 * JSON body's "token" equals its token, and 401 otherwise.
 *
 * Run: java stubs/MqProcessor.java <port> <jks file> <token>   (port 0 takes a free one)
 * It prints the address it listens on once it is ready.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MqProcessor {

    private static final Pattern TOKEN = Pattern.compile("\"token\"\\s*:\\s*\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        byte[] keyStore = Files.readAllBytes(Paths.get(args[1]));
        String token = args[2];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/api/keystore", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher matcher = TOKEN.matcher(body);
            if (matcher.find() && matcher.group(1).equals(token)) {
                send(exchange, 200, keyStore);
            } else {
                send(exchange, 401, new byte[0]);
            }
        });
        server.start();
        System.out.println("MQ Processor stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
