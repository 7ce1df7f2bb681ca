// Stands in for the app's backend (http://app-server.example/json/...): a small HTTP server answering each path from a file in a data folder.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Answers, in this order: a held answer (a published list), the payment paths (always unpaid),
 * the account paths (sign-up, login), a write path of data/writes.json, an image file, data/PATH.json; else 404.
 * Usage: java server.BackendServer [dataFolder (stubs/server/data)] [port (80)]; it binds 127.0.0.1.
 */
public final class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    /** Answers kept in memory, by path: the lists that writes append to. */
    static final Map<String, String> held = new ConcurrentHashMap<String, String>();

    private static HttpServer http;
    private static File data;
    private static Accounts accounts;
    private static Writes writes;

    private BackendServer() {
    }

    public static void main(String[] args) throws IOException {
        File dir = new File(args.length > 0 ? args[0] : "stubs/server/data");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 80;
        start(dir, port);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/ answering from " + dir);
    }

    /** The last verification code sent to the phone (a run reads it as a user reads the SMS), or null. */
    public static String sentCode(String phone) throws ReflectiveOperationException {
        Class<?> main = ClassLoader.getSystemClassLoader().loadClass(BackendServer.class.getName());
        if (main != BackendServer.class) return (String) main.getMethod("sentCode", String.class).invoke(null, phone);
        return accounts.sentCode(phone);
    }

    /** Answers the path with this JSON instead of its data file (null: its file again), until the server stops (a test's own call). */
    public static void hold(String path, String json) throws ReflectiveOperationException {
        Class<?> main = ClassLoader.getSystemClassLoader().loadClass(BackendServer.class.getName());
        if (main != BackendServer.class) {
            main.getMethod("hold", String.class, String.class).invoke(null, path, json);
        } else if (json == null) {
            held.remove(path);
        } else {
            held.put(path, json);
        }
    }

    /** Starts the server on 127.0.0.1:80 with stubs/server/data, or keeps the one already running in this JVM. */
    public static void start() throws IOException {
        start(new File("stubs/server/data"), 80);
    }

    public static synchronized void start(File dataDir, int port) throws IOException {
        if (forward("start", new Class<?>[]{File.class, int.class}, dataDir, port) || http != null) return;
        data = dataDir;
        accounts = new Accounts();
        writes = new Writes(new File(dataDir, "writes.json"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        http = server;
    }

    /** Stops the server and forgets its users and held answers. */
    public static synchronized void stop() throws IOException {
        if (forward("stop", new Class<?>[0]) || http == null) return;
        http.stop(0);
        http = null;
        held.clear();
    }


    /**
     * Test classes run in Robolectric sandboxes, each loading its own copy of this class: every copy hands its calls
     * to the copy of the system class loader, so that one server and one state serve the whole JVM.
     */
    private static boolean forward(String method, Class<?>[] types, Object... args) throws IOException {
        Class<?> main;
        try {
            main = ClassLoader.getSystemClassLoader().loadClass(BackendServer.class.getName());
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (main == BackendServer.class) return false;
        try {
            main.getMethod(method, types).invoke(null, args);
            return true;
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = params(ex, body);
            if (held.containsKey(path)) {
                send(ex, 200, "application/json;charset=UTF-8", held.get(path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            JsonObject answer = Billing.answer(path, params, new String(body, StandardCharsets.UTF_8));
            if (answer == null) answer = accounts.answer(path, params);
            if (answer == null) answer = writes.write(path, params);
            if (answer != null) {
                send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
                return;
            }
            boolean image = path.toLowerCase(Locale.ROOT).matches(".*\\.(jpe?g|png|gif|webp|bmp)");
            File file = path.contains("..") || path.length() < 2 ? null
                    : new File(data, path.substring(1) + (image ? "" : ".json"));
            if (file != null && file.isFile()) {
                String type = image ? "image/" + path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT)
                        .replace("jpg", "jpeg") : "application/json;charset=UTF-8";
                send(ex, 200, type, Files.readAllBytes(file.toPath()));
            } else {
                send(ex, 404, "application/json;charset=UTF-8",
                        GSON.toJson(status(404, "no data for " + path)).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "application/json;charset=UTF-8",
                    GSON.toJson(status(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The held answer of a path, else its data file, else null. */
    static String read(String path) throws IOException {
        if (held.containsKey(path)) return held.get(path);
        File file = new File(data, path.substring(1) + ".json");
        return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
    }

    /** {"status":code,"msg":msg} */
    static JsonObject status(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", code);
        o.addProperty("msg", msg);
        return o;
    }

    /** The query's and the form's (or multipart's) fields. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) throws UnsupportedEncodingException {
        Map<String, String> p = new LinkedHashMap<String, String>();
        form(ex.getRequestURI().getRawQuery(), p);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.ISO_8859_1), p);
        } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            for (String part : new String(body, StandardCharsets.ISO_8859_1).split(boundary)) {
                int end = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (end < 0 || name < 0 || name > end || part.substring(0, end).contains("filename=")) continue;
                String value = part.substring(end + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
                p.put(part.substring(name + 6, part.indexOf('"', name + 6)),
                        new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static void form(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
