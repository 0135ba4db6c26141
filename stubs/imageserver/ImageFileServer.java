package imageserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

/**
 * Stand-in for the image server (R.string.remote_path_prefix): a small HTTP server on 127.0.0.1
 * that serves the files of one folder, GET /&lt;path&gt; -> &lt;folder&gt;/&lt;path&gt;, 404 when missing.
 * Started by the tests and runs that download images; `main(folder, port)` runs it alone.
 */
public class ImageFileServer {

    public final HttpServer server;

    public ImageFileServer(File folder, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            File file = new File(folder, exchange.getRequestURI().getPath());
            boolean found = file.isFile() && file.getCanonicalPath().startsWith(folder.getCanonicalPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        new ImageFileServer(new File(args[0]), Integer.parseInt(args[1]));
    }
}
