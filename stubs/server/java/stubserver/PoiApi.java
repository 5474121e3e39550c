// Stand-in for the club's servers (part of the local stub server): the POI services. One POI store
// (data/pois.json) is filtered by area, kind, category, ids and text and rendered in each client's
// form: the GIS services (gis-<kind>/<kind>/list|search|stream|detail, gis-multi), the old GIS REST
// (/msg/gis-rest/api/v1/pois/...), and the MSG lists of fuel, parking, sites and partners.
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

final class PoiApi {
    private PoiApi() {
    }

    /** GIS fuel types and the MSG fuel keys the fuel subapp uses for them. */
    static final String[][] FUEL_KEYS = {{"GASOLINE_SUPER", "super", "Super"}, {"DIESEL", "diesel", "Diesel"}, {"NATURAL_GAS", "erdgas", "Erdgas"}};
    private static final String[] PARTNER_SERVICES = {"accommodation", "entertainment", "leisure", "gastronomy", "shopping", "mobility", "sports"};
    private static final String[] EMPTY_SERVICES = {"shorttermparking", "greenzone", "travel-alert"};

    static void register(Http.Router r, Store s) {
        r.add("GET", "/{svc}/{kind}/list", q -> search(s, q, false));
        r.add("POST", "/{svc}/{kind}/search", q -> search(s, q, true));
        r.add("POST", "/{svc}/{kind}/stream", q -> stream(s, q));
        r.add("GET", "/{svc}/{kind}/detail/{id}", q -> detail(s, q));
        r.add("POST", "/gis-multi/multi/partner", q -> multi(s, q, "partner"));
        r.add("POST", "/gis-multi/multi/parking", q -> multi(s, q, "parking"));
        r.add("POST", "/smr-core/nearby-stations", q -> nearbyStations(s, q));
        r.add("POST", "/smr-core/station-monitor", q -> stationMonitor(s, q));
        r.add("POST", "/msg/gis-rest/api/v1/pois/{type}", q -> oegraSearch(s, q));
        r.add("GET", "/msg/gis-rest/api/v1/pois/{type}/{id}", q -> oegraObject(s, q));
        r.add("GET", "/msg/fuel/stations/v2", q -> Http.etagged(q, Http.ok(msgFuelList(s, q))));
        r.add("GET", "/msg/fuel/stations/prices", q -> Http.etagged(q, Http.ok(msgFuelPrices(s, q))));
        r.add("GET", "/msg/fuel/stations/{id}", q -> {
            Map<String, Object> p = s.poi(q.var("id"));
            if (p == null || !(is(p, "fuel") || is(p, "efuel"))) throw new Http.HttpError(404, "no fuel station " + q.var("id"));
            return Http.ok(is(p, "efuel") ? msgChargingStation(q, p) : msgFuelStation(q, p));
        });
        r.add("POST", "/msg/fuel/report", q -> fuelReport(s, q));
        r.add("GET", "/msg/parking/parking_sites", q -> Http.etagged(q, Http.ok(obj("parking_sites", renderAll(s.poisOfKind("parking"), p -> msgParkingSite(q, p))))));
        r.add("GET", "/msg/parking/utilizations", q -> Http.etagged(q, Http.ok(obj("utilizations", renderAll(s.poisOfKind("parking"), PoiApi::utilization)))));
        r.add("GET", "/msg/parking/zones_v3", q -> Http.etagged(q, Http.ok(obj("zones_v3", renderAll(zones(s), PoiApi::msgZone)))));
        r.add("GET", "/msg/sites/sites", q -> Http.etagged(q, Http.ok(obj("sites", renderAll(s.poisOfKind("talvenex"), PoiApi::msgSite)))));
        r.add("GET", "/msg/partners/categories", q -> Http.ok(obj("categories", partnerCategories(s))));
    }

    interface Render {
        Object apply(Map<String, Object> poi);
    }

