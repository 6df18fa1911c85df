// Stand-in for the jokes API server, which can't be had here. It answers
// GET <any base>/category_wise?id=N with {"data": [{"image": "<url>"}, ...]}, one entry for each
// image file in <files>/N (none: an empty list), and serves every file under <files> at /files/.
// Run: java stubs/jokes-server/JokeServer.java [port, default 8086]
//          [files, default stubs/jokes-server/files]
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

public class JokeServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8086;
        Path root = Paths.get(args.length > 1 ? args[1] : "stubs/jokes-server/files").toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            Path file = root.resolve(path.replaceFirst("^/files/", "")).normalize();
            if (path.endsWith("/category_wise")) {
                listCategory(exchange, root);
            } else if (path.startsWith("/files/") && file.startsWith(root) && Files.isRegularFile(file)) {
                send(exchange, 200, "image/png", Files.readAllBytes(file));
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
        System.out.println("Jokes API on http://localhost:" + port + "/funny-jokes/api/ serving " + root);
    }

    private static void listCategory(HttpExchange exchange, Path root) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        String id = query != null && query.matches("id=[0-9]+") ? query.substring(3) : "";
        File[] files = id.isEmpty() ? null : root.resolve(id).toFile().listFiles(File::isFile);
        StringBuilder json = new StringBuilder("{\"data\": [");
        if (files != null) {
            Arrays.sort(files);
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/files/" + id + "/";
            for (int i = 0; i < files.length; i++) {
                json.append(i == 0 ? "" : ", ").append("{\"image\": \"").append(base).append(files[i].getName()).append("\"}");
            }
        }
        send(exchange, 200, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
