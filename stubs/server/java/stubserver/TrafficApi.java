// Stand-in for the club's servers (part of the local stub server): traffic. Events from
// data/traffic.json (valid relative to the server's start) plus the events users report, as MSG
// traffic events, GIS traffic broadcasts and multi items; webcams (the camera POIs), flow, the
// reporter's config and reports, the dashboard traffic widgets and the route alerts (vibs).
package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Json.*;

final class TrafficApi {
    private TrafficApi() {
    }

    static void register(Http.Router r, Store s) {
        r.add("GET", "/msg/traffic/events", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> e : events(s, q)) out.add(msgEvent(s, q, e));
            return Http.etagged(q, Http.ok(obj("events", out)));
        });
        r.add("GET", "/msg/traffic/events/{id}", q -> Http.ok(msgEvent(s, q, event(s, q, q.var("id")))));
        r.add("GET", "/msg/traffic/webcams", q -> Http.etagged(q, Http.ok(obj("webcams", PoiApi.renderAll(s.poisOfKind("camera"), p -> PoiApi.msgWebcam(q, p))))));
        r.add("GET", "/msg/traffic/webcams/{id}", q -> {
            Map<String, Object> p = s.poi(q.var("id"));
            if (p == null || !PoiApi.is(p, "camera")) throw new Http.HttpError(404, "no webcam " + q.var("id"));
            return Http.ok(PoiApi.msgWebcam(q, p));
        });
        r.add("GET", "/msg/traffic/flow", q -> {
            List<Object> out = new ArrayList<>();
            for (Object f : s.flows) out.add(msgFlow(map(f)));
            return Http.etagged(q, Http.ok(obj("flows", out)));
        });
        r.add("GET", "/msg/traffic/report_config", q -> Http.etagged(q, Http.ok(obj("report_causes", s.config.get("reportCauses")))));
        r.add("POST", "/msg/traffic/report", q -> report(s, q));
        r.add("GET", "/msg/traffic/widget", q -> trafficWidget(s, q));
        r.add("GET", "/msg/traffic_alert/widget_v2", q -> Http.ok(alertWidget(s, q)));

        for (String mode : new String[]{"current", "prediction"}) {
            r.add("POST", "/gis-traffic/traffic/" + mode + "/search", q -> gisSearch(s, q, mode));
            r.add("GET", "/gis-traffic/traffic/" + mode + "/detail/{id}", q -> Http.ok(broadcast(s, q, event(s, q, q.var("id")), null)));
        }
        r.add("POST", "/gis-multi/multi/traffic", q -> multiTraffic(s, q));

        r.add("GET", "/msg/vibs/v2/route-alert-configs", q -> Http.ok(obj("routeAlertConfigs", configs(s, s.requireUser(q)))));
        r.add("POST", "/msg/vibs/route-alert-configs", q -> saveConfig(s, q, null));
        r.add("PUT", "/msg/vibs/route-alert-configs/{id}", q -> saveConfig(s, q, q.var("id")));
        r.add("DELETE", "/msg/vibs/route-alert-configs/{id}", q -> {
            alert(s, s.requireUser(q), q.var("id"));
            s.posted("routeAlerts").removeIf(a -> q.var("id").equals(str(a, "config", "gisId")));
            return Http.ok(obj("_status", obj("code", "ok")));
        });
        r.add("GET", "/msg/vibs/route-alert-configs/{id}/details", q -> corridor(s, q));
        r.add("GET", "/msg/vibs/notifications/{id}/validity-period", q -> {
            Map<String, Object> a = alertByNotification(s, q);
            return Http.ok(obj("validity_period", validity(a), "notification_id", q.var("id")));
        });
        r.add("PUT", "/msg/vibs/notifications/{id}/snooze", q -> {
            Map<String, Object> a = alertByNotification(s, q);
            Object enabled = q.jsonObject().get("snoozeEnabled");
            if (!(enabled instanceof Boolean)) throw new Http.HttpError(400, "snoozeEnabled must be true or false");
            Map<String, Object> info = obj("notification_id", q.var("id"), "snoozeEnabled", enabled,
                    "expire_time", (Boolean) enabled ? Store.msgDate(Instant.now().plusSeconds(7200)) : null);
            a.put("snooze", info);
            return Http.ok(info);
        });
        r.add("POST", "/msg/vibs/gps-points", q -> {
            Map<String, Object> b = q.jsonObject();
            Map<String, Object> u = s.requireUser(q);
            b.put("user", u.get("username"));
            s.posted("gpsPoints").add(b);
            return Http.empty(204);
        });
        r.add("GET", "/msg/vibs/route-alert-monitoring-options", q -> Http.etagged(q, Http.ok(monitoringOptions(s, null))));
        r.add("GET", "/msg/vibs/v2/route-alert-monitoring-options", q -> Http.ok(monitoringOptions(s, needCtx(q))));
        r.add("GET", "/msg/vibs/v2/route-alert-monitoring-options/details", q -> {
            String ctx = needCtx(q);
            Map<String, Object> cfg = null;
            for (Map<String, Object> a : s.posted("routeAlerts")) if (ctx.equals(str(a, "config", "ctx"))) cfg = map(a, "config");
            if (cfg == null) throw new Http.HttpError(404, "no connection for ctx " + ctx);
            return Http.ok(obj("route-alert-config", cfg, "trip", null));
        });
        r.add("GET", "/msg/vibs/v2/trips/search", q -> {
            needCtx(q);
            return Http.ok(list());
        });
        r.add("GET", "/vibs-api/route-alert-configs", q -> {
            List<Object> out = new ArrayList<>();
            for (Object c : configs(s, s.requireUser(q))) out.add(obj("gisId", str(c, "gisId"), "monitoringConfigs", arr(c, "monitoringConfigs")));
            return Http.ok(out);
        });
        r.add("DELETE", "/vibs-api/route-alert-configs/{routeId}", q -> {
            Map<String, Object> u = s.requireUser(q);
            alert(s, u, q.var("routeId"));
            s.posted("routeAlerts").removeIf(a -> q.var("routeId").equals(str(a, "config", "gisId")) && str(u, "username").equals(a.get("user")));
            return Http.empty(204);
        });
    }

    // ---- the events ----

    /** Data events and reported events in one form: id, type, title, texts, road, start, stop, points. */
    static List<Map<String, Object>> events(Store s, Http.Req q) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Object o : s.events) {
            Map<String, Object> e = map(copy(o));
            e.put("start", s.hoursFromStart(num(e, "startHours")));
            e.put("stop", s.hoursFromStart(num(e, "stopHours")));
            out.add(e);
        }
        for (Map<String, Object> rep : s.posted("trafficReports")) {
            Map<String, Object> e = obj("id", rep.get("eventId"), "type", rep.get("eventType"), "title", "Gemeldet: " + rep.get("causeTitle"),
                    "description", rep.get("description"), "road", "", "roadClass", 3, "section", "", "regions", list(), "source", "Verkehrsmelder",
                    "start", Instant.parse(str(rep, "received")), "stop", Instant.parse(str(rep, "received")).plusSeconds(7200),
                    "points", rep.get("points"), "webcams", list());
            out.add(e);
        }
        String region = q == null ? null : q.q("region");
        if (region != null) out.removeIf(e -> !arr(e, "regions").contains(region));
        return out;
    }

    static Map<String, Object> event(Store s, Http.Req q, String id) {
        for (Map<String, Object> e : events(s, null)) if (id.equals(str(e, "id"))) return e;
        throw new Http.HttpError(404, "no traffic event " + id);
    }

    static List<double[]> pts(Map<String, Object> e) {
        return Store.points(e.get("points"));
    }

    static int msgType(String type) {
        switch (type) {
            case "Sperre":
            case "Wintersperre": return 1;
            case "Schneeketten": return 2;
            case "Baustelle": return 3;
            default: return 0;
        }
    }

    static Map<String, Object> msgEvent(Store s, Http.Req q, Map<String, Object> e) {
        List<double[]> p = pts(e);
        StringBuilder levels = new StringBuilder();
        for (int i = 0; i < p.size(); i++) levels.append('P');
        List<Object> cams = new ArrayList<>();
        for (Object id : arr(e, "webcams")) {
            Map<String, Object> cam = s.poi(String.valueOf(id));
            if (cam != null) cams.add(PoiApi.msgWebcam(q, cam));
        }
        return obj("id", e.get("id"), "title", e.get("title"), "description", e.get("description"), "comment", "",
                "type", e.get("type"), "event_types", e.containsKey("msgEventTypes") ? arr(e, "msgEventTypes") : list(msgType(str(e, "type"))), "location_direction", 0,
                "section", e.get("section"), "segment", e.get("road"), "source", e.get("source"),
                "start_datetime", Store.msgDate((Instant) e.get("start")), "stop_datetime", Store.msgDate((Instant) e.get("stop")),
                "street_class_ordering", String.valueOf(str(e, "roadClass")), "street_number", e.get("road"), "showAsfinagCooperation", false,
                "polyline", obj("points", Store.encodePolyline(p), "levels", levels.toString()),
                "locations", obj("points", Store.encodePolyline(p.subList(0, Math.min(1, p.size()))), "levels", "P"),
                "webcams", cams, "regions", e.get("regions"), "bidirectional", false);
    }

    static Map<String, Object> msgFlow(Map<String, Object> f) {
        List<double[]> p = Store.points(f.get("points"));
        StringBuilder levels = new StringBuilder();
        for (int i = 0; i < p.size(); i++) levels.append('P');
        return obj("street_number", f.get("street"), "polyline", obj("points", Store.encodePolyline(p), "levels", levels.toString()),
                "type", num(f, "level").intValue(), "id", f.get("id"));
    }

    /** The GIS TrafficBroadcast (also the dashboard's traffic Datum) of an event. */
    static Map<String, Object> broadcast(Store s, Http.Req q, Map<String, Object> e, double[] user) {
        List<Object> points = new ArrayList<>();
        for (double[] p : pts(e)) points.add(obj("latitude", p[0], "longitude", p[1]));
        Double dist = null;
        if (user != null) dist = (double) Math.round(Store.distanceToLine(user[0], user[1], pts(e)));
        return obj("header", obj("id", e.get("id"), "sourceProvider", e.get("source"), "sourceSystem", "stub", "status", "ACTIVE",
                        "lastUpdated", Store.iso((Instant) e.get("start"))),
                "categorization", obj("type", e.get("type"), "category", e.get("type"), "isCancellation", false),
                "description", obj("shortDescription", e.get("title"), "longDescription", e.get("description")),
                "validity", obj("startTime", Store.iso((Instant) e.get("start")), "stopTime", Store.iso((Instant) e.get("stop"))),
                "road", obj("routeId", e.get("road"), "routeID", e.get("road"), "roadClass", num(e, "roadClass").intValue(), "bidirectional", 0, "direction", "both"),
                "location", obj("points", points, "regions", e.get("regions")),
                "computed", obj("cameras", list(), "lastUpdated", Store.iso(Instant.now()), "distanceToUserCoordinates", dist));
    }

    /** Current broadcasts whose line passes within radius metres of a point (for pass roads, tunnels). */
    static List<Object> broadcastsNear(Store s, Http.Req q, double lat, double lon, double radius) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : events(s, null)) {
            if (Store.distanceToLine(lat, lon, pts(e)) <= radius) out.add(broadcast(s, q, e, null));
        }
        return out;
    }

    private static boolean active(Map<String, Object> e, Instant from, Instant to) {
        return !((Instant) e.get("stop")).isBefore(from) && !((Instant) e.get("start")).isAfter(to);
    }

    /** POST gis-traffic/traffic/{current|prediction}/search: area, types and time of the body. */
    private static Http.Res gisSearch(Store s, Http.Req q, String mode) {
        Map<String, Object> body = q.jsonObject();
        PoiApi.Filter f = PoiApi.gisFilter(q, body);
        List<Object> types = arr(body, "type", "values");
        Instant from = Store.parseTime(str(body, "time", "periodFrom")), to = Store.parseTime(str(body, "time", "periodTo"));
        if (from == null) from = mode.equals("current") ? Instant.now() : Instant.now().plusSeconds(3600);
        if (to == null) to = mode.equals("current") ? Instant.now() : from.plusSeconds(86400);
        if (to.isBefore(from)) throw new Http.HttpError(400, "periodTo is before periodFrom");
        List<Map<String, Object>> hits = new ArrayList<>();
        Map<String, Integer> regions = new LinkedHashMap<>(), typeCount = new LinkedHashMap<>();
        for (Map<String, Object> e : events(s, q)) {
            if (!types.isEmpty() && !types.contains(e.get("type"))) continue;
            if (!active(e, from, to) || !onArea(f, e)) continue;
            hits.add(e);
            for (Object rg : arr(e, "regions")) regions.merge(String.valueOf(rg), 1, Integer::sum);
            typeCount.merge(str(e, "type"), 1, Integer::sum);
        }
        double[] user = f.user != null ? f.user : f.circle;
        if (user != null) hits.sort(Comparator.comparingDouble(e -> Store.distanceToLine(user[0], user[1], pts(e))));
        int start = q.intQ("start", 0), count = q.intQ("count", 100);
        List<Object> data = new ArrayList<>();
        for (int i = start; i < Math.min(hits.size(), start + count); i++) data.add(broadcast(s, q, hits.get(i), user));
        List<Object> rg = new ArrayList<>(), ty = new ArrayList<>();
        regions.forEach((k, v) -> rg.add(obj("value", k, "count", v)));
        typeCount.forEach((k, v) -> ty.add(obj("value", k, "count", v)));
        return Http.ok(obj("header", obj("etag", Http.sha1(Json.write(data).getBytes()).substring(0, 12), "start", start, "count", data.size(),
                        "totalCount", hits.size(), "lastImported", Store.iso(s.started)),
                "data", data, "computed", obj("regions", rg, "types", ty)));
    }

    /** An event lies in the filter's area when one of its points does (or its line is near). */
    static boolean onArea(PoiApi.Filter f, Map<String, Object> e) {
        for (double[] p : pts(e)) {
            if (f.accepts(obj("id", e.get("id"), "lat", p[0], "lon", p[1], "kind", "traffic", "categories", list(e.get("type"))))) return true;
        }
        return false;
    }

    private static Http.Res multiTraffic(Store s, Http.Req q) {
        Map<String, Object> body = q.jsonObject();
        PoiApi.Filter f = PoiApi.gisFilter(q, body);
        List<Object> cats = arr(body, "category", "values");
        f.categories = null;
        boolean cams = Boolean.TRUE.equals(body.get("includeCameras"));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> e : events(s, q)) {
            if (!cats.isEmpty() && !cats.contains(e.get("type"))) continue;
            if (!active(e, Instant.now(), Instant.now()) || !onArea(f, e)) continue;
            double[] p = pts(e).get(0);
            Map<String, Object> tsa = obj("traffic", obj("type", e.get("type"), "roadId", e.get("road"), "description", e.get("description")));
            out.add(obj("id", e.get("id"), "type", "TRAFFIC", "name", e.get("title"), "latitude", p[0], "longitude", p[1],
                    "typeSpecificAttributes", tsa, "partnerSpecificAttributes", tsa));
        }
        if (cams) {
            for (Map<String, Object> c : s.poisOfKind("camera")) if (f.accepts(c)) out.add(PoiApi.multiItem(s, q, c, null, f.user));
        }
        return Http.ok(obj("results", out));
    }

    // ---- reports ----

    /**
     * POST /msg/traffic/report (multipart: type, variant, lat, long, description, ...). A report
     * becomes a traffic event at its position; multi_post_vector posts with the same geohash extend
     * the same report's line.
     */
    private static Http.Res report(Store s, Http.Req q) {
        Map<String, String> f = q.form();
        String type = f.get("type");
        Map<String, Object> cause = null;
        for (Object c : arr(s.config, "reportCauses")) {
            if (String.valueOf(str(c, "id")).equals(type) || String.valueOf(str(c, "title")).equalsIgnoreCase(String.valueOf(type))) cause = map(c);
        }
        if (cause == null) throw new Http.HttpError(400, "unknown report type " + type);
        double lat, lon;
        try {
            lat = Double.parseDouble(f.get("lat"));
            lon = Double.parseDouble(f.get("long"));
        } catch (RuntimeException e) {
            throw new Http.HttpError(400, "lat and long are required numbers");
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new Http.HttpError(400, "position out of range");
        String geohash = f.get("geohash");
        for (Map<String, Object> rep : s.posted("trafficReports")) {
            if (geohash != null && geohash.equals(rep.get("geohash"))) {
                arr(rep, "points").add(list(lat, lon));
                if (f.get("description") != null) rep.put("description", f.get("description"));
                return Http.ok(obj("_status", obj("code", "ok"), "eventId", rep.get("eventId")));
            }
        }
        String title = str(cause, "title");
        String eventType = title.contains("Stau") ? "Stau" : "Störung";
        Map<String, Object> u = s.sessionUser(q);
        Map<String, Object> rep = obj("eventId", s.newId("ev-r"), "causeId", cause.get("id"), "causeTitle", title, "eventType", eventType,
                "variant", f.get("variant"), "geohash", geohash, "description", f.get("description") == null ? title : f.get("description"),
                "email", f.get("email"), "timestamp", f.get("timestamp"), "image", f.get("image"), "points", list(list(lat, lon)),
                "received", Store.iso(Instant.now()), "user", u == null ? null : u.get("username"));
        s.posted("trafficReports").add(rep);
        return Http.ok(obj("_status", obj("code", "ok"), "eventId", rep.get("eventId")));
    }

    // ---- dashboard widgets ----

    /** "lat,lon[,time]" of device_position; 400 when unreadable. */
    static double[] devicePosition(Http.Req q) {
        String dp = q.q("device_position");
        if (dp == null) return null;
        String[] p = dp.split(",");
        try {
            return new double[]{Double.parseDouble(p[0]), Double.parseDouble(p[1])};
        } catch (RuntimeException e) {
            throw new Http.HttpError(400, "device_position must be lat,lon");
        }
    }

    static Map<String, Object> trafficWidgetData(Store s, Http.Req q) {
        double[] pos = devicePosition(q);
        List<Map<String, Object>> evs = events(s, q);
        evs.removeIf(e -> !active(e, Instant.now(), Instant.now()));
        if (pos != null) evs.sort(Comparator.comparingDouble(e -> Store.distanceToLine(pos[0], pos[1], pts(e))));
        List<Object> items = new ArrayList<>();
        for (Map<String, Object> e : evs.subList(0, Math.min(5, evs.size()))) {
            double[] p = pts(e).get(0);
            items.add(obj("distance", pos == null ? null : (double) Math.round(Store.distanceToLine(pos[0], pos[1], pts(e))), "distance_type", "air",
                    "distance_to", obj("lat", p[0], "long", p[1]), "speech_digest", e.get("title"), "event", msgEvent(s, q, e)));
        }
        return obj("_status", obj("code", "ok"), "failed_position", pos == null, "items", items);
    }

    private static Http.Res trafficWidget(Store s, Http.Req q) {
        return Http.ok(trafficWidgetData(s, q));
    }

    static Map<String, Object> alertWidget(Store s, Http.Req q) {
        Map<String, Object> u = s.sessionUser(q);
        if (u == null) return obj("_status", obj("code", "ok"), "failed_position", false, "routeAlertConfigs", list(), "routeAlertConfigDashboardInformation", list(), "userRoutes", list());
        List<Object> infos = new ArrayList<>();
        List<Object> cfgs = configs(s, u);
        for (Object c : cfgs) {
            List<Map<String, Object>> near = eventsOnRoute(s, map(c));
            String state = near.isEmpty() ? "free" : near.stream().anyMatch(e -> msgType(str(e, "type")) == 1) ? "blocked" : "delay";
            infos.add(obj("routeAlertConfigIdentifier", str(c, "gisId"), "monitored_route_title", str(c, "name"), "state", state,
                    "description", near.isEmpty() ? "Freie Fahrt" : near.size() + " Verkehrsmeldung(en) auf der Strecke"));
        }
        List<Object> routes = new ArrayList<>();
        for (Map<String, Object> rt : UserApi.routes(s, u)) routes.add(UserApi.routeMsg(rt));
        return obj("_status", obj("code", "ok"), "failed_position", false, "routeAlertConfigs", cfgs, "routeAlertConfigDashboardInformation", infos, "userRoutes", routes);
    }

    // ---- route alerts (vibs) ----

    static List<Object> configs(Store s, Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> a : s.posted("routeAlerts")) if (str(u, "username").equals(a.get("user"))) out.add(a.get("config"));
        return out;
    }

    static Map<String, Object> alert(Store s, Map<String, Object> u, String gisId) {
        for (Map<String, Object> a : s.posted("routeAlerts")) {
            if (str(u, "username").equals(a.get("user")) && gisId.equals(str(a, "config", "gisId"))) return a;
        }
        throw new Http.HttpError(404, "no route alert " + gisId);
    }

    /** POST/PUT {routeAlertConfig}: stored per user under its gisId (a favourite route's id). */
    private static Http.Res saveConfig(Store s, Http.Req q, String id) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> cfg = map(q.jsonObject(), "routeAlertConfig");
        if (cfg == null) throw new Http.HttpError(400, "routeAlertConfig is required");
        if (arr(cfg, "monitoringConfigs").isEmpty()) {
            // A monitored route saved with no alarms left (its last alarm deleted) is no longer monitored.
            if (id == null) throw new Http.HttpError(400, "monitoringConfigs must not be empty");
            s.posted("routeAlerts").remove(alert(s, u, id));
            cfg.put("gisId", id);
            return Http.ok(obj("routeAlertConfig", cfg));
        }
        String gisId = id != null ? id : str(cfg, "gisId");
        if (gisId == null) throw new Http.HttpError(400, "gisId is required");
        Object snooze = null;
        if (id == null) {
            for (Object c : configs(s, u)) if (gisId.equals(str(c, "gisId"))) throw new Http.HttpError(409, "route " + gisId + " is already monitored");
        } else {
            Map<String, Object> old = alert(s, u, id);
            snooze = old.get("snooze");
            s.posted("routeAlerts").remove(old);
        }
        cfg.put("gisId", gisId);
        if (routeLine(s, cfg).size() < 2) throw new Http.HttpError(404, "gisId names no route of this user and no linestring is given");
        cfg.put("userId", String.valueOf(u.get("id")));
        for (Object mc : arr(cfg, "monitoringConfigs")) if (str(mc, "id") == null) map(mc).put("id", s.newId("mc"));
        if (str(cfg, "name") == null) {
            for (Map<String, Object> rt : UserApi.routes(s, u)) if (gisId.equals(rt.get("id"))) cfg.put("name", rt.get("name"));
        }
        s.posted("routeAlerts").add(obj("user", u.get("username"), "config", cfg, "notificationId", "n-" + gisId, "snooze", snooze));
        return Http.ok(obj("routeAlertConfig", cfg));
    }

    /** The route line of an alert: its geoInformation.linestring (points or encoded), else its favourite route's points. */
    static List<double[]> routeLine(Store s, Map<String, Object> cfg) {
        Object ls = at(cfg, "geoInformation", "linestring");
        // the app's Polyline: {"points": [[lat, lon], ...]}
        if (ls instanceof Map && at(ls, "points") instanceof List) return Store.points(at(ls, "points"));
        if (ls instanceof Map && str(ls, "points") != null) return Store.decodePolyline(str(ls, "points"));
        if (ls instanceof String) return Store.wktLine((String) ls);
        for (Object u : s.users) {
            for (Map<String, Object> rt : UserApi.routes(s, map(u))) {
                if (String.valueOf(rt.get("id")).equals(str(cfg, "gisId"))) {
                    List<double[]> l = new ArrayList<>();
                    l.add(new double[]{num(rt, "origin", "lat"), num(rt, "origin", "lon")});
                    for (Object v : arr(rt, "vias")) l.add(new double[]{num(v, "lat"), num(v, "lon")});
                    l.add(new double[]{num(rt, "destination", "lat"), num(rt, "destination", "lon")});
                    return l;
                }
            }
        }
        return new ArrayList<>();
    }

    static List<Map<String, Object>> eventsOnRoute(Store s, Map<String, Object> cfg) {
        List<double[]> line = routeLine(s, cfg);
        List<Map<String, Object>> out = new ArrayList<>();
        if (line.isEmpty()) return out;
        for (Map<String, Object> e : events(s, null)) {
            if (!active(e, Instant.now(), Instant.now())) continue;
            for (double[] p : pts(e)) {
                if (Store.distanceToLine(p[0], p[1], line) <= 2000) {
                    out.add(e);
                    break;
                }
            }
        }
        return out;
    }

    /** GET /msg/vibs/route-alert-configs/{id}/details: the events and flow along the monitored route. */
    private static Http.Res corridor(Store s, Http.Req q) {
        Map<String, Object> a = alert(s, s.requireUser(q), q.var("id"));
        Map<String, Object> cfg = map(a, "config");
        List<double[]> line = routeLine(s, cfg);
        List<Object> objects = new ArrayList<>();
        for (Map<String, Object> e : eventsOnRoute(s, cfg)) {
            double[] p = pts(e).get(0);
            double along = line.isEmpty() ? 0 : Store.distance(line.get(0)[0], line.get(0)[1], p[0], p[1]);
            objects.add(obj("type", "Traffic.Event", "value", msgEvent(s, q, e), "distance_from_start", (double) Math.round(along)));
        }
        List<Object> flows = new ArrayList<>();
        for (Object f : s.flows) {
            for (double[] p : Store.points(map(f).get("points"))) {
                if (!line.isEmpty() && Store.distanceToLine(p[0], p[1], line) <= 2000) {
                    flows.add(msgFlow(map(f)));
                    break;
                }
            }
        }
        String summary = objects.isEmpty() ? "Freie Fahrt auf " + str(cfg, "name") : objects.size() + " Meldung(en) auf " + str(cfg, "name");
        // The app reads snooze info per LIVE monitoring config's id; before any snooze it is off.
        Map<String, Object> snooze = new LinkedHashMap<>();
        Object info = a.get("snooze") != null ? a.get("snooze") : obj("notification_id", a.get("notificationId"), "snoozeEnabled", false, "expire_time", null);
        for (Object mc : arr(cfg, "monitoringConfigs")) if ("LIVE".equalsIgnoreCase(str(mc, "notificationMode"))) snooze.put(str(mc, "id"), info);
        return Http.ok(obj("listObjects", objects, "flows", flows, "routeAlertConfig", cfg, "showRoutingAlternatives", !objects.isEmpty(),
                "summaryText", obj("summaryPrivate", summary, "summaryPublic", obj()), "validity_period", validity(a), "snoozeInfo", snooze));
    }

    /** The end of today's monitoring window (its endTime is UTC HH:mm) in the app's form yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. */
    static String validity(Map<String, Object> a) {
        Object mc = at(a, "config", "monitoringConfigs", 0);
        if (mc == null || str(mc, "endTime") == null) return null;
        java.time.LocalDateTime end = java.time.LocalDate.now(java.time.ZoneOffset.UTC).atTime(java.time.LocalTime.parse(str(mc, "endTime")));
        return end.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
    }

    private static Map<String, Object> alertByNotification(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        for (Map<String, Object> a : s.posted("routeAlerts")) {
            if (str(u, "username").equals(a.get("user")) && q.var("id").equals(a.get("notificationId"))) return a;
        }
        throw new Http.HttpError(404, "no notification " + q.var("id"));
    }

    private static String needCtx(Http.Req q) {
        String ctx = q.q("ctx");
        if (ctx == null || ctx.isEmpty()) throw new Http.HttpError(400, "ctx is required");
        return ctx;
    }

    private static Map<String, Object> monitoringOptions(Store s, String ctx) {
        Map<String, Object> o = map(copy(s.config.get("monitoringOptions")));
        o.put("transportationType", ctx == null ? "PRIVATE" : "PUBLIC");
        o.put("dateOption", obj("identifier", "DATE", "title", "Datum", "periods", list()));
        return o;
    }
}
