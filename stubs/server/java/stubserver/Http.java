// Stand-in for the club's servers (part of the local stub server): request and answer types, the
// path router and the error answer every handler can throw.
package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.net.URLDecoder;

/**
 * Provides the request, answer and error types and the path router for the stub server. A Router
 * tries its routes in the order they were added and hands the request to the first whose pattern
 * and method both fit, storing the captured path variables in the request first. A HEAD request
 * can use a GET route. A 405 error is thrown when only the path fits, and a 404 error when no path
 * fits. Handlers read the query, headers, cookies and a body parsed as JSON, form or multipart
 * from Req, which keeps the parsed JSON and form for later calls. Handlers build answers with
 * json, ok, empty or text, and etagged adds an ETag or turns the answer into a 304.
 */
public final class Http {
    private Http() {
    }

    /** One incoming request: method, path (decoded, without the query), query, headers, body. */
    public static final class Req {
        public final String method;
        public final String path;
        public final Map<String, List<String>> query;
        public final Map<String, List<String>> headers; // keys in lower case
        public final byte[] body;
        public Map<String, String> vars = new LinkedHashMap<>();
        private Object json;
        private boolean jsonRead;
        private Map<String, String> form;

        public Req(String method, String path, String rawQuery, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = parseQuery(rawQuery);
            this.headers = headers;
            this.body = body == null ? new byte[0] : body;
        }

        public String var(String name) {
            return vars.get(name);
        }

