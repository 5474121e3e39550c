// Stand-in for the club's servers (part of the local stub server): terms, msg_urls.json,
// maintenance and promotion, the dashboard and the old widget endpoints, assistance incidents
// with their live status, schutzbrief, emergency numbers, vehicle master data, telemedicine,
// the news feed, placeholder images and the club's web pages the app opens.
package stubserver;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static stubserver.Json.*;

/**
 * Builds the answers to a set of HTTP routes from the Store's config and news data, as JSON, RSS
 * XML, HTML or generated PNG, WAV, MP3 and ZIP bytes. Requests that change state append records to
 * the Store's posted lists. Assistance cases are kept there as mutable maps: creating one adds its
 * opening elements, and every live-status read or dashboard lookup first calls progress, which
 * moves an open case to DISPATCHED once a minute has passed and stores an ETA. Handlers that need
 * an open case answer 410 for a cancelled one. The dashboard reuses the single widget builders,
 * which share nearest for ordering results by distance from the device position.
 */
final class MiscApi {
    private MiscApi() {
    }

    static void register(Http.Router r, Store s) {
        r.add("GET", "/msg/maintenance/terms_info", q -> {
            Map<String, Object> t = map(copy(s.config.get("terms")));
            t.put("webLink", PoiApi.abs(q, str(t, "webLink")));
            return Http.etagged(q, Http.ok(t));
        });
        r.add("GET", "/.well-known/talvenex_app/msg_urls.json", q -> {
            List<Object> urls = new ArrayList<>();
            for (Object u : arr(s.config, "msgUrls")) urls.add(PoiApi.base(q) + u);
            return Http.ok(obj("msg_urls", urls));
        });
        r.add("GET", "/msg/maintenance/widget", q -> Http.ok(maintenance(s)));
        r.add("GET", "/msg/promotion/widget", q -> Http.ok(promotion(s, q)));
        r.add("GET", "/msg/dashboard", q -> Http.ok(dashboard(s, q)));
        r.add("GET", "/msg/fuel/widget", q -> Http.ok(fuelWidget(s, q)));
        r.add("GET", "/msg/parking/widget", q -> Http.ok(parkingWidget(s, q)));
        r.add("GET", "/msg/sites/widget", q -> Http.ok(sitesWidget(s, q)));
        r.add("GET", "/msg/partners/widget", q -> Http.ok(partnersWidget(s, q)));

        r.add("GET", "/msg/assistance/config_v3", q -> Http.etagged(q, Http.ok(obj("call_causes", s.config.get("callCauses")))));
        r.add("PUT", "/msg/assistance/callback_request", q -> callbackRequest(s, q));
        r.add("PUT", "/msg/assistance/calldata", q -> {
            Map<String, Object> cd = map(q.jsonObject(), "Calldata");
            if (cd == null) throw new Http.HttpError(400, "Calldata is required");
            s.posted("callData").add(obj("user", user(s, q), "calldata", cd, "received", Store.iso(Instant.now())));
            return Http.ok(obj("_status", obj("code", "ok")));
        });
        r.add("POST", "/msg/assistance/incident", q -> newIncident(s, q));
        // A cancelled case is closed: its live status answers 410 Gone, which the app reads as the case's end.
        r.add("GET", "/msg/assistance/incident/{token}/livestatus", q -> Http.etagged(q, Http.ok(liveStatus(s, incident(s, q, true)))));
        r.add("GET", "/msg/assistance/find_livestatus", q -> {
            String name = str(s.requireUser(q), "username");
            Map<String, Object> found = null;
            for (Map<String, Object> inc : s.posted("incidents")) if (name.equals(inc.get("user")) && !"CANCELLED".equals(inc.get("state"))) found = inc;
            if (found == null) throw new Http.HttpError(404, "no open assistance case");
            return Http.ok(liveStatus(s, found));
        });
        r.add("POST", "/msg/assistance/incident/{token}/cancel", q -> {
            Map<String, Object> inc = incident(s, q, true);
            Object reason = at(q.jsonObject(), "cancel", "cancel_reason");
            boolean known = false;
            for (Object cr : arr(s.config, "cancelReasons")) known |= String.valueOf(str(cr, "id")).equals(String.valueOf(reason instanceof Number ? ((Number) reason).longValue() : reason));
            if (!known) throw new Http.HttpError(400, "unknown cancel_reason " + reason);
            inc.put("state", "CANCELLED");
            addElement(s, inc, "IN", "text/plain", "Ihr Auftrag wurde storniert.", null);
            return Http.ok(liveStatus(s, inc));
        });
        r.add("POST", "/msg/assistance/incident/{token}/text", q -> {
            Map<String, Object> inc = incident(s, q, true);
            String text = str(q.jsonObject(), "user_text", "text");
            if (text == null || text.trim().isEmpty()) throw new Http.HttpError(400, "user_text.text is required");
            addElement(s, inc, "OUT", "text/plain", text, null);
            return Http.ok(liveStatus(s, inc));
        });
        r.add("POST", "/msg/assistance/incident/{token}/location", q -> {
            Map<String, Object> inc = incident(s, q, true);
            Map<String, Object> loc = map(q.jsonObject(), "Location");
            Map<String, Object> pos = loc == null ? null : map(loc, "POS");
            if (pos == null || num(pos, "lat") == null || num(pos, "lon") == null) throw new Http.HttpError(400, "Location.POS lat/lon are required");
            Map<String, Object> el = addElement(s, inc, "OUT", "application/location", str(loc, "MESSAGE"), null);
            el.put("location", obj("lat", num(pos, "lat"), "lon", num(pos, "lon"), "accuracy", num(pos, "accuracy")));
            inc.put("position", list(num(pos, "lat"), num(pos, "lon")));
            return Http.ok(liveStatus(s, inc));
        });
        r.add("POST", "/msg/assistance/incident/{token}/binary", q -> {
            Map<String, Object> inc = incident(s, q, true);
            Map<String, String> f = q.form();
            if (f.get("binary") == null) throw new Http.HttpError(400, "binary part is required");
            addElement(s, inc, "OUT", "image/jpeg", f.get("text"), null).put("binary", f.get("binary"));
            return Http.ok(liveStatus(s, inc));
        });
        r.add("GET", "/msg/assistance/incident/{token}/binary/{id}", q -> {
            Map<String, Object> inc = incident(s, q, false);
            for (Object el : arr(inc, "elements")) if (q.var("id").equals(str(el, "ELEMENT_ID")) && map(el).get("binary") != null) return png(q.var("id"));
            throw new Http.HttpError(404, "no image " + q.var("id"));
        });
        r.add("POST", "/msg/assistance/incident/{token}/push", q -> {
            Map<String, Object> inc = incident(s, q, false);
            Map<String, Object> push = map(q.jsonObject(), "Assistance.Push");
            if (push == null || str(push, "push_token") == null) throw new Http.HttpError(400, "Assistance.Push.push_token is required");
            inc.put("push", push);
            return Http.ok(obj("_status", obj("code", "ok")));
        });
        r.add("POST", "/msg/assistance/incident/{token}/answer", q -> {
            Map<String, Object> inc = incident(s, q, true);
            Map<String, Object> a = map(q.jsonObject(), "Answer");
            String qid = a == null ? null : str(a, "question_element_id");
            Map<String, Object> question = null;
            for (Object el : arr(inc, "elements")) if (qid != null && qid.equals(str(el, "ELEMENT_ID")) && map(el).get("question_buttons") != null) question = map(el);
            if (question == null) throw new Http.HttpError(404, "no question " + qid);
            if (question.get("answered") != null) throw new Http.HttpError(409, "question already answered");
            question.put("answered", str(a, "text"));
            Map<String, Object> el = addElement(s, inc, "OUT", "text/plain", str(a, "text"), null);
            el.put("question_id", qid);
            el.put("answer_id", str(a, "text"));
            return Http.ok(liveStatus(s, inc));
        });

        r.add("POST", "/msg/schutzbrief/costrefund", q -> {
            Map<String, Object> u = s.requireUser(q);
            if (!Boolean.TRUE.equals(at(u, "member", "sbBerechtigt"))) throw new Http.HttpError(403, "kein Schutzbrief", obj("_status", obj("code", "error", "code_title", "Kein Schutzbrief", "code_message", "Für dieses Konto besteht kein Schutzbrief.")));
            String email = str(q.jsonObject(), "costrefund_request", "email");
            if (email == null || !email.contains("@")) throw new Http.HttpError(400, "email", obj("_status", obj("code", "error", "code_title", "E-Mail ungültig", "code_message", "invalid email")));
            s.posted("costRefunds").add(obj("user", u.get("username"), "email", email, "received", Store.iso(Instant.now())));
            return Http.ok(obj("_status", obj("code", "ok", "code_title", "Antrag gesendet", "code_message", "Das Formular wurde an " + email + " geschickt.")));
        });
        r.add("GET", "/msg/schutzbrief/countryinformations", q -> Http.etagged(q, Http.ok(obj("countryinformations", countries(s)))));
        r.add("GET", "/msg/masterdata/vehicles/brands", q -> Http.etagged(q, Http.ok(obj("vehicle_brands", s.config.get("vehicleBrands")))));

        r.add("POST", "/prod/patient", q -> patient(s, q, false));
        r.add("POST", "/prod/migration", q -> patient(s, q, true));

        r.add("GET", "/youtube/v3/playlistItems", q -> playlistItems(s, q));
        r.add("GET", "/news/rss", q -> rss(s, q));
        r.add("GET", "/news/rss.xml", q -> rss(s, q));
        r.add("GET", "/feeds/news", q -> rss(s, q));
        r.add("GET", "/wordbook/audio/{zip}", q -> wordbookZip(s, q.var("zip")));
        r.add("GET", "/wordbook/audio/{lang}/{file}", q -> wordbookMp3(s, q.var("lang"), q.var("file")));
        r.add("GET", "/img/{*path}", q -> png(q.var("path")));
        r.add("GET", "/audio/{*path}", q -> wav(q.intQ("seconds", 1)));
        // The web features' pages (assets/features.json) and the other pages the app opens.
        for (String prefix : new String[]{"/news", "/mein-club", "/mein-talvenex", "/mein-autoclub", "/aktionen", "/standorte", "/parken", "/ewa", "/elektro", "/club", "/msg/vaowidget",
                "/app", "/apps", "/smartconnect", "/epower", "/faq", "/termine", "/meine-services", "/fahrten", "/pannenhelfer", "/impressum"}) {
            r.add("GET", prefix, q -> page(s, q));
            r.add("GET", prefix + "/{*page}", q -> page(s, q));
        }
    }

