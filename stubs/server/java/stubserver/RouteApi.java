// Stand-in for the club's servers (part of the local stub server): smart routing. Routes are
// straight legs between the request's waypoints (haversine distance, a detour factor and a speed
// per means of transport), GPX export of a route, short URLs, location search and reverse
// geocoding over the POI and address data, country information and e-power availability.
package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.*;

final class RouteApi {
    private RouteApi() {
    }

    /** km/h and detour factor per means of transport (FASTEST; SHORTEST drives slower, shorter). */
    private static final Object[][] MODES = {
            {"CAR", 85.0, 1.25}, {"MOTORCYCLE", 80.0, 1.25}, {"CAMPER", 70.0, 1.25}, {"TRAILER", 65.0, 1.25}, {"CAR_TRAIN", 70.0, 1.3},
            {"PUBLIC", 40.0, 1.3}, {"PARK_AND_RIDE", 45.0, 1.3}, {"BIKE_AND_RIDE", 35.0, 1.3}, {"SHARING", 60.0, 1.25},
            {"BIKE", 16.0, 1.2}, {"BIKE_SHARING", 15.0, 1.2}, {"CARRIAGE_OF_BIKE", 35.0, 1.3}, {"FOOT", 4.8, 1.2}};

    static void register(Http.Router r, Store s) {
        r.add("POST", "/smr-core/route", q -> route(s, q));
        r.add("POST", "/smr-core/export/route/geo/gpx", RouteApi::gpx);
        r.add("POST", "/smr-core/short-urls", q -> shortUrl(s, q));
        r.add("GET", "/s/{code}", q -> {
            for (Map<String, Object> u : s.posted("shortUrls")) {
                if (q.var("code").equals(u.get("code"))) return Http.empty(302).header("Location", str(u, "longUrl"));
            }
            throw new Http.HttpError(404, "unknown short url");
        });
        r.add("GET", "/gis-location/location/search", q -> locationSearch(s, q));
        r.add("GET", "/gis-location/location/nearby", q -> nearby(s, q));
        r.add("GET", "/gis-country-info/country-infos/{cc}/structured", q -> countryInfo(s, q));
        r.add("GET", "/epwr-charging/charging-sessions/active", q -> {
            Map<String, Object> u = s.requireUser(q);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> cs : s.posted("chargingSessions")) if (str(u, "username").equals(cs.get("user"))) out.add(obj("sessionId", cs.get("sessionId"), "evseId", cs.get("evseId")));
            return Http.ok(out);
        });
        r.add("POST", "/epwr-charging/charge-points/search-availabilities", q -> {
            s.requireUser(q);
            List<Object> out = new ArrayList<>();
            for (Object id : arr(q.jsonObject(), "evseIds")) {
                Map<String, Object> a = availability(s, String.valueOf(id));
                if (a != null) out.add(a);
            }
            return Http.ok(out);
        });
        r.add("GET", "/epwr-charging/charge-points/{evseId}", q -> {
            s.requireUser(q);
            Map<String, Object> a = availability(s, q.var("evseId"));
            if (a == null) throw new Http.HttpError(404, "unknown charge point " + q.var("evseId"));
            return Http.ok(a);
        });
    }

    // ---- routing ----

    private static Http.Res route(Store s, Http.Req q) {
        Map<String, Object> req = q.jsonObject();
        s.posted("routeRequests").add(req);
        List<Object> wps = arr(req, "waypoints");
        if (wps.size() < 2) throw new Http.HttpError(400, "at least two waypoints are needed");
        List<double[]> pts = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Object w : wps) {
            Double lat = num(w, "coordinate", "latitude"), lon = num(w, "coordinate", "longitude");
            if (lat == null || lon == null || Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new Http.HttpError(400, "every waypoint needs a valid coordinate");
            pts.add(new double[]{lat, lon});
            names.add(str(w, "name") != null ? str(w, "name") : String.format(Locale.ROOT, "%.4f, %.4f", lat, lon));
        }
        String type = str(req, "type") == null ? "CAR" : str(req, "type");
        Object[] mode = null;
        for (Object[] m : MODES) if (m[0].equals(type)) mode = m;
        if (mode == null) throw new Http.HttpError(400, "unknown type " + type);
        double straight = 0;
        for (int i = 0; i + 1 < pts.size(); i++) straight += Store.distance(pts.get(i)[0], pts.get(i)[1], pts.get(i + 1)[0], pts.get(i + 1)[1]);
        if (straight < 1) throw new Http.HttpError(422, "start and destination are the same place");
        if (type.equals("FOOT") && straight > 50000) throw new Http.HttpError(422, "no walking route over 50 km");
        if (type.startsWith("BIKE") && straight > 300000) throw new Http.HttpError(422, "no bike route over 300 km");
        Instant start = str(req, "startTime") != null ? Store.parseTime(str(req, "startTime")) : null;
        Instant arrival = str(req, "arrivalTime") != null ? Store.parseTime(str(req, "arrivalTime")) : null;
        boolean publicTransport = type.equals("PUBLIC") || type.endsWith("_AND_RIDE");
        List<Object> journeys = new ArrayList<>();
        String preferred = str(req, "mode") == null ? "FASTEST" : str(req, "mode");
        String[] variants = preferred.equals("SHORTEST") ? new String[]{"SHORTEST", "FASTEST"} : new String[]{"FASTEST", "SHORTEST"};
        for (String v : variants) {
            double factor = (Double) mode[2] * (v.equals("SHORTEST") ? 0.95 : 1.0);
            double speed = (Double) mode[1] * (v.equals("SHORTEST") ? 0.85 : 1.0);
            journeys.add(journey(s, q, pts, names, straight * factor, speed, v, publicTransport, start, arrival, type));
        }
        for (int k = 1; publicTransport && k <= 2; k++) {
            // later connections every 15 minutes
            Instant later = (start == null ? Instant.now() : start).plusSeconds(900L * k);
            journeys.add(journey(s, q, pts, names, straight * (Double) mode[2], (Double) mode[1], "FASTEST", true, later, null, type));
        }
        Map<String, Object> out = obj("journeys", journeys, "inputParameters", req, "greenzones", list());
        if (publicTransport) out.put("scrollInformation", obj("earlierConnectionsHint", "earlier", "laterConnectionsHint", "later"));
        return Http.ok(out);
    }

    /** One journey: a leg per pair of waypoints, the line subdivided every ~2 km, turns at waypoints. */
    private static Map<String, Object> journey(Store s, Http.Req q, List<double[]> pts, List<String> names, double distance, double speedKmh,
                                               String variant, boolean publicTransport, Instant start, Instant arrival, String type) {
        long duration = Math.round(distance / (speedKmh / 3.6));
        Instant dep = start != null ? start : arrival != null ? arrival.minusSeconds(duration) : Instant.now();
        Instant arr = dep.plusSeconds(duration);
        List<double[]> line = new ArrayList<>();
        List<Object> turns = new ArrayList<>();
        for (int i = 0; i + 1 < pts.size(); i++) {
            double[] a = pts.get(i), b = pts.get(i + 1);
            int n = Math.max(2, (int) (Store.distance(a[0], a[1], b[0], b[1]) / 2000));
            turns.add(obj("type", i == 0 ? "START" : "STRAIGHT", "relativeDistance", 0, "polyLineIndex", line.size(),
                    "text", i == 0 ? "Start bei " + names.get(0) : "Weiter über " + names.get(i)));
            for (int k = 0; k < n; k++) line.add(new double[]{a[0] + (b[0] - a[0]) * k / n, a[1] + (b[1] - a[1]) * k / n});
        }
        line.add(pts.get(pts.size() - 1));
        turns.add(obj("type", "FINISH", "relativeDistance", Math.round(distance), "polyLineIndex", line.size() - 1, "text", "Ziel " + names.get(names.size() - 1)));
        List<Object> sections = new ArrayList<>();
        long dist = Math.round(distance);
        if (publicTransport) {
            long walk = Math.min(400, dist / 10);
            long walkTime = Math.round(walk / 1.3);
            sections.add(section("Walk", walk, walkTime, dep, line.subList(0, 2), list(), names.get(0), "Haltestelle", null));
            sections.add(section("Ride", dist - 2 * walk, duration - 2 * walkTime, dep.plusSeconds(walkTime), line.subList(1, Math.max(2, line.size() - 1)), list(), "Haltestelle", "Haltestelle Ziel",
                    obj("name", "RJ " + (100 + Math.abs(names.get(0).hashCode() % 800)), "destination", names.get(names.size() - 1), "iconText", "RJ", "type", "TRAIN")));
            sections.add(section("Walk", walk, walkTime, arr.minusSeconds(walkTime), line.subList(Math.max(0, line.size() - 2), line.size()), list(), "Haltestelle Ziel", names.get(names.size() - 1), null));
        } else {
            sections.add(section(type.equals("FOOT") ? "Walk" : "Drive", dist, duration, dep, line, turns, names.get(0), names.get(names.size() - 1), null));
        }
        // grams, 140 g/km, as the app reads them
        double co2 = type.equals("CAR") || type.equals("CAMPER") || type.equals("TRAILER") || type.equals("MOTORCYCLE") ? dist / 1000.0 * 140 : 0.0;
        Map<String, Object> metadata = obj("journeyCode", variant + "-" + Integer.toHexString(Json.write(pts.toString() + dep).hashCode()),
                "distance", dist, "duration", duration, "timeOfDeparture", Store.iso(dep), "timeOfArrival", Store.iso(arr),
                "time", obj("departure", obj("plannedTime", Store.iso(dep), "realTime", Store.iso(dep)), "arrival", obj("plannedTime", Store.iso(arr), "realTime", Store.iso(arr))),
                "transitions", publicTransport ? 0 : null, "greenzones", list(), "countries", countries(s, line),
                "metrics", obj("journeyDistance", dist, "drivingDistance", dist, "journeyDuration", duration, "drivingDuration", duration, "CO2emissions", (double) Math.round(co2)));
        Map<String, Object> route = obj("metadata", metadata, "sections", sections);
        if (publicTransport) route.put("deeplinks", obj("tickets", tickets(pts, names, dep)));
        return route;
    }

    /** Ticket shops for a public transport journey: ÖBB always, Westbahn too on a long east-west ride (its line). */
    private static List<Object> tickets(List<double[]> pts, List<String> names, Instant dep) {
        double[] a = pts.get(0), b = pts.get(pts.size() - 1);
        String from = names.get(0), to = names.get(names.size() - 1), query = "?from=" + java.net.URLEncoder.encode(from, java.nio.charset.StandardCharsets.UTF_8)
                + "&to=" + java.net.URLEncoder.encode(to, java.nio.charset.StandardCharsets.UTF_8) + "&time=" + Store.iso(dep);
        List<Object> out = list(obj("provider", "OEBB", "connection", from + " - " + to, "url", "https://tickets.oebb.example.org/ticket" + query));
        double eastWest = Math.abs(b[1] - a[1]) * Math.cos(Math.toRadians(a[0])), northSouth = Math.abs(b[0] - a[0]);
        if (Store.distance(a[0], a[1], b[0], b[1]) >= 50000 && eastWest > northSouth) {
            out.add(obj("provider", "WESTbahn", "connection", from + " - " + to, "url", "https://tickets.westbahn.example.org/buchen" + query));
        }
        return out;
    }

    /** The countries whose outline (config data, rough) the line passes, in their order: [{countryCode}]. */
    private static List<Object> countries(Store s, List<double[]> line) {
        List<Object> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (double[] p : line) {
            for (Object c : arr(s.config, "countries")) {
                if (inside(arr(c, "outline"), p) && seen.add(str(c, "code"))) out.add(obj("countryCode", str(c, "code")));
            }
        }
        return out;
    }

    /** Ray casting: is p ([lat, lon]) inside the polygon of [lat, lon] points? */
    private static boolean inside(List<Object> poly, double[] p) {
        boolean in = false;
        for (int i = 0, j = poly.size() - 1; i < poly.size(); j = i++) {
            double yi = num(poly.get(i), 0), xi = num(poly.get(i), 1), yj = num(poly.get(j), 0), xj = num(poly.get(j), 1);
            if ((yi > p[0]) != (yj > p[0]) && p[1] < (xj - xi) * (p[0] - yi) / (yj - yi) + xi) in = !in;
        }
        return in;
    }

    private static Map<String, Object> section(String type, long distance, long duration, Instant dep, List<double[]> line, List<Object> turns,
                                               String from, String to, Map<String, Object> lineInfo) {
        Instant arr = dep.plusSeconds(duration);
        return obj("type", type, "distance", distance, "duration", duration, "polylineWKT", Store.toWktLine(line), "towns", list(), "turns", turns,
                "reachable", true, "line", lineInfo,
                "departure", obj("time", obj("plannedTime", Store.iso(dep)), "station", lineInfo == null && !type.equals("Walk") ? null : obj("name", from,
                        "coordinate", obj("latitude", line.get(0)[0], "longitude", line.get(0)[1]))),
                "arrival", obj("time", obj("plannedTime", Store.iso(arr)), "station", lineInfo == null && !type.equals("Walk") ? null : obj("name", to,
                        "coordinate", obj("latitude", line.get(line.size() - 1)[0], "longitude", line.get(line.size() - 1)[1]))));
    }

    /** POST smr-core/export/route/geo/gpx {route: {journey: {sections: [{polylineWKT}]}}}: a GPX track. */
    private static Http.Res gpx(Http.Req q) {
        List<Object> sections = arr(q.jsonObject(), "route", "journey", "sections");
        if (sections.isEmpty()) throw new Http.HttpError(400, "route.journey.sections is required");
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<gpx version=\"1.1\" creator=\"stubserver\" xmlns=\"http://www.topografix.com/GPX/1/1\">\n<trk><name>Route</name>\n");
        for (Object sec : sections) {
            b.append("<trkseg>\n");
            for (double[] p : Store.wktLine(str(sec, "polylineWKT"))) b.append(String.format(Locale.ROOT, "<trkpt lat=\"%.6f\" lon=\"%.6f\"/>\n", p[0], p[1]));
            b.append("</trkseg>\n");
        }
        return Http.text(200, "application/gpx+xml", b.append("</trk>\n</gpx>\n").toString());
    }

    private static Http.Res shortUrl(Store s, Http.Req q) {
        Map<String, Object> b = q.jsonObject();
        String longUrl = str(b, "longUrl");
        if (longUrl == null || !longUrl.matches("(?i)https?://.+|[a-z][a-z0-9+.-]*://.+")) throw new Http.HttpError(400, "longUrl must be an absolute URL");
        for (Map<String, Object> u : s.posted("shortUrls")) {
            if (longUrl.equals(u.get("longUrl")) && !Boolean.FALSE.equals(b.get("findIfExists"))) return Http.ok(obj("shortUrl", PoiApi.base(q) + "/s/" + u.get("code")));
        }
        int len = num(b, "shortCodeLength") == null ? 6 : num(b, "shortCodeLength").intValue();
        String code = Http.sha1((longUrl + s.newNumber()).getBytes()).substring(0, Math.max(4, Math.min(len, 20)));
        s.posted("shortUrls").add(obj("code", code, "longUrl", longUrl, "tags", b.get("tags")));
        return Http.ok(obj("shortUrl", PoiApi.base(q) + "/s/" + code));
    }

    // ---- locations ----

    static String locationType(Map<String, Object> p) {
        switch (str(p, "kind")) {
            case "parking": return "POI_PARKING";
            case "talvenex": return "POI_OEAMTCBASE";
            case "roadhouse": return "POI_ROADHOUSE";
            case "passroad": return "POI_PASSROAD";
            case "stop": return "POI_TRAINSTATION";
            default: return "POI_GENERAL";
        }
    }

    /** Cities (centre of their POIs) and streets (from POI addresses) as search places. */
    static List<Map<String, Object>> places(Store s) {
        Map<String, double[]> cities = new LinkedHashMap<>();
        Map<String, Map<String, Object>> streets = new LinkedHashMap<>();
        for (Object o : s.pois) {
            Map<String, Object> p = map(o);
            String city = str(p, "city");
            if (city != null) {
                double[] c = cities.computeIfAbsent(city, k -> new double[3]);
                c[0] += num(p, "lat");
                c[1] += num(p, "lon");
                c[2]++;
            }
            if (str(p, "street") != null && str(p, "houseNumber") != null && city != null) {
                // The app shows name and comment joined ("Linke Wienzeile 6, 1060 Wien"): the comment holds postcode and city.
                String name = str(p, "street") + " " + str(p, "houseNumber"), comment = str(p, "postalCode") + " " + city;
                streets.putIfAbsent(name + ", " + comment, obj("id", "addr-" + p.get("id"), "type", "GEO_STREET", "lat", p.get("lat"), "lon", p.get("lon"), "name", name, "comment", comment));
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, double[]> e : cities.entrySet()) {
            double[] c = e.getValue();
            out.add(obj("id", "city-" + PoiApi.slug(e.getKey()), "type", "GEO_CENTER", "lat", Store.round6(c[0] / c[2]), "lon", Store.round6(c[1] / c[2]), "name", e.getKey(), "comment", "Ort"));
        }
        out.addAll(streets.values());
        for (Object o : s.pois) {
            Map<String, Object> p = map(o);
            out.add(obj("id", p.get("id"), "type", locationType(p), "lat", p.get("lat"), "lon", p.get("lon"), "name", p.get("name"),
                    "comment", p.get("city")));
        }
        return out;
    }

    /** GET gis-location/location/search?term=: places whose name contains every word of the term. */
    private static Http.Res locationSearch(Store s, Http.Req q) {
        String term = q.q("term");
        if (term == null || term.trim().length() < 2) throw new Http.HttpError(400, "term needs at least two characters");
        String[] words = term.trim().toLowerCase(Locale.ROOT).split("\\s+");
        double[] near = Store.wktPoint(q.q("userCoordinates"));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> pl : places(s)) {
            String hay = (str(pl, "name") + " " + str(pl, "comment")).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= hay.contains(w);
            if (!all) continue;
            String name = str(pl, "name");
            int i = name.toLowerCase(Locale.ROOT).indexOf(words[0]);
            pl.put("highlight", i < 0 ? name : name.substring(0, i) + "<b>" + name.substring(i, i + words[0].length()) + "</b>" + name.substring(i + words[0].length()));
            if (near != null) pl.put("distance", (double) Math.round(Store.distance(near[0], near[1], num(pl, "lat"), num(pl, "lon"))));
            hits.add(pl);
        }
        hits.sort(Comparator.comparing((Map<String, Object> p) -> !str(p, "name").toLowerCase(Locale.ROOT).startsWith(words[0]))
                .thenComparing(p -> str(p, "type").startsWith("GEO") ? 0 : 1));
        return Http.ok(obj("data", hits.subList(0, Math.min(20, hits.size()))));
    }

    /** GET gis-location/location/nearby?lat&lon&radius(km)&count&type: the nearest places of that type. */
    private static Http.Res nearby(Store s, Http.Req q) {
        double lat, lon;
        try {
            lat = Double.parseDouble(q.q("lat"));
            lon = Double.parseDouble(q.q("lon"));
        } catch (RuntimeException e) {
            throw new Http.HttpError(400, "lat and lon are required");
        }
        double radius = q.q("radius") == null ? 1000 : Double.parseDouble(q.q("radius")) * 1000;
        int count = q.intQ("count", 1);
        String type = q.q("type") == null ? "GEO_STREET" : q.q("type");
        List<Map<String, Object>> hits = new ArrayList<>(), ofType = new ArrayList<>();
        double[] area = {90, 180, -90, -180};
        for (Map<String, Object> pl : places(s)) {
            area = new double[]{Math.min(area[0], num(pl, "lat")), Math.min(area[1], num(pl, "lon")), Math.max(area[2], num(pl, "lat")), Math.max(area[3], num(pl, "lon"))};
            if (!type.equals(pl.get("type"))) continue;
            ofType.add(pl);
            if (Store.distance(lat, lon, num(pl, "lat"), num(pl, "lon")) <= radius) hits.add(pl);
        }
        // As a geocoder does, a street search names the nearest street known for any point of the data's area.
        boolean inArea = lat >= area[0] && lat <= area[2] && lon >= area[1] && lon <= area[3];
        if (hits.isEmpty() && "GEO_STREET".equals(type) && inArea) hits = ofType;
        hits.sort(Comparator.comparingDouble(p -> Store.distance(lat, lon, num(p, "lat"), num(p, "lon"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : hits.subList(0, Math.min(count, hits.size()))) {
            out.add(obj("id", p.get("id"), "name", p.get("name"), "lat", p.get("lat"), "lon", p.get("lon"), "type", p.get("type"), "comment", p.get("comment")));
        }
        return Http.ok(obj("data", out));
    }

    private static Map<String, Object> value(Object v) {
        return obj("value", v, "overrides", list());
    }

    /** GET gis-country-info/country-infos/{cc}/structured?transportationType: from the country data and POI prices. */
    private static Http.Res countryInfo(Store s, Http.Req q) {
        String cc = q.var("cc").toUpperCase(Locale.ROOT);
        Map<String, Object> c = null;
        for (Object o : arr(s.config, "countries")) if (cc.equals(str(o, "code"))) c = map(o);
        if (c == null) throw new Http.HttpError(404, "no information for country " + cc);
        String tt = q.q("transportationType") == null ? "CAR" : q.q("transportationType").toUpperCase(Locale.ROOT);
        List<Object> types = list(tt);
        List<Object> speed = arr(c, "speed");
        Map<String, Object> speeds = obj("city", value(num(speed, 0).intValue()), "federal", value(num(speed, 1).intValue()));
        if (num(speed, 2).intValue() > 0) speeds.put("highway", value(num(speed, 2).intValue()));
        Map<String, Object> fuel = obj("transportationTypes", types, "additionalInformation", list());
        double[] sum = new double[4];
        for (Map<String, Object> p : s.poisOfKind("fuel")) {
            if (!String.valueOf(str(p, "country")).equals(str(c, "country"))) continue;
            if (num(p, "prices", "DIESEL") != null) { sum[0] += num(p, "prices", "DIESEL"); sum[1]++; }
            if (num(p, "prices", "GASOLINE_SUPER") != null) { sum[2] += num(p, "prices", "GASOLINE_SUPER"); sum[3]++; }
        }
        if (sum[1] > 0) fuel.put("averageDieselPrice", value(Math.round(sum[0] / sum[1] * 1000) / 1000.0));
        if (sum[3] > 0) fuel.put("averageSuperPrice", value(Math.round(sum[2] / sum[3] * 1000) / 1000.0));
        List<Object> info = new ArrayList<>();
        if (str(c, "vignette") != null) info.add(value(obj("title", "Maut", "text", str(c, "vignette"))));
        return Http.ok(obj("countryCode", cc,
                "general", list(obj("transportationTypes", types, "money", obj("currency", value(str(c, "currency"))),
                        "time", obj("timezone", value(str(c, "timezone")), "summertime", value(true)),
                        "documents", obj("passport", value(false), "identityCard", value(true), "visa", value(false)))),
                "traffic", list(obj("transportationTypes", types, "speedLimits", speeds,
                        "alcoholLimits", obj("limit", value(0.5)),
                        "equipment", obj("vestInCar", value(true), "triangle", value(true), "firstAidKit", value(true)))),
                "fuel", list(fuel), "charges", list(),
                "additionalInformation", list(obj("transportationTypes", types, "additionalInformation", info))));
    }

    /** A charge point is OCCUPIED while a charging session runs on it, AVAILABLE otherwise. */
    static Map<String, Object> availability(Store s, String evseId) {
        for (Map<String, Object> p : s.poisOfKind("efuel")) {
            for (Object cp : arr(p, "chargingPoints")) {
                if (evseId.equals(str(cp, "id"))) {
                    boolean busy = false;
                    for (Map<String, Object> cs : s.posted("chargingSessions")) busy |= evseId.equals(cs.get("evseId"));
                    return obj("evseId", evseId, "availability", busy ? "OCCUPIED" : "AVAILABLE");
                }
            }
        }
        return null;
    }
}
