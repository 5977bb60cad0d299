// Stand-in for the forum's photo-post ("coolpy") API: apkapi/coolpynew.php (every act but
// populehome, which ForumServer answers) and the follow call that the photo post screen makes
// (apkapi/home.php?mod=follow&op=add). Answers are computed from ForumState in the shapes the
// app's kupai parsers read; what is posted (comments, likes, follows, reports, deletions) changes
// the state.
package stubs;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.ForumState.Photo;
import stubs.ForumState.PhotoSpecial;
import stubs.ForumState.Post;
import stubs.ForumState.User;

import static stubs.Json.list;
import static stubs.Json.obj;

final class ForumPhotos {
    private ForumPhotos() {
    }

    /** coolpynew.php by act; null (404) for an act the stand-in lacks. */
    static Object coolpy(ForumState s, Request r) {
        String act = String.valueOf(r.param("act"));
        return switch (act) {
            case "info" -> info(s, r);
            case "reply" -> reply(s, r);
            case "laud" -> laud(s, r);
            case "delete" -> delete(s, r);
            case "complaints" -> complaint(s, r);
            case "populecoolpy" -> popular(s, r);
            case "discover" -> postList(s, r, s.photos.stream().sorted(NEWEST).collect(Collectors.toList()));
            case "speciallist" -> postList(s, r, s.photos.stream().filter(p -> p.aid.equals(r.param("aid")))
                    .sorted(NEWEST).collect(Collectors.toList()));
            case "mycoolpy" -> userPosts(s, r);
            case "specialaction" -> specials(s, r);
            case "publish" -> ForumCompose.publish(s, r);
            default -> null;
        };
    }

    private static final Comparator<Photo> NEWEST = Comparator.comparing((Photo p) -> p.dateline).reversed();

    /** tid, page (from 1), pagesize, baddviews ("1": one more view): the post, its images and a page of comments. */
    private static Object info(ForumState s, Request r) {
        Photo p = s.photo(r.intParam("tid", 0));
        if (p == null) {
            return obj("result", 0, "message", "This photo post no longer exists");
        }
        if ("1".equals(r.param("baddviews"))) {
            p.views++;
        }
        User viewer = s.sessionUser(r);
        User author = s.user(p.uid);
        int size = Math.max(1, Math.min(100, r.intParam("pagesize", 10)));
        int pages = Math.max(1, (p.replies.size() + size - 1) / size);
        int page = Math.max(1, r.intParam("page", 1));
        List<Object> subs = list();
        int position = (page - 1) * size;
        for (Post c : ForumServer.page(p.replies, page, size)) {
            User u = s.user(c.authorid);
            Map<String, String> quote = c.replyfloor == null ? Map.of("baseinfo", "", "message", "") : c.replyfloor;
            subs.add(obj("author", ForumServer.name(u), "authorid", str(c.authorid), "position", ++position,
                    "avatarurl", ForumServer.avatarUrl(u), "message", c.message, "dateline", c.dateline,
                    "mobile_from", c.mobileFrom, "bbs_version", c.bbsVersion, "replyfloor", quote));
        }
        ForumServer server = new ForumServer(s);
        List<Object> images = list();
        for (String name : p.images) {
            Map<String, Object> img = server.image(name);
            images.add(obj("url", img.get("imgurl"), "width", img.get("width"), "height", img.get("height")));
        }
        return obj("aid", p.aid, "author", ForumServer.name(author), "authorid", str(p.uid), "subject", p.description,
                "pagecount", pages, "description", p.description, "views", str(p.views),
                "replies", str(p.replies.size()), "floors", p.replies.size(), "avatarurl", ForumServer.avatarUrl(author),
                "recommend_add", str(p.recommendAdd), "dateline", p.dateline, "bbs_version", "", "mobile_from", "",
                "recomment_flag", viewer != null && p.recommenders.contains(viewer.uid) ? 1 : 0,
                "follow_flag", viewer != null && viewer.follows.contains(p.uid) ? 1 : 0,
                "message", images,
                "subs", subs);
    }

    /** replyinfo = JSON {tid, text, mobile_from, bbs_version, replyfloor (JSON text or "")}: a new comment. */
    private static Object reply(ForumState s, Request r) {
        User u = s.sessionUser(r);
        JsonObject info = Json.parseObject(r.param("replyinfo"));
        if (u == null) {
            return obj("result", 0, "message", "Log in first");
        }
        Photo p = info == null ? null : s.photo(Json.intOf(info, "tid", 0));
        String text = info == null || !info.has("text") ? "" : info.get("text").getAsString();
        if (p == null) {
            return obj("result", 0, "message", "This photo post no longer exists");
        }
        if (text.isBlank()) {
            return obj("result", 0, "message", "The comment is empty");
        }
        Post c = new Post();
        c.pid = s.nextPid();
        c.authorid = u.uid;
        c.message = text;
        c.dateline = ForumState.now();
        c.mobileFrom = field(info, "mobile_from");
        c.bbsVersion = field(info, "bbs_version");
        JsonObject quote = Json.parseObject(field(info, "replyfloor"));
        if (quote != null) {
            c.replyfloor = new LinkedHashMap<>();
            c.replyfloor.put("baseinfo", field(quote, "baseinfo"));
            c.replyfloor.put("message", field(quote, "message"));
        }
        p.replies.add(c);
        return obj("result", 1, "message", "Comment sent");
    }