    /**
     * The car app's podcast list, in the YouTube Data API's playlistItems form: one item per episode
     * of data/config.json "podcastPlaylists"[playlistId], maxResults of them. An unknown playlist
     * gives 404, a missing playlistId 400, as that API does.
     */
    static Http.Res playlistItems(Store s, Http.Req q) {
        // The YouTube Data API requires a part parameter and an API key or OAuth token; this
        // handler reads only playlistId and maxResults and ignores every other parameter,
        // including part, key and pageToken.
        String playlist = q.q("playlistId");
        if (playlist == null || playlist.isEmpty()) throw new Http.HttpError(400, "playlistId is required");
        List<Object> episodes = arr(s.config, "podcastPlaylists", playlist);
        if (map(s.config, "podcastPlaylists") == null || !map(s.config, "podcastPlaylists").containsKey(playlist)) {
            throw new Http.HttpError(404, "no playlist " + playlist);
        }
        // YouTube defaults maxResults to 5 but accepts only 0 to 50. Here any value is taken: a
        // larger one returns up to every episode, and zero or a negative one gives an empty item
        // list.
        int max = q.intQ("maxResults", 5);
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < Math.min(max, episodes.size()); i++) {
            Object e = episodes.get(i);
            String id = str(e, "videoId");
            items.add(obj("kind", "youtube#playlistItem", "id", playlist + "-" + id,
                    "snippet", obj("title", str(e, "title"), "description", str(e, "description"), "position", i, "playlistId", playlist,
                            "thumbnails", obj("default", obj("url", PoiApi.abs(q, "/img/podcasts/" + id + ".png"), "width", 120, "height", 90)),
                            "resourceId", obj("kind", "youtube#video", "videoId", id))));
        }
        // Unlike YouTube, no nextPageToken or etag is ever returned, so a client that pages
        // through the list gets only this first page.
        return Http.ok(obj("kind", "youtube#playlistItemListResponse", "items", items,
                "pageInfo", obj("totalResults", episodes.size(), "resultsPerPage", max)));
    }

    static String user(Store s, Http.Req q) {
        Map<String, Object> u = s.sessionUser(q);
        return u == null ? null : str(u, "username");
    }

    // ---- maintenance, promotion, dashboard ----

    static Map<String, Object> maintenance(Store s) {
        Map<String, Object> m = map(copy(s.config.get("maintenance")));
        m.put("_status", obj("code", "ok"));
        return m;
    }

    /** Members get the member promotion, everyone else the join-the-club one. */
    static Map<String, Object> promotion(Store s, Http.Req q) {
        Map<String, Object> u = s.sessionUser(q);
        boolean member = u != null && Boolean.TRUE.equals(at(u, "member", "active"));
        for (Object p : arr(s.config, "promotions")) {
            if (Boolean.TRUE.equals(map(p).get("members")) == member) {
                return obj("_status", obj("code", "ok"), "id", map(p).get("id"), "image_url", PoiApi.abs(q, str(p, "image_url")),
                        "target_url", PoiApi.abs(q, str(p, "target_url")), "days_to_hide", map(p).get("days_to_hide"));
            }
        }
        throw new Http.HttpError(404, "no promotion");
    }

    /** Distance-sorted widget rows {distance, distance_type, distance_to, <key>: object} around device_position. */
    static List<Object> nearest(Store s, Http.Req q, List<Map<String, Object>> pois, String key, PoiApi.Render render, int max) {
        double[] pos = TrafficApi.devicePosition(q);
        List<Map<String, Object>> l = new ArrayList<>(pois);
        if (pos != null) l.sort(Comparator.comparingDouble(p -> Store.distance(pos[0], pos[1], num(p, "lat"), num(p, "lon"))));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : l.subList(0, Math.min(max, l.size()))) {
            out.add(obj("distance", pos == null ? null : (double) Math.round(Store.distance(pos[0], pos[1], num(p, "lat"), num(p, "lon"))), "distance_type", "air",
                    "distance_to", obj("lat", p.get("lat"), "long", p.get("lon")), "speech_digest", p.get("name"), key, render.apply(p)));
        }
        return out;
    }

    static Map<String, Object> fuelWidget(Store s, Http.Req q) {
        String pref = q.q("fuel_param[preferred_fueltype]") != null ? q.q("fuel_param[preferred_fueltype]") : q.q("preferred_fueltype");
        String type = null;
        for (String[] k : PoiApi.FUEL_KEYS) if (k[1].equals(pref)) type = k[0];
        List<Map<String, Object>> stations = new ArrayList<>();
        for (Map<String, Object> p : s.poisOfKind("fuel")) if (type == null || num(p, "prices", type) != null) stations.add(p);
        Map<String, Object> out = obj("_status", obj("code", "ok"), "failed_position", q.q("device_position") == null,
                "stations", nearest(s, q, stations, "station", p -> PoiApi.msgFuelStation(q, p), 5));
        if (q.flag("fuel_param[include_meta]") || q.flag("include_meta")) {
            Map<String, Object> settings = PoiApi.fuelSettings();
            out.put("settings", settings);
            out.put("fuel_properties", settings.get("fuel_properties"));
        }
        return out;
    }

    static Map<String, Object> parkingWidget(Store s, Http.Req q) {
        double[] pos = TrafficApi.devicePosition(q);
        List<Object> zones = new ArrayList<>();
        for (Map<String, Object> z : PoiApi.zones(s)) {
            List<double[]> poly = Store.points(z.get("polygon"));
            double lat = 0, lon = 0;
            for (double[] p : poly) {
                lat += p[0];
                lon += p[1];
            }
            lat /= poly.size();
            lon /= poly.size();
            if (pos == null || Store.distance(pos[0], pos[1], lat, lon) < 3000) {
                zones.add(obj("distance", pos == null ? null : (double) Math.round(Store.distance(pos[0], pos[1], lat, lon)), "distance_type", "air",
                        "distance_to", obj("lat", lat, "long", lon), "zone_v3", PoiApi.msgZone(z)));
            }
        }
        return obj("_status", obj("code", "ok"), "failed_position", pos == null,
                "parking_site_types", list(obj("id", "parking_garage", "name", "Parkgarage"), obj("id", "park_and_ride", "name", "Park & Ride"), obj("id", "open_space", "name", "Parkplatz")),
                "sites", nearest(s, q, s.poisOfKind("parking"), "site", p -> PoiApi.msgParkingSite(q, p), 5), "zones", zones);
    }

    static Map<String, Object> sitesWidget(Store s, Http.Req q) {
        return obj("_status", obj("code", "ok"), "failed_position", q.q("device_position") == null,
                "sites", nearest(s, q, s.poisOfKind("talvenex"), "site", PoiApi::msgSite, 3));
    }

    static Map<String, Object> partnersWidget(Store s, Http.Req q) {
        List<Map<String, Object>> local = new ArrayList<>();
        for (Map<String, Object> p : s.poisOfKind("partner")) if (!Boolean.TRUE.equals(p.get("onlineOnly"))) local.add(p);
        return obj("_status", obj("code", "ok"), "failed_position", q.q("device_position") == null,
                "partners", nearest(s, q, local, "partner", p -> PoiApi.oegraPartner(q, p), 5));
    }

    /** GET /msg/dashboard: every widget for device_position, the user (user_param[...]) and an assistance token. */
    static Map<String, Object> dashboard(Store s, Http.Req q) {
        Map<String, Object> out = obj("_status", obj("code", "ok"));
        Map<String, Object> u = s.sessionUser(q);
        if (u != null) {
            Map<String, String> params = new LinkedHashMap<>();
            params.put("info", "1");
            params.put("vehicles_v2", "1");
            params.put("clubcard", "1");
            params.put("connectedcar", "1");
            for (String k : q.query.keySet()) if (k.startsWith("user_param[")) params.put(k.substring(11, k.length() - 1), q.q(k));
            out.put("user_v3", UserApi.userResponse(s, q, u, params));
        }
        out.put("maintenance", maintenance(s));
        out.put("promotion", promotion(s, q));
        out.put("fuel", fuelWidget(s, q));
        out.put("traffic", TrafficApi.trafficWidgetData(s, q));
        out.put("traffic_alert", TrafficApi.alertWidget(s, q));
        out.put("parking_v3", parkingWidget(s, q));
        out.put("sites", sitesWidget(s, q));
        out.put("partners", partnersWidget(s, q));
        String token = q.q("assistance_param[token]");
        if (token != null) {
            for (Map<String, Object> inc : s.posted("incidents")) {
                if (token.equals(inc.get("token"))) {
                    progress(s, inc);
                    boolean dispatched = "DISPATCHED".equals(inc.get("state"));
                    out.put("assistance", obj("call", obj("call_status", String.valueOf(inc.get("state")).toLowerCase(Locale.ROOT),
                            "status_text", dispatched ? "Pannenhelfer unterwegs" : "Auftrag eingegangen", "cancellable", !"CANCELLED".equals(inc.get("state")),
                            "eta", dispatched ? inc.get("eta") : 0, "arrival", dispatched ? Store.msgDate(Instant.parse(str(inc, "created")).plusSeconds(60 + num(inc, "eta").longValue() * 60)) : null,
                            "sms_number", "+43 1 25 120 00")));
                }
            }
        }
        return out;
    }

    // ---- assistance ----

    private static Http.Res callbackRequest(Store s, Http.Req q) {
        Map<String, Object> cb = map(q.jsonObject(), "CallbackRequest");
        if (cb == null) throw new Http.HttpError(400, "CallbackRequest is required");
        String phone = str(cb, "PHONENUMBER");
        if (phone == null || !phone.replaceAll("[\\s/+()-]", "").matches("\\d{6,15}")) throw new Http.HttpError(400, "PHONENUMBER is not a phone number");
        for (Map<String, Object> old : s.posted("callbackRequests")) {
            if (phone.equals(str(old, "request", "PHONENUMBER")) && Instant.parse(str(old, "received")).isAfter(Instant.now().minusSeconds(1800))) {
                throw new Http.HttpError(409, "a callback for this number is already pending");
            }
        }
        s.posted("callbackRequests").add(obj("user", user(s, q), "request", cb, "received", Store.iso(Instant.now())));
        return Http.ok(obj("_status", obj("code", "ok")));
    }

    /** POST /msg/assistance/incident: the member number and its postcode must match a member. */
    private static Http.Res newIncident(Store s, Http.Req q) {
        Map<String, Object> req = map(q.jsonObject(), "AssistanceRequest");
        if (req == null) throw new Http.HttpError(400, "AssistanceRequest is required");
        Map<String, Object> member = null;
        for (Object u : s.users) {
            if (str(req, "MEMBERNUMBER") != null && str(req, "MEMBERNUMBER").equals(str(u, "member", "cknr"))) member = map(u);
        }
        if (member == null || s.deleted.contains(str(member, "username"))) {
            return Http.json(403, obj("_status", obj("code", "error", "code_title", "Mitgliedsnummer unbekannt", "code_message", "Die Mitgliedsnummer wurde nicht gefunden.")));
        }
        if (str(req, "membernumber_zip") != null && !str(req, "membernumber_zip").equals(str(member, "plz"))) {
            return Http.json(403, obj("_status", obj("code", "error", "code_title", "Postleitzahl passt nicht", "code_message", "Postleitzahl und Mitgliedsnummer passen nicht zusammen.")));
        }
        Map<String, Object> pos = map(req, "POS");
        if (pos == null || num(pos, "lat") == null || num(pos, "lon") == null) throw new Http.HttpError(400, "POS lat/lon are required");
        Map<String, Object> fault = null;
        for (Object c : arr(s.config, "callCauses")) if (String.valueOf(str(c, "FAULT")).equals(String.valueOf(str(req, "FAULT")))) fault = map(c);
        if (fault == null) throw new Http.HttpError(400, "unknown FAULT " + str(req, "FAULT"));
        Map<String, Object> inc = obj("token", s.newId("as").replace("-", "") + Long.toHexString(System.nanoTime()), "user", member.get("username"),
                "state", "OPEN", "created", Store.iso(Instant.now()), "request", req, "elements", new ArrayList<>(), "position", list(num(pos, "lat"), num(pos, "lon")));
        Map<String, Object> vehicle = map(req, "vehicle") == null ? obj() : map(req, "vehicle");
        Map<String, Object> first = addElement(s, inc, "OUT", "application/request", null, "request");
        first.put("submitted_request", obj("PRIORITY", req.get("PRIORITY"), "fault", obj("FAULT_ID", fault.get("FAULT"), "FAULT_NAME", fault.get("title"), "FAULT_TEXT", req.get("FAULT_TEXT")),
                "vehicle", vehicle, "info_location", obj("INFO_LOCATION", req.get("INFO_LOCATION"), "ADDRESS", address(req)),
                "contact", obj("REPLY_MODE", req.get("REPLY_MODE"), "CALLBACKNUMBER", req.get("CALLBACKNUMBER"))));
        addElement(s, inc, "IN", "text/plain", "Ihr Auftrag ist eingegangen. Wir melden uns in Kürze.", null);
        Map<String, Object> question = addElement(s, inc, "IN", "text/plain", "Ist das Fahrzeug sicher abgestellt?", "question");
        question.put("question_buttons", list(obj("title", "Ja", "answer_text", "Ja"), obj("title", "Nein", "answer_text", "Nein")));
        // The app shows this predefined element as its "Stornieren" button while the case is open.
        addElement(s, inc, "IN", "text/plain", "Hilfe nicht mehr nötig? Sie können den Auftrag stornieren.", "predefined").put("data_predefined", "cancel_element");
        s.posted("incidents").add(inc);
        return Http.ok(liveStatus(s, inc));
    }

    static String address(Map<String, Object> req) {
        Map<String, Object> a = map(req, "address");
        return a == null ? null : str(a, "STREET") + ", " + str(a, "ZIPCODE") + " " + str(a, "CITY");
    }

    static Map<String, Object> incident(Store s, Http.Req q, boolean open) {
        for (Map<String, Object> inc : s.posted("incidents")) {
            if (q.var("token").equals(inc.get("token"))) {
                if (open && "CANCELLED".equals(inc.get("state"))) throw new Http.HttpError(410, "the assistance case is closed");
                return inc;
            }
        }
        throw new Http.HttpError(404, "no assistance case " + q.var("token"));
    }

    static Map<String, Object> addElement(Store s, Map<String, Object> inc, String direction, String mime, String text, String type) {
        // The app's live status model: DIRECTION club2customer/customer2club; type incident_created,
        // question, location, binary or text.
        String kind = type != null ? ("request".equals(type) ? "incident_created" : type)
                : mime.startsWith("image/") ? "binary" : "application/location".equals(mime) ? "location" : "text";
        Map<String, Object> el = obj("TIMESTAMP", Store.msgDate(Instant.now()), "ELEMENT_ID", s.newId("el"), "DIRECTION", "IN".equals(direction) ? "club2customer" : "customer2club",
                "MIME_TYPE", mime, "DATA_TEXT", text, "type", kind);
        arr(inc, "elements").add(el);
        return el;
    }

    /**
     * A minute after the request the case is dispatched: the nearest club base sends a patrol
     * whose arrival time follows from the distance at 50 km/h.
     */
    static void progress(Store s, Map<String, Object> inc) {
        if (!"OPEN".equals(inc.get("state")) || Instant.parse(str(inc, "created")).plusSeconds(60).isAfter(Instant.now())) return;
        double lat = num(inc, "position", 0), lon = num(inc, "position", 1);
        Map<String, Object> base = null;
        double best = Double.MAX_VALUE;
        for (Map<String, Object> p : s.poisOfKind("talvenex")) {
            double d = Store.distance(lat, lon, num(p, "lat"), num(p, "lon"));
            if (d < best) {
                best = d;
                base = p;
            }
        }
        long eta = Math.max(10, Math.round(best * 1.3 / 1000 / 50 * 60));
        inc.put("state", "DISPATCHED");
        inc.put("eta", eta);
        addElement(s, inc, "IN", "text/plain", "Ein Pannenhelfer von " + (base == null ? "uns" : base.get("name")) + " ist unterwegs, Ankunft in etwa " + eta + " Minuten.", null);
    }

    static Map<String, Object> liveStatus(Store s, Map<String, Object> inc) {
        progress(s, inc);
        List<Object> els = new ArrayList<>();
        for (Object el : arr(inc, "elements")) {
            Map<String, Object> e = map(copy(el));
            e.remove("answered");
            e.remove("binary");
            if (map(el).get("question_buttons") != null) e.put("question_id", str(el, "ELEMENT_ID"));
            if ("cancel_element".equals(e.get("data_predefined")) && "CANCELLED".equals(inc.get("state"))) continue;
            els.add(e);
        }
        // EVENTTYPE_CODE is the case's kind (every incident here is a roadside request): the app
        // picks the club numbers its "Anrufen" offers by it. The state stays the dashboard's.
        return obj("Livestatus", obj("TOKEN", inc.get("token"), "STATUSELEMENTS", els, "EVENTTYPE_CODE", "RoadsideAssistance",
                "cancel_reasons", "CANCELLED".equals(inc.get("state")) ? list() : s.config.get("cancelReasons")), "_status", obj("code", "ok"));
    }

    // ---- schutzbrief, telemedicine ----

    static List<Object> countries(Store s) {
        List<Object> out = new ArrayList<>();
        for (Object c : arr(s.config, "countries")) {
            List<Object> reps = new ArrayList<>();
            for (Object r : arr(c, "representations")) {
                reps.add(obj("name", str(r, "name"), "info", str(r, "info"), "address", str(r, "address"), "opening", str(r, "opening"),
                        "phone", arr(r, "phone"), "geo-location", obj("lat", num(r, "lat"), "lon", num(r, "lon"))));
            }
            out.add(obj("uuid", str(c, "uuid"), "country", str(c, "country"), "flag_code", str(c, "flag_code"), "telephone_numbers", arr(c, "telephone_numbers"), "representations", reps));
        }
        return out;
    }

    /**
     * POST /prod/patient and /prod/migration (X-API-KEY): 201 created/migrated, 202 already
     * there, 400 bad body, 401 without key, 404 migration of an unknown patient.
     */
    private static Http.Res patient(Store s, Http.Req q, boolean migrate) {
        String key = q.header("X-API-KEY");
        if (key == null || key.trim().isEmpty()) return Http.json(401, obj("success", false, "message", "X-API-KEY missing"));
        Map<String, Object> b;
        try {
            b = q.jsonObject();
        } catch (Http.HttpError e) {
            return Http.json(400, obj("success", false, "message", e.getMessage()));
        }
        for (String f : new String[]{"email", "DOB", "firstName", "lastName", "clubcardNumber", "phone", "country"}) {
            if (str(b, f) == null || str(b, f).trim().isEmpty()) return Http.json(400, obj("success", false, "message", f + " is required"));
        }
        if (!str(b, "email").contains("@")) return Http.json(400, obj("success", false, "message", "email is invalid"));
        try {
            java.time.LocalDate.parse(str(b, "DOB").length() > 10 ? str(b, "DOB").substring(0, 10) : str(b, "DOB"));
        } catch (RuntimeException e) {
            return Http.json(400, obj("success", false, "message", "DOB must be yyyy-MM-dd"));
        }
        boolean clubcard = false;
        for (Object u : s.users) clubcard |= str(b, "clubcardNumber").equals(str(u, "member", "cknr")) || str(b, "clubcardNumber").equals(str(u, "clubcard", "prsnr"));
        String group = clubcard ? "club" : "basic";
        Map<String, Object> existing = null;
        for (Map<String, Object> p : s.posted("patients")) if (str(b, "email").equalsIgnoreCase(str(p, "email"))) existing = p;
        if (migrate) {
            if (existing == null) return Http.json(404, obj("success", false, "message", "no such patient"));
            if ("club".equals(existing.get("group")) || !clubcard) return Http.json(202, obj("success", true, "group", existing.get("group")));
            existing.put("group", "club");
            return Http.json(201, obj("success", true, "group", "club"));
        }
        if (existing != null) return Http.json(202, obj("success", true, "group", existing.get("group")));
        Map<String, Object> p = map(copy(b));
        p.put("group", group);
        p.put("requestId", q.header("X-Request-Id"));
        s.posted("patients").add(p);
        return Http.json(201, obj("success", true, "group", group));
    }

    // ---- news, images, pages ----

    static String xml(Object o) {
        return o == null ? "" : o.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** RSS 2.0 of the news items, newest first; ?category= and ?q= filter, ?limit= cuts. */
    private static Http.Res rss(Store s, Http.Req q) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (Object o : arr(s.news, "items")) items.add(map(o));
        if (q.q("category") != null) items.removeIf(i -> !q.q("category").equalsIgnoreCase(str(i, "category")));
        if (q.q("q") != null) items.removeIf(i -> !(str(i, "title") + " " + str(i, "description")).toLowerCase(Locale.ROOT).contains(q.q("q").toLowerCase(Locale.ROOT)));
        items.sort(Comparator.comparingDouble(i -> num(i, "ageHours")));
        int limit = q.intQ("limit", 50);
        java.time.format.DateTimeFormatter rfc = java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME;
        StringBuilder b = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\" xmlns:media=\"http://search.yahoo.com/mrss/\">\n<channel>\n");
        b.append("<title>").append(xml(s.news.get("title"))).append("</title>\n<link>").append(PoiApi.base(q)).append("/news</link>\n<description>Club-News</description>\n<language>de-at</language>\n");
        for (Map<String, Object> i : items.subList(0, Math.min(limit, items.size()))) {
            String date = rfc.format(s.started.minusSeconds((long) (num(i, "ageHours") * 3600)).atZone(Store.ZONE));
            b.append("<item>\n<title>").append(xml(i.get("title"))).append("</title>\n<link>").append(xml(PoiApi.abs(q, str(i, "link")))).append("</link>\n")
                    .append("<guid>").append(xml(i.get("id"))).append("</guid>\n<description>").append(xml(i.get("description"))).append("</description>\n")
                    .append("<category>").append(xml(i.get("category"))).append("</category>\n<pubDate>").append(date).append("</pubDate>\n");
            if (i.get("image") != null) {
                String img = xml(PoiApi.abs(q, str(i, "image")));
                b.append("<enclosure url=\"").append(img).append("\" type=\"image/jpeg\" length=\"0\"/>\n<media:content url=\"").append(img).append("\" medium=\"image\" type=\"image/jpeg\"/>\n");
            }
            b.append("</item>\n");
        }
        return Http.etagged(q, Http.text(200, "application/rss+xml; charset=utf-8", b.append("</channel>\n</rss>\n").toString()));
    }

    // ---- wordbook audio ----

    /** The audio files of a language (data/config.json "wordbookAudio"); 404 for another language or file. */
    private static List<Object> wordbookFiles(Store s, String lang) {
        if (map(s.config, "wordbookAudio") == null || !map(s.config, "wordbookAudio").containsKey(lang)) throw new Http.HttpError(404, "no wordbook audio for " + lang);
        return arr(s.config, "wordbookAudio", lang);
    }

    /** GET /wordbook/audio/<lang>.zip: every audio file of the language under "<lang>/", as the app unzips it. */
    private static Http.Res wordbookZip(Store s, String zip) throws Exception {
        if (!zip.endsWith(".zip")) throw new Http.HttpError(404, "no such resource: " + zip);
        String lang = zip.substring(0, zip.length() - 4);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(out)) {
            for (Object f : wordbookFiles(s, lang)) {
                z.putNextEntry(new java.util.zip.ZipEntry(lang + "/" + f));
                z.write(silentMp3());
                z.closeEntry();
            }
        }
        return new Http.Res(200, "application/zip", out.toByteArray());
    }

    /** GET /wordbook/audio/<lang>/<file>.mp3: one entry's audio, streamed by the app. */
    private static Http.Res wordbookMp3(Store s, String lang, String file) {
        if (!wordbookFiles(s, lang).contains(file)) throw new Http.HttpError(404, "no audio " + lang + "/" + file);
        return new Http.Res(200, "audio/mpeg", silentMp3());
    }

    /** A quarter second of silence: ten MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) with empty audio data. */
    private static byte[] silentMp3() {
        byte[] mp3 = new byte[10 * 417];
        for (int f = 0; f < 10; f++) {
            mp3[f * 417] = (byte) 0xFF;
            mp3[f * 417 + 1] = (byte) 0xFB;
            mp3[f * 417 + 2] = (byte) 0x90;
            mp3[f * 417 + 3] = (byte) 0xC4;
        }
        return mp3;
    }

    /** A 4x4 PNG in a colour derived from the path, for every image URL the answers contain. */
    static Http.Res png(String path) throws Exception {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(4, 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int x = 0; x < 4; x++) for (int y = 0; y < 4; y++) img.setRGB(x, y, rgb);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return new Http.Res(200, "image/png", out.toByteArray());
    }

    /** Audio the car app's podcast player loads: that many seconds of silence, 8 kHz 8-bit mono WAV. */
    static Http.Res wav(int seconds) {
        int n = 8000 * Math.max(1, seconds);
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(n);
        while (b.hasRemaining()) b.put((byte) 0x80);
        return new Http.Res(200, "audio/wav", b.array());
    }

    /** The club's web pages the app opens (news articles, account, forms): a small HTML page. */
    private static Http.Res page(Store s, Http.Req q) {
        String title = q.path;
        for (Object o : arr(s.news, "items")) if (q.path.equals(str(o, "link"))) title = str(o, "title");
        Map<String, Object> u = s.sessionUser(q);
        String html = "<!doctype html><html><head><meta charset=\"utf-8\"><title>" + xml(title) + "</title></head><body><h1>" + xml(title) + "</h1>"
                + (u == null ? "<p>Nicht angemeldet.</p>" : "<p>Angemeldet als " + xml(u.get("username")) + ".</p>") + "</body></html>";
        return Http.text(200, "text/html; charset=utf-8", html);
    }
}
