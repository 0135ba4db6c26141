package submissionsserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.OffsetDateTime;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the submissions API (R.string.submissions_base_url): a small HTTP server on
 * 127.0.0.1 that keeps what is posted in memory. Every answer is the API's envelope
 * {"status_code", "message", "data"}; requests without the X-Lucid-AppID and X-Lucid-AppAccessKey
 * headers get 401.
 * - POST submissions: stores the JSON submission, answers it with a new "uid" and "submit_date".
 * - GET submissions, GET submissions/{uid}: lists them, or one.
 * - DELETE submissions/{uid}: deletes it and its images, answers the deleted submission.
 * - POST submissions/{uid}/media (multipart, one file): stores the file, answers the media row
 *   ("uid", "submissionid", "filename", "media_type", "url", "submit_date").
 * - GET submissions/{uid}/media: lists its images; GET files/{media uid}: the stored bytes.
 * Started by the tests and runs that post submissions; `main(port)` runs it alone.
 */
public class SubmissionsServer {

    public final HttpServer server;
    public final Map<String, JsonObject> submissions = new LinkedHashMap<>();
    public final Map<String, JsonObject> media = new LinkedHashMap<>();
    public final Map<String, byte[]> files = new LinkedHashMap<>();

    public SubmissionsServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                reply(exchange, 500, e.toString(), null);
            }
        });
    }

    public SubmissionsServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String[] path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "").split("/");
        if (exchange.getRequestHeaders().getFirst("X-Lucid-AppID") == null
                || exchange.getRequestHeaders().getFirst("X-Lucid-AppAccessKey") == null) {
            reply(exchange, 401, "Unauthorised", null);
            return;
        }
        if (path[0].equals("files") && path.length == 2 && files.containsKey(path[1])) {
            byte[] body = files.get(path[1]);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        if (!path[0].equals("submissions")) {
            reply(exchange, 404, "Not Found", null);
            return;
        }
        String uid = path.length > 1 ? path[1] : null;
        JsonObject submission = uid != null ? submissions.get(uid) : null;
        if (uid == null && method.equals("POST")) {
            JsonObject posted = new Gson().fromJson(new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8), JsonObject.class);
            posted.addProperty("uid", UUID.randomUUID().toString());
            posted.addProperty("submit_date", OffsetDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString());
            submissions.put(posted.get("uid").getAsString(), posted);
            reply(exchange, 201, "Created", posted);
        } else if (uid == null && method.equals("GET")) {
            reply(exchange, 200, "OK", list(null));
        } else if (submission == null) {
            reply(exchange, 404, "Submission not found", null);
        } else if (path.length == 2 && method.equals("GET")) {
            reply(exchange, 200, "OK", submission);
        } else if (path.length == 2 && method.equals("DELETE")) {
            submissions.remove(uid);
            for (JsonElement item : list(uid)) {
                String mediaUid = item.getAsJsonObject().get("uid").getAsString();
                media.remove(mediaUid);
                files.remove(mediaUid);
            }
            reply(exchange, 200, "Deleted", submission);
        } else if (path.length == 3 && path[2].equals("media") && method.equals("GET")) {
            reply(exchange, 200, "OK", list(uid));
        } else if (path.length == 3 && path[2].equals("media") && method.equals("POST")) {
            postMedia(exchange, uid);
        } else {
            reply(exchange, 405, "Method Not Allowed", null);
        }
    }

    /** Reads the first file part of a multipart/form-data body. */
    private void postMedia(HttpExchange exchange, String submissionUid) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = read(exchange.getRequestBody());
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf(boundary);
        int headersEnd = text.indexOf("\r\n\r\n", start);
        int end = text.indexOf("\r\n" + boundary, headersEnd);
        String headers = text.substring(start, headersEnd);
        int nameAt = headers.indexOf("filename=\"");
        String filename = nameAt < 0 ? "image" : headers.substring(nameAt + 10, headers.indexOf('"', nameAt + 10));
        int typeAt = headers.indexOf("Content-Type: ");
        String mediaType = typeAt < 0 ? "application/octet-stream" : headers.substring(typeAt + 14).split("\r\n")[0].trim();
        byte[] file = new byte[end - headersEnd - 4];
        System.arraycopy(body, headersEnd + 4, file, 0, file.length);

        JsonObject item = new JsonObject();
        String uid = UUID.randomUUID().toString();
        item.addProperty("uid", uid);
        item.addProperty("submissionid", submissionUid);
        item.addProperty("filename", filename);
        item.addProperty("media_type", mediaType);
        item.addProperty("url", "files/" + uid);
        item.addProperty("submit_date", OffsetDateTime.now().truncatedTo(java.time.temporal.ChronoUnit.MILLIS).toString());
        media.put(uid, item);
        files.put(uid, file);
        reply(exchange, 201, "Created", item);
    }

    /** The images of one submission, or every submission when uid is null. */
    private JsonArray list(String submissionUid) {
        JsonArray array = new JsonArray();
        if (submissionUid == null) {
            submissions.values().forEach(array::add);
        } else {
            media.values().stream().filter(m -> m.get("submissionid").getAsString().equals(submissionUid)).forEach(array::add);
        }
        return array;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String message, JsonElement data) throws IOException {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("status_code", status);
        envelope.addProperty("message", message);
        envelope.add("data", data);
        byte[] body = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        new SubmissionsServer(Integer.parseInt(args[0])).start();
    }
}
