// Stand-in for the club's servers (part of the local stub server): the data files, the sessions
// and everything the app posts, kept in memory, plus the geometry and time helpers.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import static stubserver.Json.*;

public final class Store {
    public static final ZoneId ZONE = ZoneId.of("Europe/Vienna");
    private static final DateTimeFormatter MSG_DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    public final Map<String, Object> config;
    public final List<Object> users;
    public final List<Object> pois;
    public final List<Object> events;
    public final List<Object> flows;
    public final Map<String, Object> news;
    public final Instant started = Instant.now();
    private final AtomicLong ids = new AtomicLong(100000);

    /** ssoId token -> username. */
    public final Map<String, String> sessions = new LinkedHashMap<>();
    /** Accounts removed through DELETE /msg/user/account. */
    public final java.util.Set<String> deleted = new java.util.HashSet<>();
    /** Per user: favourite lists, favourites, routes and the chosen club base. */
    public final Map<String, Map<String, Object>> userState = new LinkedHashMap<>();
    /** Everything else the app posts, by collection name (reports, incidents, alarms, car data...). */
    public final Map<String, List<Map<String, Object>>> posted = new LinkedHashMap<>();

    Store(Path dir) throws Exception {
        config = map(read(dir, "config.json"));
        users = arr(read(dir, "users.json"), "users");
        pois = arr(read(dir, "pois.json"), "pois");
        Object traffic = read(dir, "traffic.json");
        events = arr(traffic, "events");
        flows = arr(traffic, "flows");
        news = map(read(dir, "news.json"));
        for (Object u : users) initUser(map(u));
    }

    private static Object read(Path dir, String name) throws Exception {
        return Json.parse(new String(Files.readAllBytes(dir.resolve(name)), StandardCharsets.UTF_8));
    }

    /** Copies a user's favourites, routes and connected-car rules from the data file into its in-memory state. */
    private void initUser(Map<String, Object> u) {
        Map<String, Object> st = new LinkedHashMap<>();
        List<Object> lists = new ArrayList<>();
        for (Object l : arr(u, "favoriteLists")) lists.add(copy(l));
        List<Object> favs = new ArrayList<>();
        for (Object f : arr(u, "favorites")) {
            Map<String, Object> fav = map(copy(f));
            String type = str(fav, "type");
            fav.put("id", "home".equals(type) || "work".equals(type) ? type : newId("fav"));
            fillFavoriteFromPoi(fav);
            favs.add(fav);
        }
        List<Object> routes = new ArrayList<>();
        for (Object r : arr(u, "routes")) {
            Map<String, Object> route = map(copy(r));
            route.put("id", newId("route"));
            routes.add(route);
        }
        List<Object> rules = new ArrayList<>();
        for (Object r : arr(u, "carRules")) {
            Map<String, Object> rule = map(copy(r));
            rule.put("id", newId("rule"));
            rules.add(rule);
        }
        st.put("car-rules", rules);
        List<Object> tags = new ArrayList<>();
        for (Object t : arr(u, "carTags")) {
            Map<String, Object> tag = map(copy(t));
            tag.put("createdAt", msgDate(Instant.now()));
            tag.put("updatedAt", msgDate(Instant.now()));
            tags.add(tag);
        }
        st.put("car-tags", tags);
        st.put("lists", lists);
        st.put("favorites", favs);
        st.put("routes", routes);
        st.put("base", u.get("talvenexBase"));
        userState.put(str(u, "username"), st);
    }

    /** A favourite that names a POI takes the POI's title and position. */
    public void fillFavoriteFromPoi(Map<String, Object> fav) {
        Map<String, Object> poi = poi(str(fav, "objectId"));
        if (poi == null) return;
        fav.putIfAbsent("title", poi.get("name"));
        fav.putIfAbsent("name", poi.get("name"));
        fav.putIfAbsent("lat", poi.get("lat"));
        fav.putIfAbsent("lon", poi.get("lon"));
    }

    public String newId(String prefix) {
        return prefix + "-" + ids.incrementAndGet();
    }

    public long newNumber() {
        return ids.incrementAndGet();
    }

    public List<Map<String, Object>> posted(String collection) {
        return posted.computeIfAbsent(collection, k -> new ArrayList<>());
    }

    // ---- users and sessions ----

    public Map<String, Object> user(String username) {
        if (username == null || deleted.contains(username)) return null;
        for (Object u : users) {
            if (username.equalsIgnoreCase(str(u, "username"))) return map(u);
        }
        return null;
    }

    public Map<String, Object> userByIdentityKey(String key) {
        for (Object u : users) {
            if (str(u, "identityKey").equals(key) && !deleted.contains(str(u, "username"))) return map(u);
        }
        return null;
    }

