// Stand-in for the forum's thread view API (apkapi/viewthread_divide.php: a thread's floors a page
// at a time), its web page (forum.php?mod=viewthread), its reply (replythread.php), favourite
// (favorite.php), moderation (admin_apk.php for the thread, admin_post_apk.php for one floor) and
// game reservation (reservation.php). Each answer is computed from the forum state and from what
// was posted. A floor shows its face codes as the forum's smiley pictures (static/image/smiley/),
// which are the app's own faces: the codes of its res/values/arrays.xml coolyou_smiley_text_array,
// filed in their group's folder under the names its new_*_emotion arrays pair with them,
// each drawn by its res/drawable picture.
package stubs;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.ForumState.Forum;
import stubs.ForumState.ForumThread;
import stubs.ForumState.Post;
import stubs.ForumState.User;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class ForumThreads {
    private static final Pattern ATTACH = Pattern.compile("\\[attach\\](\\w+)\\[/attach\\]");
    static final String SMILEY_PATH = "/static/image/smiley/";
    private static final Path APP_RES = StubServers.DIR.resolve("../src/main/res").normalize();
    /** What each moderation operation (of a thread, then of a floor) answers once done. */
    private static final Map<String, String> DONE = Map.ofEntries(Map.entry("digest", "Digest level set"),
            Map.entry("stick", "Stick level set"), Map.entry("highlight", "Thread highlighted"),
            Map.entry("bump", "Thread bumped"), Map.entry("down", "Thread moved down"),
            Map.entry("open", "Thread opened"), Map.entry("close", "Thread closed"),
            Map.entry("delete", "Thread deleted"), Map.entry("warn", "Author warned"),
            Map.entry("ban", "Author banned"), Map.entry("del", "Floor deleted"));
    /** Face code to its smiley's file (DIR/FILE), in the app's order, and each file's picture; read once. */
    private static Map<String, String> smileys;
    private static Map<String, String> pictures;
    private static Pattern smileyCodes;

    private ForumThreads() {
    }

    /**
     * tid, page (from 1), pagesize, pid (a floor to open at, 0 for none): the floors of that page
     * (the thread's own post is floor 1) and the thread's counts and flags for the viewer.
     */
    public static Object view(ForumState s, Request r) {
        ForumThread t = s.thread(r.intParam("tid", 0));
        if (t == null) {
            return obj("result", "0", "message", "This thread does not exist or was deleted");
        }
        User viewer = s.sessionUser(r);
        Forum f = s.forum(t.fid);
        List<Post> floors = floors(t);
        int size = Math.max(1, Math.min(100, r.intParam("pagesize", 20)));
        int pages = Math.max(1, (floors.size() + size - 1) / size);
        int page = Math.max(1, Math.min(pages, r.intParam("page", 1)));
        int pid = r.intParam("pid", 0);
        for (int i = 0; pid > 0 && i < floors.size(); i++) {
            if (floors.get(i).pid == pid) {
                page = i / size + 1;
            }
        }
        t.views++;
        List<Object> items = list();
        int from = (page - 1) * size;
        for (int i = from; i < Math.min(floors.size(), from + size); i++) {
            items.add(floor(s, t, floors.get(i), i + 1));
        }
        Map<String, Object> answer = obj("result", "1", "message", "", "totalpage", pages,
                "replies", t.replies.size(), "recommend_add", t.recommendAdd,
                "recomment_flag", viewer != null && t.recommenders.contains(viewer.uid) ? 1 : 0,
                "favorite_flag", viewer != null && viewer.favorites.contains(t.tid) ? 1 : 0,
                "current_page", page, "thread_authorid", str(t.authorid), "forum_id", str(t.fid),
                "forum_name", f == null ? "" : f.name, "thread_subject", t.subject, "list", items);
        if (!t.reservation.isEmpty()) {
            boolean booked = viewer != null && t.reservers.contains(viewer.uid);
            String now = ForumState.now();
            int timemsg = now.compareTo(t.gameStart) < 0 ? 1 : now.compareTo(t.gameEnd) < 0 ? 0 : -1;
            answer.put("reservation", obj("resflg", booked ? 1 : 0, "btnflg", 1, "message", t.reservation,
                    "game", obj("timemsg", timemsg)));
        }
        return answer;
    }

    /**
     * tid, replytype (1 the thread, 2 a floor: replied_post_id), message, imgnum ("id,id,"): a new
     * floor by the signed-in user. {error "1", return, credit_change, and the new floor's keys};
     * else error "-1" signed out, "-2" no such or closed thread, "-3" empty message.
     */
    public static Object reply(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null || u.banned) {
            return obj("error", "-1", "return", u == null ? "Log in first" : "You are banned from posting");
        }
        ForumThread t = s.thread(r.intParam("tid", 0));
        if (t == null || t.closed == 1) {
            return obj("error", "-2", "return", t == null ? "This thread does not exist" : "This thread is closed");
        }
        String raw = String.valueOf(r.param("message"));
        Post p = new Post();
        Matcher m = ATTACH.matcher(raw);
        while (m.find()) {
            if (s.image(m.group(1)) != null) {
                p.images.add(m.group(1));
            }
        }
        String message = ATTACH.matcher(raw).replaceAll("").trim();
        if (message.isEmpty() && p.images.isEmpty()) {
            return obj("error", "-3", "return", "The reply is empty");
        }
        if ("2".equals(r.param("replytype"))) {
            int quoted = r.intParam("replied_post_id", 0);
            Post q = floors(t).stream().filter(x -> x.pid == quoted).findFirst().orElse(null);
            if (q == null) {
                return obj("error", "-2", "return", "The floor you reply to does not exist");
            }
            User qa = s.user(q.authorid);
            message = "<blockquote>" + (qa == null ? "" : qa.username) + ": " + abstractOf(q.message) + "</blockquote>" + message;
        }
        p.pid = s.nextPid();
        p.authorid = u.uid;
        p.message = message;
        p.dateline = ForumState.now();
        p.mobileFrom = String.valueOf(r.param("mobile_from"));
        p.bbsVersion = String.valueOf(r.param("bbs_version"));
        t.replies.add(p);
        u.extcredits1 += 1;
        Map<String, Object> answer = floor(s, t, p, t.replies.size() + 1);
        answer.put("error", "1");
        answer.put("return", "Reply posted");
        answer.put("credit_change", List.of(obj("credit_name", "Points", "change_value", 1)));
        return answer;
    }

    /** idtype=tid, id, tag (the state before the toggle: 0 adds, 1 removes): {message}. */
    public static Object favorite(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("message", "Log in first");
        }
        ForumThread t = s.thread(r.intParam("id", 0));
        if (!"tid".equals(r.param("idtype")) || t == null) {
            return obj("message", "Nothing to keep");
        }
        if ("0".equals(r.param("tag"))) {
            if (!u.favorites.contains(t.tid)) {
                u.favorites.add(t.tid);
            }
            return obj("message", "Added to favourites");
        }
        u.favorites.remove(Integer.valueOf(t.tid));
        return obj("message", "Removed from favourites");
    }

    /**
     * tid, fid, modsubmit 0: whether the viewer moderates the thread's forum ("yes"/"no") and the
     * thread's moderation state. modsubmit 1, operations (digest, stick, highlight, bump, down,
     * open, close, delete) and their values, with the end of each it was sent: applied by a
     * moderator. {result 1 applied | 0 refused | -1 unknown, message}. operations report with its reason, from
     * anyone signed in: kept in the state. {result 1, message}.
     */
    public static Object admin(ForumState s, Request r) {
        User u = s.sessionUser(r);
        ForumThread t = s.thread(r.intParam("tid", 0));
        boolean mod = u != null && t != null && moderates(s, u, t.fid);
        if (r.intParam("modsubmit", 0) == 0) {
            if (t == null) {
                return obj("is_moderator", "no", "result", "0", "message", "No such thread");
            }
            return obj("is_moderator", mod ? "yes" : "no", "data", obj("displayorder", t.displayorder,
                    "highlight", t.highlight, "digest", t.digest, "closed", t.closed,
                    "expirationstick", t.expirations.getOrDefault("expirationstick", ""),
                    "expirationdigest", t.expirations.getOrDefault("expirationdigest", ""),
                    "expirationclose", t.expirations.getOrDefault("expirationclose", ""),
                    "expirationhighlight", t.expirations.getOrDefault("expirationhighlight", "")));
        }
        String op = String.valueOf(r.param("operations"));
        if ("report".equals(op) && u != null && t != null) {
            ForumState.ThreadReport report = new ForumState.ThreadReport();
            report.tid = t.tid;
            report.uid = u.uid;
            report.reason = String.valueOf(r.param("reason"));
            s.threadReports.add(report);
            return obj("result", "1", "message", "Report sent");
        }
        if (!mod) {
            return obj("result", "0", "message", "Couldn't moderate this thread"); // the app adds " (you have no permission for this)"
        }
        switch (op) {
            case "digest" -> t.digest = r.intParam("digestlevel", 0);
            case "stick" -> t.displayorder = r.intParam("sticklevel", 0);
            case "highlight" -> t.highlight = r.intParam("highlight_style", 0) * 10 + r.intParam("highlight_color", 0);
            case "bump", "down" -> {
            }
            case "open" -> t.closed = 0;
            case "close" -> t.closed = 1;
            case "delete" -> s.threads.remove(t);
            default -> {
                return obj("result", "-1", "message", "Unknown operation " + op + ".");
            }
        }
        for (String end : List.of("expirationstick", "expirationdigest", "expirationhighlight", "expirationclose")) {
            if (r.param(end) != null) {
                t.expirations.put(end, r.param(end));
            }
        }
        return obj("result", "1", "message", DONE.get(op));
    }

    /**
     * One floor's moderation. tid, pidlist (the floor's pid), authorid; modsubmit 0 with
     * operation getwarns: {result "0", data {warningnum}} of the author. modsubmit 1 with operation
     * warn (authorid), ban or del (a reply; the thread's own post is not a floor to delete):
     * applied at once by a moderator of the thread's forum, none left for review. {result "1"
     * applied | "0" left for review | "-1" refused, message}.
     */
    public static Object adminPost(ForumState s, Request r) {
        User u = s.sessionUser(r);
        ForumThread t = s.thread(r.intParam("tid", 0));
        if (u == null || t == null || !moderates(s, u, t.fid)) {
            return obj("result", "-1", "message", "You may not moderate this thread.");
        }
        String op = String.valueOf(r.param("operation"));
        if (r.intParam("modsubmit", 0) == 0) {
            User author = s.user(r.intParam("authorid", 0));
            return "getwarns".equals(op) && author != null ? obj("result", "0", "message", "", "data", obj("warningnum", author.warnings))
                    : obj("result", "-1", "message", "No such user");
        }
        int pid = r.intParam("pidlist", 0);
        Post floor = floors(t).stream().filter(x -> x.pid == pid).findFirst().orElse(null);
        if (floor == null) {
            return obj("result", "-1", "message", "No such floor");
        }
        User author = s.user(floor.authorid);
        switch (op) {
            case "warn" -> author.warnings++;
            case "ban" -> author.banned = true;
            case "del" -> {
                if (pid == t.pid) {
                    return obj("result", "-1", "message", "The thread's own post is deleted with the thread");
                }
                t.replies.remove(floor);
            }
            default -> {
                return obj("result", "-1", "message", "Unknown operation " + op + ".");
            }
        }
        return obj("result", "1", "message", DONE.get(op));
    }

    /** forum.php?mod=viewthread, tid: the thread's web page (subject, then each floor); null for no such thread. */
    public static String page(ForumState s, Request r) {
        ForumThread t = s.thread(r.intParam("tid", 0));
        if (t == null) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(t.subject))
                .append("</title></head><body><h3>").append(escape(t.subject)).append("</h3>");
        List<Post> floors = floors(t);
        for (int i = 0; i < floors.size(); i++) {
            User a = s.user(floors.get(i).authorid);
            html.append("<p>#").append(i + 1).append(' ').append(a == null ? "" : escape(a.username)).append(": ")
                    .append(escape(floors.get(i).message));
            floors.get(i).images.forEach(image -> html.append("<br/><img src=\"").append(ForumState.imageUrl(image)).append("\"/>"));
            html.append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** tid, fid, operation=reservation: books the thread's game for the viewer. {result 0|1, message}. */
    public static Object reservation(ForumState s, Request r) {
        User u = s.sessionUser(r);
        ForumThread t = s.thread(r.intParam("tid", 0));
        if (u == null) {
            return obj("result", "1", "message", "Log in first");
        }
        if (t == null || t.reservation.isEmpty()) {
            return obj("result", "1", "message", "Nothing to reserve here");
        }
        if (t.reservers.contains(u.uid)) {
            return obj("result", "1", "message", "You reserved it before");
        }
        t.reservers.add(u.uid);
        return obj("result", "0", "message", "Reserved");
    }

    private static boolean moderates(ForumState s, User u, int fid) {
        Forum f = s.forum(fid);
        return u.groupid == 1 || u.groupid == 2 || (f != null && f.moderators.contains(u.uid));
    }

    /** The thread's own post as floor 1, then its replies. */
    private static List<Post> floors(ForumThread t) {
        Post first = new Post();
        first.pid = t.pid;
        first.authorid = t.authorid;
        first.message = t.message;
        first.dateline = t.dateline;
        first.images = t.images;
        List<Post> all = new ArrayList<>();
        all.add(first);
        all.addAll(t.replies);
        return all;
    }

    private static Map<String, Object> floor(ForumState s, ForumThread t, Post p, int position) {
        User a = s.user(p.authorid);
        List<Object> parts = list();
        if (!p.message.isEmpty()) {
            parts.add(obj("type", "text", "content", withSmileys(p.message).replace("\n", "<br/>")));
        }
        for (String image : p.images) {
            parts.add(obj("type", "image", "url", ForumState.imageUrl(image)));
        }
        return obj("subject", position == 1 ? t.subject : "", "message", parts,
                "avatarstatus", a == null || a.avatar.isEmpty() ? "0" : "1", "pid", str(p.pid),
                "author", a == null ? "" : a.username, "avatar", a == null ? "" : ForumState.imageUrl(a.avatar),
                "mobile_from", p.mobileFrom == null ? "" : p.mobileFrom, "bbs_version", p.bbsVersion == null ? "" : p.bbsVersion,
                "authorid", str(p.authorid), "dateline", p.dateline, "position", position, "hotrecommended", "0",
                "isstick", position == 1 && t.displayorder > 0 ? "1" : "0");
    }

    /** Each face code in the text as an img of its smiley picture. */
    private static String withSmileys(String text) {
        loadSmileys();
        return smileyCodes.matcher(text).replaceAll(m -> Matcher.quoteReplacement(
                "<img src=\"" + ForumState.FORUM_URL + SMILEY_PATH.substring(1) + smileys.get(m.group()) + "\"/>"));
    }

    /** The picture of a smiley's address (path SMILEY_PATH DIR/FILE), null for none. */
    static byte[] smiley(String path) throws IOException {
        loadSmileys();
        String picture = pictures.get(path.substring(SMILEY_PATH.length()));
        return picture == null ? null : Files.readAllBytes(APP_RES.resolve("drawable").resolve(picture));
    }

    /**
     * The app's face list (coolyou_smiley_text_array) and the pictures its FaceManager.replaceFaces
     * gives them: 24 smileys (folder default), 42 dashen (jianjiao), 24 daidainan (grapeman), then
     * kuhou (coolmonkey). A code's file is the one the app's new_FOLDER_emotion array pairs with it
     * in new_FOLDER_text (coolmonkey's in the grapeman arrays, as the editor reads them), else its
     * picture's name.
     */
    private static synchronized void loadSmileys() {
        if (smileys != null) {
            return;
        }
        String arrays;
        try {
            arrays = Files.readString(APP_RES.resolve("values/arrays.xml"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String[] folders = {"default", "jianjiao", "grapeman", "coolmonkey"};
        // The editor reads coolmonkey's names from the grapeman arrays (SendPostListener).
        String[] lists = {"default", "jianjiao", "grapeman", "grapeman"};
        Map<String, String> files = new LinkedHashMap<>();
        for (int f = 0; f < folders.length; f++) {
            List<String> codes = arrayItems(arrays, "new_" + lists[f] + "_text");
            List<String> names = arrayItems(arrays, "new_" + lists[f] + "_emotion");
            for (int i = 0; i < codes.size() && i < names.size(); i++) {
                files.putIfAbsent(folders[f] + " " + codes.get(i), folders[f] + "/" + names.get(i));
            }
        }
        Map<String, String> codes = new LinkedHashMap<>();
        Map<String, String> drawn = new LinkedHashMap<>();
        List<String> all = arrayItems(arrays, "coolyou_smiley_text_array");
        for (int i = 0; i < all.size(); i++) {
            int group = i < 24 ? 0 : i < 66 ? 1 : i < 90 ? 2 : 3;
            int n = i - new int[] {0, 24, 66, 90}[group];
            String picture = "coolyou_" + new String[] {"smiley", "dashen", "daidainan", "kuhou"}[group] + String.format("_%02d.png", n);
            String file = files.getOrDefault(folders[group] + " " + all.get(i), folders[group] + "/" + picture);
            codes.put(all.get(i), file);
            drawn.put(file, picture);
        }
        // The longest first, so that a code is not taken for a shorter one that starts it.
        smileyCodes = Pattern.compile(String.join("|", codes.keySet().stream().sorted(Comparator.comparingInt(String::length).reversed())
                .map(Pattern::quote).toList()));
        pictures = drawn;
        smileys = codes;
    }

    /** The items of one string-array of the app's arrays.xml, empty when there is none. */
    private static List<String> arrayItems(String arrays, String name) {
        Matcher list = Pattern.compile("<string-array name=\"" + name + "\">(.*?)</string-array>", Pattern.DOTALL).matcher(arrays);
        List<String> items = new ArrayList<>();
        if (list.find()) {
            Matcher item = Pattern.compile("<item>(.*?)</item>").matcher(list.group(1));
            while (item.find()) {
                items.add(item.group(1).replace("\\'", "'"));
            }
        }
        return items;
    }

    private static String abstractOf(String message) {
        String text = message.replaceAll("<blockquote>.*?</blockquote>", "").replaceAll("<[^>]+>", "").trim();
        return text.length() <= 50 ? text : text.substring(0, 50) + "...";
    }

    private static String str(int n) {
        return String.valueOf(n);
    }
}
