package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartReader;
import okhttp3.ResponseBody;

/**
 * STAND-IN for the field-report upload server (report_base_url + report_method_path; the real one is
 * not available). A small HTTP server on 127.0.0.1: it takes the multipart/form-data POST that
 * ReportSubmitTask sends (part "report" = the report JSON, parts photo_1..3 = the photos), keeps each
 * upload (and writes it to a folder when given one) and answers 200 {"uid":"..."}.
 * Run alone: java reportserver.ReportServer [port] [folder].
 */
public class ReportServer {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    /** One received report: its path, JSON, and photos by part name (with their file names). */
    public static class Upload {
        public String uid;
        public String path;
        public String report;
        public final Map<String, byte[]> photos = new LinkedHashMap<>();
        public final Map<String, String> fileNames = new LinkedHashMap<>();
    }

    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final File folder;

    public ReportServer(int port, File folder) throws IOException {
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (!"POST".equals(exchange.getRequestMethod()) || type == null || !type.startsWith("multipart/")) {
            reply(exchange, 400, "{\"error\":\"multipart POST expected\"}");
            return;
        }
        Upload upload = new Upload();
        upload.uid = UUID.randomUUID().toString();
        upload.path = exchange.getRequestURI().getPath();
        byte[] bytes = exchange.getRequestBody().readAllBytes();
        try (MultipartReader reader = new MultipartReader(ResponseBody.create(MediaType.parse(type), bytes))) {
            for (MultipartReader.Part part; (part = reader.nextPart()) != null; ) {
                String disposition = part.headers().get("Content-Disposition");
                Matcher m = NAME.matcher(disposition == null ? "" : disposition);
                String name = m.find() ? m.group(1) : "";
                byte[] body = part.body().readByteArray();
                if (name.equals("report")) {
                    upload.report = new String(body, StandardCharsets.UTF_8);
                } else {
                    upload.photos.put(name, body);
                    Matcher f = Pattern.compile("filename=\"([^\"]*)\"").matcher(disposition);
                    upload.fileNames.put(name, f.find() ? f.group(1) : name);
                }
            }
        }
        if (folder != null) {
            File dir = new File(folder, upload.uid);
            dir.mkdirs();
            Files.write(new File(dir, "report.json").toPath(), String.valueOf(upload.report).getBytes(StandardCharsets.UTF_8));
            for (Map.Entry<String, byte[]> photo : upload.photos.entrySet()) {
                Files.write(new File(dir, photo.getKey() + "_" + upload.fileNames.get(photo.getKey())).toPath(), photo.getValue());
            }
        }
        uploads.add(upload);
        System.out.println("report server: received " + upload.report + " with " + upload.photos.keySet());
        reply(exchange, 200, "{\"uid\":\"" + upload.uid + "\"}");
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18093;
        new ReportServer(port, new File(args.length > 1 ? args[1] : "report-uploads"));
        System.out.println("report server on http://127.0.0.1:" + port + "/");
    }
}
