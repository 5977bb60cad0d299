// Stand-in for the vendor's customer-service servers that the Me tab's service hub calls:
// service.example (repair sites by province and city), mcs.service.example (price query, repair
// policy, use guide and freshman lists, article pages) and www.vendor.example (which phone models
// have a QA guide, that guide, and the vendor's own pages), and the vendor's pages on its other
// hosts (a plain page each for its online store, shop.vendor.example, and its auctions,
// bbs.vendor.example/auction.html). Answers are computed from stubs/service-seed.json and from
// what was posted, in the shapes of the app's service parsers.
package stubs;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class ServiceServer implements StubServers.Handler {
    public static final List<String> HOSTS = List.of("service.example", "mcs.service.example", "www.vendor.example");
    private static final String PRODUCT = "/mobile/mobileProduct/mobileProduct/";
    private static final String ARTICLE = "/mobile/adimage/article/";

    public static final class Seed {
        public String upTime = "";
        public List<Province> provinces = new ArrayList<>();
        public List<String> products = new ArrayList<>();
        public List<Priced> repairs = new ArrayList<>();
        public List<Priced> parts = new ArrayList<>();
        public List<String> projects = new ArrayList<>();
        public int policyArticle;
        public List<Article> articles = new ArrayList<>();
        public List<Page> pages = new ArrayList<>();
    }

    public static final class Province {
        public String name;
        public List<City> cities = new ArrayList<>();
    }

    public static final class City {
        public String name;
        public List<Site> sites = new ArrayList<>();
    }

    public static final class Site {
        public String title, phone, address;
        public double longitude, latitude;
    }

    /** A repair item (labour) or a part (price). */
    public static final class Priced {
        public String name;
        public int labour, price;
    }

    public static final class Article {
        public int id, type;
        /** "policy", "use_guide" or "freshman". */
        public String kind;
        public String title, body;
    }

    /** A page of the vendor at its host (www.vendor.example unless the seed names another) and path. */
    public static final class Page {
        public String host = "www.vendor.example", path, title, body;
    }

    public final Seed seed;
    /** Every request that reached the service stand-in. */
    public final List<Request> requests = new CopyOnWriteArrayList<>();

    private ServiceServer(Seed seed) {
        this.seed = seed;
    }

    public static ServiceServer load(Path file) throws IOException {
        try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            return new ServiceServer(Json.GSON.fromJson(in, Seed.class));
        }
    }

    /** The requests whose path ends with pathEnd. */
    public List<Request> requestsTo(String pathEnd) {
        return requests.stream().filter(r -> r.path.endsWith(pathEnd)).toList();
    }

    @Override
    public void handle(Request r) throws IOException {
        requests.add(r);
        String key = r.host.equals("www.vendor.example") ? r.path : r.path.replace(PRODUCT, "P/").replace(ARTICLE, "A/");
        Object answer = switch (key) {
            case "P/provinceList.json" -> provinces();
            case "P/cityList.json" -> cities(Json.parseObject(r.param("province")));
            case "P/site.json" -> sites(Json.parseObject(r.param("repair_site")));
            case "P/policyItem.json" -> priceItems();
            case "P/policy.json" -> policy(Json.parseObject(r.param("policy")));
            case "A/guide.json" -> articles("use_guide", Json.parseObject(r.param("use_guide")));
            case "A/freshman.json" -> articles("freshman", Json.parseObject(r.param("freshman")));
            case "/service/index/projectList.html" -> obj("code", seed.projects.contains(r.query.get("projectNo")) ? "200" : "404");
            default -> null;
        };
        if (answer != null) {
            r.json(answer);
            return;
        }
        String html = switch (key) {
            case "A/view.html" -> articlePage(r.intParam("articleBO.article.id", -1));
            case "A/price.html" -> pricePage(r.query.get("product"), r.query.get("item"), r.query.get("parts"));
            case "/guide/qaGuideInfo/qaGuideInfo/m_index.html" -> seed.projects.contains(r.query.get("projectNo"))
                    ? page("QA guide " + r.query.get("projectNo"), "Questions and answers for the " + r.query.get("projectNo") + ".") : null;
            default -> seed.pages.stream().filter(p -> r.host.equals(p.host) && p.path.equals(r.path))
                    .map(p -> page(p.title, p.body)).findFirst().orElse(null);
        };
        if (html == null) {
            r.notFound("service endpoint or article not in the stand-in");
        } else {
            r.send(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object provinces() {
        List<Object> out = list();
        seed.provinces.forEach(p -> out.add(obj("name", p.name)));
        return obj("total_num", out.size(), "result", true, "up_time", seed.upTime, "province_list", out);
    }

    /** province = JSON {name, device fields}: the cities of that province (result false if none). */
    private Object cities(JsonObject ask) {
        String name = ask == null || !ask.has("name") ? null : ask.get("name").getAsString();
        List<Object> out = list();
        seed.provinces.stream().filter(p -> p.name.equals(name)).forEach(p -> p.cities.forEach(c -> out.add(obj("name", c.name))));
        return obj("total_num", out.size(), "result", !out.isEmpty(), "up_time", seed.upTime, "city_list", out);
    }

    /** repair_site = JSON {page (from 0), number, city, ...}: that page of the city's sites. */
    private Object sites(JsonObject ask) {
        String city = ask == null || !ask.has("city") ? null : ask.get("city").getAsString();
        List<Site> all = new ArrayList<>();
        seed.provinces.forEach(p -> p.cities.stream().filter(c -> c.name.equals(city)).forEach(c -> all.addAll(c.sites)));
        List<Object> out = list();
        for (Site s : page(all, Json.intOf(ask, "page", 0), Json.intOf(ask, "number", 12))) {
            out.add(obj("title", s.title, "phone", s.phone, "address", s.address, "longitude", s.longitude, "latitude", s.latitude));
        }
        return obj("total_num", all.size(), "req_num", out.size(), "result", !out.isEmpty(), "site_list", out);
    }

    private Object priceItems() {
        List<Object> products = list(), repairs = list(), parts = list();
        seed.products.forEach(p -> products.add(obj("product", p)));
        seed.repairs.forEach(p -> repairs.add(obj("repair", p.name)));
        seed.parts.forEach(p -> parts.add(obj("parts", p.name)));
        return obj("up_time", seed.upTime, "result", true, "product_item", products, "repair_item", repairs, "parts_item", parts);
    }

    /** policy = JSON {product, item, parts, ...}: the address of the price page for that choice. */
    private Object policy(JsonObject ask) {
        if (ask == null) {
            return obj("result", false, "message", "policy parameter missing or not JSON");
        }
        return obj("result", true, "repair_policy", "http://mcs.service.example" + ARTICLE + "price.html?product="
                + enc(text(ask, "product")) + "&item=" + enc(text(ask, "item")) + "&parts=" + enc(text(ask, "parts")));
    }

    /** JSON {page (from 0), number, type, ...}: that page of the articles of the kind and type, linked to view.html. */
    private Object articles(String kind, JsonObject ask) {
        int type = Json.intOf(ask, "type", 0);
        List<Article> all = seed.articles.stream().filter(a -> a.kind.equals(kind) && a.type == type).toList();
        List<Object> out = list();
        for (Article a : page(all, Json.intOf(ask, "page", 0), Json.intOf(ask, "number", 12))) {
            out.add(obj("title", a.title, "url", "http://mcs.service.example" + ARTICLE + "view.html?articleBO.article.id=" + a.id));
        }
        return obj("total_num", all.size(), "req_num", out.size(), "result", true, "up_time", seed.upTime, "use_list", out);
    }

    private String articlePage(int id) {
        for (Article a : seed.articles) {
            if (a.id == id) {
                return page(a.title, a.body);
            }
        }
        return null;
    }

    /** The price of a part for a model: part price plus the repair item's labour. */
    private String pricePage(String product, String item, String part) {
        Priced repair = find(seed.repairs, item);
        Priced p = find(seed.parts, part);
        if (!seed.products.contains(product) || repair == null || p == null) {
            return page("Price", "No price for this choice.");
        }
        return page("Price", product + ", " + part + " (" + item + "): " + (p.price + repair.labour) + " yuan");
    }

    private static Priced find(List<Priced> all, String name) {
        return all.stream().filter(x -> x.name.equals(name)).findFirst().orElse(null);
    }

    private static String page(String title, String body) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
                + body + "</p></body></html>";
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static <T> List<T> page(List<T> all, int page, int n) {
        int from = (int) Math.min(all.size(), (long) Math.max(0, page) * Math.max(1, n));
        return all.subList(from, Math.min(all.size(), from + Math.max(1, n)));
    }
}
