// Stand-in for the shop's backend API: the http/https server the app reaches under its
// api/mapi/img host names, answering every path the app calls from state kept in memory and
// seeded from stubs/backend-data.json.
package backend;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Backend {
    /** One request: its path (lower case, no slashes at the ends) and its merged fields. */
    static final class Req {
        String path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        String get(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int num(String k, int def) {
            try {
                return Integer.parseInt(get(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** A binary answer. */
    static final class Bin {
        final String type;
        final byte[] data;

        Bin(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    interface H {
        Object handle(Req r);
    }

    static final Map<String, H> ROUTES = new HashMap<>();

    /** The paths (as in Req.path) that have come in over plain http. */
    public static final Set<String> PLAIN = ConcurrentHashMap.newKeySet();
    private static boolean started;

    private Backend() {
    }

    /** Starts http on port 80 and https on port 443 of the loopback address; later calls do nothing. */
    public static synchronized void start() {
        if (started) {
            return;
        }
        Store.load(System.getProperty("backend.data", "stubs/backend-data.json"));
        Api.routes();
        Trade.routes();
        Exception[] err = new Exception[1];
        // Threads inherit the daemon flag of their creator, so the servers' dispatcher threads are
        // made on a daemon thread.
        Thread t = new Thread(() -> {
            try {
                InetAddress lo = InetAddress.getLoopbackAddress();
                HttpServer http = HttpServer.create(new InetSocketAddress(lo, 80), 64);
                serve(http);
                String ks = System.getProperty("backend.keystore", "target/backend.jks");
                if (new File(ks).isFile()) {
                    HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, 443), 64);
                    https.setHttpsConfigurator(new HttpsConfigurator(ssl(ks)));
                    serve(https);
                } else {
                    System.err.println("[backend] no keystore at " + ks + ", https is off (run stubs/backend-key.sh)");
                }
            } catch (Exception e) {
                err[0] = e;
            }
        }, "backend-start");
        t.setDaemon(true);
        t.start();
        try {
            t.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (err[0] != null) {
            throw new IllegalStateException("backend did not start", err[0]);
        }
        started = true;
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        System.out.println("[backend] serving on ports 80 and 443");
        Thread.currentThread().join();
    }

    private static void serve(HttpServer s) {
        s.createContext("/", Backend::exchange);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread th = new Thread(r, "backend");
            th.setDaemon(true);
            return th;
        }));
        s.start();
    }

    private static SSLContext ssl(String path) throws Exception {
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance(new File(path), pw);
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    private static void exchange(HttpExchange ex) {
        Object res;
        try {
            Req r = new Req();
            URI u = ex.getRequestURI();
            String raw = u.getRawPath();
            int amp = raw.indexOf('&');
            if (amp >= 0) { // "x.do&app_sessionid=.." carries its fields in the path
                form(raw.substring(amp + 1), r.p);
                raw = raw.substring(0, amp);
            }
            if (u.getRawQuery() != null) {
                form(u.getRawQuery(), r.p);
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                multipart(body, ct, r);
            } else if (body.length > 0) {
                form(new String(body, StandardCharsets.ISO_8859_1), r.p);
            }
            String path = decode(raw).replaceAll("^/+|/+$", "").toLowerCase(Locale.ROOT);
            r.path = path;
            if (!(ex instanceof HttpsExchange)) {
                PLAIN.add(path);
            }
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("[backend] " + ex.getRequestMethod() + " " + path + " " + r.p.keySet());
            }
            res = route(r);
        } catch (Exception e) {
            e.printStackTrace();
            res = Store.fail("服务器错误");
        }
        try {
            byte[] out;
            String type;
            if (res instanceof Bin) {
                out = ((Bin) res).data;
                type = ((Bin) res).type;
            } else if (res instanceof JsonElement) {
                out = Store.GSON.toJson((JsonElement) res).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=utf-8";
            } else {
                String s = String.valueOf(res);
                out = s.getBytes(StandardCharsets.UTF_8);
                type = s.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        } catch (Exception e) {
            ex.close();
        }
    }

    private static Object route(Req r) {
        String path = r.path;
        H h = ROUTES.get(path);
        if (h != null) {
            synchronized (Store.class) {
                Store.tick();
                return h.handle(r);
            }
        }
        if (path.endsWith("chk.php") || path.endsWith("myregshareqr.do")) {
            return image(r);
        }
        if (path.startsWith("app/") && path.endsWith(".png")) {
            return new Bin("image/png", png(path, 96, 96));
        }
        if (path.endsWith(".apk")) {
            return new Bin("application/vnd.android.package-archive", apk());
        }
        if (path.startsWith("page/") || path.equals("article/details")) {
            synchronized (Store.class) {
                return Api.htmlPage(r);
            }
        }
        System.err.println("[backend] unknown path " + path);
        return Store.fail("接口不存在");
    }

    /** chk.php?path=P[&width=W&height=H]: an uploaded file, or a placeholder PNG drawn for P. */
    private static Object image(Req r) {
        String p = r.get("path");
        int i;
        while ((i = p.indexOf("chk.php?path=")) >= 0) {
            p = p.substring(i + "chk.php?path=".length());
        }
        p = p.replace("\\", "");
        byte[] up;
        synchronized (Store.class) {
            up = Store.uploads.get(p);
        }
        if (up != null) {
            return new Bin("image/jpeg", up);
        }
        int w = Math.max(16, Math.min(400, r.num("width", 160)));
        int h = Math.max(16, Math.min(400, r.num("height", w)));
        return new Bin("image/png", png(p.isEmpty() ? r.path : p, w, h));
    }

    /** A w x h RGB PNG: a frame in a colour taken from the key around a lighter square. */
    static byte[] png(String key, int w, int h) {
        int c = key.hashCode();
        int[] base = {90 + (c & 0x7f), 90 + ((c >> 8) & 0x7f), 90 + ((c >> 16) & 0x7f)};
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                boolean inner = x > w / 4 && x < w * 3 / 4 && y > h / 4 && y < h * 3 / 4;
                for (int k = 0; k < 3; k++) {
                    raw.write(inner ? 255 - (255 - base[k]) / 3 : base[k]);
                }
            }
        }
        try {
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                raw.writeTo(d);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
            for (int k = 0; k < 4; k++) {
                ihdr[k] = (byte) (w >>> (24 - 8 * k));
                ihdr[4 + k] = (byte) (h >>> (24 - 8 * k));
            }
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        int n = data.length;
        out.write(n >>> 24);
        out.write(n >>> 16);
        out.write(n >>> 8);
        out.write(n);
        out.write(t, 0, 4);
        out.write(data, 0, n);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write((int) (v >>> 24));
        out.write((int) (v >>> 16));
        out.write((int) (v >>> 8));
        out.write((int) v);
    }

    /** The update's download: a small archive with the version in it. */
    private static byte[] apk() {
        try {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(b)) {
                z.putNextEntry(new ZipEntry("version.txt"));
                z.write(Store.seed.getAsJsonObject("version").get("version").getAsString().getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return b.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses "a=1&b=2&c" (c counts as empty) into the map; later values win. */
    static void form(String s, Map<String, String> into) {
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            if (!k.isEmpty() || eq >= 0) {
                into.put(k, v);
            }
        }
    }

    /** Percent- and plus-decoding as UTF-8 that keeps a stray '%' and raw non-ASCII text. */
    static String decode(String s) {
        byte[] in = s.getBytes(s.chars().allMatch(ch -> ch < 256) ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < in.length; i++) {
            byte b = in[i];
            if (b == '+') {
                out.write(' ');
            } else if (b == '%' && i + 2 < in.length && hex(in[i + 1]) >= 0 && hex(in[i + 2]) >= 0) {
                out.write(hex(in[i + 1]) * 16 + hex(in[i + 2]));
                i += 2;
            } else {
                out.write(b);
            }
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }

    private static void multipart(byte[] body, String ct, Req r) {
        int bi = ct.indexOf("boundary=");
        if (bi < 0) {
            return;
        }
        String boundary = ct.substring(bi + 9).replaceAll(";.*$", "").replace("\"", "").trim();
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(body, sep, start);
            if (next < 0) {
                break;
            }
            int hEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (hEnd > 0 && hEnd < next) {
                String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
                int end = Math.max(hEnd + 4, next - 2); // CRLF before the next boundary
                byte[] data = java.util.Arrays.copyOfRange(body, hEnd + 4, end);
                String name = attr(head, "name");
                if (name != null) {
                    if (attr(head, "filename") != null) {
                        r.files.put(name, data);
                    } else {
                        r.p.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) {
                if (a[i + j] != b[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