    public Map<String, Object> state(Map<String, Object> user) {
        return userState.get(str(user, "username"));
    }

    /**
     * Checks an "Authorization: Basic ..." header. Returns the user, or null when the header is
     * absent; throws 401 for a wrong name or password.
     */
    public Map<String, Object> basicAuth(Http.Req req) {
        String h = req.header("Authorization");
        if (h == null || !h.regionMatches(true, 0, "Basic ", 0, 6)) return null;
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Http.HttpError(401, "malformed basic authorization");
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) throw new Http.HttpError(401, "malformed basic authorization");
        Map<String, Object> u = user(decoded.substring(0, colon));
        if (u == null || !decoded.substring(colon + 1).equals(str(u, "password"))) {
            throw new Http.HttpError(401, "Benutzername oder Passwort falsch");
        }
        return u;
    }

    public String openSession(Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(user, "username"));
        return token;
    }

    /** The user of the request's ssoId cookie (or forwarded session); null when there is none. */
    public Map<String, Object> sessionUser(Http.Req req) {
        String token = req.cookie("ssoId");
        if (token == null) {
            String fwd = req.header("x-forwarded-auth");
            if (fwd != null && fwd.startsWith("session:")) token = fwd.substring(8);
        }
        if (token == null) return null;
        return user(sessions.get(token));
    }

    /** Like sessionUser, but answers 401 when the request carries no valid session. */
    public Map<String, Object> requireUser(Http.Req req) {
        Map<String, Object> u = sessionUser(req);
        if (u == null) throw new Http.HttpError(401, "not signed in or session expired");
        return u;
    }

    // ---- POIs ----

    public Map<String, Object> poi(String id) {
        if (id == null) return null;
        for (Object p : pois) {
            if (id.equals(str(p, "id"))) return map(p);
        }
        return null;
    }

    public List<Map<String, Object>> poisOfKind(String... kinds) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object p : pois) {
            for (String k : kinds) {
                if (k.equals(str(p, "kind"))) out.add(map(p));
            }
        }
        return out;
    }

    // ---- geometry ----

    /** Great-circle distance in metres. */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Distance in metres from a point to a polyline of [lat, lon] pairs (sampled along each leg). */
    public static double distanceToLine(double lat, double lon, List<double[]> line) {
        double best = Double.MAX_VALUE;
        for (int i = 0; i < line.size(); i++) {
            double[] a = line.get(i);
            best = Math.min(best, distance(lat, lon, a[0], a[1]));
            if (i + 1 < line.size()) {
                double[] b = line.get(i + 1);
                for (int s = 1; s < 20; s++) {
                    double f = s / 20.0;
                    best = Math.min(best, distance(lat, lon, a[0] + (b[0] - a[0]) * f, a[1] + (b[1] - a[1]) * f));
                }
            }
        }
        return best;
    }

    /** Reads "POINT(lon lat)"; null when absent or unreadable. */
    public static double[] wktPoint(String wkt) {
        if (wkt == null) return null;
        String inner = wkt.replaceAll("(?i)point", "").replace("(", " ").replace(")", " ").trim();
        String[] p = inner.split("[\\s,]+");
        if (p.length < 2) return null;
        try {
            return new double[]{Double.parseDouble(p[1]), Double.parseDouble(p[0])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Reads a WKT LINESTRING (lon lat, ...) into [lat, lon] pairs. */
    public static List<double[]> wktLine(String wkt) {
        List<double[]> out = new ArrayList<>();
        if (wkt == null) return out;
        String inner = wkt.replaceAll("(?i)(multi)?linestring", "").replace("(", "").replace(")", "").trim();
        for (String pair : inner.split(",")) {
            String[] p = pair.trim().split("\\s+");
            if (p.length >= 2) {
                try {
                    out.add(new double[]{Double.parseDouble(p[1]), Double.parseDouble(p[0])});
                } catch (NumberFormatException ignored) {
                }
            }
        }
        return out;
    }

    /** The WKT form the app reads: "LINESTRING (lon lat,lon lat )" (its trip and statistics readers split on "," and " "). */
    public static String toWktLine(List<double[]> pts) {
        StringBuilder b = new StringBuilder("LINESTRING (");
        for (int i = 0; i < pts.size(); i++) {
            if (i > 0) b.append(',');
            b.append(round6(pts.get(i)[1])).append(' ').append(round6(pts.get(i)[0]));
        }
        return b.append(" )").toString();
    }

    public static double round6(double v) {
        return Math.round(v * 1e6) / 1e6;
    }

    /** Google's encoded-polyline format, as the MSG traffic answers carry it. */
    public static String encodePolyline(List<double[]> pts) {
        StringBuilder b = new StringBuilder();
        long pLat = 0, pLon = 0;
        for (double[] p : pts) {
            long lat = Math.round(p[0] * 1e5), lon = Math.round(p[1] * 1e5);
            enc(lat - pLat, b);
            enc(lon - pLon, b);
            pLat = lat;
            pLon = lon;
        }
        return b.toString();
    }

    public static List<double[]> decodePolyline(String s) {
        List<double[]> out = new ArrayList<>();
        if (s == null) return out;
        int i = 0;
        long lat = 0, lon = 0;
        while (i < s.length()) {
            long[] r = dec(s, i);
            lat += r[0];
            r = dec(s, (int) r[1]);
            lon += r[0];
            i = (int) r[1];
            out.add(new double[]{lat / 1e5, lon / 1e5});
        }
        return out;
    }

    private static long[] dec(String s, int i) {
        long result = 0;
        int shift = 0, b;
        do {
            if (i >= s.length()) throw new Http.HttpError(400, "broken encoded polyline");
            b = s.charAt(i++) - 63;
            result |= (long) (b & 0x1f) << shift;
            shift += 5;
        } while (b >= 0x20);
        return new long[]{(result & 1) != 0 ? ~(result >> 1) : result >> 1, i};
    }

    private static void enc(long v, StringBuilder b) {
        v = v < 0 ? ~(v << 1) : v << 1;
        while (v >= 0x20) {
            b.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        b.append((char) (v + 63));
    }

    public static List<double[]> points(Object list) {
        List<double[]> out = new ArrayList<>();
        for (Object p : arr(list)) out.add(new double[]{num(p, 0), num(p, 1)});
        return out;
    }

    // ---- time ----

    public static String iso(Instant t) {
        return t.truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
    }

    /** The MSG date form yyyy-MM-dd'T'HH:mm:ss+0100 that the app's Gson reads. */
    public static String msgDate(Instant t) {
        return MSG_DATE.format(t.atZone(ZONE));
    }

    public Instant hoursFromStart(Double h) {
        return started.plusSeconds((long) ((h == null ? 0 : h) * 3600));
    }

    /** Parses ISO instants, offset date-times, yyyy-MM-dd'T'HH:mm:ssZ and plain dates. */
    public static Instant parseTime(String s) {
        if (s == null || s.isEmpty()) return null;
        try {
            return Instant.parse(s);
        } catch (Exception ignored) {
        }
        try {
            return java.time.OffsetDateTime.parse(s).toInstant();
        } catch (Exception ignored) {
        }
        try {
            return ZonedDateTime.parse(s, MSG_DATE).toInstant();
        } catch (Exception ignored) {
        }
        try {
            return java.time.LocalDate.parse(s.length() > 10 ? s.substring(0, 10) : s).atStartOfDay(ZONE).toInstant();
        } catch (Exception ignored) {
        }
        throw new Http.HttpError(400, "unreadable date: " + s);
    }

    /** Opening state now for "HH:MM-HH:MM" (every day); 00:00-24:00 is open all day. */
    public static Map<String, Object> openingInformation(String open) {
        if (open == null) return null;
        String[] p = open.split("-");
        int from = minutes(p[0]), to = minutes(p[1]);
        if (to <= from) to += 24 * 60;
        LocalTime now = ZonedDateTime.now(ZONE).toLocalTime();
        int n = now.getHour() * 60 + now.getMinute();
        boolean allDay = to - from >= 24 * 60;
        int m = n < from && to > 24 * 60 && n + 24 * 60 < to ? n + 24 * 60 : n;
        boolean isOpen = allDay || (m >= from && m < to);
        int leftOpen = allDay ? 24 * 60 : isOpen ? to - m : 0;
        int leftClosed = isOpen ? 0 : (from - n + 24 * 60) % (24 * 60);
        return obj("openAllDay", allDay, "openNextHour", !isOpen && leftClosed <= 60,
                "minutesLeftOpen", leftOpen, "minutesLeftClosed", leftClosed);
    }

    static int minutes(String hhmm) {
        String[] p = hhmm.trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** Weekly opening hours in the GIS form {monday: [{from, to}], ...}. */
    public static Map<String, Object> week(String open) {
        Map<String, Object> w = new LinkedHashMap<>();
        if (open == null) return w;
        String[] p = open.split("-");
        for (String d : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday", "holiday"}) {
            w.put(d, list(obj("from", p[0].trim(), "to", p[1].trim().equals("24:00") ? "23:59" : p[1].trim())));
        }
        return w;
    }
}
