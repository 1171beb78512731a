// Stands in for the shop server the app calls: a small HTTP server over an in-memory store.
package shopserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Answers /app/<name> with {"error":"0","message":"…","data":…} from the handler registered under
 * that name (or with PNG bytes for an onPng handler), /img/<name> with the uploaded image of that
 * name or else a solid-colour placeholder, and /test/<name> with test hooks.
 * Params come from the query string and the form body. The store is loaded from shop-data.json.
 */
public class ShopServer {

    /** One endpoint: returns the data, or throws a Fail. */
    public interface Handler {
        Object handle(Map<String, String> params);
    }

    private final HttpServer server;
    private final Map<String, Handler> app = new HashMap<>();
    private final Map<String, Handler> test = new HashMap<>();
    private final Map<String, Handler> png = new HashMap<>();
    private final Map<String, byte[]> uploaded = new HashMap<>();
    private JSONObject data;

    private ShopServer(int port) throws IOException {
        reset();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/app/", this::appCall);
        server.createContext("/test/", ex -> reply(ex, test, "/test/"));
        server.createContext("/img/", this::image);
        onTest("reset", p -> {
            reset();
            return "";
        });
        Account.register(this);
        Cart.register(this); Orders.register(this);
        Address.register(this);
        Extras.register(this);
        Browse.register(this); Goods.register(this);
    }

    /** Starts a server on the port (0 = a free one). */
    public static ShopServer start(int port) {
        try {
            ShopServer shop = new ShopServer(port);
            shop.server.start();
            return shop;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an app endpoint, /app/<name>. */
    public void on(String name, Handler handler) {
        app.put(name, handler);
    }

    /** Registers an app endpoint, /app/<name>, that answers the PNG bytes its handler returns. */
    public void onPng(String name, Handler handler) {
        png.put(name, handler);
    }

    /** Serves these JPEG bytes at /img/<name> from now on. */
    public void putImage(String name, byte[] jpeg) {
        uploaded.put(name, jpeg);
    }

    /** Registers a test hook, /test/<name>, for tests and a person. */
    public void onTest(String name, Handler handler) {
        test.put(name, handler);
    }

    /** Reloads the store from shop-data.json. */
    public void reset() {
        try (InputStream in = ShopServer.class.getResourceAsStream("/shop-data.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The collection of that name in the store. */
    public JSONArray list(String name) {
        return data.getJSONArray(name);
    }

    /** The first item of the collection whose field equals value, or null. */
    public JSONObject find(String name, String field, String value) {
        if (value == null) {
            return null;
        }
        for (Object o : list(name)) {
            JSONObject item = (JSONObject) o;
            if (value.equals(item.getString(field))) {
                return item;
            }
        }
        return null;
    }

    private void appCall(HttpExchange ex) throws IOException {
        Handler handler = png.get(ex.getRequestURI().getPath().substring("/app/".length()));
        if (handler != null) {
            send(ex, "image/png", (byte[]) handler.handle(params(ex)));
        } else {
            reply(ex, app, "/app/");
        }
    }

    private void reply(HttpExchange ex, Map<String, Handler> handlers, String prefix) throws IOException {
        String name = ex.getRequestURI().getPath().substring(prefix.length());
        JSONObject envelope = new JSONObject();
        Handler handler = handlers.get(name);
        try {
            if (handler == null) {
                throw new Fail("未知接口: " + name);
            }
            Object result = handler.handle(params(ex));
            envelope.put("error", "0");
            envelope.put("message", "成功");
            envelope.put("data", result);
        } catch (Fail f) {
            envelope.put("error", f.error);
            envelope.put("message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("error", "1");
            envelope.put("message", "服务器错误: " + e);
        }
        send(ex, "application/json;charset=utf-8", JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8));
    }

    private void image(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/img/".length());
        if (uploaded.containsKey(name)) {
            send(ex, "image/jpeg", uploaded.get(name));
            return;
        }
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.getHSBColor((name.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f).getRGB();
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, "image/png", out.toByteArray());
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** The query string's params, then the form body's. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String form, Map<String, String> params) throws UnsupportedEncodingException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Starts the server on args[0], or the setting shop.port, or 8080. */
    public static void main(String[] args) {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("shop.port", "8080"));
        ShopServer shop = start(port);
        System.out.println("Shop server stand-in at http://127.0.0.1:" + shop.getPort());
    }
}
