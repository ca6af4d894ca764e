/*
 * Stand-in for the Mirefen radio backend: the station list the app loads from R.string.server_list_url and the
 * per-station /api/v2 service, with logos, covers and the audio streams. For local runs and tests only.
 *
 * Run:  java stubs/backend/RadioBackend.java [port]     (port: argument, else env RADIO_BACKEND_PORT, else 8090)
 * Data: stations.json beside this file (or -Dradio.data=<file>); each "{base}" in it is replaced by
 *       http://<Host of the request>, so every URL points back at this server. Tracks with "rotation": false are
 *       in the request library but never on air.
 * Serves, computed from the data, the clock and the requests it got:
 *   GET  /api/v2/servers                               JSON array of stations (the app's Server)
 *   GET  /api/v2/servers/{serverId}/history            {"tracks":[...],"total":n}: last 5 on air, the playing one
 *                                                      last; the playing track moves on every 10 s
 *   GET  /api/v2/servers/{serverId}/tracks?limit=&offset=&query=   page of the library; query filters
 *                                                      title/author/metadata (case-insensitive); total = matches
 *   POST /api/v2/servers/{serverId}/requests           form: name, message, track_id. 200 {"ok":true}; the same
 *                                                      track again: 409 {"track_blocked":true}; unknown track 404;
 *                                                      requests off: 403
 *   GET  /api/v2/servers/{serverId}/requests           the recorded requests
 *   POST /api/v2/tracks/{trackId}/like|dislike         {"likes":n,"dislikes":m}; a second vote on the same track
 *                                                      from the same address: 409
 *   GET  /logos/{stationId}.png, /covers/{trackId}.png[?size=]   solid-colour PNGs
 *   GET  /stream/{serverId}/{channelId}                endless WAV tone (16-bit, 22.05 kHz, mono) whose pitch
 *                                                      follows the playing track; with "Icy-MetaData: 1" it sends
 *                                                      icy-metaint and StreamTitle='Author - Title'; blocks
 *   GET  /stream/offline                               always 503 (a primary stream whose fallback works)
 * HTTP/1.1 over a plain ServerSocket, one request per connection: com.sun.net.httpserver capitalises header names
 * ("Icy-metaint"), and the JDK's HttpURLConnection that ExoPlayer uses under Robolectric looks up "icy-metaint"
 * case-sensitively.
 */

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import javax.imageio.ImageIO;

/**
 * Serves HTTP from the parsed station data, the clock and one Handler's in-memory state. start
 * registers the bound ServerSocket under a per-port system property before accepting, so a repeat
 * start on that port reuses it; stop removes the key, then closes the socket, so a later start
 * gets a fresh Handler with no requests or votes. The accept loop gives each connection to
 * Handler.handle on a daemon pool, which parses one Exchange (header names lowercased, body sized
 * by Content-Length), lets route dispatch on the path segments and closes the socket. Non-IO
 * exceptions in route become a 500 carrying the exception text.
 */
@SuppressWarnings("unchecked")
public class RadioBackend {
    static final int TRACK_SECONDS = 10, RATE = 22050, META_INT = 8192;
    // The running server is kept in the system properties so that a second class loader (Robolectric makes one per
    // sandbox) finds it instead of failing to bind the port again.
    private static final String KEY = "radio.backend.server.";
    private final ServerSocket server;
    private final int port;

    private RadioBackend(ServerSocket server, int port) {
        this.server = server;
        this.port = port;
    }

    public static void main(String[] args) throws Exception {
        String env = System.getenv("RADIO_BACKEND_PORT");
        int port = Integer.parseInt(args.length > 0 ? args[0] : env != null ? env : "8090");
        start(port);
        System.out.println("RadioBackend on http://localhost:" + port + "/api/v2/servers");
        Thread.currentThread().join(); // the server's threads are daemons
    }

