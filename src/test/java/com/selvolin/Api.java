package com.selvolin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.sun.net.httpserver.HttpServer;

import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import stubs.ApiServer;

/** Serves a folder through the API stand-in, which the app reaches as https://api.example (images over http too). */
class Api {

    private static final Path KEY_STORE = Paths.get("target/api.p12");
    private static HttpServer server;
    private static ServerSocket tlsServer;
    static Path folder;

    /** Serves a copy of the sample folder; a test may overwrite its files. */
    static void serveSample() throws Exception {
        folder = Files.createTempDirectory("api");
        Path sample = Paths.get("stubs/api");
        try (var files = Files.walk(sample)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path copy = folder.resolve(sample.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(copy); else Files.copy(p, copy);
            }
        }
        if (server != null) {
            server.stop(0);
            tlsServer.close();
        }
        server = ApiServer.start(folder, 0);
        SSLContext tls = ApiServer.tls(KEY_STORE);
        tlsServer = ApiServer.startTls(folder, tls, 0);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsServer.getLocalPort()));
    }

    static void write(String path, String json) throws Exception {
        Files.writeString(folder.resolve(path), json);
    }

    /** Runs the main looper until the condition holds, as the network answers on other threads. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }
}
