// Stand-in for the vendor's scanner API server (api.vendor.example/ext): JDK HttpServer over a plain data file, with pairing-code and QR minting.
package stubserver;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Serves the app's API under /ext from the records of a data file (see sample-data.txt), and changes them as requests
 * arrive: a scanned valid pass becomes used, a redeemed pairing token is spent and mints a device-bound scanner key,
 * created passes join the pass list. Nothing is written back to the file.
 * <pre>
 *   ApiServer &lt;port&gt; &lt;data file&gt;                 run (port 0 = any free port)
 *   ApiServer mint &lt;server url&gt; &lt;scanner id&gt; [png]  ask a running server for a pairing code (text, and a QR image)
 *   ApiServer qr &lt;text&gt; &lt;png&gt;                    write a QR image of any text (e.g. a pass code)
 * </pre>
 */
public final class ApiServer {
    final HttpServer http;
    final String defaultBase;
    final Map<String, Scanner> scanners = new LinkedHashMap<>();
    final Map<String, Pass> passes = new LinkedHashMap<>();
    final Map<String, Token> tokens = new LinkedHashMap<>();
    Update update;
    final SecureRandom random = new SecureRandom();
    int passCounter = 5000;

    static final class Scanner {
        String id, title, venueCode, primaryName = "", secondaryName = "", note, fault;
        List<String[]> options = new ArrayList<>(), fields = new ArrayList<>();
        int passLimit = -1, created;
        // scanner key -> device id it is bound to ("" = any device)
        final Map<String, String> keys = new LinkedHashMap<>();
    }

    static final class Pass {
        String id, state = "valid", externalId, option, usedBy;
        long usedAt;
    }

    static final class Token {
        String scanner, usedBy;
    }

    static final class Update {
        String version, notes;
        File apk;
    }

    /** An error answer: HTTP status plus the envelope {"code", "message"}. */
    static final class ApiException extends Exception {
        final int status;
        final String code;

        ApiException(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static final class Reply {
        final int status;
        final String type;
        final byte[] bytes;

        Reply(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }

        static Reply json(int status, Object value) {
            return new Reply(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }
    }

    private ApiServer(int port, File data) throws IOException {
        load(data);
        InetAddress loopback = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        http.createContext("/", this::handle);
        defaultBase = "http://" + loopback.getHostAddress() + ":" + http.getAddress().getPort() + "/ext";
    }

    /** Loads the data file and starts serving on the loopback interface. */
    public static ApiServer start(int port, File data) throws IOException {
        ApiServer server = new ApiServer(port, data);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The API base the app is pointed at (system property scanner.api.base). */
    public String baseUrl() {
        return defaultBase;
    }

    // ---- data file ----

    void load(File data) throws IOException {
        int number = 0;
        for (String raw : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            number++;
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\|");
            Map<String, String> f = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq < 0) {
                    throw new IOException(data + ":" + number + ": expected key=value, got '" + parts[i].trim() + "'");
                }
                f.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            String kind = parts[0].trim();
            switch (kind) {
                case "scanner": {
                    Scanner s = new Scanner();
                    s.id = required(f, "id", data, number);
                    for (String key : f.getOrDefault("key", "").split(",")) {
                        if (!key.trim().isEmpty()) {
                            s.keys.put(key.trim(), "");
                        }
                    }
                    s.title = f.get("title");
                    s.venueCode = f.get("venue");
                    s.primaryName = f.getOrDefault("primary", "");
                    s.secondaryName = f.getOrDefault("secondary", "");
                    s.note = f.get("note");
                    s.options = fieldList(f.get("options"));
                    s.fields = fieldList(f.get("fields"));
                    s.passLimit = Integer.parseInt(f.getOrDefault("passLimit", "-1"));
                    s.fault = f.get("fault");
                    scanners.put(s.id, s);
                    break;
                }
                case "pass": {
                    Pass p = new Pass();
                    p.id = required(f, "id", data, number);
                    p.state = f.getOrDefault("state", "valid");
                    p.externalId = f.get("externalId");
                    passes.put(p.id, p);
                    break;
                }
                case "token": {
                    Token t = new Token();
                    t.scanner = required(f, "scanner", data, number);
                    tokens.put(required(f, "token", data, number), t);
                    break;
                }
                case "update": {
                    update = new Update();
                    update.version = required(f, "version", data, number);
                    update.notes = f.getOrDefault("notes", "");
                    update.apk = new File(data.getAbsoluteFile().getParentFile(), required(f, "apk", data, number));
                    break;
                }
                default:
                    throw new IOException(data + ":" + number + ": unknown record kind '" + kind + "'");
            }
        }
    }

    static String required(Map<String, String> f, String key, File data, int number) throws IOException {
        String value = f.get(key);
        if (value == null || value.isEmpty()) {
            throw new IOException(data + ":" + number + ": '" + key + "' is required");
        }
        return value;
    }

    // "id:Label[:required],..." -> [id, label, required]
    static List<String[]> fieldList(String spec) {
        List<String[]> list = new ArrayList<>();
        if (spec != null) {
            for (String item : spec.split(",")) {
                String[] p = item.trim().split(":");
                if (!p[0].isEmpty()) {
                    list.add(new String[] {p[0], p.length > 1 ? p[1] : p[0], String.valueOf(p.length > 2 && p[2].equals("required"))});
                }
            }
        }
        return list;
    }

    // ---- HTTP ----

    void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            synchronized (this) {
                reply = route(exchange, new String(body, StandardCharsets.UTF_8));
            }
        } catch (ApiException e) {
            reply = Reply.json(e.status, map("code", e.code, "message", e.getMessage()));
        } catch (RuntimeException e) {
            reply = Reply.json(500, map("code", "internal", "message", String.valueOf(e)));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.bytes.length == 0 ? -1 : reply.bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.bytes);
        }
    }

