// Stand-in for the forum's server: the Me tab's endpoints. Daily sign-in (sign.php), the notices of
// replies and @mentions to the user and the system notices (get_notice.php), the user's threads and
// favourites (getthreadlist.php action=mythreadlist|favorite), and private letters
// (space_pm_apk.php op=privatemsg|showmsg|send|delete|setpmstatus). Answers are computed from the
// forum state: replies in the user's threads, posts that mention "@name", stored letters and notices.
package stubs;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.ForumState.ForumThread;
import stubs.ForumState.Post;
import stubs.ForumState.User;

import static stubs.Json.list;
import static stubs.Json.obj;

public final class ForumMe {
    private ForumMe() {
    }

    /** A private letter; deletedBy holds the uids that removed it from their side. */
    public static final class Letter {
        public int from, to;
        public String message = "", dateline;
        /** Not read yet by the recipient. */
        public boolean unread = true;
        public List<Integer> deletedBy = new ArrayList<>();
    }

    /** A system notice to one user (type e.g. "system", "post"), pointing at a thread or none (tid 0). */
    public static final class SysNotice {
        public int uid, tid;
        public String type = "system", content = "", dateline;
        public boolean isnew = true;
    }

    // ---- sign.php ----

    /**
     * Once a day: days and month days grow, lasted grows when the last sign-in was yesterday
     * (else starts at 1), the reward is 1 point per day in a row up to 5, added to extcredits1 (Points).
     * result 0 and the message on success, 1 when signed out or already signed today.
     */
    public static Object sign(ForumState s, Request r) {
        User u = s.sessionUser(r);
        if (u == null) {
            return obj("result", 1, "message", "Log in first");
        }
        if (s.signedToday(u)) {
            return obj("result", 1, "message", "Already signed in today");
        }
        ForumState.Sign g = u.sign;
        String now = ForumState.now();
        String yesterday = LocalDate.parse(now.substring(0, 10)).minusDays(1).toString();
        boolean sameMonth = g.time != null && g.time.startsWith(now.substring(0, 7));
        g.lasted = g.time != null && g.time.startsWith(yesterday) ? g.lasted + 1 : 1;
        g.days++;
        g.mdays = sameMonth ? g.mdays + 1 : 1;
        g.lastreward = g.reward;
        g.reward = Math.min(5, g.lasted);
        g.time = now;
        g.message = "Signed in, " + g.lasted + (g.lasted == 1 ? " day" : " days") + " in a row: +" + g.reward;
        u.extcredits1 += g.reward;
        return obj("result", 0, "message", g.message);
    }

    // ---- get_notice.php ----

    /** category=mypost (type=post|at, page, perpage) or category=system (page, count). */
    public static Object notices(ForumState s, Request r) {
        User u = s.sessionUser(r);
        String category = String.valueOf(r.param("category"));
        if (category.equals("mypost")) {
            if (u == null) {
                return obj("result", 0, "data", list());
            }
            boolean at = "at".equals(r.param("type"));
            List<Map<String, Object>> all = at ? mentions(s, u) : repliesTo(s, u);
            int n = Math.max(1, Math.min(100, r.intParam("perpage", 10)));
            int page = Math.max(1, r.intParam("page", 1));
            List<Map<String, Object>> items = page(all, page, n);
            String pages = String.valueOf((all.size() + n - 1) / n);
            items.forEach(i -> i.put("page_total", pages));
            if (page == 1) {
                int read = all.stream().mapToInt(i -> Integer.parseInt((String) i.get("pid"))).max().orElse(0);
                if (at) {
                    u.unread.atRead = Math.max(u.unread.atRead, read);
                } else {
                    u.unread.postRead = Math.max(u.unread.postRead, read);
                }
            }
            return items.isEmpty() ? obj("result", 0, "data", list()) : obj("result", 1, "data", items);
        }
        if (category.equals("system")) {
            if (u == null) {
                return obj("result", "0", "message", "Log in first");
            }
            List<SysNotice> all = s.systemNotices.stream().filter(x -> x.uid == u.uid)
                    .sorted(Comparator.comparing((SysNotice x) -> x.dateline).reversed()).toList();
            int n = Math.max(1, Math.min(100, r.intParam("count", 10)));
            List<SysNotice> items = page(all, Math.max(1, r.intParam("page", 1)), n);
            if (items.isEmpty()) {
                return obj("result", "0", "totalPage", 0, "data", list());
            }
            List<Object> data = list();
            for (SysNotice x : items) {
                ForumThread t = s.thread(x.tid);
                data.add(obj("isnew", x.isnew ? "1" : "0", "userid", String.valueOf(x.uid), "dateline", x.dateline,
                        "type", x.type, "thread_url", t == null ? "" : ForumState.threadUrl(t), "content", x.content,
                        "username", u.username, "pid", t == null ? "0" : String.valueOf(t.pid),
                        "tid", String.valueOf(x.tid)));
                x.isnew = false;
            }
            u.unread.system = (int) all.stream().filter(x -> x.isnew).count();
            return obj("result", "1", "totalPage", (all.size() + n - 1) / n, "data", data);
        }
        return null;
    }

