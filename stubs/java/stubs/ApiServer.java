// Stand-in for the app's web API at http://api.example, which can't be had here: a small HTTP
// server that answers each request with the file of the same path under the folder it is given
// (JSON and images alike), or 404. The app reaches it through the JVM's http.proxyHost and
// http.proxyPort. Run: java stubs/java/stubs/ApiServer.java stubs/api 8080
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class ApiServer {

    /** Serves folder on 127.0.0.1 at port (0 picks a free one); the server's address tells which. */
    public static HttpServer start(Path folder, int port) throws IOException {
        Path root = folder.toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String name = file.getFileName().toString();
            exchange.getResponseHeaders().set("Content-Type", name.endsWith(".png") ? "image/png"
                    : name.endsWith(".php") || name.endsWith(".json") ? "application/json" : "application/octet-stream");
            byte[] body = Files.readAllBytes(file);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " at http://127.0.0.1:" + server.getAddress().getPort()
                + "; point http.proxyHost/http.proxyPort here");
    }
}
