// Stand-in for the forum's server (and the other outside services): one request as the stand-in
// servers see it (method, host, path, query, form fields, uploaded files, cookies), read in full
// so tests can inspect it afterwards, plus the ways to answer it.
package stubs;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {
    /** One file of a multipart form. */
    public record Part(String filename, String contentType, byte[] data) {
    }

    public final String method;
    public final String scheme;
    /** Host header without the port, lower case. */
    public final String host;
    public final String path;
    public final String rawQuery;
    public final Map<String, String> query;
    /** Fields of an url-encoded or multipart body (text parts only). */
    public final Map<String, String> form;
    public final Map<String, Part> files;
    /** name=value pairs of the Cookie headers; cookie attributes (domain, path...) left out. */
    public final Map<String, String> cookies;
    public final byte[] body;
    private final HttpExchange exchange;

    Request(HttpExchange exchange, String scheme) throws IOException {
        this.exchange = exchange;
        this.scheme = scheme;
        this.method = exchange.getRequestMethod();
        String h = exchange.getRequestHeaders().getFirst("Host");
        h = h == null ? "" : h.toLowerCase();
        this.host = h.contains(":") ? h.substring(0, h.indexOf(':')) : h;
        this.path = exchange.getRequestURI().getRawPath();
        this.rawQuery = exchange.getRequestURI().getRawQuery();
        this.query = decodePairs(rawQuery);
        try (var in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        Map<String, String> fields = new LinkedHashMap<>();
        Map<String, Part> parts = new LinkedHashMap<>();
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(type, fields, parts);
        } else if (body.length > 0) {
            fields = decodePairs(new String(body, StandardCharsets.UTF_8));
        }
        this.form = Collections.unmodifiableMap(fields);
        this.files = Collections.unmodifiableMap(parts);
        Map<String, String> jar = new LinkedHashMap<>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair.trim() : pair.substring(0, eq).trim();
                if (eq > 0 && !name.matches("(?i)domain|path|expires|max-age")) {
                    jar.put(name, pair.substring(eq + 1).trim());
                }
            }
        }
        this.cookies = Collections.unmodifiableMap(jar);
    }

    /** A form field, else a query parameter, else null. */
    public String param(String name) {
        return form.containsKey(name) ? form.get(name) : query.get(name);
    }

    public int intParam(String name, int fallback) {
        try {
            return Integer.parseInt(param(name).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    public String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** Adds a host-only session cookie to the answer (call before answering). */
    public void setCookie(String name, String value) {
        exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; path=/");
    }

    public void json(Object value) throws IOException {
        send(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    public void send(int status, String contentType, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        boolean noBody = data.length == 0 || "HEAD".equals(method);
        exchange.sendResponseHeaders(status, noBody ? -1 : data.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        }
        exchange.close();
    }

    /** 404 with a line on stderr, so that endpoints the stand-ins lack are easy to spot. */
    public void notFound(String why) throws IOException {
        System.err.println("[stubs] 404 (" + why + "): " + this);
        send(404, "text/plain; charset=utf-8", ("not found: " + why).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public String toString() {
        return method + " " + scheme + "://" + host + path + (rawQuery == null ? "" : "?" + rawQuery)
                + (form.isEmpty() ? "" : " form=" + form) + (files.isEmpty() ? "" : " files=" + files.keySet());
    }

    private static Map<String, String> decodePairs(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            if (!key.isEmpty()) {
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** Splits a multipart body: text parts go to fields, parts with a filename to files. */
    private void parseMultipart(String contentType, Map<String, String> fields, Map<String, Part> parts) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundary = "--" + contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the text can be cut and turned back into bytes.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String chunk : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = chunk.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = chunk.substring(0, split);
            String content = chunk.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = attribute(head, "name");
            String filename = attribute(head, "filename");
            byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
            if (name == null) {
                continue;
            }
            if (filename == null) {
                fields.put(name, new String(data, StandardCharsets.UTF_8));
            } else {
                String type = head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1");
                parts.put(name, new Part(filename, type.equals(head) ? "application/octet-stream" : type.trim(), data));
            }
        }
    }

    private static String attribute(String head, String key) {
        var m = java.util.regex.Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }
}
