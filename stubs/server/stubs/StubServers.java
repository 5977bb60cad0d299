// Stand-in for the forum's servers and the other outside services the app calls: one HTTP server
// on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443 (self-signed certificate in
// stubs/stub-keystore.p12), handing each request to the handler routed for its Host and path.
// The app finds them through stubs/hosts (-Djdk.net.hosts.file) and trusts the certificate
// through stubs/stub-truststore.p12 (-Djavax.net.ssl.trustStore).
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {
    /** Answers one request; it must answer it (json, send or notFound). */
    public interface Handler {
        void handle(Request request) throws IOException;
    }

    /** The folder holding hosts, forum-seed.json and the key store; -Dstubs.dir overrides it. */
    public static final Path DIR = Path.of(System.getProperty("stubs.dir", "stubs"));
    private static final String KEEPER = "stubs.StubServers";
    private static final char[] PASSWORD = "changeit".toCharArray();

    /** host -> (path prefix -> handler); the longest matching prefix wins. */
    private static final Map<String, Map<String, Handler>> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer http;
    private static HttpsServer https;
    private static Thread keeper;
    private static ForumState forum;
    private static AccountServer account;
    private static UploadServer upload;
    private static ServiceServer service;
    private static AdServer ad;

    private StubServers() {
    }

    /**
     * Starts both servers once, with a fresh forum state read from stubs/forum-seed.json; later
     * calls do nothing. Servers left by a copy of this class in another class loader (another
     * Robolectric sandbox) are stopped first, so the ports go to this one.
     */
    public static synchronized void start() {
        if (http != null) {
            return;
        }
        stopOtherCopies();
        try {
            forum = ForumState.load(DIR.resolve("forum-seed.json"));
            ForumServer forumServer = new ForumServer(forum);
            for (String host : ForumServer.HOSTS) {
                route(host, "/", forumServer);
            }
            ImageServer images = new ImageServer(forum);
            for (String host : ImageServer.HOSTS) {
                route(host, ImageServer.PREFIX, images);
            }
            account = AccountServer.load(DIR.resolve("account-seed.json"));
            route(AccountServer.HOST, AccountServer.PATH, account);
            route(AccountServer.HOST, AccountServer.LOGO, account);
            for (String[] page : AccountServer.PAGES) {
                route(page[0], page[1], account);
            }
            AccountServer issuer = account;
            ForumServer.tokenCheck = issuer::tokenValid;
            ForumServer.accountName = issuer::nickname;
            upload = new UploadServer(forum);
            upload.routeAll();
            service = ServiceServer.load(DIR.resolve("service-seed.json"));
            for (String host : ServiceServer.HOSTS) {
                route(host, "/", service);
            }
            for (ServiceServer.Page page : service.seed.pages) {
                route(page.host, page.path, service);
            }
            ad = new AdServer();
            route(AdServer.HOST, "/", ad);

            InetAddress loopback = InetAddress.getByName("127.0.0.1");
            http = HttpServer.create(new InetSocketAddress(loopback, 80), 50);
            http.createContext("/", exchange -> dispatch(exchange, "http"));
            https = HttpsServer.create(new InetSocketAddress(loopback, 443), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", exchange -> dispatch(exchange, "https"));
            for (HttpServer server : new HttpServer[] {http, https}) {
                server.setExecutor(Executors.newCachedThreadPool(r -> {
                    Thread t = new Thread(r, "stubs-http");
                    t.setDaemon(true);
                    return t;
                }));
            }
        } catch (Exception e) {
            stop();
            throw new IllegalStateException("stand-in servers did not start (run from the project root or set -Dstubs.dir;"
                    + " 127.0.0.1:80 and :443 must be free, which needs root)", e);
        }
        // The servers are started from a daemon thread, so their dispatcher threads are daemons
        // too and never keep the JVM alive. The thread waits until stop() or another copy of
        // this class interrupts it.
        CountDownLatch started = new CountDownLatch(1);
        HttpServer h = http;
        HttpsServer s = https;
        keeper = new Thread(() -> {
            h.start();
            s.start();
            started.countDown();
            try {
                Thread.sleep(Long.MAX_VALUE);
            } catch (InterruptedException e) {
                halt(h);
                halt(s);
            }
        }, KEEPER);
        keeper.setDaemon(true);
        keeper.start();
        try {
            started.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Runs the stand-ins on their own until killed, e.g. to try them with curl. */
    public static void main(String[] args) throws InterruptedException {
        start();
        System.err.println("[stubs] serving on 127.0.0.1:80 and :443; routes " + ROUTES.keySet());
        Thread.currentThread().join();
    }

    /** The forum's state: its data and every request that reached it. Starts the servers if needed. */
    public static synchronized ForumState forum() {
        start();
        return forum;
    }

    /** The account service's state: its users, sessions and issued tokens. Starts the servers if needed. */
    /** The upload stand-in (the forum's avatar upload stores through it). */
    static synchronized UploadServer upload() {
        return upload;
    }

    public static synchronized AccountServer account() {
        start();
        return account;
    }

    /** The customer-service stand-in: its seed and every request that reached it. Starts the servers if needed. */
    public static synchronized ServiceServer service() {
        start();
        return service;
    }

    /** The app-recommendation (advert) stand-in: its seed, reports and requests. Starts the servers if needed. */
    public static synchronized AdServer ad() {
        start();
        return ad;
    }

    /** Stops both servers and forgets the routes; start() starts afresh. */
    public static synchronized void stop() {
        if (keeper != null) {
            keeper.interrupt();
            joinQuietly(keeper);
        } else {
            halt(http);
            halt(https);
        }
        keeper = null;
        http = null;
        https = null;
        forum = null;
        account = null;
        service = null;
        ad = null;
        upload = null;
        ROUTES.clear();
    }

    private static void halt(HttpServer server) {
        if (server != null) {
            server.stop(0);
            if (server.getExecutor() instanceof ExecutorService pool) {
                pool.shutdownNow();
            }
        }
    }

    /** Routes requests for host whose path starts with pathPrefix ("/" for all) to handler. */
    public static void route(String host, String pathPrefix, Handler handler) {
        ROUTES.computeIfAbsent(host.toLowerCase(), h -> new ConcurrentHashMap<>()).put(pathPrefix, handler);
    }

    private static void dispatch(HttpExchange exchange, String scheme) throws IOException {
        Request request;
        try {
            request = new Request(exchange, scheme);
        } catch (IOException | RuntimeException e) {
            System.err.println("[stubs] unreadable request " + exchange.getRequestURI() + ": " + e);
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        Handler handler = null;
        String best = "";
        for (Map.Entry<String, Handler> e : ROUTES.getOrDefault(request.host, Map.of()).entrySet()) {
            if (request.path.startsWith(e.getKey()) && e.getKey().length() > best.length()) {
                best = e.getKey();
                handler = e.getValue();
            }
        }
        try {
            if (handler == null) {
                request.notFound("no stand-in for this host and path");
            } else {
                handler.handle(request);
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("[stubs] 500 " + request + ": " + e);
            e.printStackTrace();
            try {
                request.send(500, "text/plain; charset=utf-8", String.valueOf(e).getBytes());
            } catch (IOException | RuntimeException ignored) {
                exchange.close();
            }
        }
    }

    private static SSLContext sslContext() throws Exception {
        // The JDK's own providers throughout: a test JVM may have put another one (Conscrypt) first.
        KeyStore store = KeyStore.getInstance("PKCS12", "SUN");
        try (InputStream in = new FileInputStream(DIR.resolve("stub-keystore.p12").toFile())) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        keys.init(store, PASSWORD);
        SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
        context.init(keys.getKeyManagers(), null, null);
        // The JDK's TLS reads its EC groups once per JVM through AlgorithmParameters("EC"), which
        // Conscrypt (put first by Robolectric) cannot answer for every curve, and a failed first
        // read breaks JDK TLS for good: let that read see the JDK's providers only.
        Provider conscrypt = Security.getProvider("Conscrypt");
        int at = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) {
            Security.removeProvider(conscrypt.getName());
        }
        try {
            context.createSSLEngine();
        } finally {
            if (conscrypt != null) {
                Security.insertProviderAt(conscrypt, at);
            }
        }
        return context;
    }

    /** Interrupts the keeper thread of a copy of this class loaded by another class loader. */
    private static void stopOtherCopies() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (!KEEPER.equals(t.getName()) || t == keeper) {
                continue;
            }
            t.interrupt();
            joinQuietly(t);
        }
    }

    private static void joinQuietly(Thread t) {
        try {
            t.join(5000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
