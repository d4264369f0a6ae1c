/*
 * Stand-in backend (test/local use only). It replaces the app's three remote hosts
 * (www.app-backend.example, www.service-host.example, www.vendor-portal.example) with one HTTP
 * server on 127.0.0.1 serving every path WmgV1Api, WmgApiService.uploadImage and UploadService
 * use. Each answer is computed from in-memory state (devices, sessions, vendors, bookings, OTPs,
 * images, error reports) seeded from backend-seed.json on the class path.
 */
package backend;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class StandInBackend {
    private static final JsonAdapter<Object> JSON = new Moshi.Builder().build().adapter(Object.class).serializeNulls();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String> LAST_OTP = new ConcurrentHashMap<>();
    private static final List<Map<String, Object>> SENTINEL = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    private final HttpServer server;
    private final Map<String, Object> seed;                        // config, vendors and bookings, changed in place
    private final Map<String, Long> sessions = new HashMap<>();    // issued device token -> vendor id (null: logged out)
    private final Map<String, String> pendingOtp = new HashMap<>(); // phone -> code not yet verified
    private final Map<Long, Object[]> media = new HashMap<>();     // id -> {content type, bytes}
    private long nextMediaId = 1000;

    static class Fail extends RuntimeException {
        final int code;
        Fail(int code, String message) { super(message); this.code = code; }
    }

    private StandInBackend(int port) throws IOException {
        try (InputStream in = StandInBackend.class.getResourceAsStream("/backend-seed.json")) {
            seed = (Map<String, Object>) normalize(JSON.fromJson(new String(readAll(in), StandardCharsets.UTF_8)));
        }
        for (Map.Entry<String, Object> e : m(seed.get("media")).entrySet())
            media.put(Long.parseLong(e.getKey()), new Object[]{m(e.getValue()).get("type"), Base64.getDecoder().decode((String) m(e.getValue()).get("base64"))});
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static StandInBackend start(int port) {
        try { return new StandInBackend(port); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    public static void main(String[] args) {
        System.out.println("[backend] listening on " + start(args.length > 0 ? Integer.parseInt(args[0]) : 8089).baseUrl());
    }

    /** The last OTP sent to this phone (null if none). */
    public static String lastOtp(String phone) { return LAST_OTP.get(phone); }

    /** Every device_sentinel report received: its JSON body plus "token" (query) and "path". */
    public static List<Map<String, Object>> sentinelReports() { synchronized (SENTINEL) { return new ArrayList<>(SENTINEL); } }

    /** Status for a whitelabel_lead_vendor_id, or for a booking id (its point-of-contact artist); null if unknown. */
    public synchronized Integer bookingStatus(int id) {
        for (Map<String, Object> b : list(seed.get("bookings")))
            for (Map<String, Object> a : list(b.get("artists")))
                if (num(a.get("lead_vendor_id")) == id || num(b.get("id")) == id) return (int) num(a.get("status"));
        return null;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("/media/")) {
                Object[] file = path.matches("/media/\\d+(/.*)?") ? media.get(Long.parseLong(path.split("/")[2])) : null;
                if (file == null) throw new Fail(404, "Image not found");
                send(ex, 200, (String) file[0], (byte[]) file[1]);
                return;
            }
            if (path.startsWith("/pages/") && m(seed.get("pages")).containsKey(path.substring(7))) {
                send(ex, 200, "text/html; charset=utf-8", ((String) m(seed.get("pages")).get(path.substring(7))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Object answer = route(ex.getRequestMethod() + " " + path, query(ex.getRequestURI().getRawQuery()), body,
                    ex.getRequestHeaders().getFirst("token"), ex.getRequestHeaders().getFirst("Content-Type"));
            send(ex, 200, "application/json", JSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (Fail f) {
            send(ex, f.code, "application/json", JSON.toJson(map("errorMessage", f.getMessage(), "errorCode", f.code)).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json", JSON.toJson(map("errorMessage", "Server error: " + e, "errorCode", 500)).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object route(String call, Map<String, String> q, byte[] raw, String token, String contentType) throws IOException {
        Map<String, Object> body = new String(raw, StandardCharsets.UTF_8).trim().startsWith("{")
                ? (Map<String, Object>) normalize(JSON.fromJson(new String(raw, StandardCharsets.UTF_8))) : new HashMap<String, Object>();
        if (call.endsWith("api/v1/device_sentinel")) {
            Map<String, Object> report = new LinkedHashMap<>(body);
            report.put("token", q.get("token"));
            report.put("path", call.substring(call.indexOf(' ') + 1));
            SENTINEL.add(report);
            return map("successMessage", "Report recorded");
        }
        switch (call) {
            case "POST /node/v1/device-register": {
                String t = sessions.containsKey(token) ? token : sessions.containsKey(body.get("token")) ? (String) body.get("token") : UUID.randomUUID().toString();
                if (!sessions.containsKey(t)) sessions.put(t, null);
                return map("data", map("token", t), "successMessage", "Device registered");
            }
            case "POST /node/v1/wedsta-login": {
                device(token);
                Map<String, Object> v = vendorByPhone(body.get("phone"));
                if (v == null || !v.get("password").equals(body.get("password"))) throw new Fail(400, "Invalid phone number or password");
                sessions.put(token, num(v.get("id")));
                return map("data", map("is_first_login", v.get("is_first_login"), "is_verified", v.get("is_verified")), "successMessage", "Login successful");
            }
            case "POST /node/v1/send-otp": {
                device(token);
                if (vendorByPhone(body.get("phone")) == null) throw new Fail(400, "No account is registered with this phone number");
                int digits = (int) num(seed.get("otp_digits"));
                String code = String.format("%0" + digits + "d", RANDOM.nextInt((int) Math.pow(10, digits)));
                pendingOtp.put((String) body.get("phone"), code);
                LAST_OTP.put((String) body.get("phone"), code);
                System.out.println("[backend] OTP for " + body.get("phone") + ": " + code);
                return map("successMessage", "OTP sent to " + body.get("phone"));
            }
            case "POST /node/v1/verify-otp": {
                device(token);
                String code = pendingOtp.get(body.get("phone"));
                if (code == null || !code.equals(body.get("otp"))) throw new Fail(400, "Invalid OTP, please try again");
                pendingOtp.remove(body.get("phone"));
                vendorByPhone(body.get("phone")).put("is_verified", true);
                return map("successMessage", "Phone number verified");
            }
            case "POST /node/v1/forgot-password": {
                device(token);
                if (vendorByPhone(body.get("phone")) == null) throw new Fail(400, "No account is registered with this phone number");
                return map("successMessage", "Your password reset details have been sent to " + body.get("phone"));
            }
            case "POST /node/v1/change-password": {
                Map<String, Object> v = vendor(token);
                if (!v.get("password").equals(body.get("old_password"))) throw new Fail(400, "Old password is incorrect");
                if (!(body.get("new_password") instanceof String) || ((String) body.get("new_password")).length() < 6)
                    throw new Fail(400, "New password must have at least 6 characters");
                v.put("password", body.get("new_password"));
                v.put("is_first_login", false);
                return map("successMessage", "Password changed");
            }
            case "DELETE /node/v1/logout":
                vendor(token);
                sessions.put(token, null);
                return map("data", "", "successMessage", "Logged out");
            case "GET /node/v1/booking-list": {
                long me = num(vendor(token).get("id"));
                List<Object> statuses = (List<Object>) m(seed.get("types")).get(q.get("type"));
                if (statuses == null) throw new Fail(400, "Unknown booking type");
                final boolean past = "3".equals(q.get("type"));
                List<Map<String, Object>[]> rows = leadsOf(me, statuses);
                rows.sort((x, y) -> Long.compare(num(x[0].get("date")), num(y[0].get("date"))) * (past ? -1 : 1));
                int offset = Math.min(rows.size(), Integer.parseInt(q.getOrDefault("offset", "0")));
                int end = Math.min(rows.size(), offset + Integer.parseInt(q.getOrDefault("limit", "10")));
                List<Object> leads = new ArrayList<>();
                for (Map<String, Object>[] r : rows.subList(offset, end)) leads.add(listLead(r[0], r[1]));
                return map("data", map("count", rows.size(), "leads", leads), "successMessage", "");
            }
            case "GET /node/v1/booking-detail": {
                long me = num(vendor(token).get("id"));
                for (Map<String, Object> b : list(seed.get("bookings")))
                    for (Map<String, Object> a : list(b.get("artists")))
                        if (String.valueOf(b.get("id")).equals(q.get("id")) && num(a.get("vendor_id")) == me) {
                            return map("data", detail(b, a, me), "successMessage", "");
                        }
                throw new Fail(404, "Booking not found");
            }
            case "GET /node/v1/whitelabel/reject-reasons":
                vendor(token);
                return map("data", map("reasons", seed.get("reasons")), "successMessage", "");
            case "GET /node/v1/ongoing-booking-list": {
                List<Map<String, Object>[]> rows = leadsOf(num(vendor(token).get("id")), (List<Object>) seed.get("ongoing"));
                rows.sort((x, y) -> Long.compare(num(x[0].get("date")), num(y[0].get("date"))));
                return map("data", rows.isEmpty() ? null : map("id", rows.get(0)[0].get("id"), "freeze", in("freeze", rows.get(0)[1].get("status"))), "successMessage", "");
            }
            case "GET /node/v1/whitelabel/profile":
                return map("data", profile(vendor(token)), "successMessage", "");
            case "POST /node/v1/whitelabel/update-vendor-status": {
                Map<String, Object> a = leadVendor(vendor(token), body.get("whitelabel_lead_vendor_id"));
                Map<String, Object> action = (Map<String, Object>) m(seed.get("actions")).get(String.valueOf(body.get("action_id")));
                if (action == null) throw new Fail(400, "Unknown action");
                if (!((List<Object>) action.get("from")).contains(a.get("status"))) throw new Fail(400, "This action is not allowed for the booking's current status");
                if (num(body.get("action_id")) == 5) {
                    Map<String, Object> reason = null;
                    for (Map<String, Object> r : list(seed.get("reasons"))) if (r.get("id").equals(body.get("reason_id"))) reason = r;
                    if (reason == null) throw new Fail(400, "Please choose a reason for rejecting");
                    a.put("reason_id", reason.get("id"));
                    a.put("reject_reason", reason.get("text"));
                }
                a.put("status", action.get("to"));
                return map("data", map("status", a.get("status")), "successMessage", "Status updated");
            }
            case "POST /node/dbservice/whitelabel-register/upload": {
                Map<String, Object> v = vendor(token);
                Object[] file = multipart(contentType, raw).get("whitelabel_vendor_image");
                if (file == null) throw new Fail(400, "Image missing");
                v.put("profile_pic", "/media/" + store(file) + "/%%");
                return map("data", abs((String) v.get("profile_pic")), "successMessage", "Profile picture updated");
            }
            case "POST /node/dbservice/image/upload": {
                Map<String, Object> a = leadVendor(vendor(token), q.get("vendor_lead_id"));
                Map<String, Object[]> parts = multipart(contentType, raw);
                String kind = parts.containsKey("type") ? new String((byte[]) parts.get("type")[1], StandardCharsets.UTF_8) : "";
                String key = "1".equals(kind) ? "feedback" : "2".equals(kind) ? "work" : null;
                if (key == null || parts.get("vendor_image") == null) throw new Fail(400, "Image or its type missing");
                List<Object> images = (List<Object>) a.get(key + "_images");
                if (images.size() >= num(a.get(key + "_max"))) throw new Fail(400, "You can upload maximum of " + a.get(key + "_max") + " photos");
                long id = store(parts.get("vendor_image"));
                images.add(id);
                return map("data", map("id", id, "url", abs("/media/" + id + "/%%")), "successMessage", "Image uploaded");
            }
            default:
                throw new Fail(404, "No such endpoint: " + call);
        }
    }

    // ---- state helpers

    private void device(String token) {
        if (token == null || !sessions.containsKey(token)) throw new Fail(498, "Device token is not valid, please restart the app");
    }

    private Map<String, Object> vendor(String token) {
        device(token);
        Long id = sessions.get(token);
        for (Map<String, Object> v : list(seed.get("vendors"))) if (id != null && num(v.get("id")) == id) return v;
        throw new Fail(401, "Please login to continue");
    }

    private Map<String, Object> vendorByPhone(Object phone) {
        for (Map<String, Object> v : list(seed.get("vendors"))) if (v.get("phone").equals(phone)) return v;
        return null;
    }

    /** {booking, artist} pairs of this vendor whose status is in the given list. */
    private List<Map<String, Object>[]> leadsOf(long vendorId, List<Object> statuses) {
        List<Map<String, Object>[]> rows = new ArrayList<>();
        for (Map<String, Object> b : list(seed.get("bookings")))
            for (Map<String, Object> a : list(b.get("artists")))
                if (num(a.get("vendor_id")) == vendorId && statuses.contains(a.get("status"))) rows.add(new Map[]{b, a});
        return rows;
    }

    /** The vendor's artist entry by whitelabel_lead_vendor_id. */
    private Map<String, Object> leadVendor(Map<String, Object> v, Object id) {
        long me = num(v.get("id"));
        for (Map<String, Object> b : list(seed.get("bookings")))
            for (Map<String, Object> a : list(b.get("artists")))
                if (num(a.get("vendor_id")) == me && String.valueOf(a.get("lead_vendor_id")).equals(String.valueOf(id))) return a;
        throw new Fail(404, "Booking not found");
    }

    private long store(Object[] file) {
        media.put(++nextMediaId, new Object[]{file[0] == null ? "application/octet-stream" : file[0], file[1]});
        return nextMediaId;
    }

    private boolean in(String key, Object status) { return ((List<Object>) seed.get(key)).contains(status); }

    private String abs(String path) { return path != null && path.startsWith("/") ? baseUrl() + path : path; }

    // ---- answer shapes (models/api/**)

    private Map<String, Object> listLead(Map<String, Object> b, Map<String, Object> a) {
        return map("id", b.get("id"), "count", 1, "name", b.get("name"), "sub_leads", Collections.singletonList(map(
                "id", b.get("sub_lead_id"), "date", b.get("date"), "reach_time", b.get("reach_time"), "requirements", b.get("requirements"),
                "user_address", b.get("user_address"), "package", a.containsKey("package") ? a.get("package") : b.get("package"),
                "locality", b.get("locality"), "ready_time", b.get("ready_time"), "artist_share", a.get("artist_share"),
                "amount_suffix", b.get("amount_suffix"), "reject_reason", a.get("reject_reason"),
                "whitelabel_lead_vendor_id", a.get("lead_vendor_id"), "status", a.get("status"), "open_detail", in("open_detail", a.get("status")))));
    }

    private Map<String, Object> detail(Map<String, Object> b, Map<String, Object> mine, long me) {
        List<Object> artists = new ArrayList<>();
        for (Map<String, Object> a : list(b.get("artists"))) {
            Map<String, Object> v = null;
            for (Map<String, Object> x : list(seed.get("vendors"))) if (x.get("id").equals(a.get("vendor_id"))) v = x;
            artists.add(map("feedback_images", images(a, "feedback"), "work_images", images(a, "work"), "role", a.get("role"),
                    "name", v.get("name"), "id", a.get("lead_vendor_id"), "is_poc", a.get("is_poc"), "vendor_id", a.get("vendor_id"),
                    "is_you", num(a.get("vendor_id")) == me, "status", a.get("status"), "collection_text", a.get("collection_text"),
                    "profile_pic", abs((String) v.get("profile_pic")),
                    "complete_package", Boolean.TRUE.equals(a.get("is_poc")) ? map("requirements", b.get("requirements"), "package", b.get("package")) : null,
                    "package", a.containsKey("package") ? a.get("package") : b.get("package"), "requirements", b.get("requirements")));
        }
        return map("sub_lead", Collections.singletonList(map("date", b.get("date"), "reach_time", b.get("reach_time"),
                        "requirements", b.get("requirements"), "locality", b.get("locality"), "user_address", b.get("user_address"),
                        "ready_time", b.get("ready_time"), "artist_assigned", artists, "status", mine.get("status"))),
                "phone", b.get("phone"), "balance_amount", b.get("balance_amount"), "name", b.get("name"), "id", b.get("id"),
                "status", mine.get("status"), "advance", b.get("advance"), "amount_suffix", b.get("amount_suffix"),
                "freeze", in("freeze", mine.get("status")));
    }

    private Map<String, Object> images(Map<String, Object> a, String key) {
        List<Object> images = new ArrayList<>();
        for (Object id : (List<Object>) a.get(key + "_images")) images.add(map("id", id, "url", abs("/media/" + id + "/%%")));
        return map("max_allowed_count", a.get(key + "_max"), "images", images);
    }

    private Map<String, Object> profile(Map<String, Object> v) {
        int completed = 0;
        for (Map<String, Object> b : list(seed.get("bookings")))
            for (Map<String, Object> a : list(b.get("artists")))
                if (a.get("vendor_id").equals(v.get("id")) && num(a.get("status")) == 14) completed++;
        return map("privacy_policy_url", abs((String) v.get("privacy_policy_url")), "login_id", v.get("phone"),
                "completed_lead_count", completed, "package", v.get("package"), "name", v.get("name"),
                "profile_pic", abs((String) v.get("profile_pic")), "pricing_details", v.get("pricing_details"), "id", v.get("id"),
                "full_address", v.get("full_address"), "tnc_url", abs((String) v.get("tnc_url")), "contact_email", v.get("contact_email"));
    }

    // ---- plumbing

    private static Map<String, Object[]> multipart(String contentType, byte[] body) {
        Matcher bm = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!bm.find()) throw new Fail(400, "Expected a multipart body");
        byte[] delim = ("--" + bm.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Object[]> parts = new HashMap<>();
        for (int pos = indexOf(body, delim, 0), next; pos >= 0 && (next = indexOf(body, delim, pos + delim.length)) >= 0; pos = next) {
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), pos);
            String head = new String(body, pos, headEnd - pos, StandardCharsets.ISO_8859_1);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(head);
            if (name.find()) parts.put(name.group(1), new Object[]{type.find() ? type.group(1).trim() : null, Arrays.copyOfRange(body, headEnd + 4, next - 2)});
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq > 0) q.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    /** Copies parsed JSON into mutable maps and lists, whole numbers as Long. */
    private static Object normalize(Object o) {
        if (o instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) out.put(e.getKey(), normalize(e.getValue()));
            return out;
        }
        if (o instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object x : (List<Object>) o) out.add(normalize(x));
            return out;
        }
        if (o instanceof Double && (Double) o == Math.rint((Double) o)) return ((Double) o).longValue();
        return o;
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) out.put((String) kv[i], kv[i + 1]);
        return out;
    }

    private static Map<String, Object> m(Object o) { return (Map<String, Object>) o; }

    private static List<Map<String, Object>> list(Object o) { return (List<Map<String, Object>>) o; }

    private static long num(Object o) { return o instanceof Number ? ((Number) o).longValue() : Long.parseLong(String.valueOf(o)); }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