    Reply route(HttpExchange exchange, String body) throws ApiException {
        List<String> path = new ArrayList<>();
        for (String segment : exchange.getRequestURI().getRawPath().split("/")) {
            if (!segment.isEmpty()) {
                path.add(URLDecoder.decode(segment, StandardCharsets.UTF_8));
            }
        }
        String method = exchange.getRequestMethod();
        Headers headers = exchange.getRequestHeaders();
        String host = headers.getFirst("Host");
        String base = host != null ? "http://" + host + "/ext" : defaultBase;
        int n = path.size();
        if (n >= 2 && path.get(0).equals("ext")) {
            String what = path.get(1);
            if (what.equals("scanner") && n == 3 && method.equals("GET")) {
                return profile(authorize(path.get(2), headers));
            }
            if (what.equals("scanner") && n == 4 && path.get(3).equals("scans") && method.equals("POST")) {
                return scan(authorize(path.get(2), headers), Json.object(body));
            }
            if (what.equals("scanner") && n == 4 && path.get(3).equals("passes") && method.equals("POST")) {
                return createPass(authorize(path.get(2), headers), Json.object(body), base);
            }
            if (what.equals("pair") && n == 2 && method.equals("POST")) {
                return pair(Json.object(body), headers.getFirst("X-Device-Id"));
            }
            if (what.equals("app") && n == 4 && path.get(2).equals("android") && method.equals("GET")) {
                return path.get(3).equals("latest") ? latest(base) : apk(path.get(3));
            }
            if (what.equals("passes") && n == 3 && method.equals("GET")) {
                Pass p = passes.get(path.get(2));
                if (p == null) {
                    throw new ApiException(404, "not_found", "No pass " + path.get(2));
                }
                return Reply.json(200, map("id", p.id, "state", p.state, "externalId", p.externalId, "code", passCode(p.id)));
            }
        }
        if (n == 2 && path.get(0).equals("admin") && path.get(1).equals("pairing-codes") && method.equals("POST")) {
            String query = exchange.getRequestURI().getRawQuery();
            String scanner = query != null && query.startsWith("scanner=")
                    ? URLDecoder.decode(query.substring(8), StandardCharsets.UTF_8) : "";
            if (!scanners.containsKey(scanner)) {
                throw new ApiException(404, "not_found", "No scanner '" + scanner + "'");
            }
            return new Reply(200, "text/plain; charset=utf-8",
                    (mintPairingCode(scanner, base) + "\n").getBytes(StandardCharsets.UTF_8));
        }
        throw new ApiException(404, "not_found", "No endpoint " + method + " " + exchange.getRequestURI().getRawPath());
    }

