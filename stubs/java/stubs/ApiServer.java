// Stand-in for the app's web API at api.example, which can't be had here: a small server that
// answers each request with the file of the same path under the folder it is given, or 404; the
// JSON (.php) only over TLS, with a key for api.example. The app reaches it as its proxy (the
// JVM's http.proxyHost/Port and https.proxyHost/Port).
// Run: java stubs/java/stubs/ApiServer.java stubs/api 8080 8443 api.p12
package stubs;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class ApiServer {

    static final char[] PASSWORD = "stubpass".toCharArray();

    /** Serves folder on 127.0.0.1 at port (0 picks a free one); the server's address tells which. */
    public static HttpServer start(Path folder, int port) throws IOException {
        return serve(HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0), folder);
    }

    /**
     * Serves folder over TLS with context and returns the socket at port that tunnels each
     * CONNECT to it; closing that socket stops the TLS server.
     */
    public static ServerSocket startTls(Path folder, SSLContext context, int port) throws IOException {
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(context));
        serve(https, folder);
        ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket client = proxy.accept();
                    new Thread(() -> tunnel(client, https.getAddress().getPort())).start();
                }
            } catch (IOException closed) {
                https.stop(0);
            }
        }).start();
        return proxy;
    }

    /** The TLS context with the key and trust of keyStore, which keytool makes if it is missing. */
    public static SSLContext tls(Path keyStore) throws Exception {
        if (!Files.exists(keyStore)) {
            new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-keystore", keyStore.toString(), "-storepass", new String(PASSWORD),
                    "-keyalg", "RSA", "-dname", "CN=api.example", "-ext", "SAN=dns:api.example",
                    "-validity", "3650").inheritIO().start().waitFor();
        }
        KeyStore keys = KeyStore.getInstance(keyStore.toFile(), PASSWORD);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagers.init(keys);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        return context;
    }

    /** Answers the CONNECT request whose headers client sends, then passes bytes both ways. */
    static void tunnel(Socket client, int port) {
        try (client; Socket server = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = client.getInputStream();
            // the headers end at the first empty line
            for (int lineEnds = 0, b = 0; lineEnds < 2 && b != -1; ) {
                b = in.read();
                lineEnds = b == '\n' ? lineEnds + 1 : b == '\r' ? lineEnds : 0;
            }
            client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes());
            new Thread(() -> {
                try (client) {
                    server.getInputStream().transferTo(client.getOutputStream());
                } catch (IOException closed) {
                }
            }).start();
            in.transferTo(server.getOutputStream());
        } catch (IOException closed) {
        }
    }

    static <T extends HttpServer> T serve(T server, Path folder) {
        Path root = folder.toAbsolutePath().normalize();
        server.createContext("/", exchange -> {
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            String name = file.getFileName().toString();
            if (!file.startsWith(root) || !Files.isRegularFile(file)
                    || name.endsWith(".php") && !(exchange instanceof HttpsExchange)) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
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

    public static void main(String[] args) throws Exception {
        HttpServer server = start(Paths.get(args[0]), Integer.parseInt(args[1]));
        ServerSocket tls = startTls(Paths.get(args[0]), tls(Paths.get(args[3])), Integer.parseInt(args[2]));
        System.out.println("Serving " + args[0] + " at 127.0.0.1:" + server.getAddress().getPort()
                + " and, for https, 127.0.0.1:" + tls.getLocalPort());
    }
}