    /** The replies (at false) or @ mentions (at true) to the user newer than the last read of them. */
    static int unread(ForumState s, User u, boolean at) {
        int read = at ? u.unread.atRead : u.unread.postRead;
        return (int) (at ? mentions(s, u) : repliesTo(s, u)).stream().filter(i -> Integer.parseInt((String) i.get("pid")) > read).count();
    }

    /** Others' replies in the user's threads, newest first. */
    private static List<Map<String, Object>> repliesTo(ForumState s, User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (ForumThread t : s.threads) {
            if (t.authorid != u.uid) {
                continue;
            }
            for (Post p : t.replies) {
                if (p.authorid != u.uid) {
                    out.add(item(s, t, s.user(p.authorid), p.message, p.dateline, p.pid));
                }
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("dateline")).reversed());
        return out;
    }

    /** Threads and replies by others whose text holds "@name", newest first. */
    private static List<Map<String, Object>> mentions(ForumState s, User u) {
        String tag = "@" + u.username;
        List<Map<String, Object>> out = new ArrayList<>();
        for (ForumThread t : s.threads) {
            if (t.authorid != u.uid && t.message.contains(tag)) {
                out.add(item(s, t, s.user(t.authorid), t.message, t.dateline, t.pid));
            }
            for (Post p : t.replies) {
                if (p.authorid != u.uid && p.message.contains(tag)) {
                    out.add(item(s, t, s.user(p.authorid), p.message, p.dateline, p.pid));
                }
            }
        }
        out.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get("dateline")).reversed());
        return out;
    }

    /** One mythreadInfo entry (page_total is set by the caller). */
    private static Map<String, Object> item(ForumState s, ForumThread t, User author, String message, String dateline, int pid) {
        return obj("uid", author == null ? "0" : String.valueOf(author.uid), "username", author == null ? "" : author.username,
                "subject", t.subject, "message", message, "page_total", "1", "thread_url", ForumState.threadUrl(t),
                "views", String.valueOf(t.views), "dateline", dateline, "special", "0",
                "isnew", "0",
                "tid", String.valueOf(t.tid), "pid", String.valueOf(pid));
    }

    // ---- getthreadlist.php ----

    /** action=mythreadlist, page, count: the user's threads, newest first; [{error:"-1"}] when none. */
    public static Object myThreads(ForumState s, Request r) {
        User u = s.sessionUser(r);
        List<ForumThread> all = u == null ? List.of() : s.threads.stream().filter(t -> t.authorid == u.uid)
                .sorted(Comparator.comparing((ForumThread t) -> t.dateline).reversed()).toList();
        List<Object> out = threadItems(s, all, r);
        return out.isEmpty() ? List.of(obj("error", "-1")) : out;
    }

    /** action=favorite, page, count: the user's favourite threads, last kept first; JSON null when none. */
    public static Object favorites(ForumState s, Request r) {
        User u = s.sessionUser(r);
        List<ForumThread> all = new ArrayList<>();
        if (u != null) {
            for (int i = u.favorites.size() - 1; i >= 0; i--) {
                ForumThread t = s.thread(u.favorites.get(i));
                if (t != null) {
                    all.add(t);
                }
            }
        }
        List<Object> out = threadItems(s, all, r);
        return out.isEmpty() ? NULL : out;
    }

    /** Answered as the JSON text null (Request.json writes it so). */
    static final Object NULL = com.google.gson.JsonNull.INSTANCE;

    private static List<Object> threadItems(ForumState s, List<ForumThread> all, Request r) {
        int n = Math.max(1, Math.min(100, r.intParam("count", 10)));
        String pages = String.valueOf((all.size() + n - 1) / n);
        List<Object> out = list();
        for (ForumThread t : page(all, Math.max(1, r.intParam("page", 1)), n)) {
            User a = s.user(t.authorid);
            out.add(obj("uid", String.valueOf(t.authorid), "username", a == null ? "" : a.username, "subject", t.subject,
                    "message", t.message, "page_total", pages, "thread_url", ForumState.threadUrl(t),
                    "views", String.valueOf(t.views), "dateline", t.dateline, "special", String.valueOf(t.threadtype),
                    "isnew", "0", "tid", String.valueOf(t.tid), "pid", String.valueOf(t.pid)));
        }
        return out;
    }

    // ---- space_pm_apk.php ----

    /** op (query) = privatemsg (page) | showmsg (touid, page) | send (touid, msg) | delete | setpmstatus (deluid[]). */
    public static Object letters(ForumState s, Request r) {
        User u = s.sessionUser(r);
        String op = String.valueOf(r.query.get("op"));
        if (u == null) {
            return obj("error", 0, "page_total", 0, "message", "Log in first");
        }
        switch (op) {
            case "privatemsg": {
                Map<Integer, List<Letter>> talks = conversations(s, u);
                List<Integer> others = new ArrayList<>(talks.keySet());
                others.sort(Comparator.comparing((Integer o) -> last(talks.get(o)).dateline).reversed());
                int page = Math.max(1, r.intParam("page", 1));
                List<Object> out = list();
                for (int other : page(others, page, PAGE)) {
                    List<Letter> talk = talks.get(other);
                    Letter l = last(talk);
                    User o = s.user(other);
                    User sender = s.user(l.from);
                    long unread = talk.stream().filter(x -> x.to == u.uid && x.unread).count();
                    out.add(obj("avatarUrl", o == null ? "" : ForumState.imageUrl(o.avatar), "CommName", name(o),
                            "CommUserID", String.valueOf(other), "content", l.message, "dateLine", l.dateline,
                            "unread", unread > 0 ? 1 : 0, "SenderName", name(sender), "SenderUserID", String.valueOf(l.from)));
                }
                return obj("error", 1, "page_total", (others.size() + PAGE - 1) / PAGE, "return", out);
            }
            case "showmsg": {
                int other = r.intParam("touid", 0);
                List<Letter> talk = conversations(s, u).getOrDefault(other, List.of());
                int pages = (talk.size() + PAGE - 1) / PAGE;
                // Pages count from the oldest; without a page the newest is shown.
                int page = Math.max(1, r.intParam("page", pages));
                List<Object> out = list();
                for (Letter l : page(talk, page, PAGE)) {
                    User sender = s.user(l.from);
                    User o = s.user(other);
                    out.add(obj("avatarUrl", sender == null ? "" : ForumState.imageUrl(sender.avatar), "CommName", name(o),
                            "CommUserID", String.valueOf(other), "content", l.message, "dateLine", l.dateline,
                            "SenderName", name(sender), "SenderUserID", String.valueOf(l.from)));
                    if (l.to == u.uid && l.unread) {
                        l.unread = false;
                        u.unread.letter = Math.max(0, u.unread.letter - 1);
                    }
                }
                return obj("error", 1, "page_total", pages, "return", out);
            }
            case "send": {
                User to = s.user(r.intParam("touid", 0));
                String msg = r.param("msg");
                if (to == null || to.uid == u.uid || msg == null || msg.isBlank()) {
                    return obj("error", 0, "message", "Nobody to send to, or nothing to send");
                }
                Letter l = new Letter();
                l.from = u.uid;
                l.to = to.uid;
                l.message = msg;
                l.dateline = ForumState.now();
                s.letters.add(l);
                to.unread.letter++;
                return obj("error", 1, "content", l.message, "dateline", l.dateline);
            }
            case "delete":
            case "setpmstatus": {
                List<Integer> others = deluids(r);
                if (others.isEmpty()) {
                    return obj("error", 0, "message", "No conversation chosen");
                }
                for (Letter l : s.letters) {
                    int other = l.from == u.uid ? l.to : l.to == u.uid ? l.from : -1;
                    if (!others.contains(other)) {
                        continue;
                    }
                    if (op.equals("delete") && !l.deletedBy.contains(u.uid)) {
                        l.deletedBy.add(u.uid);
                    }
                    if (l.to == u.uid && l.unread) {
                        l.unread = false;
                        u.unread.letter = Math.max(0, u.unread.letter - 1);
                    }
                }
                return obj("error", 1);
            }
            default:
                return null;
        }
    }

    private static final int PAGE = 10;

    /** The user's letters not deleted on their side, by the other party, oldest first. */
    private static Map<Integer, List<Letter>> conversations(ForumState s, User u) {
        Map<Integer, List<Letter>> talks = new LinkedHashMap<>();
        s.letters.stream().sorted(Comparator.comparing((Letter l) -> l.dateline)).forEach(l -> {
            if ((l.from == u.uid || l.to == u.uid) && !l.deletedBy.contains(u.uid)) {
                talks.computeIfAbsent(l.from == u.uid ? l.to : l.from, k -> new ArrayList<>()).add(l);
            }
        });
        return talks;
    }

    /** Every deluid value in the body (loopj sends a list as repeated deluid or deluid[] fields). */
    private static List<Integer> deluids(Request r) {
        List<Integer> out = new ArrayList<>();
        for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
            String[] kv = pair.split("=", 2);
            String key = java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8);
            if (kv.length == 2 && key.matches("deluid(\\[\\d*\\])?")) {
                try {
                    out.add(Integer.parseInt(java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8).trim()));
                } catch (NumberFormatException e) {
                    // not a uid: left out
                }
            }
        }
        return out;
    }

    private static Letter last(List<Letter> talk) {
        return talk.get(talk.size() - 1);
    }

    private static String name(User u) {
        return u == null ? "" : u.username;
    }

    private static <T> List<T> page(List<T> all, int page, int n) {
        int from = (int) Math.min(all.size(), (long) (page - 1) * n);
        return all.subList(from, Math.min(all.size(), from + n));
    }
}
