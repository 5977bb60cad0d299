// Stand-in for the forum's server: its data, in memory. It is read from stubs/forum-seed.json
// (users, forum areas and forums, threads with replies, photo posts, adverts, banner blocks, the
// notice), changed by what the app posts, and keeps every request that reached the forum so
// tests can inspect them. Public fields, so a test can read or arrange anything directly.
package stubs;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public final class ForumState {
    /** Where thread links point (the app recognises this host's forum.php?mod=...&tid= links). */
    public static final String FORUM_URL = "http://bbs.forum.example/";
    /** Where image links point; ImageServer answers them. */
    public static final String IMAGE_URL = "http://file.example/img/";
    /** Times are written and compared in the forum's zone, as "yyyy-MM-dd HH:mm". */
    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    /**
     * Cookies of a session, in this order. The app keeps them by index (Apache HttpClient sorts
     * its cookie store by name, hence the digits): it takes "signed in" from cookie 1 and the user
     * id from the value of cookie 7. Cookie 1 carries the session key.
     */
    public static final String[] SESSION_COOKIES = {
        "cy_0saltkey", "cy_1auth", "cy_2lastvisit", "cy_3lastact", "cy_4sid", "cy_5lip", "cy_6visitedfid", "cy_7uid"};

    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- data (the seed file has the same keys) ----
    public List<User> users = new ArrayList<>();
    /** The forum areas in order; each holds its forums. */
    public List<Area> areas = new ArrayList<>();
    public List<ForumThread> threads = new ArrayList<>();
    /** Photo posts ("coolpy"). */
    public List<Photo> photos = new ArrayList<>();
    /** The photo tab's contest ("activity"), or null. */
    public PhotoContest photoContest;
    /** Photo topics, newest first. */
    public List<PhotoSpecial> photoSpecials = new ArrayList<>();
    public List<PhotoComplaint> photoComplaints = new ArrayList<>();
    /** Thread reports (admin_apk.php operations=report), not in the seed. */
    public List<ThreadReport> threadReports = new ArrayList<>();
    /** Home banner adverts. */
    public List<Advert> adverts = new ArrayList<>();
    public List<BannerBlock> bannerBlocks = new ArrayList<>();
    /** The home notice (quotation.php), or null. */
    public Notice notice;
    /** Private letters and system notices (ForumMe). */
    public List<ForumMe.Letter> letters = new ArrayList<>();
    public List<ForumMe.SysNotice> systemNotices = new ArrayList<>();
    /** Space visits, tasks and version notes (ForumPeople). */
    public List<ForumPeople.Visit> visits = new ArrayList<>();
    public List<ForumPeople.Task> tasks = new ArrayList<>();
    public List<ForumPeople.VersionNote> versionNotes = new ArrayList<>();
    /** Pushed activities (adv/api.php?f=getactivities). */
    public List<PushActivity> activities = new ArrayList<>();
    /** Splash adverts shown at the app's start (adv/api.php?f=getfrontcover). */
    public List<FrontCover> frontCovers = new ArrayList<>();
    /** What the app checks before it posts (open_apk_record.php). */
    public PostLimits postLimits = new PostLimits();
    /** Image name -> size (and content, for stored uploads). */
    public Map<String, Image> images = new ConcurrentHashMap<>();

    // ---- not in the seed ----
    /** Session key (value of cookie cy_1auth) -> uid. */
    public final transient Map<String, Integer> sessions = new ConcurrentHashMap<>();
    /** Every request that reached the forum and image hosts, oldest first. */
    public final transient List<Request> requests = new CopyOnWriteArrayList<>();
    private transient int lastPid;

    public static final class User {
        public int uid;
        /** The account service's uid: sign-in (login_sso.php) finds the forum user by it. */
        public String accountUid;
        public String username;
        public int groupid = 10;
        public String grouptitle = "";
        /** Avatar image name, "" for none. */
        public String avatar = "";
        public int stars, extcredits1, extcredits2, extcredits5, views, rank;
        public String vipflag = "0", renameflag = "0", bgvalue = "0";
        /** uids this user follows. */
        public List<Integer> follows = new ArrayList<>();
        /** tids this user keeps as favourites. */
        public List<Integer> favorites = new ArrayList<>();
        /** fids of the forums this user keeps (Forums tab, first area); null until the user changes them. */
        public List<Integer> favforums;
        public Sign sign = new Sign();
        public Unread unread = new Unread();
        /** Floor moderation (admin_post_apk.php): warnings given and whether the user may post. */
        public int warnings;
        public boolean banned;
        /** A moderator whose stick permission is taken away: the profile answers allowstickthread 0. */
        public boolean noStick;
    }

    /** Daily sign-in record; "signed today" is derived from time. */
    public static final class Sign {
        public int days, mdays, lasted, reward, lastreward;
        public String time = "";
        public String message = "";
    }

    /**
     * Counts of what the user has not read yet (notice.php); replies and @ mentions are counted
     * from the posts newer than the last pid read of each (get_notice.php).
     */
    public static final class Unread {
        public int letter, system, coolpy;
        public int atRead, postRead;
    }

    public static final class Area {
        /** Shown name; "@string/key" takes the app's own text (src/main/res/values/strings.xml). */
        public String name;
        public List<Forum> forums = new ArrayList<>();
    }

    public static final class Forum {
        public int fid;
        public String name;
        /** Icon image name. */
        public String icon = "";
        public List<ThreadType> types = new ArrayList<>();
        public List<Integer> moderators = new ArrayList<>();
        public int favtimes;
    }

    public static final class ThreadType {
        public int typeid;
        public String name;
    }

    public static final class ForumThread {
        public int tid, fid, typeid, authorid;
        /** pid of the first post (the thread's own message). */
        public int pid;
        public String subject, message = "";
        public String dateline;
        public int views, recommendAdd, digest, displayorder, threadtype;
        /** Image names attached to the first post. */
        public List<String> images = new ArrayList<>();
        public List<Post> replies = new CopyOnWriteArrayList<>();
        /** uids that recommended it. */
        public List<Integer> recommenders = new ArrayList<>();
        /** Moderation state (closed 1 refuses replies; highlight = style * 10 + colour). */
        public int closed, highlight;
        /** When the stick, digest, highlight and close end, as sent (seconds), by the form's names (expirationstick...). */
        public Map<String, String> expirations = new LinkedHashMap<>();
        /** A game the thread offers to reserve ("" for none), and the uids that reserved it. */
        public String reservation = "";
        public List<Integer> reservers = new ArrayList<>();
        /** When that game starts and ends ("yyyy-MM-dd HH:mm"): the thread view's timemsg is 1 before, 0 during, -1 after. */
        public String gameStart = "", gameEnd = "";
    }

    public static final class Post {
        public int pid, authorid;
        public String message = "", dateline;
        public List<String> images = new ArrayList<>();
        /** Photo comments: the quoted floor {baseinfo, message} as the app sent it, else null; the sender's phone and app. */
        public Map<String, String> replyfloor;
        public String mobileFrom = "", bbsVersion = "";
    }

    public static final class Photo {
        public int tid, uid;
        public String description = "", dateline;
        /** Its image names, in order; the first one shows in the lists. */
        public List<String> images = new ArrayList<>();
        public int views, recommendAdd;
        /** The cover of the photo tab (the newest such). */
        public boolean frontcover;
        /** The topic (PhotoSpecial.aid) it was published to, "" for none. */
        public String aid = "";
        public List<Post> replies = new ArrayList<>();
        public List<Integer> recommenders = new ArrayList<>();
    }

    /** A photo topic ("special"): its posts are the photos with its aid; expired after end ("yyyy-MM-dd HH:mm"). */
    public static final class PhotoSpecial {
        public String aid, subject, description = "", banner, url = "", end;
    }

    /** A report of a thread: the thread, its reporter and the reason given. */
    public static final class ThreadReport {
        public int tid, uid;
        public String reason;
    }

    /** A report of a photo post (coolpynew.php act=complaints). */
    public static final class PhotoComplaint {
        public int tid, uid;
        public String ctype, ctext;
    }

    public static final class PhotoContest {
        public String id, title, sponsor, image;
        /** Days as "yyyy.MM.dd". */
        public String start, end;
    }

    public static final class Advert {
        public String image;
        /** The thread it opens, or 0 with url set. */
        public int tid;
        public String url;
        /** 0 opens the thread natively, above 0 in the web view. */
        public int special;
        public String common = "", upTime = "";
    }

    public static final class BannerBlock {
        public String id, title, icon;
        public String valid = "1";
        /** 1 block, 2 forum (fid), 3 app (packageName), 4 web page (webviewUrl). */
        public String type;
        public String blockId, packageName, webviewUrl;
        public int fid;
    }

    public static final class Notice {
        public String message;
        public int tid, goodCount;
    }

    public static final class PushActivity {
        public String id, display = "panel", image, url, text;
        /** "yyyy-MM-dd HH:mm". */
        public String start, end;
    }

    public static final class FrontCover {
        public String image;
        /** The cover the app falls back to. */
        public boolean isDefault;
        /** "yyyy-MM-dd HH:mm". */
        public String start, end;
    }

    /** Least bytes of a new thread and of a reply, seconds between two threads and two replies, the forum a new thread starts in. */
    public static final class PostLimits {
        public int minNewSize, minReplySize, floodNew, floodReply, fid;
    }

    public static final class Image {
        public int w = 200, h = 150;
        /** Stored content (an upload), or null for a generated picture. */
        public transient byte[] data;
        public transient String contentType;
    }

    /** Reads the seed and links it up. */
    public static ForumState load(Path seed) throws IOException {
        ForumState s;
        try (Reader in = Files.newBufferedReader(seed, StandardCharsets.UTF_8)) {
            s = Json.GSON.fromJson(in, ForumState.class);
        }
        s.images = new ConcurrentHashMap<>(s.images);
        s.threads = new CopyOnWriteArrayList<>(s.threads); // the tests read them while the server adds
        Map<String, String> texts = appStrings();
        for (Area a : s.areas) {
            if (a.name != null && a.name.startsWith("@string/")) {
                String key = a.name.substring(8);
                if (!texts.containsKey(key)) {
                    System.err.println("[stubs] no app string " + key + " for a forum area name; set -Dstubs.strings");
                }
                a.name = texts.getOrDefault(key, key);
            }
        }
        for (ForumThread t : s.threads) {
            t.pid = s.nextPid();
            t.replies = new CopyOnWriteArrayList<>(t.replies);
            t.replies.forEach(p -> p.pid = s.nextPid());
        }
        s.photos.forEach(p -> p.replies.forEach(r -> r.pid = s.nextPid()));
        s.users.forEach(u -> u.unread.atRead = u.unread.postRead = s.lastPid);
        return s;
    }

    /** The app's string resources, for area names that must match them. */
    private static Map<String, String> appStrings() throws IOException {
        Path file = Path.of(System.getProperty("stubs.strings",
                StubServers.DIR.toAbsolutePath().resolveSibling("src/main/res/values/strings.xml").toString()));
        Map<String, String> map = new LinkedHashMap<>();
        if (Files.exists(file)) {
            Matcher m = Pattern.compile("<string\\s+name=\"([^\"]+)\"[^>]*>(.*?)</string>", Pattern.DOTALL)
                    .matcher(Files.readString(file));
            while (m.find()) {
                map.put(m.group(1), m.group(2).replace("\\'", "'").replace("\\\"", "\"").replace("&lt;", "<")
                        .replace("&gt;", ">").replace("&amp;", "&"));
            }
        }
        return map;
    }

    public synchronized int nextPid() {
        return ++lastPid;
    }

    // ---- look-ups ----
    public User user(int uid) {
        return users.stream().filter(u -> u.uid == uid).findFirst().orElse(null);
    }

    public User userByAccount(String accountUid) {
        return users.stream().filter(u -> u.accountUid != null && u.accountUid.equals(accountUid)).findFirst().orElse(null);
    }

    public Forum forum(int fid) {
        return areas.stream().flatMap(a -> a.forums.stream()).filter(f -> f.fid == fid).findFirst().orElse(null);
    }

    public ForumThread thread(int tid) {
        return threads.stream().filter(t -> t.tid == tid).findFirst().orElse(null);
    }

    public Photo photo(int tid) {
        return photos.stream().filter(p -> p.tid == tid).findFirst().orElse(null);
    }

    /** Recorded requests whose path ends with pathEnd, e.g. "/apkapi/coolpynew.php". */
    public List<Request> requestsTo(String pathEnd) {
        return requests.stream().filter(r -> r.path.endsWith(pathEnd)).collect(Collectors.toList());
    }

    // ---- derived values ----
    /** Threads for the home list: sticky first (displayorder), then by latest activity. */
    public List<ForumThread> indexThreads() {
        return threads.stream()
                .sorted(Comparator.comparingInt((ForumThread t) -> -t.displayorder)
                        .thenComparing(ForumState::lastPost, Comparator.reverseOrder()))
                .collect(Collectors.toList());
    }

    /** Photo posts by popularity: recommendations, then views, then newest. */
    public List<Photo> popularPhotos() {
        return photos.stream()
                .sorted(Comparator.comparingInt((Photo p) -> -p.recommendAdd).thenComparingInt(p -> -p.views)
                        .thenComparingInt(p -> -p.tid))
                .collect(Collectors.toList());
    }

    public static String lastPost(ForumThread t) {
        return t.replies.stream().map(p -> p.dateline).filter(d -> d != null).max(String::compareTo)
                .filter(d -> d.compareTo(t.dateline) > 0).orElse(t.dateline);
    }

    public List<ForumThread> threadsIn(int fid) {
        return threads.stream().filter(t -> t.fid == fid).collect(Collectors.toList());
    }

    /** Threads plus replies in the forum. */
    public int postCount(int fid) {
        return threadsIn(fid).stream().mapToInt(t -> 1 + t.replies.size()).sum();
    }

    /** Threads plus replies in the forum dated today. */
    public int todayPostCount(int fid) {
        String today = now().substring(0, 10);
        int n = 0;
        for (ForumThread t : threadsIn(fid)) {
            n += t.dateline.startsWith(today) ? 1 : 0;
            n += (int) t.replies.stream().filter(p -> p.dateline != null && p.dateline.startsWith(today)).count();
        }
        return n;
    }

    /** How many users follow uid. */
    public int fans(int uid) {
        return (int) users.stream().filter(u -> u.follows.contains(uid)).count();
    }

    public int threadCount(int uid) {
        return (int) threads.stream().filter(t -> t.authorid == uid).count();
    }

    public int photoCount(int uid) {
        return (int) photos.stream().filter(p -> p.uid == uid).count();
    }

    public boolean signedToday(User u) {
        return u.sign.time != null && u.sign.time.startsWith(now().substring(0, 10));
    }

    public static String now() {
        return LocalDateTime.now(ZONE).format(TIME);
    }

    public static String threadUrl(ForumThread t) {
        return FORUM_URL + "forum.php?mod=viewthread&tid=" + t.tid + "&threadtype=" + t.threadtype;
    }

    /** The address of an image by name, "" for none. */
    public static String imageUrl(String name) {
        return name == null || name.isEmpty() ? "" : IMAGE_URL + name + ".png";
    }

    public Image image(String name) {
        return name == null ? null : images.get(name);
    }

    // ---- sessions ----
    /** Opens a session for the user: the cookies to set, in SESSION_COOKIES order. */
    public Map<String, String> openSession(User u) {
        String key = randomHex(16);
        sessions.put(key, u.uid);
        String stamp = String.valueOf(System.currentTimeMillis() / 1000);
        String[] values = {randomHex(4), key, stamp, stamp, randomHex(3), "127.0.0.1", "0", String.valueOf(u.uid)};
        Map<String, String> cookies = new LinkedHashMap<>();
        for (int i = 0; i < SESSION_COOKIES.length; i++) {
            cookies.put(SESSION_COOKIES[i], values[i]);
        }
        return cookies;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** The user whose session cookie the request carries, or null. */
    public User sessionUser(Request r) {
        String key = r.cookies.get(SESSION_COOKIES[1]);
        Integer uid = key == null ? null : sessions.get(key);
        return uid == null ? null : user(uid);
    }
}
