// Stand-in for the app-recommendation (advert) server, app.bluewhale.example, that the advert SDK
// (com.zenlalio.advert, through its HttpApi) calls: the recommended-app list and the advert slots
// of a list type as the XML that AdXmlParser reads (POST /adapi/reslist, /adapi/adlist), the
// installed-app query that answers JSON with state.code (POST /resapi/API/getResList?key=0), the
// device registration and browse/download/install reports (/adapi/adduser, /adapi/report,
// /resapi/API/reportInstall, /resapi/API/reportUserInfo), and each app's APK at its <weburl>
// (GET /apk/<package>.apk, a small generated zip). A plain stand-in: the apps are the small seed
// below; reports are recorded, and a fetched APK counts as a download in the lists.
package stubs;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class AdServer implements StubServers.Handler {
    public static final String HOST = "app.bluewhale.example";

    /** One recommended app: its list type, and whether it is also placed as an advert (slot type 1). */
    public static final class App {
        public final int rid, versionCode;
        public final String listType, name, packageName, version, company, summary, reason;
        public final float score;
        public final boolean advert;
        public final byte[] apk;
        public volatile int downloads;

        App(int rid, String listType, String name, String packageName, String version, int versionCode, String company,
                float score, int downloads, String summary, String reason, boolean advert) {
            this.rid = rid;
            this.listType = listType;
            this.name = name;
            this.packageName = packageName;
            this.version = version;
            this.versionCode = versionCode;
            this.company = company;
            this.score = score;
            this.downloads = downloads;
            this.summary = summary;
            this.reason = reason;
            this.advert = advert;
            this.apk = generateApk(packageName, versionCode);
        }

        public String webUrl() {
            return "http://" + HOST + "/apk/" + packageName + ".apk";
        }
    }

    /** The seed. Texts hold no XML special characters: the app's parser takes no entities. */
    public final List<App> apps = List.of(
            new App(101, "2", "Weather Now", "com.example.weather", "1.2", 12, "Example Weather", 4.5f, 1200,
                    "Hourly forecasts and rain alerts for your city.", "", true),
            new App(102, "2", "Note Pad", "com.example.notes", "3.0", 30, "Example Notes", 2.5f, 80,
                    "Quick notes with folders and search.",
                    "Notes that follow you across your phones, with folders, search and reminders built in.", false));
    /** Every request that reached this stand-in. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();
    /** Devices registered through adduser: sn -> the host app's appkey. */
    public final Map<String, String> users = new ConcurrentHashMap<>();
    /** Reported actions per resource id: browse, download, update (XML reports) and install. */
    public final Map<Integer, List<String>> reports = new ConcurrentHashMap<>();
    /** The lists' version, sent as <timestamp>: changes whenever a download count does. */
    private final AtomicLong stamp = new AtomicLong(1400000000000L);

    /** The requests whose path ends with pathEnd. */
    public List<Request> requestsTo(String pathEnd) {
        return requests.stream().filter(r -> r.path.endsWith(pathEnd)).toList();
    }

    public App app(int rid) {
        return apps.stream().filter(a -> a.rid == rid).findFirst().orElse(null);
    }

    @Override
    public void handle(Request r) throws IOException {
        requests.add(r);
        String body = new String(r.body, StandardCharsets.UTF_8);
        switch (r.path) {
            case "/resapi/API/getResList" -> r.json(resourcesFor(Json.parseObject(body)));
            case "/resapi/API/reportUserInfo" -> r.json(state(200, "ok"));
            case "/resapi/API/reportInstall" -> {
                var install = Json.parseObject(body);
                boolean known = install != null && app(Json.intOf(install, "adid", 0)) != null;
                if (known) {
                    report(Json.intOf(install, "adid", 0), "install");
                }
                r.json(known ? state(200, "ok") : state(404, "unknown advert"));
            }
            case "/adapi/adduser" -> {
                users.put(attribute(body, "sn"), attribute(body, "appkey"));
                xml(r, "<response errorcode=\"0\"></response>");
            }
            case "/adapi/report" -> {
                int rid = parseInt(element(body, "rid"));
                if (app(rid) == null) {
                    xml(r, "<response errorcode=\"404\" msg=\"unknown resource\"></response>");
                } else {
                    report(rid, element(body, "action"));
                    xml(r, "<response errorcode=\"0\"></response>");
                }
            }
            case "/adapi/reslist" -> xml(r, listXml(element(body, "type"), false));
            case "/adapi/adlist" -> xml(r, listXml(element(body, "type"), true));
            default -> {
                App app = r.path.startsWith("/apk/") ? apps.stream()
                        .filter(a -> r.path.equals("/apk/" + a.packageName + ".apk")).findFirst().orElse(null) : null;
                if (app == null) {
                    r.notFound("advert endpoint or APK not in the stand-in");
                } else {
                    app.downloads++;
                    stamp.incrementAndGet();
                    r.send(200, "application/vnd.android.package-archive", app.apk);
                }
            }
        }
    }

    /** getResList: the seed apps that the posted device lacks or has in an older version. */
    private Object resourcesFor(com.google.gson.JsonObject device) {
        if (device == null || !device.has("apps")) {
            return state(400, "apps missing");
        }
        Map<String, Integer> installed = new ConcurrentHashMap<>();
        device.getAsJsonArray("apps").forEach(e -> installed.put(e.getAsJsonObject().get("packagename").getAsString(),
                Json.intOf(e.getAsJsonObject(), "versioncode", 0)));
        List<Object> out = list();
        for (App a : apps) {
            if (installed.getOrDefault(a.packageName, -1) < a.versionCode) {
                out.add(obj("rid", a.rid, "name", a.name, "packagename", a.packageName, "versioncode", a.versionCode,
                        "weburl", a.webUrl()));
            }
        }
        Map<String, Object> answer = state(200, "ok");
        answer.put("data", out);
        return answer;
    }

    /** The apps of a list type as <res> items, or as type-1 advert slots; an unknown type is an error reply. */
    private String listXml(String type, boolean slots) {
        List<App> of = new ArrayList<>();
        apps.stream().filter(a -> a.listType.equals(type) && (a.advert || !slots)).forEach(of::add);
        if (of.isEmpty()) {
            return "<response errorcode=\"404\" msg=\"no list of type " + type + "\"></response>";
        }
        StringBuilder xml = new StringBuilder("<response errorcode=\"0\" msg=\"\"><timestamp>" + stamp.get() + "</timestamp>");
        for (App a : of) {
            String res = "<res rid=\"" + a.rid + "\" name=\"" + a.name + "\"><level>1</level><levelname>app</levelname>"
                    + "<icon></icon><size>" + a.apk.length + "</size><version>" + a.version + "</version><version_code>"
                    + a.versionCode + "</version_code><rcmdReason>" + a.reason + "</rcmdReason><package_name>"
                    + a.packageName + "</package_name><auther>" + a.company + "</auther><shortCompany>" + a.company
                    + "</shortCompany><pubtime>2014-05-01</pubtime><score>" + a.score + "</score><downloadtimes>"
                    + a.downloads + "</downloadtimes><summary>" + a.summary + "</summary><weburl>" + a.webUrl()
                    + "</weburl><pics></pics></res>";
            xml.append(slots ? "<ad type=\"1\" id=\"" + a.rid + "\" picurl=\"\">" + res + "</ad>" : res);
        }
        return xml.append("</response>").toString();
    }

    private void report(int rid, String action) {
        reports.computeIfAbsent(rid, k -> new CopyOnWriteArrayList<>()).add(action);
    }

    private static Map<String, Object> state(int code, String msg) {
        return obj("state", obj("code", code, "msg", msg));
    }

    private static void xml(Request r, String xml) throws IOException {
        r.send(200, "text/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>" + xml).getBytes(StandardCharsets.UTF_8));
    }

    /** The text of the first <name> element of a request document, "" if none. */
    private static String element(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    /** An attribute of the request's root element, "" if none. */
    private static String attribute(String xml, String name) {
        Matcher m = Pattern.compile("\\s" + name + "=\"([^\"]*)\"").matcher(xml);
        return m.find() ? m.group(1) : "";
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A small zip laid out like an APK (a manifest naming the package, a dex), the same bytes each time. */
    private static byte[] generateApk(String packageName, int versionCode) {
        try (ByteArrayOutputStream bytes = new ByteArrayOutputStream(); ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + packageName + "\" android:versionCode=\"" + versionCode + "\"/>")
                    .getBytes(StandardCharsets.UTF_8));
            ZipEntry dex = new ZipEntry("classes.dex");
            dex.setMethod(ZipEntry.STORED);
            byte[] code = new byte[24 * 1024];
            for (int i = 0; i < code.length; i++) {
                code[i] = (byte) (i * 31 + packageName.hashCode());
            }
            java.util.zip.CRC32 crc = new java.util.zip.CRC32();
            crc.update(code);
            dex.setSize(code.length);
            dex.setCrc(crc.getValue());
            zip.putNextEntry(dex);
            zip.write(code);
            zip.finish();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
