// Stand-in of the salon backend: the SOAP endpoint (port 9999), the register terms page, and image serving and upload (port 8081).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.xml.parsers.DocumentBuilderFactory;

public class BackendServer {

    static final int SOAP_PORT = 9999;
    static final int IMAGE_PORT = 8081;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Map<String, Function<JsonObject, JsonObject>> operations = new HashMap<>();
    private final Db db;
    private final Path base;
    private final HttpServer soap;
    private final HttpServer images;

    private BackendServer(String host, Path seed) throws IOException {
        db = new Db(seed);
        base = seed.toAbsolutePath().getParent();
        new AccountOps(db, operations);
        new ShopOps(db, operations);
        new WorkOps(db, operations);
        new OrderOps(db, operations);
        new PurseOps(db, operations);
        soap = HttpServer.create(new InetSocketAddress(host, SOAP_PORT), 0);
        soap.createContext("/mfo2oappws/services/ApplogicExpose", this::call);
        soap.createContext("/mfo2oappws/xy_cust.html", ex -> send(ex, 200, "text/html; charset=utf-8",
                Files.readAllBytes(base.resolve("xy_cust.html"))));
        images = HttpServer.create(new InetSocketAddress(host, IMAGE_PORT), 0);
        images.createContext("/imageUpLoad/UploadImg", this::upload);
        images.createContext("/imageUpLoad/", this::image);
        soap.start();
        images.start();
    }

    public static BackendServer start(String host) throws IOException {
        return new BackendServer(host, Paths.get("stubs/backend/seed.json"));
    }

    public void stop() {
        soap.stop(0);
        images.stop(0);
    }

    /** The last code issued to that mobile by operation 1.3, or null. */
    public synchronized String smsCode(String mobile) {
        return db.smsCodes.get(mobile);
    }

    public static void main(String[] args) throws IOException {
        String host = args.length > 0 ? args[0] : "127.0.0.1";
        start(host);
        System.out.println("SOAP endpoint: http://" + host + ":" + SOAP_PORT + "/mfo2oappws/services/ApplogicExpose");
        System.out.println("Images:        http://" + host + ":" + IMAGE_PORT + "/imageUpLoad/");
    }

    private void call(HttpExchange ex) throws IOException {
        String type = null;
        String inpara = null;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            NodeList all = factory.newDocumentBuilder().parse(new ByteArrayInputStream(ex.getRequestBody().readAllBytes()))
                    .getElementsByTagName("*");
            for (int i = 0; i < all.getLength(); i++) {
                Element element = (Element) all.item(i);
                String name = element.getTagName().substring(element.getTagName().indexOf(':') + 1);
                if (type == null && name.equals("type")) {
                    type = element.getTextContent().trim();
                } else if (inpara == null && name.equals("inpara")) {
                    inpara = element.getTextContent().trim();
                }
            }
        } catch (Exception e) {
            type = null;
        }
        JsonObject reply;
        Function<JsonObject, JsonObject> operation = type == null ? null : operations.get(type);
        if (operation == null) {
            reply = Db.fail("未知的接口类型");
        } else {
            JsonObject in;
            try {
                in = inpara == null || inpara.isEmpty() ? new JsonObject() : new JsonParser().parse(inpara).getAsJsonObject();
            } catch (RuntimeException e) {
                in = null;
            }
            if (in == null) {
                reply = Db.fail("参数错误");
            } else {
                synchronized (this) {
                    reply = operation.apply(in);
                }
            }
        }
        String json = gson.toJson(reply).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + "<ns2:callMethodResponse xmlns:ns2=\"http://zexpose.mfo2oappws.dawn.com/\"><return>" + json
                + "</return></ns2:callMethodResponse></soap:Body></soap:Envelope>";
        send(ex, 200, "text/xml; charset=utf-8", xml.getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/imageUpLoad/".length());
        byte[] bytes;
        synchronized (this) {
            bytes = db.uploads.get(name);
        }
        Path file = base.resolve("images").resolve(name).normalize();
        if (bytes == null && !name.contains("/") && file.startsWith(base.resolve("images")) && Files.isRegularFile(file)) {
            bytes = Files.readAllBytes(file);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        }
    }

    /** Keeps the multipart part that carries a file, and answers the name it is served under. */
    private void upload(HttpExchange ex) throws IOException {
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject reply = new JsonObject();
        int at = contentType.indexOf("boundary=");
        if (at >= 0) {
            // ISO-8859-1 keeps one char per byte, so indexes in the text are indexes in the body.
            String text = new String(body, StandardCharsets.ISO_8859_1);
            String boundary = "--" + contentType.substring(at + 9).replace("\"", "").trim();
            for (int start = text.indexOf(boundary); start >= 0; ) {
                int next = text.indexOf(boundary, start + boundary.length());
                int headersEnd = text.indexOf("\r\n\r\n", start);
                if (next < 0 || headersEnd < 0 || headersEnd > next) {
                    break;
                }
                if (text.substring(start, headersEnd).contains("filename=") && next - 2 > headersEnd + 4) {
                    String name = UUID.randomUUID().toString().replace("-", "") + ".jpg";
                    byte[] file = Arrays.copyOfRange(body, headersEnd + 4, next - 2);
                    synchronized (this) {
                        db.uploads.put(name, file);
                    }
                    reply.addProperty("backfilepath", name);
                    break;
                }
                start = next;
            }
        }
        if (!reply.has("backfilepath")) {
            reply.addProperty("retcode", "01");
            reply.addProperty("retmsg", "没有收到图片");
        }
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