    /** Starts the backend on the port, or returns the one already running there in this JVM. */
    public static RadioBackend start(int port) throws IOException {
        Properties props = System.getProperties();
        synchronized (props) {
            ServerSocket s = (ServerSocket) props.get(KEY + port);
            if (s == null) {
                System.setProperty("java.awt.headless", "true");
                Handler handler = new Handler((List<Map<String, Object>>) ((Map<String, Object>)
                        new Json(Files.readString(dataFile())).value()).get("stations"));
                ServerSocket ss = new ServerSocket();
                ss.setReuseAddress(true);
                ss.bind(new InetSocketAddress(port));
                ExecutorService pool = Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "radio-backend");
                    t.setDaemon(true);
                    return t;
                });
                props.put(KEY + port, s = ss);
                pool.execute(() -> {
                    try {
                        while (true) {
                            Socket c = ss.accept();
                            // stop() unregisters before closing: what is accepted after that is refused
                            if (props.get(KEY + port) != ss) { c.close(); break; }
                            pool.execute(() -> handler.handle(c));
                        }
                    } catch (IOException e) {
                        // closed by stop()
                    }
                    pool.shutdown();
                });
            }
            return new RadioBackend(s, port);
        }
    }

    public void stop() {
        synchronized (System.getProperties()) {
            System.getProperties().remove(KEY + port);
            try { server.close(); } catch (IOException ignored) { }
        }
    }

    static Path dataFile() {
        String p = System.getProperty("radio.data");
        if (p != null) return Paths.get(p);
        try { // run from source, the code source is this file
            Path src = Paths.get(RadioBackend.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            Path f = (Files.isDirectory(src) ? src : src.getParent()).resolve("stations.json");
            if (Files.exists(f)) return f;
        } catch (Exception ignored) {
        }
        return Paths.get("stubs/backend/stations.json");
    }

    /** One request on one connection. */
    static final class Exchange {
        final Socket socket;
        final String method, path, query;
        final Map<String, String> headers = new HashMap<>();
        final byte[] body;
        final OutputStream out;

        Exchange(Socket socket) throws IOException {
            this.socket = socket;
            InputStream in = new BufferedInputStream(socket.getInputStream());
            String[] line = readLine(in).split(" ");
            URI uri = URI.create(line[1]);
            method = line[0];
            path = uri.getRawPath();
            query = uri.getRawQuery();
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int i = h.indexOf(':');
                headers.put(h.substring(0, i).trim().toLowerCase(Locale.ROOT), h.substring(i + 1).trim());
            }
            body = in.readNBytes(Integer.parseInt(headers.getOrDefault("content-length", "0")));
            out = new BufferedOutputStream(socket.getOutputStream());
        }

        static String readLine(InputStream in) throws IOException {
            StringBuilder b = new StringBuilder();
            for (int c; (c = in.read()) != '\n'; ) {
                if (c < 0) throw new IOException("connection closed");
                if (c != '\r') b.append((char) c);
            }
            return b.toString();
        }

        /** Status line and headers; a negative length means the body runs until the connection closes. */
        void head(int code, String type, long length, String... extra) throws IOException {
            StringBuilder b = new StringBuilder("HTTP/1.1 ").append(code).append(code < 300 ? " OK" : " Error")
                    .append("\r\nContent-Type: ").append(type).append("\r\nConnection: close\r\n");
            if (length >= 0) b.append("Content-Length: ").append(length).append("\r\n");
            for (int i = 0; i < extra.length; i += 2) b.append(extra[i]).append(": ").append(extra[i + 1]).append("\r\n");
            out.write(b.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static final class Handler {
        final List<Map<String, Object>> stations;
        final Map<Long, Map<String, Object>> tracks = new HashMap<>();
        final Map<Long, int[]> votes = new ConcurrentHashMap<>();
        final Set<String> voters = ConcurrentHashMap.newKeySet();
        final List<Map<String, Object>> requests = new CopyOnWriteArrayList<>();

        Handler(List<Map<String, Object>> stations) {
            this.stations = stations;
            for (Map<String, Object> s : stations)
                for (Map<String, Object> t : (List<Map<String, Object>>) s.get("tracks")) tracks.put(id(t), t);
        }

        void handle(Socket socket) {
            try (socket) {
                Exchange ex = new Exchange(socket);
                try {
                    route(ex);
                } catch (IOException e) {
                    throw e;
                } catch (Exception e) {
                    e.printStackTrace();
                    send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                }
                ex.out.flush();
            } catch (IOException | RuntimeException e) {
                // the client went away (ends every stream) or sent no HTTP request
            }
        }

        void route(Exchange ex) throws Exception {
            String host = ex.headers.get("host");
            String base = "http://" + (host != null ? host : "localhost:" + ex.socket.getLocalPort());
            String[] p = ex.path.replaceAll("/+$", "").split("/");
            String path = String.join("/", p), method = ex.method;
            Map<String, String> q = form(ex.query);
            if (path.isEmpty()) {
                send(ex, 200, "text/plain", "Mirefen radio stand-in backend\n".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/api/v2/servers")) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> s : stations) {
                    Map<String, Object> copy = new LinkedHashMap<>(s);
                    copy.remove("tracks");
                    copy.remove("color");
                    list.add(copy);
                }
                send(ex, 200, "application/json", Json.write(list).replace("{base}", base).getBytes(StandardCharsets.UTF_8));
            } else if (p.length == 6 && path.startsWith("/api/v2/servers/")) {
                Map<String, Object> s = station("server_id", p[4]);
                if (s == null) json(ex, 404, Map.of("error", "unknown server"));
                else if (p[5].equals("history")) history(ex, s, base);
                else if (p[5].equals("tracks")) library(ex, s, q, base);
                else if (p[5].equals("requests") && method.equals("POST")) request(ex, s);
                else if (p[5].equals("requests")) json(ex, 200, Map.of("requests", requests(s)));
                else json(ex, 404, Map.of("error", "not found"));
            } else if (p.length == 6 && path.startsWith("/api/v2/tracks/") && method.equals("POST")
                    && (p[5].equals("like") || p[5].equals("dislike"))) {
                vote(ex, Long.parseLong(p[4]), p[5].equals("like"));
            } else if (p.length == 3 && p[1].equals("logos") && station("id", p[2].replace(".png", "")) != null) {
                Color c = Color.decode((String) station("id", p[2].replace(".png", "")).get("color"));
                send(ex, 200, "image/png", png(c, 128));
            } else if (p.length == 3 && p[1].equals("covers") && tracks.containsKey(Long.parseLong(p[2].replace(".png", "")))) {
                long id = Long.parseLong(p[2].replace(".png", ""));
                int size = Math.min(512, Integer.parseInt(q.getOrDefault("size", "256")));
                send(ex, 200, "image/png", png(Color.getHSBColor((id * 0.618f) % 1f, 0.55f, 0.85f), size));
            } else if (path.equals("/stream/offline")) {
                send(ex, 503, "text/plain", "stream offline\n".getBytes(StandardCharsets.UTF_8));
            } else if (p.length == 4 && p[1].equals("stream") && station("server_id", p[2]) != null) {
                Map<String, Object> s = station("server_id", p[2]);
                List<Map<String, Object>> channels = (List<Map<String, Object>>) s.get("channels");
                for (int i = 0; i < channels.size(); i++)
                    if (String.valueOf(id(channels.get(i))).equals(p[3])) {
                        stream(ex, s, i);
                        return;
                    }
                json(ex, 404, Map.of("error", "unknown channel"));
            } else {
                json(ex, 404, Map.of("error", "not found"));
            }
        }

        Map<String, Object> station(String key, String value) {
            for (Map<String, Object> s : stations) if (String.valueOf(s.get(key)).equals(value)) return s;
            return null;
        }

        List<Map<String, Object>> rotation(Map<String, Object> s) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> t : (List<Map<String, Object>>) s.get("tracks"))
                if (!Boolean.FALSE.equals(t.get("rotation"))) list.add(t);
            return list;
        }

        long slot() {
            return System.currentTimeMillis() / 1000 / TRACK_SECONDS;
        }

        Map<String, Object> playing(Map<String, Object> s) {
            List<Map<String, Object>> rot = rotation(s);
            return rot.get((int) (slot() % rot.size()));
        }

        Map<String, Object> trackJson(Map<String, Object> t, String base) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", t.get("id"));
            m.put("author", t.get("author"));
            m.put("title", t.get("title"));
            m.put("metadata", t.get("author") + " - " + t.get("title"));
            m.put("album", t.get("album"));
            m.put("image_medium", base + "/covers/" + t.get("id") + ".png");
            m.put("img_large_url", base + "/covers/" + t.get("id") + ".png?size=512");
            return m;
        }

        void history(Exchange ex, Map<String, Object> s, String base) throws IOException {
            List<Map<String, Object>> rot = rotation(s);
            int n = Math.min(5, rot.size());
            List<Object> list = new ArrayList<>();
            long now = slot();
            for (int k = n - 1; k >= 0; k--) list.add(trackJson(rot.get((int) Math.floorMod(now - k, (long) rot.size())), base));
            json(ex, 200, Map.of("tracks", list, "total", list.size()));
        }

        void library(Exchange ex, Map<String, Object> s, Map<String, String> q, String base) throws IOException {
            String query = q.getOrDefault("query", "").toLowerCase(Locale.ROOT);
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> t : (List<Map<String, Object>>) s.get("tracks")) {
                Map<String, Object> j = trackJson(t, base);
                String text = (j.get("title") + "\n" + j.get("author") + "\n" + j.get("metadata")).toLowerCase(Locale.ROOT);
                if (text.contains(query)) found.add(j);
            }
            int offset = Math.min(found.size(), Integer.parseInt(q.getOrDefault("offset", "0")));
            int limit = Integer.parseInt(q.getOrDefault("limit", "20"));
            List<Object> page = found.subList(offset, Math.min(found.size(), offset + limit));
            json(ex, 200, Map.of("tracks", page, "total", found.size()));
        }

        List<Map<String, Object>> requests(Map<String, Object> s) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> r : requests) if (r.get("server_id").equals(s.get("server_id"))) list.add(r);
            return list;
        }

        synchronized void request(Exchange ex, Map<String, Object> s) throws IOException {
            Map<String, String> f = form(new String(ex.body, StandardCharsets.UTF_8));
            long trackId = Long.parseLong(f.getOrDefault("track_id", "0"));
            Map<String, Object> t = tracks.get(trackId);
            if (!Boolean.TRUE.equals(s.get("is_request_available"))) {
                json(ex, 403, Map.of("error", "requests are off on this station"));
            } else if (t == null || !((List<?>) s.get("tracks")).contains(t)) {
                json(ex, 404, Map.of("error", "unknown track"));
            } else {
                for (Map<String, Object> r : requests(s)) {
                    if (r.get("track_id").equals(trackId)) {
                        json(ex, 409, Map.of("track_blocked", true));
                        return;
                    }
                }
                requests.add(new LinkedHashMap<>(Map.of("server_id", s.get("server_id"), "track_id", trackId,
                        "name", f.getOrDefault("name", ""), "message", f.getOrDefault("message", ""))));
                json(ex, 200, Map.of("ok", true));
            }
        }

        void vote(Exchange ex, long trackId, boolean like) throws IOException {
            if (!tracks.containsKey(trackId)) {
                json(ex, 404, Map.of("error", "unknown track"));
            } else if (!voters.add(ex.socket.getInetAddress().getHostAddress() + "/" + trackId)) {
                json(ex, 409, Map.of("error", "already voted"));
            } else {
                int[] v = votes.computeIfAbsent(trackId, k -> new int[2]);
                synchronized (v) {
                    v[like ? 0 : 1]++;
                    json(ex, 200, Map.of("likes", v[0], "dislikes", v[1]));
                }
            }
        }

        void stream(Exchange ex, Map<String, Object> s, int channel) throws Exception {
            boolean icy = "1".equals(ex.headers.get("icy-metadata"));
            String title = (String) s.get("title");
            if (icy) ex.head(200, "audio/wav", -1, "icy-name", title, "icy-metaint", String.valueOf(META_INT));
            else ex.head(200, "audio/wav", -1, "icy-name", title);
            OutputStream out = ex.out;
            ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
            h.put("RIFF".getBytes()).putInt(-1).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                    .putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16)
                    .put("data".getBytes()).putInt(-1); // sizes 0xFFFFFFFF: endless
            int[] left = {META_INT};
            write(out, h.array(), icy, left, s);
            long start = System.currentTimeMillis(), sent = 0;
            double phase = 0;
            byte[] chunk = new byte[RATE / 10 * 2];
            while (true) {
                // real time, 2 s ahead
                if (sent > (System.currentTimeMillis() - start + 2000) * RATE * 2 / 1000) {
                    Thread.sleep(50);
                    continue;
                }
                double hz = 220 * Math.pow(2, id(playing(s)) % 12 / 12.0) * (channel + 1);
                for (int i = 0; i < chunk.length; i += 2) {
                    short v = (short) (Math.sin(phase) * 6000);
                    chunk[i] = (byte) v;
                    chunk[i + 1] = (byte) (v >> 8);
                    phase += 2 * Math.PI * hz / RATE;
                }
                phase %= 2 * Math.PI;
                write(out, chunk, icy, left, s);
                sent += chunk.length;
            }
        }

        // Writes stream bytes, putting an ICY metadata block after every META_INT of them when asked for.
        void write(OutputStream out, byte[] b, boolean icy, int[] left, Map<String, Object> s) throws IOException {
            for (int off = 0; off < b.length; ) {
                int n = icy ? Math.min(left[0], b.length - off) : b.length - off;
                out.write(b, off, n);
                off += n;
                left[0] -= n;
                if (icy && left[0] == 0) {
                    Map<String, Object> t = playing(s);
                    byte[] text = ("StreamTitle='" + t.get("author") + " - " + t.get("title") + "';").getBytes(StandardCharsets.UTF_8);
                    byte[] block = new byte[1 + (text.length + 15) / 16 * 16];
                    block[0] = (byte) ((text.length + 15) / 16);
                    System.arraycopy(text, 0, block, 1, text.length);
                    out.write(block);
                    left[0] = META_INT;
                }
            }
            out.flush();
        }
    }

    static long id(Map<String, Object> m) {
        return ((Number) m.get("id")).longValue();
    }

    static byte[] png(Color c, int size) throws IOException {
        BufferedImage img = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) for (int x = 0; x < size; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bytes);
        return bytes.toByteArray();
    }

    static void json(Exchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    static void send(Exchange ex, int code, String type, byte[] body) throws IOException {
        ex.head(code, type, body.length);
        ex.out.write(body);
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null || s.isEmpty()) return m;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return m;
    }

    /** Just enough JSON for the data file and the answers. */
    static final class Json {
        final String s;
        int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (c == '{' ? '}' : ']')) { i++; return c == '{' ? m : l; }
                do {
                    ws();
                    if (c == '[') l.add(value());
                    else { String k = str(); ws(); i++; m.put(k, value()); } // i++ skips ':'
                    ws();
                } while (s.charAt(i++) == ',');
                return c == '{' ? m : l;
            }
            if (c == '"') return str();
            int st = i;
            while (i < s.length() && ",]} \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String w = s.substring(st, i);
            if (w.equals("true") || w.equals("false")) return Boolean.valueOf(w);
            if (w.equals("null")) return null;
            return w.matches("-?\\d+") ? (Object) Long.parseLong(w) : (Object) Double.parseDouble(w);
        }

        String str() {
            StringBuilder b = new StringBuilder();
            i++;
            for (char c; (c = s.charAt(i++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(i++);
                if (c == 'u') { c = (char) Integer.parseInt(s.substring(i, i + 4), 16); i += 4; }
                else if (c == 'n') c = '\n';
            }
            return b.toString();
        }

        void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        static String write(Object o) {
            StringBuilder b = new StringBuilder();
            write(b, o);
            return b.toString();
        }

        static void write(StringBuilder b, Object o) {
            if (o instanceof Map || o instanceof List) {
                boolean map = o instanceof Map;
                b.append(map ? '{' : '[');
                int n = 0;
                for (Object e : map ? ((Map<?, ?>) o).entrySet() : (List<?>) o) {
                    if (n++ > 0) b.append(',');
                    if (map) { write(b, String.valueOf(((Map.Entry<?, ?>) e).getKey())); b.append(':'); }
                    write(b, map ? ((Map.Entry<?, ?>) e).getValue() : e);
                }
                b.append(map ? '}' : ']');
            } else if (o instanceof String) {
                b.append('"');
                for (char c : ((String) o).toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            } else {
                b.append(o);
            }
        }
    }
}
