// Stand-in for the club's servers (part of the local stub server): sign-in and the user
// (/msg/user/v3 for the fusion UserApi and the MSG clients), account deletion, favourites and
// routes in their three forms (MSG user/vao, gis-favorites + gis-multi, my-geo), the push
// service's register/unregister and the MSG push endpoints.
package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Json.*;

final class UserApi {
    private UserApi() {
    }

    private static final String[] PARTNER_TYPES = {"ACCOMMODATION", "ENTERTAINMENT", "GASTRONOMY", "LEISURE", "MOBILITY", "SHOPPING", "SPORTS"};

    static void register(Http.Router r, Store s) {
        r.add("GET", "/msg/user/v3", q -> userV3(s, q));
        r.add("DELETE", "/msg/user/account", q -> deleteAccount(s, q));
        r.add("DELETE", "/msg/user/session", q -> {
            String token = q.cookie("ssoId");
            if (token == null || s.sessions.remove(token) == null) throw new Http.HttpError(401, "no session");
            return Http.ok(obj("_status", obj("code", "ok")));
        });
        r.add("POST", "/msg/user/vao/add-favorite", q -> msgAddFavorite(s, q));
        r.add("POST", "/msg/user/vao/routes/create", q -> msgAddRoute(s, q));
        // The app names a favourite by its own id or, for the fetched (gis-multi) ones, by its reference id
        // (the place's objectId), the only id those answers give it.
        r.add("DELETE", "/msg/user/favorites/{id}", q -> {
            List<Map<String, Object>> favs = favorites(s, s.requireUser(q));
            String id = q.var("id");
            favs.remove(favs.stream().filter(f -> id.equals(str(f, "id")) || id.equals(str(f, "objectId"))).findFirst()
                    .orElseThrow(() -> new Http.HttpError(404, "no favourite " + id)));
            return Http.ok(obj("_status", obj("code", "ok")));
        });
        r.add("DELETE", "/msg/user/vao/routes/{id}", q -> {
            removeById(routes(s, s.requireUser(q)), q.var("id"), "route");
            return Http.ok(obj("_status", obj("code", "ok")));
        });

        r.add("GET", "/gis-favorites/webusers/{key}/favorites-lists", q -> Http.ok(obj("lists", listsPlain(s, keyUser(s, q)))));
        r.add("GET", "/gis-favorites/webusers/{key}/routes", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> rt : routes(s, keyUser(s, q))) out.add(routeGis(rt, true));
            return Http.ok(obj("routes", out));
        });
        r.add("POST", "/gis-multi/multi/favorites/webusers/{key}", q -> multiFavorites(s, q));

        r.add("GET", "/my-geo/favorites", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> f : favorites(s, s.requireUser(q))) if (f.get("listId") != null) out.add(geoFavorite(f));
            return Http.ok(out);
        });
        for (String place : new String[]{"home", "work"}) {
            r.add("GET", "/my-geo/favorites/" + place, q -> Http.ok(geoFavorite(place(s, q, place, true))));
            r.add("PUT", "/my-geo/favorites/" + place, q -> putPlace(s, q, place));
            r.add("DELETE", "/my-geo/favorites/" + place, q -> {
                favorites(s, s.requireUser(q)).remove(place(s, q, place, true));
                return Http.empty(204);
            });
        }
        r.add("POST", "/my-geo/favorites/multi", q -> geoMulti(s, q));
        r.add("GET", "/my-geo/favorites/lists", q -> geoLists(s, s.requireUser(q)));
        r.add("POST", "/my-geo/favorites/lists", q -> geoCreateList(s, q));
        r.add("PUT", "/my-geo/favorites/lists/{id}", q -> geoUpdateList(s, q));
        r.add("DELETE", "/my-geo/favorites/lists/{id}", q -> {
            Map<String, Object> u = s.requireUser(q);
            removeById(lists(s, u), q.var("id"), "favourite list");
            favorites(s, u).removeIf(f -> q.var("id").equals(f.get("listId")));
            return Http.empty(204);
        });
        r.add("POST", "/my-geo/favorites", q -> {
            Map<String, Object> f = newFavorite(s, s.requireUser(q), q.jsonObject());
            return Http.ok(geoFavorite(f));
        });
        r.add("PUT", "/my-geo/favorites/{id}", q -> geoUpdateFavorite(s, q));
        r.add("DELETE", "/my-geo/favorites/{id}", q -> {
            removeById(favorites(s, s.requireUser(q)), q.var("id"), "favourite");
            return Http.empty(204);
        });
        r.add("GET", "/my-geo/routes", q -> {
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> rt : routes(s, s.requireUser(q))) out.add(routeGeo(s, rt));
            return Http.ok(obj("routes", out));
        });
        r.add("POST", "/my-geo/routes", q -> Http.ok(routeGeo(s, newRoute(s, s.requireUser(q), q.jsonObject()))));
        r.add("PUT", "/my-geo/routes/{id}", q -> {
            Map<String, Object> u = s.requireUser(q);
            Map<String, Object> rt = byId(routes(s, u), q.var("id"), "route");
            Map<String, Object> upd = readRoute(q.jsonObject());
            upd.put("id", rt.get("id"));
            rt.clear();
            rt.putAll(upd);
            return Http.ok(routeGeo(s, rt));
        });
        r.add("DELETE", "/my-geo/routes/{id}", q -> {
            removeById(routes(s, s.requireUser(q)), q.var("id"), "route");
            return Http.empty(204);
        });
        r.add("POST", "/my-geo/routes/{id}/snapshot/{app}", q -> {
            Map<String, Object> rt = byId(routes(s, s.requireUser(q)), q.var("id"), "route");
            Map<String, Object> snap = q.jsonObject();
            snap.put("application", q.var("app"));
            rt.put("snapshot", snap);
            return Http.ok(snap);
        });
        // The traffic alert's route snapshot (GisRestRouteSnapshotService): the stored snapshot, else one
        // computed from the route's points; linestring as WKT (lon lat), distance in km, duration in s at 80 km/h.
        r.add("GET", "/my-gis-favorites/{key}/routes/{id}/snapshot/{app}", q -> {
            Map<String, Object> rt = byId(routes(s, keyUser(s, q)), q.var("id"), "route");
            Map<String, Object> snap = map(rt.get("snapshot"));
            List<double[]> line = TrafficApi.routeLine(s, obj("gisId", rt.get("id")));
            if (snap != null && str(snap, "linestring", "data") != null) line = Store.wktLine(str(snap, "linestring", "data"));
            StringBuilder wkt = new StringBuilder("LINESTRING(");
            double km = 0;
            for (int i = 0; i < line.size(); i++) {
                if (i > 0) { wkt.append(", "); km += Store.distance(line.get(i - 1)[0], line.get(i - 1)[1], line.get(i)[0], line.get(i)[1]) / 1000.0; }
                wkt.append(line.get(i)[1]).append(' ').append(line.get(i)[0]);
            }
            wkt.append(')');
            Object distance = snap != null && snap.get("distance") != null ? snap.get("distance") : Math.round(km * 10) / 10.0;
            Object duration = snap != null && snap.get("duration") != null ? snap.get("duration") : (double) Math.round(km / 80.0 * 3600);
            return Http.ok(obj("application", q.var("app"), "lastModified", null, "linestring", obj("format", "WKT", "data", wkt.toString()),
                    "duration", duration, "distance", distance));
        });
        r.add("GET", "/my-geo/favorites/my-talvenex-base", q -> {
            Map<String, Object> st = s.state(s.requireUser(q));
            Map<String, Object> p = s.poi(str(st, "base"));
            if (p == null) throw new Http.HttpError(404, "no club base chosen");
            return Http.ok(obj("id", p.get("id"), "name", p.get("name"),
                    "location", obj("country", "AT", "region", p.get("county"), "lat", p.get("lat"), "lng", p.get("lon")),
                    "address", obj("county", p.get("county"), "zipCode", Integer.parseInt(str(p, "postalCode")), "city", p.get("city"),
                            "street", p.get("street") + " " + p.get("houseNumber"), "country", p.get("country")),
                    "contact", obj("phone", p.get("phone"), "email", p.get("email"), "web", PoiApi.base(q) + "/standorte/" + p.get("id"))));
        });
        r.add("PUT", "/my-geo/favorites/my-talvenex-base", q -> {
            Map<String, Object> u = s.requireUser(q);
            Map<String, Object> p = s.poi(str(q.jsonObject(), "poiId"));
            if (p == null || !PoiApi.is(p, "talvenex")) throw new Http.HttpError(400, "poiId must name a club base");
            s.state(u).put("base", p.get("id"));
            return Http.empty(204);
        });
        r.add("DELETE", "/my-geo/favorites/my-talvenex-base", q -> {
            s.state(s.requireUser(q)).put("base", null);
            return Http.empty(204);
        });

        r.add("POST", "/push/v1/register", q -> pushRegister(s, q));
        r.add("POST", "/push/v1/unregister", q -> {
            Map<String, Object> b = q.jsonObject();
            List<Map<String, Object>> regs = s.posted("pushRegistrations");
            boolean removed = regs.removeIf(x -> str(x, "token").equals(str(b, "token")) && String.valueOf(str(x, "application_key")).equals(String.valueOf(str(b, "application_key"))));
            if (!removed) throw new Http.HttpError(404, "token not registered");
            return Http.ok(obj("status", "unregistered"));
        });
        r.add("PUT", "/msg/endpoint/{id}/push_config", q -> {
            Map<String, Object> cfg = map(q.jsonObject(), "push_config");
            if (cfg == null) throw new Http.HttpError(400, "push_config is required");
            List<Map<String, Object>> eps = s.posted("endpoints");
            eps.removeIf(e -> q.var("id").equals(e.get("endpoint_id")));
            Map<String, Object> u = s.sessionUser(q);
            eps.add(obj("endpoint_id", q.var("id"), "user", u == null ? null : u.get("username"), "push_config", cfg));
            return Http.ok(obj("_status", obj("code", "ok")));
        });
        r.add("DELETE", "/msg/endpoint/{id}", q -> {
            if (!s.posted("endpoints").removeIf(e -> q.var("id").equals(e.get("endpoint_id")))) throw new Http.HttpError(404, "unknown endpoint");
            return Http.ok(obj("_status", obj("code", "ok")));
        });
    }

    // ---- sign-in and the user ----

    /**
     * GET /msg/user/v3: with "Authorization: Basic" it checks the password (401 when wrong), opens
     * a session and sets the ssoId cookie; otherwise the ssoId cookie must name a session (401).
     * The query flags choose the parts of the user in the answer.
     */
    private static Http.Res userV3(Store s, Http.Req q) {
        Map<String, Object> u = s.basicAuth(q);
        String token = null;
        if (u != null) token = s.openSession(u);
        else u = s.requireUser(q);
        Map<String, String> params = new LinkedHashMap<>();
        for (String k : q.query.keySet()) params.put(k, q.q(k));
        Http.Res res = Http.ok(userResponse(s, q, u, params));
        if (token != null) res.header("Set-Cookie", "ssoId=" + token + "; Path=/; HttpOnly");
        return res;
    }

    static boolean on(Map<String, String> p, String k) {
        String v = p.get(k);
        return v != null && !v.isEmpty() && !v.equals("0") && !v.equalsIgnoreCase("false");
    }

    /** The user answer {user, user-config, _status} for the given query flags. */
    static Map<String, Object> userResponse(Store s, Http.Req q, Map<String, Object> u, Map<String, String> p) {
        Map<String, Object> user = obj("id", u.get("id"), "identity-key", u.get("identityKey"));
        user.put("info", info(u));
        if (on(p, "clubcard") && u.get("clubcard") != null) user.put("clubcard", clubcard(map(u, "clubcard")));
        if (on(p, "vehicles_v2") || on(p, "vehicles")) {
            List<Object> vs = new ArrayList<>();
            for (Object v : arr(u, "vehicles")) vs.add(vehicle(q, map(v)));
            user.put("vehicles_v2", vs);
        }
        if (on(p, "haushalt") && u.get("household") != null) {
            user.put("haushalt", obj("user", obj("membershipType", str(u, "household", "membershipType")), "persons", copy(arr(u, "household", "persons"))));
        }
        if (on(p, "connectedcar")) user.put("connectedcar", obj("eligible", Boolean.TRUE.equals(u.get("connectedCarEligible"))));
        if (on(p, "newsletter-subscriptions")) user.put("newsletter-subscriptions", copy(u.get("newsletters")));
        if (on(p, "favorites-lists")) user.put("favorites-lists", listsPlain(s, u));
        if (on(p, "favorites-expanded")) user.put("favorites-expanded", msgLists(s, q, u));
        if ("2".equals(p.get("favorites-expanded_version")) || "2".equals(p.get("user_param[favorites-expanded_version]"))) user.put("favorites-expanded_v2", msgLists(s, q, u));
        if (on(p, "routes")) {
            List<Object> rs = new ArrayList<>();
            for (Map<String, Object> rt : routes(s, u)) rs.add(obj("id", rt.get("id"), "title", rt.get("name")));
            user.put("routes", rs);
        }
        if ("2".equals(p.get("routes_version")) || "2".equals(p.get("user_param[routes_version]"))) {
            List<Object> rs = new ArrayList<>();
            for (Map<String, Object> rt : routes(s, u)) rs.add(routeMsg(rt));
            user.put("routes_v2", rs);
        }
        if (on(p, "points")) {
            List<Object> pts = new ArrayList<>();
            for (Map<String, Object> f : favorites(s, u)) if ("ADDRESS".equals(f.get("type"))) pts.add(msgFavorite(s, q, f));
            user.put("points", pts);
        }
        if (on(p, "mapboxes")) user.put("mapboxes", list());
        Map<String, Object> out = obj("user", user, "_status", obj("code", "ok", "auth", "ok"));
        if (on(p, "myoeamtc-links")) out.put("user-config", obj("myoeamtc-links", links(q, u)));
        return out;
    }

    static Map<String, Object> info(Map<String, Object> u) {
        Map<String, Object> m = map(u, "member");
        return obj("id", u.get("id"), "username", u.get("username"), "phone", u.get("phone"),
                "personal_info", obj("title", u.get("title"), "first_name", u.get("firstName"), "last_name", u.get("lastName"), "date_of_birth", u.get("dateOfBirth")),
                "contact", obj("email", u.get("email")), "postal_address", obj("plz", u.get("plz")),
                "member_info", obj("cknr", m.get("cknr"), "active", m.get("active"), "status", m.get("status"), "category", m.get("category"),
                        "schutzbrief", m.get("schutzbrief"), "is-hauptmitglied", m.get("hauptmitglied"), "sb-berechtigt", m.get("sbBerechtigt"),
                        "sb-contract", m.get("sbContract"), "date_joined", m.get("dateJoined")));
    }

    /** Club card in both spellings: the MSG Gson fields and the club card API's upper-case keys. */
    static Map<String, Object> clubcard(Map<String, Object> c) {
        Map<String, Object> out = map(copy(c));
        String[][] upper = {{"prsnr", "PRSNR"}, {"prsnrAndruck", "PRSNR_ANDRUCK"}, {"prsnrBarcode", "PRSNR_BARCODE"}, {"name", "NAME"}, {"ptype", "PTYPE"},
                {"kind", "KIND"}, {"mgSeit", "MG_SEIT"}, {"gtBis", "GT_BIS"}, {"mgAktiv", "MG_AKTIV"}, {"leistungsberechtigt", "LEISTUNGSBERECHTIGT"},
                {"kategorie", "KATEGORIE"}, {"merkmal", "MERKMAL"}, {"lv", "LV"}};
        for (String[] k : upper) out.put(k[1], c.get(k[0]));
        return out;
    }

    static Map<String, Object> vehicle(Http.Req q, Map<String, Object> v) {
        Map<String, Object> out = obj("id", v.get("id"), "allWheel", v.get("allWheel"), "makeKey", v.get("makeKey"),
                "make", obj("key", v.get("makeKey"), "name", v.get("makeName")), "categoryKey", v.get("categoryKey"),
                "category", obj("key", v.get("categoryKey"), "value", v.get("categoryValue"), "group", v.get("categoryGroup"), "groupDesc", v.get("categoryValue")),
                "curbWeight", v.get("curbWeight"), "farbe", v.get("farbe"), "licensePlate", obj("districtCode", v.get("district"), "number", v.get("number")),
                "modelKey", v.get("modelKey"), "model", obj("key", v.get("modelKey"), "name", v.get("modelName")),
                "p57a_reminder", obj("art", v.get("p57a")), "registrationDate", v.get("registrationDate"),
                "selfservice_url", PoiApi.base(q) + "/mein-club/fahrzeuge/" + v.get("id"), "totalWeight", v.get("totalWeight"),
                "transmissionTypeKey", v.get("transmissionKey"), "transmissionType", obj("key", v.get("transmissionKey"), "description", v.get("transmissionDescription")),
                "vin", v.get("vin"), "yearOfManufacture", v.get("yearOfManufacture"));
        Map<String, Object> cc = map(v, "connectedCar");
        if (cc != null) {
            out.put("connectedcar", obj("enabled", cc.get("enabled"), "setup_done", cc.get("setupDone"), "abonnementId", cc.get("abonnementId"),
                    "deviceId", cc.get("deviceId"), "alarmActive", cc.get("alarmActive")));
        }
        return out;
    }

    static Map<String, Object> links(Http.Req q, Map<String, Object> u) {
        String b = PoiApi.base(q) + "/mein-club/app/";
        return obj("membership_section", list(obj("title", "Mitgliedschaft", "url", b + "mitgliedschaft")),
                "schutzbrief_section", list(obj("title", "Schutzbrief", "url", b + "schutzbrief")),
                "myvehicles_section", list(obj("title", "Meine Fahrzeuge", "url", b + "fahrzeuge")),
                "myfamily_section", list(obj("title", "Meine Familie", "url", b + "familie")),
                "mynewsletters_section", list(obj("title", "Newsletter", "url", b + "newsletter")),
                "mydata_section", list(obj("title", "Meine Daten", "url", b + "daten"), obj("title", "Konto löschen", "url", b + "konto-loeschen")));
    }

    /**
     * DELETE /msg/user/account {"password"}: 401 without session and for a wrong password (the app's
     * account screens read 401 as a wrong password and any other error as one to retry).
     */
    private static Http.Res deleteAccount(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        String pw = str(q.jsonObject(), "password");
        if (pw == null || pw.isEmpty()) throw new Http.HttpError(400, "password is required");
        if (!pw.equals(str(u, "password"))) throw new Http.HttpError(401, "Passwort falsch");
        String name = str(u, "username");
        s.deleted.add(name);
        s.sessions.values().removeIf(name::equals);
        return Http.ok(obj("_status", obj("code", "ok")));
    }

    // ---- favourites: storage ----

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> favorites(Store s, Map<String, Object> u) {
        return (List<Map<String, Object>>) (List<?>) s.state(u).get("favorites");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> lists(Store s, Map<String, Object> u) {
        return (List<Map<String, Object>>) (List<?>) s.state(u).get("lists");
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> routes(Store s, Map<String, Object> u) {
        return (List<Map<String, Object>>) (List<?>) s.state(u).get("routes");
    }

    static Map<String, Object> byId(List<Map<String, Object>> l, String id, String what) {
        for (Map<String, Object> m : l) if (id.equals(str(m, "id"))) return m;
        throw new Http.HttpError(404, "no " + what + " " + id);
    }

    static void removeById(List<Map<String, Object>> l, String id, String what) {
        l.remove(byId(l, id, what));
    }

    /** The user named by a gis-favorites / gis-multi path key (identity-key); 404 when unknown. */
    static Map<String, Object> keyUser(Store s, Http.Req q) {
        Map<String, Object> u = s.userByIdentityKey(q.var("key"));
        if (u == null) throw new Http.HttpError(404, "unknown web user " + q.var("key"));
        Map<String, Object> session = s.sessionUser(q);
        if (session != null && session != u) throw new Http.HttpError(403, "the session belongs to another user");
        return u;
    }

    static List<Object> listsPlain(Store s, Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : lists(s, u)) out.add(obj("id", l.get("id"), "name", l.get("name")));
        return out;
    }

    /**
     * Stores a favourite given in any client's form (GIS/my-geo type, or MSG type + poicat);
     * 400 without a position or POI, 404 for an unknown list.
     */
    static Map<String, Object> newFavorite(Store s, Map<String, Object> u, Map<String, Object> in) {
        Map<String, Object> f = new LinkedHashMap<>();
        String type = gisType(s, str(in, "type"), str(in, "poicat"), str(in, "objectId"));
        if (type == null) throw new Http.HttpError(400, "favourite type is required");
        String listId = str(in, "listId");
        if (listId == null || listId.isEmpty()) {
            if (lists(s, u).isEmpty()) lists(s, u).add(obj("id", s.newId("list"), "name", "Favoriten"));
            listId = str(lists(s, u).get(0), "id");
        } else {
            byId(lists(s, u), listId, "favourite list");
        }
        f.put("id", s.newId("fav"));
        f.put("listId", listId);
        f.put("type", type);
        for (String k : new String[]{"title", "name", "objectId", "comment", "tupelId", "subType", "lat", "lon"}) {
            if (in.get(k) != null) f.put(k, in.get(k));
        }
        s.fillFavoriteFromPoi(f);
        if (f.get("lat") == null || f.get("lon") == null) throw new Http.HttpError(400, "a favourite needs lat/lon or a known objectId");
        for (Map<String, Object> old : favorites(s, u)) {
            if (f.get("objectId") != null && f.get("objectId").equals(old.get("objectId")) && listId.equals(old.get("listId"))) {
                throw new Http.HttpError(409, "already a favourite in this list");
            }
        }
        favorites(s, u).add(f);
        return f;
    }

    /** The GIS favourite type for a type/poicat pair of any client. */
    static String gisType(Store s, String type, String poicat, String objectId) {
        if (type == null) return null;
        switch (type) {
            case "ADDRESS":
                return "ADDRESS";
            case "STATION":
                return "PUBLICTRANSPORT";
            case "POI": {
                Map<String, Object> p = s.poi(objectId);
                if (p != null) return PoiApi.is(p, "partner") ? PoiApi.categoriesOf(p).get(0) : PoiApi.multiType(p);
                if (poicat == null) return "ADDRESS";
                switch (poicat) {
                    case "TANKSTELLEN": return "FUEL";
                    case "PARKPLATZ": return "PARKING";
                    case "STANDORT": return "TALVENEX";
                    case "KAMERA": return "CAMERA";
                    case "SIGHT": return "SIGHT";
                    case "PARTNER": return "SHOPPING";
                    default: return "ADDRESS";
                }
            }
            default:
                return type;
        }
    }

    /** The MSG type and poicat of a stored favourite. */
    static String[] msgType(String gis) {
        switch (gis) {
            case "FUEL":
            case "EFUEL": return new String[]{"POI", "TANKSTELLEN"};
            case "PARKING": return new String[]{"POI", "PARKPLATZ"};
            case "TALVENEX": return new String[]{"POI", "STANDORT"};
            case "CAMERA": return new String[]{"POI", "KAMERA"};
            case "SIGHT": return new String[]{"POI", "SIGHT"};
            case "PUBLICTRANSPORT": return new String[]{"STATION", null};
            case "ADDRESS":
            case "home":
            case "work": return new String[]{"ADDRESS", null};
            default:
                for (String pt : PARTNER_TYPES) if (pt.equals(gis)) return new String[]{"POI", "PARTNER"};
                return new String[]{"POI", null};
        }
    }

    // ---- favourites: MSG form (/msg/user/v3, /msg/user/vao) ----

    static Map<String, Object> msgFavorite(Store s, Http.Req q, Map<String, Object> f) {
        String[] t = msgType(str(f, "type"));
        Map<String, Object> p = s.poi(str(f, "objectId"));
        Object object = p != null ? PoiApi.msgObject(q, p) : obj("title", f.get("title"), "name", f.get("name"), "lat", f.get("lat"), "lon", f.get("lon"), "type", t[0]);
        return obj("id", f.get("id"), "title", f.get("title") != null ? f.get("title") : f.get("name"), "name", f.get("name") != null ? f.get("name") : f.get("title"),
                "lat", f.get("lat"), "lon", f.get("lon"), "objectId", f.get("objectId"), "poicat", t[1], "type", t[0], "tupelId", f.get("tupelId"), "object", object);
    }

    static List<Object> msgLists(Store s, Http.Req q, Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> l : lists(s, u)) {
            List<Object> favs = new ArrayList<>();
            for (Map<String, Object> f : favorites(s, u)) if (str(l, "id").equals(f.get("listId"))) favs.add(msgFavorite(s, q, f));
            out.add(obj("id", l.get("id"), "name", l.get("name"), "expanded-favorites", favs));
        }
        return out;
    }

    /** POST /msg/user/vao/add-favorite {"favorite", "into-container": {"name"}}. */
    private static Http.Res msgAddFavorite(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> body = q.jsonObject();
        Map<String, Object> in = map(body, "favorite");
        if (in == null) throw new Http.HttpError(400, "favorite is required");
        String listName = str(body, "into-container", "name");
        Map<String, Object> list = null;
        for (Map<String, Object> l : lists(s, u)) if (str(l, "name").equals(listName)) list = l;
        if (list == null) {
            if (listName == null || listName.isEmpty()) list = lists(s, u).get(0);
            else {
                list = obj("id", s.newId("list"), "name", listName);
                lists(s, u).add(list);
            }
        }
        Map<String, Object> given = map(copy(in));
        given.put("listId", list.get("id"));
        Map<String, Object> f = newFavorite(s, u, given);
        return Http.ok(obj("favorite", msgFavorite(s, q, f), "_status", obj("code", "ok")));
    }

    static Map<String, Object> point(Object in) {
        if (in == null) return null;
        Double lat = num(in, "lat"), lon = num(in, "lon");
        if (lat == null) lat = num(in, "geoLocation", "lat");
        if (lon == null) lon = num(in, "geoLocation", "lon");
        if (lat == null || lon == null) throw new Http.HttpError(400, "route points need lat and lon");
        String name = str(in, "name") != null ? str(in, "name") : str(in, "title");
        return obj("id", str(in, "id"), "name", name, "lat", lat, "lon", lon);
    }

    /** Reads a route in the MSG ({title, origin{lat,lon}}) or GIS/my-geo ({name, origin{geoLocation}}) form. */
    static Map<String, Object> readRoute(Map<String, Object> in) {
        String name = str(in, "name") != null ? str(in, "name") : str(in, "title");
        if (name == null || name.isEmpty()) throw new Http.HttpError(400, "a route needs a name");
        Map<String, Object> o = point(in.get("origin")), d = point(in.get("destination"));
        if (o == null || d == null) throw new Http.HttpError(400, "a route needs origin and destination");
        List<Object> vias = new ArrayList<>();
        for (Object v : arr(in, "vias")) vias.add(point(v));
        return obj("name", name, "note", in.get("note"), "origin", o, "destination", d, "vias", vias,
                "meansOfTransport", in.get("meansOfTransport") != null ? in.get("meansOfTransport") : list("CAR"),
                "routeParameters", in.get("routeParameters") != null ? in.get("routeParameters") : list());
    }

    static Map<String, Object> newRoute(Store s, Map<String, Object> u, Map<String, Object> in) {
        Map<String, Object> rt = readRoute(in);
        rt.put("id", s.newId("route"));
        routes(s, u).add(rt);
        return rt;
    }

    static Map<String, Object> msgPoint(Map<String, Object> p) {
        return obj("title", p.get("name"), "name", p.get("name"), "lat", p.get("lat"), "lon", p.get("lon"), "type", "ADDRESS", "id", p.get("id"));
    }

    static Map<String, Object> routeMsg(Map<String, Object> rt) {
        List<Object> vias = new ArrayList<>();
        for (Object v : arr(rt, "vias")) vias.add(msgPoint(map(v)));
        return obj("id", rt.get("id"), "title", rt.get("name"), "origin", msgPoint(map(rt, "origin")), "destination", msgPoint(map(rt, "destination")), "vias", vias);
    }

    /** POST /msg/user/vao/routes/create {"route"} (also "Route"). */
    private static Http.Res msgAddRoute(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> body = q.jsonObject();
        Map<String, Object> in = map(body, "route") != null ? map(body, "route") : map(body, "Route");
        if (in == null) throw new Http.HttpError(400, "route is required");
        return Http.ok(obj("route", routeMsg(newRoute(s, u, in)), "_status", obj("code", "ok")));
    }

    // ---- favourites: GIS and my-geo forms ----

    static Map<String, Object> geoPoint(Map<String, Object> p, boolean withRadius) {
        return obj("id", p.get("id"), "name", p.get("name"), "cornerRadius", withRadius ? 0 : null, "geoLocation", obj("lat", p.get("lat"), "lon", p.get("lon")));
    }

    static Map<String, Object> routeGis(Map<String, Object> rt, boolean withRadius) {
        List<Object> vias = new ArrayList<>();
        for (Object v : arr(rt, "vias")) vias.add(geoPoint(map(v), withRadius));
        return obj("id", rt.get("id"), "gis2Id", rt.get("id"), "name", rt.get("name"), "note", rt.get("note"),
                "origin", geoPoint(map(rt, "origin"), withRadius), "destination", geoPoint(map(rt, "destination"), withRadius), "vias", vias,
                "meansOfTransport", rt.get("meansOfTransport"));
    }

    static Map<String, Object> routeGeo(Store s, Map<String, Object> rt) {
        Map<String, Object> out = routeGis(rt, false);
        out.put("routeParameters", rt.get("routeParameters") != null ? rt.get("routeParameters") : list());
        boolean alert = false;
        for (Map<String, Object> a : s.posted("routeAlerts")) alert |= String.valueOf(rt.get("id")).equals(str(a, "config", "gisId"));
        out.put("trafficAlert", alert);
        return out;
    }

    static Map<String, Object> geoFavorite(Map<String, Object> f) {
        return obj("id", f.get("id"), "gis2Id", f.get("id"), "title", f.get("title"), "name", f.get("name"), "listId", f.get("listId"),
                "lon", f.get("lon"), "lat", f.get("lat"), "type", f.get("type"), "subType", f.get("subType"), "comment", f.get("comment"),
                "objectId", f.get("objectId"), "poicat", msgType(str(f, "type"))[1], "tupelId", f.get("tupelId"));
    }

    /** POST gis-multi/multi/favorites/webusers/{key} {type: [...], favoriteListIds: [...]}, count. */
    private static Http.Res multiFavorites(Store s, Http.Req q) {
        Map<String, Object> u = keyUser(s, q);
        Map<String, Object> body = q.jsonObject();
        Set<String> types = new LinkedHashSet<>();
        for (Object t : arr(body, "type")) types.add(String.valueOf(t));
        Set<String> listIds = new LinkedHashSet<>();
        for (Object l : arr(body, "favoriteListIds")) listIds.add(String.valueOf(l));
        int count = q.intQ("count", 100);
        List<Object> results = new ArrayList<>();
        int total = 0;
        for (Map<String, Object> f : favorites(s, u)) {
            if (f.get("listId") == null) continue;
            if (!types.isEmpty() && !types.contains(str(f, "type"))) continue;
            if (!listIds.isEmpty() && !listIds.contains(str(f, "listId"))) continue;
            total++;
            if (results.size() < count) results.add(PoiApi.multiItem(s, q, s.poi(str(f, "objectId")), f, Store.wktPoint(q.q("userCoordinates"))));
        }
        return Http.ok(obj("header", obj("start", 0, "count", results.size(), "totalCount", total), "results", results));
    }

    /** POST my-geo/favorites/multi {disabledFavoriteCategories, disabledFavoriteListsIds}. */
    private static Http.Res geoMulti(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> body = q.jsonObject();
        List<Object> offTypes = arr(body, "disabledFavoriteCategories"), offLists = arr(body, "disabledFavoriteListsIds");
        List<Object> results = new ArrayList<>();
        for (Map<String, Object> f : favorites(s, u)) {
            if (offTypes.contains(f.get("type")) || (f.get("listId") != null && offLists.contains(f.get("listId")))) continue;
            Map<String, Object> item = PoiApi.multiItem(s, q, s.poi(str(f, "objectId")), f, Store.wktPoint(q.q("userCoordinates")));
            item.put("id", f.get("id")); // the favourite's id ("home" / "work" for those), which the app matches with its favourites
            if (f.get("listId") == null) item.put("type", "ADDRESS");
            results.add(item);
        }
        return Http.ok(obj("results", results));
    }

    private static Map<String, Object> place(Store s, Http.Req q, String place, boolean required) {
        for (Map<String, Object> f : favorites(s, s.requireUser(q))) if (place.equals(f.get("type"))) return f;
        if (required) throw new Http.HttpError(404, "no " + place + " favourite");
        return null;
    }

    private static Http.Res putPlace(Store s, Http.Req q, String place) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> in = q.jsonObject();
        if (num(in, "lat") == null || num(in, "lon") == null) throw new Http.HttpError(400, place + " needs lat and lon");
        Map<String, Object> old = place(s, q, place, false);
        if (old != null) favorites(s, u).remove(old);
        Map<String, Object> f = obj("id", place, "listId", null, "type", place, "title", str(in, "title"), "name", str(in, "name"),
                "lat", num(in, "lat"), "lon", num(in, "lon"), "comment", str(in, "comment"));
        favorites(s, u).add(f);
        return Http.ok(geoFavorite(f));
    }

    private static Http.Res geoLists(Store s, Map<String, Object> u) {
        List<Object> out = new ArrayList<>();
        Set<String> types = new LinkedHashSet<>();
        for (Map<String, Object> l : lists(s, u)) {
            List<Object> favs = new ArrayList<>();
            for (Map<String, Object> f : favorites(s, u)) {
                if (str(l, "id").equals(f.get("listId"))) {
                    favs.add(geoFavorite(f));
                    types.add(str(f, "type"));
                }
            }
            out.add(obj("id", l.get("id"), "name", l.get("name"), "note", l.get("note"), "favorites", favs));
        }
        return Http.ok(obj("lists", out, "computed", obj("types", new ArrayList<>(types))));
    }

    private static Http.Res geoCreateList(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> in = q.jsonObject();
        String name = str(in, "name");
        if (name == null || name.trim().isEmpty()) throw new Http.HttpError(400, "a list needs a name");
        for (Map<String, Object> l : lists(s, u)) if (name.equals(l.get("name"))) throw new Http.HttpError(409, "a list with this name exists");
        Map<String, Object> l = obj("id", s.newId("list"), "name", name, "note", str(in, "note"));
        lists(s, u).add(l);
        return Http.ok(obj("id", l.get("id"), "name", name, "note", l.get("note"), "favorites", list()));
    }

    private static Http.Res geoUpdateList(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> l = byId(lists(s, u), q.var("id"), "favourite list");
        Map<String, Object> in = q.jsonObject();
        if (str(in, "name") != null) l.put("name", str(in, "name"));
        if (in.containsKey("note")) l.put("note", in.get("note"));
        List<Object> favs = new ArrayList<>();
        for (Map<String, Object> f : favorites(s, u)) if (q.var("id").equals(f.get("listId"))) favs.add(geoFavorite(f));
        return Http.ok(obj("id", l.get("id"), "name", l.get("name"), "note", l.get("note"), "favorites", favs));
    }

    private static Http.Res geoUpdateFavorite(Store s, Http.Req q) {
        Map<String, Object> u = s.requireUser(q);
        Map<String, Object> f = byId(favorites(s, u), q.var("id"), "favourite");
        Map<String, Object> in = q.jsonObject();
        if (str(in, "listId") != null) {
            byId(lists(s, u), str(in, "listId"), "favourite list");
            f.put("listId", str(in, "listId"));
        }
        for (String k : new String[]{"title", "name", "comment"}) if (in.containsKey(k)) f.put(k, in.get(k));
        return Http.ok(geoFavorite(f));
    }

    // ---- push service ----

    /** POST /push/v1/register {token, platform, application_key, old_token?}: 201 new, 200 known. */
    private static Http.Res pushRegister(Store s, Http.Req q) {
        Map<String, Object> b = q.jsonObject();
        String token = str(b, "token");
        if (token == null || token.isEmpty()) throw new Http.HttpError(400, "token is required");
        if (str(b, "application_key") == null) throw new Http.HttpError(400, "application_key is required");
        List<Map<String, Object>> regs = s.posted("pushRegistrations");
        String old = str(b, "old_token");
        if (old != null) regs.removeIf(x -> old.equals(x.get("token")));
        for (Iterator<Map<String, Object>> it = regs.iterator(); it.hasNext(); ) {
            Map<String, Object> x = it.next();
            if (token.equals(x.get("token"))) {
                x.put("updated", Store.iso(Instant.now()));
                return Http.json(200, obj("status", "registered", "token", token));
            }
        }
        regs.add(obj("token", token, "platform", str(b, "platform"), "application_key", str(b, "application_key"), "registered", Store.iso(Instant.now())));
        return Http.json(201, obj("status", "registered", "token", token));
    }
}
