// Stand-in for the forum's board endpoints as the Forums tab and a forum's thread list call them:
// the areas with the signed-in user's own forums first (apkapi/blockforums.php mod=blockforum),
// favourite and unfavourite a forum (mod=favorite|unfavorite), a forum's threads with type and
// sort filters (apkapi/getthreadlist_imgctrl_new.php action=getthreadlist), liking a thread
// (apkapi/recommend.php do=add) and the friends offered for an @ (apkapi/getatuser_new.php).
// Answers are computed from the forum state; favourites and likes are stored in it.
package stubs;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

import stubs.ForumState.Area;
import stubs.ForumState.Forum;
import stubs.ForumState.ForumThread;
import stubs.ForumState.User;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class ForumBoards {
    private ForumBoards() {
    }

    /** The forums a user keeps: those of the first area until the user changes them. */
    static List<Integer> favourites(ForumState s, User u) {
        if (u.favforums == null) {
            u.favforums = new ArrayList<>();
            if (!s.areas.isEmpty()) {
                s.areas.get(0).forums.forEach(f -> u.favforums.add(f.fid));
            }
        }
        return u.favforums;
    }

    /**
     * mod=blockforum: the areas as ForumServer renders them; for a signed-in user the first area
     * (the one the app shows as subscribed) holds that user's forums, and a forum of the first area
     * the user dropped moves to the second. mod=favorite|unfavorite, id: {message}.
     */
    @SuppressWarnings("unchecked")
    public static Object blockForums(ForumState s, Request r, java.util.function.Supplier<List<Object>> rendered) {
        String mod = String.valueOf(r.param("mod"));
        User u = s.sessionUser(r);
        if (mod.equals("favorite") || mod.equals("unfavorite")) {
            if (u == null) {
                return obj("message", "Log in first");
            }
            Forum f = s.forum(r.intParam("id", 0));
            if (f == null) {
                return obj("message", "No such forum");
            }
            List<Integer> favs = favourites(s, u);
            boolean add = mod.equals("favorite");
            if (add == favs.contains(f.fid)) {
                return obj("message", add ? "Already in your forums" : "Not in your forums");
            }
            if (add) {
                favs.add(f.fid);
                f.favtimes++;
            } else {
                favs.remove(Integer.valueOf(f.fid));
                f.favtimes = Math.max(0, f.favtimes - 1);
            }
            return obj("message", add ? "Added to your forums" : "Removed from your forums");
        }
        if (!mod.equals("blockforum")) {
            return null;
        }
        List<Object> areas = rendered.get();
        if (u == null || areas.isEmpty()) {
            return areas;
        }
        Map<String, Object> byFid = new LinkedHashMap<>();
        for (Object a : areas) {
            for (Object f : (List<Object>) ((Map<String, Object>) a).get("forums")) {
                byFid.put(String.valueOf(((Map<String, Object>) f).get("fid")), f);
            }
        }
        List<Integer> favs = favourites(s, u);
        List<Object> mine = list();
        favs.forEach(fid -> mine.add(byFid.get(String.valueOf(fid))));
        mine.removeIf(f -> f == null);
        List<Object> dropped = list();
        for (int i = 0; i < s.areas.size(); i++) {
            Area area = s.areas.get(i);
            List<Object> forums = list();
            for (Forum f : area.forums) {
                if (!favs.contains(f.fid)) {
                    (i == 0 ? dropped : forums).add(byFid.get(String.valueOf(f.fid)));
                }
            }
            if (i == 1) {
                forums.addAll(0, dropped);
            }
            ((Map<String, Object>) areas.get(i)).put("forums", i == 0 ? mine : forums);
        }
        return areas;
    }

    /**
     * action=getthreadlist; b_fid, typeid ("" for all), sorttype (1 latest reply, 2 newest, 3 most
     * replies, 4 digest only, 5 most liked; pinned threads first), page (from 1), count, uid.
     * {error:"-1"} when the page holds nothing.
     */
    public static Object threadList(ForumState s, Request r) {
        int fid = r.intParam("b_fid", 0);
        String type = String.valueOf(r.param("typeid") == null ? "" : r.param("typeid")).trim();
        String sort = String.valueOf(r.param("sorttype"));
        int count = Math.max(1, Math.min(100, r.intParam("count", 20)));
        int page = Math.max(1, r.intParam("page", 1));
        User viewer = s.sessionUser(r) != null ? s.sessionUser(r) : s.user(r.intParam("uid", 0));
        Comparator<ForumThread> order = switch (sort) {
            case "2" -> Comparator.comparing((ForumThread t) -> t.dateline).reversed();
            case "3" -> Comparator.comparingInt((ForumThread t) -> -t.replies.size());
            case "5" -> Comparator.comparingInt((ForumThread t) -> -t.recommendAdd);
            default -> Comparator.comparing(ForumState::lastPost).reversed();
        };
        List<ForumThread> all = s.threadsIn(fid).stream()
                .filter(t -> type.isEmpty() || type.equals(String.valueOf(t.typeid)))
                .filter(t -> !sort.equals("4") || t.digest > 0)
                .sorted(Comparator.comparingInt((ForumThread t) -> -t.displayorder).thenComparing(order))
                .collect(Collectors.toList());
        int from = (int) Math.min(all.size(), (long) (page - 1) * count);
        List<ForumThread> shown = all.subList(from, Math.min(all.size(), from + count));
        if (shown.isEmpty()) {
            return obj("error", "-1");
        }
        String pages = String.valueOf((all.size() + count - 1) / count);
        List<Object> out = list();
        for (ForumThread t : shown) {
            User author = s.user(t.authorid);
            String img1 = t.images.size() > 0 ? ForumState.imageUrl(t.images.get(0)) : "";
            String img2 = t.images.size() > 1 ? ForumState.imageUrl(t.images.get(1)) : "";
            Map<String, Object> item = obj("tid", str(t.tid), "fid", str(t.fid), "subject", t.subject,
                    "dateline", t.dateline, "views", str(t.views), "replies", str(t.replies.size()),
                    "attachment", t.images.isEmpty() ? "0" : "2", "displayorder", str(t.displayorder),
                    "digest", str(t.digest), "heats", str(t.replies.size() + t.recommendAdd),
                    "recommend_add", str(t.recommendAdd), "uid", str(t.authorid),
                    "username", author == null ? "" : author.username,
                    "avatarstatus", author == null || author.avatar.isEmpty() ? "0" : "1",
                    "message", t.message.replaceAll("\\[/?[a-z]+[^\\]]*\\]|<[^>]+>", "").trim(),
                    "authorimg", author == null ? "" : ForumState.imageUrl(author.avatar),
                    "attachmentimg_1", img1, "attachmentimg_2", img2, "thread_url", ForumState.threadUrl(t),
                    "page_total", pages, "showstamp", t.digest > 0 ? 1 : 0, "stamp_tag", t.digest > 0 ? "1" : "0");
            if (viewer != null) {
                item.put("recomment_flag", t.recommenders.contains(viewer.uid) ? 1 : 0);
            }
            out.add(item);
        }
        return out;
    }

    /** do=add, tid: the signed-in user likes the thread. result "0" done, "1" liked before, "-1"/"-2" refused. */
    public static Object recommend(ForumState s, Request r) {
        if (!"add".equals(r.param("do"))) {
            return null;
        }
        User u = s.sessionUser(r);
        ForumThread t = s.thread(r.intParam("tid", 0));
        if (u == null || t == null) {
            return obj("result", u == null ? "-1" : "-2", "message", u == null ? "Log in first" : "No such thread");
        }
        if (t.recommenders.contains(u.uid)) {
            return obj("result", "1", "message", "You already liked this");
        }
        t.recommenders.add(u.uid);
        t.recommendAdd++;
        return obj("result", "0", "message", "Liked");
    }

    /**
     * page (from 1), count, search_str: without search_str the users the signed-in user follows;
     * with it, every other user whose name holds it (case ignored). result 1 with
     * {username, avatarurl}; result 0 without a session.
     */
    public static Object atUsers(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("result", "0", "count", 0, "data", list());
        }
        String words = r.param("search_str");
        List<User> found = words == null
                ? u.follows.stream().map(s::user).filter(x -> x != null).collect(Collectors.toList())
                : s.users.stream().filter(x -> x.uid != u.uid
                        && x.username.toLowerCase(Locale.ROOT).contains(words.trim().toLowerCase(Locale.ROOT)))
                        .collect(Collectors.toList());
        int count = Math.max(1, Math.min(100, r.intParam("count", 20)));
        int from = (int) Math.min(found.size(), (long) (Math.max(1, r.intParam("page", 1)) - 1) * count);
        List<Object> data = list();
        for (User x : found.subList(from, Math.min(found.size(), from + count))) {
            data.add(obj("username", x.username, "avatarurl", ForumState.imageUrl(x.avatar)));
        }
        return obj("result", "1", "count", found.size(), "data", data);
    }

    private static String str(int n) {
        return String.valueOf(n);
    }
}