    Scanner authorize(String id, Headers headers) throws ApiException {
        Scanner s = scanners.get(id);
        if (s == null) {
            throw new ApiException(404, "not_found", "Scanner " + id + " does not exist");
        }
        String key = headers.getFirst("X-Scanner-Key");
        if (key == null || !s.keys.containsKey(key)) {
            throw new ApiException(401, "unauthenticated", "The scanner key is not valid for " + id);
        }
        String device = s.keys.get(key);
        if (!device.isEmpty() && !device.equals(headers.getFirst("X-Device-Id"))) {
            throw new ApiException(403, "permission_denied", "This scanner key was issued to another device");
        }
        return s;
    }

    // A scanner record's fault answers every request of that scanner badly: a 503 HTML page or a cut-off JSON body.
    Reply answer(Scanner s, Object json) {
        if ("unavailable".equals(s.fault)) {
            return new Reply(503, "text/html", "<html><body><h1>503 Service Unavailable</h1></body></html>"
                    .getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = Reply.json(200, json);
        if ("malformed".equals(s.fault)) {
            return new Reply(200, reply.type, java.util.Arrays.copyOf(reply.bytes, reply.bytes.length / 2));
        }
        return reply;
    }

    Reply profile(Scanner s) {
        return answer(s, map(
                "title", s.title,
                "venue", map("code", s.venueCode, "contact", map("primaryName", s.primaryName, "secondaryName", s.secondaryName),
                        "note", s.note),
                "options", fieldsJson(s.options),
                "fields", fieldsJson(s.fields)));
    }

    static List<Object> fieldsJson(List<String[]> fields) {
        List<Object> list = new ArrayList<>();
        for (String[] f : fields) {
            list.add(map("id", f[0], "label", f[1], "required", Boolean.parseBoolean(f[2])));
        }
        return list;
    }

    Reply scan(Scanner s, Map<String, Object> request) {
        Object action = request.get("action");
        Map<?, ?> params = request.get("params") instanceof Map ? (Map<?, ?>) request.get("params") : Collections.emptyMap();
        String text = action instanceof String ? ((String) action).trim() : "";
        if (!text.startsWith("xcv1:")) {
            return answer(s, verdict("refused", "scan.notAPass"));
        }
        String data = text.substring(5);
        int colon = data.lastIndexOf(':');
        if (colon >= 0) {
            String check = data.substring(colon + 1);
            data = data.substring(0, colon);
            if (!check.equals(crc(data))) {
                return answer(s, verdict("refused", "The pass code is damaged"));
            }
        }
        Pass pass;
        try {
            pass = passes.get(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            pass = null;
        }
        if (pass == null) {
            return answer(s, verdict("refused", "Unknown pass"));
        }
        for (String[] field : s.fields) {
            Object value = params.get(field[0]);
            if (Boolean.parseBoolean(field[2]) && (value == null || String.valueOf(value).trim().isEmpty())) {
                return answer(s, verdict("warning", "Missing: " + field[1]));
            }
        }
        switch (pass.state) {
            case "valid":
                pass.state = "used";
                pass.usedAt = System.currentTimeMillis();
                pass.usedBy = s.title != null ? s.title : s.id;
                return answer(s, verdict("accepted", "scan.accepted"));
            case "used":
                return answer(s, verdict("warning", pass.usedAt == 0 ? "Already scanned"
                        : "Already scanned at " + new SimpleDateFormat("HH:mm").format(new Date(pass.usedAt)) + " (" + pass.usedBy + ")"));
            case "voided":
                return answer(s, verdict("refused", "errors.passVoided"));
            case "deleted":
                return answer(s, verdict("refused", "errors.passDeleted"));
            case "expired":
                return answer(s, verdict("refused", "errors.passExpired"));
            default:
                return answer(s, verdict("refused", "scan.rejected"));
        }
    }

    static Map<String, Object> verdict(String result, String message) {
        return map("result", result, "message", message);
    }

    Reply createPass(Scanner s, Map<String, Object> request, String base) throws ApiException {
        String externalId = request.get("externalId") instanceof String ? ((String) request.get("externalId")).trim() : "";
        Object option = request.get("option");
        if (externalId.isEmpty()) {
            throw new ApiException(400, "invalid_argument", "A customer ID is required");
        }
        if (option == null && !s.options.isEmpty()) {
            option = s.options.get(0)[0];
        }
        boolean offered = option == null;
        for (String[] o : s.options) {
            offered |= o[0].equals(option);
        }
        if (!offered) {
            throw new ApiException(400, "invalid_argument", "Unknown pass option " + option);
        }
        if (s.passLimit >= 0 && s.created >= s.passLimit) {
            throw new ApiException(429, "resource_exhausted", "This plan allows " + s.passLimit + " passes per scanner");
        }
        Pass p = new Pass();
        do {
            p.id = "P" + (++passCounter);
        } while (passes.containsKey(p.id));
        p.externalId = externalId;
        p.option = (String) option;
        passes.put(p.id, p);
        s.created++;
        String url = base + "/passes/" + p.id;
        return answer(s, map("id", p.id, "code", passCode(p.id), "externalId", externalId, "option", option,
                "appleWalletUrl", url + "?wallet=apple", "googleWalletUrl", url + "?wallet=google"));
    }

    Reply pair(Map<String, Object> request, String device) throws ApiException {
        Object name = request.get("token");
        Token token = name instanceof String ? tokens.get(name) : null;
        if (token == null) {
            throw new ApiException(404, "not_found", "This pairing code is not known");
        }
        if (token.usedBy != null) {
            throw new ApiException(400, "failed_precondition", "This pairing code has already been used");
        }
        Scanner s = scanners.get(token.scanner);
        if (s == null) {
            throw new ApiException(404, "not_found", "The scanner of this pairing code no longer exists");
        }
        token.usedBy = device != null ? device : "";
        String key = "sk_" + hex(16);
        s.keys.put(key, token.usedBy);
        return Reply.json(200, map("id", s.id, "secret", key, "name", s.title != null ? s.title : s.id));
    }

    Reply latest(String base) throws ApiException {
        if (update == null) {
            throw new ApiException(404, "not_found", "No update is published");
        }
        return Reply.json(200, map("version", update.version, "notes", update.notes,
                "url", base + "/app/android/" + update.version + ".apk"));
    }

    Reply apk(String file) throws ApiException {
        if (update == null || !file.equals(update.version + ".apk") || !update.apk.isFile()) {
            throw new ApiException(404, "not_found", "No APK " + file);
        }
        try {
            return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(update.apk.toPath()));
        } catch (IOException e) {
            throw new ApiException(500, "internal", "Cannot read " + update.apk);
        }
    }

    // ---- codes ----

    /** Mints a one-time pairing token for the scanner and returns its pairing code. */
    public synchronized String mintPairingCode(String scannerId) {
        return mintPairingCode(scannerId, defaultBase);
    }

    synchronized String mintPairingCode(String scannerId, String base) {
        if (!scanners.containsKey(scannerId)) {
            throw new IllegalArgumentException("No scanner " + scannerId);
        }
        Token token = new Token();
        token.scanner = scannerId;
        String name = "pt_" + hex(12);
        tokens.put(name, token);
        String json = Json.write(map("url", base + "/pair", "token", name));
        return "acmepass-pair:v1:" + Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    /** The QR text of a pass: xcv1:&lt;Base64 of the pass id&gt;:&lt;CRC32 of that Base64, 8 lowercase hex&gt;. */
    public static String passCode(String passId) {
        String data = Base64.getEncoder().encodeToString(passId.getBytes(StandardCharsets.UTF_8));
        return "xcv1:" + data + ":" + crc(data);
    }

    static String crc(String data) {
        CRC32 crc = new CRC32();
        crc.update(data.getBytes(StandardCharsets.US_ASCII));
        return String.format("%08x", crc.getValue());
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    /** Writes a QR code of the text as a PNG. */
    public static void writeQr(String text, File png) throws IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 360, 360, Map.of(EncodeHintType.MARGIN, 2));
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        if (!ImageIO.write(image, "png", png)) {
            throw new IOException("no PNG writer");
        }
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (args.length == 3 && args[0].equals("qr")) {
            writeQr(args[1], new File(args[2]));
            System.out.println("wrote " + args[2]);
        } else if ((args.length == 3 || args.length == 4) && args[0].equals("mint")) {
            URL url = new URL(args[1].replaceAll("/+$", "").replaceAll("/ext$", "")
                    + "/admin/pairing-codes?scanner=" + java.net.URLEncoder.encode(args[2], StandardCharsets.UTF_8));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("POST");
            int status = connection.getResponseCode();
            try (InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                System.out.println(text);
                if (status >= 400) {
                    System.exit(1);
                }
                if (args.length == 4) {
                    writeQr(text, new File(args[3]));
                    System.out.println("wrote " + args[3]);
                }
            }
        } else if (args.length == 2 && args[0].matches("\\d+")) {
            ApiServer server = start(Integer.parseInt(args[0]), new File(args[1]));
            System.out.println("API base: " + server.baseUrl() + "   (run the app with -Dscanner.api.base=" + server.baseUrl() + ")");
            for (Scanner s : server.scanners.values()) {
                System.out.println("scanner " + s.id + " keys " + s.keys.keySet() + " \"" + s.title + "\"");
            }
            for (Pass p : server.passes.values()) {
                System.out.println("pass " + p.id + " " + p.state + " " + passCode(p.id));
            }
        } else {
            System.err.println("usage: ApiServer <port> <data file> | mint <server url> <scanner id> [png] | qr <text> <png>");
            System.exit(2);
        }
    }

    /** Minimal JSON reading and writing (objects, arrays, strings, numbers, booleans, null). */
    static final class Json {
        private final String s;
        private int i;

        private Json(String s) {
            this.s = s;
        }

        @SuppressWarnings("unchecked")
        static Map<String, Object> object(String text) throws ApiException {
            try {
                Json reader = new Json(text);
                Object value = reader.value();
                reader.space();
                if (value instanceof Map && reader.i == text.length()) {
                    return (Map<String, Object>) value;
                }
            } catch (RuntimeException e) {
                // falls through to the error below
            }
            throw new ApiException(400, "invalid_argument", "The request body is not a JSON object");
        }

        private void space() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        private Object value() {
            space();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                space();
                if (s.charAt(i) == '}') {
                    i++;
                    return m;
                }
                while (true) {
                    space();
                    String key = (String) value();
                    space();
                    expect(':');
                    m.put(key, value());
                    space();
                    if (s.charAt(i++) == '}') {
                        return m;
                    }
                    if (s.charAt(i - 1) != ',') {
                        throw new IllegalArgumentException("expected , or } at " + i);
                    }
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                space();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                while (true) {
                    list.add(value());
                    space();
                    if (s.charAt(i++) == ']') {
                        return list;
                    }
                    if (s.charAt(i - 1) != ',') {
                        throw new IllegalArgumentException("expected , or ] at " + i);
                    }
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (s.charAt(i) != '"') {
                    char x = s.charAt(i++);
                    if (x == '\\') {
                        char e = s.charAt(i++);
                        switch (e) {
                            case 'n': sb.append('\n'); break;
                            case 't': sb.append('\t'); break;
                            case 'r': sb.append('\r'); break;
                            case 'b': sb.append('\b'); break;
                            case 'f': sb.append('\f'); break;
                            case 'u': sb.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                            default: sb.append(e);
                        }
                    } else {
                        sb.append(x);
                    }
                }
                i++;
                return sb.toString();
            }
            for (String word : new String[] {"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            return Double.valueOf(s.substring(start, i));
        }

        private void expect(char c) {
            if (s.charAt(i++) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + i);
            }
        }

        static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object value) {
            if (value instanceof Map) {
                sb.append('{');
                String separator = "";
                for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                    sb.append(separator);
                    write(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                    separator = ",";
                }
                sb.append('}');
            } else if (value instanceof List) {
                sb.append('[');
                String separator = "";
                for (Object item : (List<?>) value) {
                    sb.append(separator);
                    write(sb, item);
                    separator = ",";
                }
                sb.append(']');
            } else if (value instanceof String) {
                sb.append('"');
                for (char c : ((String) value).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        sb.append('\\').append(c);
                    } else if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
                }
                sb.append('"');
            } else {
                sb.append(value);
            }
        }
    }
}