    static List<Object> renderAll(List<Map<String, Object>> pois, Render f) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : pois) out.add(f.apply(p));
        return out;
    }

    static boolean is(Map<String, Object> poi, String kind) {
        return kind.equals(str(poi, "kind"));
    }

    /** "http://host:port" of the request, for absolute image and web links. */
    static String base(Http.Req q) {
        String host = q.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    static String abs(Http.Req q, String path) {
        return path == null ? null : path.startsWith("http") ? path : base(q) + path;
    }

    // ---------------------------------------------------------------------------------------
    // Filtering
    // ---------------------------------------------------------------------------------------

    /** What a request asks for: area, ids, categories, operators, text, kinds. */
    static final class Filter {
        double[] bbox; // latMin, latMax, lonMin, lonMax
        double[] circle; // lat, lon, radius m
        List<double[]> corridor;
        double corridorRadius;
        Set<String> ids;
        Set<String> categories;
        Set<String> operators;
        String text;
        Boolean onlineOnly;
        String headQuarter;
        boolean openNow;
        double[] user; // lat, lon for distances and sorting

        boolean accepts(Map<String, Object> p) {
            double lat = num(p, "lat"), lon = num(p, "lon");
            if (bbox != null && (lat < bbox[0] || lat > bbox[1] || lon < bbox[2] || lon > bbox[3])) return false;
            if (circle != null && Store.distance(circle[0], circle[1], lat, lon) > circle[2]) return false;
            if (corridor != null && !corridor.isEmpty() && Store.distanceToLine(lat, lon, corridor) > corridorRadius) return false;
            if (ids != null && !ids.isEmpty() && !ids.contains(str(p, "id"))) return false;
            if (categories != null && !categories.isEmpty()) {
                boolean any = false;
                for (String c : categoriesOf(p)) any |= categories.contains(c.toUpperCase(Locale.ROOT));
                String pc = str(p, "partnerCategory");
                if (pc != null) any |= categories.contains(pc.toUpperCase(Locale.ROOT));
                if (!any) return false;
            }
            if (operators != null && !operators.isEmpty() && !operators.contains(String.valueOf(str(p, "operator")).toUpperCase(Locale.ROOT))) return false;
            if (text != null && !text.isEmpty()) {
                String hay = (str(p, "name") + " " + str(p, "operator") + " " + str(p, "street") + " " + str(p, "city") + " " + str(p, "postalCode")
                        + " " + str(p, "discount")).toLowerCase(Locale.ROOT);
                for (String word : text.toLowerCase(Locale.ROOT).split("\\s+")) {
                    if (!hay.contains(word)) return false;
                }
            }
            if (onlineOnly != null && onlineOnly != Boolean.TRUE.equals(p.get("onlineOnly"))) return false;
            if (headQuarter != null && !headQuarter.equals(str(p, "headQuarter"))) return false;
            if (openNow) {
                Map<String, Object> oi = Store.openingInformation(str(p, "open"));
                if (oi != null && ((Number) oi.get("minutesLeftOpen")).intValue() <= 0) return false;
            }
            return true;
        }

        Double distanceTo(Map<String, Object> p) {
            double[] from = user != null ? user : circle;
            return from == null ? null : Store.distance(from[0], from[1], num(p, "lat"), num(p, "lon"));
        }
    }

    static Set<String> upperSet(List<Object> values) {
        Set<String> s = new HashSet<>();
        for (Object v : values) s.add(String.valueOf(v).toUpperCase(Locale.ROOT));
        return s;
    }

    /** The filter of a GIS request: the JSON body (search/stream) plus the query parameters. */
    static Filter gisFilter(Http.Req q, Map<String, Object> body) {
        Filter f = new Filter();
        Map<String, Object> geo = body == null ? null : map(body, "geographic");
        if (geo != null) {
            Map<String, Object> bb = map(geo, "boundingBox");
            if (bb != null) {
                f.bbox = new double[]{need(bb, "latitudeMin"), need(bb, "latitudeMax"), need(bb, "longitudeMin"), need(bb, "longitudeMax")};
                if (f.bbox[0] > f.bbox[1] || f.bbox[2] > f.bbox[3]) throw new Http.HttpError(400, "boundingBox minimum exceeds maximum");
            }
            Map<String, Object> c = map(geo, "circle");
            if (c != null) {
                f.circle = new double[]{need(c, "centerLatitude"), need(c, "centerLongitude"), need(c, "radius")};
                if (f.circle[2] <= 0) throw new Http.HttpError(400, "circle radius must be positive");
                // Radii up to 300 are taken as kilometres (the dashboard sends 50), larger ones as metres.
                if (f.circle[2] <= 300) f.circle[2] *= 1000;
            }
            Map<String, Object> cor = map(geo, "corridor");
            if (cor != null) {
                f.corridor = Store.wktLine(str(cor, "polylineWKT"));
                f.corridorRadius = num(cor, "radius") == null ? 1000 : num(cor, "radius") * 1000;
                if (f.corridor.size() < 2) throw new Http.HttpError(400, "corridor needs a LINESTRING with two points or more");
            }
        }
        if (body != null) {
            List<Object> ids = arr(body, "ids", "list");
            if (!ids.isEmpty()) f.ids = new HashSet<>(upperless(ids));
            List<Object> cats = new ArrayList<>(arr(body, "category", "values"));
            cats.addAll(arr(body, "type"));
            if (!cats.isEmpty()) f.categories = upperSet(cats);
            List<Object> ops = arr(body, "operator", "values");
            if (!ops.isEmpty()) f.operators = upperSet(ops);
            if (body.get("openingHours") != null) f.openNow = true;
        }
        f.user = Store.wktPoint(q.q("userCoordinates"));
        if (q.q("userCoordinates") != null && f.user == null) throw new Http.HttpError(400, "userCoordinates must be POINT(lon lat)");
        if (q.q("radius") != null && f.user != null) f.circle = new double[]{f.user[0], f.user[1], q.intQ("radius", 0)};
        for (String t : new String[]{"term", "q", "query", "searchTerm"}) if (q.q(t) != null) f.text = q.q(t);
        if (q.q("category") != null) f.categories = upperSet(list((Object[]) q.q("category").split(",")));
        if (q.q("ids") != null) f.ids = new HashSet<>(List.of(q.q("ids").split(",")));
        return f;
    }

    private static List<String> upperless(List<Object> l) {
        List<String> out = new ArrayList<>();
        for (Object o : l) out.add(String.valueOf(o));
        return out;
    }

    static double need(Map<String, Object> m, String key) {
        Double d = num(m, key);
        if (d == null) throw new Http.HttpError(400, "missing number " + key);
        return d;
    }

    /** The POIs of a GIS service ("gis-fuel", "gis-gastronomy", ...), or null for an unknown one. */
    static List<Map<String, Object>> ofService(Store s, String svc) {
        if (!svc.startsWith("gis-")) return null;
        String name = svc.substring(4);
        for (String e : EMPTY_SERVICES) if (e.equals(name)) return new ArrayList<>();
        for (String p : PARTNER_SERVICES) {
            if (p.equals(name)) {
                List<Map<String, Object>> out = new ArrayList<>();
                for (Map<String, Object> poi : s.poisOfKind("partner")) {
                    if (categoriesOf(poi).contains(p.toUpperCase(Locale.ROOT))) out.add(poi);
                }
                return out;
            }
        }
        List<Map<String, Object>> l = s.poisOfKind(name);
        return l.isEmpty() && !List.of("fuel", "efuel", "parking", "talvenex", "camera", "camping", "sight", "roadhouse", "passroad", "tunnel", "specialtollroad").contains(name) ? null : l;
    }

    static List<String> categoriesOf(Map<String, Object> p) {
        List<String> c = new ArrayList<>();
        for (Object o : arr(p, "categories")) c.add(String.valueOf(o));
        if (c.isEmpty()) {
            switch (str(p, "kind")) {
                case "fuel": c.add("FUEL"); break;
                case "efuel": c.add("EFUEL"); break;
                case "camera": c.add("CAMERA"); break;
                default: c.add(str(p, "kind").toUpperCase(Locale.ROOT));
            }
        }
        return c;
    }

    /** Sorts by the request's sort: DISTANCE_ASC, NAME_ASC, FUEL_PRICE_<type>_ASC (also "distance asc"). */
    static void sort(List<Map<String, Object>> pois, String sort, Filter f) {
        String so = sort == null ? (f.distanceTo(pois.isEmpty() ? obj() : pois.get(0)) != null ? "DISTANCE_ASC" : "NAME_ASC") : sort.toUpperCase(Locale.ROOT).replace(' ', '_');
        Comparator<Map<String, Object>> byName = Comparator.comparing(p -> String.valueOf(str(p, "name")));
        if (so.startsWith("DISTANCE") && (f.user != null || f.circle != null)) {
            pois.sort(Comparator.comparingDouble(p -> f.distanceTo(p)));
        } else if (so.startsWith("FUEL_PRICE_")) {
            String type = so.substring("FUEL_PRICE_".length(), so.length() - "_ASC".length());
            pois.sort(Comparator.comparingDouble(p -> {
                Double price = num(p, "prices", type);
                return price == null ? Double.MAX_VALUE : price;
            }));
        } else {
            pois.sort(byName);
        }
    }

    // ---------------------------------------------------------------------------------------
    // GIS services
    // ---------------------------------------------------------------------------------------

    private static Http.Res search(Store s, Http.Req q, boolean withBody) {
        List<Map<String, Object>> all = ofService(s, q.var("svc"));
        if (all == null || !q.var("svc").substring(4).equals(q.var("kind"))) throw new Http.HttpError(404, "no such GIS service " + q.path);
        Filter f = gisFilter(q, withBody ? q.jsonObject() : null);
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : all) if (f.accepts(p)) hits.add(p);
        sort(hits, q.q("sort"), f);
        int start = q.intQ("start", 0), count = q.intQ("count", 50);
        if (start < 0 || count < 0) throw new Http.HttpError(400, "start and count must not be negative");
        List<Object> results = new ArrayList<>();
        for (int i = start; i < Math.min(hits.size(), start + count); i++) results.add(gisResult(s, q, hits.get(i), f));
        Map<String, Object> header = obj("etag", Http.sha1(Json.write(results).getBytes()).substring(0, 12), "start", start, "count", results.size(), "totalCount", hits.size());
        Map<String, Object> out = obj("header", header, "results", results);
        if (q.flag("facets")) out.put("computed", facets(hits));
        return Http.ok(out);
    }

    /** Counts per operator and category, as the "computed" part of a list with facets=true. */
    static Map<String, Object> facets(List<Map<String, Object>> hits) {
        Map<String, Integer> ops = new LinkedHashMap<>(), cats = new LinkedHashMap<>();
        for (Map<String, Object> p : hits) {
            if (str(p, "operator") != null) ops.merge(str(p, "operator"), 1, Integer::sum);
            for (String c : categoriesOf(p)) cats.merge(c, 1, Integer::sum);
        }
        List<Object> groups = new ArrayList<>(), categories = new ArrayList<>();
        int i = 1;
        for (Map.Entry<String, Integer> e : ops.entrySet()) groups.add(obj("id", i++, "name", e.getKey(), "value", e.getKey(), "count", e.getValue()));
        for (Map.Entry<String, Integer> e : cats.entrySet()) categories.add(obj("value", e.getKey(), "count", e.getValue()));
        return obj("stationGroups", groups, "operators", groups, "categories", categories);
    }

    /** Paged like search; the marker of the next page is its start offset. */
    private static Http.Res stream(Store s, Http.Req q) {
        List<Map<String, Object>> all = ofService(s, q.var("svc"));
        if (all == null) throw new Http.HttpError(404, "no such GIS service " + q.path);
        Filter f = gisFilter(q, q.jsonObject());
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : all) if (f.accepts(p)) hits.add(p);
        sort(hits, q.q("sort"), f);
        int start;
        try {
            start = q.q("streamMarker") == null ? 0 : Integer.parseInt(q.q("streamMarker"));
        } catch (NumberFormatException e) {
            throw new Http.HttpError(400, "unknown streamMarker");
        }
        int count = q.intQ("streamCount", q.intQ("count", 100));
        List<Object> results = new ArrayList<>();
        for (int i = start; i < Math.min(hits.size(), start + count); i++) results.add(gisResult(s, q, hits.get(i), f));
        boolean more = start + count < hits.size();
        return Http.ok(obj("header", obj("count", results.size(), "totalCount", hits.size()), "results", results,
                "hasMoreElements", more, "nextElements", more ? String.valueOf(start + count) : null));
    }

    private static Http.Res detail(Store s, Http.Req q) {
        List<Map<String, Object>> all = ofService(s, q.var("svc"));
        if (all == null) throw new Http.HttpError(404, "no such GIS service " + q.path);
        for (Map<String, Object> p : all) {
            if (p.get("id").equals(q.var("id"))) {
                Filter f = new Filter();
                f.user = Store.wktPoint(q.q("userCoordinates"));
                Map<String, Object> r = gisResult(s, q, p, f);
                r.remove("header");
                return Http.ok(r);
            }
        }
        throw new Http.HttpError(404, "no POI " + q.var("id") + " in " + q.var("svc"));
    }

    /** gis-multi: flat items of several kinds for the body's area and types. */
    private static Http.Res multi(Store s, Http.Req q, String what) {
        Map<String, Object> body = q.jsonObject();
        Filter f = gisFilter(q, body);
        List<Map<String, Object>> pool = what.equals("parking") ? s.poisOfKind("parking") : new ArrayList<>();
        if (what.equals("partner")) {
            Set<String> types = f.categories;
            f.categories = null;
            for (Object o : s.pois) {
                Map<String, Object> p = map(o);
                if (is(p, "stop")) continue;
                if (types == null || types.isEmpty() || types.contains(multiType(p))) pool.add(p);
            }
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : pool) if (f.accepts(p)) hits.add(p);
        sort(hits, q.q("sort"), f);
        int count = q.intQ("count", 100);
        List<Object> results = new ArrayList<>();
        for (int i = 0; i < Math.min(count, hits.size()); i++) results.add(multiItem(s, q, hits.get(i), null, f.user));
        return Http.ok(obj("header", obj("start", 0, "count", results.size(), "totalCount", hits.size()), "results", results));
    }

    /** The PartnerPoiCategory a POI is listed under in the multi answers. */
    static String multiType(Map<String, Object> p) {
        switch (str(p, "kind")) {
            case "fuel": return "FUEL";
            case "efuel": return "EFUEL";
            case "parking": return "PARKING";
            case "talvenex": return "TALVENEX";
            case "camera": return "CAMERA";
            case "camping": return "CAMPING";
            case "sight": return "SIGHT";
            case "roadhouse": return "ROADHOUSE";
            case "passroad": return "PASSROAD";
            case "tunnel": return "TUNNEL";
            case "specialtollroad": return "SPECIALTOLLROAD";
            case "stop": return "PUBLICTRANSPORT";
            default: return categoriesOf(p).get(0);
        }
    }

    private static Http.Res nearbyStations(Store s, Http.Req q) {
        Map<String, Object> b = q.jsonObject();
        Double lat = num(b, "coordinate", "latitude"), lon = num(b, "coordinate", "longitude");
        if (lat == null || lon == null) throw new Http.HttpError(400, "coordinate is required");
        double radius = num(b, "radius") == null ? 1000 : num(b, "radius");
        int max = num(b, "maxNumberOfStations") == null ? 10 : num(b, "maxNumberOfStations").intValue();
        List<Map<String, Object>> stops = new ArrayList<>();
        for (Map<String, Object> p : s.poisOfKind("stop")) {
            if (Store.distance(lat, lon, num(p, "lat"), num(p, "lon")) <= radius) stops.add(p);
        }
        stops.sort(Comparator.comparingDouble(p -> Store.distance(lat, lon, num(p, "lat"), num(p, "lon"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : stops.subList(0, Math.min(max, stops.size()))) {
            out.add(obj("name", p.get("name"), "externalId", p.get("id"), "coordinate", obj("latitude", p.get("lat"), "longitude", p.get("lon")),
                    "distance", Math.round(Store.distance(lat, lon, num(p, "lat"), num(p, "lon")))));
        }
        return Http.ok(obj("stations", out));
    }

    /** The app's means of transport for a stop's categories. */
    private static final Map<String, String> MEANS = Map.of("TRAIN", "TRAIN", "SUBWAY", "UNDERGROUND_RAILWAY", "TRAM", "TRAM", "BUS", "CITY_BUS");

    /**
     * Arrivals and departures of a stop (the asked type, BOTH for both) from startTime for intervalTime minutes,
     * every ten minutes for each of its means of transport.
     */
    private static Http.Res stationMonitor(Store s, Http.Req q) {
        Map<String, Object> b = q.jsonObject();
        String id = str(b, "externalId");
        Map<String, Object> p = s.poi(id);
        if (p == null || !is(p, "stop")) throw new Http.HttpError(404, "no station " + id);
        String type = str(b, "type") == null ? "BOTH" : str(b, "type");
        Instant start = str(b, "startTime") == null ? Instant.now() : Store.parseTime(str(b, "startTime"));
        long minutes = num(b, "intervalTime") == null ? 60 : num(b, "intervalTime").longValue();
        List<Object> arrivals = new ArrayList<>(), departures = new ArrayList<>();
        int n = 0;
        for (Object means : arr(p, "categories")) {
            String line = means + " " + (n + 1);
            for (long m = 2L * n; m < minutes; m += 10) {
                String at = Store.iso(start.plusSeconds(60 * m));
                Map<String, Object> time = obj("plannedTime", at, "realTime", at);
                if (!"ARRIVAL".equals(type)) departures.add(obj("externalId", id + "-" + line + "-d" + m, "stop", p.get("name"),
                        "line", obj("name", line, "destination", "Zentrum", "type", MEANS.getOrDefault(String.valueOf(means), "OTHER"), "iconText", line),
                        "timestamp", time, "plannedPlatform", String.valueOf(n + 1), "platform", String.valueOf(n + 1)));
                if (!"DEPARTURE".equals(type)) arrivals.add(obj("externalId", id + "-" + line + "-a" + m, "stop", p.get("name"),
                        "line", obj("name", line, "origin", "Stadtrand", "type", MEANS.getOrDefault(String.valueOf(means), "OTHER"), "iconText", line),
                        "timestamp", time, "plannedPlatform", String.valueOf(n + 1), "platform", String.valueOf(n + 1)));
            }
            n++;
        }
        return Http.ok(obj("arrivals", arrivals, "departures", departures));
    }

    /** One {header, data, computed} entry of a GIS list. */
    static Map<String, Object> gisResult(Store s, Http.Req q, Map<String, Object> p, Filter f) {
        Map<String, Object> data = gisData(q, p);
        return obj("header", data.get("header"), "data", data, "computed", gisComputed(s, q, p, f == null ? null : f.distanceTo(p)));
    }

    static Map<String, Object> address(Map<String, Object> p) {
        return obj("type", "LOCATION", "name", p.get("name"), "street", p.get("street"), "houseNumber", p.get("houseNumber"),
                "postalCode", p.get("postalCode"), "city", p.get("city"), "county", p.get("county"), "country", p.get("country"),
                "latitude", p.get("lat"), "longitude", p.get("lon"));
    }

    static String slug(String s) {
        return s == null ? "default" : s.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-").replaceAll("(^-|-$)", "");
    }

    /** The GIS "data" object: header, addresses, geoData, openings, operator and the kind's own parts. */
    static Map<String, Object> gisData(Http.Req q, Map<String, Object> p) {
        String kind = str(p, "kind");
        String logoId = slug(str(p, "operator"));
        Map<String, Object> header = obj("id", p.get("id"), "names", list(obj("type", "NAME", "value", p.get("name"))),
                "categories", categoriesOf(p), "lastUpdated", Store.iso(Instant.now().minusSeconds(3600)),
                "quality", obj("manuallyApproved", true), "resource", kind,
                "logos", list(obj("id", logoId, "source", "GIS", "url", abs(q, "/img/logos/" + logoId + ".png"))),
                "references", list());
        if (is(p, "efuel")) header.put("talvenexEPowerStation", Boolean.TRUE.equals(p.get("clubStation")));
        Map<String, Object> d = obj("header", header, "addresses", list(address(p)),
                "geoData", obj("coordinates", list(obj("latitude", p.get("lat"), "longitude", p.get("lon")))),
                "operator", obj("companyName", p.get("operator"), "branchName", p.get("name"), "phone", p.get("phone"),
                        "url", p.get("url"), "email", p.get("email")));
        if (p.get("open") != null) d.put("openings", list(obj("title", "Öffnungszeiten", "openingHours", Store.week(str(p, "open")))));
        switch (kind) {
            case "fuel": {
                List<Object> prices = new ArrayList<>();
                Map<String, Object> pm = map(p, "prices");
                for (String[] k : FUEL_KEYS) {
                    if (pm != null && pm.get(k[0]) != null) {
                        // E-Control lists Super and Diesel; other fuels come from other sources, reported prices from the club's members
                        String src = p.get("reported") != null && map(p, "reported").containsKey(k[0]) ? "TALVENEX" : k[0].equals("NATURAL_GAS") ? "OTHER" : "ECONTROL";
                        prices.add(obj("fuel", k[0], "price", pm.get(k[0]), "fuelSource", src, "lastUpdated", Store.iso(Instant.now().minusSeconds(1800))));
                    }
                }
                d.put("prices", list(obj("prices", prices)));
                List<Object> pay = new ArrayList<>();
                for (Object t : arr(p, "payment")) pay.add(obj("type", t, "isAvailable", true));
                d.put("facilities", obj("paymentOptions", pay, "services", arr(p, "services")));
                d.put("operationMode", p.get("operationMode"));
                break;
            }
            case "efuel": {
                List<Object> cps = new ArrayList<>();
                for (Object cp : arr(p, "chargingPoints")) {
                    cps.add(obj("id", str(cp, "id"), "capacityKw", num(cp, "capacityKw"), "cost", str(cp, "cost"), "plugs", arr(cp, "plugs"),
                            "vehicles", list("ELECTRIC_CAR"), "roaming", true));
                }
                d.put("chargingPoints", cps);
                d.put("operationMode", "SELF_SERVICE");
                d.put("greenEnergy", Boolean.TRUE.equals(p.get("clubStation")));
                d.put("freeParking", false);
                d.put("stationActive", true);
                d.put("facilities", obj("paymentOptions", list(obj("type", "APP_PAYMENT", "isAvailable", true)), "authenticationOptions", list()));
                break;
            }
            case "parking": {
                List<Object> prices = new ArrayList<>();
                if (p.get("pricePerHour") != null) prices.add(obj("vehicle", obj("type", "CAR"), "unit", "PER_HOUR", "price", p.get("pricePerHour")));
                if (p.get("pricePerDay") != null) prices.add(obj("vehicle", obj("type", "CAR"), "unit", "PER_DAY", "price", p.get("pricePerDay")));
                if (p.get("pricePerMonth") != null) prices.add(obj("vehicle", obj("type", "CAR"), "unit", "PER_MONTH", "price", p.get("pricePerMonth")));
                d.put("prices", list(obj("prices", prices)));
                Map<String, Object> rating = obj("isRatingType", Boolean.TRUE.equals(p.get("clubPartner")));
                if (parkingRebate(p) > 0) rating.put("shortComment", list(obj("lang", "GERMAN", "content", parkingRebate(p) + "%")));
                d.put("ratings", obj("talvenexPartner", rating));
                break;
            }
            case "camera":
                d.put("roadConnection", obj("roadName", p.get("street"), "roadNumber", p.get("roadId"), "roadKm", p.get("roadKm")));
                d.put("videoLink", obj("pictureUrl", abs(q, str(p, "pictureUrl"))));
                break;
            case "passroad":
            case "tunnel":
            case "specialtollroad":
            case "roadhouse":
                d.put("roadConnection", obj("roadName", p.get("street"), "roadNumber", p.get("roadId")));
                if (p.get("price") != null) d.put("prices", list(obj("prices", list(obj("unit", "PER_RIDE", "price", p.get("price"))))));
                break;
            case "partner":
                d.put("ratings", obj("talvenexPartner", obj("isRatingType", true, "shortComment", list(obj("lang", "GERMAN", "content", p.get("discount"))))));
                d.put("facilities", obj("isOnlineOnly", Boolean.TRUE.equals(p.get("onlineOnly")), "hasFrontOffice", true, "sale", true));
                break;
            case "sight":
                d.put("description", obj("descriptions", list(obj("lang", "GERMAN", "content", p.get("name") + " in " + p.get("city")))));
                break;
            default:
        }
        return d;
    }

    /** The GIS "computed" object: display address and name, opening state, distance, utilisation. */
    static Map<String, Object> gisComputed(Store s, Http.Req q, Map<String, Object> p, Double distance) {
        Map<String, Object> c = obj("displayAddress", address(p), "displayName", p.get("name"),
                "operatorLogoId", slug(str(p, "operator")), "lastImported", Store.iso(s.started), "distanceToUserCoordinates", distance == null ? null : Math.round(distance) * 1.0);
        if (p.get("open") != null) {
            c.put("maxOpeningHours", Store.week(str(p, "open")));
            c.put("openingInformation", Store.openingInformation(str(p, "open")));
        }
        if (is(p, "parking")) c.put("utilization", utilizationGis(p));
        if (is(p, "passroad") || is(p, "tunnel") || is(p, "specialtollroad")) {
            c.put("trafficBroadcasts", TrafficApi.broadcastsNear(s, q, num(p, "lat"), num(p, "lon"), 15000));
        }
        return c;
    }

    static Map<String, Object> utilizationGis(Map<String, Object> p) {
        int free = num(p, "free") == null ? 0 : num(p, "free").intValue();
        return obj("maxParkingLots", p.get("capacity"), "freeParkingLots", free, "hasFreeParkingLots", free > 0, "timestamp", Store.iso(Instant.now().minusSeconds(300)));
    }

    /**
     * The flat item of the multi answers (gis-multi favourites, partner, parking; my-geo multi):
     * position, address, opening state and the kind's attributes, plus the favourite's list and id.
     */
    static Map<String, Object> multiItem(Store s, Http.Req q, Map<String, Object> p, Map<String, Object> fav, double[] user) {
        Map<String, Object> tsa = new LinkedHashMap<>();
        if (fav != null) tsa.put("favorite", obj("listId", fav.get("listId"), "referenceId", fav.get("objectId") != null ? fav.get("objectId") : fav.get("id")));
        Map<String, Object> it;
        if (p == null) {
            it = obj("id", fav.get("id"), "type", fav.get("type"), "name", fav.get("name") != null ? fav.get("name") : fav.get("title"),
                    "latitude", fav.get("lat"), "longitude", fav.get("lon"));
        } else {
            it = obj("id", p.get("id"), "type", fav != null ? fav.get("type") : multiType(p), "name", p.get("name"), "street", p.get("street"),
                    "houseNumber", p.get("houseNumber"), "postalCode", p.get("postalCode"), "city", p.get("city"), "country", p.get("country"),
                    "latitude", p.get("lat"), "longitude", p.get("lon"), "openingInformation", Store.openingInformation(str(p, "open")));
            switch (str(p, "kind")) {
                case "fuel":
                    tsa.put("fuel", obj("prices", gisData(q, p).get("prices")));
                    break;
                case "efuel":
                    tsa.put("efuel", obj("chargingPoints", gisData(q, p).get("chargingPoints"), "talvenexEPowerStation", Boolean.TRUE.equals(p.get("clubStation"))));
                    break;
                case "parking": {
                    Map<String, Object> u = utilizationGis(p);
                    tsa.put("parking", obj("categories", arr(p, "categories"), "pricePerHour", p.get("pricePerHour"), "pricePerDay", p.get("pricePerDay"),
                            "pricePerMonth", p.get("pricePerMonth"), "utilization", u));
                    break;
                }
                case "talvenex":
                    tsa.put("talvenex", obj("categories", arr(p, "categories")));
                    break;
                case "camera":
                    tsa.put("camera", obj("roadId", p.get("roadId")));
                    break;
                case "passroad":
                    tsa.put("passroad", obj("roadId", p.get("roadId"), "roadName", p.get("name")));
                    break;
                case "sight":
                    tsa.put("sight", obj("subType", categoriesOf(p).get(0)));
                    break;
                case "partner":
                    it.put("partnerInformation", obj("talvenexPartner", true, "comment", p.get("discount")));
                    break;
                default:
            }
            if (user != null) it.put("distance", (double) Math.round(Store.distance(user[0], user[1], num(p, "lat"), num(p, "lon"))));
        }
        it.put("typeSpecificAttributes", tsa);
        it.put("partnerSpecificAttributes", tsa);
        return it;
    }

    // ---------------------------------------------------------------------------------------
    // Old GIS REST (/msg/gis-rest/api/v1): partners
    // ---------------------------------------------------------------------------------------

    static String oegraKind(String type) {
        switch (type) {
            case "oeamtcbase": return "talvenex";
            case "station": return "stop";
            case "tollroad": return "specialtollroad";
            default: return type;
        }
    }

    /**
     * Answers {"talvenex.<type>-searchresult": {"@found", "talvenex.list-item", "talvenex.pin"}}
     * for the body {"talvenex.<type>-searchrequest": {"talvenex.requested-views", "talvenex.selections"}}.
     */
    private static Http.Res oegraSearch(Store s, Http.Req q) {
        String type = q.var("type");
        Map<String, Object> req = map(q.jsonObject(), "talvenex." + type + "-searchrequest");
        if (req == null) throw new Http.HttpError(400, "body must hold talvenex." + type + "-searchrequest");
        Map<String, Object> views = map(req, "talvenex.requested-views");
        Map<String, Object> sel = map(req, "talvenex.selections");
        Filter f = new Filter();
        if (sel != null) {
            Map<String, Object> c = map(sel, "talvenex.geo-circle");
            if (c != null) f.circle = new double[]{need(c, "@latitude"), need(c, "@longitude"), need(c, "@distance")};
            if (f.circle != null) f.user = new double[]{f.circle[0], f.circle[1]};
            Map<String, Object> r = map(sel, "talvenex.geo-rectangle");
            if (r != null) f.bbox = new double[]{need(r, "@bottom"), need(r, "@top"), need(r, "@left"), need(r, "@right")};
            if (f.bbox != null && (f.bbox[0] > f.bbox[1] || f.bbox[2] > f.bbox[3])) throw new Http.HttpError(400, "geo-rectangle bottom/left exceed top/right");
            if (map(sel, "talvenex.categories") != null) {
                f.categories = upperSet(arr(sel, "talvenex.categories", "talvenex.value"));
                // The partners' list limits by a category's name as the categories call gives it.
                for (Object category : arr(s.config, "partnerCategories")) {
                    if (f.categories.contains(str(category, "name").toUpperCase(Locale.ROOT))) f.categories.add(str(category, "id").toUpperCase(Locale.ROOT));
                }
            }
            if (map(sel, "talvenex.term") != null) f.text = str(sel, "talvenex.term", "talvenex.value");
            if (map(sel, "talvenex.ids") != null) f.ids = new HashSet<>(upperless(arr(sel, "talvenex.ids", "talvenex.value")));
            if (map(sel, "talvenex.head-quarter") != null) f.headQuarter = str(sel, "talvenex.head-quarter", "talvenex.value", 0);
            String online = str(sel, "talvenex.is-online-only", "@value");
            if (online != null) f.onlineOnly = online.equals("YES");
            f.openNow = sel.get("talvenex.open") != null;
        }
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> p : s.poisOfKind(oegraKind(type))) if (f.accepts(p)) hits.add(p);
        Map<String, Object> listView = views == null ? null : map(views, "talvenex.list");
        sort(hits, listView == null ? null : str(listView, "@sort"), f);
        Map<String, Object> result = obj("@found", hits.size());
        if (listView != null) {
            int start = num(listView, "@start") == null ? 0 : num(listView, "@start").intValue();
            int count = num(listView, "@count") == null ? 20 : num(listView, "@count").intValue();
            List<Object> items = new ArrayList<>();
            for (int i = start; i < Math.min(hits.size(), start + count); i++) items.add(oegraListItem(q, hits.get(i), f.distanceTo(hits.get(i))));
            result.put("talvenex.list-item", items);
        }
        Map<String, Object> cluster = views == null ? null : map(views, "talvenex.geo-cluster");
        if (cluster != null) result.put("talvenex.pin", pins(q, hits, num(cluster, "@max") == null ? 100 : num(cluster, "@max").intValue()));
        if (views != null && views.get("talvenex.facets") != null) result.put("talvenex.facets", facets(hits));
        return Http.ok(obj("talvenex." + type + "-searchresult", result));
    }

    /** Map pins; above max they are grouped on a grid into pins with @count > 1. */
    static List<Object> pins(Http.Req q, List<Map<String, Object>> hits, int max) {
        List<Object> out = new ArrayList<>();
        if (hits.size() <= max) {
            for (Map<String, Object> p : hits) {
                out.add(obj("@id", p.get("id"), "@count", 1, "@lat", p.get("lat"), "@lon", p.get("lon"), "@category", "partner",
                        "@icon-hint", slug(str(p, "partnerCategory")), "@logo", abs(q, "/img/logos/" + slug(str(p, "operator")) + ".png"),
                        "talvenex.tooltip", p.get("name"), "@tooltip-structured", "name:" + p.get("name") + "|" + p.get("discount"),
                        "talvenex.structured-information", obj("talvenex.partner", obj("talvenex.isPartner", true, "talvenex.comment", partnerComment(p)))));
            }
            return out;
        }
        Map<String, List<Map<String, Object>>> cells = new LinkedHashMap<>();
        for (Map<String, Object> p : hits) cells.computeIfAbsent(Math.round(num(p, "lat")) + ":" + Math.round(num(p, "lon")), k -> new ArrayList<>()).add(p);
        for (List<Map<String, Object>> cell : cells.values()) {
            double lat = 0, lon = 0;
            for (Map<String, Object> p : cell) {
                lat += num(p, "lat");
                lon += num(p, "lon");
            }
            out.add(obj("@count", cell.size(), "@lat", lat / cell.size(), "@lon", lon / cell.size(), "@category", "partner", "@icon-hint", "cluster"));
        }
        return out;
    }

    static Map<String, Object> oegraAddress(Map<String, Object> p) {
        return obj("talvenex.street", p.get("street"), "hnr", p.get("houseNumber"), "talvenex.plz", p.get("postalCode"),
                "talvenex.city", p.get("city"), "talvenex.county", p.get("county"), "talvenex.country", p.get("country"));
    }

    /** A partner's comment, the badge of its pin, list row and details: "10%" for a discount "10 % auf ...", else the discount. */
    static String partnerComment(Map<String, Object> p) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(\\d+) ?%").matcher(str(p, "discount"));
        return m.find() ? m.group(1) + "%" : str(p, "discount");
    }

    static Map<String, Object> oegraPartnerInfo(Map<String, Object> p) {
        return obj("@isPartner", true, "talvenex.partner-comments", obj("talvenex.partner-comment", list(partnerComment(p))),
                "talvenex.categories", obj("talvenex.category", list(p.get("partnerCategory"))));
    }

    static Map<String, Object> oegraListItem(Http.Req q, Map<String, Object> p, Double distance) {
        return obj("@id", p.get("id"), "@name", p.get("name"), "@type", "partner", "@href", "pois/partner/" + p.get("id"),
                "@has-no-sale", false, "@is-online-only", Boolean.TRUE.equals(p.get("onlineOnly")),
                "talvenex.address", oegraAddress(p), "talvenex.distance", distance == null ? null : distance / 1000.0,
                "talvenex.geo-location", obj("@lat", p.get("lat"), "@lon", p.get("lon")),
                "talvenex.logo", obj("@url", abs(q, "/img/logos/" + slug(str(p, "operator")) + ".png")),
                "talvenex.images", obj("talvenex.image", list(obj("@url", abs(q, "/img/partners/" + p.get("id") + ".jpg")))),
                "talvenex.partner-information", oegraPartnerInfo(p));
    }

    /** The partner object of GET .../pois/partner/{id}, of the dashboard and of MSG favourites. */
    static Map<String, Object> oegraPartner(Http.Req q, Map<String, Object> p) {
        Map<String, Object> o = oegraListItem(q, p, null);
        o.remove("talvenex.distance");
        o.put("@has-siblings", true);
        o.put("talvenex.contact", obj("talvenex.phone", p.get("phone"), "talvenex.email", p.get("email"), "talvenex.web", p.get("url")));
        o.put("talvenex.office-type", "branch");
        o.put("talvenex.trade-type", str(p, "partnerCategory"));
        o.put("talvenex.accessible-information", obj("@isAccessible", true));
        o.put("talvenex.text-blocks", obj("talvenex.text-block", list(obj("@id", "Vorteilspartner-Information", "@text",
                p.get("discount") + (Boolean.TRUE.equals(p.get("onlineOnly")) ? " bei Bestellung im Online-Shop." : " gegen Vorweis der Clubkarte.")))));
        if (p.get("open") != null) {
            String[] h = str(p, "open").split("-");
            List<Object> days = new ArrayList<>();
            for (String d : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) {
                days.add(obj("@day", d, "talvenex.opening-hours", obj("talvenex.opening-hour", list(obj("@from", h[0], "@to", h[1])))));
            }
            o.put("talvenex.opening-hours", obj("talvenex.day-of-week", days));
        }
        return o;
    }

    private static Http.Res oegraObject(Store s, Http.Req q) {
        String type = q.var("type");
        Map<String, Object> p = s.poi(q.var("id"));
        if (p == null || !is(p, oegraKind(type))) throw new Http.HttpError(404, "no " + type + " " + q.var("id"));
        return Http.ok(obj("talvenex." + type, type.equals("partner") ? oegraPartner(q, p) : gisData(q, p)));
    }

    private static List<Object> partnerCategories(Store s) {
        List<Object> out = new ArrayList<>();
        for (Object c : arr(s.config, "partnerCategories")) {
            int n = 0;
            for (Map<String, Object> p : s.poisOfKind("partner")) if (str(c, "id").equals(str(p, "partnerCategory"))) n++;
            out.add(obj("id", str(c, "id"), "identifier", str(c, "id"), "name", str(c, "name"), "count", n));
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------
    // MSG fuel, parking and sites
    // ---------------------------------------------------------------------------------------

    static Map<String, Object> fuelSettings() {
        Map<String, Object> props = new LinkedHashMap<>();
        int order = 1;
        // E-Control as the app's default fuel properties (assets/default_jsons/fuel_properties.json): Super and Diesel, not Erdgas.
        for (String[] k : FUEL_KEYS) props.put(k[1], obj("id", order, "title", k[2], "order", order++, "econtrol", !k[0].equals("NATURAL_GAS"), "econtrol_update_ts", Instant.now().getEpochSecond() - 1800));
        // No "strom": the app's FuelList puts that entry itself and refuses it a second time.
        return obj("econtrol_import_frequency", 30, "econtrol_reporting_restriction", false, "econtrol_switch", true,
                "spritjson_price_max", 3.0, "spritjson_price_min", 0.5, "hide_prices_after", 72, "fuel_properties", props);
    }

    static int operationMode(Map<String, Object> p) {
        String m = String.valueOf(str(p, "operationMode"));
        return m.equals("MACHINE") ? 2 : m.equals("SELF_SERVICE") ? 3 : 1;
    }

    static Map<String, Object> msgFuelStation(Http.Req q, Map<String, Object> p) {
        Map<String, Object> oi = Store.openingInformation(str(p, "open"));
        Map<String, Object> prices = new LinkedHashMap<>();
        List<Object> types = new ArrayList<>();
        Map<String, Object> pm = map(p, "prices");
        for (String[] k : FUEL_KEYS) {
            if (pm != null && pm.get(k[0]) != null) {
                types.add(k[1]);
                Object src = p.get("reported") != null && map(p, "reported").containsKey(k[0]) ? "user" : "econtrol";
                // Keyed by fuel type: FuelStation.getPrice looks a fuel key ("diesel") up as its type ("DIESEL").
                prices.put(k[0], obj("price", pm.get(k[0]), "report_timestamp", Instant.now().getEpochSecond() - 1800, "source", src));
            }
        }
        List<Object> services = new ArrayList<>();
        int sid = 1;
        for (Object sv : arr(p, "services")) services.add(obj("type_id", sid++, "description", sv));
        Map<String, Object> st = obj("id", p.get("id"), "operation_mode", operationMode(p), "chain", p.get("operator"), "title", p.get("name"),
                "website", p.get("url"), "group_id", Math.abs(String.valueOf(p.get("operator")).hashCode() % 1000),
                "minutesLeftOpen", oi == null ? -1 : oi.get("minutesLeftOpen"), "minutesLeftClosed", oi == null ? -1 : oi.get("minutesLeftClosed"),
                "longitude", p.get("lon"), "latitude", p.get("lat"), "addr_street_hnr", p.get("street") + " " + (p.get("houseNumber") == null ? "" : p.get("houseNumber")),
                "addr_street", p.get("street"), "addr_hnr", p.get("houseNumber"), "addr_zip", p.get("postalCode"), "addr_city", p.get("city"),
                "addr_state", p.get("county"), "addr_country", p.get("country"), "phone", p.get("phone"), "email", p.get("email"),
                "miscellaneous", "", "is_partner", false, "report_lock", false, "available_fuel_types", types, "prices", prices,
                "reductions", list(), "services", services, "timestamp", Store.msgDate(Instant.now().minusSeconds(3600)));
        for (String d : new String[]{"monday", "tuesday", "wednesday", "thursday", "friday", "saturday", "sunday"}) st.put("hours_" + d, p.get("open"));
        return st;
    }

    static Map<String, Object> msgChargingStation(Http.Req q, Map<String, Object> p) {
        Map<String, Object> st = msgFuelStation(q, p);
        st.put("available_fuel_types", list("strom"));
        List<Object> plugs = new ArrayList<>();
        double minPrice = Double.MAX_VALUE;
        for (Object cp : arr(p, "chargingPoints")) {
            for (Object plug : arr(cp, "plugs")) plugs.add(obj("type", plugTypeId(String.valueOf(plug)), "current", num(cp, "capacityKw"), "voltage", 400));
            if (num(cp, "price") != null) minPrice = Math.min(minPrice, num(cp, "price"));
        }
        st.put("plugs", plugs);
        if (minPrice < Double.MAX_VALUE) st.put("prices", obj("strom", obj("price", minPrice, "report_timestamp", Instant.now().getEpochSecond(), "source", "operator")));
        st.put("is_partner", Boolean.TRUE.equals(p.get("clubStation")));
        return st;
    }

    static int plugTypeId(String plug) {
        String[] all = {"SCHUKO_PLUG", "TYP1", "TYP2", "TYP3", "CCS_TYP1", "CCS_TYP2", "CHA_DE_MO", "CEE_THREE_POLE", "CEE_FIVE_POLE", "TESLA"};
        for (int i = 0; i < all.length; i++) if (all[i].equals(plug)) return i + 1;
        return 99;
    }

    private static Map<String, Object> msgFuelList(Store s, Http.Req q) {
        List<Object> plugTypes = new ArrayList<>();
        String[] names = {"Schuko", "Typ 1", "Typ 2", "Typ 3", "CCS/Combo 1", "CCS/Combo 2", "CHAdeMO", "CEE 3-polig", "CEE 5-polig", "Tesla"};
        for (int i = 0; i < names.length; i++) plugTypes.add(obj("id", i + 1, "title", names[i]));
        List<Object> groups = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Map<String, Object> p : s.poisOfKind("fuel", "efuel")) {
            if (seen.add(str(p, "operator"))) groups.add(obj("id", Math.abs(str(p, "operator").hashCode() % 1000), "title", p.get("operator")));
        }
        return obj("head", obj("status", "ok", "type", "full", "json_format", "2", "timestamp", Instant.now().getEpochSecond(), "expected_valid_duration", 900),
                "settings", fuelSettings(), "fuel_properties", fuelSettings().get("fuel_properties"),
                "operation_modes", list(obj("id", 1, "title", "Bedient", "type_name", "CLERK"), obj("id", 2, "title", "Automat", "type_name", "MACHINE"),
                        obj("id", 3, "title", "Selbstbedienung", "type_name", "SELF_SERVICE")),
                "plug_types", plugTypes, "station_groups", groups,
                "service_types", list(obj("id", 1, "title", "Shop", "type_name", "SHOP"), obj("id", 2, "title", "Waschanlage", "type_name", "CAR_WASH"),
                        obj("id", 3, "title", "Werkstatt", "type_name", "CAR_WORKSHOP")),
                "reduction_types", list(obj("id", 1, "title", "Mitgliederrabatt", "type_name", "MEMBER")),
                "stations", renderAll(s.poisOfKind("fuel"), p -> msgFuelStation(q, p)), "stations_delete", list(),
                "chargingstations", renderAll(s.poisOfKind("efuel"), p -> msgChargingStation(q, p)), "chargingstations_delete", list());
    }

    private static Map<String, Object> msgFuelPrices(Store s, Http.Req q) {
        Map<String, Object> prices = new LinkedHashMap<>();
        for (Map<String, Object> p : s.poisOfKind("fuel")) prices.put(str(p, "id"), msgFuelStation(q, p).get("prices"));
        Map<String, Object> out = obj("prices", prices);
        if (q.flag("meta")) {
            Map<String, Object> settings = fuelSettings();
            out.put("meta", obj("settings", settings, "fuel_properties", settings.get("fuel_properties")));
        }
        return out;
    }

    /** POST /msg/fuel/report (gsid, prices[key]=value): the reported prices replace the station's. */
    private static Http.Res fuelReport(Store s, Http.Req q) {
        Map<String, String> form = q.form();
        Map<String, Object> p = s.poi(form.get("gsid"));
        if (p == null || !is(p, "fuel")) throw new Http.HttpError(404, "no fuel station " + form.get("gsid"));
        Map<String, Object> reported = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (!e.getKey().startsWith("prices[")) continue;
            String key = e.getKey().substring(7, e.getKey().length() - 1);
            String type = null;
            for (String[] k : FUEL_KEYS) if (k[1].equals(key)) type = k[0];
            if (type == null) throw new Http.HttpError(400, "unknown fuel " + key);
            double v;
            try {
                v = Double.parseDouble(e.getValue().replace(',', '.'));
            } catch (NumberFormatException ex) {
                throw new Http.HttpError(400, "price is not a number: " + e.getValue());
            }
            if (v < 0.5 || v > 3.0) throw new Http.HttpError(422, "price " + v + " outside 0.50-3.00", obj("_status", obj("code", "error", "code_title", "Preis unplausibel", "code_message", "Der Preis liegt außerhalb von 0,50-3,00 EUR.")));
            reported.put(type, v);
        }
        if (reported.isEmpty()) throw new Http.HttpError(400, "no prices reported");
        map(p, "prices").putAll(reported);
        p.put("reported", reported);
        s.posted("fuelReports").add(obj("gsid", p.get("id"), "prices", reported, "at", Store.iso(Instant.now())));
        return Http.ok(obj("_status", obj("code", "ok")));
    }

    /** A club partner garage's members' discount in percent (0: none). */
    static int parkingRebate(Map<String, Object> p) {
        return Boolean.TRUE.equals(p.get("clubPartner")) ? 10 : 0;
    }

    static Map<String, Object> msgParkingSite(Http.Req q, Map<String, Object> p) {
        Map<String, Object> oi = Store.openingInformation(str(p, "open"));
        String[] h = str(p, "open").split("-");
        String typeId = categoriesOf(p).get(0).toLowerCase(Locale.ROOT);
        return obj("id", p.get("id"), "title", p.get("name"), "minutesLeftOpen", oi.get("minutesLeftOpen"), "minutesLeftClosed", oi.get("minutesLeftClosed"),
                "image", abs(q, "/img/parking/" + p.get("id") + ".jpg"), "timestamp", Store.msgDate(Instant.now().minusSeconds(600)), "misc", "",
                "is_vorteilspartner", Boolean.TRUE.equals(p.get("clubPartner")), "vorteilspartner_rebate", parkingRebate(p),
                "payment", list("bar", "karte"), "parking_site_type_id", list(typeId), "services", list(), "security", list(),
                "opening_hours", list(obj("type", "daily", "start", Store.minutes(h[0]), "end", Store.minutes(h[1]))),
                "operator", obj("name", p.get("operator"), "phone", p.get("phone")),
                "address", obj("street", p.get("street"), "house_number", p.get("houseNumber"), "city", p.get("city"), "plz", p.get("postalCode"), "province", p.get("county"), "qando_enabled", false),
                "location", obj("latitude", p.get("lat"), "longitude", p.get("lon")),
                "capacity", obj("passenger_car", p.get("capacity"), "lorry", 0, "bus", 0, "has_disabled", true, "has_charging_station", false, "has_motorbike", true),
                "links", obj("talvenex", base(q) + "/parken/" + p.get("id")),
                "prices", obj("price_hour", p.get("pricePerHour"), "price_day", p.get("pricePerDay"), "price_month", p.get("pricePerMonth")),
                "limits", obj("height", 2.1));
    }

    static Map<String, Object> utilization(Map<String, Object> p) {
        int free = num(p, "free").intValue();
        return obj("id", p.get("id"), "timestamp", Store.msgDate(Instant.now().minusSeconds(300)), "free-spaces", free, "max-spaces", p.get("capacity"),
                "state", free > 0 ? "free" : "full", "has-free-spaces", free > 0, "has-no-data-available", false);
    }

    static List<Map<String, Object>> zones(Store s) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object z : arr(s.config, "parkingZones")) out.add(map(z));
        return out;
    }

    static Map<String, Object> msgZone(Map<String, Object> z) {
        List<double[]> poly = Store.points(z.get("polygon"));
        double latMin = 90, latMax = -90, lonMin = 180, lonMax = -180;
        List<Object> pts = new ArrayList<>();
        for (double[] pt : poly) {
            latMin = Math.min(latMin, pt[0]);
            latMax = Math.max(latMax, pt[0]);
            lonMin = Math.min(lonMin, pt[1]);
            lonMax = Math.max(lonMax, pt[1]);
            pts.add(list(pt[0], pt[1]));
        }
        double hour = num(z, "hourPrice");
        return obj("id", num(z, "id").longValue(), "externid", "kpz-" + str(z, "id"), "uuid", "00000000-0000-4000-8000-00000000000" + str(z, "id"),
                "name", z.get("name"), "title", z.get("name"), "type", "kurzparkzone", "display", obj("color", z.get("color")),
                "authority", obj("name", "Magistrat " + z.get("city"), "web", "/parken/" + slug(str(z, "city"))),
                "active-time-slots", obj("info", "Mo-Fr " + z.get("hours"), "hours", list()),
                "payment", obj("mobile-parking", obj("mobile-parking-operators", list(obj("id", "HANDYPARKEN", "provider", "Handy-Parken", "is-partner", true, "partner-comment", "Mit Club-Konto", "iscooppartner", true))),
                        "form", obj("name", "Parkschein", "comment", "in Trafiken", "available", true),
                        "machine", obj("name", "Automat", "comment", "", "available", false)),
                "prices", obj("comment", "Höchstparkdauer " + str(z, "maxDuration") + " Minuten", "max-duration", num(z, "maxDuration").intValue(),
                        "normal-hour", hour, "normal-half-hour", hour / 2),
                "polygons", list(obj("rect_bounds", obj("lat_min", latMin, "lat_max", latMax, "lon_min", lonMin, "lon_max", lonMax),
                        "points", pts, "holes", list(), "z-index", 1)));
    }

    static Map<String, Object> msgSite(Map<String, Object> p) {
        Map<String, Object> oi = Store.openingInformation(str(p, "open"));
        String[] h = str(p, "open").split("-");
        Map<String, Object> calc = new LinkedHashMap<>();
        for (String d : new String[]{"mon", "tue", "wed", "thu", "fri", "sat", "sun"}) calc.put(d, obj("minutes", list(list(Store.minutes(h[0]), Store.minutes(h[1])))));
        return obj("id", p.get("id"), "name", p.get("name"), "street", p.get("street"), "hnr", p.get("houseNumber"), "plz", p.get("postalCode"),
                "city", p.get("city"), "lon", p.get("lon"), "lat", p.get("lat"), "services", p.get("services"), "category", categoriesOf(p).get(0),
                "email", p.get("email"), "phone", p.get("phone"), "minutesLeftOpen", oi.get("minutesLeftOpen"), "minutesLeftClosed", oi.get("minutesLeftClosed"),
                "opening_hours", obj("info", "Mo-So " + p.get("open"), "hours", list(obj("name", "Öffnungszeiten", "type", "regular", "info", "",
                        "calculate", calc, "display", list(obj("title", "Mo-So", "values", list(p.get("open"))))))));
    }

    static Map<String, Object> msgWebcam(Http.Req q, Map<String, Object> p) {
        return obj("id", p.get("id"), "title", p.get("name"), "name", p.get("name"), "street_name", p.get("roadId"), "street_km", p.get("roadKm"),
                "lat", p.get("lat"), "lng", p.get("lon"), "url", abs(q, str(p, "pictureUrl")), "image_url", abs(q, str(p, "pictureUrl")));
    }

    /** The MSG object of a POI, as a favourite's "object" and the dashboard carry it. */
    static Object msgObject(Http.Req q, Map<String, Object> p) {
        switch (str(p, "kind")) {
            case "fuel": return msgFuelStation(q, p);
            case "efuel": return msgChargingStation(q, p);
            case "parking": return msgParkingSite(q, p);
            case "talvenex": return msgSite(p);
            case "partner": return oegraPartner(q, p);
            case "camera": return msgWebcam(q, p);
            default: return obj("title", p.get("name"), "name", p.get("name"), "lat", p.get("lat"), "lon", p.get("lon"));
        }
    }
}