    /** tid: the signed-in user likes the post. 1 done, 0 liked before, 2 one's own post. */
    private static Object laud(ForumState s, Request r) {
        User u = s.sessionUser(r);
        Photo p = s.photo(r.intParam("tid", 0));
        if (u == null || p == null) {
            return obj("result", -1, "message", u == null ? "Log in first" : "This photo post no longer exists");
        }
        if (p.uid == u.uid) {
            return obj("result", 2, "message", "You can't like your own post");
        }
        if (p.recommenders.contains(u.uid)) {
            return obj("result", 0, "message", "You already liked this");
        }
        p.recommenders.add(u.uid);
        p.recommendAdd++;
        return obj("result", 1, "message", "Liked");
    }

    /** tid: the author (or an administrator) deletes the post. */
    private static Object delete(ForumState s, Request r) {
        User u = s.sessionUser(r);
        Photo p = s.photo(r.intParam("tid", 0));
        if (u == null || p == null || (p.uid != u.uid && u.groupid > 2)) {
            return obj("result", 0, "message", u == null ? "Log in first"
                    : p == null ? "This photo post no longer exists" : "Only the author may delete it");
        }
        s.photos.remove(p);
        return obj("result", 1, "message", "Deleted");
    }

    /** tid, ctype (the reason), ctext: a report, kept in the state. */
    private static Object complaint(ForumState s, Request r) {
        User u = s.sessionUser(r);
        Photo p = s.photo(r.intParam("tid", 0));
        if (u == null || p == null) {
            return obj("result", 0, "message", u == null ? "Log in first" : "This photo post no longer exists");
        }
        ForumState.PhotoComplaint c = new ForumState.PhotoComplaint();
        c.tid = p.tid;
        c.uid = u.uid;
        c.ctype = String.valueOf(r.param("ctype"));
        c.ctext = String.valueOf(r.param("ctext"));
        s.photoComplaints.add(c);
        return obj("result", 1, "message", "Thank you, the report was sent");
    }

    /** page, pagesize: the popular posts (count = pages) and the cover. */
    private static Object popular(ForumState s, Request r) {
        ForumServer server = new ForumServer(s);
        User viewer = s.sessionUser(r);
        int size = Math.max(1, Math.min(100, r.intParam("pagesize", 10)));
        List<Photo> all = s.popularPhotos();
        List<Object> items = list();
        ForumServer.page(all, Math.max(1, r.intParam("page", 1)), size).forEach(p -> items.add(server.photo(p, viewer)));
        Photo cover = s.photos.stream().filter(p -> p.frontcover).max(Comparator.comparing((Photo p) -> p.dateline)).orElse(null);
        return obj("popule", obj("count", str((all.size() + size - 1) / size), "list", items), "frontcover",
                cover == null ? obj() : server.photo(cover, viewer));
    }

    /** A page of the given posts: {count (pages), list}. */
    private static Map<String, Object> postList(ForumState s, Request r, List<Photo> all) {
        ForumServer server = new ForumServer(s);
        User viewer = s.sessionUser(r);
        int size = Math.max(1, Math.min(100, r.intParam("pagesize", 10)));
        List<Object> items = list();
        ForumServer.page(all, Math.max(1, r.intParam("page", 1)), size).forEach(p -> items.add(server.photo(p, viewer)));
        return obj("count", str((all.size() + size - 1) / size), "list", items);
    }

    /** uid, page, pagesize: that user's posts, newest first; result 0 when there are none. */
    private static Object userPosts(ForumState s, Request r) {
        int uid = r.intParam("uid", 0);
        if (s.user(uid) == null) {
            return obj("result", -1, "message", "No such user");
        }
        List<Photo> mine = s.photos.stream().filter(p -> p.uid == uid).sorted(NEWEST).collect(Collectors.toList());
        if (mine.isEmpty()) {
            return obj("result", 0, "data", obj());
        }
        return obj("result", 1, "data", postList(s, r, mine));
    }

    /** page, pagesize: the topics, newest first, each with is_expired. */
    private static Object specials(ForumState s, Request r) {
        int size = Math.max(1, Math.min(100, r.intParam("pagesize", 10)));
        String now = ForumState.now();
        List<Object> items = list();
        for (PhotoSpecial t : ForumServer.page(s.photoSpecials, Math.max(1, r.intParam("page", 1)), size)) {
            items.add(obj("aid", t.aid, "banner", ForumState.imageUrl(t.banner), "subject", t.subject, "url", t.url,
                    "description", t.description, "is_expired", t.end.compareTo(now) < 0 ? 1 : 0));
        }
        return obj("count", str((s.photoSpecials.size() + size - 1) / size), "list", items);
    }

    /** home.php mod=follow op=add, fuid: the signed-in user follows fuid. 1 done, 0 followed before. */
    static Object home(ForumState s, Request r) {
        if (!"follow".equals(r.param("mod")) || !"add".equals(r.param("op"))) {
            return null;
        }
        User u = s.sessionUser(r);
        User other = s.user(r.intParam("fuid", 0));
        if (u == null || other == null || other == u) {
            return obj("result", -1, "message", u == null ? "Log in first" : "You can't follow this user");
        }
        if (u.follows.contains(other.uid)) {
            return obj("result", 0, "message", "You follow " + other.username + " already");
        }
        u.follows.add(other.uid);
        return obj("result", 1, "message", "You now follow " + other.username);
    }

    private static String field(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static String str(int n) {
        return String.valueOf(n);
    }
}