        public String q(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> qs(String name) {
            List<String> v = query.get(name);
            return v == null ? new ArrayList<>() : v;
        }

        /** True when the query parameter is present with a value other than 0/false/empty. */
        public boolean flag(String name) {
            String v = q(name);
            return v != null && !v.isEmpty() && !v.equals("0") && !v.equalsIgnoreCase("false");
        }

        public int intQ(String name, int dflt) {
            try {
                String v = q(name);
                return v == null ? dflt : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new HttpError(400, "bad number in " + name);
            }
        }

        public String header(String name) {
            List<String> v = headers.get(name.toLowerCase());
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        public List<String> headerAll(String name) {
            List<String> v = headers.get(name.toLowerCase());
            return v == null ? new ArrayList<>() : v;
        }

        /** The value of a cookie from every Cookie header (the app may send more than one). */
        public String cookie(String name) {
            for (String h : headerAll("Cookie")) {
                for (String part : h.split(";")) {
                    String p = part.trim();
                    if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
                }
            }
            return null;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The body parsed as JSON; a 400 answer when it is not JSON. */
        public Object json() {
            if (!jsonRead) {
                jsonRead = true;
                String t = text().trim();
                if (t.isEmpty()) return null;
                try {
                    json = Json.parse(t);
                } catch (IllegalArgumentException e) {
                    throw new HttpError(400, "request body is not JSON: " + e.getMessage());
                }
            }
            return json;
        }

        /** A JSON object body; a 400 answer when missing. */
        public Map<String, Object> jsonObject() {
            Object j = json();
            if (!(j instanceof Map)) throw new HttpError(400, "a JSON object body is required");
            return Json.map(j);
        }

        /** Form fields of a url-encoded or multipart body (file parts give their file name). */
        public Map<String, String> form() {
            if (form != null) return form;
            form = new LinkedHashMap<>();
            String ct = header("Content-Type");
            if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
                int b = ct.indexOf("boundary=");
                if (b < 0) throw new HttpError(400, "multipart body without boundary");
                String boundary = ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
                parseMultipart(boundary);
            } else {
                for (Map.Entry<String, List<String>> e : parseQuery(text()).entrySet()) {
                    form.put(e.getKey(), String.join(",", e.getValue()));
                }
            }
            return form;
        }

        private void parseMultipart(String boundary) {
            // ISO-8859-1 keeps every byte as one char, so binary parts do not break the split.
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) continue;
                String head = part.substring(0, headEnd);
                String value = part.substring(headEnd + 4);
                if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
                java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
                if (!n.find()) continue;
                java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
                if (f.find()) {
                    form.put(n.group(1), "file:" + f.group(1) + ":" + value.length() + " bytes");
                } else {
                    form.put(n.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    static Map<String, List<String>> parseQuery(String raw) {
        Map<String, List<String>> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** One answer. */
    public static final class Res {
        public int status;
        public String contentType;
        public byte[] body;
        public final Map<String, String> headers = new LinkedHashMap<>();

        public Res(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        public Res header(String k, String v) {
            headers.put(k, v);
            return this;
        }
    }

    public static Res json(int status, Object body) {
        return new Res(status, "application/json; charset=utf-8", Json.write(body).getBytes(StandardCharsets.UTF_8));
    }

    public static Res ok(Object body) {
        return json(200, body);
    }

    public static Res empty(int status) {
        return new Res(status, null, new byte[0]);
    }

    public static Res text(int status, String contentType, String body) {
        return new Res(status, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adds an ETag computed from the body; answers 304 without a body when the request's
     * If-None-Match (or the app's misspelt If-NoneMatch) names the same tag.
     */
    public static Res etagged(Req req, Res res) {
        String tag = "\"" + sha1(res.body).substring(0, 16) + "\"";
        res.header("ETag", tag);
        String sent = req.header("If-None-Match");
        if (sent == null) sent = req.header("If-NoneMatch");
        if (sent != null && (sent.equals(tag) || sent.equals(tag.replace("\"", "")))) {
            Res r = empty(304);
            r.header("ETag", tag);
            return r;
        }
        return res;
    }

    static String sha1(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) s.append(String.format("%02x", x));
            return s.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Thrown by handlers for a non-2xx answer; body null gives the MSG error status block. */
    public static final class HttpError extends RuntimeException {
        public final int status;
        public final Object body;

        public HttpError(int status, String message) {
            this(status, message, null);
        }

        public HttpError(int status, String message, Object body) {
            super(message);
            this.status = status;
            this.body = body;
        }
    }

    public interface Handler {
        Res handle(Req req) throws Exception;
    }

    /** Routes "METHOD /a/{var}/b" patterns; "{*rest}" as the last segment takes the remaining path. */
    public static final class Router {
        private static final class Route {
            final String method;
            final String[] parts;
            final Handler handler;

            Route(String method, String pattern, Handler handler) {
                this.method = method;
                this.parts = split(pattern);
                this.handler = handler;
            }
        }

        private final List<Route> routes = new ArrayList<>();

        public Router add(String method, String pattern, Handler handler) {
            routes.add(new Route(method, pattern, handler));
            return this;
        }

        static String[] split(String path) {
            String p = path;
            while (p.startsWith("/")) p = p.substring(1);
            while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
            return p.isEmpty() ? new String[0] : p.split("/");
        }

        /** The answer of the first matching route; 404 when no path matches, 405 for the method. */
        public Res route(Req req) throws Exception {
            String[] segs = split(req.path);
            boolean pathMatched = false;
            for (Route r : routes) {
                Map<String, String> vars = match(r.parts, segs);
                if (vars == null) continue;
                pathMatched = true;
                if (!r.method.equals(req.method) && !(r.method.equals("GET") && req.method.equals("HEAD"))) continue;
                req.vars = vars;
                return r.handler.handle(req);
            }
            if (pathMatched) throw new HttpError(405, "method " + req.method + " not allowed on " + req.path);
            throw new HttpError(404, "no such resource: " + req.path);
        }

        private static Map<String, String> match(String[] pattern, String[] segs) {
            Map<String, String> vars = new LinkedHashMap<>();
            for (int i = 0; i < pattern.length; i++) {
                String p = pattern[i];
                if (p.startsWith("{*")) {
                    if (i >= segs.length) return null;
                    vars.put(p.substring(2, p.length() - 1), String.join("/", java.util.Arrays.copyOfRange(segs, i, segs.length)));
                    return vars;
                }
                if (i >= segs.length) return null;
                if (p.startsWith("{")) vars.put(p.substring(1, p.length() - 1), decode(segs[i].replace("+", "%2B")));
                else if (!p.equals(segs[i])) return null;
            }
            return pattern.length == segs.length ? vars : null;
        }
    }
}
